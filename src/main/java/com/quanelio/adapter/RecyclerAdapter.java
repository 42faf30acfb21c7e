/*
 * Binds pubs into rows that show name, place and a cover image, and opens PubDetailsActivity1 with
 * the pub's id when a row is tapped. filter replaces mDataset with a new list built from
 * mCleanCopyDataset. mCleanCopyDataset keeps pointing at the constructor's list, so every filter
 * call starts again from the full set. Binding and counting read only mDataset.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.quanelio.R;
import com.quanelio.model.Pub;
import com.quanelio.ui.PubDetailsActivity1;

import java.util.ArrayList;
import java.util.Locale;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Rows currently shown; filter replaces this reference.
     */
    private ArrayList<Pub> mDataset;
    /**
     * Same object as the constructor's list, never reassigned, so it acts as the unfiltered
     * source.
     */
    private ArrayList<Pub> mCleanCopyDataset;

    Context context;

    /**
     * lyt3 and lyt4 are hidden on every row when the holder is created, so this adapter never
     * shows them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView, pubLocation, pub_distance, pub_time;
        public LinearLayout itemRow, lyt3, lyt4;

        RecyclerAdapter parent;

        ImageView coverImageView;

        public ViewHolder(View v, RecyclerAdapter parent) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.titleTextView);
            itemRow = (LinearLayout) v.findViewById(R.id.row_item);
            pubLocation = (TextView) v.findViewById(R.id.pub_place);
            pub_distance = (TextView) v.findViewById(R.id.pub_distance);
            pub_time = (TextView) v.findViewById(R.id.pub_time);
            coverImageView = (ImageView) v.findViewById(R.id.coverImageView);
            lyt3 = (LinearLayout) v.findViewById(R.id.lyt3);
            lyt4 = (LinearLayout) v.findViewById(R.id.lyt4);
            lyt3.setVisibility(View.GONE);
            lyt4.setVisibility(View.GONE);

            this.parent = parent;
        }

    }

    public RecyclerAdapter(ArrayList<Pub> dataset, Context context) {
        mDataset = dataset;
        mCleanCopyDataset = mDataset;
        this.context = context;
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pub_search_item, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Captured as final so the click listener opens the pub bound at this moment.
        final Pub pub = mDataset.get(position);
        holder.mTextView.setText(mDataset.get(position).getName());
        holder.pubLocation.setText(mDataset.get(position).getPlace());
        String url = mDataset.get(position).getImgUrl().toString().trim();
        // Glide loads with the application context rather than the adapter's context, and the
        // placeholder shows until the image arrives.
        Glide.with(FacebookSdk.getApplicationContext()).load(url)
                .placeholder(R.drawable.imgplaceholder)
                .crossFade()
                .centerCrop()
                .into(holder.coverImageView);

        // The listener is set again on each bind, so a recycled row opens its current pub and not
        // an earlier one.
        holder.itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PubDetailsActivity1.class);
                intent.putExtra("pub_id", pub.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Both sides are lowercased with the default locale and matched anywhere in the name, so "bar"
     * keeps "The Old Barn" and "Sandbar". An empty string shows every pub.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // A new list is built rather than clearing the old one. Right after construction mDataset
        // and mCleanCopyDataset are the same object, and clearing it would also empty the source.
        mDataset = new ArrayList<Pub>();
        if (charText.length() == 0) {
            mDataset.addAll(mCleanCopyDataset);
        } else {
            for (Pub item : mCleanCopyDataset) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mDataset.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
