/*
 * Holds the five English and five Arabic answer labels for one multiple-choice question, keyed by
 * question_id. The constructor takes the English labels before the Arabic ones, the reverse of the
 * order in which the fields are declared.
 */
package paperdb.io.paperdb;

public class MultipleChoice {
    public int question_id;
    public String an_ar_1,an_ar_2,an_ar_3,an_ar_4,an_ar_5,an_en_1,an_en_2,an_en_3,an_en_4,an_en_5;

    public MultipleChoice(int question_id, String an_en_1, String an_en_2, String an_en_3, String an_en_4, String an_en_5, String an_ar_1,String an_ar_2,String an_ar_3,String an_ar_4, String an_ar_5){
        this.question_id=question_id;
        this.an_ar_1=an_ar_1;
        this.an_ar_2=an_ar_2;
        this.an_ar_3=an_ar_3;
        this.an_ar_4=an_ar_4;
        this.an_ar_5=an_ar_5;
        this.an_en_1=an_en_1;
        this.an_en_2=an_en_2;
        this.an_en_3=an_en_3;
        this.an_en_4=an_en_4;
        this.an_en_5=an_en_5;
    }
}
