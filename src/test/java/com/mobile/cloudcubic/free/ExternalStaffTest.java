/*
 * Exercises the external staff screens by clicking and typing through Device and reading the
 * requests Backend recorded: the project manager list behind the 其他 row and the worker list behind
 * 工人管理. Tests that need a different reply set it with Backend.answer before open, so the first
 * request already gets it. Validation cases check both the toast and the absence of an add
 * request, which shows the form stopped before sending. The two separated cases share one detail
 * reply to show that both screens keep isseparation at 1 when saved unchanged.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.staff.AddProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.WorkerManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * External staff (project managers and workers) from the organization tab's rows (其他, the project managers,
 * as the home reply names them; 工人管理).
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalStaffTest {
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own Device and no screen
     * state carries over.
     */
    private final Device device = new Device();

    /** The organization tab's row with this label. */
    private void open(String row) {
        device.signIn();
        device.click("组织");
        device.click(row);
    }

    @Test
    public void aProjectManagersDetailsOpenAndTheManagerIsRemoved() {
        open("其他");
        assertTrue(device.current() instanceof ProjectManagerActivity);
        device.find("周经理");
        device.click("李工");
        assertTrue(device.current() instanceof AddProjectManagerActivity);
        // 701 is the id of 李工 in the list reply; the details screen asks for it by that id, and
        // the delete below sends the same id.
        assertEquals("701", Backend.last("exdetail").get("id"));
        device.find("深圳南山");
        device.find("2020-05-01");
        device.click("delete_member_tx");
        assertEquals("701", Backend.last("deleteexternalstaff").get("id"));
        device.find("已删除");
        // Confirming the 已删除 dialog closes the details screen and returns to the project manager
        // list.
        device.click("确定");
        assertTrue(device.current() instanceof ProjectManagerActivity);
    }

    @Test
    public void aProjectManagerIsAddedOnlyWithNameMobileAndJoinDate() {
        open("其他");
        device.click("添加");
        device.click("手动输入添加");
        device.click("保存");
        // With every field empty, the name check is the one that fails, so the toast names the
        // name field.
        assertEquals("姓名不能为空", Device.toast());
        device.type("必填", "赵工");
        // Seven digits, short of the 11 the hint asks for, so the mobile check rejects the save
        // even after the name and date are filled.
        device.type("必填(请输入真实的11位手机号码)", "1390000");
        device.click("入职时间");
        device.click("OK");
        device.click("保存");
        assertEquals("请输入正确的手机号码", Device.toast());
        // No addexternalstaff request is recorded, which means the checks stopped the save before
        // anything was sent.
        assertEquals(null, Backend.last("addexternalstaff"));
        // The mobile field is addressed here by the 1390000 it now holds rather than by its hint.
        device.type("1390000", "13900000031");
        device.click("保存");
        Backend.Request add = Backend.last("addexternalstaff");
        assertEquals("赵工", add.get("username"));
        assertEquals("13900000031", add.get("mobile"));
        // The date is whatever the picker's OK kept, so only its yyyy-MM-dd shape is checked, not
        // a fixed day.
        assertTrue(add.get("jointime").matches("\\d{4}-\\d{2}-\\d{2}"));
        device.find("已添加");
    }

    @Test
    public void aProjectManagersLeavingIsSentWithTheDate() {
        open("其他");
        device.click("李工");
        device.click("在职");
        device.click("离职");
        device.click("离职时间");
        device.click("OK");
        device.click("保存");
        Backend.Request edit = Backend.last("editexternalstaff");
        assertEquals("701", edit.get("id"));
        // isseparation 1 marks the leaving; dateofseparation has only its shape checked, because
        // OK keeps the picker's current day.
        assertEquals("1", edit.get("isseparation"));
        assertTrue(edit.get("dateofseparation").matches("\\d{4}-\\d{2}-\\d{2}"));
        device.find("信息已修改");
    }

    /** 李工 as the stand-in has him, but separated (离职). */
    private static final String SEPARATED = "{\"status\":200,\"msg\":\"成功\",\"data\":{\"name\":\"李工\",\"mobile\":\"13900000021\","
            + "\"address\":\"深圳南山\",\"remark\":\"水电\",\"joinTime\":\"2020-05-01\",\"isseparation\":1,\"workertypeid\":801,\"workertypename\":\"水电工\"}}";

    @Test
    public void aSeparatedProjectManagerSavedUnchangedStaysSeparated() {
        // Set before open so the detail request made when 李工 is clicked gets the reply with
        // isseparation 1 instead of the usual one.
        Backend.answer("/newmobilehandle/InsideEmployee.ashx?action=exdetail", SEPARATED);
        open("其他");
        device.click("李工");
        // Finding 离职 confirms the form loaded the separated state before save is pressed.
        device.find("离职");
        device.click("保存");
        assertEquals("1", Backend.last("editexternalstaff").get("isseparation"));
    }

    @Test
    public void aWorkerIsMovedToAnotherWorkTypeAndRemoved() {
        open("工人管理");
        assertTrue(device.current() instanceof WorkerManagerActivity);
        // The worker list asks exlist with type 1, and the worker add below also sends type 1.
        assertEquals("1", Backend.last("exlist").get("type"));
        device.click("李工");
        device.find("水电工");
        // The type row shows the current 水电工; tapping it opens the picker, where 木工 is chosen and
        // 选择 confirms the choice.
        device.click("水电工");
        device.click("木工");
        device.click("选择");
        device.find("木工");
        device.click("保存");
        Backend.Request edit = Backend.last("editexternalstaff");
        assertEquals("701", edit.get("id"));
        // 802 is the id the picker gives 木工, where the detail reply carries 801 for 水电工.
        assertEquals("802", edit.get("category"));
        device.click("确定");
        device.click("李工");
        device.click("删除工人");
        assertEquals("701", Backend.last("deleteexternalstaff").get("id"));
    }

    @Test
    public void aSeparatedWorkerSavedUnchangedStaysSeparated() {
        Backend.answer("/newmobilehandle/InsideEmployee.ashx?action=exdetail", SEPARATED);
        open("工人管理");
        device.click("李工");
        device.find("离职");
        device.click("保存");
        assertEquals("1", Backend.last("editexternalstaff").get("isseparation"));
    }

    @Test
    public void aWorkerNeedsAWorkTypeAndTheFormClearsForTheNext() {
        open("工人管理");
        device.click("添加");
        device.click("手动输入添加");
        device.type("必填", "钱师傅");
        device.type("必填(请输入真实的11位手机号码)", "13900000032");
        device.click("入职时间");
        device.click("OK");
        device.click("保存并继续添加");
        // Name, mobile and date all pass here, so the missing worker type is the only thing that
        // stops the save.
        assertEquals("工人类别不能为空", Device.toast());
        assertEquals(null, Backend.last("addexternalstaff"));
        device.click("工人类别");
        device.click("水电工");
        device.click("选择");
        device.click("保存并继续添加");
        Backend.Request add = Backend.last("addexternalstaff");
        assertEquals("钱师傅", add.get("username"));
        // 801 is the id of 水电工, the type picked just above.
        assertEquals("801", add.get("category"));
        assertEquals("1", add.get("type"));
        assertEquals("已添加", Device.toast());
        // Finding the empty 工人类别 label and the 必填 hint again shows that 保存并继续添加 cleared the form
        // for the next worker.
        device.find("工人类别");
        device.find("必填");
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // A status of 500 makes the list screen show msg in place of rows.
        Backend.answer("/newmobilehandle/InsideEmployee.ashx?action=exlist", "{\"status\":500,\"msg\":\"无权查看\"}");
        open("其他");
        device.find("无权查看");
    }
}
