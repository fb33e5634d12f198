/*
 * Feeds a RecyclerView with one row per BusinessCommentsModel, showing the commenter's name, the
 * comment text, its date and the rating both as text and on a RatingBar. onCreateViewHolder
 * inflates the row layout, and the view holder looks up its views once. onBindViewHolder then
 * copies the item at the given position into those views. The adapter keeps a reference to the
 * caller's list, so changes to it show once the RecyclerView is notified.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.model.BusinessCommentsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BusinessCommentsAdapter extends RecyclerView.Adapter<BusinessCommentsAdapter.BusinessCommentViewHolder> {

    /**
     * Held by reference; getItemCount reads its size on each call, so an empty list yields no
     * rows.
     */
    private ArrayList<BusinessCommentsModel> arrayList;
    private Context context;

    public BusinessCommentsAdapter(ArrayList<BusinessCommentsModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public BusinessCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_business_comment, parent, false);
        return new BusinessCommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BusinessCommentViewHolder holder, final int position) {
        holder.mTv_userFullName.setText(arrayList.get(position).getName());
        holder.mTv_businessComment.setText(arrayList.get(position).getMessage());
        holder.mTv_commentDate.setText(arrayList.get(position).getDate());
        holder.mTv_ratingText.setText(arrayList.get(position).getRate() + "");
        // The same rating string feeds both views: the TextView shows it as given, and
        // Float.parseFloat turns it into the star value, so "3.5" fills three and a half stars.
        // Text that is not a number makes parseFloat throw NumberFormatException during binding.
        holder.mRb_businessRating.setRating(Float.parseFloat(arrayList.get(position).getRate()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class BusinessCommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once when the holder is built, so each bind only writes into fields
         * and does not search the layout again.
         */
        CircleImageView mCiv_userImage;
        TextView mTv_userFullName;
        TextView mTv_mobileNumber;
        TextView mTv_ratingText;
        RatingBar mRb_businessRating;
        TextView mTv_businessComment;
        TextView mTv_commentDate;

        public BusinessCommentViewHolder(View itemView) {
            super(itemView);

            mCiv_userImage = itemView.findViewById(R.id.civ_row_business_comment_user_image);
            mTv_userFullName = itemView.findViewById(R.id.tv_row_business_comment_full_name);
            mTv_mobileNumber = itemView.findViewById(R.id.tv_row_business_comment_mobile_number);
            mTv_ratingText = itemView.findViewById(R.id.tv_row_business_comment_rating);
            mRb_businessRating = itemView.findViewById(R.id.rb_row_business_comment_rating_bar);
            mTv_businessComment = itemView.findViewById(R.id.tv_row_business_comment_text_comment);
            mTv_commentDate = itemView.findViewById(R.id.tv_row_business_comment_date);
        }
    }
}
