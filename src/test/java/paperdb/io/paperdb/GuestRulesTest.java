/*
 * Checks the guest-facing input rules against the feedback server the rule starts. It covers
 * Mobile's phone check per calling code, the validation messages on Registration and Profile in
 * each language, the exact-name city lookup, and the city stored for a profile outside code 961.
 * Each test signs in with the grill account first.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;


import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuestRulesTest {

    /**
     * Starts a fresh feedback server for each test and points the app at it, then stops it
     * afterwards. Sign-in and guest lookup depend on it.
     */
    @Rule
    public final Flow.Served served = new Flow.Served();

    @Test
    public void lebaneseNumbersNeedEightDigitsOtherCodesPass() {
        Mobile mobile = Flow.signIn("grill", "grill123");
        // Only the picker selection matters here: phoneValidation judges the number against the
        // code chosen on the picker, so the code is set before any call.
        Flow.typePhone(mobile, "961", "");
        // Under 961, "70 123 456" passes, so the spaces are not counted and eight digits remain.
        // Seven digits, nine digits or a letter make it fail.
        assertTrue(mobile.phoneValidation("70 123 456"));
        assertFalse(mobile.phoneValidation("7012345"));
        assertFalse(mobile.phoneValidation("701234567"));
        assertFalse(mobile.phoneValidation("7012345a"));
        Flow.typePhone(mobile, "33", "");
        // Under code 33, a four-digit number passes, so the eight-digit rule applies only to 961.
        assertTrue(mobile.phoneValidation("7012"));
    }

    @Test
    public void validationMessagesFollowTheChosenLanguage() {
        Registration registration = (Registration) Flow.guest("grill", "grill123", "70999999");
        // Arabic is chosen before validating, so MessageToAlert must hold the Arabic wording.
        registration.findViewById(R.id.btnArabic).performClick();
        ((EditText) registration.findViewById(R.id.fname)).setText("Rana");
        ((EditText) registration.findViewById(R.id.email)).setText("rana.example.com");
        assertFalse(registration.Validation());
        assertEquals("يرجى ادخال بريد الكتروني صحيح", registration.MessageToAlert);
        ((EditText) registration.findViewById(R.id.email)).setText("");
        // Clearing the email makes validation pass, so an empty email is accepted and only a
        // malformed one is refused. "Rana" satisfies the first-name rule.
        assertTrue(registration.Validation());

        Activity welcome = Flow.guest("grill", "grill123", "71555444");
        welcome.findViewById(R.id.Link).performClick();
        Profile profile = (Profile) Flow.next(welcome);
        ((EditText) profile.findViewById(R.id.fname)).setText("Ma");
        ((EditText) profile.findViewById(R.id.email)).setText("maya@");
        assertFalse(profile.Validation());
        // The Profile for 71555444 opens in Arabic. "Ma" fails the first-name rule, and both
        // messages are joined with a newline, first name first.
        assertEquals("يرجى ادخال الاسم الاول\nيرجى ادخال بريد الكتروني صحيح", profile.MessageToAlert);
        profile.findViewById(R.id.btnEnglish).performClick();
        ((EditText) profile.findViewById(R.id.email)).setText("maya@example.com");
        assertFalse(profile.Validation());
        // After switching to English and fixing the email, only the first-name message is left,
        // now in English.
        assertEquals("Please, Enter Your First Name", profile.MessageToAlert);
    }

    @Test
    public void citiesAreLookedUpByExactName() {
        Registration registration = (Registration) Flow.guest("grill", "grill123", "70999999");
        // The lookup is an exact, case-sensitive match: "Sidon" gives 3, while the placeholder and
        // the lowercase "sidon" both give 0.
        assertEquals(3, registration.getCityIDfromname("Sidon"));
        assertEquals(0, registration.getCityIDfromname("Select City"));
        assertEquals(0, registration.getCityIDfromname("sidon"));
    }

    @Test
    public void profileOutsideLebanonStoresNoCity() {
        Mobile mobile = Flow.signIn("grill", "grill123");
        // The phone is entered under code 33, so the saved profile should carry that code and no
        // city.
        Flow.typePhone(mobile, "33", "70123456");
        Activity welcome = Flow.next(mobile);
        welcome.findViewById(R.id.Link).performClick();
        Profile profile = (Profile) Flow.next(welcome);
        profile.findViewById(R.id.updatebtn).performClick();
        // Waiting for the next screen ensures the update has been written before the book is read.
        Flow.next(profile);
        List<Customers> customers = Paper.book().read("customers");
        // The newest record sits at the end of the stored "customers" list.
        Customers updated = customers.get(customers.size() - 1);
        assertEquals("70123456", updated.phone);
        assertEquals(0, updated.city);
        assertEquals("33", updated.countrycode);
    }
}
