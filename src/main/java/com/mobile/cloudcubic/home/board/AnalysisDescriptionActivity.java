/*
 * Shows one fixed explanatory text chosen by the integer "num" intent extra, under the title 分析说明,
 * and the back button finishes it.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 分析说明: num 1 工地/验收类分析, num 2 客户类分析
 */
public class AnalysisDescriptionActivity extends BaseActivity {
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Relies on setContentView in onCreateView having run; otherwise this lookup returns null.
        TextView descriptionTx = (TextView) findViewById(R.id.description_tx);
        // Only 1 selects the project text; 0 from a missing extra, 2 or any other value selects
        // the customer text.
        if (num == 1) {
            descriptionTx.setText(R.string.board_analysis_description_project);
        } else {
            descriptionTx.setText(R.string.board_analysis_description_customer);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Read before the layout is set, with 0 as the default for a missing extra.
        num = getIntent().getIntExtra("num", 0);
        setContentView(R.layout.home_board_analysis_description_activity);
    }

    @Override
    protected String setTitleString() {
        return "分析说明";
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
