/*
 * Shows the user's upline: avatar, name, phone and two red-packet amounts. A single GET request
 * 355 returns data.rows as one object, and Bind fills the views from it and stores the upline id.
 * The two red-packet rows open RedEnvelopeActivity with bundles that differ in title and in num,
 * "1" or "2", and both carry the stored id. A failed request only shows a toast and keeps the
 * screen open.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

/**
  * 描述: 我的上级
 */
public class MySuperiorActivity extends BaseActivity implements View.OnClickListener{

    private TextView myred_text;    		//我的红包
    private TextView getmyred_text;			//给我的红包
    private TextView phonenum_tex;			//电话号码
    private CircleImageView titlepic_img;		//头像
    private LinearLayout  myred_cust,getmyred_cust;
    /**
     * Stays 0 until Bind parses a successful response, so tapping a red-packet row before that
     * sends id 0.
     */
    private int id;
    private TextView topjiname_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titlepic_img = (CircleImageView) findViewById(R.id.titlepic_img);
        topjiname_text = (TextView) findViewById(R.id.topjiname_text);
        phonenum_tex = (TextView) findViewById(R.id.phonenum_tex);
        myred_text = (TextView) findViewById(R.id.myred_text);
        getmyred_text = (TextView) findViewById(R.id.getmyred_text);
        myred_cust = (LinearLayout) findViewById(R.id.myred_cust);
        getmyred_cust = (LinearLayout) findViewById(R.id.getmyred_cust);
        // Both rows use this activity as their listener, and onClick tells them apart by view id.
        myred_cust.setOnClickListener(this);
        getmyred_cust.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/project/myupline.ashx?type=up", 355, this);
    }

    @Override
    public void onSuccess(String result, int requestNumber) {
        setLoadingDiaLog(false);
        // Unlike the other screens, status is checked inside Bind rather than here.
        Bind(result);
    }

    @Override
    public void onFailure(Object result, int requestNumber) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(MySuperiorActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_msuperior_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // Only the two red-packet rows are handled; any other view id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.myred_cust:
                Intent intent1 = new Intent(this,RedEnvelopeActivity.class);
                Bundle bundle1= new Bundle();
                bundle1.putString("title", "我的红包");
                bundle1.putString("left", "近一月项目");
                bundle1.putString("center", "近半年项目");
                bundle1.putString("right", "全部项目");
                // num is passed as a String ("1" or "2"), while id is passed as an int.
                bundle1.putString("num", "1");
                bundle1.putInt("id", id);
                intent1.putExtra("data", bundle1);
                startActivity(intent1);
                break;
            case R.id.getmyred_cust:
                Intent intent = new Intent(this,RedEnvelopeActivity.class);
                Bundle bundle= new Bundle();
                bundle.putString("title", "给我的红包");
                bundle.putString("left", "近一月项目");
                bundle.putString("center", "近半年项目");
                bundle.putString("right", "全部项目");
                bundle.putString("num", "2");
                bundle.putInt("id", id);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
        }
    }


    public void Bind(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject json = JSON.parseObject(jsonObject.getString("data"));
            // Here "rows" is parsed as a single JSON object, not as an array.
            JSONObject obj = JSON.parseObject(json.getString("rows"));
            id =obj.getIntValue("id");
            String imgurl = obj.getString("imgurl");
            String phone = obj.getString("phone");
            String name = obj.getString("name");
            String redpacktome = obj.getString("redpacktome");
            String mygiveredpack = obj.getString("mygiveredpack");
            //下级人数
            obj.getString("bottomlinepersonnum");
            //下级给我的红包
            obj.getString("redpacktomebybottomline");
            ImagerLoaderUtil.getInstance(this).displayMyImage(imgurl, titlepic_img, R.drawable.userhead_portrait);
            // Concatenating with "" turns a missing field into the text "null" instead of passing
            // null to setText.
            topjiname_text.setText(""+name);
            phonenum_tex.setText("" + phone);
            // myred_text shows mygiveredpack, and getmyred_text shows redpacktome.
            myred_text.setText("" + mygiveredpack);
            getmyred_text.setText("" + redpacktome);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }
    @Override
    protected String setTitleString() {
        return "我的上级";
    }
}
