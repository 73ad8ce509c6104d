/*
 * Shows one deposit record as a fixed list of label and value rows. onCreate reads the record id
 * from the intent, builds the request path once, wires the list adapter and the pull-to-refresh
 * view, then calls initData, and each pull down repeats the same GET. onSuccess hands a status-200
 * reply to Bind, which rebuilds mList in place and notifies the adapter. Any other status, or a
 * failed request, shows a message and closes the screen. The payment details screen opens this
 * activity with the id of an item it lists.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: DeductedGoldDepositDetailsActivity 定金详情
 */
public class DeductedGoldDepositDetailsActivity extends BaseActivity {
	/**
	 * Record id from the "id" extra; it is 0 when the caller sent none, and it is still sent to
	 * the server.
	 */
	private int id;
	/**
	 * Relative path of the GET request, fixed in onCreate so every refresh asks for the same
	 * record.
	 */
	private String url;

	/**
	 * Backing list shared with mAdapter; Bind clears and refills it, so the adapter must keep this
	 * same instance.
	 */
	private List<PaymentDetails> mList = new ArrayList<>();
	private ListViewScroll gencenter_list;
	private DepositDetailsAdapter mAdapter;

	private PullToRefreshScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);

		gencenter_list = findViewById(R.id.gencenter_list);
		mAdapter = new DepositDetailsAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		url= "/newmobilehandle/Finance.ashx?action=letterinfoprojectpaydetail&id="+id;
		mScrollView = findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging here: pulling up only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});

		initData();
	}

	private void initData() {
		setLoadingDiaLog(true);
		// The flag 355 is passed, but onSuccess and onFailure do not read it; both end the loading
		// dialog and the refresh state before anything else.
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
			// A non-200 reply closes the screen rather than leaving it blank.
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
		setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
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
		return "定金详情";
	}

	public void Bind(String jsonObject) {
		JSONObject obj1 = JSON.parseObject(jsonObject);
		// "data" is read as text and parsed again, so it is accepted either as a nested object or
		// as a JSON string.
		JSONObject object = JSON.parseObject(obj1.getString("data"));
		mList.clear();
		// Each row carries the record id and the same grey colour, and the order of adds is the
		// order shown: for example 业务类型 from "title" comes first and 备注 from "remark" comes last,
		// nine rows in all.
		mList.add(new PaymentDetails(object.getString("id"), "业务类型", object.getString("title"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "收入项目", object.getString("gatheringProjectName"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "创建日期", object.getString("creatTime"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "单据金额", object.getString("allPrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "已收金额", object.getString("recivePrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "未收金额", object.getString("notRecivePrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "折扣金额", object.getString("discountPrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "本次收款", object.getString("realPrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "备注", object.getString("remark"), "#565656", 0, 0, ""));
		mAdapter.notifyDataSetChanged();
	}
}
