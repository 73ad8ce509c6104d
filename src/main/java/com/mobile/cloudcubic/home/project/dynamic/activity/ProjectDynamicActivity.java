/*
 * Shows eight project-activity categories as a scrolling tab strip over a ViewPager with one
 * ProjectDynamicFragment per category, plus a notification on/off action in the title bar.
 * onCreate builds the labels, creates the pages, sizes the indicator line and fills the strip with
 * equal-width TextViews, then requests the current notice status. While pages change,
 * onPageScrolled moves the indicator, and onPageSelected scrolls the strip to keep the chosen
 * label visible and recolors the labels. Both callbacks share currentIndex, and onPageSelected
 * also keeps offset. Tapping the title action posts a toggle, and on success the status is fetched
 * again so the icon and isNotice follow the server.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: ProjectDynamicActivity
 * @功能描述: 项目动态
 */
@SuppressLint("HandlerLeak")
public class ProjectDynamicActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mPager;//页卡内容
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;

    private ImageView mTabLineIv;

    private int currentIndex;//当前页卡编号
    /**
     * Divisor for the tab width, so five labels fit across the screen and the eight labels need
     * the strip to scroll. Example: a 1080px-wide screen gives 216px per label and for the
     * indicator line.
     */
    private int index = 5;//每个选项卡占屏幕宽度的1/5
    private int screenWidth; // 获取分辨率宽度

    @IdRes
    final int resId = 100000003;

    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Horizontal distance the strip has been scrolled. It is changed only in onPageSelected, so it
     * records only the scrolls made there.
     */
    private int offset = 0; // 移动滚动条位移
    private int scrollViewWidth = 0;
    private List<String> toplist;
    private ProjectDynamicFragment fragment;

    /**
     * Value to send on the next toggle, always the opposite of the server's isopen: isopen 0 gives
     * 1, anything else gives 0.
     */
    private int isNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//在Activity管理类中注册Activity
        // Must run before initFragement and initTabLineWidth, which use mPager, mTabLineIv and
        // horizonLinear.
        initView();
        //顶部栏目
        toplist = new ArrayList<String>();
        toplist.add("全部");
        toplist.add("@我的");
        toplist.add("我负责的");
        toplist.add("我参与的");
        toplist.add("我收藏的");
        toplist.add("我发表的");
        toplist.add("已完工");
        toplist.add("浏览记录");

        // toplist has to be filled first, because both calls read its size and initTabLineWidth
        // reads its labels.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());

        setLoadingDiaLog(true);
        // Request code 357 routes the response to the status branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize=" + Config.pageSize,
                357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        Map<String, String> mMap = new HashMap<>();
        mMap.put("moduleId", "10020");
        // isNotice goes out as "1" or "0". The reply comes back under code 732.
        mMap.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose",
                732, mMap, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //整体布局
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);

        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * 页卡切换
     */
    private void initFragement(int page) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < toplist.size(); i++) {
            fragment = new ProjectDynamicFragment().newInstance(i);

            mFragmentList.add(fragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // The limit equals the page count, so every fragment stays alive and switching tabs never
        // recreates one.
        mPager.setOffscreenPageLimit(page); //设置缓存数量
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case resId:
                // The tag is the Integer position stored in initTabLineWidth.
                mPager.setCurrentItem((Integer) v.getTag());
                break;
        }
    }

    // 页卡滑动
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Sets leftMargin only when the page being scrolled is the current one, or the one just
        // left of it. Otherwise the old params are reapplied unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && arg0 == i) {//从左往右
                // Example with 216px tabs: scrolling right from page 2 at offset 0.5 gives 2*216 +
                // 0.5*216 = 540. The whole-tab part uses integer division and the fraction uses a
                // double.
                params.leftMargin = (int) (currentIndex * (screenWidth / index) + arg1 * (screenWidth * 1.0 / index));
                break;
            } else if (currentIndex == i && arg0 == i - 1) {//从右往左
                // Example: currentIndex 3, arg0 2, arg1 0.5 gives 3*216 - 0.5*216 = 540, the same
                // spot reached from the other side.
                params.leftMargin = (int) ((currentIndex) * (screenWidth / index) - (1 - arg1)
                        * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(params);
    }

    //页卡切换后
    @Override
    public void onPageSelected(int arg0) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView topText = (TextView) horizonLinear.getChildAt(arg0);
        // If the label's right edge lies past the visible right edge (width + offset), scroll
        // right by the gap. Example: width 1080, offset 0, label 5 right edge 1296 gives a scroll
        // of 216 and offset 216.
        if ((scrollViewWidth + offset) < topText.getRight()) {
            horizonScroll.smoothScrollBy(topText.getRight() - (scrollViewWidth + offset), 0);
            offset += topText.getRight() - (scrollViewWidth + offset);
        }
        // If the label starts left of the visible area, scroll back so that its left edge lines up
        // with the strip's edge.
        if (offset > topText.getLeft()) {
            horizonScroll.smoothScrollBy(topText.getLeft() - offset, 0);
            offset += topText.getLeft() - offset;
        }
        // All labels are reset before one is highlighted. currentIndex is updated last, and
        // onPageScrolled reads it on later swipes.
        resetTextView();
        TextView tab = (TextView) horizonLinear.getChildAt(arg0);
        tab.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // dip转为PX
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 设置滑动条的宽度
     */
    private void initTabLineWidth(int toplistNum) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // screenWidth is set here and used by onPageScrolled, so this has to run before paging
        // starts.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //设置滑动条的宽度为屏幕的1/5
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        //手动填充头部内容
        for (int i = 0; i < toplistNum; i++) {
            TextView textView = new TextView(this);
            textView.setId(resId);
            textView.setPadding(0, dip2px(10), 0, dip2px(10));
            // Highlights the first label to match page 0, which initFragement made current.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            int px = dip2px(40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    screenWidth / index, px);
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(this);
//添加到父布局
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tab = (TextView) horizonLinear.getChildAt(i);
            tab.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    //请求接口
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // After a successful toggle, the status is re-requested so the icon and isNotice match the
        // server, and the server's message is shown.
        if (flag == 732) {//切换通知开关
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize=" + Config.pageSize,
                        357, this);
                ToastUtils.showShortCenterToast(ProjectDynamicActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(ProjectDynamicActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {//获取状态
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) { //请求成功
                JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                // An isopen of 0 shows the open-notice icon and makes the next toggle send 1. Any
                // other value shows the close icon and sends 0.
                if (dataObject.getIntValue("isopen") == 0) {
                    isNotice = 1;
                    setOperationImage(R.mipmap.icon_all_open_notice);
                } else {
                    isNotice = 0;
                    setOperationImage(R.mipmap.icon_all_close_notice);
                }

            } else {
                DialogBox.alert(ProjectDynamicActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        // Both request codes share this failure path.
        Config.setRequestFailure(ProjectDynamicActivity.this, result);
    }

    @Override
    protected String setTitleString() {
        return "项目动态";
    }
}
