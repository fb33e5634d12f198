/*
 * Shows category thumbnails, each with a title from the CategoryListSetGet at that position and an
 * image fetched through Picasso, and reports taps to a Listener by position. The image address is
 * built by putting a fixed base address in front of the item's small-image path. setOnClick must
 * run before the first tap, because the row's click handler calls the listener directly.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;
import com.syvolia.gtech.listeners.Listener;
import com.syvolia.gtech.model.CategoryListSetGet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryListViewHolder> {

    private ArrayList<CategoryListSetGet> arrayList;
    private Context mContext;
    private Listener listener;

    public CategoryListAdapter(Context context, ArrayList<CategoryListSetGet> categoryList) {
        this.arrayList = categoryList;
        this.mContext = context;
    }

    public void setOnClick(Listener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_category_thumbnail, parent, false);
        return new CategoryListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryListViewHolder holder, final int position) {

        // The path is joined to the base by plain concatenation. It must be relative and start
        // without a slash, since the base already ends in one; the path icons/food.png gives the
        // base followed by icons/food.png.
        Picasso.with(mContext).load("https://catalog-host.example/" + arrayList.get(position).getSmallImage()).into(holder.mIv_categoryImage);

        holder.mTv_categoryTitle.setText(arrayList.get(position).getcName());

        holder.mLl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, which is the index into arrayList of
                // the tapped category.
                listener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class CategoryListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLl_root;
        ImageView mIv_categoryImage;
        TextView mTv_categoryTitle;

        public CategoryListViewHolder(View itemView) {
            super(itemView);

            // Found by the card's id but typed as LinearLayout, so the element with that id must
            // be a LinearLayout or a subclass, or the assignment throws ClassCastException.
            mLl_root = itemView.findViewById(R.id.cv_row_category_thumbnail_root);
            mIv_categoryImage = itemView.findViewById(R.id.iv_row_category_thumbnail_category_image);
            mTv_categoryTitle = itemView.findViewById(R.id.tv_row_category_thumbnail_category_title);
        }
    }

}
