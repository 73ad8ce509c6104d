/*
 * Shows a project's follow-up history or its acceptance history, selected by the intent extra
 * "type" (0 means follow-up, any other value means acceptance), as month groups of remarks with
 * images. init wires the views, reads projectId and id from the intent, binds the adapter to the
 * shared datas list and sends the first request. A pull-down or a posted EventData sends it again.
 * onSuccess rebuilds datas from the reply, fills the header texts and notifies the adapter; in
 * acceptance mode it also stores remouldIsEnd, which onIntentClick checks before opening the add
 * screen. EventBus registration runs from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpDetailsParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 跟进详情(验收)
 */
@SuppressLint("HandlerLeak")
public class FollowUpDeatilsActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListView;
	private Context context = FollowUpDeatilsActivity.this;
	private FollowUpDetailsParentAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. Responses clear and refill it in place, so the adapter
	 * keeps reading the same object.
	 */
	private ArrayList<FollowUpBean> datas;

	/** 类型：0：跟进  1：验收 */
	private int type;
	/**
	 * Header dot: init paints it orange in follow-up mode and green in acceptance mode.
	 */
	private View circleView;
	private TextView followUpTimeTv;
	private TextView stageNameTv;
	/**
	 * mConfirmdetailsTx opens the owner-confirmation screen. It is hidden in follow-up mode; in
	 * acceptance mode each reply's isShowConfirm flag shows or hides it.
	 */
	private TextView followUpName, mConfirmdetailsTx;
	/** 项目ID, id */
	private int projectId, id;
	/** 0：验收整改未完成，不可再次验收 */
	private int remouldIsEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// While registered, each posted EventData reaches onEventMainThread on the main thread;
		// onDestroy ends the registration.
		EventBus.getDefault().register(this);
		init();
	}

	/**
	 * Acts only when isRefresh is set. It then clears datas, or creates it if missing, and
	 * requests again, passing the event's data value cast to int as getData's endpoint selector.
	 */
	public void onEventMainThread(EventData data) {
		int id = (int) data.data;
		if (data.isRefresh) {
			if (datas != null) {
				datas.clear();
			} else {
				datas = new ArrayList<FollowUpBean>();
			}
			getData(id);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_follow_up_details_activity);
	}

	@Override
	protected String setTitleString() {
		// type is stored here from the intent, defaulting to 0. It later drives the labels, the
		// endpoint and which parsing branch runs.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			return "跟进详情";	
		} else {
			return "验收详情";
		}
	}

	private void init() {
		mConfirmdetailsTx = (TextView) findViewById(R.id.confirmdetails_tx);
		mConfirmdetailsTx.setOnClickListener(this);
		mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_follow_up_details);
		circleView = findViewById(R.id.circle_follow_up);
		followUpTimeTv = (TextView) findViewById(R.id.follow_up_time);
		followUpName = (TextView) findViewById(R.id.follow_up_name);
		stageNameTv = (TextView) findViewById(R.id.left_tv);
		// Follow-up mode gets its own count label and orange dot and hides the owner-confirmation
		// link. Acceptance mode keeps the link, and onSuccess later sets its visibility.
		if (type == 0) {
			followUpName.setText("跟进次数 ：");
			circleView.setBackgroundResource(R.drawable.circle_orange_bg);
			mConfirmdetailsTx.setVisibility(View.GONE);
		} else {
			followUpName.setText("验收次数 ：");
			circleView.setBackgroundResource(R.drawable.circle_green_bg);
		}

		// Both pull directions are enabled, but pull-up only ends the refresh animation, because
		// this screen loads a single list with no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);

		datas = new ArrayList<>();
		mAdapter = new FollowUpDetailsParentAdapter(context, datas, type);
		mListView.setEmptyText(context);
		mListView.setAdapter(mAdapter);

		// First load. type is passed as the selector, so follow-up mode asks for the mark list and
		// acceptance mode asks for the acceptance detail.
		getData(type);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
				getData(type);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
				mScrollView.onRefreshComplete();
			}

		});
		setOperationImage(R.mipmap.icon_all_add);
	}

	/**
	 * The argument only picks the endpoint: 0 requests marklist, and any other value requests
	 * acceptdetail with projectId added. The record id sent is always the field this.id. Both
	 * requests use code 357, so onSuccess tells the replies apart by the field type.
	 */
	private void getData(int id) {
		setLoadingDiaLog(true);
		if (id == 0) {
			_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=marklist&id=" + this.id, 357, this);
		} else { // 验收列表
			_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=acceptdetail&id=" + this.id + "&projectId=" + projectId, 357, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the header texts as they are shown at tap time (stage name and count) along with
		// both ids.
		case R.id.confirmdetails_tx://业主确认的详情
			Intent it = new Intent(this,OwnerConfirmDeatilsActivity.class);
			it.putExtra("id", id);
			it.putExtra("projectId", projectId);
			it.putExtra("projectName", stageNameTv.getText().toString());
			it.putExtra("totalRecoder", followUpTimeTv.getText().toString());
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// In acceptance mode a new record is refused while remouldIsEnd is 0. The field starts at
		// 0 and only an acceptance reply sets it, so the add screen stays blocked until a reply
		// reports a non-zero value.
		if (type != 0 && remouldIsEnd == 0) {
			ToastUtils.showShortToast(this, "验收整改未完成，不得再次进行验收，整改完成后方可验收。");
			return;
		}
		Intent intent = new Intent(context, AddedFollowUpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("projectId", projectId);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and the pull spinner stop before the status check, so they also end
		// when the server reports an error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") != 200) {
			DialogBox.alertFins(context, json.getString("msg"));
		} else {
			switch (requestCode) {
			case 357:
				// Follow-up reply: data.rows holds month groups, and each group's remarks array
				// carries imageRows. Image paths are trimmed and prefixed with Utils.host, e.g. "
				// /a.jpg " becomes Utils.host + "/a.jpg".
				if (type == 0) {
					JSONObject dataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
					String record = dataJson.getString("totalRecord");
					String name = dataJson.getString("projectName");

					JSONArray data = JSON.parseArray(dataJson.getString("rows"));
					// Cleared before the groups are added, so each reply replaces the list rather
					// than appending to it.
					datas.clear();
					for (int i = 0; i < data.size(); i++) {
						FollowUpBean bean = new FollowUpBean();
						JSONObject obj = data.getJSONObject(i);
						bean.year = obj.getString("year");
						bean.month = obj.getString("month");
						bean.remarks = new ArrayList<>();
						JSONArray sonArray = JSON.parseArray(obj.getString("remarks"));
						for (int k = 0; k < sonArray.size(); k++) {
							JSONObject sonObj = sonArray.getJSONObject(k);
							FollowRemarkBean sonBean = new FollowRemarkBean();
							sonBean.id = sonObj.getIntValue("id");
							sonBean.memo = sonObj.getString("memo");
							sonBean.userName = sonObj.getString("userName");
							sonBean.avatars = sonObj.getString("avatars");
							sonBean.time = sonObj.getString("time");
							sonBean.remouldRemark = sonObj.getString("remouldRemark");
							sonBean.createTime = sonObj.getString("createTime");
							sonBean.imageRows = new ArrayList<>();
							JSONArray picArray = JSON.parseArray(sonObj.getString("imageRows"));
							for (int m = 0; m < picArray.size(); m++) {
								String imgUrl = picArray.getJSONObject(m).getString("path").trim();
								PicsItems items = new PicsItems();
								items.setImg_url(Utils.host + imgUrl);
								sonBean.imageRows.add(items);
							}
							bean.remarks.add(sonBean);
						}
						datas.add(bean);
					}
					// A missing projectName shows as empty text, and a missing totalRecord shows
					// as "0".
					stageNameTv.setText(name == null ? "" : name);
					followUpTimeTv.setText(record == null ? "0" : record);
					mAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();

				} else {
					// Acceptance reply: same month-group shape, but remarks come from memos using
					// name, avatar, state, writestr and attachments. Image paths go through
					// Utils.getImageFileUrl instead of a host prefix. Null rows leave datas as it
					// was, and null memos give a month with no remarks.
					JSONObject dataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
					if (dataJson.getIntValue("isShowConfirm") == 1) {//是否显示业主确认的详情
						mConfirmdetailsTx.setVisibility(View.VISIBLE);
					}else{
						mConfirmdetailsTx.setVisibility(View.GONE);
					}
					String record = dataJson.getString("totalRecord");
					String name = dataJson.getString("projectName");
					// A missing remouldIsEnd reads as 0 through getIntValue, which keeps
					// onIntentClick refusing new acceptance records.
					remouldIsEnd = dataJson.getIntValue("remouldIsEnd");

					JSONArray data = JSON.parseArray(dataJson.getString("rows"));
					if (data != null) {
						datas.clear();
						for (int i = 0; i < data.size(); i++) {
							FollowUpBean bean = new FollowUpBean();
							JSONObject obj = data.getJSONObject(i);
							bean.year = obj.getString("year");
							bean.month = obj.getString("month");
							bean.remarks = new ArrayList<>();
							JSONArray sonArray = JSON.parseArray(obj.getString("memos"));
							if (sonArray != null) {
								for (int k = 0; k < sonArray.size(); k++) {
									JSONObject sonObj = sonArray.getJSONObject(k);
									FollowRemarkBean sonBean = new FollowRemarkBean();
									sonBean.id = sonObj.getIntValue("id");
									sonBean.memo = sonObj.getString("memo");
									sonBean.userName = sonObj.getString("name");
									sonBean.avatars = sonObj.getString("avatar");
									sonBean.state = sonObj.getString("state");
									sonBean.time = sonObj.getString("time");
									sonBean.imgUrl = sonObj.getString("writestr");
									sonBean.remouldRemark = sonObj.getString("remouldRemark");
									sonBean.createTime = sonObj.getString("createTime");
									sonBean.imageRows = new ArrayList<>();
									JSONArray picArray = JSON.parseArray(sonObj.getString("attachments"));
									for (int m = 0; m < picArray.size(); m++) {
										String imgUrl = picArray.getJSONObject(m).getString("path").trim();
										PicsItems items = new PicsItems();
										items.setImg_url(Utils.getImageFileUrl(imgUrl));
										sonBean.imageRows.add(items);
									}
									bean.remarks.add(sonBean);
								}
							}
							datas.add(bean);
						}
					}
					stageNameTv.setText(name == null ? "" : name);
					followUpTimeTv.setText(record == null ? "0" : record);
					mAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		// Same cleanup as onSuccess; datas and the header texts keep their previous contents.
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

}
