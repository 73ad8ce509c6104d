/*
 * Shows one friend or group request passed in from ApplyActivity, and after a successful request
 * sends the user back toward the request list. onCreate reads the SortModel from the 'cloudcubic'
 * extra and shows its message. It then shows either the group name or the real name, with a
 * matching default portrait, depending on the type. host is chosen from the 'isdio' preference the
 * same way ApplyActivity chooses its server. onSuccess and onFailure close the loading dialog and
 * report the server's answer.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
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
import com.mobile.cloudcubic.widget.view.ImageActi;

public class ApplyWhetherActivity extends BaseActivity implements View.OnClickListener{

    private final int CODE = 291;
    private TextView text_name;
    private ImageActi image_tou;
    public TextView add_name;
    public Button attri_btn, delete_btn,black_btn;
    public SortModel sm;
    private String host;
    private boolean isdio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.im_apply_attribute);

        text_name = (TextView) findViewById(R.id.text_name);
        image_tou = (ImageActi) findViewById(R.id.image_tou);
        attri_btn = (Button) findViewById(R.id.attri_btn);
        delete_btn = (Button) findViewById(R.id.delete_btn);
        black_btn = (Button) findViewById(R.id.black_btn);
        add_name = (TextView) findViewById(R.id.add_name);
        Intent intent = getIntent();
        // Expects the SortModel under the same key ApplyActivity uses for SER_KEY; without it sm
        // is null and the next line throws.
        sm = (SortModel) intent.getSerializableExtra("cloudcubic");
        add_name.setText(sm.getMessage());
        // Only the exact type "group" shows the group name; every other type shows the real name.
        // type and avatars must be non-null, since equals is called on them.
        if (sm.gettype().equals("group")) {
            text_name.setText(sm.getgroupname());
            // The default portrait is set first, and displayMyImage below is still called with the
            // empty avatar string.
            if (sm.getavatars().equals("")) {
                image_tou.setImageResource(R.drawable.defaultgroupportrait);
            }
        } else {
            text_name.setText(sm.getrealname());
            if (sm.getavatars().equals("")) {
                image_tou.setImageResource(R.drawable.default_portrait);
            }
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(sm.getavatars(), image_tou);

        isdio = getSharedPreferences("cloudiomain",
                MODE_PRIVATE).getBoolean("isdio", false);
        // host is the fixed server when 'isdio' is true and Utils.getHost() otherwise, the same
        // choice ApplyActivity makes for its list request.
        if (isdio) {
            host = "http://m.app-server.example";
        } else {
            host = Utils.getHost();
        }

        attri_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        black_btn.setOnClickListener(this);
    }

    /**
     * 返回按扭
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 页面跳转的点击
     */
    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * 网络请求正确信息
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);

        // On status 200 the existing ApplyActivity is dropped from the app's activity registry,
        // and the alert is given an intent for ApplyActivity. A new ApplyActivity fetches the
        // request list afresh in its onCreate. Any other status shows 'msg' in a plain alert.
        if (jsonObject.getIntValue("status") == 200) {
            SysApplication.getInstance().removeActivity(ApplyActivity.class);
            DialogBox.alertIntent(this,jsonObject.getString("msg"),new Intent(this,ApplyActivity.class));
        } else {
            DialogBox.alert(this,jsonObject.getString("msg"));
            return;
        }
    }

    /**
     * 网络请求错误信息
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

    }

}
