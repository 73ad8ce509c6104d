/*
 * Covers creating an approval process and managing form templates from the organization tab's
 * 流程设置. Every test starts from the new-process screen that newProcess reaches. The title button
 * all_operation_btn performs the current screen's action, such as saving, confirming a choice or
 * selecting all, so repeated taps on it move back through nested screens. Requests are checked
 * field by field, and refused saves are checked by a toast and by Backend.last returning null. Two
 * tests replace the form list or form detail reply before newProcess signs in.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.process.CheckProjectJobActivity;
import com.mobile.cloudcubic.free.process.FormEditActivity;
import com.mobile.cloudcubic.free.process.UpdateApprovalTemplatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The organization tab's 流程设置: a new process with a project-role node; a form template created, one edited, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalFormsTest {
    private final Device device = new Device();

    /**
     * Signs in, opens 流程设置 and then the new-process screen from its title button; the 新建流程 title
     * confirms that this screen is current.
     */
    private void newProcess() {
        device.signIn();
        device.click("组织");
        device.click("流程设置");
        device.click("all_operation_btn");
        device.find("新建流程");
    }

    @Test
    public void aProcessIsCreatedWithAProjectRoleNode() {
        newProcess();
        device.type("process_name_edit", "材料采购审批");
        device.click("all_operation_btn");
        // Saving with a name but no form is refused before any request is sent.
        assertEquals("请选择表单", Device.toast());
        assertNull(Backend.last("addworkflow"));

        device.click("form_name_tx");
        device.click("出差申请单");
        device.click("process_node_tx");
        device.click("add_node_linear");
        device.type("node_name_edit", "项目经理审批");
        device.click("approval_role_name_tx");
        device.row("child_list", 2);
        // Row 2 of the child list picks the approver kind that takes a project role. The view
        // role_choise_tx, matched by its 项目岗位 text, then opens the project-job picker.
        device.click("role_choise_tx", "项目岗位");
        assertTrue(device.current() instanceof CheckProjectJobActivity);
        device.click("项目经理");
        // Three title-button taps follow: the first confirms the picker, the second the node
        // editor, and the third saves the process and sends addworkflow.
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        device.find("项目经理审批(项目经理)");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("addworkflow");
        assertEquals("材料采购审批", sent.get("name"));
        assertEquals("802", sent.get("formId"));
        // nodeStr is name|type|id: the project-role node sends 3 and 31, where the approval nodes
        // in the process-editing test send 2.
        assertEquals("项目经理审批|3|31", sent.get("nodeStr"));
        device.find("流程已创建");
    }

    @Test
    public void aFormTemplateIsCreatedWithItsTypeIconAndField() {
        newProcess();
        device.click("form_name_tx");
        device.click("added_words");
        device.type("role_name_edit", "采购申请单");
        device.click("all_operation_btn");
        // The type is checked before the icon, so this refusal comes with a name already typed.
        assertEquals("表单类型不能为空", Device.toast());
        device.click("form_type_tx");
        device.click("财务类");
        device.click("form_icon_img");
        // Row 2 of the icon list is sent as icon03. The 金额 field named 采购金额 is sent as 采购金额|9, and
        // the two title-button taps confirm the field and then save the form.
        device.row("formicon_list", 2);
        device.click("add_field");
        device.click("金额");
        device.type("add_field_edit", "采购金额");
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("addform");
        assertEquals("采购申请单", sent.get("formname"));
        assertEquals("2", sent.get("formtype"));
        assertEquals("icon03", sent.get("icon"));
        assertEquals("采购金额|9", sent.get("fieldStr"));
        device.find("表单已创建");
    }

    @Test
    public void aFormTemplateIsEditedAndAnotherDeleted() {
        newProcess();
        device.click("form_name_tx");
        // The editor list opens from 编 辑, with its space. Each entry's edit button, matched by its
        // row text, loads the form detail for 802.
        device.click("编 辑");
        assertTrue(device.current() instanceof FormEditActivity);
        device.click("button_edit_and_delete_item", "出差申请单");
        assertTrue(device.current() instanceof UpdateApprovalTemplatesActivity);
        assertEquals("802", Backend.last("formdetail").get("formid"));
        device.find("交通方式");
        device.type("role_name_edit", "差旅申请单");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("editform");
        assertEquals("802", sent.get("formid"));
        assertEquals("差旅申请单", sent.get("formname"));
        // An edited form's fieldStr keeps its field ids: fields are comma-separated as
        // id$name|kind, and a choice field adds |options, each option written as id$text and
        // joined by *.
        assertEquals("8021$出差地点|1,8022$交通方式|3|80221$火车*80222$飞机", sent.get("fieldStr"));
        device.find("表单已保存");
        device.click("确定");

        device.click("delete_edit_and_delete_bt");
        // Deleting with nothing ticked is refused. Ticking 请假单 then sends its id 801 as formIdStr
        // once the dialog is confirmed.
        assertEquals("请选择最少一项", Device.toast());
        device.click("content_edit_and_delete_item", "请假单");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        assertEquals("801", Backend.last("deleteform").get("formIdStr"));
        assertEquals("表单已删除", Device.toast());
    }

    @Test
    public void selectAllLeavesOutAFormThatCannotBeDeleted() {
        // Form 801 has isDel 0 and 802 has isDel 1. Selecting all and deleting must send only 801.
        Backend.answer("/newmobilehandle/WorkFlowManager.ashx?action=formlist", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":801,\"name\":\"请假单\",\"isDel\":0},{\"id\":802,\"name\":\"出差申请单\",\"isDel\":1}]}}");
        newProcess();
        device.click("form_name_tx");
        device.click("编 辑");
        device.click("all_operation_btn");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        assertEquals("801", Backend.last("deleteform").get("formIdStr"));
    }

    @Test
    public void aFormWithoutIconAsksForOneOnSave() {
        // The detail reply has no icon field and no rows, so saving unchanged stops at the icon
        // check without an editform request.
        Backend.answer("/newmobilehandle/WorkFlowManager.ashx?action=formdetail", "{\"status\":200,\"data\":{"
                + "\"FromName\":\"出差申请单\",\"FromTypeName\":\"行政类\",\"FromType\":3,\"rows\":[]}}");
        newProcess();
        device.click("form_name_tx");
        device.click("编 辑");
        device.click("button_edit_and_delete_item", "出差申请单");
        device.click("all_operation_btn");
        assertEquals("表单图标不能为空", Device.toast());
        assertNull(Backend.last("editform"));
    }
}
