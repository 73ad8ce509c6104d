/*
 * Checks the decoration-standards screens: the category list with its items, a standard that opens
 * in a WebView loaded with that item's page and id, and the empty-state text when the category
 * request returns no rows.
 */
package com.mobile.cloudcubic.home.project.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 装修规范: the standards by category and one standard's page. */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
    private final Device device = new Device();

    @Test
    public void aStandardOpensItsPage() {
        device.signIn();
        device.click("装修规范");
        device.find("泥木规范");
        device.find("强弱电线管平行间距不小于30厘米");

        device.click("强弱电间距要求");
        assertTrue(device.current() instanceof HyDropowerActivity);
        WebView page = device.current().findViewById(com.mobile.cloudcubic.R.id.webview);
        // Only the ending is compared, so whatever host comes before the path does not affect the
        // check.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/mobileHandle/users/newsinfolist.aspx?id=301"));
    }

    @Test
    public void noCategoriesSayThereAreNoStandards() {
        // An empty row array from the category action must produce the 暂无装修规范 text instead of an
        // empty list.
        Backend.answer("/mobileHandle/news/technology.ashx?action=category", "{\"status\":200,\"data\":{\"row\":[]}}");
        device.signIn();
        device.click("装修规范");
        device.find("暂无装修规范");
    }
}
