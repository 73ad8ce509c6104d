/*
 * Shows a three-tab detail screen for one dispatch record. A row of generated TextView tabs sits
 * above a ViewPager of fragments, with an indicator image that slides under the tabs. onCreate
 * reads projectId from the intent and binds the views, then setMobileContent builds the tab
 * entries, which drive initTabLineWidth (tab views and indicator width) and then initFragement
 * (one fragment per tab). Tab clicks move the pager, and the pager callbacks move the indicator,
 * scroll the tab strip and recolor the titles, sharing currentIndex, offset and screenWidth
 * between them.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersContractInfoFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersInternalControlFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * home->工程-->劳务模块-->派工管理列表-->详情
 */
@SuppressLint("HandlerLeak")
public class WorkMangementDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<EntityType> entityList = new ArrayList<EntityType>();
    private ViewPager mPager;// 滑动页
    private AppFragmentAdapter mFragmentAdapter;
    private ImageView mTabLineIv;// 动画图片
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Number of tabs that fit across the screen: each tab and the indicator are screenWidth /
     * index wide, e.g. 1080 / 3 = 360 px.
     */
    private int index = 3;// 每页用数
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Position of the selected page, set in onPageSelected and used by onPageScrolled as the
     * indicator's starting slot.
     */
    private int currentIndex;// 选择的页的来自
    private int screenWidth;// 屏幕的宽
    /**
     * Horizontal distance the tab strip has been scrolled by onPageSelected, kept so later
     * selections can work out how much more to scroll.
     */
    private int offset = 0;// 偏移量
    private int scrollViewWidth = 0;// HorizontalScrollView的宽度
    @IdRes
    int textId = 100000003 /* 每个选项的Id */;
    private int projectId;
    private String totalAmount;//合同金额

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the extra is absent; the value is passed to every fragment.
        projectId = getIntent().getIntExtra("projectId", 0);
        totalAmount = getIntent().getStringExtra("totalAmount");
        // initView must run first, because setMobileContent uses horizonLinear, mTabLineIv and
        // mPager.
        initView();
        setMobileContent();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * 初始化各个Fragment对象
     */
    private void initFragement(int count) {
        // The list is rebuilt on each call; page 0 is contract info, page 1 the receivables plan
        // with an empty second argument, and every later page internal control.
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                WorkersContractInfoFragment fragment = new WorkersContractInfoFragment();
                mFragmentList.add(fragment.newInstance(projectId));
            } else if (i == 1) {
                WorkersReceivablesPlanFragment fragment = new WorkersReceivablesPlanFragment();
                mFragmentList.add(fragment.newInstance(projectId, ""));
            } else {
                WorkersInternalControlFragment fragment = new WorkersInternalControlFragment();
                mFragmentList.add(fragment.newInstance(projectId));
            }

        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit equal to the page count keeps all pages alive, so switching tabs does not
        // recreate fragments.
        mPager.setOffscreenPageLimit(count);
        // The listener is attached last, after initTabLineWidth has set screenWidth and added the
        // tab views that the callbacks read.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int tage) {
        // Only hides the loading dialog; the result is not read here.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int tage) {
        setLoadingDiaLog(false);
        // Hides the dialog and then reports the error through the shared failure handler.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_workcontractdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "派工详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches textId, which all tabs share; the tag is the Integer page index stored by
            // initTabLineWidth.
            case 100000003:
                mPager.setCurrentItem((Integer) v.getTag());
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the left visible page and arg1 the fraction scrolled past it. The margin moves
        // only while arg0 is the current page (swiping right) or the one before it (swiping left).
        // With 360 px tabs and currentIndex 1, a right swipe at arg1 0.5 gives 0.5*360 + 360 =
        // 540, and a left swipe at arg0 0, arg1 0.75 gives -0.25*360 + 360 = 270.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i) {
                if (arg0 == i) {// 当向右滚动时
                    layoutParams.leftMargin = (int) (arg1 * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                    break;
                } else if (arg0 == i - 1) {// 当向左滚动时
                    layoutParams.leftMargin = (int) (-(1 - arg1) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                    break;
                }
            }
        }
        // Re-applies the params so the new leftMargin takes effect.
        mTabLineIv.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int arg0) {// 当滚动页时,触发
        // Read on each selection because the width is only known after layout.
        scrollViewWidth = horizonScroll.getWidth(); // 得到HorizontalScrollView的宽度
        TextView tx = (TextView) horizonLinear.getChildAt(arg0);
        // 判断是否需要滚动. 如果当前选中的最右边的坐标大于了控件的宽+之前所加的偏移量就滚动.
        if (scrollViewWidth + offset <  tx.getRight()) {
            horizonScroll.smoothScrollBy( tx.getRight()
                    - (scrollViewWidth + offset), 0);
            offset = offset +  tx.getRight() - (scrollViewWidth + offset);
        }
        // 判断是否需要滚动. 如果当前选中的最左边的坐标小于了偏移量就滚动.
        if (offset >  tx.getLeft()) {
            horizonScroll.smoothScrollBy( tx.getLeft() - offset, 0);
            offset = offset +  tx.getLeft() - offset;
        }
        // Sets every title to the unselected color before coloring the chosen one, so the
        // previously selected tab is cleared.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @SuppressWarnings("deprecation")
    private void initTabLineWidth(int mCount) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Screen width in pixels, the base for tab and indicator widths.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        // Requires mCount to be no more than entityList.size(). Each tab gets the shared id, its
        // index as tag and this activity as click listener. Only tab 0 starts in the selected
        // color, matching the pager's first page.
        for (int i = 0; i < mCount; i++) {
            TextView tx = new TextView(this);
            tx.setId(textId);
            tx.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                tx.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                tx.setTextColor(getResources().getColor(R.color.wuse40));
            }
            tx.setText(entityList.get(i).title);
            tx.setTextSize(14);
            tx.setBackgroundColor(getResources().getColor(R.color.white));
            tx.setGravity(Gravity.CENTER);
            // Fixed width of screenWidth / index and a height of 40 dp, so exactly index tabs fill
            // the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40));
            tx.setLayoutParams(params);
            tx.setTag(i);
            tx.setOnClickListener(this);
            horizonLinear.addView(tx);
        }

    }

    /**
     * 设置选项标题的颜色
     */
    private void resetTextView() {
        int count = horizonLinear.getChildCount();

        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * 顶部滚动类型
     */
    private void setMobileContent() {
        // The order of these entries sets the tab order, which must match the position-to-fragment
        // mapping in initFragement; only title is used later.
        EntityType ent = new EntityType();
        ent.id = 0;
        ent.title = "合同信息";
        entityList.add(ent);
        ent = new EntityType();
        ent.id = 0;
        ent.title = "付款计划";
        entityList.add(ent);
        ent = new EntityType();
        ent.id = 0;
        ent.title = "内控设置";
        entityList.add(ent);
        // Tabs are built before the fragments so that screenWidth and the tab views exist before
        // the pager listener is attached.
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());
    }

    /**
     * One tab entry; the activity reads only title.
     */
    public class EntityType {// 顶部选项类型
        public int id;
        public String title;
        public int sortId;// 排序字段
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and detaches the pager listener when the screen is
        // destroyed.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        mPager.removeOnPageChangeListener(this);
    }

}
