/*
 * Shows a paged list of main material sales orders. pageIndex starts at 1. A pull-down resets it
 * to 1 and reloads, and a pull-up increments it and fetches the next page. Bind clears the shared
 * list only for page 1 and otherwise appends the page's rows after the existing ones. A non-200
 * reply or a failed request on any page shows a message and closes the list. Tapping a row opens
 * the sales details list for that order's id.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.MainMaterialSalesListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**主材销售清单列表
 */
public class MainMaterialSalesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 上拉刷新*/
	private PullToRefreshScrollView mScrollView;
	//列表
	private ListViewScroll gencenter_list;//主材售卖清单
	private MainMaterialSalesListAdapter mAdapter;
	/**
	 * The adapter shares this list. Bind mutates it in place and then notifies the adapter.
	 */
	private List<ProjectPayment>mList=new ArrayList<>();
	private String url;
	//数据
	private int pageIndex=1;//页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The title is replaced only when the caller passes a non-empty "title" extra.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setOperationContent(getIntent().getStringExtra("title"));
		}

		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		mAdapter=new MainMaterialSalesListAdapter(this,mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		// The URL carries no paging values. pageIndex and Config.pageSize are passed separately to
		// the paged request in initData.
		url = "/newmobilehandle/Finance.ashx?action=zcxsorderlist";

		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Going back to page 1 makes Bind clear the list before adding rows, so a
				// pull-down shows a fresh first page.
				pageIndex = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request. For example, after the first load pageIndex is
				// 1, a pull-up requests page 2, and Bind appends it to page 1's rows.
				pageIndex += 1;
				initData();
			}
		});
		initData();
	}
	//获取数据
	private void initData() {
		setLoadingDiaLog(true);
		//请求发起
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
	}

	/**
	 * 请求成功
	 * @param result
	 * @param flag
	 */
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		// The status check applies to every page. A non-200 reply during a pull-up also closes the
		// whole list.
		if(json.getIntValue("status") == 200){
			Bind(result);
		}else{
			ToastUtils.showShortCenterToast(this, json.getString("msg"));
			finish();
		}
	}
	//请求失败
	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,result);
		finish();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglist_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected String setTitleString() {
		return "主材销售";
	}

	/**
	 * 数据绑定
	 */
	public void Bind(String result){
		JSONObject json = JSON.parseObject(result);
		JSONObject data = JSON.parseObject(json.getString("data"));
		// The clear happens only on page 1. Later pages keep the rows already shown, and the new
		// rows go after them.
		if(pageIndex==1){
			//清空内存数据
			mList.clear();
		}
		JSONArray rows = JSON.parseArray(data.getString("rows"));
		if (rows != null) {
			for (int i=0; i<rows.size(); i++) {
				// Each row is converted back to a string and parsed again, and rows that parse to
				// null are skipped.
				JSONObject row = JSON.parseObject(rows.get(i).toString());
				if(row!=null){
					ProjectPayment entity=new ProjectPayment();//主材销售
					// ProjectPayment's generic fields are filled with this screen's values: name
					// holds the cost code, content the project address, money1 the creation time
					// and money2 the total amount, each with its own label.
					entity.id = row.getIntValue("id");
					entity.name = row.getString("costCode");
					entity.contentStr = "地址：";
					entity.content = row.getString("projectFullName");
					entity.money1Str = "创建时间：";
					entity.money1 = row.getString("makeTableTime");
					entity.money2Str = "花费金额：";
					entity.money2 = row.getString("totalRealPrice");
					entity.status = row.getIntValue("status");
					entity.statusStr = row.getString("statusStr");
					// An empty or missing valueColor falls back to white text, and an empty
					// valueBakColor to #14a4f4.
					entity.statusfontcolor = (TextUtils.isEmpty(row.getString("valueColor")) ? "#ffffff" :row.getString("valueColor"));
					entity.statusbackcolor = (TextUtils.isEmpty(row.getString("valueBakColor")) ? "#14a4f4" :row.getString("valueBakColor"));
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(MainMaterialSalesListActivity.this,SalesDetailsListActivity.class);
		// position indexes the accumulated list of all loaded pages, so a row from page 2 is still
		// found by its overall position.
		intent.putExtra("id",mList.get(position).id);
		startActivity(intent);
	}
}
