/*
 * Checks, under Robolectric, the background work that signing in starts. Reminders fetched from
 * the backend become AlarmManager alarms whose broadcasts post notifications, and a refreshed
 * reminder list cancels alarms it no longer holds. With the location setting on, a location
 * service uploads each fix it is given. Each test signs in through Device, then reads Robolectric
 * shadows of the alarm manager, the notification manager and the started services, or Backend's
 * recorded requests.
 */
package com.mobile.cloudcubic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.mobile.cloudcubic.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import backend.Backend;

/** What the main screen starts besides its screens: the reminders' alarms and the location upload. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Robolectric's application, used to look up the alarm and notification managers, to send
     * broadcasts and to read the started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRemindersFromTheBackendRingAsNotifications() {
        new Device().signIn();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // Two alarms are expected, one repeating and one not; the repeating one is picked by its
        // positive interval so the test does not depend on the order they were scheduled in.
        ScheduledAlarm weekly = alarms.get(0).interval > 0 ? alarms.get(0) : alarms.get(1);
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week.
        assertEquals(604800000L, weekly.interval);
        assertEquals(1796374800000L, weekly.triggerAtTime);
        // Each alarm is fired by hand by rebroadcasting its PendingIntent's saved intent, as
        // AlarmManager would at trigger time; the main looper is then idled so the receivers run
        // before the notifications are read.
        for (ScheduledAlarm alarm : alarms) app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification posted under id 3 is checked by id; the weekly reminder's text is
        // looked for among all notifications.
        assertEquals("上午9:00 阳光花园3栋水电验收", shadowOf(nm).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
        List<String> texts = new ArrayList<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(texts.contains("请提交本周工作汇报"));
    }

    @Test
    public void aRefreshedReminderListCancelsTheRemindersItNoLongerHolds() {
        Device device = new Device();
        device.signIn();
        // Replaces the reminder list with a single row, so the next fetch returns one reminder
        // where signing in scheduled two; this answer holds until Backend.reset().
        Backend.answer("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"rows\":["
                + "{\"module\":1,\"sendType\":0,\"rangeTime\":0,\"sendContent\":\"上午9:00 阳光花园3栋水电验收\",\"userMobile\":\"13800000000\",\"sendDateTime\":\"2026-12-01 09:00\",\"timeSpan\":1796086800000}]}}");
        // Broadcasting the CloudCubic.notify action makes the app fetch the list again, and the
        // device is settled before the alarms are counted.
        app.sendBroadcast(new Intent("CloudCubic.notify"));
        device.settle();
        // One alarm left shows that the reminder dropped from the list was cancelled, not kept
        // beside the new one.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void withLocationOnTheServiceUploadsEachLocation() {
        // Location is switched on before signing in, written as the string "true" under
        // location_state in the Cloudcubic_Location preferences.
        app.getSharedPreferences("Cloudcubic_Location", 0).edit().putString("location_state", "true").commit();
        Device device = new Device();
        device.signIn();
        Intent started;
        // Drains the started-service queue until SendLocationService turns up, because other
        // services may be started first; assertNotNull fails the test if the queue runs out
        // without it.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (!SendLocationService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the very intent that started it and only created; the fix is
        // handed straight to onLocationChanged instead of coming from a real location provider.
        SendLocationService service = Robolectric.buildService(SendLocationService.class, started).create().get();
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        location.setAddress("广东省深圳市福田区");
        service.onLocationChanged(location);
        device.settle();
        // Backend.last("add") is the latest request with action add, and its parameters are kept
        // as text, so latitude reads "22.54".
        assertEquals("22.54", Backend.last("add").get("latitude"));
        assertEquals("广东省深圳市福田区", Backend.last("add").get("address"));
    }
}
