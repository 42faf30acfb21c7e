package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quanelio.model.Pub;

import java.util.List;

/**
 * The bookmarked (loved) pubs: the rows, paging and listener of FilterResultAdapter, whose static
 * MyClickListener it shares. Bookmarked pubs come without a distance, so that field stays empty.
 */
public class BookMarkAdapter extends FilterResultAdapter<Pub> {

    public BookMarkAdapter(List<Pub> myDataSet, RecyclerView recyclerView, Context context, String type) {
        super(myDataSet, recyclerView, context, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).distance.setText("");
        }
    }
}
