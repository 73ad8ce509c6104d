package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Decoration diaries from the me tab: my diary books, one book's entries, writing an entry. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    private final Device device = new Device();

    @Test
    public void aDiaryIsReadAndAnEntryWritten() {
        device.signIn();
        device.click("tab d");
        device.click("diary_re");
        device.find("小家新居日记");
        device.click("阳光花园装修记");
        assertEquals("61", Backend.last("getProjectDetail").get("id"));
        device.find("水电改造完成，线管横平竖直。");

        device.click("all_operation_btn");
        device.click("all_operation_btn");
        device.find("记录不能为空");
        assertNull(Backend.last("adddiary"));
        device.click("确定");

        device.type("jilu_edit", "今天铺完地砖");
        device.click("xuanze_btn");
        device.click("泥木阶段");
        device.click("确定");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("adddiary");
        assertEquals("61", sent.get("id"));
        assertEquals("今天铺完地砖", sent.get("content"));
        assertEquals("4", sent.get("sgjd"));
        device.find("日记发布成功");
    }
}
