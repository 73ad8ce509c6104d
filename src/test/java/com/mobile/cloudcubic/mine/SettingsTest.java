/*
 * Exercises the settings and change-password screens from the me tab, starting each test from
 * sign-in through openMine. It checks that logout clears the saved account and returns to login.
 * It checks that a push-notice toggle and feedback send what was chosen and typed, and that change
 * password validates on the device before sending. Passwords go out as typed, in a POST body, and
 * success sends the user back to the login screen.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The me tab's settings and change password, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Device device = new Device();

    /**
     * Signs in and switches to the me tab, the start for every test here.
     */
    private void openMine() {
        device.signIn();
        device.click("tab_rb_d");
    }

    @Test
    public void logOutOpensTheLoginScreenWithTheSavedAccountGone() {
        openMine();
        device.click("site_re");
        device.click("logout_btn");
        assertTrue(device.current() instanceof DecorateLoginActivity);
        // After logout, the saved username in the "cloudcubic" preferences must be the empty
        // string; a removed key would return the null default and fail this check.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", null));
    }

    @Test
    public void pushNoticesAndFeedbackSendWhatWasChosenAndTyped() {
        openMine();
        device.click("site_re");
        device.click("pushnotify_rela");
        device.find("工地通知");
        // Tapping the second notice row (index 1) switches module 2 off, sent as isopenorclose 0.
        device.row("gencenter_list", 1);
        assertEquals("2", Backend.last("add_openorclose").get("moduleId"));
        assertEquals("0", Backend.last("add_openorclose").get("isopenorclose"));
        device.back();
        device.click("feedback_rela");
        device.type("identbeizhu_ed", "很好用");
        device.click("submit_btn");
        device.find("感谢您的反馈");
        // The feedback request is not looked up by action: the last recorded request of all is
        // taken to be the one just sent.
        assertEquals("很好用", Backend.requests().get(Backend.requests().size() - 1).get("content"));
    }

    @Test
    public void changePasswordSendsTheCodeAndTheNewPasswordThenAsksToSignInAgain() {
        openMine();
        device.click("update_pwd_re");
        device.find("13800000000");
        device.click("sendout_btn");
        assertEquals("13800000000", Backend.last("sendsms").get("mobile"));
        // A dialog follows sending the code and must be closed before the fields take input.
        device.click("确定");
        device.type("identcode_ed", "123456");
        device.type("newpwd_ed", "654321");
        device.type("chongnewpwd_ed", "654321");
        device.click("update_tijiao");
        assertEquals("654321", Backend.last("updatepass").get("newpass"));
        assertEquals("POST", Backend.last("updatepass").method);
        device.find("密码修改成功，请重新登录");
        device.click("确定");
        assertTrue(device.current() instanceof DecorateLoginActivity);
    }

    @Test
    public void passwordsThatDifferOrAreShortAreRefusedAndNothingIsSent() {
        openMine();
        device.click("update_pwd_re");
        device.type("identcode_ed", "123456");
        device.type("newpwd_ed", "654321");
        device.type("chongnewpwd_ed", "654322");
        device.click("update_tijiao");
        device.find("两次密码必须一致");
        device.click("确定");
        device.type("newpwd_ed", "123");
        device.type("chongnewpwd_ed", "123");
        device.click("update_tijiao");
        // The length rule is fewer than 6 characters, so "123" is refused while "654321" passes.
        device.find("新密码不能小于6位数");
        // Both refusals happen on the device, so no updatepass request is recorded.
        assertNull(Backend.last("updatepass"));
    }

    @Test
    public void aNewPasswordWithAPlusAndAnAmpersandReachesTheServerAsTyped() {
        openMine();
        device.click("update_pwd_re");
        device.type("identcode_ed", "123456");
        // "+" and "&" change meaning in a form-encoded body unless escaped, so the server must
        // receive "ab+cd&12" exactly.
        device.type("newpwd_ed", "ab+cd&12");
        device.type("chongnewpwd_ed", "ab+cd&12");
        device.click("update_tijiao");
        assertEquals("ab+cd&12", Backend.last("updatepass").get("newpass"));
    }

    @Test
    public void featuresListsThisVersionsChangesNumbered() {
        openMine();
        device.click("site_re");
        device.click("function_rela");
        // The features page shows this version's release note, with its changes numbered.
        device.find("2018年12月20号");
        device.find("4.修复已知BUG。");
    }
}
