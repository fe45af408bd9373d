/*
 * Plain record of a waiter: its id, name, owning restaurant id and an integer active field.
 */
package paperdb.io.paperdb;

public class Waiters {
    public int id;
    public String name;
    public int res_id;
    public int active;
    Waiters(int id,String name,int res_id,int active)
    {
        this.id=id;
        this.name=name;
        this.res_id=res_id;
        this.active=active;
    }
}
