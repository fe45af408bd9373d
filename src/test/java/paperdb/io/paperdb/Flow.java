package paperdb.io.paperdb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.rilixtech.CountryCodePicker;

import feedbackserver.FeedbackServer;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Drives the app as its users do: from the launcher, through the screens each one opens. */
final class Flow {

    private Flow() {
    }

    /** Runs the feedback server stand-in for one test, with the app pointed at it. */
    static final class Served extends ExternalResource {
        FeedbackServer server;

        @Override
        protected void before() throws Exception {
            server = new FeedbackServer();
            server.useAsProxy();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    static Index launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Index.class, intent).setup().get();
    }

    /** Runs the main looper until done holds: AsyncTasks work on their own threads. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Waits for the screen that from opens, and starts it with that intent. */
    static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Index typeAndLogIn(String username, String password) {
        Index index = launch();
        ((EditText) index.findViewById(R.id.username)).setText(username);
        ((EditText) index.findViewById(R.id.password)).setText(password);
        index.findViewById(R.id.login).performClick();
        return index;
    }

    static Mobile signIn(String username, String password) {
        return (Mobile) next(typeAndLogIn(username, password));
    }

    /** Picks the calling code on Mobile's picker, types the phone and presses NEXT. */
    static void typePhone(Mobile mobile, String code, String phone) {
        CountryCodePicker ccp = mobile.findViewById(R.id.ccp);
        ccp.setSelection(((ArrayAdapter<String>) ccp.getAdapter()).getPosition("+" + code));
        ((EditText) mobile.findViewById(R.id.phonenumber)).setText(phone);
        mobile.findViewById(R.id.btnnext).performClick();
    }

    /** Signs in, enters a phone with code 961 and starts the screen that opens. */
    static Activity guest(String username, String password, String phone) {
        Mobile mobile = signIn(username, password);
        typePhone(mobile, "961", phone);
        return next(mobile);
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
