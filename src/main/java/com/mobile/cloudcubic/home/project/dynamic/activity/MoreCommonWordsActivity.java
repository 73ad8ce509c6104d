/*
 * Lists the common reply phrases of one type (intent extra typeId) page by page. The user can tap
 * one to return it to the caller, or add a new one under a chosen category. getData requests page
 * pageIndex with code 355, and onSuccess appends those rows to wordslist, clearing it first when
 * pageIndex is 1. A separate request with code 732 fills typelist, which the add button turns into
 * an action sheet. EventBus events can replace wordslist outright or trigger a reload from page 1,
 * with registration running from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 更多常用语
 */
public class MoreCommonWordsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mAddedLl;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListScroll;
	private FollowUpWordAdapter mAdapter;
	/**
	 * 1-based page number sent with each list request. Pull-down resets it to 1, and pull-up
	 * raises it.
	 */
	private int pageIndex = 1;
	/**
	 * Categories from request 732. The list is empty until that reply arrives, and the add sheet
	 * then shows no items.
	 */
	private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();
	private ArrayList<FollowUpWords> wordslist = new ArrayList<FollowUpWords>();
	private int typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		typeId = getIntent().getIntExtra("typeId", 0);
		EventBus.getDefault().register(this);
		init();
	}

	/**
	 * Replaces the shown phrases with a posted list. wordslist is refilled in place so the adapter
	 * keeps the same list; an adapter is created and attached only if none exists yet.
	 */
	public void onEventMainThread(ArrayList<FollowUpWords> textlist) {
		wordslist.clear();
		wordslist.addAll(textlist);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new FollowUpWordAdapter(this, wordslist);
			if (mListScroll != null) {
				mListScroll.setAdapter(mAdapter);
			}
		}
	}
	public void onEventMainThread(String yesOrNo){
	  // Only the string "More" has an effect: it reloads from page 1 and posts "Follow" on the
	  // bus. Any other string is ignored.
	  if(yesOrNo.equals("More")){
		pageIndex = 1;
	    getData();//当添加完常用语之后发广播给跟进那页面接收用来刷新
	    EventBus.getDefault().post("Follow");
	  }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销EventBus订阅者
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		mAddedLl = (LinearLayout) findViewById(R.id.added_words);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_words);
		mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_view);

		ScrollConstants.setListViewEmpty(mListScroll, this);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageIndex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number is raised before the request. If that request fails onFailure
				// lowers it again, so the next pull-up asks for the same page.
				pageIndex += 1;
				getData();
			}

		});
		setOperationContent("编 辑");
		mAddedLl.setOnClickListener(this);
		mAdapter = new FollowUpWordAdapter(this, wordslist);
		mListScroll.setAdapter(mAdapter);
		mListScroll.setOnItemClickListener(this);
		// The phrase list and the category list are requested back to back. onSuccess routes each
		// reply by its request code.
		getData();

		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);
	}

	private void getData() {
		setLoadingDiaLog(true);
		// The page size comes from Config.pageSize. If the intent had no typeId, type 0 is sent.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + typeId, pageIndex, Config.pageSize, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_activity_morecommonwords_activity);
	}

	@Override
	protected String setTitleString() {
		return "更多常用语";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		Intent intent = new Intent(this, ChooseMoreCommonWordsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("typeId", typeId);
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The spinner and dialog end before the status check, so an error reply also releases
		// them.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
			mScrollView.onRefreshComplete();
		} else {
			switch (requestCode) {
			case 355:
				// Page 1 replaces the list, and later pages append to it. For example, with 10-row
				// pages a pull-down puts rows 1-10 into an emptied list; one pull-up then sets
				// pageIndex to 2 and adds rows 11-20 after them.
				if (pageIndex == 1) {
					wordslist.clear();
				}
				JSONObject json1 = JSON.parseObject(json.getString("data"));
				JSONArray jarray = JSON.parseArray(json1.getString("rows"));
				// Null entries are skipped. An empty or missing rows array adds nothing, so on
				// later pages the list stays as it was.
				if (jarray != null && jarray.size() > 0) {
					for (int i = 0; i < jarray.size(); i++) {
						JSONObject wordsjson = JSON.parseObject(jarray.get(i).toString());
						if (wordsjson != null) {
							FollowUpWords entity = new FollowUpWords();
							entity.id = wordsjson.getIntValue("id");
							entity.remark = wordsjson.getString("remark");
							entity.isDel = wordsjson.getIntValue("isDel");
							wordslist.add(entity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 732:
				// Cleared first so that a repeated category reply does not duplicate the sheet
				// items.
				typelist.clear();
				JSONObject json2 = JSON.parseObject(json.getString("data"));
				JSONArray jarray1 = JSON.parseArray(json2.getString("rows"));
				if (jarray1 != null && jarray1.size() > 0) {
					for (int i = 0; i < jarray1.size(); i++) {
						JSONObject wordsjson = JSON.parseObject(jarray1.get(i).toString());
						if (wordsjson != null) {
							FollowUpWordsType entity = new FollowUpWordsType();
							entity.id = wordsjson.getIntValue("id");
							entity.name = wordsjson.getString("name");
							typelist.add(entity);
						}
					}
				}
				break;
			case 20872:
				JSONObject result1 = JSON.parseObject(result);
				ToastUtils.showShortToast(MoreCommonWordsActivity.this, result1.getString("msg"));
				EventBus.getDefault().post(true);
				finish();
				break;
			}

		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only a failed list request rolls the page back, and never below 1. For example, a failed
		// request for page 3 leaves pageIndex at 2.
		if (requestCode == 355 && pageIndex > 1)
			pageIndex -= 1;
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.added_words:

			ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(this);
			mActionSheetDialog.builder();
			mActionSheetDialog.setCancelable(true);
			mActionSheetDialog.setCanceledOnTouchOutside(true);
			// Adds one sheet item per category. position is copied into a final local so each
			// listener opens AddCommonLanguageActivity with its own category id and typeData 0.
			for (int j = 0; j < typelist.size(); j++) {
				final int position = j;
				mActionSheetDialog.addSheetItem(typelist.get(j).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent mIntent = new Intent(MoreCommonWordsActivity.this, AddCommonLanguageActivity.class);
						mIntent.putExtra("typeData", 0);
						mIntent.putExtra("typeId", typelist.get(position).id);
						startActivity(mIntent);
					}
				});
			}
			mActionSheetDialog.show();

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

		// Returns the tapped phrase to the caller as extra "name" with result code 293, then
		// closes. The intent only carries the extra back; its target class is not started.
		Intent intent = new Intent(this, MoreCommonWordsActivity.class);
		intent.putExtra("name", wordslist.get(position).remark);
		setResult(293, intent);
		finish();
	}
}
