/*
 * Adds nothing to SmsAuthorizedEmployeesMemberAdapter; it only passes the context and member list
 * to that adapter's constructor.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;

import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.sms.adapter.SmsAuthorizedEmployeesMemberAdapter;

import java.util.List;

/**
 * 授权员工列表的成员: 与短信授权员工的成员列表相同 (选中状态、头像、姓名、部门、职位)
 */
public class AuthorizedEmployeesMemberAdapter extends SmsAuthorizedEmployeesMemberAdapter {

    public AuthorizedEmployeesMemberAdapter(Context context, List<DepartmentMember> list) {
        super(context, list);
    }
}
