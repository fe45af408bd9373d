/*
 * Tests the Profile screen reached from Welcome's link, using guests held by the feedback server.
 * It checks that stored fields are shown, that an update replaces the guest's record under the
 * same id, and that a guest with no stored record gets defaults. It also checks that a hotel
 * account shows and saves the room and Arabic labels. Records are read back from the "customers"
 * Paper book.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;


import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    /**
     * Signs in, enters the phone under 961, waits for Welcome, taps its link and starts the
     * Profile screen that opens. The phone must belong to a stored guest for Welcome to appear.
     */
    private static Profile profile(String username, String password, String phone) {
        Activity welcome = Flow.guest(username, password, phone);
        welcome.findViewById(R.id.Link).performClick();
        return (Profile) Flow.next(welcome);
    }

    /**
     * Collects every stored record with exactly this phone, so a count of one shows the update
     * replaced the record instead of appending another.
     */
    private static List<Customers> withPhone(String phone) {
        List<Customers> found = new ArrayList<>();
        List<Customers> all = Paper.book().read("customers");
        for (Customers c : all) {
            if (c.phone.equals(phone)) {
                found.add(c);
            }
        }
        return found;
    }

    @Test
    public void showsTheStoredGuestAndReplacesHisRecordKeepingTheId() {
        Profile profile = profile("grill", "grill123", "70123456");
        assertEquals("Sami", Flow.text(profile, R.id.fname));
        assertEquals("Haddad", Flow.text(profile, R.id.lname));
        assertEquals("sami.haddad@example.com", Flow.text(profile, R.id.email));
        // Birthdays are kept as day-month-year without zero padding.
        assertEquals("15-7-1990", Flow.text(profile, R.id.dateofbirthtext));
        // The phone is shown as the code, a space, then the digits.
        assertEquals("961 70123456", Flow.text(profile, R.id.phonenumber));
        assertEquals("UPDATE", Flow.text(profile, R.id.profileText));
        assertTrue(((RadioButton) profile.findViewById(R.id.Male)).isChecked());
        assertTrue(((CheckBox) profile.findViewById(R.id.checkBox)).isChecked());
        Spinner cities = profile.findViewById(R.id.cities);
        assertEquals("Beirut", cities.getSelectedItem());

        ((EditText) profile.findViewById(R.id.fname)).setText("Samir ");
        ((CheckBox) profile.findViewById(R.id.checkBox)).setChecked(false);
        // Spinner position 3 is saved as city 3 below.
        cities.setSelection(3);
        profile.findViewById(R.id.updatebtn).performClick();
        review review = (review) Flow.next(profile);
        assertEquals("Your profile has been successfully updated", ShadowToast.getTextOfLatestToast());
        // The review screen receives the kept id 1, not a new one.
        assertEquals(1, review.getIntent().getIntExtra("customerid", 0));
        assertEquals("en", review.getIntent().getStringExtra("CustomerLang"));

        List<Customers> records = withPhone("70123456");
        assertEquals(1, records.size());
        Customers c = records.get(0);
        assertEquals(1, c.id);
        // "Samir " is stored as "Samir", so the first name is trimmed on save.
        assertEquals("Samir", c.fname);
        assertEquals("Male", c.gender);
        assertEquals(3, c.city);
        // Unticking the box stores subscribe as 0.
        assertEquals(0, c.subscribe);
        assertEquals("false", c.flag);
    }

    @Test
    public void guestWithNoStoredRecordColourTitleOrLanguageIsSaved() {
        Flow.signIn("grill", "grill123");
        // Writing an empty list after sign-in replaces whatever the book held, so Profile finds no
        // record for this phone.
        Paper.book().write("customers", new ArrayList<Customers>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile.class)
                .putExtra("phonenumber", "70999999").putExtra("countrycode", "961").putExtra("color", "");
        Profile profile = Robolectric.buildActivity(Profile.class, intent).setup().get();
        ((EditText) profile.findViewById(R.id.fname)).setText("Al");
        // "Al" is too short, so the update is refused with the first-name toast.
        profile.findViewById(R.id.updatebtn).performClick();
        assertEquals("Please, Enter Your First Name", ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.fname)).setText("Rana");
        profile.findViewById(R.id.updatebtn).performClick();
        Flow.next(profile);
        Customers c = withPhone("70999999").get(0);
        // With no title picked and no city, gender is saved as "" and city as 0, and the language
        // defaults to "en".
        assertEquals("", c.gender);
        assertEquals(0, c.city);
        assertEquals("en", c.lang);

        // The language buttons still relabel the screen after a save.
        profile.findViewById(R.id.btnArabic).performClick();
        assertEquals("تحديث", Flow.text(profile, R.id.profileText));
    }

    @Test
    public void hotelGuestGetsHisCabinAndArabicBack() {
        // The seaview account shows the room field, and its stored guest 71555444 opens the screen
        // in Arabic.
        Profile profile = profile("seaview", "hotel&123", "71555444");
        assertEquals("12", Flow.text(profile, R.id.roomnumber));
        assertEquals("تحديث", Flow.text(profile, R.id.profileText));
        assertTrue(((RadioButton) profile.findViewById(R.id.FemaleM)).isChecked());
        assertFalse(((CheckBox) profile.findViewById(R.id.checkBox)).isChecked());

        ((EditText) profile.findViewById(R.id.roomnumber)).setText("14");
        // Changing only the room from 12 to 14 must save it under the existing id 2.
        profile.findViewById(R.id.updatebtn).performClick();
        review review = (review) Flow.next(profile);
        assertEquals("ar", review.getIntent().getStringExtra("CustomerLang"));
        Customers c = withPhone("71555444").get(0);
        assertEquals(2, c.id);
        assertEquals("14", c.room);
        assertEquals("FemaleM", c.gender);
    }
}
