/*
 * Builds a bottom-anchored share dialog and sends content to WeChat chats, WeChat Moments, QQ
 * chats or QZone through the Tencent SDKs. Callers first call builder(), which inflates the layout
 * and creates the dialog. They then call one getShareDialog overload to prepare the message, and
 * then show(). The overloads fill shared fields (wxApi, msg, params, qqTitle, qqContent, shareUrl)
 * that onClick reads when an icon is tapped. shareUrl decides whether QQ uses the params bundle
 * prepared up front or a bundle rebuilt at click time from qqTitle and qqContent.
 */
package com.mobile.cloudcubic.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.pay.wechatpay.util.Util;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * One instance is the click listener for every view in its dialog, and onClick branches on the
 * view id.
 */
public class ShareUtils implements View.OnClickListener {
    private Context mContext;
    private Display display;
    private TextView shareView, txSudoItem3, txSudoItem4;
    // 定义各自的Button
    private ImageActi shareWeichat, shareWeiFri, shareQQchat, shareQZone;
    // 定义dialog
    private Dialog dialog;
    // 微信api
    private IWXAPI wxApi;
    // 微信网页消息对象
    private WXWebpageObject webpage;
    // 微信消息对象
    private WXMediaMessage msg;
    // qq分享参数
    private Bundle params;
    // QQ 分享信息
    private String qqTitle, qqContent;
    // QQ AppId
    private String mQQAppId = ProjectDisUtils.getSDKAppId("QQAppId");
    // qq分享
    private QQShare mQQShare = null;
    // 是否分享链接
    private boolean shareUrl;
    /**
     * Made visible in show() and hidden in dismiss(), alongside showing or dismissing the dialog
     * itself.
     */
    private RelativeLayout mShareNeideRela;
    /**
     * Passed as the QQ share key type on both QQ paths; nothing in this class changes it from 1.
     */
    private int shareType = 1;

    /**
     * mQQAppId is already set here because field initializers run before the constructor body, so
     * the QQ share helper is built with that id. The default display is cached so show() can size
     * the dialog to the screen width.
     */
    public ShareUtils(Context context) {
        this.mContext = context;
        mQQShare = new QQShare(context, Tencent.createInstance(mQQAppId, context).getQQToken());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The icon and label views created here are touched by the Bitmap overload of getShareDialog,
     * so builder() must run before that overload. show() and dismiss() swallow exceptions, so
     * calling them before builder() silently does nothing.
     */
    public ShareUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
        mShareNeideRela = (RelativeLayout) view.findViewById(R.id.share_rela);
        shareView = (TextView) view.findViewById(R.id.share_view);
        shareWeichat = (ImageActi) view.findViewById(R.id.img_sudo_item1);
        shareWeichat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share1));
        shareWeiFri = (ImageActi) view.findViewById(R.id.img_sudo_item2);
        shareWeiFri.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share2));
        shareQQchat = (ImageActi) view.findViewById(R.id.img_sudo_item3);
        shareQQchat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share3));
        shareQZone = (ImageActi) view.findViewById(R.id.img_sudo_item4);
        shareQZone.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share4));
        txSudoItem3 = (TextView) view.findViewById(R.id.tx_sudo_item3);
        txSudoItem4 = (TextView) view.findViewById(R.id.tx_sudo_item4);
        // When the pack type is above 1, both QQ icons and their labels are hidden, leaving only
        // the two WeChat options.
        if (ProjectDisUtils.getAppPackType() > 1) {
            shareQQchat.setVisibility(View.GONE);
            shareQZone.setVisibility(View.GONE);
            txSudoItem3.setVisibility(View.GONE);
            txSudoItem4.setVisibility(View.GONE);
        }
        // 点击事件监听
        shareView.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        shareWeiFri.setOnClickListener(this);
        shareQQchat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        // The dialog uses the ShareStyle theme; its window width and gravity are set later, in
        // show().
        dialog = new Dialog(mContext, R.style.ShareStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Promotes the app itself: the WeChat message links to a fixed app page and uses the launcher
     * icon as its thumbnail. The title is prefixed with the bracketed app name, so the title
     * "Offer" becomes "[AppName]Offer". No QQ bundle is built here; shareUrl=false makes onClick
     * build one later in qQchatShare from qqTitle and qqContent.
     */
    public ShareUtils getShareDialog(String title, String content) {
        shareUrl = false;
        this.qqTitle = title;
        this.qqContent = content;
        // Each overload creates and registers a fresh WeChat API object, so the overload called
        // last decides what wechatShare sends.
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic";
        msg = new WXMediaMessage(webpage);
        msg.title = "[" + mContext.getResources().getString(R.string.activity_name) + "]" + title;
        // String concatenation turns a null content into the text "null" instead of leaving the
        // field null.
        msg.description = "" + content;
        msg.setThumbImage(Utils.readBitMap(mContext, R.mipmap.ic_launcher_cloudcubic));
        return this;
    }

    /**
     * Link share: builds both the QQ bundle and the WeChat webpage message for the given url up
     * front. The WeChat thumbnail comes from the drawable resource id. shareUrl=true makes QQ
     * clicks reuse this bundle, and qqTitle and qqContent are left untouched.
     */
    public ShareUtils getShareDialog(String title, String content, String url, int resource) {
        shareUrl = true;
        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 链接地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);// 消息正文
        // The QQ image is a fixed remote address; the resource argument affects only the WeChat
        // thumbnail.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://f.share.example/image/free_share_image.png");// 图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));// 应用程序名称
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);// 分享类型
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        msg = new WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        msg.setThumbImage(Utils.readBitMap(mContext, resource));
        return this;
    }

    /**
     * Image share: the QQ icons and labels are hidden because this path builds no QQ bundle, so
     * only WeChat can send the image.
     */
    public ShareUtils getShareDialog(Bitmap mbitmap) {
        shareQQchat.setVisibility(View.GONE);
        shareQZone.setVisibility(View.GONE);
        txSudoItem3.setVisibility(View.GONE);
        txSudoItem4.setVisibility(View.GONE);
        shareUrl = true;
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        WXImageObject imageObj = new WXImageObject(mbitmap);
        msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // The thumbnail is scaled to exactly 120 by 220 pixels, ignoring the source aspect ratio,
        // and then converted to the byte array WeChat uses for its preview.
        Bitmap thumb = Bitmap.createScaledBitmap(mbitmap, 120, 220, true);
        msg.thumbData = Util.bmpToByteArray1(thumb, true);
        if (mbitmap.isRecycled()) {
            mbitmap.recycle();
        }
        if (thumb.isRecycled()) {
            thumb.recycle();
        }
        return this;
    }

    /**
     * Shows the dialog, then widens its window to the full display width and anchors it to the
     * bottom. Any exception, such as one from calling this before builder(), is swallowed and
     * nothing appears.
     */
    public void show() {
        try {
            mShareNeideRela.setVisibility(View.VISIBLE);
            dialog.show();
            Window window = dialog.getWindow();
            // 获得窗口属性
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置窗口宽度为充满全屏
            lp.width = display.getWidth();
            // 设置窗口显示靠底部对齐
            lp.gravity = Gravity.BOTTOM;
            // 将属性设置给窗口
            dialog.getWindow().setAttributes(lp);
        } catch (Exception exception) {
        }
    }

    /**
     * Exceptions are swallowed, so calling this before builder() or twice has no visible effect.
     */
    public void dismiss() {
        try {
            mShareNeideRela.setVisibility(View.GONE);
            dialog.dismiss();
        } catch (Exception exception) {
        }
    }

    // 微信好友分享
    private void wechatShare(int flag) {
        // The current time in milliseconds is used as the transaction tag, so separate taps get
        // distinct tags. Flag 0 sends to a single chat session and any other value posts to
        // Moments. msg and wxApi come from the latest getShareDialog call.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    // qq分享
    private void qQchatShare(int flag) {
        // Used only when shareUrl is false. It builds a new bundle on every tap, with the
        // bracketed app name before qqTitle, a fixed app link and a fixed logo image.
        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "[" + mContext.getResources().getString(R.string.activity_name) + "]" + qqTitle);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic");// 链接地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + qqContent);// 消息正文
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://m.share.example/html/images/app_logo.png");// 图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));// 应用程序名称;
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);// 分享类型
        // Flag 1 adds the extra int 1, which the inline comment marks as QZone; flag 0 omits it,
        // so the share goes to a QQ chat.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);// 1QQ空间
        }
        doShareToQQ();
    }

    // qq消息分享
    private void qQchatShareUrl(int flag) {
        // Reuses the bundle built by the link overload. Because the extra is written into that
        // stored bundle, it stays there for later QQ taps until a getShareDialog overload replaces
        // params.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);// 1QQ空间
        }
        doShareToQQ();
    }

    /**
     * mContext is cast to Activity, so QQ sharing needs the constructor to have received an
     * Activity. The listener shows a short toast on cancel, success or error.
     */
    private void doShareToQQ() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread, so the listener's toasts are raised on a thread
                // that can show them.
                mQQShare.shareToQQ((Activity) mContext, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        ToastUtils.showShortToast(mContext, "取消分享");
                    }

                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.showShortToast(mContext, "分享成功");
                    }

                    @Override
                    public void onError(UiError error) {
                        ToastUtils.showShortToast(mContext, "分享错误");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // WeChat icons first check that the WeChat package is installed, and QQ icons check for
        // the QQ package; if it is missing, a toast asks the user to install it. Only the QQ link
        // path dismisses the dialog after sharing. The WeChat and rebuilt-QQ paths leave it open.
        switch (v.getId()) {
            case R.id.share_view:// 点击向下消失
                dismiss();
                break;
            case R.id.img_sudo_item1:// 选择微信分享
                if (Utils.isAvilible(mContext, "com.tencent.mm")) {
                    wechatShare(0);
                } else {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                }
                break;
            case R.id.img_sudo_item2:// 选择朋友圈分享
                if (Utils.isAvilible(mContext, "com.tencent.mm")) {
                    wechatShare(1);
                } else {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                }
                break;
            case R.id.img_sudo_item3:// 选择QQ好友分享
                if (Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    if (shareUrl) {
                        qQchatShareUrl(0);
                        dismiss();
                        return;
                    }
                    qQchatShare(0);
                } else {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                }
                break;
            case R.id.img_sudo_item4:// 选择QQ空间分享
                if (Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    if (shareUrl) {
                        qQchatShareUrl(1);
                        dismiss();
                        return;
                    }
                    qQchatShare(1);
                } else {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                }
                break;
        }
    }
}
