/*
 * Pages a ViewPager through pre-built ImageViews, one page per entry in mImageRes. Each page's
 * view is picked from the two-row grid mImageViews, added to the container when the page is
 * created and removed when it is destroyed. That view is also the page's key object, which
 * isViewFromObject compares by identity.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CaseViewPagerAdapter extends PagerAdapter {
	private ImageView[][] mImageViews;
	private String[] mImageRes;

	public CaseViewPagerAdapter(ImageView[][] imageViews, String[] imageRes) {
		mImageViews = imageViews;
		mImageRes = imageRes;
	}

	@Override
	public int getCount() {
		return mImageRes.length;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(mImageViews[position/mImageRes.length%2][position%mImageRes.length], 0);
		return mImageViews[position/mImageRes.length%2][position%mImageRes.length];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With a single image every position maps to column 0.
		if( mImageRes.length == 1){ //只有一张图片
			((ViewPager) container).removeView(mImageViews[position/mImageRes.length%2][0]);
		} else{
			((ViewPager) container).removeView(mImageViews[position/mImageRes.length%2][position%mImageRes.length]);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
