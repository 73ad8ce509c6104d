/*
 * Opens the news tab after signing in, checks the listed titles, opens an item and collects it,
 * reading the recorded requests. A second test sets a failing newList reply before signing in, so
 * the tab's first load shows the server's msg.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The news tab: the list from the backend, an item's page, collecting it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Device device = new Device();

    @Test
    public void theNewsTabListsTheNewsAndAnItemIsCollected() {
        device.signIn();
        device.click("新闻");
        device.find("云立方装修季开幕");
        device.click("小户型收纳技巧");
        assertTrue(device.current() instanceof NewsinfoActivity);
        // Opening an item first sends getCollect with its id, before any tap on the collect
        // button.
        assertEquals("22", Backend.last("getCollect").get("id"));

        device.click("all_operation_btn");
        assertEquals("add", Backend.last("news").get("type"));
        assertEquals("22", Backend.last("news").get("id"));
        device.find("收藏成功!");
    }

    @Test
    public void aFailedListShowsTheServersMessage() {
        Backend.answer("/mobileHandle/news/news.ashx?action=newList", "{\"status\":500,\"msg\":\"新闻服务暂停\"}");
        device.signIn();
        device.click("新闻");
        device.find("新闻服务暂停");
    }
}
