/*
 * Shows an editable customer profile screen whose data lives in the Paper key-value store.
 * onCreate wires the views, reads the venue details and phone number passed in the launching
 * intent, then looks up the stored "customers" record with that phone and fills the form from it,
 * replaying its saved language through the language buttons. Those buttons switch hints, labels,
 * fonts and text direction between English and Arabic and rebuild the city spinner in that
 * language. Pressing the update button runs Validation, then the updateprofile task rewrites the
 * stored record and opens the review screen. The stored "contacts" record's type decides whether a
 * cabin-number field replaces the country and city section.
 */
package paperdb.io.paperdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is its own focus listener, so the form can scroll back to the title radio group
 * whenever one of the registered inputs gains focus.
 */
public class Profile extends AppCompatActivity implements View.OnFocusChangeListener
{
    /**
     * Snapshots of the form and intent values, filled in onCreate, Validation and the background
     * task and then read when the record is built and the next screen is started.
     */
    String countrycode,tphone,tfname,tlname,temail;
    EditText email,fname,lname,phonenumber;
    CheckBox sub;
    /**
     * Subscription flag as stored in a customer record: 1 when the checkbox is ticked, 0
     * otherwise.
     */
    int tsub=0;
    RadioGroup gender;
    RadioButton selectedRadioButton;
    private RadioButton female;
    private RadioButton male;
    private RadioButton arabic,english,femalem;
    Button updatebtn,btnEnglish,btnArabic,dateofbirthbtn;
    DatePickerDialog datePickerDialog;
    Typeface defaultTFEditTxts,defaultTFBtns;
    /**
     * Current form language, "en" or "ar". It picks the label set and the validation message
     * language, and it is saved with the record.
     */
    String selectedlang="en",res_name,res_logo,res_bgimage;
    int res_id;
    Drawable dr;
    ProgressDialog progressDialog;
    LinearLayout mainLayout,bottomContainer,linearlayout,casehotels,layoutcountrycity;
    ScrollView scrollView;
    int selectedId;
    String selectedgender;
    String tbirthday;
    TextView dateofbirthtext;
    TextView profileText;
    Spinner citiesSpinner;
    /**
     * Id of the stored customer whose phone matches, forwarded to the review screen; it stays 0
     * when no record matches.
     */
    int idcustomer;
    /**
     * Collects the validation messages, one per line, and is shown in a toast when Validation
     * fails.
     */
    String MessageToAlert="",roomtext;
    EditText RoomNumber;
    /**
     * Record read from the "contacts" key; its type field switches the form between the hotel
     * layout and the country/city layout.
     */
    Users u;
    /**
     * Accent colour taken from the intent. An empty value becomes "#000000", and the language
     * buttons treat that value as a request for the app's colorAccent1 instead.
     */
    String color="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The progress dialog is created once here and reused by the update task, which shows it
        // before saving and dismisses it afterwards.
        progressDialog = new ProgressDialog(Profile.this,R.style.MyAlertDialogStyle);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mainLayout = findViewById(R.id.mainLayout);
        scrollView = findViewById(R.id.scrollView);
        fname=findViewById(R.id.fname);
        lname=findViewById(R.id.lname);
        phonenumber=findViewById(R.id.phonenumber);
        citiesSpinner=findViewById(R.id.cities);
        email =findViewById(R.id.email);
        bottomContainer=findViewById(R.id.bottomContainer);
        sub=findViewById(R.id.checkBox);
        btnEnglish=findViewById(R.id.btnEnglish);
        btnArabic=findViewById(R.id.btnArabic);
        gender=findViewById(R.id.gender);
        female=findViewById(R.id.Female);
        male=findViewById(R.id.Male);
        femalem=findViewById(R.id.FemaleM);
        updatebtn=findViewById(R.id.updatebtn);
        Bundle extras = getIntent().getExtras();
        dateofbirthtext=findViewById(R.id.dateofbirthtext);
        casehotels=findViewById(R.id.casehotels);
        layoutcountrycity=findViewById(R.id.layoutcountrycity);
        // The default fonts are captured before any language switch, so the English button can
        // restore them after the Arabic font has been applied.
        defaultTFEditTxts=fname.getTypeface();
        defaultTFBtns=updatebtn.getTypeface();
        // Applies English: highlights this button, resets the labels through setEditTextsHint, and
        // sets the default fonts and left-to-right direction on the form. It uses profileText, so
        // it must not run before profileText is looked up further down.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedlang="en";
                if(color.equals("#000000"))
                    btnEnglish.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                else
                 btnEnglish.setBackgroundColor(Color.parseColor(color));
                btnEnglish.setTextColor(Color.WHITE);
                btnArabic.setBackgroundColor(Color.WHITE);
                btnArabic.setTextColor(Color.BLACK);
                setEditTextsHint();
                profileText.setTypeface(defaultTFEditTxts);
                male.setTypeface(defaultTFEditTxts);
                female.setTypeface(defaultTFEditTxts);
                femalem.setTypeface(defaultTFEditTxts);
                fname.setTypeface(defaultTFEditTxts);
                lname.setTypeface(defaultTFEditTxts);
                sub.setTypeface(defaultTFEditTxts);
                updatebtn.setTypeface(defaultTFBtns);
                email.setTypeface(defaultTFEditTxts);
                dateofbirthtext.setTypeface(defaultTFEditTxts);
                mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                mainLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
                male.setTextDirection(View.TEXT_DIRECTION_LTR);
                female.setTextDirection(View.TEXT_DIRECTION_LTR);
                femalem.setTextDirection(View.TEXT_DIRECTION_LTR);
                email.setTextDirection(View.TEXT_DIRECTION_LTR);
                profileText.setTextDirection(View.TEXT_DIRECTION_LTR);
                sub.setTextDirection(View.TEXT_DIRECTION_LTR);
                fname.setTextDirection(View.TEXT_DIRECTION_LTR);
                lname.setTextDirection(View.TEXT_DIRECTION_LTR);
                phonenumber.setTextDirection(View.TEXT_DIRECTION_LTR);
                dateofbirthtext.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        });
        final Typeface droidFont= Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        btnArabic.setTypeface(droidFont);
        // Mirror of the English handler. It applies the bundled Kufi font, makes the update button
        // bold, and lays the whole main layout out right-to-left.
        btnArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedlang="ar";
                if(color.equals("#000000"))
                    btnArabic.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                else
                 btnArabic.setBackgroundColor(Color.parseColor(color));
                btnArabic.setTextColor(Color.WHITE);
                btnEnglish.setBackgroundColor(Color.WHITE);
                btnEnglish.setTextColor(Color.BLACK);
                setEditTextsHint();
                profileText.setTypeface(droidFont);
                male.setTypeface(droidFont);
                female.setTypeface(droidFont);
                femalem.setTypeface(droidFont);
                fname.setTypeface(droidFont);
                lname.setTypeface(droidFont);
                sub.setTypeface(droidFont);
                updatebtn.setTypeface(droidFont,Typeface.BOLD);
                email.setTypeface(droidFont);
                dateofbirthtext.setTypeface(droidFont);
                mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mainLayout.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                male.setTextDirection(View.TEXT_DIRECTION_RTL);
                female.setTextDirection(View.TEXT_DIRECTION_RTL);
                femalem.setTextDirection(View.TEXT_DIRECTION_RTL);
                profileText.setTextDirection(View.TEXT_DIRECTION_RTL);
                email.setTextDirection(View.TEXT_DIRECTION_RTL);
                sub.setTextDirection(View.TEXT_DIRECTION_RTL);
                fname.setTextDirection(View.TEXT_DIRECTION_RTL);
                lname.setTextDirection(View.TEXT_DIRECTION_RTL);
                phonenumber.setTextDirection(View.TEXT_DIRECTION_RTL);
                dateofbirthtext.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        });
        // Each of these views calls onFocusChange, which scrolls the form up to the title group.
        fname.setOnFocusChangeListener(this);
        lname.setOnFocusChangeListener(this);
        citiesSpinner.setOnFocusChangeListener(this);
        dateofbirthtext.setOnFocusChangeListener(this);
        sub.setOnFocusChangeListener(this);
        email.setOnFocusChangeListener(this);
        u=Paper.book().read("contacts");
        // For a hotel, a numeric cabin-number field is built in code and added under casehotels,
        // and the country/city section is emptied. The field gets the id R.id.roomnumber so the
        // update task can find it again with findViewById.
        if(u.type.equals("hotel")) {
            RoomNumber = new EditText(this);
            RoomNumber.setWidth(900);
            RoomNumber.setHeight(40);
            RoomNumber.setBackgroundColor(Color.WHITE);
            RoomNumber.setId(R.id.roomnumber);
            RoomNumber.setHint("Cabin Number");
            RoomNumber.setPadding(10, 10, 10, 10);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams();
            params.setMargins(0, 20, 0, 0);
            RoomNumber.setLayoutParams(params);
            RoomNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            casehotels.addView(RoomNumber);
            layoutcountrycity.removeAllViews();
        }
        dateofbirthtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty date field opens the picker on today's date. Otherwise the
                // day-month-year text is split on dashes and its parts are read from the end back
                // to the front.
                String dateStr=dateofbirthtext.getText().toString();
                int day,month,year;
                if(dateStr.equals("")) {

                    final Calendar cldr = Calendar.getInstance();
                    year = cldr.get(Calendar.YEAR);
                    month = cldr.get(Calendar.MONTH);
                    day = cldr.get(Calendar.DAY_OF_MONTH);

                }else
                {
                    // stored as day-month-year
                    String[] split=dateStr.split("-");
                    year=Integer.parseInt(split[2]) ;
                    month=Integer.parseInt(split[1]) ;
                    day=Integer.parseInt(split[0]) ;
                }

                datePickerDialog = new DatePickerDialog(Profile.this,
                                AlertDialog.THEME_HOLO_DARK
                                        ,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        dateofbirthtext.setText(dayOfMonth + "-" +(monthOfYear+1)  + "-" + year);
                                   }
                               }, year, month, day);
datePickerDialog.show();
            }
        });
        // A view keeps a single click listener, so this registration takes the place of the one
        // set just above. The picker then always opens on today's date.
        dateofbirthtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    int day,month,year;

                        // Calendar.MONTH counts from 0, and the DatePickerDialog constructor
                        // expects the same 0-based month, so the value is passed through
                        // unchanged.
                        final Calendar cldr = Calendar.getInstance();
                        year = cldr.get(Calendar.YEAR);
                        month = cldr.get(Calendar.MONTH);
                        day = cldr.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(Profile.this, AlertDialog.THEME_HOLO_DARK,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The listener receives a 0-based month, so 1 is added for
                                // display. For example, choosing 5 March 2001 arrives as (2001, 2,
                                // 5) and is written as "5-3-2001", the same day-month-year form
                                // that is stored.
                                dateofbirthtext.setText(dayOfMonth + "-" + (monthOfYear+1) + "-" + year);
                                }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
        linearlayout=findViewById(R.id.linearlayout);
        // Touching the background layout hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so other handling still sees the event.
        linearlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
        // profileText is assigned here, before any performClick below triggers the language
        // handlers that dereference it.
        profileText=findViewById(R.id.profileText);
        // The phone number field only displays the country code and the number, and it is locked.
        // tphone keeps the bare number, which is the key used to find the stored customer.
        if (extras != null) {
            tphone=extras.getString("phonenumber");
            phonenumber.setEnabled(false);
            res_name=extras.getString("res_name");
            res_logo=extras.getString("res_logo");
            res_id=extras.getInt("res_id");
            res_bgimage=extras.getString("res_bgimage");
            color=extras.getString("color");
            countrycode=extras.getString("countrycode");
            phonenumber.setText(countrycode+" "+tphone);
            // For any country code other than 961, the country/city section is removed, so only
            // 961 keeps the city spinner.
            if(Integer.parseInt(countrycode)!=961)
            {
                layoutcountrycity.removeAllViews();
            }

        }

        // Only a non-empty color tints the drawables; an empty one is replaced with "#000000".
        if(color.equals(""))
        { color="#000000";}
        else{
            // The shared button drawable is tinted with the intent colour through an SRC_ATOP
            // filter and becomes the update button's background.
            dr = getResources().getDrawable(R.drawable.button);
            dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            updatebtn.setBackground(dr);
            dr = getResources().getDrawable(R.drawable.dateofbirth);
            dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

            dr = getResources().getDrawable(R.drawable.fullscreen);
            dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

        }
        // Only a record whose phone equals tphone fills the form. If several records match, each
        // one overwrites the fields in turn, so the last one wins.
        List<Customers> customers=Paper.book().read("customers",new ArrayList<>());
        if(!customers.isEmpty()){

            for(int i=0;i<customers.size();i++) {
                Customers c=customers.get(i);
                if(c.phone.equals(tphone)) {
                    idcustomer=c.id;
                    fname.setText(c.fname);
                    lname.setText(c.lname);
                    // The email is lower-cased before display, so the lower-cased form is what
                    // gets saved on the next update.
                    email.setText(c.email.toLowerCase());
                    dateofbirthtext.setText(c.birthday);
                    if(c.subscribe==1)
                        sub.setChecked(true);
                    else
                        sub.setChecked(false);
                    // The stored gender strings "Male", "Female" and "FemaleM" are the same values
                    // the update task writes back from the Mr, Ms and Mrs buttons.
                    if(c.gender.equals("Female"))
                        female.setChecked(true);
                    else if(c.gender.equals("FemaleM"))
                        femalem.setChecked(true);
                    else if(c.gender.equals("Male"))
                        male.setChecked(true);
                    selectedlang=c.lang;
                    Log.e("selectedlang",selectedlang);
                    // performClick runs the full language handler, so fonts, directions and labels
                    // match the saved language before the user sees the form.
                    if(selectedlang.equals("en"))btnEnglish.performClick();
                    else if(selectedlang.equals("ar"))btnArabic.performClick();
                    // A hotel record restores the cabin number. Otherwise the city spinner is
                    // filled only for country code 961, with the stored city id preselected.
                    if(u.type.equals("hotel")){ RoomNumber.setText(c.room);}
                    else if(Integer.parseInt(countrycode)==961) FillCities(c.city);

                }
            }
        }




        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is written only when Validation passes. Otherwise the collected
                // messages are shown in a single long toast.
                if(Validation())
                new updateprofile().execute();
                else
                    Toast.makeText(getBaseContext(), ""+MessageToAlert, Toast.LENGTH_LONG).show();


            }
        });

    }
    /**
     * Validation rebuilds MessageToAlert from scratch on each call and returns false if any rule
     * fails. The first name must be at least 3 characters after trimming, so "Al" fails. The email
     * is optional, but a non-empty one must match the pattern.
     */
    public boolean Validation()
    {
        boolean validation=true;
        MessageToAlert="";
        tfname =fname.getText().toString();
        if(fname.getText().toString().trim().length()<3)
        {
            MessageToAlert=selectedlang.equals("en")?"Please, Enter Your First Name":"يرجى ادخال الاسم الاول";
            validation=false;
        }
        String email_pattern = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";
        Pattern pattern = Pattern.compile(email_pattern);
        String email_str=email.getText().toString().trim();
        if(!(email==null || email_str.equals("")) && !pattern.matcher(email_str).matches()) {
            // A newline is added only if a message is already present, so each failure ends up on
            // its own line.
            MessageToAlert = MessageToAlert + (MessageToAlert.equals("") ? "" : "\n");
            MessageToAlert = MessageToAlert + (selectedlang.equals("en") ? "Please, Enter a valid email address" : "يرجى ادخال بريد الكتروني صحيح");
            validation = false;
        }
        return  validation;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        // Only gaining focus scrolls. The form jumps so that the gender group's top sits at the
        // top of the scroll view.
        if(b)
        {
            scrollView.scrollTo(0, (int)gender.getY());
        }
    }

    /**
     * Rewrites the whole "customers" list. The record with this phone is dropped and a fresh one
     * with the same id is appended; with no stored record for the phone, the new one gets id 0.
     */
    private class updateprofile extends AsyncTask<String, String, String> {
        String status="";
        @Override
        protected void onPreExecute() {
            // The shared progress dialog stays visible until onPostExecute dismisses it.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            status="true";

             // The form fields are read here, inside the background step, and their values are
             // copied into the activity fields that onPostExecute later forwards.
             tfname =fname.getText().toString();
            tlname=lname.getText().toString();
            temail=email.getText().toString();
            if(sub.isChecked())
                tsub=1;
            else tsub=0;
            // The checked title button's displayed text, in English or Arabic, is mapped to the
            // language-neutral values "Male", "Female" or "FemaleM" that onCreate reads back.
            selectedId = gender.getCheckedRadioButtonId();
            selectedRadioButton = findViewById(selectedId);
            // With no title picked, no gender is stored.
            selectedgender=selectedRadioButton==null?"":selectedRadioButton.getText().toString();
            if(selectedgender.equalsIgnoreCase("MR")||selectedgender.equals("السيد"))
            selectedgender="Male";
            else if(selectedgender.equalsIgnoreCase("MS")||selectedgender.equals("الآنسة"))
                selectedgender="Female";
            else if(selectedgender.equalsIgnoreCase("MRS")||selectedgender.equals("السيدة"))
                selectedgender="FemaleM";
            tbirthday=dateofbirthtext.getText().toString();


            // The stored list falls back to an empty one, so the save path also works when no
            // customers have been written yet.
            List<Customers> customers=Paper.book().read("customers", new ArrayList<>());
            if(customers!=null){
int customerId=0,cityId=0;

                for(int i=0;i<customers.size();i++) {
                    Customers c=customers.get(i);
                    if(c.phone.equals(tphone))
                    {
                        customerId=c.id;
                        customers.remove(i);

                    }
                }
                // The city id is looked up by name only outside the hotel layout and only when the
                // spinner has an item. A name with no match in "cities" resolves to 0.
                if(!u.type.equals("hotel") && citiesSpinner.getSelectedItem()!=null) {
                    String selectedcity = citiesSpinner.getSelectedItem().toString();
                    cityId=0;
                    if(selectedcity!="Select City/اختر مدينة")
                        cityId = getCityIDfromname(selectedcity);
                }
                // The record reuses the matched id and saves the trimmed names, the chosen
                // language and the country code. The hotel branch below builds the same record
                // again, with the cabin number as its last value.
                Customers c = new Customers(customerId,tfname.trim(),tlname.trim(),tphone,tbirthday,temail,selectedgender,tsub, cityId ,1,selectedlang,"false","",countrycode,"");
                if(u.type.equals("hotel")) {
                    EditText roomnumbertxt = findViewById(R.id.roomnumber);
                    roomtext = roomnumbertxt.getText().toString();

                    c = new Customers(customerId,tfname.trim(),tlname.trim(),tphone,tbirthday,temail,selectedgender,tsub, cityId ,1,selectedlang,"false","",countrycode,roomtext);
                }
                customers.add(c);

            }
            // The whole list is written back under "customers", taking the place of the earlier
            // stored list.
            Paper.book().write("customers",customers);


        return status;
        }

        @Override
        protected void onPostExecute(String result2) {

          progressDialog.dismiss();
            // On success, the review screen receives the first name, the shown phone text
            // including the country code, the venue details, the customer id loaded in onCreate,
            // the colour and the chosen language.
            if(status == "true"){
                Toast.makeText(getBaseContext(), "Your profile has been successfully updated", Toast.LENGTH_LONG).show();
                Intent intent1=new Intent(Profile.this,review.class);

                intent1.putExtra("name",tfname);
                intent1.putExtra("phonenumber",phonenumber.getText().toString());//phone
                intent1.putExtra("res_name",res_name);//name
                intent1.putExtra("res_logo",res_logo);//logo
                intent1.putExtra("res_id",res_id);//id
                intent1.putExtra("res_bgimage",res_bgimage);//bg image
                intent1.putExtra("customerid",idcustomer);
                intent1.putExtra("color",color);
                intent1.putExtra("CustomerLang",selectedlang);
                startActivity(intent1);

            }

        }


    }
    /**
     * With true, the keyboard is hidden for the view that currently has focus, and only if one
     * does. With false, the keyboard is requested for that same focused view.
     */
    private void closeKeyboard(boolean b) {
        View view = this.getCurrentFocus();
        if (b) {
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else{
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view,0);

        }
    }

    /**
     * English labels are used only for "en"; any other value gets the Arabic labels. Afterwards
     * the city spinner of the matching customer is rebuilt, so its placeholder and layout follow
     * the new language.
     */
    private void setEditTextsHint() {
        if(selectedlang.equals("en")) {
            fname.setHint("First Name");
            lname.setHint("Last Name");
            dateofbirthtext.setHint("Birthday");
            email.setHint("Email");
            male.setText("Mr");
            female.setText("Ms");
            femalem.setText("Mrs");
            updatebtn.setText("Next");
            sub.setText("I WOULD LIKE TO RECEIVE LATEST UPDATES");
            profileText.setText("UPDATE");
        }
        else {
            fname.setHint("الاسم الأول");
            lname.setHint("اسم العائلة");
            dateofbirthtext.setHint("تاريخ الميلاد");
            email.setHint("البريد الالكتروني");
            male.setText("السيد");
            female.setText("الآنسة");
            femalem.setText("السيدة");
            updatebtn.setText("استمر");
            sub.setText("أرغب في تلقي أحدث العروض");
            profileText.setText("تحديث");
        }
        List<Customers> customers=Paper.book().read("customers",new ArrayList<Customers>());


        for(int i=0;i<customers.size();i++) {
            Customers c=customers.get(i);
            if(c.phone.equals(tphone)) {
                // The cities are refilled only outside the hotel layout and only for country code
                // 961, the same condition onCreate uses.
                if (!u.type.equals("hotel")) {
                    if(Integer.parseInt(countrycode)==961)
                        FillCities(c.city);
                }
            }
        }

    }


    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * The spinner list is a language-specific "Select City" placeholder followed by every stored
     * city name. The entry whose id equals idfromuser is then selected by its name. If "cities" is
     * empty, the list stays empty and has no placeholder.
     */
    public void FillCities(int idfromuser){
        List<Cities> cities=Paper.book().read("cities",new ArrayList<Cities>());
        List<String> citiesnames=new ArrayList<>();
        String selctedcityname="";
        if(!cities.isEmpty()) {
            citiesnames.add(selectedlang.equals("en")?"Select City":"اختر مدينة");
            for (int i = 0; i < cities.size(); i++) {
                Cities c=cities.get(i);
                if(c.id==idfromuser){ selctedcityname=c.name;}
                citiesnames.add( c.name);
            }
        }
        ArrayAdapter<String> adapter;

        // Only the spinner item layout depends on the language; both branches use the platform's
        // standard dropdown row.
        if(selectedlang.equals("en"))
        { adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_en, citiesnames);
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        else {
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_ar, citiesnames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        citiesSpinner.setAdapter(adapter);
        citiesSpinner.setSelection(adapter.getPosition(selctedcityname));
    }

    /**
     * A linear scan that returns the id of the last city whose name matches exactly. Unknown names
     * and an empty "cities" list both give 0.
     */
    public int getCityIDfromname(String cityname) {
        List<Cities> cities=Paper.book().read("cities",new ArrayList<Cities>());
        int id=0;
        if(!cities.isEmpty()) {
            for (int i = 0; i < cities.size(); i++) {
                Cities c=cities.get(i);
                if(cityname.equals(c.name)) id=c.id;
            }
        }
        return id;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On any configuration change the activity is recreated, so onCreate runs again and
        // reloads the form from the stored customer record.
        recreate();
    }




}
