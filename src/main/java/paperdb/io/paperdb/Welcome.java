/*
 * Shows a customer's welcome screen for one restaurant, built from the extras of the launching
 * intent. The greeting's language is the one stored for the customer's phone number in Paper's
 * "customers" list. The restaurant name is shown, and Picasso loads the logo and optional
 * background from a fixed image host. A color extra can tint the background and button. The link
 * and button pass the same restaurant and customer data on to Profile and review, and both storage
 * helpers scan that same list.
 */
package paperdb.io.paperdb;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class Welcome extends AppCompatActivity {
    TextView name , notetext,Link;
    String tname,ttext;
    ImageView logo;
    /**
     * These start as "" because both click listeners forward them even when no extras arrived, and
     * color is compared with "" after the extras block.
     */
    String res_name="",res_bgimage="",res_logo="",tphonenumber="",color="";
    String countrycode="";
    int res_id;
    Button comment;
    ImageView res_bg1;
    LinearLayout resbglinear;
    Drawable dr;
    TextView resname;
    LinearLayout layout_res_bg;
    String lang= "";
    /**
     * Read from extras but not forwarded; the comment button sends Id_from_phonenumber's result
     * instead.
     */
    int customerid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        this.getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Applied only when the stored language is exactly "ar".
        Typeface arfont2 =Typeface.createFromAsset(getAssets() ,"fonts/DroidKufi-Regular.ttf");
        name = findViewById(R.id.name);
        notetext = findViewById(R.id.text);
        Link = findViewById(R.id.Link);
        resname = findViewById(R.id.resname);


        logo = findViewById(R.id.res_logo);
        res_bg1 = findViewById(R.id.res_bg1);
        layout_res_bg = findViewById(R.id.res_bg);
        resbglinear = findViewById(R.id.resbglinear);
        comment = findViewById(R.id.btncomment);




        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = getIntent().getExtras();

        if(extras!=null){
            tphonenumber =extras.getString("phonenumber");
            res_name =extras.getString("res_name");
            res_logo =extras.getString("res_logo");
            res_id =extras.getInt("res_id");
            res_bgimage =extras.getString("res_bgimage");
            countrycode =extras.getString("countrycode");

            customerid=extras.getInt("customerid");
            tname = extras.getString("name");
            // Must be set before the font and text branches below; a phone number with no stored
            // customer yields "".
            lang = Customer_Language(tphonenumber);
            if(lang.equals("ar"))
            {
                name.setTypeface(arfont2);
                notetext.setTypeface(arfont2);
                Link.setTypeface(arfont2);
                resname.setTypeface(arfont2);

                comment.setTypeface(arfont2, Typeface.BOLD);
            }
            ttext=extras.getString("z");
            notetext.setText(ttext);
            // Only exactly "en" gives English text; "ar", "" and any other value fall to the
            // Arabic branch.
            if(lang.equals("en")) {
                name.setText("WELCOME " +tname.toUpperCase());
                comment.setText("COMMENT");
                Link.setText("Update Your Profile");
            }

            else
            {
                name.setText("أهلاً "+tname.toUpperCase());
                comment.setText("تعليق");
                Link.setText("حدث بياناتك");
                // The "z" extra picks the Arabic greeting: "WELCOME" gives the first-visit text,
                // and any other value gives the returning-visitor text.
                if(ttext.equals("WELCOME")){

                    notetext.setText("مرحبا");
                }
                else {
                    notetext.setText("مرحبا بعودتك");

                }



            }
            resname.setText(res_name);
            color =extras.getString("color");

            // The logo file name from the extras is appended to the fixed upload path.
            String url ="http://images.example/cms/upload/restaurants/"+res_logo;
            Picasso.with(this).load(url).into(logo);

            // No image and no color leave a fully transparent filter. A color with no image tints
            // one shared drawable for three views. An image is loaded full screen with a dark
            // overlay.
            if(res_bgimage.equals(""))
            {
                if(color.equals(""))
                {
                    res_bg1.setColorFilter(Color.argb(0, 0, 0, 0));
                }
                else
                {
                    dr = getResources().getDrawable(R.drawable.fullscreen);
                    // SRC_ATOP paints the color only over the drawable's opaque pixels, so its
                    // shape is kept; parseColor throws IllegalArgumentException for strings it
                    // cannot parse.
                    dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                    res_bg1.setBackground(dr);
                    layout_res_bg.setBackground(dr);
                    resbglinear.setBackground(dr);


                }

            }
            else
            {
                String url2="http://images.example/cms/upload/restaurants/"+res_bgimage;
                Picasso.with(this).load(url2).into(res_bg1);
                res_bg1.setColorFilter(Color.argb(140, 105, 105, 105));
                res_bg1.setColorFilter(Color.argb(140, 0, 0, 0));

                // The screen size in pixels, for example 1080 by 1920, lets Picasso resize and
                // center-crop the image to fill the display.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                Picasso.with(this).load(url2).resize(width,height).centerCrop().into(res_bg1, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Copies the loaded bitmap so the outer layout shows the same background.
                        resbglinear.setBackground(res_bg1.getDrawable());

                    }

                    @Override
                    public void onError() {
                        // On failure it copies whatever res_bg1 currently holds.
                        resbglinear.setBackground(res_bg1.getDrawable());



                    }
                });

            }
        }


        // Runs even without extras; "#000000" is then what the listeners forward, and the button
        // keeps its layout background.
        if(color.equals(""))
        {
            color="#000000";
        }
        else
        {
            // Same tint as the background, applied to the button's own drawable.
            dr = getResources().getDrawable(R.drawable.button);
            dr.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            comment.setBackground(dr);
        }
        Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restaurant and customer extras are forwarded, but not the customer id or
                // language.
                Intent intent=new Intent(Welcome.this,Profile.class);
                intent.putExtra("name",tname);
                intent.putExtra("phonenumber",tphonenumber);
                intent.putExtra("res_name",res_name);
                intent.putExtra("res_logo",res_logo);
                intent.putExtra("res_id",res_id);
                intent.putExtra("res_bgimage",res_bgimage);
                intent.putExtra("color",color);
                intent.putExtra("countrycode",countrycode);

                startActivity(intent);
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is read again from storage at click time rather than reusing lang.
                String CustomerLang=Customer_Language(tphonenumber);
                Intent intent=new Intent(Welcome.this,review.class);
                intent.putExtra("name",tname);
                intent.putExtra("phonenumber",tphonenumber);
                intent.putExtra("res_name",res_name);
                intent.putExtra("res_logo",res_logo);
                intent.putExtra("res_id",res_id);
                intent.putExtra("res_bgimage",res_bgimage);
                // Looked up from storage at click time; 0 when no customer has this phone number.
                intent.putExtra("customerid",Id_from_phonenumber(tphonenumber));
                intent.putExtra("color",color);
                intent.putExtra("CustomerLang",CustomerLang);
                startActivity(intent);

            }
        });
        resbglinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                // Returning false leaves the touch unconsumed, so normal handling still runs.
                return false;
            }
        });
        // Same pass-through listener for the other background layout.
        layout_res_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return false;
            }
        });


    }
    // Language of the last stored customer with this phone number, or "" if none.
    public String Customer_Language(String Phone)
    {
        // Paper returns the supplied empty list when the "customers" key has never been written.
        List<Customers> allObjects = Paper.book().read("customers", new ArrayList<Customers>());
        String lang="";
        if(!allObjects.isEmpty())


        {
            for (int i = 0; i < allObjects.size(); i++) {
                Customers q = allObjects.get(i);
                if (Phone.equals(q.phone)) {
                    lang = q.lang;
                }

            }



        }

        return lang;



    }
    /**
     * Scans the stored customers like Customer_Language; with no break the last match wins, and 0
     * means none matched.
     */
    public int Id_from_phonenumber( String phonenumber)
    {
        List<Customers> allObjects = Paper.book().read("customers", new ArrayList<Customers>());

        int id=0;

        if(!allObjects.isEmpty())


        {
            // Two stored customers with the same phone and ids 3 then 7 give 7.
            for (int i = 0; i < allObjects.size(); i++) {
                Customers q = allObjects.get(i);
                if (phonenumber.equals(q.phone)) {
                    id = q.id;
                }

            }

        }
        return id;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Built again from the intent, so the view fields and texts follow the new configuration.
        recreate();
    }

}
