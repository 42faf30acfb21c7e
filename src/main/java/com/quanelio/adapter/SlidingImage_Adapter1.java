/*
 * Shows Pub entries as pager pages; ImagePagerAdapter inflates each page and loads the pub's
 * imgUrl.
 */
package com.quanelio.adapter;

import android.content.Context;

import com.quanelio.model.Pub;

import java.util.List;

/**
 * Pages showing one pub image each.
 */
public class SlidingImage_Adapter1 extends ImagePagerAdapter<Pub> {

    public SlidingImage_Adapter1(Context context, List<Pub> pubs) {
        super(context, pubs);
    }

    @Override
    protected String getImageUrl(Pub item) {
        return item.getImgUrl();
    }
}
