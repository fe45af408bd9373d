/*
 * Robolectric tests of the review screen that a guest opens from the welcome screen with
 * btncomment. They check the label and input views built from the cached questions and the toasts
 * that block an incomplete submit. They also check the Comment that a complete submit writes to
 * Paper under "comments", and the thank-you screen that leads back to Mobile.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;


import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Rule
    public final Flow.Served served = new Flow.Served();

    /**
     * Signs a guest in through Flow, presses btncomment and casts the next started activity to
     * review, so any other activity there fails the cast.
     */
    static review review(String username, String password, String phone) {
        Activity welcome = Flow.guest(username, password, phone);
        welcome.findViewById(R.id.btncomment).performClick();
        return (review) Flow.next(welcome);
    }

    /**
     * Paper's read without a default gives null for a key never written, so before the first
     * successful submit this returns null rather than an empty list.
     */
    private static List<Comment> comments() {
        return Paper.book().read("comments");
    }

    @Test
    public void reviewBuildsTheQuestionsAndStoresOneComment() {
        review review = review("grill", "grill123", "70123456");
        LinearLayout questions = review.findViewById(R.id.questions);
        // Question labels take their position as id, so 0 is the first question's label and 1 the
        // second's.
        assertEquals("HOW WAS THE FOOD?", Flow.text(review, 0));
        assertEquals("HOW WAS THE SERVICE? (optional)", Flow.text(review, 1));
        assertEquals(3, ((EditText) review.findViewById(104)).getMinLines());
        assertEquals("YES", ((RadioButton) review.findViewById(211)).getText().toString());
        assertEquals("Social\nmedia", ((RadioButton) review.findViewById(318)).getText().toString());
        // Views alternate label and input, one pair per question, so twelve children stand for six
        // questions.
        assertEquals(12, questions.getChildCount());
        assertEquals("SELECT YOUR WAITER", Flow.text(review, R.id.selectwaiter));
        Spinner waiters = review.findViewById(R.id.spinner1);
        // Position 0 is not a waiter: with it selected the submit below is refused, while position
        // 1 holds the first name.
        assertEquals(3, waiters.getCount());
        assertEquals("Rami", waiters.getItemAtPosition(1));

        review.findViewById(R.id.submitrate).performClick();
        assertEquals("Please SELECT YOUR Waiter", ShadowToast.getTextOfLatestToast());
        // Once a waiter is picked, the next refusal comes from the unanswered required questions,
        // and neither refusal stores a comment.
        waiters.setSelection(1);
        review.findViewById(R.id.submitrate).performClick();
        assertEquals("Please Answer Missing Questions", ShadowToast.getTextOfLatestToast());
        assertNull(comments());

        ((RatingBar) review.findViewById(101)).setRating(4);
        ((EditText) review.findViewById(103)).setText("Mixed grill");
        ((RadioButton) review.findViewById(211)).setChecked(true);
        ((RadioButton) review.findViewById(318)).setChecked(true);
        review.findViewById(R.id.submitrate).performClick();
        Thankyou thankyou = (Thankyou) Flow.next(review);
        // Compared in lower case because the thank-you screen shows the same name upper-cased.
        assertEquals("sami", thankyou.getIntent().getStringExtra("name").toLowerCase());
        assertEquals("en", thankyou.getIntent().getStringExtra("customerlang"));

        assertEquals(1, comments().size());
        Comment comment = comments().get(0);
        assertEquals(2, comment.comment_id);
        // Rating and yes/no answers are stored as value, question id, a per-question number and
        // type, and a checked YES counts as 5.0.
        assertEquals(Arrays.asList("4.0-101-1-rating", "5.0-105-3-boolean"), comment.AnswerArray);
        // Text and choice answers are stored as question id, answer, type and number. The
        // untouched EditText 104 adds no entry, and the choice is stored as "Social media"
        // although its button shows a line break.
        assertEquals(Arrays.asList("103-Mixed grill-text-1", "106-Social media-multiple-3"), comment.QuestionAnswer);
        assertEquals("Rami", comment.waiter_name);
        assertEquals(11, comment.waiter_id);
        assertEquals(1, comment.customer_id);
        assertEquals("70123456", comment.customer_phone);
        assertEquals(1, comment.resturant_id);
        // The sum takes only rating bars, so the yes/no 5.0 is left out. The set bar gives 4 and
        // the unrated one 0, and with a count of 2 the average is 4 / 2 = 2.
        assertEquals(4f, comment.sum, 0);
        assertEquals(2f, comment.count, 0);
        assertEquals(2f, comment.avgrating, 0); // the optional unrated bar counts
        // The timestamp comes from the clock, so only its century prefix is checked.
        assertTrue(comment.datetimenow.startsWith("20"));
    }

    @Test
    public void answersAreReadFromTheirOwnGroupWhateverTheIdsShare() {
        Activity welcome = Flow.guest("grill", "grill123", "70123456");
        // Labels take ids 0 to 4; choice and yes/no ids come from the small question ids and meet them.
        Paper.book().write("questions", new ArrayList<>(Arrays.asList(
                new Questions(10, "Food", "", "rating", 1, 1, "yes"),
                new Questions(11, "Dish", "", "text", 1, 1, "no"),
                new Questions(2, "Heard of us", "", "multiple", 2, 1, "yes"),
                new Questions(3, "Came with", "", "multiple", 2, 1, "yes"),
                new Questions(1, "Again", "", "boolean", 3, 1, "yes"))));
        // Choice rows are matched to questions by their first value, 2 and 3 here.
        Paper.book().write("multiple", new ArrayList<>(Arrays.asList(
                new MultipleChoice(2, "Friends", "Web", "Radio", "", "", "", "", "", "", ""),
                new MultipleChoice(3, "Family", "Work", "", "", "", "", "", "", "", ""))));
        welcome.findViewById(R.id.btncomment).performClick();
        review review = (review) Flow.next(welcome);
        // Because ids collide, the inputs are reached by position: odd children are inputs, each
        // choice group sits inside a LinearLayout, and the yes/no group is a direct child.
        LinearLayout questions = review.findViewById(R.id.questions);
        ((RatingBar) questions.getChildAt(1)).setRating(4);
        ((RadioButton) ((RadioGroup) ((LinearLayout) questions.getChildAt(5)).getChildAt(0)).getChildAt(2)).setChecked(true);
        ((RadioButton) ((RadioGroup) ((LinearLayout) questions.getChildAt(7)).getChildAt(0)).getChildAt(0)).setChecked(true);
        ((RadioButton) ((RadioGroup) questions.getChildAt(9)).getChildAt(1)).setChecked(true);

        // Validation and AddRating are called directly, without the submit click. Validation
        // passes though no waiter is picked, so the waiter check seen in the first test is made
        // outside it.
        assertTrue(review.Validation());
        review.AddRating();
        Comment comment = comments().get(0);
        // Each value carries its own question id, 10 and 1, even where view ids clash.
        assertEquals(Arrays.asList("4.0-10-1-rating", "5.0-1-3-boolean"), comment.AnswerArray);
        // Question 2's third choice gives Radio and question 3's first gives Family, while the
        // unanswered text question 11 adds nothing.
        assertEquals(Arrays.asList("2-Radio-multiple-2", "3-Family-multiple-2"), comment.QuestionAnswer);
    }

    @Test
    public void arabicReviewHidesTheNoWaiterPicker() {
        // This account's language is Arabic: labels, button text and toast come in Arabic, and the
        // waiter spinner is hidden.
        review review = review("seaview", "hotel&123", "71555444");
        assertEquals("كيف كانت إقامتك؟", Flow.text(review, 0));
        assertEquals("هل كانت غرفتك نظيفة؟ (اختياري)", Flow.text(review, 1));
        assertEquals("متابعة", Flow.text(review, R.id.submitrate));
        assertEquals(View.INVISIBLE, review.findViewById(R.id.spinner1).getVisibility());

        // With the spinner hidden there is no waiter refusal, so the first toast is the
        // missing-answers one.
        review.findViewById(R.id.submitrate).performClick();
        assertEquals("يرجى الإجابة على جميع الأسئلة", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(201)).setRating(5);
        review.findViewById(R.id.submitrate).performClick();
        Thankyou thankyou = (Thankyou) Flow.next(review);
        assertEquals("ar", thankyou.getIntent().getStringExtra("customerlang"));
        Comment comment = comments().get(0);
        // With no picker, the stored waiter name is empty.
        assertEquals("", comment.waiter_name);
        assertEquals(Arrays.asList("5.0-201-1-rating"), comment.AnswerArray);
        assertEquals(2, comment.customer_id);
    }

    @Test
    public void thankYouGreetsTheGuestAndReturnsToThePhoneScreen() {
        // Picks the spinner's last entry and fills the required answers so the submit succeeds.
        review review = review("grill", "grill123", "70123456");
        ((Spinner) review.findViewById(R.id.spinner1)).setSelection(2);
        ((RatingBar) review.findViewById(101)).setRating(5);
        ((EditText) review.findViewById(103)).setText("Fish");
        ((RadioButton) review.findViewById(210)).setChecked(true);
        ((RadioButton) review.findViewById(212)).setChecked(true);
        review.findViewById(R.id.submitrate).performClick();
        Thankyou thankyou = (Thankyou) Flow.next(review);
        // The greeting upper-cases the guest's name.
        assertEquals("THANK YOU SAMI", Flow.text(thankyou, R.id.name));

        // btnnext finishes the thank-you screen and starts Mobile with the same restaurant extras
        // that Mobile got at sign-in.
        thankyou.findViewById(R.id.btnnext).performClick();
        assertTrue(thankyou.isFinishing());
        Intent next = shadowOf(thankyou).peekNextStartedActivity();
        assertEquals("The Grill House", next.getStringExtra("res_name"));
        assertEquals("grill-logo.png", next.getStringExtra("res_logo"));
        assertEquals(1, next.getIntExtra("res_id", 0));
        assertEquals("#3366cc", next.getStringExtra("color"));
        Mobile mobile = (Mobile) Flow.next(thankyou);
        assertEquals("The Grill House", Flow.text(mobile, R.id.resname));
        // The new Mobile screen stays open for the next guest.
        assertFalse(mobile.isFinishing());
    }
}
