/*
 * Checks the profile screen both ways: the stored user data it loads, and the form fields it sends
 * on submit. Three tests replace one UsersInfo answer to cover an empty real name, a missing sex,
 * and a refused update. Where the answer is replaced decides which request gets it: before
 * sign-in, the check made at sign-in sees it; after sign-in, only the profile's own load or update
 * does.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The user's profile from the me tab: the stored data shown, the edited data sent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Device device = new Device();

    @Test
    public void theProfileShowsTheUsersDataAndSendsTheEditedForm() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("userzili_rela");
        device.find("深圳市南山区科技园");
        device.find("项目经理");
        device.type("city_ed", "广州");
        device.click("radio_realsex");
        device.click("提交");
        device.find("资料已保存");
        assertEquals("广州", Backend.last("update").get("city"));
        // radio_realsex selects 女; nickName 小张 is sent back unchanged from the loaded data.
        assertEquals("女", Backend.last("update").get("sex"));
        assertEquals("小张", Backend.last("update").get("nickName"));
    }

    @Test
    public void aUserWithoutARealNameIsSentToTheProfileAndSavesTheNameTyped() {
        // An empty RealName makes sign-in show a toast and open the profile on its own, with the
        // other fields filled from this answer.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                "{\"status\":200,\"RealName\":\"\",\"UidCard\":\"\",\"nickname\":\"小张\",\"sex\":\"男\",\"imgPath\":[]}");
        device.signIn();
        assertEquals("请完善真实姓名", Device.toast());
        device.find("男");
        device.type("真实姓名", "李四");
        // Both the real name and the ID number must be typed before the update carries them.
        device.type("身份证号", "440301199001010022");
        device.click("提交");
        assertEquals("李四", Backend.last("update").get("realName"));
        assertEquals("440301199001010022", Backend.last("update").get("uidCard"));
    }

    @Test
    public void aProfileWithoutASexOpensWithTheUsersData() {
        device.signIn();
        // Replaced after sign-in, so only the profile screen's load gets this reply with no sex
        // field.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", "{\"status\":200,\"RealName\":\"张三\",\"nickname\":\"小张\",\"imgPath\":[]}");
        device.click("tab_rb_d");
        device.click("userzili_rela");
        device.find("小张");
    }

    @Test
    public void aRefusedUpdateShowsTheServersMessage() {
        device.signIn();
        // A status of 500 makes the app show the server's msg as given.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=update", "{\"status\":500,\"msg\":\"身份证号格式不正确\"}");
        device.click("tab_rb_d");
        device.click("userzili_rela");
        device.click("提交");
        device.find("身份证号格式不正确");
    }
}
