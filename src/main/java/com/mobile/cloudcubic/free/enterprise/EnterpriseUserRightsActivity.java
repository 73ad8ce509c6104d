/*
 * Shows a company's user-rights page. It has two tappable images leading to the trial and VIP
 * detail pages, a button whose text and action depend on the "groupId" extra, and a header with
 * company name, level badge and logo loaded from the server. onCreate sizes and fills the images,
 * wires clicks and sends a GET tagged 355, and onSuccess fills the header from the reply's data
 * object. The two images open FreeEnterpriseUserActivity with isVip 0 or 1 and the same companyId.
 * The button either opens CreateCompanyActivity or dials the support number.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

/**
 * name:免费企业用户 -- 企业用户权益
 */
public class EnterpriseUserRightsActivity extends BaseActivity implements View.OnClickListener {


    private ImageActi mOrganizationLogo;
    private TextView mOrganizationCompany, mOrganizationUserInfo;
    private ImageView mFreeVipDetailsImg, mFindTx, mFreeVipImg, mFindVipTx;
    /**
     * Group id from the caller. It drives only the button's text and click action; the badge
     * instead uses the groupId returned by the server.
     */
    private int groupId;
    private Button mlearnMoreBtn;
    private int companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getIntExtra("groupId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        mOrganizationLogo = findViewById(R.id.organization_logo);
        mOrganizationCompany = findViewById(R.id.organization_company);
        mOrganizationUserInfo = findViewById(R.id.organization_userinfo);
        mFreeVipImg = findViewById(R.id.free_vip_img);
        mFreeVipDetailsImg = findViewById(R.id.free_vip_details_img);
        mFindTx = findViewById(R.id.find_tx);
        mFindVipTx = findViewById(R.id.findvip_tx);
        mlearnMoreBtn = findViewById(R.id.learn_more_btn);
        // Sizes are fractions passed to Utils.getUISize: the two background images share 0.75 by
        // 0.725, and the two button images 0.8 by 0.25.
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.725), mFreeVipImg);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.725), mFreeVipDetailsImg);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.8), Utils.getUISize(this, 0.25), mFindTx);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.8), Utils.getUISize(this, 0.25), mFindVipTx);
        // Both button images get a top margin of 0.53 on the same scale. The cast requires their
        // parent to be a RelativeLayout, or it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFindTx.getLayoutParams();
        params.setMargins(0, Utils.getUISize(this, 0.53), 0, 0);
        mFindTx.setLayoutParams(params);

        RelativeLayout.LayoutParams paramVip = (RelativeLayout.LayoutParams) mFindVipTx.getLayoutParams();
        paramVip.setMargins(0, Utils.getUISize(this, 0.53), 0, 0);
        mFindVipTx.setLayoutParams(paramVip);
        mFreeVipImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_free_userright));
        mFreeVipDetailsImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_free_vip));
        mFindTx.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_free_userright_btn));
        mFindVipTx.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_free_vip_btn));
        // Groups 1 and 5 get their own text. Any other value, including the default 0, shows the
        // VIP contact text.
        if (groupId == 1) {
            mlearnMoreBtn.setText("选择VIP企业用户请联系客服了解详情");
        } else if (groupId == 5) {
            mlearnMoreBtn.setText("选择免费企业用户");
        } else {
            mlearnMoreBtn.setText("VIP企业用户请联系客服了解详情");
        }
        mFindTx.setOnClickListener(this);
        mFindVipTx.setOnClickListener(this);
        mlearnMoreBtn.setOnClickListener(this);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + companyId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_enterpriseuserrights_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "企业用户权益";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // "data" arrives as a nested JSON string, so it is parsed separately from the
                // outer reply.
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                String logo = object.getString("logo");
                mOrganizationCompany.setText(object.getString("companyName"));
                // A server groupId of 1 shows the trial label with its own colour and background.
                // Any other value, including a missing one, which fastjson reads as 0, shows the
                // VIP label.
                if (object.getIntValue("groupId") == 1) {
                    mOrganizationUserInfo.setText("体验企业用户");
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
                } else {
                    mOrganizationUserInfo.setText("VIP企业用户");
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
                }
                // The default company logo resource is passed along with the logo URL.
                ImagerLoaderUtil.getInstance(this).displayMyImage(logo, mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
            } else {
                // Any non-200 status shows the server's message through alertFins.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View v) {
        Intent intents;
        switch (v.getId()) {
            case R.id.find_tx:
                intents = new Intent(this, FreeEnterpriseUserActivity.class);
                intents.putExtra("isVip", 0);
                intents.putExtra("companyId", companyId);
                startActivity(intents);
                break;
            case R.id.findvip_tx:
                intents = new Intent(this, FreeEnterpriseUserActivity.class);
                intents.putExtra("isVip", 1);
                intents.putExtra("companyId", companyId);
                startActivity(intents);
                break;
            case R.id.learn_more_btn:
                // Group 5 is the only case that opens CreateCompanyActivity. Every other group
                // dials support, matching the button text set in onCreate.
                if (groupId == 5) {
                    startActivity(new Intent(this, CreateCompanyActivity.class));
                } else {
                    DialPhoneConstants.getInstance().setDial(this, "4000000000", "客服电话：400-0000-000");
                }
                break;
        }
    }
}
