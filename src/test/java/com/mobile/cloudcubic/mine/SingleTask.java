package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.Device;

import java.lang.reflect.Method;

/**
 * A picker answers a singleTask screen (manifest) by starting it again; the Device opens a new copy, so this
 * closes the copy and hands its intent to the screen below through onNewIntent, as the device would.
 */
final class SingleTask {
    private SingleTask() {
    }

    static void deliver(Device device) {
        Intent intent = device.current().getIntent();
        device.back();
        try {
            Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(device.current(), intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        device.settle();
    }
}
