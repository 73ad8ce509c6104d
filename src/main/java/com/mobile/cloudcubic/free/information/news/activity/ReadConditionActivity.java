/*
 * Shows who has and has not read an item as two swipeable pages, each a ReadConditionFragment
 * given the same id from the intent plus a type. The two text tabs and the pager stay in step:
 * tapping a tab moves the pager, and every page change recolors both tabs through setTab.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.free.information.news.fragment.ReadConditionFragment;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读情况: 已读 / 未读 两页人员
 */
public class ReadConditionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager mPager;
    private TextView readTv, unreadTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        int id = getIntent().getIntExtra("id", 0);
        readTv = (TextView) findViewById(R.id.tv_read);
        unreadTv = (TextView) findViewById(R.id.tv_unread);
        mPager = (ViewPager) findViewById(R.id.read_viewpager);
        readTv.setOnClickListener(this);
        unreadTv.setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Type 1 builds the first page and type 2 the second, so pager position equals type minus
        // one, which setTab and onClick rely on.
        for (int type = 1; type <= 2; type++) {//1:已读 2:未读
            ReadConditionFragment fragment = new ReadConditionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mPager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), fragments));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the first tab is colored
        // here by hand.
        setTab(0);
    }

    private void setTab(int position) {
        // The selected tab gets wuse37 and the other gets wuse40; position 0 highlights read,
        // position 1 unread.
        readTv.setTextColor(getResources().getColor(position == 0 ? R.color.wuse37 : R.color.wuse40));
        unreadTv.setTextColor(getResources().getColor(position == 1 ? R.color.wuse37 : R.color.wuse40));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_read) {
            // Only the page is moved here; the tab colors follow through the page change listener.
            mPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_unread) {
            mPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.free_information_news_read_condition_activity);
    }

    @Override
    protected String setTitleString() {
        return "阅读情况";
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
    public void onFailure(Object error, int flag) {
    }
}
