/*
 * Finds the launcher activity through the package manager's launch intent and builds it with
 * Robolectric's setup(). It then walks its window's view tree depth first and prints each visible
 * TextView that has an id.
 */
package paperdb.io.paperdb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feedbackserver.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start (README: mvn -B test -Dtest=Start): brings up the feedback server
 * stand-in and points the app at it, starts the manifest's launcher activity as a device would,
 * and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // Set before the activity starts, so any plain-HTTP request during setup reaches the local
        // server.
        server.useAsProxy();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, which would fail the next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are skipped, since getResourceEntryName has no name for NO_ID, but
        // their children are still visited.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " ["
                    + view.getClass().getSimpleName() + "]: " + text.getText() + (text.getHint() == null ? "" : " (hint: " + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
