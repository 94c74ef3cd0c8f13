/*
 * Fetches a campaign list through IxvoRio, filters and splits it into ad pools, then shows those
 * campaigns as dialogs and in-layout views, or hands each request to FBHelper or AdsHelp depending
 * on CONTAIN.styleAds. loadData empties the pools and refills them asynchronously: checkRate reads
 * this app's own entry and collects uninstalled active campaigns into mListAds, then addData
 * shuffles them and splits them into listcontentads, listOtherAds and listHorizontalAds. The show
 * and load methods read these pools and the static CONTAIN settings, so in-house ads appear only
 * once the pools are filled; before that they call the listener at once or hide the placeholder.
 * All views and dialogs use the static mContext, which is whichever Context was last passed to
 * getInstance.
 */
package ixvorio.com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.Collections;

import ixvorio.com.ads.Dialog.DialogExitApp;
import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.Dialog.DialogInfoAds;
import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.Dialog.DialogUnlockForFree;
import ixvorio.com.ads.adapter.HorizontalAdapter;
import ixvorio.com.ads.ads.AdsHelp;
import ixvorio.com.ads.ads.FBHelper;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.funtion.Rate;
import ixvorio.com.ads.funtion.SharePreferenceAds;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

/**
 * The ad pools are instance state, while the context, the load listener and every display setting
 * in CONTAIN are static, so all callers share one configuration and one set of pools.
 */
public class AdsCompat {
    /**
     * Created lazily by the first getInstance call and kept for the life of the process; the
     * private constructor makes this the only way to obtain one.
     */
    private static AdsCompat instance = null;
    public static IxvoRio mKz;
    static AdLoadData mAdLoadData;
    /**
     * Overwritten by every getInstance call, so dialogs and views use the most recent caller's
     * context; the load methods and the int helpers cast it to Activity, so it must be an Activity
     * when they run.
     */
    public static Context mContext;
    /**
     * Filled by checkRate with active campaigns of other packages that are not installed on the
     * device; addData splits it, and showStoreAds shows it whole.
     */
    ArrayList<CampaignAds> mListAds = new ArrayList<>();
    /**
     * Taken from this app's own campaign entry; it stays false when no entry carries this package
     * name, and then showDialogExit skips the Show_rate check.
     */
    private boolean mRate = false;

    /**
     * Time in milliseconds when the network-checked path of showFullScreen last opened a dialog;
     * because it starts at 0, the first call passes the reload gate.
     */
    private long timeLoad = 0;
    private AdsCompat.AdCloseListener mAdCloseListener;
    /**
     * Campaigns picked for content slots by addData, or all of mListAds when none match; the
     * full-screen, exit, native, banner, native-banner and floating views all read from it.
     */
    ArrayList<CampaignAds> listcontentads = new ArrayList<>();
    /**
     * Campaigns whose package is not in CONTAIN.contentAds; read only when addData builds
     * listHorizontalAds.
     */
    ArrayList<CampaignAds> listOtherAds = new ArrayList<>();
    /**
     * Content campaigns followed by the other campaigns; it stays empty when addData falls back to
     * copying mListAds, and then the horizontal views hide.
     */
    ArrayList<CampaignAds> listHorizontalAds = new ArrayList<>();

    private AdsCompat() {
    }

    /**
     * Each call replaces the shared context even when the instance already exists, so pass the
     * current Activity before showing ads from it.
     */
    public static AdsCompat getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new AdsCompat();
        }
        return instance;
    }

    public void loadData() {
        // All four pools are emptied before the asynchronous request, so until OnResult runs,
        // every show and load method sees no in-house ads and takes its fallback path.
        mListAds.clear();
        listOtherAds.clear();
        listcontentads.clear();
        listHorizontalAds.clear();
        IxvoRio.getInstance(mContext).loadData(mContext, new IxvoRio.LoadDataListener() {
            @Override
            public void OnResult(ArrayList<CampaignAds> listCampaignAds) {
                // The flag depends on connectivity at callback time, not on the result, and this
                // code only ever sets it to true.
                if (UtilsCombat.isConnectionAvailable(mContext)) {
                    CONTAIN.FlagLoadedData = true;
                }
                PackageManager pm = mContext.getPackageManager();
                // checkRate also runs for an empty list, but then its loop does nothing, and mRate
                // and CONTAIN.styleAds keep their earlier values.
                if (listCampaignAds != null) {
                    checkRate(listCampaignAds, pm);
                }
                // For a null or empty result addData is skipped, so the pools stay empty and every
                // view takes its empty-list path.
                if (listCampaignAds != null && listCampaignAds.size() > 0) {
                    addData();
                }
                // This runs after checkRate, so the style tested here is the one just read from
                // this app's own entry.
                if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).initFull();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).initFull();
                }
            }
        });
    }

    /**
     * Same as loadData() plus calling onSuccess once the lists and style are ready.
     */
    public void loadData(AdLoadData adLoadData) {
        // Kept in a static field; the no-argument loadData never resets it, so the listener stays
        // stored after this load.
        mAdLoadData = adLoadData;
        mListAds.clear();
        listOtherAds.clear();
        listcontentads.clear();
        listHorizontalAds.clear();
        IxvoRio.getInstance(mContext).loadData(mContext, new IxvoRio.LoadDataListener() {
            @Override
            public void OnResult(ArrayList<CampaignAds> listCampaignAds) {
                if (UtilsCombat.isConnectionAvailable(mContext)) {
                    CONTAIN.FlagLoadedData = true;
                }
                PackageManager pm = mContext.getPackageManager();
                if (listCampaignAds != null) {
                    checkRate(listCampaignAds, pm);
                }
                if (listCampaignAds != null && listCampaignAds.size() > 0) {
                    addData();
                }
                if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).initFull();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).initFull();
                }
                // onSuccess fires only after the pools are filled and any style 2 or style 3
                // initFull has been called, so a caller can show ads from inside it.
                if (mAdLoadData != null) {
                    mAdLoadData.onSuccess();
                }
            }
        });
    }

    /**
     * With style 6 only the rating prompt is shown. Otherwise the exit dialog needs content ads,
     * and if mRate is true it also needs the Show_rate preference, which defaults to false. For
     * example, mRate true with Show_rate unset gives the rating prompt. With mRate false and
     * content ads present, the exit dialog always appears, and with no content ads the rating
     * prompt appears.
     */
    public void showDialogExit() {
        if (CONTAIN.styleAds == 6) {
            Rate.Show(mContext);
        } else {
            if (listcontentads != null && listcontentads.size() > 0) {
                if (mRate) {
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false)) {
                        DialogExitApp dialog = new DialogExitApp(mContext, listcontentads);
                        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        layoutParams.windowAnimations = R.style.DialogTheme;
                        dialog.show();
                    } else {
                        Rate.Show(mContext);
                    }
                } else {
                    DialogExitApp dialog = new DialogExitApp(mContext, listcontentads);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.windowAnimations = R.style.DialogTheme;
                    dialog.show();
                }
            } else {
                Rate.Show(mContext);
            }
        }
    }

    /**
     * When checkStatusAds returns true for this type, the unlock dialog decides and forwards its
     * success or failure. Otherwise success is reported at once and no dialog is shown. A null
     * listener is tolerated on every path.
     */
    public void showReward(AdCloseRewardListener adCloseRewardListener, String type) {
        if (SharePreferenceAds.getInstance(mContext).checkStatusAds(type)) {
            DialogUnlockForFree dialog = new DialogUnlockForFree(mContext, new DialogUnlockForFree.AdCloseRewardListener() {
                @Override
                public void onAdFail() {
                    if (adCloseRewardListener != null) {
                        adCloseRewardListener.onAdFail();
                    }
                }

                @Override
                public void onAdSuccess() {
                    if (adCloseRewardListener != null) {
                        adCloseRewardListener.onAdSuccess();
                    }
                }
            }, type);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.DialogTheme;
            dialog.show();
        } else {
            if (adCloseRewardListener != null) {
                adCloseRewardListener.onAdSuccess();
            }
        }
    }

    /**
     * Shows the whole unsplit mListAds rather than listcontentads, so any uninstalled active
     * campaign can appear; with none, the listener is called at once.
     */
    public void showStoreAds(AdsCompat.AdCloseListener adCloseListener) {
        this.mAdCloseListener = adCloseListener;

        if (mListAds != null && mListAds.size() > 0) {
            DialogStoreAds dialog = new DialogStoreAds(mContext, mListAds, new DialogStoreAds.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                }
            });
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.DialogTheme;
            dialog.show();
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
            }
        }

        // The check runs after the dialog is shown or the listener has run, so the offline toast
        // appears on both paths.
        if (!UtilsCombat.isConnectionAvailable(mContext)) {
            Toast.makeText(mContext, "No internet...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every path either shows a dialog whose close calls the listener or calls the listener at
     * once. The exceptions are styles 2 and 3, where calling it is left to FBHelper or AdsHelp.
     */
    public void showFullScreen(AdCloseListener adCloseListener, boolean checkNetwork) {
        this.mAdCloseListener = adCloseListener;
        if (checkNetwork) {
            if (CONTAIN.styleAds == 1) {
                // Style 1 needs content ads, a display count below CONTAIN.ShowMax and the reload
                // interval to have passed. For example, with TimeReload 30000 and the last dialog
                // opened at 100000, a call at 120000 fails because 130000 is not below 120000, and
                // the listener runs at once.
                if (listcontentads != null && listcontentads.size() > 0 && CONTAIN.CountCurrent < CONTAIN.ShowMax && timeLoad + CONTAIN.TimeReload < System.currentTimeMillis()) {
                    // Recorded when the dialog opens, not when it closes, so the reload interval
                    // counts from display.
                    timeLoad = System.currentTimeMillis();
                    DialogFullScreen dialog = new DialogFullScreen(mContext, listcontentads, new DialogFullScreen.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            // Counted only on close, so a dialog that is still open does not use
                            // up the ShowMax cap.
                            CONTAIN.CountCurrent++;//Check show Full Ads
                            if (adCloseListener != null) {
                                adCloseListener.onAdClosed();
                            }
                        }
                    });
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.windowAnimations = R.style.DialogTheme;
                    dialog.show();
                } else {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).showInterstitialAd(new FBHelper.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
            } else if (CONTAIN.styleAds == 3) {
                AdsHelp.getInstance(mContext).showInterstitialAd(new AdsHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
            } else {
                // Any style other than 1, 2 or 3 shows nothing and continues the caller's flow at
                // once.
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            }
        } else {
            // Without the network check the style is ignored, the reload gate is skipped and
            // timeLoad is not updated; only the ShowMax cap still limits in-house dialogs.
            if (listcontentads != null && listcontentads.size() > 0 && CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                DialogFullScreen dialog = new DialogFullScreen(mContext, listcontentads, new DialogFullScreen.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        CONTAIN.CountCurrent++;//Check show Full Ads
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.DialogTheme;
                dialog.show();
            } else {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            }
        }

    }

    /**
     * One pass does two jobs: the entry whose package is this app's package name configures
     * this app (rate flag, ad style, app info) and is never offered as an ad; any other active
     * entry becomes an ad only if that package is not installed on the device.
     */
    private void checkRate(ArrayList<CampaignAds> campaignAds, PackageManager pm) {
        for (int i = 0; i < campaignAds.size(); i++) {
            // When several entries carry this app's package, the rate flag, style and info of the
            // last one remain in effect.
            if (campaignAds.get(i).getsPackage().equals(mContext.getPackageName())) {
                mRate = campaignAds.get(i).getShowRate();
                CONTAIN.styleAds = campaignAds.get(i).getType();
                UtilsCombat.getInfoApp(campaignAds.get(i).getAdsInfo());
            } else if (campaignAds.get(i).getActive()) {
                if (!UtilsCombat.isPackageInstalled(campaignAds.get(i).getsPackage(), pm)) {
                    mListAds.add(campaignAds.get(i));
                }
            }
        }
    }

    //region Ads view
    public void loadNative(boolean checkNetwork) {
        // The placeholder lookup and the Activity cast sit inside the try, so if the context is
        // not an Activity or the layout lacks fl_adplaceholder, the call does nothing. With the
        // network check, style 1 shows an in-house ad, and styles 2 and 3 hand off without
        // changing the placeholder's visibility. Any other style does nothing. Without the check,
        // the in-house ad is used whatever the style.
        try {
            FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.fl_adplaceholder);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intNative(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadNative();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadNative();
                }
            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intNative(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadHorizontalAds() {
        // Reads listHorizontalAds, which addData leaves empty when no campaign matched the content
        // list, so the slot is hidden in that case; any exception is swallowed.
        try {
            FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.flHorizontal);
            if (listHorizontalAds != null && listHorizontalAds.size() > 0) {
                frameLayout.setVisibility(View.VISIBLE);
                intHorizontal(frameLayout);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public void loadBanner(boolean checkNetwork) {
        // Same routing as loadNative, except that without the network check an empty content list
        // leaves the container's visibility unchanged instead of hiding it.
        try {
            FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.fl_banner_container);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intBanner(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadBanner();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadBanner();
                }
            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intBanner(frameLayout);
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadNativeBanner(boolean checkNetwork) {
        // Same routing as loadNative, but it fills fl_native_banner_ad_container with the
        // icon-only native banner from intNativeBanner.
        try {
            FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.fl_native_banner_ad_container);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intNativeBanner(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadNativeBanner();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadNativeBanner();
                }
            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intNativeBanner(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadFloating(Activity mActivity) {
        // Takes the Activity explicitly instead of casting mContext, and ignores both styleAds and
        // the network check.
        try {
            FrameLayout frameLayout = mActivity.findViewById(R.id.fl_floating);
            if (listcontentads != null && listcontentads.size() > 0) {
                frameLayout.setVisibility(View.VISIBLE);
                intFloating(mActivity, frameLayout);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public void loadHorizontalAdsFragment(View view) {
        // Fragment form of loadHorizontalAds: the container is looked up in the given view, but
        // inflation in intHorizontal still casts mContext to Activity.
        try {
            FrameLayout frameLayout = view.findViewById(R.id.flHorizontal);
            if (listHorizontalAds != null && listHorizontalAds.size() > 0) {
                frameLayout.setVisibility(View.VISIBLE);
                intHorizontal(frameLayout);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public void loadNativeFragment(View view, boolean checkNetwork) {
        // Looks up the container in the fragment view, and for styles 2 and 3 passes the same view
        // on to the helper.
        try {
            FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intNative(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadNativeFragment(view);
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadNativeFragment(view);
                }
            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intNative(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadBannerFragment(View view, boolean checkNetwork) {
        // Fragment form of loadBanner, but unlike loadBanner, its unchecked path hides the
        // container when there are no content ads.
        try {
            FrameLayout frameLayout = view.findViewById(R.id.fl_banner_container);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intBanner(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadBannerFragment(view);
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadBannerFragment(view);
                }
            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intBanner(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadFloatingFragment(Activity mActivity, View view) {
        // Unlike loadFloating, this shows the more-apps button, which opens the store dialog; it
        // is still gated on listcontentads rather than on mListAds.
        try {
            FrameLayout frameLayout = view.findViewById(R.id.fl_floating);
            if (listcontentads != null && listcontentads.size() > 0) {
                frameLayout.setVisibility(View.VISIBLE);
                intFloatingMore(mActivity, frameLayout);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public void loadNativeBannerFragment(View view, boolean checkNetwork) {
        // Fragment form of loadNativeBanner with the same routing; the helpers for styles 2 and 3
        // receive the fragment view.
        try {
            FrameLayout frameLayout = view.findViewById(R.id.fl_native_banner_ad_container);
            if (checkNetwork) {
                if (CONTAIN.styleAds == 1) {
                    if (listcontentads != null && listcontentads.size() > 0) {
                        frameLayout.setVisibility(View.VISIBLE);
                        intNativeBanner(frameLayout);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).loadNativeBannerFragment(view);
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).loadNativeBannerFragment(view);
                }

            } else {
                if (listcontentads != null && listcontentads.size() > 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                    intNativeBanner(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    //endregion

    //region Ads view
    public void intNative(FrameLayout fl_adplaceholder) {
        // Each call replaces the placeholder's ad, so repeated loads do not stack ads.
        LinearLayout adView = (LinearLayout) LayoutInflater.from((Activity) mContext).inflate(R.layout.item_kz_ads_native, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        // One random index is drawn per call and reused for the title, description, rating, images
        // and click target, so every part shows the same campaign; the list must be non-empty
        // here.
        int randomIndex = UtilsCombat.getRandom(listcontentads.size());
        TextView tvTitle = adView.findViewById(R.id.tvTitleAds);
        TextView tvDescription = adView.findViewById(R.id.tvAdsDes);
        ImageView image = adView.findViewById(R.id.ivIconAds);
        RatingBar ratingBar = adView.findViewById(R.id.rbRating);
        ImageView mainImage = adView.findViewById(R.id.ivAdsBig);
        Button tvOpen = adView.findViewById(R.id.btnOpenLink);
        // The lambda captures only the index and reads the list when clicked, so it opens whatever
        // campaign sits at that index at click time.
        tvOpen.setOnClickListener(v -> UtilsCombat.OpenBrower(mContext, listcontentads.get(randomIndex).getsLink()));

        // Any failure to show the info dialog is ignored.
        adView.findViewById(R.id.ivInfoAds).setOnClickListener(v -> {
            try {
                new DialogInfoAds(mContext).show();
            } catch (Exception e) {

            }
        });

        ratingBar.setRating(listcontentads.get(randomIndex).getRating());
        tvTitle.setText(listcontentads.get(randomIndex).getsTitle());
        tvDescription.setText(listcontentads.get(randomIndex).getsDecrition());
        final LinearLayout lrContainer = adView.findViewById(R.id.lrContainer);
        // INVISIBLE keeps the content's space in the layout while it is hidden; only the big
        // image's listener below reveals it.
        lrContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = adView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        // The icon listener returns false and does nothing else, so Glide sets the drawable as
        // usual. The application context keeps the load independent of the Activity lifecycle, and
        // skipMemoryCache makes each display bypass the in-memory cache.
        Glide.with(mContext.getApplicationContext())
                .load(listcontentads.get(randomIndex).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(image);
        // The shimmer stops and the content appears when the big image finishes, whether it loads
        // or fails, so a broken image link still shows the text.
        Glide.with(mContext.getApplicationContext())
                .load(listcontentads.get(randomIndex).getsImage())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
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
                })
                .into(mainImage);
    }

    private void intFloating(Activity mActivity, FrameLayout fl_adplaceholder) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_floating, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        // Same one-index rule as intNative; here the whole container is the click target, and the
        // icon's outcome reveals it.
        int randomIndex = UtilsCombat.getRandom(listcontentads.size());
        TextView tvTitle = adView.findViewById(R.id.tvTitleAds);
        ImageView image = adView.findViewById(R.id.ivIconAds);
        final LinearLayout lrContainer = adView.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);

        lrContainer.setOnClickListener(v -> UtilsCombat.OpenBrower(mActivity, listcontentads.get(randomIndex).getsLink()));
        tvTitle.setText(listcontentads.get(randomIndex).getsTitle());
        final ShimmerFrameLayout containerShimmer = adView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        Glide.with(mActivity.getApplicationContext())
                .load(listcontentads.get(randomIndex).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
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
                })
                .into(image);
    }

    private void intFloatingMore(Activity mActivity, FrameLayout fl_adplaceholder) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_floating_more_app, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        // The store dialog's close callback is empty, so closing it leaves the current screen as
        // it is.
        LinearLayout btnMore = adView.findViewById(R.id.lrButton);
        btnMore.setOnClickListener(v -> {
            showStoreAds(new AdsCompat.AdCloseListener() {
                @Override
                public void onAdClosed() {

                }
            });
        });
    }

    private void intNativeBanner(FrameLayout fl_adplaceholder) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from((Activity) mContext).inflate(R.layout.item_kz_ads_native_banner, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        // Icon-only variant of intNative: the icon listener, not a big image, ends the shimmer and
        // reveals the content.
        int randomIndex = UtilsCombat.getRandom(listcontentads.size());
        TextView tvTitle = adView.findViewById(R.id.tvTitleAds);
        TextView tvDescription = adView.findViewById(R.id.tvAdsDes);
        ImageView image = adView.findViewById(R.id.ivIconAds);
        Button tvOpen = adView.findViewById(R.id.btnOpenLink);
        tvOpen.setOnClickListener(v -> UtilsCombat.OpenBrower(mContext, listcontentads.get(randomIndex).getsLink()));
        adView.findViewById(R.id.ivInfoAds).setOnClickListener(v -> {
            try {
                new DialogInfoAds(mContext).show();
            } catch (Exception e) {

            }

        });
        RatingBar ratingBar = adView.findViewById(R.id.rbRating);
        ratingBar.setRating(listcontentads.get(randomIndex).getRating());
        tvTitle.setText(listcontentads.get(randomIndex).getsTitle());
        tvDescription.setText(listcontentads.get(randomIndex).getsDecrition());
        final LinearLayout lrContainer = adView.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = adView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        Glide.with(mContext.getApplicationContext())
                .load(listcontentads.get(randomIndex).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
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
                })
                .into(image);

    }

    private void intBanner(FrameLayout fl_adplaceholder) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from((Activity) mContext).inflate(R.layout.item_kz_ads_banner, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        // The index is drawn once, as in intNative; only the icon is loaded here, so its outcome
        // alone decides what is shown.
        int randomIndex = UtilsCombat.getRandom(listcontentads.size());
        TextView tvTitle = adView.findViewById(R.id.tvTitleAds);
        TextView tvDescription = adView.findViewById(R.id.tvAdsDes);
        ImageView image = adView.findViewById(R.id.ivIconAds);
        ImageView mainImage = adView.findViewById(R.id.ivAdsBig);
        Button tvOpen = adView.findViewById(R.id.btnOpenLink);
        tvOpen.setOnClickListener(v -> UtilsCombat.OpenBrower(mContext, listcontentads.get(randomIndex).getsLink()));

        tvTitle.setText(listcontentads.get(randomIndex).getsTitle());
        tvDescription.setText(listcontentads.get(randomIndex).getsDecrition());
        final RelativeLayout rlContainer = adView.findViewById(R.id.rlContainer);
        rlContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = adView.findViewById(R.id.shimmer_container_50);
        containerShimmer.startShimmer();
        Glide.with(mContext.getApplicationContext())
                .load(listcontentads.get(randomIndex).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // If the icon fails, the whole banner content is removed with GONE, unlike
                        // the native views, which still reveal their text.
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(image);

    }

    public void intHorizontal(FrameLayout fl_adplaceholder) {
        // Shows every campaign of listHorizontalAds in a horizontal list through HorizontalAdapter
        // instead of picking one at random.
        LinearLayout adView = (LinearLayout) LayoutInflater.from((Activity) mContext).inflate(R.layout.item_kz_ads_horizontal_one, fl_adplaceholder, false);
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(adView);
        adView.findViewById(R.id.ivInfoAds).setOnClickListener(v -> {
            try {
                new DialogInfoAds(mContext).show();
            } catch (Exception e) {

            }

        });

        RecyclerView rvContent = adView.findViewById(R.id.rvHorizontal);
        // Declares that adapter changes never alter the RecyclerView's own size, so it can skip
        // relayout when items change.
        rvContent.setHasFixedSize(true);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvContent.setAdapter(new HorizontalAdapter(mContext, listHorizontalAds));
    }

    /**
     * Does not clear any pool, so it relies on loadData having emptied them first. For example,
     * after a shuffle to [B, A, C] with A and C listed in CONTAIN.contentAds, listcontentads
     * becomes [A, C], listOtherAds becomes [B] and listHorizontalAds becomes [A, C, B].
     */
    public void addData() {
        // Shuffling before the split makes the order of both listcontentads and listOtherAds random
        // per load, not the server order.
        Collections.shuffle(mListAds);
        for (int i = 0; i < mListAds.size(); i++) {
            // With CONTAIN.contentAds null, no campaign is sorted, so the fallback below makes
            // every campaign a content ad.
            if (CONTAIN.contentAds != null) {
                if (UtilsCombat.useList(CONTAIN.contentAds, mListAds.get(i).getsPackage())) {
                    listcontentads.add(mListAds.get(i));
                } else {
                    listOtherAds.add(mListAds.get(i));
                }
            }
        }

        if (listcontentads != null && listcontentads.size() == 0) {
            // When no campaign matched CONTAIN.contentAds, listcontentads takes a copy of
            // mListAds, and listHorizontalAds stays empty in this branch, so the horizontal views
            // hide.
            listcontentads.addAll(mListAds);
        } else {
            // Content campaigns come first in the horizontal list, each group keeping its shuffled
            // order.
            listHorizontalAds.addAll(listcontentads);
            listHorizontalAds.addAll(listOtherAds);
        }
    }
    //endregion

    public interface AdLoadData {
        /**
         * Called only by loadData(AdLoadData), once each time its load callback completes.
         */
        void onSuccess();
    }

    /**
     * Called when the shown ad closes, or at once when nothing is shown, so the caller's next step
     * always runs.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * onAdFail comes only from the unlock dialog; when no dialog is needed, showReward calls
     * onAdSuccess directly.
     */
    public interface AdCloseRewardListener {
        void onAdSuccess();

        void onAdFail();
    }
}
