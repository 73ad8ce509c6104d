/*
 * Shows a company's profile (logo, name, signature, phone) loaded from the company info endpoint
 * and opens an editor screen for each field. onCreate reads the id extra, registers with EventBus
 * and sends the request; onSuccess passes the reply to Bind, which fills the views and keeps the
 * logo path. An "EditEnterprise" event sends the same request again, so edits made on other
 * screens show up on return. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.mobile.cloudcubic.free.enterprise;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

/**
 * 公司资料
 */
public class CompanyInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mCompanyLogoLinear;
    private LinearLayout mCompanyCodeLinear;
    private LinearLayout mCompanyNameLinear;
    private LinearLayout mCompanySignatureLinear;
    private LinearLayout mCompanyMobileLinear;
    private ImageActi mCompanyLogo;
    private TextView mCompanyNameTx;
    private TextView mCompanySignatureTx;
    private TextView mCompanyMobileTx;

    /**
     * Company id from the "id" intent extra, 0 when absent; it is forwarded to every screen opened
     * from here.
     */
    private int mCompanyId;
    /**
     * Logo path from the last successful load; it is null until then and is passed on unchanged to
     * the logo screen.
     */
    private String logoStr;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_companyinformation_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        mCompanyId = intent.getIntExtra("id", 0);
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);

        mCompanyLogoLinear = (LinearLayout) findViewById(R.id.company_logo_linear);
        mCompanyCodeLinear = (LinearLayout) findViewById(R.id.company_code_linear);
        mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
        mCompanySignatureLinear = (LinearLayout) findViewById(R.id.company_Signature_linear);
        mCompanyMobileLinear = (LinearLayout) findViewById(R.id.company_mobile_linear);
        mCompanyLogo = (ImageActi) findViewById(R.id.company_logo);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mCompanySignatureTx = (TextView) findViewById(R.id.company_Signature_tx);
        mCompanyMobileTx = (TextView) findViewById(R.id.company_mobile_tx);

        mCompanyLogoLinear.setOnClickListener(this);
        mCompanyCodeLinear.setOnClickListener(this);
        mCompanyNameLinear.setOnClickListener(this);
        mCompanySignatureLinear.setOnClickListener(this);
        mCompanyMobileLinear.setOnClickListener(this);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, CompanyInformationActivity.this);
    }

    //接收EventBus事件
    public void onEventMainThread(String events) {
        // EventBus delivers String events to this method on the main thread; any string other than
        // "EditEnterprise" is ignored.
        if (events.equals("EditEnterprise")) { //刷新企业信息
            setLoadingDiaLog(true);
            // Same request and code 355 as onCreate, so the refreshed data goes through Bind as
            // well.
            _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, CompanyInformationActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "公司资料";
    }

    @Override
    public void onSuccess(String result, int status) {
        setLoadingDiaLog(false);
        switch (status) {
            case 355:
                Bind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        setLoadingDiaLog(false);
        // Error reporting is handed to Config.setRequestFailure with the raw error object.
        Config.setRequestFailure(CompanyInformationActivity.this, error);

    }

    public void Bind(String json) {
        // Status 200 means success; any other status shows the server's msg through
        // DialogBox.alertFins and leaves the views as they were.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));

            logoStr = dataObject.getString("logo");
            ImagerLoaderUtil.getInstance(CompanyInformationActivity.this).displayMyImage(logoStr, mCompanyLogo, R.mipmap.icon_default_company_logo_nor);
            mCompanyNameTx.setText(dataObject.getString("companyName"));
            mCompanySignatureTx.setText(dataObject.getString("companySignature"));
            mCompanyMobileTx.setText(dataObject.getString("tel"));
        } else {
            DialogBox.alertFins(CompanyInformationActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_logo_linear: //公司logo
                Intent intentLogo = new Intent(CompanyInformationActivity.this, SetUpCompanyLogoActivity.class);
                intentLogo.putExtra("id", mCompanyId);
                // logoStr is still null if this row is tapped before the first load completes.
                intentLogo.putExtra("logo", logoStr);
                startActivity(intentLogo);
                break;
            case R.id.company_code_linear: //公司二维码
                Intent intent = new Intent(CompanyInformationActivity.this, CompanyCodeActivity.class);
                intent.putExtra("id", mCompanyId);
                startActivity(intent);
                break;
            case R.id.company_name_linear: //公司名称
                // EditEnterpriseInfoActivity serves all three text fields, and typeId picks which
                // one: 2 name, 1 signature, 3 phone. content pre-fills the editor with the text
                // currently shown.
                Intent intentName = new Intent(CompanyInformationActivity.this, EditEnterpriseInfoActivity.class);
                intentName.putExtra("id", mCompanyId);
                intentName.putExtra("content", mCompanyNameTx.getText().toString());
                intentName.putExtra("typeId", 2);
                startActivity(intentName);
                break;
            case R.id.company_Signature_linear: //公司个性签名
                Intent intentSignature = new Intent(CompanyInformationActivity.this, EditEnterpriseInfoActivity.class);
                intentSignature.putExtra("id", mCompanyId);
                intentSignature.putExtra("content", mCompanySignatureTx.getText().toString());
                intentSignature.putExtra("typeId", 1);
                startActivity(intentSignature);
                break;
            case R.id.company_mobile_linear:  //公司联系方式
                Intent intentMobile = new Intent(CompanyInformationActivity.this, EditEnterpriseInfoActivity.class);
                intentMobile.putExtra("id", mCompanyId);
                intentMobile.putExtra("content", mCompanyMobileTx.getText().toString());
                intentMobile.putExtra("typeId", 3);
                startActivity(intentMobile);
                break;
        }
    }
}
