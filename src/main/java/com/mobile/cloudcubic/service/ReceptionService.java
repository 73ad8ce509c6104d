/*
 * Keeps the app running as a foreground service by posting an ongoing notification when started
 * and removing it when destroyed. It can only be started, not bound.
 */
package com.mobile.cloudcubic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.mobile.cloudcubic.R;

/**
 * 描述：前台服务，以常驻通知保持后台运行
 */
public class ReceptionService extends Service {
    public ReceptionService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request builds the notification again and posts it under the same id, 130, so
        // repeated starts update one notification instead of adding more.
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Intent nfIntent = new Intent();
        // The tap target is an empty Intent.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getResources().getString(R.string.activity_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // Plain assignment rather than |= leaves sound as the only default.
        notification.defaults = Notification.DEFAULT_SOUND;
        startForeground(130, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }
}
