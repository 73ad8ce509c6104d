package com.mobile.cloudcubic;

/**
 * MyApp as Robolectric hosts it: the host gives the app no native-library folder, which a device
 * always has and Fresco's SoLoader reads at start; an empty one stands in for it.
 */
public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getAbsolutePath();
        super.onCreate();
    }
}
