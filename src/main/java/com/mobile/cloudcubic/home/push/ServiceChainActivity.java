/*
 * Hub screen for the business chain, where four rows open the superior, subordinates, rules and
 * recommend-friends screens. onCreate sends one GET, and Bind stores parentstatus and
 * childrenstatus from the reply. onClick reads those two values to choose between opening the
 * superior or subordinates screen and showing an alert. Both fields start at 0, so until the reply
 * arrives, or if the request fails, tapping either row shows the "none" alert.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class ServiceChainActivity extends BaseActivity implements View.OnClickListener{

    /*上级*/
    private RelativeLayout topji_cust;
    /*下级*/
    private RelativeLayout bottomji_cust;
    /*业务规则*/
    private RelativeLayout blueji_cust;
    /*推荐朋友*/
    private RelativeLayout frenji_cust;
    private String url;

    /**
     * Nonzero means a superior exists; 0 shows an alert instead of opening MySuperiorActivity.
     */
    private int parentstatus;
    /**
     * Nonzero means subordinates exist; 0 shows an alert instead of opening
     * MySubordinatesActivity.
     */
    private int childrenstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        /**
         * 页面检索，绑定
         * */
        topji_cust=(RelativeLayout)findViewById(R.id.topji_cust);
        bottomji_cust=(RelativeLayout)findViewById(R.id.bottomji_cust);
        blueji_cust=(RelativeLayout)findViewById(R.id.blueji_cust);
        frenji_cust=(RelativeLayout)findViewById(R.id.frenji_cust);
        url="/mobileHandle/project/bussionesschain.ashx";
        /**
         * 监听
         * */
        topji_cust.setOnClickListener(this);
        bottomji_cust.setOnClickListener(this);
        blueji_cust.setOnClickListener(this);
        frenji_cust.setOnClickListener(this);

        setLoadingDiaLog(true);
        // 355 is the request code returned as from_type; it is not checked in this class.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int from_type) {
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int from_type) {
        setLoadingDiaLog(false);
        // After a failure both statuses stay 0, so both rows only show alerts.
        Config.setRequestFailure(ServiceChainActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_servicechain_main);
    }

    @Override
    protected String setTitleString() {
        return "业务链";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topji_cust:
                if(parentstatus==0){
                    DialogBox.alert(ServiceChainActivity.this,"已经没有上级！");
                }else{
                    startActivity(new Intent(ServiceChainActivity.this,MySuperiorActivity.class));
                }
                break;
            case R.id.bottomji_cust:
                if(childrenstatus==0){
                    DialogBox.alert(ServiceChainActivity.this,"已经没有下级！");
                }else{
                    // The subordinates screen gets num=1 inside a "data" bundle.
                    Intent intent=new Intent(ServiceChainActivity.this,MySubordinatesActivity.class);
                    Bundle bt=new Bundle();
                    bt.putInt("num",1);
                    intent.putExtra("data",bt);
                    startActivity(intent);
                }
                break;
            case R.id.blueji_cust:
                startActivity(new Intent(ServiceChainActivity.this,BusinessRulesActivity.class));
                break;
            case R.id.frenji_cust:
                startActivity(new Intent(ServiceChainActivity.this,RecommendedFriendsActivity.class));
                break;

        }
    }

    /**
     * Reads the two flags from the top level of the reply with no status check; fastjson's
     * getIntValue gives 0 for a missing key, which onClick treats as none.
     */
    public void Bind(String result){
        JSONObject s = JSON.parseObject(result);
        parentstatus = s.getIntValue("parentstatus");
        childrenstatus = s.getIntValue("childrenstatus");
    }
}
