/*
 * Shows an exit-confirmation dialog that promotes one campaign from the supplied list, filling in
 * a title, description, rating and two images. The yes button finishes the host activity and the
 * no button only closes the dialog. onCreate picks one index and reuses it for every field and for
 * the link, so all views describe the same campaign. The content block stays hidden behind a
 * shimmer placeholder until the large image request ends, whether it succeeds or fails. The
 * constructor context is cast to Activity in the click handlers, so it must be an Activity.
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

public class DialogExitApp extends Dialog {
    TextView btnOk, btnNo;
    Context mContext;
    /**
     * The constructor replaces this initial empty list. If the list passed in is empty, list.get
     * throws in onCreate.
     */
    ArrayList<CampaignAds> list = new ArrayList<>();

    public DialogExitApp(Context context, ArrayList<CampaignAds> lst) {
        super(context);
        this.mContext = context;
        this.list = lst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_more_app_exit);

        // Chosen once per onCreate, so the rating, texts, images and link below all refer to this
        // one entry.
        final int randomIndex = UtilsCombat.getRandom(list.size());
        btnOk = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);

        TextView tvTitle = findViewById(R.id.tvTitleAds);
        TextView tvDescription = findViewById(R.id.tvAdsDes);
        ImageView ivIcon = findViewById(R.id.ivIconAds);
        ImageView ivBig = findViewById(R.id.ivAdsBig);
        Button btnOpenLink = findViewById(R.id.btnOpenLink);
        RatingBar ratingBar = findViewById(R.id.rbRating);

        ratingBar.setRating(list.get(randomIndex).getRating());
        findViewById(R.id.ivInfoAds).setOnClickListener(v -> {
            // Avoids showing the info dialog over a host activity that is already finishing.
            if (!((Activity) mContext).isFinishing()) {
                new DialogInfoAds(mContext).show();
            }
        });

        btnOpenLink.setOnClickListener(v -> UtilsCombat.OpenBrower(mContext, list.get(randomIndex).getsLink()));
        tvTitle.setText(list.get(randomIndex).getsTitle());
        tvDescription.setText(list.get(randomIndex).getsDecrition());

        LinearLayout lrContainer = findViewById(R.id.lrContainer);
        // INVISIBLE rather than GONE keeps the block's layout space, so revealing it later does
        // not shift the dialog.
        lrContainer.setVisibility(View.INVISIBLE);

        ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        // The icon request uses the application context, and its listener only returns false, so
        // it plays no part in the shimmer. skipMemoryCache forces a fresh load every time the
        // dialog opens.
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
                // The content is revealed on failure too, so the texts and buttons still appear
                // when the large image cannot load. Returning false lets Glide go on with its
                // normal error handling for the target.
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

        // Dismisses first and then finishes the host activity; this is the app-exit path.
        btnOk.setOnClickListener(v -> {
            dismiss();
            ((Activity) mContext).finish();
        });
        btnNo.setOnClickListener(v -> dismiss());
    }
}
