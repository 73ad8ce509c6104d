/*
 * Shows work-report statistics as three swipeable pages, one each for daily, weekly and monthly,
 * with a TabLayout linked to a ViewPager. Each page is a LeaderFrament told which statistic to
 * show by a "class" string argument. onCreate registers the activity with SysApplication, labels
 * the operation control "设置" and builds the pages. onIntentClick opens NextLevelSettingActivity,
 * and the network callbacks do nothing.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.LeaderFrament;

import java.util.ArrayList;

/**
 * 类说明 工作汇报统计
 */
public class ReportStatisticsActivity extends BaseFragmentActivity {

    private ViewPager reportVp;
    private TabLayout tabLayout;
    /**
     * Holds the pages in tab order: index 0 is daily, 1 weekly, 2 monthly, matching the labels set
     * in initView.
     */
    private ArrayList<Fragment> reportFragments = new ArrayList<>();
    private ReportFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_statistics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("设置");
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        reportVp = (ViewPager) findViewById(R.id.vp_report);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ArrayList<String> mDatas = new ArrayList<>();
        mDatas.add("dailystatistics");
        mDatas.add("weeklystatistics");
        mDatas.add("monthlystatistics");
        // Builds one fragment per key, so three pages; each key reaches its fragment through the
        // arguments Bundle under "class".
        for (int i = 0; i < mDatas.size(); i++) {
            LeaderFrament leaderFrament = new LeaderFrament();
            Bundle bundle = new Bundle();
            bundle.putString("class", mDatas.get(i));
            leaderFrament.setArguments(bundle);
            reportFragments.add(leaderFrament);
        }
        fragmentAdapter = new ReportFragmentAdapter(getSupportFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        // Labels are set only after this call, because setupWithViewPager rebuilds the tabs from
        // the adapter and would replace any text set earlier.
        tabLayout.setupWithViewPager(reportVp);
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        ReportUtils.reflex(tabLayout, 12);
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Starts NextLevelSettingActivity with no extras; this screen stays on the back stack
        // beneath it.
        Intent intent = new Intent(ReportStatisticsActivity.this, NextLevelSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "统计";
    }
}
