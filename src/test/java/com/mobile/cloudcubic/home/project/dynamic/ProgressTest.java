/*
 * Walks the 施工进度 screens: the dynamics list of all sites, a follow-up added from a dynamic's menu,
 * and a node's detail opened from a dynamic or from a site's 进度 tab. Two tests build a nine-row
 * reply and set it with Backend.answer before signing in, so the screen loads those rows. Row i
 * gets id 10+i, which gives the last row id 19. Each test then checks the request last sent for an
 * action, the toast shown or a text found on screen.
 */
package com.mobile.cloudcubic.home.project.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 施工进度: all sites' dynamics, a progress entry added from a dynamic's menu, and a dynamic's node. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    private final Device device = new Device();

    @Test
    public void dynamicsListAndAProgressEntryIsSent() {
        device.signIn();
        device.click("施工进度");
        device.find("阳光花园3栋501");
        device.find("水电阶段");
        // The first load asks for page 1.
        assertEquals("1", Backend.last("alldynamic").get("pageIndex"));

        device.click("menu_item");
        device.click("评论");
        assertTrue(device.current() instanceof AddedFollowUpActivity);
        device.find("今日施工正常");

        device.click("all_operation_btn");
        assertEquals("请输入跟进信息", Device.toast());
        // An empty follow-up is refused and no mark request goes out.
        assertNull(Backend.last("addmark"));

        device.type("remark_added_follow_up", "水电打压测试合格");
        device.click("all_operation_btn");
        assertEquals("水电打压测试合格", Backend.last("addmark").get("mark"));
        // Besides the typed text, the mark request names id 11.
        assertEquals("11", Backend.last("addmark").get("id"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void everyOfNineDynamicsShowsAndTheLastOpensItsNodesDetailsAndRecordsAndIsMarkedDone() {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            // Row i gets cspId 10+i, with a comma before every row but the first; for i = 9 that
            // is 19, the id both detail requests below must carry.
            rows.append(i > 1 ? "," : "").append("{\"projectId\":1001,\"cspId\":").append(10 + i).append(",\"projectName\":\"阳光花园3栋501\",")
                    .append("\"module\":1,\"moduleName\":\"施工进度\",\"name\":\"第").append(i).append("阶段\",\"statusStr\":\"施工中\",\"markList\":[]}");
        }
        Backend.answer("/newmobilehandle/projectdynamic.ashx?action=alldynamic", "{\"status\":200,\"data\":{\"rows\":[" + rows + "]}}");
        device.signIn();
        device.click("施工进度");
        // Rows 1 to 8 must each be found, and the ninth is checked by the click that opens it.
        for (int i = 1; i < 9; i++) device.find("第" + i + "阶段");
        device.click("第9阶段");
        assertTrue(device.current() instanceof SinglePlanOrNodeDetailsActivity);
        assertEquals("19", Backend.last("construtionscheduleprojectdetail").get("id"));
        assertEquals("19", Backend.last("cspdetailmarklist").get("id"));
        device.find("2026-11-15至2026-11-25");
        device.find("打压测试");
        device.find("线管走向合格");
        device.click("相关人员");   // the node's people open on their row
        device.find("李水电");

        // From here the detail reply is status 500 with a message; after the node is marked done,
        // that message must appear on screen.
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail", "{\"status\":500,\"msg\":\"节点已删除\"}");
        device.click("ll_click_group_item");
        device.click("已完工");
        // Marking 已完工 sends type 1 for node 11.
        assertEquals("1", Backend.last("startorfinish").get("type"));
        assertEquals("11", Backend.last("startorfinish").get("id"));
        device.find("节点已删除");
    }

    @Test
    public void aSitesProgressTabShowsEveryOfNineStagesOpensTheLastAndUnfoldsTheFirstsNodes() {
        // Only the first stage has a child, 开槽布管, so finding that child shows the stage has
        // unfolded.
        StringBuilder rows = new StringBuilder("{\"id\":11,\"name\":\"第1阶段\",\"exception\":\"进行中\",\"chilCount\":1,"
                + "\"chilRows\":[{\"id\":111,\"name\":\"开槽布管\",\"exception\":\"已完成\",\"status\":1}]}");
        // Stages 2 to 9 get id 10+i and no children, so the ninth has id 19.
        for (int i = 2; i <= 9; i++) rows.append(",{\"id\":").append(10 + i).append(",\"name\":\"第").append(i).append("阶段\",\"chilRows\":[]}");
        Backend.answer("/newmobilehandle/projectdynamic.ashx?action=constructionschedule", "{\"status\":200,\"data\":{\"rows\":[" + rows + "]}}");
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("进度");
        for (int i = 1; i < 9; i++) device.find("第" + i + "阶段");
        // node_item on the first stage's row unfolds its children instead of opening the stage.
        device.click("node_item", "第1阶段");
        device.find("开槽布管");
        device.click("第9阶段");
        assertTrue(device.current() instanceof SinglePlanOrNodeDetailsActivity);
        assertEquals("19", Backend.last("construtionscheduleprojectdetail").get("id"));
    }

    @Test
    public void aFollowUpHiddenFromTheCustomerIsSentSo() {
        device.signIn();
        device.click("施工进度");
        device.click("menu_item");
        device.click("评论");
        // Ticking this option makes the mark carry nocustomervisual 1.
        device.click("no_customer_follow_up");
        device.type("remark_added_follow_up", "吊顶龙骨已完成");
        device.click("all_operation_btn");
        assertEquals("1", Backend.last("addmark").get("nocustomervisual"));
    }

    @Test
    public void aFollowUpTakesAWordFromTheChosenType() {
        device.signIn();
        device.click("施工进度");
        device.click("menu_item");
        device.click("评论");
        device.click("screen_tx");
        device.click("材料");
        // Choosing the 材料 type asks for reply words with type 2, and a word clicked from that list
        // becomes the whole mark.
        assertEquals("2", Backend.last("replytemplate").get("type"));
        device.click("材料已到场");
        device.click("all_operation_btn");
        assertEquals("材料已到场", Backend.last("addmark").get("mark"));
    }
}
