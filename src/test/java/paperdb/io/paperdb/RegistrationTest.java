/*
 * Tests new-guest registration on the screen Mobile opens for an unknown phone. It covers English
 * and Arabic guests, a hotel room, a screen started with an empty colour and no title, and a
 * refused form. Stored results are read back from the "customers" Paper book, where the newest
 * record is last.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;


import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    private static void type(Registration screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * A new registration is appended, so the newest record is the last element.
     */
    private static Customers lastStored() {
        List<Customers> customers = Paper.book().read("customers");
        return customers.get(customers.size() - 1);
    }

    @Test
    public void registersAnEnglishGuestAndOpensTheReview() {
        Registration registration = (Registration) Flow.guest("grill", "grill123", "70999999");
        assertEquals("REGISTER", Flow.text(registration, R.id.profileText));
        // The title label reads "Ms", but the saved gender is "Female", so the stored value does
        // not follow the label text.
        assertEquals("Ms", Flow.text(registration, R.id.Female));
        registration.findViewById(R.id.Female).performClick();
        type(registration, R.id.fname, "Rana");
        type(registration, R.id.lname, "Aoun");
        type(registration, R.id.email, "rana@example.com");
        ((CheckBox) registration.findViewById(R.id.checkBox)).setChecked(true);
        ((Spinner) registration.findViewById(R.id.cities)).setSelection(2);
        registration.findViewById(R.id.dateofbirthtext).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based: (2001, 0, 9) is 9 January, shown as "9-1-2001" in
        // day-month-year order with no padding.
        picker.updateDate(2001, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener update the field before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9-1-2001", Flow.text(registration, R.id.dateofbirthtext));

        registration.findViewById(R.id.updatebtn).performClick();
        review review = (review) Flow.next(registration);
        // The default of -1 proves the extra is present; a new guest is sent with customerid 0.
        assertEquals(0, review.getIntent().getIntExtra("customerid", -1));
        assertEquals("en", review.getIntent().getStringExtra("CustomerLang"));
        assertEquals("Rana", review.getIntent().getStringExtra("name"));

        Customers stored = lastStored();
        assertEquals("70999999", stored.phone);
        assertEquals("Female", stored.gender);
        // The city at spinner position 2 is stored as 2, and the ticked box is stored as subscribe
        // 1.
        assertEquals(2, stored.city);
        assertEquals(1, stored.subscribe);
        assertEquals("9-1-2001", stored.birthday);
        assertEquals("rana@example.com", stored.email);
        assertEquals("en", stored.lang);
        assertEquals("false", stored.flag);
        assertEquals("961", stored.countrycode);
    }

    @Test
    public void registersAnArabicHotelGuestWithACabinNumber() {
        // 76000111 is unknown to the seaview account, so Registration opens, and the hotel account
        // also shows the room field.
        Registration registration = (Registration) Flow.guest("seaview", "hotel&123", "76000111");
        registration.findViewById(R.id.btnArabic).performClick();
        assertEquals("تسجيل", Flow.text(registration, R.id.profileText));
        assertEquals("السيدة", Flow.text(registration, R.id.FemaleM));
        registration.findViewById(R.id.FemaleM).performClick();
        type(registration, R.id.fname, "ليلى");
        type(registration, R.id.roomnumber, "305");

        registration.findViewById(R.id.updatebtn).performClick();
        review review = (review) Flow.next(registration);
        assertEquals("ar", review.getIntent().getStringExtra("CustomerLang"));
        Customers stored = lastStored();
        assertEquals("FemaleM", stored.gender);
        assertEquals("305", stored.room);
        // With no city chosen, the city is stored as 0.
        assertEquals(0, stored.city);
        assertEquals("ar", stored.lang);
        assertEquals("false", stored.flag);
    }

    @Test
    public void opensWithNoColourAndSavesAGuestWithNoTitle() {
        // Signing in sets up the account state; the screen is then built directly from a hand-made
        // intent with an empty colour.
        Flow.signIn("grill", "grill123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registration.class)
                .putExtra("phonenumber", "70999999").putExtra("countrycode", "961").putExtra("color", "");
        Registration registration = Robolectric.buildActivity(Registration.class, intent).setup().get();
        type(registration, R.id.fname, "Rana");
        registration.findViewById(R.id.updatebtn).performClick();
        Flow.next(registration);
        assertEquals("", lastStored().gender);
        assertEquals("Rana", lastStored().fname);
    }

    @Test
    public void refusesAShortFirstNameAndAMalformedEmailTogether() {
        Registration registration = (Registration) Flow.guest("grill", "grill123", "70999999");
        registration.findViewById(R.id.Male).performClick();
        // " Al " trims to two letters and "al@example" has no dot after the @, so both messages
        // appear in one toast joined by a newline.
        type(registration, R.id.fname, " Al ");
        type(registration, R.id.email, "al@example");
        registration.findViewById(R.id.updatebtn).performClick();
        assertEquals("Please, Enter Your First Name\nPlease, Enter a valid email address", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(registration).getNextStartedActivity());
        // Nothing started and the book still holds the two records it had before, so a refused
        // form stores nothing.
        assertEquals(2, ((List<?>) Paper.book().read("customers")).size());
    }
}
