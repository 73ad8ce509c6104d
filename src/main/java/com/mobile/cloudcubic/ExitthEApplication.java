/*
 * Reacts to RongIM connection changes: when this account is kicked offline by a login on another
 * device, it reconnects, asks the server for a process list, or logs the user out. Logging out
 * writes empty values to the saved credentials and cookies in three SharedPreferences files, then
 * opens OnInActivity. The server request uses this object as its HttpManagerIn callback, so
 * onSuccess and onFailure both start with the same logout. The static mContext must hold an
 * Activity before any status arrives, because every path casts it to Activity.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/***
 * 异地登录，异常退出
 *
 */
public class ExitthEApplication implements RongIMClient.ConnectionStatusListener, HttpManagerIn{
    /**
     * Shared by every instance; the casts to Activity below throw ClassCastException if it holds
     * any other kind of Context.
     */
    public static Context mContext;

    @Override
    public void onChanged(final ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled; every other status does nothing. Inside
        // it, an empty username logs out at once, the two listed usernames are decided by device
        // id, and any other username sends request 339, whose callbacks log out.
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                if (!TextUtils.isEmpty(Utils.getUsername((Activity) mContext))) {
                    if (Utils.getUsername((Activity) mContext).equals("13800000000")
                            || Utils.getUsername((Activity) mContext).equals("15200000010")) {
                        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        // For the two listed usernames, an empty device id logs out, the listed
                        // device id reconnects with the stored token, and any other device id
                        // leaves the connection as it is.
                        if (TextUtils.isEmpty(tm.getDeviceId())) {
                            exitAndroid();
                            return;
                        }
                        if (tm.getDeviceId().equals("350000000000000")) {
                            //重连
                            tokenConnectRongIM();
                        }
                    } else {
                        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339, this);
                    }
                } else {
                    exitAndroid();
                }
                break;
        }
    }

    /**
     * @descript 更新token，从新连接RongIM
     */
    private void tokenConnectRongIM() {
        // Reads "token" from the "cloudcubic" file through the application context, with an
        // empty-string default, and connects with no callback.
        SharedPreferences pre = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        String userToken = pre.getString("token", "");
        RongIM.connect(userToken, null);
    }

    /**
     * @descript 退出应用程序，异常终止
     */
    private void exitAndroid() {
        // getOut returns false for the usernames in its list, and then nothing here runs: no
        // values are cleared and no screen opens.
        if (getOut()) {
            if (mContext != null) {
                SharedPreferences shared = null;
                // Each preferences lookup tries mContext first and falls back to the MyApp context
                // if that throws.
                try {
                    shared = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                } catch (Exception e) {
                    shared = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                }
                if (shared != null) {
                    try {
                        SharedPreferences.Editor editor = shared.edit();
                        // Keys are overwritten with empty strings rather than removed; an
                        // exception here is swallowed, so the cookie clearing below still runs.
                        editor.putString("username", "");
                        editor.putString("userpwd", "");
                        editor.putString("token", "");
                        editor.putString("ipmobiletoken", "");
                        editor.putString("uid", "");
                        editor.commit();
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor saveCookieDataPrefs = null;
                    try {
                        saveCookieDataPrefs = mContext.getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE).edit();
                    } catch (Exception e) {
                        saveCookieDataPrefs = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE).edit();
                    }
                    if (saveCookieDataPrefs != null) {
                        saveCookieDataPrefs.putString("cookies", "");
                        saveCookieDataPrefs.commit();
                        SharedPreferences.Editor incidental = null;
                        try {
                            incidental = mContext.getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE).edit();
                        } catch (Exception e) {
                            incidental = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE).edit();
                        }
                        if (incidental != null) {
                            incidental.putString("cookies_incidental", "");
                            incidental.putString("cookies_incidental1", "");
                            incidental.commit();
                            // The OnInActivity screen opens only after all three files are
                            // committed, with the zoom animations applied to the current Activity.
                            if (mContext != null) {
                                mContext.startActivity(new Intent(mContext, OnInActivity.class));
                                ((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Logout runs before the reply is parsed, so it happens whatever status comes back.
        exitAndroid();
        JSONObject jobj = Utils.jsonIsTrue(result);
        int state = jobj.getIntValue("status");
        if (state == 200) {
            // With status 200, data is an object whose rows array holds objects with an integer
            // process field, and each such value is passed to killProcess.
            String jsonObject = JSON.parseObject(jobj.getString("data")).getString("rows");
            JSONArray jsonArray = JSON.parseArray(jsonObject);
            if (jsonArray != null) {
               for(int i=0; i<jsonArray.size(); i++) {
                   JSONObject packge = JSON.parseObject(jsonArray.get(i).toString());
                   if (packge != null) {
                       //杀死进程
                       android.os.Process.killProcess(packge.getIntValue("process"));
                   }
               }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        exitAndroid();
    }

    /*
     * 判断用户
     */
    private boolean getOut() {
        // Sixteen usernames exempt from logout: an exact match makes getOut return false, and
        // exitAndroid then does nothing.
        String openTempVersion[] = new String[] {"15200000005", "15200000006", "15200000007",
               "15200000008", "15200000010", "13300000005", "13300000006", "13300000007",
                "13300000008", "13300000010", "13300000011", "13300000012", "13300000013",
                "13300000014", "13300000015", "13300000020"};
        boolean ok = true;
        for (String key : openTempVersion) {
            if (Utils.getUsername((Activity) mContext).equals(key)) {
                ok = false;
                break;
            }
        }

        return ok;
    }
}
