package com.mobile.cloudcubic;

import com.mobile.cloudcubic.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * MyApp as Robolectric hosts it. A device gives the app a native-library folder, which Fresco's
 * SoLoader reads at start, and a fresh process for each start; the host gives neither, so an empty
 * folder stands in for the first, and for the second the process-wide state that MyApp and the
 * splash screen set once per process (Picasso's instance, the version-check flag) starts anew.
 * The app's own backend setting (the cloudiomain preferences) points it at this machine; the
 * crash-report service reports nowhere (ShadowCrashReport).
 */
public class HostApp extends MyApp {
    static final String BACKEND = "http://127.0.0.1:9";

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
        Utils.Toupdate = false;
        getSharedPreferences("cloudiomain", 0).edit().putBoolean("isdio", true).putString("diomain", BACKEND).commit();
        Utils.host = BACKEND;
        super.onCreate();
    }
}
