/*
 * A screen that only inflates the activity_gift layout and has no logic of its own.
 */
package paperdb.io.paperdb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Gift extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
    }
}
