/*
 * Runs the app's five-tab home screen and keeps the RongIM chat layer supplied with user and group
 * data from the HTTP backend. onCreate registers a broadcast receiver, builds the tabs, sets up a
 * one-shot AMap location client and sends the startup requests. Every response comes back through
 * onSuccess, which branches on the integer request code to parsers that fill the shared grouplist
 * and userInfo lists; the RongIM info providers registered there search those lists later. Two
 * handlers run timed work: locHandler drives the heartbeat, the back-press exit window and
 * reconnect checks, and handler reopens location posting. setNotify turns a server message list
 * into AlarmManager alarms and stores their ids so that the next call can cancel them.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.entity.GroupUserInfo;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.fragment.FragmentHome;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.FragmentMine;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.fragment.FragmentOrganization;
import com.mobile.cloudcubic.fragment.NewsFragment;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.service.AlarmReceiver;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.JudgeNetWorkIsDo;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpManagerIn, so every request below passes this activity as the callback and gets
 * its reply in onSuccess or onFailure, keyed by the request code it was sent with.
 */
public class MainActivity extends  FragmentActivity implements HttpManagerIn {
    public static boolean isForeground ;
	private RadioGroup tabGroup;
    private RadioButton tabrc, tabrd,tabre,tabra,tabrb;
    private boolean isRegistReceiver;
    public List<Fragment> fragments ;
    private UpdateManager verManager;
    private int versionCode;
    private TextView comp_tx;
    private boolean isdio;
    /**
     * Request codes echoed back to onSuccess and onFailure. Other codes (355, 357, 338, 732, 806,
     * 869, 1589, 20872) are written as literals at their call sites and must stay distinct from
     * these five.
     */
    private final int GET_VERCODE_CODE = 292, GET_FRIEND_CODE = 293,
    		GET_GROUDINFO_CODE = 295 , GET_GROUD_CODE = 294,SNY_GROUPINFO_CODE = 291;
    private ImageView mFreeImg,redyuan_img;
    private RelativeLayout comptis_rela;
    /*高德定位相关*/
    private AMapLocationClient mLocationClient;	//定位客户端
    /*控制自动定位时候是否上传定位点*/
    private boolean mPostLocation;
    /**
     * Filled by BindGroup and read by the group info provider and the RongCloud.GroupIm branch. It
     * is never cleared, so each sync appends its rows again and every lookup stops at the first
     * match.
     */
    private ArrayList<GroupModel> grouplist = new ArrayList();
    protected void onCreate(Bundle savedInstanceState) {
	    // 不恢复旧的Fragment，标签页由下方重新创建
	    super.onCreate(null);
        SysApplication.getInstance().addActivity(this);
	    setContentView(R.layout.activity_main);
        ExitthEApplication.mContext = MainActivity.this;
	    // When the app state is -1, control passes to WaitForActivity and onCreate returns before
	    // regFilter runs. isRegistReceiver then stays false, so onDestroy does not unregister a
	    // receiver that was never registered.
	    if(MyApp.mAppState==-1){
	    	startActivity(new Intent(MainActivity.this, WaitForActivity.class));
	    	finish();
	    	return;
	    }
	    regFilter();
        init();
        /*定位相关*/
        initLocation();
        // The location service starts only when the stored value is exactly the string "true". An
        // unset key falls back to the default and leaves the service off.
        if(getSharedPreferences("Cloudcubic_Location",MODE_PRIVATE).getString("location_state","").equals("true")){
            startService(new Intent(this, SendLocationService.class));
        }
        // Request 1589 returns the continuous-photo settings, which onSuccess stores as three
        // integer preferences.
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getcontinuephoto",1589,this);
	}


	/**
	 * Reads the installed version code, wires the views and the tab fragments, and, for a
	 * signed-in user, starts the user-info fetch, the heartbeat, the friend and group sync and the
	 * unread listener. It then may check for updates and sends the fixed IM notices. The order
	 * matters: isdio is read before rgsDrawable, which uses it to choose the second tab icon.
	 */
	private void init() {
        comptis_rela = (RelativeLayout)findViewById(R.id.comptis_rela);
        // versionCode is compared in getvername with the server's version. If neither this package
        // nor the second, fixed package name is found, it stays 0, and any positive server version
        // then counts as newer.
        try {
             versionCode = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
             try { 
            	 versionCode = getPackageManager().getPackageInfo(
                     "com.yrft.tedr.hgft", 0).versionCode;;
             } catch (PackageManager.NameNotFoundException e1) {
                 e1.printStackTrace();
             }
             e.printStackTrace();
         }
         verManager = new UpdateManager(this);
         comp_tx = (TextView)findViewById(R.id.comp_tx);
         mFreeImg = (ImageView) findViewById(R.id.free_img);
         redyuan_img = (ImageView) findViewById(R.id.redyuan_img);
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFreeImg.getLayoutParams();
         // The margins are fractions of a screen-derived size from Utils.getUISize, so the badge
         // image keeps the same relative place on any screen width.
         layoutParams.setMargins(Utils.getUISize(MainActivity.this, 0.510), Utils.getUISize(MainActivity.this, 0.020), 0, 0);
         mFreeImg.setLayoutParams(layoutParams);
         DynamicView.dynamicMarginRela(Utils.getUISize(MainActivity.this, 0.710), Utils.getUISize(MainActivity.this, 0.010), 0, 0, comptis_rela);
         tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
         tabrc = (RadioButton) findViewById(R.id.tab_rb_c);
         tabrd = (RadioButton) findViewById(R.id.tab_rb_d);
         tabre = (RadioButton) findViewById(R.id.tab_rb_e);
         tabra = (RadioButton) findViewById(R.id.tab_rb_a);
         tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
         fragments = new ArrayList<Fragment>();
         /*获取图片布局状态*/
         SharedPreferences setp = getSharedPreferences("cloudiomain", MODE_PRIVATE);
         // isdio picks between the two tab sets. Only the second fragment and the first tab's
         // label differ; the other four fragments are the same types in the same positions.
         isdio = setp.getBoolean("isdio", false);
         
         if(isdio){
         	fragments.add(new FragmentHome());
         	fragments.add(new NewsFragment());
         	fragments.add(new FragmentOrganization());
         	fragments.add(new FragmentIM());
         	fragments.add(new FragmentMine());
         	tabra.setText("新闻");
         	tabrb.setText("组织");
         }else{
         	fragments.add(new FragmentHome());
         	fragments.add(new FragmentNews());
         	fragments.add(new FragmentOrganization());
         	fragments.add(new FragmentIM());
         	fragments.add(new FragmentMine());
         	tabra.setText("资讯");
         	tabrb.setText("组织");
         }
         // Everything in this block needs a signed-in user. A guest gets the tabs but no
         // heartbeat, no contact sync and no unread badge.
         if(Utils.isUser(MainActivity.this)){
        	 HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, MainActivity.this);
       	     // The first heartbeat (what 1) fires after 1 s. From then on, locHandler re-posts
       	     // itself every 60 s until onDestroy removes it.
       	     locHandler.sendEmptyMessageDelayed(1, 1000);
             sny();
         	 if (RongIM.getInstance() != null ) {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),
						Conversation.ConversationType.PRIVATE,Conversation.ConversationType.GROUP,
						Conversation.ConversationType.DISCUSSION,Conversation.ConversationType.CHATROOM, Conversation.ConversationType.SYSTEM);
			 }
         }

         rgsDrawable(); //设置图片  
         
         @SuppressWarnings("unused")
         FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
                 R.id.tab_content, tabGroup);

         // Utils.Toupdate is cleared before the request is sent, so the version check runs at most
         // once per time the flag is set, even if the activity is created again.
         if (Utils.Toupdate) {
 	    	Utils.Toupdate = false;
 	    	// Pack type 0 uses a plain GET. Any other pack type POSTs the parameters from
 	    	// ProjectDisUtils.getUpdateUrl. Both replies arrive under GET_VERCODE_CODE.
 	    	if(ProjectDisUtils.getAppPackType()==0){
 	    		HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.app.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, this);
 			}else{
 				HttpCilentManager.getInstance().volleyRequest_POST("http://m.app.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE,ProjectDisUtils.getUpdateUrl(), this);
 			}
 		 }
 		// Sends three information notices to fixed private targets, then removes the IM kit's
 		// default extension module. Any exception from the IM calls is swallowed, so a failure
 		// here never stops startup.
 		try {
			/*设计阶段,发送最新动态*/
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031", 
					new InformationNotificationMessage("实时推送设计阶段项目所有动态"), "" ,"", null);
			
			/*工程阶段,发送最新动态*/
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10020", 
					new InformationNotificationMessage("实时推送工程阶段项目所有动态"), "" ,"", null);
			
			/*快速查看日进度表,发送最新动态*/
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032", 
					new InformationNotificationMessage("快速查看每日进度计划"), "" ,"", null);
			/*移除默认扩展模块*/
			List<IExtensionModule> extensionModuleList = RongExtensionManager.getInstance().getExtensionModules();
			// Only the first DefaultExtensionModule found is removed. A null module list skips the
			// removal entirely.
			IExtensionModule defaultModule = null;
			if (extensionModuleList != null) {
				for (IExtensionModule module : extensionModuleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				}
			}
		} catch (Exception e) {}
    }
   
   	 /*设置图片大小*/
	@SuppressWarnings("deprecation")
	private void rgsDrawable(){
		// Each tab icon is sized from DynamicView.dynamicWidth. For a width of 1080, the home icon
		// gets 0.077 × 1080 = 83.16 → 83 by 0.060 × 1080 = 64.8 → 64 pixels. setCompoundDrawables
		// needs these bounds set, or the icons draw with zero size.
		Drawable drawable1 = getResources().getDrawable( R.drawable.home_selector );
		drawable1.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.077F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.060F)));
		Drawable drawable2;
		if(isdio){
			drawable2 = getResources().getDrawable(  R.drawable.pics_selector);
			drawable2.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.077F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.062F)));
		}else{
			drawable2 = getResources().getDrawable(  R.drawable.organization_selector);
			drawable2.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.077F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.062F)));
		}
		Drawable drawable3 = getResources().getDrawable( R.drawable.im_selector );
		drawable3.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.075F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.060F)));
		Drawable drawable4 = getResources().getDrawable( R.drawable.my_selector );
		drawable4.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.077F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.060F)));
		Drawable drawable5 = getResources().getDrawable( R.drawable.information_selector );
		drawable5.setBounds( 0, 0,(int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.075F)), (int) ((DynamicView.dynamicWidth(MainActivity.this) * 0.060F)));
		//围绕着该radio组件设置图片(左上右下)  
		tabra.setCompoundDrawables(null, drawable1, null, null);
		tabrb.setCompoundDrawables(null, drawable2, null, null);
		tabrc.setCompoundDrawables(null, drawable3, null, null);
		tabrd.setCompoundDrawables(null, drawable4, null, null);
		tabre.setCompoundDrawables(null, drawable5, null, null);
	}
	/**
	 * For each incoming message whose sender info is not cached yet, requests it from the server:
	 * request 20872 for a group and 355 for a private user. The replies refresh the IM cache in
	 * onSuccess, so the name and avatar appear once they arrive.
	 */
	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        	if (message.getConversationType() == Conversation.ConversationType.GROUP) {
				Group groupInfo = RongContext.getInstance().getGroupInfoFromCache(message.getTargetId());
				if (groupInfo == null) {
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + message.getTargetId(),
							20872, MainActivity.this);
				}
			} else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
				UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(message.getTargetId());
				if (userInfo == null) {
					HttpCilentManager.getInstance().volleyRequest_GET(
							"/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + message.getTargetId(), 355, MainActivity.this);
				}
			}
			// Returning false leaves the message to the IM kit's own handling; this listener only
			// adds cache prefetching.
			return false;
	        }
		}
    /*同步好友及群组*/
    public void sny() {
    	// Starts the full contact sync: reminder list (806), friends (293), the user's groups
    	// (294) and members of every group (295). It then installs the message listener. The
    	// Loding.get broadcast is sent right after the requests are queued. The member reply, or
    	// any failure, later sends Loding.set.
    	HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist&type=1", 806, this);
    	BRConstants.sendBroadcastActivity(MainActivity.this, new String[] { "Loding.get" });
    	/*获取好友*/
    	HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newfriend.ashx?action=contact", GET_FRIEND_CODE, this);
    	/*只获取当前登陆人的分组*/
    	HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newgroup.ashx?action=getallgroupbylogin", GET_GROUD_CODE, this);
    	/*获取当前用户所在群组的所有成员头像*/
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newgroup.ashx?action=getcurrentuserallgroupuser&pageSize=3000", GET_GROUDINFO_CODE, this);
		RongIM.getInstance();

		/*消息接收监听*/
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
    }
    
    /**
     * Shared list of people known to the user info provider. Friends (293) and group members (295)
     * are both appended here, without clearing between syncs.
     */
    private List<GroupUserInfo> userInfo = new ArrayList<GroupUserInfo>();

	/**
	 * Dispatches every successful response by its request code. Each branch parses the JSON
	 * through Utils.jsonIsTrue, and most act only on status 200.
	 */
	@Override
	public void onSuccess(String result, int reqCode) {
		if(reqCode == GET_VERCODE_CODE){
			getvername(result);
		}else if(reqCode== GET_FRIEND_CODE){ //好友
			 // The second GroupUserInfo argument is what the user provider and RongCloud.RefreshIm
			 // compare with the IM user id. Friends fill it with their username here, while group
			 // members fill it with their account.
			 ArrayList<PeopleModel> peoplearray = Bindfriend(result);
			 for (int i = 0; i < peoplearray.size(); i++) {
				 userInfo.add(new GroupUserInfo(peoplearray.get(i).getUserId(), peoplearray.get(i).getusername(), peoplearray.get(i).getNickName(), peoplearray.get(i).getavatars()));
			 }
		 }else if(reqCode==GET_GROUD_CODE){ //群组
			 // The group provider is registered only after BindGroup has filled grouplist from
			 // this reply. It answers from that list, and the true flag asks RongIM to cache the
			 // answers.
			 BindGroup(result);
			 /*当前分组信息提供者*/
			 RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
				/*
				 * 根据提供的 groupId 返回对应的群组信息。
				 * @see io.rong.imkit.RongIM.GroupInfoProvider#getGroupInfo(java.lang.String)
				 */
				@Override
				public Group getGroupInfo(String groupId) {
					// A linear search by group id. If the id is unknown, null is returned, and the
					// fetch in MyReceiveMessageListener (20872) can fill the cache instead.
					for (int i = 0; i < grouplist.size(); i++) {
						if(grouplist.get(i).getgroupid().equals(groupId)){
							return new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(),"group")));
						}
					}
					return null;
				}
		    }, true);
		}
	    else if(reqCode==20872){ /*群组信息查询*/
	    	JSONObject jsonObj = Utils.jsonIsTrue(result);
	    	// Reply to the per-group fetch. It pushes that group's name and avatar straight into
	    	// the IM cache, and any error while building the Group is only printed.
	    	if(jsonObj.getIntValue("status")==200){
				JSONObject group = jsonObj.getJSONObject("data");
				try {
					RongIM.getInstance().refreshGroupInfoCache(new Group(group.getString("groupid"), group.getString("groupname"), Uri.parse
							(isAvatars(group.getString("groupAvatars"),"group"))));
				}catch (Exception e){
					e.printStackTrace();
				}
	    	}
    	}else if(reqCode==GET_GROUDINFO_CODE){ /*同步所有群组的成员数据*/
    		/*群组的成员数据*/
			final ArrayList<GroupUserInfo> groupUser = BindGroupInfo(result);
			// Members are re-wrapped with the account in the second slot, so the provider below
			// can match them by IM user id, just as it does friends.
			for (int i = 0; i < groupUser.size(); i++) {
				userInfo.add(new GroupUserInfo(groupUser.get(i).getId(), groupUser.get(i).getMobile(), groupUser.get(i).getUsername(), groupUser.get(i).getAvatars()));
			}
    		// Sent as a sticky broadcast, so a receiver registered after the member sync still
    		// sees Loding.set. onFailure sends the same signal.
    		BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] { "Loding.set" });

    		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
    			public UserInfo getUserInfo(String userId) {
    				// Ids that UtilsManager has a notification avatar for are answered from
    				// getName and getAvatars. The notice senders used in init, such as 10031, are
    				// five-character ids of this kind.
    				if(!UtilsManager.getNotificationAvatars(userId).equals("")){
						return new UserInfo(userId, getName(userId), Uri.parse(getAvatars(userId)));
					}
    				for (int i = 0; i < userInfo.size(); i++) {
    					if(userInfo.get(i).getMobile().equals(userId)){
    						return new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(),"private")));
						}
					}
    				
					return null;
    			}
			}, true);
    	}else if(reqCode==355){ /*好友信息查询*/
    		// Reply to request 355. The friend's mobile is the IM user id, and the cache entry is
    		// refreshed with their real name and avatar.
    		JSONObject jsonObj = Utils.jsonIsTrue(result);
    		if(jsonObj.getIntValue("status")==200){
    			JSONObject friend = JSON.parseObject(jsonObj.getString("data"));
    			try {
    				RongIM.getInstance().refreshUserInfoCache(new UserInfo(friend.getString("mobile"),
    						friend.getString("realname"), Uri.parse(isAvatars(friend.getString("avatars"),"private"))));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}else if(reqCode==357){ //私人
    		// Reply to request 357, the signed-in user's own profile. The real name is cached in
    		// IM and in preferences. An empty name shows a toast and opens PerfectDataActivity
    		// with extra "n" set to false.
    		JSONObject jsonObj = Utils.jsonIsTrue(result);
	    	if(jsonObj.getIntValue("status")==200){
		    	try {
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(Utils.getUsername(MainActivity.this),
							jsonObj.getString("RealName"), Uri.parse(isAvatars(jsonObj.getString("Avatars"),"private"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		SharePreferencesUtils.setBasePreferencesStr(MainActivity.this, "userinfoname", jsonObj.getString("RealName"));
	    		if(TextUtils.isEmpty(jsonObj.getString("RealName"))){
	    			ToastUtils.showShortCenterToast(MainActivity.this, "请完善真实姓名");
	    			Intent intent = new Intent(MainActivity.this, PerfectDataActivity.class);
	    			intent.putExtra("n", false);
	    			startActivity(intent);
	    		}
			}
		}else if(reqCode==806){ //消息提醒
			setNotify(result);
		}else if(reqCode==732){
			// A successful location POST (732) clears mPostLocation after 1.5 s, through handler,
			// so the next fix may be posted.
			handler.sendMessageDelayed(new Message(), 1500);
    	} else if(reqCode==338) { //创建群组
    		// Reply to the group creation request sent by the RongCloud.GroupIm branch. On success
    		// it opens the group chat, using the name saved in groudName from that broadcast;
    		// otherwise it shows the server message.
    		JSONObject jsonObj = Utils.jsonIsTrue(result);
	    	if(jsonObj.getIntValue("status")==200){
	    		RongIM.getInstance().startGroupChat(MainActivity.this, jsonObj.getString("groupid"), groudName);
	    	}else{
				ToastUtils.showShortCenterToast(MainActivity.this, jsonObj.getString("msg"));
			}
    	}else if(reqCode==1589){
			// The nested data object has its own status, width and height, stored under the
			// continuephoto keys for other screens to read.
			JSONObject jsonObj = Utils.jsonIsTrue(result);
			if(jsonObj.getIntValue("status")==200){
				JSONObject data = JSON.parseObject(jsonObj.getString("data"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephoto", data.getIntValue("status"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephotowidth", data.getIntValue("width"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephotoheight", data.getIntValue("height"));
			}
	 	}
	}
	
	/**
	 * Every failed request, whatever its code, sends the sticky Loding.set, the same signal a
	 * successful member sync sends.
	 */
	@Override
	public void onFailure(Object o, int reqCode) {
		BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] { "Loding.set" });
	}
	
	/**
	 * Builds a display name for ids that have a notification avatar. Ids of up to two characters
	 * get the app name, five-character ids get the UtilsManager name, and others get the app name
	 * plus the last three characters. For example, 13800001234 becomes the app name followed by
	 * 234.
	 */
	private String getName(String userId){
		if(userId.length()<=2){
			return this.getResources().getString(R.string.activity_name);
		}else if(userId.length()==5){
			return UtilsManager.getNotificationName(MainActivity.this,userId);
		}else{
			return this.getResources().getString(R.string.activity_name) + userId.substring(userId.length() - 3);
		}
		
	}
	/**
	 * Five-character ids get their notification avatar as a full file URL; any other id gets the
	 * fixed default avatar URL.
	 */
	private String getAvatars(String userId){
		if(userId.length()==5){
			return Utils.getImageFileUrl(UtilsManager.getNotificationAvatars(userId));
		}else{
			return "http://m.app.example/images/defaultavatar.jpg";
		}
	}

	/**
	 * Group id and name from the last RongCloud.GroupIm broadcast. The name is read again when the
	 * creation reply (338) arrives.
	 */
	private String groudId = "", groudName = "";//点击群组
	/**
	 * Values that already contain "http" are returned as they are. Otherwise Utils.FileHost is
	 * prefixed for either type; for example, a relative avatar path becomes FileHost followed by
	 * that path.
	 */
	private String isAvatars(String value,String type){
		if(value.contains("http")){
			return value;
		}else if(type.equals("private")){
			return Utils.FileHost + value;
		}else{
			return Utils.FileHost + value;
		}
		
	}

	/**
	 * Parses the friend list from data.rows. A non-200 status shows the server message and returns
	 * an empty list, so the caller's loop simply adds nothing.
	 */
	private ArrayList<PeopleModel> Bindfriend(String result){
    	ArrayList<PeopleModel> peoplearray = new ArrayList<PeopleModel>();
		JSONObject jsonObj = Utils.jsonIsTrue(result);
		if(jsonObj.getIntValue("status")==200){
			JSONObject data = JSON.parseObject(jsonObj.getString("data"));
			JSONArray friendList = data.getJSONArray("rows");
			if (friendList!=null&&friendList.size()>0) {
				for (int i = 0; i < friendList.size(); i++) {
					JSONObject objectPeople = JSON.parseObject(friendList.get(i)
							.toString());
					PeopleModel people = new PeopleModel();
					people.setUserId(objectPeople.getString("id"));
					people.settype(objectPeople.getString("type"));
					people.setrealname(objectPeople.getString("realname"));
					people.setavatars(objectPeople.getString("avatars"));
					people.setusername(objectPeople.getString("username"));
					people.setNickName(objectPeople.getString("nickname"));
					people.setsecusername(objectPeople.getString("secusername"));
					peoplearray.add(people);
				}
			}
		}else{
			ToastUtils.showShortCenterToast(MainActivity.this, jsonObj.getString("msg"));
		}
		return peoplearray;
    }
    /**
     * Parses group members from data.rows into id, account, nick name and avatar. It returns an
     * empty list when rows is missing or the status is not 200.
     */
    private ArrayList<GroupUserInfo> BindGroupInfo(String result){
    	ArrayList<GroupUserInfo> groupinfo = new ArrayList<GroupUserInfo>();
    	JSONObject object = Utils.jsonIsTrue(result);
    	if(object.getIntValue("status")==200){
    		JSONObject data = JSON.parseObject(object.getString("data"));
			JSONArray groupList = data.getJSONArray("rows");
			if (groupList!=null) {
				for (int i = 0; i < groupList.size(); i++) {
					JSONObject objectgrp = JSON.parseObject(groupList.get(i)
							.toString());
					groupinfo.add(new GroupUserInfo(objectgrp.getString("id"),
							objectgrp.getString("account"), objectgrp.getString("nickName"),objectgrp.getString("avatars")));
				}
			}
    	}else{
			ToastUtils.showShortCenterToast(MainActivity.this, object.getString("msg"));
		}
    	return groupinfo;
    }
    
	/**
	 * Unlike the other parsers, reads rows from the top level of the reply rather than from data,
	 * and appends each group to grouplist instead of returning a list.
	 */
	private void BindGroup(String result){
    	JSONObject jsonObj = Utils.jsonIsTrue(result);
		if(jsonObj.getIntValue("status") == 200){
			final JSONArray list = jsonObj.getJSONArray("rows");
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					JSONObject object = JSON.parseObject(list.get(i).toString());
					GroupModel grp = new GroupModel();
					// The "" + prefix turns a missing field into the string "null" rather than a
					// null reference. So getgroupid().equals in the lookups never throws, but a
					// missing id is stored as "null".
					grp.setgroupid(""+object.getString("groupid"));
					grp.setcreat_datetime(""+object.getString("creat_datetime"));
					grp.setcreate_user_id(""+object.getString("create_user_id"));
					grp.setintroduce(""+object.getString("introduce"));
					grp.setmax_number(""+object.getString("max_number"));
					grp.setname(""+object.getString("groupname"));
					grp.setportrait(""+object.getString("groupavatars"));
					grp.setnumber(""+object.getString("number"));
					grouplist.add(grp);
				}
			}
		}else{
			ToastUtils.showShortCenterToast(MainActivity.this, jsonObj.getString("msg"));
		}
    }
	
	/**
	 * First cancels every alarm recorded by the previous call, then schedules one alarm per row
	 * from the server and records the new ids. The cancel step works because PendingIntent
	 * matching ignores extras: the same receiver, action and request code find the old alarm.
	 */
	private void setNotify(String result){
    	/*取消旧的提醒并重新设置消息提醒*/
    	JSONObject jsonObj = Utils.jsonIsTrue(result);
		if(jsonObj.getIntValue("status") == 200){
			String idsstr = SharePreferencesUtils.getBasePreferencesStr(MainActivity.this, "idsStr");
			String[] strs = idsstr.split(",");
			for (int i = 0; i < strs.length; i++) {
				try {
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
					intent.setAction("ALAEM_NOTIFY");
					if(!TextUtils.isEmpty(strs[i])){
						/*存的是手机尾号四位接序号，请求码是两者之和*/
						int requestCode = Integer.valueOf(strs[i].substring(0, 4)) + Integer.valueOf(strs[i].substring(4));
						// Each stored id is the last four digits of a mobile followed by the row
						// index. Splitting it back and adding the parts gives the original request
						// code: "56783" → 5678 + 3 = 5681, which is what the scheduling loop below
						// used for index 3. Empty entries are skipped by the isEmpty check above.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, requestCode,intent, 0);
						am.cancel(pendingIntent);
					}
				} catch (Exception e) { e.printStackTrace(); }
			}
			// getJSONArray returns null when rows is missing. In that case no alarms are scheduled
			// and idsStr keeps its old value, even though the alarms it names were just cancelled.
			final JSONArray list = JSON.parseObject(jsonObj.getString("data")).getJSONArray("rows");
			if (list != null) {
				ArrayList<String> nid = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject msgObject = JSON.parseObject(list.get(i).toString());
                    final int moduleMsg = msgObject.getIntValue("module");
                    final int sendType = msgObject.getIntValue("sendType");
                    final long rangeTime = msgObject.getLongValue("rangeTime");
                    Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                    intent.setAction("ALAEM_NOTIFY");
                    intent.putExtra("content", msgObject.getString("sendContent"));
                    intent.putExtra("module", moduleMsg);
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
                    if(moduleMsg==1){
                    	intent.putExtra("NOTIFI_TIMER", "1");
                    }
                    // A row without a userMobile uses the signed-in username. Only its last four
                    // characters feed the request code and the stored id.
                    String mobile = msgObject.getString("userMobile");
                    if(TextUtils.isEmpty(mobile)){
                    	mobile = Utils.getUsername(MainActivity.this);
                    }
                    if (moduleMsg == 2) {
                    	intent.putExtra("NOTIFI_TYPE", sendType == 0 ? "report_day" : "report_week");
                    }
					// The recorded id must be built from the same digits and index as the request
					// code below, or the cancel step in the next call will miss this alarm.
					nid.add(mobile.substring(mobile.length() - 4, mobile.length())+i);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this,
							i+Integer.valueOf(mobile.substring(
							mobile.length() - 4, mobile.length())), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // Both branches schedule only when sendDateTime is present. The trigger time
                    // always comes from timeSpan, in epoch milliseconds for RTC_WAKEUP. Repeating
                    // alarms use rangeTime as their interval.
                    if(sendType == 0){ /*单次提醒*/
						if(!TextUtils.isEmpty(msgObject.getString("sendDateTime"))){
							mAlarmManager.set(AlarmManager.RTC_WAKEUP,msgObject.getLongValue("timeSpan"), pendingIntent);
						}
						}else{ /*重复提醒*/
						if(!TextUtils.isEmpty(msgObject.getString("sendDateTime"))){
							mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,msgObject.getLongValue("timeSpan"),rangeTime, pendingIntent);
						}
					}
				}

				// Joins the ids with commas, e.g. "56780,56781", and saves them under idsStr for
				// the next call to cancel.
				String ids = "";
				for (int i = 0; i < nid.size(); i++) {
					if (TextUtils.isEmpty(ids)) {
						ids = nid.get(i);
					} else {
						ids = ids + "," + nid.get(i);
					}
				}
				SharePreferencesUtils.setBasePreferencesStr(MainActivity.this, "idsStr", ids);
			}
		}
    }
	
	/**
	 * Compares the server's numeric Android version code with the installed versionCode. For
	 * example, server 12 against installed 11 calls verManager.checkUpdate. Equal or lower codes,
	 * or a non-200 status, do nothing.
	 */
	private void getvername(String result){
		 JSONObject jsonObj = Utils.jsonIsTrue(result);
		 if(jsonObj.getIntValue("status")==200){
			 String vercode = jsonObj.getString("androidversion");
			 String vername = jsonObj.getString("androidversionname");
			 String ver = "已是最新版本";
			 int temp = Integer.valueOf(vercode).intValue();
			 if(temp>versionCode){
				 ver = "V " + vername;
			 }
			 if (!ver.equals("已是最新版本")) {
				 verManager.checkUpdate();
			 }
		 }
	 }
	
	/**
	 * Static, so the double-press window is shared by every instance of this activity.
	 */
	private static boolean isExit = false;

	/**
	 * Back never goes to super. It always runs the two-press exit logic and reports the key as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exit();
				return false;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	public void exitProgrames(){
		 Intent i= new Intent(Intent.ACTION_MAIN);
		 i.addCategory(Intent.CATEGORY_HOME);
		 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(i);
		 /*完全退出 进程*/
		 android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * The first press shows a hint and posts what 0, which resets isExit after 3.5 s. A second
	 * press inside that window sends a signed-in user to the home screen and leaves this activity
	 * alive; a guest's press finishes the activity.
	 */
	private void exit() {
    	  if (!isExit) {
    	    isExit = true;
    	    ToastUtils.showShortCenterToast(MainActivity.this, "再按一次关闭" + this.getResources().getString(R.string.activity_name));
    	    /*3.5秒后重置退出标记*/
    	    locHandler.sendEmptyMessageDelayed(0, 3500); 
    	  } else {
			if (Utils.isUser(MainActivity.this)){
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			} else {
				finish();
			}
    	  }
    }

    /**
     * Each resume posts what 2 after 10 ms to check the IM connection. When Utils.MAIN_HOME is 1,
     * it also fetches the user's profile again (357), picking up edited details.
     */
    @SuppressLint("NewApi")
	@Override
	protected void onResume() {
         super.onResume();
         if (Utils.MAIN_HOME == 1) { //修改用户信息查询
        	 HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, MainActivity.this);
         }
		/*重连融云*/
		locHandler.sendEmptyMessageDelayed(2,10);
     }

    /**
     * Set once the connection status value is 3. After that, what 2 never schedules another
     * reconnect for the life of this activity.
     */
    private boolean KICKED_OFFLINE_BY_OTHER_CLIENT = false;
    /**
     * Drops the current IM connection and reconnects with the token saved in the cloudcubic
     * preferences. It does nothing when Utils.getHost() equals the one host string tested here.
     */
    private void tokenConnectRongIM(){
    	if(!Utils.getHost().equals("http://192.168.1.254")){
	    	SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
	    	String token = sp.getString("token", "");
			/*断开后重新连接*/
	    	RongIM.getInstance().disconnect();
			RongIM.connect(token, null);
    	}
    }
	/**
	 * Only used by the 732 success branch. Any message it receives re-enables location posting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mPostLocation = false;
		}
	};
	/*定时器*/
	private Handler locHandler = new Handler() {
		// Message codes: 0 ends the exit window, 1 sends a heartbeat and re-arms itself for 60 s,
		// 2 checks the IM connection, and 3 reconnects.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				isExit = false;
			}else if(msg.what == 1) { /*等于1的时候执行*/
				HttpCilentManager.getInstance().volleyStringRequest_GET(
						Utils.getHost() + "/refreshCacheHandle/refreshcache.ashx?action=heart", 869, MainActivity.this);
				locHandler.sendEmptyMessageDelayed(1, 60000);
			}else if(msg.what == 2) {  /*如果等于2，则查询融云状态*/
				if (Utils.isUser(MainActivity.this)) {/*只有登录的状态下才需要 融云*/
					// For status values -1 and 2, and only if the user was not flagged by value 3,
					// it schedules a reconnect (what 3) after 500 ms when the network is up.
					// Without a network it checks again every 10 ms until it is up. Other values
					// do nothing.
					switch (RongIM.getInstance().getCurrentConnectionStatus().getValue()) {
						case -1:
						case 2:
							if(!KICKED_OFFLINE_BY_OTHER_CLIENT) {
								if (JudgeNetWorkIsDo.isNetWork(MainActivity.this))
									locHandler.sendEmptyMessageDelayed(3, 500);
								else {
									locHandler.sendEmptyMessageDelayed(2, 10);
								}
							}
							break;
						case 3: KICKED_OFFLINE_BY_OTHER_CLIENT = true;
							break;
						default:break;
					}
				}
			}else if(msg.what == 3) { /*等于3，融云测试连接*/
				tokenConnectRongIM(); //融云连接
			}
		};
	};
	
	/**
	 * Removes only the heartbeat (what 1). Messages 0, 2 and 3 may still be delivered after
	 * destruction. The IM connection is then disconnected.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegistReceiver) {
			unregisterReceiver(mReceiver);
		}
		locHandler.removeMessages(1);
		RongIM.getInstance().disconnect(true);
	}
	
	/**
	 * Registers mReceiver for the app's own actions and for Wi-Fi state changes, and records the
	 * registration for onDestroy.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Upadate.err");
		filter.addAction("RongCloud.get");
		filter.addAction("CloudCubic.locaStr");
		filter.addAction("CloudCubic.notify");
		filter.addAction("RongCloud.GroupIm");
		filter.addAction("RongCloud.RefreshIm");
		filter.addAction("android.net.wifi.STATE_CHANGE");/*wifi改变的信息*/
		registerReceiver(mReceiver, filter);
		isRegistReceiver = true;
	}
	/**
	 * Routes the app broadcasts to resyncs, location, reminder refresh, group creation and user
	 * cache refresh. A Wi-Fi connection with a known SSID may also prompt for pending photo
	 * uploads.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Upadate.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请联系客服");
			} else if (intent.getAction().equals("Upadate.url.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请检查网络状况");
			}  
			else if (intent.getAction().equals("RongCloud.get")) {
				// A resync runs only for a signed-in user. It repeats sny, asks the server to sync
				// groups (291) and re-registers the unread count listener.
				if (Utils.isUser(MainActivity.this)) {
					sny();
					/*group*/
					HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE,MainActivity.this);
					RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),
							Conversation.ConversationType.PRIVATE,Conversation.ConversationType.GROUP,
							Conversation.ConversationType.DISCUSSION,Conversation.ConversationType.CHATROOM, Conversation.ConversationType.SYSTEM);
				}
			} else if (intent.getAction().equals("CloudCubic.locaStr")) {
            	mLocationClient.startLocation();
            } else if (intent.getAction().equals("CloudCubic.notify")) {
            	HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist&type=1", 806, MainActivity.this);
            } else if(intent.getAction().equals("RongCloud.GroupIm")) { /*打开新的群组*/
            	// An empty projectId stops here with a toast. Otherwise the group's cached info is
            	// refreshed from grouplist, if present, before the creation request is sent.
            	groudId = intent.getStringExtra("projectId");
            	groudName = intent.getStringExtra("projectName");
            	if(TextUtils.isEmpty(groudId)){
            		ToastUtils.showShortCenterToast(MainActivity.this, "群组信息错误！");
            		return;
            	}
				/*先刷新群组缓存*/
				for (int i = 0; i < grouplist.size(); i++) {
					if(grouplist.get(i).getgroupid().equals(groudId)){
						RongIM.getInstance().refreshGroupInfoCache(new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(),
								Uri.parse(isAvatars(grouplist.get(i).getportrait(),"group"))));
					}
				}
        		// The creation reply (338) opens the chat with groudName, so a second GroupIm
        		// broadcast arriving before that reply changes the name it uses.
        		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid="+intent.getStringExtra("projectId"), 338, MainActivity.this);
			} else if(intent.getAction().equals("RongCloud.RefreshIm")) { /*修改好友的信息*/
				// Refreshes only the first userInfo entry whose id matches the userId extra. An
				// unknown id changes nothing.
				for (int i = 0; i < userInfo.size(); i++) {
					if(userInfo.get(i).getMobile().equals(intent.getStringExtra("userId"))){
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(),
				                  Uri.parse(isAvatars(userInfo.get(i).getAvatars(), "private"))));
					break;
				}
				}
			} else if(intent.getAction().equals("android.net.wifi.STATE_CHANGE")){
				// Only DISCONNECTED and CONNECTED states are acted on; any other state falls
				// through silently.
				NetworkInfo netwrokinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				  if(netwrokinfo.getState().equals(NetworkInfo.State.DISCONNECTED)){
					  System.out.println("wifi网络连接断开");
				  }
				  else if(netwrokinfo.getState().equals(NetworkInfo.State.CONNECTED)){
					  WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
					  WifiInfo wifiinfo = wifiManager.getConnectionInfo();
					  System.out.println("连接到网络 " + wifiinfo.getSSID());
					  // A known SSID leads to loading the pending upload list from the per-user
					  // file in the app's files directory. The dialog appears only if that list
					  // has entries.
					  if(!wifiinfo.getSSID().equals("<unknown ssid>")){
						  ArrayList<PicsFile> list = new ArrayList<PicsFile>();
						  String files = "clouduploadpics" + Utils.getUsername(MainActivity.this) + ".txt";
						  String path = getFilesDir() + "/" + files;
							if(UploadPicsUtils.fileIsExists(path)){
								list = UploadPicsUtils.load(MainActivity.this,Utils.getUsername(MainActivity.this));
							}
						  if(list==null) list = new ArrayList<PicsFile>();
						  if(list.size() > 0){
							  /*直接显示*/
							  if(alert==null){
								  // The dialog is built once and kept in alert. Later Wi-Fi
								  // connections show the same instance again.
								  alert = new AlertDialog(MainActivity.this).builder();
								  alert.setTitle("上传提醒")
								  .setMsg("当前处于WIFI网络环境下，请前往缓存图片页上传未上传的项目图片？").setCancelable(false)
								  .setPositiveButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(MainActivity.this,UploadPicsActivity.class)); //跳转到缓存图片上传
									}
							      }).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								  });
							  }
							  alert.show(); 
						  }
					  }
				  }
			}
		}
    };
 	/**
 	 * Upload prompt, reused across Wi-Fi connections once built.
 	 */
 	private AlertDialog alert;
 	@SuppressLint("SimpleDateFormat") 
 	private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Error code 0 is a successful fix. Longitude, latitude and address are posted under
			// request 732 only while mPostLocation is clear, and every successful fix is logged.
			if (null != aMapLocation) {
				int errorCode = aMapLocation.getErrorCode();
				if (errorCode == 0) {
					Map<String, String> postBody = new HashMap<String, String>();
					postBody.put("longitude", "" + aMapLocation.getLongitude());
					postBody.put("latitude", "" + aMapLocation.getLatitude());
					postBody.put("address", aMapLocation.getAddress());
					if (!mPostLocation) {
						mPostLocation = true;
						HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732, 
								postBody, MainActivity.this);
					}
					//打印
					Log.e("SendLocation", "SendLocationBroadcastReceiver --> " + aMapLocation.getAddress() + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
				}
			}
		}
	}; // 声明定位回调监听器

	 /**
	  * On each tick and when finished, sends the ALAEM_NOTIFY action to AlarmReceiver with no
	  * extras, unlike the alarms set in setNotify.
	  */
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
	    		intent.setAction("ALAEM_NOTIFY");
	    		MainActivity.this.sendBroadcast(intent);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				/*millisUntilFinished毫秒*/
	    		Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
	    		intent.setAction("ALAEM_NOTIFY");
	    		MainActivity.this.sendBroadcast(intent);
			}
	}
	 
	/**
	 * High-accuracy, single-shot client. Each CloudCubic.locaStr broadcast calls startLocation for
	 * one new fix, which goes to aMapLocationListener.
	 */
	private void initLocation() {
		mLocationClient = new AMapLocationClient(this);
		AMapLocationClientOption aLocationClientOption = new AMapLocationClientOption();
		aLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);/*//高精度模式*/
		aLocationClientOption.setOnceLocation(true);/*只定位一次*/
		mLocationClient.setLocationOption(aLocationClientOption);
		mLocationClient.setLocationListener(aMapLocationListener);
	}
    
	/**
	 * Shows the total unread count on the tab badge and pushes the same number to a launcher badge
	 * content provider.
	 */
	private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener{
    	@Override
		public void onMessageIncreased(int count) {
			// Counts of 1 to 9 use raoit_1, 10 to 99 use raoit_2, and 100 or more use raoit_3 with
			// the text "99+". For example, 150 shows "99+".
			if (count != 0) {
				if (count > 9 && count < 100) {
					redyuan_img.setImageResource(R.drawable.raoit_2);
					comp_tx.setText("" + count);
				} else if (count > 99) {
					redyuan_img.setImageResource(R.drawable.raoit_3);
					comp_tx.setText("99+");
				} else {
					redyuan_img.setImageResource(R.drawable.raoit_1);
					comp_tx.setText("" + count);
				}
				comptis_rela.setVisibility(View.VISIBLE);
				// The badge call names the package and WaitForActivity as its target. If the
				// provider is absent, the exception is swallowed and the on-screen badge stays
				// set.
				try {
					/*华为桌面角标*/
					Bundle ret = null;
					Uri BADGE_CONTENT_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
					Bundle extra = new Bundle();
					extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", count);
					ret = getContentResolver().call(BADGE_CONTENT_URI, "change_badge", null, extra);
				} catch (Exception e) { return; }
			} else {
				// A count of 0 hides the tab badge and sends 0 to the launcher provider, which
				// clears its number there.
				comptis_rela.setVisibility(View.GONE);
				/*0表示隐藏了数字*/
				try {
					/*华为桌面角标*/
					Bundle ret = null;
					Uri BADGE_CONTENT_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
					Bundle extra = new Bundle();
					extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", count);
					ret = getContentResolver().call(BADGE_CONTENT_URI, "change_badge", null, extra);
				} catch (Exception e) {
					return;
				}

			}
		}

    }
	
}
