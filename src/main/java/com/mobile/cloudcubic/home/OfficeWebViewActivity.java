/*
 * Previews a file whose location comes in the intent's "path" extra, using an AdvancedWebView.
 * HTML paths load directly, and other paths go through an online document viewer. The loading
 * dialog stays up until onPageFinished and then 1.5 s more. A 10-second check closes the screen if
 * the page never finished, and a main-frame error closes it at once. The operation button passes
 * pathStr to FileLoaderUtil. On destroy, the WebView is hidden and destroyed only after the
 * zoom-controls timeout, through a Timer and a main-thread Handler.
 */
package com.mobile.cloudcubic.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AdvancedWebView;

import java.util.Timer;
import java.util.TimerTask;

/*在线查看文件*/
public class OfficeWebViewActivity extends BaseActivity {
    private AdvancedWebView webView;
    /**
     * onPageFinished sets this flag, and the 10-second timeout reads it to decide whether to give
     * up.
     */
    private boolean isProcess;
    /**
     * The handler is created during field initialisation on the UI thread, so the posted runnables
     * can touch views.
     */
    Handler handler = new Handler(Looper.myLooper());
    private String pathStr;
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without a path the screen toasts and finishes before any view setup, and the return
        // skips the rest.
        if(getIntent().getStringExtra("path") == null){
            ToastUtils.showShortToast(OfficeWebViewActivity.this,"文件路径获取失败");
            finish();
            return;
        }
        setOperationContent("下载查看");
        alloperationRela = (RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button)findViewById(R.id.all_operation_btn);
        // The operation container and its button are both 80 dp wide with wrap-content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,80),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,80),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationBtn);

        webView = (AdvancedWebView) findViewById(R.id.webView_web);
//        任意比例缩放
        final WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode lays the page out zoomed out to fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before the delayed dismiss, so the timeout counts the load as
                // done even during the 1.5 s delay. For example, a page that finishes at 4 s
                // passes the 10 s check.
                isProcess = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(false);
                    }
                },1500);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }

                ToastUtils.showShortToast(OfficeWebViewActivity.this,"文件获取失败");
                // Only a main document error finishes the activity; sub-resource failures are ignored.
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {//加载超时10s
                // If no page has finished by 10 s, the screen toasts and closes, even while the
                // dialog is still showing.
                if(!isProcess){
                    ToastUtils.showShortToast(OfficeWebViewActivity.this,"文件获取失败");
                    finish();
                }
            }
        },10000);
        // The dialog is shown before loadUrl, so onPageFinished's dismiss always has a dialog to
        // close.
        setLoadingContent("获取文件中");
        setLoadingDiaLog(true);
        // Paths containing ".html" load directly with zoom controls. Everything else is opened
        // through the Office Online viewer, with the path appended URL-encoded as src.
        if (getIntent().getStringExtra("path").contains(".html")) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(getIntent().getStringExtra("path"));
            pathStr = getIntent().getStringExtra("path");
        }else{
            // pathStr is set for both HTML and non-HTML paths, so the download button always
            // gets the file path.
            pathStr = getIntent().getStringExtra("path") == null?"":getIntent().getStringExtra("path");
            webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(getIntent().getStringExtra("path")));
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_office_webview_main);
    }

    @Override
    protected void onBackClick(View ImgBack) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "文件预览";
    }

    @Override
    protected void onIntentClick(View view) {
        // pathStr holds the raw path, never the viewer URL, so the original file is what gets
        // fetched.
        FileLoaderUtil.getInstance(this).mFindFile(pathStr);
    }

    /**
     * This screen makes no network requests of its own, so both callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int mothead) {
    }

    @Override
    public void onFailure(Object error, int type) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                  // Zoom controls are turned on and the view hidden. Destruction is deferred by
                  // getZoomControlsTimeout milliseconds, because a Timer thread must not touch the
                  // WebView and so hands off to mHander.
                  webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                // 等缩放控件超时消失后再销毁 WebView
                long time = ViewConfiguration.getZoomControlsTimeout();
                Log.i("time==",""+time);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // handleMessage ignores the message code and always destroys the WebView.
                        mHander.sendEmptyMessage(342);
                    }
                }, time);
            }
        }catch (Exception e){
            Log.e("OfficeWebView",e.toString());
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so destroy runs there.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Exceptions from destroy are swallowed, so a late or repeated teardown does not
                // crash.
                webView.destroy();
            } catch (Exception e) {

            }
        }
    };

}
