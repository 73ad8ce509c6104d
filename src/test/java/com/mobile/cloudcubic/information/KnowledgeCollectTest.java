/*
 * Walks the me tab's collection into collected knowledge questions and checks two things: the
 * requests the backend records for each action, and the texts shown on screen. The first test
 * reaches question 81 through aCollectedQuestion, collects it and likes one answer. The second
 * first sets the questioninfo reply for question 82 so that its createby equals the loginuserid,
 * which makes the signed-in user the asker. Backend.answer comes before the taps because that
 * reply is read when the question opens.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Collected questions (me tab, collection): the list, a question collected and an answer liked; the asker accepts the best answer. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCollectTest {
    private final Device device = new Device();

    /**
     * Leaves the device on KnowLedgeActivity showing question 81, and requires the answerList
     * request before a row is tapped.
     */
    private void aCollectedQuestion() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("lore_linear");
        assertNotNull(Backend.last("answerList"));
        device.find("瓷砖空鼓怎么处理？");
        device.click("卫生间防水要刷多高？");
        assertTrue(device.current() instanceof KnowLedgeActivity);
        assertEquals("81", Backend.last("questioninfo").get("id"));
    }

    @Test
    public void aQuestionIsCollectedAndAnAnswerLiked() {
        aCollectedQuestion();
        device.click("all_operation_btn");
        assertEquals("add", Backend.last("answer").get("type"));
        assertEquals("81", Backend.last("answer").get("id"));
        device.find("收藏成功!");
        device.click("确定");
        // The two-argument click targets the dian_zan control that belongs to this answer's text;
        // the recorded answerid 811 confirms which row was hit.
        device.click("dian_zan", "淋浴区墙面至少刷1.8米。");
        assertEquals("811", Backend.last("thumbUp").get("answerid"));
        device.find("点赞成功！");
    }

    @Test
    public void theAskerAcceptsTheBestAnswer() {
        // The only reply, 821 from user 10003, has isbestanswer 0, so it can still be accepted.
        Backend.answer("/mobileHandle/users/QAhandler.ashx?action=questioninfo", "{\"status\":200,\"question\":[{\"id\":82,\"questiontitle\":\"瓷砖空鼓怎么处理？\","
                + "\"fromnow\":\"1天前\",\"checkcount\":\"12\",\"replycount\":\"1\",\"point\":\"0\",\"state\":\"0\",\"createby\":\"10001\",\"loginuserid\":\"10001\","
                + "\"img_src\":\"\",\"nickname\":\"张三\",\"iscollect\":\"1\",\"questioncontent\":\"客厅有两块砖空鼓\",\"replylist\":[{\"id\":821,"
                + "\"answercontent\":\"灌浆修补即可\",\"isbestanswer\":\"0\",\"addtime\":\"2026-12-13\",\"goodcount\":\"0\",\"userid\":\"10003\",\"realname\":\"王五\",\"avatars\":\"\"}]}]}");
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("lore_linear");
        device.click("瓷砖空鼓怎么处理？");
        device.find("采纳为最佳答案");
        device.click("cai_na", "灌浆修补即可");
        // The acceptBest request carries the answer id, the answering user's id and the question
        // id, each taken from the reply set above.
        Backend.Request sent = Backend.last("acceptBest");
        assertEquals("821", sent.get("answerid"));
        assertEquals("10003", sent.get("userid"));
        assertEquals("82", sent.get("id"));
        device.find("采纳成功！");
    }
}
