/*
 * Reuses the SMS department list for authorising IP phone employees and changes only what a tap
 * does. The constructor keeps its own references to the context, list and the two strings, and
 * onClick uses them to open CallAuthorizedEmployeesActivity for the tapped department.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsCallAuthorizedEmployeesAdapter;

import java.util.List;

/**
 * Departments for authorising IP phone employees, shown like the SMS one; drilling into a
 * department opens the IP phone screen for it.
 */
public class CallAuthorizedEmployeesAdapter extends SmsCallAuthorizedEmployeesAdapter {
    private Context mContext;
    private List<Department> mList;
    private String branchOfficeInfo;
    private String residueDay;

    public CallAuthorizedEmployeesAdapter(Context context, List<Department> list, String branchOfficeInfo, String residueDay) {
        super(context, list, branchOfficeInfo, residueDay);
        this.mContext = context;
        this.mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
    }

    @Override
    public void onClick(View view) {
        // The row position is read from the clicked view's tag; type 1 and the department id, as a
        // String, go with the branch info and remaining days to the next screen.
        int pot = (int) view.getTag();
        Intent intent = new Intent(mContext, CallAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        intent.putExtra("type", 1);
        intent.putExtra("departmentId", mList.get(pot).id + "");
        intent.putExtra("residueDay", residueDay);
        mContext.startActivity(intent);
    }
}
