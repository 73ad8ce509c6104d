/*
 * Shows one of two static text screens, picked by the num value in the launching intent's data
 * bundle: 1 for the scoring rules, 2 for the order-rate explanation. No requests are made, so the
 * callbacks are empty.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 评分规则 和 成单率说明通用
 */
public class ScoreRuleActivity extends BaseActivity {
    /**
     * Set in onCreateView; any value other than 1 or 2 gets neither a layout nor a title.
     */
    private int num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Reads the num set by onCreateView; if that has not run yet, num is still 0 and no title
        // is set.
        if(num==1){
            setTitleContent("评分规则");
        }else if(num==2){
            setTitleContent("成单率说明");
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        Bundle bundle= this.getIntent().getBundleExtra("data");
        num=bundle.getInt("num");
        if(num==1){
            setContentView(R.layout.mine_scorerule_main);
        }else if(num==2){
            setContentView(R.layout.mine_singleratedescription_main);
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int method) {

    }

    @Override
    public void onFailure(Object error, int method) {

    }
}
