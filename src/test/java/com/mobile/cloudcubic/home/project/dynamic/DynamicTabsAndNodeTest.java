/*
 * Tests the 施工进度 tabs and a construction node's detail screen, reached through `toNode`. The
 * detail screen loads delay 61 when it opens. It shows the node's description, takes a completion
 * rate, and offers a menu that makes a task, deletes the node, and adds and removes a favourite.
 * The structure view opens child node 13 in the same activity class. Every check pairs a request
 * read with `Backend.last` with the text or toast shown.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 施工进度's tabs (a collected dynamic dropped) and a node's delay, description, completion rate, task, deletion and structure. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabsAndNodeTest {
    private final Device device = new Device();

    /**
     * Dropping a collected dynamic sends cancelcollect with id 15.
     */
    @Test
    public void aCollectedDynamicIsDroppedFromItsTab() {
        device.signIn();
        device.click("施工进度");
        device.click("我收藏的");
        // The 我收藏的 tab loads from pageIndex 1.
        assertEquals("1", Backend.last("mycollect").get("pageIndex"));
        device.find("油漆阶段");
        device.click("menu_item", "木工阶段");
        device.click("collect_menu_item");
        assertEquals("15", Backend.last("cancelcollect").get("id"));
        device.find("已取消收藏");
    }

    /**
     * Lands on the detail of node 11, which later requests carry as id, cspId, cspid or nodeidstr
     * depending on the action.
     */
    private void toNode() {
        device.signIn();
        device.click("施工进度");
        device.click("progress_describe_rl");
        assertTrue(device.current() instanceof SinglePlanOrNodeDetailsActivity);
    }

    @Test
    public void aNodeShowsItsDelayAndDescription() {
        toNode();
        // The delay is requested when the screen opens, before 查看延期 is tapped.
        assertEquals("61", Backend.last("delaydetail").get("delayId"));
        device.click("查看延期");
        device.find("延期3天");
        device.click("determine_btn");
        device.click("项目描述");
        assertEquals("11", Backend.last("cspremark").get("cspId"));
        device.find("开槽布管后打压测试，保压30分钟不降压为合格");
    }

    @Test
    public void aCompletionRateIsSentOnlyAboveTheCurrentOne() {
        toNode();
        device.click("completion_linear");
        // Stepping down puts the rate below the current one, so the submit is refused and nothing
        // is sent.
        device.click("minus_button");
        device.click("query_complement_percent");
        assertEquals("提交的完工率必须大于当前完工率", Device.toast());
        assertNull(Backend.last("addcompletionrate"));

        // A typed 75 is above the current rate and is sent as it is.
        device.type("number_complement_percent", "75");
        device.click("query_complement_percent");
        assertEquals("75", Backend.last("addcompletionrate").get("completionRate"));
        assertEquals("完工率已提交", Device.toast());
    }

    @Test
    public void aNodesMenuMakesATaskAndDeletesTheNode() {
        toNode();
        device.click("all_operation_btn");
        device.click("生成任务");
        assertEquals("11", Backend.last("addtask").get("cspid"));
        device.find("已生成任务");
        // Closes the task dialog so that the menu can be opened again.
        device.click("确定");

        device.click("all_operation_btn");
        device.click("删除");
        device.click("确定");
        // Deleting sends the node's id as nodeidstr.
        assertEquals("11", Backend.last("deletenode").get("nodeidstr"));
        device.find("删除成功");
    }

    @Test
    public void aNodesStructureOpensAChildNode() {
        toNode();
        device.click("框架图");
        assertEquals("11", Backend.last("allnode").get("cspId"));
        device.click("打压测试");
        assertTrue(device.current() instanceof SinglePlanOrNodeDetailsActivity);
        // The child opens in another `SinglePlanOrNodeDetailsActivity`, which loads id 13.
        assertEquals("13", Backend.last("cspdetailmarklist").get("id"));
    }

    @Test
    public void aNodeAddedToFavouritesCanBeTakenOutAgain() {
        toNode();
        device.click("all_operation_btn");
        device.click("收藏");
        assertEquals("11", Backend.last("addcollect").get("id"));
        // Closes the dialog so that the same menu now offers 取消收藏.
        device.click("确定");
        device.click("all_operation_btn");
        device.click("取消收藏");
        assertEquals("11", Backend.last("cancelcollect").get("id"));
    }
}
