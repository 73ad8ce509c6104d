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

    @Test
    public void withoutTheAppsTheLoginScreenAsksToInstallThem() {
        device.toLogin();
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
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        device.toLogin();
        device.click("qq_login_btn");
        assertTrue(device.current() instanceof DecorateLoginActivity);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ((DecorateLoginActivity) device.current()).onResp(cancel);
        assertEquals("取消登录", Device.toast());
        assertTrue(Backend.last("checkopenid") == null && Backend.last("binduser") == null);
    }
}
