/*
 * Drives the account and security screen, reached from 我的 → 设置, through its parts: the gesture
 * password, the mobile number, the login password, account protection and bindings. The @Before
 * method opens that screen for every test. The draw helper enters a gesture as a sequence of point
 * taps, then confirms. One test reaches the app's private start-up gesture check by reflection, so
 * the gesture check at a restart can be tested without restarting the app. Server refusals are
 * staged by replacing one answer partway through a test.
 */
package com.mobile.cloudcubic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.security.activity.AccountAndSecurityActivity;
import com.mobile.cloudcubic.security.activity.GesturePasswordActivity;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;
import com.mobile.cloudcubic.security.activity.SwitchGestureActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Account and security from the settings screen (我的 → 设置): mobile, password, protection, bindings and the gesture password. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityTest {
    private final Device device = new Device();

    /**
     * Runs before each test, so every test starts on the account and security screen.
     */
    @Before
    public void openAccountAndSecurity() {
        device.signIn();
        device.click("我的");
        device.click("设置");
        device.click("accountsecurity_rela");
    }

    /**
     * Taps the gesture points in the given order, then confirms; the same call is used both to set
     * a gesture and to check one.
     */
    private void draw(String... points) {
        for (String p : points) device.click("gesture_point" + p);
        device.click("tv_gesture_ok");
    }

    @Test
    public void aGestureSetHereIsAskedForAtTheNextStart() throws Exception {
        device.find("已保护");
        device.find("已绑定QQ");
        device.click("手势密码");
        // A new gesture is drawn twice, first to enter it and then to confirm it; both must match,
        // 1-2-3-5.
        draw("1", "2", "3", "5");
        draw("1", "2", "3", "5");
        assertEquals("手势密码设置成功", Device.toast());
        assertTrue(device.current() instanceof AccountAndSecurityActivity);

        // initGest is private on MyApp, so reflection makes it callable and runs the start-up
        // check directly on the application.
        Method startCheck = MyApp.class.getDeclaredMethod("initGest");
        startCheck.setAccessible(true);
        startCheck.invoke(RuntimeEnvironment.getApplication());
        device.settle();
        assertTrue(device.current() instanceof SetGusetureActivity);
        // The wrong pattern 1-2-3-4 is refused with a message, and the check screen stays until
        // 1-2-3-5 is drawn.
        draw("1", "2", "3", "4");
        device.find("手势密码错误，请重新绘制");
        draw("1", "2", "3", "5");
        assertTrue(device.current() instanceof AccountAndSecurityActivity);
    }

    @Test
    public void changingTheGestureAsksTheLoginPasswordFirst() {
        device.click("手势密码");
        draw("1", "2", "3", "5");
        draw("1", "2", "3", "5");
        device.click("修改手势密码");
        device.click("tv_change_gesture");
        // Replaced before the password is checked, so the first try fails.
        Backend.answer("/mobilehandle/users/UsersInfo.ashx?action=checkpassword", "{\"status\":500,\"msg\":\"密码错误\"}");
        device.type("et_password", "000000");
        device.click("tv_check");
        device.find("密码错误");
        assertTrue(device.current() instanceof SwitchGestureActivity);
        Backend.answer("/mobilehandle/users/UsersInfo.ashx?action=checkpassword", "{\"status\":200,\"msg\":\"验证通过\"}");
        // The answer is switched to success first; 确定 closes the error dialog before the retry.
        device.click("确定");
        device.click("tv_check");
        assertEquals("000000", Backend.last("checkpassword").get("password"));
        assertTrue(device.current() instanceof GesturePasswordActivity);
    }

    @Test
    public void theMobileIsChangedWithACodeThenTheAccountSignsInAgain() {
        device.click("iv_change_number", "修改手机号");
        device.type("et_new_phone", "13700000000");
        device.click("tv_get_code");
        // The code is sent to the new number, not the old one.
        assertEquals("13700000000", Backend.last("sendsms").get("mobile"));
        device.type("et_code", "5555");
        device.click("tv_submit");
        assertEquals("5555", Backend.last("updatemobile").get("mobilecode"));
        device.find("手机号修改成功，请重新登录");
        device.click("确定");
        assertTrue(device.current() instanceof DecorateLoginActivity);
    }

    @Test
    public void thePasswordIsChangedWithACode() {
        device.click("iv_change_password", "修改密码");
        // Opening the screen sends the code to Device.MOBILE and says so.
        device.find("验证码已发送至 " + Device.MOBILE);
        device.type("et_code", "123456");
        device.type("et_new_password", "888");
        device.click("tv_submit");
        // A 3-character password is outside the 6-to-16 range and is refused before sending.
        device.find("新密码为6到16位");
        device.click("确定");
        device.type("et_new_password", "888888");
        device.click("tv_submit");
        assertEquals("888888", Backend.last("updatepass").get("newpass"));
        assertEquals("POST", Backend.last("updatepass").method);
        device.find("密码修改成功，请重新登录");
    }

    @Test
    public void protectionListsTheDevicesAndRemovesTheOneTapped() {
        device.click("iv_protect", "账号保护");
        device.click("小米 9");
        device.click("tv_off");
        // Removing the device tapped, 小米 9, sends its machine code M-002.
        assertEquals("M-002", Backend.last("deletemachine").get("machinecode"));
        device.click("switch_protect_account");
        assertEquals("0", Backend.last("setprotect").get("isprotect"));
        device.back();
        // With protection switched off, the account screen shows 未保护 after going back.
        device.find("未保护");
        device.click("iv_binding_account", "绑定账号");
        device.click("switch_wechat");
        // WeChat cannot be bound from this screen: the switch only shows a toast.
        assertEquals("请到登陆界面绑定微信", Device.toast());
    }
}
