/*
 * Lists subcategories, each row showing a name and description from a CategoryListSetGet and a
 * round image loaded by Picasso. The image address is a fixed base address followed by the item's
 * link path. Taps on a row's root report its position to a Listener set through setOnClick, which
 * must be called before the first tap. The list is kept by reference, and its size drives
 * getItemCount.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.CategoryListSetGet;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.SubCategoryViewHolder> {

    private Context context;
    private ArrayList<CategoryListSetGet> arrayList;
    private Listener listener;

    public SubCategoryListAdapter(Context context, ArrayList<CategoryListSetGet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setOnClick(Listener listener) {
        this.listener = listener;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_subcategory_list, parent, false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, final int position) {

        // Binding runs only when the list holds items; with size 0, getItemCount also returns 0,
        // so RecyclerView asks for no rows.
        if (arrayList.size() > 0) {
            holder.mTv_subCategoryTitle.setText(arrayList.get(position).getsName());
            holder.mTv_subCategoryDesc.setText(arrayList.get(position).getsDescription());

            // The link path is appended to the base unchanged, so it must be relative to it;
            // Picasso loads the result into the CircleImageView.
            Picasso.with(context).load("https://catalog-host.example/" + arrayList.get(position).getsLink()).into(holder.mCiv_subCatImage);

            holder.mLl_subCatRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bind-time position, which indexes arrayList, so the listener can
                    // look up the tapped subcategory.
                    listener.onClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * These four views are found once per holder and refilled on each bind.
         */
        LinearLayout mLl_subCatRoot;
        CircleImageView mCiv_subCatImage;
        TextView mTv_subCategoryTitle;
        TextView mTv_subCategoryDesc;

        public SubCategoryViewHolder(View v) {
            super(v);

            mLl_subCatRoot = v.findViewById(R.id.ll_row_subcategory_list_root);
            mCiv_subCatImage = v.findViewById(R.id.civ_row_subcategory_list_image);
            mTv_subCategoryTitle = v.findViewById(R.id.tv_row_subcategory_list_category_title);
            mTv_subCategoryDesc = v.findViewById(R.id.tv_row_subcategory_list_category_description);

        }
    }
}
