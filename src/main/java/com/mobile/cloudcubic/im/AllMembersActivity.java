/*
 * Lists a group's members, passed in full through the "img_data" extra, and pages through them
 * locally 20 more at a time without any request. A long press offers removal only when the current
 * user's own entry has state 1 and the target's does not. Choosing it sends a killuser request. On
 * a 200 status the member is dropped from both the shown and the full list, and a "groupdelete"
 * broadcast follows 500 ms later.
 */
package com.mobile.cloudcubic.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class AllMembersActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener{
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private FriendAdapter mAdapter;
	private ArrayList<Object> theapp;
	private int allnum;
	private String create_user_id = "";
	/**
	 * Bound to the looper of the thread that creates the activity; used only to delay the
	 * broadcast after a removal.
	 */
	private Handler handler = new Handler(Looper.myLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		theapp = (ArrayList<Object>) getIntent().getSerializableExtra("img_data");
		targetId = getIntent().getStringExtra("targetId");
		create_user_id = getIntent().getStringExtra("create_user_id");
		// Falls back to the current user's name when the extra is missing or empty.
		if(TextUtils.isEmpty(create_user_id)){
			create_user_id = Utils.getUsername(this);
		}
		 gencenter_list = (ListViewScroll) findViewById(R.id.friend_list);
		setTitleContent("群成员("+theapp.size()+")");
		// Finds the current user's own entry and keeps its state. If the user is not in the list,
		// groupState stays 0 and the removal menu is never offered.
		for (int i = 0; i < theapp.size(); i++) {
			if(((PeopleModel) theapp.get(i)).getusername().equals(Utils.getUsername(AllMembersActivity.this)))
			{
				groupState = ((PeopleModel) theapp.get(i)).getstate();
				break;
			}
		}
		
		// allnum is how many members are shown: at most 20 at first, so 45 members show 20.
		if (theapp.size() >= 20) {
			allnum = 20;
		} else {
			allnum = theapp.size();
		}
		mAdapter = new FriendAdapter(this, list, R.layout.im_friend_item);
		gencenter_list.setAdapter(mAdapter);
		Bind(theapp);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		gencenter_list.setOnItemLongClickListener(this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (theapp.size() >= 20) {
					allnum = 20;
				} else {
					allnum = theapp.size();
				}
				Bind(theapp);
				mScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Grows the window by 20 and clamps it to the total: with 45 members, 20 becomes
				// 40, then 60 is cut to 45.
				allnum = allnum + 20;
				if (allnum > theapp.size()) {
					allnum = theapp.size();
				}
				Bind(theapp);
				mScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_friend_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		// The title is set through setTitleContent with the member count, not through this method.
		return null;
	}
	
	private int posiItem;
	private int groupState;
	private String targetId = "";
	
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		if(flag == 732){
			JSONObject obj = Utils.jsonIsTrue(result);
			ToastUtils.showShortToast(this, obj.getString("msg"));
			// posiItem indexes both lists alike because the shown list is always the first allnum
			// entries of theapp, in the same order.
			if(obj.getIntValue("status") == 200){
				list.remove(posiItem);
				theapp.remove(posiItem);
				mAdapter.notifyDataSetChanged();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BRConstants.sendBroadcastActivity(AllMembersActivity.this, new String[]{
								"groupdelete"
						});
					}
				}, 500);
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	
	ArrayList<PeopleModel> list = new ArrayList<>(); 

	/**
	 * Rebuilds the adapter's list from scratch as the first allnum entries of the given list. The
	 * parameter shadows the field, so this.list is the adapter's list.
	 */
	private void Bind(ArrayList<Object> list) {
		this.list.clear();
		for (int i = 0; i < allnum; i++) {
			this.list.add((PeopleModel)list.get(i)); 
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int posi, long id) {
		posiItem = posi;
		// posi is used directly as an index into theapp. The menu appears only when the viewer's
		// state is 1 and the target's state is not 1.
		if(groupState == 1 && ((PeopleModel)theapp.get(posi)).getstate()!= 1)
		{
			showListDialog(posi, "从本群中删除");
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void showListDialog(final int position,String data) {
		// The dialog has a single entry, so which is ignored. Any tap sends the removal for the
		// member at position, using targetId as the group id.
		final String[] items = { data };
		AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
		listDialog.setTitle("群组操作");
		listDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=killuser&userid=" + ((PeopleModel) theapp.get(position)).getusername() + "&groupid=" + targetId, 732, AllMembersActivity.this);
			}
		});
		listDialog.show();
	}
}
