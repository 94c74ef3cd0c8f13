/*
 * Each test runs startServer first, then its own body, which usually calls startHost and waitFor,
 * and finally stopServer. Static state survives between tests in one JVM. For that reason
 * startServer nulls each singleton's private instance field by reflection and puts the CONTAIN
 * values back to fixed defaults. Each test gets its own server on a free port.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import ixvorio.com.ads.ads.AdsHelp;
import ixvorio.com.ads.ads.FBHelper;
import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.funtion.SharePreferenceAds;
import ixvorio.com.ads.model.CONTAIN;

/**
 * Serves stubs/ad-server/www, resets the library's process-wide state before each test and
 * starts the example host against the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    protected HttpServer server;
    protected String api;

    @Before
    public void startServer() throws Exception {
        // Every listed class must declare a static field named instance, or getDeclaredField
        // throws and the test fails before it starts. set(null, null) works only because the field
        // is static.
        for (Class<?> c : new Class<?>[]{AdsCompat.class, SharePreferenceAds.class, IxvoRio.class, FBHelper.class, AdsHelp.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        IxvoRio.listCampaign = new ArrayList<>();
        // These defaults differ from what the served data sets; LoadCampaignsTest expects
        // TimeReload 30000 and ShowMax 3 after loading. A test that never calls startHost keeps
        // these values.
        CONTAIN.styleAds = 1;
        CONTAIN.CountCurrent = 0;
        CONTAIN.ShowMax = 2;
        CONTAIN.TimeReload = 40000;
        CONTAIN.contentAds = null;
        CONTAIN.FlagLoadedData = false;
        // With empty ADX ids, AdsHelp skips creating its interstitial and hides any slot it is
        // asked to fill.
        CONTAIN.ADX_ID_FULL = CONTAIN.ADX_ID_BANNER = CONTAIN.ADX_ID_NATIVE = CONTAIN.ADX_ID_NATIVE_BANNER = "";
        CONTAIN.FB_ID_FULL = CONTAIN.FB_ID_BANNER = CONTAIN.FB_ID_NATIVE = CONTAIN.FB_ID_NATIVE_BANNER = "";
        // Port 0 lets the system pick a free port, which is read back on the next line to build
        // the campaigns URL.
        server = AdServer.start(0, Paths.get("stubs/ad-server/www").toAbsolutePath());
        api = "http://127.0.0.1:" + server.getAddress().getPort() + "/campaigns.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Glide.tearDown drops Glide's singleton, so image loads from one test do not carry into
        // the next.
        Glide.tearDown();
    }

    /** Starts the example host and waits until its campaigns are loaded. */
    protected ExampleHostActivity startHost() {
        ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class,
                new Intent().putExtra(ExampleHostActivity.EXTRA_API, api));
        ExampleHostActivity activity = controller.setup().get();
        // The wait needs both the loaded flag and a non-empty mListAds, so tests that read
        // campaigns start with data already present.
        waitFor(() -> CONTAIN.FlagLoadedData && !AdsCompat.getInstance(activity).mListAds.isEmpty());
        return activity;
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of idling the main looper plus a 10 ms sleep, about ten seconds in
        // all. The sleep gives background threads time to post their results.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
