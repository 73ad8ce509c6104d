/*
 * Exercises the organization tab's department management and its organization chart: staff counts
 * and members, adding, renaming and deleting a department, refusing one with no name, and a member
 * badge's colour. Each edit is checked through its action's last request and the department id it
 * carries, which is 302 for the list's second row.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.department.DepartmentAddSetUpActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Departments from the organization tab's 部门管理 row; the organization chart from its 组织架构 row. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentTest {
    private final Device device = new Device();

    /**
     * Signs in, opens 部门管理 and checks that the company name is shown, so the list has loaded
     * before a test continues.
     */
    private void openDepartments() {
        device.signIn();
        device.click("组织");
        device.click("部门管理");
        device.find("云立方装饰总公司");
    }

    @Test
    public void departmentsAndStaffShowAndADepartmentIsAddedRenamedAndDeleted() {
        openDepartments();
        device.find("(8人)");
        device.find("孙七");
        device.click("add_deparement_tx");
        assertTrue(device.current() instanceof DepartmentAddSetUpActivity);
        device.type("department_name_edit", "材料部");
        device.click("保存");
        assertEquals("材料部", Backend.last("add").get("name"));
        device.click("确定");
        assertTrue(device.current() instanceof DepartmentManagementActivity);
        // Tapping row index 1 reloads the list for department 302, sent as departmentId.
        device.row("deparment_list", 1);
        assertEquals("302", Backend.last("list").get("departmentId"));
        device.click("deparementsetup_tx");
        device.find("深圳南山");
        device.type("department_name_edit", "工程一部");
        device.click("保存");
        assertEquals("工程一部", Backend.last("edit").get("name"));
        // The edit request spells the key departmentid in lower case, unlike the list request's
        // departmentId.
        assertEquals("302", Backend.last("edit").get("departmentid"));
        device.click("确定");
        device.click("deparementsetup_tx");
        device.click("delete_department_tx");
        device.click("确定");
        assertEquals("302", Backend.last("delete").get("departmentid"));
    }

    @Test
    public void theOrganizationChartShowsTheBranchesAndFoldsThem() {
        device.signIn();
        device.click("组织");
        device.click("frame_rela");
        assertEquals("1", Backend.last("companystructure").get("companyid"));
        device.find("深圳南山分公司");
        device.click("云立方装饰总公司");
        // Tapping the company's own node folds it, so the branch name leaves the screen text; a
        // second tap unfolds it and 东莞分公司 shows again.
        assertTrue(device.screen().indexOf("深圳南山分公司") < 0);
        device.click("云立方装饰总公司");
        device.find("东莞分公司");
    }

    @Test
    public void aDepartmentWithoutNameIsRefused() {
        openDepartments();
        device.click("add_deparement_tx");
        device.click("保存");
        assertEquals("部门名称不能为空", Device.toast());
        assertNull(Backend.last("add"));
    }

    @Test
    public void eachMemberBadgeKeepsItsRoleColour() {
        openDepartments();
        // The badge's background must be a GradientDrawable; its colour list's default is compared
        // with rgb(80, 120, 200).
        GradientDrawable badge = (GradientDrawable) device.find("设计师").getBackground();
        assertEquals(Color.rgb(80, 120, 200), badge.getColor().getDefaultColor());
    }
}
