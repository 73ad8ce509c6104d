package com.mobile.cloudcubic.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The photo viewer as the news tab opens a picture set: the tapped picture, its place in the set, paging. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    private final Device device = new Device();

    @Test
    public void aPictureSetOpensAtTheTappedPictureAndPages() {
        device.signIn();
        ArrayList<PicsItems> pics = new ArrayList<PicsItems>();
        for (String title : new String[] {"客厅", "卧室"}) {
            PicsItems p = new PicsItems();
            p.setImg_url("/upload/photo/" + title + ".jpg");
            p.setTitle(title);
            pics.add(p);
        }
        Bundle b = new Bundle();
        b.putInt("position", 1);
        b.putString("title", "套图");
        b.putInt("id", 14);
        device.start(new Intent(device.current(), PhotoViewActivity.class).putExtra("data", b).putExtra("img_data", pics));
        device.find("套图");
        device.find("卧室");
        assertEquals("2", ((android.widget.TextView) device.find("position_txt")).getText().toString());
        assertEquals("2", ((android.widget.TextView) device.find("sumsize_txt")).getText().toString());
        assertEquals("PhotoView", Backend.last("add").get("module"));
        ((ViewPager) device.find("id_viewpager")).setCurrentItem(0);
        device.settle();
        device.find("客厅");
        assertEquals("1", ((android.widget.TextView) device.find("position_txt")).getText().toString());
    }

    @Test
    public void aMissingPictureShowsTheAppsMessage() {
        device.signIn();
        Bundle b = new Bundle();
        b.putInt("position", 0);
        b.putString("title", "套图");
        device.start(new Intent(device.current(), PhotoViewActivity.class).putExtra("data", b).putExtra("img_data", new ArrayList<PicsItems>()));
        assertEquals("图片获取失败！", Device.toast());
    }

    @Test
    public void aPictureSetIsCollectedFromTheViewer() {
        device.signIn();
        device.click("我的");
        device.click("collect_re");
        device.click("map_linear");
        device.click("北欧风客厅");
        device.click("all_operation_btn");
        assertEquals("add", Backend.last("photo").get("type"));
        assertEquals("14", Backend.last("photo").get("id"));
        device.find("收藏成功!");
        assertEquals("14", Backend.last("getphotolistbyid").get("id"));
    }
}
