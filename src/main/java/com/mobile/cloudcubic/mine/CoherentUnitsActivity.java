/*
 * Lists partner units under three tabs (in cooperation, applied, paused), fetched from an endpoint
 * that depends on the caller. onCreate reads pageid and title from the "data" bundle extra, picks
 * the base URL for pageid 1 or 2, and loads tab 0. Each tab button restyles the three buttons,
 * starts a fresh list and reloads, and pull-down refresh reloads the current tab. Every reply
 * arrives in onSuccess, which hands it to Bind; Bind appends parsed rows to cohe and sets a new
 * CoherentAdapter on the list. tabindex and cohe are the state shared by clicks, refreshes and
 * parsing.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.CoherentAdapter;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CoherentUnitsActivity extends BaseActivity implements View.OnClickListener{

	private Button genleft,gencenter,genright;//合作中，已申请，已暂停
	private ListViewScroll gencenter_list;
	private LinearLayout chexu_linear;//撤销查看
	/**
	 * Bind only appends to this list. Every reload first clears it or replaces it, so a tab shows
	 * only its own rows.
	 */
	private List<Coherent> cohe ;//合作化列表
	/**
	 * tabindex is appended as the last query value. pageid chooses the endpoint and is also passed
	 * to the adapter.
	 */
	private int tabindex = 0,pageid;//tabindex 0：合作中的，1：已申请的，2：已暂停的
	private String url;
	private String title;
	private PullToRefreshScrollView mScrollView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply a "data" bundle holding pageid and title, since both are read
		// from it right away.
		Bundle bundle = getIntent().getBundleExtra("data");
		pageid = bundle.getInt("pageid");	
		title = bundle.getString("title");	
		genleft = (Button)findViewById(R.id.genleft_btn);
		gencenter = (Button)findViewById(R.id.gencenter_btn);
		genright = (Button)findViewById(R.id.genright_btn);
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		chexu_linear = (LinearLayout)findViewById(R.id.chexu_linear);
		cohe = new ArrayList<Coherent>();
		// The revoke row is shown only for the pageid 2 endpoint.
		if(pageid == 1){
			chexu_linear.setVisibility(View.GONE);
		}
		// Only pageid 1 and 2 set url, so callers are expected to pass one of these values.
		if(pageid == 1){
			// The tab index completes the query. For example, tab 2 requests host +
			// ...&tabIndex=2.
			url = Utils.getHost()+"/mobileHandle/users/UsersInfo.ashx?action=relativeunit&tabIndex=";
		}else if(pageid == 2){
			url = Utils.getHost()+"/mobileHandle/project/company.ashx?tabIndex=";
		}
		genleft.setText("合作中");
		gencenter.setText("已申请");
		genright.setText("已暂停");
		setTitleContent(title);

		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setListViewEmpty(gencenter_list, this);	
		// BOTH enables pull-down and pull-up, but only pull-down fetches data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Clears the list before reloading, so the refreshed reply replaces the rows
				// instead of adding to them.
				cohe.clear();
				_Volley().volleyStringRequest_GET(url+tabindex, 355, CoherentUnitsActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up requests nothing and only ends the refresh gesture, because no next-page
				// request exists.
				mScrollView.onRefreshComplete();
			}
		});
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET(url+tabindex, 355, this);
	}
/**
 * 布局
 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_walletdeta_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Ends the refresh indicator whether the load came from a pull or from a tab tap.
		mScrollView.onRefreshComplete();
		// Every request in this screen uses code 355, so the code is not checked here.
		Bind(result, this);
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	
	/**
	 * 加载数据
	 * @param result
	 * @param context
	 */
	public void  Bind(String result,Context context){
		JSONObject jsona = Utils.jsonIsTrue(result);
		// On any other status the server's msg is shown, and the list keeps its current adapter.
		if(jsona.getIntValue("status") == 200){
			JSONObject jsonters = JSON.parseObject(jsona.getString("data"));
			JSONArray jsonArray = jsonters.getJSONArray("rows");
			// An empty or missing rows array still reaches setAdapter below, so an empty tab shows
			// an empty list instead of the previous tab's rows.
			if (jsonArray != null && jsonArray.size() > 0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					// Each row is turned back into text and re-parsed into its own JSONObject
					// before its fields are read.
					JSONObject jsonobject = JSON.parseObject(jsonArray.get(i).toString());
					if (jsonobject != null) {
						Coherent coherent = new Coherent();
						coherent.id = jsonobject.getIntValue("id");
						coherent.goodgrade = jsonobject.getIntValue("goodgrade");
						coherent.avgscore = jsonobject.getIntValue("avgscore");
						/////////////////////解析图片path//////////////////////////
						JSONArray jsonstart = jsonobject.getJSONArray("startImgPath");
						String[] startImgPath = new String[jsonstart.size()];
						for (int ts = 0; ts < jsonstart.size(); ts++) {
							JSONObject tsjson = JSON.parseObject(jsonstart.get(ts).toString());
							startImgPath[ts] = tsjson.getString("path");
						}
						coherent.startImgPath = startImgPath;
						//////////////////////////////////////////////////////////
						coherent.commentrecore = jsonobject.getIntValue("commentrecore");
						coherent.companyName = jsonobject.getString("companyName");
						coherent.complaintmobile = jsonobject.getString("complaintmobile");
						coherent.tel = jsonobject.getString("tel");
						coherent.CompanyImgUrl = jsonobject.getString("CompanyImgUrl");
						cohe.add(coherent);
					}
				}
			}
			// A new adapter is built for every reply rather than updating an existing one.
			gencenter_list.setAdapter(new CoherentAdapter(CoherentUnitsActivity.this,cohe, R.layout.mine_coherent_item,pageid));
		}else{
			DialogBox.alert(context, jsona.getString("msg"));
		}
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each case gives its own button color2 and a selected drawable, sets the other two to
		// colorblue with hidden drawables, then sets tabindex and reloads.
		Resources theme = this.getResources();
		switch (v.getId()) {
		case R.id.genleft_btn:
			genleft.setTextColor(theme.getColor(R.color.color2));
			genleft.setBackgroundResource(R.drawable.agenleftbk);
			gencenter.setTextColor(theme.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(theme.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			tabindex = 0;
			// A new list rather than clear(); Bind adds the incoming rows to this one.
			cohe = new ArrayList<Coherent>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex, 355, this);
			break;
		case R.id.gencenter_btn:
			genleft.setTextColor(theme.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(theme.getColor(R.color.color2));
			gencenter.setBackgroundResource(R.drawable.agencenterbk);
			genright.setTextColor(theme.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agenhidebk);
			tabindex = 1;
			cohe = new ArrayList<Coherent>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex, 355, this);
			break;
		case R.id.genright_btn:
			genleft.setTextColor(theme.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(theme.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(theme.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agenrightbk);
			tabindex = 2;
			cohe = new ArrayList<Coherent>();
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_GET(url+tabindex, 355, this);
			break;
		}
	}
}
