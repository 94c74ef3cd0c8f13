// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): AdsHelp's calls only.
// A request with a unit id fills the view with a plain box of the ad size; an empty id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdSize adSize;
    private String adUnitId = "";
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            // Draws a plain box of the ad size; Google's AdView requests a real ad.
            float density = getResources().getDisplayMetrics().density;
            View box = new View(getContext());
            box.setBackgroundColor(Color.rgb(255, 193, 7));
            removeAllViews();
            addView(box, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
