// Stand-in for the Tencent QQ SDK (com.tencent.connect.share): sharing to QQ is a third-party
// service that is not rebuilt here, so a share request is answered with onError.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare {

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    /** A share on behalf of the app that the token names (Tencent.getQQToken()). */
    public QQShare(Context context, QQToken token) {
    }

    /** The answer comes back to the activity's main thread, as a share's result does. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(Tencent.ERROR_UNAVAILABLE, "QQ share is not available", null));
            }
        });
    }
}
