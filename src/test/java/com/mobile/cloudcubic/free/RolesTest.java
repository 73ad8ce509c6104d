/*
 * Exercises role management through Device, starting each test from roles(), and checks each
 * request Backend recorded. Validation cases press the button with nothing filled or chosen and
 * assert that no request was made. They then fill in the form and assert the fields that were
 * sent. Dialogs are closed with 确定 so that later clicks reach the screen beneath.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.roles.AddRolesActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The organization tab's 角色权限管理: a role added, renamed and deleted; employees granted and revoked a role. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {
    private final Device device = new Device();

    private void roles() {
        device.signIn();
        device.click("组织");
        device.click("角色权限管理");
    }

    @Test
    public void aRoleIsAddedRenamedAndDeleted() {
        roles();
        device.click("添加角色");
        assertTrue(device.current() instanceof AddRolesActivity);
        device.click("all_operation_btn");
        assertEquals("请输入角色名称", Device.toast());
        // The missing name stops the add, so no addrole request is recorded.
        assertNull(Backend.last("addrole"));
        device.type("role_name_edit", "软装设计师");
        device.click("all_operation_btn");
        assertEquals("软装设计师", Backend.last("addrole").get("name"));
        device.find("角色已添加");
        device.click("确定");

        device.click("设计师");
        device.click("edit_view");
        device.type("input_content", "资深设计师");
        device.click("save_add_btn");
        // 601 is the id of the 设计师 role, sent by the rename, the delete and the employee lists.
        assertEquals("601", Backend.last("editrolename").get("roleid"));
        assertEquals("资深设计师", Backend.last("editrolename").get("name"));
        device.find("角色名称已修改");
        device.click("确定");
        device.click("delete_view");
        device.click("确定");
        assertEquals("601", Backend.last("deleterole").get("roleid"));
        device.find("角色已删除");
        device.click("确定");
        // After the delete dialog, the role screen closes back to the role list.
        assertTrue(device.current() instanceof RoleAuthorizeManageActivity);
    }

    @Test
    public void aRolesAuthorizedAndGrantableEmployeesAreAskedForThatRole() {
        roles();
        device.click("设计师");
        device.click("authorized_employee_linear");
        assertEquals("601", Backend.last("departmentperson").get("roleid"));
        device.click("添加员工授权");
        // The grantable list asks departmentperson again, with type 2 and the same roleid, so the
        // last request is the new one.
        assertEquals("2", Backend.last("departmentperson").get("type"));
        assertEquals("601", Backend.last("departmentperson").get("roleid"));
    }

    @Test
    public void employeesAreGrantedAndRevokedARole() {
        roles();
        device.click("设计师");
        device.click("authorized_employee_linear");
        device.click("添加员工授权");
        device.click("add_deparement_tx");
        // Pressing with no one ticked stops before assignmentroletouser is sent.
        assertEquals("请先选择授权员工", Device.toast());
        assertNull(Backend.last("assignmentroletouser"));
        device.click("孙七");
        // Ticking 孙七 updates the selected count to 已选择1人.
        device.find("已选择1人");
        device.click("add_deparement_tx");
        assertEquals("601", Backend.last("assignmentroletouser").get("roleid"));
        // 401 is the user id of 孙七, the one person ticked.
        assertEquals("401", Backend.last("assignmentroletouser").get("useridstr"));
        device.find("授权成功");
        device.click("确定");
        // Back returns to the authorized list, where 取消员工授权 leads to the revoke.
        device.back();

        device.click("取消员工授权");
        device.click("周八");
        device.click("add_deparement_tx");
        // The revoke request is named cacleauthorize and sends 402 for 周八.
        assertEquals("402", Backend.last("cacleauthorize").get("useridstr"));
        device.find("已取消授权");
    }
}
