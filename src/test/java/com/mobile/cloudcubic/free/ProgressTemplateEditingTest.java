/*
 * Drives the progress template screens through Device: construction templates from
 * construction_progress_linear and design templates from design_progress_linear. Each add, edit
 * and delete request is read back from Backend. Two tests try empty required fields first and
 * assert that no request was made, which shows validation stops before sending. Each confirm
 * dialog is closed with 确定 before the next step, because later clicks look for labels on the
 * screen underneath.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.template.AddProgressNodeActivity;
import com.mobile.cloudcubic.free.template.design.EditDesignProgressNodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The organization tab's 进度计划模板设置: construction templates and their nodes added, edited and deleted; a design template's nodes and name edited, the template deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTemplateEditingTest {
    private final Device device = new Device();

    /**
     * kind is the id of the row that picks construction or design templates.
     */
    private void templates(String kind) {
        device.signIn();
        device.click("组织");
        device.click("进度计划模板设置");
        device.click(kind);
    }

    @Test
    public void aConstructionTemplateAndANodeAreAdded() {
        templates("construction_progress_linear");
        device.click("add_template_btn");
        device.type("template_name_edit", "旧房翻新模板");
        device.click("process_submit_btn");
        // The template name alone is not enough: an empty node name stops the add, and no
        // addtemplate request is made.
        assertEquals("进度名称不能为空", Device.toast());
        assertNull(Backend.last("addtemplate"));
        device.type("process_name_edit", "拆除阶段");
        device.type("day_number_edit", "5");
        device.click("process_submit_btn");
        // A single addtemplate request carries both the template's name and its first node.
        Backend.Request sent = Backend.last("addtemplate");
        assertEquals("旧房翻新模板", sent.get("name"));
        assertEquals("拆除阶段", sent.get("nodeName"));
        assertEquals("5", sent.get("day"));
        device.find("模板已添加");
        device.click("确定");

        device.click("标准施工模板");
        device.click("add_template_btn");
        device.type("process_name_edit", "油漆阶段");
        device.type("day_number_edit", "7");
        device.click("保存");
        // 801 is the id of 标准施工模板, so a node added inside it names that template.
        assertEquals("801", Backend.last("addnode").get("templateid"));
        assertEquals("油漆阶段", Backend.last("addnode").get("nodeName"));
        device.find("进度节点已添加");
    }

    @Test
    public void aConstructionNodeIsEditedAndDeletedAndTheTemplateDeleted() {
        templates("construction_progress_linear");
        device.click("标准施工模板");
        // The second argument narrows the click to the nodeintent_linear row that shows 水电阶段.
        device.click("nodeintent_linear", "水电阶段");
        device.click("进度设置");
        assertTrue(device.current() instanceof AddProgressNodeActivity);
        assertEquals("901", Backend.last("nodedetail").get("nodeid"));
        device.find("水电改造与打压验收");
        device.type("process_name_edit", "水电改造");
        device.click("保存");
        assertEquals("901", Backend.last("editnode").get("nodeid"));
        assertEquals("水电改造", Backend.last("editnode").get("nodeName"));
        // day 10 was not typed; it is the node's loaded value sent back unchanged along with the
        // new name.
        assertEquals("10", Backend.last("editnode").get("day"));
        device.find("进度节点已保存");
        device.click("确定");

        device.click("进度设置");
        // On a loaded node, the same submit button leads to a delete confirmation, which 确定
        // answers.
        device.click("process_submit_btn");
        device.click("确定");
        assertEquals("901", Backend.last("deletenode").get("nodeid"));
        device.find("进度节点已删除");
        device.click("确定");
        // Back leaves the node screen for the template, where set_template_btn leads to the
        // delete.
        device.back();

        device.click("set_template_btn");
        device.click("delete_template_btn");
        device.click("确定");
        assertEquals("801", Backend.last("deletetemplate").get("templateid"));
        device.find("模板已删除");
    }

    @Test
    public void aDesignTemplatesNodesAndNameAreEditedAndItIsDeleted() {
        templates("design_progress_linear");
        device.click("全案设计模板");
        device.click("平面方案");
        assertTrue(device.current() instanceof EditDesignProgressNodeActivity);
        assertEquals("5012", Backend.last("nodedetail").get("nodeid"));
        device.type("progress_time", "");
        device.click("保存");
        assertEquals("预计时间不能为空!", Device.toast());
        // The empty time stops the save, so no edittemplate request is recorded.
        assertNull(Backend.last("edittemplate"));
        device.type("progress_time", "6");
        device.click("保存");
        assertEquals("5012", Backend.last("edittemplate").get("id"));
        assertEquals("6", Backend.last("edittemplate").get("time"));
        // isdwg 1 is sent although it was never touched, so it comes from the loaded node.
        assertEquals("1", Backend.last("edittemplate").get("isdwg"));
        device.click("确定");

        device.click("效果图");
        device.click("删除进度节点");
        device.click("确定");
        // Design nodes are deleted by id, 5013 for 效果图, where the construction delete above sent
        // nodeid.
        assertEquals("5013", Backend.last("deletenode").get("id"));
        device.click("确定");

        device.click("set_template_btn");
        device.type("role_name_edit", "全案设计标准模板");
        device.click("保存");
        assertEquals("501", Backend.last("edittemplatetype").get("templateid"));
        assertEquals("全案设计标准模板", Backend.last("edittemplatetype").get("name"));
        device.click("确定");
        device.click("set_template_btn");
        device.click("delete_template_btn");
        device.click("确定");
        // The design template's delete sends id, where the construction template's delete sent
        // templateid.
        assertEquals("501", Backend.last("deletetemplate").get("id"));
        device.find("模板已删除");
    }
}
