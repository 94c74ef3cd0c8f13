/*
 * Loads and shows Facebook Audience Network ads (interstitial, banner, native and native banner)
 * into views of the current Activity or of a fragment root view. When the matching placement id in
 * CONTAIN is empty, or a load fails, it hands the same request to AdsHelp. One shared instance
 * holds the current ad objects, the last Context passed in, the time of the last interstitial show
 * and the close listener, so getInstance must run before any other call. Each load method destroys
 * the previous ad of its kind, shows a shimmer placeholder, then creates and loads a new ad. The
 * SDK listener later hides the shimmer and either reveals the ad container or falls back to
 * AdsHelp; native loads also go through an inflate method that builds the ad layout and registers
 * its clickable views.
 */
package ixvorio.com.ads.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * Singleton: the only constructor is private, so instances come only from getInstance.
 */
public class FBHelper {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static FBHelper instance;
    /**
     * Current interstitial. Each initFull destroys and replaces it, and the dismiss callback
     * reloads it while CONTAIN.CountCurrent is below CONTAIN.ShowMax.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shared by loadNative and loadNativeFragment, so a load through either method destroys an ad
     * that the other one loaded.
     */
    private NativeAd nativeAd;
    /**
     * Shared by loadNativeBanner and loadNativeBannerFragment in the same way as nativeAd.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Set by the latest showInterstitialAd call; the dismiss callback reads it, so a dismissal is
     * reported to whoever asked last.
     */
    private AdCloseListener adCloseListener;
    /**
     * Banner view shared by both banner loaders; each call destroys the previous one before
     * building a new one.
     */
    AdView fbAdView;

    /**
     * Placeholder chosen by CONTAIN.styleBanner in the banner loaders and read again by their
     * listeners to stop and hide it.
     */
    ShimmerFrameLayout containerShimmerBanner;
    private Dialog progressDialog;
    /**
     * Each inflate method points this at its own target container before filling it.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Wall-clock milliseconds of the last interstitial show or fallback close. Starting at 0 lets
     * the first showInterstitialAd pass the interval check.
     */
    private long timeLoad = 0;
    /**
     * Static and overwritten on every getInstance call, so all later loads and callbacks use the
     * Context from the latest call. Most methods cast it to Activity, so it must be one.
     */
    static Context mContext;
    int flagFB = 0;

    /**
     * Replaces the stored Context before the null check, so even when the instance already exists
     * the new Context takes effect.
     */
    public static FBHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new FBHelper();
        }
        return instance;
    }

    /**
     * Creates and starts loading a new interstitial for CONTAIN.FB_ID_FULL. The listener attached
     * here drives reloads after dismissal and the switch to AdsHelp on error. With an empty id
     * nothing is created and AdsHelp.initFull is used instead.
     */
    public void initFull() {
        if (!CONTAIN.FB_ID_FULL.equals("")) {

            // The previous interstitial is destroyed before the field is overwritten, so its
            // listener stops firing.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(mContext, CONTAIN.FB_ID_FULL);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(CONTAIN.TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The reload depends on a close listener being set, which happens only after
                    // showInterstitialAd has been called at least once.
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                        // Reload cap: with ShowMax 3 and CountCurrent 0, dismissals reload and
                        // raise the count to 1, 2, then 3. After that, each dismissal still calls
                        // onAdClosed but loads nothing.
                        if(CONTAIN.CountCurrent < CONTAIN.ShowMax){
                            interstitialAd.loadAd();
                            CONTAIN.CountCurrent++;
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    // A failed load falls back to AdsHelp only while under the same cap, and only
                    // if the Activity is not finishing. The cast requires mContext to be an
                    // Activity.
                    if(CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                        if( mContext != null && !((Activity) mContext).isFinishing()) {
                            AdsHelp.getInstance(mContext).initFull();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(CONTAIN.TAG, "Interstitial onAdLoaded!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(CONTAIN.TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(CONTAIN.TAG, "Interstitial ad impression logged!");
                }
            };
            // The listener is attached before loadAd, so this load's callbacks reach it.
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } else {
            // Empty id: no Facebook interstitial exists, and the AdsHelp interstitial is prepared
            // instead.
            if( mContext != null && !((Activity) mContext).isFinishing()) {
                AdsHelp.getInstance(mContext).initFull();
            }
        }
    }

    /**
     * Shows the interstitial only when the reload interval has passed. Each branch ends in
     * listener.onAdClosed by a different route: the dismiss callback, the AdsHelp close callback,
     * or a direct call when it is too soon.
     */
    public void showInterstitialAd(AdCloseListener listener) {
        adCloseListener = listener;
        // Interval check in milliseconds. With TimeReload 30000 and a show at t=100000, a call at
        // t=120000 tests 130000 < 120000, which is false, so the ad is skipped; a call at t=140000
        // passes.
        if (timeLoad + CONTAIN.TimeReload < System.currentTimeMillis()) {
            if (canShowInterstitialAd()) {
                // timeLoad is stamped when the ad is shown, not when it closes, so the interval
                // counts from display.
                interstitialAd.show();
                timeLoad = System.currentTimeMillis();
            } else {
                // No loaded Facebook ad, so AdsHelp shows one. Its close is forwarded to the
                // caller and stamps timeLoad, so the same interval applies to fallback ads.
                AdsHelp.getInstance(mContext).showInterstitialAd(new AdsHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                        timeLoad = System.currentTimeMillis();
                    }
                });
            }
        } else {
            // Too soon since the last show: the ad is skipped, but the caller is still told to
            // continue.
            listener.onAdClosed();
        }
    }

    /**
     * False before initFull has run, and while a load is pending or after it failed.
     */
    private boolean canShowInterstitialAd() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Builds a banner in the Activity's banner_container and shows the matching shimmer while it
     * loads. An empty id or a load error hands off to AdsHelp.loadBanner.
     */
    public void loadBanner() {
        if (!CONTAIN.FB_ID_BANNER.equals("")) {
            if (fbAdView != null) {
                fbAdView.destroy();
            }

            // styleBanner 0 picks the 50 shimmer and BANNER_HEIGHT_50. Any other value picks the
            // 100 shimmer and BANNER_HEIGHT_90.
            if (CONTAIN.styleBanner == 0) {
                containerShimmerBanner = ((Activity) mContext).findViewById(R.id.shimmer_container_50);
                fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_50);
            } else {
                containerShimmerBanner = ((Activity) mContext).findViewById(R.id.shimmer_container_100);
                fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_90);
            }

            // The shimmer runs until one of the listener callbacks stops it.
            containerShimmerBanner.setVisibility(View.VISIBLE);
            containerShimmerBanner.startShimmer();
            LinearLayout adContainer = ((Activity) mContext).findViewById(R.id.banner_container);
            // The container stays hidden during the load and becomes visible only in onAdLoaded.
            adContainer.setVisibility(View.GONE);
            // Each call replaces the container's earlier children with the new AdView.
            adContainer.removeAllViews();
            adContainer.addView(fbAdView);
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "FB Banner ad failed to load: " + adError.getErrorMessage());
                    // The placeholder is cleared before the fallback, so AdsHelp starts from a
                    // hidden container.
                    containerShimmerBanner.stopShimmer();
                    containerShimmerBanner.setVisibility(View.GONE);
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).findViewById(R.id.banner_container).setVisibility(View.GONE);
                        AdsHelp.getInstance(mContext).loadBanner();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Banner ad is loaded and ready to be displayed");
                    containerShimmerBanner.stopShimmer();
                    containerShimmerBanner.setVisibility(View.GONE);
                    // View changes are skipped when the Activity is finishing. On success the
                    // separate spAds view is revealed together with the banner.
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                        ((Activity) mContext).findViewById(R.id.spAds).setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // The listener is attached before loadAd, so both outcomes reach it.
            fbAdView.setAdListener(adListener);
            fbAdView.loadAd();
        } else {
            // Empty banner id: the whole banner request goes to AdsHelp.
            if( mContext != null && !((Activity) mContext).isFinishing()) {
                AdsHelp.getInstance(mContext).loadBanner();
            }
        }
    }

    /**
     * Root view of the most recent loadNativeFragment call. The native error callback passes this
     * field, not its own parameter, to the fallback, so it uses the root set last.
     */
    View rootViewNativeFragment;

    /**
     * Same flow as loadBanner, but the ad goes into the banner_container under rootView. The
     * shimmer is still looked up in the Activity, and spAds is revealed there. Failure goes to
     * AdsHelp.loadBannerFragment with the same root.
     */
    public void loadBannerFragment(final View rootView) {
        if (!CONTAIN.FB_ID_BANNER.equals("")) {

            if (fbAdView != null) {
                fbAdView.destroy();
            }
            if (CONTAIN.styleBanner == 0) {
                containerShimmerBanner = ((Activity) mContext).findViewById(R.id.shimmer_container_50);
                fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_50);
            } else {
                containerShimmerBanner = ((Activity) mContext).findViewById(R.id.shimmer_container_100);
                fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_90);
            }
            containerShimmerBanner.setVisibility(View.VISIBLE);
            containerShimmerBanner.startShimmer();

            LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
            adContainer.addView(fbAdView);
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "FB Banner ad failed to load: " + adError.getErrorMessage());
                    containerShimmerBanner.stopShimmer();
                    containerShimmerBanner.setVisibility(View.GONE);
                    // The fragment container is hidden before the Activity check, since it is
                    // reached through rootView rather than the Activity.
                    rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        AdsHelp.getInstance(mContext).loadBannerFragment(rootView);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Banner ad is loaded and ready to be displayed");
                    containerShimmerBanner.stopShimmer();
                    containerShimmerBanner.setVisibility(View.GONE);
                    // The container is revealed without the finishing check; only the
                    // Activity-level spAds lookup is guarded.
                    rootView.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).findViewById(R.id.spAds).setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            fbAdView.setAdListener(adListener);
            fbAdView.loadAd();
        } else {
            if( mContext != null && !((Activity) mContext).isFinishing()) {
                AdsHelp.getInstance(mContext).loadBannerFragment(rootView);
            }
        }
    }

    /**
     * Loads a native ad into the fragment's native_ad_container and, on success, fills it through
     * inflateAdFragment. An empty id or a load error goes to AdsHelp.loadNativeFragment.
     */
    public void loadNativeFragment(final View rootView) {
        if (!CONTAIN.FB_ID_NATIVE.equals("")) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            // Stored before loading so the error callback can hand this root to the fallback.
            this.rootViewNativeFragment = rootView;
            ShimmerFrameLayout containerShimmer = rootView.findViewById(R.id.shimmer_container);
            FrameLayout frameAdsNative = rootView.findViewById(R.id.native_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
            // The new ad replaces the field before its listener fires, which lets onAdLoaded tell
            // current and outdated callbacks apart.
            nativeAd = new NativeAd(mContext, CONTAIN.FB_ID_NATIVE);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "FB Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(CONTAIN.TAG, "FB Native ad failed to load: " + adError.getErrorMessage());
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameAdsNative.setVisibility(View.GONE);
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        AdsHelp.getInstance(mContext).loadNativeFragment(rootViewNativeFragment);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // Only the ad still held in nativeAd is shown. A callback from an ad that a
                    // later load replaced just hides the container.
                    if (nativeAd == null || nativeAd != ad) {
                        frameAdsNative.setVisibility(View.GONE);
                        return;
                    }
                    // Race condition, load() called again before last ad was displayed
                    try{
                        if( mContext != null && !((Activity) mContext).isFinishing()) {
                            inflateAdFragment(nativeAd, rootView);
                            frameAdsNative.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception ex){

                    }
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked callback
                    Log.d(CONTAIN.TAG, "FB Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "FB Native ad impression logged!");
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        } else {
            if( mContext != null && !((Activity) mContext).isFinishing()) {
                AdsHelp.getInstance(mContext).loadNativeFragment(rootView);
            }
        }
    }

    /**
     * Activity variant of the native load. Its error and empty-id paths check only that mContext
     * is not null, not whether the Activity is finishing. The error fallback runs inside a try
     * that discards exceptions.
     */
    public void loadNative() {
        if (!CONTAIN.FB_ID_NATIVE.equals("")) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            // Shimmer and container are looked up in the Activity when the method runs, and the
            // callbacks keep using these references.
            ShimmerFrameLayout containerShimmer = ((Activity) mContext).findViewById(R.id.shimmer_container);
            FrameLayout frameAdsNative = ((Activity) mContext).findViewById(R.id.native_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
            nativeAd = new NativeAd(mContext, CONTAIN.FB_ID_NATIVE);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "FB Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(CONTAIN.TAG, "FB Native ad failed to load: " + adError.getErrorMessage());
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameAdsNative.setVisibility(View.GONE);
                    try{
                        if( mContext != null) {
                            AdsHelp.getInstance(mContext).loadNative();
                        }
                    }catch (Exception ex){

                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // Unlike the fragment variant, an outdated callback returns without hiding the
                    // container.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Race condition, load() called again before last ad was displayed
                    try{
                        // Inflation needs only a non-null Context here. The ad view is built
                        // inside the Activity's native_ad_container.
                        if( mContext != null) {
                            inflateAd(nativeAd);
                            frameAdsNative.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception ex){

                    }
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked callback
                    Log.d(CONTAIN.TAG, "FB Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "FB Native ad impression logged!");
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        } else {
            // Empty native id: AdsHelp handles the native slot.
            if( mContext != null ) {
                AdsHelp.getInstance(mContext).loadNative();
            }
        }
    }

    /**
     * Loads a native banner into the Activity's native_banner_ad_container, using the same
     * shimmer_container id as the native ad. Success goes through inflateNativeBannerAd; an empty
     * id or a load error goes to AdsHelp.loadNativeBanner.
     */
    public void loadNativeBanner() {
        if (!CONTAIN.FB_ID_NATIVE_BANNER.equals("")) {
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
            }
            ShimmerFrameLayout containerShimmer = ((Activity) mContext).findViewById(R.id.shimmer_container);
            FrameLayout frameAdsNative = ((Activity) mContext).findViewById(R.id.native_banner_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
            // Assigned before loading so onAdLoaded can match the ad it receives against this
            // field.
            nativeBannerAd = new NativeBannerAd(mContext, CONTAIN.FB_ID_NATIVE_BANNER);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "NativeBanner ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameAdsNative.setVisibility(View.GONE);
                    // The fallback runs only if the Activity is still alive; the failure is logged
                    // only on that path.
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        AdsHelp.getInstance(mContext).loadNativeBanner();
                        Log.e(CONTAIN.TAG, "NativeBanner ad failed to load");
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // Outdated callbacks return after hiding the shimmer and leave the container
                    // untouched.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    try{
                        if( mContext != null && !((Activity) mContext).isFinishing()) {
                            inflateNativeBannerAd(nativeBannerAd);
                            frameAdsNative.setVisibility(View.VISIBLE);
                        }
                        // This log line is outside the Activity check, so it runs even when
                        // nothing was inflated.
                        Log.d(CONTAIN.TAG, "NativeBanner ad is loaded and ready to be displayed!");
                    }catch (Exception ex){

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked callback
                    Log.d(CONTAIN.TAG, "NativeBanner ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "NativeBanner ad impression logged!");
                }
            };

            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        } else {
            // Empty native banner id: AdsHelp handles the slot, with only a null check on
            // mContext.
            if( mContext != null ) {
                AdsHelp.getInstance(mContext).loadNativeBanner();
            }
        }
    }

    /**
     * Fragment variant of loadNativeBanner. Shimmer and container are looked up under rootView,
     * and failures go to AdsHelp.loadNativeBannerFragment with the same root.
     */
    public void loadNativeBannerFragment(final View rootView) {
        if (!CONTAIN.FB_ID_NATIVE_BANNER.equals("")) {
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
            }
            ShimmerFrameLayout containerShimmer = rootView.findViewById(R.id.shimmer_container);
            FrameLayout frameAdsNative = rootView.findViewById(R.id.native_banner_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
            nativeBannerAd = new NativeBannerAd(mContext, CONTAIN.FB_ID_NATIVE_BANNER);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "NativeBanner ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameAdsNative.setVisibility(View.GONE);
                    if( mContext != null && !((Activity) mContext).isFinishing()) {
                        AdsHelp.getInstance(mContext).loadNativeBannerFragment(rootView);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // Same stale-callback guard as the Activity variant: only the ad still held in
                    // the field is shown.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    // Inflate Native Banner Ad into Container
                    try{
                        if( mContext != null && !((Activity) mContext).isFinishing()) {
                            inflateNativeBannerAdFragment(nativeBannerAd, rootView);
                            frameAdsNative.setVisibility(View.VISIBLE);
                            Log.d(CONTAIN.TAG, "NativeBanner ad is loaded and ready to be displayed!");
                        }
                    }catch (Exception ex){

                    }
                    // Runs on every matching callback, so a successful inflate logs this message
                    // twice.
                    Log.d(CONTAIN.TAG, "NativeBanner ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked callback
                    Log.d(CONTAIN.TAG, "NativeBanner ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "NativeBanner ad impression logged!");
                }
            };

            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        } else {
            if( mContext != null && !((Activity) mContext).isFinishing()) {
                AdsHelp.getInstance(mContext).loadNativeBannerFragment(rootView);
            }
        }
    }

    /**
     * Fills the Activity's native_ad_container from item_fb_ads_native. It sets text from the ad's
     * metadata, adds the AdChoices view and registers media, icon, title and button with the ad.
     * unregisterView comes first, so any earlier view registration of this ad is dropped before
     * the new one.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = ((Activity) mContext).findViewById(R.id.native_ad_container);
        // Inflating with attachToRoot false uses the container only for layout parameters; the
        // view is added manually after the container is cleared.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native, nativeAdLayout, false);
        // The container is cleared first, so a reload replaces the old ad view rather than
        // stacking beside it.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = ((Activity) mContext).findViewById(R.id.ad_choices_container);
        // The AdChoices container is looked up in the Activity, outside the inflated view, so it
        // is cleared each time to avoid stacking icons.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The button is hidden when the ad has no call to action, but its text is still set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are passed as clickable views; the body and
        // social-context text are left out of the list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * This is the same as inflateAd, except that the native and AdChoices containers are taken from
     * the fragment root.
     */
    private void inflateAdFragment(NativeAd nativeAd, View rootView) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
        // Inflation, clearing and filling follow the same order as inflateAd. Only the container
        // lookups go through rootView.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is created against the container found under rootView. Its holder is
        // cleared first, so reloads do not add a second icon.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Visibility follows hasCallToAction, as in the Activity version.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The same two views as inflateAd are made clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Fills the Activity's native_banner_ad_container from item_fb_ads_native_banner. This layout
     * has no media view, so only the icon view and the clickable list are registered with the ad.
     * It unregisters first, like the native inflate.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = ((Activity) mContext).findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native_banner, nativeAdLayout, false);
        // Clearing before adding keeps exactly one banner layout in the container after repeated
        // loads.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices holder here is inside the inflated layout, so each inflate builds a new
        // one; clearing it is still done before adding.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Text is set before visibility is decided, so a hidden button still carries the
        // call-to-action text.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Title and button are the only views passed as clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Same steps as inflateNativeBannerAd, except the container comes from rootView. The AdChoices
     * holder and the other views are found inside the inflated layout.
     */
    private void inflateNativeBannerAdFragment(final NativeBannerAd nativeBannerAd, View rootView) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = rootView.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native_banner, nativeAdLayout, false);
        // Replacing rather than appending keeps one ad layout per fragment container.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        // The advertiser name goes into the title view, as in the other inflate methods.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private FBHelper() {
    }

    /**
     * Passed to showInterstitialAd. It is called when the interstitial is dismissed, when the
     * AdsHelp fallback closes, or right away when the reload interval has not passed.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }
}
