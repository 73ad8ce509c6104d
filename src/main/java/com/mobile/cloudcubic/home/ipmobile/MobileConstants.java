/*
 * Wraps the network-phone features: it starts callbacks through the app's own handler endpoint,
 * and builds signed, RC4-encrypted request bodies for a separate phone platform, which it then
 * posts over a plain URLConnection. Each *Parame builder refreshes vCode from the installed
 * package, takes a seconds timestamp and MD5-signs an alphabetically keyed string that contains
 * platformKey. It puts that sign into a JSON body and encrypts the body with platformKey; main and
 * mainDial decrypt replies with the same key. callDial and mainDial store a Context and a
 * main-looper Handler in shared fields, which onSuccess and onFailure then use to update the UI.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.VsRc4;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

//网络电话工具类
public class MobileConstants implements HttpManagerIn {
    /**
     * Lazily created by getInstance; every caller shares this object, and with it the context and
     * handler fields below.
     */
    public static MobileConstants mInstance;
    /**
     * Static and overwritten by each callDial or mainDial call. onSuccess casts it to Activity, so
     * the 732 path needs an Activity here.
     */
    private static Context mContext;
    /**
     * Platform credentials. pwd is sent only after RC4 encryption with passwordKey. platformKey
     * appears in the signed string but not in the JSON body, and it is also the RC4 key for whole
     * bodies and replies.
     */
    private String app_id = "YOUR_APP_ID";
    private String cardpwd = "YOUR_CARD_PASSWORD";
    private String passwordKey = "YOUR_PASSWORD_KEY";
    private String platformKey = "YOUR_PLATFORM_KEY";
    private String pwd = "YOUR_PASSWORD";
    /**
     * Default version string. Each builder overwrites it with the installed versionName; if the
     * lookup fails, the last value stays.
     */
    private String vCode = "3.8.5";
    /**
     * Bound to the main looper of the last context given. onSuccess and onFailure post to it, so
     * callDial must have run before those callbacks arrive.
     */
    private Handler handler;

    //获取实例化，单例
    public static MobileConstants getInstance() {
        if (mInstance == null) {
            synchronized (MobileConstants.class) {
                if (mInstance == null) {
                    mInstance = new MobileConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * 拨打网络电话
     * /myproject/mobileflowup.ashx
     *
     * @param context
     * @param strToTela
     * @param strToTelb
     */
    public void call(Context context, String strToTela, String strToTelb) {//strToTela(甲方)  strToTelb(乙方)
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("strToTela", strToTela);
        params.put("strToTelb", strToTelb);
        HttpCilentManager.getInstance()
                .volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 5481,
                        params, (HttpManagerIn) context);
    }

    /**
     * 拨打网络电话，附带项目ID
     * /myproject/mobileflowup.ashx
     *
     * @param context
     * @param strToTela
     * @param strToTelb
     */
    public void call(Context context, String strToTela, String strToTelb, int projectId) {//strToTela(甲方)  strToTelb(乙方)
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("strToTela", strToTela);
        params.put("strToTelb", strToTelb);
        params.put("projectId", projectId + "");
        HttpCilentManager.getInstance()
                .volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 5481,
                        params, (HttpManagerIn) context);
    }

    /**********************
     * 拨号使用
     ***************************/
    public void callDial(Context context, String strToTela, String strToTelb) {//strToTela(甲方)  strToTelb(乙方)
        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("strToTela", strToTela);
        params.put("strToTelb", strToTelb);
        HttpCilentManager.getInstance()
                .volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 732,
                        params, this);
    }

    /**
     * url：地址
     * postBody：拼接参数
     * paraseToken：是否解析并保存返回结果中的token和uid
     */
    public void main(final String url, String postBody, final boolean paraseToken, final int requestCode, final HttpManagerIn finalHttpManagerIn) {
        try {
            URLConnection con = new URL(url).openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // The output stream is closed before getInputStream, so the whole form body is sent
            // before the reply is read.
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            String postData = postBody;
            out.write(postData);
            out.flush();
            out.close();

            InputStream l_urlStream;
            l_urlStream = con.getInputStream();
            con.getContentEncoding();
            final String body = toString(l_urlStream);
            System.out.println(body);
            Log.d("TestActivity", "结果长度:" + body.length());
            // onSuccess is started before token parsing, so the listener is notified whether or
            // not a token is later saved.
            new Thread(new Runnable() {
                public void run() {
                    finalHttpManagerIn.onSuccess(VsRc4.decry_RC4(body, platformKey), 0);
                }
            }).start();

            // Token saving happens only on request. A status other than 0, or a missing data
            // field, ends quietly without touching the preferences.
            if (!paraseToken)
                return;
            JSONObject obj = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
            if (obj.getIntValue("status") != 0)
                return;
            // data is read as a string and parsed as its own JSON object; this gives null when the
            // field is absent.
            JSONObject data = JSON.parseObject(obj.getString("data"));
            if (data == null)
                return;
            // commit writes synchronously. Errors here are swallowed, so a failed save never
            // reaches onFailure.
            try {
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("ipmobiletoken", data.getString("token"));
                edit.putString("uid", data.getString("uid"));
                edit.commit();
            } catch (Exception e) {

            }
        } catch (final Exception e) {
            new Thread(new Runnable() {
                public void run() {
                    finalHttpManagerIn.onFailure(e, 0);
                }
            }).start();
            e.printStackTrace();
        }
    }

    /**
     * MD5摘要
     *
     * @param val
     */
    public static String getMd5Value(String val) {

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        md5.update(val.getBytes());
        StringBuffer sb = new StringBuffer();
        byte b[] = md5.digest();
        int i;

        for (byte aB : b) {
            i = aB;
            if (i < 0)
                i += 256;
            if (i < 16)
                sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * 获取时间戳（秒）
     */
    public String getTime() {
        long currentTime = System.currentTimeMillis() / 1000;
        return String.valueOf(currentTime);
    }

    /**
     * 注册参数
     */
    public String regParame(String phone, String tuijianren) {
        try {
            // Refreshes vCode so the signed v matches the body's v and the installed version.
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One timestamp is used for both the sign and the body; calling getTime twice could cross
        // a second boundary and break the signature.
        String ts = getTime();
        String mData = "agent_id=&app_id=" + app_id + "&device_id=&device_type=&ext_info=&invited_by=&key=" + platformKey + "&net_mode=&password=" + VsRc4.encry_RC4_string(pwd, passwordKey) + "&phone=" + phone + "&pv=android&src=mobile&ts=" + ts + "&v=" + vCode + "&way=mobile";
        Log.d("TestActivity", "sign:" + getMd5Value(mData));
        String body = "{\"app_id\":\"" + app_id + "\"," +
                "\"phone\":\"" + phone + "\"," +
                "\"password\":\"" + VsRc4.encry_RC4_string(pwd, passwordKey) + "\"," +
                "\"invited_by\":\"\"," +
                "\"device_type\":\"\"," +
                "\"device_id\":\"\"," +
                "\"net_mode\":\"\"," +
                "\"src\":\"mobile\"," +
                "\"way\":\"mobile\"," +
                "\"ext_info\":\"\"," +
                "\"pv\":\"android\"," +
                "\"v\":\"" + vCode + "\"," +
                "\"agent_id\":\"\"," +
                "\"ts\":" + ts + "," +
                "\"sign\":\"" + getMd5Value(mData) + "\"" +
                "}";
        Log.d("TestActivity", "body:" + body);
        // Encrypted with platformKey, the same key main and mainDial use to decrypt replies.
        return VsRc4.encry_RC4_string(body, platformKey);
    }

    /**
     * 登陆参数
     */
    public String loginParame(String phone, String tuijianren) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ts = getTime();
        String mData = "account=" + phone + "&agent_id=&app_id=" + app_id + "&device_id=&device_type=&key=" + platformKey + "&net_mode=&password=" + VsRc4.encry_RC4_string(pwd, passwordKey) + "&pv=android&ts=" + ts + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(mData));
        String body = "{\"app_id\":\"" + app_id + "\"," +
                "\"account\":\"" + phone + "\"," +
                "\"password\":\"" + VsRc4.encry_RC4_string(pwd, passwordKey) + "\"," +
                "\"device_type\":\"\"," +
                "\"device_id\":\"\"," +
                "\"net_mode\":\"\"," +
                "\"pv\":\"android\"," +
                "\"v\":\"" + vCode + "\"," +
                "\"agent_id\":\"\"," +
                "\"ts\":" + ts + "," +
                "\"sign\":\"" + getMd5Value(mData) + "\"" +
                "}";
        Log.d("TestActivity", "body:" + body);
        return VsRc4.encry_RC4_string(body, platformKey);
    }

    /**
     * 充值参数
     */
    private String rechargeCardParame(String phoneNum,String token,String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ts = getTime();
        String mData = "account=" + phoneNum + "&agent_id=&app_id=" + app_id + "&card_pwd=" + cardpwd + "&key=" + platformKey + "&phone=&pv=android&token=" + token + "&ts=" + ts + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(mData));
        String body = "{\"app_id\":\"" + app_id + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"phone\":\"\"," +
                "\"account\":\"" + phoneNum + "\"," +
                "\"card_pwd\":\"" + cardpwd + "\"," +
                "\"token\":\"" + token + "\"," +
                "\"pv\":\"android\"," +
                "\"v\":\"" + vCode + "\"," +
                "\"agent_id\":\"\"," +
                "\"ts\":" + ts + "," +
                "\"sign\":\"" + getMd5Value(mData) + "\"" +
                "}";
        Log.d("TestActivity", "body:" + body);
        return VsRc4.encry_RC4_string(body, platformKey);
    }

    /**
     * 回拨参数
     */
    public String dialbackParame(String phone, String token,String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ts = getTime();
        String mData = "agent_id=&app_id=" + app_id + "&callee=" + phone + "&key=" + platformKey + "&pv=android&token=" + token + "&ts=" + ts + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(mData));
        String body = "{\"app_id\":\"" + app_id + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"callee\":\"" + phone + "\"," +
                "\"token\":\"" + token + "\"," +
                "\"pv\":\"android\"," +
                "\"v\":\"" + vCode + "\"," +
                "\"agent_id\":\"\"," +
                "\"ts\":" + ts + "," +
                "\"sign\":\"" + getMd5Value(mData) + "\"" +
                "}";
        Log.d("TestActivity", "body:" + body);
        return VsRc4.encry_RC4_string(body, platformKey);
    }

    /**
     * 余额参数
     */
    private String billBalanceParame(String token,String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String ts = getTime();
        String mData = "agent_id=&app_id=" + app_id + "&key=" + platformKey + "&pv=android&token=" + token + "&ts=" + ts + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(mData));
        String body = "{\"app_id\":\"" + app_id + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"token\":\"" + token + "\"," +
                "\"pv\":\"android\"," +
                "\"v\":\"" + vCode + "\"," +
                "\"agent_id\":\"\"," +
                "\"ts\":" + ts + "," +
                "\"sign\":\"" + getMd5Value(mData) + "\"" +
                "}";
        Log.d("TestActivity", "body:" + body);
        return VsRc4.encry_RC4_string(body, platformKey);
    }

    /**
     * Decodes the reply with the platform default charset.
     */
    public static String toString(InputStream input) throws Exception {
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(input));
        return readAll(bufferedReader);
    }

    /**
     * Reads 2048-char chunks until read returns -1. Any read error is rethrown as an unchecked
     * fastjson JSONException that keeps the cause.
     */
    public static String readAll(Reader rd) {
        try {
            StringBuilder sb = new StringBuilder();
            int cnt;
            char[] buf = new char[2048];
            while ((cnt = rd.read(buf, 0, buf.length)) >= 0) {
                sb.append(buf, 0, cnt);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new JSONException("read string from reader error", e);
        }
    }

    /**
     * Only request code 732, from callDial, is handled; other codes do nothing.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 732://拨号
                // Inflating with the decor view as root attaches the layout to the window and
                // returns the root, so findViewById searches the whole decor view. The cast needs
                // mContext to be an Activity.
                final SimpleDraweeView mDrawee = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) ((Activity) mContext).getWindow().getDecorView()).findViewById(R.id.all_ipmobile_drawview);
                // A tap dismisses the animation early.
                mDrawee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDrawee.setVisibility(View.GONE);
                    }
                });
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2131493282")).build();
                mDrawee.setController(draweeController);
                handler.post(new Runnable() {
                    public void run() {
                        JSONObject obj = Utils.jsonIsTrue(result);
                        // Here success means status 200, unlike code 0 in mainDial and status 0 in
                        // token parsing.
                        if (obj.getIntValue("status") == 200) {
                            // Replaces each occurrence of "success" in the server message before
                            // showing it.
                            ToastUtils.showShortCenterToast(mContext, obj.getString("msg").replace("success", "回拨成功"));
                            mDrawee.setVisibility(View.VISIBLE);
                            // Hides the animation after 10 * 1000 = 10000 ms, unless a tap has
                            // already hidden it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDrawee.getVisibility() == View.VISIBLE) {
                                        mDrawee.setVisibility(View.GONE);
                                    }
                                }
                            }, 10 * 1000);
                        } else {
                            ToastUtils.showShortCenterToast(mContext, obj.getString("msg"));
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        handler.post(new Runnable() {
            public void run() {
                ToastUtils.showShortToast(mContext, Config.RequestFailure);
            }
        });
    }

    /**
     * 拨号使用
     * url：地址
     * postBody：拼接参数
     * paraseToken：是否解析并保存返回结果中的token和uid
     */
    public void mainDial(Context context, final String url, String postBody, final boolean paraseToken, final int requestCode, final HttpManagerIn finalHttpManagerIn) {
        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        try {
            URLConnection con = new URL(url).openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            String postData = postBody;
            out.write(postData);
            out.flush();
            out.close();

            InputStream l_urlStream;
            l_urlStream = con.getInputStream();
            con.getContentEncoding();
            final String body = toString(l_urlStream);
            System.out.println(body);
            // Logs the decrypted reply; the same decryption is repeated inside the posted task and
            // again for token parsing.
            Log.d("TestActivity", "结果:" + VsRc4.decry_RC4(body, platformKey));
            handler.post(new Runnable() {
                public void run() {
                    JSONObject obj = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
                    // Success is judged by code == 0 here; any other code shows the server's msg
                    // unchanged.
                    if (obj.getIntValue("code") == 0) {
                        ToastUtils.showShortCenterToast(mContext, obj.getString("msg").replace("success", "回拨成功"));
                    } else {
                        ToastUtils.showShortCenterToast(mContext, obj.getString("msg"));
                    }
                }
            });

            // Token saving follows the same rules as in main: status 0 with a data object writes
            // token and uid.
            if (!paraseToken)
                return;
            JSONObject obj = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
            if (obj.getIntValue("status") != 0)
                return;
            JSONObject data = JSON.parseObject(obj.getString("data"));
            if (data == null)
                return;
            try {
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("ipmobiletoken", data.getString("token"));
                edit.putString("uid", data.getString("uid"));
                edit.commit();
            } catch (Exception e) {

            }
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showShortToast(mContext, Config.RequestFailure);
                }
            });
            e.printStackTrace();
        }
    }
}
