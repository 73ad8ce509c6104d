/*
 * Shows a person picked from a friend search and sends a friend application for that person when
 * the add button is pressed. The avatar, real name and secondary username come from the SortModel
 * passed under FriendSearchActivity.key. The server's reply message is shown in a dialog by
 * onSuccess, and a network failure shows a toast.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The views looked up below belong to the layout set in onCreateView, so they are read
		// only after super.onCreate has run.
		SortModel sortModel = (SortModel) getIntent().getSerializableExtra(FriendSearchActivity.key);
		username=sortModel.getusername();
		add = (Button) findViewById(R.id.add_btn);
		txt_realname = (TextView) findViewById(R.id.txt_realname);
		txt_username = (TextView) findViewById(R.id.txt_username_add);
		image_tou = (ImageActi) findViewById(R.id.image_tou);
		ImagerLoaderUtil.getInstance(this).displayMyImage(sortModel.getavatars(), image_tou,R.drawable.defaultportrait);
		txt_realname.setText(sortModel.getrealname());
		txt_username.setText(sortModel.getsecusername());
		add.setOnClickListener(this);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_addfrend_main);
	}

	@Override
	protected String setTitleString() {
		return "添加好友";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	private TextView txt_realname;
	private TextView txt_username;
	private ImageActi image_tou;
	private Button add;
	private final int ADD_FRIEND_CODE = 291;
	public String username="";

	@Override
	public void onSuccess(String result, int flag) {
		// The msg field is shown whatever the status, since neither flag nor status is checked
		// here.
		JSONObject obj = Utils.jsonIsTrue(result);
		DialogBox.alertFins(this, obj.getString("msg"));
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AddFriendActivity.this, Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_btn:
				// username starts empty and is filled in onCreate; an empty value blocks the
				// request and shows an error dialog instead.
				if("".equals(username)){
					DialogBox.alertFins(this, "申请异常，请重新再试！");
					return;
				}
				// The "isdio" flag in the "cloudiomain" preferences selects a fixed absolute host;
				// otherwise the path is joined to Utils.getHost(). The path and query are the same
				// in both branches.
				if (getSharedPreferences("cloudiomain",MODE_PRIVATE).getBoolean("isdio", false))
				{
					String url="http://m.app-host.example/mobileHandle/friends/friendaddconpeop.ashx?action=apply&&username="+username;
					_Volley().volleyStringRequest_GET(url, ADD_FRIEND_CODE, this);
				}
				else
				{
					String url=Utils.getHost()+"/mobileHandle/friends/friendaddconpeop.ashx?action=apply&&username="+username;
					_Volley().volleyStringRequest_GET(url, ADD_FRIEND_CODE, this);
				}
				break;
		}
	}
}
