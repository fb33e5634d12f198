/*
 * Shows an array of image addresses as cards, loading each into its ImageView with Picasso and
 * passing the tapped card's position to a Listener. The caller builds the adapter with the array
 * and registers the listener through setOnClick. That call must come before any card is tapped,
 * because the click handler calls the listener directly.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.listeners.Listener;
import com.squareup.picasso.Picasso;

public class BusinessImagesAdapter extends RecyclerView.Adapter<BusinessImagesAdapter.BusinessImageViewHolder> {

    private Context context;
    private String[] arrayBusinessImage;
    private Listener listener;

    public BusinessImagesAdapter(Context context, String[] arrayBusinessImage) {
        this.context = context;
        this.arrayBusinessImage = arrayBusinessImage;
    }

    public void setOnClick(Listener listener) {
        this.listener = listener;
    }

    @Override
    public BusinessImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_business_images, parent, false);
        return new BusinessImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BusinessImageViewHolder holder, final int position) {
        // The string at this index goes to Picasso unchanged, so each entry must be something
        // Picasso can load, such as a URL.
        Picasso.with(context).load(arrayBusinessImage[position]).into(holder.mIv_images);

        holder.mCv_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound, which is the array
                // index of the image shown.
                listener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayBusinessImage.length;
    }

    class BusinessImageViewHolder extends RecyclerView.ViewHolder {
        protected ImageView mIv_images;
        protected CardView mCv_root;

        public BusinessImageViewHolder(View itemView) {
            super(itemView);
            mIv_images = itemView.findViewById(R.id.iv_row_business_images);
            mCv_root = itemView.findViewById(R.id.cv_row_business_images_root);
        }
    }

}
