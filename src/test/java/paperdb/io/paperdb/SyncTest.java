/*
 * Tests the sync button on Mobile, which posts locally added guests with flag "false" and the
 * stored comments to the rule's server. On success the comments are emptied, LastUpdated is stored
 * and shown on btnsync, and a later sign-in brings the guest back with its server id. On failure
 * the comments and the label stay as they were.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import io.paperdb.Paper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    @Test
    public void syncSendsUnsyncedCustomersAndCommentsThenEmptiesComments() throws Exception {
        Mobile mobile = Flow.signIn("grill", "grill123");
        // Before any sync LastUpdated is unset, so the label shows null.
        assertEquals("Last Updated: null", Flow.text(mobile, R.id.btnsync));
        List<Customers> customers = Paper.book().read("customers");
        // A new guest with id 0 and flag "false", the kind that sync sends.
        customers.add(new Customers(0, "Nour", "Saleh", "76111222", "9-1-2001", "nour@example.com", "Female", 1, 3, 1, "ar", "false", "2026-12-17 10:00:00.0", "961", ""));
        Paper.book().write("customers", customers);
        ArrayList<Comment> comments = new ArrayList<>();
        comments.add(new Comment(2, new ArrayList<>(Arrays.asList("5.0-101-1-rating")), "Rami", "76111222", "false", 11, 0, 1, "",
                5f, "2026-12-17 10:05:00.0", 5f, 1f, new ArrayList<>(Arrays.asList("103-Kebab-text-1"))));
        Paper.book().write("comments", comments);

        mobile.findViewById(R.id.syncdb).performClick();
        Flow.waitForToast();
        assertEquals("Synced Successfully", ShadowToast.getTextOfLatestToast());
        // The comments key is rewritten as an empty list, not removed.
        assertTrue(((List<?>) Paper.book().read("comments")).isEmpty());
        String lastUpdated = Paper.book().read("LastUpdated");
        assertEquals("Last Updated: " + lastUpdated, Flow.text(mobile, R.id.btnsync));
        assertTrue(lastUpdated.startsWith("20"));

        // The new phone is appended as a third server customer, numbered one past the highest id
        // so far, which gives 3.
        assertEquals(3, served.server.customers().length());
        JSONObject stored = served.server.customers().getJSONObject(2);
        assertEquals("76111222", stored.getString("phone"));
        assertEquals("3", stored.getString("id"));
        assertEquals(1, served.server.comments().length());
        JSONObject comment = served.server.comments().getJSONObject(0);
        assertEquals("Rami", comment.getString("waiter_name"));
        // Only containment is checked, since the answer lists arrive inside a string.
        assertTrue(comment.getString("AnswerArray").contains("5.0-101-1-rating"));
        assertTrue(comment.getString("QuestionAnswer").contains("103-Kebab-text-1"));

        // Signing in again reloads the guests from the server, so the new one returns with its
        // server id and flag "true".
        Flow.signIn("grill", "grill123");
        List<Customers> again = Paper.book().read("customers");
        assertEquals("Nour", again.get(2).fname);
        assertEquals(3, again.get(2).id);
        assertEquals("true", again.get(2).flag);
    }

    @Test
    public void failedSyncKeepsTheCommentsAndSaysSo() {
        Mobile mobile = Flow.signIn("grill", "grill123");
        ArrayList<Comment> comments = new ArrayList<>();
        comments.add(new Comment(2, new ArrayList<>(), "Rami", "70123456", "false", 11, 1, 1, "", 5f, "2026-12-17 10:05:00.0", 5f, 1f, new ArrayList<>()));
        Paper.book().write("comments", comments);
        // Stopping the server makes the post fail while the network still looks available, so the
        // app tries and reports failure.
        served.server.stop();

        mobile.findViewById(R.id.syncdb).performClick();
        Flow.waitForToast();
        assertEquals("Sync Failed", ShadowToast.getTextOfLatestToast());
        // The unsent comment is still stored, and LastUpdated is not written.
        assertEquals("Rami", ((List<Comment>) Paper.book().read("comments")).get(0).waiter_name);
        assertEquals("Last Updated: null", Flow.text(mobile, R.id.btnsync));
    }
}
