package com.mobile.cloudcubic;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * MyApp as Robolectric hosts it. A device gives the app a native-library folder, which Fresco's
 * SoLoader reads at start, and a fresh process for each start; the host gives neither, so an empty
 * folder stands in for the first, and Picasso's process-wide instance from an earlier start in
 * this JVM is cleared for the second (MyApp sets it once per process).
 */
public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getAbsolutePath();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
