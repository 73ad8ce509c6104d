/*
 * Turns alarm broadcasts with the action ALAEM_NOTIFY into notifications with sound, vibration and
 * auto-cancel; other actions are ignored. An empty NOTIFI_TIMER extra selects a report reminder.
 * For that reminder, the module extra chooses where a tap leads and NOTIFI_TYPE chooses the
 * notification id. A non-empty NOTIFI_TIMER selects an attendance reminder that opens
 * PunchTheClockStatisticsActivity.
 */
package com.mobile.cloudcubic.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Id for daily and untyped report reminders; weekly reports use 2 and attendance reminders use
	 * 3, so each kind replaces only its own earlier notification.
	 */
	private static final int NOTIFICATION_FLAG = 1;

    @SuppressLint("NewApi")
    @Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("ALAEM_NOTIFY")){
			Notification notification=null;
			// Only whether NOTIFI_TIMER is empty matters; its content is never read.
			if(TextUtils.isEmpty(intent.getStringExtra("NOTIFI_TIMER"))){
                PendingIntent contentIntent = null;
                // module defaults to 2 when absent; a value above 2, such as 3, gets an empty
                // Intent as its tap target, while 2 or less opens ReportHomeActivity.
                if(intent.getIntExtra("module",2)>2){
                    contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                }else{
                    contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ReportHomeActivity.class), 0);
                }
                String contentText=intent.getStringExtra("content");
                Notification.Builder builder = new Notification.Builder(context).
                        setSmallIcon(R.mipmap.ic_launcher_cloudcubic).
                        setTicker("TickerText:" + "您有新消息，请注意查收！").            // 状态栏信息
                        setContentTitle(context.getResources().getString(R.string.activity_name)).
                        setContentText(contentText).                 //提醒消息内容
                        setContentIntent(contentIntent).
                        setNumber(1);
                notification=builder.build();
                notification.defaults |= Notification.DEFAULT_SOUND;        //通知声音
                notification.defaults |= Notification.DEFAULT_VIBRATE;        // Vibrate
                notification.flags |= Notification.FLAG_AUTO_CANCEL;        //设置此标志后， 通知会在用户单击面板后取消。
                // 后台交互的通知管理器
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // 发送一个通知

                if(TextUtils.isEmpty(intent.getStringExtra("NOTIFI_TYPE"))){
                    // Reached when NOTIFI_TYPE is missing or empty.
                    notificationManager.notify(NOTIFICATION_FLAG, notification);
                }else{
                    // report_day shares id 1 with untyped reminders and report_week uses id 2; any
                    // other value builds the notification but never posts it.
                    if(intent.getStringExtra("NOTIFI_TYPE").equals("report_day")){
                        notificationManager.notify(NOTIFICATION_FLAG, notification);
                    }else if(intent.getStringExtra("NOTIFI_TYPE").equals("report_week")){
                        notificationManager.notify(2, notification);
                    }
                }


            }else{
                // Attendance reminders set no ticker text and always post under id 3.
                PendingIntent contentIntent =  PendingIntent.getActivity(context, 0,new Intent(context, PunchTheClockStatisticsActivity.class), 0);
                String contentText=intent.getStringExtra("content");
                Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.mipmap.ic_launcher_cloudcubic).
                        setContentTitle(context.getResources().getString(R.string.activity_name)).
                        setContentText(contentText).setContentIntent(contentIntent)
                        .setNumber(1);
                notification=builder.build();
                notification.defaults |= Notification.DEFAULT_SOUND;        //通知声音
                notification.defaults |= Notification.DEFAULT_VIBRATE;        // Vibrate
                notification.flags |= Notification.FLAG_AUTO_CANCEL;        //设置此标志后， 通知会在用户单击面板后取消。
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(3, notification);
            }
		}
	}

}
