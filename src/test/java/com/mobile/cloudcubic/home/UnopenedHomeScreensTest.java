/*
 * Starts screens directly from a built Intent after signing in; open adds a path extra only when
 * one is given. The tests check that the personal page sends a propertyname request, offers IP电话呼叫
 * for its phone number and shows the msg of a refused reply. They check that the file preview
 * shows a toast without a path and starts loading with one. They also check that the module search
 * sends moduleId and keyWords only for a non-empty keyword and opens a customer from the results.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Home screens that nothing in the app opens: the personal page (个人资料页), the office file preview (文件预览) and the older module search. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedHomeScreensTest {
    private final Device device = new Device();

    /**
     * A null path leaves the intent with no path extra at all, which produces the preview's
     * missing-path case.
     */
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
        // Back closes the call choice, and the page is then finished so that the second open
        // starts a fresh page that reads the refused reply.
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

    @Test
    public void theOlderModuleSearchFindsCustomersByKeyword() {
        device.signIn();
        Bundle data = new Bundle();
        data.putString("city", "广州市");
        device.start(new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class).putExtra("data", data));
        device.click("打开模块选择");
        device.find("我的佣金");
        // Enter with an empty field must send no search request.
        device.enter("search_ed");
        assertNull(Backend.last("search"));
        device.type("search_ed", "碧桂园");
        device.enter("search_ed");
        // The search is expected to carry moduleId 3 and to send the typed text as keyWords.
        assertEquals("3", Backend.last("search").get("moduleId"));
        assertEquals("碧桂园", Backend.last("search").get("keyWords"));
        device.click("碧桂园3栋1201");
        assertTrue(device.current() instanceof CustomerGenearActivity);
        device.find("周材料");
    }
}
