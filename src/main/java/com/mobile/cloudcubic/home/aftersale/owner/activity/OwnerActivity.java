/*
 * Shows the owner's after-sale home: a three-tab pager of OwnerFragment pages plus two entry views
 * that open one shared choice dialog. The activity is the click listener for both the entry views
 * and the dialog's three text views, so onClick routes everything by view id. An entry click first
 * stores type (1 or 2), then showHintDialog labels the dialog's two options from it. Picking an
 * option reads type again to choose which classify screen to start and with which extra.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.owner.fragment.OwnerFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/*
 * 作用 业主版页面
 */
public class OwnerActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View serviceAndMaintain;
    private View suggestAndComplain;
    private ViewPager vp;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ReportFragmentAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_owner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        // Three pages are added because the three tab labels set by index below assume three tabs.
        for (int i=0;i<3;i++){
            Fragment fragment = new OwnerFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels are set only after
        // it; labels set earlier would be replaced.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("处理中");
        tabLayout.getTabAt(1).setText("待评价");
        tabLayout.getTabAt(2).setText("已结束");
        ReportUtils.reflex(tabLayout,14);
        serviceAndMaintain = findViewById(R.id.service_and_maintain);
        suggestAndComplain = findViewById(R.id.suggest_and_complaint);
        serviceAndMaintain.setOnClickListener(this);
        suggestAndComplain.setOnClickListener(this);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "售后服务";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int count) {

    }

    @Override
    public void onFailure(Object result, int count) {

    }

    /**
     * Chosen entry: 1 for owner service, 2 for suggestion and complaint; it stays set after the
     * dialog closes until another entry is clicked.
     */
    int type;
    AlertDialog dialog;
    View dialogView;
    TextView tv1;
    TextView tv2;
    TextView cancelTv;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.service_and_maintain:
                //业主服务
                type = 1;
                showHintDialog();
                break;
            case R.id.suggest_and_complaint:
                //建议与投诉
                type = 2;
                showHintDialog();
                break;
            // The three cases from here on fire only from views inside the dialog, so
            // showHintDialog has already built dialog when they run.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv1:
                // Routes by the pair of type and option: type 1 with tv1 starts
                // MatterClassifyActivity with extra 1, and type 2 with tv1 uses extra 3; for tv2,
                // type 1 sends extra 2 while type 2 opens ComplaintClassifyActivity instead.
                if (type==1){
                    //业主服务，我要咨询问题
                startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type",1));
                }else {
                    //建议与投诉 我要提建议
                    startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type",3));
                }
                dialog.dismiss();
                break;
            case R.id.tv2:
                if (type==1){
                    //业主服务，我要维修
                startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type",2));
                }else {
                    //建议与投诉 我要投诉
                    startActivity(new Intent(this, ComplaintClassifyActivity.class));
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds the dialog and its views once and reuses them; the activity listens to all three
     * dialog buttons.
     */
    private void showHintDialog(){
        if (dialog == null){
            dialog = new AlertDialog.Builder(this).create();
            dialogView = LayoutInflater.from(this).inflate(R.layout.home_after_sale_owner_dialog,null);
            tv1 = (TextView) dialogView.findViewById(R.id.tv1);
            tv2 = (TextView) dialogView.findViewById(R.id.tv2);
            cancelTv = (TextView)dialogView.findViewById(R.id.tv_cancel);

            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            cancelTv.setOnClickListener(this);

            dialog.setCanceledOnTouchOutside(true);
        }
        // Relabels on every call because the single dialog serves both entries; a type other than
        // 1 or 2 keeps the previous labels.
        switch (type){
            case 1:
                tv1.setText("我要咨询问题");
                tv2.setText("我要售后维修");
                break;
            case 2:
                tv1.setText("我要提建议");
                tv2.setText("我要投诉");
                break;

        }
        // The content view is set after show(), since an AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(dialogView);
    }
}
