/*
 * Covers a site's changes under its 变更 tab: one type's change list, a change's owner confirmation
 * and approval flow, deletion, and adding with an approval flow. The toChanges helper signs in and
 * opens the tab, and each test goes on from there. Two tests first override a backend answer with
 * Backend.answer, so the screens face a state that the default data does not give.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's changes of one type: a change's details and approval flow, a change deleted; a new change's approval flow picked. */
@RunWith(RobolectricTestRunner.class)
public class ProjectChangeTest {
    private final Device device = new Device();

    /**
     * Stops on the 变更 tab. The callers then choose a change type or the add button.
     */
    private void toChanges() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("变更");
    }

    @Test
    public void aTypesChangesShowTheirDetailsFlowAndAreDeleted() {
        toChanges();
        device.click("增项变更");
        assertTrue(device.current() instanceof ProejctChangeListActivity);
        // Opening 增项变更 loads its list with typeId "1". The header shows the type's total cost and
        // its changes by name.
        assertEquals("1", Backend.last("changedetail").get("typeId"));
        device.find("产生费用：￥2800.00");
        device.find("厨房加装插座");

        // A change row opens the owner's confirmation, loaded by the change's id.
        device.click("客厅加装吊顶灯槽");
        assertTrue(device.current() instanceof OwnerChangeConfirmDetailsActivity);
        assertEquals("21", Backend.last("detail").get("id"));
        device.find("同意变更");
        device.back();

        // The flow for the same change is loaded through flowdetail with id "21", which ties it to
        // the change opened above.
        device.click("procedure_rela");
        assertTrue(device.current() instanceof ChangeApprovalProcessActivity);
        assertEquals("21", Backend.last("flowdetail").get("id"));
        device.find("赵总监");
        device.back();

        // The delete button is found inside the row whose text matches. Only after 确定 is the
        // delete request sent with that change's id.
        device.click("change_delete_view", "厨房加装插座");
        device.click("确定");
        assertEquals("22", Backend.last("delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void aNewChangeWaitsForItsApprovalFlowToBePicked() {
        // With this check answer in place, saving a new change is refused with a toast until an
        // approval flow is picked.
        Backend.answer("/newmobilehandle/projectChange.ashx?action=checkischonse",
                "{\"status\":200,\"data\":{\"workFlowCount\":2,\"isEnable\":1,\"workFlowId\":0,\"workFlowName\":\"\"}}");
        toChanges();
        device.click("projectadd1");
        device.click("增项变更");
        device.type("name_edit", "厨房加装插座");
        device.type("amount_edit", "450");
        device.click("submit_btn");
        assertEquals("请选择一项审批流程", Device.toast());

        device.click("审批流程");
        assertTrue(device.current() instanceof CheckProcessActivity);
        // The flow list is loaded with type "1", and picking a flow shows its name back on the
        // form.
        assertEquals("1", Backend.last("flowlist").get("type"));
        device.click("财务审批流程");
        device.find("财务审批流程");
        device.click("submit_btn");
        // The add request carries the picked flow's id as served by the fake backend.
        assertEquals("52", Backend.last("add").get("flowid"));
    }

    @Test
    public void theChangeTabsAddOffersTheChangeTypes() {
        toChanges();
        // The tab's own add button leads to the same form. Choosing 减项变更 sends typeId "2" where
        // 增项变更 sends "1".
        device.click("added_change_project");
        device.click("减项变更");
        assertTrue(device.current() instanceof AddReduceChangeProjectActivity);
        device.type("name_edit", "取消阳台吊柜");
        device.type("amount_edit", "300");
        device.click("submit_btn");
        assertEquals("2", Backend.last("add").get("typeId"));
    }

    @Test
    public void aShortApprovalIdeaShowsInTheFlow() {
        // The flow is answered with one audited node whose idea is a two-character remark, and
        // that remark must still be shown.
        Backend.answer("/newmobilehandle/projectChange.ashx?action=flowdetail", "{\"status\":200,\"data\":{\"myWorkFlow\":\"701\","
                + "\"changeName\":\"客厅加装吊顶灯槽\",\"amount\":\"2800.00\",\"flowRows\":[{\"NodeName\":\"项目经理审批\",\"isAudit\":1,"
                + "\"userName\":\"赵总监\",\"ApprovalIdea\":\"已阅\",\"auditTime\":\"2026-11-22 11:00\",\"attachRows\":[]}]}}");
        toChanges();
        device.click("增项变更");
        device.click("procedure_rela");
        assertTrue(device.current() instanceof ChangeApprovalProcessActivity);
        device.find("已阅");
    }
}
