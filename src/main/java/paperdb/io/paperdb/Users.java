/*
 * Plain data record of an account. It holds the login credentials, restaurant id and images,
 * contact details, social links, subscription, language and type, all set once by the
 * package-private constructor and read through public fields.
 */
package paperdb.io.paperdb;

public class Users {

    public String username;
    public String password;
    public String res_logo;
    public String res_bg;
    public int res_id;
    public String name;
    public String email;
    public String mycp;
    public String icon;
    public String facebook;
    public String instagram;
    public String tripadviser;
    public String zomato;
    public String youtube;
    public String linkedin;
    public String snapchat;
    public String twitter;
    public String subscribe;
    public String lang;
    public String type;

    /**
     * The twenty arguments map to the fields by position, in declaration order. Callers must keep
     * exactly this order, because swapping two String arguments still compiles.
     */
    Users(String username,String password,String res_logo,String res_bg,int res_id,String name,String email,String mycp,String icon,
          String facebook,String instagram,String tripadviser,String zomato,String youtube,String linkedin,String snapchat,String twitter,
          String subscribe,String lang,String type)
    {
        this.username=username;
        this.password=password;
        this.res_logo=res_logo;
        this.res_bg=res_bg;
        this.res_id=res_id;
        this.name=name;
        this.email=email;
        this.mycp=mycp;
        this.icon=icon;
        this.facebook=facebook;
        this.instagram=instagram;
        this.tripadviser=tripadviser;
        this.zomato=zomato;
        this.youtube=youtube;
        this.linkedin=linkedin;
        this.snapchat=snapchat;
        this.twitter=twitter;
        this.subscribe=subscribe;
        this.lang=lang;
        this.type=type;
    }

}
