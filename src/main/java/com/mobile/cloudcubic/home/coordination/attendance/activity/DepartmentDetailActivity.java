/*
 * Shows one department's member list, titled with a fixed department name, in a scroll-friendly
 * list view. The list is filled with five default-constructed DepartmentInfo items and handed to
 * DepartmentAdapter.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 *部门明细
 */
public class DepartmentDetailActivity extends BaseActivity {
    private ListViewScroll departmentLv;
    private DepartmentAdapter departmentAdapter;
    private List<DepartmentInfo> departmentInfoList;
    private String titleName;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_department_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_attendan_search);
        //部门名称
        titleName = "销售部";
        initViews();
    }

    private void initViews() {
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentInfoList = new ArrayList<DepartmentInfo>();
        // Five entries with no data set; the adapter draws whatever a fresh DepartmentInfo holds.
        for (int i = 0; i < 5; i++) {
            departmentInfoList.add(new DepartmentInfo());
        }
        departmentAdapter = new DepartmentAdapter(this, departmentInfoList);
        departmentLv.setAdapter(departmentAdapter);

    }


    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // Returns null if asked before onCreate assigns titleName.
        return titleName;
    }

    @Override
    public void onSuccess(String resultCode, int requestCode) {

    }

    @Override
    public void onFailure(Object returnObj, int requestCode) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


}
