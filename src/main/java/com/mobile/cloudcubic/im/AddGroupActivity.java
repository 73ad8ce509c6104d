/*
 * Shows a group picked from a group search and sends a request to join it when the button is
 * pressed. The name and portrait come from the SortModel passed under GroupSearchActivity.key.
 * Without a SortModel only the default portrait is shown and groupid stays empty, so a button
 * press shows an error dialog rather than sending a request. Replies go through onSuccess, which
 * shows the server's message, or onFailure, which shows a toast.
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

public class AddGroupActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gr = (Button) findViewById(R.id.attgroup_btn);
		image_tou = (ImageActi) findViewById(R.id.image_tou);
		SortModel sortModel = (SortModel) getIntent().getSerializableExtra(GroupSearchActivity.key);
		if(sortModel!=null){
			text_name= (TextView) findViewById(R.id.text_name);
			text_name.setText(sortModel.getgroupname());
			ImagerLoaderUtil.getInstance(this).displayMyImage(sortModel.getportrait(), image_tou,R.drawable.defaultgroupportrait);
			// groupid is the only value the join request needs; the name and portrait are for
			// display only.
			groupid=sortModel.getgroupid();
		}else{
			// 没有群组数据时显示默认群组头像
			image_tou.setImageResource(R.drawable.defaultgroupportrait);
		}
		gr.setOnClickListener(this);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_addgroup_main);
	}

	@Override
	protected String setTitleString() {
		return "添加群组";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	private TextView text_name;
	private ImageActi image_tou;
	private Button gr;
	private final int ADD_GROUP_CODE = 291;
	public String groupid="";
	@Override
	public void onSuccess(String result, int flag) {
		// The reply's msg is shown regardless of its status or of flag.
		JSONObject obj = Utils.jsonIsTrue(result);
		DialogBox.alertFins(this, obj.getString("msg"));
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.attgroup_btn: {
				if("".equals(groupid)){ DialogBox.alert(this, "申请异常，请重新再试！"); return;}
				// The host choice matches the friend application: the "isdio" preference selects a
				// fixed absolute host, otherwise Utils.getHost() is prefixed. The action is
				// applybymyself with the group id.
				if (getSharedPreferences("cloudiomain",MODE_PRIVATE).getBoolean("isdio", false))
				{
					String url="http://m.app-host.example/mobileHandle/friends/friendaddconpeop.ashx?action=applybymyself&&groupid="+groupid;
					_Volley().volleyStringRequest_GET(url, ADD_GROUP_CODE, this);
				}
				else
				{
					String url=Utils.getHost()+"/mobileHandle/friends/friendaddconpeop.ashx?action=applybymyself&&groupid="+groupid;
					_Volley().volleyStringRequest_GET(url, ADD_GROUP_CODE, this);
				}
			}
			break;
		}
	}
}
