/*
 * Activity that asks a guest for a mobile number, looks it up among customers stored with Paper,
 * and opens a welcome screen for a known number or a registration screen for a new one, passing on
 * the venue name, logo, background, id and color it received as intent extras. The same extras
 * style the screen: a logo and background image loaded with Picasso, or a color tint, plus English
 * or Arabic prompts chosen from the stored "subscribe" record. The sync icon posts unsynced
 * customers and every queued comment to a server as a form body. SaveData empties the stored
 * comment queue before the request is sent, and SendPostRequest puts those comments back if the
 * request fails.
 */
package paperdb.io.paperdb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rilixtech.CountryCodePicker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mobile extends AppCompatActivity {

    /**
     * color stays "" when no extras arrive; onCreate then replaces an empty value with "#000000",
     * and that value is what DoNext forwards to the next screen.
     */
    String res_name, res_logo, res_bgimage, langDefault, color = "";
    Drawable tintedDrawable;
    int res_id,cust_id;
    /**
     * Snapshot of the comment queue taken by SaveData just before it clears the store;
     * SendPostRequest keeps a reference to it so the comments can be written back after a failed
     * sync.
     */
    ArrayList<Comment> sending;
    ImageView Logoimg,res_bg1,imageButtonsyncdb;
    private TextView resname,btnsync;
    Button next;
    public EditText phonenumber;
    TextView txtpleaseenterphonenumber;
    ProgressDialog progressDialog, progressDialog1;
    LinearLayout layout_res_bg,resbglinear;
    String name;
    /**
     * Set by DoNext when any stored customer has the entered phone; name and cust_id then hold
     * that customer's first name and id.
     */
    Boolean flag = false;
    CountryCodePicker ccp;
    boolean phone_valid=false;

    /**
     * True whenever the system reports an active network, which can include one that is still
     * connecting; only the sync icon's handler checks it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo !=null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        resname = findViewById(R.id.resname);
        next =findViewById(R.id.btnnext);
        btnsync =findViewById(R.id.btnsync);
        phonenumber =findViewById(R.id.phonenumber);
        Logoimg =findViewById(R.id.res_logo);
        res_bg1 =findViewById(R.id.res_bg1);
        layout_res_bg=findViewById(R.id.res_bg);
        imageButtonsyncdb = findViewById(R.id.syncdb);
        ccp = findViewById(R.id.ccp);
        ccp.registerPhoneNumberTextView(phonenumber);
        resbglinear = findViewById(R.id.resbglinear);
        txtpleaseenterphonenumber=findViewById(R.id.txtpleaseenterphonenumber);
        // Only logs: a root height that exceeds the layout height by more than 50 px is taken as
        // an open keyboard, e.g. root 1920 and layout 1100 give 820, which logs "keyboard opened".
        resbglinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = resbglinear.getRootView().getHeight() - resbglinear.getHeight();
                Log.e("Height Diff", String.valueOf(heightDiff));
                if (heightDiff > 50) { // if more than 50 pixels, its probably a keyboard...
                    Log.e("MyActivity", "keyboard opened");
                } else {
                    Log.e("MyActivity", "keyboard closed");
                }
            }
        });


        Bundle extras = getIntent().getExtras();
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog = new ProgressDialog(Mobile.this,R.style.MyAlertDialogStyle);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog1 = new ProgressDialog(Mobile.this,R.style.MyAlertDialogStyle);
        progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Branding and language are set up only when extras are present; without them color stays
        // "" and the button falls back to black below.
        if (extras != null) {
            res_name = extras.getString("res_name");
            res_logo = extras.getString("res_logo");
            res_id = extras.getInt("res_id");
            res_bgimage = extras.getString("res_bgimage");
            color = extras.getString("color", "");
            resname.setText(res_name);
            // Any lang other than "en" selects the Arabic texts. The record is read without a null
            // check, so a "subscribe" entry must already be stored before this screen opens.
            subscribe su = Paper.book().read("subscribe", null);
            langDefault = su.lang;
            if (langDefault.equals("en")) {
                txtpleaseenterphonenumber.setText("PLEASE, ENTER YOUR MOBILE!");
                next.setText("NEXT");
            } else {
                txtpleaseenterphonenumber.setText("يرجى إدخال رقم هاتفك");
                next.setText("التالى");
            }
            // An empty logo name shows the bundled icon; otherwise the file is loaded from the
            // server's restaurant upload folder.
            if (res_logo.equals("")) {
                Logoimg.setImageResource(R.drawable.wereviewicon);
            } else {
                Picasso.with(this).load("http://feedback-app.example/cms/upload/restaurants/" + res_logo).into(Logoimg);

            }
            if (!res_bgimage.equals("")) {
                final String url_image = "http://feedback-app.example/cms/upload/restaurants/" + res_bgimage;
                Picasso.with(this)
                        .load(url_image)
                        .into(res_bg1);
                res_bg1.setColorFilter(Color.argb(140, 105, 105, 105));
                res_bg1.setColorFilter(Color.argb(140, 000, 000, 000));
                final DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int deviceHeight = metrics.heightPixels;
                final int screenWidth = metrics.widthPixels;

                // The image is loaded a second time, resized to the screen size and
                // center-cropped. Both callbacks copy whatever res_bg1 holds at that moment into
                // the layout background, so a failed load still sets a background.
                Picasso.with(this)
                        .load(url_image)
                        .resize(screenWidth, deviceHeight)
                        .centerCrop()

                        .into(res_bg1, new Callback() {
                            @Override
                            public void onSuccess() {
                                resbglinear.setBackground(res_bg1.getDrawable());
                            }

                            @Override
                            public void onError() {
                                resbglinear.setBackground(res_bg1.getDrawable());
                            }
                        });
            } else {
                // With no background image, a non-empty color tints the fullscreen drawable with
                // SRC_ATOP; Color.parseColor throws IllegalArgumentException for a string it
                // cannot parse, such as "red1".
                if(color.equals("")){
                    res_bg1.setColorFilter(Color.argb(0, 000, 000, 000));}
                else{
                    tintedDrawable = getResources().getDrawable(R.drawable.fullscreen);
                    tintedDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                    resbglinear.setBackground(tintedDrawable);
                }
            }
        }
        // SendPostRequest writes LastUpdated after a successful sync; until then the read returns
        // null and the label shows "Last Updated: null".
        String lastUpdated= Paper.book().read("LastUpdated",null);
        btnsync.setText("Last Updated: "+lastUpdated);

        // An empty color becomes black here, and the updated field is later forwarded by DoNext.
        if(color.equals("")){
            color="#000000";
            tintedDrawable = getResources().getDrawable(R.drawable.button);
            tintedDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            next.setBackground(tintedDrawable);
            next.setBackgroundResource(R.color.white);
        }
        else{
            tintedDrawable = getResources().getDrawable(R.drawable.button);
            tintedDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            next.setBackground(tintedDrawable);
        }

        // Resets the text to black after every edit, undoing the red that a failed validation sets
        // below.
        phonenumber.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence charSequence,
                                                                             int start, int count, int after) {
                                               }

                                               @Override
                                               public void onTextChanged(CharSequence charSequence,
                                                                         int start, int before, int count) {


                                               }

                                               @Override
                                               public void afterTextChanged(Editable editable) {
                                                   phonenumber.setTextColor(Color.BLACK);
                                               }
                                           }
        );

        // Blank or whitespace-only input only shows a toast; otherwise the raw text goes to
        // phoneValidation, and only a passing number starts DoNext.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phonenumber.getText().toString().trim().equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter your phone number", Toast.LENGTH_LONG).show();
                } else {
                    if (phoneValidation(phonenumber.getText().toString())==true){
                    new DoNext().execute();}
                    else{
                        phonenumber.setError("Phone number is NOT valid!");
                        phonenumber.setTextColor(Color.RED);
                    }
                }
            }
        });
        // Sync starts only when isNetworkAvailable is true; with no network the tap gives no
        // feedback.
        imageButtonsyncdb.setOnClickListener((new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if(isNetworkAvailable()){
                    new SendPostRequest().execute();
                }else{
                    //no network
                }

            }
        }));
        btnsync.setOnClickListener((new View.OnClickListener() {
            @Override

            public void onClick(View v) {
            }
        }));
        // Touching either background hides the keyboard; returning false lets the touch continue
        // to the view's other handling.
        resbglinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
        layout_res_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard for the window that owns the given view; HIDE_NOT_ALWAYS leaves it
     * open if the user opened it explicitly.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the sync payload: "customers" holds only stored customers whose flag is the string
     * "false", and "comments" holds every queued comment. A key is left out when its stored list
     * is empty, while customers that are all flagged give an empty array. As a side effect the
     * comment queue is copied into sending and an empty list is written back to "comments", so a
     * caller must restore sending if the upload fails; the customers store is not changed.
     */
    public JSONObject SaveData() throws IOException, JSONException {
        JSONObject jsonParam = new JSONObject();
        ArrayList<Customers> mydata = Paper.book().read("customers",new ArrayList());
        if (!mydata.isEmpty()) {
        JSONArray jarray = new JSONArray();
            for (int i = 0; i < mydata.size(); i++) {
                Customers cdata = mydata.get(i);
                if(cdata.flag.equals("false")){
                    JSONObject jsonParam1 = new JSONObject();
                    jsonParam1.put("id", cdata.id);
                    jsonParam1.put("fname", cdata.fname);
                    jsonParam1.put("lname", cdata.lname);
                    jsonParam1.put("phone", cdata.phone);
                    jsonParam1.put("birthday", cdata.birthday);
                    jsonParam1.put("email", cdata.email);
                    jsonParam1.put("gender", cdata.gender);
                    jsonParam1.put("subscribe", cdata.subscribe);
                    jsonParam1.put("city", cdata.city);
                    jsonParam1.put("datetime", cdata.datetime);
                    jsonParam1.put("active", cdata.active);
                    jsonParam1.put("lang", cdata.lang);
                    jsonParam1.put("countrycode", cdata.countrycode);
                    jsonParam1.put("room", cdata.room);
                    jarray.put(jsonParam1);
                }
            }
        jsonParam.put("customers", jarray);
        }
        ArrayList<Comment> comments = Paper.book().read("comments",new ArrayList());
        // The copy is taken before comments.clear() below, so the snapshot keeps every comment
        // even after the store is emptied.
        sending = new ArrayList<>(comments);
        if (!comments.isEmpty()) {
            JSONArray jarray = new JSONArray();
            for (int i = 0; i < comments.size(); i++) {
                Comment cdata = comments.get(i);
                JSONObject jsonParam1 = new JSONObject();
                jsonParam1.put("comment_id", cdata.comment_id);
                jsonParam1.put("waiter_name", cdata.waiter_name);
                jsonParam1.put("customer_phone", cdata.customer_phone);
                jsonParam1.put("flag", cdata.flag);
                jsonParam1.put("waiter_id", cdata.waiter_id);
                jsonParam1.put("customer_id", cdata.customer_id);
                jsonParam1.put("resturant_id", cdata.resturant_id);
                jsonParam1.put("comment", cdata.comment);
                jsonParam1.put("datetimenow", cdata.datetimenow);
                jsonParam1.put("AnswerArray", cdata.AnswerArray);
                jsonParam1.put("QuestionAnswer", cdata.QuestionAnswer);
                jsonParam1.put("sum", cdata.sum);
                jsonParam1.put("count", cdata.count);
                jarray.put(jsonParam1);
            }
            comments.clear();
            jsonParam.put("comments", jarray);
            // sync comments with empty array
            Paper.book().write("comments",comments);
        }


        return jsonParam;
    }

    /**
     * Turns each top-level key into key=value with both parts URL-encoded as UTF-8 and pairs
     * joined by "&". Arrays are sent as their JSON text, e.g. comments with [{"a":1}] becomes
     * comments=%5B%7B%22a%22%3A1%7D%5D. Pair order follows the JSONObject's key iteration.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }


    /**
     * Left empty, so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * doInBackground returns the first line of a 200 response, "false : " plus the status code for
     * any other status, or "Exception: " plus the message; onPostExecute chooses its branch from
     * these strings.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {
        ArrayList<Comment> sent;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... arg0) {

            try {

                URL url = new URL("http://feedback-app.example/app/savedatacopy2.php"); // here is your URL path

                JSONObject postDataParams = SaveData();
                // Taken right after SaveData so onPostExecute can restore the comments; if
                // SaveData throws, sent stays null and nothing is restored.
                sent = sending;



                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts are 15 seconds each; a timeout surfaces as an
                // exception and returns the "Exception: " result.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                // Reading the status code sends the request and waits for the reply headers.
                int responseCode=conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in=new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    // The loop breaks after the first line, so only the first line of the body is
                    // returned and compared in onPostExecute.
                    while((line = in.readLine()) != null) {

                        sb.append(line);
                        break;
                    }

                    in.close();
                    return sb.toString();

                }
                else {
                    return "false : "+responseCode;
                }
            }
            catch(Exception e){
                return "Exception: " + e.getMessage();
            }

        }

        @Override
        public void onPostExecute(String result) {

            // Only a first line exactly equal to "<br />" counts as success; it stores a
            // java.sql.Timestamp string such as "2020-01-31 14:05:09.123" and updates the label.
            // The two prefixed strings mark failure and trigger the restore. Any other reply shows
            // "Review Submitted", and the comments taken off the store are not put back.
            if(result.equals("<br />")){
                String syncedAt = new java.sql.Timestamp(new java.util.Date().getTime()).toString();
                Paper.book().write("LastUpdated", syncedAt);
                btnsync.setText("Last Updated: "+syncedAt);
                Toast.makeText(getApplicationContext(), "Synced Successfully", Toast.LENGTH_LONG).show();
            }else if(result.startsWith("Exception: ") || result.startsWith("false : ")){
                // The comments taken off the store for this sync go back, ahead of any added since.
                if (sent != null) {
                    sent.addAll(Paper.book().read("comments", new ArrayList<Comment>()));
                    Paper.book().write("comments", sent);
                }
                Toast.makeText(getApplicationContext(), "Sync Failed", Toast.LENGTH_LONG).show();
            }else{Toast.makeText(getApplicationContext(), "Review Submitted", Toast.LENGTH_LONG).show();}

        }
    }

        /**
         * Only country code 961 is checked: whitespace is removed and the rest must be exactly 8
         * digits, so "71 123 456" becomes "71123456" and passes, while "7112345" fails. Any other
         * selected code accepts any text.
         */
        public boolean phoneValidation(String cell_number){
            if (ccp.getSelectedCountryCode().equals("961")){
                cell_number = cell_number.replaceAll("\\s","");
                Boolean is_numeric = cell_number.matches("[0-9]+");
                if (is_numeric && cell_number.length() == 8)
                    return true;
                else
                    return false;
            } else {
                return true;
            }
        }

    /**
     * Looks up the entered phone among stored customers off the UI thread while the progress
     * dialog is shown, then opens Welcome or Registration.
     */
    private class DoNext extends AsyncTask<String,String,String> {

        /**
         * Field initializers run when DoNext is constructed on the UI thread, so the number is
         * read there; spaces are removed, e.g. "71 123 456" becomes "71123456", and stored phones
         * must match this exact form.
         */
        String tphonenumber = phonenumber.getText().toString().trim().replace(" ","");
        String greeting = "";
        Boolean isSuccess = false;

        @Override
        public void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            // Linear scan over all customers; when several share the phone, the last match
            // supplies name and cust_id. flag is reset first so a result from an earlier tap does
            // not carry over.
            ArrayList<Customers> mydata = Paper.book().read("customers",new ArrayList());
            if(!mydata.isEmpty()){
                flag = false;

                for (int i=0; i<mydata.size();i++){
                    Customers cdata = mydata.get(i);
                    if(tphonenumber.equals(cdata.phone)){
                        flag=true;
                        name = cdata.fname;
                        cust_id = cdata.id;
                        }
                }
                // Every branch sets isSuccess to true; only the greeting differs, with "IT'S NICE
                // TO HAVE YOU BACK " for a match and "WELCOME" otherwise.
                if (flag == true) {
                    isSuccess = true;

                        greeting = "IT'S NICE TO HAVE YOU BACK ";

                }
                else {
                    isSuccess = true;

                        greeting = "WELCOME";
                    }
            }
            else {
                isSuccess = true;
                    greeting = "WELCOME";

            }

            return greeting;
        }

        /**
         * A returning customer goes to Welcome with their name and customer id; a new number goes
         * to Registration without them. Both receive the phone, the country code, the venue
         * extras, the greeting under "z" and the color.
         */
        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();
            if(isSuccess && greeting != "WELCOME"){
                Intent intent = new Intent(Mobile.this,Welcome.class);
                intent.putExtra("phonenumber",tphonenumber);
                intent.putExtra("name",name);
                intent.putExtra("res_id", res_id);
                intent.putExtra("res_logo", res_logo);
                intent.putExtra("res_bgimage", res_bgimage);
                intent.putExtra("res_name", res_name);
                intent.putExtra("z", greeting);
                intent.putExtra("customerid", cust_id);
                intent.putExtra("color", color);

                intent.putExtra("countrycode", ccp.getSelectedCountryCode());
                startActivity(intent);
            }
            else if(isSuccess && greeting == "WELCOME"){

                Intent intent = new Intent(Mobile.this,Registration.class);
                intent.putExtra("phonenumber",tphonenumber);
                intent.putExtra("countrycode", ccp.getSelectedCountryCode());
                intent.putExtra("res_id", res_id);
                intent.putExtra("res_logo", res_logo);
                intent.putExtra("res_bgimage", res_bgimage);
                intent.putExtra("res_name", res_name);
                intent.putExtra("z", greeting);
                intent.putExtra("color", color);
                startActivity(intent);
            }
        }
    }
}
