/*
 * Covers the 更多常用语 screens reached from a site score's comment: adding, editing and deleting a
 * common word. The toMoreWords helper is the shared route from sign-in to the words list. It
 * asserts that the list screen opened before any test goes on. Each test checks both the toast
 * shown and the last backend request of the matching action, so a change to either the screen text
 * or the request fields breaks it.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddCommonLanguageActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ChooseMoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 更多常用语, from a score's comment: a common word added, one edited, one deleted (a fixed one refused). */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsTest {
    private final Device device = new Device();

    /**
     * Both tests depend on this exact click order; choosing 施工 under screen_tx is what opens
     * MoreCommonWordsActivity.
     */
    private void toMoreWords() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("评分");
        device.click("score_linear");
        device.click("all_operation_btn");
        device.click("screen_tx");
        device.click("施工");
        assertTrue(device.current() instanceof MoreCommonWordsActivity);
    }

    @Test
    public void aCommonWordIsAddedOnceWritten() {
        toMoreWords();
        // A new word's type comes from the category picked here. 材料 is sent as type "2", the same
        // code the acceptance opinion screen uses for that type.
        device.click("added_words");
        device.click("材料");
        assertTrue(device.current() instanceof AddCommonLanguageActivity);
        // An empty entry is refused with a toast and no addreplytemplate request, so the backend
        // only ever sees written words.
        device.click("all_operation_btn");
        assertEquals("请输入跟进常用语", Device.toast());
        assertNull(Backend.last("addreplytemplate"));

        device.type("identbeizhu_ed", "瓷砖已到场待验收");
        device.click("all_operation_btn");
        assertEquals("2", Backend.last("addreplytemplate").get("type"));
        assertEquals("瓷砖已到场待验收", Backend.last("addreplytemplate").get("content"));
        device.find("常用语已添加");
    }

    @Test
    public void commonWordsAreEditedAndDeleted() {
        toMoreWords();
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof ChooseMoreCommonWordsActivity);
        // A row whose word cannot be deleted answers with a toast instead of opening edit and
        // delete actions.
        device.click("content_edit_and_delete_item", "材料已到场");
        assertEquals("该常用语不能删除", Device.toast());
        // Deleting needs the confirm dialog's 确定; the request's idStr is the deleted word's id as
        // served by the fake backend.
        device.click("content_edit_and_delete_item", "今日施工正常");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        assertEquals("1", Backend.last("delete").get("idStr"));
        assertEquals("常用语已删除", Device.toast());

        // The edit button loads the word through detail by id and shows its current text before
        // the new text replaces it.
        device.click("button_edit_and_delete_item", "今日施工正常");
        assertEquals("1", Backend.last("detail").get("id"));
        device.find("今日施工正常");
        device.type("identbeizhu_ed", "今日水电打压");
        device.click("all_operation_btn");
        assertEquals("今日水电打压", Backend.last("edit").get("content"));
        device.find("常用语已修改");
    }
}
