package com.quanelio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Album;

import java.util.ArrayList;

/**
 * Pages showing one album image each.
 */
public class FullScreenImageAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Album> images;

    public FullScreenImageAdapter(Context context, ArrayList<Album> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.pager_image, container, false);
        Glide.with(context)
                .load(images.get(position).getPath())
                .placeholder(R.drawable.imgplaceholder)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
