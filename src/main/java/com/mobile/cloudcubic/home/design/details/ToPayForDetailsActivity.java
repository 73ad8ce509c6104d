/*
 * Shows one deposit record (a letter of intent) for a project and drives its approval workflow.
 * onCreate reads the ids and type from the Intent, binds the views and sends request 357.
 * onSuccess routes each response by its request code, and getDateList fills the fields and calls
 * setBottomButton to choose which action buttons appear for the record's status. Clicks either
 * send submit (20872) or delete (732) requests, or open the edit, create, reject and audit
 * screens. A receiver for the project_topayfor action reloads the details, and mToPayForId,
 * mTopayForStatus and activeId are rewritten from each response and then read by the click
 * handlers.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 *  设计-- 定金详情
 */
@SuppressLint("HandlerLeak")
public class ToPayForDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
	
	/**意向书ID*/
	private int mToPayForId;
	/**类型*/
	private int type;
	/**项目ID*/
	private int id;
	/**活动ID*/
	private int activeId;
	/**标题*/
	private TextView mToPayForTitleTx;
	/**参与活动*/
	private LinearLayout mPartakeEventLinear;
	/**创建日期*/
	private TextView mCreateDate;
	/**汇款日期*/
	private TextView mMoneyDate;
	/**应收定金*/
	private TextView mReceivableMoney;
	/**实收定金*/
	private TextView mPaidMoney;
	/**参与活动*/
	private TextView mEventTx;
	/**状态*/
	private TextView mToPayForInfo;
	/**意向书内容*/
	private TextView mTopayforContent;
	/**照片*/
	private RecyclerView mRecyclerGird;
	/**
	 * Image rows for the three-column photo grid. The adapter holds this same list, so getDateList
	 * refills it in place and then notifies the adapter.
	 */
	private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
	private DesignImgItemAdapter mGridAdapter;
	/**审批意见icon*/
	private View mMeasureRejectIcon;
	/**审批意见Relative*/
	private RelativeLayout mMeasureRejectRela;
	/**审批意见Text*/
	private TextView mMeasureRejectTx;
	/**审批意见*/
	private ListViewScroll mRejectList;
	/**
	 * Opinion rows held by mAdapter. In getDateList, whether the opinion header shows depends only
	 * on this list being non-empty.
	 */
	private List<MeasureOpinion> rejectList = new ArrayList<MeasureOpinion>();
	private MeasureOpinionAdapter mAdapter;
	/**下拉刷新*/
	private PullToRefreshScrollView mScrollView;
	/**提交*/
	private TextView mSubmitTx;
	/**编辑/驳回*/
	private LinearLayout mEditLinear;
	/**
	 * Label inside the edit/reject button. getDateList sets it to edit for statuses 0 and 4 and to
	 * reject for statuses 1 and 3.
	 */
	private TextView mEditTx;
	private View mEditView;
	/**审核/反审核*/
	private LinearLayout mExamineLinear;
	private View mExamineView;
	private TextView mExamineTx;
	/**删除*/
	private LinearLayout mDeleteLinear;
	
	/**
	 * Divider that setBottomButton shows and hides together with mEditLinear.
	 */
	private View mViewLine;
	/**定金状态*/
	private int mTopayForStatus;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadCast mBroadReceiver;

	/**
	 * Reloads the details only when a project_topayfor broadcast carries isRefresh set to true. A
	 * false or missing flag is ignored.
	 */
	class BroadCast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("project_topayfor")) {
				if (intent.getBooleanExtra("isRefresh", false)) {
					getData();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// projectId is sent as projectid on submit and delete and passed to follow-up screens. id
		// is the record id, which the detail response may overwrite. type is appended to every
		// request. Any missing extra defaults to 0.
		id = getIntent().getIntExtra("projectId", 0);
		mToPayForId = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		mBroadReceiver = new BroadCast();
		// Registered before the first load, so a refresh broadcast that arrives while this screen
		// is open triggers getData.
		this.registerReceiver(mBroadReceiver, new IntentFilter("project_topayfor"));
		initView();
		// The views are bound before this call because the response handler writes straight into
		// them.
		getData();
	}
	
	private void getData(){
		// The loading dialog is closed again in both onSuccess and onFailure.
		setLoadingDiaLog(true);
		// Request code 357 sends the response to getDateList in onSuccess.
		_Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=detailv1&id=" + 
				mToPayForId + "&type=" + type, 357, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_topayfordetails_activity);
	}
	
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadReceiver);
	}
	
	private void initView() {
		mToPayForTitleTx = (TextView) findViewById(R.id.topayfor_title_tx);
		mPartakeEventLinear = (LinearLayout) findViewById(R.id.partake_event_linear);
		mPartakeEventLinear.setOnClickListener(this);
		mCreateDate = (TextView) findViewById(R.id.create_date);
		mMoneyDate = (TextView) findViewById(R.id.money_date);
		mReceivableMoney = (TextView) findViewById(R.id.receivable_money);
		mPaidMoney = (TextView) findViewById(R.id.paid_money);
		mEventTx = (TextView) findViewById(R.id.event_tx);
		mToPayForInfo = (TextView) findViewById(R.id.topayfor_info);
		mTopayforContent = (TextView) findViewById(R.id.topayfor_content);
		mRecyclerGird = (RecyclerView) findViewById(R.id.listview_topayfor_rl);
		
		mMeasureRejectIcon = findViewById(R.id.topayfor_reject_icon);
		mMeasureRejectRela = (RelativeLayout) findViewById(R.id.topayfor_reject_rela);
		mMeasureRejectTx = (TextView) findViewById(R.id.topayfor_reject_tx);
		mMeasureRejectRela.setOnClickListener(this);
		mRejectList = (ListViewScroll) findViewById(R.id.topayfor_reject_list);
		mAdapter = new MeasureOpinionAdapter(this, rejectList);
		mRejectList.setAdapter(mAdapter);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads the data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);

		mViewLine = findViewById(R.id.view1);
		mEditView = findViewById(R.id.topayfor_edit_view);
		mExamineView = findViewById(R.id.topayfor_examine_view);
		mDeleteLinear = (LinearLayout) findViewById(R.id.topayfor_delete_linear);
		mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
		mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
		mDeleteLinear.setOnClickListener(this);
		mEditLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);
		mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
		mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
		mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);
		mSubmitTx.setOnClickListener(this);
		
		// The grid has three columns and vertical scrolling turned off, so the surrounding
		// pull-to-refresh scroll view does all the scrolling.
		mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mGridAdapter = new DesignImgItemAdapter(this, imageRows);
		mRecyclerGird.setAdapter(mGridAdapter);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There is no paging here, so pull-up only resets the refresh indicator.
		mScrollView.onRefreshComplete();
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

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends any pull-to-refresh in progress, whichever request has finished.
		mScrollView.onRefreshComplete();
		if (code == 357) { //获取信息
			getDateList(result);
		} else if (code == 732) { //删除
			// Delete result. On status 200 it broadcasts the project_topayfor action for listening
			// screens, shows the server message as a toast and closes this screen. Any other
			// status shows the message in a dialog and keeps the screen open.
			JSONObject object = Utils.jsonIsTrue(result);
			int status = object.getIntValue("status");
			if (status == 200) {
				BRConstants.sendBroadcastActivity(ToPayForDetailsActivity.this, 
						new String[] {"project_topayfor"}, true);
				ToastUtils.showShortCenterToast(ToPayForDetailsActivity.this, object.getString("msg"));
				finish();
			} else {
				DialogBox.alert(this, object.getString("msg"));
			}
		} else if (code == 20872) { //提交
			// Submit result. On success it sends the same broadcast and reloads through getData,
			// so the new status and buttons appear.
			JSONObject objects = Utils.jsonIsTrue(result);
			int status = objects.getIntValue("status");
			if (status == 200) {
				BRConstants.sendBroadcastActivity(ToPayForDetailsActivity.this, 
						new String[] {"project_topayfor"}, true);
				ToastUtils.showShortCenterToast(this, objects.getString("msg"));
				getData();
			} else {
				DialogBox.alert(this, objects.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,error);
	}
	
	private void getDateList(String result) {
		// Only status 200 continues; otherwise the server message is shown. The data field is
		// taken from the raw result string and parsed as its own JSON object.
		JSONObject obj = Utils.jsonIsTrue(result);
		if (obj.getIntValue("status") == 200) {
			JSONObject objects = JSON.parseObject(JSON.parseObject(result).getString("data"));
			if (objects != null) {
				// The returned id replaces the one from the Intent. A value of 0 or less means no
				// letter exists yet, which switches the screen to create mode further down and
				// makes the submit button open CreatedLetterOfIntentActivity.
				mToPayForId = objects.getIntValue("id");
				activeId = objects.getIntValue("activeId");
				mToPayForTitleTx.setText(objects.getString("name"));
				if(mToPayForId > 0) {
					//提交按钮
					mSubmitTx.setText("提交");
					//参与活动是否显示
					if (activeId == 0) {
						// An activeId of 0 hides the event row, so TopayForEventDetailsActivity
						// can only be reached when an activity is linked.
						mPartakeEventLinear.setVisibility(View.GONE);
					} else {
						mPartakeEventLinear.setVisibility(View.VISIBLE);
					}
					//创建日期
					mCreateDate.setText(objects.getString("createTime"));
					//汇款日期
					mMoneyDate.setText(objects.getString("dateOfReceipt")); 
					//应收定金
					mReceivableMoney.setText("￥" + objects.getString("receivableDeposit"));
					//实收定金
					mPaidMoney.setText("￥" + objects.getString("realprice"));
					//参与活动
					mEventTx.setText(objects.getString("activityName"));
					//意向书内容
					if (objects.getString("memo").equals("")) {
						// An empty memo hides the content view rather than leaving a blank block.
						mTopayforContent.setVisibility(View.GONE);
					} else {
						mTopayforContent.setVisibility(View.VISIBLE);
						mTopayforContent.setText(objects.getString("memo"));
					}
					//定金状态
					mToPayForInfo.setText(" " + objects.getString("statusStr") + " ");
					//图片
					JSONArray array = JSON.parseArray(objects.getString("rows"));
					// The image list is replaced only when rows parses to an array. If rows is
					// absent, the previous images stay while the adapter is still notified.
					if(array != null){
						imageRows.clear();
						for(int i = 0; i < array.size(); i++){
							JSONObject obj1 = array.getJSONObject(i);
							FileProjectDynamic fileRow = new FileProjectDynamic();
							fileRow.url = obj1.getString("path");
							imageRows.add(fileRow);
						}
					}
					mGridAdapter.notifyDataSetChanged();

					//定金状态
					mTopayForStatus = objects.getIntValue("status");
					//审批意见
					if(rejectList.size() > 0){
						// With opinions present, the header is shown and labelled, while the list
						// keeps its current open or closed toggle state. With none, both the
						// header and the list are hidden.
						mMeasureRejectRela.setVisibility(View.VISIBLE);
						mMeasureRejectTx.setText("意见");
					} else {
						mMeasureRejectRela.setVisibility(View.GONE);
						mRejectList.setVisibility(View.GONE);
					}
					
					// The status picks the badge, labels, icons and button set. Status 0 calls
					// setBottomButton(1, 1, 1, 0, 1, 0), which leaves edit, delete and submit
					// visible and hides audit. Statuses 1 and 3 give (1, 0, 0, 1, 1, 1), showing
					// only reject and audit. Status 2 gives (0, 0, 0, 1, 0, 1), showing only
					// reverse audit. Status 4 repeats status 0. Any other status leaves the
					// buttons as they were.
					if(mTopayForStatus == 0) {
						mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
						mEditTx.setText("编辑");
						mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
						//编辑
						setBottomButton(1, 1, 1, 0, 1, 0);
					} else if (mTopayForStatus == 1){
						// For status 1 the badge colour comes from the status text: yellow for the
						// submitted text and red for anything else.
						if (objects.getString("statusStr").equals("已提交")) {
							mToPayForInfo.setBackgroundResource(R.drawable.munifameyellow);
						} else {
							mToPayForInfo.setBackgroundResource(R.drawable.munifamered);
						}
						//驳回
						mEditTx.setText("驳回");
						mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
						//审核
						mExamineTx.setText("审核");
						mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
						mExamineTx.setTextColor(getResources().getColor(R.color.white));
						mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
						setBottomButton(1, 0, 0, 1, 1, 1);
					} else if (mTopayForStatus == 2){
						mToPayForInfo.setBackgroundResource(R.drawable.munifameblue);
						//反审核
						mExamineTx.setText("反审核");
						mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
						mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
						mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
						setBottomButton(0, 0, 0, 1, 0, 1);
					} else if (mTopayForStatus == 3){
						mToPayForInfo.setBackgroundResource(R.drawable.munifamegreen);
						//驳回
						mEditTx.setText("驳回");
						mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
						//审核
						mExamineTx.setText("审核");
						mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
						mExamineTx.setTextColor(getResources().getColor(R.color.white));
						mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
						setBottomButton(1, 0, 0, 1, 1, 1);
					} else if (mTopayForStatus == 4){
						mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
						//编辑
						mEditTx.setText("编辑");
						mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
						setBottomButton(1, 1, 1, 0, 1, 0);
					}
				} else {
					// Create mode. setBottomButton(0, 0, 1, 0, 0, 0) leaves only the submit
					// button, relabelled to create a letter.
					mSubmitTx.setText("创建意向书");
					setBottomButton(0, 0, 1, 0, 0, 0);
				}
			}
		} else {
			DialogBox.alert(this, obj.getString("msg"));
		}
	}
	/**
	 * 底部按钮
	 * @param edit
	 * @param delete
	 * @param submit
	 * @param reject
	 * @param editView
	 * @param rejectView
	 */
	private void setBottomButton(int edit, int delete, int submit , int reject, int editView, int rejectView) {
		// Each flag is 1 to show and any other value to hide. edit and editView both set
		// mEditLinear and mViewLine, and reject and rejectView both set mExamineLinear. Because
		// editView and rejectView are applied last, they decide the final state. For example, (1,
		// 1, 1, 0, 1, 0) ends with the edit row visible and the audit button hidden.
		if (edit == 1) {
			mViewLine.setVisibility(View.VISIBLE);
			mEditLinear.setVisibility(View.VISIBLE);	
		} else {
			mEditLinear.setVisibility(View.GONE);	
			mViewLine.setVisibility(View.GONE);
		}
		//删除
		if (delete == 1) {
			mDeleteLinear.setVisibility(View.VISIBLE);	
		} else {
			mDeleteLinear.setVisibility(View.GONE);	
		}
		//提交
		if (submit == 1) {
			mSubmitTx.setVisibility(View.VISIBLE);
		} else {
			mSubmitTx.setVisibility(View.GONE);
		}
		//审核/反审核
		if (reject == 1) {
			mExamineLinear.setVisibility(View.VISIBLE);	
		} else {
			mExamineLinear.setVisibility(View.GONE);	
		}
		
		//编辑/驳回
		if (editView == 1) {
			mViewLine.setVisibility(View.VISIBLE);
			mEditLinear.setVisibility(View.VISIBLE);	
		} else {
			mEditLinear.setVisibility(View.GONE);	
			mViewLine.setVisibility(View.GONE);
		}
		//审核/反审核
		if (rejectView == 1) {
			mExamineLinear.setVisibility(View.VISIBLE);	
		} else {
			mExamineLinear.setVisibility(View.GONE);	
		}
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.partake_event_linear: //参与活动
			Intent intent = new Intent(this, TopayForEventDetailsActivity.class);
			intent.putExtra("id", activeId);
			startActivity(intent);
			break;
		case R.id.topayfor_reject_rela: //审批意见
			// Toggles the opinion list and turns the arrow icon 180 degrees while the list is
			// open.
			if (mRejectList.getVisibility() == View.VISIBLE) {
				mMeasureRejectIcon.setRotation(0);
				mRejectList.setVisibility(View.GONE);
			} else {
				mMeasureRejectIcon.setRotation(180);
				mRejectList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.topayfor_submit_tx: // 提交
			// mToPayForId comes from the last detail response. The button therefore submits an
			// existing letter with request 20872, or in create mode opens the create screen.
			if(mToPayForId > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1&id=" 
						+ mToPayForId + "&projectid=" + id + "&type=" + type, 20872, this);
			} else { //创建意向书
				Intent intentCreated = new Intent(this, CreatedLetterOfIntentActivity.class);
				intentCreated.putExtra("projectId", id);
				startActivity(intentCreated);
			}
			break;
		case R.id.topayfor_delete_linear: //删除
			// Shows a confirmation that can't be cancelled. Only the positive button sends request
			// 732; the negative button's handler is empty.
			new AlertDialog(this).builder().setMsg("确定删除该交定？").setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setLoadingDiaLog(true);
									_Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=deletev1&id=" + 
											mToPayForId + "&projectid=" + id + "&type=" + type, 732, ToPayForDetailsActivity.this);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
			break;
		case R.id.topayfor_edit_linear: //编辑/驳回
			// Statuses 0 and 4 label this button edit, so they open the editor. For other statuses
			// it reads reject and opens AddRejectOrExamineActivity with typeId 1.
			if(mTopayForStatus == 0 || mTopayForStatus == 4) { //编辑
				Intent intents = new Intent(this, EditLetterOfIntentActivity.class);
				intents.putExtra("projectId", id);
				intents.putExtra("id", mToPayForId);
				intents.putExtra("type", type);
				startActivity(intents);
			} else { //驳回
				Intent intentReject = new Intent(this, AddRejectOrExamineActivity.class);
				intentReject.putExtra("typeId", 1);
				intentReject.putExtra("projectId", id);
				intentReject.putExtra("id", mToPayForId);
				intentReject.putExtra("topayfortype", type);
				intentReject.putExtra("isTopayFor", 1);
				startActivity(intentReject);
			}
			break;
		case R.id.topayfor_examine_linear: //审核/反审核
			Intent intentAudit = new Intent(this, AddRejectOrExamineActivity.class);
			// Status 2 is the only one whose button reads reverse audit, so it sends typeId 3;
			// every other status sends typeId 2. The project id, record id, type and isTopayFor 1
			// are passed along in both cases.
			if (mTopayForStatus == 2) { //反审核
				intentAudit.putExtra("typeId", 3);
			} else { //审核
				intentAudit.putExtra("typeId", 2);
			}
			intentAudit.putExtra("projectId", id);
			intentAudit.putExtra("id", mToPayForId);
			intentAudit.putExtra("topayfortype", type);
			intentAudit.putExtra("isTopayFor", 1);
			startActivity(intentAudit);
			break;
		default:
			break;
		}
	}
}
