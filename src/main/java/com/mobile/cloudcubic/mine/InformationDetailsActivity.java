/*
 * Shows the full text of one company news item. onCreate takes the item id from the launch bundle
 * and requests the detail action for that id. onSuccess passes the reply to fianFlowingBind, which
 * renders the HTML content field as text. A non-200 status shows the server's msg in an alert, and
 * request failures are handed to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * @Description:企业资讯详情
 */
public class InformationDetailsActivity extends BaseActivity {
    private String url;
    private int id;
    private TextView details_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(InformationDetailsActivity.this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // The id is read from the data bundle before super.onCreate runs; InformationActivity
        // supplies it when a row is clicked.
        id = bundle.getInt("id");
        super.onCreate(savedInstanceState);

        details_tx = (TextView) findViewById(R.id.details_tx);

        // This loading dialog is dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/project/companynews.ashx?action=detail&newid=" + id, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_informationdetails_main);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String data, int action) {
        setLoadingDiaLog(false);
        fianFlowingBind(data, this);
    }

    @Override
    public void onFailure(Object data, int action) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }

    private void fianFlowingBind(String data, Context mContext) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject Row = JSON.parseObject(jsonObject.getString("data"));
            int id = Row.getIntValue("id");
            String title = Row.getString("title");
            String companyname = Row.getString("companyname");
            String content = Row.getString("content");
            // Html.fromHtml parses the markup, and concatenating with an empty string turns the
            // Spanned into a plain String, so only the text is kept and styling such as bold or
            // links is dropped.
            details_tx.setText(Html.fromHtml(content) + "");
        } else DialogBox.alert(mContext, jsonObject.getString("msg"));
    }
}
