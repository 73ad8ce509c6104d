/*
 * Shows a recommend-friends screen with three rows: one opens the QR code screen, and the other
 * two share a web page link to WeChat, either to a single chat or to Moments. onCreate binds the
 * rows to onClick and reads the user name from the private "cloudcubic" preferences. It decrypts
 * that name and falls back to Utils.getUsername when the result is empty. wechatShare then puts
 * the name at the end of the shared link. The name is read once per creation, so a later change to
 * the stored name is only seen after the screen is created again.
 */
package com.mobile.cloudcubic.home.push;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RecommendedFriendsActivity extends BaseActivity implements View.OnClickListener{

    /*二维码*/
    private RelativeLayout qrcode_cust;
    /*微信好友*/
    private RelativeLayout wxbuddy_cust;
    /*微信朋友圈*/
    private RelativeLayout wxfriend_cust;

    /**
     * Name put at the end of the share link: the decrypted stored user name, or the
     * Utils.getUsername value when that comes out empty.
     */
    private String nameStr;

    //微信
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        /**
         * 页面检索、绑定
         * */
        qrcode_cust=(RelativeLayout)findViewById(R.id.qrcode_cust);
        wxbuddy_cust=(RelativeLayout)findViewById(R.id.wxbuddy_cust);
        wxfriend_cust=(RelativeLayout)findViewById(R.id.wxfriend_cust);

        /**
         * 监听
         * */
        qrcode_cust.setOnClickListener(this);
        wxbuddy_cust.setOnClickListener(this);
        wxfriend_cust.setOnClickListener(this);

        // A missing "username" key yields an empty string, which later triggers the
        // Utils.getUsername fallback.
        SharedPreferences sp = getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
        nameStr = sp.getString("username", "");

        //解密keywords
        try {
            // If decryption throws, nameStr keeps the raw stored value and an alert is shown; the
            // empty check below still runs afterwards.
            nameStr= AESEncryptor.decrypt("YOUR_AES_KEY", nameStr);
        } catch (Exception e) {
            DialogBox.alert(RecommendedFriendsActivity.this,"加载失败");
        }

        // Covers both a name that was never stored and a decryption that returned an empty string.
        if(nameStr.equals("")) {
            nameStr = Utils.getUsername(RecommendedFriendsActivity.this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_recommended_main);
    }

    @Override
    protected String setTitleString() {
        return "推荐朋友";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int from_type) {

    }

    @Override
    public void onFailure(Object error, int from_type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mback_btn:
                finish();
                break;
            case R.id.qrcode_cust:
                // Passes isFriends=1 as a plain extra and num=2 nested inside a "data" bundle.
                Intent qr = new Intent(RecommendedFriendsActivity.this,ShowCodeActivity.class);
                qr.putExtra("isFriends", 1);
                Bundle qrbun = new Bundle();
                qrbun.putInt("num", 2);
                qr.putExtra("data", qrbun);
                startActivity(qr);
                break;
            case R.id.wxbuddy_cust:
                wechatShare(0);
                break;
            case R.id.wxfriend_cust:
                wechatShare(1);
                break;

        }
    }
    /**
     * 处理微信分享
     * @param flag(0:分享到微信好友，1：分享到微信朋友圈)
     */
    private void wechatShare(int flag){

        // The WeChat app id comes from ProjectDisUtils, and the API object is created and
        // registered with it before each send, so every share makes its own registration.
        final String WX_APP_ID = ProjectDisUtils.getSDKAppId("WxAppId");
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        // nameStr becomes the last path segment, so whatever onCreate left in it, empty or not
        // decrypted, goes straight into the link.
        webpage.webpageUrl = "http://www.app.example/q/"+nameStr;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = "["+getResources().getString(R.string.activity_name)+"]每日红包送不停";
        msg.description = getResources().getString(R.string.activity_name)+"不但是业主装修房子远程监控工程的神器，也是一款集即时交流、互动、资讯以及众多拼人品活动好用又好玩的APP。";

        // The thumbnail is decoded from the bundled share icon on each share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request so that a reply can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 0 sends to a single chat; any other flag, such as 1 from the Moments row, goes to the
        // timeline.
        req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }
}
