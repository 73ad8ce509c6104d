package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.im.newchat.activity.UserInfoActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 融云聊天会话Activity
 */
@SuppressLint("DefaultLocale")
public class ConversationActivity extends BaseFragmentActivity {
	private String mTargetId;
	/**
	 * 会话类型
	 */
	private ConversationType mConversationType;
	private String mTargetIds;
	/**
	 * 更改标题
	 */
	private String mTargettitle;
	/**
	 * 手机号
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// When mAppState is -1, the IM connection is opened here from the saved token. The null
		// callback ignores the result.
		if (MyApp.mAppState == -1) {
			SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
			String userId = sharedPreferences.getString("token", "");
			RongIM.connect(userId, null);
		}

		// 获取界面跳转的数据
		getIntentDate(getIntent());

		// 设置位置提供者
		RongIM.setLocationProvider(new RongIM.LocationProvider() {

			@Override
			public void onStartLocation(Context context, LocationCallback callback) {
				// 开始定位，在高德地图定位完成之后，回调数据.
				Utils.setLastLocationCallback(callback);
				// The callback is stored before the map screen opens, so that screen can return
				// the picked location to this chat.
				Intent intent = new Intent(ConversationActivity.this, SignAMapProjecCustActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 3);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});

		// 会话界面监听, 点击图片头像,和点击消息的监听事件
		RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());

		// 开启会话输入状态的监听
		RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
			@Override
			public void onTypingStatusChanged(ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
				// 当前会话的 会话类型 为此次输入状态要展示的类型（私聊/讨论组/群组） && 会话 ID 为此次输入状态要展示的会话
				if (type.equals(mConversationType) && targetId.equals(mTargetId)) {

					// count 表示当前会话中正在输入的用户数量
					int count = typingStatusSet.size();
					// Only the first typing status is read. A content type that is neither text
					// nor voice leaves the title unchanged.
					if (count > 0) {

						// 在成功收到对方输入状态后，更新 title 栏为"对方正在输入"
						Iterator iterator = typingStatusSet.iterator();
						TypingStatus status = (TypingStatus) iterator.next();
						String objectName = status.getTypingContentType();

						// The typing content type is compared with the object names declared in
						// the MessageTag annotations of the message classes.
						MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
						MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

						if (objectName.equals(textTag.value())) {
							// Title changes go through mHandler, which runs on the thread that
							// created the activity.
							mHandler.sendEmptyMessage(1001);
						} else if (objectName.equals(voiceTag.value())) {
							mHandler.sendEmptyMessage(1002);
						}
					} else {
						// 当 typingStatusSet.size() == 0 时，输入状态为无人输入，恢复原 title 显示
						mHandler.sendEmptyMessage(1003);
					}
				}
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_rongyun_conversation);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
			// When mAppState is -1, back opens WaitForActivity before finishing. onKeyDown repeats
			// this, and both must stay in step.
			if (MyApp.mAppState==-1) {
				Intent intent=new Intent(this,WaitForActivity.class);
				startActivity(intent);
			}
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens the settings page through ACTION_VIEW on the IM URI for this conversation's type
		// and target.
		Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting").
				appendPath(mConversationType.getName()).appendQueryParameter("boolea", "1").
				appendQueryParameter("targetId", mTargetId).
				build();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onFailure(Object error, int id) {

	}

	@Override
	public void onSuccess(String result, int id) {
		// 357 answers the friend-detail request sent from onUserPortraitClick, and mobile holds
		// that user's ID.
		if (id == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
				int isfriend = jsonObject2.getIntValue("isfriend");
				// Friends go to the private-chat settings page, and anyone else goes to
				// UserInfoActivity with the returned profile.
				if (isfriend == 1) {
					Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting").
							appendPath("PRIVATE").appendQueryParameter("boolea", "2").
							appendQueryParameter("targetId", mobile).
							build();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("headUrl", jsonObject2.getString("avatars"));
					intent.putExtra("name", jsonObject2.getString("realname"));
					intent.putExtra("isfriend", isfriend);
					intent.putExtra("secusername",jsonObject2.getString("secusername"));
					startActivity(intent);
				}
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (id == 355) {
			// 355 answers the member request sent from getIntentDate.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				final List<UserInfo> userInfo = new ArrayList<>();
				JSONArray jsonArray = jsonObject2.getJSONArray("rows");
				// Missing rows leave the member list empty.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject3 = jsonArray.getJSONObject(i);
						userInfo.add(new UserInfo(jsonObject3.getString("account"), jsonObject3.getString("realName"), Uri.parse(Utils.getImageFileUrl(jsonObject3.getString("avatars")))));
					}
				}

				// The provider returns the same list for every groupId, so it reflects the group
				// loaded last.
				RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
					@Override
					public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
						callback.onGetGroupMembersResult(userInfo);
					}
				});
			}
		}
	}

	/**
	 * 获取界面跳转传递的值
	 *
	 * @param intent
	 */
	private void getIntentDate(Intent intent) {
		// The intent must carry a data URI with targetId, targetIds and title parameters.
		mTargetId = intent.getData().getQueryParameter("targetId");
		mTargetIds = intent.getData().getQueryParameter("targetIds");
		mTargettitle = intent.getData().getQueryParameter("title");
		setLoadingDiaLog(mTargettitle);
		// The type comes from the last path segment in upper case. valueOf throws
		// IllegalArgumentException unless it names a ConversationType constant.
		mConversationType = ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));


		Log.d("id", mTargetId + "|" + mTargetIds + "|" + mConversationType + "|" + mTargettitle + "|");


		if (mConversationType == ConversationType.GROUP) {
			setOperationImage(R.mipmap.icon_all_group);
			if (mConversationType == ConversationType.GROUP) {
				// pageSize 9999 so all members arrive in one page.
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getmemberuser&pageSize=9999&groupid=" + mTargetId, 355, this);
			}
		} else if (mConversationType == ConversationType.PRIVATE) {
			setOperationImage(R.mipmap.icon_all_people);
			// Private chats close when getIsMessageNotification returns false for the target.
			if (!UtilsManager.getIsMessageNotification(this, mTargetId)) {
				finish();
			}
		}

	}

	/**
	 * 会话界面监听, 点击图片头像,和点击消息, 跳转到响应界面
	 */
	private class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
		// ----------Message 部分界面点击---------
		@Override
		public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo userInfo) {
			// Kept for the 357 response, which arrives later.
			mobile = userInfo.getUserId();

			// 发送刷新广播
			Intent intent = new Intent();
			intent.putExtra("userId", userInfo.getUserId());
			intent.setAction("RongCloud.RefreshIm");
			// The broadcast is sent for every portrait click, whatever the conversation type.
			sendBroadcast(intent);

			if (conversationType == ConversationType.GROUP) {
				// Only group portraits trigger the detail lookup. Returning true stops the kit's
				// default handling.
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + userInfo.getUserId(), 357, ConversationActivity.this);
			}
			return true;// 如果你自己想KIT提供的界面, 则返回false
		}

		@Override
		public boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo userInfo) {
			return false;// 如果你自己想KIT提供的界面, 则返回false
		}

		// -------Message 部分界面点击----------
		@Override
		public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
			MessageContent content = message.getContent();
			if (content instanceof TextMessage) {    //文本消息
				TextMessage textMessage = (TextMessage) content;
				if (!TextUtils.isEmpty(textMessage.getExtra())) {
					// An extra containing "Daily:" is read as a numeric report id once the tag is
					// removed. A non-numeric id shows a toast instead.
					if (textMessage.getExtra().contains("Daily:")) {
						try {
							Intent intent = new Intent(ConversationActivity.this, DailyDetailsActivity.class);
							intent.putExtra("id", Integer.valueOf(textMessage.getExtra().replace("Daily:", "")));
							startActivity(intent);
						} catch (Exception e) {
							ToastUtils.showShortCenterToast(ConversationActivity.this, "查看失败");
						}
					}
					Log.d("MainActivity.this", "onReceived-TextMessage:" + textMessage.getContent());
				}
			} else if (content instanceof ImageMessage) {    //图片消息
				ImageMessage imageMessage = (ImageMessage) content;
				List<PicsItems> img_data = new ArrayList<>();
				PicsItems picsItems = new PicsItems();
				// The viewer gets only the remote URI, as a one-item list at position 0.
				picsItems.setImg_url(imageMessage.getRemoteUri() + "");
				img_data.add(picsItems);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putString("title", "图片详情");
				intent.putExtra("data", bundle);
				intent.putExtra("img_data", (Serializable) img_data);
				intent.setClass(ConversationActivity.this, PhotoViewActivity.class);
				startActivity(intent);
			} else if (content instanceof VoiceMessage) {    //语音消息
				VoiceMessage voiceMessage = (VoiceMessage) content;
				Log.d("MainActivity.this", "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
				// Returning false leaves voice and file messages to the kit's own handling.
				return false;// 如果你自己想KIT提供的界面, 则返回false
			} else if (content instanceof RichContentMessage) {
				RichContentMessage richContentMessage = (RichContentMessage) content;
				Log.d("MainActivity.this", "onReceived-RichContentMessage:" + richContentMessage.getContent());
			} else if (content instanceof LocationMessage) {   //位置消息
				LocationMessage locationMessage = (LocationMessage) content;
				//点击后地图页面
				Intent intent = new Intent(ConversationActivity.this, GeocoderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("addressId", locationMessage.getPoi());
				bundle.putString("longitude", locationMessage.getLng() + "");
				bundle.putString("latitude", locationMessage.getLat() + "");
				bundle.putInt("num", 2);
				intent.putExtra("data", bundle);
				startActivity(intent);
			} else if (content instanceof FileMessage) {  //文件消息
				return false;// 如果你自己想KIT提供的界面, 则返回false
			}
			// All other message types count as handled.
			return true;// 如果你自己想KIT提供的界面, 则返回false
		}

		@Override
		public boolean onMessageLinkClick(Context context, String s) {
			return false;
		}

		@Override
		public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
			return false;
		}
	}

	/**
	 * Codes 1001 and 1002 come from the typing listener, and 1003 restores the title taken from
	 * the intent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 1001:
					setLoadingDiaLog("对方正在输入");
					break;
				case 1002:
					setLoadingDiaLog("对方正在讲话");
					break;
				case 1003:
					setLoadingDiaLog(mTargettitle);
					break;
			}
		}
	};

	private void enterFragment(ConversationType mConversationType, String mTargetId) {
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
		// The type segment is lower-cased here, while getIntentDate upper-cases it for valueOf.
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation")
				.appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", mTargetId).build();
		fragment.setUri(uri);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here, and every other key goes to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (MyApp.mAppState==-1) {
					Intent intent=new Intent(this,WaitForActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
