/*
 * Shows a contract's details as two swipeable pages, contract info and receivables plan, under a
 * row of tab labels with a sliding underline. onCreate reads the project id, contract id, type and
 * total amount from the Intent. setMobileContent then builds the two tab entries, initTabLineWidth
 * creates one clickable TextView per entry and sizes the underline, and initFragement builds the
 * matching fragments and wires the ViewPager. Tapping a tab moves the pager, and the pager
 * callbacks then move the underline, scroll the tab strip and recolor the labels, with
 * currentIndex and offset carrying state between those callbacks.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractInfoFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：设计合同详情界面
 */
@SuppressLint("HandlerLeak")
public class DesignContractDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * @Fields horizonLinear :  类型列表布局
     */
    private LinearLayout horizonLinear;
    /**
     * @Fields horizonScroll : 类型滚动条
     */
    private HorizontalScrollView horizonScroll;
    /**
     * @Fields mTabLineIv : 底部滚动条
     */
    private ImageView mTabLineIv;
    /**
     * @Fields entityList : 类型实体列表
     */
    private List<EntityType> entityList = new ArrayList<>();
    /**
     * projectId, id and type are passed to both fragments, while totalAmount goes only to the
     * receivables plan fragment.
     */
    private int projectId; //项目id
    private int id; //合同ID
    private int type; //类型
    private String totalAmount; //合同总金额
    /**
     * Set in initTabLineWidth; one tab is screenWidth / index pixels wide, so the underline math
     * in onPageScrolled depends on it.
     */
    private int screenWidth;
    /**
     * @Fields index : tab数量
     */
    private int index = 2;
    /**
     * @Fields mPager : 滑动器
     */
    private ViewPager mPager;
    /**
     * @Fields mFragmentList : fragment页面列表
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Last selected page, updated in onPageSelected; it starts at 0 to match the pager's first
     * item.
     */
    private int currentIndex;
    /**
     * @Fields offset : 样式偏移量
     */
    private int offset = 0;
    /**
     * @Fields mFragmentAdapter : fragment适配器
     */
    private AppFragmentAdapter mFragmentAdapter;
    private int scrollViewWidth = 0;
    /**
     * Every tab TextView gets this same id, so onClick recognizes any tab by 100000003 and tells
     * tabs apart only by their tag.
     */
    @IdRes
    int textId = 100000003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras fall back to 0, and a missing totalAmount is null.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        totalAmount = getIntent().getStringExtra("totalAmount");
        // initView must run before setMobileContent, because the tab and pager setup use the views
        // it finds.
        initView();
        //设置类型信息
        setMobileContent();
    }

    /**
     * 功能描述：控件初始化
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * 功能描述：初始化fragment页面
     */
    private void initFragement(int listSize) {
        // Page 0 is always the contract info fragment, and every later page is a receivables plan
        // fragment.
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            if (i == 0) {
                new ContractInfoFragment();
                mFragmentList.add(ContractInfoFragment.newInstance(projectId, id, type));
            } else {
                new ReceivablesPlanFragment();
                mFragmentList.add(ReceivablesPlanFragment.newInstance(projectId, id, type, totalAmount));
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // 让ViewPager缓存全部页面
        mPager.setCurrentItem(0);
        // A limit equal to the page count keeps every page alive, so swiping does not recreate
        // fragments.
        mPager.setOffscreenPageLimit(listSize);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int requestCode) {// 关闭对话框
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 功能描述：界面布局
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_designcontractdetails_activity);
    }

    @Override
    protected void onBackClick(View backClick) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 100000003:
                // The tag is the tab's position set in initTabLineWidth; changing the item fires
                // onPageSelected, which recolors the tabs.
                mPager.setCurrentItem((Integer) v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The underline follows a drag. When dragging from the current page i toward i+1, position
        // equals i and the margin is positionOffset*tabWidth + i*tabWidth; e.g. screenWidth 1080
        // and index 2 give tabWidth 540, so currentIndex 0 at offset 0.5 gives 270.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                double tabWidth = screenWidth * 1.0 / index;
                mParams.leftMargin = (int) (positionOffset
                        * (tabWidth) + currentIndex
                        * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                double tabWidth = screenWidth * 1.0 / index;
                mParams.leftMargin = (int) (-(1 - positionOffset)
                        * (tabWidth) + currentIndex
                        * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(mParams);
    }

    @Override
    public void onPageSelected(int index) {
        // offset mirrors how far the strip has been scrolled. If the chosen tab's right edge lies
        // past the visible area, the strip scrolls right by the gap; e.g. width 1080, offset 0 and
        // right edge 1620 scroll 540 and set offset to 540.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear
                .getChildAt(index);
        if ((scrollViewWidth + offset) < textView.getRight()) {
            horizonScroll.smoothScrollBy(
                    textView.getRight() - (scrollViewWidth + offset), 0);
            offset += textView.getRight() - (scrollViewWidth + offset);

        }
        // If the tab starts left of the scrolled position, the strip scrolls back so its left edge
        // becomes the new offset.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - (offset), 0);
            offset += textView.getLeft() - (offset);
        }

        // All labels are cleared to the inactive color first, so only the selected tab keeps the
        // highlight.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(index))
                .setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = index;
    }

    /**
     * 功能描述：tab底部滚动条宽度适应
     */
    private void initTabLineWidth(int num) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline is one tab wide, using the fixed index of 2 rather than num.
        mParams.width = screenWidth / index;
        mTabLineIv.setLayoutParams(mParams);
        for (int i = 0; i < num; i++) {
            TextView tv = new TextView(DesignContractDetailsActivity.this);
            // All tabs share textId, as onClick expects.
            tv.setId(textId);
            tv.setPadding(0, ViewUtils.dip2px(DesignContractDetailsActivity.this, 10), 0, ViewUtils.dip2px(DesignContractDetailsActivity.this, 10));
            // The first tab starts highlighted because the pager opens on page 0.
            if (i == 0)
                tv.setTextColor(getResources().getColor(R.color.wuse37));
            else
                tv.setTextColor(getResources().getColor(R.color.wuse40));
            tv.setText(entityList.get(i).title);
            tv.setTextSize(14);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER);
            // Each tab is screenWidth / index wide and 40dp tall, so two tabs fill the screen
            // width.
            tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(DesignContractDetailsActivity.this, 40)));
            // The position tag is what onClick passes to setCurrentItem.
            tv.setTag(i);
            tv.setOnClickListener(this);
            horizonLinear.addView(tv);
        }
    }

    /**
     * 功能描述：复原文字颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * 功能描述：设置类型信息
     */
    private void setMobileContent() {
        // Both entries use id 0; only the titles and their order matter, since the order decides
        // which fragment each tab opens.
        EntityType entitys = new EntityType();
        entitys.id = 0;
        entitys.title = "合同信息";
        entityList.add(entitys);

        EntityType entityt = new EntityType();
        entityt.id = 0;
        entityt.title = "收款计划";
        entityList.add(entityt);

        // The tabs are built before the fragments, with the same count, so pager page i always
        // matches tab child i.
        initTabLineWidth(entityList.size());
        //初始化视图
        initFragement(entityList.size());
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // The pager listener is detached on destroy so page callbacks stop reaching this activity.
        mPager.removeOnPageChangeListener(this);
    }


    /**
     * Holds one tab entry; the shown code reads only title.
     */
    public class EntityType {

        public int id;

        public String title;
        public int sortId;


    }


}
