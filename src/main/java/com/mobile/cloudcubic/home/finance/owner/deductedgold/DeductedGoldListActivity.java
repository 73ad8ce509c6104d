/*
 * Lists the deposit-deduction bills for the ids passed in "idStr" and opens the payment details of
 * a tapped bill. onCreate reads projectId and idStr, builds the request path, binds the adapter
 * and item click, and starts the first load; a pull down reloads. A status-200 reply goes to Bind,
 * which turns data.rows into ProjectPayment entries in mList, while any other reply or a failed
 * request shows a message and finishes. A tap passes the row's id and the projectId on to
 * DeductedGoldPaymentDetailsActivity.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.DeductedGoldListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: DeductedGoldListActivity 扣定金列表
 */
public class DeductedGoldListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Taken as a raw string from the intent and appended to the request path unchanged.
	 */
	private String idStr;
	private String url;
	/**
	 * Not used in the request; it is only forwarded to the details screen.
	 */
	private int projectId;

	private PullToRefreshScrollView mScrollView;

	private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
	private DeductedGoldListAdapter mAdapter;
	private ListViewScroll gencenter_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		idStr = getIntent().getStringExtra("idStr");

		gencenter_list = findViewById(R.id.gencenter_list);
		mAdapter = new DeductedGoldListAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		url= "/newmobilehandle/Finance.ashx?action=letterpaylist&id="+idStr;
		mScrollView = findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull up has no next page to load, so it just ends the refresh.
				mScrollView.onRefreshComplete();
			}
		});

		initData();
	}

	private void initData() {
		setLoadingDiaLog(true);
		// The flag 355 is not read by onSuccess or onFailure.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String str, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject object = Utils.jsonIsTrue(str);
		if (object.getIntValue("status") == 200) {
			Bind(str);
		} else {
			ToastUtils.showShortCenterToast(this, object.getString("msg"));
			finish();
		}
	}

	@Override
	public void onFailure(Object failure, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, failure);
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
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
		return "扣定金列表";
	}

	public void Bind(String jsonObject) {
		JSONObject obj1 = JSON.parseObject(jsonObject);
		// The rows array sits inside data, and both levels are read as text and reparsed; a
		// missing "rows" gives a null array, so the list ends empty.
		JSONArray arrays = JSON.parseArray(JSON.parseObject(obj1.getString("data")).getString("rows"));

		// Clearing before the loop makes a refresh replace the rows instead of appending to them.
		mList.clear();
		if (arrays != null) {
			for (int i = 0; i < arrays.size(); i++) {
				JSONObject obj = JSON.parseObject(arrays.get(i).toString());

				// Null entries in rows are skipped, so mList can hold fewer items than the array.
				if (obj != null) {
					ProjectPayment payment = new ProjectPayment();
					payment.id = obj.getIntValue("id");
					payment.name = obj.getString("costCode");	//标题
					payment.contentStr = "单据日期：";
					payment.content = obj.getString("makeTableTime");    //内容
					payment.money1Str = "";
					// Both amount fields come from "price"; money1 has an empty caption and money2
					// is captioned 本次付款.
					payment.money1 = obj.getString("price");
					payment.money2Str = "本次付款：";
					payment.money2 = obj.getString("price");
					// Status colours and text are passed through as the server sends them.
					payment.statusfontcolor = obj.getString("statusValueColor");
					payment.statusbackcolor = obj.getString("statusBackColor");
					payment.statusStr = obj.getString("auditStatusStr");
					mList.add(payment);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly, so the adapter must show mList in order for the right
		// id to be sent.
		Intent intent = new Intent(this, DeductedGoldPaymentDetailsActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("id", mList.get(position).id);
		startActivity(intent);
	}
}
