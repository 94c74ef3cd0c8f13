/*
 * Checks the static helpers of UtilsCombat against a plain Robolectric activity, reading the
 * intents they start from the shadow's queue of started activities. One test makes the shadow
 * application refuse intents that nothing resolves, to cover the cases where no app can answer.
 * Others install fake packages, clear the active network, register a running service and change
 * the default locale. Each test gets its own activity and shadows. The default locale is JVM-wide,
 * so it is restored by hand.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import ixvorio.com.ads.funtion.UtilsCombat;

/** The host helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsCombatTest {
    /**
     * setup() takes the activity through create, start and resume.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Pops the oldest intent started from the activity, or returns null when none was started; the
     * second test relies on the null.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storePublisherShareAndLinkOpenTheirPages() {
        UtilsCombat.RateApp(activity);
        assertEquals("https://play.google.com/store/apps/details?id=ixvorio.com.ads", next().getDataString());
        // The publisher name goes into the store search as given, spaces included.
        UtilsCombat.OpenMoreApp(activity, "Example Studio");
        assertEquals("market://search?q=pub:Example Studio", next().getDataString());
        UtilsCombat.shareApp(activity);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=ixvorio.com.ads"));
        UtilsCombat.OpenBrower(activity, "https://example.com/");
        assertEquals("https://example.com/", next().getDataString());
    }

    @Test
    public void feedbackWithoutAnEmailClientSaysSoAndABadLinkOrNoStoreIsIgnored() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The helpers are expected to absorb it: feedback shows a
        // toast, and the other two start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        UtilsCombat.SendFeedBack(activity, "a@example.com", "Subject");
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        UtilsCombat.OpenBrower(activity, "nowhere:link");
        assertEquals(null, next());
        UtilsCombat.OpenMoreApp(activity, "Example Studio");
        assertEquals(null, next());
    }

    @Test
    public void packageNetworkAndServiceChecks() {
        PackageManager pm = activity.getPackageManager();
        // The two packages differ only in the enabled flag. The check is true only for the enabled
        // one, and false for a name never installed.
        for (String name : new String[]{"com.example.on", "com.example.off"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = name.endsWith("on");
            shadowOf(pm).installPackage(info);
        }
        assertTrue(UtilsCombat.isPackageInstalled("com.example.on", pm));
        assertFalse(UtilsCombat.isPackageInstalled("com.example.off", pm));
        assertFalse(UtilsCombat.isPackageInstalled("com.example.none", pm));

        // Robolectric starts with a connected active network, and setting it to null makes the
        // check false.
        assertTrue(UtilsCombat.isConnectionAvailable(activity));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(UtilsCombat.isConnectionAvailable(activity));

        // No services are listed until setServices, after which an entry whose component names
        // AdService makes the check true.
        assertFalse(UtilsCombat.isMyServiceRunning(AdService.class, activity));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, AdService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(UtilsCombat.isMyServiceRunning(AdService.class, activity));
    }

    @Test
    public void adsLanguageIsSetOnTheFirstRunOnly() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Locale before = Locale.getDefault();
        try {
            // With "vi" as the default, the first call stores "vi" under lgAds. After the key is
            // removed, the second call does not write it back, so the read falls to the default
            // "en". The first-run state is therefore kept somewhere other than lgAds.
            Locale.setDefault(new Locale("vi"));
            UtilsCombat.setLanguageAds(activity);
            assertEquals("vi", prefs.getString("lgAds", "en"));
            prefs.edit().remove("lgAds").commit();
            UtilsCombat.setLanguageAds(activity);
            assertEquals("en", prefs.getString("lgAds", "en"));
        } finally {
            // The default locale outlives the test, so it is restored whatever the assertions do.
            Locale.setDefault(before);
        }
    }

    /**
     * Its class serves only as the name the running-service check looks for; it is never started.
     */
    public static class AdService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
