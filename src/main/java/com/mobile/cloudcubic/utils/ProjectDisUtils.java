/*
 * Maps the running app's package name onto per-app values: URL schemes, a code string, SDK key
 * strings, a numeric pack type, version-update parameters and which activity to open. Each public
 * method except getPackName and getUpdateUrl reads the name through getPackName and compares it
 * against the nine package-name fields in an if/else chain. A name that matches none of the chains
 * falls through to a default at the end of the method. getUpdateUrl works from getAppPackType
 * instead of the name. No state is written, so results depend only on the package name and the
 * arguments.
 */
package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ProjectDisUtils {

    /**
     * The nine package-name fields are only read in this class. Each public lookup method tests
     * them with String.equals, so every one must differ from the others for its branch to be
     * reachable.
     */
    private static String mMeiJiaYiPackName = "com.mobile.mjy";
    private static String mFasoPackName = "com.mobile.faso";
    private static String mGreenPackName = "com.mobile.green";
    private static String mSancaiPackName = "com.mobile.scj";
    private static String mYanSiPackName = "com.mobile.yansi";
    private static String mYurunPackName = "com.mobile.yurun";
    private static String mRenovationPackName = "com.mobile.cloudcubicee";
    /**
     * mCloudPackName is the branch whose results match the fallback values of getRongUrl,
     * getRongScheme, getPackDifferenceUrl and getAppPackType, so an unmatched package behaves like
     * this one in those methods.
     */
    private static String mCloudPackName = "com.yrft.tedr.hgft";
    private static String mEnterpriseManagementPackName = "com.mobile.cloudcubicS";

    /**
     * 获取包名
     */
    public static String getPackName() {
        // Any exception, including one from a null context object, turns into an empty string.
        // Callers can therefore call equals on the result without a null check. An empty name
        // matches no field and lands in each method's default branch.
        try {
            // The context is asked for its package name a second time when returning. An unmatched
            // name, such as "com.example.x", reaches the defaults below.
            if (MyApp.getContextObject().getPackageName() == null)
                return "";
            return MyApp.getContextObject().getPackageName();
        }catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取包名的URL部位
     */
    public static String getRongUrl() {
        // getPackName is called again for each comparison rather than once into a local, so a
        // nine-way miss costs nine lookups.
        if (getPackName().equals(mCloudPackName)) {
            return "cloudcubic://";
        } else if (getPackName().equals(mRenovationPackName)) {
            return "cloudcubicee://";
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            return "cloudcubics://";
        } else if (getPackName().equals(mFasoPackName)) {
            return "faso://";
        } else if (getPackName().equals(mGreenPackName)) {
            return "green://";
        } else if (getPackName().equals(mSancaiPackName)) {
            return "scj://";
        } else if (getPackName().equals(mYurunPackName)) {
            return "yurun://";
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            return "mjy://";
        } else if (getPackName().equals(mYanSiPackName)) {
            return "yansi://";
        }
        // Reached when no field matches, including the empty name from a failed lookup. The result
        // is the same as for mCloudPackName.
        return "cloudcubic://";
    }

    /**
     * 获取包名对应的Scheme
     */
    public static String getRongScheme() {
        // Same branch order and package set as getRongUrl. Only the "://" suffix is left off.
        if (getPackName().equals(mCloudPackName)) {
            return "cloudcubic";
        } else if (getPackName().equals(mRenovationPackName)) {
            return "cloudcubicee";
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            return "cloudcubics";//企业管理端
        } else if (getPackName().equals(mFasoPackName)) {
            return "faso";
        } else if (getPackName().equals(mGreenPackName)) {
            return "green";
        } else if (getPackName().equals(mSancaiPackName)) {
            return "scj";
        } else if (getPackName().equals(mYurunPackName)) {
            return "yurun";
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            return "mjy";
        } else if (getPackName().equals(mYanSiPackName)) {
            return "yansi";
        }
        // The fallback matches the mCloudPackName branch, as in getRongUrl.
        return "cloudcubic";
    }


    /**
     * 获取区别包名
     */
    public static String getPackDifferenceUrl() {
        // Returns an upper-case code for most packages. mCloudPackName and the fallback both
        // return the lower-case "cloudcubic".
        if (getPackName().equals(mCloudPackName)) {
            return "cloudcubic";
        } else if (getPackName().equals(mRenovationPackName)) {
            return "ZQXS";
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            return "ZQT";
        } else if (getPackName().equals(mFasoPackName)) {
            return "FASO";
        } else if (getPackName().equals(mGreenPackName)) {
            return "GREEN";
        } else if (getPackName().equals(mSancaiPackName)) {
            return "SCJ";
        } else if (getPackName().equals(mYurunPackName)) {
            return "YURUN";
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            return "MEIJIAYI";
        } else if (getPackName().equals(mYanSiPackName)) {
            return "YANSI";
        }
        // Unmatched packages get the same code as mCloudPackName.
        return "cloudcubic";
    }

    /**
     * 获取不同包的SDK私有ID
     */
    public static String getSDKAppId(String sdkType) {
        // The result depends on the package first and then on the sdkType key. Keys are compared
        // case-sensitively with equals. If the package matches one of the nine fields, sdkType is
        // dereferenced, so a null key throws there. An unmatched package returns "" without
        // touching sdkType.
        if (getPackName().equals(mCloudPackName)) {
            // The first three packages (mCloudPackName, mRenovationPackName,
            // mEnterpriseManagementPackName) answer eight keys, including AliPayAppId, AliPayPId
            // and AliRSA2.
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            } else if (sdkType.equals("AliPayAppId")) {
                return "YOUR_ALIPAY_APP_ID";
            } else if (sdkType.equals("AliPayPId")) {
                return "YOUR_ALIPAY_PID";
            } else if (sdkType.equals("AliRSA2")) {
                return "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        } else if (getPackName().equals(mRenovationPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            } else if (sdkType.equals("AliPayAppId")) {
                return "YOUR_ALIPAY_APP_ID";
            } else if (sdkType.equals("AliPayPId")) {
                return "YOUR_ALIPAY_PID";
            } else if (sdkType.equals("AliRSA2")) {
                return "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            } else if (sdkType.equals("AliPayAppId")) {
                return "YOUR_ALIPAY_APP_ID";
            } else if (sdkType.equals("AliPayPId")) {
                return "YOUR_ALIPAY_PID";
            } else if (sdkType.equals("AliRSA2")) {
                return "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        } else if (getPackName().equals(mFasoPackName)) {
            // From here on, each package answers only the five keys QQAppId, WxAppId, WxAppSecret,
            // MCH_ID and API_KEY. Asking these packages for an AliPay key falls out of the inner
            // chain to the final return.
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        } else if (getPackName().equals(mGreenPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        } else if (getPackName().equals(mSancaiPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        } else if (getPackName().equals(mYurunPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        } else if (getPackName().equals(mYanSiPackName)) {
            if (sdkType.equals("QQAppId")) {
                return "YOUR_QQ_APP_ID";
            } else if (sdkType.equals("WxAppId")) {
                return "YOUR_WX_APP_ID";
            } else if (sdkType.equals("WxAppSecret")) {
                return "YOUR_WX_APP_SECRET";
            } else if (sdkType.equals("MCH_ID")) {
                return "YOUR_WX_MCH_ID";
            } else if (sdkType.equals("API_KEY")) {
                return "YOUR_WX_API_KEY";
            }
        }
        // Reached for an unknown package, for an unknown key, or for a key that the matched
        // package's inner chain lacks. The caller sees "" in every one of these cases.
        return "";
    }

    /**
     * 获取AppPackType
     */
    public static int getAppPackType() {
        // Numbers the packages 0 to 8. The test order differs from the other methods, with
        // mEnterpriseManagementPackName checked last. Because each name can equal only one field,
        // the order does not change the result.
        if (getPackName().equals(mCloudPackName)) {
            return 0;
        } else if (getPackName().equals(mRenovationPackName)) {
            return 1;
        } else if (getPackName().equals(mFasoPackName)) {
            return 2;
        } else if (getPackName().equals(mGreenPackName)) {
            return 3;
        } else if (getPackName().equals(mSancaiPackName)) {
            return 4;
        } else if (getPackName().equals(mYurunPackName)) {
            return 5;
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            return 6;
        } else if (getPackName().equals(mYanSiPackName)) {
            return 7;
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            return 8;
        }
        // An unmatched package returns 0, the same as mCloudPackName. Callers of this method
        // cannot tell the two apart.
        return 0;
    }

    /**
     * 版本更新参数
     */
    public static Map<String, String> getUpdateUrl() {
        // A new map is built on each call, so callers may modify it freely.
        Map<String, String> map = new HashMap<>();
        // getAppPackType always returns a value from 0 to 8, so exactly one branch runs and the
        // map always holds a single "versiontype" entry. An unknown package yields type 0, which
        // gives "ERP". Each else-if calls getAppPackType again, which repeats the package-name
        // comparisons.
        if (getAppPackType() == 0) {
            map.put("versiontype", "ERP");
        } else if (getAppPackType() == 1) {
            map.put("versiontype", "CCEE");
        } else if (getAppPackType() == 2) {
            map.put("versiontype", "FSZS");
        } else if (getAppPackType() == 3) {
            map.put("versiontype", "GREEN");
        } else if (getAppPackType() == 4) {
            map.put("versiontype", "SCJ");
        } else if (getAppPackType() == 5) {
            map.put("versiontype", "YURUN");
        } else if (getAppPackType() == 6) {
            map.put("versiontype", "MEIJIAYI");
        } else if (getAppPackType() == 7) {
            map.put("versiontype", "YANSI");
        } else if (getAppPackType() == 8) {
            map.put("versiontype", "CCS");
        }


        // Never empty, because of the 0 fallback in getAppPackType.
        return map;
    }

    /**
     * 启动首页
     */
    public static void startIntentMain(Context context) {
        // Opens MainActivity or DecorationMainActivity through the supplied context. An unmatched
        // package starts nothing and returns silently, unlike the lookup methods, which fall back
        // to the mCloudPackName result.
        if (getPackName().equals(mCloudPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mRenovationPackName)) {
            // mRenovationPackName, mEnterpriseManagementPackName, mYurunPackName and
            // mYanSiPackName get DecorationMainActivity. The other five packages get MainActivity.
            context.startActivity(new Intent(context, DecorationMainActivity.class));
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            context.startActivity(new Intent(context, DecorationMainActivity.class));
        } else if (getPackName().equals(mFasoPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mGreenPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mSancaiPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mYurunPackName)) {
            context.startActivity(new Intent(context, DecorationMainActivity.class));
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mYanSiPackName)) {
            context.startActivity(new Intent(context, DecorationMainActivity.class));
        }
    }

    /**
     * 启动初始首页
     */
    public static void startIntentMainInit(Context context) {
        // Uses the same package split as startIntentMain. The four packages that used
        // DecorationMainActivity there open DecorateHomeViewActivity here. An unmatched package
        // again starts nothing.
        if (getPackName().equals(mCloudPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mRenovationPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mFasoPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mGreenPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mSancaiPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mYurunPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (getPackName().equals(mYanSiPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        }
    }

    /**
     * 启动登录
     */
    public static void startIntentLogin(Context context) {
        // The five packages that get MainActivity in startIntentMain open DecorateLoginActivity
        // here.
        if (getPackName().equals(mCloudPackName)) {
            context.startActivity(new Intent(context, DecorateLoginActivity.class));
        } else if (getPackName().equals(mRenovationPackName)) {
            // For the other four packages, the login entry opens DecorateHomeViewActivity, the
            // same activity as startIntentMainInit. Changing that activity affects both flows. An
            // unmatched package starts nothing.
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mEnterpriseManagementPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mFasoPackName)) {
            context.startActivity(new Intent(context, DecorateLoginActivity.class));
        } else if (getPackName().equals(mGreenPackName)) {
            context.startActivity(new Intent(context, DecorateLoginActivity.class));
        } else if (getPackName().equals(mSancaiPackName)) {
            context.startActivity(new Intent(context, DecorateLoginActivity.class));
        } else if (getPackName().equals(mYurunPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        } else if (getPackName().equals(mMeiJiaYiPackName)) {
            context.startActivity(new Intent(context, DecorateLoginActivity.class));
        } else if (getPackName().equals(mYanSiPackName)) {
            context.startActivity(new Intent(context, DecorateHomeViewActivity.class));
        }
    }
}
