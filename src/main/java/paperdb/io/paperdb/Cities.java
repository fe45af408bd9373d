/*
 * Plain holder pairing a city's numeric id with its display name.
 */
package paperdb.io.paperdb;

public class Cities {
    public int id;
    public String name;
    Cities(int id,String name)
    {
        this.id=id;
        this.name=name;
    }
}
