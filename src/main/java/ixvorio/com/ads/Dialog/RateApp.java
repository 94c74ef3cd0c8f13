package ixvorio.com.ads.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.RatingBar;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;

/**
 * Asks for a rating on the way out. Rating stores "Show_rate" so that it is asked once; 4 stars or
 * more opens the store page, fewer the feedback e-mail. The other button leaves the Activity.
 */
public class RateApp extends Dialog {
    Context mContext;
    String email;
    String title;

    public RateApp(Context context, String email, String title) {
        super(context);
        this.mContext = context;
        this.email = email;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_rate_app);
        RatingBar rbRate = findViewById(R.id.rbRate);
        findViewById(R.id.btnRate).setOnClickListener(v -> {
            // The flag is set for any number of stars, before the branch. Rating once is enough to
            // stop later prompts.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("Show_rate", true).apply();
            dismiss();
            // A rating of 4.0 or more counts as high: 5 and 4 stars open the store page, 3 or
            // fewer the feedback mail.
            if (rbRate.getRating() >= 4) {
                UtilsCombat.RateApp(mContext);
            } else {
                UtilsCombat.SendFeedBack(mContext, email, title);
            }
        });
        findViewById(R.id.btnLater).setOnClickListener(v -> onLater());
    }

    /**
     * mContext is cast to Activity, so this dialog must be built with an Activity context.
     * Subclasses override this to keep the Activity open.
     */
    void onLater() {
        dismiss();
        ((Activity) mContext).finish();
    }
}
