/*
 * Smoke test that the Gift screen can be built without any intent extras.
 */
package paperdb.io.paperdb;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftScreenOpens() {
        Gift gift = Robolectric.buildActivity(Gift.class).setup().get();
        // setup() runs the screen through create, start and resume, so a screen that finishes
        // itself during startup fails here.
        assertFalse(gift.isFinishing());
    }
}
