/*
 * Holds one question's id, its question and aquestion texts, type, category, res_id and required
 * value, each set once by the package-private constructor.
 */
package paperdb.io.paperdb;

public class Questions {
    public int id,category,res_id;
    public String question,aquestion,type,required;

    Questions(int id, String question,String aquestion, String type, int category, int res_id, String required){
        this.id=id;
        this.question=question;
        this.aquestion=aquestion;
        this.type=type;
        this.category=category;
        this.res_id=res_id;
        this.required=required;
    }
}
