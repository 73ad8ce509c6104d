/*
 * Shows a material-collection screen: three CheckMaintainMaterialFragment pages in a ViewPager
 * linked to a TabLayout, plus a date, a remark and a one-image picture grid. All of it is set up
 * in onCreate from fixed values, and the back button finishes the activity.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.CheckMaintainMaterialFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;

import java.util.ArrayList;

public class CheckMaintainMaterialActivity extends BaseFragmentActivity {


    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Pages for the ViewPager; their list order is the tab order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ReportFragmentAdapter adapter;
    TextView dateTv;
    TextView remarkTv;
    RecyclerView picRecyv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_check_maintainer_material);
    }

    @Override
    protected String setTitleString() {
        return "领用维修材料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_layout);

        // Exactly three pages, one for each tab label set below.
        for (int i = 0; i < 3; i++) {
            fragments.add(new CheckMaintainMaterialFragment());
        }

        adapter = new ReportFragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so tab texts can only be set after
        // this call. getTabAt returns null for an index past the page count, so the three labels
        // rely on the three pages added above.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("主材");
        tabLayout.getTabAt(2).setText("辅材");

        dateTv = findViewById(R.id.tv_date);
        remarkTv = findViewById(R.id.tv_remark);
        picRecyv = findViewById(R.id.recyv_picture);

        ArrayList<String>  picture = new ArrayList<>();
        picture.add("123.jpg");
        // Three-column grid; the single picture takes the first cell.
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new DailyReportPicturAdapter(this,picture));


        dateTv.setText("2018-8-12");
        remarkTv.setText("尽快安排申购材料");
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }
}
