/*
 * A plain holder for one "employee" entry from the login response: typeid, typename and restid.
 */
package paperdb.io.paperdb;

public class Employee {
    public int typeid;
      public String typename;
    public int restid;
    Employee(int typeid,String typename, int restid)
    {
        this.typeid=typeid;
        this.typename=typename;
        this.restid=restid;
    }
}
