/*
 * Shows the send records of one SMS, identified by the "smsId" intent extra, split over three tabs
 * that each hold a RecordFragment page in a ViewPager. Each fragment gets its tab index and the
 * smsId as arguments, and this activity as its IDataChange listener. Through that listener a
 * fragment reports the three record counts back, and change rewrites the tab titles with them.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.sms.adapter.TemplatePagerAdapter;
import com.mobile.cloudcubic.home.sms.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public class SmsStaticsDetailActivity extends BaseFragmentActivity implements RecordFragment.IDataChange {

    private TabLayout tabLayout;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager recordVp;

    /**
     * Read from the launching intent in onCreateView; initView copies it into each fragment's
     * arguments at creation, so it has to be set before initView runs.
     */
    private String smsId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_statics_detail);
        smsId = getIntent().getStringExtra("smsId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_decoration_fragment_home_search);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        // The loop index becomes the fragment's "id" argument and lines up with the tab labels set
        // below: 0 is success (成功), 1 is audit (审核), 2 is failure (失败).
        for (int i = 0; i < 3; i++) {
            RecordFragment recordFragment = new RecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            bundle.putString("smsId", smsId);
            recordFragment.setArguments(bundle);
            recordFragment.setiDataChange(this);
            fragmentList.add(recordFragment);
        }

        recordVp = findViewById(R.id.vp_record);
        TemplatePagerAdapter mAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), fragmentList);
        recordVp.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter, so the custom titles are set only
        // after this call; before it, getTabAt would return null.
        tabLayout.setupWithViewPager(recordVp);
        tabLayout.getTabAt(0).setText("成功");
        tabLayout.getTabAt(1).setText("审核");
        tabLayout.getTabAt(2).setText("失败");
        ReportUtils.reflex(tabLayout, 12);
    }

    @Override
    protected String setTitleString() {
        return "发送记录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object result, int flag) {

    }

    /**
     * The fragments call this with counts in tab order 0, 1, 2; for example, change(5, 2, 0) shows
     * 成功(5), 审核(2), 失败(0).
     */
    @Override
    public void change(int successNumber, int auditNumber, int failureNumber) {
        tabLayout.getTabAt(0).setText("成功" + "(" + successNumber + ")");
        tabLayout.getTabAt(1).setText("审核" + "(" + auditNumber + ")");
        tabLayout.getTabAt(2).setText("失败" + "(" + failureNumber + ")");
    }
}
