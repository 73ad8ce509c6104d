package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;

import backend.Backend;
import io.rong.eventbus.EventBus;

/**
 * MyApp as Robolectric hosts it. A device gives the app a native-library folder, which Fresco's
 * SoLoader reads at start, and a fresh process for each start; the host gives neither, so an empty
 * folder stands in for the first, and for the second the process-wide state that MyApp and the
 * splash screen set once per process (Picasso's instance, the request queue, the event bus, the version-check flag) starts anew.
 * The backend stand-in (stubs/backend) starts once per process, forgets the last app's requests, and
 * the app's own backend setting (the cloudiomain preferences, as ConfigurationDomain writes them)
 * points the app at it; the crash-report service reports nowhere (ShadowCrashReport). A phone has a
 * device ID (the IMEI that TelephonyManager gives), the host none: it gets one, as a phone would.
 */
public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        Backend.reset();
        newProcess();
    }

    /** The app's start in a new process (also Device's restart, which keeps the stand-in's record): state anew, then MyApp's. */
    void newProcess() {
        String backend;
        try {
            backend = Backend.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getAbsolutePath();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field queue = HttpCilentManager.class.getDeclaredField("sRequestQueue"), instance = HttpCilentManager.class.getDeclaredField("mInstance");
            queue.setAccessible(true);
            instance.setAccessible(true);
            if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
            instance.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Utils.Toupdate = false;
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("860000000001234");
        getSharedPreferences("cloudiomain", 0).edit().putBoolean("isdio", true).putString("diomain", backend).commit();
        Utils.host = backend;
        super.onCreate();
        // The company drive's portal (https://<company code>.files-portal.example, DocumentCheckActivity) is
        // an outside server: as a hosts entry would, its address is pointed at the stand-in.
        try {
            Field queue = HttpCilentManager.class.getDeclaredField("sRequestQueue");
            queue.setAccessible(true);
            HttpCilentManager.getInstance();
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, Volley.newRequestQueue(this, new HurlStack(url -> url.replaceFirst("^https://[^/]*\\.files-portal\\.example", backend))));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
