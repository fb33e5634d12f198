/*
 * Binds BusinessListsSetGet records to cards showing name, area, logo, star rating, average and
 * rating count, and routes three kinds of taps to one Listener. The caller passes the list to the
 * constructor and must register the Listener with setOnClick before rows can be tapped, since all
 * three handlers call it directly. Each bind resets the logo view, then picks a Base64 or URL
 * source; the private decoder turns Base64 text into a Bitmap. The caller's list is kept by
 * reference, so later edits show once the RecyclerView is notified.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.BusinessListsSetGet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BusinessListingsAdapter extends RecyclerView.Adapter<BusinessListingsAdapter.ViewHolderBusinessListing> {

    private Context context;
    private ArrayList<BusinessListsSetGet> arrayList;
    private Listener listener;

    public BusinessListingsAdapter(Context context, ArrayList<BusinessListsSetGet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Stores one Listener shared by all rows; a later call replaces the earlier one.
     */
    public void setOnClick(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolderBusinessListing onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_business_lists, parent, false);
        return new ViewHolderBusinessListing(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderBusinessListing holder, final int position) {

        holder.mTv_businessName.setText(arrayList.get(position).getBusinessName());
        holder.mTv_address.setText(arrayList.get(position).getBArea());

        // The flag chooses the logo source: 0 means an inline Base64 string in getBLogo, 1 means a
        // URL in getbLogoPath. Any other value leaves the view empty. A recycled view's earlier
        // image and pending load are dropped first, so no row shows another business's logo.
        Picasso.with(context).cancelRequest(holder.mIv_businessImage);
        holder.mIv_businessImage.setImageDrawable(null);
        if (arrayList.get(position).getTAG_USE_IMG_PATH() == 0) {
            // Decoding runs twice per bind, once for the null check and once for the image.
            if (decodeBase64UserImage(arrayList.get(position).getBLogo()) != null)
                holder.mIv_businessImage.setImageBitmap(decodeBase64UserImage(arrayList.get(position).getBLogo()));
        } else if (arrayList.get(position).getTAG_USE_IMG_PATH() == 1) {
            Picasso.with(context).load(arrayList.get(position).getbLogoPath()).into(holder.mIv_businessImage);
        }

        // Tapping the whole row, the message area or the call area reports the same bound position
        // through onClick, onClickMessage or onClickCall, so the Listener decides the action for
        // each area.
        holder.mLl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
            }
        });

        holder.mLl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickMessage(position);
            }
        });

        holder.mLl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickCall(position);
            }
        });

        // The rating is cast to float for the RatingBar, while the TextView shows the value's
        // default string form. A rating count of 12 becomes "12 ratings".
        holder.mRb_ratingBar.setRating((float) arrayList.get(position).getRating());
        holder.mTv_avgRating.setText(arrayList.get(position).getRating() + "");
        holder.mTv_numberOfRating.setText(arrayList.get(position).getNoOfRating() + " ratings");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns null for an empty string. Otherwise the Base64 text is decoded to bytes and
     * BitmapFactory builds the image, returning null when the bytes are not an image it can read.
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException, and a null argument fails
     * at equals.
     */
    private Bitmap decodeBase64UserImage(String image) {
        Bitmap userImage = null;
        if (!image.equals("")) {
            byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
            userImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        return userImage;
    }

    /**
     * Holds the row's views, found once at creation; onBindViewHolder fills them for each
     * position.
     */
    class ViewHolderBusinessListing extends RecyclerView.ViewHolder {
        TextView mTv_businessName;
        TextView mTv_address;
        ImageView mIv_businessImage;
        CardView mCv_root;
        RatingBar mRb_ratingBar;
        TextView mTv_avgRating;
        TextView mTv_numberOfRating;
        EditText mEt_enterMessage;
        LinearLayout mLl_root;
        LinearLayout mLl_message;
        LinearLayout mLl_call;

        public ViewHolderBusinessListing(View v) {
            super(v);

            mTv_businessName = v.findViewById(R.id.tv_row_business_lists_business_name);
            mTv_address = v.findViewById(R.id.tv_row_business_lists_address);
            mIv_businessImage = v.findViewById(R.id.iv_row_business_list_image);
            mCv_root = v.findViewById(R.id.cv_row_category_business_list);
            mRb_ratingBar = v.findViewById(R.id.rb_row_business_list_rating);
            mTv_avgRating = v.findViewById(R.id.tv_row_business_lists_avg_rating);
            mTv_numberOfRating = v.findViewById(R.id.tv_row_business_lists_number_of_rating);
            mLl_root = v.findViewById(R.id.ll_row_business_list_row);
            mLl_message = v.findViewById(R.id.ll_row_business_lists_message);
            mLl_call = v.findViewById(R.id.ll_row_business_lists_call);
        }
    }
}
