/*
 * Shows two ClockAlreadyFragment pages, type 0 and type 1, for the id, department and timeStr
 * passed in the intent, under the title "打卡明细". onCreate reads the extras before initData, because
 * both fragments are built from them. A radio group and a ViewPager drive each other: checking a
 * button switches the page, and swiping checks the matching button, with a bottom indicator shown
 * under the selected one.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.ClockAlreadyFragment;

import java.util.ArrayList;
import java.util.List;

public class StatisticeDetailActivity extends BaseFragmentActivity {

    private List<Fragment> fragmentList;
    private AppFragmentAdapter statisticeAdapter;
    private ViewPager viewPagerClockIn;
    private RadioGroup readioGroup;
    private View clickViews;
    private View clickViewn;

    /**
     * id and department come from the intent and fall back to 0 when the extra is missing.
     */
    private int id;
    private int department;
    private String timeStr = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_detail);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onFailure(Object error, int flag) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        department = getIntent().getIntExtra("department",0);
        // getStringExtra returns null when no timeStr was sent, which replaces the empty-string
        // default.
        timeStr = getIntent().getStringExtra("timeStr");
        initViews();
        initData();
    }

    private void initViews(){
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);
        readioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPagerClockIn = (ViewPager) findViewById(R.id.vp_click_in);

        // Button rb_clock_in_s maps to page 0 and rb_clock_in_n to page 1; any other id changes
        // nothing.
        readioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_clock_in_s:
                        clickViews.setVisibility(View.VISIBLE);
                        clickViewn.setVisibility(View.INVISIBLE);
                        viewPagerClockIn.setCurrentItem(0);
                        break;
                    case R.id.rb_clock_in_n:
                        clickViews.setVisibility(View.INVISIBLE);
                        clickViewn.setVisibility(View.VISIBLE);
                        viewPagerClockIn.setCurrentItem(1);
                        break;
                }
            }
        });

        viewPagerClockIn.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as page 1, since the adapter holds only two
                // fragments.
                if(position == 0){
                    readioGroup.check(R.id.rb_clock_in_s);
                    clickViews.setVisibility(View.VISIBLE);
                    clickViewn.setVisibility(View.INVISIBLE);
                }else{
                    readioGroup.check(R.id.rb_clock_in_n);
                    clickViews.setVisibility(View.INVISIBLE);
                    clickViewn.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void initData(){
        fragmentList = new ArrayList<>();
        // The third argument is the page type, 0 for the first page and 1 for the second, matching
        // the radio button mapping.
        fragmentList.add(ClockAlreadyFragment.newInstance(id,department,0,timeStr));
        fragmentList.add(ClockAlreadyFragment.newInstance(id,department,1,timeStr));

        statisticeAdapter = new AppFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPagerClockIn.setAdapter(statisticeAdapter);
    }

    @Override
    protected String setTitleString() {
        return "打卡明细";
    }
}
