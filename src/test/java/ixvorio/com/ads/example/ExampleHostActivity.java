/*
 * Builds a screen in code with three buttons for the full-screen, store and reward flows, plus
 * empty containers carrying the ids the ad library uses. It then sets CONTAIN.apiAds from the
 * intent extra and loads the campaigns. Only when loadData calls back does it ask AdsCompat to
 * fill the native, banner, native-banner, floating and horizontal slots, so those loads run after
 * the fetch. The back key opens the exit dialog in place of the default handling.
 */
package ixvorio.com.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import ixvorio.com.ads.AdsCompat;
import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * The example host: a screen with the placeholders the library fills, loading the campaigns from
 * the server given as the "api" extra (the ad server stand-in, stubs/ad-server).
 */
public class ExampleHostActivity extends Activity {
    public static final String EXTRA_API = "api";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The full-screen and store buttons pass empty callbacks; only the reward button acts on
        // the result, with a toast on success.
        addButton(root, "Next screen", v -> AdsCompat.getInstance(this).showFullScreen(() -> { }, true));
        addButton(root, "More apps", v -> AdsCompat.getInstance(this).showStoreAds(() -> { }));
        addButton(root, "Unlock theme", v -> AdsCompat.getInstance(this).showReward(new AdsCompat.AdCloseRewardListener() {
            @Override
            public void onAdSuccess() {
                Toast.makeText(ExampleHostActivity.this, "Theme unlocked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFail() {
            }
        }, "theme1"));
        // The in-house ads' placeholders.
        for (int id : new int[]{R.id.fl_adplaceholder, R.id.fl_banner_container, R.id.fl_native_banner_ad_container, R.id.fl_floating, R.id.flHorizontal}) {
            add(root, new FrameLayout(this), id);
        }
        // The Facebook and AdMob containers, used when the server picks style 2 or 3.
        add(root, new ShimmerFrameLayout(this), R.id.shimmer_container_50);
        add(root, new ShimmerFrameLayout(this), R.id.shimmer_container_100);
        add(root, new LinearLayout(this), R.id.banner_container);
        // spAds starts hidden; ThirdPartyAdsTest expects it to become visible once style 3 loads.
        add(root, new View(this), R.id.spAds).setVisibility(View.GONE);
        add(root, new ShimmerFrameLayout(this), R.id.shimmer_container);
        add(root, new LinearLayout(this), R.id.ad_choices_container);
        add(root, new NativeAdLayout(this), R.id.native_ad_container);
        add(root, new NativeAdLayout(this), R.id.native_banner_ad_container);
        // A ScrollView holds a single child, so every view goes into root first.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);

        // Set before loadData so that the fetch uses this address; a missing extra leaves apiAds
        // null.
        CONTAIN.apiAds = getIntent().getStringExtra(EXTRA_API);
        AdsCompat.getInstance(this).loadData(() -> {
            AdsCompat ads = AdsCompat.getInstance(this);
            ads.loadNative(true);
            ads.loadBanner(true);
            ads.loadNativeBanner(true);
            ads.loadFloating(this);
            ads.loadHorizontalAds();
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so pressing back does not finish the activity by
        // itself.
        AdsCompat.getInstance(this).showDialogExit();
    }

    /**
     * Returns the view so the caller can chain a call on it, as done for spAds.
     */
    private View add(ViewGroup parent, View view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    private void addButton(ViewGroup parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }
}
