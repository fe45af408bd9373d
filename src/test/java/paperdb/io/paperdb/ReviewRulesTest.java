/*
 * Tests the review screen's answer rules on the views it builds for the grill account's questions,
 * addressed by numeric id. Setup answers every required one, and each check then blanks one answer
 * and expects validation to fail. It also checks how AddRating numbers a new comment from the
 * stored ones and cuts long text answers.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;


import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewRulesTest {

    @Rule
    public final Flow.Served served = new Flow.Served();
    private review review;

    /**
     * Every required answer is filled here: rating 101, text 103, radio 211 in group 105, and
     * radio 318 in the first group inside layout 106.
     */
    @Before
    public void openReview() {
        review = ReviewTest.review("grill", "grill123", "70123456");
        ((RatingBar) review.findViewById(101)).setRating(3);
        ((EditText) review.findViewById(103)).setText("Kebab");
        ((RadioButton) review.findViewById(211)).setChecked(true);
        ((RadioButton) review.findViewById(318)).setChecked(true);
    }

    @Test
    public void eachRequiredTypeMustBeAnsweredOptionalOnesMayBeLeft() {
        assertTrue(review.Validation()); // optional rating 102 at 0 and textarea 104 empty

        ((RatingBar) review.findViewById(101)).setRating(0);
        // Each required answer is blanked alone and then restored, so each failure can only come
        // from that one answer.
        assertFalse(review.Validation());
        ((RatingBar) review.findViewById(101)).setRating(3);

        ((EditText) review.findViewById(103)).setText("");
        assertFalse(review.Validation());
        ((EditText) review.findViewById(103)).setText("Kebab");

        ((RadioGroup) review.findViewById(105)).clearCheck();
        assertFalse(review.Validation());
        ((RadioButton) review.findViewById(211)).setChecked(true);

        ((RadioGroup) ((LinearLayout) review.findViewById(106)).getChildAt(0)).clearCheck();
        assertFalse(review.Validation());
    }

    @Test
    public void commentIdFollowsTheHighestStoredOneAndTextAnswersAreCut() {
        ArrayList<Comment> stored = new ArrayList<>();
        // The stored ids are 1, 4 and 2, out of order, so the new id must be the maximum plus one
        // (5), not the count plus one (4) or the last plus one (3).
        for (int id : new int[] {1, 4, 2}) {
            stored.add(new Comment(id, new ArrayList<>(), "", "", "false", 0, 0, 1, "", 0f, "", 0f, 0f, new ArrayList<>()));
        }
        Paper.book().write("comments", stored);
        // Sixty characters, of which only the first 50 are kept.
        String sixty = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWX";
        ((EditText) review.findViewById(103)).setText(sixty);

        assertTrue(review.AddRating());
        List<Comment> comments = Paper.book().read("comments");
        // The new comment is appended after the three stored ones, at index 3.
        Comment added = comments.get(3);
        assertEquals(5, added.comment_id);
        // The entry for question 103 is its id, the text cut to 50 characters, "text" and 1,
        // joined by hyphens.
        assertEquals("103-" + sixty.substring(0, 50) + "-text-1", added.QuestionAnswer.get(0));
    }
}
