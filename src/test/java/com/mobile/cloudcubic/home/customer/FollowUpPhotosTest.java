/*
 * Follows one follow-up entry from the first customer's file through the gallery picker to the
 * submit. Two images are ticked, and the submit uploads the photos before it sends the add. The
 * check then compares the upload's local file with the path the entry carries.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A customer's follow-up entry with photos ticked in the gallery: they are uploaded, and the entry carries the upload's path. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpPhotosTest {
    private final Device device = new Device();

    @Test
    public void aFollowUpGoesOutWithTwoPhotosFromTheGallery() {
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("tv_selection1");
        device.click("all_operation_btn");
        device.click("确定");
        device.type("jilu_edit", "约好周六看方案");
        device.click("pai_photo");
        device.click("从相册选择");
        device.find("photo-blue.png");
        device.click("photo-red.png");
        device.click("photo-green.png");
        // The counter shows two ticked images out of a limit of five.
        device.find("选择图片 (2/5)");
        device.click("完成");
        device.click("update_tijiao");
        // The loop is bounded: at most 20 settle rounds, and it stops as soon as an add is
        // recorded.
        for (int i = 0; i < 20 && Backend.last("add") == null; i++) device.settle();   // the photos are compressed first
        Backend.Request upload = null;
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/mobileHandle/common/UploadHandler.ashx")) upload = r;
        // The upload sends the local image as a file: URI.
        assertTrue(upload.get("file").startsWith("file:"));
        Backend.Request entry = Backend.last("add");
        assertTrue(entry.get("remarks").startsWith("约好周六看方案,"));
        // photolist holds the server path /upload/material/7001-1.jpg, not the local file.
        assertEquals("/upload/material/7001-1.jpg", entry.get("photolist"));
        device.find("添加成功");
    }
}
