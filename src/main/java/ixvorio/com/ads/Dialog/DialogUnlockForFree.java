/*
 * Shows the dialog_unlock_for_free layout in a dialog with no title bar. btnWatch asks AdsCompat
 * for a full-screen ad with the check flag true, and that ad's close callback records the reward
 * time for type, dismisses the dialog and reports success. btnClose dismisses the dialog and
 * reports failure. On both paths the listener is called only after dismiss.
 */
package ixvorio.com.ads.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import ixvorio.com.ads.AdsCompat;
import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.SharePreferenceAds;

/**
 * Offers to unlock a type for CONTAIN.TIMESHOWREWARD by watching a full-screen ad of the host's
 * ad style; the unlock time is stored once that ad closes.
 */
public class DialogUnlockForFree extends Dialog {
    Context mContext;
    AdCloseRewardListener mAdCloseRewardListener;
    String type;

    public interface AdCloseRewardListener {
        void onAdFail();

        void onAdSuccess();
    }

    /**
     * The context is kept because AdsCompat and SharePreferenceAds are looked up through it when a
     * button is pressed, long after the constructor returns. The listener must not be null,
     * because both buttons call it without a check.
     */
    public DialogUnlockForFree(Context context, AdCloseRewardListener listener, String type) {
        super(context);
        this.mContext = context;
        this.mAdCloseRewardListener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_unlock_for_free);
        findViewById(R.id.btnWatch).setOnClickListener(v ->
                AdsCompat.getInstance(mContext).showFullScreen(() -> {
                    // The reward time is stored before onAdSuccess runs, so a listener that reads
                    // it back sees the new value.
                    SharePreferenceAds.getInstance(mContext).setRewardTime(type);
                    dismiss();
                    mAdCloseRewardListener.onAdSuccess();
                }, true));
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            dismiss();
            mAdCloseRewardListener.onAdFail();
        });
    }
}
