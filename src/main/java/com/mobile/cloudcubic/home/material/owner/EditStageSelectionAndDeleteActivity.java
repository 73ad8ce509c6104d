/*
 * Lists a project's material-selection stages so the user can tick custom stages for batch
 * deletion or rename any stage in a dialog. init wires the views and an adapter over the shared
 * materials list and selIds, then getData requests the stage list. onSuccess routes each response
 * by its request code: 355 rebuilds materials, redraws and posts the list on EventBus, while 732
 * (rename) and 20872 (delete) show the server message and reload. The adapter reads and writes the
 * activity's materials and selIds directly, and builder must run before the rename confirm click
 * because it sets nameEt and mDialog.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑/删除
 * */
public class EditStageSelectionAndDeleteActivity extends BaseActivity  implements OnClickListener{
	
	private Context context = this;
	
	private PullToRefreshScrollView mScrollView; //下拉刷新
	private ListViewScroll mListScroll; //列表
	private EditeAndDeleteAdapter mAdapter;
	private Button deleteBt;
	private Dialog mDialog;
	/**
	 * The same list object is handed to the adapter and posted on EventBus, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<AreaMaterial> materials; //选材阶段
	private int projectId;
	/**
	 * IDs of rows ticked for deletion; the row-click guard and the select-all filter only ever add
	 * rows whose isSystem is not 1, and getView reads it to draw each check icon.
	 */
	private List<String> selIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init(){
		TextView deleteTx = (TextView) findViewById(R.id.deletetx_tx);
		deleteTx.setText("只可删除自定义添加的选材阶段");
		
		deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
		mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
		//全选的显示
		setOperationContent("全选");
		// Both pull directions are enabled, but only pull-down reloads.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 刷新
				getData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 加载
				mScrollView.onRefreshComplete();
			}
		});
		deleteBt.setOnClickListener(this);
		
		// Both lists exist before the adapter is built because the adapter keeps this same
		// materials reference.
		materials = new ArrayList<AreaMaterial>();
		selIds = new ArrayList<String>();
		mAdapter = new EditeAndDeleteAdapter(context, materials);
		mListScroll.setAdapter(mAdapter);
		
		// Every request URL carries this project ID.
		projectId = getIntent().getIntExtra("projectId", 1322); 
		
		// The first load runs only after the lists and adapter exist, since onSuccess writes into
		// them.
		getData();
	}
	
	//获取阶段列表
	private void getData(){
		 // The loading dialog is hidden again in both onSuccess and onFailure.
		 setLoadingDiaLog(true);
		 // Request code 355 sends the response to the stage-list branch of onSuccess.
		 _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=stagelist&projectId="+projectId, 355, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_edit_and_delete_view);
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	//全选/取消全选
	@Override
	protected void onIntentClick(View v) {
		// Select-all toggles on size equality alone: when every selectable row's ID is already in
		// selIds it clears, otherwise it refills with the IDs of rows whose isSystem is not 1.
		int selectable = 0;
		for (int i = 0; i < materials.size(); i++) {
			if (materials.get(i).isSystem != 1) {
				selectable++;
			}
		}
		if(selIds.size() == selectable){
			isSelectAll = false;
			selIds.clear();
		}else{
			isSelectAll = true;
			selIds.clear();
			for (int i = 0; i < materials.size(); i++) {
				if (materials.get(i).isSystem != 1) {
					selIds.add(materials.get(i).ID);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private boolean isSelectAll = false;
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject resultJson = Utils.jsonIsTrue(result);
		// Any status other than 200 shows the server's msg and skips every request-code branch.
		if (resultJson.getIntValue("status") != 200) {
			DialogBox.alert(context, resultJson.getString("msg"));
		} else {
			if (requestCode == 355) {
				if (materials.size() > 0) {
					materials.clear(); 
				}
				// The rows sit two levels down: the data field is parsed as its own JSON object,
				// and its rows field becomes the array.
				JSONArray array=JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows")); //解析获得的Josn数组 
				if(array != null && array.size() > 0){
					for (int i = 0; i < array.size(); i++) {
						JSONObject json = JSON.parseObject(array.get(i).toString());
						AreaMaterial data = new AreaMaterial();
						data.areaName = json.getString("name");
						data.isChonse = json.getIntValue("isChonse");
						data.ID = json.getString("id");
						// Rows with isSystem equal to 1 are stages that cannot be selected for
						// deletion.
						data.isSystem = json.getIntValue("isSystem");
						materials.add(data);
					}
				}
				mAdapter.notifyDataSetChanged();
				mScrollView.onRefreshComplete();
				// Subscribers receive this live list, which the next load clears and refills.
				EventBus.getDefault().post(materials);
			} else if (requestCode == 732) {//修改
				ToastUtils.showShortToast(this, JSON.parseObject(result)
						.getString("msg"));
				// After a rename the list is reloaded so the new name shows.
				getData();
			}else if(requestCode == 20872){
				//删除
				ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
				// After a delete selIds is cleared before the list reloads, so no deleted ID stays
				// selected.
				selIds.clear();
				isSelectAll = false;
				getData();
			}
		}
	
	}
	
	@Override
	public void onFailure(Object error, int requestCode) { 
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Both the loading dialog and the refresh indicator are closed so the screen does not stay
		// busy after a failed request.
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_edit_and_delete_bt: //删除（删除选中状态的数据）
			//没有选中的项目
			if(null == selIds || selIds.size() == 0){
				ToastUtils.showShortToast(this, "请选择最少一项");
				return;
			}
			//确定删除么？
			new AlertDialog(context).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该选材阶段？").setCancelable(false).setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					//commonIdStr	String	批量操作对象选择集合ID（多个用逗号分隔）
					//projectId	Int	项目ID
					//确定删除
					String datas = "";
					// Joins IDs with commas and no trailing comma: selIds ["12","15","20"] gives
					// "12,15,20", and a single ID "12" gives "12".
					for (int i = 0; i < selIds.size(); i++) {
						if(i != selIds.size()-1){
							datas = datas + selIds.get(i) + ",";
						}else{
							datas = datas + selIds.get(i);
						}
					}
					Log.i("TAG", "要删除的数据:"+datas);
					Map<String, String> params=new HashMap<String, String>();
					params.put("commonIdStr", datas);
					setLoadingDiaLog(true);
					// Request code 20872 sends the response to the delete branch, which clears the
					// selection and reloads.
					_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=delestage&projectId="+projectId, 20872, params, EditStageSelectionAndDeleteActivity.this);
				}
			}).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					
				}
			}).show();
			break;
		case R.id.close_added_area_name_dialog:
			// mDialog is the rename dialog most recently created by builder.
			mDialog.cancel();
			break;
		case R.id.query_added_area_name_dialog: //提交修改的名称
			// builder stored the row position on this button, so the edited stage's ID is looked
			// up from materials at submit time.
			int index = (Integer) v.getTag();
			String area_name = nameEt.getText().toString().trim();
			Log.i("TAG", "要修改的名称:"+area_name);
			// A name that is empty after trimming is rejected and the dialog stays open.
			if(TextUtils.isEmpty(area_name)){
				ToastUtils.showShortToast(this, "阶段名称不能为空");
				return;
			}
			
			Map<String, String> params=new HashMap<String, String>();
			params.put("name", area_name);
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editstage&projectId="+projectId+"&configId="+materials.get(index).ID, 732, params, this); 
			
			// The dialog closes as soon as the request is sent; the list itself refreshes when the
			// 732 response arrives.
			mDialog.cancel();
			mAdapter.notifyDataSetChanged();
			break; 
		}
	}
	
	//修改阶段名称的对话框
	void builder(int position){
		View view = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
		ImageView closeIv = (ImageView) view.findViewById(R.id.close_added_area_name_dialog);
		TextView titleTx = (TextView)view.findViewById(R.id.title_area_name_dialog);
		TextView nameTx = (TextView) view.findViewById(R.id.name_tx);
		nameEt = (EditText) view.findViewById(R.id.name_added_area_name_dialog);
		Button queryBt = (Button) view.findViewById(R.id.query_added_area_name_dialog);
		//初始的显示
		titleTx.setText("修改阶段名称");
		nameTx.setText("阶段名称");
		nameEt.setText(materials.get(position).areaName);
		// Puts the cursor after the prefilled name.
		nameEt.setSelection(materials.get(position).areaName.length());
		
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		mDialog.setCancelable(false); //设置不能通过“返回键”取消该对话框（点击屏幕空白处不能取消）
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		closeIv.setOnClickListener(this);
		queryBt.setTag(position);
		queryBt.setOnClickListener(this);
	}
	
	private EditText nameEt;
	/**
	 * getCount uses mList while getView and onClick read the outer materials and selIds; all of
	 * these are the same objects passed in init.
	 */
	class EditeAndDeleteAdapter extends BaseAdapter implements OnClickListener{

		private LayoutInflater mInflater;
		private Context mContext;
		private List<AreaMaterial> mList;
		
		public EditeAndDeleteAdapter(Context mContext2, List<AreaMaterial> mList2) {
			this.mContext = mContext2;
			this.mList = mList2;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return mList == null ? 0 : mList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep their holder in the tag, and recycled rows reuse it instead of
			// calling findViewById again.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
				holder.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
				holder.contentLl = (LinearLayout) convertView.findViewById(R.id.content_edit_and_delete_item);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTv.setText(materials.get(position).areaName);
			//选中状态的重现
			if(selIds.contains(materials.get(position).ID)){
				holder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
			}else{
				holder.checkedIv.setImageResource(R.drawable.uncheck_work);
			}
			// Tags and listeners are reset on every bind because a recycled view may now show a
			// different position.
			holder.mEditBt.setTag(position);
			holder.mEditBt.setOnClickListener(this);
			holder.contentLl.setTag(position);
			holder.contentLl.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Both clickable views carry their row position as an Integer tag.
			int index = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.button_edit_and_delete_item: //修改（吊起对话框）
				builder(index);
				break;
			case R.id.content_edit_and_delete_item: //切换状态
				// System stages are refused here, keeping them out of selIds.
				if(materials.get(index).isSystem == 1){
					ToastUtils.showShortToast(context, "该阶段名称不能删除");
					return;
				}
				// Toggles by ID: tapping the row with ID "15" adds it, and tapping again removes
				// it; remove works by value because ID is a String.
				if(selIds.contains(materials.get(index).ID)){
					selIds.remove(materials.get(index).ID);
				}else{
					selIds.add(materials.get(index).ID);
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
		
		/**
		 * Caches one row's child views so recycled rows skip the lookups.
		 */
		class ViewHolder{
			ImageView checkedIv; //选中状态（红的）
			TextView nameTv; //类型名
			Button mEditBt; //修改
			LinearLayout contentLl;
		}
	}
	
	@Override
	protected String setTitleString() {
		return "编辑/删除";
	}
}
