/*
 * FragmentPagerAdapter that serves pages straight from a fragment list given by the caller: page i
 * is fragments.get(i), and the page count is the list size.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the template and record screens: one given fragment per page.
 */
public class TemplatePagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public TemplatePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
