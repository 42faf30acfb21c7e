/*
 * Shows Album entries as pager pages; ImagePagerAdapter inflates each page and loads the Album's
 * path with Glide.
 */
package com.quanelio.adapter;

import android.content.Context;

import com.quanelio.model.Album;

import java.util.ArrayList;

/**
 * Pages showing one album image each.
 */
public class FullScreenImageAdapter extends ImagePagerAdapter<Album> {

    public FullScreenImageAdapter(Context context, ArrayList<Album> images) {
        super(context, images);
    }

    @Override
    protected String getImageUrl(Album item) {
        return item.getPath();
    }
}
