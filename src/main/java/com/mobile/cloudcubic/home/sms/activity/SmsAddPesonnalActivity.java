/*
 * Shows the "选择收信人" screen, where recipients are chosen from three fixed groups or from the
 * phone's address book. The three groups are 在职员工, 承包方 and 所有客户. The recipients picked so far live
 * in the static SmsSendActivity.allSelectList, which the other SMS screens also change; this
 * screen only reads its size. The selected-count label and the confirm button are refreshed on
 * every resume, so picks made in a child screen show up on return. Tapping a group opens
 * SmsReceiverActivity or SmsAddCustomerActivity. Confirm moves on to SmsSendActivity only when at
 * least one recipient is chosen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsDepartmentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;

/**
 * 选择收信人界面
 */
public class SmsAddPesonnalActivity extends BaseActivity implements SmsDepartmentAdapter.ItemClickListener,View.OnClickListener{
    /**
     * Hidden right after lookup in initView, though it is still given a hint, an icon and a search
     * callback.
     */
    private SearchView searchView;//搜索框
    private RecyclerView departmentRecyv;//部门 + 客户展示
    private RelativeLayout addressBookRela;//通讯录布局
    private SmsDepartmentAdapter adapter;
    /**
     * Group rows for the adapter, built once in initView in a fixed order; itemClick maps them by
     * position, so reordering the labels changes where each row leads.
     */
    private ArrayList<SmsDepartment>list = new ArrayList<>();
    /**
     * checkTv is the confirm button, whose label and colour reflect the selected count; resultTv
     * shows the count and opens the selected-people list.
     */
    private TextView checkTv,resultTv;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_people);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }
    private void initView(){
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);
        departmentRecyv = (RecyclerView)findViewById(R.id.recyv_department);
        checkTv = (TextView)findViewById(R.id.tv_check);
        resultTv = (TextView)findViewById(R.id.tv_result);
        addressBookRela = (RelativeLayout)findViewById(R.id.real_address_book);
        addressBookRela.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        resultTv.setOnClickListener(this);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        //搜索点击
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String string) {
            }
        });
        // Position 0 is staff, 1 is contractors and 2 is all customers, matching the switch in
        // itemClick.
        ArrayList<String> strList = new ArrayList<>();
        strList.add("在职员工");strList.add("承包方");strList.add("所有客户");
        for(int a=0;a<strList.size();a++){
            SmsDepartment department = new SmsDepartment();
            department.name = strList.get(a);
            list.add(department);
        }
        adapter = new SmsDepartmentAdapter(this,list);
        adapter.setListener(this);
        departmentRecyv.setLayoutManager(new LinearLayoutManager(this));
        departmentRecyv.setNestedScrollingEnabled(false);
        departmentRecyv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume rather than once, because child screens change the shared list
        // while this one is paused.
        changeCount();
    }

    /**
     * 更新数据
     */
    private void changeCount(){
        // With two recipients chosen: "已选择2人", "确定(2)" and the stronger colour. With none: plain
        // labels, the lighter colour, and resultTv disabled so the selected list cannot be opened.
        if(SmsSendActivity.allSelectList.size()>0){
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
            checkTv.setText("确定("+SmsSendActivity.allSelectList.size()+")");
            resultTv.setEnabled(true);
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        }else{
            resultTv.setText("已选择");
            checkTv.setText("确定");
            resultTv.setEnabled(false);
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }
    @Override
    protected String setTitleString() {
        return "选择收信人";
    }

    @Override
    public void onSuccess(String result, int requestType) {

    }

    @Override
    public void onFailure(Object error, int requestType) {
        // Hides the loading dialog and hands the error object to Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void itemClick(int position) {
        // Starts as the receiver screen. Position 0 sends selectType 1 and position 1 sends
        // selectType 0, so the value is not the row index. Position 2 replaces the intent with the
        // customer screen and sends no extra. Any other position opens the receiver screen with no
        // selectType.
        Intent intent = new Intent(this,SmsReceiverActivity.class);
        switch (position){
            case 0:
                intent.putExtra("selectType",1);
                break;
            case 1:
                intent.putExtra("selectType",0);
                break;
            case 2:
                intent = new Intent(this,SmsAddCustomerActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.real_address_book:
                //通讯录
                startActivity(new Intent(this,SmsAddressBookActivity.class));
                break;
            case R.id.tv_result:
                //已选同事
                startActivity(new Intent(this,SelectedPeopleActivity.class));
                break;
            case R.id.tv_check:
                // Moves on only when something is selected, otherwise it shows a toast. This
                // screen is not finished here, unlike the address book screen, so back returns to
                // it.
                if(SmsSendActivity.allSelectList.size()>0){
                    Intent intent = new Intent(this,SmsSendActivity.class);
                    intent.putExtra("isReceiver",true);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
        }
    }
}
