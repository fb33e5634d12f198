/*
 * Lists the user's own businesses, each row showing the name, a logo and either an approved or a
 * pending-approval label, and reports row taps to a Listener by position. Each bind sets the
 * visibility of both labels and clears the logo before loading it from a URL or decoding it from
 * Base64. As a result, a recycled row keeps nothing from its earlier item. The caller supplies the
 * list to the constructor and must call setOnClick before the first tap, since the click handler
 * calls the listener directly.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.MyBusinessListSetGet;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ViewListOfMyBusinessAdapter extends RecyclerView.Adapter<ViewListOfMyBusinessAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<MyBusinessListSetGet> arrayList;
    private Listener listener;

    public ViewListOfMyBusinessAdapter(Context context, ArrayList<MyBusinessListSetGet> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
    }

    public void setOnClick(Listener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_my_business_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each branch sets both labels, so a recycled row that showed the other state is
        // corrected: true shows approved and hides pending, false does the reverse. The else-if
        // test is the negation of the first, so exactly one branch runs.
        if (arrayList.get(position).isApprove()) {
            holder.mTv_approved.setVisibility(View.VISIBLE);
            holder.mTv_pendingApproval.setVisibility(View.GONE);
        } else if (!arrayList.get(position).isApprove()) {
            holder.mTv_approved.setVisibility(View.GONE);
            holder.mTv_pendingApproval.setVisibility(View.VISIBLE);
        }

        holder.mTv_businessName.setText(arrayList.get(position).getBusinessName());

        // The flag is 1 for a logo URL and 0 for inline Base64. Note the getters differ in case
        // from BusinessListingsAdapter: getBLogoPath here and getbLogo for the Base64 data. A
        // recycled view's earlier image and pending load are dropped first.
        Picasso.with(context).cancelRequest(holder.mCiv_businessLogo);
        holder.mCiv_businessLogo.setImageDrawable(null);
        if (arrayList.get(position).getTAG_USE_IMG_PATH() == 1) {
            Picasso.with(context).load(arrayList.get(position).getBLogoPath()).into(holder.mCiv_businessLogo);
        } else if (arrayList.get(position).getTAG_USE_IMG_PATH() == 0) {
            // If decoding gives null, the logo view stays empty.
            if (decodeBase64UserImage(arrayList.get(position).getbLogo()) != null)
                holder.mCiv_businessLogo.setImageBitmap(decodeBase64UserImage(arrayList.get(position).getbLogo()));
        }

        holder.rowRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, which is the index into arrayList of
                // the tapped business.
                listener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Empty text gives null, which leaves the logo empty. Otherwise the Base64 text is decoded and
     * BitmapFactory returns the image, or null for bytes it cannot read. Invalid Base64 makes
     * Base64.decode throw IllegalArgumentException.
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
     * Caches the row's views, found once at creation; binding writes the logo, the name and the
     * label visibility into them.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mCiv_businessLogo;
        TextView mTv_businessName;
        TextView mTv_pendingApproval;
        TextView mTv_approved;
        LinearLayout rowRoot;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCiv_businessLogo = itemView.findViewById(R.id.civ_row_my_business_list_logo_image);
            mTv_businessName = itemView.findViewById(R.id.tv_row_my_business_list_business_name);
            mTv_pendingApproval = itemView.findViewById(R.id.tv_row_my_business_list_pending_approval);
            mTv_approved = itemView.findViewById(R.id.tv_row_my_business_list_approved);
            rowRoot = itemView.findViewById(R.id.ll_row_my_business_list_root);
        }
    }

}
