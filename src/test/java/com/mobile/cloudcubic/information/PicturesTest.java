package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.photo.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The picture gallery as the 资讯 tab's header opens it (that tab shows only without a company domain, which the host's
 * backend setting gives: the gallery opens over the main screen); a set's pictures (a collected set: PhotoViewTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final Device device = new Device();

    @Test
    public void theGalleryListsItsSetsAndOpensOne() {
        device.signIn();
        device.start(new Intent(device.current(), MapImageStaggeredActivity.class));
        assertEquals("1", Backend.last("photoList").get("page_index"));
        device.find("中式书房");
        device.click("简约风餐厅");
        assertEquals("16", Backend.last("getphotolistbyid").get("id"));
        assertTrue(device.current() instanceof PhotoViewActivity);
    }

    @Test
    public void aRefusedPictureSetShowsTheServersMessage() {
        device.signIn();
        device.start(new Intent(device.current(), MapImageStaggeredActivity.class));
        Backend.answer("/mobileHandle/photo/photo.ashx?action=getphotolistbyid", "{\"status\":500,\"msg\":\"套图已下架\"}");
        device.click("简约风餐厅");
        device.find("套图已下架");
        assertTrue(device.current() instanceof MapImageStaggeredActivity);
    }
}
