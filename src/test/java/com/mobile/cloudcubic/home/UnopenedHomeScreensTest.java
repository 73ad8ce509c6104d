package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Home screens that nothing in the app opens: the personal page (个人资料页) and the office file preview (文件预览). */
@RunWith(RobolectricTestRunner.class)
public class UnopenedHomeScreensTest {
    private final Device device = new Device();

    private void open(Class<?> screen, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        device.start(path == null ? intent : intent.putExtra("path", path));
    }

    @Test
    public void thePersonalPageLoadsAndOffersToCallItsNumberAndARefusalShowsItsMessage() {
        device.signIn();
        open(PersonalDataPageActivity.class, null);
        assertNotNull(Backend.last("propertyname"));
        device.click("persinal_phone_tx");
        device.find("IP电话呼叫");
        device.back();
        device.current().finish();
        Backend.answer("/mobileHandle/client/myclientadd.ashx?action=propertyname", "{\"status\":500,\"msg\":\"资料暂不可查看\"}");
        open(PersonalDataPageActivity.class, null);
        device.find("资料暂不可查看");
    }

    @Test
    public void theFilePreviewNeedsAPath() {
        device.signIn();
        open(OfficeWebViewActivity.class, null);
        assertEquals("文件路径获取失败", Device.toast());
        open(OfficeWebViewActivity.class, "http://127.0.0.1/upload/files/plan.docx");
        device.find("文件预览");
        device.find("获取文件中");
    }
}
