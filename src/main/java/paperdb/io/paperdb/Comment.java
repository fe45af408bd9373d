/*
 * A plain data holder for one feedback record: its waiter, customer, restaurant, free-text
 * comment, rating figures, timestamp string and answer lists. The two constructors differ only in
 * whether QuestionAnswer is set. The second constructor leaves it null, so any reader of
 * QuestionAnswer must handle that case. AnswerArray and QuestionAnswer are package-private, while
 * every other field is public. The lists are stored as the references passed in, so a later change
 * to a caller's list shows through this object.
 */
package paperdb.io.paperdb;

import java.util.ArrayList;

public class Comment {
     public int comment_id;
     /**
      * Filled from the constructor parameter spelled AnwserArray.
      */
     ArrayList<String> AnswerArray;
     public String waiter_name;
     public int waiter_id;
    public String customer_phone;
    public String flag;
   public int customer_id;
   public int resturant_id;
   public String comment;
   public float avgrating;
    public String datetimenow;
    public float sum;
    public float count;
    /**
     * Stays null when the thirteen-argument constructor is used.
     */
    ArrayList<String> QuestionAnswer;

    Comment(int comment_id, ArrayList<String> AnwserArray ,String waiter_name,
            String customer_phone,String flag,int waiter_id,int customer_id,int resturant_id,String comment,
            float avgrating,String datetimenow, float sum,float count,ArrayList<String> QuestionAnswer)
    {
        this.comment_id=comment_id;
        this.AnswerArray=AnwserArray;
        this.waiter_name=waiter_name;
        this.waiter_id=waiter_id;
        this.customer_phone=customer_phone;
        this.flag=flag;
        this.customer_id=customer_id;
        this.resturant_id=resturant_id;
        this.comment=comment;
        this.avgrating=avgrating;
        this.datetimenow=datetimenow;
        this.sum=sum;
        this.count=count;
        this.QuestionAnswer =QuestionAnswer;
    }

    /**
     * Leaves QuestionAnswer at its default of null.
     */
    Comment(int comment_id, ArrayList<String> AnwserArray ,String waiter_name,
            String customer_phone,String flag,int waiter_id,int customer_id,int resturant_id,String comment,
            float avgrating,String datetimenow, float sum,float count)
    {
        this.comment_id=comment_id;
        this.AnswerArray=AnwserArray;
        this.waiter_name=waiter_name;
        this.waiter_id=waiter_id;
        this.customer_phone=customer_phone;
        this.flag=flag;
        this.customer_id=customer_id;
        this.resturant_id=resturant_id;
        this.comment=comment;
        this.avgrating=avgrating;
        this.datetimenow=datetimenow;
        this.sum=sum;
        this.count=count;
     
    }

}
