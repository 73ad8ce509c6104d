/*
 * Lets the user pick one staff member as a designated person for a process step. On start and on
 * every pull-down it requests the whole staff list, replaces the list on a 200 status and
 * refreshes the adapter. Tapping a row broadcasts the chosen member, together with the positionId
 * received in the intent, then closes the screen. The caller learns the choice only through that
 * broadcast.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指定人: 从公司员工中选择一人, 以 "AddProcessNode" 广播带回 positionId / memberId / memberName / typeId
 */
public class DesignatedPersonCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private List<DepartmentMember> mList = new ArrayList<DepartmentMember>();
	private DepartmentMemberAdapter mAdapter;
	/**
	 * The slot the caller asked to fill; it is echoed back unchanged so the receiver knows which
	 * node the member belongs to.
	 */
	private int positionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		positionId = getIntent().getIntExtra("positionId", 0);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Only one page exists, so pulling up just ends the refresh animation without
				// loading anything.
				mScrollView.onRefreshComplete();
			}
		});
		mAdapter = new DepartmentMemberAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<String, String>();
		// An empty keyword, together with pageIndex 1 and pageSize 10000 in the URL, asks for the
		// full list in one page.
		map.put("keyWord", "");
		_Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=1&pageSize=10000", 355, map, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The refresh indicator is stopped before any check, so a rejected or failed request still
		// ends the pull.
		mScrollView.onRefreshComplete();
		if (requestCode != 355) {
			return;
		}
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
			return;
		}
		// The old rows are cleared only after a 200 status, so an error keeps the previous list on
		// screen; a missing data object or rows array leaves the list empty.
		mList.clear();
		JSONObject data = JSON.parseObject(json.getString("data"));
		JSONArray rowsArray = data == null ? null : JSON.parseArray(data.getString("rows"));
		if (rowsArray != null) {
			for (int i = 0; i < rowsArray.size(); i++) {
				JSONObject object = rowsArray.getJSONObject(i);
				DepartmentMember member = new DepartmentMember();
				member.id = object.getIntValue("id");
				member.name = object.getString("personnelName");
				member.img = object.getString("avatar");
				member.company = object.getString("departmentName");
				member.positionStr = object.getString("roleName");
				member.mobile = object.getString("mobile");
				// r, g and b become 0 when absent, as getIntValue returns 0 for missing keys.
				member.colorR = object.getIntValue("r");
				member.colorG = object.getIntValue("g");
				member.colorB = object.getIntValue("b");
				mList.add(member);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent("AddProcessNode");
		// Limiting the broadcast to this package keeps it to receivers within the app.
		intent.setPackage(getPackageName());
		intent.putExtra("positionId", positionId);
		intent.putExtra("memberId", mList.get(position).id);
		intent.putExtra("memberName", mList.get(position).name);
		// typeId 1 tells the receiver that the node is a designated person.
		intent.putExtra("typeId", 1);//指定人
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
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
		return "指定人";
	}
}
