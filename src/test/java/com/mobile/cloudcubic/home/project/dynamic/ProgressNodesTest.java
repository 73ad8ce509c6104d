/*
 * Covers a site's 进度 tab and the editing of one progress node. toProgressTab opens the site's tab,
 * and toNode opens the first node from 施工进度; the node tests go on from there to add a child, edit
 * the node or manage labels. Several tests replace the schedule reply with Backend.answer before
 * the screen loads it, to get a second page or an empty schedule. Results are read from the last
 * request sent per action and from the toast shown.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddProjectNodeEditActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CheckProgressTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.EditSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 进度 tab (label filter, opening the site, a template) and a node's new child, edit and labels. */
@RunWith(RobolectricTestRunner.class)
public class ProgressNodesTest {
    private final Device device = new Device();

    private void toProgressTab() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("进度");
    }

    private void toNode() {
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
    }

    @Test
    public void stagesAreFilteredByLabelAndTheSiteIsOpened() {
        toProgressTab();
        device.click("checklable_linear");
        device.click("隐蔽工程");
        device.click("submit_tx");
        // The chosen label goes out as its id in a comma-joined field; 隐蔽工程 is sent as 2 here, as
        // it is in the node tests.
        assertEquals("2", Backend.last("constructionschedule").get("labelIdStr"));
        device.find("防水阶段");

        device.click("openwork_tx");
        // Confirms the open and then accepts the date dialog; the open request names node 11.
        device.click("确定");
        device.click("OK");
        assertEquals("11", Backend.last("open").get("cspId"));
        device.find("开工成功");
    }

    @Test
    public void theSiteIsOpenedAtItsFirstNodeAfterANextPageIsPulledUp() {
        // First-page reply, set before the tab loads: two stages, with 11 first.
        Backend.answer("/newmobilehandle/projectdynamic.ashx?action=constructionschedule", "{\"status\":200,\"data\":{\"rows\":[{\"id\":11,\"name\":\"水电阶段\"},{\"id\":12,\"name\":\"泥木阶段\"}]}}");
        toProgressTab();
        // Replaced before the pull, so the next-page request gets only 油漆阶段.
        Backend.answer("/newmobilehandle/projectdynamic.ashx?action=constructionschedule", "{\"status\":200,\"data\":{\"rows\":[{\"id\":21,\"name\":\"油漆阶段\"}]}}");
        // Pulling up from the last first-page row asks for page 2.
        device.pull("泥木阶段", false);
        assertEquals("2", Backend.last("constructionschedule").get("pageIndex"));
        device.find("油漆阶段");

        device.click("openwork_tx");
        device.click("确定");
        device.click("OK");
        // The open still targets 11, the first row of the first page, not the row from the
        // appended page.
        assertEquals("11", Backend.last("open").get("cspId"));
    }

    @Test
    public void anEmptyScheduleImportsATemplate() {
        // A reply with no rows, so the schedule is empty and the create entry is reached.
        Backend.answer("/newmobilehandle/projectdynamic.ashx?action=constructionschedule", "{\"status\":200,\"data\":{\"switchOpen\":1,\"rows\":[]}}");
        toProgressTab();
        device.click("create_progress_linear");
        device.click("选择进度模板");
        assertTrue(device.current() instanceof CheckProgressTemplateActivity);
        device.click("旧房翻新施工模板");
        assertEquals("82", Backend.last("importtemplate").get("templateId"));
        device.find("模板已导入");
    }

    @Test
    public void aChildNodeIsAddedOnceNamedWithItsCategoryAndLabel() {
        toNode();
        device.click("engineering_linear");
        assertTrue(device.current() instanceof AddedProjectNodeActivity);
        device.click("all_operation_btn");
        assertEquals("请先填写进度名称", Device.toast());
        // A child with no name is refused before any request goes out.
        assertNull(Backend.last("addchilnode"));

        device.type("progress_name", "水管保温");
        device.click("plan_start_date_ll");
        device.click("OK");
        device.click("plan_complement_date_ll");
        device.click("OK");
        device.click("projecttype_ll");
        device.click("泥木工程");
        device.click("+ 添加标签");
        device.click("item_view", "隐蔽工程");
        device.click("tv_check");
        // The picked label must show on the form before saving.
        device.find("隐蔽工程");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("addchilnode");
        assertEquals("11", sent.get("cspId"));
        assertEquals("水管保温", sent.get("name"));
        // Category carries the id of the chosen 泥木工程 type, and labelIdStr the id of the ticked
        // 隐蔽工程 label.
        assertEquals("2", sent.get("Category"));
        assertEquals("2", sent.get("labelIdStr"));
        assertEquals("进度节点已创建", Device.toast());
    }

    @Test
    public void aNodeIsEditedAndItsLabelsChanged() {
        toNode();
        device.click("all_operation_btn");
        device.click("编辑");
        assertTrue(device.current() instanceof AddProjectNodeEditActivity);
        device.find("水电工程");
        // Clicking a label shown on the node removes it at once with its own request, before the
        // form is saved.
        device.click("lable_view", "重点节点");
        assertEquals("1", Backend.last("deletechonselabel").get("labelId"));
        device.click("+ 添加标签");
        device.click("item_view", "隐蔽工程");
        device.click("tv_check");
        // Adding labels also sends its own request, with the label ids comma-joined.
        assertEquals("1,2", Backend.last("chonselabel").get("labelIdStr"));

        device.type("progress_name", "水电改造阶段");
        device.click("all_operation_btn");
        assertEquals("水电改造阶段", Backend.last("editnode").get("nodename"));
        assertEquals("节点已修改", Device.toast());
    }

    @Test
    public void labelsAreCreatedRenamedAndDeleted() {
        toNode();
        device.click("engineering_linear");
        device.click("+ 添加标签");
        device.click("line_create_sign");
        // The save is refused with a toast while the name is empty.
        device.click("tv_off");
        assertEquals("标签名字不能为空", Device.toast());
        device.type("et_sign_name", "吊顶隐蔽");
        device.click("tv_off");
        assertEquals("吊顶隐蔽", Backend.last("addlabel").get("title"));

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditSignActivity);
        // tv_edit is picked on the 需业主到场 row, the label whose id 3 the rename sends.
        device.click("tv_edit", "需业主到场");
        device.type("et_sign_name", "业主验收");
        device.click("tv_off");
        assertEquals("3", Backend.last("editlabel").get("id"));
        assertEquals("业主验收", Backend.last("editlabel").get("title"));

        device.click("all_operation_btn");
        device.click("tv_check");
        // Only checks that id 3 is among the ids deleted, so other ticked ids may go with it.
        assertTrue(Backend.last("deletelabel").get("labelIdStr").contains("3"));
        assertEquals("标签已删除", Device.toast());
    }

    @Test
    public void aTickedLabelStaysTickedThroughAnEditAndIsDeleted() {
        toNode();
        device.click("engineering_linear");
        device.click("+ 添加标签");
        device.click("all_operation_btn");
        // touch ticks the delete checkbox on the 隐蔽工程 row; the rename that follows must not clear
        // that tick.
        device.touch("check", "隐蔽工程");
        device.click("tv_edit", "需业主到场");
        device.type("et_sign_name", "业主验收");
        device.click("tv_off");
        assertTrue(((CheckBox) device.find("隐蔽工程")).isChecked());
        assertFalse(((CheckBox) device.find("重点节点")).isChecked());   // chosen for the node, not for deleting
        device.click("tv_check");
        // Only the ticked label, id 2, is deleted.
        assertEquals("2", Backend.last("deletelabel").get("labelIdStr"));
    }
}
