// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served by any registry): a push
// service is not rebuilt here. This plain stand-in records the calls and delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "push service stand-in: no pushes are delivered to " + context.getPackageName());
        }
    }
}
