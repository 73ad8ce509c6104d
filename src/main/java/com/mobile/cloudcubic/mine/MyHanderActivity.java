/*
 * Lists the user's messages. onCreate sends a GET for messagelist with request id 355, and a
 * pull-down repeats it. Each 200 reply rebuilds setStrat from the "data" array and sets a new
 * HandlerAdapter over it. Tapping a row opens MyHanderDetialsActivity with that message's id and
 * the title "消息详情" in a "data" bundle.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.HandlerAdapter;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息（列表显示）
 *
 */
public class MyHanderActivity extends BaseActivity {
	private ListViewScroll gencenter_list;
	/**
	 * The adapter is given this list, so a tap position indexes it directly.
	 */
	private List<mHandler> setStrat;
	private PullToRefreshScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		setStrat = new ArrayList<mHandler>();
		//下拉更新
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but pull-up only closes the indicator.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.getLoadingLayoutProxy(true, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355,MyHanderActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position matches setStrat because the current adapter was built from this
				// list.
				mHandler mhandler=setStrat.get(position);
				Intent intent=new Intent(MyHanderActivity.this,MyHanderDetialsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "消息详情");
				bundle.putInt("id", mhandler.getId());
				intent.putExtra("data",bundle );
				startActivity(intent);
			}
		});
		setLoadingDiaLog(true);
		// The list loads only here and on pull-down, so returning from the detail screen does not
		// reload it.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355,this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "我的消息";
	}

	@Override
	public void onSuccess(String jsonString, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 355 is the only request id this screen sends.
		if (id==355) {
			JSONObject json=Utils.jsonIsTrue(jsonString);
			if (json.getIntValue("status")==200) {
				// "data" is an array of message objects. Null entries are skipped below.
				JSONArray jsontext= JSON.parseArray(json.getString("data"));
				// The list is replaced only by a 200 reply, so a failed reload keeps the rows shown.
				setStrat.clear();
				if (jsontext != null && jsontext.size() > 0) {
					for (int i = 0; i < jsontext.size(); i++) {
						JSONObject jsonobject = JSON.parseObject(jsontext.get(i).toString());
						if (jsonobject != null) {
							setStrat.add(new mHandler(
									jsonobject.getIntValue("id"),
									jsonobject.getString("Title"),
									jsonobject.getString("Logo"),
									jsonobject.getString("Content"),
									jsonobject.getIntValue("Isreceived"),
									jsonobject.getString("createTime")));
						}
					}
				}
					// A new adapter is set on every successful reply, even with zero rows.
					HandlerAdapter handlerAdapter = new HandlerAdapter(MyHanderActivity.this, setStrat, R.layout.mine_myhandler_main_item);
					gencenter_list.setAdapter(handlerAdapter);


			}else{
				// On a non-200 reply the server's "msg" is shown in a dialog.
				DialogBox.alert(this, json.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
}
