/*
 * Shows one sales order in detail. onCreate reads the int id extra, builds one GET URL, and
 * fetches it at once and on every pull-down. Pull-up only ends the refresh animation. For a
 * status-200 reply, Bind fills the header text views, the attachment image grid and the list of
 * material rows. Any other status, or a failed request, shows a message and closes the screen.
 * Tapping a material row opens the material details screen, passing both this order's id and the
 * row's own id.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.SalesDetailsListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class SalesDetailsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 上拉刷新*/
	private PullToRefreshScrollView mScrollView;
	/**
	 * Bind hides this section when the reply has no attachments and shows it otherwise.
	 */
	private LinearLayout pics_img_linear;//有无图片附件
	//列表
	private RecyclerView mRecyclerGird;
	private DesignImgItemAdapter mGridAdapter;
	private ListViewScroll gencenter_list;//材料明细
	/**
	 * Bind refills this only when the reply has an imageRows array, so a reply without one keeps
	 * the earlier images.
	 */
	private ArrayList<FileProjectDynamic> imageRows=new ArrayList<>();//附件列表

	private SalesDetailsListAdapter mAdapter;
	/**
	 * The material list adapter shares this list. Bind clears it and adds rows in place, then
	 * notifies the adapter.
	 */
	private List<SalesDetails>mList=new ArrayList<>();
	private String url;
	//数据
	private int id;//单据ID

	private TextView mProjectNameTx;//单据编号
	private TextView mProjectCustomerNameTx;//制单人
	private TextView mProjectBusinessNameTx;//总金额
	private TextView mProjectServiceNameTx;//项目地点
	private TextView mProjectRemarksTx;//备注
	private TextView mSalesHintTx;//制单人标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// Defaults to 0 when the extra is missing, and that 0 is then sent in the URL.
		id = getIntent().getIntExtra("id",0);

		mProjectNameTx=(TextView)findViewById(R.id.bill_number_tx);//单据编号
		// The view with id sales_time_tx is used here for the maker's name. Bind fills it from
		// makeOrderName.
		mProjectCustomerNameTx=(TextView)findViewById(R.id.sales_time_tx);//制单人
		mProjectBusinessNameTx=(TextView)findViewById(R.id.money_tx);//总金额
		mProjectServiceNameTx=(TextView)findViewById(R.id.project_customername_tx);//项目地点
		mProjectRemarksTx=(TextView)findViewById(R.id.project_customerremarks_tx);//备注

		mSalesHintTx = (TextView) findViewById(R.id.sales_hint_tx);
		// The heading beside that view is set in code to match the maker's name it shows.
		mSalesHintTx.setText("制单人");

		pics_img_linear=(LinearLayout)findViewById(R.id.pics_img_linear);
		mRecyclerGird=(RecyclerView)findViewById(R.id.listview_contractinfo_rl);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		mAdapter=new SalesDetailsListAdapter(this,mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		// Built once, so every pull-down refetches the same order.
		url = "/newmobilehandle/Finance.ashx?action=llckorderdetail" +
				"&id="+id;

		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There are no more pages here, so the refresh indicator is closed at once.
				mScrollView.onRefreshComplete();
			}
		});
		initData();
	}
	//获取数据
	private void initData() {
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
		// Only status 200 reaches Bind. Otherwise the reply's msg is shown and the screen closes,
		// even when refreshing data that is already shown.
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
		// A failed request reports the failure and closes the screen, with no retry here.
		finish();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_activity);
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
		return "销售详情";
	}

	/**
	 * 数据绑定
	 */
	public void Bind(String result){
		JSONObject json = JSON.parseObject(result);
		JSONObject data = JSON.parseObject(json.getString("data"));
		//显示图片
		mRecyclerGird.setLayoutManager(new GridLayoutManager(SalesDetailsDetailsActivity.this,3){
			@Override
			public boolean canScrollVertically() {
				//屏蔽RecyclerView的滚动效果，不让其自己滚动
				return false;
			}
		});
		// This local shadows the field of the same name. The refill below targets the field
		// through this. A missing key gives null and skips the refill.
		JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
		if (imageRows != null) {
			this.imageRows.clear();
			for (int i=0; i<imageRows.size(); i++) {
				JSONObject path = imageRows.getJSONObject(i);
				FileProjectDynamic nw=new FileProjectDynamic();
				nw.url=path.getString("path");
				this.imageRows.add(nw);
			}
		}
		// A new adapter is created on every Bind, just as the grid's layout manager is replaced on
		// every Bind.
		mGridAdapter=new DesignImgItemAdapter(SalesDetailsDetailsActivity.this,this.imageRows);
		mRecyclerGird.setAdapter(mGridAdapter);
		// For example, an empty imageRows array leaves size 0, which hides the attachment section.
		if(this.imageRows.size()==0){
			pics_img_linear.setVisibility(View.GONE);
		}else{
			pics_img_linear.setVisibility(View.VISIBLE);
		}

		mProjectNameTx.setText(data.getString("number"));//单据编号
		mProjectCustomerNameTx.setText(data.getString("makeOrderName"));//制单人
		mProjectBusinessNameTx.setText(data.getString("totalAmount"));//总金额
		mProjectServiceNameTx.setText(data.getString("address"));//项目地点
		// An empty or missing remarks value is shown as "无" rather than leaving the field blank.
		mProjectRemarksTx.setText(TextUtils.isEmpty(data.getString("remarks"))?"无":data.getString("remarks"));//备注

		//刷新时清空旧的明细
		mList.clear();
		// Rows that parse to null are skipped, so list positions follow only the rows that were
		// added.
		JSONArray rows = JSON.parseArray(data.getString("rows"));
		if (rows != null) {
			for (int i=0; i<rows.size(); i++) {
				JSONObject row = JSON.parseObject(rows.get(i).toString());
				if(row!=null){
					SalesDetails entity=new SalesDetails();
					entity.id = row.getIntValue("id");
					entity.imgUrl = row.getString("image_url");
					entity.name = row.getString("j_name");
					entity.number = row.getString("J_barCode");
					// Spec and unit are joined into one string. For example, J_Spec "A" and
					// J_UnitCost "kg" give "A(单位：kg)".
					entity.spec = row.getString("J_Spec")+"(单位："+row.getString("J_UnitCost")+")";
					entity.count = row.getString("expend");
					entity.price = row.getString("totalPrice");
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(SalesDetailsDetailsActivity.this,SalesMaterialDetailsActivity.class);
		// this.id is the int order id field, not this method's long id parameter, which shadows
		// it. The row's own id goes under the "id" key.
		intent.putExtra("salebillid",this.id);
		intent.putExtra("id", mList.get(position).id);
		startActivity(intent);
	}
}
