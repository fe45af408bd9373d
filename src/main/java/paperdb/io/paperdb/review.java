/*
 * Shows a restaurant feedback form built at runtime from question, choice, waiter and employee
 * lists kept in Paper storage, and saves the answers as a new stored comment. onCreate reads the
 * visitor and restaurant extras. fillWaiters then fills or hides the waiter spinner and sets
 * nowaiterflag, and filQuestions adds a title plus an input view per question to the questions
 * layout, tagging each input with its question id. On submit, the handler checks the waiter choice
 * unless nowaiterflag is set, then runs Validation and AddRating. Both walk the same children and
 * look up each question's required flag and details by view id, and the flow then moves on to
 * Thankyou. The lists are read again from storage on each lookup rather than cached.
 */
package paperdb.io.paperdb;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.paperdb.Paper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields hold the intent extras and the views shared between setup in onCreate and the submit
 * handler.
 */
public class review extends AppCompatActivity{

    /**
     * Assigned by fillWaiters in both of its branches; the submit handler and AddRating read its
     * selection only when nowaiterflag is false.
     */
    Spinner dropdown;
    TextView selectwaiter ;
    /**
     * questions receives every dynamic view from filQuestions, and Validation and AddRating read
     * only its direct children, so how those children are nested is part of what the submit code
     * relies on.
     */
    LinearLayout questions ,linearbg  ;
    Button submitrate ;
    Date date ;
    /**
     * Colour string from the extras; when non-empty it tints the background and is forwarded to
     * Thankyou.
     */
    String color = "" ;
    LinearLayout waiteryesno;
    String CustomerLang="";
    TextView optionalQuestions;
    Typeface droidFont;
    /**
     * Warning texts chosen by language in fillWaiters and shown as toasts by the submit handler.
     */
    String   missingAnswersWarning = "" ;
    String  missingWaiterWarning = "" ;
    Drawable dr;
    /**
     * res_id filters the waiters to this restaurant and is stored on the comment; customerid stays
     * 0 unless the extras carry it.
     */
    int res_id,customerid=0 ;
    String  res_name,res_logo,res_bgimage,tname,tphonenumber;
    /**
     * True when no waiter choice is needed, either because no waiters are stored or because the
     * list holds an entry named No Waiter. The code only ever sets it to true.
     */
    Boolean  nowaiterflag = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_review);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        questions = findViewById(R.id.questions);
        linearbg = findViewById(R.id.linearbg);
        submitrate = findViewById(R.id.submitrate);
        selectwaiter = findViewById(R.id.selectwaiter);

        // Keeps the soft keyboard closed when the screen opens, even though the form may hold text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        droidFont = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        // Touching the background closes the keyboard; returning false lets the touch go on to the
        // view's normal handling.
        linearbg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

            // With no extras the field defaults stay: an empty color and CustomerLang, and 0 ids.
            // A bundle that lacks one key sets that field to null instead, which is why color is
            // null-checked below.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                tname = bundle.getString("name");
                tphonenumber = bundle.getString("phonenumber");
                res_name = bundle.getString("res_name");
                res_logo = bundle.getString("res_logo");
                res_id = bundle.getInt("res_id");
                res_bgimage = bundle.getString("res_bgimage");
                customerid = bundle.getInt("customerid");
                CustomerLang = bundle.getString("CustomerLang");
                color = bundle.getString("color");
            }
            if (color != null && !color.isEmpty()) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise; SRC_ATOP paints the colour over the opaque
                // parts of the fullscreen drawable.
                dr = getResources().getDrawable(R.drawable.fullscreen);
                dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                linearbg.setBackground(dr);
            }


        // fillWaiters must run first because it assigns dropdown and nowaiterflag, which the click
        // handler reads. filQuestions then overwrites the selectwaiter label that fillWaiters set.
        fillWaiters();
        filQuestions();

        submitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no waiter choice needed, only the answers are checked.
                if(nowaiterflag){

                    // AddRating runs only after Validation passes; its handling of required
                    // boolean and multiple-choice groups reads the checked button, which
                    // Validation has made sure exists.
                    if (Validation()    )
                    {
                        if (AddRating()  )
                        {


                                // The restaurant and visitor details go on to Thankyou. The
                                // language is written under the key customerlang, and customerid
                                // is not passed.
                                Intent myIntent = new Intent(review.this, Thankyou.class);

                                myIntent.putExtra("name", tname);
                                myIntent.putExtra("phonenumber", tphonenumber);
                                myIntent.putExtra("res_name", res_name);
                                myIntent.putExtra("res_logo", res_logo);
                                myIntent.putExtra("res_id", res_id);
                                myIntent.putExtra("res_bgimage", res_bgimage);
                                myIntent.putExtra("color", color);
                                myIntent.putExtra("customerlang", CustomerLang);

                                Log.e("C Name:Review", tname);
                                Log.e("C Phone:Review", tphonenumber);


                                startActivity(myIntent);


                        }
                    } else
                    {
                        Toast.makeText(getBaseContext(), missingAnswersWarning, Toast.LENGTH_LONG).show();

                    }

                }else{
                    // Position 0 of the spinner is the placeholder added by fillWaiters, so a
                    // selection still on it means no waiter was picked.
                    String selectedName = dropdown.getSelectedItem().toString();

                    if (selectedName.equals("Select") || selectedName.equals("اختر") )
                    {
                        // Select appears only in the English list; the other case is the Arabic
                        // placeholder.
                        if (selectedName.equals("Select"))
                        {
                            Toast.makeText(getBaseContext(), missingWaiterWarning, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Arabic users get this fixed text rather than missingWaiterWarning.
                            Toast.makeText(getBaseContext(), "الرجاء اختيار النادل/ة", Toast.LENGTH_LONG).show();
                        }
                    }

                    else
                    {
                        if (Validation()    )
                        {
                            if (AddRating()  )
                            {


                                    Intent myIntent = new Intent(review.this, Thankyou.class);

                                    myIntent.putExtra("name", tname);
                                    myIntent.putExtra("phonenumber", tphonenumber);
                                    myIntent.putExtra("res_name", res_name);
                                    myIntent.putExtra("res_logo", res_logo);
                                    myIntent.putExtra("res_id", res_id);
                                    myIntent.putExtra("res_bgimage", res_bgimage);
                                    myIntent.putExtra("color", color);
                                    myIntent.putExtra("customerlang", CustomerLang);

                                    Log.e("C Name:Review", tname);
                                    Log.e("C Phone:Review", tphonenumber);


                                    startActivity(myIntent);


                            }
                        } else
                        {
                            Toast.makeText(getBaseContext(), missingAnswersWarning, Toast.LENGTH_LONG).show();

                        }
                    }
                }

            }
             });


    }


    /**
     * Sets the warning texts for the language, then either fills the spinner with this
     * restaurant's waiters or hides the waiter row. Any language other than en gets the Arabic
     * warnings.
     */
    public void fillWaiters(){



        if (CustomerLang.equals("en")) {


            missingAnswersWarning = "Please Answer Missing Questions";
            // getEmployeetype also writes the selectwaiter label as a side effect.
            missingWaiterWarning = "Please SELECT YOUR "+getEmployeetype();


        }else{


            missingAnswersWarning = "يرجى الإجابة على جميع الأسئلة";
            missingWaiterWarning = "يرجى اختيار النادل الخاص بك";

        }





        ArrayList<Waiters> waiters_cn = new ArrayList<>();
        // Paper returns the given empty list when nothing is stored under the key.
        waiters_cn = Paper.book().read("waiters", waiters_cn);
        Log.e("Waiters",waiters_cn.isEmpty()+"");
        if(!waiters_cn.isEmpty() ) {



            dropdown = findViewById(R.id.spinner1);

            List<String> list = new ArrayList<String>();


            if (CustomerLang.equals("en")) {

                // The placeholder must stay first, because the submit handler compares the
                // selection against it.
                list.add("Select");

                missingAnswersWarning = "Please Answer Missing Questions";
                missingWaiterWarning = "Please SELECT YOUR "+getEmployeetype();

            }else{

                list.add("اختر");

                missingAnswersWarning = "يرجى الإجابة على جميع الأسئلة";
                missingWaiterWarning = "يرجى اختيار النادل الخاص بك";

            }







            for(int i = 0 ; i < waiters_cn.size() ; i++) {


                final Waiters waitr = waiters_cn.get(i);

                // A No Waiter entry hides the picker and sets nowaiterflag whatever its res_id,
                // while other waiters are filtered by res_id. For example, with res_id 1 and
                // waiters A (restaurant 1), B (restaurant 2) and No Waiter, the list becomes
                // Select, A and the spinner is hidden.
                if(waitr.name.equals("No Waiter")){

                    dropdown.setVisibility(View.INVISIBLE);
                    selectwaiter.setVisibility(View.INVISIBLE);
                    selectwaiter.setText("");
                    nowaiterflag =true;

                }else{


                    if (res_id == waitr.res_id) {
                        list.add(waitr.name);
                    }

                    // This test is for ar, so a language that is neither en nor ar gets the Arabic
                    // warnings but this English label.
                    if (CustomerLang.equals("ar")) {

                        selectwaiter.setText("اختر "+getEmployeetype()+" الخاص بك");

                    }else{

                        selectwaiter.setText("SELECT YOUR "+getEmployeetype());
                    }

                }



            }








            // The adapter is set even when a No Waiter entry has hidden the spinner.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

            //Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //attaching data adapter to spinner
            dropdown.setAdapter(dataAdapter);








        }else {




            // With no stored waiters, the whole waiter row is hidden. INVISIBLE keeps its space,
            // so the minimum height of 1 and the top margin of -100 px are used to shrink the gap
            // it leaves.
            waiteryesno = findViewById(R.id.waiteryesno);
            dropdown = findViewById(R.id.spinner1);


            waiteryesno.setVisibility(View.INVISIBLE);
            waiteryesno.setMinimumHeight(1);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams();
            params.setMargins(0, -100, 0, 0);
            waiteryesno.setLayoutParams(params);


            dropdown.setVisibility(View.INVISIBLE);
            selectwaiter.setVisibility(View.INVISIBLE);
            nowaiterflag =true;

        }
    }


    /**
     * For each stored question in order, adds a title TextView followed by an input view chosen by
     * type (rating, text, textarea, boolean or multiple), and the input takes the question id as
     * its id. A question of any other type gets only its title.
     */
    public void filQuestions(){


        ArrayList<Questions> questions_cn = new ArrayList<>();
        questions_cn = Paper.book().read("questions", questions_cn);

        if(!questions_cn.isEmpty()) {

        for (int i = 0; i < questions_cn.size(); i++) {

            final Questions questions_list = questions_cn.get(i);
            // Looked up per question, so each call reads the question list from storage again.
            String required = GET_required_From_question(questions_list.id);
            TextView MyText = new TextView(review.this);
            if (CustomerLang.equals("ar")) {

               MyText.setTypeface(droidFont);

            }


            // English takes its texts from question; Arabic and any other language take them from
            // aquestion.
            if(CustomerLang.equals("en") ){

               if(required.equals("no")){

                    String text =  questions_list.question.toUpperCase()+ " (optional)";
                    SpannableString ss1=  new SpannableString(text);
                    // " (optional)" is 11 characters, so the span over the last 10 shrinks
                    // "(optional)" to half size while the leading space keeps the normal size.
                    ss1.setSpan(new RelativeSizeSpan(0.5f), text.length() - 10, text.length(), 0); // set size
                    MyText.setText(ss1);
                }else{

                    MyText.setText(questions_list.question.toUpperCase());
                }


                if (CustomerLang.equals("ar")) {
                    selectwaiter.setText("اختر "+getEmployeetype().toUpperCase()+" الخاص بك");
                }else{
                    selectwaiter.setText("SELECT YOUR "+getEmployeetype().toUpperCase());
                }

                submitrate.setText("SUBMIT");





            }else{

               if(required.equals("no")){

                   String text=(questions_list.aquestion)+" (اختياري)";

                    SpannableString ss1=  new SpannableString(text);
                    // The span covers the last 9 characters, the bracketed Arabic word, at half
                    // size.
                    ss1.setSpan(new RelativeSizeSpan(0.5f), text.length() - 9, text.length(), 0); // set size
                    MyText.setText(ss1);
                }else{

                    MyText.setText(questions_list.aquestion.toUpperCase());
                }

                // When at least one question exists, these labels replace the ones fillWaiters
                // set.
                selectwaiter.setText("الرجاء اختيار النادل/ة");
                selectwaiter.setTypeface(droidFont);

                submitrate.setText("متابعة");
                submitrate.setTypeface(droidFont, Typeface.BOLD);
            }



            MyText.setTextSize(22);
            MyText.setTextColor(Color.WHITE);
            MyText.setGravity(Gravity.CENTER_HORIZONTAL);



            int id = questions_list.id;
            // Titles get ids 0, 1, 2 and so on, while inputs get question ids. Validation and the
            // answer loops of AddRating pick children by class, and a title is a plain TextView,
            // so they pass it over.
            MyText.setId(i);
            questions.addView(MyText);


            if("rating".equals(questions_list.type)) {

                RatingBar rb = new RatingBar(this);

                // Layer 0 of the star drawable is the empty-star background and layer 2 the filled
                // progress; they are tinted translucent white and orange.
                LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
                stars.getDrawable(0).setColorFilter(Color.parseColor("#4DFFFFFF"), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(2).setColorFilter(Color.parseColor("#FFA500"), PorterDuff.Mode.SRC_ATOP);

                    if (CustomerLang.equals("ar")) {

                        rb.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                    }
 
                // Whole-star steps give ratings of 0 to 5. A rating of 0 means unrated, and it
                // fails Validation when the question is required.
                rb.setNumStars(5);
                rb.setPadding(0,0,0,5);
                rb.setId(id);
                rb.setStepSize(1.0f);
                rb.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                questions.addView(rb);




            }else if("text".equals(questions_list.type)) {



                EditText edittext= new EditText(this);
                EditTextStander(edittext);
                if (CustomerLang.equals("en")) {
                    edittext.setHint(questions_list.question);
                }else{
                    edittext.setHint(questions_list.aquestion);
                }



                edittext.setId(id);

                questions.addView(edittext);



            }else if("textarea".equals(questions_list.type)){



                EditText edittextarea= new EditText(this);
                // Three lines is the only difference from the text type. Both are direct EditText
                // children and are read the same way.
                edittextarea.setLines(3);
                EditTextStander(edittextarea);
                if (CustomerLang.equals("en")) {
                    edittextarea.setHint(questions_list.question);
                }else{
                    edittextarea.setHint(questions_list.aquestion);
                }



                edittextarea.setId(id);
                questions.addView(edittextarea);




            }else if("boolean".equals(questions_list.type)){


                // The group's id is the question id, which Validation and AddRating pass to
                // GET_required_From_question.
                final RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setId(id);
                RadioGroupStander(radioGroup);


                final RadioButton NO = new RadioButton(this);


                if (CustomerLang.equals("en")) {

                    NO.setText("NO");
                    RadioButtomStander(NO);
                }else{

                NO.setText("كلا");
                    NO.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    RadioButtomStanderar(NO);
                }

                // Boolean buttons take ids derived from the question id. Question 3 gives NO = 6
                // and YES = 7. AddRating looks up the checked button within its group with this
                // id.
                NO.setId(id*2);
                radioGroup.addView(NO);

                final RadioButton YES = new RadioButton(this);

                if (CustomerLang.equals("en")) {

                    YES.setText("YES");
                    RadioButtomStander(YES);

                }else{

                    YES.setText("نعم");
                    YES.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    RadioButtomStanderar(YES);
                }


                YES.setId((id*2)+1);


                radioGroup.addView(YES);





                questions.addView(radioGroup);




            }
            else if("multiple".equals(questions_list.type)){


                // Every stored choice row whose question_id equals this question gets its own
                // wrapper, so two rows for one question give two wrappers with the same id.
                ArrayList<MultipleChoice> multiple_cn = new ArrayList<>();
                multiple_cn = Paper.book().read("multiple", multiple_cn);

                if(!multiple_cn.isEmpty()) {

                    for (int ii = 0; ii < multiple_cn.size(); ii++) {

                        MultipleChoice multiple_list = multiple_cn.get(ii);
                        int mid = multiple_list.question_id;

                        if (mid == id) {
                            // The wrapper carries the question id and holds the RadioGroup. A
                            // RadioGroup is itself a LinearLayout, so the submit code tells a
                            // multiple-choice wrapper apart from a boolean group by checking the
                            // id with IsMultiple.
                            LinearLayout sublinear= new LinearLayout(this);
                            sublinear.setId( id);
                            sublinear.setGravity(Gravity.CENTER_HORIZONTAL);


                            final RadioGroup radioGroup2 = new RadioGroup(this);
                            RadioGroupStander(radioGroup2);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            sublinear.setLayoutParams(params1);

                            if (CustomerLang.equals("en")) {

                                if(!multiple_list.an_en_1.isEmpty()) {
                                    final RadioButton ch1 = new RadioButton(this);
                                    // Choice k gets the id id*(k+1), so for question 4 the choices
                                    // are 8, 12, 16, 20 and 24. Empty texts are skipped, and
                                    // spaces become line breaks so that long choices wrap;
                                    // AddRating turns them back into spaces.
                                    ch1.setId(id + (id * 1));
                                    ch1.setText(multiple_list.an_en_1.replace(" ", "\n"));

                                    RadioButtomStander(ch1);

                                    radioGroup2.addView(ch1);
                                }
                                if(!multiple_list.an_en_2.isEmpty()) {
                                    final RadioButton ch2 = new RadioButton(this);
                                    ch2.setText(multiple_list.an_en_2.replace(" ", "\n"));
                                    ch2.setId(id + (id * 2));
                                    radioGroup2.addView(ch2);

                                    RadioButtomStander(ch2);
                                }
                                if(!multiple_list.an_en_3.isEmpty()) {
                                    final RadioButton ch3 = new RadioButton(this);
                                    ch3.setText(multiple_list.an_en_3.replace(" ", "\n"));
                                    ch3.setId(id + (id * 3));

                                    RadioButtomStander(ch3);
                                    radioGroup2.addView(ch3);

                                }
                                if(!multiple_list.an_en_4.isEmpty()) {

                                    final RadioButton ch4 = new RadioButton(this);
                                    ch4.setText(multiple_list.an_en_4.replace(" ", "\n"));
                                    ch4.setId(id + (id * 4));
                                    RadioButtomStander(ch4);
                                    radioGroup2.addView(ch4);
                                }
                                if(!multiple_list.an_en_5.isEmpty()) {


                                    final RadioButton ch5 = new RadioButton(this);
                                    ch5.setText(multiple_list.an_en_5.replace(" ", "\n"));
                                    ch5.setId(id + (id * 5));
                                    RadioButtomStander(ch5);
                                    radioGroup2.addView(ch5);
                                }

                            }else{


                                // Arabic adds choices 5 down to 1 but keeps each choice's id, so
                                // choice 1 still gets id*2 whatever its position.
                                if(!multiple_list.an_ar_5.isEmpty()) {



                                    final RadioButton ch1r = new RadioButton(this);

                                    ch1r.setText(multiple_list.an_ar_5.replace(" ", "\n"));
                                    ch1r.setId(id + (id * 5));
                                    ch1r.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    RadioButtomStanderar(ch1r);
                                    radioGroup2.addView(ch1r);
                                }
                                if(!multiple_list.an_ar_4.isEmpty()) {


                                    final RadioButton ch2r = new RadioButton(this);
                                    ch2r.setText(multiple_list.an_ar_4.replace(" ", "\n"));
                                    ch2r.setId(id + (id * 4));
                                    ch2r.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    RadioButtomStanderar(ch2r);
                                    radioGroup2.addView(ch2r);

                                }
                                if(!multiple_list.an_ar_3.isEmpty()) {


                                    final RadioButton ch3r = new RadioButton(this);
                                    ch3r.setText(multiple_list.an_ar_3.replace(" ", "\n"));
                                    ch3r.setId(id + (id * 3));
                                    ch3r.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    radioGroup2.addView(ch3r);
                                    RadioButtomStanderar(ch3r);
                                }

                                if(!multiple_list.an_ar_2.isEmpty()) {


                                    final RadioButton ch4r = new RadioButton(this);
                                    ch4r.setText(multiple_list.an_ar_2.replace(" ", "\n"));
                                    ch4r.setId(id + (id * 2));
                                    ch4r.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                     RadioButtomStanderar(ch4r);
                                    radioGroup2.addView(ch4r);
                                }


                                if(!multiple_list.an_ar_1.isEmpty()) {


                                    final RadioButton ch5r = new RadioButton(this);
                                    ch5r.setText(multiple_list.an_ar_1.replace(" ", "\n"));
                                    ch5r.setId(id + (id * 1));
                                    ch5r.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    RadioButtomStanderar(ch5r);
                                    radioGroup2.addView(ch5r);
                                }

                            }

                            sublinear.addView(radioGroup2);
                            questions.addView(sublinear);

                        }


                    }
                }

            }

        }

        }

    }


    /**
     * Turns the current answers into a new Comment, appends it to the stored comments list and
     * writes the list back. Ratings and boolean answers go into answers as value-id-category-type,
     * while text and multiple-choice answers go into multiple_answer_array as
     * id-answer-type-category. Every path that completes returns true.
     */
    public boolean  AddRating(){

        ArrayList<String> answers = new ArrayList<>();


        ArrayList<Comment> comments_cn = new ArrayList<>();
        comments_cn = Paper.book().read("comments", comments_cn);
        // The new id is one more than the largest stored id, with 1 as the floor: stored ids 3 and
        // 7 give 8, ids all at or below 1 give 2, and an empty list also gives 2.
        int comment_id = 1;
        if(!comments_cn.isEmpty()) {


            for (int i = 0; i < comments_cn.size(); i++) {

                final Comment comm_list = comments_cn.get(i);
                if (comm_list.comment_id > comment_id) {
                    comment_id = comm_list.comment_id;

                }
            }
            comment_id++;
        }else{

            comment_id=2;
        }


        String tempData[] = new String[100];
        for(int w = 0 ; w < questions.getChildCount() ; w++){
            if (questions.getChildAt(w) instanceof TextView) {


                TextView textView = (TextView) questions.getChildAt(w);
                tempData[w] = textView.getText().toString().toLowerCase();

            }
        }

            ArrayList<Waiters> waiters_cn = new ArrayList<>();
            waiters_cn = Paper.book().read("waiters", waiters_cn);


            int waitersId = 0 ;
            String waitersName = "";
            // The name saved is whatever the spinner shows. waitersId is the id of the last waiter
            // with that name and stays 0 if none matches. When no waiter is needed, the name stays
            // empty and the id stays 0.
            if(!nowaiterflag) {


                for (int i = 0; i < waiters_cn.size(); i++) {

                    final Waiters waitr = waiters_cn.get(i);


                    String name = dropdown.getSelectedItem().toString();
                    waitersName = name;
                    if (name.equals(waitr.name)) {

                        waitersId = waitr.id;

                    }
                }
            }
        // Read once here and searched in each loop below to copy a question's category and type.
        final ArrayList<Questions> question_cn = Paper.book().read("questions", new ArrayList<Questions>());

            ArrayList<String> multiple_answer_array = new ArrayList<>();

        // Shared by all the loops below. When no question matches a view id, the entry reuses the
        // values left by the previous match.
        int category=0;
        String questionType="";

        for(int w = 0 ; w < questions.getChildCount() ; w++){
                if (questions.getChildAt(w) instanceof EditText) {


                    EditText replays = (EditText) questions.getChildAt(w);
                    int aid = replays.getId();
                    int len=replays.getText().length();



                    // Required fields are always recorded, even when empty; optional ones only
                    // when something was typed.
                    if ( GET_required_From_question(aid).equals("yes")  || len > 0) {

                        for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                            final Questions question_list = question_cn.get(qq);

                            if(question_list.id == replays.getId()){

                                category = question_list.category;
                                questionType = question_list.type;


                            }}



                        String answerd=replays.getText().toString().trim();
                        // After trimming, answers longer than 50 characters are cut to their first
                        // 50.
                        if (answerd.length() > 50) {


                            answerd = answerd.substring(0, 50);


                        }

                        // The format is questionId-answer-type-category. category and questionType
                        // keep the values from the last matching question found above.
                        multiple_answer_array.add(replays.getId() + "-" + answerd+"-"+questionType+"-"+category);
                    }
                }





        }
            // Running totals for the average. Only rating bars add to them; boolean answers do
            // not.
            float sum_rating = 0 , rating_count = 0 ;

        for(int w = 0 ; w < questions.getChildCount() ; w++)
        {
            // Only boolean groups are direct RadioGroup children, since multiple-choice groups sit
            // inside their wrapper.
            if (questions.getChildAt(w) instanceof RadioGroup) {


                RadioGroup radio = (RadioGroup) questions.getChildAt(w);
                int aid = radio.getId();
                final int  selectedId = radio.getCheckedRadioButtonId();
                // Searching from the group keeps the lookup inside this question's own buttons.
                final RadioButton checkedButton = radio.findViewById(selectedId);



                if ( GET_required_From_question(aid).equals("no") ){

                    if (selectedId != -1)
                    {

                        float level_rate=0;
                        // Either label for yes scores 5 and anything else scores 1. For question 3
                        // in category 2 the entry reads 5.0-3-2-boolean, because joining a float
                        // to a string writes 5 as 5.0.
                        if(checkedButton.getText().equals("YES") || checkedButton.getText().equals("نعم")){


                            level_rate = 5;

                        }else{

                            level_rate = 1;
                        }

                        for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                            final Questions question_list = question_cn.get(qq);

                            if(question_list.id == aid){

                                category = question_list.category;
                                questionType = question_list.type;


                            }}
                        answers.add( level_rate + "-" + aid+"-"+category+"-"+questionType);


                    }
                }else{



                    // Required groups are recorded without checking selectedId, because Validation
                    // has made sure a button is checked before AddRating runs.
                    float level_rate=0;
                    if(checkedButton.getText().equals("YES") || checkedButton.getText().equals("نعم")){


                        level_rate = 5;

                    }else{

                        level_rate = 1;
                    }
                    for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                        final Questions question_list = question_cn.get(qq);

                        if(question_list.id == aid){

                            category = question_list.category;
                            questionType = question_list.type;


                        }}

                    answers.add( level_rate + "-" + aid+"-"+category+"-"+questionType);
                }



            }



            if (questions.getChildAt(w) instanceof RatingBar) {


                RatingBar rating = (RatingBar) questions.getChildAt(w);
                int aid = rating.getId();

                // Every rating bar adds to the sum and the count, optional ones included. An
                // optional bar left at 0 lowers the average but gets no entry in answers. For
                // example, 4, an optional 0, and 5 give 9 / 3 = 3.0.
                if ( GET_required_From_question(aid).equals("yes") ){
                    float starsz = rating.getRating();
                    sum_rating = sum_rating + starsz;
                    rating_count++;

                    for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                        final Questions question_list = question_cn.get(qq);

                        if(question_list.id == aid){

                            category = question_list.category;
                            questionType = question_list.type;


                        }}
                    answers.add( starsz + "-" + aid+"-"+category+"-"+questionType);
                }
                else{
                    float starsz = rating.getRating();
                    sum_rating = sum_rating + starsz;
                    rating_count++;

                    for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                        final Questions question_list = question_cn.get(qq);

                        if(question_list.id == aid){

                            category = question_list.category;
                            questionType = question_list.type;


                        }}

                    if (starsz != 0) {

                        answers.add( starsz + "-" + aid+"-"+category+"-"+questionType);
                    }
                }
            }
        }


            // A RadioGroup is also a LinearLayout, so the IsMultiple check on the id is what keeps
            // boolean groups out of this loop.
            for (int w = 0; w < questions.getChildCount(); w++) {

                if (questions.getChildAt(w) instanceof LinearLayout) {


                    LinearLayout wrapper = (LinearLayout) questions.getChildAt(w);
                    int aid = wrapper.getId();

                        if (IsMultiple(aid)  )
                    {

                        for(int we = 0 ; we < wrapper.getChildCount() ; we++) {

                            if (wrapper.getChildAt(we) instanceof RadioGroup) {

                                RadioGroup group = (RadioGroup) wrapper.getChildAt(we);


                                int selectedId = group.getCheckedRadioButtonId();


                                // A required group is read without checking its selection, which
                                // again relies on Validation having run.
                                if(GET_required_From_question(aid).equals("yes") || selectedId != -1 ) {

                                    RadioButton checkedButton = group.findViewById(selectedId);

                                    for(int qq = 0 ; qq < question_cn.size() ; qq++) {

                                        final Questions question_list = question_cn.get(qq);

                                        if(question_list.id == aid){

                                            category = question_list.category;
                                            questionType = question_list.type;


                                        }}
                                    // Line breaks added for display become spaces again, so choice
                                    // 4 answered very good in category 1 is stored as 4-very
                                    // good-multiple-1.
                                    multiple_answer_array.add(aid+"-"+checkedButton.getText().toString().replace("\n"," ")+"-"+questionType+"-"+category);
                                }
                            }
                        }
                    }

                }


            }

        date = new Date();
        Timestamp ts = new Timestamp(date.getTime());


        // With no rating bars, the average is 0. Timestamp.toString() gives the JDBC form
        // yyyy-mm-dd hh:mm:ss.fffffffff.
        Comment comment1 = new Comment ( comment_id,answers,waitersName,tphonenumber, "false",waitersId, customerid,res_id,"",rating_count == 0 ? 0 : sum_rating / rating_count, ts.toString(), sum_rating, rating_count, multiple_answer_array);
        // The whole list is rewritten under comments, so the new comment is stored together with
        // all the older ones.
        comments_cn.add(comment1);
        Paper.book().write("comments",comments_cn);

        return true;
    }

    /**
     * Checks the direct children of questions and returns false if a required question is
     * unanswered: a rating of 0, a boolean group with nothing checked, an empty field, or a
     * multiple-choice group with no choice. It checks every child rather than stopping at the
     * first failure.
     */
    public boolean Validation()
    {
     int isValid = 1 ;

        for(int w = 0 ; w < questions.getChildCount() ; w++){
            if (questions.getChildAt(w) instanceof RatingBar) {

                RatingBar rating = (RatingBar) questions.getChildAt(w);
                int aid = rating.getId();
                String required = GET_required_From_question(aid);
                float starsz = rating.getRating();
                if(starsz == 0 && required.equals("yes") ){

                    isValid = 0 ;

                }
              }
            // This matches boolean groups only, since multiple-choice groups are nested in their
            // wrapper.
            if (questions.getChildAt(w) instanceof RadioGroup) {


                RadioGroup radio = (RadioGroup) questions.getChildAt(w);
                final int  selectedId = radio.getCheckedRadioButtonId();
                int aid = radio.getId();
                String required = GET_required_From_question(aid);

                if (selectedId == -1 && required.equals("yes")){

                    isValid = 0 ;


                }

            }

            if (questions.getChildAt(w) instanceof EditText) {

                EditText replays = (EditText) questions.getChildAt(w);
                // length() counts the raw characters, so a field holding only spaces passes here,
                // although AddRating trims it to empty.
                int len=replays.length();
                int aid = replays.getId();
                String required = GET_required_From_question(aid);

                if(len == 0 && required.equals("yes")  ){

                    isValid = 0 ;


                }

            }
            if (questions.getChildAt(w) instanceof LinearLayout) {


                LinearLayout wrapper = (LinearLayout) questions.getChildAt(w);

                for(int we = 0 ; we < wrapper.getChildCount() ; we++) {

                    String required = GET_required_From_question(wrapper.getId());

                    if (wrapper.getChildAt(w) instanceof RadioGroup) {

                        RadioGroup group = (RadioGroup) wrapper.getChildAt(w);


                        if (group.getId()== -1 && required.equals("yes") ) {

                            isValid = 0;
                        }
                    }}}

        }


        // Checks the multiple-choice wrappers: a required one whose group has no checked button
        // fails.
        for(int w = 0 ; w < questions.getChildCount() ; w++){
            if (questions.getChildAt(w) instanceof LinearLayout) {


                LinearLayout wrapper = (LinearLayout) questions.getChildAt(w);
                int aid = wrapper.getId();

                    // IsMultiple keeps boolean RadioGroups, which are also LinearLayouts, out of
                    // this check.
                    if (IsMultiple(aid)  )
                    {

                        for(int we = 0 ; we < wrapper.getChildCount() ; we++) {

                            if (wrapper.getChildAt(we) instanceof RadioGroup) {

                                RadioGroup group = (RadioGroup) wrapper.getChildAt(we);


                                int selectedId = group.getCheckedRadioButtonId();


                                if(GET_required_From_question(aid).equals("yes") && selectedId == -1   ) {

                                    isValid = 0 ;


                                }
                            }
                        }
                    }

            }


        }
        if(isValid == 0 ){

            return false;

        }else{

            return true ;
        }

    }
    /**
     * Needs a view attached to a window. HIDE_NOT_ALWAYS leaves open a keyboard that was shown
     * with SHOW_FORCED.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This builds the screen again from its intent for the new configuration.
        recreate();
    }


    /**
     * Estimates the screen diagonal in inches from pixels and dpi. For example, 1200 x 1920 px at
     * 240 dpi is 5 x 8 inches, a diagonal of about 9.4, so the result is true. Any Throwable
     * raised while measuring gives false.
     */
    public boolean isTablet() {
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float widthInches = metrics.widthPixels / metrics.xdpi;
            float heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2)
                    + Math.pow(heightInches, 2));
            // 6 inch diagonal
            if (diagonalInches >= 6) {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
        return false;
    }

    /**
     * Returns the required flag of the last stored question with this id. An unknown id, such as
     * 999, or an empty flag gives yes, so that question is treated as required.
     */
    public String GET_required_From_question(int qid){

        ArrayList<Questions> questions_cn = new ArrayList<Questions>();
       questions_cn = Paper.book().read("questions", questions_cn);
        String required = "yes";
        if(!questions_cn.isEmpty()) {

            for (int i = 0; i < questions_cn.size(); i++) {

                final Questions questions_list = questions_cn.get(i);
                if (qid == questions_list.id) {

                    required = questions_list.required;

                }

            }

        }
        if(required.equals("")){

            required="yes";
        }
        return  required;

    }

    /**
     * True when any stored choice row names this question id; an empty choice list gives false.
     */
    public Boolean IsMultiple(int question_id){

        ArrayList<MultipleChoice> multiple_cn = new ArrayList<>();
        multiple_cn = Paper.book().read("multiple", multiple_cn);
        if(multiple_cn.isEmpty()){

            return false;

        }else {

            for (int i = 0; i < multiple_cn.size(); i++) {

                final MultipleChoice multiple_list = multiple_cn.get(i);

                if (multiple_list.question_id == question_id) {

                    return true;

                }


            }

        }
        return false;

    }


/**
 * Returns the typename of the last stored employee, or an empty string when none is stored. As a
 * side effect it sets the selectwaiter label once per employee, so a caller that sets the label
 * afterwards has the final word.
 */
public String  getEmployeetype(){

    ArrayList<Employee> employee_cn = new ArrayList<>();
    employee_cn = Paper.book().read("employee", employee_cn);

    String typename="";
    if (!employee_cn.isEmpty()) {

        for (int j = 0; j < employee_cn.size(); j++) {

            final Employee employee_list = employee_cn.get(j);

            typename=employee_list.typename;

            if (CustomerLang.equals("ar")) {
                selectwaiter.setText("اختر "+typename+" الخاص بك");
            }else{
                selectwaiter.setText("SELECT YOUR "+typename);
            }


        }
    }
    return typename;
}

    /**
     * Reads the Users record stored under contacts and returns its icon.
     */
    public String  GetRestIcon(){

    Users Contacts = Paper.book().read("contacts");
        return Contacts.icon;
    }

    /**
     * Style for Arabic choices. It matches RadioButtomStander except that the 20 px padding is on
     * the left.
     */
    public void RadioButtomStanderar(RadioButton v){

        // setButtonTintList exists from API 21 (LOLLIPOP), so older devices keep the default
        // button colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.orange)));

        }
        v.setHighlightColor(getResources().getColor(R.color.orange));
        v.setTextColor(Color.WHITE);
        v.setTextSize(15);
        v.setPadding(20,0,0,0);



        if (CustomerLang.equals("ar")) {
            v.setTypeface(droidFont);

        }

    }


    /**
     * Style for English choices, with the 20 px padding on the right.
     */
    public void RadioButtomStander(RadioButton v){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.orange)));

        }
        v.setHighlightColor(getResources().getColor(R.color.orange));
        v.setTextColor(Color.WHITE);
        v.setTextSize(15);
        v.setPadding(0,0,20,0);



        if (CustomerLang.equals("ar")) {
            v.setTypeface(droidFont);

        }

    }

    /**
     * Lays the buttons side by side and centres them.
     */
    public void RadioGroupStander(RadioGroup v){

        v.setOrientation(RadioGroup.HORIZONTAL);
        v.setPadding(10,0,40,10);
        v.setGravity(Gravity.CENTER);

    }

    /**
     * Gives a full-width box 230 px high with 50 px side margins; TOP gravity starts the text at
     * the top of the box.
     */
    public void EditTextStander(EditText v){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT ,
                230
        );
        params.setMargins(50, 10, 50, 50);
        // The padding is 36 and 21.6 divided by the screen density and truncated, so at density 2
        // that is 18 px at the sides and 10 px at top and bottom.
        v.setPadding((int)((36) / Resources.getSystem().getDisplayMetrics().density),(int)((21.6) / Resources.getSystem().getDisplayMetrics().density),(int)((36) / Resources.getSystem().getDisplayMetrics().density),(int)((21.6) / Resources.getSystem().getDisplayMetrics().density));
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(params);
        v.setGravity(Gravity.TOP);



        if (CustomerLang.equals("ar")) {
            v.setTypeface(droidFont);

        }

    }

}
