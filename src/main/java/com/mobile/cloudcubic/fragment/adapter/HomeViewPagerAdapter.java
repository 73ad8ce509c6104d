package com.mobile.cloudcubic.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages through images endlessly by reporting a huge count and wrapping positions onto a two-row
 * view grid.
 */
public class HomeViewPagerAdapter extends PagerAdapter {

	private ImageView[][] mImageViews;
	private int[] mImageRes;

	public HomeViewPagerAdapter(ImageView[][] mImageViews, int[] mImageRes) {
		this.mImageViews = mImageViews;
		this.mImageRes = mImageRes;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With one image, the same view is requested for the pages on either side of the shown one.
		// Adding it again would fail because it already has a parent, so it is moved to the page
		// asked for last.
		if(mImageRes.length==1){
			// position/length%2 picks row 0 or 1 in turn. With length 1 this alternates between
			// the two rows.
			((ViewPager) container).removeView(mImageViews[position/mImageRes.length%2][0]);
			((ViewPager) container).addView(mImageViews[position/mImageRes.length%2][0], 0);
			return mImageViews[position/mImageRes.length%2][0];
		}else{
			((ViewPager) container).addView(mImageViews[position/mImageRes.length%2][position%mImageRes.length], 0);
			return mImageViews[position/mImageRes.length%2][position%mImageRes.length];
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(mImageRes.length==1){
			// With one image, the view of the page let go also shows the page two away, which is
			// kept, so it stays in the container.
		}else{
			((ViewPager) container).removeView(mImageViews[position/mImageRes.length%2][position%mImageRes.length]);
		}
	}

	@Override
	public int getCount() {
		// This is effectively infinite, so the caller is expected to start near the middle to
		// allow swiping both ways.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
