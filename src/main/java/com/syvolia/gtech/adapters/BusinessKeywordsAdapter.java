/*
 * Lists an array of keyword strings in array order, one TextView row per entry. The array is held
 * by reference and its length is the item count, so an empty array shows nothing; rows have no
 * click handling.
 */
package com.syvolia.gtech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolia.gtech.R;

public class BusinessKeywordsAdapter extends RecyclerView.Adapter<BusinessKeywordsAdapter.KeywordsViewHolder> {

    private Context context;
    private String[] keywords;

    public BusinessKeywordsAdapter(Context context, String[] keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public KeywordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_business_keywords, parent, false);
        return new KeywordsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(KeywordsViewHolder holder, int position) {

        // The index comes from RecyclerView and stays below keywords.length, because getItemCount
        // reports that length.
        holder.mTv_keywords.setText(keywords[position]);

    }

    @Override
    public int getItemCount() {
        return keywords.length;
    }

    class KeywordsViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_keywords;

        public KeywordsViewHolder(View itemView) {
            super(itemView);

            mTv_keywords = itemView.findViewById(R.id.tv_row_business_keywords);
        }
    }
}
