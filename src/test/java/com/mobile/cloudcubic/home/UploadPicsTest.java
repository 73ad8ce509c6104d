package com.mobile.cloudcubic.home;

import android.content.Intent;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload screen for cached photos (the main screen opens it on a Wi-Fi connection): with nothing cached it says so. */
@RunWith(RobolectricTestRunner.class)
public class UploadPicsTest {
    private final Device device = new Device();

    @Test
    public void withNothingCachedUploadSaysSo() {
        device.signIn();
        device.start(new Intent(device.current(), UploadPicsActivity.class));
        device.click("上传");
        device.find("暂无缓存的图片!");
    }
}
