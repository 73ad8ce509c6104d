/*
 * Tests the dispatch (派工) contract screen of a site, reached from row 0's swipe menu in the site
 * list. The contract's data.status, set through `Backend.answer` on `CONTRACT` before the screen
 * opens, decides which buttons appear and which action the same button ids send. The tests also
 * cover the pay plan, the cost controls (内控设置), the dispatch list and the review sheet. Each test
 * checks whether a request went out, through `Backend.last`, and what the user saw.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.ChoiseStockDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersInternalControlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A site's 派工 (from its row's swipe menu): the contract by its state, the pay plan and the cost controls; the dispatch list; a dispatch sheet's review. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private final Device device = new Device();

    /**
     * Its answer's data.status selects the state: -1 offers 新增派工, 1 means under review, and 2
     * means approved.
     */
    private static final String CONTRACT = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list";

    private void toWorkers() {
        device.signIn();
        device.click("我的工地");
        // Opens the swipe menu of row 0, which holds the 派工 entry.
        device.swipe("gencenter_list", 0);
        device.click("派工");
        assertTrue(device.current() instanceof WorkMangementDetailsActivity);
    }

    @Test
    public void aDraftContractIsEditedOnceFilledAndDeleted() {
        toWorkers();
        device.click("measure_edit_linear");
        assertTrue(device.current() instanceof EditWorkersActivity);
        device.type("90", "");
        device.click("all_operation_btn");
        assertEquals("必填项不能为空！", Device.toast());
        assertNull(Backend.last("edit"));
        // The field is found by its hint, now that its text is empty.
        device.type("请输入天数", "95");
        device.click("all_operation_btn");
        assertEquals("95", Backend.last("edit").get("planday"));
        // Closes the saved dialog before the contract is deleted.
        device.click("确定");

        device.click("measure_delete_linear");
        device.click("确定");
        assertEquals("1001", Backend.last("delete").get("projectId"));
        assertEquals("删除成功", Device.toast());
    }

    @Test
    public void aContractsProjectPeopleOpenOnTheirRow() {
        toWorkers();
        // The project people list stays hidden until its row is tapped.
        assertFalse(device.find("contract_anti_list").isShown());
        device.click("contract_anti_audit_opinion_rela");
        device.find("商务赵");
    }

    @Test
    public void aNewContractNeedsItsPeopleAndDates() {
        Backend.answer(CONTRACT, "{\"status\":200,\"data\":{\"status\":-1,\"contractAmount\":\"128000\",\"fenbao\":\"96000\",\"area\":\"120\",\"imagesrows\":[]}}");
        toWorkers();
        device.click("新增派工");
        assertTrue(device.current() instanceof CreatedWorkersActivity);
        device.type("请输入天数", "90");
        device.click("请选择日期");
        // Accepts the date picker's default date.
        device.click("OK");
        device.click("all_operation_btn");
        // The dialog must be closed, and the null check shows that no add request was sent while
        // no person was picked.
        device.find("其他或项目经理必须选择一个！");
        device.click("确定");
        assertNull(Backend.last("add"));

        // Choosing one person under 其他 and one project manager is enough. They are sent as exId 15
        // and gcId 25.
        device.click("其他");
        device.click("王工长");
        device.click("工程监理");
        device.click("陈经理");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("add");
        assertEquals("15", sent.get("exId"));
        assertEquals("25", sent.get("gcId"));
        assertEquals("90", sent.get("planday"));
        device.find("派工单已保存");
    }

    @Test
    public void aContractUnderReviewIsReturnedOrAudited() {
        // With status 1, the same edit and examine buttons send return and audit instead of edit
        // and delete.
        Backend.answer(CONTRACT, "{\"status\":200,\"data\":{\"status\":1,\"imagesrows\":[]}}");
        toWorkers();
        device.click("measure_edit_linear");
        assertEquals("1001", Backend.last("return").get("projectId"));
        assertEquals("已退回", Device.toast());
        device.click("measure_examine_linear");
        assertEquals("1001", Backend.last("audit").get("projectId"));
    }

    @Test
    public void anApprovedContractIsJoinedToTheSiteOrReversed() {
        // With status 2, isaccept 0 brings up 关联到项目, and isUnAuditRole 1 lets the examine button
        // send unaudit.
        Backend.answer(CONTRACT, "{\"status\":200,\"data\":{\"status\":2,\"isaccept\":0,\"isUnAuditRole\":1,\"imagesrows\":[]}}");
        toWorkers();
        device.click("关联到项目");
        assertEquals("1001", Backend.last("update").get("projectId"));
        device.click("measure_examine_linear");
        assertEquals("1001", Backend.last("unaudit").get("projectId"));
    }

    @Test
    public void aPayPlanIsEditedAndDeleted() {
        toWorkers();
        device.click("付款计划");
        device.click("measure_edit_linear", "两期付款");
        assertTrue(device.current() instanceof EditWorkersReceivablesPlanActivity);
        device.click("save_collection_plan_tx");
        Backend.Request sent = Backend.last("editpayplan");
        assertEquals("2", sent.get("paynumber"));
        // The plan is re-saved unchanged. Its two instalments go out as paynumber 2, and the
        // paynumbers JSON carries a rate of 50.0.
        assertTrue(sent.get("paynumbers").contains("\"rate\":50.0"));
        assertEquals("付款计划已修改", Device.toast());

        device.click("measure_delete_linear", "两期付款");
        device.click("确定");
        assertEquals("1001", Backend.last("deletepayplan").get("projectId"));
    }

    @Test
    public void aPayPlanIsCreatedOnceItsRatesAreSet() {
        // An empty piePays list makes the tab show its create button.
        Backend.answer("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan", "{\"status\":200,\"data\":{\"status\":0,\"piePays\":[],\"pieDetailList\":[]}}");
        toWorkers();
        device.click("付款计划");
        device.click("nocontent_btn", "暂无付款计划\n请创建");
        assertTrue(device.current() instanceof CreatedWorkersReceivablesPlanActivity);
        device.find("96000.0");
        device.click("save_collection_plan_tx");
        // No rate is filled yet, so the save is refused and nothing is sent.
        assertEquals("分期付款比例不能为空，请输入", Device.toast());
        assertNull(Backend.last("addpayplan"));

        device.type("分期付款比例", "100");
        device.click("save_collection_plan_tx");
        assertEquals("1", Backend.last("addpayplan").get("paynumber"));
        assertEquals("付款计划已创建", Device.toast());
    }

    @Test
    public void costControlsAreEditedDeletedAndCreatedFromTheBudget() {
        toWorkers();
        device.click("内控设置");
        device.click("measure_edit_linear", "水电人工");
        device.click("水电人工");
        assertTrue(device.current() instanceof ChoiseStockDetailsActivity);
        device.click("油漆人工");
        device.click("save_collection_plan_tx");
        // After 油漆人工 is picked, the saved limitstr refers to stockDetail 53.
        assertTrue(Backend.last("addnk").get("limitstr").contains("\"stockDetail\":53"));
        assertEquals("内控设置已保存", Device.toast());

        device.click("measure_delete_linear", "水电人工");
        device.click("确定");
        assertEquals("1001", Backend.last("delnk").get("projectId"));

        // Re-opening the details screen makes it load getnk again, so the empty answer set here is
        // used, with isCreateNK 0 and no rows.
        Backend.answer("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk", "{\"status\":200,\"data\":{\"isCreateNK\":0,\"rows\":[]}}");
        device.start(new Intent(device.current(), WorkMangementDetailsActivity.class).putExtra("projectId", 1001));
        device.click("内控设置");
        device.click("nocontent_btn", "暂无内控设置\n添加");
        assertTrue(device.current() instanceof CreatedInternalControlActivity);
        device.click("all_operation_btn");
        device.click("确定");
        device.find("泥木人工");
        device.click("save_collection_plan_tx");
        // The control created from the budget is saved with stockDetail 52.
        assertTrue(Backend.last("addnk").get("limitstr").contains("\"stockDetail\":52"));
    }

    @Test
    public void aCostControlLeftAtAPointStillTakesAnotherRow() {
        toWorkers();
        device.click("内控设置");
        device.click("measure_edit_linear", "水电人工");
        ((TextView) ((ViewGroup) device.find("child_list")).getChildAt(0).findViewById(R.id.rece_money_edit)).setText(".");
        device.click("add_node_linear");
        device.find("费用构成3");
    }

    @Test
    public void costControlsThatMayNotBeEditedOfferNoEditOrDelete() {
        // isEdit 0 hides the edit and delete bar.
        Backend.answer("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk", "{\"status\":200,\"data\":{\"isEdit\":0,\"isCreateNK\":1,\"rows\":[]}}");
        toWorkers();
        device.click("内控设置");
        Fragment costs = null;
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkersInternalControlFragment) costs = f;
        }
        assertFalse(costs.getView().findViewById(R.id.bottom_linear).isShown());
    }

    @Test
    public void theDispatchListOpensAContract() {
        device.signIn();
        // The list is opened by a work notification (UtilsManager, push type 10006), which the push stand-in never delivers.
        device.start(new Intent(device.current(), WorkManagementListActivity.class));
        device.find("业主姓名：张三");
        // The 未接工 tab reloads the list with tabIndex 0.
        device.click("未接工");
        assertEquals("0", Backend.last("newpiesingleinfo").get("tabIndex"));
        device.click("阳光花园3栋501");
        assertTrue(device.current() instanceof WorkMangementDetailsActivity);
    }

    @Test
    public void aDispatchSheetUnderReviewIsReturnedOrApproved() {
        // Status 1 with isaccept 0 makes 派工管理 open the review sheet (`LeafletActivity`) rather
        // than the details screen.
        Backend.answer(CONTRACT, "{\"status\":200,\"data\":{\"status\":1,\"isaccept\":0,\"clientname\":\"张三\"}}");
        device.signIn();
        device.click("派工管理");
        device.click("阳光花园3栋501");
        assertTrue(device.current() instanceof LeafletActivity);
        device.click("reject_btn");
        assertEquals("1001", Backend.last("return").get("projectId"));
        device.find("已退回");
        device.click("确定");
        device.click("approval_btn");
        assertEquals("1001", Backend.last("audit").get("projectId"));
    }
}
