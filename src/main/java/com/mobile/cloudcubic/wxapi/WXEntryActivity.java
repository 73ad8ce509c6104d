/*
 * Receives the WeChat SDK's login and share callbacks through IWXAPIEventHandler. onCreate hands
 * the intent to the shared DecorateLoginActivity.api and falls back to a newly created and
 * registered IWXAPI if that throws NullPointerException. Results come back as toasts, or as
 * broadcasts whose action ends in ProjectDisUtils.getPackName(); a successful login carries the
 * "code" extra. onReq and the three handled result codes each finish the activity.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登陆
 */
 public class WXEntryActivity extends Activity implements IWXAPIEventHandler
	{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			try {
				DecorateLoginActivity.api.handleIntent(getIntent(), this);
			} catch (NullPointerException e1) {
				e1.printStackTrace();
				// The fallback registers the app id from ProjectDisUtils before handling the
				// intent.
				IWXAPI api = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"), false);
				api.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
				api.handleIntent(getIntent(), this);
			}
		}
		@Override
		public void onReq(BaseReq req) {
			Intent intent = new Intent();
			// Any incoming request is reported as a login error broadcast.
			intent.setAction("WxLogin.err."+ProjectDisUtils.getPackName());
			WXEntryActivity.this.sendBroadcast(intent);
			WXEntryActivity.this.finish();
		}
		@Override
		public void onResp(BaseResp resp) {
			// Result codes other than these three neither toast nor finish.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX==resp.getType()){
						ToastUtils.showShortToast(WXEntryActivity.this, "分享被拒绝");
					}else{
						ToastUtils.showShortToast(WXEntryActivity.this, "拒绝登录");
					}
					WXEntryActivity.this.finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX==resp.getType()){
						ToastUtils.showShortToast(WXEntryActivity.this, "分享取消");
					}else{
						ToastUtils.showShortToast(WXEntryActivity.this, "取消登录");
					}
					WXEntryActivity.this.finish();
					break;
				case BaseResp.ErrCode.ERR_OK:
					if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX==resp.getType()){
						ToastUtils.showShortToast(WXEntryActivity.this, "分享成功");
						WXEntryActivity.this.finish();
					}else{
						// Any response that is not a send-message result is treated as a SendAuth
						// login reply.
						SendAuth.Resp authResp = (SendAuth.Resp)resp;
						String code = authResp.code;
						Intent intent = new Intent();
						intent.putExtra("code", code);
						intent.setAction("WxLogin.url.success."+ProjectDisUtils.getPackName());
						// setPackage limits delivery of the auth code to receivers inside this
						// app.
						intent.setPackage(WXEntryActivity.this.getPackageName());
						WXEntryActivity.this.sendBroadcast(intent);
						WXEntryActivity.this.finish();
					}
					break;
			}
		}
	}
