/*
 * Shows another user's profile from intent extras and lets the viewer send a friend application or
 * open a private chat. onCreateView reads the extras and requests the friend details (request code
 * 357), and onSuccess dispatches every response by its request code. The chat button starts a
 * two-step chain: a friend-existence check (732), then, on status 200, a second detail request
 * (355) whose data refreshes the RongIM user cache before the private chat opens. The add button
 * sends an application (20872) and only toasts the server's message.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView headIv;//头像
    private TextView nameTv,numberTv;
    private TextView addTv, sendTv;
	/**
	 * Username taken from the "mobile" extra; it is the query parameter of every request here and
	 * the RongIM target id for the chat and for removing the conversation.
	 */
	private String mobile;
	private String secusername;
	/**
	 * Defaults to 0 when the extra is absent, which leaves the add button visible.
	 */
	private int isfriend;//是否是好友 2：已经是好友
	private String name;
	private String headUrl;
	
    @Override
    protected void onCreateView(Bundle arg0) {
		setContentView(R.layout.im_new_chat_user_info);
		isfriend = getIntent().getIntExtra("isfriend", 0);
		mobile = getIntent().getStringExtra("mobile");
		headUrl = getIntent().getStringExtra("headUrl");
		name = getIntent().getStringExtra("name");
		secusername = getIntent().getStringExtra("secusername");
		// The 357 response decides whether the chat button is shown; until it arrives, code never
		// changes sendTv's visibility.
		HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + mobile,
        		357, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();

        // Uses the fields filled from the intent in onCreateView, so those extras must already be
        // read before this runs.
        nameTv.setText(name);
        numberTv.setText(secusername);
        ImagerLoaderUtil.getInstance(this).displayMyImage(headUrl, headIv, R.drawable.userhead_portrait);
        if(isfriend == 2){//是好友
        	addTv.setVisibility(View.GONE);
        }else{
        	addTv.setVisibility(View.VISIBLE);
        }
    }

    /** 初始化ui组件 **/
    private void initView() {
    	headIv = (ImageView) findViewById(R.id.iv_head);
    	nameTv = (TextView) findViewById(R.id.tv_name);
    	numberTv = (TextView) findViewById(R.id.tv_content);
    	addTv = (TextView) findViewById(R.id.tv_add_friend);
    	addTv.setOnClickListener(this);
        sendTv = (TextView) findViewById(R.id.tv_send_friend);
        sendTv.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "资料";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

	@Override
	public void onSuccess(String result, int method) {
		// Runs for every response, including requests that never showed the dialog.
		setLoadingDiaLog(false);
		if(method == 20872){//添加好友
			JSONObject job = Utils.jsonIsTrue(result);
			ToastUtils.showShortToast(UserInfoActivity.this, job.getString("msg"));
		}else if(method == 732){//检查好友关系
			JSONObject job = Utils.jsonIsTrue(result);
			if(job.getIntValue("status") == 200){
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + mobile,
		        		355, this);
			}else{
				// A failed check removes the local private conversation with this user and shows
				// the server's message in the centre.
				RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mobile);
				ToastUtils.showShortCenterToast(UserInfoActivity.this, job.getString("msg"));
			}
		}else if(method == 355){//发起私聊
			JSONObject job = Utils.jsonIsTrue(result);
			if(job.getIntValue("status") == 200){
				JSONObject obj=JSON.parseObject(job.getString("data"));
        	    // Caches the returned realname and avatar URL under the same id as the chat
        	    // target, before the chat is opened.
        	    RongIM.getInstance().refreshUserInfoCache(new UserInfo(mobile, obj.getString("realname"), Uri.parse(Utils.getImageFileUrl(obj.getString("avatars")))));
        	    RongIM.getInstance().startPrivateChat(UserInfoActivity.this, mobile, obj.getString("realname"));
			}
		}else if(method == 357){//好友详情
			JSONObject result1 = Utils.jsonIsTrue(result);
			if (result1.getIntValue("status") == 200) {
				JSONObject obj = JSON.parseObject(result1.getString("data"));
				// Only an isfriend value of 3 shows the chat button and any other value hides it;
				// a non-200 status leaves it unchanged.
				if(obj.getIntValue("isfriend") == 3){
					sendTv.setVisibility(View.VISIBLE);
				}else{
					sendTv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailure(Object error, int statusCode) {
		// Hides the dialog and passes the raw error to Config.setRequestFailure.
		setLoadingDiaLog(false);
		Config.setRequestFailure(UserInfoActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_friend:
			// Only the add request shows the loading dialog; onSuccess or onFailure hides it
			// again.
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=applyfriend&username=" + mobile,
	        		20872, this);
			break;
		case R.id.tv_send_friend:
			_Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + mobile,
	        		732, this);
			break;
		}
		
	}

}
