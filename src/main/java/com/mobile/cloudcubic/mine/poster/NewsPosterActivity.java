/*
 * Hosts two tabbed pages of posters, each a PosterFragment that its arguments tell which list to
 * show. onCreate builds both fragments, hands them to a ViewPager adapter and ties the tab bar to
 * the pager. It makes no network requests of its own, so its request callbacks are left empty.
 */
package com.mobile.cloudcubic.mine.poster;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的海报 (poster home): my posters and more posters to exchange
 */
public class NewsPosterActivity extends BaseFragmentActivity {

    /**
     * Pages in tab order: index 0 shows my posters and index 1 the posters to exchange.
     */
    private List<Fragment> posterFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager posterVp = findViewById(R.id.vp_report);
        // isself 1 is my posters, 2 the posters to exchange; isSwicth 0 opens a tapped poster.
        for (int i = 0; i < 2; i++) {
            PosterFragment mFragment = new PosterFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("isself", i + 1);
            mBundle.putInt("isSwicth", 0);
            mFragment.setArguments(mBundle);
            posterFragments.add(mFragment);
        }
        posterVp.setAdapter(new ReportFragmentAdapter(getSupportFragmentManager(), posterFragments));
        tabLayout.setupWithViewPager(posterVp);
        // Titles are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter and would replace titles set earlier. getTabAt(0) and getTabAt(1) exist only
        // because the adapter holds two pages.
        tabLayout.getTabAt(0).setText("我的海报");
        tabLayout.getTabAt(1).setText("更多海报");
        ReportUtils.reflex(tabLayout, 12);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_selectposter_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的海报";
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object object, int flag) {

    }
}
