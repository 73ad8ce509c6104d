/*
 * Shows a two-tab pager whose pages are both OwnerComplaintFragment instances carrying the same
 * serviceType from the starting intent. onCreateView reads that extra into type, and onCreate
 * passes type to each fragment as an argument. The pages therefore see the intent value only if
 * onCreateView has run by then; otherwise they get the field's default of 0.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.owner.fragment.OwnerComplaintFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/*
 * 作用 业主版咨询详情
 */
public class OwnerConsultActivity extends BaseFragmentActivity {
    private ViewPager vp;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ReportFragmentAdapter adapter;
    int type;
    @Override
    public void onSuccess(String result, int count) {

    }

    @Override
    public void onFailure(Object result, int count) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_owner_detail_service_activity);
        // Falls back to -1 when the intent has no serviceType extra.
        type = getIntent().getIntExtra("serviceType", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Two pages to match the two labels set by index below; each page gets its own Bundle, and
        // the tabs differ only by label, not by argument.
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new OwnerComplaintFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // Labels are applied after setupWithViewPager because it rebuilds the tabs from the
        // adapter.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("咨询处理");
        tabLayout.getTabAt(1).setText("维修处理");
        ReportUtils.reflex(tabLayout, 14);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "咨询详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
