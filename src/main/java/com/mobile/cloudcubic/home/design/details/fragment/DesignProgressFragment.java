/*
 * Shows a project's design progress as a paged, expandable list and sets the bottom action buttons
 * from the scheme's flow status. init wires up the views, pull-to-refresh and a broadcast
 * receiver. executeLoad, each refresh and each broadcast call getData, whose paged GET comes back
 * through onSuccess with code 357 and goes on to BindData. BindData rebuilds or appends lists,
 * stores choiseFlow, designSchemeId and designSchemeFlowStatus, and chooses the visible buttons
 * through setBottomButton. onClick reads that stored state to open the create, template, reject or
 * examine screens, or to send the submit request, whose reply (code 732) reloads page 1.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.design.details.CreatedDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.ProgressChoiseDesignTemplateActivity;
import com.mobile.cloudcubic.home.design.details.ProgressRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

public class DesignProgressFragment extends SingleBaseFragment implements View.OnClickListener{

	private View view,mExamineView;
	/**
	 * index is the 1-based page last requested and is shared by refresh, paging, submit and
	 * broadcast reloads. designSchemeId, choiseFlow and designSchemeFlowStatus hold the values
	 * from the latest list response, and onClick reads them.
	 */
	private int index = 1, projectId, designSchemeId, choiseFlow,
			designSchemeFlowStatus, isProgressSubmit;
	private MyExpandListView mListView;
	private PullToRefreshScrollView mScrollView;
	/**
	 * The adapter holds this same list. BindData clears it for page 1, appends to it for later
	 * pages, then calls notifyDataSetChanged.
	 */
	private List<ProgressNodeBean> lists = new ArrayList<ProgressNodeBean>();
	private DesignProgressExpandAdapter mAdapter;
	private LinearLayout mRejectLinear, mExamineLinear, mSubmitStatusLinear,
			mRejectDateLinear;
	private TextView mCreatedTx, mSubmitTx, mExamineTx, mSubmitDateTx,
			mRejectDateTx, mProgressInfo;
	private PBroadcastReceiver receiver;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_design_details_fragment_progress_fragment,container, false);
		// init needs view already inflated, because every lookup goes through view.findViewById.
		init();
		return view;
	}
	
	private void init(){
		Bundle bundle = getArguments();
		// projectId falls back to 0 when the argument is absent, and executeLoad reads it again
		// while it is still 0.
		projectId = bundle.getInt("projectId", 0);
		mExamineView = view.findViewById(R.id.progress_examine_view);
		//初始化底部按钮
		mRejectLinear = (LinearLayout)view.findViewById(R.id.progress_reject_linear);
		mExamineLinear= (LinearLayout)view.findViewById(R.id.progress_examine_linear);
		mRejectLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);
		
		mCreatedTx = (TextView)view.findViewById(R.id.progress_created_tx);
		mSubmitTx  = (TextView)view.findViewById(R.id.progress_submit_tx);
		mExamineTx = (TextView)view.findViewById(R.id.progress_examine_tx);
		
		mCreatedTx.setOnClickListener(this);
		mSubmitTx.setOnClickListener(this);
		
		mSubmitStatusLinear = (LinearLayout)view.findViewById(R.id.submit_status_linear);
		mRejectDateLinear = (LinearLayout)view.findViewById(R.id.reject_date_linear);
		
		mSubmitDateTx = (TextView)view.findViewById(R.id.submit_date);
		mRejectDateTx = (TextView)view.findViewById(R.id.reject_date);
		mProgressInfo = (TextView)view.findViewById(R.id.progress_info);
		
		mListView = (MyExpandListView) view.findViewById(R.id.expand_listView);
		mListView.setEmptyText(getActivity());
		mAdapter = new DesignProgressExpandAdapter(getActivity(), mListView, lists,projectId);
		mListView.setAdapter(mAdapter);

		// 初始化下拉刷新
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both gestures: pull-down reloads from page 1 and pull-up asks for the
		// next page.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number grows before the request and is rolled back in onFailure if the
				// request fails.
				index++;
				getData();
			}
		});
		IntentFilter filter = new IntentFilter("ProgressFragmentReceiver");
		receiver = new PBroadcastReceiver();
		// This registration is matched by the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	protected void executeLoad() {
		// projectId is read from the arguments again only if init left it at 0.
		if (projectId == 0) {
			Bundle bundle = getArguments();
			if (null != bundle) {
				projectId = bundle.getInt("projectId");
			}
		}
		getData();
	}
	
	private void getData(){
		setLoadingDiaLog(true);
		// Request code 357 marks the list response so that onSuccess and onFailure can tell it
		// apart from the submit call (732). index and Config.pageSize are sent as the paging
		// values.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=list&projectid="
						+ projectId, index, Config.pageSize, 357, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The refresh indicator is stopped for both request codes, including a failed status.
		mScrollView.onRefreshComplete(); //下拉刷新
		if(requestCode == 357){
			// If the status is anything other than 200, only the server's msg is shown, and lists
			// and the buttons stay as they were.
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") != 200) {
				DialogBox.alert(getActivity(), object.getString("msg"));
			} else {
				BindData(result);
			}
		}else if(requestCode == 732){
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") != 200) {
				DialogBox.alert(getActivity(), object.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(getActivity(), R.mipmap.icon_prompt_one_nor,"已完成提交");
				// After a successful submit the list is reloaded from page 1, so the label and
				// buttons follow the new flow status.
				index = 1;
				getData();
			}
		}
		
	}
	
	private void BindData(String result){
		// With index 1 the list is replaced. For example, after a pull-down the old rows are
		// cleared, while a pull-up that raised index to 2 appends the new rows to the existing
		// ones.
		if(index == 1){
			lists.clear();
		}
		JSONObject o = JSON.parseObject(result);
		// The data field is parsed a second time as its own JSON object.
		JSONObject object = JSON.parseObject(o.getString("data"));
		choiseFlow = object.getIntValue("isChonseFlow");
		designSchemeId = object.getIntValue("designSchemeId");
		designSchemeFlowStatus = object.getIntValue("designSchemeFlowStatus");
		// The submit date row appears only when the flow status is 1 or 2.
		if(designSchemeFlowStatus == 1 || designSchemeFlowStatus == 2 ){
			mSubmitStatusLinear.setVisibility(View.VISIBLE);
			mSubmitDateTx.setText(object.getString("submitDate"));
			if(object.getString("rejectDate").equals("")){
				mRejectDateLinear.setVisibility(View.GONE);
			}else{
				mRejectDateLinear.setVisibility(View.VISIBLE);
				mRejectDateTx.setText(object.getString("rejectDate"));
			}
		}else{
			mSubmitStatusLinear.setVisibility(View.GONE);
		}
		// If rows is missing, jsonArray is null, and the list, the adapter and the bottom buttons
		// are all left unchanged.
		JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
		if(jsonArray != null){
			// Reset when page 1 loads so a later refresh can clear the block on submitting once
			// every row reaches status 3.
			if(index == 1){
				isProgressSubmit = 0;
			}
			for(int i = 0; i < jsonArray.size(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ProgressNodeBean bean = new ProgressNodeBean();
				bean.id = jsonObject.getIntValue("id");
				bean.name = jsonObject.getString("name");
				bean.time = jsonObject.getString("time");
				bean.status = jsonObject.getIntValue("status");
				// A node in any status other than 3 marks the scheme as not ready to submit. Rows
				// from every loaded page count, because the flag is reset to 0 above only for
				// page 1.
				if(bean.status != 3){
					isProgressSubmit = 1;
				}
				bean.statusStr = jsonObject.getString("statusStr");
				bean.backColor = jsonObject.getString("andriodColor");
				bean.fontColor = jsonObject.getString("andriodFontColor");
				// When chilRows is absent, bean.chilRows is not assigned here.
				JSONArray array = jsonObject.getJSONArray("chilRows");
				if(array != null){
					bean.chilRows = new ArrayList<>();
					for(int j = 0; j < array.size(); j++){
						ChildNode node = new ChildNode();
						JSONObject JsonObject = array.getJSONObject(j);
						node.id = JsonObject.getIntValue("id");
						node.name = JsonObject.getString("name");
						node.status = JsonObject.getIntValue("status");
						node.chilCount = JsonObject.getIntValue("chilCount");
						bean.chilRows.add(node);
					}
				}
				lists.add(bean);
			}
			mAdapter.notifyDataSetChanged();
			
			// An empty result shows only the create button, highlighted with white text on the
			// wuse37 color.
			if(lists.size() == 0){
				mCreatedTx.setTextColor(getResources().getColor(R.color.white));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
				setBottomButton(1, 0, 0, 0, 0);
			}else{
				mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
				mProgressInfo.setText(" "+object.getString("designSchemeFlowflowStatusStr")+" ");
				// 按流程状态设置状态标签和底部按钮
				if(designSchemeFlowStatus == 0){
					mProgressInfo.setBackgroundResource(R.drawable.munifamegray_linght);
					setBottomButton(1, 1, 0, 0, 0);
				}else if(designSchemeFlowStatus == 1){
					mProgressInfo.setBackgroundResource(R.drawable.munifameyellow);
					mExamineTx.setText("审核");
					mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
					mExamineTx.setTextColor(getResources().getColor(R.color.white));
					mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
					setBottomButton(0, 0, 1, 1, 1);
				}else if(designSchemeFlowStatus == 2){
					mProgressInfo.setBackgroundResource(R.drawable.munifameblue);
					mExamineTx.setText("反审核");
					mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
					mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
					mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
					setBottomButton(0, 0, 1, 0, 1);
				}else if(designSchemeFlowStatus == 3){
					mProgressInfo.setBackgroundResource(R.drawable.munifamegreen);
					mExamineTx.setText("审核");
					mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
					mExamineTx.setTextColor(getResources().getColor(R.color.white));
					mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
					setBottomButton(0, 0, 1, 1, 1);
				}else if(designSchemeFlowStatus == 4){
					mProgressInfo.setBackgroundResource(R.drawable.munifameorange);
					setBottomButton(1, 1, 0, 0, 0);
				}
			}
		}
	}
	
	/**
	 * examineFlag and examineLinearFlag both set mExamineLinear, and the later check wins, so
	 * examineLinearFlag decides its visibility. Every call in this class passes the two as equal
	 * values.
	 */
	private void setBottomButton(int createdFlag, int submitFlag, int examineFlag, int rejectFlag, int examineLinearFlag){
		if(createdFlag == 1){
			mCreatedTx.setVisibility(View.VISIBLE);
		}else{
			mCreatedTx.setVisibility(View.GONE);
		}
		if(submitFlag == 1){
			mSubmitTx.setVisibility(View.VISIBLE);
		}else{
			mSubmitTx.setVisibility(View.GONE);
		}
		if(examineFlag == 1){
			mExamineLinear.setVisibility(View.VISIBLE);
		}else{
			mExamineLinear.setVisibility(View.GONE);
		}
		if(rejectFlag == 1){
			mRejectLinear.setVisibility(View.VISIBLE);
		}else{
			mRejectLinear.setVisibility(View.GONE);
		}
		if(examineLinearFlag == 1){
			mExamineLinear.setVisibility(View.VISIBLE);
		}else{
			mExamineLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only list requests past page 1 roll index back. For example, a failed pull-up for page 3
		// returns index to 2, while a failed submit (732) leaves index untouched.
		if (requestCode == 357 && index > 1)
			index -= 1;
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.progress_created_tx://创建设计进度
			// When the list has rows, the create screen opens directly. When it is empty, a sheet
			// offers a choice between creating from scratch and starting from a template.
			if(lists.size() > 0){
				Intent intent = new Intent(getActivity(), CreatedDesignProgressActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("projectId", projectId);
				intent.putExtra("choiseFlow", choiseFlow);
				startActivity(intent);
			}else{
				ActionSheetDialog dialog = new ActionSheetDialog(
						getActivity());
				dialog.builder();
				dialog.setTitle("请选择创建进度的方式");
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.addSheetItem("创建设计进度",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getActivity(),
										CreatedDesignProgressActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("projectId", projectId);
								intent.putExtra("choiseFlow", choiseFlow);
								startActivity(intent);
							}
						});
				dialog.addSheetItem("选择设计进度模板",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The template screen receives only projectId, without choiseFlow
								// or the CLEAR_TOP flag.
								Intent intent = new Intent(
										new Intent(
												getActivity(),
												ProgressChoiseDesignTemplateActivity.class));
								intent.putExtra("projectId", projectId);
								startActivity(intent);
							}
						});
				dialog.show();
			}
			break;
		case R.id.progress_submit_tx://提交进度
			// Only rows loaded so far are checked. The submit sends the designSchemeId from the
			// last list response, tagged 732 so that onSuccess reloads afterwards.
			if(isProgressSubmit == 1){
				ToastUtils.showShortCenterToast(getActivity(), "该项目还有进度项未提交!");
				return;
			}
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=submit&id="+designSchemeId+"&projectid="+projectId, 732, this);
			break;
		case R.id.progress_reject_linear://驳回设计进度
			// typeId 1 opens the shared reject/examine screen in reject mode for the current
			// scheme.
			Intent intent = new Intent(getActivity(), ProgressRejectOrExamineActivity.class);
			intent.putExtra("typeId", 1);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", designSchemeId);
			startActivity(intent);
			break;
		case R.id.progress_examine_linear:
			//审核设计进度  typeId 2：审核，3：反审核（designSchemeFlowStatus为2时）
			Intent intent1 = new Intent(getActivity(), ProgressRejectOrExamineActivity.class);
			if(designSchemeFlowStatus == 2){
				intent1.putExtra("typeId", 3);
			}else{
				intent1.putExtra("typeId", 2);
			}
			intent1.putExtra("projectId", projectId);
			intent1.putExtra("id", designSchemeId);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This unregisters the receiver that init registered.
		getActivity().unregisterReceiver(receiver);
		mListView.destroyDrawingCache();
		view.destroyDrawingCache();
	}
	
	class PBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Another screen forces a reload by broadcasting this action with isRefresh set to
			// true. A missing extra defaults to false, so a broadcast without it does nothing.
			if (intent.getAction().equals("ProgressFragmentReceiver") && intent.getBooleanExtra("isRefresh", false)) {
				index = 1;
				getData();
			}
		}
	}
}
