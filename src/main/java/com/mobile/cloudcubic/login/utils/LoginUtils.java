/*
 * Static helpers shared by the login screens, all working through the global fields on Utils and
 * the activity registry in SysApplication. loginSuccess checks a server login response. On status
 * 200 it may store the credentials and connect to RongIM through setLoginInfoSava, and it
 * broadcasts a refresh. It then calls loginSuccessMain, which resets the global tab flags and
 * third-party login fields, opens or returns to the main screen, and closes every login-flow
 * activity through finishLoginActivity. loginInit is the counterpart run before a login, resetting
 * the tab flags and clearing the host, and getLoginFromModel builds the device description sent
 * with login requests.
 */
package com.mobile.cloudcubic.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;
import com.mobile.cloudcubic.login.activity.SelectUseIdentityActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录相关的公共工具类
 */
public class LoginUtils {

    /** 获取当前版本信息  */
    public static Map<String, String> getLoginFromModel(Context context){
        // The map holds the single key PhoneVersion, shaped like
        // "Android:<versionName>,System:<brand>,Model:<model>".
        Map<String, String> parmas = new HashMap<>();
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // If the package lookup fails, versionName stays empty and the value becomes
        // "Android:,System:...".
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String msg = "Android:" + versionName + ",System:" + android.os.Build.BRAND + ",Model:" + android.os.Build.MODEL;
        parmas.put("PhoneVersion", msg);
        return parmas;
    }

    // 用户名加密后保存用户数据，并连接融云
    public static void setLoginInfoSava(Context context, String userName, String token){
        String key = "YOUR_AES_KEY";
        try {
            userName = AESEncryptor.encrypt(key, userName);
        } catch (Exception e) {
            Log.d("LoginUtils_UserInfo", e.toString());
        }
        SharedPreferences prefs = null;
        // When the given context cannot supply preferences, the application context is used with a
        // differently named preference file.
        try {
            prefs = context.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        } catch (Exception e) {
            try {
                Context mContext = MyApp.getContextObject();
                prefs = mContext.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
            } catch (Exception e1) {
            }
        }
        if (null != prefs) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("username", userName);
            edit.putString("token", token);
            edit.putString("host", Utils.host);
            // commit writes synchronously, so the stored token is in place before the RongIM
            // connection starts.
            edit.commit();
            // The RongIM connection is skipped for one fixed host value, while the preferences are
            // saved regardless.
            if (!Utils.getHost().equals("http://192.168.1.254")) {
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.d("LoginIn", "token");
                    }

                    @Override
                    public void onSuccess(String userId) {
                        Log.d("LoginIn", userId);
                        // Once connected, three information notices go to fixed private
                        // conversation ids; any exception is swallowed so a failed send does not
                        // affect the login.
                        try {
                            InformationNotificationMessage design = new InformationNotificationMessage("实时推送设计阶段项目所有动态");
                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                                    "10031", design, "", "", null);
                            InformationNotificationMessage constuction = new InformationNotificationMessage("实时推送工程阶段项目所有动态");
                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                                    "10020", constuction, "", "", null);
                            InformationNotificationMessage diary = new InformationNotificationMessage("快速查看每日进度计划");
                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                                    "10032", diary, "", "", null);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("LoginIn", "" + errorCode);
                    }
                });
            }
        }
    }

    /** 登陆成功加载首页 */
    public static void loginSuccessMain(Activity loginActivity){
        // These global flags are reset to 1 on every successful login and the third-party login
        // fields are cleared, so the next screens start from a fresh state.
        Utils.MAIN_HOME = 1;
        Utils.MAIN_NEWS = 1;
        Utils.MAIN_HION = 1;
        Utils.MAIN_IM = 1;
        Utils.MAIN_USER = 1;
        Utils.MAIN_DIARY = 1;
        Utils.loginError = 0;
        Utils.open_id = "";
        Utils.access_token = "";
        Utils.nick_name = "";
        // Pack types other than 1 and no greater than 4 take the first branch; type 1 or anything
        // above 4 always starts a new main screen.
        if (ProjectDisUtils.getAppPackType() != 1 && ProjectDisUtils.getAppPackType() <= 4) {
            // With New_Im set, the flag is cleared and any registered MainActivity is removed
            // before a fresh one is started; otherwise the login screen just finishes, leaving the
            // existing activity below it.
            if (Utils.New_Im) {
                Utils.New_Im = false;
                SysApplication.getInstance().removeActivity(MainActivity.class);
                ProjectDisUtils.startIntentMain(loginActivity);
                // Passing 0, 0 turns off the transition animation between the login screen and the
                // main screen.
                loginActivity.overridePendingTransition(0, 0);
                loginActivity.finish();
                finishLoginActivity();
            } else {
                loginActivity.finish();
                loginActivity.overridePendingTransition(0, 0);
                finishLoginActivity();
            }
        } else {
            ProjectDisUtils.startIntentMain(loginActivity);
            loginActivity.overridePendingTransition(0, 0);
            loginActivity.finish();
            finishLoginActivity();
        }
    }

    /** 登陆成功，通用方法，可在各种需要执行后登陆动作的地方进行调用 */
    public static void loginSuccess(Activity loginActivity, String Json, int otherLogin, String userName){
        JSONObject jsonTrue;
        // A status other than 200 in this first check shows the server's msg and stops before
        // anything is stored or opened.
        jsonTrue = Utils.jsonIsTrue(Json);
        if (jsonTrue.getIntValue("status") != 200) {
            ToastUtils.showShortToast(loginActivity, jsonTrue.getString("msg"));
            return;
        }
        JsonResult result = JSON.parseObject(Json, JsonResult.class);
        // The response is parsed a second time into JsonResult, whose status is checked again
        // before its token is used.
        if (result.status == 200) {
            // Credentials are saved and RongIM is connected only when otherLogin is 2; other
            // values go straight to the broadcast and navigation.
            if (otherLogin == 2) {
                setLoginInfoSava(loginActivity, userName, result.token);
            }
            // The broadcast goes out before navigation, so receivers hear of the login while the
            // login screen is still open.
            BRConstants.sendBroadcastActivity(loginActivity, new String[]{"RongCloud.get", "Organization"});
            loginSuccessMain(loginActivity);

        } else {
            ToastUtils.showShortToast(loginActivity, result.msg);
        }
    }

    /** 登陆前的数据初始化 */
    public static void loginInit(){
        // Only five tab flags are reset here, without MAIN_DIARY, and the host is emptied until a
        // new one is chosen.
        Utils.MAIN_HOME = 1;
        Utils.MAIN_NEWS = 1;
        Utils.MAIN_HION = 1;
        Utils.MAIN_IM = 1;
        Utils.MAIN_USER = 1;
        Utils.sethost("");
    }

    /** 登陆流程退出的页面处理 */
    public static void finishLoginActivity() {
        // Each of the ten login-flow screen classes is removed from the SysApplication registry,
        // so no part of the flow is left open after login.
        SysApplication.getInstance().removeActivity(DecorateHomeViewActivity.class);
        SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
        SysApplication.getInstance().removeActivity(DecorateRegisterActivity.class);
        SysApplication.getInstance().removeActivity(InputCodeActivity.class);
        SysApplication.getInstance().removeActivity(InputCompanyInfoActivity.class);
        SysApplication.getInstance().removeActivity(InputNewsPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputUserNameActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseAreaActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseIdentityActivity.class);
    }
}
