/*
 * Lets the user review and toggle the recipients currently held in the static
 * SmsSendActivity.allSelectList. The entries are copied into two lists: selectedList, which the
 * adapter displays, and allArrayList, the working set that the adapter's stateChange callback
 * edits. Confirming writes the working set back to the static list, starts SmsSendActivity with
 * isReceiver true and closes this screen. Pressing back closes the screen and leaves the static
 * list unchanged.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.LinkManAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsSelectedAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.ArrayList;

/**
 * 已选收信人
 */
public class SelectedPeopleActivity extends BaseActivity implements LinkManAdapter.IClick {
    private RecyclerView selectedRecyv;
    private SmsSelectedAdapter adapter;
    /**
     * The working copy of the selection; it is written back to SmsSendActivity only in
     * onIntentClick.
     */
    private ArrayList<SmsCustomerBean> allArrayList = new ArrayList<>();//  所有选择的收信人

    @Override
    protected String setTitleString() {
        return "已选收信人";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_selected_people);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        initView();
    }

    private void initView() {
        selectedRecyv = this.findViewById(R.id.recyv_selected);
        ArrayList<SmsCustomerBean> selectedList = new ArrayList<>();
        // Copying into two separate lists means toggles change neither the rows on screen nor the
        // shared static list until confirmation.
        for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
            selectedList.add(SmsSendActivity.allSelectList.get(i));
            allArrayList.add(SmsSendActivity.allSelectList.get(i));
        }
        adapter = new SmsSelectedAdapter(this, selectedList);
        adapter.setiClick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectedRecyv.setLayoutManager(layoutManager);
        selectedRecyv.setAdapter(adapter);
        selectedRecyv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Replaces the shared list reference with the edited working set before the send screen is
        // reopened.
        SmsSendActivity.allSelectList = allArrayList;
        Intent intent = new Intent(this, SmsSendActivity.class);
        intent.putExtra("isReceiver", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object error, int code) {

    }

    @Override
    public void stateChange(SmsCustomerBean mobile) {
        boolean canAdd = false;
        for (int i = 0; i < allArrayList.size(); i++) {//查重
            if (TextUtils.equals(allArrayList.get(i).mobile, mobile.mobile)) {
                allArrayList.remove(i);//相同的移除
                canAdd = true;
                break;
            }
        }
        if (!canAdd) {//不相同
            allArrayList.add(mobile);
        }
    }
}
