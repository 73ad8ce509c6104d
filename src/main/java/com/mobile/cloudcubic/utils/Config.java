/*
 * Holds the SharedPreferences file names and keys, the request codes, the default page size and
 * the failure message used across the app. It also provides helpers that save a camera project
 * address and turn a Volley failure into a toast. Both failure helpers follow one path: a server
 * response gives a status-code or server-message toast, no response gives a timeout or network
 * message based on elapsed time, and any exception gives a generic contact-support toast.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class Config {
	/**
	 * 云立方登陆所需要的cookie
	 */
	public static final String mShareToCookieKey="cookies";
	public static final String mShareToCookieName="cookie_cloudcubic";
	
	/**
	 * 为云立方其他项目添加配置信息
	 */
	public static final String mShareToIncidentalCookieKey="cookies_incidental";
	public static final String mShareToIncidentalCookieKey1="cookies_incidental1";
	public static final String mShareToIncidentalCookieName="cookie_cloudcubic_incidental";
	
    /**
     * UploadImageUtil上传图片成功后保存状态
     */
	public static final String IMAGE_UPLOAD_PAREMS="Cloudcubic_image_upload";
	public static final String IMAGE_KEY_VALUE="image_key_value";
    /**
     * 项目权限保存
     */
	public static final String PERMISSION_PREFERENCES="Cloudcubic_Permission";
	public static final String PERMISSION_CUSTOMNAME="Cloudcubic_CustomName";
	/**
	 * 流程审批，记录项目信息
	 */
	public static final String PERMISSION_PROCESS="Cloudcubic_process";
	/**
	 * 远程基础数据保存
	 */
	public static final String PERMISSION_BASEDATANAME="Cloudcubic_basedata";
	/**
	 * 手机Ip信息保存
	 */
	public static final String PERMISSION_IPMOBILENAME="Cloudcubic_IPMobile";
	/**
	 * 签到组织架构人员选择信息保存
	 */
	public static final String PERMISSION_SIGNNAME="Cloudcubic_sign";
	/**
	 * 主界面显示权限
	 */
	public static final String PERMISSION_PARAMS_SERVICE="custom_params_serviceStr";
	/**
	 * The main-screen permission keys use mixed prefixes (custom_, permission_, boolean_), so each
	 * key must be used exactly as written and not rebuilt from a pattern.
	 */
	public static final String PERMISSION_PARAMS_GC="custom_params_gcStr";
	public static final String PERMISSION_PARAMS_NB="permission_params_nb";
	public static final String PERMISSION_PARAMS_JL="custom_params_jlStr";
	public static final String PERMISSION_PARAMS_PROJECMANAGER="permission_params_isProjectManager";
	public static final String PERMISSION_PARAMS_DESIGN="custom_params_designStr";
	public static final String PERMISSION_PARAMS_EX="custom_params_exStr";
	public static final String PERMISSION_PARAMS_CLERK="custom_params_clerkStr";
	public static final String PERMISSION_PARAMS_SIGN="boolean_params_sign";
	public static final String PERMISSION_PARAMS_CARD="boolean_params_card";
	public static final String PERMISSION_PARAMS_INSPECTION_ROLE="permission_params_inspection_role";
	public static final String PERMISSION_PARAMS_LOCATIONADDRESS="permission_params_locationaddress";
	public static final String PERMISSION_PARAMS_ISSIGNEDITWIFI="permission_params_isSignEditWifi";
	public static final String PERMISSION_PARAMS_ISSHOWAPPLYUSERLIST="permission_params_isShowApplyUserList";
	public static final String PERMISSION_PARAMS_ISSHOWSINGLEPLANORNODE="permission_params_isShowsingleplanornodedetails";
	public static final String PERMISSION_PARAMS_ISSHOWMINEWORKORDER="permission_params_isShowmineworkorder";
	/**用户所属客服的权限*/
	public static final String PERMISSION_PARAMS_ISCLIENTSTATUS="permission_params_isClientStatus";
	
	public static final String PERMISSION_PARAMS_MAIN_BRANCHOFFICEINFO="permission_params_main_branchOfficeInfo";
	public static final String PERMISSION_PARAMS_MAIN_ROLE="permission_params_main_role";
	public static final String PERMISSION_PARAMS_MAIN_ISFLOW="permission_params_main_isflow";
	public static final String PERMISSION_PARAMS_WLSTATE="permission_params_iswl";
	public static final String PERMISSION_PARAMS_MINE_GESTURECIPHER="permission_params_mine_gesture_cipher";
	public static final String PERMISSION_PARAMS_MINE_IS_GESTURECIPHER="permission_params_mine_is_gesture_cipher";
	
	public static final String PERMISSION_PARAMS_SMS_KEYNAME="permission_params_sms_keyname";
	public static final String PERMISSION_PARAMS_COMPANYID="permission_params_companyid";
	public static final String PERMISSION_PARAMS_COMPANYGROUPID="permission_params_companygroupid";
	public static final String PERMISSION_PARAMS_COMPANYNAME="permission_params_companyname";
	public static final String PERMISSION_PARAMS_COMPANYCODE="permission_params_companycode";
	public static final String PERMISSION_PARAMS_COMPANYISFREE="permission_params_companyisfree";
	public static final String PERMISSION_PARAMS_CLIENT="permission_params_isClient";
	
	/**登录者所在分公司的名称*/
	public static final String PERMISSION_PARAMS_EX_COMPANYNAME="permission_params_ex_companyname";
	/**
	 * 高大上的大图功能测试使用
	 */
	public static final String CAMERAPROJECT_PREFERENCES="Cloudcubic_CameraProject";
	/**
	 * setCameraProjectAddress stores the address under this key inside the
	 * CAMERAPROJECT_PREFERENCES file.
	 */
	public static final String CAMERAPROJECT_PAREMS="Camera_project";
	/**
	 * 审批流程动态的ID，用来查看相关流程
	 */
	public static final String PERMISSION_PARAMS_PROCESS_DYNAMIC_ID="int_params_process_dynamic_id";
	public static final String PERMISSION_PARAMS_PROCESS_DYNAMIC_NAME="string_params_process_dynamic_name";
	public static final String LOCATION_PREFERENCES="Cloudcubic_Location";
	public static final String LOCATION_PAREMS="location_state";
	
	/**
	* 本地调用验证类型参数对应的值
	* */
	public static final String _WXAPPID="WxAppId";
	/**
	 * These are lookup names only. No credential values are stored in this class.
	 */
	public static final String _QQAPPID="QQAppId";
	public static final String _WXAPPSECRE="WxAppSecret";
	public static final String _ALIPAYPID="AliPayPId";
	public static final String _ALIPAYAPPID="AliPayAppId";
	public static final String _ALIPAYRSA2="AliRSA2";

	/**
	 * 默认请求设置
	 */
	public static final int LIST_CODE = 0x163;//分页列表数据请求-RequestCode
	/**
	 * The request codes are distinct hex values (0x163 is 355, 0x165 is 357), so callers can tell
	 * list, detail, submit, upload and error requests apart.
	 */
	public static final int GETDATA_CODE = 0x165;//获取单个详情-RequestCode
	public static final int SUBMIT_CODE = 0x5188;//提交-RequestCode
	public static final int UPIMG_CODE = 0x5168;//上传图片-RequestCode
	public static final int REQUEST_CODE = 0x2dc;//请求错误-RequestCode
	/**
	 * pageSize is not final, so any code may reassign it, and later readers see the new value.
	 */
	public static int pageSize = 20;//分页数量设置
    /**
     * RequestFailure is also not final. Both failure helpers use it as the prefix of the
     * status-code toast, followed by the code, for example 500.
     */
    public static String RequestFailure = "服务器连接失败，请重试~！";


	/**
	 * Saves first through the caller's Activity. If that throws, it retries with the application
	 * context from MyApp. A second failure is ignored, and the address is then not saved.
	 */
	public static void setCameraProjectAddress(Activity mContext,String mAddress)
	{
		SharedPreferences.Editor mEditor;
		try {
			mEditor = mContext.getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE).edit();
			mEditor.putString(Config.CAMERAPROJECT_PAREMS, mAddress);
			// commit writes synchronously, and its boolean result is not checked.
			mEditor.commit();
		} catch (Exception e) {
			try {
				mEditor = MyApp.getContextObject().getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE).edit();
				mEditor.putString(Config.CAMERAPROJECT_PAREMS, mAddress);
				mEditor.commit();
			} catch (Exception e1) {
				
			}
		}
	}
    /**
     * 请求设置处理
     * @param mContext
     * @param error
     */
    public static void setRequestFailure(Context mContext, Object error) {
        // A null error or a non-VolleyError object makes the lines below throw, which ends in the
        // generic toast in the catch.
        try {
            VolleyError volleyError = (VolleyError) error;
            // A networkResponse means the server answered, so its status code is shown. For
            // example, a 500 reply gives RequestFailure followed by 错误码：500.
            if (volleyError.networkResponse != null) {
                ToastUtils.showShortToast(mContext, RequestFailure + "错误码：" + volleyError.networkResponse.statusCode);
            } else {
                // With no response, elapsed network time picks the wording: more than 5000 ms (say
                // 6000) reads as a timeout, and anything else (say 200) reads as a phone network
                // problem.
                if (volleyError.getNetworkTimeMs() > 5000) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请求超时");
                } else {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                }
            }
        } catch (Exception e) {
            // Reached on a wrong type, a null error, or any failure while building the toast.
            e.printStackTrace();
            ToastUtils.showShortCenterToast(mContext, "连接失败，请联系客服!");
        }
    }
    /**
     * 请求设置处理
     * @param mContext
     * @param error
     */
    public static void setRequestFailureResponse(Context mContext, Object error) {
        // Same flow as setRequestFailure, except that a non-empty response body is read as JSON
        // and its message field is shown in place of the status code.
        try {
            VolleyError volleyError = (VolleyError) error;
            if (volleyError.networkResponse != null) {
                String parsed;
                // new String(byte[]) decodes the body with the platform's default charset.
                parsed = new String(volleyError.networkResponse.data);
                // An empty body falls back to the status-code toast, as in setRequestFailure.
                if(TextUtils.isEmpty(parsed)){
                    ToastUtils.showShortToast(mContext, RequestFailure + "错误码：" + volleyError.networkResponse.statusCode);
                }else {
                    // A body that fastjson cannot parse as an object throws and lands in the catch
                    // below. A parsed object without a message field gives null from getString.
                    ToastUtils.showShortCenterToast(mContext,JSON.parseObject(parsed).getString("message"));
                }
            } else {
                if (volleyError.getNetworkTimeMs() > 5000) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请求超时");
                } else {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(mContext, "连接失败，请联系客服!");
        }
    }
}
