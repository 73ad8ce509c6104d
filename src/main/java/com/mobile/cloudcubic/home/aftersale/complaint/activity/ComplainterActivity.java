/*
 * Shows the complaint record as four tabs (pending, in progress, finished, cancelled), each a new
 * ComplaintFragment paged by a ViewPager. onCreate builds the fragments, hands them to
 * ReportFragmentAdapter, binds the TabLayout to the pager, and then sets the tab titles. The
 * network callbacks and onIntentClick do nothing.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.complaint.fragment.ComplaintFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/**
 *投诉记录
 */
public class ComplainterActivity extends BaseFragmentActivity{

    private ViewPager vp;
    private ReportFragmentAdapter adapter;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private TabLayout tabLayout;

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_maintainer);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        vp=(ViewPager)findViewById(R.id.vp);
        tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        // Four pages, one per title set below. getTabAt(3) needs a fourth page, so this count and
        // the titles must change together.
        for(int i=0;i<4;i++){
            ComplaintFragment fragment=new ComplaintFragment();
            fragments.add(fragment);
        }
        adapter=new ReportFragmentAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(adapter);
        // The tabs come from the pager's pages, so this binding must come before the getTabAt
        // lookups.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("待处理");
        tabLayout.getTabAt(1).setText("处理中");
        tabLayout.getTabAt(2).setText("已完工");
        tabLayout.getTabAt(3).setText("被取消");
        ReportUtils.reflex(tabLayout,14);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String s, int i) {

    }

    @Override
    public void onFailure(Object o, int i) {

    }

    @Override
    protected String setTitleString() {
        return "投诉记录";
    }
}
