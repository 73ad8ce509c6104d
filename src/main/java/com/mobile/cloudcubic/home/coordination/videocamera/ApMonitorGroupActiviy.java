/*
 * Shows two monitor screens side by side inside one ActivityGroup. onCreate reads the Contact from
 * the "contact" extra and calls start_activity, which embeds an ApMonitorActivity_my for it in the
 * left layout at once. Ten seconds later, a Runnable posted on handler embeds a second
 * ApMonitorActivity_my in the right layout, for a Contact built from fixed field values.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;

public class ApMonitorGroupActiviy extends ActivityGroup {

	private Contact mContact;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	/**
	 * Bound to the looper of the thread that constructs the activity, the main thread, so the
	 * delayed Runnable can add views.
	 */
	private Handler handler = new Handler(Looper.myLooper());

	/**
	 * The ids "0" and "1" passed to its startActivity keep the two embedded activities apart.
	 */
	LocalActivityManager localActivityManager = ApMonitorGroupActiviy.this
			.getLocalActivityManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_coordination_videocamera_monitor_group);
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		mContact = (Contact) getIntent().getSerializableExtra("contact");
		start_activity();
	}

	@SuppressWarnings("deprecation")
	public void start_activity() {
		Intent intent = new Intent();
		intent.setClass(ApMonitorGroupActiviy.this, ApMonitorActivity_my.class);
		intent.putExtra("contact", mContact);
		intent.putExtra("connectType", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Adding the child's decor view to leftLayout is what makes the embedded screen visible.
		leftLayout.addView(localActivityManager.startActivity("0", intent)
				.getDecorView());

		// 延迟10秒后打开第二路监控
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This contact is built from constants, not from an extra, so the right-hand feed
				// does not depend on what the caller passed.
				Contact contact = new Contact();
				contact.id = 1131;
				contact.contactName = "集";
				contact.contactId = "7235105";
				contact.contactPassword = "YOUR_DEVICE_PASSWORD";
				contact.contactType = 7;
				contact.messageCount = 0;
				contact.onlinestate = 1;
				contact.isMyContact = 1;
				contact.activeUser = "00000000";
				contact.userPassword = "YOUR_PASSWORD";

				Intent intent2 = new Intent();
				intent2.setClass(ApMonitorGroupActiviy.this,
						ApMonitorActivity_my.class);
				intent2.putExtra("contact", contact);
				intent2.putExtra("connectType", 0);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rightLayout.addView(localActivityManager.startActivity("1",
						intent2).getDecorView());
			}
		}, 10 * 1000);
	}
}
