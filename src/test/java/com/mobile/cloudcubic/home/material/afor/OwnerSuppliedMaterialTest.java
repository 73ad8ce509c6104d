/*
 * Drives the owner-supplied material (甲供材料) screens through a Device and checks the requests that
 * reach Backend, which records each request under its action name and can be given a reply for a
 * path. Each test signs in, opens the module and the first project row, then adds, edits,
 * resubmits or deletes a material. Backend.last returns the latest request for an action, so an
 * assertNull placed before a valid entry shows that a rejected attempt sent nothing. Tests that
 * need one particular material replace the aDetail reply before the list is opened, so the screens
 * load that reply.
 */
package com.mobile.cloudcubic.home.material.afor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 甲供材料: a material the owner supplies is entered, and a rejected one edited and submitted again. */
@RunWith(RobolectricTestRunner.class)
public class OwnerSuppliedMaterialTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * Device and must sign in again.
     */
    private final Device device = new Device();

    @Test
    public void anOwnerSuppliedMaterialIsEnteredOnlyWithItsName() {
        device.signIn();
        device.click("甲供材料");
        device.row("gencenter_list", 0);
        // The same button opens the add screen here and saves the form on the next click, so the
        // activity check between the two clicks shows which screen the second click acts on.
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AddMaterialActivity);
        device.click("all_operation_btn");
        // With every field still blank, the name check runs first and stops the save before any
        // request is sent.
        assertEquals("请填写品名", Device.toast());
        assertNull(Backend.last("aAdd"));
        device.type("matename_ed", "木门");
        device.type("mateguig_ed", "2100x900");
        device.type("matenum_ed", "3");
        device.type("matedanw_ed", "樘");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("aAdd");
        // pId is never typed in this test, so 2001 has to come from the project row opened at
        // index 0.
        assertEquals("2001", sent.get("pId"));
        assertEquals("木门", sent.get("j_name"));
        assertEquals("樘", sent.get("j_baseUnit"));
        device.find("添加成功");
    }

    @Test
    public void aRejectedMaterialIsEditedAndSubmittedAgain() {
        device.signIn();
        // The reply holds one item whose id, name and date the edit screen must carry back into
        // aEdit. The values asserted below come from this reply, not from typing.
        Backend.answer("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aDetail", "{\"status\":200,\"usertype\":\"0\",\"data\":{\"items\":["
                + "{\"ID\":6001,\"j_status\":0,\"J_Spec\":\"1.5m\",\"j_remark\":\"业主自购\",\"j_baseUnit\":\"台\",\"j_cNumber\":\"2\",\"issubmit\":2,"
                + "\"toData\":\"2024-05-15\",\"imgpaths\":[],\"j_name\":\"中央空调内机\"}]}}");
        device.click("甲供材料");
        device.row("gencenter_list", 0);
        device.row("listView", 0);
        device.click("编辑材料");
        assertTrue(device.current() instanceof AddMaterialActivity);
        device.type("matenum_ed", "3");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("aEdit");
        assertEquals("6001", sent.get("clId"));
        assertEquals("3", sent.get("j_cNumber"));
        assertEquals("中央空调内机", sent.get("j_name"));
        // 确定 closes the dialog shown after saving, and the test expects it to return to the
        // material's detail screen, where 提交 is offered.
        device.click("确定");
        assertTrue(device.current() instanceof MateMaterialDetailsActivity);
        device.click("提交");
        device.click("确认");
        // The submit request (tj) names the same item id that the edit sent, so both calls act on
        // one material.
        assertEquals("6001", Backend.last("tj").get("clId"));
        device.find("提交成功");
    }

    @Test
    public void anEditedMaterialKeepsItsDateAndAnAmpersandInItsRemark() {
        device.signIn();
        Backend.answer("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aDetail", "{\"status\":200,\"usertype\":\"0\",\"data\":{\"items\":["
                + "{\"ID\":6001,\"j_status\":0,\"J_Spec\":\"1.5m\",\"j_remark\":\"业主自购\",\"j_baseUnit\":\"台\",\"j_cNumber\":\"2\",\"issubmit\":2,"
                + "\"toData\":\"2024-05-15\",\"imgpaths\":[],\"j_name\":\"中央空调内机\"}]}}");
        device.click("甲供材料");
        device.row("gencenter_list", 0);
        device.row("listView", 0);
        device.click("编辑材料");
        // Only the remark field is typed. The other fields keep the values the detail reply
        // loaded.
        device.type("matebeizhu_ed", "客厅&卧室");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("aEdit");
        // toData is never touched on screen, yet it must go back exactly as the reply gave it.
        assertEquals("2024-05-15", sent.get("toData"));
        // In a form-encoded body an unescaped & would start a new field, so the remark must arrive
        // whole.
        assertEquals("客厅&卧室", sent.get("j_remark"));
    }

    @Test
    public void anOwnerSuppliedMaterialIsDeletedBySwipingItsRow() {
        device.signIn();
        device.click("甲供材料");
        device.row("gencenter_list", 0);
        // A swipe opens the row's hidden actions. Without it, 删除 can't be found.
        device.swipe("listView", 0);
        device.click("删除");
        device.click("确认");
        // No reply is replaced in this test, so the first row's id 6001 comes from Backend's
        // default list.
        assertEquals("6001", Backend.last("delcl").get("clId"));
    }
}
