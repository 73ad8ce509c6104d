/*
 * Lists the recipients handed over in the "selectlist" Parcelable extra, shown in a RecyclerView
 * through AlreadySelectAdatper. Unlike the other SMS screens, it does not read the static
 * SmsSendActivity.allSelectList.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.AlreadySelectAdatper;
import com.mobile.cloudcubic.home.sms.bean.SmsSelectBean;

import java.util.ArrayList;

/**
 * 已选收信人
 */
public class SmsAlreadySelectActivity extends BaseActivity {
    private AlreadySelectAdatper adatper;
    private ArrayList<SmsSelectBean>list = new ArrayList<>();
    private RecyclerView isSlecteRecyv;
    private TextView checkTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_already_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Replaces the field's empty list with the extra; getParcelableArrayListExtra returns null
        // when the extra is absent.
        list = getIntent().getParcelableArrayListExtra("selectlist");
        initView();
    }
    private void initView(){
        checkTv = (TextView)findViewById(R.id.tv_check);
        isSlecteRecyv = (RecyclerView)findViewById(R.id.recyv_is_select);
        // The adapter receives the same list instance read from the intent.
        adatper = new AlreadySelectAdatper(this,list);
        isSlecteRecyv.setLayoutManager(new LinearLayoutManager(this));
        isSlecteRecyv.setAdapter(adatper);
    }
    @Override
    protected String setTitleString() {
        return "已选择同事";
    }

    @Override
    public void onSuccess(String result, int requestType) {

    }

    @Override
    public void onFailure(Object error, int requestType) {

    }

    @Override
    protected void onBackClick(View v) {

    }

    @Override
    protected void onIntentClick(View view) {

    }
}
