/*
 * Tests acceptance and follow-up flows from two places. From a node's detail (via `toNode`), it
 * covers the acceptance's details and the owner's confirmation, a new acceptance remark, and a
 * standard follow-up. It also covers a follow-up dynamic's records from 我参与的 and the acceptances
 * in a site's 验收 tab. Several tests set an answer with `Backend.answer` before signing in, so that
 * the screen loads that state. Each form is first submitted empty to check that the refusal sends
 * nothing, and then filled and sent.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerConfirmDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SingleAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A node's acceptances (the owner's confirmation, a new one), a follow-up dynamic's records, a standard follow-up, and a site's 验收 tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpAndAcceptanceTest {
    private final Device device = new Device();

    /**
     * Stops on node 11's detail without a type check, because the follow-up test opens a different
     * screen from there.
     */
    private void toNode() {
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
    }

    @Test
    public void aNodesAcceptanceIsAddedOnceItsOpinionIsWritten() {
        toNode();
        device.click("find_acceptance_tx");
        assertTrue(device.current() instanceof FollowUpDeatilsActivity);
        // The acceptance detail loads node 11.
        assertEquals("11", Backend.last("acceptdetail").get("id"));
        device.find("线管未固定，需整改");
        device.click("confirmdetails_tx");
        assertTrue(device.current() instanceof OwnerConfirmDeatilsActivity);
        // The owner's confirmation asks for signers with module "2".
        assertEquals("2", Backend.last("getsignperson").get("module"));
        device.find("业主确认验收合格");
        device.back();

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AddedFollowUpActivity);
        device.click("complement_added_follow_up");
        // Without an opinion the remark is refused, and the null check shows nothing was sent.
        assertEquals("请填写验收意见", Device.toast());
        assertNull(Backend.last("addacceptremark"));
        device.type("remark_added_follow_up", "接线盒未固定");
        device.click("no_pass_added_follow_up");
        device.click("complement_added_follow_up");
        Backend.Request sent = Backend.last("addacceptremark");
        assertEquals("接线盒未固定", sent.get("remarks"));
        // Choosing 不合格 (no_pass) is sent as status "0".
        assertEquals("0", sent.get("status"));
        assertEquals("验收已提交", Device.toast());
    }

    @Test
    public void aFollowUpDynamicShowsItsRecords() {
        device.signIn();
        device.click("施工进度");
        device.click("我参与的");
        device.click("content_rl", "水电验收");
        device.click("progress_describe_rl");
        assertTrue(device.current() instanceof FollowUpDeatilsActivity);
        // The follow-up records load for node 11.
        assertEquals("11", Backend.last("marklist").get("id"));
        device.find("业主到场看了线管走向");
    }

    @Test
    public void aStandardFollowUpJudgesEveryItem() {
        // templateTypeId 2 makes follow_up_linear open the standard follow-up form.
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail",
                "{\"status\":200,\"data\":{\"id\":11,\"projectId\":1001,\"templateTypeId\":2,\"name\":\"水电阶段\","
                        + "\"isConstructioningStr\":\"施工中\",\"joinUsersRows\":[],\"personliabRows\":[]}}");
        toNode();
        device.click("follow_up_linear");
        assertTrue(device.current() instanceof AddFollowActivity);
        device.click("all_operation_btn");
        // Submitting with no item judged shows a dialog, and no addmarknew request is sent.
        device.find("请选择是否合格");
        device.click("确定");
        assertNull(Backend.last("addmarknew"));

        device.click("rb_check", "标准：线管横平竖直，强弱电间距不小于30cm");
        device.click("rb_check_not", "标准：打压测试保压30分钟压力不下降");
        device.click("all_operation_btn");
        // Items are joined with ^ and fields with |. Standard 301, marked as passed, gives
        // 301|1|||0, and standard 302, marked as not passed, gives 302|0|||0.
        assertEquals("301|1|||0^302|0|||0", Backend.last("addmarknew").get("mark"));
        assertEquals("跟进已提交", Device.toast());
    }

    @Test
    public void aSitesAcceptancesAreSubmittedAndAnUnsubmittedItemDeleted() {
        // remouldIsEnd 1 allows submitting. The item's remarkId 83, not its id 73, is what the
        // details and delete requests carry.
        Backend.answer("/newmobilehandle/constructionAccept.ashx?action=chillist", "{\"status\":200,\"data\":{\"remouldIsEnd\":1,\"row\":["
                + "{\"name\":\"第2次验收\",\"submitState\":0,\"submitStateStr\":\"未提交\",\"chilrows\":[{\"id\":73,\"name\":\"弱电线路\",\"remarkId\":83,\"stateStr\":\"合格\"}]}]}}");
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("提交");
        // Submitting the tab's acceptances sends status "1".
        assertEquals("1", Backend.last("submitprojectaccept").get("status"));
        assertEquals("操作成功", Device.toast());

        device.click("水电验收");
        device.click("弱电线路");
        assertTrue(device.current() instanceof SingleAcceptanceDetails);
        assertEquals("83", Backend.last("newchildetail").get("remarkId"));
        device.find("未提交");
        device.click("删除");
        assertEquals("83", Backend.last("delete").get("remarkId"));
        device.find("验收已删除");
    }

    @Test
    public void anAuditedAcceptanceIsFinishedOrReversed() {
        // AllStatus "1" with status 2 brings up 完工. After finishing, 反审核 appears.
        Backend.answer("/newmobilehandle/constructionAccept.ashx?action=list", "{\"status\":200,\"data\":{\"AllStatus\":\"1\",\"status\":2,\"row\":[]}}");
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("验收");
        device.click("完工");
        device.click("确定");
        assertEquals("1001", Backend.last("batchfinish").get("projectid"));
        device.find("反审核");
        device.click("topayfor_reject_linear");
        // Reversing sends status "4" to the same action, which was sent status "1" when the
        // acceptances were submitted.
        assertEquals("4", Backend.last("submitprojectaccept").get("status"));
    }
}
