/*
 * Shows the material pick-up bills for one goods id and one project id, both passed in the
 * intent's "data" bundle. onCreate builds a fixed GET url, and initData sends it with request code
 * 355. Pulling down sends it again, while pulling up only ends the refresh animation. onSuccess
 * clears the shared material list and hands the raw JSON to Bind, which refills that list, sets a
 * new MaterialAdapter and sends row taps to the bill detail screen. The same list also feeds the
 * apply button, which reads the warehouse id of its first row.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MaterialListActivity extends BaseActivity implements View.OnClickListener {
	private ListViewScroll gencenter_list;
	/**
	 * Shared by the adapter, the row click listener and onClick; onSuccess empties it before each
	 * rebind, so a refresh replaces rows instead of appending to them.
	 */
	private List<Material> material = new ArrayList<Material>();
	private String url;
	/** 材料申请 */
	private RelativeLayout clsq_rela;
	/** 商品id */
	private String	goodsId;
	/**
	 * Project id from the incoming bundle; it is sent as pId in the url and passed on unchanged to
	 * MaterialDetailsActivity.
	 */
	private int	id;
	/** 刷新控件 */
	private PullToRefreshScrollView		mScrollView;
	
	@Override
	protected void onCreateView(Bundle arg0) {
		setContentView(R.layout.home_material_materiallist_main);
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}
	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "材料领料清单";
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply a "data" bundle holding a String goodsId and an int id; getInt
		// yields 0 when id is absent.
		Bundle bundle = MaterialListActivity.this.getIntent().getBundleExtra("data");
		goodsId = bundle.getString("goodsId");
		id = bundle.getInt("id");
		// 查询
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,MaterialListActivity.this);
		clsq_rela = (RelativeLayout) findViewById(R.id.clsq_rela);
		clsq_rela.setOnClickListener(this);
		// The url is fixed here once, so every refresh asks for the same pair; for goodsId "8" and
		// id 3 it ends in goodsId=8&pId=3.
		url = "/mobileHandle/financial/materialmoney.ashx?action=sbList&goodsId=" + goodsId + "&pId=" + id;

		initData();
		
		//上下拉
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up has no further
		// page to fetch and just closes its indicator.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView){
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView){
				mScrollView.onRefreshComplete();
			}
		});
	}
	/**
	 * Shows the loading dialog and sends the GET; the reply comes back to onSuccess or onFailure
	 * with code 355, and both of those hide the dialog again.
	 */
	private void initData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * Holds a reference to the activity's list rather than a copy; Bind creates a new instance
	 * after each successful load.
	 */
	private class MaterialAdapter extends BaseAdapter {
		private Context mContext;
		private List<Material> material;
		private int resourceId;
		private LayoutInflater inflater;

		/** 获取资源信息 */
		private Resources	resources;

		public MaterialAdapter(Context mContext, List<Material> material,int resourceId) {
			// Kept so getView can set the two value colours on every row.
			resources = mContext.getResources();
			this.mContext = mContext;
			this.material = material;
			this.resourceId = resourceId;
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int arg0) {
			return material.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses the ViewHolder of a recycled row when one is given, then resets every text,
		 * colour and visibility, because a recycled row still shows the previous item's values.
		 */
		@Override
		public View getView(int arg0, View view, ViewGroup group) {
			Material list = (Material) getItem(arg0);
			TextView year_tx ;
			TextView month_tx;
			TextView cohetitle_tx;
			TextView coheconter_tx;
			TextView left_wuse_tx;
			TextView left_red_tx;
			TextView right_wuse_tx;
			TextView right_red_tx;
			
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				year_tx = (TextView) view.findViewById(R.id.year_tx);
				month_tx = (TextView) view.findViewById(R.id.month_tx);
				cohetitle_tx = (TextView) view.findViewById(R.id.cohetitle_tx);
				coheconter_tx = (TextView) view.findViewById(R.id.coheconter_tx);
				left_wuse_tx = (TextView) view.findViewById(R.id.left_wuse_tx);
				left_red_tx = (TextView)view.findViewById(R.id.left_red_tx);
				right_wuse_tx = (TextView)view.findViewById(R.id.right_wuse_tx);
				right_red_tx = (TextView) view.findViewById(R.id.right_red_tx);
				
				ViewHolder viewholder = new ViewHolder(year_tx, month_tx, cohetitle_tx, 
						coheconter_tx, left_wuse_tx, left_red_tx, right_wuse_tx, right_red_tx);
				view.setTag(viewholder);
			} else {
				ViewHolder viewholder = (ViewHolder) view.getTag();
				year_tx = viewholder.year_tx;
				month_tx = viewholder.month_tx;
				cohetitle_tx = viewholder.cohetitle_tx;
				coheconter_tx = viewholder.coheconter_tx;
				
				// The holder stores these under zaojiaoname, zaojiamoney, yjinname and yjinmoney,
				// in the order the constructor received left label, left value, right label and
				// right value.
				left_wuse_tx = viewholder.zaojiaoname;
				left_red_tx = viewholder.zaojiamoney;
				
				right_wuse_tx = viewholder.yjinname;
				right_red_tx =viewholder.yjinmoney;
			}
			year_tx.setText(list.getYear());
			month_tx.setText(list.getMonthday());
			// For number "CL001" the title reads 单据(CL001).
			cohetitle_tx.setText("单据(" + list.getNumber() + ")");
			coheconter_tx.setVisibility(View.GONE);
			left_wuse_tx.setText("数量:");
			left_red_tx.setTextColor(resources.getColor(R.color.wuse7));
			// Removes only the exact text ".00000": "12.00000" shows as "12", while "12.50000"
			// stays as it is.
			left_red_tx.setText("" + list.getExpend().replace(".00000", ""));
			right_wuse_tx.setText("本单:");
			right_red_tx.setText("" + list.getTotalQty().replace(".00000", ""));
			right_red_tx.setTextColor(resources.getColor(R.color.wuse6));
			return view;
		}

		/**
		 * Caches the row's eight TextViews so a recycled row skips findViewById; getView relies on
		 * the constructor's argument order to keep left and right columns apart.
		 */
		class ViewHolder {
			TextView	year_tx ;
			TextView	month_tx;
			TextView	cohetitle_tx;
			TextView	coheconter_tx;
			TextView	zaojiaoname;
			TextView	zaojiamoney;
			TextView	yjinname;
			TextView	yjinmoney;
			
			public ViewHolder(TextView year_tx,TextView month_tx,TextView cohetitle_tx,
					TextView coheconter_tx,TextView zaojiaoname,TextView zaojiamoney,TextView yjinname,TextView yjinmoney) {
				this.year_tx = year_tx;
				this.month_tx = month_tx;
				this.cohetitle_tx = cohetitle_tx;
				this.coheconter_tx = coheconter_tx;
				this.zaojiaoname = zaojiaoname;
				this.zaojiamoney = zaojiamoney;
				this.yjinname = yjinname;
				this.yjinmoney = yjinmoney;
			}

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clsq_rela:
			// Uses the first row's warehouse id, or none when the list is empty or not
			// loaded yet.
			Material materialCX = material.isEmpty() ? null : material.get(0);
			Intent intent = new Intent(MaterialListActivity.this,MaterialDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("reperId", materialCX == null ? "" : materialCX.getRepertoryId());
			bundle.putInt("id", id);
			bundle.putInt("num", 2);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Parses the full reply again. For status 200 it appends one Material per non-null entry of
	 * data.items, so the caller must clear the list first. It then sets a new adapter and a row
	 * click listener over that list. Any other status shows the server's msg.
	 */
	public void Bind(String result) {
		JSONObject jb_result = JSON.parseObject(result);
		int status = jb_result.getIntValue("status");
		if (status == 200) {
			JSONObject data = JSON.parseObject(jb_result.getString("data"));
			JSONArray array = JSON.parseArray(data.getString("items"));
			if (array != null && array.size() > 0) {
				for (int j = 0; j < array.size(); j++) {
					JSONObject jb_item = JSON.parseObject(array.get(j).toString());
					if (jb_item != null) {
						// sbID is read with getIntValue, so a missing key becomes 0; the other
						// fields stay strings and are null when their key is absent.
						Material mat = new Material(jb_item.getIntValue("sbID"), jb_item.getString("totalQty"), jb_item.getString("saleBillDate"), jb_item.getString("year"),
								jb_item.getString("monthday"), jb_item.getString("time"), jb_item.getString("number"), jb_item.getString("repertoryId"), jb_item.getString("expend"));
						material.add(mat);
					}
				}
			}
			MaterialAdapter adapter = new MaterialAdapter(MaterialListActivity.this, material, R.layout.home_all_modularlist_item3);
			gencenter_list.setAdapter(adapter);

			// Positions map straight onto the list because the adapter reads that same list; the
			// tapped row's sbID goes to BillOfMaterialActivity as id.
			gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Material listitem = material.get(arg2);
					Intent intent = new Intent(MaterialListActivity.this, BillOfMaterialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "配送详情");
					bundle.putInt("id", listitem.getSbID());
					bundle.putInt("num", 2);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
			
			//总共多少条 
			String cName = data.getString("cName");
			int totalsize = data.getIntValue("totalsize");
			int pageCount = data.getIntValue("pageCount");

		} else {
			DialogBox.alert(MaterialListActivity.this, jb_result.getString("msg"));
		}
	}
	@Override
	public void onSuccess(String json, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCode==355) {
			JSONObject jb_result = Utils.jsonIsTrue(json);
			int status = jb_result.getIntValue("status");
			if(status==200){
				// Clearing only on success keeps the old rows on screen when a reload returns an
				// error status.
				material.clear();
				Bind(json);
			}else{
				DialogBox.alert(MaterialListActivity.this, jb_result.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(MaterialListActivity.this, error);
	}
	/**
	 * One bill row built from a data.items entry; each field mirrors the response key of the same
	 * name, and expend and totalQty supply the two quantities shown on the row.
	 */
	private class  Material{
		/** id */
		private int sbID;
		/** 本单 */
		private String	totalQty;
		/** 日期 */
		private String	saleBillDate;
		/** 年 */
		private String	year;
		/**  月*/
		private String	monthday;
		/** 星期*/
		private String	time ;
		/** 编号 */
		private String	number;
		/** 仓库id */
		private String	repertoryId;
		/** 数量 */
		private String	expend;
		
		public int getSbID() {
			return sbID;
		}
		public void setSbID(int sbID) {
			this.sbID = sbID;
		}
		public String getTotalQty() {
			return totalQty;
		}
		public void setTotalQty(String totalQty) {
			this.totalQty = totalQty;
		}
		public String getSaleBillDate() {
			return saleBillDate;
		}
		public void setSaleBillDate(String saleBillDate) {
			this.saleBillDate = saleBillDate;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getMonthday() {
			return monthday;
		}
		public void setMonthday(String monthday) {
			this.monthday = monthday;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public String getRepertoryId() {
			return repertoryId;
		}
		public void setRepertoryId(String repertoryId) {
			this.repertoryId = repertoryId;
		}
		public String getExpend() {
			return expend;
		}
		public void setExpend(String expend) {
			this.expend = expend;
		}
		public Material(int sbID, String totalQty, String saleBillDate,String year, String monthday, String time, String number,
				String repertoryId, String expend) {
			super();
			this.sbID = sbID;
			this.totalQty = totalQty;
			this.saleBillDate = saleBillDate;
			this.year = year;
			this.monthday = monthday;
			this.time = time;
			this.number = number;
			this.repertoryId = repertoryId;
			this.expend = expend;
		}
		
	}
}
