/*
 * Shows one payment record in detail. onCreate reads id, orderId and bytype from the launching
 * Intent, builds a single GET URL from them, and fetches it at once and again on every pull-down.
 * onSuccess passes a status-200 reply to Bind, which fills the attachment image grid and a fixed
 * list of label/value rows. Any other status, or a failed request, shows a message and closes the
 * screen. Pull-up loads nothing. Tapping the invoice-count row opens the invoice list details
 * screen for the same record.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**查看意向单详情
 */
public class IntentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/** 上拉刷新*/
	private PullToRefreshScrollView mScrollView;
	/**
	 * Bind hides this section when the reply has no attachments and shows it when there is at
	 * least one.
	 */
	private LinearLayout pics_img_linear;//有无图片附件
	//列表
	private RecyclerView mRecyclerGird;
	private DesignImgItemAdapter mGridAdapter;
	private ListViewScroll gencenter_list;//单据明细
	/**
	 * Bind clears and refills this only when the reply contains an imageRows array, so a reply
	 * without that key leaves the previous images in place.
	 */
	private ArrayList<FileProjectDynamic> imageRows=new ArrayList<>();//附件列表

	private PaymentDetailsAdapter mAdapter;
	/**
	 * The list adapter shares this list, so Bind changes it in place and then notifies the adapter
	 * instead of replacing the list.
	 */
	private List<PaymentDetails>mList=new ArrayList<>();
	/**
	 * Built once in onCreate and reused by every refresh, so all reloads fetch the same record.
	 */
	private String url;
	//数据
	private String id;
	/**
	 * Both ints default to 0 when the caller leaves the extra out, and that 0 goes into the URL.
	 */
	private int orderId;
	private int bytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		id = getIntent().getStringExtra("id");
		orderId = getIntent().getIntExtra("orderId",0);
		bytype =  getIntent().getIntExtra("bytype",0);
		setOperationContent(getIntent().getStringExtra("title"));

		pics_img_linear=(LinearLayout)findViewById(R.id.pics_img_linear);
		mRecyclerGird=(RecyclerView)findViewById(R.id.listview_contractinfo_rl);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		// The adapter is attached to the still-empty list before any data arrives, so the later
		// notifyDataSetChanged in Bind is enough to show the rows.
		mAdapter=new PaymentDetailsAdapter(this,mList);
		gencenter_list.setAdapter(mAdapter);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		gencenter_list.setOnItemClickListener(this);

		// The three Intent values are concatenated straight into the query string, without
		// encoding.
		url = "/newmobilehandle/Finance.ashx?action=alreadypaydetail" +
				"&id="+id +
				"&orderid=" + orderId +
				"&bytype="+ bytype;

		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// BOTH enables both pull directions, but only pull-down reloads. Pull-up just ends its own
		// animation.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// This screen has no further page to load, so the refresh indicator is closed at
				// once.
				mScrollView.onRefreshComplete();
			}
		});
		initData();
	}
	//获取数据
	private void initData() {
		// The loading dialog opened here is closed in both onSuccess and onFailure, so every
		// request path dismisses it.
		setLoadingDiaLog(true);
		//请求发起
		_Volley().volleyRequest_GET(url, 355, this);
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
		// Only status 200 reaches Bind. Any other status shows the reply's msg and closes the
		// screen, even on a pull-down refresh of data already shown.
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
		// A failed request closes the screen after reporting the failure, so there is no retry
		// from here.
		finish();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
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
		return "";
	}

	/**
	 * 数据绑定
	 */
	public void Bind(String result){
		JSONObject json = JSON.parseObject(result);
		// The payload is taken as the string value of "data" and parsed a second time into an
		// object.
		JSONObject data = JSON.parseObject(json.getString("data"));
		//显示图片
		mRecyclerGird.setLayoutManager(new GridLayoutManager(IntentDetailsActivity.this,3){
			@Override
			public boolean canScrollVertically() {
				//屏蔽RecyclerView的滚动效果，不让其自己滚动
				return false;
			}
		});
		// This local shadows the field of the same name, so this.imageRows below always means the
		// field. JSON.parseArray returns null for a missing key, and that case skips the refill.
		JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
		if (imageRows != null) {
			this.imageRows.clear();
			for (int i=0; i<imageRows.size(); i++) {
				JSONObject path = imageRows.getJSONObject(i);
				FileProjectDynamic nw=new FileProjectDynamic();
				// Only each attachment's path is kept. Any other keys in the entry are ignored.
				nw.url=path.getString("path");
				this.imageRows.add(nw);
			}
		}
		// A new adapter is created on every Bind, just as the grid's layout manager above is
		// replaced on every Bind.
		mGridAdapter=new DesignImgItemAdapter(IntentDetailsActivity.this,this.imageRows);
		mRecyclerGird.setAdapter(mGridAdapter);
		// For example, a reply with an empty imageRows array leaves the field empty, size 0, so
		// the whole attachment section is hidden.
		if(this.imageRows.size()==0){
			pics_img_linear.setVisibility(View.GONE);
		}else{
			pics_img_linear.setVisibility(View.VISIBLE);
		}

		// Clearing first makes a pull-down refresh replace the 17 rows rather than append another
		// 17.
		mList.clear();
		// Only this first row is built with the longer constructor carrying status, statusStr and
		// valueColor. Every other row passes 0 and an empty string in those places.
		mList.add(new PaymentDetails(data.getString("id"), "业务类别", data.getString("type"), "#565656", 0,data.getIntValue("status"),data.getString("statusStr"),data.getString("valueColor")));
		mList.add(new PaymentDetails(data.getString("id"), "单据编号", data.getString("costCode"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "单据日期", data.getString("createtime"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "制单人", data.getString("makeCodeName"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "收款人", data.getString("reciveMoneyUserName"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "应付金额", data.getString("shouldPayAmount"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "本次付款", data.getString("nowPayPrice"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "累计付款", data.getString("totalPayPrice"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "折扣", data.getString("discountPrice"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "预付金额", data.getString("YuFuPrice"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "付款账户", data.getString("FKAccountName"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "开户行", data.getString("KHName"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "账号", data.getString("accountCode"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "已开金额", data.getString("payInvoicePrice"), "#565656", 0,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "未开金额", data.getString("noInvoicePrice"), "#565656", 0,0,""));
		// This is the only row built with 1 in the fifth argument, where every other row passes 0.
		mList.add(new PaymentDetails(data.getString("id"), "已开票数", data.getString("invoiceCount"), "#565656", 1,0,""));
		mList.add(new PaymentDetails(data.getString("id"), "备注", data.getString("remark"), "#565656", 0,0,""));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly, and the rows are in a fixed order. For example,
		// position 15 is the invoice-count row, the one built with 1 in Bind.
		if(mList.get(position).isIntent == 1){
			Intent intent=new Intent(IntentDetailsActivity.this,TicketOpeningListDetailsActivity.class);
			// this.id is the String record id field, not the long id parameter of this method,
			// which shadows it.
			intent.putExtra("id",this.id);
			intent.putExtra("orderid",orderId);
			startActivity(intent);
		}
	}
}
