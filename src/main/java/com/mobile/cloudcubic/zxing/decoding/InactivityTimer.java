/*
 * Schedules activity.finish on a main-looper Handler after a fixed delay. The constructor starts
 * the countdown, onActivity restarts it and shutdown cancels it.
 */
package com.mobile.cloudcubic.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面5分钟无操作后自动关闭
 */
public final class InactivityTimer {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Activity activity;
	/**
	 * Bound to the main looper, so finish runs on the UI thread whichever thread built the timer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	// 有操作时重新计时
	public void onActivity() {
		// Removing first keeps a single pending finish; otherwise an earlier post would still fire
		// at its original time.
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}
}
