/*
 * Posts a text reply and picks the target endpoint from the "num" extra. onCreate builds the url
 * once from id, num and, in some cases, replyId. The submit button checks the text, sets the tFal
 * guard and posts the content through feedTiJiao. onSuccess and onFailure decide from the server
 * status whether the guard is released for another attempt.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：发布回复
 */
public class PostReplyActivity extends BaseActivity implements View.OnClickListener{

    private EditText identbeizhu_ed;
    private Button submitBtn;
    /**
     * replyId is read from the bundle only when num is 2 or 4.
     */
    private int id,replyId;
    /**
     * Guards against a second submit while a request is pending; it is reset when the server
     * replies with status 404 or 500, or when the request fails.
     */
    private boolean tFal=true;
    /**
     * Built once in onCreate; it stays null if num is not 1, 2, 3 or 4.
     */
    private String url;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num");

        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        // The hint text is given an absolute size of 13, in dip because the span's second argument
        // is true.
        SpannableString ss = new SpannableString("请输入内容");
        AbsoluteSizeSpan aSizeSpan = new AbsoluteSizeSpan(13, true);
        ss.setSpan(aSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        identbeizhu_ed.setHint(new SpannedString(ss));
        // Values 1 and 2 post to the calendar-programme addReply action, and 3 and 4 to the
        // house-resource comment_add action. Values 2 and 4 add replyId, which answers a
        // particular reply.
        if (num==2) {
            replyId = bundle.getInt("replyId");
            url = "/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id+"&replyId="+replyId;
        }else if (num==1) {
            url = "/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id;
        }else if (num==3) {
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id;
        }else if (num==4) {
            replyId = bundle.getInt("replyId");
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id+"&replyId="+replyId;
        }
    }
    /**
     * volley异步加载
     */
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 404) {
            DialogBox.alert(PostReplyActivity.this, object.getString("msg"));
            tFal = true;
        }else if (object.getIntValue("status") == 200) {
            Utils.ISDISCIP=1;
            DialogBox.alertFins(this, object.getString("msg"));
        }else if (object.getIntValue("status") == 500) {
            DialogBox.alert(PostReplyActivity.this, object.getString("msg"));
            tFal = true;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // A network failure resets tFal so the reply can be submitted again.
        tFal = true;
        Config.setRequestFailure(PostReplyActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_main);
    }

    @Override
    protected String setTitleString() {
        return "发表回复";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Only an exactly empty field is refused. This check runs before the guard, so a
                // refused attempt does not lock the button.
                if (identbeizhu_ed.getText().toString().equals("")) {
                    DialogBox.alert(this, "回复不能为空！");
                    return;
                }
                if (tFal) {
                    // The guard is cleared before the request is sent, so repeated taps while it
                    // is pending post nothing.
                    tFal = false;
                    feedTiJiao();// 提交回复内容
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交回复内容
     */
    private void feedTiJiao() {
        // Sends the text under "replyContent" with request code 20872; onSuccess does not check
        // that code.
        String content =identbeizhu_ed.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("replyContent", content);
        _Volley().volleyStringRequest_POST(url, 20872, map, this);
    }
}
