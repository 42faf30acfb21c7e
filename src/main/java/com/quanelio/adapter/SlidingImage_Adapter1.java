package com.quanelio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Pub;

import java.util.List;

/**
 * Pages showing one pub image each.
 */
public class SlidingImage_Adapter1 extends PagerAdapter {
    private Context context;
    private List<Pub> pubs;

    public SlidingImage_Adapter1(Context context, List<Pub> pubs) {
        this.context = context;
        this.pubs = pubs;
    }

    @Override
    public int getCount() {
        return pubs.size();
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
                .load(pubs.get(position).getImgUrl())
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
