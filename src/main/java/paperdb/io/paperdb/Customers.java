/*
 * A plain holder for one cached customer row. Index builds these from the login response's
 * "customers" array and writes the list to Paper under "customers". It passes the flag "true" and
 * an empty datetime, after turning an empty city or subscribe into 0.
 */
package paperdb.io.paperdb;

public class Customers {

  public int id;
  public String fname;
  public String lname;
  public String phone;
  public String birthday;
  public String email;
   public String gender;
   public int subscribe;
   public int city;
   public int active;
   public String lang;
   public String flag;
   public String datetime;
    public String countrycode;
    public String room;

    /**
     * The customerid argument is stored in the field id.
     */
    Customers(int customerid,String fname,String lname,String phone,
               String birthday,String email,String gender,int subscribe,int city,int active,String lang,String flag,String datetime,String countrycode,String room)
    {
        this.id=customerid;
        this.fname=fname;
        this.lname=lname;
        this.phone=phone;
        this.birthday=birthday;
        this.email=email;
        this.gender=gender;
        this.subscribe=subscribe;
        this.city=city;
        this.active=active;
        this.lang=lang;
        this.flag=flag;
        this.datetime=datetime;
        this.countrycode=countrycode;
        this.room=room;

    }

}
