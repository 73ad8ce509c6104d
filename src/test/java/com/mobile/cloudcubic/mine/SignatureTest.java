package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerCofirmResultActivity;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The signature pad (SignViewActivity) as a form's signature row opens it: the drawn name is uploaded and handed back. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private final Device device = new Device();

    @Test
    public void aDrawnSignatureIsUploadedAndHandedBackToTheForm() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), OwnerCofirmResultActivity.class)
                .putExtra("parameter", "module=2&id=15&projectid=7"));
        device.click("signview_linear");
        device.click("confirm_btn");
        assertEquals("请先签名", Device.toast());
        View pad = ((FrameLayout) device.find("sign_frame")).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 80, 0));
        device.click("confirm_btn");
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.equals("/mobileHandle/common/UploadHandler.ashx")));
        assertEquals("/upload/material/7001-1.jpg",
                ((SignViewLinearLayout) device.find("signview_linear")).getSignStr());
    }
}
