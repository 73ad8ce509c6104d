/*
 * Drives the contract screens through Device and checks what reaches Backend. Each test opens the
 * 合同 tab of the first 设计阶段 project through openContracts. It then clicks and types, and asserts on
 * toasts, the current activity and the fields of the last matching request. Replies are changed
 * with DesignProgressTest.answer ahead of the click that loads them. Requests are looked up by
 * action with Backend.last, or by handler path and action with DesignProgressTest.sent. JUnit
 * builds a new instance per test, so each test gets a fresh Device and runs its steps in order
 * from sign-in.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.design.DesignProgressTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.contract.AddContractRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A project's contracts (设计阶段 → a project → 合同): created with their receivables plan, submitted, reviewed, deleted; other contracts. */
@RunWith(RobolectricTestRunner.class)
public class DesignContractTest {
    /**
     * Handler of the contract requests. answer lowercases it only to find the data file, and
     * registers the changed reply under this exact path with ?action= appended.
     */
    private static final String CONTRACT = "/newmobilehandle/ContractManagement.ashx";
    private final Device device = new Device();

    /**
     * Row 0 of gencenter_list is the first project listed. Replies that must shape this first load
     * have to be answered before calling it.
     */
    private void openContracts() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("合同");
    }

    @Test
    public void aDesignContractIsCreatedWithItsReceivablesPlan() {
        openContracts();
        device.click("contract_submit_tx");
        device.click("创建设计合同");
        device.click("contractsave_btn");
        // Saving the empty form is stopped on the client: the toast appears and no add reaches
        // ContractManagement, so sent returns null.
        assertEquals("必填项不能为空！", Device.toast());
        assertNull(DesignProgressTest.sent("ContractManagement", "add"));
        device.type("请输入编号  示范：Y-2017-001", "SJ-2024-009");
        // Both amount fields share this hint. The assertions below show that the first value
        // becomes totalamount and the second firstprice.
        device.type("请输入金额", "15000.00");
        device.type("请输入金额", "5000.00");
        // The date picker is confirmed with OK as it stands; the chosen date is not asserted.
        device.click("请选择日期");
        device.click("OK");
        device.click("contractsave_btn");
        Backend.Request sent = DesignProgressTest.sent("ContractManagement", "add");
        assertEquals("SJ-2024-009", sent.get("code"));
        assertEquals("15000.00", sent.get("totalamount"));
        assertEquals("5000.00", sent.get("firstprice"));
        // The design contract's add sends type 2, while other contracts send type 3 on their
        // submit and delete below.
        assertEquals("2", sent.get("type"));
        device.click("确定");

        // Confirming the success dialog leads into the receivables plan of the new contract, whose
        // id 1603 is checked below.
        assertTrue(device.current() instanceof CreatedReceivablesPlanActivity);
        device.click("save_collection_plan_tx");
        // A missing instalment proportion is refused before any addpaymentplan request.
        assertEquals("分期收款比例不能为空，请输入", Device.toast());
        assertNull(Backend.last("addpaymentplan"));
        device.type("rece_money_edit", "15000");
        device.type("rece_proportion_edit", "100");
        device.click("save_collection_plan_tx");
        sent = Backend.last("addpaymentplan");
        assertEquals("1603", sent.get("id"));
        assertEquals("1", sent.get("paynumber"));
        // The typed proportion 100 is sent as 100.0 followed by the | separator; a single
        // instalment gives paynumber 1.
        assertEquals("100.0|", sent.get("primecostscalestr"));
        assertEquals("收款计划已保存", Device.toast());
    }

    @Test
    public void aContractIsSubmittedRejectedAndApproved() throws Exception {
        openContracts();
        device.click("设计合同");
        assertTrue(device.current() instanceof DesignContractDetailsActivity);
        // The 创建合同 entry sits under the collapsed 反审核意见 header and must be absent until that
        // header is clicked.
        assertTrue(device.screen().indexOf("创建合同") < 0);   // the 反审核意见 open under their header
        device.click("contract_anti_audit_opinion_rela");
        device.find("创建合同");
        // The detail reply carries status 1 from here on, for every later load of contract 1601.
        answer(CONTRACT, "detail", "status", 1);
        device.click("立即提交");
        assertEquals("提交成功", Device.toast());
        // actiontype tells the review steps apart on the same submit action: 1 submits here, 4
        // rejects and 2 approves below.
        assertEquals("1", Backend.last("submit").get("actiontype"));
        assertEquals("1601", Backend.last("submit").get("id"));

        device.click("measure_edit_linear");
        assertTrue(device.current() instanceof AddContractRejectOrExamineActivity);
        device.type("remark_added_follow_up", "首付款比例需调整");
        device.click("all_operation_btn");
        assertEquals("驳回成功", Device.toast());
        assertEquals("4", Backend.last("submit").get("actiontype"));
        // The reject remark travels as description.
        assertEquals("首付款比例需调整", Backend.last("submit").get("description"));

        device.click("measure_examine_linear");
        device.click("all_operation_btn");
        assertEquals("审核通过", Device.toast());
        assertEquals("2", Backend.last("submit").get("actiontype"));
        assertTrue(device.current() instanceof DesignContractDetailsActivity);
    }

    @Test
    public void aContractIsSubmittedToAnApprovalFlowAndDeletedUnlessInApproval() throws Exception {
        openContracts();
        // With isChonseFlow 1, 提交审批 leads to the flow list answered next.
        answer(CONTRACT, "detail", "isChonseFlow", 1);
        // the approval flows are the project change's list (projectChange.ashx)
        Backend.answer("/newmobilehandle/projectChange.ashx?action=flowlist", "{\"status\":200,\"data\":{\"row\":[{\"id\":51,\"name\":\"项目经理审批流程\"},{\"id\":52,\"name\":\"财务审批流程\"}]}}");
        device.click("设计合同");
        device.click("提交审批");
        // Contracts ask for the flow list with type 5, while design progress uses type 3.
        assertEquals("5", Backend.last("flowlist").get("type"));
        device.click("财务审批流程");
        device.click("determine_btn");
        Backend.Request sent = Backend.last("submitflow");
        // 财务审批流程 has id 52 in the flow list answered above, so flowid is 52.
        assertEquals("52", sent.get("flowid"));
        assertEquals("1601", sent.get("id"));

        device.click("measure_delete_linear");
        device.click("确定");
        assertEquals("删除成功", Device.toast());
        assertEquals("1601", Backend.last("delete").get("id"));

        // With isShowButton 1 the contract is in approval, and its delete must be refused on the
        // client with the toast below.
        answer(CONTRACT, "detail", "isShowButton", 1);
        device.click("设计合同");
        device.click("measure_delete_linear");
        assertEquals("该合同的流程正在审批中，不允许进行此操作。", Device.toast());
        // Counting every delete proves the second attempt sent nothing: only the first, successful
        // delete is recorded.
        int deletes = 0;
        for (Backend.Request r : Backend.requests()) if ("delete".equals(r.action)) deletes++;
        assertEquals(1, deletes);
    }

    @Test
    public void theReceivablesPlanIsEditedAndDeleted() {
        openContracts();
        device.click("设计合同");
        device.click("收款计划");
        // As in the deposits test, the second argument picks the button in the entry showing 首期款,
        // because each plan entry has buttons with the same id.
        device.click("measure_edit_linear", "首期款");
        assertTrue(device.current() instanceof EditReceivablesPlanActivity);
        // Saving unchanged sends the plan as loaded: entries are joined by commas and each entry's
        // fields by |, e.g. 首期款|50000.00|1|签约时收取.
        device.click("save_collection_plan_tx");
        Backend.Request sent = Backend.last("addpaymentplan");
        assertEquals("1601", sent.get("id"));
        assertEquals("首期款|50000.00|1|签约时收取,尾款|136000.00|0|分期收取", sent.get("coststructure"));
        // The proportions 60.0 and 40.0 add up to 100, each paired with its node name.
        assertEquals("60.0|水电完工,40.0|竣工验收", sent.get("primecostscalestr"));
        assertTrue(device.current() instanceof DesignContractDetailsActivity);

        device.click("measure_delete_linear", "首期款");
        device.click("确定");
        assertEquals("收款计划已删除", Device.toast());
        assertEquals("1601", Backend.last("deletepayplan").get("id"));
    }

    @Test
    public void anOtherContractIsCreatedForASupplierAndSubmitted() {
        openContracts();
        device.click("contract_submit_tx");
        device.click("创建其它合同");
        assertTrue(device.current() instanceof CreatedOtherContractActivity);
        // The code QT-2024-003 is prefilled and sent unchanged, as asserted below.
        device.find("QT-2024-003");
        device.click("contractsave_btn");
        assertEquals("必填项不能为空！", Device.toast());
        device.type("请输入合同名称", "橱柜安装合同");
        device.type("请输入金额", "26000.00");
        device.click("请选择商家");
        device.click("欧派橱柜");
        device.click("contractsave_btn");
        Backend.Request sent = DesignProgressTest.sent("ContractManagement", "add");
        assertEquals("橱柜安装合同", sent.get("contractname"));
        assertEquals("26000.00", sent.get("totalamount"));
        // Picking 欧派橱柜 sends its id 81; the edit test switches to TATA木门, id 82.
        assertEquals("81", sent.get("suplierid"));
        assertEquals("QT-2024-003", sent.get("code"));
        // Saving also submits the new contract 1603 with type 3, so one save records both add and
        // submit.
        assertEquals("1603", Backend.last("submit").get("id"));
        assertEquals("3", Backend.last("submit").get("type"));
        device.find("创建成功");
    }

    @Test
    public void anOtherContractIsSubmittedEditedAndDeleted() {
        openContracts();
        device.click("补充协议");
        assertTrue(device.current() instanceof DesignOtherContractDetailsActivity);
        device.find("欧派橱柜");
        device.click("立即提交");
        assertEquals("1602", Backend.last("submit").get("id"));
        assertEquals("3", Backend.last("submit").get("type"));

        device.click("编辑");
        assertTrue(device.current() instanceof EditOtherContractActivity);
        device.click("欧派橱柜");
        device.click("TATA木门");
        // The amount field is found by its current text 186000.00, and that text is replaced by
        // 900.00.
        device.type("186000.00", "900.00");
        device.click("contractsave_btn");
        Backend.Request sent = Backend.last("edit");
        assertEquals("1602", sent.get("id"));
        assertEquals("82", sent.get("suplierid"));
        assertEquals("900.00", sent.get("totalamount"));
        device.click("确定");

        device.click("删除");
        device.click("确定");
        assertEquals("1602", Backend.last("delete").get("id"));
        // Deleting an other contract carries type 3, like its submit.
        assertEquals("3", Backend.last("delete").get("type"));
        device.find("删除成功");
    }
}
