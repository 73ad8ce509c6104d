package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class ReportFragmentAdapter extends AppFragmentAdapter {

    public ReportFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
