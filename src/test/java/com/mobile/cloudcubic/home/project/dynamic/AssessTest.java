/*
 * Tests a construction node's assessment (考核), reached from 施工进度 through the node's detail and its
 * evaluation entry. `toAssessment` checks that the content screen opened and that it loaded
 * personaccessappraise for node 11. From there, one standard shows its evaluation, another is
 * evaluated, and standards are deleted and added. A different answer for the same action sends the
 * user to the manual review screen instead.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddEvaluationActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddStandardActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessContentActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessEvaluationDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A node's assessment (考核): a standard evaluated, an evaluated one's details, standards added and deleted, a manual review. */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {
    private final Device device = new Device();

    /**
     * Used by every test except the manual review, which needs its own answer before the screen
     * opens.
     */
    private void toAssessment() {
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
        device.click("evaluation_linear");
        assertTrue(device.current() instanceof AssessContentActivity);
        assertEquals("11", Backend.last("personaccessappraise").get("conScheduleProjectId"));
    }

    @Test
    public void aStandardIsEvaluatedOnceItsOpinionIsWritten() {
        toAssessment();
        device.click("文明施工");
        assertTrue(device.current() instanceof AssessEvaluationDetailActivity);
        // An already evaluated standard opens its details read-only; going back returns to the
        // list.
        device.find("考核项：1.垃圾日产日清");
        device.back();

        device.click("水电施工规范");
        assertTrue(device.current() instanceof AssessAddEvaluationActivity);
        // Submitting without an opinion is refused, and the null check shows nothing was sent.
        device.click("submit_btn");
        assertEquals("请填写评估意见", Device.toast());
        assertNull(Backend.last("assessappraise"));
        device.type("请输入内容", "线管固定良好");
        // Marking the standard as failed is sent as assess "2" for standard 401.
        device.click("no_pass_linear");
        device.click("submit_btn");
        Backend.Request sent = Backend.last("assessappraise");
        assertEquals("401", sent.get("id"));
        assertEquals("2", sent.get("assess"));
        assertEquals("线管固定良好", sent.get("assessOpinion"));
        device.find("评估已提交");
    }

    @Test
    public void standardsAreDeletedAndAdded() {
        toAssessment();
        // Opens the swipe menu of row 0 (standard 401) to reach 删除.
        device.swipe("lv_standard", 0);
        device.click("删除");
        device.click("确定");
        assertEquals("401", Backend.last("assessappraisedelete").get("id"));
        // Closes the result dialog before the add screen is opened.
        device.click("确定");

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AssessAddStandardActivity);
        device.click("all_operation_btn");
        // The add screen refuses to save until at least one standard is checked.
        assertEquals("请先选择考核标准", Device.toast());
        device.click("cb_assess_check", "成品保护");
        device.click("all_operation_btn");
        // Checking 成品保护 sends its id, 411.
        assertEquals("411", Backend.last("addotherassessappraise").get("id"));
        device.find("考核标准已添加");
    }

    @Test
    public void aManuallyJudgedAssessmentIsReviewed() {
        // assessResult 0 with ruleType 1 and ifNot 1 sends evaluation_linear to the result screen
        // instead of the content screen.
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=personaccessappraise",
                "{\"status\":200,\"data\":{\"assessResult\":0,\"ruleType\":1,\"ifNot\":1,\"inspection\":[]}}");
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
        device.click("evaluation_linear");
        assertTrue(device.current() instanceof AssessResultActivity);
        device.click("radioButton2");
        device.click("all_operation_btn");
        device.click("tv_check");
        // radioButton2 is sent as assessResult "2" once the review is confirmed through tv_check.
        assertEquals("2", Backend.last("manuallyreview").get("assessResult"));
        device.find("审核结果已提交");
    }
}
