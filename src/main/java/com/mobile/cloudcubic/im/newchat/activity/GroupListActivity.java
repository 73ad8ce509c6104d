/*
 * Shows the user's groups in two lists, those they created and those they joined, and links to the
 * create, join and group-notification screens. initData posts the search keywords to the group
 * handler. onSuccess rebuilds both lists from the reply, updates the pending-application badge and
 * re-posts that count over EventBus. The lists reload on create, on each search and whenever the
 * String event "GroupList" arrives, so the bus registration made in onCreate is undone in
 * onDestroy. Tapping a row opens that group's conversation settings through a VIEW intent.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImGroupAdapter;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 群组列表
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SearchView searchView;//搜索框
	private RelativeLayout createGroupRela, joinGroupRela, notificationRela;
	private TextView groupCountTv;
	private ListView myGroupLv, joinGroupLv;
	private ImGroupAdapter joinGroupAdapter;//加入的群组
	/**
	 * Filled from joinGroupRows. The adapter is built over this same list object, so it is cleared
	 * and refilled in place and then refreshed with notifyDataSetChanged.
	 */
	private ArrayList<GroupInfo> joinGroupList = new ArrayList<GroupInfo>();
	/**
	 * Starts empty and is sent as the "keywords" POST value on every reload. A search filter
	 * therefore stays in effect when an event triggers a reload.
	 */
	private String keywords = "";
	/**
	 * Filled from createGroupRows and kept in place for its adapter, the same way as
	 * joinGroupList.
	 */
	private ArrayList<GroupInfo> myGroupList = new ArrayList<GroupInfo>();
	private ImGroupAdapter myGroupAdapter;
	private LinearLayout myGroupLine, joinGroupLine;
	private ImageView nocontentImg;//没有加入的群组时显示的图片

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_new_chat_group_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registering here lets onEventMainThread receive "GroupList" posts for the whole life of
		// the activity.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}
	/**
	 * EventBus calls this on the main thread for each posted String. Only "GroupList" triggers a
	 * reload, and other strings are ignored.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("GroupList")) {
			initData();
		}
	}
	private void initData() {
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("keywords", keywords);
		// pageSize=9999 asks for all groups in one page. Tag 732 is passed along, but onSuccess
		// does not check it.
		_Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=getusergroups&pageSize=9999", 732, map, this);
	}

	private void initView() {
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("请输入群组名称查找");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String text) {
				// Removes any "&keyword=" text before reloading, so "&keyword=design" becomes
				// "design".
				keywords = text.replace("&keyword=", "");
				initData();
			}
		});

		createGroupRela = (RelativeLayout) findViewById(R.id.rela_create_group);
		joinGroupRela = (RelativeLayout) findViewById(R.id.rela_join_group);
		notificationRela = (RelativeLayout) findViewById(R.id.rela_group_notification);//群组通知
		groupCountTv = (TextView) findViewById(R.id.tv_group_count);//群组申请数目
		myGroupLine = (LinearLayout) findViewById(R.id.line_my_group);
		joinGroupLine = (LinearLayout) findViewById(R.id.line_join_group);
		myGroupLv = (ListView) findViewById(R.id.lv_my_group);
		joinGroupLv = (ListView) findViewById(R.id.lv_join_group);
		nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
		// The empty-state image fills the width, and its height comes from Utils.getUISize with
		// the factor 0.54.
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54));
		nocontentImg.setLayoutParams(linearParams);
		myGroupAdapter = new ImGroupAdapter(this, myGroupList);
		joinGroupAdapter = new ImGroupAdapter(this, joinGroupList);
		myGroupLv.setAdapter(myGroupAdapter);
		joinGroupLv.setAdapter(joinGroupAdapter);
		createGroupRela.setOnClickListener(this);
		joinGroupRela.setOnClickListener(this);
		notificationRela.setOnClickListener(this);
		myGroupLv.setOnItemClickListener(this);
		joinGroupLv.setOnItemClickListener(this);
	}

	/**
	 * 代获取到的数据设置到相应的位置
	 *
	 * @param response
	 */
	@Override
	public void onSuccess(String response, int tag) {
		setLoadingDiaLog(false);
		JSONObject outerObject = Utils.jsonIsTrue(response);
		// On a non-200 status only the server's msg is shown, and both lists keep their previous
		// rows.
		if (outerObject.getIntValue("status") == 200) {
			myGroupList.clear();
			joinGroupList.clear();
			JSONObject object = JSON.parseObject(outerObject.getString("data"));
			int groupCount = object.getIntValue("groupapplycount");
			// A count of 0 or less hides the badge. Otherwise the background depends on the
			// digits: 1–9 uses raoit_1, 10–99 uses raoit_2 (for example 42), and 100 or more uses
			// raoit_3.
			if (groupCount > 0) {
				groupCountTv.setVisibility(View.VISIBLE);
				groupCountTv.setText("" + groupCount);
				if (groupCount > 9 && groupCount < 100) {
					groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
				} else if (groupCount > 99) {
					groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
				} else {
					groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
				}
			} else {
				groupCountTv.setVisibility(View.GONE);
			}
			// Posted on every successful load, including a zero count, with the number appended,
			// for example "AddressBookCountNotify0".
			EventBus.getDefault().post("AddressBookCountNotify"+groupCount);
			JSONArray myGroupArray = object.getJSONArray("createGroupRows");
			// A missing array leaves the list empty, which hides the created-groups section below.
			if(myGroupArray != null){
				for (int i = 0; i < myGroupArray.size(); i++) {
					JSONObject linkObject = myGroupArray.getJSONObject(i);
					GroupInfo info = new GroupInfo();
					info.groupId = linkObject.getString("groupid");
					info.groupname = linkObject.getString("groupname");
					info.groupavatars = linkObject.getString("groupavatars");
					myGroupList.add(info);
				}
			}

			if (myGroupList.size() == 0) {
				myGroupLine.setVisibility(View.GONE);
			} else {
				myGroupLine.setVisibility(View.VISIBLE);
			}
			myGroupAdapter.notifyDataSetChanged();

			JSONArray array = object.getJSONArray("joinGroupRows");
			if(array != null){
				for (int i = 0; i < array.size(); i++) {
					JSONObject linkObject = array.getJSONObject(i);
					GroupInfo info = new GroupInfo();
					info.groupId = linkObject.getString("groupid");
					info.groupname = linkObject.getString("groupname");
					info.groupavatars = linkObject.getString("groupavatars");
					joinGroupList.add(info);
				}
			}
			// With no joined groups, the empty-state image replaces the joined list.
			if (joinGroupList.size() == 0) {
				nocontentImg.setVisibility(View.VISIBLE);
				joinGroupLv.setVisibility(View.GONE);
			} else {
				nocontentImg.setVisibility(View.GONE);
				joinGroupLv.setVisibility(View.VISIBLE);
			}
			joinGroupAdapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(this, outerObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleString() {
		return "群组";
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * Button点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rela_create_group:
				Intent intent = new Intent(GroupListActivity.this, EditGroupActivity.class);
				// groupStatus 2 is the value this screen passes to EditGroupActivity for creating
				// a group.
				intent.putExtra("groupStatus", 2);
				startActivity(intent);
				break;
			case R.id.rela_join_group:
				startActivity(new Intent(GroupListActivity.this, JoinGroupActivity.class));
				break;
			case R.id.rela_group_notification:
				startActivity(new Intent(GroupListActivity.this, GroupNotifyActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * ListView的点击事件
	 *
	 * @param adapterView
	 * @param view
	 * @param i
	 * @param l
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Uri uri;
		// The clicked view's id picks which list to use, and the position indexes that list. Both
		// branches build the same conversationSetting/GROUP URI with boolea=2 and the group id as
		// targetId.
		if(adapterView.getId() == R.id.lv_my_group){
			uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting").appendPath("GROUP").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", "" + myGroupList.get(i).groupId).build();
		}else{
			uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting").appendPath("GROUP").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", "" + joinGroupList.get(i).groupId).build();
		}
		// The intent names no class, so whichever activity is registered for the Rong URI handles
		// it.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(uri);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from calling onEventMainThread on a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
