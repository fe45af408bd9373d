/*
 * Plain holder that links a customer id to a room string within a restaurant.
 */
package paperdb.io.paperdb;

public class CustomerRoom {
    public int id;
    public int customerid;
    public String room;
    public int restaurantid;
    CustomerRoom(int id,int customerid,String room,int restaurantid)
    {
        this.id=id;
        this.customerid=customerid;
        this.room=room;
        this.restaurantid=restaurantid;
    }
}
