/*
 * Shows project progress as a strip of tabs over a ViewPager, one page per status bucket returned
 * by the server. onCreate posts a count request with request id 357. onSuccess turns the reply's
 * rows into tab titles and ids; the first reply builds the tab strip and one
 * ProjectProgressFragment per id, while later replies only retitle and remeasure the existing
 * tabs. The settings screen opened from the top-right button returns filter values that resend the
 * same request with dates and labels added. Tab widths measured up front drive the moving
 * underline in onPageScrolled and the strip scrolling in onPageSelected, and a dropdown grid
 * offers the same tabs.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ProjectProgressActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;
	private ImageView mTabLineIv;// 底部横线
	private ViewPager mPager;// 内容
	private List<Fragment> mFragmentList;
	private AppFragmentAdapter mFragmentAdapter;
	private RelativeLayout mListRela;
	private GridViewScroll mTypeChildList;// 类型的下拉列表
	
	private View mTopTabView , mViewList;
	/**
	 * 0 while the dropdown list is closed and 1 while it is open; onClick and onKeyDown keep it
	 * matched to mListRela's visibility and the arrow's rotation.
	 */
	private int mTopTabState;
	/**
	 * Page shown before a filter refresh; restored once the refreshed counts arrive.
	 */
	private int mCurrentPosition;
	/**
	 * Filter values sent to the settings screen and refilled from its result; dateflitertype
	 * starts as "-1".
	 */
	private String begindate = "", dateflitertype = "-1", enddate = "", labelid = "";
	@IdRes
	final int resId = 100000003;
	/**
	 * offset is the horizontal scroll this activity has applied to the tab strip, currentIndex the
	 * selected tab, and pageIndex stays 1 until the first successful reply.
	 */
	private int offset = 0, currentIndex,pageIndex = 1,scrollViewWidth = 0;
	/**
	 * topIdlist and toplist are filled in step, entry i giving page i's id and title;
	 * toplistviewWidth holds each tab's measured width in pixels.
	 */
	private List<Integer> topIdlist = new ArrayList<Integer>();
	private List<String> toplist = new ArrayList<String>();
	private List<Integer> toplistviewWidth = new ArrayList<Integer>();
	private String projectId="";
	

	@Override
	protected String setTitleString() {
		return "项目进度";
	}

	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_projectprogress_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId=getIntent().getStringExtra("projectId");
		setOperationImage(R.mipmap.icon_all_screen);
		initView();
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectids", TextUtils.isEmpty(projectId)?"":projectId);
		// Only projectids is sent here; the reply reaches onSuccess under request id 357.
		_Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount", 357, params, this);
	
	}

	@Override
	protected void onIntentClick(View v) {// 右上角点击的时事件
		Intent intent = new Intent(ProjectProgressActivity.this, ProjectProgressSettingActivity.class);
		intent.putExtra("fliterdate", dateflitertype);
		intent.putExtra("starttime", begindate);
		intent.putExtra("endtime", enddate);
		intent.putExtra("labelid", labelid);
		intent.putExtra("projectId", projectId);
		// The current filters go out so the settings screen can show them; its result is read in
		// onActivityResult under request code 5476.
		startActivityForResult(intent, 5476);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5476:
			// Only result code 338 applies new filters; any other result leaves the filters and
			// pages as they were.
			if (resultCode == 338) {
				dateflitertype = data.getStringExtra("fliterdate");
				// An empty start time keeps the previous begindate; end time, filter type and
				// label are overwritten as returned.
				if(data.getStringExtra("starttime").length()>0)
				begindate = data.getStringExtra("starttime");
				enddate = data.getStringExtra("endtime");
				labelid = data.getStringExtra("labelid");
				// The current page is remembered before jumping to page 0, and onSuccess moves
				// back to it after the counts are reloaded.
				mCurrentPosition = mPager.getCurrentItem();
				mPager.setCurrentItem(0);
				setLoadingDiaLog(true);
				Map<String, String> params = new HashMap<String, String>();
				params.put("begindate", begindate);
				params.put("enddate", enddate);
				params.put("labelidstr", labelid);
				params.put("projectids", projectId);
				// dateflitertype goes in the query string while dates, labels and project go in
				// the POST body; id 357 routes the reply to the same handler as the first load.
				_Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount&dateflitertype="+dateflitertype, 357, params, this);
			}
			break;
		}
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	private void initView() {
		mTopTabView = findViewById(R.id.top_tab_view);
		mTopTabView.setOnClickListener(this);
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
		mListRela = (RelativeLayout) findViewById(R.id.list_rela);
		mTypeChildList = (GridViewScroll) findViewById(R.id.screen_grid_view);
		mViewList = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);
		mTypeChildList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dropdown entries are built from toplist in tab order, so a grid position is also a page
		// index.
		mPager.setCurrentItem(position);
	}

	/** 初始化Fragment */
	private void initFragement(int size) {
		// One fragment per title, each given projectId and the id at the same index in topIdlist;
		// passing size as the offscreen limit keeps every page alive.
		mFragmentList = new ArrayList<>();
		for (int i = 0; i < toplist.size(); i++) {// 上面的总数
			mFragmentList.add(new ProjectProgressFragment().newInstance(projectId,topIdlist.get(i)));
		}
		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		mPager.setOffscreenPageLimit(size);
		mPager.setOnPageChangeListener(this);
	}

	public void onClick(View v) {
		// Generated tabs carry their index as tag and resId + index as id, so tab 2 has id
		// 100000005; other clicked views fall through to the switch.
		if (v.getTag() != null && v.getId() == (resId + (Integer) v.getTag())) {
			mPager.setCurrentItem((Integer) v.getTag());
			return;
		}
		switch (v.getId()) {
		case R.id.top_tab_view:
			// Opening rotates the arrow from 0 to 180 degrees and shows the list; closing rotates
			// it back. setFillAfter keeps the final angle after the 200 ms animation.
			if (mTopTabState == 0) {
				mTopTabState = 1;
				RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setFillAfter(true);
				animation.setDuration(200);
				mTopTabView.startAnimation(animation);
				mListRela.setVisibility(View.VISIBLE);
			} else {
				mTopTabState = 0;
				RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setFillAfter(true);
				animation.setDuration(200);
				mTopTabView.startAnimation(animation);
				mListRela.setVisibility(View.GONE);
			}
			break;
		// Tapping mViewList closes the dropdown and resets the arrow from either state.
		case R.id.list_view:
			mTopTabState = 0;
			RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(200);
			mTopTabView.startAnimation(animation);
			mListRela.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The underline follows a drag: startleft is the summed width of the tabs before
		// currentIndex, and the margin shifts by a fraction of the current tab's width.
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams());
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			if (currentIndex == i && position == i) {
				int startleft = 0;
				for (int j = 0; j < currentIndex; j++) {
					startleft += toplistviewWidth.get(j);
				}
				// Dragging toward the next page: with widths [100, 80, 120], currentIndex 1 and
				// positionOffset 0.5, the margin is 80*0.5+100 = 140.
				lp.leftMargin = (int) (toplistviewWidth.get(i) * positionOffset) + startleft;
				lp.width = toplistviewWidth.get(position);
				mTabLineIv.setLayoutParams(lp);
			} else if (currentIndex == i && position == i - 1) {
				int startleft = 0;
				for (int j = 0; j < currentIndex; j++) {
					startleft += toplistviewWidth.get(j);
				}
				// Dragging toward the previous page: same widths, position 0 and positionOffset
				// 0.25 give 80*-0.75+100 = 40.
				lp.leftMargin = (int) ((int) toplistviewWidth.get(i) * -(1 - positionOffset) + startleft);
				lp.width = toplistviewWidth.get(position);
				mTabLineIv.setLayoutParams(lp);
			}
		}
		// The width becomes that of the tab at position, even when neither branch matched.
		lp.width = toplistviewWidth.get(position);
		mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		// offset mirrors the strip's scroll. If the tab's right edge passes scrollViewWidth +
		// offset, the strip scrolls right by the gap; if its left edge lies before offset, it
		// scrolls back. Width 300, offset 0 and right edge 380 give a scroll of 80 and an offset
		// of 80.
		scrollViewWidth = horizonScroll.getWidth();
		TextView clickTv = (TextView) horizonLinear.getChildAt(position);
		if ((scrollViewWidth + offset) < clickTv.getRight()) {
			horizonScroll.smoothScrollBy(clickTv.getRight() - (scrollViewWidth + offset), 0);
			offset += clickTv.getRight() - (scrollViewWidth + offset);
		}
		if (offset > (clickTv.getLeft())) {
			horizonScroll.smoothScrollBy((clickTv.getLeft()) - offset, 0);
			offset += (clickTv.getLeft()) - offset;
		}
		// Every tab is recoloured first so only the new tab keeps the highlight; currentIndex is
		// set last because onPageScrolled reads it.
		resetTextView();
		((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = position;
	}

	private int dip2px(int dix) {
		// Converts dp to pixels using the display density; at density 2, 10 dp becomes 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dix, getResources().getDisplayMetrics());
	}

	private void initTabLineWidth(int n) {
		// 先清空
		toplistviewWidth.clear();
		horizonLinear.removeAllViews();
		// 然后添加；
		for (int i = 0; i < n; i++) {
			TextView isTextView = new TextView(this);
			isTextView.setId(resId + i);
			isTextView.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			isTextView.setText(toplist.get(i));
			isTextView.setTextSize(14);
			isTextView.setBackgroundColor(getResources().getColor(R.color.white));
			isTextView.setGravity(Gravity.CENTER);
			isTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(40)));
			isTextView.setTag(i);
			isTextView.setOnClickListener(this);
			// Measuring with UNSPECIFIED specs gives the text's natural width before layout, so
			// the underline and scroll maths have widths right away.
			isTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The first tab starts selected: it gets the highlight colour and the underline takes
			// its width.
			if (i == 0) {
				RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams());
				lp.width = isTextView.getMeasuredWidth();
				mTabLineIv.setLayoutParams(lp);
				isTextView.setTextColor(getResources().getColor(R.color.wuse37));
			} else {
				isTextView.setTextColor(getResources().getColor(R.color.wuse40));
			}
			// Widths are added in tab order, so index i of toplistviewWidth matches tab i and page
			// i.
			toplistviewWidth.add(isTextView.getMeasuredWidth());
			horizonLinear.addView(isTextView);
		}
	}

	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
		}
	}
	@Override
	public void onSuccess(String result, int id) {
		setLoadingDiaLog(false);
		if( id == 357 ){
			JSONObject obj = Utils.jsonIsTrue(result);
			// Status 200 rebuilds the titles and ids; any other status closes the screen and shows
			// the server's msg.
			if (obj.getIntValue("status") == 200) {
				toplist.clear();
				topIdlist.clear();
				JSONObject data = JSON.parseObject(obj.getString("data"));
				JSONArray array = JSON.parseArray(data.getString("rows"));
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject obj2 = JSON.parseObject(array.get(i).toString());
						if( obj2 != null ){
							// An entry with an empty totalCountStr adds neither an id nor a title,
							// so topIdlist and toplist stay in step.
							if( !TextUtils.isEmpty(obj2.getString("totalCountStr")) ){
								// A count of "0" leaves the title bare; fliterStr A with count 3
								// becomes A（3）.
								topIdlist.add(obj2.getIntValue("id"));
								if( obj2.getString("totalCountStr").equals("0") )//这里后台返回的是string
									toplist.add(obj2.getString("fliterStr") );
								else
									toplist.add(obj2.getString("fliterStr") + "（" + obj2.getString("totalCountStr") + "）");
							}
						}
					}
				}
				// The dropdown grid gets one ChangeScreen per title and is rebuilt on every
				// successful reply.
				List<ChangeScreen> statelist = new ArrayList<ChangeScreen>();
				for(int i = 0;i<toplist.size();i++){
					ChangeScreen item=new ChangeScreen();
					item.name=toplist.get(i);
					statelist.add(item);
				}
				mTypeChildList.setAdapter(new ChangeScreenAdapter(this,statelist));
				// The first load builds the tabs and fragments; later loads only retitle the
				// existing tabs and measure them again; rows beyond the existing tabs get no tab.
				if(pageIndex==1){
					// pageIndex is set to 2 before building, so later replies take the refresh
					// branch.
					pageIndex=2;
					initTabLineWidth(toplist.size());// 得到顶部滚动横线长度
					initFragement(toplist.size());
				}else{
					// Widths are cleared and remeasured because new counts change the title
					// lengths; tab i is found by its id resId + i.
					toplistviewWidth.clear();
					for (int i = 0; i <toplist.size() && i < horizonLinear.getChildCount(); i++){
						TextView txt = (TextView) findViewById(resId + i);
						txt.setText(toplist.get(i));
						txt.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						toplistviewWidth.add(txt.getMeasuredWidth());
					} 
					// Returns to the page remembered in onActivityResult.
					mPager.setCurrentItem(mCurrentPosition);
				}

			} else {
				finish();
				ToastUtils.showShortCenterToast(this, obj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int id) {
		// The loading dialog shown before each request is closed on failure as well as on success.
		setLoadingDiaLog(false);
		Config.setRequestFailure(ProjectProgressActivity.this, result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open dropdown and resets its arrow; only with the dropdown closed
		// does it finish the activity. Both cases return false, and other keys go to the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mListRela.getVisibility() == View.VISIBLE) {
				mListRela.setVisibility(View.GONE);
				mTopTabState = 0;
				RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setFillAfter(true);
				animation.setDuration(200);
				mTopTabView.startAnimation(animation);
			} else {
				finish();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
