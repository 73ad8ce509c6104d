/*
 * Shows one deduction payment bill in three parts: its attachments as a three-column image grid, a
 * fixed list of header rows, and a list of the income items it covers. onCreate reads id and
 * projectId, wires both lists and their clicks, builds the request path and loads; a pull down
 * repeats the GET. A status-200 reply goes to Bind, which fills all three parts from the same data
 * object, while other replies or failures show a message and close the screen. Tapping the 已付
 * header row opens PaidListActivity, and tapping an income item opens
 * DeductedGoldDepositDetailsActivity with that item's id.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentContractAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: DeductedGoldPaymentDetailsActivity 付款详情
 */
public class DeductedGoldPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Bill id from the intent, 0 if absent.
	 */
	private int id;
	/**
	 * Sent in the request and also forwarded to PaidListActivity.
	 */
	private int projectId;
	private String url;

	private PullToRefreshScrollView mScrollView;
	private LaborPaymentContractAdapter mPaymentContractAdapter;

	private TextView mTitleTx;
	private LinearLayout pics_img_linear;
	private RecyclerView mRecyclerGird;
	private DesignImgItemAdapter mGridAdapter;
	/**
	 * Image entries for the grid; Bind builds a new DesignImgItemAdapter over this list each time.
	 */
	private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();	//图片集合

	/**
	 * Header rows shown by mAdapter in gencenter_list, rebuilt on every Bind.
	 */
	private List<PaymentDetails> mList = new ArrayList<>();
	private ListViewScroll gencenter_list;
	private PaymentDetailsAdapter mAdapter;

	/**
	 * Income items bound to material_list through mPaymentContractAdapter and read by onItemClick.
	 */
	private List<MachineInfo> mPaymentList = new ArrayList<MachineInfo>();
	private ListViewScroll material_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		projectId = getIntent().getIntExtra("projectId", 0);
		mTitleTx = findViewById(R.id.title_tx);
		//图片
		pics_img_linear = findViewById(R.id.pics_img_linear);
		mRecyclerGird = findViewById(R.id.listview_contractinfo_rl);

		gencenter_list = findViewById(R.id.gencenter_list);
		material_list = findViewById(R.id.material_list);

		mAdapter = new PaymentDetailsAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only entries whose isIntent is 1 navigate; taps on the other rows do nothing.
				if (mList.get(position).isIntent == 1) {
					Intent intent = new Intent(DeductedGoldPaymentDetailsActivity.this, PaidListActivity.class);
					// The next screen receives the tapped entry's idStr together with this
					// screen's projectId.
					intent.putExtra("idStr", mList.get(position).idStr);
					intent.putExtra("projectId", projectId);
					startActivity(intent);
				}
			}
		});
		// The caption above the income item list is set in code, not taken from the response.
		mTitleTx.setText("收款明细");

		mPaymentContractAdapter = new LaborPaymentContractAdapter(this, mPaymentList);
		material_list.setAdapter(mPaymentContractAdapter);
		material_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(material_list, this);


		// Built once from projectId and id, so every refresh asks for this same bill.
		url= "/newmobilehandle/Finance.ashx?action=letterpaydetail&id=&projectid="+projectId+"&id="+id;
		mScrollView = findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging: pulling up only stops the refresh indicator.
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
		setContentView(R.layout.home_finance_contractor_labor_laborpaymentdetails_activity);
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
		return "付款详情";
	}

	public void Bind(String jsonObject) {
		JSONObject obj1 = JSON.parseObject(jsonObject);
		JSONObject object = JSON.parseObject(obj1.getString("data"));
		//图片
		mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		// A missing attachRows yields null, and in that case imageRows is neither cleared nor
		// refilled.
		JSONArray myarray = JSON.parseArray(object.getString("attachRows"));
		if (myarray != null) {
			imageRows.clear();
			for (int i=0;i<myarray.size();i++) {
				JSONObject jsonObject1 =myarray.getJSONObject(i);
				FileProjectDynamic info=new FileProjectDynamic();
				// Only the "path" field of each attachment is kept, as the entry's url.
				info.url =jsonObject1.getString("path");
				imageRows.add(info);
			}
		}
		mGridAdapter=new DesignImgItemAdapter(this,imageRows);
		mRecyclerGird.setAdapter(mGridAdapter);

		// With no images the whole picture section is hidden; for example, an empty attachRows
		// array clears imageRows to size 0 and hides the section.
		if(imageRows.size()==0){
			pics_img_linear.setVisibility(View.GONE);
		}else{
			pics_img_linear.setVisibility(View.VISIBLE);
		}

		mList.clear();
		// The first row also carries the bill's status number and status text, where the other
		// rows pass 0 and an empty string.
		mList.add(new PaymentDetails(object.getString("id"), "单据编号", object.getString("costCode"), "#565656", 0, object.getIntValue("status"), object.getString("statusStr")));
		mList.add(new PaymentDetails(object.getString("id"), "单据时间", object.getString("makeTableTime"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "单据金额", object.getString("allprice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "未付", object.getString("notReceivablePrice"), "#565656", 0, 0, ""));
		// The 已付 row differs from the others: it carries payId instead of id, a blue colour, and 1
		// where the others pass 0. The click handler in onCreate opens PaidListActivity only for
		// entries whose isIntent is 1.
		mList.add(new PaymentDetails(object.getString("payId"), "已付", object.getString("receivablePrice"), "#14a4f4", 1, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "本次付款", object.getString("realPrice"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "收款账号", object.getString("SKZHName"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "制单人", object.getString("makeOrderUserName"), "#565656", 0, 0, ""));
		mList.add(new PaymentDetails(object.getString("id"), "备注", object.getString("remark"), "#565656", 0, 0, ""));
		mAdapter.notifyDataSetChanged();


		// Items are read from data.rows; clearing first makes a refresh replace them, and a
		// missing rows leaves the list empty.
		JSONArray arrays = JSON.parseArray(object.getString("rows"));
		mPaymentList.clear();
		if (arrays != null) {
			for (int i = 0; i < arrays.size(); i++) {
				JSONObject obj = JSON.parseObject(arrays.get(i).toString());
				if (obj != null) {
					MachineInfo info = new MachineInfo();
					// MachineInfo fields hold income-item values here: title goes to machineName,
					// gatheringProjectName to machineClassify, receivablePrice to machineModel and
					// realPrice to machineNumber.
					info.id = obj.getIntValue("id");	//id
					info.machineName = obj.getString("title");	//标题
					info.machineClassify = obj.getString("gatheringProjectName");	//内容
					info.machineModel = obj.getString("receivablePrice");
					info.machineNumber = obj.getString("realPrice");
					mPaymentList.add(info);
				}
			}
		}
		mPaymentContractAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DeductedGoldDepositDetailsActivity.class);
		// position indexes mPaymentList directly; null rows skipped in Bind never enter the list,
		// so they do not shift the positions.
		intent.putExtra("id", mPaymentList.get(position).id);
		startActivity(intent);
	}
}
