package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the template picker, one template fragment each, like the template screen's.
 */
public class TemplateAdapter extends TemplatePagerAdapter {

    public TemplateAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
