/*
 * Lists the members of one group, sorted by the pinyin of their names, with a letter side bar for
 * jumping and a search box that reloads with keywords. The group id and an isEdit flag come from
 * the launching intent. When isEdit is 1, each row gains a swipe "删除" action that asks the server
 * to remove that member. onSuccess dispatches by request tag: 20872 is a removal result, 357 is
 * the friend lookup made when a row is tapped, and any other tag is the member list itself. The
 * fields deletePosition and mobile carry the tapped row's data from each request to its reply.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.ImLinkManAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 群成员列表
 */
public class GroupMemberActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, AdapterView.OnItemClickListener {
	private SearchView searchView;//搜索框
	private String keywords = "";

	private SideslipListViewScroll linkLv;
	private String titleStr;
	private TextView classNameTv;
	private ImLinkManAdapter adapter;
	private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();
	/**
	 * Only the value 1 enables the swipe-to-delete menu. The default of 0 leaves the list
	 * read-only.
	 */
	private int isEdit;//是否是可编辑状态
	private CopyLetterBar mLetterBar;
	private String groupId;
	/**
	 * Set when the delete item is tapped and read when the tag 20872 reply arrives, to drop that
	 * row.
	 */
	private int deletePosition;//删除的位置
	/**
	 * The account of the last tapped row, used when the tag 357 reply opens a conversation or
	 * profile.
	 */
	private String mobile = "";

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_new_chat_group_member);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		groupId = getIntent().getStringExtra("id");
		isEdit = getIntent().getIntExtra("isEdit", 0);
		titleStr = "群成员";
		setTitleContent(titleStr);
		// initData only sends the request. onSuccess, which handles the reply, uses the adapter
		// that initView creates.
		initData();
		initView();
		if (isEdit == 1) {
			initSwipeMenu();
		}
	}

	private void initView() {
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String text) {
				keywords = text.replace("&keyword=", "");
				initData();
			}
		});
		linkLv = (SideslipListViewScroll) findViewById(R.id.lv_link_man);
		ScrollConstants.setListViewEmpty(linkLv, this);
		classNameTv = (TextView) findViewById(R.id.tv_class_name);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		// The letter bar shows the current letter in classNameTv while the user drags.
		mLetterBar.setOverlay(classNameTv);
		mLetterBar.setOnLetterChangedListener(this);

		adapter = new ImLinkManAdapter(this, list);
		linkLv.setAdapter(adapter);
		linkLv.setOnItemClickListener(this);
	}

	private void initData() {
		setLoadingDiaLog(true);
		Map map = new HashMap<>();
		map.put("keywords", keywords);
		// The group id goes in the query string and the keywords in the POST body. Tag 732 falls
		// into the last branch of onSuccess, which loads the list.
		_Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=getmemberuser&pageSize=9999&groupid=" + groupId, 732, map, this);
	}

	/**
	 * 获取名字的拼音
	 *
	 * @param name
	 * @return
	 */
	private String getPingYin(String name) {
		//将字符串转换成是中文拼音或英文字符串
		CharacterParser characterParser = CharacterParser.getInstance();
		// Returns the pinyin spelling that is used as the sort key.
		String pinyin = characterParser.getSelling(name);
		return pinyin;
	}

	@Override
	public void onSuccess(String response, int tag) {
		setLoadingDiaLog(false);
		JSONObject outerObject = Utils.jsonIsTrue(response);
		if (tag == 20872) {
			if (outerObject.getIntValue("status") == 200) {
				// The row is removed locally instead of reloading the whole member list from the
				// server.
				list.remove(deletePosition);
				ToastUtils.showShortCenterToast(this, outerObject.getString("msg"));
				// The list is re-sorted and the adapter refreshed in MyAsync. Other screens
				// are told through a broadcast and the "GroupInfo" event to refresh their group
				// details.
				new MyAsync().execute();
				BRConstants.sendBroadcastActivity(this, new String[]{"GroupDetails"});
				EventBus.getDefault().post("GroupInfo");
			} else {
				DialogBox.alert(this, outerObject.getString("msg"));
			}
		}else if(tag == 357){
			if (outerObject.getIntValue("status") == 200) {
				JSONObject object = JSON.parseObject(outerObject.getString("data"));
				int friend = object.getIntValue("isfriend");
				// isfriend 1 opens private conversation settings keyed by the stored mobile. Any
				// other value opens UserInfoActivity with the avatar, name, friend flag and
				// secusername from the reply.
				if (friend == 1) {
					Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting").appendPath("PRIVATE").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", mobile).build();
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("headUrl", object.getString("avatars"));
					intent.putExtra("name", object.getString("realname"));
					intent.putExtra("isfriend", friend);
					intent.putExtra("secusername", object.getString("secusername"));
					startActivity(intent);
				}
			} else {
				DialogBox.alert(this, outerObject.getString("msg"));
			}
		}else{
			if (outerObject.getIntValue("status") != 200) {
				DialogBox.alertFins(this, outerObject.getString("msg"));
			} else {
				list.clear();
				JSONObject object = JSON.parseObject(outerObject.getString("data"));
				JSONArray array = object.getJSONArray("rows");
				// A null rows array returns after clearing the list and notifying the adapter,
				// so the list shows as empty.
				if (array == null) {
					// This also skips MyAsync, which is fine because an empty list needs no
					// sorting.
					adapter.notifyDataSetChanged();
					return;
				}
				for (int i = 0; i < array.size(); i++) {
					JSONObject linkObject = array.getJSONObject(i);
					LinkManInfo info = new LinkManInfo();
					info.headUrl = linkObject.getString("avatars");
					info.name = linkObject.getString("realName");
					info.mobile = linkObject.getString("account");
					info.firstName = linkObject.getString("firstName");
					info.backcolor = linkObject.getString("backcolor");
					info.membertype = linkObject.getIntValue("membertype");
					// Each member gets a pinyin, which orders the list, and an eCode letter
					// derived from that pinyin.
					info.pinyin = getPingYin(info.name);
					info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
					list.add(info);
				}
				// Sorting and the adapter refresh happen in MyAsync, after the whole list is
				// filled.
				new MyAsync().execute();
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleString() {
		return titleStr;
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * 侧边栏点击回掉
	 *
	 * @param s
	 */
	@Override
	public void onLetterChanged(String s) {
		// "↑" jumps to the top. Any other letter scrolls only if the adapter reports a row for it,
		// to the position the adapter returns.
		if (s.equals("↑")) {
			linkLv.smoothScrollToPosition(0);
		} else if (adapter.contain(s)) {
			linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
		}
	}


	private class PinyinComparator implements Comparator<LinkManInfo> {
		@Override
		public int compare(LinkManInfo lhs, LinkManInfo rhs) {
			// This is plain String ordering, so "li" sorts before "wang", and uppercase letters
			// sort before lowercase ones.
			return lhs.pinyin.compareTo(rhs.pinyin);
		}
	}

	class MyAsync extends AsyncTask<Integer, Void, Object> {

		@Override
		protected Object doInBackground(Integer... params) {
			// The adapter holds the same list, so it is sorted on the UI thread in onPostExecute,
			// right before notifyDataSetChanged.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			setLoadingDiaLog(false);
			// The list is sorted before notifyDataSetChanged so the adapter draws the rows in
			// pinyin order.
			Collections.sort(list, new PinyinComparator());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The account is saved before the request because the tag 357 reply does not identify
		// which row was tapped.
		mobile = list.get(position).mobile;
		// Friend details are fetched with GET under tag 357, and onSuccess routes the reply by
		// that tag.
		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + list.get(position).mobile, 357, this);
	}
	private void initSwipeMenu() {
		linkLv.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu1) {
				createMenu(menu1);
			}

			private void createMenu(SwipeMenu menu) {
				// Each row gets exactly one menu item: a 90dp-wide delete button with white
				// 14-size text.
				SwipeMenuItem itemCancel = new SwipeMenuItem(getApplicationContext());
				itemCancel.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				itemCancel.setWidth(Utils.dp2px(GroupMemberActivity.this, 90));
				itemCancel.setTitle("删除");
				itemCancel.setTitleSize(14);
				itemCancel.setTitleColor(Color.WHITE);
				menu.addMenuItem(itemCancel);
			}
		});

		linkLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				setLoadingDiaLog(true);
				// The position indexes list, so the tag 20872 reply removes the same row that was
				// swiped.
				deletePosition = position;
				Map map = new HashMap();
				// accountlist carries the single member account to remove from the group
				// identified in the URL.
				map.put("accountlist", list.get(position).mobile);
				_Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=killuser&groupid=" + groupId, 20872, map, GroupMemberActivity.this);
				return false;
			}
		});
	}
}
