/*
 * Covers member applications, staff details, adding, editing and deleting staff, and the role and
 * process lists, through Device clicks and Backend's recorded requests. open() signs in and opens
 * an organization row. Two tests first start AddMemberActivity or replace a reply. The
 * no-delete-button test reads the usual userdetail reply from its JSON file and flips isDelete to
 * 0, so only the delete right differs from the normal reply.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.staff.AddMemberActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/**
 * Members' applications, staff, roles and approval processes, from the organization tab's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    private final Device device = new Device();

    /** The organization tab's row with this label. */
    private void open(String row) {
        device.signIn();
        device.click("组织");
        device.click(row);
    }

    @Test
    public void anAgreedApplicationOpensTheNewMembersDetailsAndARefusalIsSent() {
        open("申请列表");
        assertTrue(device.current() instanceof MemberApplyListActivity);
        device.find("郑十");
        device.click("拒绝");
        // Refusal sends state 2 and agreement sends state 1, both for the same application.
        assertEquals("2", Backend.last("agree").get("state"));
        device.click("同意");
        assertEquals("1", Backend.last("agree").get("state"));
        assertEquals("501", Backend.last("agree").get("id"));
        // Agreeing opens the new member's details, which show YLF-007.
        assertTrue(device.current() instanceof AddStaffDetailsActivity);
        device.find("YLF-007");
    }

    @Test
    public void aStaffMembersDetailsOpenAndTheMemberIsRemoved() {
        open("员工管理");
        assertTrue(device.current() instanceof EmployeeActivity);
        device.click("孙七");
        assertTrue(device.current() instanceof AddStaffDetailsActivity);
        assertEquals("401", Backend.last("userdetail").get("id"));
        device.find("sunqi@example.com");
        // On the details screen customer_add_btn is the delete button; 确定 confirms it.
        device.click("customer_add_btn");
        device.click("确定");
        assertEquals("401", Backend.last("delete").get("id"));
        device.find("员工已删除");
    }

    @Test
    public void aMemberTheServerLetsEditButNotDeleteHasNoDeleteButton() throws Exception {
        // The path is relative to the working directory of the test run.
        String detail = new String(Files.readAllBytes(Paths.get("stubs/backend/data/newmobilehandle/insideemployee.ashx/userdetail.json")),
                StandardCharsets.UTF_8);
        // Only isDelete changes, from 1 to 0; if the text were absent, replace would leave the
        // reply as it is and the button check would fail.
        Backend.answer("/newmobilehandle/InsideEmployee.ashx?action=userdetail", detail.replace("\"isDelete\":1", "\"isDelete\":0"));
        open("员工管理");
        device.click("孙七");
        device.find("编辑");
        // find returns the view itself, and the delete button must exist but not be shown.
        assertFalse(device.find("customer_add_btn").isShown());
    }

    @Test
    public void aStaffMemberIsAddedByHandOnceTheRequiredRowsAreFilled() {
        device.signIn();
        device.click("组织");
        device.click("员工管理");
        device.click("添加");
        device.click("手动输入添加");
        // YLF-012 is already filled in before anything is typed.
        device.find("YLF-012");
        device.click("customer_add_btn");
        assertEquals("必填项不能为空！", Device.toast());
        // Saving the empty form shows the required-field toast and sends no add request.
        assertEquals(null, Backend.last("add"));
        device.click("性别");
        device.click("男");
        device.click("确定");
        device.type("请输入员工姓名", "王五");
        device.type("请输入手机号码", "13900000009");
        device.click("学历");
        device.click("本科");
        device.click("确定");
        device.click("部门");
        device.click("设计部");
        device.click("选择");
        device.click("职务权限");
        device.click("设计师");
        device.click("选择");
        device.click("入职日期");
        device.click("OK");
        device.type("请输入帐号", "wangwu");
        device.type("请输入密码", "123456");
        device.click("customer_add_btn");
        Backend.Request add = Backend.last("add");
        assertEquals("王五", add.get("name"));
        assertEquals("13900000009", add.get("mobile"));
        assertEquals("本科", add.get("education"));
        // 301 and 601 are the ids of 设计部 and 设计师, the department and role picked above.
        assertEquals("301", add.get("departmentid"));
        assertEquals("601", add.get("roleid"));
        device.find("员工已添加");
    }

    @Test
    public void theOlderAddFormKeepsItsFixedDepartmentForTheNextEmployee() {
        device.signIn();
        // isIntent 1 with departmentId and name fixes the department, so the form needs no
        // department pick.
        device.start(new Intent(device.current(), AddMemberActivity.class)
                .putExtra("isIntent", 1).putExtra("departmentId", 301).putExtra("name", "设计部"));
        device.type("必填", "张三");
        device.type("必填(请输入真实的11位手机号码)", "13900000011");
        device.click("add_staff_btn");
        assertEquals("301", Backend.last("add").get("departmentid"));
        // The form keeps its department after the first add, so the second add again sends 301.
        device.type("必填", "李四");
        device.type("必填(请输入真实的11位手机号码)", "13900000012");
        device.click("add_staff_btn");
        assertEquals("李四", Backend.last("add").get("name"));
        assertEquals("301", Backend.last("add").get("departmentid"));
    }

    @Test
    public void aStaffMemberIsMovedToAnotherDepartmentKeepingTheTitle() {
        device.signIn();
        device.click("组织");
        device.click("员工管理");
        device.click("孙七");
        device.click("编辑");
        device.click("部门");
        device.click("工程部");
        device.click("选择");
        device.click("customer_add_btn");
        Backend.Request edit = Backend.last("edit");
        // edit sends the member's id as userid, where userdetail and delete send it as id.
        assertEquals("401", edit.get("userid"));
        assertEquals("302", edit.get("departmentid"));
        // tradesinfo stays 1, the value loaded with the record, although only the department
        // changed.
        assertEquals("1", edit.get("tradesinfo"));
        device.find("员工信息已修改");
    }

    @Test
    public void rolesAndApprovalProcessesAreListed() {
        open("角色权限管理");
        assertTrue(device.current() instanceof RoleAuthorizeManageActivity);
        device.find("项目经理");
        device.back();
        device.click("流程设置");
        assertTrue(device.current() instanceof ProcessSettingActivity);
        device.find("表单：采购单");
        device.find("已停用");
    }
}
