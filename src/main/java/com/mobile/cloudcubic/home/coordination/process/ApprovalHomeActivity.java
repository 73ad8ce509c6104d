/*
 * Hosts two list fragments in R.id.line_space and switches between them with two radio buttons. A
 * MineApprovalFragment is added when the activity starts. A MineApplyFragment is created the first
 * time the mine button is checked; after that, switching only hides one fragment and shows the
 * other. The operation image opens ApprovalSearchActivity with request code 291 or 294, depending
 * on which button is checked, and onActivityResult routes the result back to the fragment that
 * launched it. A broadcast with action "Apply" checks the mine button, which goes through the same
 * switching path.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApplyFragment;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApprovalFragment;

/**
 * 个人审批节点列表
 */

public class ApprovalHomeActivity extends BaseFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private ImageView addIv;
    private RadioButton allCb,mineCb;
    /**
     * Every add, hide and show in this activity goes through this one manager, so both fragments
     * live in the same container.
     */
    private FragmentManager manager = getSupportFragmentManager();
    /**
     * mineFragment stays null until cb_mine is checked for the first time; allFragment is set in
     * initData during onCreate.
     */
    private Fragment allFragment,mineFragment;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_coordination_process_approvalhome_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_search_sel);
        // The title extra is passed to setLoadingDiaLog only when it is non-empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        }
        initView();
        initData();
    }

    private void initView(){
        addIv= (ImageView) findViewById(R.id.iv_add);
        allCb= (RadioButton) findViewById(R.id.cb_all);
        mineCb= (RadioButton) findViewById(R.id.cb_mine);

        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);
    }

    private void initData(){
        allFragment=new MineApprovalFragment();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.add(R.id.line_space,allFragment);
        transaction.commit();
        try {
            // When choiseType is 1, setChoiseIndex is called on the fragment just queued for
            // adding. Any exception from the cast or the call is only printed, so the screen still
            // opens.
            if(getIntent().getIntExtra("choiseType",0)==1){
                ((MineApprovalFragment)allFragment).setChoiseIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 294 is the search started while the all button is checked. Every other code, such
        // as 291 from the mine button, goes to mineFragment.
        if(requestCode==294){//所有审批搜索
            allFragment.onActivityResult(requestCode,resultCode,data);
        }else {//我发起的搜索
            mineFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //搜索页面
        if(mineCb.isChecked()){
            // Both branches open the same search screen with no transition animation; only the
            // request code (291 for mine, 294 otherwise) differs, and onActivityResult relies on
            // that code.
            Intent intent = new Intent(this, ApprovalSearchActivity.class);
            startActivityForResult(intent,291);
            overridePendingTransition(0,0);
        }else{
            Intent intent = new Intent(this, ApprovalSearchActivity.class);
            startActivityForResult(intent,294);
            overridePendingTransition(0,0);

        }

    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object result, int requestCode) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
                startActivity(new Intent(this,InitiateApprovalListActivity.class));
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button with setChecked(false) fires this listener again with
        // isChecked false, and that call is ignored here, so each switch runs a single
        // transaction.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.cb_all:
                    mineCb.setChecked(false);
                    //已经有实例了则直接显示
                    manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    break;
                case R.id.cb_mine:
                    allCb.setChecked(false);
                    //首次切换时才添加，之后只做隐藏与显示
                    if(mineFragment==null){
                        // The fragment is added in its own transaction. The following hide/show
                        // transaction then works the same whether the fragment was just created or
                        // already existed.
                        mineFragment=new MineApplyFragment();
                        manager.beginTransaction().add(R.id.line_space,mineFragment).commitAllowingStateLoss();
                    }
                    // commitAllowingStateLoss lets this switch also run when it is triggered from
                    // the broadcast receiver, which can fire after the activity's state has been
                    // saved.
                    manager.beginTransaction().hide(allFragment).show(mineFragment).commitAllowingStateLoss();
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume. isRgeister only records that registration
        // happened at least once, and onDestroy unregisters once.
        regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRgeister)
            unregisterReceiver(mReceiver);
    }
    private boolean isRgeister;
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Apply");
        registerReceiver(mReceiver, filter);
        isRgeister = true;
    }
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Checking mineCb runs onCheckedChanged, which unchecks allCb and shows the mine
            // fragment, creating it if needed.
            if (action.equals("Apply")) {

                mineCb.setChecked(true);
            }

        }
    };
}
