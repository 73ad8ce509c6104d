/*
 * Runs the launch screen: it shows a splash image, loads the saved domain override, host suffix,
 * cookies and device info, then picks the next screen on a background thread. First launch goes to
 * the guide screen, and a missing saved account goes to the initial main page through lcoHandler.
 * With saved cookies it goes straight to the main screen; otherwise it sends a login request, and
 * onSuccess/onFailure route to the main or login screen. All routes share static settings in Utils
 * (host, Toupdate, loginError, New_Im) and finish this activity.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.imkit.RongIM;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"HandlerLeak","InlinedApi"})
public class WaitForActivity extends Activity implements HttpManagerIn{
	// Request code passed with the login request and checked in onSuccess/onFailure, so only that
	// response is handled here.
	private final int		LOGIN_CODE		=291;
	private String cookie="";
	private Map<String, String>LoginMap;
	private ImageView mainWaitfor;
	
	private boolean isdio;
	private String diomain,rid;
	
	// Set true in onResume and false in onPause so other code can tell whether this screen is
	// visible.
	public static boolean isForeground = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.mAppState = 1;
		int flag=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		getWindow().addFlags(flag);	
		// When this activity is not the root of its task, an existing task is being brought
		// forward, so it closes at once instead of running the startup flow again.
		if(!isTaskRoot()){
			finish();
			return;
		}
		setContentView(R.layout.main_waitfor);
		
		mainWaitfor=(ImageView)findViewById(R.id.main_waitfor);
		mainWaitfor.setImageBitmap(Utils.readBitMap(WaitForActivity.this,R.mipmap.home_page));
		
		// When isdio is true, diomain replaces Utils.host on every route below, after any sethost
		// call, so the saved domain always wins.
		SharedPreferences instsp=getSharedPreferences("cloudiomain",MODE_PRIVATE);
	    diomain=instsp.getString("diomain", "");
	    isdio=instsp.getBoolean("isdio", false);
	    
		String value= SharePreferencesUtils.getBasePreferencesStr(this, "hostSuffix");
		if(!TextUtils.isEmpty(value)){
			Utils.hostSuffix=value;
		}
	    
		// An empty cookie string here (ignoring ";" separators) is what makes the thread below
		// send a login request instead of entering the main screen directly.
		cookie= HttpCilentManager.getInstance().getSettingNote("cookies");
		LoginMap=new HashMap<String,String>();
		String version="";
		try {
			version = WaitForActivity.this.getPackageManager().getPackageInfo(
					WaitForActivity.this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Produces a value like "Android:<versionName>,System:<brand>,Model:<model>"; the version
		// part stays empty if the package lookup failed.
		LoginMap.put("PhoneVersion", "Android:" + version + ",System:"
				+ Build.BRAND + ",Model:" + Build.MODEL);
		
		try {
			Utils.versionname = WaitForActivity.this.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
        init();
		// Routing runs off the UI thread; the no-account and error paths post message 100 to
		// lcoHandler instead of navigating directly.
		Thread thread=new Thread(){
            public void run() {
            	 try {
            		 SharedPreferences sp=getSharedPreferences("cloudguide", MODE_PRIVATE);
            		 String guide=sp.getString("guide", "");
            		 // Package type 6 is treated as already seen, so it never shows the guide
            		 // screen.
            		 if(ProjectDisUtils.getAppPackType()==6){
            			 guide ="Not_for_the_first_time";
            		 }
            		 // An empty "guide" value means the guide has never been completed, so this is
            		 // a first launch.
            		 if(guide.equals("")&&!guide.equals("Not_for_the_first_time")){
            			 if(isdio){
                 			Utils.host=diomain;
                		 }else{
                 			Utils.sethost("");
                		 }
            			 startActivity(new Intent(WaitForActivity.this, GuideActivity.class));
     					 overridePendingTransition(0, 0);
     					 finish();
     					 return;
            		 }
            		 SharedPreferences userSharedPreferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
     				 String mobile = userSharedPreferences.getString("username", "");
     				 String password = userSharedPreferences.getString("userpwd", "");
     				 String token = userSharedPreferences.getString("token", "");
					// A decrypt failure is ignored, so mobile and password keep whatever value was
					// not successfully decrypted.
					try {
						mobile = AESEncryptor.decrypt("YOUR_AES_KEY", mobile);
						password = AESEncryptor.decrypt("YOUR_AES_KEY_2", password);
					} catch (Exception e) { }
     				// 没有保存的账号，进入初始主页
					if (mobile.equals("")) {
						// Message 100 makes lcoHandler clear the host and open the initial main
						// page.
						lcoHandler.sendEmptyMessage(100);
						return;
					}
					// Host is chosen from the account first; the isdio check after it can still
					// override it.
					Utils.sethost(mobile);
					if(isdio){
              			Utils.host=diomain;
            		}
		        	if(cookie.replace(";", "").equals("")){ // getSettingNote joins the saved cookies with ";"
		        		// The password is URL-encoded and a millisecond timestamp is added to each
		        		// request; the result returns through onSuccess or onFailure with
		        		// LOGIN_CODE.
		        		HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=login&mobile="+mobile+"&newpass="+Uri.encode(password)+"&date="+new Date().getTime() ,LOGIN_CODE,LoginMap,WaitForActivity.this);
					} else{
                        // Saved cookies mean the session is reused: the chat connection uses the
                        // stored token, except when the host equals one fixed address.
                        if (!Utils.getHost().equals("http://192.168.1.254")) {
                            RongIM.connect(token,null);
                        }
	        			Utils.Toupdate=true;
	         		    ProjectDisUtils.startIntentMain(WaitForActivity.this);
	         		    overridePendingTransition(0, 0);
						finish();
					}
				} catch (Exception e) {
					// Any failure in the routing falls back to the initial main page rather than
					// leaving the splash screen open.
					e.printStackTrace();
					lcoHandler.sendEmptyMessage(100);
				}
             }
       };
		thread.start();
	}
	
	@Override
	public void onSuccess(String object, int requestCode) {
		if(requestCode==LOGIN_CODE){
			login(object);
		}
	}

	@Override
	public void onFailure(Object object, int requestCode) {
		if(requestCode==LOGIN_CODE){
			// Error code 4 marks a failed request, unlike code 3 in login() for a rejected login;
			// both go to the login screen.
			Utils.loginError = 4;
			Utils.New_Im = true;
			ProjectDisUtils.startIntentLogin(this);
			overridePendingTransition(0, 0);
			finish();
		}
	}
	
	// Status 200 connects chat with the token returned by the server and opens the main screen.
	// Any other status opens the login screen. If the response cannot be parsed, the main screen
	// still opens.
	private void login(String result){
		try {
			JsonResult json= JSON.parseObject(result, JsonResult.class);
			if(json.status==200){ 
				RongIM.connect(json.token,null);
			    Utils.Toupdate=true;
	        	ProjectDisUtils.startIntentMain(this);
				overridePendingTransition(0, 0);
				finish();
			}else{
				Utils.loginError = 3;
				Utils.New_Im = true;
				ProjectDisUtils.startIntentLogin(this);
				overridePendingTransition(0, 0);
				finish();
			}
	    } catch (Exception e) {
        	Utils.Toupdate=true;
        	ProjectDisUtils.startIntentMain(this);
			overridePendingTransition(0, 0);
			finish();
        }
	}
	
	// Created during construction on the main thread, so handleMessage runs there even though
	// messages come from the routing thread.
	private Handler lcoHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==100){
				// Host is cleared for the no-account case, then the isdio domain is applied if
				// set.
				Utils.sethost("");
				Utils.Toupdate=true;
         		if(isdio){
         			Utils.host=diomain;
         		}
     		    ProjectDisUtils.startIntentMainInit(WaitForActivity.this);
     		    overridePendingTransition(0, 0);
				finish();
			}
		};
	};
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
	
	
	private void init(){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the splash bitmap loaded in onCreate.
		Utils.ImageViewRecycle(new ImageView[]{mainWaitfor});
	};
	
	// Registers MessageReceiver at system-high priority for MESSAGE_RECEIVED_ACTION; the caller
	// holds the receiver in mMessageReceiver.
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.cloudcubic.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver mMessageReceiver;

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with MESSAGE_RECEIVED_ACTION are read.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
			}
		}
	}

	
}
