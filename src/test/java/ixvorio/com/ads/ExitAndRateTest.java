/*
 * Exercises leaving the example host through Rate, RateApp, RateAppNoExit and DialogExitApp. Each
 * test triggers a dialog and reads the outcome from four places: the latest dialog, the next
 * started Intent, the Show_rate preference and isFinishing. Across the tests, content ads decide
 * whether a later back press brings the exit dialog or leaves at once. The number of stars decides
 * between the store page and the feedback e-mail.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ixvorio.com.ads.Dialog.DialogExitApp;
import ixvorio.com.ads.Dialog.RateApp;
import ixvorio.com.ads.Dialog.RateAppNoExit;
import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.funtion.Rate;
import ixvorio.com.ads.model.CONTAIN;

/** Leaving the app through the exit or rate dialog, and rating once. */
public class ExitAndRateTest extends AdsTestBase {

    /**
     * The stars are set before the click, because RateApp reads rbRate's rating inside the btnRate
     * handler.
     */
    static void rate(Dialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.rbRate)).setRating(stars);
        dialog.findViewById(R.id.btnRate).performClick();
    }

    @Test
    public void withNoContentAdsExitAsksForARatingThatFiveStarsSendToTheStore() {
        ExampleHostActivity host = startHost();
        // Emptying the content list after loading sends the back press to the rate dialog.
        AdsCompat.getInstance(host).listcontentads.clear();
        host.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateApp && dialog.isShowing());

        rate(dialog, 5);
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars meets the threshold of 4, so UtilsCombat.RateApp opens the store page for
        // this package.
        assertEquals("https://play.google.com/store/apps/details?id=ixvorio.com.ads", store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("Show_rate", false));
        assertFalse(dialog.isShowing());
        // Rating only dismisses the dialog; unlike btnLater in the exit form, it does not finish
        // the Activity.
        assertFalse(host.isFinishing());

        // Rated once: the in-app prompt stays away and the next exit leaves at once.
        Rate.ShowNoExit(host);
        // The same dialog is still the latest, so ShowNoExit opened nothing once Show_rate was
        // stored.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Rate.Show(host);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Show finished the host directly and opened no new dialog.
        assertTrue(host.isFinishing());
    }

    @Test
    public void fewStarsSendFeedbackAndOnlyTheExitFormLeavesOnNotNow() {
        ExampleHostActivity host = startHost();
        Rate.ShowNoExit(host);
        Dialog noExit = ShadowDialog.getLatestDialog();
        assertTrue(noExit instanceof RateAppNoExit);
        // RateAppNoExit's onLater only dismisses, so the host keeps running.
        noExit.findViewById(R.id.btnLater).performClick();
        assertFalse(noExit.isShowing());
        assertFalse(host.isFinishing());

        Rate.ShowNoExit(host);
        // Two stars is below 4, so the feedback e-mail is sent instead of opening the store page.
        rate(ShadowDialog.getLatestDialog(), 2);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The e-mail Intent comes wrapped in a chooser, and its address and subject must match the
        // host's string resources.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{host.getString(R.string.email_feedback)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(host.getString(R.string.Title_email), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Built directly here, the exit form's onLater casts its context to Activity and finishes
        // it, so host must be an Activity.
        RateApp exitForm = new RateApp(host, "a@example.com", "Subject");
        exitForm.show();
        exitForm.findViewById(R.id.btnLater).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void withContentAdsTheRateFlagAsksFirstThenTheExitDialogShowsAnAd() {
        ExampleHostActivity host = startHost();
        host.onBackPressed();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof RateApp);
        // Four stars stores Show_rate, and after that the next back press brings the exit dialog
        // instead of the rate dialog.
        rate(first, 4);

        host.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExitApp && exit.isShowing());
        String title = ((TextView) exit.findViewById(R.id.tvTitleAds)).getText().toString();
        assertTrue(title, ExampleHostTest.CONTENT_TITLES.contains(title));
        // btn_no closes the exit dialog and keeps the host open; btn_yes, clicked below, finishes
        // the host.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(host.isFinishing());

        host.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void styleSixAlwaysRatesAndOfflineLeavesAtOnce() {
        ExampleHostActivity host = startHost();
        // With style 6, the back press brings the rate dialog even though content ads are loaded.
        CONTAIN.styleAds = 6;
        host.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);

        // With no active network, Rate.Show finishes the host without showing a dialog.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rate.Show(host);
        assertTrue(host.isFinishing());
    }
}
