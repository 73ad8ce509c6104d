/*
 * Loads the list of statistics modules from the server when the view is created, then builds pager
 * pages and tab labels from it. The reply to request tag 355 lands in onSuccess, which fills
 * toplist; initFragement creates the pages and initTabLineWidth adds one TextView tab per entry,
 * both walking toplist in order. Tab clicks move the pager. The pager's callbacks then move the
 * underline image, scroll the tab strip and recolor the labels, sharing currentIndex, offset and
 * screenWidth between them.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计
 *
 */
@SuppressLint("HandlerLeak")
public class FragmentStatistics extends SingleBaseFragment implements HttpManagerIn,View.OnClickListener,ViewPager.OnPageChangeListener {
    private Activity mContext;
    @IdRes
    final int tvId = 100000003;//动态textview的id
    private List<Fragment> mFragmentList;
    private int screenWidth;
    /**
     * Tab labels are screenWidth / index pixels wide, so three fit across the screen and more tabs
     * make the strip scroll.
     */
    private int index = 3;// 一屏可见的标签数
    /**
     * Pixels the tab strip has been scrolled by smoothScrollBy calls in onPageSelected; it is kept
     * here rather than read back from the view.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Position of the last selected page, used by onPageScrolled to pick the underline's starting
     * slot.
     */
    private int currentIndex;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Modules parsed from the reply, in server order; onSuccess appends to it without clearing.
     */
    private List<CurrencyEntity> toplist = new ArrayList<>();
    private ViewPager mPager; // 左右滑动的控件
    private ImageView mTabLineIv; // 滑动标签的图片
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentstatistics_fragment, container,false);
        mContext = getActivity();
        // Paired with the unregister in onDestroy; onEventMainThread receives posted String tags.
        EventBus.getDefault().register(this);
         horizonLinear = rootView.findViewById(R.id.home_toptab_linear);
         horizonScroll = rootView.findViewById(R.id.home_toptab_scroll);
         mTabLineIv = rootView.findViewById(R.id.approval_tabline);
         mPager= rootView.findViewById(R.id.approval_tab_viewpage);
         // The loading dialog stays up until onSuccess or onFailure closes it.
         setLoadingDiaLog(true);
         _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getreportmodule",355,this);
        return rootView;
    }
    @Override
    protected void executeLoad() {

    }

    public void onEventMainThread(String tag) {
        if (tag.equals("WorkReport")){

        }
    }
    /**
     * 初始化Fragment
     * @param count
     */
    private void initFragement(int count) {
        // Maps module id 1 to the personal page and ids 2 and 3 to count pages, which differ only
        // by the "class" argument; an entry with any other id adds no page.
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < count;i++) {
            if (toplist.get(i).id == 1){
                StatisticsMineFragment mineFragment = new StatisticsMineFragment();
                Bundle bundle= new Bundle();
                bundle.putString("class", "我的");
                mineFragment.setArguments(bundle);
                mFragmentList.add(mineFragment);
            }else if (toplist.get(i).id == 2){
                StatisticsCountFragment toDayFragment = new StatisticsCountFragment();
                Bundle bundle= new Bundle();
                bundle.putString("class", "今日统计");
                toDayFragment.setArguments(bundle);
                mFragmentList.add(toDayFragment);
            }else if (toplist.get(i).id == 3){
                StatisticsCountFragment monthFragment = new StatisticsCountFragment();
                Bundle bundle= new Bundle();
                bundle.putString("class", "月统计");
                monthFragment.setArguments(bundle);
                mFragmentList.add(monthFragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getActivity().getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // A limit equal to the module count keeps every page alive once created, so switching tabs
        // does not rebuild them.
        mPager.setOffscreenPageLimit(count);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The list can still be null if the view was destroyed before the module request returned.
        if(mFragmentList!=null){
            mFragmentList.clear();
            mFragmentList=null;
        }
    }


    @Override
    public void onSuccess(String t, int tag) {
        setLoadingDiaLog(false);
        if (tag == 355){
            JSONObject object1 = Utils.jsonIsTrue(t);
            // A non-200 status shows the server message and hides the tab row; no pages are built.
            if (object1.getIntValue("status") != 200){
                DialogBox.alert(getActivity(),object1.getString("msg"));
                horizonScroll.setVisibility(View.GONE);
                return;
            }
            JSONObject topObj = JSON.parseObject(object1.getString("data"));
            JSONArray topArray = JSON.parseArray(topObj.getString("rows"));
            // A missing "rows" array parses to null and is skipped, which leaves toplist empty and
            // hides the tab row below.
            if (topArray != null) {
                for (int i = 0 ; i < topArray.size();i++){
                    JSONObject object = JSON.parseObject(topArray.get(i).toString());
                    CurrencyEntity entity = new CurrencyEntity();
                    entity.id = object.getIntValue("id");
                    entity.name = object.getString("name");
                    toplist.add(entity);
                }
            }
            if (toplist.isEmpty()){
                horizonScroll.setVisibility(View.GONE);
                return;
            }
            // Pages are created before the tabs, and both read toplist, so it must be fully filled
            // at this point.
            initFragement(toplist.size());
            initTabLineWidth(toplist.size());
            // A single module needs no tab row. With zero rows the tab row is hidden above.
            if (toplist.size() == 1){
                horizonScroll.setVisibility(View.GONE);
            }else {
                horizonScroll.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onFailure(Object t, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The tag is the loop index set in initTabLineWidth; for example, tapping the third
            // tab selects page 2.
            case tvId:
                try {
                    mPager.setCurrentItem((int) v.getTag());
                } catch (Exception e) {
                }
                break;
        }
    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Moves the underline by changing its left margin while the pager is dragged; only the
        // branch that matches currentIndex writes a new margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int n = 0; n < horizonLinear.getChildCount(); n++) {
            if (currentIndex == n && i == n) {
                //向右滑动的时候
                lp.leftMargin = (int) (currentIndex * (screenWidth / index) + v* (screenWidth * 1.0 / index));
                break;
            }
            if (currentIndex == n && i == n - 1) {
                //向左滑动的时候
                lp.leftMargin = (int) (currentIndex * (screenWidth / index) + (v- 1) * (screenWidth * 1.0 / index));
                break;

            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int pisition) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView tv = (TextView) horizonLinear.getChildAt(pisition);
        // If the selected tab's right edge is past the visible end, the strip scrolls by the
        // overflow; with width 1080, offset 0 and right edge 1440 it scrolls 360 and offset
        // becomes 360.
        if (scrollViewWidth + offset < tv.getRight()) { //向右超出部分
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (tv.getRight() - (scrollViewWidth + offset));
        }
        // If the tab's left edge is before the scrolled start, the strip scrolls back so that edge
        // sits at the start, and offset becomes that left edge.
        if (offset > tv.getLeft()) { //向左超出部分
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
            offset = offset + (tv.getLeft() - offset);
        }
        // All labels get the unselected color first, then only the selected one is highlighted.
        resetTextView();
        TextView title = (TextView) horizonLinear.getChildAt(pisition);
        title.setTextColor(getResources().getColor(R.color.wuse37));
        this.currentIndex = pisition;
    }
    /**
     * 初始化滑动下的线
     *
     */
    private void initTabLineWidth(int length) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the full display width, not the fragment's width, and uses it for both the
        // underline and the tab sizes.
        mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline spans an equal share of the screen per module; with 1080 px and 2 modules
        // it is 540 px wide.
        lp.width = screenWidth / length;
        mTabLineIv.setLayoutParams(lp);
        TextView tv = null;
        for (int i = 0; i < length; i++) {
            //添加新的textView
            tv = new TextView(mContext);
            tv.setId(tvId);//手动添加id
            tv.setPadding(0, ViewUtils.dip2px(mContext,10), 0, ViewUtils.dip2px(mContext,10));
            // The first tab starts highlighted to match page 0, which the pager shows first.
            if (i == 0){
                tv.setTextColor(getResources().getColor(R.color.wuse37));
            }else {
                tv.setTextColor(getResources().getColor(R.color.wuse40));
            }
            tv.setText(toplist.get(i).name);
            tv.setTextSize(14);
            tv.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            tv.setGravity(Gravity.CENTER);
            // Each label is one screen-third wide and 40 dp tall whatever the module count.
            tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(mContext,40)));
            tv.setTag(i);
            tv.setOnClickListener(this);
            horizonLinear.addView(tv);
        }
    }
    /**
     * 重置颜色
     *
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

}
