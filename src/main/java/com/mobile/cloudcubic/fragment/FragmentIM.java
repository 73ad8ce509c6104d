package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectFragment;
import com.mobile.cloudcubic.im.ApplyActivity;
import com.mobile.cloudcubic.im.newchat.activity.AddressBookActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;
import com.mobile.cloudcubic.im.newchat.activity.SearchFriendActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

@SuppressLint("InlinedApi")
public class FragmentIM extends BaseObjectFragment implements
		View.OnClickListener, RongIM.ConversationListBehaviorListener{

	private View mImView;
	private Button my_friend,my_group,contact_appry,  saoysao_appry;
	private RelativeLayout mImRela;
	private LinearLayout inflan;
	private TextView title;
	/**
	 * Child list created and added in newenterFragment.
	 */
	private ConversationListFragment fragment = null;
	private Fragment dialog_fragment,ifica_fragment;
	private Button intent_show;
	private FragmentManager fm;   
	private FragmentTransaction ft;
	/**
	 * Popup menu toggle state for onIntentClick: 0 after it last hid the menu, 1 after it last
	 * showed it.
	 */
	private int i = 0;
	/**
	 * Set by regFilter and checked by onDestroyView before unregistering mReceiver.
	 */
	private boolean  isRegistReceiver ;
	
	@SuppressLint("InflateParams")
	@Override
	protected View onCreate(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null root, so the container's layout params are not applied to the root
		// view.
		View  view =  inflater.inflate(R.layout.im_rongyun_conversation_list, null);
		// Only on API 19 and above is the status-bar placeholder view handed to
		// Utils.initAfterSetContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
		}
		// The list fragment is committed here, before this view is returned.
		newenterFragment();
		mImView = view.findViewById(R.id.im_view);
		
		my_friend = (Button) view.findViewById(R.id.txt_myfriend);
		my_group = (Button) view.findViewById(R.id.txt_mygroup);
		contact_appry = (Button) view.findViewById(R.id.txt_contact_appry);
		saoysao_appry = (Button)view.findViewById(R.id.saoysao_appry);
		
		mImRela = (RelativeLayout) view.findViewById(R.id.im_rela);
		inflan = (LinearLayout) view.findViewById(R.id.hiodon_txt);
		inflan.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), R.mipmap.icon_im_menus_bg)));
		// The menu starts hidden, which matches the initial i value of 0.
		mImRela.setVisibility(View.GONE);
		// 监听事件
		my_friend.setOnClickListener(this);
		my_group.setOnClickListener(this);
		contact_appry.setOnClickListener(this);
		saoysao_appry.setOnClickListener(this);
		mImView.setOnClickListener(this);
		// Conversation clicks in the Rong list now reach onConversationClick and the other
		// callbacks below.
		RongIM.setConversationListBehaviorListener(this);
		getActivity().getIntent();
		// The loading dialog is shown at creation and stays up until a Loding.set broadcast hides
		// it.
		setLoadingContent("获取好友中");
		setLoadingDiaLog(true);
		return view;
	}

	@Override
	protected void onIntentClick1(View view) {
		// The other header button opens the address book.
		startActivity(new Intent(getActivity(), AddressBookActivity.class));
	}

	@Override
	public void onSuccess(String content, int flag) {
		// Clicking a conversation sends a chain of requests keyed by flag. Group: 338 checks the
		// group exists, then 357 loads its info. Private: 339 checks the friend exists, then 355
		// loads details. Each reply comes through forTarget, which sets targetId back to the
		// clicked conversation's, so a second click before a reply lands leaves each chain its own.
		if (flag==338) {
			JSONObject json=Utils.jsonIsTrue(content);
			if (json.getIntValue("status")==200) {
				// pageSize=999 asks for the group's member rows in a single page, which the 357
				// branch caches one by one.
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + targetId+"&pageSize=999",357, forTarget(targetId));
			}else {
				// Any status other than 200 removes the conversation from the local list and shows
				// the server's msg.
				RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId);
				ToastUtils.showShortCenterToast(getActivity(),json.getString("msg"));
			}
		}else if (flag==339) {
			JSONObject json=Utils.jsonIsTrue(content);
			if (json.getIntValue("status")==200) {
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + targetId,355, forTarget(targetId));
			}else {
				RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
				ToastUtils.showShortCenterToast(getActivity(),json.getString("msg"));
			}
		}else if (flag==357) {
			JSONObject json=Utils.jsonIsTrue(content);
			if (json.getIntValue("status")==200) {
				JSONObject group = json.getJSONObject("data");
				// The group cache is refreshed before the chat opens, so the chat can show the
				// server's name and avatar.
				RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, group.getString("groupname"), Uri.parse(isAvatars(group.getString("groupAvatars"),"group"))));
				// A failure to open the chat is printed and ignored; the member rows below are
				// still cached.
				try {
					RongIM.getInstance().startGroupChat(getActivity(), targetId, group.getString("groupname"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray userinfo=group.getJSONArray("rows");
				// If the reply has no rows array, no member info is cached.
				if (userinfo!=null) {
					for (int i = 0; i < userinfo.size(); i++) {
						JSONObject user=userinfo.getJSONObject(i);
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getString("account"), user.getString("realName"), Uri.parse(isAvatars(user.getString("avatars"),"private"))));
					}
				}
			}
		}else if (flag==355) {
			JSONObject json=Utils.jsonIsTrue(content);
			if (json.getIntValue("status")==200) {
				// data is read as a string and parsed again, so this works whether the server sent
				// an object or a JSON string.
				JSONObject friendinfo = JSON.parseObject(json.getString("data"));
				// Cached under the clicked targetId rather than any id in the reply.
				RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, friendinfo.getString("realname"), Uri.parse(isAvatars(friendinfo.getString("avatars"),"private"))));
				RongIM.getInstance().startPrivateChat(getActivity(), targetId, friendinfo.getString("realname"));
			}
			
		}
	}
	
	/** A request's replies go to onSuccess with targetId set to the conversation they were sent for. */
	private HttpManagerIn forTarget(final String id) {
		return new HttpManagerIn() {
			@Override
			public void onSuccess(String content, int flag) {
				targetId = id;
				FragmentIM.this.onSuccess(content, flag);
			}

			@Override
			public void onFailure(Object error, int flag) {
				// Failures pass straight through without restoring targetId.
				FragmentIM.this.onFailure(error, flag);
			}
		};
	}

	/**
	 * Relative avatar paths get the host prepended, and any path containing "http" is kept as is.
	 * The teType argument is not read; a null or empty path gives an empty one.
	 */
	private String isAvatars(String paths,String teType){
		if(paths==null||paths.equals("")){
			return "";
		}
		if(!paths.contains("http")){
			paths=Utils.getHost()+paths;
		}
		return paths;
	}

	@Override
	protected void onIntentClick(View view) {
		// Each header click flips the menu: with i at 0 it is shown and i becomes 1, and with i at
		// 1 it is hidden and i becomes 0.
		if (i == 0) {
			mImRela.setVisibility(View.VISIBLE);
			i = 1;
		} else if (i == 1) {
			mImRela.setVisibility(View.GONE);
			i = 0;
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
	}

	@Override
	public void onClick(View view) {
		// Every branch hides the popup menu first, so choosing an item or tapping im_view closes
		// it.
		switch (view.getId()) {
		case R.id.saoysao_appry:
			mImRela.setVisibility(View.GONE);
			
			Intent myintent = new Intent(view.getContext(), CaptuActivity.class);//二维码扫描
			Bundle budle = new Bundle();
			// CaptuActivity gets the bundle under the "data" extra with "num" set to 1.
			budle.putInt("num", 1);
			myintent.putExtra("data", budle);
			startActivity(myintent);
			break;
		case R.id.txt_contact_appry:
			mImRela.setVisibility(View.GONE);
			startActivity(new Intent(view.getContext(), ApplyActivity.class));
			break;
		case R.id.im_view:
			mImRela.setVisibility(View.GONE);
			break;
		case R.id.txt_myfriend:
			mImRela.setVisibility(View.GONE);
			startActivity(new Intent(view.getContext(), SearchFriendActivity.class));
			break;
		case R.id.txt_mygroup:
			mImRela.setVisibility(View.GONE);
			Intent intent=new Intent(view.getContext(), EditGroupActivity.class);
			// EditGroupActivity receives groupStatus 2.
			intent.putExtra("groupStatus", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/** 加载框广播 **/
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Loding.get shows the loading dialog and Loding.set hides it; regFilter admits only
			// these two actions.
			if (intent.getAction().equals("Loding.get")) {
				setLoadingDiaLog(true);
			} else if (intent.getAction().equals("Loding.set")) {
				setLoadingDiaLog(false);
			}

		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters only when regFilter has run.
		if(isRegistReceiver){
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	@SuppressLint("InlinedApi")
	private void newenterFragment() {
		// A new list fragment is created on each call.
		fragment = new ConversationListFragment();
		Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话不聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")// 设置讨论组会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")// 系统消息
				.build();
		fragment.setUri(uri);
		// Added through the activity's fragment manager into R.id.conversationlist, not through
		// this fragment's child manager.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.conversationlist, fragment);
		transaction.commit();
	}

	@Override
	protected String setTitleString() {
		return "消息";
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Header icons and the loading receiver are set up again on every resume.
		setOperationImage1(R.mipmap.icon_all_people);
		setOperationImage(R.mipmap.icon_all_add);
		regFilter();
	}
	
	@Override
	protected void onBackClick(View view) {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Hides the popup menu on pause, so it is closed when the screen returns; any
			// exception is ignored.
			if (null!=mImRela) {
				mImRela.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	private String targerName="";
	/**
	 * Written on each click and rewritten by forTarget before each reply is handled, so onSuccess
	 * reads the id of the conversation its reply belongs to.
	 */
	private String targetId="";
	
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation conversation) {
		// Group clicks always start the 338 existence check and report the click as handled.
		if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
			targetId=conversation.getConversationTargetId();
			targerName=conversation.getUIConversationTitle();
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=checkgroupexists&groupid=" + conversation.getConversationTargetId(), 338, forTarget(targetId));
			return true;
		}else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {

			try {
				// For a private chat, a true result from UtilsManager.getIsMessageNotification
				// starts the 339 check. A false result only clears the unread status and opens
				// nothing.
				if (UtilsManager.getIsMessageNotification(getActivity(), conversation.getConversationTargetId())) {
					targetId=conversation.getConversationTargetId();
					targerName=conversation.getUIConversationTitle();
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + conversation.getConversationTargetId(), 339, forTarget(targetId));
					return true;
				}else {
					RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getConversationTargetId());
					return true;
				}
			} catch (Exception e) {
				// An exception in either branch returns false, the same value returned for other
				// conversation types.
				return false;
			}
		}
		// Discussion, system and any other conversation types are not handled here.
		return false;
	}
	
	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation conversationType) {
		return false;
	}

	@Override
	public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String arg2) {
		// Portrait clicks return true and do nothing else; long clicks on items or portraits
		// return false.
		return true;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String arg2) {
		return false;
	}
	
	/**
	 * 注册加载框广播
	 */
	public void regFilter() {
		// Registered on the activity, so the receiver follows the activity's context rather than
		// this view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Loding.get");
		filter.addAction("Loding.set");
		getActivity().registerReceiver(mReceiver, filter);
		isRegistReceiver=true;
	}
}
