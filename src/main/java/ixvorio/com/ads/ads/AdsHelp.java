package ixvorio.com.ads.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * AdMob / Ad Manager ads with the CONTAIN.ADX_* ids, in the host containers that FBHelper uses. It
 * ends the fallback chain: an empty id or a failed load hides the slot.
 */
public class AdsHelp {
    /**
     * One helper per process. Its ad views and interstitial keep the context of the getInstance
     * call that created them.
     */
    private static AdsHelp instance;
    private InterstitialAd interstitialAd;
    private AdCloseListener adCloseListener;
    /**
     * Starting at 0 lets the first ready interstitial pass the TimeReload gate.
     */
    private long timeLoad = 0;
    /**
     * Static and replaced on every getInstance. Later loads use the most recent caller's context.
     */
    static Context mContext;

    /**
     * Returns the shared helper and rebinds it to the given context, the Activity that owns the ad
     * views.
     */
    public static AdsHelp getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new AdsHelp();
        }
        return instance;
    }

    public void initFull() {
        // With no id no interstitial exists, so showInterstitialAd always runs its listener at
        // once.
        if (CONTAIN.ADX_ID_FULL.equals("")) {
            return;
        }
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(CONTAIN.ADX_ID_FULL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // As in FBHelper: the next ad is preloaded only while the shared count is under
                // ShowMax.
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                    // Each preload adds one to the shared count. With ShowMax 2 and count 0, two
                    // closes load two more ads; after that, no more are loaded.
                    if (CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        CONTAIN.CountCurrent++;
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(CONTAIN.TAG, "ADX Interstitial ad failed to load: " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is ready and TimeReload has passed since the last show; the
     * listener runs when it closes. Otherwise the listener runs at once.
     */
    public void showInterstitialAd(AdCloseListener listener) {
        adCloseListener = listener;
        // With TimeReload 40000 and a show at t, the next show needs the clock past t + 40000 ms.
        // An unloaded ad also falls through.
        if (timeLoad + CONTAIN.TimeReload < System.currentTimeMillis()
                && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The gate counts from when the ad is shown, not from when it is closed.
            timeLoad = System.currentTimeMillis();
        } else {
            // The listener runs synchronously here, before this method returns.
            listener.onAdClosed();
        }
    }

    public void loadBanner() {
        loadBannerFragment(activityRoot());
    }

    public void loadBannerFragment(View rootView) {
        loadBannerInto(rootView.findViewById(R.id.banner_container));
    }

    public void loadNative() {
        loadNativeFragment(activityRoot());
    }

    public void loadNativeFragment(View rootView) {
        // Native slots have no spAds view to reveal.
        loadAdView(CONTAIN.ADX_ID_NATIVE, AdSize.MEDIUM_RECTANGLE, rootView.findViewById(R.id.native_ad_container), rootView.findViewById(R.id.shimmer_container), null);
    }

    public void loadNativeBanner() {
        loadNativeBannerFragment(activityRoot());
    }

    public void loadNativeBannerFragment(View rootView) {
        loadAdView(CONTAIN.ADX_ID_NATIVE_BANNER, AdSize.LARGE_BANNER, rootView.findViewById(R.id.native_banner_ad_container), rootView.findViewById(R.id.shimmer_container), null);
    }

    /**
     * The Activity forms look their views up in the whole window, as Activity.findViewById does.
     */
    private View activityRoot() {
        // Needs an Activity context; any other context fails the cast.
        return ((Activity) mContext).getWindow().getDecorView();
    }

    /**
     * The banner shimmer and spAds live in the Activity, as in FBHelper; styleBanner 0 picks the
     * 50dp shimmer, any other value the 100dp one.
     */
    private void loadBannerInto(ViewGroup container) {
        Activity activity = (Activity) mContext;
        // The shimmer and spAds are looked up in the Activity even for the Fragment form. The
        // layout must hold the chosen shimmer id.
        ShimmerFrameLayout shimmer = activity.findViewById(CONTAIN.styleBanner == 0 ? R.id.shimmer_container_50 : R.id.shimmer_container_100);
        loadAdView(CONTAIN.ADX_ID_BANNER, AdSize.BANNER, container, shimmer, activity.findViewById(R.id.spAds));
    }

    /**
     * Replaces the container's content with an ad view; the shimmer shows until the load ends, and
     * on failure the container stays hidden.
     */
    private void loadAdView(String adUnitId, AdSize adSize, ViewGroup container, ShimmerFrameLayout shimmer, View spAds) {
        // The slot stays hidden until onAdLoaded, so a failed or skipped load leaves it GONE.
        container.setVisibility(View.GONE);
        // An empty id requests nothing and only hides the shimmer.
        if (adUnitId.equals("")) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
            return;
        }
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        AdView adView = new AdView(mContext);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // Clearing first keeps repeated loads from stacking ad views in one container.
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                if (spAds != null) {
                    spAds.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(CONTAIN.TAG, "ADX ad failed to load: " + errorCode);
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
            }
        });
        // The listener is set before loadAd, so no load result is missed.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private AdsHelp() {
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
