/*
 * Lists departments and their staff for picking attendance people, with the mode taken from the
 * "type" extra sent by ClockInSettingsActivity. Type 1 titles the screen for staff selection; type
 * 2 titles it for the person in charge and hides the select-all, check and divider rows. Both
 * lists are filled with five default-constructed entries and shown through their adapters.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 *员工列表
 */
public class SelectPersonnelActivity extends BaseActivity {
    private ListViewScroll departmentLv;
    private ListViewScroll departmentPersonnelLv;
    private DepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;
    private List<DepartmentInfo> departmentInfoList;
    private List<PersonnelInfo> personnelInfoList;
    /**
     * Starts empty, so a type other than 1 or 2 leaves the title as "".
     */
    private String titleName="";
    private LinearLayout allSelectLine;
    private LinearLayout checkLine;
    private View lineView;
    /**
     * Mode from the intent: 1 staff, 2 person in charge.
     */
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_select_personnnel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra defaults to 1, staff selection. The title is set before super.onCreate,
        // so setTitleString already returns it from there on.
        type = getIntent().getIntExtra("type",1);
        switch (type){
            case 1://选择员工
                titleName="选择考勤人员";
                break;
            case 2://选择负责人
                titleName="选择考勤负责人";
                break;
            default:break;
        }
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_attendan_search);
        initViews();
        // Runs after initViews because the hidden views are only looked up there; earlier they
        // would still be null.
        switch (type){
            case 2://选择负责人
                // The person in charge is chosen without the select-all and check rows, so those
                // and their divider are removed from layout.
                lineView.setVisibility(View.GONE);
                allSelectLine.setVisibility(View.GONE);
                checkLine.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    private void initViews() {
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        allSelectLine = (LinearLayout) findViewById(R.id.line_all_select);
        checkLine = (LinearLayout) findViewById(R.id.line_check);
        lineView = findViewById(R.id.line_view);
        departmentInfoList = new ArrayList<DepartmentInfo>();
        // Five department entries and five personnel entries, none with data set, fed to separate
        // adapters below.
        for (int i = 0; i < 5; i++) {
            departmentInfoList.add(new DepartmentInfo());
        }

        personnelInfoList = new ArrayList<PersonnelInfo>();
        for (int i = 0; i < 5; i++) {
            personnelInfoList.add(new PersonnelInfo());
        }
        departmentAdapter = new DepartmentAdapter(this, departmentInfoList);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);

    }

    @Override
    public void onFailure(Object returnObj, int requestCode) {

    }

    @Override
    public void onSuccess(String resultCode, int requestCode) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


}
