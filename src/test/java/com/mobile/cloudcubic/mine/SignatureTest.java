package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerCofirmResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The signature pad (SignViewActivity) as a form's signature row opens it (a drawn name goes up as the approval images do, to the upload service that can't be had here). */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private final Device device = new Device();

    @Test
    public void aFormsSignatureMustBeDrawnBeforeItIsSent() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), OwnerCofirmResultActivity.class)
                .putExtra("parameter", "module=2&id=15&projectid=7"));
        device.click("signview_linear");
        assertTrue(device.current() instanceof SignViewActivity);
        device.click("confirm_btn");
        assertEquals("请先签名", Device.toast());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.equals("/mobileHandle/common/UploadHandler.ashx")));
    }
}
