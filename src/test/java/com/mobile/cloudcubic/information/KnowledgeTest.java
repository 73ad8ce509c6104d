package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Knowledge Q&A from the me tab: the questions, one question's answers, answering it. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
    private final Device device = new Device();

    @Test
    public void aQuestionIsReadAndAnswered() {
        device.signIn();
        device.click("tab d");
        device.click("questions_re");
        device.click("卫生间防水要刷多高？");
        assertEquals("81", Backend.last("questioninfo").get("id"));
        device.find("淋浴区墙面至少刷1.8米。");

        device.click("submit_bt");
        device.find("提交内容不能为空");
        assertNull(Backend.last("addreplybyios"));
        device.click("确定");

        device.type("gendantitle_ed", "建议刷到顶");
        device.click("submit_bt");
        assertEquals("建议刷到顶", Backend.last("addreplybyios").get("content"));
        device.find("回答成功");
    }
}
