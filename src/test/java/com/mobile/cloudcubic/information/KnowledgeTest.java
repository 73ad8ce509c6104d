/*
 * Exercises the knowledge Q&A screens reached from the me tab: reading and answering a question,
 * and asking one with a label and a reward. Each test signs in, taps through the UI and reads the
 * last request recorded for each action. Where the app's own check stops a send, the test asserts
 * that nothing was recorded. Two tests set a failing reply with Backend.answer before the step
 * that triggers it. They check that the server's msg is shown and that the app either keeps the
 * ask screen or sends a reward of 0.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Knowledge Q&A from the me tab: the questions, one question's answers, answering it, asking one. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
    private final Device device = new Device();

    @Test
    public void aQuestionIsReadAndAnswered() {
        device.signIn();
        device.click("我的");
        device.click("questions_re");
        device.click("卫生间防水要刷多高？");
        assertEquals("81", Backend.last("questioninfo").get("id"));
        device.find("淋浴区墙面至少刷1.8米。");

        // An empty answer is caught before any request is made: the message appears and
        // addreplybyios stays unrecorded. The dialog must be dismissed before typing.
        device.click("submit_bt");
        device.find("提交内容不能为空");
        assertNull(Backend.last("addreplybyios"));
        device.click("确定");

        device.type("gendantitle_ed", "建议刷到顶");
        device.click("submit_bt");
        assertEquals("建议刷到顶", Backend.last("addreplybyios").get("content"));
        device.find("回答成功");
    }

    @Test
    public void aQuestionIsAskedWithALabelAndAReward() {
        device.signIn();
        device.click("我的");
        device.click("questions_re");
        // The first tap opens the ask screen and the second submits it empty, which the app
        // refuses without sending.
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        device.find("问题不能为空！");
        assertNull(Backend.last("addquestionbyios"));
        device.click("确定");

        device.type("edit_quescontent", "墙面开裂怎么办？");
        device.click("know_add_lable");
        device.row("hotlable_grid_view", 1);
        device.click("know_add_paiimg");
        device.find("您可用的财富值：35");   // the reward panel tells what one has to give
        // The tap on 50 asks for more than the 35 available; the sent point is 10, the later
        // choice that fits.
        device.click("50");
        device.click("10");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("addquestionbyios");
        assertEquals("墙面开裂怎么办？", sent.get("title"));
        assertEquals("瓷砖", sent.get("label"));
        assertEquals("10", sent.get("point"));
        device.find("提问成功");
    }

    @Test
    public void aRefusedQuestionShowsTheServersMessage() {
        device.signIn();
        device.click("我的");
        device.click("questions_re");
        device.click("all_operation_btn");
        // With status 500 and a msg, the test expects the msg shown and KnowCreateActivity kept
        // open.
        Backend.answer("/mobileHandle/users/QAhandler.ashx?action=addquestionbyios", "{\"status\":500,\"msg\":\"提问过于频繁\"}");
        device.type("edit_quescontent", "墙面开裂怎么办？");
        device.click("all_operation_btn");
        device.find("提问过于频繁");
        assertTrue(device.current() instanceof KnowCreateActivity);
    }

    @Test
    public void aRewardIsPickedWhileTheWealthIsUnknown() {
        device.signIn();
        device.click("我的");
        device.click("questions_re");
        // Set before the ask screen opens, because getuserinfo is requested on opening (its msg
        // shows right after the tap), so the wealth stays unknown.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", "{\"status\":500,\"msg\":\"财富值暂不可查\"}");
        device.click("all_operation_btn");
        device.find("财富值暂不可查");
        device.click("确定");
        device.type("edit_quescontent", "墙面开裂怎么办？");
        device.click("know_add_paiimg");
        device.click("10");   // more than the wealth known (none): not taken
        // With no wealth known, only 0 can be taken, so the sent point is 0.
        device.click("fraction01");   // 0
        device.click("all_operation_btn");
        assertEquals("0", Backend.last("addquestionbyios").get("point"));
    }
}
