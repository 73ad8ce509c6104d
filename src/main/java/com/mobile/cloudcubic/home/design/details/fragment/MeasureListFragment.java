/*
 * Shows a project's measurement sheets in a pull-to-refresh list, with a header for the linked
 * activity, design type and supervisor, plus a row of bottom buttons. executeLoad sends the paged
 * list request (id 357) and the design type list request (id 355), and onSuccess routes each
 * response by its id. BindData stores the sheet-level ids, status and edit permissions that the
 * click handlers later put into their requests and intents. Design type changes, supervisor
 * changes and submits all use request id 20872, whose success reloads page 1. A "design_measure"
 * broadcast with isRefresh set also reloads page 1; the receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MeasureListFragment extends SingleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
 
	private View view;
	/**
	 * 1-based page number: pull-down sets it to 1, pull-up increments it, a failed list request
	 * steps it back, and BindData clears the rows only when it is 1.
	 */
	private int index = 1;
	private int projectId;//项目Id
	private ListViewScroll mListView;
	private PullToRefreshScrollView mScrollView;
	/**
	 * The adapter is built on this same list, and BindData clears and fills it in place, so
	 * replacing the reference would leave the adapter showing stale rows.
	 */
	private List<MeasureEntity> lists = new ArrayList<MeasureEntity>();
	private TextView mEventTx,mDesignTypeTx,mGcNameTx,mCreatedTx,mSubmitTx;
	private LinearLayout mDesignTypeLinear,mGcNameLinear,mPartakeEventLinear,mEditLinear,mExamineLinear;
	private PBroadcastReceiver receiver;
	private MeasureListAdapter mAdapter;
    private CircleImageView mGcNameImg;
    private View mDesignTypeView,mGcNameView,mEditView,mExamineView;
    private TextView mEditTx,mExamineTx;
	/**
	 * Set by BindData from the latest list response and put into the submit, edit and examine
	 * requests; mCheckTypeId is the index of the last chosen design type, so the dialog first
	 * preselects item 0.
	 */
	private int topayforId,topayfortype,activeId,mCheckTypeId;//测量单id,类型（默认为1）
	/**
	 * mCheckuserId actually holds the chosen design type id as a string; mPersonId is the id
	 * returned by the personnel picker.
	 */
	private String mCheckuserId = "",mPersonId = "";//设计类型、监理人员id
	/**
	 * Parallel arrays filled from the 355 response, where the same index gives a type's name and
	 * its id.
	 */
	private String[] mDesignType = null;
	private int[] mDesingTypeId = null;
	/**
	 * A value of 2 makes the examine button open the next screen with typeId 3 instead of 2.
	 */
	private int mTopayForStatus;
	/**
	 * Both permission flags count as granted only when they equal 1; they toggle the header icons
	 * and gate the two header click handlers.
	 */
	private int isEditJianLi;		//监理编辑权限
	private int isEditDesignType;	//设计类型编辑权限
	
	@Override
	protected View onCreate(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.home_design_details_fragment_measurelist_fragment, container, false);
		init();
		return view;
	}

	private void init(){
		// Defaults to 0 when the key is missing; executeLoad reads the arguments again while the
		// value is still 0.
		projectId = getArguments().getInt("projectId",0);
		
		mDesignTypeLinear = (LinearLayout)view.findViewById(R.id.design_type_linear);
		mDesignTypeLinear.setOnClickListener(this);
		mGcNameLinear = (LinearLayout)view.findViewById(R.id.gcname_linear);
		mGcNameLinear.setOnClickListener(this);
		mPartakeEventLinear = (LinearLayout)view.findViewById(R.id.partake_event_linear);
		mPartakeEventLinear.setOnClickListener(this);
		mEventTx = (TextView)view.findViewById(R.id.event_tx);
		mDesignTypeView = view.findViewById(R.id.design_type_view);//设计类型logo
		mGcNameView = view.findViewById(R.id.gcname_view);//监理人logo
		mEditView = view.findViewById(R.id.topayfor_edit_view);//编辑权限logo
		mExamineView = view.findViewById(R.id.topayfor_examine_view);//审核权限logo
		mEditLinear = (LinearLayout)view.findViewById(R.id.topayfor_edit_linear);//确认
		mExamineLinear = (LinearLayout)view.findViewById(R.id.topayfor_examine_linear);//提交
		mEditLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);
		mEditTx = (TextView)view.findViewById(R.id.topayfor_edit_tx);//编辑
		mExamineTx = (TextView)view.findViewById(R.id.topayfor_examine_tx);//审核
		mCreatedTx = (TextView)view.findViewById(R.id.topayfor_created_tx);//创建
		mSubmitTx = (TextView)view.findViewById(R.id.topayfor_submit_tx);	//提交
		mCreatedTx.setOnClickListener(this);
		mSubmitTx.setOnClickListener(this);
		mDesignTypeTx = (TextView)view.findViewById(R.id.design_type_tx);
		mGcNameImg = (CircleImageView)view.findViewById(R.id.project_name_img);
		mGcNameTx = (TextView)view.findViewById(R.id.gcname_tx);
		mListView = (ListViewScroll)view.findViewById(R.id.expand_listView);
		mListView.setEmptyText(getActivity());
		mAdapter = new MeasureListAdapter(getActivity(), lists);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both directions, so pull-down reloads and pull-up fetches the next
		// page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollView) {
				index = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollView) {
				// The next page is appended rather than replacing the rows, because BindData
				// clears the list only on page 1.
				index++;
				getData();
			}
		});
		
		// The receiver is registered on the host activity, so it has to be removed in onDestroy.
		IntentFilter filter=new IntentFilter("design_measure");
		receiver=new PBroadcastReceiver();
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	protected void executeLoad() {
		if (projectId == 0) {
			Bundle bundle = getArguments();
			if (bundle!=null) {
				projectId = bundle.getInt("projectId");
			}
		}
		getData();
		// The design type names arrive separately from the list; the design type dialog reads them
		// from mDesignType.
		_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 355, this);
	}
	
	/**
	 * 获取测量单列表
	 */
	private void getData(){
		setLoadingDiaLog(true);
		// Sends the current page index and Config.pageSize; the response comes back with id 357.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/measurementHandle.ashx?action=listv1&projectid="+projectId, index, Config.pageSize, 357, this);
	}
	

	@Override
	public void onSuccess(String result, int id) {
		// Runs for every request id, so both the loading dialog and the pull indicator are stopped
		// before the id is checked.
		setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
		if (id == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// A status other than 200 shows the server's msg and leaves the current rows as they
			// are.
			if (jsonObject.getIntValue("status") != 200) {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
				return;
			}else{
				BindData(result);
			}
		}else if (id == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") != 200) {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
				return;
			}else{
				// The data field is itself a JSON string, so it is parsed again before its rows
				// are read; if data or rows is missing, the arrays keep their earlier contents.
				JSONObject job = JSON.parseObject(jsonObject.getString("data"));
				if (job != null) {
					JSONArray jar = JSON.parseArray(job.getString("rows"));
					if (jar!=null) {
						mDesignType = new String[jar.size()];
						mDesingTypeId = new int[jar.size()];
						for (int i = 0; i < jar.size(); i++) {
							JSONObject item = jar.getJSONObject(i);
							mDesingTypeId[i] = item.getIntValue("id");
							mDesignType[i] = item.getString("name");
						}
					}
				}
			}
		}else if (id == 20872){
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") != 200) {
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
				return;
			}else{
				ToastUtils.showShortCenterToast(getActivity(), R.mipmap.icon_prompt_one_nor, "已完成提交");
				index = 1;
				getData();
			}
		}
	}

	private void BindData(String result){
		// Page 1 replaces the rows; later pages add to them, so after pages 1 and 2 the list holds
		// both pages' rows.
		if (index == 1) {
			lists.clear();
		}
		JSONObject topayObject = JSON.parseObject(result);
		JSONObject jsonObject = JSON.parseObject(topayObject.getString("data"));
		topayforId = jsonObject.getIntValue("dataId");
		// A type of 0 or a missing type becomes 1; any other value, such as 3, is kept.
		topayfortype = jsonObject.getIntValue("type")==0?1:jsonObject.getIntValue("type");
		activeId = jsonObject.getIntValue("id");
		mTopayForStatus = jsonObject.getIntValue("status");
		mEventTx.setText(jsonObject.getString("activityTile"));
		mDesignTypeTx.setText(jsonObject.getString("designTypeName"));
		ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(jsonObject.getString("avatars"), mGcNameImg, R.drawable.userhead_portrait);
		mGcNameTx.setText(jsonObject.getString("personnelName"));
		
		isEditDesignType = jsonObject.getIntValue("isEditDesignType");
		isEditJianLi = jsonObject.getIntValue("isEditJianLi");
		if (isEditDesignType == 1) {//设计类型编辑权限
			mDesignTypeView.setVisibility(View.VISIBLE);
		}else {
			mDesignTypeView.setVisibility(View.GONE);
		}
		if (isEditJianLi == 1) {//监理
			mGcNameView.setVisibility(View.VISIBLE);
		}else {
			mGcNameView.setVisibility(View.GONE);
		}
		// When rows is missing, nothing below runs: the adapter is not notified and the buttons
		// are left unchanged.
		JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++)
			{
				JSONObject item = jsonArray.getJSONObject(i);
				MeasureEntity entity = new MeasureEntity();
				entity.id = item.getIntValue("ID");
				entity.name = item.getString("name");
				entity.status = item.getIntValue("status");
				entity.statusStr = item.getString("statusStr");
				entity.statusback = item.getString("backGroundColor");
				entity.statusFont = item.getString("fontColor");
				entity.plannedTime = item.getString("planDate");
				entity.actualTime = item.getString("realDate");
				entity.type = item.getIntValue("type");
				lists.add(entity);
			}
			mAdapter.notifyDataSetChanged();
			
			// An empty list shows the create button in white on wuse37 and a non-empty list
			// reverses the colours; both branches leave only the create button visible.
			if (lists.size() == 0) {
				mCreatedTx.setTextColor(getResources().getColor(R.color.white));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
				setBottomButton(1,0, 0,0,0);
			}else {
				mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
				
				setBottomButton(1,0, 0,0,0);
			}
		}
	}
	
	/**
	 * 底部按钮的显示隐藏
	 * @param v1 创建
	 * @param v2 提交
	 * @param v3 审核
	 * @param v4 编辑
	 * @param v5 审核
	 */
	private void setBottomButton(int v1,int v2,int v3,int v4,int v5){
		// A value of 1 shows a control and any other value hides it; v3 and v5 both set
		// mExamineLinear, so the v5 setting is the one that remains.
		if (v1 == 1) {
			mCreatedTx.setVisibility(View.VISIBLE);
		}else {
			mCreatedTx.setVisibility(View.GONE);
		}
		if (v2 == 1) {//确认提交
			mSubmitTx.setVisibility(View.VISIBLE);
		}else {
			mSubmitTx.setVisibility(View.GONE);
		}
		
		if (v3 == 1) {//确认提交
			mExamineLinear.setVisibility(View.VISIBLE);
		}else {
			mExamineLinear.setVisibility(View.GONE);
		}
		
		if (v4 == 1) {
			mEditLinear.setVisibility(View.VISIBLE);
		}else {
			mEditLinear.setVisibility(View.GONE);
		}
		
		if (v5 == 1) {//确认提交
			mExamineLinear.setVisibility(View.VISIBLE);
		}else {
			mExamineLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();	
		// Only a failed list request rolls the page back, so that the next pull-up asks for the
		// same page again; for example, if page 3 fails, index goes from 3 to 2, and the next
		// pull-up requests page 3.
		if (id == 357 && index > 1)
			index -= 1;
		ToastUtils.showShortToast(getActivity(),Config.RequestFailure);
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.design_type_linear://设计类型
			// The dialog opens only when the latest list response granted design type editing.
			if (isEditDesignType == 1) {
				showSingleChoiceDialog(mDesignType);
			}
			break;
		case R.id.gcname_linear://监理人
			if (isEditJianLi == 1) {
				intent = new Intent(getActivity(),XZPersonnelActivity.class);
				Bundle bundle = new Bundle();
				// The picker gets num 1 and the project id; its result comes back in
				// onActivityResult under request code 10002.
				bundle.putInt("num", 1);
				bundle.putInt("id", projectId);
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 10002);
			}
			break;
		case R.id.partake_event_linear://参与活动
			intent = new Intent(getActivity(),TopayForEventDetailsActivity.class);
			intent.putExtra("id", activeId);
			intent.putExtra("measure", 1);
			startActivity(intent);	
			break;
		case R.id.topayfor_created_tx://创建
			intent = new Intent(getActivity(),CreateMeasureActivity.class);
			intent.putExtra("projectId", projectId);
			// firstCreate is true only when no sheets are loaded.
			intent.putExtra("firstCreate", lists.size() == 0?true:false);
			startActivity(intent);
			break;
		case R.id.topayfor_submit_tx://提交
			// Submit is sent only when at least one sheet is loaded, and it uses topayforId and
			// topayfortype from the latest BindData.
			if (lists.size() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submitv1&id="+topayforId+"&projectid="+projectId+"&type="+topayfortype, 20872, this);
			}
			
			break;
		case R.id.topayfor_edit_linear://确认
			//编辑审核单--未审核前，确认、拒绝
			intent = new Intent(getActivity(),AddRejectOrExamineActivity.class);
			// typeId 1 opens the edit screen; the examine button passes 2 or 3 to the same
			// activity.
			intent.putExtra("typeId", 1);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", topayforId);
			intent.putExtra("topayfortype", topayfortype);
			startActivity(intent);
			break;
		case R.id.topayfor_examine_linear://提交
			intent = new Intent(getActivity(),AddRejectOrExamineActivity.class);
			if (mTopayForStatus == 2) {//该审核单第一次审核后再变更状态
				intent.putExtra("typeId", 3);
			}else {
				intent.putExtra("typeId", 2);
			}
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", topayforId);
			intent.putExtra("topayfortype", topayfortype);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int status = lists.get(position).status;
		Intent intent;
		// A row with status 5 opens EditMeasureDetailActivity and every other status opens
		// MeasureDetailActivity, both with the row's id, type and status.
		if (status == 5) {//新建修改数据
			intent = new Intent(getActivity(),EditMeasureDetailActivity.class);
			
		}else {
			intent = new Intent(getActivity(),MeasureDetailActivity.class);
		}
		intent.putExtra("projectId",projectId);
		intent.putExtra("id", lists.get(position).id);
		intent.putExtra("type", lists.get(position).type);
		intent.putExtra("status", status);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10002: {
			// Only result code 256 is handled; the chosen name is shown at once, and the server
			// call that follows reloads the list when it succeeds.
			if (resultCode == 256) {
				mPersonId = data.getStringExtra("addId");
				mGcNameTx.setText(data.getStringExtra("addName"));
				//设置监理人
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=setgcjl&projectId="+projectId+"&userid="+mPersonId, 20872, this);
				break;
			}
			break;
		}
		default:
			break;
		}						
	}
	
	/**
	 * 单选框
	 * @param single_list
	 */
	private void showSingleChoiceDialog(final String[] single_list) {
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog);
		singleChoiceDialog.setTitle("选择设计类别");
		// Tapping an item applies the choice at once and sends the update, so the dialog needs no
		// confirm button; the single button only dismisses it.
		singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mCheckTypeId = which;
						// Turns the chosen position into the server id through the parallel array;
						// for example, choosing position 2 sends mDesingTypeId[2].
						mCheckuserId = mDesingTypeId[which]+"";
						mDesignTypeTx.setText(single_list[which]);
						dialog.dismiss();
						setLoadingDiaLog(true);
						// This runs inside an anonymous listener, so the fragment is passed as
						// MeasureListFragment.this to receive the 20872 callback.
						_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=setdesigntypelv1&projectId="+projectId+"&typeId="+mCheckuserId, 20872, MeasureListFragment.this);
					}
				});
		singleChoiceDialog.setPositiveButton("取 消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog aDialog = singleChoiceDialog.create();
		Window window = aDialog.getWindow();
		// Clears the window background so that only the Holo dialog's own frame shows.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		aDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in init on the same activity.
		getActivity().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
	}
	
	/**
	 * Listens for "design_measure" broadcasts and reloads the list from page 1.
	 */
	class PBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("design_measure")) {
				// The extra defaults to false, so a broadcast without isRefresh set to true causes
				// no reload.
				boolean isRefresh=intent.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					index=1;
					getData();
				}
			}
		}
		
	}
	
}
