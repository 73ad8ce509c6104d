package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Utils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.squareup.picasso.Picasso;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import backend.Backend;
import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

/**
 * MyApp as Robolectric hosts it. A device gives the app a native-library folder, which Fresco's
 * SoLoader reads at start, and a fresh process for each start; the host gives neither, so an empty
 * folder stands in for the first, and for the second the process-wide state that MyApp and the
 * splash screen set once per process (Picasso's instance, the request queue, the event bus, the version-check flag, the 流量提醒 choice) starts anew.
 * The backend stand-in (stubs/backend) starts once per process, forgets the last app's requests, and
 * the app's own backend setting (the cloudiomain preferences, as ConfigurationDomain writes them)
 * points the app at it; the crash-report service reports nowhere (ShadowCrashReport). A phone has a
 * device ID (the IMEI that TelephonyManager gives), the host none: it gets one, as a phone would.
 * A phone's gallery holds photos, the host's none: its Pictures folder gets three plain ones, which the image pickers list.
 * The photo cloud that takes uncompressed photos (qiniu) is the stand-in too: MyApp.config's zone points at it over http.
 */
public class HostApp extends MyApp {
    private static final String FIXED_SERVERS = "^https?://([^/]*\\.(files-portal|buildsuite)\\.example"
            + "|m\\.(app-host|app-server|service-host|app)\\.example|z1\\.appserver\\.example|api\\.reiniot\\.com)(?=/|$)";
    /** The app's requests in its request queue that have not yet been answered on the main thread (Device waits for them). */
    static volatile AtomicInteger requestsOpen = new AtomicInteger();

    @Override
    public void onCreate() {
        Backend.reset();
        gallery();
        try {   // a new install: the chat stand-in's conversations, kept in memory, start empty as its store would
            Field conversations = RongIMClient.class.getDeclaredField("conversations");
            conversations.setAccessible(true);
            ((List<?>) conversations.get(RongIMClient.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        newProcess();
    }

    private static byte[][] photos;

    /**
     * Three photos in the Pictures folder, a solid colour each (red, green, blue) named after it. The pickers list only
     * pictures of 100 KB or more, as a camera's are, so each has a camera's faint grain, which keeps a PNG from shrinking.
     * They are made once a run and written anew for each app.
     */
    private static void gallery() {
        String[] names = {"photo-red", "photo-green", "photo-blue"};
        int[] colours = {0xC8503C, 0x3CA050, 0x3C64C8};
        try {
            if (photos == null) {
                photos = new byte[names.length][];
                Random grain = new Random(1);
                for (int i = 0; i < names.length; i++) {
                    BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < photo.getHeight(); y++) {
                        for (int x = 0; x < photo.getWidth(); x++) {
                            int rgb = 0;
                            for (int shift = 16; shift >= 0; shift -= 8) rgb |= (((colours[i] >> shift) & 0xFF) + grain.nextInt(16) - 8) << shift;
                            photo.setRGB(x, y, rgb);
                        }
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(photo, "png", png);
                    photos[i] = png.toByteArray();
                }
            }
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            for (int i = 0; i < names.length; i++) Files.write(new File(pictures, names[i] + ".png").toPath(), photos[i]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        UploadPicsUtils.setIsUploadValue(0);
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("860000000001234");
        getSharedPreferences("cloudiomain", 0).edit().putBoolean("isdio", true).putString("diomain", backend).commit();
        Utils.host = backend;
        super.onCreate();
        config = new Configuration.Builder().chunkSize(524288).putThreshhold(1048576).connectTimeout(10).useHttps(false)
                .responseTimeout(60).zone(new FixedZone(new String[] {backend.replaceFirst("^http://", "")})).build();
        // The servers that the code names by a fixed address (the company drive's portal and budget site,
        // https://<company code>.files-portal.example and .buildsuite.example; the chat servers m.app-host,
        // m.app-server and m.service-host; the version check at m.app.example; the photo cloud's upload
        // token at z1.appserver.example; the camera cloud's token at api.reiniot.com) are outside servers:
        // as a hosts entry would, their addresses are pointed at the stand-in.
        try {
            Field queue = HttpCilentManager.class.getDeclaredField("sRequestQueue");
            queue.setAccessible(true);
            HttpCilentManager.getInstance();
            ((RequestQueue) queue.get(null)).stop();
            RequestQueue requests = Volley.newRequestQueue(this, new HurlStack(url -> url.replaceFirst(FIXED_SERVERS, backend)));
            AtomicInteger open = new AtomicInteger();
            requests.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.decrementAndGet();
            });
            requestsOpen = open;
            queue.set(null, requests);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
