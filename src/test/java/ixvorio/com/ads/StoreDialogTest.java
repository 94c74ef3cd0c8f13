/*
 * Opens the store dialog through AdsCompat.showStoreAds and checks how campaigns are split between
 * the pager of content ads and the horizontal row, single card and grid. It counts threads named
 * "Timer-" before and after, which shows that the pager's auto-slide timer starts with the dialog
 * and ends when it closes. The close listener bumps a field, so the last test can show that the
 * listener runs at once when there is nothing to list.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.adapter.CusViewPager;
import ixvorio.com.ads.model.CONTAIN;

/** The store dialog and its four sections. */
public class StoreDialogTest extends AdsTestBase {
    int closed;

    /**
     * java.util.Timer names its threads "Timer-" plus a serial number, so this counts the live
     * timers across the JVM. The tests compare the result with a count taken just before the
     * dialog opens.
     */
    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void storeShowsContentAdsInThePagerAndTheRestInRowCardAndGrid() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        long timers = timerThreads();
        ads.showStoreAds(() -> closed++);
        DialogStoreAds dialog = (DialogStoreAds) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(timers + 1, timerThreads());

        CusViewPager pager = dialog.findViewById(R.id.viewPager);
        TabLayout dots = dialog.findViewById(R.id.indicator);
        // Three content ads give three pages and one indicator tab each, and moving the pager to
        // page 2 selects tab 2 as well.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());
        pager.setCurrentItem(2);
        assertEquals(2, dots.getSelectedTabPosition());

        // Five campaigns are not content ads: three in the row, one card, one in the grid.
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rvHorizontal)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lrAds3).getVisibility());
        String card = ((TextView) dialog.findViewById(R.id.tvTitleAds)).getText().toString();
        // The card must hold a titled campaign that is not among the content ads.
        assertFalse(card, ExampleHostTest.CONTENT_TITLES.contains(card) || card.isEmpty());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.rv4)).getAdapter().getItemCount());

        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
        // The pager's slider stops with the dialog.
        waitFor(() -> timerThreads() == timers);
    }

    @Test
    public void withoutContentListTheRowCardAndGridTakeEveryAd() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        // With no content list the pager card is hidden and all eight campaigns go to the other
        // sections: three in the row, one card, and 8 - 4 = 4 in the grid.
        CONTAIN.contentAds = null;
        ads.showStoreAds(() -> closed++);
        DialogStoreAds dialog = (DialogStoreAds) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cvAds1).getVisibility());
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rvHorizontal)).getAdapter().getItemCount());
        assertEquals(8 - 4, ((RecyclerView) dialog.findViewById(R.id.rv4)).getAdapter().getItemCount());
    }

    @Test
    public void withNoAdsTheListenerRunsAtOnce() {
        AdsCompat ads = AdsCompat.getInstance(startHost());
        // An empty campaign list means no dialog is created, and the close listener is called
        // directly.
        ads.mListAds.clear();
        ads.showStoreAds(() -> closed++);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, closed);
    }
}
