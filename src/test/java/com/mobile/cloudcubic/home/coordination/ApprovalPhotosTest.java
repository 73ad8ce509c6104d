/*
 * Approves a request with two gallery photos and checks what reaches the photo cloud and the
 * approval. The helper ticks both photos, types the opinion and taps agree, then settles until the
 * agreen request is sent or the details screen is left. The tests compare the approval's imagePath
 * with the keys of the token-carrying uploads, or, when the token or the upload is refused, check
 * that no approval is sent.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * An approval with photos ticked in the gallery: they go uncompressed to the photo cloud (its upload token from
 * z1.appserver.example, the form uploads to MyApp.config's zone), and the approval carries the cloud's paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalPhotosTest {
    private final Device device = new Device();

    private void approveWithTwoPhotos() {
        device.signIn();
        device.click("申请审批");
        device.click("张三_请假申请");
        device.click("pai_photo");
        device.click("pai_photo");
        device.click("从相册选择");
        device.click("photo-red.png");
        device.click("photo-blue.png");
        device.click("完成");
        device.click("确定");
        device.type("auditnotes_edit", "同意请假");
        device.click("agree_btx");
        // At most 20 rounds: the loop stops once agreen exists or the screen changes, so a failed
        // upload that never sends one still ends the helper.
        for (int i = 0; i < 20 && Backend.last("agreen") == null && device.current() instanceof ApprovalDetailsActivity; i++) {
            device.settle();   // the photos are read first
        }
    }

    @Test
    public void anApprovalGoesOutWithTwoPhotosKeptByThePhotoCloud() {
        approveWithTwoPhotos();
        List<String> kept = new ArrayList<>();
        // Each request to the root path with a token is one upload; its key, on the cloud's file
        // host, is the path the approval must list.
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/") && r.get("token") != null) kept.add("https://f.appserver.example/" + r.get("key"));
        assertEquals(2, kept.size());
        Backend.Request approval = Backend.last("agreen");
        assertEquals("同意请假", approval.get("remark"));
        // The two are compared as sets, so the order of the comma-separated paths does not matter.
        assertEquals(new HashSet<>(kept), new HashSet<>(Arrays.asList(approval.get("imagePath").split(","))));
        device.find("审批成功");
    }

    @Test
    public void aRefusedUploadTokenSendsNoApproval() {
        Backend.answer("/getuploadtoken", "{\"status\":500,\"msg\":\"上传凭证已过期\"}");
        approveWithTwoPhotos();
        assertNull(Backend.last("agreen"));
        assertEquals("连接失败，请联系客服!", Device.toast());
    }

    @Test
    public void aPhotoThePhotoCloudRefusesSendsNoApproval() {
        Backend.answer("/", "bad token");
        approveWithTwoPhotos();
        assertNull(Backend.last("agreen"));
    }
}
