/*
 * Binds each campaign in a list to a card inflated from item_ads_horizontal, loading its icon with
 * Glide and setting its title and rating. The dialog creates it with its grid campaigns and a
 * three-column GridLayoutManager. Tapping either the card or its button opens the campaign link.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class GridAdsAdapter extends RecyclerView.Adapter<GridAdsAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor's list without copying, so the adapter shows whatever that list
     * holds when it binds.
     */
    ArrayList<CampaignAds> listCampaignAds = new ArrayList<CampaignAds>();
    Context context;
    BitmapDrawable placeholder;

    // Constructor of this class
    public GridAdsAdapter(
            Context context,
            ArrayList<CampaignAds> listCampaignAds)
    {
        this.context = context;
        this.listCampaignAds = listCampaignAds;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

        // Inflates the ad item layout for the holder
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_ads_horizontal,
                        parent, false);
        return new MyViewHolder(view);
    }

    // Binds the ad data to the item's widgets
    @Override
    public void onBindViewHolder(
            @NonNull final MyViewHolder holder,
            int position)
    {
        // Positions come from RecyclerView and run from 0 to getItemCount() - 1.
        final CampaignAds singleItem = listCampaignAds.get(position);

        try {
            // DiskCacheStrategy.ALL keeps the icon on disk, so rebinding a recycled card after
            // scrolling does not download it again.
            Glide.with(context).load(singleItem.getsIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.itemImage);
        } catch (Exception mEx) {
            // A failure to start the load shows a toast, and the text, rating and listeners below
            // are still set.
            Toast.makeText(context, "Exception: " + mEx.getMessage(), Toast.LENGTH_SHORT).show();

        }
        holder.tvTitleAds.setText(singleItem.getsTitle());
        holder.rbRating.setRating(singleItem.getRating());
        // Listeners are set on every bind, so a recycled holder always opens the link of the
        // campaign now at its position.
        holder.cvAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(context, singleItem.getsLink());
            }
        });
        holder.btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(context, singleItem.getsLink());
            }
        });
    }

    // This method will return the number of items
    // present in the list
    @Override
    public int getItemCount()
    {
        // The count follows the list at call time; an empty list shows no cards, though the dialog
        // hides this section then.
        return listCampaignAds.size();
    }

    // The ViewHolder holds the views of
    // each item in the RecyclerView
    public class MyViewHolder
            extends RecyclerView.ViewHolder {

        protected ImageView itemImage;
        protected TextView tvTitleAds;
        protected RatingBar rbRating;
        protected Button btnOpenLink;
        protected CardView cvAds;

        // Constructor of this class
        public MyViewHolder(View view)
        {
            super(view);

            // initialize the View of the card
            itemImage = view.findViewById(R.id.ivImage);
            tvTitleAds = view.findViewById(R.id.tvTitleAds);
            rbRating = view.findViewById(R.id.rbRating);
            btnOpenLink = view.findViewById(R.id.btnOpenLink);
            cvAds = view.findViewById(R.id.cvAds);

        }
    }
}
