/*
 * Pages a fixed list of already-built Views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject can compare by identity; destroyItem removes it again.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SmsInfoPageAdapter extends PagerAdapter {
    private List<View> list;

    public SmsInfoPageAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(list.get(position));
        return list.get(position);
    }
}
