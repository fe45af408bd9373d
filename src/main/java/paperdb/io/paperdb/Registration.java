/*
 * Collects a new customer's registration details and appends them as a Customers record to the
 * Paper "customers" list, then opens the review screen. The form takes name, email, birthday,
 * title, a subscription flag, and either a city or a cabin number. onCreate reads the caller's
 * extras and the "contacts" user from Paper, wires the listeners, and forces English through the
 * English button. The language buttons set selectedlang, which setEditTextsHint, FillCities,
 * Validation and the saved record all read. The register button runs Validation; on success the
 * NewCustomer task builds and stores the record, and its onPostExecute forwards the venue extras
 * to review.
 */
package paperdb.io.paperdb;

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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.paperdb.Paper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Registration extends AppCompatActivity {

    //Initializing
    EditText fname;
    EditText lname;
    EditText email;
    EditText phonenumber;
    /**
     * Holds the country/city views; they are removed for hotel users and for any country code
     * other than 961.
     */
    LinearLayout layoutcountrycity;
    LinearLayout mainLayout;
    CheckBox sub;
    /**
     * Id returned by the gender RadioGroup, or -1 when no title is checked.
     */
    int selectedId;
    RadioGroup gender;
    RadioButton female;
    RadioButton male;
    RadioButton femalem;
    RadioButton selectedRadioButton;
    Button btnreg;
    TextView profileText;
    String tfname;
    String tlname;
    String temail;
    String tphone;
    int tsub;
    String selectedgender;
    String roomtext;
    /**
     * Either "en" or "ar". It is set only by the language buttons and must be non-null before
     * setEditTextsHint, FillCities or Validation run.
     */
    String selectedlang;
    /**
     * Validation messages joined by newlines and shown in a Toast when registration is refused.
     */
    String MessageToAlert;
    Button btnEnglish;
    Button btnArabic;
    TextView dateofbirthtext;
    String tdateofbirthtext;
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    /**
     * Hex colour string from the extras. onCreate turns "" into "#000000", and that value is
     * forwarded to review.
     */
    String color = "";
    String res_name;
    String res_logo,res_bgimage;
    int res_id;
    /**
     * Numeric country code as a string from the extras. It is parsed with Integer.parseInt both
     * here and in NewCustomer, so it must hold digits.
     */
    String countrycode;
    LinearLayout linearlayout;
    Spinner citiesSpinner;
    LinearLayout casehotels;
    Typeface defaultTFBtns;
    Typeface defaultTFEditTxts;
    Drawable buttonDrawable;
    /**
     * User stored under the Paper key "contacts". A type of "hotel" swaps the city spinner for a
     * cabin-number field.
     */
    Users currentUser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        phonenumber = findViewById(R.id.phonenumber);
        email= findViewById(R.id.email);
        sub =  findViewById(R.id.checkBox);
        gender= findViewById(R.id.gender);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnArabic= findViewById(R.id.btnArabic);
        female =  findViewById(R.id.Female);
        male= findViewById(R.id.Male);
        femalem= findViewById(R.id.FemaleM);
        profileText= findViewById(R.id.profileText);
        btnreg = findViewById(R.id.updatebtn);
        dateofbirthtext = findViewById(R.id.dateofbirthtext);
        casehotels=findViewById(R.id.casehotels);
        layoutcountrycity = findViewById(R.id.layoutcountrycity);
        // Read before any branch that tests currentUser.type, including the one after the language
        // setup.
        currentUser = Paper.book().read("contacts");
        citiesSpinner = findViewById(R.id.cities);
        mainLayout = findViewById(R.id.mainLayout);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The phone number comes only from the caller and the field is disabled, so tphone is
            // the value saved in the record.
            tphone = extras.getString("phonenumber");
            phonenumber.setText(tphone);
            phonenumber.setEnabled(false);
            res_name= extras.getString("res_name");
            res_logo= extras.getString("res_logo");
            res_id= extras.getInt("res_id");
            res_bgimage= extras.getString("res_bgimage");
            color=extras.getString("color");
            countrycode=extras.getString("countrycode");
            // Only code 961 keeps the country/city layout; every other code clears it, so no city
            // is collected.
            if(Integer.parseInt(countrycode) != 961)
            {
                layoutcountrycity.removeAllViews();
            }
        }
        // Default typefaces are captured before any Arabic switch so the English button can
        // restore them.
        defaultTFEditTxts = fname.getTypeface();
        defaultTFBtns = btnreg.getTypeface();
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedlang="en";
                // "#000000", or "" before it is normalised below, is treated as "no theme colour":
                // the accent colour is used instead of black.
                if(color.equals("#000000") || color.equals(""))
                {
                    btnEnglish.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                }
                else
                {
                    btnEnglish.setBackgroundColor(Color.parseColor(color));
                }
                btnEnglish.setTextColor(Color.WHITE);

                // Only one language button looks selected at a time: the other is reset to white
                // with black text.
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
                btnreg.setTypeface(defaultTFBtns);
                email.setTypeface(defaultTFEditTxts);
                dateofbirthtext.setTypeface(defaultTFEditTxts);
                mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                mainLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
                male.setTextDirection(View.TEXT_DIRECTION_LTR);
                female.setTextDirection(View.TEXT_DIRECTION_LTR);
                femalem.setTextDirection(View.TEXT_DIRECTION_LTR);
                profileText.setTextDirection(View.TEXT_DIRECTION_LTR);
                sub.setTextDirection(View.TEXT_DIRECTION_LTR);
                fname.setTextDirection(View.TEXT_DIRECTION_LTR);
                lname.setTextDirection(View.TEXT_DIRECTION_LTR);
                phonenumber.setTextDirection(View.TEXT_DIRECTION_LTR);
                dateofbirthtext.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        });

        // The Arabic font is loaded once and kept final so the Arabic listener can reuse it on
        // every click.
        final Typeface droidFont = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        btnArabic.setTypeface(droidFont);
        btnArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedlang="ar";
                if(color.equals("#000000") || color.equals("")) {
                    btnArabic.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                }
                else
                {
                    btnArabic.setBackgroundColor(Color.parseColor(color));
                }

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
                btnreg.setTypeface(droidFont, Typeface.BOLD);
                email.setTypeface(droidFont);
                dateofbirthtext.setTypeface(droidFont);
                mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mainLayout.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                male.setTextDirection(View.TEXT_DIRECTION_RTL);
                female.setTextDirection(View.TEXT_DIRECTION_RTL);
                femalem.setTextDirection(View.TEXT_DIRECTION_RTL);
                profileText.setTextDirection(View.TEXT_DIRECTION_RTL);
                sub.setTextDirection(View.TEXT_DIRECTION_RTL);
                fname.setTextDirection(View.TEXT_DIRECTION_RTL);
                lname.setTextDirection(View.TEXT_DIRECTION_RTL);
                phonenumber.setTextDirection(View.TEXT_DIRECTION_RTL);
                dateofbirthtext.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        });

        // Running the English listener here sets selectedlang to "en", fills the hints and
        // spinner, and makes the form start left-to-right. It must come before FillCities and any
        // Validation call.
        btnEnglish.performClick();

        // Hotel users get a numeric cabin-number field built in code. It is given the id
        // R.id.roomnumber so that NewCustomer can find it later, and the city layout is cleared.
        if(currentUser.type.equals("hotel")) {
            EditText roomnumber = new EditText(this);
            roomnumber.setWidth(330);
            roomnumber.setHeight(40);
            roomnumber.setBackgroundColor(Color.WHITE);
            roomnumber.setId(R.id.roomnumber);
            roomnumber.setHint("Cabin Number");
            roomnumber.setPadding(10,10,10,10);
            TableLayout.LayoutParams trLayoutParams = new TableLayout.LayoutParams();
            trLayoutParams.setMargins(0, 20, 0, 0);
            roomnumber.setLayoutParams(trLayoutParams);
            roomnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            casehotels.addView(roomnumber);
            layoutcountrycity.removeAllViews();
        }
        else
        {
            // Non-hotel users get the spinner refilled. setEditTextsHint already did this once
            // during the performClick above.
            FillCities();
        }

        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        // The progress dialog's window is made transparent so only its content shows.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        linearlayout = findViewById(R.id.linearlayout);
        // Returning false after hiding the keyboard lets the touch continue to the layout's normal
        // handling.
        linearlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                return false;
            }
        });

        // This decides the register button's look. "" leaves it unstyled and becomes "#000000".
        // "#000000" uses the accent colour. Any other value, e.g. "#FF5722", tints the button
        // drawable through a SRC_ATOP colour filter.
        if(color.equals(""))
        {
            color="#000000";
        }
        else
        {
            if(color.equals("#000000"))
            {
                btnreg.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                btnreg.setTextColor(Color.WHITE);
            }
            else
            {
                // Color.parseColor needs a value such as "#RRGGBB". An unparsable string from the
                // extras would throw here.
                buttonDrawable = getResources().getDrawable(R.drawable.button);
                buttonDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                btnreg.setBackground(buttonDrawable);
                buttonDrawable = getResources().getDrawable(R.drawable.dateofbirth);
                buttonDrawable.setColorFilter(Color.parseColor(color),PorterDuff.Mode.SRC_ATOP);
                buttonDrawable = getResources().getDrawable(R.drawable.fullscreen);
                buttonDrawable.setColorFilter(Color.parseColor(color),PorterDuff.Mode.SRC_ATOP);
            }
        }

        dateofbirthtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start from the entered date (day-month-year) or a default one
                String text = dateofbirthtext.getText().toString();
                // When the field is empty, the picker opens on 15 July 1995, because DatePicker
                // months are zero-based and 6 means July.
                int mYear = 1995;
                int mMonth = 6;
                int mDay = 15;
                if(!text.equals("")) {
                    // The text is expected as day-month-year, e.g. "7-3-2001" splits into year
                    // 2001, month index 2 and day 7.
                    String[] separated = text.split("-");
                    mYear = Integer.parseInt(separated[2]);
                    mMonth = Integer.parseInt(separated[1]) - 1;
                    mDay = Integer.parseInt(separated[0]);
                }

                datePickerDialog = new DatePickerDialog(Registration.this,
                        AlertDialog.THEME_HOLO_DARK,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The month is written back 1-based and unpadded, e.g. "7-3-2001",
                                // so the split above reads it back the same way.
                                dateofbirthtext.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        btnreg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only a passing form starts NewCustomer; otherwise the collected messages are
                // shown for a long Toast.
                boolean res = Validation();
                if (res) {

                    new NewCustomer().execute();
                }
                else
                {
                    Context context = getBaseContext();
                    CharSequence text =  "" + MessageToAlert;
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            }
        });

    }


    /**
     * Any selectedlang other than "en" gets the Arabic texts. The spinner is also rebuilt, so its
     * placeholder follows the current language.
     */
    private void setEditTextsHint()
    {
        if(selectedlang.equals("en"))
        {
            fname.setHint("First Name*");
            lname.setHint("Last Name");
            dateofbirthtext.setHint("Birthday");
            email.setHint("Email");
            male.setText("Mr");

            female.setText("Ms");

            femalem.setText("Mrs");
            btnreg.setText("Next");
            FillCities();
            sub.setText("I WOULD LIKE TO RECEIVE LATEST UPDATES");
            profileText.setText("REGISTER");
        }
        else
        {
            fname.setHint("الاسم الأول*");
            lname.setHint("اسم العائلة");
            dateofbirthtext.setHint("تاريخ الميلاد");
            email.setHint("البريد الالكتروني");
            male.setText("السيد");

            female.setText("الآنسة");

            femalem.setText("السيدة");
            btnreg.setText("استمر");
            FillCities();
            sub.setText("أرغب في تلقي أحدث العروض");
            profileText.setText("تسجيل");
        }
    }

    /**
     * Returns false if either check fails and accumulates one message per failure. The first name
     * must have at least three characters after trimming. The email is optional, but a non-blank
     * one must match the pattern. For example, first name "Al" and email "x@y" both fail and
     * produce two newline-separated messages.
     */
    public boolean Validation(){
        boolean res = true;
        MessageToAlert ="";
        tfname = fname.getText().toString();
        if (fname.getText().toString().trim().length() < 3)
        {
            // The first failure assigns the message outright; later ones append to it.
            MessageToAlert  = selectedlang.equals("en") ?"Please, Enter Your First Name" : "يرجى ادخال الاسم الاول";

            res = false;
        }

        // The local part is dot-separated runs of letters, digits and _+&*-. After "@" come one or
        // more labels each ending in a dot, then a 2 to 7 letter ending. "x@y" fails because it
        // has no dotted label.
        Pattern p = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\." + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z" + "A-Z]{2,7}$");
        String email1 = email.getText().toString().trim();
        if (email != null && !email1.equals("")) {
            if (!p.matcher(email1).matches()) {

                // A newline is added only when an earlier message exists, so the text never starts
                // with a blank line.
                MessageToAlert  += !MessageToAlert.equals("") ? "\n" : "";
                MessageToAlert += selectedlang.equals("en") ?"Please, Enter a valid email address" : "يرجى ادخال بريد الكتروني صحيح";
                res = false;
            }
        }
        return res;
    }

    /**
     * Any configuration change rebuilds the activity, so onCreate runs again and the form returns
     * to English.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        recreate();

    }

    /**
     * Builds one Customers record from the current form and appends it to the stored list. The
     * String parameters are not read. result is set to "true" on every path, so onPostExecute
     * always navigates.
     */
    private class NewCustomer extends AsyncTask<String, String, String> {
        String result ="";
        @Override
        public void onPreExecute() {
            // The progress dialog is shown before the background work and dismissed in
            // onPostExecute.
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        public String doInBackground(String... params){
            result = "true";
            tfname = fname.getText().toString();
            tlname = lname.getText().toString();
            temail = email.getText().toString();


            // The subscription checkbox is stored as 1 when checked and 0 otherwise.
            if(sub.isChecked())
            {
                tsub=1;
            }
            else tsub=0;

            selectedId = gender.getCheckedRadioButtonId();

            // findViewById with -1 finds no view, which is why a null button is handled next.
            selectedRadioButton = findViewById(selectedId);
            // With no title picked, no gender is stored.
            selectedgender = selectedRadioButton == null ? "" : selectedRadioButton.getText().toString();
            // The English or Arabic title is mapped to the stored gender key, as Profile does.
            if(selectedgender.equalsIgnoreCase("MR")||selectedgender.equals("السيد")) {
                selectedgender = "Male";
            }
            else if(selectedgender.equalsIgnoreCase("MS")||selectedgender.equals("الآنسة")) {
                selectedgender = "Female";
            }
            else if(selectedgender.equalsIgnoreCase("MRS")||selectedgender.equals("السيدة")) {
                selectedgender = "FemaleM";
            }

            tdateofbirthtext = dateofbirthtext.getText().toString();

            // A missing "customers" key yields a new empty list, so the first registration stores
            // a list of one.
            List<Customers> customersList = Paper.book().read("customers", new ArrayList<Customers>());
            int cityID = 0;
            // A city id is looked up only for non-hotel users with code 961. Any name not found
            // among the stored cities, such as a placeholder, leaves the id at 0.
            if(!currentUser.type.equals("hotel"))
            {
                if(Integer.parseInt(countrycode) == 961)
                {
                    String selected = citiesSpinner.getSelectedItem().toString();
                    if(!selected.equals("Select Your City                                                            اختر مدينتك"))
                    cityID = getCityIDfromname(selected);
                }
            }
            // The creation time is stored as Timestamp.toString text, in the form yyyy-mm-dd
            // hh:mm:ss.fffffffff.
            Timestamp stamp = new Timestamp(new Date().getTime());


            String date = stamp.toString();

            // Non-hotel records get "" as the last argument, where hotel records get the cabin
            // number.
            Customers newcust = new Customers(0, tfname, tlname, tphone, tdateofbirthtext, temail, selectedgender, tsub, cityID, 1, selectedlang, "false", date, countrycode,"");

            if(currentUser.type.equals("hotel"))
            {
                // This finds the field that onCreate added for hotel users.
                EditText roomnum = findViewById(R.id.roomnumber);
                roomtext = roomnum.getText().toString();
                newcust = new Customers(0, tfname, tlname, tphone, tdateofbirthtext, temail, selectedgender, tsub, cityID, 1, selectedlang, "false", date, countrycode,roomtext);

            }
            customersList.add(newcust);
            // The whole list is written back under "customers", replacing the previous stored
            // value.
            Paper.book().write("customers",customersList);

            return result;
        }

        @Override
        public void onPostExecute(String sResponse) {
            progressDialog.dismiss();
            if(result.equals("true"))
            {
                // Venue name, logo, id, background and colour are passed through unchanged from
                // this screen's extras. customerid is always 0.
                Intent intent = new Intent(Registration.this,review.class);
                intent.putExtra("name", tfname);
                intent.putExtra("phonenumber", phonenumber.getText().toString());
                intent.putExtra("res_name", res_name);
                intent.putExtra("res_logo", res_logo);
                intent.putExtra("res_id", res_id);
                intent.putExtra("res_bgimage",res_bgimage);
                intent.putExtra("customerid",0);
                intent.putExtra("color", color);
                intent.putExtra("CustomerLang",selectedlang);
                startActivity(intent);
            }
        }
    }

    /**
     * The spinner lists a language-specific placeholder followed by each stored city name in
     * stored order. With no stored cities it gets an empty adapter and no placeholder. For
     * example, stored cities A and B give "Select City", A, B.
     */
    public void FillCities()
    {
        List<Cities> citiesList = Paper.book().read("cities", new ArrayList<Cities>());
        List<String> citiesListspinner = new ArrayList<String>();
        if (!citiesList.isEmpty())
        {
            citiesListspinner.add(selectedlang.equals("en") ? "Select City" : "اختر مدينة");
            for (int i = 0; i < citiesList.size(); i++) {
                citiesListspinner.add(citiesList.get(i).name);
            }
        }

        ArrayAdapter<String> adapter;
        // The item layout follows the language, while the dropdown rows always use the platform's
        // standard layout.
        if(selectedlang.equals("en"))
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_en, citiesListspinner);
        else
        {
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_ar, citiesListspinner);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citiesSpinner.setAdapter(adapter);
    }

    /**
     * Scans the stored cities for an exact, case-sensitive name match and returns its id.
     * Duplicate names resolve to the last match, and no match or an empty list gives 0.
     */
    public int getCityIDfromname(String cityname)
    {
        List<Cities> citiesList = Paper.book().read("cities", new ArrayList<Cities>());
        int ID = 0;
        if (!citiesList.isEmpty())
        {
            for (int i = 0; i < citiesList.size(); i++) {
                if(cityname.equals(citiesList.get(i).name)) {
                    ID =  citiesList.get(i).id;
                }
            }
        }
        return  ID;
    }
    /**
     * Hides the soft keyboard for the window that owns the touched view; it is called from the
     * layout's touch listener.
     */
    protected void hideKeyboard(View view)
    {InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
