/*
 * Shows one housing listing's details, loaded by id from the server, with its labels, photo grid
 * and threaded replies, and lets the user share it to WeChat or QQ, favourite it, post a reply or
 * call the poster. onCreate reads the id from the intent, builds requestUrl and sends request 355;
 * onSuccess passes a status-200 reply to Bind, which fills the views and sets tel, topImage and
 * the collect URL that the call, share and favourite actions later read. The reply list shows
 * housings directly, so each reload path clears it, notifies the adapter and re-requests before
 * Bind appends again. Request 357 toggles the favourite and then reloads the detail.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.push.house.adapter.ReplyRowAdapter;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HousingReDetilsActivity extends BaseObjectActivity implements View.OnClickListener {

    private TextView houseprice, houdetitle, houdecreatetime, houdeprice, houdelayout, houdemearea, houdeunitprice,
            houdeorientation, houdefloor, houderenovation, houdeyears, houdequarters, houdeaddress, hooudemetro,
            houdesurvey, houdecomment, housenickname, phonenum;
    private ImageActi shareWeichat, shareWeiFri, shareQQchat, shareQZone;
    /**
     * inflan is the share panel. It is shown and hidden by onIntentClick and closed by a tap on
     * share_view.
     */
    private RelativeLayout inflan, reply_rela;
    private TextView share_view;
    private GridViewScroll house_gridview;
    private ListViewScroll gencenter_list;
    private LinearLayout lable_inear, housephone_linear, conversation_linear;
    private PullToRefreshScrollView mScrollView;
    /**
     * housings is the adapter's backing list of top-level replies. childrow gathers one reply's
     * children inside Bind and is swapped for a fresh list after each reply.
     */
    private List<ReplyRows> childrow, housings;
    private ReplyRowAdapter repAdapter;
    private ArrayList<PicsItems> thedatas;
    private ImageView nocontent_img;
    /**
     * Share panel toggle state: 1 means the next toggle shows the panel, 0 means it hides it.
     * onClick resets it to 1 when share_view closes the panel.
     */
    private int i = 1;
    /**
     * requestUrl is built in onCreate from id. collect is filled by Bind with either the add or
     * the cancel URL. tel stays "" until Bind sets it from the reply.
     */
    private String requestUrl, collect, tel = "";
    private int id;
    /**
     * Both arrays are rebuilt with the server's row counts on every Bind call.
     */
    private String[] img = null;
    private String[] lablelite = null;
    public String mAppid = ProjectDisUtils.getSDKAppId("QQAppId");
    private IWXAPI wxApi;
    private QQShare mQQShare = null;
    /**
     * Passed as the QQ share key type. No code here changes it from 1.
     */
    private int shareType = 1;
    /**
     * Relative image path from the reply. The share methods prefix it with Utils.getHost() when it
     * is non-empty.
     */
    private String topImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The QQ share helper is built once from a Tencent instance created with the QQ app id
        // read into mAppid.
        mQQShare = new QQShare(this, Tencent.createInstance(mAppid, this).getQQToken());
        initView();
        initData();
        // initView must run first, because it reads id from the intent bundle that this URL
        // embeds.
        requestUrl = "/mobileHandle/houseresource/houseresuorce.ashx?action=detail&id=" + id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(requestUrl, 355, this);
    }
    private void initData() {
        childrow = new ArrayList<>();
        housings = new ArrayList<>();
        // The adapter holds the same housings instance that Bind appends to, so
        // notifyDataSetChanged alone refreshes the list. It also receives the listing id.
        repAdapter = new ReplyRowAdapter(this, housings, R.layout.home_push_house_jobdetailsitemlist, id);
        gencenter_list.setAdapter(repAdapter);
    }
    void initView() {
        // The caller must pass a "data" bundle holding "id" and "title". If "id" is absent, getInt
        // gives 0.
        Bundle bundle = getIntent().getBundleExtra("data");
        id =  bundle.getInt("id");
        houseprice = findViewById(R.id.houseprice);//月租价格()
        houdetitle =  findViewById(R.id.houdetitle);//标题
        houdecreatetime =  findViewById(R.id.houdecreatetime);//创建时间
        houdeprice =  findViewById(R.id.houdeprice);//总价
        houdelayout =  findViewById(R.id.houdelayout);//户型
        houdemearea =  findViewById(R.id.houdemearea);//面积
        houdeunitprice =  findViewById(R.id.houdeunitprice);//单价
        houdeorientation =  findViewById(R.id.houdeorientation);//朝向
        houdefloor =  findViewById(R.id.houdefloor);//楼层
        houderenovation =  findViewById(R.id.houderenovation);//装修
        houdeyears =  findViewById(R.id.houdeyears);//年代
        houdequarters =  findViewById(R.id.houdequarters);//所在小区
        houdeaddress =  findViewById(R.id.houdeaddress);//地址
        hooudemetro =  findViewById(R.id.hooudemetro);//地铁
        houdesurvey =  findViewById(R.id.houdesurvey);//房源概述
        houdecomment = findViewById(R.id.houdecomment);//留言
        housenickname = findViewById(R.id.housenickname);//发布者
        phonenum = findViewById(R.id.phonenum);//联系方式
        shareWeichat = findViewById(R.id.img_sudo_item1);
        shareWeiFri = findViewById(R.id.img_sudo_item2);
        shareQQchat = findViewById(R.id.img_sudo_item3);
        shareQZone = findViewById(R.id.img_sudo_item4);
        inflan = findViewById(R.id.share_rela);
        share_view = findViewById(R.id.share_view);
        reply_rela= findViewById(R.id.reply_rela);
        lable_inear= findViewById(R.id.lable_inear);
        housephone_linear = findViewById(R.id.housephone_linear);
        conversation_linear = findViewById(R.id.conversation_linear);
        house_gridview = findViewById(R.id.house_gridview);
        gencenter_list = findViewById(R.id.gencenter_list);
        nocontent_img = findViewById(R.id.nocontent_img);
        // Sizes the empty-state image to full screen width and 0.64 of that width in height,
        // rounded by the +0.5f. On a 1080-pixel-wide screen: 1080 × 0.64 = 691.2, plus 0.5 is
        // 691.7, cast to 691.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(HousingReDetilsActivity.this), (int)(DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);
        setTitleContent(bundle.getString("title"));
        // The price caption becomes "月租" only for these two titles. Any other title keeps the
        // layout's caption.
        if (getTitleContent().equals("租房") || getTitleContent().equals("商铺写字楼"))
            houseprice.setText("月租");
        setOperationImage(R.mipmap.icon_all_share);
        share_view.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        shareWeiFri.setOnClickListener(this);
        shareQQchat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        reply_rela.setOnClickListener(this);
        housephone_linear.setOnClickListener(this);
        conversation_linear.setOnClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-down reloads the whole detail, and pull-up only
        // ends the refresh state because there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Replies are cleared before the request, because Bind appends to housings rather
                // than replacing it.
                housings.clear();
                repAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(requestUrl, 355, HousingReDetilsActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag Utils.ISDISCIP is reset before the reload, so returning to this screen
        // reloads only once per time the flag is set to 1.
        if(Utils.ISDISCIP == 1){
            Utils.ISDISCIP = 0;
            housings.clear();
            repAdapter.notifyDataSetChanged();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(requestUrl, 355, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response, whatever its code, ends the loading dialog and the pull-to-refresh
        // state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject resObj = Utils.jsonIsTrue(result);
            // On status 200 the raw string, not resObj, goes to Bind, which parses its "data"
            // field again.
            if (resObj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, resObj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject resObj = Utils.jsonIsTrue(result);
            // After a successful favourite toggle the detail is fetched again, without a loading
            // dialog, so Bind can swap the star icon and point collect at the opposite action.
            if (resObj.getIntValue("status") == 200) {
                DialogBox.alert(this, resObj.getString("msg"));
                housings.clear();
                repAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(requestUrl, 355, this);
            } else {
                DialogBox.alert(this, resObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request shows the empty-state image and hides the reply list, whichever request
        // failed.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(HousingReDetilsActivity.this,error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housedetils_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Toggles the share panel from the top-bar share icon set in initView, flipping i so the
        // next tap does the opposite.
        if (i == 1) {
            i = 0;
            inflan.setVisibility(View.VISIBLE);
        } else {
            i = 1;
            inflan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        // The second top-bar icon sends whichever favourite URL Bind last stored in collect, under
        // request code 357.
        _Volley().volleyRequest_GET(collect, 357, this);
    }

    @Override
    protected String setTitleString() {
        // The title comes from setTitleContent in initView instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_view:
                i = 1;
                inflan.setVisibility(View.GONE);
                break;
            case R.id.img_sudo_item1:
                wechatShare(0);
                break;
            case R.id.img_sudo_item2:
                wechatShare(1);
                break;
            case R.id.img_sudo_item3:
                qQchatShare(0);
                break;
            case R.id.img_sudo_item4:
                qQchatShare(1);
                break;
            // Opens the reply editor with this listing's id and num 3 in a "data" bundle. The
            // onResume flag check is the only reload path here tied to returning.
            case R.id.reply_rela:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(this, PostReplyActivity.class);
                bundle.putInt("id", id);
                bundle.putInt("num", 3);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case  R.id.housephone_linear:
                // tel is set only by Bind, so it is "" until the first successful load, and null
                // when the reply has no mobile.
                if (tel == null || tel.equals("")) {
                    DialogBox.alert(HousingReDetilsActivity.this, "暂无号码！");
                    return;
                }
                // Dialling goes through DialPhoneConstants with the number the last Bind read from
                // "mobile".
                DialPhoneConstants.getInstance().setDial(HousingReDetilsActivity.this, tel);
                break;
            default:
                break;
        }
    }

    /**
     * @param tag 0 微信，1 朋友圈
     */
    private void wechatShare(final int tag) {
        final String shareImage;
        // topImage is "" until Bind has run, and null when the reply has none. An empty value
        // falls back to a fixed logo URL; otherwise it is a path relative to the host.
        if (topImage == null || topImage.equals(""))
            shareImage = "http://static.example/html/images/share_logo.png";
        else
            shareImage = Utils.getHost() + topImage;
        // The WeChat API object is created and registered again on each share, using the WeChat
        // app id.
        wxApi = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        WXWebpageObject webpage = new WXWebpageObject();
        // Both share methods link to the same share page, built from the host and this listing's
        // id.
        webpage.webpageUrl = Utils.getHost() + "/mobileHandle/houseresource/share.html?id=" + id;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = houdetitle.getText().toString();
        // The "" + keeps the description a plain String taken from the overview view's displayed
        // text.
        msg.description = "" + houdesurvey.getText().toString();
        // The picture is fetched and the share sent on a new thread, as the QQ share is, so the
        // download keeps off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the image loader returns no bitmap for shareImage, the bundled
                // house_circle_share drawable becomes the thumbnail instead.
                if (ImageLoader.getInstance().loadImageSync(shareImage) != null)
                    msg.setThumbImage(ImageLoader.getInstance().loadImageSync(shareImage));
                else
                    msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.house_circle_share));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction tag.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // tag 0 (the first share button) sends to a chat session; any other value sends to
                // the timeline.
                req.scene = tag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        }).start();
    }

    private void qQchatShare(int Tag) {
        String shareImage;
        if (topImage == null || topImage.equals(""))
            shareImage = "http://static.example/html/images/share_logo.png";
        else
            shareImage = Utils.getHost() + topImage;
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, houdetitle.getText().toString());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Utils.getHost() + "/mobileHandle/houseresource/share.html?id=" + id);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + houdesurvey.getText().toString());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImage);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        // Tag 1 comes only from the fourth share button (shareQZone) and adds the extension flag
        // 1. Tag 0 leaves the flag unset.
        if (Tag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        }
        doShareToQQ(params);
    }

    /**
     * The share runs on the main thread, so the listener's Toast calls arrive on a thread that
     * can show them.
     */
    private void doShareToQQ(final Bundle params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener only shows a short toast for cancel, success or error. It does not
                // retry or log.
                mQQShare.shareToQQ(HousingReDetilsActivity.this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(HousingReDetilsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Toast.makeText(HousingReDetilsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError arg0) {
                        Toast.makeText(HousingReDetilsActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void Bind(String result) {
        // The reply's "data" field is read as a string and parsed a second time into objAll.
        JSONObject objAll = JSON.parseObject(JSON.parseObject(result).getString("data"));
        houdetitle.setText(Utils.isContentHtml(objAll.getString("title")));//标题
        houdecreatetime.setText("发布于  " + objAll.getString("createTime"));//创建时间
        houdeprice.setText(objAll.getString("price"));//总价
        houdelayout.setText(objAll.getString("houseType"));//户型
        houdemearea.setText(objAll.getString("area") + "平米");//面积
        // Each labelled row goes through returnText, which colours its first three characters: the
        // two-character caption and its full-width colon.
        houdeunitprice.setText(returnText("单价：" + objAll.getString("unitprice")));//单价
        houdeorientation.setText(returnText("朝向：" + objAll.getString("orientation")));//朝向
        houdefloor.setText(returnText("楼层：" + objAll.getString("floor")));//楼层
        houderenovation.setText(returnText("装修：" + objAll.getString("renovation")));//装修
        houdeyears.setText(returnText("年代：" + objAll.getString("year")));//年代
        houdequarters.setText(returnText("小区：" + objAll.getString("community")));//所在小区
        houdeaddress.setText(returnText("地址：" + objAll.getString("address")));//地址
        hooudemetro.setText(returnText("地铁：" + objAll.getString("subway")));//地铁
        // "&092;" sequences in the content are turned back into backslashes before
        // Utils.isContentHtml processes the text.
        houdesurvey.setText(Utils.isContentHtml(objAll.getString("content").replace("&092;", "\\")));//房源概述
        houdecomment.setText("评论  （" + objAll.getString("replyCount") + "）");
        housenickname.setText(objAll.getString("name"));
        tel = objAll.getString("mobile");
        // Any missing "mobile" or "topImage" leaves tel or topImage null. onClick and the share
        // methods test for null as well as "".
        topImage = objAll.getString("topImage");
        phonenum.setText(tel);
        // isCollect 0 shows the unfilled star and stores the add URL. Any other value shows the
        // filled star and stores the cancel URL, so the next tap on the icon reverses the current
        // state.
        if (objAll.getIntValue("isCollect") == 0) {
            setOperationImage1(R.drawable.top_collection02);
            collect = "/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id=" + id;
        } else {
            setOperationImage1(R.drawable.top_collection);
            collect = "/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id=" + id;
        }
        JSONArray lablearray = JSON.parseArray(objAll.getString("lableRow"));
        lablelite = new String[lablearray.size()];
        for (int i = 0; i < lablearray.size(); i++) {
            JSONObject lableobj = JSON.parseObject(lablearray.get(i).toString());
            lablelite[i] = lableobj.getString("lable");
        }
        // The old label chips are removed before new ones are added, so repeated Bind calls do not
        // stack duplicates.
        lable_inear.removeAllViews();
        if (lablelite.length > 0) {
            lable_inear.setVisibility(View.VISIBLE);
            for (String item : lablelite) {
                TextView textView = new TextView(HousingReDetilsActivity.this);
                // Each chip gets a 12 right margin so chips in the row stay apart.
                DynamicView.dynamicMarginLinear(0, 0, 12, 0, textView);
                textView.setTextColor(getResources().getColor(R.color.wuse46));
                textView.setTextSize(11);
                textView.setBackgroundResource(R.drawable.lablecontentbk);
                textView.setText(item);
                lable_inear.addView(textView);
            }
        } else
            lable_inear.setVisibility(View.GONE);
        JSONArray replyryow = JSON.parseArray(objAll.getString("replyRows"));
        // Null reply entries are skipped. Each non-null reply's children are added to childrow,
        // which is handed to that reply's ReplyRows object.
        for (int i = 0; i < replyryow.size(); i++) {
            JSONObject object = JSON.parseObject(replyryow.get(i).toString());
            if (object != null) {
                JSONArray childrows = JSON.parseArray(object.getString("childRow"));
                for (int j = 0; j < childrows.size(); j++) {
                    JSONObject cild = JSON.parseObject(childrows.get(j).toString());
                    if (cild != null) {
                        childrow.add(new ReplyRows(cild.getIntValue("id"), cild.getString("replycontent"), cild.getString("nickName"), cild.getString("avatar"), cild.getString("createtime")));
                    }
                }
                housings.add(new ReplyRows(object.getIntValue("id"), object.getString("replycontent"), object.getString("nickName"), object.getString("avatar"), object.getString("createtime"), childrow));
                // A new list replaces childrow, so the next reply's children do not land in the
                // list the previous reply holds.
                childrow = new ArrayList<>();
            }
        }
        JSONArray imgracy = JSON.parseArray(objAll.getString("imageRow"));
        img = new String[imgracy.size()];
        for (int m = 0; m < imgracy.size(); m++) {
            JSONObject imgobj = JSON.parseObject(imgracy.get(m).toString());
            img[m] = imgobj.getString("path");
        }
        thedatas = new ArrayList<>();
        for (String item : img) {
            PicsItems pics = new PicsItems();
            // Each relative path becomes a full URL through Utils.getImageFileUrl before it
            // reaches the grid adapter.
            pics.setImg_url(Utils.getImageFileUrl(item));
            thedatas.add(pics);
        }
        // With no images the grid is hidden. Otherwise it gets a fresh adapter built from
        // thedatas.
        if (img.length == 0) {
            house_gridview.setVisibility(View.GONE);
        } else {
            house_gridview.setAdapter(new NoScrollGridAdapter(this, thedatas, 2));
            house_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The viewer receives the tapped index and the whole thedatas list, so it can
                    // open at that picture.
                    bundle.putInt("position", position);
                    bundle.putString("title", "房源详情");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", thedatas);
                    intent.setClass(HousingReDetilsActivity.this, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The empty-state image replaces the reply list when Bind produced no replies, and the
        // list comes back as soon as any exist.
        if (housings.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        repAdapter.notifyDataSetChanged();
    }

    /**
     * Colours characters 0 to 2 of the text with wuse40. For "楼层：" plus a value, only "楼层：" is
     * coloured. The text must hold at least three characters, which every caller's fixed caption
     * provides.
     */
    SpannableStringBuilder returnText(String data) {
        SpannableStringBuilder style = new SpannableStringBuilder(data);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse40)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
