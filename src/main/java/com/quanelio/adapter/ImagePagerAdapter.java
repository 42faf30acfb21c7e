/*
 * Supplies one ImageView page per list entry to a ViewPager. instantiateItem inflates pager_image,
 * starts a Glide load of the subclass's URL and adds the view to the container, and destroyItem
 * removes it again.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanelio.R;

import java.util.List;

/**
 * Pages showing one image each, loaded from the URL getImageUrl reads from the list's item.
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so getCount follows later changes to the caller's list.
     */
    private List<T> items;

    public ImagePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String getImageUrl(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity is the
        // right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.pager_image, container, false);
        Glide.with(context)
                .load(getImageUrl(items.get(position)))
                .placeholder(R.drawable.imgplaceholder)
                .into(imageView);
        // The adapter has to attach the page itself; the pager does not add the returned view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
