/*
 * Tests of the diary screens reached from the me tab: writing an entry into a book, commenting a
 * collected diary, and creating a book with a picture. Each form is first submitted empty, to
 * check that a message shows and no request is recorded. It is then filled and submitted, and the
 * test reads back the fields of the last request for that action. The picture test returns a path
 * from ImagesSelectorActivity by setting the result itself, then settles repeatedly until
 * editProject has been sent.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Decoration diaries from the me tab: my diary books, one book's entries, writing an entry, adding a book; commenting a collected diary. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    private final Device device = new Device();

    @Test
    public void aDiaryIsReadAndAnEntryWritten() {
        device.signIn();
        device.click("我的");
        device.click("diary_re");
        device.find("小家新居日记");
        device.click("阳光花园装修记");
        // Opening 阳光花园装修记 loads project 61, and the new entry is later sent under that id.
        assertEquals("61", Backend.last("getProjectDetail").get("id"));
        device.find("水电改造完成，线管横平竖直。");

        // The second click on all_operation_btn submits the still empty entry, which must be
        // refused without an adddiary request.
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        device.find("记录不能为空");
        assertNull(Backend.last("adddiary"));
        device.click("确定");

        device.type("jilu_edit", "今天铺完地砖");
        device.click("xuanze_btn");
        // The 泥木阶段 picked here is sent as sgjd 4.
        device.click("泥木阶段");
        device.click("确定");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("adddiary");
        assertEquals("61", sent.get("id"));
        assertEquals("今天铺完地砖", sent.get("content"));
        assertEquals("4", sent.get("sgjd"));
        device.find("日记发布成功");
    }

    @Test
    public void anEntryIsWrittenWhenTheCompanyHasFewerStages() {
        device.signIn();
        // Only stages 1 and 4 are answered, so 泥木阶段 is second in the list but must still be sent
        // by its id, 4, and not by its position.
        Backend.answer("/mobileHandle/users/diaryhandler.ashx?action=getDecorationStage",
                "{\"status\":200,\"data\":{\"rows\":[{\"id\":\"1\",\"name\":\"准备阶段\",\"remarks\":\"签合同\"},{\"id\":\"4\",\"name\":\"泥木阶段\",\"remarks\":\"瓦工与木工\"}]}}");
        device.click("我的");
        device.click("diary_re");
        device.click("阳光花园装修记");
        device.click("all_operation_btn");
        device.type("jilu_edit", "今天铺完地砖");
        device.click("xuanze_btn");
        device.click("泥木阶段");
        // Picking a stage shows its remarks.
        device.find("瓦工与木工");
        device.click("确定");
        device.click("all_operation_btn");
        assertEquals("4", Backend.last("adddiary").get("sgjd"));
    }

    @Test
    public void aCollectedDiaryEntryIsCommented() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("diary_linear");
        device.click("碧桂园新家日记");
        // The collected diary is book 71, but its comments load for entry 711, and the comment is
        // sent under that id.
        assertEquals("71", Backend.last("getNotMyDiaryDetail").get("id"));
        device.click("comment_tt");
        assertTrue(device.current() instanceof CommentDiaryActivity);
        assertEquals("711", Backend.last("getComment").get("id"));
        device.find("吊顶做好了，石膏板接缝很平。");
        device.find("吊顶颜色很好看");

        device.click("comsubmit_bt");
        // An empty comment is refused locally with no add request; 确定 closes the dialog.
        device.find("评论内容不能为空！");
        assertNull(Backend.last("add"));
        device.click("确定");

        device.type("comrijtitle_ed", "做得真好");
        device.click("comsubmit_bt");
        assertEquals("做得真好", Backend.last("add").get("content"));
        assertEquals("711", Backend.last("add").get("id"));
        device.find("评论成功！");
    }

    @Test
    public void aRefusedCommentShowsTheServersWord() {
        // A 500 answer to add, whose msg must show instead of 评论成功！.
        Backend.answer("/mobileHandle/users/comment.ashx?action=add", "{\"status\":500,\"msg\":\"该日记已关闭评论\"}");
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("diary_linear");
        device.click("碧桂园新家日记");
        device.click("comment_tt");
        device.type("comrijtitle_ed", "做得真好");
        device.click("comsubmit_bt");
        device.find("该日记已关闭评论");
    }

    @Test
    public void aDiaryBookIsAddedWithItsPicture() {
        device.signIn();
        device.click("我的");
        device.click("diary_re");
        device.click("all_operation_btn");
        device.type("rijtitle_ed", "碧桂园新家");
        device.type("address_ed", "碧桂园2栋602");
        device.click("all_operation_btn");
        // A title and an address alone are refused because a picture is required, and no
        // editProject request is sent.
        device.find("项目图片必须添加");
        assertNull(Backend.last("editProject"));
        device.click("确定");

        device.click("选择项目图片");
        assertTrue(device.current() instanceof ImagesSelectorActivity);
        // A picked file no longer on disk: the screen shows its default picture (the host can't open a file
        // URI's descriptor without --add-opens java.base/java.io) and still uploads it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "home.jpg");
        // The file is never written; only its path is returned, under the selector_results extra,
        // as the picker's result.
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        device.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        // The picker is finished after setResult, and settling lets the book form receive the
        // path.
        device.current().finish();
        device.settle();
        device.click("all_operation_btn");
        // Settles up to 20 times until editProject is recorded; img_src must then carry the
        // uploaded path /upload/material/7001-1.jpg rather than the local file's path.
        for (int i = 0; i < 20 && Backend.last("editProject") == null; i++) device.settle();
        Backend.Request sent = Backend.last("editProject");
        assertEquals("碧桂园新家", sent.get("title"));
        assertEquals("碧桂园2栋602", sent.get("projectName"));
        assertEquals("/upload/material/7001-1.jpg", sent.get("img_src"));
        device.find("日记本创建成功");
    }
}
