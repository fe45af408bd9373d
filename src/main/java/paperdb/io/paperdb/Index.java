/*
 * A login screen with two paths. When a network is active, LoginTask sends the trimmed credentials
 * to the server and parses the JSON reply. It caches users, subscribe, customers, cities, waiters,
 * questions, employee and multiple-choice data in Paper, then opens Mobile. With no network, the
 * typed credentials are checked against the Users record cached under "contacts". A "remember"
 * checkbox mirrors the fields into SharedPreferences on each edit. onCreate restores those values
 * before attaching the listeners.
 */
package paperdb.io.paperdb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.paperdb.Paper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher and checkbox listener, so edits to either field and checkbox toggles
 * all go through managePrefs.
 */
public class Index extends AppCompatActivity implements TextWatcher,CompoundButton.OnCheckedChangeListener {
    private EditText username, password;
    private Button login;
    CheckBox chk;
    private static final String PREF_NAME="prefs";
    private static final String KEY_REMEMBER="remember";
    private static final String KEY_USERNAME="username";
    private static final String KEY_PASS="password";
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor editor;
    /**
     * Filled by LoginTask.onPostExecute from the last "users" entry. Some are then passed as
     * extras to Mobile.
     */
    String tpassword,tusername,res_name,res_logo,res_bgimage="",temail,tfacebook,tinstagram,tripadviser,zomato,tmycp,ticon;
    String twitter,youtube,linkedin,snapchat;
    /**
     * Set to true only when the login response cannot be parsed as the expected JSON.
     */
    public boolean error=false;
    int res_id;
    String subscribe,lang,countrycode,type,c_room="";
     public static final String PERSON = "person";
     LinearLayout  linearlayout;

    private static final String TAG = Index.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialised before any Paper.book() call in this screen or in LoginTask.
        Paper.init(this);

        setContentView(R.layout.activity_index);

       sharedPreferences =getSharedPreferences(PREF_NAME,MODE_PRIVATE);
          // A single editor kept for the activity's lifetime and reused by every managePrefs call.
          editor=sharedPreferences.edit();


        username =
                findViewById(R.id.username);
        password =
                findViewById(R.id.password);
        chk=findViewById(R.id.checkBox);



        login = findViewById(R.id.login);
        linearlayout=findViewById(R.id.linearlayoutindex);


        // Tapping the background hides the keyboard. Returning false leaves the touch unconsumed
        // so normal handling still runs.
        linearlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
// The checkbox and fields are restored before the listeners are attached below. Restoring them
// therefore does not call managePrefs and rewrite the preferences.
if(sharedPreferences.getBoolean(KEY_REMEMBER,false))
{
    chk.setChecked(true);
}
        else {
    chk.setChecked(false);
}

        // Both fields fall back to an empty string when nothing was remembered.
        username.setText(sharedPreferences.getString(KEY_USERNAME,""));
        password.setText(sharedPreferences.getString(KEY_PASS,""));
        username.addTextChangedListener(this);
      password.addTextChangedListener(this);
        chk.setOnCheckedChangeListener(this);


        // Hide the status bar.

        getSupportActionBar().hide();
        // Runs after the action bar is hidden, giving a full-screen login view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Capture button clicks
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String user = username.getText().toString();
                String pass = password.getText().toString();
                // Input made only of whitespace counts as empty, so "   " is rejected here.
                if (user.trim().equals("") || pass.trim().equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter all fields....", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Online login always goes to the server. Only when no active network exists
                    // does the cached "contacts" record decide the result.
                    if(isNetworkAvailable())
                    {
                            new LoginTask().execute();
                    }
                    else {
                        // Needs both the key and a non-null stored value, so a "contacts" entry
                        // written as null gives the offline-not-found message.
                        if (Paper.book().contains("contacts") && Paper.book().read("contacts") != null) {
                            Users record = Paper.book().read("contacts", null);
                            if (record == null) {
                                Toast.makeText(getBaseContext(), "Account not found offline", Toast.LENGTH_LONG).show();
                            } else if (record != null && record.username.equalsIgnoreCase(user) && record.password.equals(pass)) {
                                // Uses the same extra keys as the online path, so Mobile receives
                                // identical data either way.
                                Intent intent = new Intent(Index.this, Mobile.class);
                                intent.putExtra("res_name", record.name);
                                intent.putExtra("res_logo", record.res_logo);
                                intent.putExtra("res_id", record.res_id);
                                intent.putExtra("res_bgimage", record.res_bg);
                                intent.putExtra("color", record.mycp);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getBaseContext(), "Account not found offline", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Account not found offline", Toast.LENGTH_LONG).show();
                        }
                    }



                }
            }
        });
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Each keystroke in either field rewrites the saved credentials while the checkbox is
          // ticked.
          managePrefs();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        managePrefs();


    }
    private void managePrefs()
    {
        // When ticked, the trimmed field values and the remember flag are saved. When unticked,
        // both saved values are removed, so nothing is restored on the next launch.
        if(chk.isChecked())
        {

            editor.putString(KEY_USERNAME,username.getText().toString().trim());
            editor.putString(KEY_PASS,password.getText().toString().trim());
            editor.putBoolean(KEY_REMEMBER,true);
            // apply() writes asynchronously, which keeps the per-keystroke saves off the UI
            // thread.
            editor.apply();
        }
        else
        {
            editor.putBoolean(KEY_REMEMBER,false);
            editor.remove(KEY_PASS);
            editor.remove(KEY_USERNAME);
            editor.apply();

        }

           }




    /**
     * Takes no real parameters and reads the credentials straight from the EditTexts. The response
     * text is kept in result, and onPostExecute reads that field instead of its own argument.
     */
    class LoginTask extends AsyncTask<String, String, Void> {
        private ProgressDialog progressDialog = new ProgressDialog(Index.this, R.style.MyAlertDialogStyle);
        InputStream inputStream = null;
        /**
         * Stays empty if the request fails or reading fails, which onPostExecute reports as wrong
         * credentials.
         */
        String result = "";

        protected void onPreExecute() {

            progressDialog.setMessage("");
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Cancelling the dialog cancels the task. Under AsyncTask rules a cancelled task does
            // not reach onPostExecute, so no login happens.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    LoginTask.this.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(String... params) {

            // The credentials are added to this base as query parameters below.
            String url_select = "http://feedback-app.example/app/jsondatacopy2.php?username=";

            // Set up your host's URL
            HttpURLConnection urlConnection = null;

            try {
                // Each value is trimmed and then URL-encoded, so a username "a b&c" is sent as
                // "a+b%26c" and cannot break the query string.
                url_select += URLEncoder.encode(username.getText().toString().trim(), "utf-8") + "&password=" + URLEncoder.encode(password.getText().toString().trim(), "utf-8");
                URL url = new URL(url_select);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");//set to post
                urlConnection.setDoInput(true);// Allow Inputs
                urlConnection.setDoOutput(true);// Allow Output


                // Reading the response code sends the request.
                int statusCode = urlConnection.getResponseCode();

                // Only a 200 reply opens a stream. Otherwise inputStream stays null, the read
                // below throws into its empty catch, and result stays "".
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Reads the whole body as UTF-8 text into result.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Adds a newline after every line, so result ends with a trailing newline
                    // before JSON parsing.
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            // Runs whether or not either try block failed.
            if (urlConnection != null) urlConnection.disconnect();
            return null;
        }

        @Override
        protected void onPostExecute(Void result2) {

            try {
                // The server replies with the literal text "empty" for no match. That reply and an
                // empty body both give the incorrect-credentials message.
                if (result.equals("") || result.equals("empty")) {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Incorrect Username/Password",Toast.LENGTH_LONG).show();

                } else {

                     // A body without any of the expected arrays throws JSONException. That lands
                     // in the catch below with the same message.
                     JSONObject jsonObject = new JSONObject(result);
                     JSONArray jsonArray = jsonObject.getJSONArray("users");
              // An empty users array is treated as a failed login.
              if(jsonArray.length()>0) {
           
                  Users t=null;

                    // Each pass overwrites the shared fields and t, so only the last users entry
                    // is cached and used for the extras.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        res_id = Integer.parseInt(json_data.getString("id"));
                        res_name = json_data.getString("name");
                        temail = json_data.getString("email");
                        tfacebook = json_data.getString("facebook");
                        twitter=json_data.getString("twitter");
                        youtube=json_data.getString("youtube");
                        linkedin=json_data.getString("linkedin");

                        tinstagram = json_data.getString("instagram");
                        tripadviser = json_data.getString("tripadviser");
                        zomato = json_data.getString("zomato");
                        snapchat = json_data.getString("snapchat");
                        res_bgimage = json_data.getString("bgimage");
                        ticon = json_data.getString("icon");
                        tmycp = json_data.getString("mycp");
                        res_logo = json_data.getString("image");
                        type = json_data.getString("type");
                        // The trimmed credentials are stored in the record so the offline path can
                        // check them later.
                        tusername=username.getText().toString().trim();
                        tpassword=password.getText().toString().trim();
                        // subscribe and lang hold whatever values they had before this response's
                        // "subscribe" array is read below.
                        t=new Users(tusername,tpassword,res_logo,res_bgimage,res_id,res_name,temail,tmycp,ticon,tfacebook,tinstagram,tripadviser,zomato,youtube,linkedin,snapchat,twitter,subscribe,lang,type);
                    }
                      // This record is what the offline branch of the login click handler checks.
                      Paper.book().write("contacts",t);

                  // Each entry overwrites the same "subscribe" key, so only the last one remains
                  // cached.
                  JSONArray jsonArray2 = jsonObject.getJSONArray("subscribe");
                  for (int i = 0; i < jsonArray2.length(); i++) {
                      JSONObject jsonobject = jsonArray2.getJSONObject(i);
                      subscribe = jsonobject.getString("subscribe");
                      lang = jsonobject.getString("lang");
                      subscribe sub=new subscribe(subscribe,lang);
                      Paper.book().write("subscribe",sub);
                  }
                  // You are caching array list
                  JSONArray jsonArray1 = jsonObject.getJSONArray("customers");
                  List<Customers> customersList = new ArrayList<>();

                  for (int i = 0; i < jsonArray1.length(); i++) {
                      JSONObject json_data = jsonArray1.getJSONObject(i);
                      String fname = json_data.getString("fname");
                      String lname= json_data.getString("lname");
                      String email = json_data.getString("email");
                      String customerid=json_data.getString("id");
                      String phone=json_data.getString("phone");
                      String birthday=json_data.getString("birthday");
                      String gender=json_data.getString("gender");
                      String city=json_data.getString("city");
                      String subscribe=json_data.getString("subscribe");
                      String lang=json_data.getString("lang");
                      String activenow=json_data.getString("active");
                      countrycode=json_data.getString("countrycode");
                      c_room =json_data.getString("room");
                      // An empty city or subscribe becomes "0" so Integer.parseInt succeeds. The
                      // active value gets no such default.
                      if(city.equals("")) city="0";
                      if(subscribe.equals("")) subscribe="0";

                      // Each customer is stored with flag "true" and an empty datetime.
                      customersList.add(new Customers(Integer.parseInt(customerid),fname,lname,phone,birthday,email,gender,Integer.parseInt(subscribe),Integer.parseInt(city),Integer.parseInt(activenow),lang,"true","",countrycode,c_room));
                  }
                  // Each cache key is replaced with the new list as a whole, so entries from an
                  // earlier login are dropped.
                  Paper.book().write("customers",customersList);
                List<Cities> citiesList = new ArrayList<>();
                JSONArray jsonArray2cities = jsonObject.getJSONArray("cities");
                for (int i = 0; i < jsonArray2cities.length(); i++) {
                    JSONObject json_data = jsonArray2cities.getJSONObject(i);
                    String cityid = json_data.getString("id");
                    String name = json_data.getString("name");
                    citiesList.add(new Cities(Integer.parseInt(cityid),name));
                }
                Paper.book().write("cities",citiesList);

                List<Waiters> waitersList = new ArrayList<>();
                JSONArray jsonArraywaiters = jsonObject.getJSONArray("waiters");
                for (int i = 0; i < jsonArraywaiters.length(); i++) {
                    JSONObject json_data = jsonArraywaiters.getJSONObject(i);
                    String waiter_id = json_data.getString("id");
                    String name = json_data.getString("name");
                    // Each waiter is tagged with the res_id of the last users entry and the
                    // constant 1.
                    waitersList.add(new Waiters(Integer.parseInt(waiter_id),name,res_id,1));

                }
                Paper.book().write("waiters", waitersList);

                List<Questions> questionsList = new ArrayList<>();
                JSONArray jsonArray4 = jsonObject.getJSONArray("questions");
                for (int i = 0; i < jsonArray4.length(); i++) {
                    JSONObject json_data = jsonArray4.getJSONObject(i);
                    String question_id = json_data.getString("id");
                     String question = json_data.getString("question");
                    String aquestion = json_data.getString("aquestion");
                    String categoryid = json_data.getString("categoryid");
                    String questionType = json_data.getString("type");
                    String required = json_data.getString("required");

                    // A question with an empty required value defaults to "yes".
                    if(required.equals(""))
                    {
                        required="yes";
                    }
                    questionsList.add(new Questions(Integer.parseInt(question_id), question, aquestion, questionType,Integer.parseInt(categoryid),res_id,required));

                }
                Paper.book().write("questions", questionsList);

                List<Employee> emlist = new ArrayList<>();
                JSONArray emarray = jsonObject.getJSONArray("employee");
                for (int i = 0; i < emarray.length(); i++) {
                    JSONObject json_data = emarray.getJSONObject(i);
                    String typeid = json_data.getString("typeid");
                    String typename = json_data.getString("typename");
                    String restid = json_data.getString("restid");
                    // All three values must be numeric strings except typename.
                    emlist.add(new Employee(Integer.parseInt(typeid), typename, Integer.parseInt(restid)));
                }
                Paper.book().write("employee", emlist);

                // Each entry carries a question id, five an_en_* options and five an_ar_* options,
                // passed in that order.
                List<MultipleChoice> ml = new ArrayList<>();
                JSONArray jsonArraym = jsonObject.getJSONArray("multiple");
                for (int i = 0; i < jsonArraym.length(); i++) {
                    JSONObject json_data = jsonArraym.getJSONObject(i);
                    String que= json_data.getString("question_id");
                    String option11 = json_data.getString("an_en_1");
                    String option12 = json_data.getString("an_en_2");

                    String option13=json_data.getString("an_en_3");
                    String option14=json_data.getString("an_en_4");
                    String option15=json_data.getString("an_en_5");


                    String option21 = json_data.getString("an_ar_1");
                    String option22 = json_data.getString("an_ar_2");
                    String option23 = json_data.getString("an_ar_3");
                    String option24=json_data.getString("an_ar_4");
                    String option25=json_data.getString("an_ar_5");

                    ml.add(new MultipleChoice(Integer.parseInt(que),option11,option12,option13,option14,option15,option21,option22,option23,option24,option25));
                }
                Paper.book().write("multiple", ml);

                // Dismissed only after every cache write has succeeded. An exception earlier jumps
                // to the catch, which dismisses it there.
                progressDialog.dismiss();

                // The extras come from the last users entry, matching the record written under
                // "contacts".
                Intent intent = new Intent(Index.this, Mobile.class);
                intent.putExtra("res_name", res_name);
                intent.putExtra("res_logo",res_logo);
                intent.putExtra("res_id",res_id);
                intent.putExtra("res_bgimage",res_bgimage);
                intent.putExtra("color",tmycp);
                startActivity(intent);




            } else {
                  progressDialog.dismiss();
                  Toast.makeText(getBaseContext(), "Incorrect Username/Password",Toast.LENGTH_LONG).show();
              }
                }
            }catch (JSONException e)

            {
                // Any missing key or malformed JSON in the response ends up here, and the user
                // sees the same incorrect-credentials message.
                error=true;
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "Incorrect Username/Password",Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Asks for confirmation before finishing. "No" just closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.wereviewicon)
                .setTitle("WeReview")
                .setMessage("Are You Sure You Want To Exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No",null).show();
    }



    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard showing if the user opened it explicitly.
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the activity on each configuration change. onCreate then refills the fields
        // from preferences, and typed text that was not remembered is lost.
        recreate();

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever the system reports an active network.
        return activeNetworkInfo != null;
    }


}
