/*
 * Opens the photo viewer from a collected picture set and checks what it loads and shows. It
 * checks the set requested by its id, the title, the 1-based position out of the total, paging by
 * swipe, and collecting the set from the viewer. The text helper reads a TextView's current text
 * for the position, total and title checks.
 */
package com.mobile.cloudcubic.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The photo viewer as a collected picture set opens it (我的 → 我的收藏 → 套图): the set's pictures, the place shown, paging. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    private final Device device = new Device();

    /**
     * Returns the shown text of the view with this id as a plain String.
     */
    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void aCollectedPictureSetOpensAtItsFirstPictureAndPages() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("map_linear");
        device.find("现代简约卧室");
        device.click("北欧风客厅");
        // The set opens by its id, 14, and the viewer then loads its pictures.
        assertEquals("14", Backend.last("getphotolistbyid").get("id"));
        assertTrue(device.current() instanceof PhotoViewActivity);
        device.find("套图");
        device.find("北欧风客厅");
        // Position counts from 1, so the first of the 2 pictures shows "1".
        assertEquals("1", text("position_txt"));
        assertEquals("2", text("sumsize_txt"));
        // Opening the viewer also records an add request with module PhotoView.
        assertEquals("PhotoView", Backend.last("add").get("module"));
        ((ViewPager) device.find("id_viewpager")).setCurrentItem(1);   // a swipe to the next picture
        // Lets the page change reach the listener, which moves the position to "2".
        device.settle();
        assertEquals("2", text("position_txt"));
    }

    @Test
    public void aPictureSetIsCollectedFromTheViewer() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("map_linear");
        device.click("北欧风客厅");
        device.click("all_operation_btn");
        // Collecting sends type add with the set's id, 14, and shows a success message.
        assertEquals("add", Backend.last("photo").get("type"));
        assertEquals("14", Backend.last("photo").get("id"));
        device.find("收藏成功!");
        assertEquals("14", Backend.last("getphotolistbyid").get("id"));
    }

    @Test
    public void theSecondCollectedSetOpensUnderItsOwnTitle() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("map_linear");
        device.click("现代简约卧室");
        assertEquals("15", Backend.last("getphotolistbyid").get("id"));
        // The second set, 15, shows its own name as the title.
        assertEquals("现代简约卧室", text("imagename_txt"));
    }
}
