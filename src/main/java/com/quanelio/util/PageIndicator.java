/*
 * Declares a ViewPager page indicator that receives page-change callbacks itself and can also take
 * a separate page-change listener.
 */
package com.quanelio.util;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);
	public void setViewPager(ViewPager view, int initialPosition);
	public void setCurrentItem(int item);
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	public void notifyDataSetChanged();

}
