/*
 * Moves progress reports from the thread that writes the request body to the main thread, where
 * subclasses handle them in onUIRequestProgress.
 */
package com.mobile.cloudcubic.home.scanup;

import android.os.Handler;
import android.os.Looper;

/**
 * 上传进度回调，在主线程收到 onUIRequestProgress
 */
public abstract class UIProgressRequestListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Package-private and called from ProgressHelper; each report is posted to the main looper, so
     * reports from one writing thread arrive in order.
     */
    void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWrite, contentLength, done);
            }
        });
    }

    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
