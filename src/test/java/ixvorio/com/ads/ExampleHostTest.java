/*
 * Drives the example host against the served campaigns and checks what the in-house views show.
 * The Activity form is checked by passing the content root to assertFilled. The Fragment form is
 * checked by building a second set of placeholders with the same ids and passing that root to the
 * Fragment loaders. The info dialog and the case of emptied lists are tested as well.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import ixvorio.com.ads.Dialog.DialogInfoAds;
import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.example.ExampleHostActivity;
import ixvorio.com.ads.model.CampaignAds;

import org.robolectric.shadows.ShadowDialog;

/** The in-house views in the host's placeholders, Activity and Fragment forms. */
public class ExampleHostTest extends AdsTestBase {
    /**
     * These are the titles of the three content campaigns in the served data. Any slot may show
     * any of them, so tests check that a title is in this list rather than equal to one title.
     */
    static final List<String> CONTENT_TITLES = Arrays.asList("Quick Notes", "Sky Weather", "Tune Player");

    @Test
    public void hostShowsAllFiveInHouseViewsFilledFromTheServedData() {
        // startHost has already waited for the campaigns; assertFilled waits again, this time for
        // the views to be bound.
        ExampleHostActivity host = startHost();
        assertFilled(host.findViewById(android.R.id.content));
    }

    @Test
    public void fragmentFormsFillTheGivenViewsPlaceholders() {
        ExampleHostActivity host = startHost();
        // A LinearLayout with one FrameLayout for each placeholder id stands in for a Fragment's
        // root view.
        LinearLayout fragmentRoot = new LinearLayout(host);
        for (int id : new int[]{R.id.fl_adplaceholder, R.id.fl_banner_container, R.id.fl_native_banner_ad_container, R.id.fl_floating, R.id.flHorizontal}) {
            FrameLayout slot = new FrameLayout(host);
            slot.setId(id);
            fragmentRoot.addView(slot);
        }
        ((LinearLayout) host.findViewById(R.id.fl_adplaceholder).getParent()).addView(fragmentRoot);
        AdsCompat ads = AdsCompat.getInstance(host);
        ads.loadNativeFragment(fragmentRoot, true);
        ads.loadBannerFragment(fragmentRoot, true);
        ads.loadNativeBannerFragment(fragmentRoot, true);
        ads.loadHorizontalAdsFragment(fragmentRoot);
        ads.loadFloatingFragment(host, fragmentRoot);
        View native_ = fragmentRoot.findViewById(R.id.fl_adplaceholder);
        // Loading finishes later, so the test waits for lrContainer to become visible before it
        // reads the title.
        waitFor(() -> native_.findViewById(R.id.lrContainer).getVisibility() == View.VISIBLE);
        assertTrue(CONTENT_TITLES.contains(((TextView) native_.findViewById(R.id.tvTitleAds)).getText().toString()));
        // A child count of exactly one shows that each loader inflated a single view into its
        // container.
        assertEquals(1, ((FrameLayout) fragmentRoot.findViewById(R.id.fl_banner_container)).getChildCount());
        assertEquals(1, ((FrameLayout) fragmentRoot.findViewById(R.id.fl_native_banner_ad_container)).getChildCount());
        assertEquals(1, ((FrameLayout) fragmentRoot.findViewById(R.id.flHorizontal)).getChildCount());

        // The Fragment form of the floating slot is a "more apps" button that opens the store.
        fragmentRoot.findViewById(R.id.lrButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogStoreAds);
    }

    @Test
    public void infoButtonOfAnAdOpensTheInfoDialogThatItsButtonCloses() {
        ExampleHostActivity host = startHost();
        // Clicks the info icon inside the native slot of the Activity layout.
        host.findViewById(R.id.fl_adplaceholder).findViewById(R.id.ivInfoAds).performClick();
        DialogInfoAds info = (DialogInfoAds) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The message is read as the second child of btnOk's parent, so this line depends on the
        // child order in dialog_info_ads.
        TextView message = (TextView) ((LinearLayout) info.findViewById(R.id.btnOk).getParent()).getChildAt(1);
        assertEquals(host.getString(R.string.ads_info_message), message.getText().toString());
        info.findViewById(R.id.btnOk).performClick();
        assertTrue(!info.isShowing());
    }

    @Test
    public void emptyContentListHidesThePlaceholders() {
        ExampleHostActivity host = startHost();
        AdsCompat ads = AdsCompat.getInstance(host);
        // Both lists are cleared after the load, so the loaders below run with no content
        // campaigns and no row entries.
        ads.listcontentads.clear();
        ads.listHorizontalAds.clear();
        ads.loadNative(true);
        ads.loadNativeBanner(false);
        ads.loadFloating(host);
        ads.loadHorizontalAds();
        // fl_banner_container is not checked, because its loader is not called here.
        for (int id : new int[]{R.id.fl_adplaceholder, R.id.fl_native_banner_ad_container, R.id.fl_floating, R.id.flHorizontal}) {
            assertEquals(View.GONE, host.findViewById(id).getVisibility());
        }
    }

    /** Each in-house view shows one content campaign; the row shows every campaign. */
    static void assertFilled(View root) {
        View native_ = root.findViewById(R.id.fl_adplaceholder);
        View banner = root.findViewById(R.id.fl_banner_container);
        View nativeBanner = root.findViewById(R.id.fl_native_banner_ad_container);
        View floating = root.findViewById(R.id.fl_floating);
        // The banner is checked through rlContainer and the other three slots through lrContainer;
        // all four must be visible before any title is read.
        waitFor(() -> native_.findViewById(R.id.lrContainer).getVisibility() == View.VISIBLE
                && banner.findViewById(R.id.rlContainer).getVisibility() == View.VISIBLE
                && nativeBanner.findViewById(R.id.lrContainer).getVisibility() == View.VISIBLE
                && floating.findViewById(R.id.lrContainer).getVisibility() == View.VISIBLE);
        // The slot itself must be VISIBLE too, not only its inner container. The title is passed
        // as the assertion message, so a failure names what was shown.
        for (View slot : new View[]{native_, banner, nativeBanner, floating}) {
            assertEquals(View.VISIBLE, slot.getVisibility());
            String title = ((TextView) slot.findViewById(R.id.tvTitleAds)).getText().toString();
            assertTrue(title, CONTENT_TITLES.contains(title));
        }
        String title = ((TextView) native_.findViewById(R.id.tvTitleAds)).getText().toString();
        float rating = ((RatingBar) native_.findViewById(R.id.rbRating)).getRating();
        // Each title carries its own rating in the served data; for example, if Sky Weather is
        // shown, the bar must read 4.1 within 0.01.
        assertEquals(title.equals("Quick Notes") ? 4.8f : title.equals("Sky Weather") ? 4.1f : 4.3f, rating, 0.01f);

        RecyclerView row = root.findViewById(R.id.flHorizontal).findViewById(R.id.rvHorizontal);
        // The row holds eight items, the same count that mListAds reaches after a load in
        // LoadCampaignsTest when no campaign app is installed.
        assertEquals(8, row.getAdapter().getItemCount());
    }
}
