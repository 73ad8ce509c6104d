/*
 * Shows three task-choice pages in a ViewPager below a row of tab titles, and collects the tasks
 * picked on those pages into one list. onCreate builds the titles, then one ChoiseMissionFragment
 * per title with a page "index" argument, then the tab TextViews and an underline one third of the
 * screen wide. MissionItem events from EventBus add or remove entries and update the two count
 * labels. Confirming drops entries flagged as duplicates, posts the list over EventBus and closes
 * the screen. Page scroll callbacks slide the underline, and page selection scrolls the tab strip
 * and recolours the titles.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.ChoiseMissionFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 选择任务页面
 *
 * */
public class ChoiceMissionActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;
    private ViewPager mPager;
    /**
     * index is how many tab widths fit across the screen: each tab and the underline are
     * screenWidth / index pixels wide. currentIndex is the page selected last.
     */
    private int currentIndex,screenWidth, index =3;
    /**
     * Tasks picked so far. It can hold several entries with the same id; onEventMainThread marks
     * every later one with isBox = 1.
     */
    private ArrayList<MissionItem> list =new ArrayList<>();
    @IdRes
    final int tvId = 100000003;
    /**
     * Scroll position the tab strip is assumed to be at. onPageSelected changes it by the same
     * amounts it passes to smoothScrollBy and never reads the scroll view's real position.
     */
    private int offset = 0;//标题栏滚动偏移量
    private int scrollViewWidth = 0;
    private TextView isSelectTv,checkTv;
    private List<String> toplist = new ArrayList<String>();// 顶部栏目名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy; MissionItem events from the pages reach
        // onEventMainThread in between.
        EventBus.getDefault().register(this);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        toplist.add("我的任务");
        toplist.add("全部任务");
        toplist.add("已结束");
        // Fragments are created before the tab views, and both follow toplist order, so page i
        // matches tab i.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
    }
    /**
     * isCheck == 1 adds the item. If an entry with the same id is already in the list, the new
     * copy gets isBox = 1 and is still appended. Confirming strips every isBox == 1 entry before
     * posting. Any other isCheck value removes the last entry with a matching id.
     */
    public void onEventMainThread(MissionItem item) {
        if(item!=null){
            if(item.isCheck==1){
                for (int i=0;i<list.size();i++){
                   if(list.get(i).id==item.id){
                       item.isBox=1;
                       break;
                   }
                }
                list.add(item);
            }else{
                for (int i=list.size()-1;i>=0;i--){
                    if(list.get(i).id==item.id){
                        list.remove(i);
                        break;
                    }
                }
            }
            // Both labels show the list size, which also counts duplicate entries.
            isSelectTv.setText("已选择："+list.size()+"个任务");
            checkTv.setText("确定("+list.size()+")");
        }
    }
    private void initFragement(int size) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < size; i++) {
            // Each known title gets a fragment whose "index" argument is 0, 1 or 2; a title that
            // matches none of them adds no page.
            if(toplist.get(i).equals("我的任务")){
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index",0);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }else if(toplist.get(i).equals("全部任务")){
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index",1);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }else if(toplist.get(i).equals("已结束")){
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index",2);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        try{
            mPager.setAdapter(mFragmentAdapter);
            // The offscreen limit equals the page count, so every page stays alive while the user
            // swipes.
            mPager.setOffscreenPageLimit(size);//缓存
            mPager.setOnPageChangeListener(this);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"选择任务程序异常，请重新打开");
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case tvId:
                try {
                    // Each tab carries its position as an Integer tag, set in initTabLineWidth;
                    // any failure to read or apply it is ignored.
                    int pagerNo = (int) v.getTag();
                    mPager.setCurrentItem(pagerNo);
                }catch (Exception e){}
                break;
            case R.id.tv_check:
                try {
                    // The iterator and the counter i advance together, and after a removal i steps
                    // back to match the smaller size. Example: for [a, b(isBox 1), c], i=1 removes
                    // b and drops to 0; then i=1 reads c and the loop ends at size 2.
                    Iterator<MissionItem> iterator = list.iterator();
                    for (int i=0;i<list.size();i++){
                        if(iterator.next().isBox==1){
                            iterator.remove();
                            i--;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The list itself is posted, and the screen closes right after.
                EventBus.getDefault().post(list);
                finish();
                break;
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_choisemission_activity);
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected String setTitleString() {
        return "选择任务";
    }
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Only the tab at currentIndex moves the line. position == currentIndex means the user is
        // swiping toward the next page; position == currentIndex - 1 means toward the previous
        // one.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {//向右滑
                // Example with screenWidth 1080 and index 3 (tabs 360 wide): currentIndex 0 and
                // positionOffset 0.5 give 0.5 * 360 + 0 = 180.
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {//向左滑
                // Example: currentIndex 1, position 0 and positionOffset 0.25 give -0.75 * 360 + 1
                // * 360 = 90, a quarter of the way back toward tab 0.
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // If the tab's right edge lies past the visible window, the strip scrolls right by the
        // overflow; if its left edge lies before offset, the strip scrolls left to it. With three
        // tabs each a third of the screen, the last right edge equals the width, so neither branch
        // moves the strip.
        scrollViewWidth = horizonScroll.getWidth();
        TextView tab = (TextView) horizonLinear.getChildAt(position);
        //判断中心线滑动的范围
        if (scrollViewWidth + offset < tab.getRight()) {//向右滑
            horizonScroll.smoothScrollBy(tab.getRight() - (scrollViewWidth + offset), 0);
            offset += (tab.getRight() - (scrollViewWidth + offset));
        }
        //offset > left,向左滑
        if (offset > tab.getLeft()) {
            horizonScroll.smoothScrollBy((tab.getLeft() - offset), 0);
            offset += (tab.getLeft() - offset);
        }
        // All titles go back to the unselected colour before the new page's title is coloured.
        resetTextView();
        //选中的标题item文字颜色发生改变
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // Set last, so onPageScrolled measures from the newly selected page.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * 设置标签下划线
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Kept in a field because onPageScrolled computes the underline margin from it.
        screenWidth = dpMetrics.widthPixels; //获取屏幕的宽度
        RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        cursor_Params.width = screenWidth / index;//设置tabline的宽度为屏幕的1/3
        mTabLineIv.setLayoutParams(cursor_Params);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Tab 0 starts in the selected colour, matching the pager's first page.
            if (i == 0) textView.setTextColor(getResources().getColor(R.color.wuse37));
            else textView.setTextColor(getResources().getColor(R.color.wuse40));
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            // Each tab is screenWidth / index wide and 40 dp high, so three tabs fill the screen
            // width.
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Gives every tab title the unselected colour.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }
}
