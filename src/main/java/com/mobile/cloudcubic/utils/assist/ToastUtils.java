/*
 * Shows short toast messages. Two methods share one cached Toast and a main-thread Handler: each
 * call cancels any pending hide, reuses or creates the toast, sets its text, schedules
 * hideRunnable and shows it. hideRunnable cancels the toast and clears the field, so the next call
 * makes a new one. The icon variant builds a separate toast from a custom layout each time and
 * takes no part in that shared state.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.cloudcubic.R;

/**
 * 描述:提醒框
 **/
public class ToastUtils {
    /**
     * Toast提示
     */
    private static Toast mToast;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread whichever thread scheduled
     * it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortToast(Context ctx, String message) {
        if (ctx != null) {
            // Removing the pending hide first keeps an earlier call's timer from cancelling this
            // message early.
            mHandler.removeCallbacks(hideRunnable);
            if (mToast == null) {
                mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
                // Gravity is set only when the toast is created, so while the cached toast lives,
                // a later showShortCenterToast keeps this bottom position, 150 px up.
                mToast.setGravity(Gravity.BOTTOM, 0, 150);
            }
            mToast.setText(message);
            // Hidden after 3000 ms here; the centre variant uses 2000 ms.
            mHandler.postDelayed(hideRunnable, 3000);
            mToast.show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortCenterToast(Context ctx, String message) {
        if (ctx != null) {
            mHandler.removeCallbacks(hideRunnable);
            if (mToast == null) {
                mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 150);
            }
            mToast.setText(message);
            mHandler.postDelayed(hideRunnable, 2000);
            mToast.show();
        }
    }


    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortCenterToast(Context ctx, int resId, String message) {
        if (ctx != null) {
            // A fresh toast on each call, centred with no offset; it is not stored in mToast, so
            // hideRunnable and CancelToast leave it alone.
            Toast mToasts = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            mToasts.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(ctx).inflate(R.layout.all_toast_activity, null);
            TextView mTextView = (TextView) view.findViewById(R.id.toast_tx);
            ImageView mImageView = (ImageView) view.findViewById(R.id.toast_img);
            mImageView.setImageResource(resId);
            mTextView.setText(message);
            mToasts.setView(view);
            mToasts.show();
        }
    }

    /**
     * 隐藏Toast
     */
    public static void CancelToast() {
        if (mToast != null) {
            // Only the scheduled hide is removed; the toast itself is left showing.
            mHandler.removeCallbacks(hideRunnable);
        }
    }
}
