package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.photo.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Pictures: my collected picture sets (me tab, collection) and the gallery as the news header opens it; a set's pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final Device device = new Device();

    @Test
    public void aCollectedPictureSetOpensItsPictures() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("map_linear");
        assertNotNull(Backend.last("photoList"));
        device.find("现代简约卧室");
        device.click("北欧风客厅");
        assertEquals("14", Backend.last("getphotolistbyid").get("id"));
        assertTrue(device.current() instanceof PhotoViewActivity);
    }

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
