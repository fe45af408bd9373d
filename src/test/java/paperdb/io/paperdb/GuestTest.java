/*
 * Follows a guest from the phone screen onward against the feedback server. It checks Mobile's
 * labels and errors, the route to Welcome for a stored phone and to Registration for an unknown
 * one, and the labels in the account's and the guest's language. It also checks the extras that
 * Welcome sends to Profile and to the review screen.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    @Test
    public void phoneEntryOpensWelcomeForAKnownGuestAndRegistrationForANewOne() {
        Mobile mobile = Flow.signIn("grill", "grill123");
        // The grill account gives English labels, while seaview gives Arabic ones in the next
        // test.
        assertEquals("PLEASE, ENTER YOUR MOBILE!", Flow.text(mobile, R.id.txtpleaseenterphonenumber));
        assertEquals("NEXT", Flow.text(mobile, R.id.btnnext));

        Flow.typePhone(mobile, "961", "");
        // An empty phone is reported by a toast rather than as an error on the field.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        Flow.typePhone(mobile, "961", "7012");
        assertEquals("Phone number is NOT valid!", ((EditText) mobile.findViewById(R.id.phonenumber)).getError().toString());
        // getNextStartedActivity also removes the queued intent, so null proves the short number
        // started nothing.
        assertNull(shadowOf(mobile).getNextStartedActivity());

        Flow.typePhone(mobile, "961", "70123456");
        // The field is regrouped as 2-3-3 digits, but the extras below carry the plain eight
        // digits.
        assertEquals("70 123 456", Flow.text(mobile, R.id.phonenumber));
        Welcome welcome = (Welcome) Flow.next(mobile);
        assertEquals("Sami", welcome.getIntent().getStringExtra("name"));
        assertEquals("70123456", welcome.getIntent().getStringExtra("phonenumber"));
        assertEquals("961", welcome.getIntent().getStringExtra("countrycode"));

        // The same Mobile is reused; the earlier intent was already consumed by Flow.next, so the
        // next one belongs to this number. 70999999 is not stored and opens Registration with the
        // phone filled in.
        Flow.typePhone(mobile, "961", "70999999");
        Registration registration = (Registration) Flow.next(mobile);
        assertEquals("70999999", Flow.text(registration, R.id.phonenumber));
    }

    @Test
    public void phoneScreenFollowsTheAccountLanguage() {
        Mobile mobile = Flow.signIn("seaview", "hotel&123");
        assertEquals("يرجى إدخال رقم هاتفك", Flow.text(mobile, R.id.txtpleaseenterphonenumber));
        assertEquals("التالى", Flow.text(mobile, R.id.btnnext));
    }

    @Test
    public void welcomeGreetsByNameAndOpensProfileAndReview() {
        Welcome welcome = (Welcome) Flow.guest("grill", "grill123", "70123456");
        assertEquals("WELCOME SAMI", Flow.text(welcome, R.id.name));
        // The trailing space is part of the English text.
        assertEquals("IT'S NICE TO HAVE YOU BACK ", Flow.text(welcome, R.id.text));
        assertEquals("The Grill House", Flow.text(welcome, R.id.resname));
        assertEquals("COMMENT", Flow.text(welcome, R.id.btncomment));
        // A second Welcome is built from the same intent and given a configuration change, to
        // check that the greeting survives onConfigurationChanged.
        ActivityController<Welcome> resized = Robolectric.buildActivity(Welcome.class, welcome.getIntent()).setup();
        resized.get().onConfigurationChanged(new Configuration(welcome.getResources().getConfiguration()));
        assertEquals("WELCOME SAMI", Flow.text(resized.get(), R.id.name));

        welcome.findViewById(R.id.Link).performClick();
        Intent profile = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("70123456", profile.getStringExtra("phonenumber"));
        assertEquals("961", profile.getStringExtra("countrycode"));

        welcome.findViewById(R.id.btncomment).performClick();
        Intent review = shadowOf(welcome).getNextStartedActivity();
        assertEquals(review.class.getName(), review.getComponent().getClassName());
        // Sami's stored id is 1, and the review screen gets it with his language.
        assertEquals(1, review.getIntExtra("customerid", 0));
        assertEquals("en", review.getStringExtra("CustomerLang"));
    }

    @Test
    public void welcomeSpeaksArabicToAnArabicGuest() {
        Welcome welcome = (Welcome) Flow.guest("grill", "grill123", "71555444");
        // The Arabic greeting still shows the guest's name in upper case.
        assertEquals("أهلاً MAYA", Flow.text(welcome, R.id.name));
        assertEquals("مرحبا بعودتك", Flow.text(welcome, R.id.text));
        assertEquals("تعليق", Flow.text(welcome, R.id.btncomment));
        assertEquals("حدث بياناتك", Flow.text(welcome, R.id.Link));
    }
}
