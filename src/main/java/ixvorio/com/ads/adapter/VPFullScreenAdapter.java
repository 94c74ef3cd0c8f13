/*
 * Supplies ViewPager pages for the dialog's top pager: each page, from item_kz_ads_top, shows a
 * campaign's title, description, rating, icon and large image. The page content stays invisible
 * under a shimmer until the large image load ends, whether it succeeds or fails. The page's button
 * first notifies AdClickListener and then opens the campaign link. instantiateItem returns the
 * inflated view as the page key, isViewFromObject matches by identity, and destroyItem removes
 * that same view, so the three must keep using the view as the key.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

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

public class VPFullScreenAdapter extends PagerAdapter {
    /**
     * Replaced by the constructor's list; getCount and every page read this list by position.
     */
    ArrayList<CampaignAds> listAds = new ArrayList<>();
    private Context context;
    /**
     * May be null; the button click checks before calling it.
     */
    AdClickListener mAdClickListener;

    public VPFullScreenAdapter(Context context, ArrayList<CampaignAds> listAds, AdClickListener mAdClickListener) {
        this.context = context;
        this.listAds = listAds;
        this.mAdClickListener = mAdClickListener;

    }

    public interface AdClickListener {
        public void onAdClicked();
    }

    @Override
    public int getCount() {
        return listAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root, so the root's layout params are dropped; destroyItem casts this
        // view to LinearLayout, so the layout's root must be one.
        View itemView = mLayoutInflater.inflate(R.layout.item_kz_ads_top, null);

        TextView tvTitleAds = itemView.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = itemView.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = itemView.findViewById(R.id.ivIconAds);
        ImageView ivAdsBig = itemView.findViewById(R.id.ivAdsBig);
        Button btnOpenLink = itemView.findViewById(R.id.btnOpenLink);
        RatingBar rbRating = itemView.findViewById(R.id.rbRating);
        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the link opens, letting the dialog react to the click
                // first.
                if (mAdClickListener != null) {
                    mAdClickListener.onAdClicked();
                }
                // position is captured as final, so each page's button opens the link of the
                // campaign it was built for.
                UtilsCombat.OpenBrower(context, listAds.get(position).getsLink());
            }
        });
        rbRating.setRating(listAds.get(position).getRating());
        tvTitleAds.setText(listAds.get(position).getsTitle());
        tvAdsDes.setText(listAds.get(position).getsDecrition());
        LinearLayout lrContainer = itemView.findViewById(R.id.lrContainer);
        // INVISIBLE keeps the content's space so the page does not resize when it is revealed.
        lrContainer.setVisibility(View.INVISIBLE);
        // Initialize container shimmer
        ShimmerFrameLayout containerShimmer = itemView.findViewById(R.id.shimmer_container);
        // Made visible on every page, since only the big image listener hides it again.
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        // The icon load's listener leaves the shimmer alone, so the page is revealed by the big
        // image load even if the icon is still loading.
        Glide.with(context)
                .load(listAds.get(position).getsIcon())
                .apply(new RequestOptions().centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform()
                )
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  // Returning false lets Glide still set the error or loaded
                                  // drawable on the icon view.
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  return false;
                              }
                          }
                )
                .into(ivIconAds);
        // The large image is loaded without the memory cache, at high priority, with no animation
        // or transform.
        Glide.with(context).load(listAds.get(position).getsImage())
                .apply(new RequestOptions().centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform()
                )
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  // Failure reveals the content just as success does, so a broken
                                  // image link never leaves the page stuck under the shimmer.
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
                .into(ivAdsBig);
        // ViewPager needs the page added to the container before instantiateItem returns.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the exact view instantiateItem returned; the cast fails if the page root is not
        // a LinearLayout.
        container.removeView((LinearLayout) object);

    }
}
