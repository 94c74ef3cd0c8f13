/*
 * Shows a full-screen dialog of ad campaigns split into four sections: an auto-advancing pager, a
 * horizontal row, one featured card and a three-column grid. onCreate fixes the call order:
 * addData sorts the shuffled campaigns into per-section lists, intView looks up the views,
 * intEvent wires the close icon, intData fills the pager, row and grid and starts the slide timer,
 * and intAds3 fills the featured card. A section whose list is empty is set to GONE. The close
 * icon and pager ad clicks both report through AdCloseListener, and onStop cancels the slide
 * timer.
 */
package ixvorio.com.ads.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import ixvorio.com.ads.R;
import ixvorio.com.ads.adapter.CusViewPager;
import ixvorio.com.ads.adapter.GridAdsAdapter;
import ixvorio.com.ads.adapter.HorizontalAdapter;
import ixvorio.com.ads.adapter.VPFullScreenAdapter;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

public class DialogStoreAds extends Dialog {

    CusViewPager viewPager;
    TabLayout indicator;
    /**
     * Cast to Activity for runOnUiThread and isFinishing, so callers must pass an Activity or
     * those casts throw ClassCastException.
     */
    Context mContext;
    ImageView ivClose;
    AdCloseListener mAdCloseListener;
    /**
     * Replaced by the constructor argument; addData shuffles this same list object, so the
     * caller's list is reordered too.
     */
    ArrayList<CampaignAds> list = new ArrayList<>();
    /**
     * Filled only by addData; intData and intAds3 read these lists, so addData must run first.
     */
    ArrayList<CampaignAds> listRowAds = new ArrayList<>();
    ArrayList<CampaignAds> listFeaturedAds = new ArrayList<>();
    ArrayList<CampaignAds> listGridAds = new ArrayList<>();
    ArrayList<CampaignAds> listcontentads = new ArrayList<>();
    /**
     * rvHorizontal shows listRowAds and rv4 shows listGridAds.
     */
    RecyclerView rvHorizontal, rv4;
    /**
     * Created only when the pager has campaigns, so it stays null otherwise and onStop checks for
     * that.
     */
    Timer timer;
    /**
     * Called when the close icon is tapped and when a pager ad's button is tapped.
     */
    public interface AdCloseListener {
        public void onAdClosed();
    }

    public DialogStoreAds(@NonNull Context context, ArrayList<CampaignAds> listAds, AdCloseListener mAdCloseListener) {
        // The full-screen no-action-bar theme lets the dialog cover the whole screen.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.mContext = context;
        this.list = listAds;
        this.mAdCloseListener = mAdCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_market_ads_vp);
        // intView must run before intEvent and intData, which use the fields it sets; running them
        // earlier would hit null views.
        addData();
        intView();
        intEvent();
        intData();
        intAds3();
        findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DialogInfoAds is shown only while the host activity is not finishing, so it is
                // never attached to a closing window.
                if (!((Activity) mContext).isFinishing()) {
                    new DialogInfoAds(mContext).show();
                }
            }
        });
    }

    /**
     * Runs on the Timer's background thread and posts each step to the UI thread, because
     * ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wraps around at the last page; with 3 pages the sequence is 0, 1, 2, 0.
                    if (viewPager.getCurrentItem() < listcontentads.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else
                        viewPager.setCurrentItem(0);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops further slide steps from reaching a stopped dialog; the Timer cannot be
        // restarted afterwards.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated dialog layout.
     */
    public void intView() {
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        ivClose = findViewById(R.id.ivClose);
        rvHorizontal = findViewById(R.id.rvHorizontal);
        rv4 = findViewById(R.id.rv4);

    }

    public void intEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the listener is told, if one was given.
                dismiss();
                if (mAdCloseListener != null) {
                    mAdCloseListener.onAdClosed();
                }
            }
        });
    }

    public void intData() {
        if (listcontentads.size() > 0) {
            findViewById(R.id.cvAds1).setVisibility(View.VISIBLE);
            // A pager ad click notifies the listener but leaves the dialog open; the adapter
            // itself opens the link.
            viewPager.setAdapter(new VPFullScreenAdapter(mContext, listcontentads, new VPFullScreenAdapter.AdClickListener() {
                @Override
                public void onAdClicked() {
                    if (mAdCloseListener != null) {
                        mAdCloseListener.onAdClosed();
                    }
                }
            }));

            // Passing true makes the tab dots rebuild when the adapter's data changes.
            indicator.setupWithViewPager(viewPager, true);

            // The timer is cancelled when the dialog stops.
            timer = new Timer();
            // The first slide step comes after 60000 ms, then one every 6000 ms; for example, the
            // pager is on page 1 at 60 s and page 2 at 66 s.
            timer.scheduleAtFixedRate(new SliderTimer(), 60000, 6000);
        } else findViewById(R.id.cvAds1).setVisibility(View.GONE);

        if (listRowAds.size() > 0) {
            findViewById(R.id.lrAds2).setVisibility(View.VISIBLE);
            // The row's size does not depend on its content, which lets RecyclerView skip relayout
            // on item changes.
            rvHorizontal.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // With the right-to-left flag set, the list is reversed and stacked from the end so
            // the first campaign sits at the right edge.
            if (mContext.getResources().getBoolean(R.bool.is_right_to_left)) {
                layoutManager.setStackFromEnd(true);
                layoutManager.setReverseLayout(true);
            }
            rvHorizontal.setLayoutManager(layoutManager);
            rvHorizontal.setAdapter(new HorizontalAdapter(mContext, listRowAds));
        } else findViewById(R.id.lrAds2).setVisibility(View.GONE);
        if (listGridAds.size() > 0) {
            findViewById(R.id.lrAds4).setVisibility(View.VISIBLE);
            // Three columns per row, so 5 grid campaigns fill one full row and a second row of 2.
            rv4.setLayoutManager(new GridLayoutManager(mContext, 3));
            rv4.setAdapter(new GridAdsAdapter(mContext, listGridAds));
        } else findViewById(R.id.lrAds4).setVisibility(View.GONE);
    }

    /**
     * Shuffles the campaigns, then assigns each one to a section. Campaigns matching
     * CONTAIN.contentAds go to the pager. All others are counted in order by nonPagerCount: the
     * first three go to the row, the fourth to the featured card, and the rest to the grid. For
     * example, with 7 non-pager campaigns the row gets 3, the card 1 and the grid 3.
     */
    public void addData() {
        Collections.shuffle(list);
        int nonPagerCount = 0;
        for (int i = 0; i < list.size(); i++) {
            // When CONTAIN.contentAds is null, no campaign goes to the pager and every
            // campaign passes through the nonPagerCount counter.
            if (CONTAIN.contentAds != null) {
                // A campaign goes to the pager only when useList returns true for its package
                // name.
                if (UtilsCombat.useList(CONTAIN.contentAds, list.get(i).getsPackage())) {
                    listcontentads.add(list.get(i));
                } else {

                    switch (nonPagerCount) {
                        case 0:
                        case 1:
                        case 2:
                            listRowAds.add(list.get(i));
                            break;
                        case 3:
                            listFeaturedAds.add(list.get(i));
                            break;
                        default:
                            listGridAds.add(list.get(i));
                    }
                    // nonPagerCount counts only non-pager campaigns, so pager matches do not
                    // use up row or card slots.
                    nonPagerCount++;
                }

            }
            else {
                // Same slot mapping as the branch above, used for every campaign when there is no
                // pager list.
                switch (nonPagerCount) {
                    case 0:
                    case 1:
                    case 2:
                        listRowAds.add(list.get(i));
                        break;
                    case 3:
                        listFeaturedAds.add(list.get(i));
                        break;
                    default:
                        listGridAds.add(list.get(i));
                }
                nonPagerCount++;
            }
        }

    }

    /**
     * Fills the featured card with one random campaign from listFeaturedAds. The content stays
     * invisible behind a shimmer until the icon load finishes, whether it succeeds or fails.
     */
    public void intAds3() {
        ImageView ivIconAds = findViewById(R.id.ivIconAds);
        TextView tvTitleAds = findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = findViewById(R.id.tvAdsDes);
        Button btnOpenLink = findViewById(R.id.btnOpenLink);
        RatingBar rbRating = findViewById(R.id.rbRating);
        // addData places a campaign here only when nonPagerCount is 3, so this list holds at most
        // one campaign.
        if (listFeaturedAds.size() > 0) {
            LinearLayout lrContainer = findViewById(R.id.lrContainer);
            // INVISIBLE rather than GONE keeps the card's space while the shimmer plays over it.
            lrContainer.setVisibility(View.INVISIBLE);
            // Initialize container shimmer
            ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
            containerShimmer.startShimmer();
            findViewById(R.id.lrAds3).setVisibility(View.VISIBLE);
            // The same index picks both the text fields below and the icon being loaded, so they
            // describe one campaign.
            int randomIndex = UtilsCombat.getRandom(listFeaturedAds.size());
            CampaignAds mCampaignAds = listFeaturedAds.get(randomIndex);
            try {
                // The application context ties the request to the app's lifecycle rather than the
                // dialog's, and skipMemoryCache makes each show load the icon again.
                Glide.with(mContext.getApplicationContext())
                        .load(listFeaturedAds.get(randomIndex).getsIcon())
                        .apply(new RequestOptions().centerCrop()
                                .skipMemoryCache(true)
                                .priority(Priority.HIGH)
                                .dontAnimate()
                                .dontTransform()
                        )
                        .listener(new RequestListener<Drawable>() {
                                      // Failure reveals the content just as success does, so the
                                      // card never stays hidden behind the shimmer; returning
                                      // false lets Glide still apply its error handling.
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                          containerShimmer.setVisibility(View.GONE);
                                          containerShimmer.stopShimmer();
                                          lrContainer.setVisibility(View.VISIBLE);
                                          return false;
                                      }

                                      @Override
                                      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                          containerShimmer.setVisibility(View.GONE);
                                          containerShimmer.stopShimmer();
                                          lrContainer.setVisibility(View.VISIBLE);
                                          return false;
                                      }
                                  }
                        )
                        .into(ivIconAds);

            } catch (Exception mEx) {
                // An exception from starting the load shows a toast, and the text, rating and
                // click handlers below are still set.
                Toast.makeText(mContext, "Exception: " + mEx.getMessage(), Toast.LENGTH_SHORT).show();

            }
            tvTitleAds.setText(mCampaignAds.getsTitle());
            tvAdsDes.setText(mCampaignAds.getsDecrition());
            rbRating.setRating(mCampaignAds.getRating());
            btnOpenLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button and the whole container open the same campaign link.
                    UtilsCombat.OpenBrower(mContext, mCampaignAds.getsLink());
                }
            });
            lrContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsCombat.OpenBrower(mContext, mCampaignAds.getsLink());
                }
            });
        } else findViewById(R.id.lrAds3).setVisibility(View.GONE);
    }


}
