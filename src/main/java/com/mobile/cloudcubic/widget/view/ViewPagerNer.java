/*
 * Wraps a ViewPager in a FrameLayout and drives it with a Handler. setImagesUrl installs a new
 * adapter over the given arrays and starts a runnable that advances one page and posts itself
 * again. Because the runnable always reposts, the chain keeps running, even with zero or one page,
 * until removeCallbacksAndMessages clears it. The adapter builds pages only as the pager asks for
 * them and removes them in destroyItem.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * Banner: pictures from the given urls in a pager that turns to the next one every few seconds;
 * titles, when given, become the pictures' descriptions. removeCallbacksAndMessages stops turning.
 */
public class ViewPagerNer extends FrameLayout {
    private static final long DELAY = 4000;
    private ViewPager mPager;
    /**
     * Created while the view is constructed, so the turns run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mPager.getAdapter();
            // With zero or one page there is nothing to turn to, so the tick is skipped but the
            // chain continues.
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps back to the first page. With 3 pages, index 2 becomes (2 + 1) %
                // 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % adapter.getCount());
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public ViewPagerNer(Context context) {
        this(context, null);
    }

    public ViewPagerNer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImagesUrl(final String[] urls, final String[] titles) {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // titles may be null or shorter than urls. Positions past its end get no
                // description.
                if (titles != null && position < titles.length) {
                    imageView.setContentDescription(titles[position]);
                }
                ImagerLoaderUtil.getInstance(getContext()).displayMyImage(urls[position], imageView, R.drawable.defaultproject);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing before posting keeps only one pending turn. Without it, each further
        // setImagesUrl call would start another chain, and pages would turn more often.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, DELAY);
    }

    public void removeCallbacksAndMessages() {
        // A null token clears everything posted to this handler, including the turn. A later
        // setImagesUrl starts turning again.
        mHandler.removeCallbacksAndMessages(null);
    }
}
