/*
 * Template settings page: on open it asks the server whether a design-progress template and a
 * construction-progress template are set, and labels each row from the answer. Tapping a row opens
 * DesignProgressTemplateActivity or ProgressTemplateActivity. The labels are fetched only in
 * onCreate, so they are not refreshed when the user comes back from either page.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.template.design.DesignProgressTemplateActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 模板设置
 */
public class ProgressTemplateSetActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout designLinear;
    private LinearLayout constructionLinear;
    private TextView designTx;
    private TextView constructionTx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        designLinear = (LinearLayout) findViewById(R.id.design_progress_linear);
        constructionLinear = (LinearLayout) findViewById(R.id.construction_progress_linear);
        designTx = (TextView) findViewById(R.id.design_progress_tx);
        constructionTx = (TextView) findViewById(R.id.construction_progress_tx);

        designLinear.setOnClickListener(this);
        constructionLinear.setOnClickListener(this);

        setLoadingDiaLog(true);
        // This is the only request on the page, tagged 355; onSuccess ignores any other flag.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=exittemplate",355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_progresstemplateset_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                // A value of 0, which is also what getIntValue returns for a missing key, shows
                // the text meaning "Not set"; any other value clears the label, e.g.
                // scheduleTemplate 5 gives an empty label.
                if (data.getIntValue("scheduleTemplate") == 0) {
                    designTx.setText("未设置");
                }else {
                    designTx.setText("");
                }
                if (data.getIntValue("constructionTemplate") == 0) {
                    constructionTx.setText("未设置");
                }else {
                    constructionTx.setText("");
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // On failure the labels keep whatever text the layout gave them.
        setLoadingDiaLog(false);
        Config.setRequestFailure(ProgressTemplateSetActivity.this,error);
    }

    @Override
    public void onClick(View view) {
        // The whole LinearLayout of each row is the click target, matched by its layout id.
        switch (view.getId()) {
            case R.id.design_progress_linear://设计进度
                startActivity(new Intent(this, DesignProgressTemplateActivity.class));
                break;
            case R.id.construction_progress_linear://施工进度
                Intent constructionIntent=new Intent(this,ProgressTemplateActivity.class);
                startActivity(constructionIntent);
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "模板设置";
    }
}
