/*
 * Shows a design-activity feed as six swipeable tabs, and keeps a push-notification switch in sync
 * with the server. onCreate fills the tab titles, then builds one IMDesignDynamicFragment page and
 * one clickable TextView per title. Swiping or tapping a tab goes through the ViewPager callbacks,
 * which slide an underline image, scroll the tab strip and recolour the titles. Separately,
 * request 357 reads the notification setting and sets the title-bar icon. Tapping that icon posts
 * request 732, and a successful 732 triggers 357 again so the icon stays current.
 */
package com.mobile.cloudcubic.home.design.details;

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
import com.mobile.cloudcubic.home.design.details.fragment.IMDesignDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 功能描述: 设计动态
*/
@SuppressLint("HandlerLeak")
public class DesignDynamicActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private int currentIndex;//当前下标
    /**
     * Number of tabs that fit across the screen; each tab and the underline are screenWidth /
     * index wide, so six tabs overflow the strip and it must scroll.
     */
    private int index = 5;
    /**
     * Running total, in pixels, of what onPageSelected has scrolled the strip through
     * smoothScrollBy, so it can work out which tabs are off-screen.
     */
    private int offset = 0;
    private ImageView mTabLineIv;
    private HorizontalScrollView horizonScroll;
    private LinearLayout horizonLinear;
    private ViewPager mPager;
    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;//碎片
    @IdRes
    final int resId = 100000003;
    private int scrollViewWidth = 0;
    private int screenWidth;
    /**
     * Holds the value to send on the next toggle, which is the opposite of the state the server
     * last reported.
     */
    private int isNotice;//是否接收推送
    private List<String> toplist;


    @Override
    protected String setTitleString() {
        return "设计动态";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        toplist = new ArrayList<>();
        toplist.add("全部");
        toplist.add("@我的");
        toplist.add("我负责的");
        toplist.add("我参与的");
        toplist.add("我收藏的");
        toplist.add("我发表的");
        // toplist must be filled before these two calls, because both read its size and titles.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
        //显示是否接收推送提醒
        setLoadingDiaLog(true);
        // Mark 357 sends the reply to the settings branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 357, this);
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
        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleId", "10031");
        // isNotice is already inverted, so each tap asks the server for the opposite of the
        // current setting.
        map.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 732, map, this);
    }


    /**
     * 初始化相关Widget控件
     */
    private void initView() {
        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);//对应的viewPager
    }

    /**
     * 初始化对应的碎片
     */
    private void initFragement(int count) {
        mFragmentList = new ArrayList<>();
        // The page count comes from toplist.size(); count is used only as the offscreen limit, so
        // all six fragments stay alive.
        for (int i = 0; i < toplist.size(); i++) {
            IMDesignDynamicFragment fragment = new IMDesignDynamicFragment();
            mFragmentList.add(fragment.newInstance(i));
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);//适配器
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit equal to the page count stops the pager from destroying any page when the user
        // swipes.
        mPager.setOffscreenPageLimit(count);
        mPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resId) {
            // The tag is the boxed Integer position set in initTabLineWidth.
            int status = (int) v.getTag();
            mPager.setCurrentItem(status);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {//循环判断
            //如果当前下标等于i并且等于position 说明向右位移
            if (currentIndex == i && position == i) {
                // Dragging toward the next tab: with a width of 1080, each tab is 216 px; at
                // currentIndex 1 with arg1 0.5, the margin is 0.5*216 + 216 = 324.
                lp.leftMargin = (int) (arg1 * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // Dragging back from the current tab: position is currentIndex - 1. With
                // currentIndex 2 and arg1 0.25, the margin is -0.75*216 + 432 = 270.
                lp.leftMargin = (int) (-(1 - arg1) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }

        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        //用于处理滑动到左右不可见位置
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += textView.getRight() - (scrollViewWidth + offset);
        }
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += textView.getLeft() - offset;
        }
        // All titles are greyed first, so only the selected title keeps the highlight colour.
        resetTextView();//重置字体颜色
        TextView text = (TextView) horizonLinear.getChildAt(position);
        text.setTextColor(getResources().getColor(R.color.wuse37));
        // Set last, so onPageScrolled measures later drags from the newly selected tab.
        currentIndex = position;
    }


    /**
     * dp 转 px
     */
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }


    /**
     * 根据屏幕分辨率，进行动态设置mTabLineIv的参数
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // The full display width is used, not the strip's width, because the layout may not be
        // measured yet during onCreate.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {//标头
            TextView mTabTv = new TextView(this);
            mTabTv.setId(resId);
            mTabTv.setPadding(0, dip2px(10), 0, dip2px(10));
            if (i == 0) {
                mTabTv.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                mTabTv.setTextColor(getResources().getColor(R.color.wuse40));
            }
            mTabTv.setText(toplist.get(i));
            mTabTv.setTextSize(14);
            mTabTv.setBackgroundColor(getResources().getColor(R.color.white));
            mTabTv.setGravity(Gravity.CENTER);
            // Fixed width of screenWidth / index and a height of 40dp, so five tabs exactly fill
            // the screen width.
            mTabTv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, dip2px(40)));
            mTabTv.setTag(i);//记录标签(记录状态)
            mTabTv.setOnClickListener(this);
            horizonLinear.addView(mTabTv);//滑动标签
        }
    }

    /**
     * 重置字体颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView text = (TextView) horizonLinear.getChildAt(i);
            text.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }


    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        if (mark == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            // On success the loading dialog is shown again and the setting is re-read, so the icon
            // and isNotice reflect the server's new state.
            if (json.getIntValue("status") == 200) {
                //重新获取是否接收推送
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 357, this);
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (mark == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));
            } else {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(json.getString("data"));
                // An isopen of 0 means notifications are received: the icon shows open and
                // isNotice becomes 1, so the next tap requests closing.
                int isOpen = data.getIntValue("isopen");//是否接收推送（0：接收推送，1：不接收）
                if (isOpen == 0) {
                    isNotice = 1;//反过来
                    setOperationImage(R.mipmap.icon_all_open_notice);
                } else {
                    isNotice = 0;
                    setOperationImage(R.mipmap.icon_all_close_notice);
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int mark) {
        // Used by both requests, so the loading dialog is dismissed whichever one fails.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
