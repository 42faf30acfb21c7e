/*
 * Shows Album thumbnails from photo_item rows in a LoadMoreAdapter list, loading each path with
 * Glide, center-cropped over a placeholder.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Album;

import java.util.List;

/**
 * Adapter for the photo grid. Null entries are drawn as a progress row.
 * A tap on a thumbnail reports to MyClickListener with the row's position.
 */
public class ImagesAdapter extends LoadMoreAdapter<Album> {

    public ImagesAdapter(List<Album> myDataSet, RecyclerView recyclerView, Context context, String type,
                         String vehicleID) {
        super(myDataSet, recyclerView, context, R.layout.photo_item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(View v) {
        return new ImageViewHolder(v);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Album listItem) {
        // A recycled holder's new Glide request replaces its old one, so a fast scroll does not
        // leave stale images.
        Glide.with(mContext)
                .load(listItem.getPath())
                .placeholder(R.drawable.imgplaceholder)
                .centerCrop().into(((ImageViewHolder) holder).image);
    }

    class ImageViewHolder extends ItemViewHolder {
        ImageView image;

        public ImageViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.thumbnail);
            // Only the thumbnail listens for taps, so the View passed to onItemClick is the
            // ImageView, not the whole row.
            image.setOnClickListener(this);
        }
    }
}
