/*
 * Exercises the organization tab's administration screens: role rights, the company's plan,
 * editing an approval process, progress templates and the company logo. Each test opens one row
 * through organization, acts by text or view id, then checks the fields of one action's last
 * request and the message shown. device.row picks a list item by index. Refusals are checked both
 * by the message or toast and by Backend.last returning null for an action that was never sent.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Rights granted to a role, an approval process edited, a progress template renamed and the company logo set, from the organization tab. */
@RunWith(RobolectricTestRunner.class)
public class AdministrationTest {
    private final Device device = new Device();

    /**
     * Signs in, switches to the organization tab and taps the row found by this text or view id;
     * every test here starts through it.
     */
    private void organization(String row) {
        device.signIn();
        device.click("组织");
        device.click(row);
    }

    @Test
    public void rightsAreGrantedToARole() {
        organization("角色权限管理");
        device.click("设计师");
        device.find("添加跟进");
        device.click("修改权限");
        // Row index 1 of the function list is toggled before saving. The request then names role
        // 601 and the comma-joined ids 11,12,131, with no spaces.
        device.row("function_list", 1);
        device.click("保存");
        Backend.Request sent = Backend.last("assignpower");
        assertEquals("601", sent.get("roleid"));
        assertEquals("11,12,131", sent.get("ids"));
        device.find("权限已保存");
    }

    @Test
    public void theCompanysPlanAndItsRightsAreShown() {
        organization("企业权益");
        // The plan screen requests the company info for id 1.
        assertEquals("1", Backend.last("companyinfo").get("id"));
        device.find("体验企业用户");
        device.click("find_tx");
        device.find("体验版企业用户权益");
    }

    @Test
    public void anApprovalProcessIsEditedWithAnotherFormAndApprover() {
        organization("流程设置");
        device.click("请假审批");
        // Nodes read as name(kind) joined by an arrow. After the edit, the first node reads 项目上级
        // while the second stays 审批.
        device.find("部门经理(审批) → 总经理(审批)");
        device.type("process_name_edit", "年假审批");
        device.click("form_name_tx");
        device.click("出差申请单");
        device.click("process_node_tx");
        device.click("审批");
        device.row("child_list", 1);
        device.click("确定");
        // The first 保存 returns to the process with the new node text; the second one sends
        // editworkflow.
        device.click("保存");
        device.find("部门经理(项目上级) → 总经理(审批)");
        device.click("保存");
        Backend.Request sent = Backend.last("editworkflow");
        assertEquals("701", sent.get("flowid"));
        assertEquals("年假审批", sent.get("name"));
        assertEquals("802", sent.get("formId"));
        // nodeStr joins nodes with commas, each as name|type|id: 部门经理|2|0 for the edited node and
        // 总经理|2|25 for the unchanged one.
        assertEquals("部门经理|2|0,总经理|2|25", sent.get("nodeStr"));
        device.find("流程已保存");
    }

    @Test
    public void aProgressTemplateIsRenamed() {
        organization("进度计划模板设置");
        // The construction entry shows 未设置 until a template is chosen; choosing 标准施工模板 lists its
        // stages, such as 水电阶段.
        device.find("未设置");
        device.click("construction_progress_linear");
        device.click("标准施工模板");
        device.find("水电阶段");
        device.click("set_template_btn");
        device.type("role_name_edit", "精装施工模板");
        device.click("保存");
        // Both checks read Backend.last separately, so they refer to the same request only while a
        // single edittemplate is sent.
        assertEquals("801", Backend.last("edittemplate").get("templateid"));
        assertEquals("精装施工模板", Backend.last("edittemplate").get("name"));
        device.find("模板已保存");
    }

    @Test
    public void aDesignProgressTemplateIsAddedAndAnEmptyNameIsRefused() {
        organization("进度计划模板设置");
        device.click("design_progress_linear");
        device.find("软装设计模板");
        device.click("add_template_btn");
        // Saving with no name shows the toast and sends nothing, which the null check proves.
        device.click("保存");
        assertEquals("模版名称不能为空!", Device.toast());
        assertNull(Backend.last("addtemplate"));
        device.type("template_name", "别墅设计模板");
        device.type("progress_name", "量房");
        device.type("progress_time", "3");
        device.click("保存");
        Backend.Request sent = Backend.last("addtemplate");
        assertEquals("别墅设计模板", sent.get("templatename"));
        assertEquals("量房", sent.get("name"));
        assertEquals("3", sent.get("time"));
        assertEquals("0", sent.get("submittype"));
        device.find("设计模板已保存");
    }

    @Test
    public void refusedRightsShowTheBackendsMessageAndTheScreenStays() {
        // Only the assignpower path is refused, so the role and its rights still load; after 确定
        // the rights screen remains, with its rows shown.
        Backend.answer("/newmobilehandle/role.ashx?action=assignpower", "{\"status\":500,\"msg\":\"无权修改该角色\"}");
        organization("角色权限管理");
        device.click("设计师");
        device.click("修改权限");
        device.click("保存");
        device.find("无权修改该角色");
        device.click("确定");
        device.find("客户管理 - 查看客户");
    }

    @Test
    public void aPickedLogoIsUploadedAndSavedAndNoneIsRefused() {
        // The logo entry is reached by its view id rather than by a text.
        organization("organization_logo");
        device.click("保存");
        assertEquals("请选择LOGO图片", Device.toast());
        device.click("choise_logo_tx");
        assertTrue(device.current() instanceof ImagesSelectorActivity);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg").getPath());
        // The picker's result is faked: the picker screen gets RESULT_OK with a selector_results
        // list holding one cache path, then it is finished and settled so the logo screen receives
        // it. Picking alone sends no update.
        device.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        device.current().finish();
        device.settle();
        assertNull(Backend.last("updatecompany"));
        device.click("保存");
        // Saving uploads the image first and then sends updatecompany, so settle is repeated up to
        // 20 times until that request appears. The logo field is the uploaded path prefixed with
        // value|.
        for (int i = 0; i < 20 && Backend.last("updatecompany") == null; i++) device.settle();
        assertEquals("value|/upload/material/7001-1.jpg", Backend.last("updatecompany").get("logo"));
        assertEquals("1", Backend.last("updatecompany").get("id"));
        device.find("修改成功");
    }
}
