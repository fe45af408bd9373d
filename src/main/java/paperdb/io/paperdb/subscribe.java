/*
 * Holds a subscription string and language, both set at construction.
 */
package paperdb.io.paperdb;

public class subscribe {
    String subscribe;
    String lang;
    public subscribe(String s,String l)
    {
        subscribe=s;
        lang=l;


    }

}
