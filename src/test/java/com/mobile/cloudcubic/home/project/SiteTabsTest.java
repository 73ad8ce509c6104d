/*
 * Signs in, opens the 阳光花园3栋501 site from 我的工地 and drives four of its tabs through a `Device`,
 * then checks each result two ways. It reads the request the app sent, through `Backend.last` by
 * action name, and it reads the toast or text shown on screen. Every test starts with `toTab`, so
 * each one begins from a fresh sign-in on its own `Device`.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 申购 (purchase requests deleted, revoked), 选材 (the selection submitted), 预算 (a budget's files) and 监控 (a live camera's token) tabs. */
@RunWith(RobolectricTestRunner.class)
public class SiteTabsTest {
    /**
     * JUnit builds a new test instance for each test method, so no screen state carries over
     * between tests.
     */
    private final Device device = new Device();

    /**
     * The steps run in this order because each click needs the screen opened by the one before it.
     */
    private void toTab(String tab) {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click(tab);
    }

    @Test
    public void purchaseRequestsAreDeletedOrRevoked() {
        toTab("申购");
        device.click("menu_item", "SG-4001");
        device.click("删除");
        // `last` returns the newest request with the given action, and `get` reads one of its
        // parameters, here the row's id without its SG- prefix.
        assertEquals("4001", Backend.last("delete").get("id"));
        device.find("删除成功");
        // The success dialog is closed first so that the next row's menu can be reached.
        device.click("确定");
        device.click("menu_item", "SG-4002");
        device.click("撤销");
        assertEquals("4002", Backend.last("revoke").get("id"));
        device.find("撤销成功");
    }

    @Test
    public void labourAndWorkerCostRequestsUseTheirOwnActions() {
        // Both rows have status 2. Type 1 (LW-01) must take the labour revoke action, and type 2
        // (GF-01) must refuse deletion.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=newlist", "{\"status\":200,\"data\":{\"row\":["
                + "{\"billNo\":\"LW-01\",\"id\":4101,\"statusStr\":\"已审核\",\"type\":1,\"status\":2,\"statusType\":1},"
                + "{\"billNo\":\"GF-01\",\"id\":4201,\"statusStr\":\"已审核\",\"type\":2,\"status\":2,\"statusType\":1}]}}");
        toTab("申购");
        device.click("menu_item", "LW-01");
        device.click("撤销");
        assertEquals("4101", Backend.last("labourrevoke").get("id"));
        device.click("确定");
        device.click("menu_item", "GF-01");
        device.click("删除");
        // The refusal is checked as a toast, and the null check on the next line shows that no
        // delete request went out.
        assertEquals("已提交内容不能删除", Device.toast());
        assertNull(Backend.last("deleteworkercostorder"));
    }

    @Test
    public void aMaterialSelectionIsSubmitted() {
        toTab("选材");
        // The stage list is requested as soon as the tab opens, for site id 1001.
        assertEquals("1001", Backend.last("chonsestagelist").get("projectId"));
        device.find("水电阶段");
        device.click("submit_btn", "木作阶段");
        // Submitting the 木作阶段 row sends status "1".
        assertEquals("1", Backend.last("submitstagetotal").get("status"));
        device.find("提交成功");
    }

    @Test
    public void aBudgetShowsItsFiles() {
        toTab("预算");
        device.click("seek_find", "基础装修预算书");
        assertTrue(device.current() instanceof QuoteBookDetailsActivity);
        assertEquals("31", Backend.last("detail").get("itemId"));
        // The text is matched exactly as shown, including the two spaces.
        device.find("文档  1");
    }

    @Test
    public void aLiveCameraAsksForItsToken() {
        toTab("监控");
        device.click("客厅摄像头");
        // The token then goes to the camera cloud's own address, which can't be had here.
        assertEquals("token", Backend.last("token").action);
    }
}
