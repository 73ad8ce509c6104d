/*
 * Reuses the member-department picker but intercepts its "AddMember" broadcast, re-sending it as
 * "AddSetUp" and closing the page; every other broadcast passes through unchanged.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;

import com.mobile.cloudcubic.free.staff.CheckMemberDepartmentActivity;

/**
 * 选择上级部门: 与选择成员部门相同的页面, 选中的部门以 "AddSetUp" 广播 (departmentId / name) 交给部门设置
 */
public class CheckDepartmentActivity extends CheckMemberDepartmentActivity {

    @Override
    public void sendBroadcast(Intent intent) {
        if ("AddMember".equals(intent.getAction())) {
            intent.setAction("AddSetUp");
            super.sendBroadcast(intent);
            finish();
            return;
        }
        super.sendBroadcast(intent);
    }
}
