/*
 * Drives the reward flow through AdsCompat and checks stored unlock times through
 * SharePreferenceAds. The two counter fields are bumped by the shared listener, and JUnit builds a
 * fresh instance for each test, so they start at zero every time. The first test walks through the
 * dialogs a user sees. The second writes times straight into the "Ads" preferences file and reads
 * them back through the helper, which fixes the 24-hour window on both sides of its edge.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.Dialog.DialogUnlockForFree;
import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.funtion.SharePreferenceAds;
import ixvorio.com.ads.model.CONTAIN;

/** Unlocking a type for 24 hours by watching an ad. */
public class RewardTest extends AdsTestBase {
    /**
     * Counts onAdSuccess calls, including the call made at once for a type that is already
     * unlocked and shows no dialog.
     */
    int success;
    int fail;

    final AdsCompat.AdCloseRewardListener listener = new AdsCompat.AdCloseRewardListener() {
        @Override
        public void onAdSuccess() {
            success++;
        }

        @Override
        public void onAdFail() {
            fail++;
        }
    };

    @Test
    public void watchingTheAdUnlocksTheTypeForADay() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        ads.showReward(listener, "theme1");
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof DialogUnlockForFree && unlock.isShowing());

        // Watching replaces the unlock offer with a full-screen ad, and success is reported only
        // when that ad is closed, not when it opens.
        unlock.findViewById(R.id.btnWatch).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof DialogFullScreen);
        assertEquals(0, success);
        ad.findViewById(R.id.ivClose).performClick();
        assertEquals(1, success);
        assertFalse(unlock.isShowing());

        // theme1 is now unlocked, so no new dialog appears (the latest is still the closed ad) and
        // success fires straight away.
        ads.showReward(listener, "theme1");
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(2, success);

        // Unlocks are kept per type, so theme2 still asks, and closing its offer without watching
        // counts as a failure.
        ads.showReward(listener, "theme2");
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other instanceof DialogUnlockForFree);
        other.findViewById(R.id.btnClose).performClick();
        assertFalse(other.isShowing());
        assertEquals(1, fail);
        assertEquals(2, success);
    }

    @Test
    public void aStoredTimeBlocksTheTypeForTwentyFourHours() {
        ExampleHostActivity host = startHost();
        SharePreferenceAds prefs = SharePreferenceAds.getInstance(host);
        long now = System.currentTimeMillis();
        // With T = TIMESHOWREWARD, "recent" is T minus 60 s old, which is inside the window, and
        // "old" is T plus 1 s old, which is outside it. checkStatusAds returns true when no unlock
        // is in force, and so does a key never stored.
        host.getSharedPreferences("Ads", Context.MODE_PRIVATE).edit()
                .putLong("recent", now - CONTAIN.TIMESHOWREWARD + 60000)
                .putLong("old", now - CONTAIN.TIMESHOWREWARD - 1000).commit();
        assertFalse(prefs.checkStatusAds("recent"));
        assertTrue(prefs.checkStatusAds("old"));
        assertTrue(prefs.checkStatusAds("never"));

        String[] answer = {null};
        SharePreferenceAds.AdCloseRewardListener check = new SharePreferenceAds.AdCloseRewardListener() {
            @Override
            public void onNotShow() {
                answer[0] = "not";
            }

            @Override
            public void onCanShow() {
                answer[0] = "can";
            }
        };
        prefs.checkShowAds("never", check);
        assertEquals("can", answer[0]);
        // Storing a reward time for "never" flips the same check from onCanShow to onNotShow.
        prefs.setRewardTime("never");
        prefs.checkShowAds("never", check);
        assertEquals("not", answer[0]);
    }
}
