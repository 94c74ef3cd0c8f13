/*
 * Tests AdsCompat.showFullScreen by counting listener calls in closed and reading the shown dialog
 * from ShadowDialog. A DialogFullScreen with a content campaign appears when the gates allow it.
 * Otherwise the listener runs at once, held back by TimeReload, by ShowMax or by the ad style.
 * With style 3 and the flag false, the in-house ad appears.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.model.CONTAIN;

/** The full-screen ad and its gates. */
public class FullScreenTest extends AdsTestBase {
    /**
     * JUnit makes a new test instance for each test, so the count starts at 0 every time.
     */
    int closed;

    @Test
    public void styleOneShowsAContentAdThatCountsWhenClosed() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        ads.showFullScreen(() -> closed++, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogFullScreen && dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.tvTitleAds)).getText().toString();
        assertTrue(title, ExampleHostTest.CONTENT_TITLES.contains(title));
        // The listener waits for the dialog to close, so nothing has been counted yet.
        assertEquals(0, closed);

        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
        // Closing the ad raised CountCurrent from the base value 0 to 1.
        assertEquals(1, CONTAIN.CountCurrent);
    }

    @Test
    public void timeReloadAndShowMaxHoldTheAdBack() throws InterruptedException {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        ads.showFullScreen(() -> closed++, true);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.ivClose).performClick();

        // Within TimeReload (30 s from the data) the listener runs at once.
        ads.showFullScreen(() -> closed++, true);
        // assertSame shows no new dialog appeared, while closed rose from 1 to 2.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(2, closed);

        // Once TimeReload has passed it shows again.
        CONTAIN.TimeReload = 0;
        // The 5 ms pause makes the time since the last show non-zero, so a TimeReload of 0 has
        // passed.
        Thread.sleep(5);
        ads.showFullScreen(() -> closed++, true);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();

        // ShowMax shows: without the network check only the count holds it back.
        CONTAIN.CountCurrent = CONTAIN.ShowMax;
        Dialog last = ShadowDialog.getLatestDialog();
        ads.showFullScreen(() -> closed++, false);
        assertSame(last, ShadowDialog.getLatestDialog());
        // The count is 4: the first close, the held-back call, the second close and this held-back
        // call.
        assertEquals(4, closed);
    }

    @Test
    public void styleSixOrAnUnknownStyleClosesAtOnceAndNoCheckAlwaysUsesTheInHouseAd() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        CONTAIN.styleAds = 6;
        ads.showFullScreen(() -> closed++, true);
        assertEquals(1, closed);
        CONTAIN.styleAds = 4;
        ads.showFullScreen(() -> closed++, true);
        assertEquals(2, closed);
        // Neither style opened any dialog; each call only ran the listener.
        assertEquals(null, ShadowDialog.getLatestDialog());

        CONTAIN.styleAds = 3;
        ads.showFullScreen(() -> closed++, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFullScreen);
        // closed stays at 2, because the newly shown dialog has not been closed.
        assertEquals(2, closed);
    }
}
