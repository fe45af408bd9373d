/*
 * Tests of sign-in from Index. An online sign-in with correct credentials opens Mobile with the
 * restaurant's extras and caches the account, its language, guests, cities, waiters, questions,
 * employee types and choices in Paper. Wrong or blank input is refused with a toast, and once
 * offline only the cached account with its exact password is let in.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;


import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    @Test
    public void onlineSignInCachesTheAccountAndOpensMobile() throws Exception {
        // Blanks the second guest's city and subscribe on the server before signing in, to feed
        // the empty-value case checked below.
        served.server.customers().getJSONObject(1).put("city", "").put("subscribe", "");
        Mobile mobile = Flow.signIn("grill", "grill123");
        Intent extras = mobile.getIntent();
        assertEquals("The Grill House", extras.getStringExtra("res_name"));
        assertEquals("grill-logo.png", extras.getStringExtra("res_logo"));
        assertEquals("", extras.getStringExtra("res_bgimage"));
        assertEquals("#3366cc", extras.getStringExtra("color"));
        assertEquals(1, extras.getIntExtra("res_id", 0));
        assertEquals("The Grill House", Flow.text(mobile, R.id.resname));

        // The account is cached as a single Users under "contacts".
        Users contact = Paper.book().read("contacts");
        assertEquals("grill", contact.username);
        assertEquals("restaurant", contact.type);
        assertEquals("en", ((subscribe) Paper.book().read("subscribe")).lang);
        List<Customers> customers = Paper.book().read("customers");
        assertEquals("70123456", customers.get(0).phone);
        // Guests that came from the server are cached with flag "true", whereas SyncTest's locally
        // added guest starts as "false".
        assertEquals("true", customers.get(0).flag);
        assertEquals(1, customers.get(0).city);
        assertEquals(0, customers.get(1).city); // empty city and subscribe are stored as 0
        assertEquals(0, customers.get(1).subscribe);
        assertEquals(3, ((List<?>) Paper.book().read("cities")).size());
        List<Waiters> waiters = Paper.book().read("waiters");
        assertEquals("Lina", waiters.get(1).name);
        assertEquals(1, waiters.get(1).res_id);
        List<Questions> questions = Paper.book().read("questions");
        assertEquals(6, questions.size());
        assertEquals("yes", questions.get(2).required); // an empty flag means required
        assertEquals("Waiter", ((List<Employee>) Paper.book().read("employee")).get(0).typename);
        assertEquals("Social media", ((List<MultipleChoice>) Paper.book().read("multiple")).get(0).an_en_2);

        // Starts Mobile again from the same extras minus color, checking that the screen still
        // fills in without one.
        Intent noColor = new Intent(extras);
        noColor.removeExtra("color");
        assertEquals("The Grill House", Flow.text(Robolectric.buildActivity(Mobile.class, noColor).setup().get(), R.id.resname));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() {
        Flow.typeAndLogIn("grill", "wrong");
        // Only the server round trip needs the wait, since the blank-field refusal below toasts at
        // once.
        Flow.waitForToast();
        assertEquals("Incorrect Username/Password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in caches nothing.
        assertNull(Paper.book().read("contacts"));

        ShadowToast.reset();
        // A password of one space counts as empty, so fields are trimmed before the check.
        Flow.typeAndLogIn("grill", " ");
        assertEquals("Please enter all fields....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSignInUsesTheCachedAccountWithItsExactPassword() {
        Flow.signIn("seaview", "hotel&123"); // sent encoded: a raw & would end the password
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app take the offline path, and the server is stopped so
        // no request could succeed anyway.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        served.server.stop();

        // Offline, the username matches despite different case, while the password must match
        // exactly, as the first refused pair below shows.
        Mobile mobile = Flow.signIn("SeaView", "hotel&123");
        assertEquals("Sea View Hotel", mobile.getIntent().getStringExtra("res_name"));
        assertEquals("seaview-bg.jpg", mobile.getIntent().getStringExtra("res_bgimage"));
        assertEquals(2, mobile.getIntent().getIntExtra("res_id", 0));

        // The second pair fails because that account was never signed in online in this test, so
        // nothing for it is cached.
        for (String[] refused : new String[][] {{"seaview", "HOTEL&123"}, {"grill", "grill123"}}) {
            ShadowToast.reset();
            Index other = Flow.typeAndLogIn(refused[0], refused[1]);
            assertEquals("Account not found offline", ShadowToast.getTextOfLatestToast());
            // A refusal starts no activity.
            assertNull(shadowOf(other).getNextStartedActivity());
        }
    }
}
