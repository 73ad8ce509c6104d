/*
 * Shows the details of one whole-round acceptance, with its item list, acceptance persons and
 * comments, and lets the user submit it or share it to WeChat or QQ. onCreate sends two GET
 * requests: the acceptance detail (tag 355) and the current user's info (tag 357). onSuccess
 * routes each response by its tag. Bind fills two adapters from the detail: the item list with one
 * typePe 1 row per child item followed by one typePe 0 summary row, and the comment list from
 * personRows. The shareUrl read in Bind controls whether the title-bar button opens the share
 * panel, and the share methods build their message from shareUrl and RealName.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SingleAllAcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明:单次全部验收的详情
 */
public class SingleAllAcceptanceDetails extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Comment rows bound to adapter in mListView; Bind rebuilds them from personRows.
     */
    private ArrayList<RemarkBean> datas = new ArrayList<>();
    /**
     * Acceptance persons parsed from personRows; handed to the summary row that Bind appends last
     * to allAccepList.
     */
    private List<ProjectPersonBean> acimglist;
    /**
     * Rows for mAdapter: one typePe 1 entry per child item, then one typePe 0 entry that carries
     * acimglist and isScan.
     */
    private List<CreateAcceptanceChild> allAccepList;
    private ListViewScroll mListView;
    private ListView gencenter_list;
    private TextView acceptanceCount, acceptanceSubmit, share_view;
    /**
     * All three come from intent extras and default to 0 when absent; submitState 1 hides the
     * submit button.
     */
    private int projectId, cspId, submitState;
    private SingleAllAcceptanceAdapter mAdapter;
    private CommentMessageAdapter adapter;
    private String acceptId;
    /**
     * Share panel flag: 1 means hidden and 0 means shown; onIntentClick toggles it and the
     * share_view click sets it back to 1.
     */
    private int shareMenuState = 1;
    private RelativeLayout inflan;
    private ImageActi shareWeichat, shareQQchat;
    private IWXAPI wxApi;
    /**
     * QQ app id, read while the field is initialised so that onCreate can build mQQShare from it.
     */
    public String mAppid = ProjectDisUtils.getSDKAppId("QQAppId");
    private QQShare mQQShare = null;
    /**
     * Set by Bind from the detail data; while it is null or empty the share icon is not set and
     * onIntentClick does nothing.
     */
    private String shareUrl;//分享链接
    /**
     * Starts as the app name and becomes the user's real name once the tag 357 request succeeds;
     * both share descriptions begin with it.
     */
    private String RealName;//分享人名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Built before any request, so a QQ share never finds mQQShare null.
        mQQShare = new QQShare(this, Tencent.createInstance(mAppid, this).getQQToken());
        acceptId = getIntent().getStringExtra("acceptId");
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        submitState = getIntent().getIntExtra("submitState", 0);//提交状态
        acimglist = new ArrayList<>();
        allAccepList = new ArrayList<>();
        // Default sharer name, kept if the user info request fails or has not returned yet when
        // the user shares.
        RealName = getResources().getString(R.string.activity_name);
        // Views and adapters must exist before the requests are sent, because Bind writes into
        // them.
        init();
        setLoadingDiaLog(true);
        // Detail request; its response reaches Bind through onSuccess with tag 355.
        _Volley()
                .volleyRequest_GET(
                        "/newmobilehandle/constructionAccept.ashx"
                                + "?action=detail&cspId=" + cspId + "&acceptId="
                                + acceptId, 355, this);
        //获取用户名称
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx" + "?action=getuserinfo", 357, this);
    }

    private void init() {
        mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
        adapter = new CommentMessageAdapter(this, datas);
        mListView.setAdapter(adapter);
        acceptanceCount = (TextView) findViewById(R.id.acceptance_count);
        acceptanceSubmit = (TextView) findViewById(R.id.acceptance_submit);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        // Sets the empty-state view on the item list, shown while allAccepList has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The adapter keeps a reference to allAccepList, so rows that Bind adds appear after
        // notifyDataSetChanged.
        mAdapter = new SingleAllAcceptanceAdapter(this, allAccepList, cspId, acceptId, projectId);
        gencenter_list.setAdapter(mAdapter);
        inflan = (RelativeLayout) findViewById(R.id.share_rela);
        share_view = (TextView) findViewById(R.id.share_view);
        shareWeichat = (ImageActi) findViewById(R.id.img_sudo_item1);
        shareQQchat = (ImageActi) findViewById(R.id.img_sudo_item3);
        acceptanceSubmit.setOnClickListener(this);
        share_view.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        shareQQchat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit sends only acceptId; the result comes back in onSuccess under tag 20872.
            case R.id.acceptance_submit://提交按钮
                setOperationContent("验收提交中");
                setLoadingDiaLog(true);
                _Volley()
                        .volleyRequest_GET(
                                "/newmobilehandle/constructionAccept.ashx"
                                        + "?action=submit&acceptId="
                                        + acceptId,
                                20872,
                                this);
                break;
            case R.id.share_view://关闭分享面板
                shareMenuState = 1;
                inflan.setVisibility(View.GONE);
                break;
            case R.id.img_sudo_item1://微信分享
                // Shares only when the WeChat package check passes; otherwise it shows an alert
                // and sends nothing.
                if (Utils.isAvilible(this, "com.tencent.mm")) {
                    // Flag 0 selects the WeChat chat session scene instead of the timeline.
                    wechatShare(0);
                } else {
                    DialogBox.alert(this, "请先安装微信客户端！");
                }
                break;
            case R.id.img_sudo_item3://QQ分享
                if (Utils.isAvilible(this, "com.tencent.mobileqq")) {
                    // Flag 0 means no extra flag is added to the QQ share bundle.
                    qQchatShare(0);
                } else {
                    DialogBox.alert(this, "请先安装QQ客户端！");
                }
                break;
        }

    }

    @Override
    protected String setTitleString() {
        return "单次全部验收";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_single_all_acceptance_details_fragment);
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {
        // The title-bar operation image only opens the share panel once Bind has stored a
        // non-empty shareUrl; shareMenuState records whether the panel is currently shown.
        if (!TextUtils.isEmpty(shareUrl)) { //如果为空，不进行分享
            if (shareMenuState == 1) {
                shareMenuState = 0;
                inflan.setVisibility(View.VISIBLE);
            } else {
                shareMenuState = 1;
                inflan.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouch(v, event);
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is dismissed for every tag before the response is handled.
        setLoadingDiaLog(false);
        if (tag == 355) {
            // 刷新主界面数据
            Bind(result);
        } else if (tag == 20872) {
            JSONObject obj = JSON.parseObject(result);
            // Status 200: posts "allSubmit" so EventBus subscribers reload their lists, then shows
            // the server message with alertFins; any other status shows only an alert.
            if (obj.getIntValue("status") == 200) {
                EventBus.getDefault().post("allSubmit");//刷新列表
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (tag == 357) {
            // RealName is replaced only when status is 200; otherwise the app-name default stays.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                RealName = json.getString("RealName");
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Every failed request, whatever its tag, is reported through Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    /**
     * 说明:解析详情
     */
    public void Bind(String rs) {
        // A status other than 200 skips all parsing and shows the server's msg.
        JSONObject obj = JSON.parseObject(rs);
        if (obj.getIntValue("status") == 200) {
            // The data field is read as a string and parsed again into its own object.
            JSONObject object = JSON.parseObject(obj.getString("data"));
            // shareUrl is read first; after the lists are built it decides between share icon and
            // no icon.
            shareUrl = object.getString("shareUrl");
            acceptanceCount.setText(object.getString("name"));
            //数据解析
            JSONArray arrayTemp = JSON.parseArray(object.getString("chilrows"));
            // parseArray returns null when chilrows is missing, which leaves only the summary row.
            if (arrayTemp != null) {
                for (int i = 0; i < arrayTemp.size(); i++) {
                    JSONObject item = JSON.parseObject(arrayTemp.get(i).toString());
                    if (item != null) {
                        CreateAcceptanceChild acceptJe = new CreateAcceptanceChild();
                        acceptJe.id = item.getInteger("id");
                        acceptJe.name = item.getString("name");
                        acceptJe.tRemark = item.getString("tRemark");
                        acceptJe.tImageCount = item.getIntValue("tImageCount");
                        acceptJe.imageCount = item.getIntValue("imageCount");
                        acceptJe.state = item.getIntValue("state");
                        // isScan comes from the outer detail object, so every item row receives
                        // the same value.
                        acceptJe.isScan = object.getIntValue("isScan");
                        acceptJe.stateStr = item.getString("stateStr");
                        acceptJe.avatar = item.getString("avatar");
                        acceptJe.realName = item.getString("realName");
                        acceptJe.remark = item.getString("remark");
                        acceptJe.createTime = item.getString("createTime");
                        // Every item carries the detail name, which also fills the header text.
                        acceptJe.acceptanceCount = object.getString("name");
                        // typePe 1 marks an item row; the summary row appended below uses 0.
                        acceptJe.typePe = 1;
                        //添加模板图片
                        acceptJe.templemImgs = new ArrayList<>();
                        JSONArray ser = JSON.parseArray(item.getString("templateImage"));
                        if (ser != null) {
                            for (int j = 0; j < ser.size(); j++) {
                                JSONObject im = JSON.parseObject(ser.get(j).toString());
                                if (im != null) {
                                    ImageBean temple = new ImageBean();
                                    temple.path = im.getString("path");
                                    // Only the first template image gets the label 例图; for three
                                    // templates the labels are 例图, "", "".
                                    if (j == 0) {
                                        temple.type = "例图";
                                    } else {
                                        temple.type = "";
                                    }
                                    acceptJe.templemImgs.add(temple);
                                }
                            }
                        }
                        //添加实图
                        acceptJe.mImgs = new ArrayList<>();
                        JSONArray ga = JSON.parseArray(item.getString("imageRows"));
                        if (ga != null) {
                            for (int z = 0; z < ga.size(); z++) {
                                JSONObject ex = JSON.parseObject(ga.get(z).toString());
                                if (ex != null) {
                                    ImageBean image = new ImageBean();
                                    image.path = ex.getString("path");
                                    // Same labelling for real photos: the first gets 实图 and the
                                    // rest get an empty label.
                                    if (z == 0) {
                                        image.type = "实图";
                                    } else {
                                        image.type = "";
                                    }
                                    acceptJe.mImgs.add(image);
                                }
                            }
                        }
                        allAccepList.add(acceptJe);
                    }
                }
            }

            //评论赋值
            datas.clear();
            // datas is cleared just above, so parsing a new response replaces the comments rather
            // than appending to them.
            JSONArray array = JSON.parseArray(object.getString("personRows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    RemarkBean bean = new RemarkBean();
                    JSONObject objects = array.getJSONObject(i);
                    bean.id = objects.getIntValue("id");
                    bean.avatars = objects.getString("avatar");
                    bean.realName = objects.getString("realName");
                    // Reads both writeTime and writetime into two separate fields.
                    bean.time = objects.getString("writeTime");
                    bean.createTime = objects.getString("writetime");
                    bean.memo = objects.getString("remark");
                    bean.pics = new ArrayList<>();
                    // A non-empty writestr becomes the comment's single picture, its URL built by
                    // Utils.getImageFileUrl.
                    if (!TextUtils.isEmpty(objects.getString("writestr"))) {//如果是图片
                        PicsItems picsItems = new PicsItems();
                        picsItems.setImg_url(Utils.getImageFileUrl(objects.getString("writestr")));
                        bean.pics.add(picsItems);
                    }
                    datas.add(bean);
                }
            }
            // Refreshes the comment list before the person list is built.
            adapter.notifyDataSetChanged();
            //验收人员添加
            JSONArray arrayTemps = JSON.parseArray(object.getString("personRows"));
            if (arrayTemps != null) {
                for (int i = 0; i < arrayTemps.size(); i++) {
                    JSONObject item = JSON.parseObject(arrayTemps.get(i).toString());
                    if (item != null) {
                        ProjectPersonBean projectPersonBean = new ProjectPersonBean();
                        projectPersonBean.avatar = item.getString("avatar");
                        projectPersonBean.realName = item.getString("realName");
                        projectPersonBean.shenfen = item.getString("positionName");
                        acimglist.add(projectPersonBean);
                    }
                }
            }
            // The summary row goes after all item rows, so it is always the last row the adapter
            // sees.
            CreateAcceptanceChild acceptJe = new CreateAcceptanceChild();
            acceptJe.acimglist = acimglist;
            acceptJe.typePe = 0;
            acceptJe.isScan = object.getIntValue("isScan");
            allAccepList.add(acceptJe);
            mAdapter.notifyDataSetChanged();
            // Only submitState 1 hides the submit button; 0, the default, shows it.
            if (submitState == 1) {//1时不显示底部提交按钮，其他状态显示
                acceptanceSubmit.setVisibility(View.GONE);
            } else {
                acceptanceSubmit.setVisibility(View.VISIBLE);
            }
            // With no share URL the operation image is set to 0 instead of the share icon.
            if (TextUtils.isEmpty(shareUrl)) {
                setOperationImage(0);
            } else {
                setOperationImage(R.mipmap.icon_all_share);
            }

        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open share panel and only finishes the activity when the
                // panel is not visible.
                if (inflan.getVisibility() == View.VISIBLE) {
                    inflan.setVisibility(View.GONE);
                } else {
                    finish();
                }
                // Returns false after handling back, so super.onKeyDown is not called for this
                // key.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /*******************************************************************************************************
     * 说明:微信分享(WX)
     *********************************************************************************************************/
    private void wechatShare(int flag) {
        // The WeChat API object is created and registered with WxAppId again on every share.
        wxApi = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msgs = new WXMediaMessage(webpage);
        msgs.title = "验收报告分享";
        // The timestamp reads as year年month月day日 followed by hours:minutes:seconds, from the
        // device clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date d1 = new Date(System.currentTimeMillis());
        String time = format.format(d1);
        // Description combines the sharer name and the timestamp.
        msgs.description = RealName + "于" + time + "分享了一份验收报告";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        msgs.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current milliseconds serve as the transaction id, so shares made at different instants
        // get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgs;
        // Flag 0 sends to a chat session and any other value to the timeline; onClick only passes
        // 0.
        req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        wxApi.sendReq(req);
    }

    /*******************************************************************************************************
     * 说明:QQ分享(qq)
     *********************************************************************************************************/
    private void qQchatShare(int flag) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        Date d1 = new Date(System.currentTimeMillis());
        String time = format.format(d1);
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "验收报告分享");
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, RealName + "于" + time + "分享了一份验收报告");

        // Thumbnail choice: an empty allAccepList uses a fixed logo URL; otherwise the first row's
        // first real photo, prefixed with Utils.getHost(). If that row has no photos, no image URL
        // is added.
        if (allAccepList.size() <= 0) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://m.share.example/html/images/logo.png");
        } else {
            if (allAccepList.get(0).mImgs.size() > 0) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Utils.getHost() + allAccepList.get(0).mImgs.get(0).path);
            }
        }
        // App name sent to QQ is always the string resource, not RealName.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        // Flag 1 adds the extra int 1; onClick only passes 0, so the bundle never holds it.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        }
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        // The share runs on the main thread, so the listener callbacks and their Toasts run on a
        // thread that can show them.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Every outcome only shows a short toast: cancelled, succeeded or failed.
                mQQShare.shareToQQ(SingleAllAcceptanceDetails.this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(SingleAllAcceptanceDetails.this, "取消分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Toast.makeText(SingleAllAcceptanceDetails.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError arg0) {
                        Toast.makeText(SingleAllAcceptanceDetails.this, "分享错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
}
