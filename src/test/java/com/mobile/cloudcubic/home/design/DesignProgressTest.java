/*
 * Covers the 进度 tab of the first project. It tests a progress item's details, follow-ups and
 * design notes, its steps from start to acceptance, delay applications and plan images. It also
 * tests the scheme-level submit, review and creation from a template. It holds the helpers the
 * other design tests import: reply loads a reply's data file, answer changes fields of it and
 * registers it with Backend, and sent finds the last request by handler path and action. Answers
 * serve only the requests made after them, so several tests sign in, answer and only then
 * navigate.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressAcceptanceDesignActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ProgressRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.Backend;

/** A design progress (设计阶段 → a project → 进度): its details and the steps it goes through, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DesignProgressTest {
    /**
     * Handler of progress items and schemes; each answer and Backend.answer here appends ?action=
     * to it.
     */
    private static final String SCHEME = "/mobileHandle/designphase/designSchemeHandle.ashx";
    private final Device device = new Device();

    /** The stand-in's data file for this action. */
    static JSONObject reply(String path, String action) throws Exception {
        // The path is lowercased to form the directory. For example, reply(SCHEME, "detail") reads
        // stubs/backend/data/mobilehandle/designphase/designschemehandle.ashx/detail.json as
        // UTF-8. A missing file makes readAllBytes throw and fails the test.
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data" + path.toLowerCase(), action + ".json")),
                StandardCharsets.UTF_8));
    }

    /** Answers this action with its data file, the given fields of its data changed. */
    static void answer(String path, String action, Object... fields) throws Exception {
        JSONObject reply = reply(path, action);
        // fields alternates name and value, so answer(SCHEME, "detail", "currentState", 1) puts
        // currentState 1 into data. Names absent from the file are added. An odd count overruns
        // the array, and a non-String name fails the cast.
        for (int i = 0; i < fields.length; i += 2) reply.getJSONObject("data").put((String) fields[i], fields[i + 1]);
        // The reply is registered under the path in its original case, unlike the lowercased file
        // lookup.
        Backend.answer(path + "?action=" + action, reply.toJSONString());
    }

    /** The last request with this action to a path that holds this part, or null. */
    static Backend.Request sent(String path, String action) {
        Backend.Request last = null;
        // last is overwritten on each match, so the latest wins. path is a substring test and the
        // action comparison ignores case, so sent("ContractManagement", "add") finds the contract
        // add even when other handlers also recorded add.
        for (Backend.Request r : Backend.requests()) if (r.path.contains(path) && action.equalsIgnoreCase(r.action)) last = r;
        return last;
    }

    private void openProgress() {
        device.signIn();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("平面方案");
        // Opening 平面方案 must land on the details of progress item 1201, which the assertions below
        // use.
        assertTrue(device.current() instanceof ProgressDetailsActivity);
    }

    @Test
    public void aDesignProgressIsFollowedUpAndItsConceptNoted() {
        openProgress();
        device.find("平面图已发业主确认");
        device.find("现代简约，留白多");
        device.click("follow_linear");
        device.type("remark_added_follow_up", "已按业主意见改好厨房");
        device.click("添加跟进");
        Backend.Request sent = Backend.last("tracking");
        assertEquals("1201", sent.get("id"));
        assertEquals("已按业主意见改好厨房", sent.get("remark"));
        device.click("确定");
        assertTrue(device.current() instanceof ProgressDetailsActivity);

        device.click("find_all_followup");
        assertTrue(device.current() instanceof ProgressTranslateFollowUpActivity);
        device.find("厨房改成开放式");
        assertEquals("1201", Backend.last("trackinglist").get("id"));
        // back returns from the follow-up list to the details for the design note step.
        device.back();

        device.click("design_communication_edit_view");
        device.type("remark_added_follow_up", "北欧风格");
        device.click("all_operation_btn");
        assertEquals("1201", Backend.last("addmark").get("id"));
        // The design note carries both the progress id 1201 and its item id 1261.
        assertEquals("1261", Backend.last("addmark").get("itemid"));
        assertEquals("北欧风格", Backend.last("addmark").get("remark"));
        device.find("添加成功");
    }

    @Test
    public void aDesignProgressIsStartedFinishedSubmittedAndAccepted() throws Exception {
        openProgress();
        // currentState is answered before each step: 1 before starting, 2 before finishing, and 4
        // before the approval and acceptance steps, which both go through design_linear.
        answer(SCHEME, "detail", "currentState", 1);
        device.click("design_linear");
        assertEquals("开始设计", Device.toast());
        assertEquals("1201", Backend.last("begindesign").get("id"));

        answer(SCHEME, "detail", "currentState", 2);
        device.click("complete_linear");
        assertEquals("完成设计成功", Device.toast());
        // The finished design sends its image paths joined by a comma; only that prefix is
        // checked.
        assertTrue(Backend.last("enddesign").get("path").startsWith("/upload/design/1201-plan.jpg,/upload/design/1201-plan2.jpg"));

        // the approval flows are the project change's list (projectChange.ashx)
        Backend.answer("/newmobilehandle/projectChange.ashx?action=flowlist", "{\"status\":200,\"data\":{\"row\":[{\"id\":51,\"name\":\"项目经理审批流程\"},{\"id\":52,\"name\":\"财务审批流程\"}]}}");
        answer(SCHEME, "detail", "currentState", 4);
        device.click("design_linear");
        // Design progress asks for the flow list with type 3, while contracts use type 5.
        assertEquals("3", Backend.last("flowlist").get("type"));
        device.click("财务审批流程");
        device.click("determine_btn");
        assertEquals("提交审批成功", Device.toast());
        assertEquals("52", Backend.last("submitflow").get("flowid"));
        assertEquals("1201", Backend.last("submitflow").get("itemid"));

        // With currentState still 4 and the approval submitted, the same button now opens the
        // acceptance screen.
        device.click("design_linear");
        assertTrue(device.current() instanceof ProgressAcceptanceDesignActivity);
        device.click("提交");
        // An empty acceptance remark is refused before any acceptance request.
        assertEquals("请先填写内容信息", Device.toast());
        assertNull(Backend.last("acceptance"));
        device.type("remark_added_follow_up", "方案符合要求");
        device.click("提交");
        assertEquals("验收已提交", Device.toast());
        assertEquals("1201", Backend.last("acceptance").get("itemid"));
        assertEquals("方案符合要求", Backend.last("acceptance").get("remark"));
        assertTrue(device.current() instanceof ProgressDetailsActivity);
    }

    @Test
    public void aDelayIsAppliedForOnAStartedProgress() throws Exception {
        device.signIn();
        answer(SCHEME, "detail", "currentState", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("平面方案");
        // The existing delay is viewed and left first; the application then starts from
        // delayapply_linear.
        device.click("查看延期");
        device.find("延期3天");
        device.click("find_delay_btn");

        device.click("delayapply_linear");
        device.click("提交");
        // Without a reason type the form shows an error dialog, which is confirmed with 确定, and no
        // add is sent.
        device.find("原因类型不能为空！");
        device.click("确定");
        assertNull(sent("designSchemeDelayHandle", "add"));
        device.click("extension_cause_type_linear");
        device.click("业主原因");
        device.click("determine_btn");
        device.type("extension_number_complement_percent", "3");
        device.type("entension_input_cause", "业主出差");
        device.click("提交");
        Backend.Request sent = sent("designSchemeDelayHandle", "add");
        assertEquals("1201", sent.get("designschemeitem"));
        assertEquals("1001", sent.get("projectid"));
        // 业主原因 is sent as type 2, and the 3 typed as day.
        assertEquals("2", sent.get("type"));
        assertEquals("3", sent.get("day"));
        assertEquals("业主出差", sent.get("remark"));
        device.find("延期申请已提交");
    }

    @Test
    public void aDesignProgressKeepsItsPlanImagesAndIsDeleted() throws Exception {
        openProgress();
        // findViewHolderForAdapterPosition returns null for positions not laid out, so positions 2
        // and 0 must be on screen for these clicks.
        RecyclerView images = (RecyclerView) device.find("listview_progress_rl");
        images.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.indiv_img).performClick();
        // Tapping the image at position 2 opens the picker, and settle lets it come up before its
        // result is set.
        device.settle();
        // A real 40 by 30 JPEG at quality 90 is written to the app's cache dir, so the picked path
        // points at an existing file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker is given the path under selector_results and finished, which hands the result
        // back to the details screen.
        device.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        device.current().finish();
        // The upload may need several settle passes. The loop stops once additemattach is recorded
        // and gives up after 20, leaving the assertion below to fail.
        for (int i = 0; i < 20 && Backend.last("additemattach") == null; i++) device.settle();
        assertEquals("1201", Backend.last("additemattach").get("id"));
        assertEquals("上传成功", Device.toast());

        images = (RecyclerView) device.find("listview_progress_rl");
        // Position 0 holds attachment 1221, which is deleted through its preview's 删除.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.indiv_img).performClick();
        device.settle();
        device.click("删除");
        assertEquals("1221", Backend.last("deleteattach").get("id"));

        // all_operation_btn then 删除 deletes progress item 1201 itself.
        device.click("all_operation_btn");
        device.click("删除");
        assertEquals("1201", Backend.last("delete").get("id"));
        device.find("删除成功");
    }

    @Test
    public void aFinishedSchemeIsSubmittedAndApproved() throws Exception {
        device.signIn();
        JSONObject list = reply(SCHEME, "list");
        // Every row gets status 3 before the tab opens. The same object then gains the flow fields
        // and is answered again, so later list loads keep status 3 and show 待审核.
        for (Object row : list.getJSONObject("data").getJSONArray("rows")) ((JSONObject) row).put("status", 3);
        Backend.answer(SCHEME + "?action=list", list.toJSONString());
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        list.getJSONObject("data").put("designSchemeFlowStatus", 1);
        list.getJSONObject("data").put("designSchemeFlowflowStatusStr", "待审核");
        Backend.answer(SCHEME + "?action=list", list.toJSONString());
        device.click("progress_submit_tx");
        assertEquals("已完成提交", Device.toast());
        // The scheme is submitted by its id 21 for project 1001.
        assertEquals("21", Backend.last("submit").get("id"));
        assertEquals("1001", Backend.last("submit").get("projectid"));

        device.find("待审核");
        device.click("progress_examine_linear");
        assertTrue(device.current() instanceof ProgressRejectOrExamineActivity);
        device.type("remark_added_follow_up", "同意");
        device.click("all_operation_btn");
        assertEquals("审核通过", Device.toast());
        assertEquals("21", Backend.last("audit").get("id"));
        assertEquals("同意", Backend.last("audit").get("description"));
    }

    @Test
    public void anUnfinishedSchemeIsNotSubmittedAndARefusedRejectionShowsItsMessage() throws Exception {
        device.signIn();
        // With flow status 1 and the default rows, submitting is refused on the client because
        // some items are unsubmitted, while reject stays available.
        answer(SCHEME, "list", "designSchemeFlowStatus", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("progress_submit_tx");
        assertEquals("该项目还有进度项未提交!", Device.toast());
        assertNull(Backend.last("submit"));

        // The reject reply is a status 500; its msg is shown and the review screen stays open.
        Backend.answer(SCHEME + "?action=reject", "{\"status\":500,\"msg\":\"已过审核期限\"}");
        device.click("progress_reject_linear");
        device.type("remark_added_follow_up", "效果图未出");
        device.click("all_operation_btn");
        assertEquals("效果图未出", Backend.last("reject").get("description"));
        device.find("已过审核期限");
        assertTrue(device.current() instanceof ProgressRejectOrExamineActivity);
    }

    @Test
    public void anEmptySchemeIsCreatedFromATemplate() throws Exception {
        device.signIn();
        // An empty rows list gives the tab no items, the state that creation from a template
        // starts from.
        answer(SCHEME, "list", "rows", new ArrayList<>());
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("progress_created_tx");
        device.click("选择设计进度模板");
        device.click("check_template_btn");
        // Confirming with no template chosen is refused before any additembytemplate.
        assertEquals("请选择一个模板", Device.toast());
        assertNull(Backend.last("additembytemplate"));
        // Opening the template by its row previews its items, loaded as typeid 32; back returns to
        // the choice.
        device.click("free_subordinate_view", "软装设计进度模板");
        device.find("客厅与主卧效果图");
        assertEquals("32", Backend.last("designtemplatedetail").get("typeid"));
        device.back();
        device.click("软装设计进度模板");
        device.click("check_template_btn");
        assertEquals("32", Backend.last("additembytemplate").get("typeid"));
        assertEquals("1001", Backend.last("additembytemplate").get("projectid"));
        device.find("已按模板创建设计进度");
    }

    @Test
    public void theDelayFormListsTheProgressNodes() throws Exception {
        device.signIn();
        // As in the delay application test, currentState 1 is answered before the item is opened.
        answer(SCHEME, "detail", "currentState", 1);
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("平面方案");
        device.click("delayapply_linear");
        device.find("水电阶段");
    }
}
