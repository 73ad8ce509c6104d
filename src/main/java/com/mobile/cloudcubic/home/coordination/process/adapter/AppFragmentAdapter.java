/*
 * Serves a fixed list of fragments to a pager; page n is the list's n-th fragment.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class AppFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the page count follows the caller's list. A position past its end
     * throws IndexOutOfBoundsException.
     */
    private List<Fragment> mFragments;

    public AppFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
