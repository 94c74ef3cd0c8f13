/*
 * Rewrites the example campaign file so that its first entry selects ad style 2 or 3 and carries
 * third-party unit ids at the front of its title_vn. It then restarts the base class's local
 * server on that file and starts the host against the new address. AdView and InterstitialAd do
 * their work in a post to the main looper, and fail when the unit id is empty, so each test idles
 * the looper or waits on filled() before it checks the slots. The tests cover the host's own
 * containers, views handed to the fragment loaders, empty ids, and Facebook failing over to AdMob.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import adserver.AdServer;
import ixvorio.com.ads.ads.FBHelper;
import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.model.CONTAIN;

/** Facebook (style 2) and AdMob (style 3) ads in the host's containers. */
public class ThirdPartyAdsTest extends AdsTestBase {
    /**
     * Unit ids as KEY:id pairs, each ended by ",,". The last test shows that the FBBANNER value
     * reaches CONTAIN.FB_ID_BANNER, so this is the form the library reads.
     */
    static final String ADX = "ADXFULL:full,,ADXBANNER:banner,,ADXNATIVE:native,,ADXNATIVEBANNER:nativebanner,,";
    /**
     * The three slots that filled() checks; the full-screen ad has no slot.
     */
    static final int[] CONTAINERS = {R.id.banner_container, R.id.native_ad_container, R.id.native_banner_ad_container};
    int closed;

    /** Serves the example data with the host's own entry set to this style and these ids. */
    ExampleHostActivity startHostWith(int style, String ids) throws IOException {
        // A new temp folder for each call, so the checked-in campaign file is never modified.
        Path dir = Files.createTempDirectory("www");
        // replaceFirst edits only the first matching "type" and "title_vn", so only the first
        // campaign changes.
        String json = Files.readString(Paths.get("stubs/ad-server/www/campaigns.json"))
                .replaceFirst("\"type\": 1", "\"type\": " + style)
                .replaceFirst("\"title_vn\": \"", "\"title_vn\": \"" + ids);
        Files.writeString(dir.resolve("campaigns.json"), json);
        // The base class's server is replaced, and port 0 lets the system pick one, so api is
        // rebuilt from the port actually bound.
        server.stop(0);
        server = AdServer.start(0, dir);
        api = "http://127.0.0.1:" + server.getAddress().getPort() + "/campaigns.json";
        return startHost();
    }

    static boolean filled(View root) {
        for (int id : CONTAINERS) {
            ViewGroup container = root.findViewById(id);
            // A slot counts as filled only if it is visible and its last child is an AdView.
            // Checking the last child allows other views to sit before the ad.
            if (container.getVisibility() != View.VISIBLE || !(container.getChildAt(container.getChildCount() - 1) instanceof AdView)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void admobStyleFillsTheHostsContainersAndShowsTheInterstitial() throws IOException {
        ExampleHostActivity host = startHostWith(3, ADX);
        assertEquals(3, CONTAIN.styleAds);
        waitFor(() -> filled(host.findViewById(android.R.id.content)));
        // The host adds spAds as GONE, so this shows that the style-3 path reveals it.
        assertEquals(View.VISIBLE, host.findViewById(R.id.spAds).getVisibility());

        AdsCompat ads = AdsCompat.getInstance(host);
        // The interstitial reports open and close from a posted task, so the listener has not run
        // until the looper is idled.
        ads.showFullScreen(() -> closed++, true);
        assertEquals(0, closed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed);
        // The next ad was loaded on close; TimeReload holds it back for now.
        assertEquals(1, CONTAIN.CountCurrent);
        shadowOf(Looper.getMainLooper()).idle();
        // This second call runs the listener straight away, before any idle, which takes closed to
        // 2.
        ads.showFullScreen(() -> closed++, true);
        assertEquals(2, closed);
    }

    @Test
    public void admobFragmentFormsFillTheGivenView() throws IOException {
        ExampleHostActivity host = startHostWith(3, ADX);
        // A hand-built tree with the same ids, with the shimmer first and the banner slot a
        // LinearLayout as in the host, so the fragment loaders can find their slots in it.
        LinearLayout root = new LinearLayout(host);
        root.addView(new ShimmerFrameLayout(host));
        root.getChildAt(0).setId(R.id.shimmer_container);
        for (int id : CONTAINERS) {
            View container = id == R.id.banner_container ? new LinearLayout(host) : new FrameLayout(host);
            container.setId(id);
            root.addView(container);
        }
        AdsCompat ads = AdsCompat.getInstance(host);
        ads.loadBannerFragment(root, true);
        ads.loadNativeFragment(root, true);
        ads.loadNativeBannerFragment(root, true);
        waitFor(() -> filled(root));
    }

    @Test
    public void withoutIdsTheSlotsHideAndTheFullScreenListenerRunsAtOnce() throws IOException {
        // Empty ids make every AdView request fail. The slots and shimmer are expected to hide,
        // and with no loaded interstitial the full-screen listener is called at once.
        ExampleHostActivity host = startHostWith(3, "");
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : CONTAINERS) {
            assertEquals(View.GONE, host.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, host.findViewById(R.id.shimmer_container_100).getVisibility());
        AdsCompat.getInstance(host).showFullScreen(() -> closed++, true);
        assertEquals(1, closed);
    }

    @Test
    public void facebookStyleHandsOverToAdmobWhenItsIdsAreEmpty() throws IOException {
        // Style 2 with no FB ids still fills the slots, which happens through the AdMob ids.
        ExampleHostActivity host = startHostWith(2, ADX);
        waitFor(() -> filled(host.findViewById(android.R.id.content)));
        AdsCompat.getInstance(host).showFullScreen(() -> closed++, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed);
    }

    @Test
    public void facebookLoadErrorsHandOverToAdmobInTheSameSlots() throws IOException {
        ExampleHostActivity host = startHostWith(2, "FBFULL:fbfull,,FBBANNER:fbbanner,,FBNATIVE:fbnative,,FBNATIVEBANNER:fbnb,," + ADX);
        assertEquals("fbbanner", CONTAIN.FB_ID_BANNER);
        // The Audience Network SDK reports its load error 500 ms after each request here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> filled(host.findViewById(android.R.id.content)));
        // Loading the banner again replaces the slot's ad rather than adding another.
        FBHelper.getInstance(host).loadBanner();
        // Only one child remains after the reload, so the banner path removes what the slot held
        // before adding the new ad.
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.banner_container)).getChildCount());

        // After the failover the interstitial also comes from AdMob, so closing waits for the
        // looper, as with style 3.
        AdsCompat.getInstance(host).showFullScreen(() -> closed++, true);
        assertEquals(0, closed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed);
    }
}
