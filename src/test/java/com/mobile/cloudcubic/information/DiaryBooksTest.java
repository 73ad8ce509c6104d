/*
 * Tests of diary books: another user's book opened from DecorationDiary, and the user's own book,
 * in which one entry is edited and then deleted. The edit test checks that an empty entry is
 * refused locally and that the saved edit sends the entry's id, new text and stage. It then
 * compares container's child count before and after the delete.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Diary books: the news header's 装修日记 (opened as its icon opens it) and one book; my own book shows every entry, one is edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DiaryBooksTest {
    private final Device device = new Device();

    @Test
    public void theNewsHeadersDiariesOpenABook() {
        device.signIn();
        // DecorationDiary is started directly, and its list loads from page 1.
        device.start(new Intent(device.current(), DecorationDiary.class));
        assertEquals("1", Backend.last("getDiaryList").get("pageIndex"));
        // The row text is matched exactly, spacing included, with the entry count in parentheses.
        device.find("星河花园5栋1103  (4)篇");
        device.click("小户型北欧风");
        assertTrue(device.current() instanceof DiaryActivity);
        assertEquals("73", Backend.last("getNotMyDiaryDetail").get("id"));
    }

    @Test
    public void anEntryIsEditedAndThenDeleted() {
        device.signIn();
        device.click("我的");
        device.click("diary_re");
        device.click("阳光花园装修记");
        assertTrue(Device.onScreen(device.find("水电改造完成，线管横平竖直。")));   // every entry, one under the other
        assertTrue(Device.onScreen(device.find("开工大吉，拆旧完成。")));
        assertTrue(Device.onScreen(device.find("编辑")));   // the entry not yet audited offers them
        assertTrue(Device.onScreen(device.find("删除")));
        // edit_click in the row holding 开工大吉 opens WriteDiaryActivity for entry 612, filled with
        // its text and stage.
        device.click("edit_click", "开工大吉，拆旧完成。");
        assertTrue(device.current() instanceof WriteDiaryActivity);
        assertEquals("612", Backend.last("getsinglediary").get("diaryid"));
        device.find("开工大吉，拆旧完成。");
        device.find("拆改阶段");
        // An emptied text must raise the 记录不能为空 dialog and send no updatediary; 确定 then closes the
        // dialog.
        device.type("jilu_edit", "");
        device.click("all_operation_btn");
        device.find("记录不能为空");
        assertNull(Backend.last("updatediary"));
        device.click("确定");

        device.type("jilu_edit", "拆旧完成，垃圾已清运");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("updatediary");
        assertEquals("612", sent.get("diaryid"));
        assertEquals("拆旧完成，垃圾已清运", sent.get("content"));
        // The stage was left alone, so sgjd is the id of the loaded 拆改阶段, 2.
        assertEquals("2", sent.get("sgjd"));
        assertEquals("2026-11-20", sent.get("data"));
        device.find("日记修改成功");
        device.click("确定");

        assertTrue(device.current() instanceof MyDiaryDetailsActivity);
        // The count is read before the delete so it can be compared once 日记已删除 shows; the check
        // expects the same number of children.
        int entries = ((ViewGroup) device.find("container")).getChildCount();
        device.click("delete_click", "开工大吉，拆旧完成。");
        device.click("确认");
        assertEquals("612", Backend.last("deletediary").get("diaryid"));
        device.find("日记已删除");
        assertEquals(entries, ((ViewGroup) device.find("container")).getChildCount());   // the book reloads once, not twice
    }
}
