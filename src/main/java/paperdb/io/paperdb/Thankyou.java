/*
 * Shows a thank-you message built from the "name" and "customerlang" extras, and on NEXT opens
 * Mobile for the next guest. The text is English only when the language is exactly "en". Any other
 * value, including an empty or missing one, gets Arabic text in a bundled Kufi font. The
 * restaurant extras received here are passed on unchanged to Mobile.
 */
package paperdb.io.paperdb;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Thanks the guest by name in his language, then takes the app back to the phone screen for the
 * next guest.
 */
public class Thankyou extends AppCompatActivity {
    TextView name;
    Button next;
    /**
     * tname and customerlang start as empty strings so that the equals check and toUpperCase below
     * still work when the intent carries no extras.
     */
    String tname="",customerlang="",res_name,res_logo,res_bgimage,color;
    int res_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        getSupportActionBar().hide();
        name = findViewById(R.id.name);
        next = findViewById(R.id.btnnext);
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            tname =extras.getString("name","");
            customerlang =extras.getString("customerlang","");
            res_name =extras.getString("res_name");
            res_logo =extras.getString("res_logo");
            // getInt yields 0 when res_id is absent, and that 0 is forwarded to Mobile as is.
            res_id =extras.getInt("res_id");
            res_bgimage =extras.getString("res_bgimage");
            color =extras.getString("color");
        }
        if(customerlang.equals("en")) {
            name.setText("THANK YOU " +tname.toUpperCase());
            next.setText("NEXT");
        }
        else
        {
            // The Arabic text needs this font, so the asset must exist at this path or
            // createFromAsset fails when the screen opens.
            Typeface arfont =Typeface.createFromAsset(getAssets() ,"fonts/DroidKufi-Regular.ttf");
            name.setTypeface(arfont);
            next.setTypeface(arfont, Typeface.BOLD);
            name.setText("شكراً "+tname);
            next.setText("التالى");
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The res_* and color values are sent back so Mobile can redraw the same
                // restaurant without looking it up again.
                Intent intent=new Intent(Thankyou.this,Mobile.class);
                intent.putExtra("res_name",res_name);
                intent.putExtra("res_logo",res_logo);
                intent.putExtra("res_id",res_id);
                intent.putExtra("res_bgimage",res_bgimage);
                intent.putExtra("color",color);
                // With CLEAR_TOP, if a Mobile is already in the back stack, the screens above it
                // are removed instead of stacking a second copy. finish() then drops this screen
                // too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
