package com.quanelio.adapter;

import android.content.Context;

import com.quanelio.model.Album;

import java.util.ArrayList;

/**
 * The pub details' image slider: the pages of FullScreenImageAdapter.
 */
public class ViewpagerSlidingImages extends FullScreenImageAdapter {

    public ViewpagerSlidingImages(Context context, ArrayList<Album> images) {
        super(context, images);
    }
}
