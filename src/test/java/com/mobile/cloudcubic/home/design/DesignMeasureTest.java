/*
 * Exercises the 测量 tab of the first project: setting the design type and supervisor, and a
 * measurement's submit, reject, delete and region removal. Rights come from the detail reply. The
 * reject test therefore answers isReject 1 before navigating, while the others use the default
 * reply through openMeasures. sent matches by handler path and action, where an action name alone
 * could also belong to other handlers.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.design.DesignProgressTest.answer;
import static com.mobile.cloudcubic.home.design.DesignProgressTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A project's measurements (设计阶段 → a project → 测量): its design type and supervisor, a measurement submitted, rejected, deleted, an area removed. */
@RunWith(RobolectricTestRunner.class)
public class DesignMeasureTest {
    private static final String MEASURE = "/mobileHandle/designphase/measurementHandle.ashx";
    private final Device device = new Device();

    private void openMeasures() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("测量");
    }

    @Test
    public void theProjectsDesignTypeAndSupervisorAreSet() {
        openMeasures();
        device.click("design_type_linear");
        device.click("软装设计");
        // 软装设计 is sent as typeId 2 for project 1001.
        assertEquals("2", Backend.last("setdesigntypelv1").get("typeId"));
        assertEquals("1001", Backend.last("setdesigntypelv1").get("projectId"));
        device.click("gcname_linear");
        device.click("郑监理");
        // Choosing the supervisor 郑监理 sends userid 17 and returns to the summary screen.
        assertTrue(device.current() instanceof DesignSummaryActivity);
        assertEquals("17", Backend.last("setgcjl").get("userid"));
        assertEquals("已完成提交", Device.toast());
    }

    @Test
    public void aMeasurementIsSubmittedFromItsDetailsWithinItsRights() {
        openMeasures();
        device.click("初次量房");
        assertTrue(device.current() instanceof MeasureDetailActivity);
        // With the default detail reply, rejecting is refused on the client: a toast appears and
        // no reject request is sent.
        device.click("rela_reject");
        assertEquals("没有驳回权限", Device.toast());
        assertNull(sent("measurementHandle", "reject"));
        device.click("tv_submit_now");
        assertEquals("提交成功", Device.toast());
        assertEquals("801", sent("measurementHandle", "submitv1").get("id"));
        // Measurement 801 is submitted with type 1 through submitv1.
        assertEquals("1", sent("measurementHandle", "submitv1").get("type"));
    }

    @Test
    public void aMeasurementIsRejectedThenDeleted() throws Exception {
        device.signIn();
        // isReject 1 grants the reject right that the previous test lacked.
        answer(MEASURE, "detailv1", "isReject", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("测量");
        device.click("初次量房");
        device.click("rela_reject");
        assertTrue(device.current() instanceof AddRejectOrExamineActivity);
        device.type("remark_added_follow_up", "区域尺寸缺失");
        device.click("all_operation_btn");
        assertEquals("驳回成功", Device.toast());
        Backend.Request sent = sent("measurementHandle", "reject");
        assertEquals("801", sent.get("id"));
        assertEquals("区域尺寸缺失", sent.get("description"));

        device.click("初次量房");
        device.click("rela_delete");
        device.click("确定");
        assertEquals("删除成功", Device.toast());
        assertEquals("801", sent("measurementHandle", "deletev1").get("id"));
        // After the delete the app is back on the summary screen.
        assertTrue(device.current() instanceof DesignSummaryActivity);
    }

    @Test
    public void aSavedAreaOfAMeasurementToRedoIsDeleted() {
        openMeasures();
        device.click("复尺");
        assertTrue(device.current() instanceof EditMeasureDetailActivity);
        // delete_view marks the area and tv_check confirms; area 91 is removed while 主卧 stays
        // listed.
        device.click("delete_view");
        device.click("tv_check");
        assertEquals("区域已删除", Device.toast());
        assertEquals("91", Backend.last("deleteregionv1").get("id"));
        device.find("主卧");
    }

    @Test
    public void aRefusedSaveKeepsTheMeasurementOpen() {
        openMeasures();
        device.click("复尺");
        // A status 500 reply to editv1 must show its msg and leave the edit screen open.
        Backend.answer(MEASURE + "?action=editv1", "{\"status\":500,\"msg\":\"区域名称不能重复\"}");
        device.click("tv_save");
        assertEquals("区域名称不能重复", Device.toast());
        assertTrue(device.current() instanceof EditMeasureDetailActivity);
    }
}
