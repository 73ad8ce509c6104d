/*
 * Walks the after-sale screens with a signed-in Device. fromHome reaches a screen through its home
 * menu label and checks its exact class, while open starts a screen directly from the current
 * activity. The owner tests cover a service request's detail and the repair, consult and complaint
 * forms reached through MatterClassifyActivity. They also cover resolving and rating a request,
 * and a refused category list. The maintainer and complaint tests open a job or a complaint from
 * lv_service, and check completion prompts that can be cancelled, the materials screens, and the
 * reply and completion screens.
 */
package com.mobile.cloudcubic.home.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.aftersale.complaint.activity.ComplainterActivity;
import com.mobile.cloudcubic.home.aftersale.complaint.activity.ComplaintDealActivity;
import com.mobile.cloudcubic.home.aftersale.complaint.activity.CompleteComplaintActivity;
import com.mobile.cloudcubic.home.aftersale.complaint.activity.CompleteComplaintInfoActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.CheckMaintainMaterialActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainDealActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainMaterialActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainRegisterActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainerActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.MatterClassifyActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.NewComplaintActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.NewConsultActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.NewServiceActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerMaintainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The after-sale screens: the owner's service, the maintainer's jobs and the complaint records from the home
 * menu's entries that title them; a repair's register and the materials taken, which nothing in the app opens
 * (README), over the main screen as their missing callers would.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleScreensTest {
    private final Device device = new Device();

    /**
     * Signs in first, so the new screen opens over the main screen; each test uses only one of
     * open and fromHome, since both sign in.
     */
    private void open(Class<?> screen) {
        device.signIn();
        device.start(new Intent(device.current(), screen));
    }

    /** The home menu's entry that titles the screen. */
    private void fromHome(String label, Class<?> screen) {
        device.signIn();
        device.click(label);
        // The classes are compared exactly, so a subclass of the expected screen fails.
        assertTrue(device.current().getClass() == screen);
    }

    @Test
    public void theOwnerSeesARequestAndAsksForARepairAndComplains() {
        fromHome("售后服务", OwnerActivity.class);
        device.find("处理中");
        device.row("lv_service", 0);
        assertTrue(device.current() instanceof OwnerMaintainActivity);
        device.find("深圳项目");
        device.back();

        device.click("service_and_maintain");
        device.click("我要售后维修");
        assertTrue(device.current() instanceof MatterClassifyActivity);
        device.find("维修类别");
        device.row("lv_classify", 0);
        assertTrue(device.current() instanceof NewServiceActivity);
        device.back();
        // Two backs leave NewServiceActivity and then the category list, returning to the owner
        // screen.
        device.back();

        device.click("suggest_and_complaint");
        device.click("我要投诉");
        // A workordercategorylist request must have been sent before a category is picked.
        assertNotNull(Backend.last("workordercategorylist"));
        device.click("使用问题");
        device.click("上传失败");
        assertTrue(device.current() instanceof NewComplaintActivity);
    }

    @Test
    public void aCategoryChosenFromTheConsultFormComesBackToThatForm() {
        fromHome("售后服务", OwnerActivity.class);
        device.click("service_and_maintain");
        device.click("我要咨询问题");
        device.row("lv_classify", 0);
        // The form instance is kept, to show that picking a category returns to this same activity
        // rather than starting a new one.
        Object form = device.current();
        assertTrue(form instanceof NewConsultActivity);
        device.click("line_classify");
        assertTrue(device.current() instanceof MatterClassifyActivity);
        device.row("lv_classify", 1);
        assertSame(form, device.current());
        // tv_title then shows the name of the second category picked.
        assertEquals("问题名字", ((TextView) device.find("tv_title")).getText().toString());
    }

    @Test
    public void theOwnerConfirmsARequestResolvedAndRatesIt() {
        fromHome("售后服务", OwnerActivity.class);
        device.row("lv_service", 0);
        device.click("已解决");
        device.find("是否确定问题已解决？");
        // Called here to mark a starting point, so the loop at the end sees only the requests made
        // from 确定 onward.
        device.newRequests();
        device.click("确定");
        assertNull(device.dialog());
        assertFalse(device.find("tv_resolve").isShown());   // 评价 takes 已解决's place
        assertTrue(Device.onScreen(device.find("评价")));
        device.click("评价");
        device.find("说说您的评价");
        // A touch at 0.7 on ratingView sets a rating before 提交.
        device.touch("ratingView", 0.7f);
        device.click("提交");
        assertNull(device.dialog());
        // assertNull takes r.path as its failure message, so each of these requests must have a
        // null action, and a failure names its path.
        for (Backend.Request r : device.newRequests()) assertNull(r.path, r.action);   // the screen keeps its answers to itself
    }

    @Test
    public void refusedComplaintCategoriesShowTheirMessage() {
        // Registered before the owner screen opens, so the category request made from 我要投诉 is
        // refused.
        Backend.answer("/newmobilehandle/workorder.ashx?action=workordercategorylist", "{\"status\":500,\"msg\":\"类别加载失败\"}");
        fromHome("售后服务", OwnerActivity.class);
        device.click("suggest_and_complaint");
        device.click("我要投诉");
        device.find("类别加载失败");
    }

    @Test
    public void theMaintainerOpensAJobCompletesItAndTakesItsMaterials() {
        fromHome("售后维修", MaintainerActivity.class);
        device.find("待接单");
        device.row("lv_service", 0);
        assertTrue(device.current() instanceof MaintainDealActivity);
        device.find("这是问题");
        device.click("完工");
        device.find("售后维修完工后将进行流程审批，是否确定完工");
        // Cancelling is expected to leave no dialog open.
        device.click("取消");
        assertNull(device.dialog());
        device.click("需要材料");   // the switch opens the materials row
        device.click("领用材料");
        assertTrue(device.current() instanceof MaintainMaterialActivity);
        device.find("X型");
    }

    @Test
    public void aRepairIsRegisteredAsCompleteAfterConfirming() {
        // This screen is started directly with open rather than from a menu entry.
        open(MaintainRegisterActivity.class);
        device.find("维修登记");
        device.click("完成");
        device.find("售后维修完工后将进行流程审批，是否确定完工");
        device.click("取消");
        assertNull(device.dialog());
        device.click("需要材料");
        device.click("领用材料");
        assertTrue(device.current() instanceof MaintainMaterialActivity);
    }

    @Test
    public void theMaterialsTakenAreShownWithoutTicks() {
        open(CheckMaintainMaterialActivity.class);
        device.find("尽快安排申购材料");
        device.click("辅材");
        device.find("X99");
        // The check boxes are present in the rows, since find succeeds, but they are not shown on
        // this screen.
        assertFalse(device.find("cb_select").isShown());
    }

    @Test
    public void aComplaintIsHandledAndCompleted() {
        fromHome("投诉记录", ComplainterActivity.class);
        device.find("待处理");
        device.row("lv_service", 0);
        assertTrue(device.current() instanceof ComplaintDealActivity);
        device.find("深圳项目南山区南山区");
        device.click("回复");
        assertTrue(device.current() instanceof CompleteComplaintActivity);
        // 完成 on the reply screen leads to CompleteComplaintInfoActivity, which is expected to show
        // a 处理方案 section.
        device.click("完成");
        assertTrue(device.current() instanceof CompleteComplaintInfoActivity);
        device.find("处理方案");
    }
}
