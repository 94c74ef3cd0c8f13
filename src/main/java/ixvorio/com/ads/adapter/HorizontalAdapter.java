/*
 * Feeds the dialog's horizontal row: each campaign is bound to a card from item_ads_horizontal
 * with its Glide-loaded icon, title and rating. The dialog supplies a horizontal
 * LinearLayoutManager, reversed for right-to-left layouts, and at most three campaigns. Tapping
 * the card or its button opens the campaign link.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.SingleItemRowHolder> {
    /**
     * Held by reference from the constructor; the adapter never changes it.
     */
    private ArrayList<CampaignAds> itemsList;
    private Context mContext;

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated against the parent for its layout params but left unattached, as
        // RecyclerView requires.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_ads_horizontal,
                        parent, false);
        return new SingleItemRowHolder(view);

    }

    public HorizontalAdapter(Context context, ArrayList<CampaignAds> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {

        // i runs from 0 to getItemCount() - 1 as supplied by RecyclerView.
        final CampaignAds singleItem = itemsList.get(i);

        try {
            // Icons are cached on disk with DiskCacheStrategy.ALL and loaded at high priority with
            // center cropping.
            Glide.with(mContext).load(singleItem.getsIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.itemImage);
        } catch (Exception mEx) {
            // If starting the load throws, a toast reports it and binding goes on with the text
            // fields.
            Toast.makeText(mContext, "Exception: " + mEx.getMessage(), Toast.LENGTH_SHORT).show();

        }
        holder.tvTitleAds.setText(singleItem.getsTitle());
        holder.rbRating.setRating(singleItem.getRating());
        // Rebinding replaces both click listeners, so a recycled card opens the current campaign's
        // link.
        holder.cvAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mContext, singleItem.getsLink());
            }
        });
        holder.btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mContext, singleItem.getsLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Matches the list size; the dialog shows this row only when the list is not empty.
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage;
        protected TextView tvTitleAds;
        protected RatingBar rbRating;
        protected Button btnOpenLink;
        protected CardView cvAds;

        public SingleItemRowHolder(View view) {
            super(view);

            // The lookups run once per holder, so binding does not search the view tree again.
            this.itemImage = view.findViewById(R.id.ivImage);
            this.tvTitleAds = view.findViewById(R.id.tvTitleAds);
            this.rbRating = view.findViewById(R.id.rbRating);
            this.btnOpenLink = view.findViewById(R.id.btnOpenLink);
            this.cvAds = view.findViewById(R.id.cvAds);
        }

    }
}
