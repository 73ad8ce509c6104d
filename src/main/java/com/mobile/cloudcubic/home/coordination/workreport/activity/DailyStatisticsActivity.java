/*
 * Shows report statistics for one report kind as two swiped pages, submitted and not submitted,
 * each a SubmitFragment given the same filters from the launching intent. onCreateView reads the
 * intent, keeps the raw className key in statistName and turns className into the displayed title.
 * onCreate then builds the tabs and pages. initData reads the fields set in onCreateView, so those
 * must be filled before it runs.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.fragment.SubmitFragment;

import java.util.ArrayList;
import java.util.List;

/*
 *   日报统计页面
 */
public class DailyStatisticsActivity extends BaseFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewpager;
    private List<Fragment> fragmentList;
    private ReportFragmentAdapter adapter;
    /**
     * Holds the raw intent key until onCreateView replaces it with the display title; the raw key
     * stays available in statistName.
     */
    private String className;
    private String statistName;
    private int moduletype;
    private String selectTime;
    private String begintime;
    private String endtime;
    private int pageSize;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_statistics);
        className = getIntent().getStringExtra("className");
        // Copied before the switch rewrites className, so the fragments receive the key, for
        // example dailylist, while the title shows the matching statistics label.
        statistName = className;
        moduletype = getIntent().getIntExtra("moduletype", 1);
        selectTime = getIntent().getStringExtra("selectTime");
        begintime = getIntent().getStringExtra("begintime");
        endtime = getIntent().getStringExtra("endtime");
        // The className extra must be present, since switching on a null String throws
        // NullPointerException; a key not listed here is kept unchanged as the title.
        switch (className) {
            case "tasklist":
                className = "任务统计";
                break;
            case "dailylist":
                className = "日报统计";
                break;
            case "weeklylist":
                className = "周报统计";
                break;
            case "monthlylist":
                className = "月报统计";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return className;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Index of the page opened first: the default 0 shows the submitted tab and 1 the
        // not-submitted tab.
        pageSize = getIntent().getIntExtra("pageSize", 0);
        initViews();
        initData();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.vp_click_in);
    }

    private void initData() {
        List<String> titlelist = new ArrayList<>();
        titlelist.add("submitdata");
        titlelist.add("notsubmitdata");
        fragmentList = new ArrayList<>();
        // Each page gets its own Bundle and only the class value differs, submitdata for page 0
        // and notsubmitdata for page 1, so both fragments get the same module and period
        // arguments.
        for (int i = 0; i < titlelist.size(); i++) {
            SubmitFragment reportList = new SubmitFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class", titlelist.get(i));
            bundle.putString("statistName", statistName);
            bundle.putInt("moduletype", moduletype);
            bundle.putString("selectTime", selectTime);
            bundle.putString("begintime", begintime);
            bundle.putString("endtime", endtime);
            reportList.setArguments(bundle);
            fragmentList.add(reportList);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // Tab labels are set after setupWithViewPager, which builds the tabs from the adapter;
        // getTabAt(1) relies on there being two pages.
        tabLayout.getTabAt(0).setText("已提交");
        tabLayout.getTabAt(1).setText("未提交");
        ReportUtils.reflex(tabLayout, 12);
        viewpager.setCurrentItem(pageSize);
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }
}
