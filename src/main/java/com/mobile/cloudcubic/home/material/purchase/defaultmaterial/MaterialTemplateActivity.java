/*
 * Shows the material template list so one can be picked, either handing the chosen ID back to the
 * caller or asking the server to add the template to an order. onCreate reads projectId and
 * orderId from the intent, sets up the list and empty-state panel, registers on the EventBus and
 * fetches the templates with code 355. Bind turns that reply into mateScreens, reads the isRole
 * permission flag and decides whether the list or the empty panel shows. A true Boolean posted on
 * the EventBus, such as the one EditAndDeleteMaterialActivity sends after a rename or delete,
 * triggers a reload.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择模版：orderId 为 0 时返回所选模版 id（结果码 4691），否则将模版添加到该订单；isRole 为 1 时可添加模版
 */
@SuppressLint("HandlerLeak")
public class MaterialTemplateActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set from each list reply; it stays 0 until the first reply, so add actions are refused until
	 * then.
	 */
	private  int isRole;

	private PullToRefreshScrollView mScrollView;

	private ListViewScroll gencenter_list; // 材料列表
	private TextView nocontent_tx; // 暂无模版文字
	private RelativeLayout nocontent_img; //没有任何内容的样式
    private Button nocontent_btn; //没有内容的按钮
	private MaterialTemplateAdapter materialAdapter;

    private List<AreaMaterial> mateScreens;

	/**
	 * Makes sure the list's empty view is installed only once, whatever the number of reloads.
	 */
	private boolean isSetListEmView; // 是否已设置空布局
	/**
	 * 0 when the intent carries no orderId, which selects return-to-caller mode in onItemClick.
	 */
	private int orderId;
	private int projectId;

	/**
	 * The same list request is used for the first load, pull-down and EventBus reloads.
	 */
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives Boolean posts.
		EventBus.getDefault().register(this);

		projectId = getIntent().getIntExtra("projectId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		gencenter_list.setOnItemClickListener(this);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);

		// Sizes the empty-state panel to the full screen width and 58% of the screen height, e.g.
		// 1920 px tall gives (int) 1113.6 = 1113 px.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);

		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);
		mateScreens=new ArrayList<>();
		materialAdapter = new MaterialTemplateAdapter(this, mateScreens);
		gencenter_list.setAdapter(materialAdapter);
		nocontent_btn.setText("添加模版");
		nocontent_tx.setText("暂无材料模版\n请添加");
		url = "/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist";
		nocontent_btn.setOnClickListener(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);// 设置刷新和加载模式
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				setLoadingDiaLog(true);
				// Pull-down repeats the list request; the reply goes through onSuccess with code
				// 355.
				_Volley().volleyRequest_GET(url, 355, MaterialTemplateActivity.this);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging: pull-up only dismisses the indicator.
				mScrollView.onRefreshComplete();
			}
		});

		// The list is shown before the first reply; Bind or onFailure then picks the view to show.
		nocontent_img.setVisibility(View.GONE);
		gencenter_list.setVisibility(View.VISIBLE);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_defaultmaterials_materialtemplate_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Without isRole 1 the title action does nothing, while the empty-state button shows a
		// toast instead.
		if(isRole == 1){
			Intent intent = new Intent(this, AddMaterialTemplateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("projectId", projectId);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
		}
	}

	@Override
	protected String setTitleString() {
		return "选择模版";
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only codes 355 and 732 are handled; other codes just dismiss the indicators.
		if (code == 355) {
			JSONObject mJson = Utils.jsonIsTrue(result);
			if (mJson.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, mJson.getString("msg"));
			}
		}else if(code == 732){
			JSONObject mJson = Utils.jsonIsTrue(result);
			if (mJson.getIntValue("status") == 200) {
				// Posting true also reaches this activity's own onEventMainThread, so the list
				// reloads after a successful add.
				EventBus.getDefault().post(true);
				DialogBox.alertFins(this, mJson.getString("msg"));
			} else {
				DialogBox.alert(this, mJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		// On any failure the empty-state panel replaces the list.
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,error);
	}

	/***
	 * 添加完成后刷新页面数据
	 */
	public void onEventMainThread(Boolean k){
		// The list is emptied and redrawn at once so stale rows disappear, then refetched without
		// the loader; Bind fills it again. A false value is ignored.
		if(k){
			mateScreens.clear();
			materialAdapter.notifyDataSetChanged();
			_Volley().volleyRequest_GET(url, 355, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 数据绑定
	public void Bind(String result) {
		// Cleared again here because pull-down does not clear the list before fetching, and rows
		// would otherwise be duplicated.
		mateScreens.clear();
		JSONObject mObject = JSON.parseObject(result);
		JSONObject mDataObject = JSON.parseObject(mObject.getString("data"));
		// getIntValue yields 0 when isRole is missing, which counts as no permission.
		isRole = mDataObject.getIntValue("isRole"); //是否有权限
		if(isRole == 1){
			setOperationImage(R.mipmap.icon_all_add);
		}else{
			setOperationImage(0);
		}
		JSONArray mRowArray = JSON.parseArray(mDataObject.getString("row"));
		if(mRowArray!=null&&mRowArray.size()>0){
		for (int i = 0; i < mRowArray.size(); i++) {
			// Rows whose text parses to null are skipped; each row is parsed twice, once for this
			// check and once to read it.
			if (JSON.parseObject(mRowArray.get(i).toString())!=null){
				JSONObject mRowObject = JSON.parseObject(mRowArray.get(i).toString());
				AreaMaterial mAreaMaterial = new AreaMaterial();
				mAreaMaterial.areaName = mRowObject.getString("templateName");
				mAreaMaterial.ID = mRowObject.getString("id");
				mateScreens.add(mAreaMaterial);
			}
		}
		}
		// Without permission the list stays visible even when empty and gets the shared empty view
		// once; with permission, an empty list swaps to the panel whose button adds a template.
		if(isRole != 1) {
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
			if(!isSetListEmView){
				isSetListEmView = true;
				ScrollConstants.setListViewEmpty(gencenter_list, this);
			}
		}else{
			// 空布局
			if(mateScreens.size() == 0){
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			}else{
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
		materialAdapter.notifyDataSetChanged();
		mScrollView.onRefreshComplete();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.nocontent_btn:  //添加模板
			if(isRole == 1){
				Intent intent = new Intent(this, AddMaterialTemplateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("projectId", projectId);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}else{
				ToastUtils.showShortCenterToast(this, "暂无操作权限");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(orderId == 0){
			Intent intent = new Intent();
			// The template's string ID is returned under templateId.
			intent.putExtra("templateId", mateScreens.get(position).ID);
			setResult(4691,intent);
			finish();
		}else{
			setLoadingDiaLog(true);
			// Template and order IDs go in the query string; the reply reaches onSuccess with code
			// 732.
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=addgoodstemplate&templateId=" + mateScreens.get(position).ID + "&orderId=" + orderId, 732, this);
		}
	}

	/**
	 * Draws only template names; the check icon in the shared row layout is hidden on every bind.
	 */
	class MaterialTemplateAdapter extends BaseAdapter {
		private Context mContext;
		private List<AreaMaterial> materials;
		private LayoutInflater mInflater;

		public MaterialTemplateAdapter(Context context,
                                       List<AreaMaterial> materials) {
			this.mContext = context;
			this.materials = materials;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return materials == null ? 0 : materials.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.home_material_owner_area_material_list_item,
						null);
				mHolder = new ViewHolder();
				convertView.setTag(mHolder);
				mHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
				mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.nameTv.setText(materials.get(position).areaName);
			mHolder.isCheckedIv.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			private TextView nameTv;
			private ImageView isCheckedIv;
		}
	}
}
