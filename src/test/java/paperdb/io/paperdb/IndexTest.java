/*
 * Tests the login screen without the feedback server. It checks that remembered credentials in the
 * "prefs" preferences refill the form at launch, that ticking and unticking "remember me" saves
 * and removes them, and that back asks for confirmation before the screen finishes.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE, and the tests show that Index reads and writes this file.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    @Test
    public void startFillsRememberedCredentialsAndBackAsksBeforeExit() {
        // commit() writes synchronously, so the values exist before Index reads them at launch.
        prefs().edit().putBoolean("remember", true).putString("username", "grill").putString("password", "secret").commit();
        Index index = Flow.launch();
        assertEquals("grill", ((EditText) index.findViewById(R.id.username)).getText().toString());
        assertEquals("secret", ((EditText) index.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) index.findViewById(R.id.checkBox)).isChecked());

        // Back does not finish at once; it raises a dialog whose positive button does.
        index.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are You Sure You Want To Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.isFinishing());
    }

    @Test
    public void rememberMeKeepsTypedCredentialsAndUntickingRemovesThem() {
        Index index = Flow.launch();
        ((EditText) index.findViewById(R.id.username)).setText("grill");
        ((CheckBox) index.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) index.findViewById(R.id.password)).setText("secret");
        // The password was typed after the box was ticked and is still saved, so saving follows
        // text changes and not only the moment of ticking.
        assertEquals("grill", prefs().getString("username", null));
        assertEquals("secret", prefs().getString("password", null));

        Index next = Flow.launch();
        assertEquals("secret", ((EditText) next.findViewById(R.id.password)).getText().toString());
        ((CheckBox) next.findViewById(R.id.checkBox)).setChecked(false);
        // Unticking deletes both keys and writes remember as false. The default of true in the
        // last check makes a missing key fail too.
        assertFalse(prefs().contains("username"));
        assertFalse(prefs().contains("password"));
        assertFalse(prefs().getBoolean("remember", true));
    }
}
