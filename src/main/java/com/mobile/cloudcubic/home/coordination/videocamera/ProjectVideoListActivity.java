/*
 * Shows a project's surveillance devices in a paged, pull-to-refresh list and sends row taps to
 * monitoring, editing or a device-setting flow. onCreate sets up the P2P handler, builds the list
 * URL from the project id and company code, and requests page 1. onSuccess passes the reply to
 * Bind, which fills the static list VideoListActivity.ctslist and binds a new SignListAdapter to
 * it. A broadcast receiver, registered in onCreate and unregistered in onDestroy, handles P2P
 * events. The network-settings button broadcasts ENTER_DEVICE_SETTING, which shows a loading
 * dialog and starts a password check that times out after 20 seconds. The receiver acts on the
 * check's result only while the activity is resumed.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.home.coordination.camera.thread.P2PListener;
import com.mobile.cloudcubic.home.coordination.camera.thread.SettingListener;
import com.mobile.cloudcubic.home.coordination.camera.utils.T;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.mobile.cloudcubic.home.coordination.camera.widget.NormalDialog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.p2p.core.P2PHandler;

import java.util.List;

/**
 * 项目监控页面
 */
@SuppressLint({ "HandlerLeak","InflateParams" }) public class ProjectVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener 
{
	// Company code taken from the launching bundle and sent as the companycode query parameter.
	private String Code;
	// Project id from the bundle's "id" entry; Bundle.getInt returns 0 when the key is absent.
	private int ProjectId;
	private ListViewScroll gencenter_list;
	// True from onResume until onPause; the receiver ignores password-check results while it is
	// false.
	boolean isActive;
	// Starts at 0 and is set to 1 in Bind after the first page with status 200.
	private int isConnect;

	private PullToRefreshScrollView mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Sets up the P2P singleton with its listeners before the list loads; the receiver later
		// calls checkPassword on this same instance.
		P2PHandler.getInstance().p2pInit(this,new P2PListener(),new SettingListener());
		SysApplication.getInstance().addActivity(this);//把所有的activity统一管理
		// getBundleExtra returns null when "data" is missing, and the next line would then throw,
		// so every launcher must supply this bundle.
		Bundle bundle = getIntent().getBundleExtra("data");
		ProjectId = bundle.getInt("id");
		Code = bundle.getString("code");
		
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		// The list is static and shared with VideoListActivity, so rows left over from an earlier
		// screen are cleared before this project's rows arrive.
		VideoListActivity.ctslist.clear();
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);//设置没有数据的时候显示为空
		
		// The URL holds no paging; each request appends it. For example, page_index 3 adds
		// "&pageIndex=3&pagesize=20".
		url = "/mobileHandle/camera/camera.ashx?action=list&pId=" + ProjectId + "&companycode=" + Code;
		
		//初始化加载数据
		setLoadingDiaLog(true);
		// Flag 355 is passed through, but onSuccess and onFailure never read it, so every reply is
		// handled the same way.
		_Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355, this);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH turns on pull-down (reload) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() 
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) 
			{//下拉刷新
				setLoadingDiaLog(true);
				// Resetting to 1 makes Bind clear the shared list before it adds rows, so the list
				// is replaced rather than extended.
				page_index = 1;
				_Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355,ProjectVideoListActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) 
			{//上拉加载
				setLoadingDiaLog(true);
				// Moves to the next page; because page_index is then above 1, Bind appends these
				// rows to the ones already shown.
				page_index++;
				_Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355,ProjectVideoListActivity.this);
			}
		});
		//注册监听到
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE");//获得所有的状态回调回来的status
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD");//密码返回结果
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS");
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING");
		intentFilter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT");//拒绝
		// The receiver stays registered while the activity is paused; only the password-result
		// branch checks isActive.
		registerReceiver(mReceiver, intentFilter);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		isActive = true;
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		isActive = false;
	}
	@Override
	public void onSuccess(String result, int flag)
	{
		// The loading dialog and refresh indicator are cleared before parsing, so a non-200 reply
		// still stops the spinner.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Any status other than 200 shows the server's msg text in an alert and leaves the list
		// unchanged.
		JSONObject object = Utils.jsonIsTrue(result);
		if(object.getIntValue("status") == 200)
		{
			Bind(result);
		}else{
			DialogBox.alert(this, object.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object error, int flag)
	{
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	/**
	 * 把数据绑定到页面上
	 * ListViewScroll
	 */
	public void Bind(String result)
	{
		// Bind parses the raw string and checks the status again, so it is also correct if called
		// without onSuccess.
		JSONObject jsonObject = JSON.parseObject(result);
		if(jsonObject.getIntValue("status") == 200)
		{
			JSONObject object = JSON.parseObject(jsonObject.getString("data"));
			JSONArray array = JSON.parseArray(object.getString("rows"));
			// Page 1 replaces the list; later pages append. For example, 20 rows already shown
			// plus a second page of 20 gives 40 rows.
			if(page_index == 1){
				VideoListActivity.ctslist.clear();
			}
			// A null or empty rows array adds nothing, but the adapter is still rebuilt below, so
			// an empty first page shows the empty view.
			if(array != null && array.size() > 0){
				for(int i = 0;i < array.size();i++)
				{
					JSONObject obj = JSON.parseObject(array.get(i).toString());
					if(obj != null){
						Contact contactcts = new Contact();
						// getIntValue returns 0 for missing fields, so a row without onlinestate
						// shows as offline and a row without isMyContact is refused edits.
						contactcts.id = obj.getIntValue("id");
						contactcts.contactName = obj.getString("contactname");
						contactcts.contactId = obj.getString("contactid");
						contactcts.contactPassword = obj.getString("contactpassword");
						contactcts.contactType = obj.getIntValue("contactpasstype");
						contactcts.messageCount = obj.getIntValue("messagecount");//消息数量
						contactcts.onlinestate = obj.getIntValue("onlinestate");
						contactcts.isMyContact = obj.getIntValue("isMyContact");
						contactcts.activeUser = "ACTIVE_USER_PLACEHOLDER";
						contactcts.userPassword = "USER_PASSWORD_PLACEHOLDER";
						
						VideoListActivity.ctslist.add(contactcts);
					}
				}
			}
			if(isConnect == 0)
			{
				isConnect = 1;
			}
			try
			{
				// Asks FList to refresh online states and search for local devices; any exception
				// is caught and ignored so the list is still bound.
				FList fList = new FList();
				fList = FList.getInstance();
				fList.updateOnlineState();
				fList.searchLocalDevice();
			}catch(Exception e){
				
			}
			// A new adapter is built over the same shared list on each bind, instead of notifying
			// the old one.
			gencenter_list.setAdapter(new SignListAdapter(this, VideoListActivity.ctslist, R.layout.home_coordination_videocamera_list_device_item));
		}
	}
	BroadcastReceiver mReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Only the six actions registered in onCreate reach this receiver, and each branch
			// matches one action string.
			if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING")) 
			{
				Contact contact = (Contact) intent.getSerializableExtra("contact");
				// Kept so the result branch can open the editor for this contact or retry the
				// check with it.
				next_contact = contact;
				dialog = new NormalDialog(ProjectVideoListActivity.this);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						// Cancelling the dialog marks the check as abandoned, so its result is
						// ignored when it arrives.
						isCancelLoading = true;
					}
				});
				dialog.showLoadingDialog2();
				dialog.setCanceledOnTouchOutside(false);
				// Cleared for each new check, so a cancellation of an earlier check does not hide
				// this check's result.
				isCancelLoading = false;
				P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
				// Each check posts a timeout and increments count1. Only the runnable whose count2
				// equals count1 can report a timeout. For example, after two checks count1 is 2:
				// the first timeout sets count2 to 1 and does nothing, and the second sets it to 2
				// and dismisses a still-open dialog.
				myHandler.postDelayed(runnable,20000);
				count1++;
			} 
			else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD")) 
			{
				if (isActive) {
					int result = intent.getIntExtra("result", -1);
					if (!isCancelLoading) {
						// Code 9997 closes the dialog and opens EditContactActivity for
						// next_contact with type 2.
						if(result == 9997){
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								dialog = null;
							}
							Intent intent1 = new Intent();
							intent1.setClass(ProjectVideoListActivity.this, EditContactActivity.class);
							intent1.putExtra("contact", next_contact);
							intent1.putExtra("type", 2);
							startActivity(intent1);
						} 
						else if (result == 9999) 
						{
							if (dialog != null && dialog.isShowing()) 
							{
								dialog.dismiss();
								dialog = null;
							}
							T.showShort(ProjectVideoListActivity.this, R.string.password_error);
						}
						else if(result == 9998)
						{
							// Code 9998 repeats the same check and leaves the dialog and the
							// pending timeout as they are.
							if (next_contact != null)
							{
								P2PHandler.getInstance().checkPassword(next_contact.contactId, next_contact.contactPassword);
							}
						} 
						else if (result == 9996) 
						{
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								dialog = null;
							}
							T.showShort(ProjectVideoListActivity.this, R.string.insufficient_permissions);
						}
					}
				}
			} 
			else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT")) 
			{
				// Shows the error text carried by the broadcast as a short toast.
				String error = intent.getStringExtra("error");
				T.showShort(ProjectVideoListActivity.this, error);
			} 
			else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants")) 
			{
				// Online states are refreshed first, then the list is rebound so the status labels
				// redraw.
				FList.getInstance().updateOnlineState();
				gencenter_list.setAdapter(new SignListAdapter(ProjectVideoListActivity.this, VideoListActivity.ctslist, R.layout.home_coordination_videocamera_list_device_item));
			} 
			else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS")) 
			{
				FList list = FList.getInstance();
				list.updateOnlineState();
				list.searchLocalDevice();
			} 
			else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE")) 
			{
				// Rebinds the list to show the status values already stored in the contacts,
				// without asking FList to refresh them.
				gencenter_list.setAdapter(new SignListAdapter(ProjectVideoListActivity.this, VideoListActivity.ctslist, R.layout.home_coordination_videocamera_list_device_item));
			}
		}
	};
	
	// Adapter over the shared contact list that also handles clicks on three buttons in each row;
	// each button finds its contact through the position stored in its tag.
	private class SignListAdapter extends BaseAdapter implements View.OnClickListener
	{
		private Context mContext;
		private int resourceId;
		private List<Contact> contacts;
		private LayoutInflater inflater;

		public SignListAdapter(Context mContext, List<Contact> mcontacts, int resourceId) 
		{
			this.mContext = mContext;
			this.contacts = mcontacts;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() 
		{
			return contacts.size();
		}

		@Override
		public Object getItem(int i)
		{
			return contacts.get(i);
		}

		@Override
		public long getItemId(int i) 
		{
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			Contact contact = (Contact) getItem(position);
			if (convertView == null) 
			{
				// Inflated without a parent; the class-level annotation suppresses the lint
				// warning for this.
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.user_icon = (HeaderView) convertView.findViewById(R.id.user_icon);
				holder.net_contact = (LinearLayout) convertView.findViewById(R.id.net_contact);
				holder.pwd_contact = (LinearLayout) convertView.findViewById(R.id.pwd_contact);
				holder.edit_contact = (LinearLayout) convertView.findViewById(R.id.edit_contact);
				holder.contactname_list = (TextView) convertView.findViewById(R.id.contactname_list);
				holder.contactstate_list = (TextView) convertView.findViewById(R.id.contactstate_list);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the image, texts, listeners and tags are set again for every
			// position.
			holder.user_icon.updateImage(contact.contactId,false);
			holder.contactname_list.setText(contact.contactName);
			// Only the value 1 counts as online; any other value, including 0 for a missing field,
			// shows offline on a gray background.
			if(contact.onlinestate == 1){//文本提示
				holder.contactstate_list.setText("在线");
				holder.contactstate_list.setBackgroundResource(R.drawable.munifameblue);
			}else {
				holder.contactstate_list.setText("离线");
				holder.contactstate_list.setBackgroundResource(R.drawable.munifamegray);
			}
			holder.net_contact.setOnClickListener(this);
			holder.net_contact.setTag(position);
			holder.pwd_contact.setOnClickListener(this);
			holder.pwd_contact.setTag(position);
			holder.edit_contact.setOnClickListener(this);
			holder.edit_contact.setTag(position);
			return convertView;
		}

		@Override
		public void onClick(View v)
		{
			// The tag is the Integer position set in getView.
			Contact contact = contacts.get((Integer) v.getTag());
			switch (v.getId()) 
			{
				case R.id.net_contact:
					// Checks run in this order: permission, then AP Wi-Fi connection, then type 11
					// (opens the editor with isModifyNvrPwd). Any other type goes on to
					// DeviceSettingClick.
					if(contact.isMyContact != 1)
					{
						DialogBox.alert(mContext, "没有修改权限");
						return;
					}
					if(contact.isConnectApWifi == true)
					{
						T.showShort(mContext, R.string.change_phone_net);
						return;
					}
					if(contact.contactType == 11)
					{
						Intent intent = new Intent(mContext, EditContactActivity.class);
						intent.putExtra("contact", contact);
						intent.putExtra("isModifyNvrPwd", true);
						mContext.startActivity(intent);
						return;
					}
					DeviceSettingClick(contact);
					break;
				case R.id.pwd_contact:
					// Only contacts whose isMyContact is 1 open the editor in weak-password mode;
					// others get a no-permission alert.
					if(contact.isMyContact == 1)
					{	
						Intent intent = new Intent(mContext, EditContactActivity.class);
						intent.putExtra("contact", contact);
						intent.putExtra("isWeakPwd", true);
						mContext.startActivity(intent);
					}else{
						DialogBox.alert(mContext, "没有修改权限");
					}
					break;
				case R.id.edit_contact:
					// Editing has no isMyContact check, unlike the network and password buttons.
					DeviceEditor(contact);
					break;
			}
		}
		class ViewHolder 
		{
			HeaderView user_icon;//头像
			TextView contactname_list;//列表显示的监控名称
			TextView contactstate_list;//在线状态
			LinearLayout net_contact;//网络设置
			LinearLayout pwd_contact;//密码设置
			LinearLayout edit_contact;//编辑
		}
	}
	/**
	 * 编辑
	 */
	private void DeviceEditor(Contact contact)
	{
		Intent intent = new Intent();
		intent.setClass(ProjectVideoListActivity.this, EditContactActivity.class);//进入编辑页面
		intent.putExtra("contact", contact);
		// false opens the editor in its ordinary mode rather than the Wi-Fi password mode.
		intent.putExtra("isEditorWifiPwd", false);//普通编辑
		startActivity(intent);
	}
	/**
	 * 进入监控该设备
	 */
	private void toMonitor(Contact contact)
	{
		// Opens ApMonitorActivity_my only when FList returns no contact for this id and the id and
		// password are both non-empty. Otherwise it returns without any message.
		Contact contacts = FList.getInstance().isContactUnSetPassword(contact.contactId); 
		if(contacts == null)
		{
			if(contact.contactId == null || contact.contactId.equals("") || contact.contactPassword == null || contact.contactPassword.equals("") )
			{
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, ApMonitorActivity_my.class);//进入详细列表
		 	intent.putExtra("contact", contact);
		 	intent.putExtra("connectType",0);
			// Starts the monitor screen in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else{
			return;
		}
	}
	private Contact next_contact = null;
	NormalDialog dialog;
	boolean isCancelLoading;
	// count1 counts started password checks and count2 counts timeouts that have fired; see the
	// ENTER_DEVICE_SETTING branch.
	int count1=0;
	int count2=0;
	
	Handler myHandler =new Handler();
	
	Runnable runnable=new Runnable(){
		@Override
		public void run()
		{
			count2 ++;
			if(count2 == count1){
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					T.showShort(ProjectVideoListActivity.this, R.string.time_out);
				}
			}
		}
	};
	
	private void DeviceSettingClick(Contact contact) 
	{
		// A type 0 contact whose numeric id is above 256 stops here without a message. For
		// example, "300" returns and "5" goes on to the checks below.
		if (contact.contactType == 0) 
		{
			try {
				if (Integer.valueOf(contact.contactId) > 256) {
					return;
				}
			} catch (NumberFormatException e) {
				// A null or non-numeric id on a type 0 device is reported as a username error.
				T.showShort(this, R.string.username_error);
				return;
			}
		}
		// An empty id or password stops the flow with a toast, before any broadcast is sent.
		if (contact.contactId == null || contact.contactId.equals(""))
		{
			T.showShort(this, R.string.username_error);
			return;
		}
		if (contact.contactPassword == null || contact.contactPassword.equals("")) 
		{
			T.showShort(this, R.string.password_error);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("contact", contact);
		intent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING");
		// Limits delivery to this app's own receivers, including this activity's mReceiver, which
		// then starts the password check.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// The position indexes the shared list directly, which works because the adapter is built
		// over this same list.
		Contact contact = VideoListActivity.ctslist.get(position);
		toMonitor(contact);//进入监控页面
	}
	
	
	private String url;
	// Rows per page, sent as pagesize on every request.
	private final int page_size = 20;
	private int page_index = 1;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Supplies the layout that contains the gencenter_list and pullScrollview views onCreate
		// looks up.
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "项目监控";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mReceiver);
	}
}
