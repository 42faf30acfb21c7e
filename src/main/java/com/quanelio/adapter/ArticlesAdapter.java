/*
 * Binds Article entries into list_row rows through the two LoadMoreAdapter hooks:
 * onCreateItemViewHolder wraps each inflated row in a TextViewHolder, and onBindItem fills in the
 * title, the date and a center-cropped Glide image. Paging, spinner rows and click routing all
 * come from the base class.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Article;

import java.util.List;

/**
 * Adapter for the articles list: image, title and date. Null entries are drawn as a progress row.
 * A tap on the row reports to MyClickListener with the row's position.
 */
public class ArticlesAdapter extends LoadMoreAdapter<Article> {

    public ArticlesAdapter(List<Article> myDataSet, RecyclerView recyclerView, Context context, String type) {
        super(myDataSet, recyclerView, context, R.layout.list_row);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Article listItem) {
        // The cast holds because onBindItem is reached only for VIEW_ITEM rows, whose holders come
        // from onCreateItemViewHolder.
        TextViewHolder h = (TextViewHolder) holder;
        h.title.setText(listItem.getTitle());
        h.date.setText(listItem.getDate());
        // Glide shows imgplaceholder until the URL loads, and a recycled row's new request
        // replaces the old one on the same ImageView.
        Glide.with(mContext)
                .load(listItem.getImgUrl())
                .placeholder(R.drawable.imgplaceholder)
                .centerCrop().into(h.image);
    }

    class TextViewHolder extends ItemViewHolder {
        TextView title, date;
        ImageView image;

        public TextViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.coverImageView);
            // Set visible here, since CallsListAdapter and PackageListAdapter inflate the same
            // list_row without touching this view.
            image.setVisibility(View.VISIBLE);
            title = (TextView) v.findViewById(R.id.titleTextView);
            date = (TextView) v.findViewById(R.id.row_text1);
            // The whole row reports taps through ItemViewHolder.onClick.
            v.setOnClickListener(this);
        }
    }
}
