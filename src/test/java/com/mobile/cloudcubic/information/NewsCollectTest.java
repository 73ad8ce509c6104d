/*
 * Walks the me tab's collection into collected news and checks the list, an item's detail screen
 * and its collect request, plus the list size after a pull-up. After reading an item, the first
 * test sets a failing newsList reply and goes back. This shows that the list reloads on return and
 * puts the server's msg on screen.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Collected news from the me tab: the list, an item's page and its collect button; a refused reload shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class NewsCollectTest {
    private final Device device = new Device();

    @Test
    public void collectedNewsListsItsItemsAndOpensOne() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("journalism_linear");
        device.find("瓷砖选购指南");
        device.click("小户型收纳技巧");
        assertTrue(device.current() instanceof NewsCollectDetialsActivity);
        device.click("all_operation_btn");
        assertEquals("22", Backend.last("news").get("id"));
        // Unlike collecting from the news tab, this collect request carries no type, and the test
        // pins that down.
        assertNull(Backend.last("news").get("type"));
        device.click("确定");

        Backend.answer("/mobileHandle/users/collect.ashx?action=newsList", "{\"status\":500,\"msg\":\"收藏服务暂停\"}");
        device.back();
        assertTrue(device.current() instanceof NewsCollectActivity);
        device.find("收藏服务暂停");
    }

    @Test
    public void aPullUpShowsEachCollectedItemOnce() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("journalism_linear");
        device.pull("pullScrollview", false);
        // Two rows after the pull-up means the loaded items were not appended a second time.
        assertEquals(2, ((ListView) device.find("could_news_mainlist")).getAdapter().getCount());
    }
}
