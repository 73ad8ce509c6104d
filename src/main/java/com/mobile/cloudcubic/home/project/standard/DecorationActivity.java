/*
 * Builds a tabbed screen of decoration-standard categories. onCreate requests the category list,
 * and setMobileContent turns each row into an EntityType. It then creates one tab TextView and one
 * FragmentHydropower page per category, both indexed by the same position. Tabs and pages stay in
 * sync through shared state: a tab click moves the ViewPager to the position in its tag,
 * onPageScrolled slides the indicator line using screenWidth and index, and onPageSelected
 * recolours the tabs, scrolls the tab strip and records currentIndex. initTabLineWidth must run
 * before paging starts, because it sets screenWidth and adds the tab views that these listeners
 * read.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DecorationActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	//tab按钮的滚动容器
	private HorizontalScrollView horizonScroll;
	//tab按钮的布局
	private LinearLayout horizonLinear;
	//当前页面的编号
	private int currentIndex;
	//下面跟随的线段的图片
	private ImageView mTabLineIv;
	//下面的ViewPager组件用来左右滑动选项卡的内容
	private ViewPager mPager;
	//屏幕的宽度
	private int screenWidth;
	//viewPage的适配器
	private AppFragmentAdapter mFragmentAdapter;
	//存放Fragment的数组
	private List<Fragment> mFragmentList;
	//每屏显示的选项卡数量
	private int index = 5;
	/**
	 * Horizontal distance, in pixels, that onPageSelected has scrolled the tab strip; it is
	 * compared with tab edges to decide the next scroll and is changed only there.
	 */
	private int offset = 0;
	/**
	 * Categories in server order; position i is both tab i and pager page i, so the list must be
	 * filled before initTabLineWidth and initFragement run.
	 */
	private List<EntityType> entityList;
	/**
	 * Width of the tab scroll container, read again on every page selection because it is only
	 * known after layout.
	 */
	private int scrollViewWidth = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			setLoadingDiaLog(getIntent().getStringExtra("title"));
		}
		entityList = new ArrayList<EntityType>();
		initView();
		// The category request uses flag 355, and onSuccess passes only that flag to
		// setMobileContent.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=category", 355, this);
	}

	private void initView(){
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
	}
	/**
	 * 初始化Fragment
	 */
	private void initFragement(int size) { 
		// Each page gets its category id through newInstance, so size must not exceed
		// entityList.size().
		mFragmentList = new ArrayList<Fragment>();  
		for(int i=0;i<size;i++){ 
			Fragment fragment=new FragmentHydropower();
			fragment = FragmentHydropower.newInstance(entityList.get(i).id);
			mFragmentList.add(fragment); 
		} 
		//适配器
		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(),mFragmentList); 
		//绑定适配器
		mPager.setAdapter(mFragmentAdapter); 
		mPager.setCurrentItem(0); 
		// The off-screen limit equals the page count, so no category page is torn down while
		// swiping and its loaded list is kept.
		mPager.setOffscreenPageLimit(size);
		//页面变化时的监听器 
		mPager.setOnPageChangeListener(this); 
	}  

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onSuccess(String result, int flag) {
		// The loading dialog is hidden before the flag is checked, so it closes for any response.
		setLoadingDiaLog(false);
		switch (flag) {
		case 355:
			setMobileContent(result);
			break;
		}
	}
	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,error);
	}
	@Override
	protected String setTitleString() {
		return "装修规范";
	}
	@Override
	protected void onCreateView(Bundle savedInstance) {
		setContentView(R.layout.home_project_decoration_activity);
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
		case R.id.app_my_tas_title:
			// The tag is the tab's position, set in initTabLineWidth; moving the pager then fires
			// onPageSelected, which recolours and scrolls the tabs.
			int index = (Integer)v.getTag();
			mPager.setCurrentItem(index);
			break;
		}
	}
	//当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直得到调用。
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)mTabLineIv.getLayoutParams();
		for(int i=0;i<horizonLinear.getChildCount();i++){
			// Only the tab at currentIndex is handled: position equals it while dragging toward
			// the next page, and is one less while dragging back to the previous page.
			if(currentIndex == i && position == i){
				//根据滑动偏移设置指示线的左边距
				mLayoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));  
				break;
			}else if(currentIndex == i && position == i-1){
				//根据滑动偏移设置指示线的左边距
				mLayoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex  * (screenWidth / index));  
				break;
			}
		}
		// If neither case matched, the unchanged params are applied again and the line stays where
		// it is.
		mTabLineIv.setLayoutParams(mLayoutParams);
	}
	/**TextView的滑动**/
	@Override
	public void onPageSelected(int index) {
		scrollViewWidth = horizonScroll.getWidth();//ScrollView的宽度
		TextView mTextView = (TextView)horizonLinear.getChildAt(index);
		// If the selected tab's right edge is past the visible right edge, scroll right by the
		// gap; e.g. width 1080, offset 0 and tab right 1512 scroll by 432, and offset becomes 432.
		if ((scrollViewWidth+offset)<mTextView.getRight()) {
			horizonScroll.smoothScrollBy(mTextView.getRight()-(scrollViewWidth+offset), 0);
			offset = offset+(mTextView.getRight()-(scrollViewWidth+offset));
		}
		// If the tab's left edge is left of the visible area, scroll back so the tab starts at the
		// left edge; offset then equals the tab's left.
		if (offset>mTextView.getLeft()) {
			horizonScroll.smoothScrollBy(mTextView.getLeft()-offset, 0);
			offset = offset+(mTextView.getLeft()-offset);
		}
		// Every tab is reset to the unselected colour first, then only the selected tab gets
		// wuse37.
		resetTextView();
		((TextView)horizonLinear.getChildAt(index)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = index;
	}
	//当滚动状态改变时回调的方法。
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	/**
	 * 设置页卡头标的宽度
	 */
	private void initTabLineWidth(int size){
		//DisplayMetrics类主要是分析程序的显示情况。
		DisplayMetrics metrics =new DisplayMetrics();
		//获取默认显示的窗口
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//获取该屏幕的宽度
		screenWidth = metrics.widthPixels;
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)mTabLineIv.getLayoutParams();
		mLayoutParams.width = screenWidth/index;//设置浮标的宽度为屏幕宽度除以每屏选项卡数量
		mTabLineIv.setLayoutParams(mLayoutParams);
		// Adds one fixed-width tab per category, each screenWidth/index wide: with five or fewer
		// categories the tabs fill the screen, and with more the strip scrolls.
		for(int i=0;i<size;i++){
			TextView mTextView = new TextView(this);
			// All tabs share this id so onClick handles them in one case; the tag set below tells
			// them apart.
			mTextView.setId(R.id.app_my_tas_title);
			mTextView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
			// Page 0 starts selected, which matches setCurrentItem(0) in initFragement.
			if(i==0){
				mTextView.setTextColor(getResources().getColor(R.color.wuse37));
			}else{
				mTextView.setTextColor(getResources().getColor(R.color.wuse40));
			}
			mTextView.setText(entityList.get(i).title);
			mTextView.setTextSize(14);
			mTextView.setBackgroundColor(getResources().getColor(R.color.white));
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			mTextView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/index,ViewUtils.dip2px(this, 40)));
			mTextView.setTag(i);
			mTextView.setOnClickListener(this);
			horizonLinear.addView(mTextView);
		}
	}
	private void resetTextView(){
		for(int i=0;i<horizonLinear.getChildCount();i++){
			((TextView)horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
		}
	}
	/**分类实体**/
	public class EntityType{
		/**
		 * Category id passed to each FragmentHydropower as its category_id filter.
		 */
		public int id;
		public String title;
		public int sortId;
	}
	private void setMobileContent(String result) {
		JSONObject json = Utils.jsonIsTrue(result);
		// Tabs are built only for status 200; any other status shows the server's msg.
		if (json.getIntValue("status")==200) {
			JSONObject jsonobject = JSON.parseObject(json.getString("data"));
			JSONArray row = JSON.parseArray(jsonobject.getString("row"));
			// A missing row array leaves the list empty, which leads to the no-data message below.
			if(row != null){
				for (int i = 0; i < row.size(); i++) {
					JSONObject object=JSON.parseObject(row.get(i).toString());
					EntityType t = new EntityType();
					t.id=object.getIntValue("id");
					t.sortId=object.getIntValue("sortId");
					t.title=object.getString("title");
					entityList.add(t);
				}
			}
			int adapterSize = entityList.size();
			// With fewer than five categories, the tabs-per-screen count drops to the category
			// count; e.g. 3 categories on a 1080-pixel screen give 360-pixel tabs. Zero categories
			// make index 0, and that case is caught next before anything divides by it.
			if(adapterSize < 5){
				index = adapterSize;
			}
			if(index == 0){
				DialogBox.alertFins(DecorationActivity.this, "暂无装修规范");
			}else{
				// Tabs are built before pages so that screenWidth and the tab views exist when the
				// pager starts reporting scrolls and selections.
				initTabLineWidth(adapterSize);
				initFragement(adapterSize);
			}
		}else {
			DialogBox.alert(this, json.getString("msg"));
		}
	}
}
