/*
 * Covers 我的工地 from the home menu: the site list, a site's file with its tabs and its detail
 * screen. It also checks how these screens recover from a reload, from scrolling and from a server
 * refusal. Some tests draw the window into a throwaway bitmap and then settle, so that scrolls and
 * animations run as they would on a device. The changeAdded helper finds the change-add request by
 * path and action, because the action name "add" alone is shared with other handlers.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 我的工地: my sites, a site's file (dynamics, nodes, changes, budget, files, rectifications) and its details, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MySitesTest {
    private final Device device = new Device();

    /**
     * Scans every recorded request and keeps the last one whose path and action both match. It
     * returns null when none was sent, which the test uses to prove a refused submit sent nothing.
     */
    private static Backend.Request changeAdded() {
        Backend.Request found = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("projectChange.ashx") && "add".equals(r.action)) found = r;
        return found;
    }

    @Test
    public void mySitesOpenASitesFileAndItsDetails() {
        device.signIn();
        device.click("我的工地");
        device.find("客户:张三");
        // The site list request asks for projecttype "5"; the list row shows the customer before
        // the site is opened.
        assertEquals("5", Backend.last("myworksite").get("projecttype"));

        device.click("阳光花园3栋501");
        assertTrue(device.current() instanceof ProjectSummaryActivity);
        assertEquals("1001", Backend.last("projectdetail").get("projectId"));
        device.find("业主：张三");
        device.find("水电开槽完成");

        device.click("详情");
        assertTrue(device.current() instanceof ProjectDetailsActivity);
        device.find("李经理");
        device.find("网络推广");
        // The team count label reads "2人" for the two people the fake detail returns.
        assertEquals("2人", ((TextView) device.find("project_person_num")).getText().toString());
    }

    @Test
    public void aReloadedSiteDetailShowsItsTeamOnce() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("详情");
        // A pull-to-refresh must trigger a second myprojectdetail request. It must also leave the
        // manager's row on screen just once, not appended again on reload.
        device.pull("pulltorefreshscrollview_project_details", true);
        assertEquals(2, Backend.requests().stream().filter(r -> r.path.endsWith("myprojectdetail.ashx")).count());
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
        // of matches. One copy gives 2 pieces and a count of 1; a team drawn twice would give 3
        // pieces and fail. The screen dump is the failure message.
        assertEquals(device.screen(), 1, device.screen().split("  李经理\n  项目经理\n", -1).length - 1);
    }

    @Test
    public void aSitesTabsShowItsNodesChangesBudgetFilesAndRectifications() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("进度");
        device.find("水电阶段");
        device.click("变更");
        device.find("增项变更");
        device.click("预算");
        device.find("基础装修预算书");
        device.click("文件");
        device.find("水电图纸.pdf");
        device.click("整改");
        device.find("卫生间防水重做(王工长)");
    }

    @Test
    public void aTabPastTheStripsEdgeIsScrolledIntoSight() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        // The last tab starts outside the strip's visible width and must be scrolled in by the
        // click.
        assertFalse(Device.onScreen(device.find("整改")));   // five tabs fit across the screen
        device.click("整改");
        // The scroll only advances when a frame is drawn, so one draw followed by settle lets it
        // finish before the check.
        View screen = device.current().getWindow().getDecorView();   // a frame drawn, as a device does: the strip's scroll runs
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        device.settle();
        assertTrue(Device.onScreen(device.find("整改")));
    }

    @Test
    public void theTabsUnderlineStaysUnderTheTabAfterTheRequisitionsAreRefreshed() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("申购");
        // Counting requests first lets the check below read the first request sent after the pull.
        int sent = Backend.requests().size();
        View pull = device.find("pulltorefreshscrollview_material_subscribe");   // a finger pulls the list down and lets go
        long down = SystemClock.uptimeMillis();
        // Twenty-one events make one gesture: i 0 is DOWN, 1 to 19 are MOVE and 20 is UP. They are
        // 10 ms apart and move from 10 px below the centre down to 10 px below the bottom edge.
        for (int i = 0; i <= 20; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    pull.getWidth() / 2f, 10f + pull.getHeight() / 2f * i / 20, 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        device.settle();
        // Index sent is the first request recorded after the gesture, so the pull itself must have
        // reloaded the list with action newlist.
        assertEquals("newlist", Backend.requests().get(sent).action);   // the requisitions reloaded

        device.click("订单");
        View screen = device.current().getWindow().getDecorView();
        // Ten draws with a settle after each let the pager's scroll reach the 订单 page before the
        // underline is measured.
        for (int i = 0; i < 10; i++) {   // frames drawn, as a device does: the pager's scroll runs
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            device.settle();
        }
        View line = device.find("approval_tabline");
        // The underline is placed by left margin and sized by width, and both must match the tab
        // after the list refresh.
        assertEquals(device.find("订单").getLeft(), ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin);
        assertEquals(device.find("订单").getWidth(), line.getWidth());
    }

    @Test
    public void aRefusedListOrDetailShowsTheServersMessage() {
        device.signIn();
        // The detail request is answered with status 500. Its msg must be shown to the user as it
        // stands.
        Backend.answer("/mobileHandle/myproject/myprojectdetail.ashx", "{\"status\":500,\"msg\":\"项目不存在\"}");
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("详情");
        device.find("项目不存在");

        device.click("确定");
        // Goes back at most five times, stopping as soon as the home screen is on top.
        for (int i = 0; i < 5 && !(device.current() instanceof MainActivity); i++) device.back();
        Backend.answer("/mobileHandle/client/myclientList.ashx?action=myworksite", "{\"status\":500,\"msg\":\"无权查看工地\"}");
        device.click("我的工地");
        assertTrue(device.current() instanceof MyConstructionSiteListActivity);
        device.find("无权查看工地");
    }

    @Test
    public void aChangeIsEnteredOnceItIsNamed() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("变更");
        device.click("projectadd1");
        device.click("增项变更");
        assertTrue(device.current() instanceof AddReduceChangeProjectActivity);
        // A change without a name is refused with a toast, and changeAdded stays null.
        device.click("submit_btn");
        assertEquals("请输入变更名称", Device.toast());
        assertNull(changeAdded());

        device.type("name_edit", "厨房加装插座");
        device.type("amount_edit", "450");
        device.click("submit_btn");
        assertEquals("厨房加装插座", changeAdded().get("name"));
        // Choosing 增项变更 from the add menu sends typeId "1".
        assertEquals("1", changeAdded().get("typeId"));
        device.find("变更已添加");
    }
}
