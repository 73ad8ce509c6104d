/*
 * Shows one news or announcement item and lets the user act on it. The id taken from the launching
 * Intent drives a GET for the item's detail JSON. The success callback loads the body page into a
 * WebView, fills the header views and the attachment list, and picks which edit and audit buttons
 * to show from status, isEdit and isAudit. Page script reports the body height back through the
 * "App" bridge so the WebView fits its content. Audit, unaudit and submit clicks send further GETs
 * whose request codes route the replies back through onSuccess, and EventBus integer codes offset
 * by typeId let other screens reload or close this one.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.URLUtil;
import com.mobile.cloudcubic.free.information.news.adapter.AccessoryAdapter;
import com.mobile.cloudcubic.free.information.news.bean.AccessoryInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the detail query; onSuccess compares it, and the literal codes 20872 and
     * 355, to tell replies apart.
     */
    private static final int URL_DETAIL = 732;

    private TextView titleTv, editTv, auditTv, nameTv, timeTv, fileTv, readCountTv;
    private LinearLayout editLine;
    private WebView webView;
    private ListView accessoryLv;

    private AccessoryAdapter adapter;
    private ArrayList<AccessoryInfo> list = new ArrayList<>();
    /**
     * id is kept as text because it is concatenated into every request URL.
     */
    private String id, title;
    /**
     * status decides which buttons onSuccess shows and which request the audit button sends;
     * typeId offsets the EventBus codes this screen posts and listens for.
     */
    private int isShow, status, typeId, isFree;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_news_announce_detail);
        // A non-zero int extra wins; otherwise the String extra newsIdStr is used, so a caller
        // that passes neither leaves id null.
        if (getIntent().getIntExtra("id", 0) != 0) {
            id = getIntent().getIntExtra("id", 0) + "";
        } else {
            id = getIntent().getStringExtra("newsIdStr");
        }

        title = getIntent().getStringExtra("title");
        // The default here is the field's own value, which is still 0 at this point.
        typeId = getIntent().getIntExtra("typeId", typeId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Views and the adapter must exist before getData, because the reply handler writes
        // straight into them.
        initView();

        // A title containing this label is replaced by the fixed heading before it is shown.
        if (title.contains("内部新闻"))
        {
            title = "新闻公告";
        }

        setTitleContent(title);

        getData();
        // Paired with the unregister in onDestroy, so the event handler stops firing once the
        // activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 获取网络数据
    private void getData() {
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess with URL_DETAIL or in onFailure, and both close the
        // loading dialog opened above.
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detailv1&id=" + id,
                URL_DETAIL, this);
    }

    // 初始化控件
    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        editTv = (TextView) findViewById(R.id.tv_edit);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        fileTv = (TextView) findViewById(R.id.tv_file);
        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        editLine = (LinearLayout) findViewById(R.id.line_edit);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page script can call this activity's @JavascriptInterface method resize as App.resize.
        webView.addJavascriptInterface(this, "App");
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the page load plain HTTP resources inside an HTTPS page; the setting only
            // exists from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Stays hidden until a detail reply contains at least one attachment.
        fileTv.setVisibility(View.GONE);

        webView.setWebViewClient(webClient);

        accessoryLv = (ListView) findViewById(R.id.lv_accessory);
        adapter = new AccessoryAdapter(this, list);
        accessoryLv.setAdapter(adapter);

        readCountTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        auditTv.setOnClickListener(this);
    }


    // 动态设置webview宽高
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (height >= 1) {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when initView assigns it to the
     * WebView.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingDiaLog(false);
            // Runs script in the loaded page that measures the body and hands the height to
            // resize.
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://")) {
                return true;
            }
            super.shouldOverrideUrlLoading(view, url);

            if (TextUtils.isEmpty(url))
                return false;

            List<FileProjectDynamic> list = new ArrayList<>();
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = url;
            fileProjectDynamic.fileName = url.substring(url.lastIndexOf('/'));
            fileProjectDynamic.size = "未知";
            list.add(fileProjectDynamic);
            FileLoaderUtil.getInstance(AnnounceDetailActivity.this).mFindFile(list, 0, "文件预览");

            Map<String, String> params = URLUtil.getRequestParamMap(url);

            // Every path from here returns true, so the WebView itself never navigates to a
            // clicked link.
            if (params == null || params.size() == 0)
                return true;

            String keys = params.get("keys");

            if (TextUtils.isEmpty(keys))
                return true;

            try {
                URLDecoder.decode(keys, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
        }
    };

    /**
     * EventBus delivers Integer posts here on the main thread. With typeId 3, code 360 reloads the
     * detail and 361 closes the screen.
     */
    public void onEventMainThread(Integer code) {
        if (code == 357 + typeId) {
            getData();
            // 刷新列表
        }else if (code == 358 + typeId){
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == URL_DETAIL) {
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            // When the status is not 200 the server message is shown and the views keep their
            // earlier content.
            if (mJSONObject.getIntValue("status") != 200) {
                DialogBox.alert(this, mJSONObject.getString("msg"));
                return;
            }

            JSONObject dataJO = mJSONObject.getJSONObject("data");

            // The body is fetched as a separate page by id, not from the JSON; onPageFinished
            // closes the loading dialog again and triggers the resize.
            webView.loadUrl(Utils.getHost() + "/aspx/newsInfoDetail.aspx?id=" + id);
            titleTv.setText(dataJO.getString("title"));
            nameTv.setText(dataJO.getString("userName"));
            timeTv.setText(dataJO.getString("createTime"));
            isShow = dataJO.getIntValue("isShow");
            readCountTv.setText(dataJO.getString("count") + "人已读");
            status = dataJO.getIntValue("status");
            isFree = dataJO.getIntValue("isFree");
            int isEdit = dataJO.getIntValue("isEdit");
            int isAudit = dataJO.getIntValue("isAudit");

            // Status 0 shows edit plus a submit button when isEdit is 1. Status 1 shows audit when
            // isAudit is 1 and edit when isEdit is 1. Status 2 hides edit and shows unaudit when
            // isAudit is 1. Any other status leaves the buttons as they were.
            switch (status) {
                case 0: {// 待提交
                    if (isEdit == 1) {
                        editTv.setVisibility(View.VISIBLE);
                        auditTv.setVisibility(View.VISIBLE);
                        auditTv.setText("提交");
                    } else {
                        editTv.setVisibility(View.GONE);
                        auditTv.setVisibility(View.GONE);
                    }

                    break;
                }
                case 1: {//待审核
                    if (isAudit == 1) {
                        auditTv.setVisibility(View.VISIBLE);
                        auditTv.setText("审核");
                    } else {
                        auditTv.setVisibility(View.GONE);
                    }

                    if (isEdit == 1) {
                        editTv.setVisibility(View.VISIBLE);
                    } else {
                        editTv.setVisibility(View.GONE);
                    }
                    break;
                }
                case 2: {//待修改
                    editTv.setVisibility(View.GONE);
                    if (isAudit == 1) {
                        auditTv.setVisibility(View.VISIBLE);
                        auditTv.setText("反审核");
                    } else {
                        auditTv.setVisibility(View.GONE);
                    }

                    break;
                }
            }

            // The list the adapter reads from is cleared and refilled with the attachments, and the
            // adapter is then told to redraw.
            JSONArray fileJA = dataJO.getJSONArray("filerows");
            list.clear();
            // notifyDataSetChanged runs in both branches, so a reload that returns no attachments
            // also empties the list on screen.
            if (fileJA == null || fileJA.size() == 0) {
                fileTv.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                fileTv.setVisibility(View.VISIBLE);
                for (int i = 0; i < fileJA.size(); i++) {
                    AccessoryInfo accessoryInfo = new AccessoryInfo();
                    JSONObject fileJO = fileJA.getJSONObject(i);
                    accessoryInfo.fileName = fileJO.getString("filetitle");
                    accessoryInfo.filePath = fileJO.getString("filepath");
                    list.add(accessoryInfo);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            if (mJSONObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, mJSONObject.getString("msg"));
                EventBus.getDefault().post(357+typeId);
                finish();
            }

        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, mJSONObject.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Reporting the error is left to Config; the screen stays open so the user can go back.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        // The fixed heading the base class asks for; onCreate then sets the heading from the
        // Intent title.
        return "新闻公告";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_read_count: { // 已读人数
                Intent intent = new Intent(this, ReadConditionActivity.class);
                // Integer.valueOf needs id to be numeric text, so a non-numeric newsIdStr throws
                // here.
                intent.putExtra("id", Integer.valueOf(id));   // ReadConditionActivity reads an int
                startActivity(intent);
                break;
            }
            case R.id.tv_edit: { // 编辑
                Intent intent = new Intent(this, EditAnnounceActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("status", status);
                intent.putExtra("title", title);
                intent.putExtra("typeId", typeId + "");   // EditAnnounceActivity reads a String
                startActivity(intent);
                // This screen closes as the editor opens, so going back from the editor does not
                // return to this copy.
                finish();
                break;
            }
            case R.id.tv_audit: { // 审核
                // The branches match the labels onSuccess set: 2 is unaudit, 1 is audit, and
                // anything else (status 0) is submit. Both confirm dialogs send request code
                // 20872.
                if (status == 2) {//反审核
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("信息有误，需要反审核")
                            .setCancelable(false).setNegativeButton("反审核", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // No loading dialog is opened for this request; onSuccess still calls
                            // setLoadingDiaLog(false).
                            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=unaudit&id=" + id,
                                    20872, AnnounceDetailActivity.this);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    }).show();

                } else if (status == 1) {//审核
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("已确定信息无误，将审核通过").setCancelable(false)
                            .setNegativeButton("通过", new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=audit&id=" + id,
                                            20872, AnnounceDetailActivity.this);
                                }
                            }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    }).show();
                } else {// 提交
                    Map<String, Object> obj = new HashMap<String, Object>();
                    obj.put("id", id);
                    setLoadingDiaLog(true);
                    // Submit goes out at once with no confirmation dialog, and its reply is
                    // matched by request code 355.
                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=submit&id=" + id, 355,
                            this);
                }

                break;
            }
        }
    }
}
