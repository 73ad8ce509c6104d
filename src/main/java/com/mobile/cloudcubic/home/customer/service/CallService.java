/*
 * Runs an inner PhoneStateListener for the lifetime of the service: onCreate registers it with
 * TelephonyManager for call-state events and onDestroy unregisters it with LISTEN_NONE. The
 * listener's isHangUp flag links an off-hook event to the next idle event, so a broadcast goes out
 * once per finished call.
 */
package com.mobile.cloudcubic.home.customer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 打电话监听 通话结束后发送 com.cloudcubic.mobile.call 广播
 */

public class CallService extends Service {
	private TelephonyManager telManager;
	private MyPhoneStateListener mPhoneStateListener;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mPhoneStateListener = new MyPhoneStateListener();
			// Any exception here is printed and the service keeps running without a listener.
			telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// If onCreate failed, telManager may be null; the resulting exception is caught here.
			telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only used through startService.
		return null;
	}
	
	public class MyPhoneStateListener extends PhoneStateListener {
		/**
		 * Set on off-hook and cleared on the following idle event.
		 */
		private boolean isHangUp = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
			// Idle is also reported when no call happened, such as right after registering, so the
			// flag keeps those events from sending a broadcast.
			if(isHangUp) {//状态空闲
					isHangUp = false;
					Intent intent = new Intent();
					intent.setAction("com.cloudcubic.mobile.call");
					sendBroadcast(intent);
				}
				break;			
			case TelephonyManager.CALL_STATE_RINGING:// 来电响铃
				System.out.println("来电号码"+incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接通  拨打或接电话都会触发
				isHangUp = true;
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
