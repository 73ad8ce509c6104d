/*
 * Builds the settings screen for one chat conversation, reading the target id, the "boolea" flag
 * and the conversation type from the data URI of the hosting activity's intent. For private and
 * group conversations it fills in views and sends a GET request. The reply comes back through
 * onSuccess or onFailure, which route by request code; group replies are parsed by Bind into
 * member models for the grid and the members screen. Clicks open chats, delete a friend, or
 * dismiss or quit a group, and the delete replies also remove the local RongIM conversation. A
 * receiver registered in onCreateView and unregistered in onDestroy reloads group info when a
 * "groupdelete" broadcast arrives.
 */
package com.mobile.cloudcubic.im.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.AllMembersActivity;
import com.mobile.cloudcubic.im.adapter.GroupGridAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.zxing.GroupCodeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class SettingFragment extends DispatchResultFragment implements OnClickListener,HttpManagerIn {

	private Button attri_btn,delete_btn,quit_btn, att_btn;
	private TextView Allmembers_text,text_name,text_name_content;
	private ImageView image_tou;
	private LinearLayout all_linear,friend_linear,group_linear,mGroupCodeLinear;
	/**
	 * Begun in onCreateView and committed only in the CHATROOM, GROUP and CUSTOMER_SERVICE
	 * branches; the PRIVATE and DISCUSSION branches leave it uncommitted.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Child fragment found by id in the inflated layout; it is hidden for chatroom and customer
	 * service conversations.
	 */
	private Fragment mToTopFragment;
	private GridView grid_item;
	/**
	 * Holds PeopleModel objects filled by Bind; it backs the member grid and is passed whole to
	 * AllMembersActivity as "img_data".
	 */
	private ArrayList<Object> theapply;
	/**
	 * targetId and boolea come from the intent URI; name, portrait and introduce are set by the
	 * friend or group reply; create_user_id is set only by Bind.
	 */
	private String create_user_id,name,boolea,portrait,introduce,targetId;
	/**
	 * Request codes passed with each HTTP call and matched in onSuccess and onFailure; they only
	 * need to differ from each other.
	 */
	private final int
			DELETE_FRIEND_CODE = 0x123,
			DELETE_GROUP_CODE = 0x124,
			GET_FRIEND_CODE = 0x125,
			GET_GROUP_CODE = 0x126;
	private BroadCast mBroadReceiver;
	private LoadingDialog mDialog;
	private ConversationType mConversationType;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_details_rong,container, false);
		mBroadReceiver = new BroadCast();
		mDialog = new LoadingDialog(getActivity(),R.style.LodingDialogStyle);
		// Paired with the unregisterReceiver call in onDestroy; the filter admits only the
		// "groupdelete" action.
		getActivity().registerReceiver(mBroadReceiver, new IntentFilter("groupdelete"));
		mToTopFragment = this.getChildFragmentManager().findFragmentById(R.id.de_fr_to_top);
		fragmentTransaction=getChildFragmentManager().beginTransaction();
		group_linear=(LinearLayout) view.findViewById(R.id.group_linear);
		friend_linear=(LinearLayout) view.findViewById(R.id.friend_linear);
		Intent intent = getActivity().getIntent();
		// Requires the activity intent to carry a data URI. If targetId is missing, the type is
		// never parsed and no mode-specific setup runs.
		targetId = intent.getData().getQueryParameter("targetId");
		boolea = intent.getData().getQueryParameter("boolea");
		if (targetId != null) {
			// The last path segment is upper-cased with a fixed locale to match an enum constant
			// name, e.g. "group" becomes GROUP; a segment matching no constant makes valueOf throw
			// IllegalArgumentException.
			mConversationType = ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
			showViewByConversationType(mConversationType,view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadReceiver);
	}

	/**
	 * 不同模式 展示不同视图
	 * @param mConversationType
	 * @param view
     */
	private void showViewByConversationType(ConversationType mConversationType, View view) {
		if (mConversationType.equals(ConversationType.DISCUSSION)){

		}else if (mConversationType.equals(ConversationType.PRIVATE)){
			showPrivateInit(view);
		}else if(mConversationType.equals(ConversationType.CHATROOM)){
			// Chatroom and customer service conversations only hide the top fragment and fill in
			// no settings views.
			fragmentTransaction.hide(mToTopFragment);
			fragmentTransaction.commit();
		}else if (mConversationType.equals(ConversationType.GROUP)){
			showGroupInit(view);
			fragmentTransaction.commit();
		}else if (mConversationType.equals(ConversationType.CUSTOMER_SERVICE)){
			fragmentTransaction.hide(mToTopFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * 模式为群组
	 * @param view
     */
	private void showGroupInit(View view){
		// Group mode: binds the group views, makes the group sections visible and loads group
		// info, which Bind handles once the reply arrives.
		attri_btn=(Button) view.findViewById(R.id.attri_btn);
		delete_btn=(Button) view.findViewById(R.id.delete_btn);
		text_name=(TextView) view.findViewById(R.id.text_name_groupsent);
		text_name_content=(TextView) view.findViewById(R.id.text_name_content);
		Allmembers_text=(TextView) view.findViewById(R.id.Allmembers_text);
		all_linear=(LinearLayout) view.findViewById(R.id.all_linear);
		mGroupCodeLinear = (LinearLayout) view.findViewById(R.id.group_code);
		image_tou=(ImageView) view.findViewById(R.id.image_tou);
		grid_item=(GridView) view.findViewById(R.id.grid_group);
		// Created empty here so that Bind and the all-members click can use it before any reply.
		theapply=new ArrayList<Object>();
		attri_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		all_linear.setOnClickListener(this);
		mGroupCodeLinear.setOnClickListener(this);
		group_linear.setVisibility(View.VISIBLE);
		all_linear.setVisibility(View.VISIBLE);
		mGroupCodeLinear.setVisibility(View.VISIBLE);
		// The "isdio" flag in the "cloudiomain" preferences, false by default, chooses between a
		// fixed host and Utils.getHost(). The loading dialog shown here is dismissed in onSuccess
		// or onFailure.
		boolean isCloudio = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false);
		mDialog.show();
		if (isCloudio) {
			HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.service-host.example/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, this);
		} else {
			HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, this);
		}
	}

	/**
	 * 模式为个人
	 * @param view
     */
	private void showPrivateInit(View view){
		// Private mode: hides the group block, shows the friend block and loads the friend's
		// profile by user name.
		att_btn=(Button) view.findViewById(R.id.att_btn);
		text_name=(TextView) view.findViewById(R.id.text_name_groupsent);
		text_name_content=(TextView) view.findViewById(R.id.text_name_content);
		quit_btn=(Button) view.findViewById(R.id.dele_btn);
		image_tou=(ImageView) view.findViewById(R.id.image_tou);
		LinearLayout mGroupLl = (LinearLayout) view.findViewById(R.id.group_ll);
		mGroupLl.setVisibility(View.GONE);
		att_btn.setOnClickListener(this);
		quit_btn.setOnClickListener(this);
		friend_linear.setVisibility(View.VISIBLE);
		// The default portrait stays in place until a successful GET_FRIEND_CODE reply loads the
		// real avatar.
		image_tou.setImageResource(R.drawable.default_portrait);
		boolean isCloudio = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false);
		mDialog.show();
		if (isCloudio) {
			HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.service-host.example/mobileHandle/friends/friendaddconpeop.ashx?action=msgbyusername&username=" + targetId, GET_FRIEND_CODE, this);
		} else {
			HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=msgbyusername&username=" + targetId, GET_FRIEND_CODE, this);
		}
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		// The dialog is dismissed first for every request code, including group reloads started by
		// the broadcast, which never show it.
		mDialog.dismiss();
		if (requestCode == DELETE_FRIEND_CODE){
			JSONObject object = Utils.jsonIsTrue(json);
			// The local conversation is removed and the message box is shown without first
			// checking the status field in the reply.
			RongIM.getInstance().removeConversation(ConversationType.PRIVATE,targetId,null);
			DialogBox.alertFins(getActivity(), object.getString("msg"));
		}else if(requestCode == DELETE_GROUP_CODE){
			JSONObject object = Utils.jsonIsTrue(json);
			RongIM.getInstance().removeConversation(ConversationType.GROUP,targetId,null);
			DialogBox.alertFins(getActivity(), object.getString("msg"));
			// Uses the name and portrait kept from the last group load, so the cached group keeps
			// its last known name and picture.
			RongIM.getInstance().refreshGroupInfoCache(new Group(targetId,name,Uri.parse(portrait)));
		}else if(requestCode == GET_FRIEND_CODE){
			JSONObject object = Utils.jsonIsTrue(json);
			// Only status 200 fills the profile; any other status shows the server's "msg" text in
			// a dialog.
			if(object.getIntValue("status")==200){
				name = object.getString("realname");
				portrait = object.getString("avatars");
				if (TextUtils.isEmpty(portrait)){
					portrait = "http://m.service-host.example/images/defaultgroupportrait.png";
				}
				introduce = object.getString("introduce");
				ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(portrait, image_tou,R.drawable.default_portrait);
				text_name.setText(""+name);
				text_name_content.setText(""+introduce);
			}else{
				DialogBox.alert(getActivity(),object.getString("msg"));
			}
		 }else if (requestCode == GET_GROUP_CODE){
			// Group replies from both the first load and broadcast reloads go through Bind.
			Bind(json);
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		// Each failure shows a short toast naming the failed action; the screen keeps whatever it
		// already shows.
		mDialog.dismiss();
		if (requestCode == DELETE_FRIEND_CODE){
			ToastUtils.showShortToast(getActivity(),"删除好友失败，请重试！");
		}else if (requestCode == DELETE_GROUP_CODE){
			ToastUtils.showShortToast(getActivity(),"退出群组失败，请重试！");
		}else if(requestCode == GET_FRIEND_CODE){
			ToastUtils.showShortToast(getActivity(),"获取好友信息失败，请重试！");
		}else if(requestCode == GET_GROUP_CODE){
			ToastUtils.showShortToast(getActivity(),"获取群组信息失败，请重试！");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void initFragment(Uri uri) {

	}

	@Override
	public void onClick(View arg0) {
		Intent intent ;
		// Each case handles one clickable view; ids with no case are ignored.
		switch (arg0.getId()) {
			case R.id.dele_btn://删除好友
				// When boolea is "1", the conversation activity is removed through SysApplication
				// before the delete request is sent.
				if(boolea.equals("1")){
					SysApplication.getInstance().removeActivity(ConversationActivity.class);
				}
				mDialog.show();
				// Unlike the load requests, this passes a relative path to volleyRequest_GET
				// rather than a full URL.
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=deletefriend&&username=" + targetId, DELETE_FRIEND_CODE, this);
				break;
			case R.id.att_btn://进入好友单聊
				// With boolea "1" the screen only finishes; otherwise it first opens a private
				// chat with targetId and name.
				if(boolea.equals("1")){
					getActivity().finish();
				}else{
					RongIM.getInstance().startPrivateChat(getActivity(), targetId, name);
					getActivity().finish();
				}
				break;
			case R.id.all_linear://进入所有成员
				intent = new Intent(getActivity(), AllMembersActivity.class);
				// If this is tapped before Bind has run, the members screen receives an empty list
				// and a null creator id.
				intent.putExtra("img_data", theapply);
				intent.putExtra("targetId", targetId);
				intent.putExtra("create_user_id",create_user_id);
				startActivity(intent);
				break;
			case R.id.attri_btn://进入群聊
				// With boolea "1" the screen only finishes and skips all group setup below.
				if (boolea.equals("1")) {
					getActivity().finish();
					break;
				}
				RongIM.getInstance();
				// Registers a provider that answers every group id with this group's targetId,
				// name and portrait, using the default portrait URL when portrait is empty.
				RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {

					@Override
					public Group getGroupInfo(String groupId) {
						if (TextUtils.isEmpty(portrait)){
							return new Group(targetId, name, Uri.parse("http://m.service-host.example/images/defaultgroupportrait.png"));
						}
						return new Group(targetId, name, Uri.parse(portrait));
					}
				}, true);
				// The same group is also synced to the RongIM client; both callbacks ignore the
				// outcome.
				List<Group> groupList = new ArrayList<Group>();
				if (TextUtils.isEmpty(portrait)) {
					groupList.add(new Group(targetId, name, Uri.parse("http://m.service-host.example/images/defaultgroupportrait.png")));
				} else {
					groupList.add(new Group(targetId, name, Uri.parse(portrait)));
				}
				RongIM.getInstance().getRongIMClient().syncGroup(groupList, new RongIMClient.OperationCallback() {
					@Override
					public void onSuccess() {
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
				// Any exception while refreshing the cache or opening the chat is printed, and the
				// activity still finishes below.
				try {
					RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, name, Uri.parse(portrait)));
					RongIM.getInstance().startGroupChat(getActivity(), targetId, name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				getActivity().finish();
				break;
			case R.id.delete_btn://解散或退出群组
				if(create_user_id == null){
					ToastUtils.showShortToast(getActivity(),"获取群组信息失败，请重试！");
					break;
				}
				if(boolea.equals("1")){
					SysApplication.getInstance().removeActivity(ConversationActivity.class);
				}
				mDialog.show();
				// The creator dismisses the group and any other member quits it. create_user_id is
				// set only by a successful group load, so before that the click is refused above.
				if(create_user_id.equals(Utils.getUsername(getActivity()))){
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=Dismiss&&groupid=" + targetId, DELETE_GROUP_CODE, this);
				}else{
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=Quitgroup&&type=bymyself&&groupid=" + targetId, DELETE_GROUP_CODE, this);
				}
				break;
			case R.id.group_code://群二维码
				// Opens the group QR screen with the group id, the portrait and a bundle that
				// holds "num" = 2 under "data".
				intent = new Intent(getActivity(), GroupCodeActivity.class);
				intent.putExtra("mGroupId", targetId);
				intent.putExtra("portrait", portrait);
				Bundle bundle = new Bundle();
				bundle.putInt("num",2);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Parses a group reply: status 200 means the "data" field holds a second JSON string, which is
	 * parsed again. Any exception while reading fields shows Config.RequestFailure; any other
	 * status shows "msg" through alertFins.
	 */
	public void Bind(String json) {
		JSONObject object = Utils.jsonIsTrue(json);
		if(object.getIntValue("status")==200){
			JSONObject jsonState = JSON.parseObject(object.getString("data"));
			try {
				name = jsonState.getString("name");
				portrait = jsonState.getString("portrait");
				if (TextUtils.isEmpty(portrait)){
					portrait = "http://m.service-host.example/images/defaultgroupportrait.png";
				}
				introduce = jsonState.getString("introduce");
				create_user_id = jsonState.getString("create_user_id");
				// Only the creator sees the button relabelled as dismissing the group; other
				// members keep the layout's own label.
				if (!TextUtils.isEmpty(create_user_id)) {
					if(create_user_id.equals(Utils.getUsername(getActivity()))){
						delete_btn.setText("解散群组");
					}
				}
				ImageLoader.getInstance().displayImage(portrait, image_tou);
				if(portrait==null || portrait.equals("")){
					image_tou.setImageResource(R.drawable.defaultgroupportrait);
				}
				text_name.setText(""+name);
				text_name_content.setText(""+introduce);
				// Cleared first so that a reload from the broadcast replaces the member list
				// instead of appending to it.
				theapply.clear();
				JSONArray guseritems = jsonState.getJSONArray("guseritems");
				if(guseritems!=null && guseritems.size()>0){
					for (int i = 0; i < guseritems.size(); i++) {
						// Each element is re-parsed from its string form, and elements that parse
						// to null are skipped.
						JSONObject obj = JSON.parseObject(guseritems.get(i).toString());
						if(obj != null){
							PeopleModel people = new PeopleModel();
							// Field names in the reply differ in case, for example "userID" and
							// "Avatars" next to "realname".
							people.setusername(obj.getString("userID"));
							people.setrealname(obj.getString("realname"));
							people.setavatars(obj.getString("Avatars"));
							people.setlastreadmsgcount(obj.getIntValue("lastreadmsgcount"));
							people.setstate(obj.getIntValue("state"));
							theapply.add(people);
						}
					}
					if(theapply.size()>0){
						try{
							// An adapter is set only when at least one member was parsed, so an
							// empty reply leaves any earlier grid in place; adapter errors are
							// only logged.
							grid_item.setAdapter(new GroupGridAdapter(getActivity(), theapply, 
									R.layout.im_details_group_item));
						}catch(Exception ex){
							Log.e("SettingFragment", ex.toString());
						}
					}
				}
				// Shows the parsed member count, e.g. three members give "全部成员(3)", and 0 when
				// "guseritems" is missing.
				Allmembers_text.setText("全部成员("+theapply.size()+")");
			} catch (Exception e) {
				ToastUtils.showShortToast(getActivity(), Config.RequestFailure);	
			}
		}else{
			DialogBox.alertFins(getActivity(), object.getString("msg"));
		}
	}

	/**
	 * 群组变动广播，收到后重新加载群组信息
	 */
	class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads group info through the same host choice as showGroupInit, without showing
			// the dialog; the reply reaches Bind through onSuccess.
			String action = intent.getAction();
			if (action.equals("groupdelete")){
				boolean isCloudio = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false);
				if (isCloudio) {
					HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.service-host.example/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, SettingFragment.this);
				} else {
					HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, SettingFragment.this);
				}
			}

		}
	}

}
