/*
 * Hosts MeasureListFragment for one project and titles the screen "测量". It copies the "projectId"
 * intent extra into the fragment's arguments, using 0 when the extra is missing. It sends no
 * requests itself, so its network callbacks do nothing.
 */
package com.mobile.cloudcubic.home.design;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureListFragment;

/**
 * 某个项目的测量列表（需做测量列表点击进入），内容即设计概况中的测量页
 */
public class MeasureListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing fragment, and adding it again would put a second copy into
        // measure_list_frame.
        if (savedInstanceState == null) {
            MeasureListFragment fragment = new MeasureListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", getIntent().getIntExtra("projectId", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.measure_list_frame, fragment).commit();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_measure_list_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "测量";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
