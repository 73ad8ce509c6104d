/*
 * Shows the after-sale repair list as a five-tab pager of identical MaintainerFragment pages. The
 * tabs are labelled awaiting acceptance, awaiting completion, completed, rejected and cancelled.
 * onCreate builds the fragments, hands them to ReportFragmentAdapter, binds the tabs to the pager
 * and labels them, then passes the TabLayout to ReportUtils.reflex with 14. The network callbacks
 * and the extra-click hook are empty, and back finishes the activity.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.MaintainerFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/**
 * @function 售后维修人员
 */
public class MaintainerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_maintainer);
    }

    @Override
    protected String setTitleString() {
        return "售后维修";
    }

    private TabLayout tabLayout;
    private ViewPager vp;
    private ReportFragmentAdapter adapter;
    /**
     * The list order is the tab order, and the list is filled once in onCreate.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Five pages are created to match the five getTabAt calls below. Fewer would make getTabAt
        // return null and throw on setText.
        for (int i = 0; i < 5; i++) {
            MaintainerFragment fragment = new MaintainerFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // Labels come after setupWithViewPager because that call recreates the tabs from the
        // adapter, which would wipe earlier text.
        tabLayout.getTabAt(0).setText("待接单");
        tabLayout.getTabAt(1).setText("待完工");
        tabLayout.getTabAt(2).setText("已完工");
        tabLayout.getTabAt(3).setText("已拒绝");
        tabLayout.getTabAt(4).setText("被取消");
        // ReportUtils.reflex is called last, after all five tabs exist and carry their labels.
        ReportUtils.reflex(tabLayout, 14);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object message, int flag) {

    }
}
