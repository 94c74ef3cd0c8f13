/*
 * Shows a full-screen promotional dialog for one campaign chosen from the supplied list, and
 * reports through AdCloseListener when the user leaves it. The dialog cannot be cancelled by back
 * press or an outside touch, so the close icon and the open-link button are the only exits the
 * code offers. The layout is filled in the same way as the exit dialog: a single index drives
 * every view, and a shimmer covers the content until the large image request succeeds or fails.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

public class DialogFullScreen extends Dialog {
    ImageView ivClose;
    Context mContext;
    ArrayList<CampaignAds> list = new ArrayList<>();
    /**
     * Kept as a field so the open-link click handler, which runs later, uses the same campaign
     * that was rendered.
     */
    int randomIndex = 0;

    /**
     * May be null; every call site checks it before calling it.
     */
    AdCloseListener mAdCloseListener;

    public interface AdCloseListener {
        void onAdClosed();
    }

    public DialogFullScreen(Context context, ArrayList<CampaignAds> lst, AdCloseListener listener) {
        super(context);
        this.mContext = context;
        this.list = lst;
        this.mAdCloseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_full_screen);
        // Without this, a back press or an outside touch would dismiss the dialog without
        // notifying mAdCloseListener.
        setCancelable(false);
        ivClose = findViewById(R.id.ivClose);

        randomIndex = UtilsCombat.getRandom(list.size());
        TextView tvTitle = findViewById(R.id.tvTitleAds);
        TextView tvDescription = findViewById(R.id.tvAdsDes);
        ImageView ivIcon = findViewById(R.id.ivIconAds);
        ImageView ivBig = findViewById(R.id.ivAdsBig);
        RatingBar ratingBar = findViewById(R.id.rbRating);

        ratingBar.setRating(list.get(randomIndex).getRating());
        findViewById(R.id.ivInfoAds).setOnClickListener(v -> {
            // Any exception is swallowed here, such as a ClassCastException from a context that is
            // not an Activity, so tapping the info icon cannot crash the dialog.
            try {
                if (!((Activity) mContext).isFinishing()) {
                    new DialogInfoAds(mContext).show();
                }
            } catch (Exception e) {
            }
        });
        // The callback fires before the browser opens, and the dialog stays on screen. If the user
        // later taps close, onAdClosed is called a second time.
        findViewById(R.id.btnOpenLink).setOnClickListener(v -> {
            // Gọi callback khi ấn vào
            if (mAdCloseListener != null) {
                mAdCloseListener.onAdClosed();
            }
            UtilsCombat.OpenBrower(mContext, list.get(randomIndex).getsLink());
        });
        tvTitle.setText(list.get(randomIndex).getsTitle());
        tvDescription.setText(list.get(randomIndex).getsDecrition());

        LinearLayout lrContainer = findViewById(R.id.lrContainer);
        // Kept invisible rather than gone, so its space is reserved while the shimmer runs.
        lrContainer.setVisibility(View.INVISIBLE);

        ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        // Only the large image below controls the shimmer. This icon listener returns false in
        // both cases and lets Glide apply the result or the error to ivIcon.
        Glide.with(mContext.getApplicationContext())
                .load(list.get(randomIndex).getsIcon())
                .apply(new RequestOptions().centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(ivIcon);
        Glide.with(mContext)
                .load(list.get(randomIndex).getsImage())
                .apply(new RequestOptions().centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate().dontTransform()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Both outcomes reveal the content, so a failed image download still leaves the
                // title, description and buttons usable.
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
        }).into(ivBig);

        ivClose.setOnClickListener(v -> {
            // Dismisses before the callback, so the dialog is already closed when onAdClosed runs.
            dismiss();
            // Gọi callback nếu có
            if (mAdCloseListener != null) {
                mAdCloseListener.onAdClosed();
            }
        });
    }
}
