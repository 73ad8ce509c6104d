/*
 * Tests the QQ and WeChat buttons of DecorateLoginActivity with neither app present.
 * toLoginWithTheirSignIn makes those buttons visible. The first test sees the install prompts. The
 * second registers a QQ package with the shadow package manager and taps QQ. It then passes the
 * activity a cancelled WeChat auth response directly through onResp.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Signing in with QQ or WeChat from the login screen, up to the SDKs (no QQ or WeChat app here). */
@RunWith(RobolectricTestRunner.class)
public class QqWeChatLoginTest {
    private final Device device = new Device();

    /** The login screen offers QQ and WeChat only without a server of one's own: its 设置服务器地址 turns that off. */
    private void toLoginWithTheirSignIn() {
        device.toLogin();
        device.click("设置服务器地址");
        // Toggling isdio_check and submitting is what brings the QQ button on screen, as the
        // assertion below checks.
        device.click("isdio_check");
        device.click("submit_btn");
        assertTrue(Device.onScreen(device.find("qq_login_btn")));
    }

    @Test
    public void withoutTheAppsTheLoginScreenAsksToInstallThem() {
        toLoginWithTheirSignIn();
        device.click("qq_login_btn");
        device.find("请先安装QQ客户端！");
        device.click("确定");
        device.click("wxentry_btn");
        device.find("请先安装微信客户端！");
    }

    @Test
    public void theQqSdksErrorAndWeChatsCancelKeepTheLoginScreen() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With this package name registered, the QQ tap gets past the install prompt and the login
        // screen stays current.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        toLoginWithTheirSignIn();
        device.click("qq_login_btn");
        assertTrue(device.current() instanceof DecorateLoginActivity);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ((DecorateLoginActivity) device.current()).onResp(cancel);
        assertEquals("取消登录", Device.toast());
        // A cancel ends the flow: neither the openid check nor the user binding is requested.
        assertTrue(Backend.last("checkopenid") == null && Backend.last("binduser") == null);
    }
}
