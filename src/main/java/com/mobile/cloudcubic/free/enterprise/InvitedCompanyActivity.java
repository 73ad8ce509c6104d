/*
 * Lets an invited user join a company. onCreate reads the company id and the invitee's mobile from
 * the intent and requests the company's info under tag 355. That response fills the company name,
 * the person's name and the avatar, and it stores the company code and a mobile number. Tapping
 * the add button checks the real-name field, then posts an apply request under tag 20872 that
 * combines the stored values with the invitee's mobile.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.Map;

public class InvitedCompanyActivity extends BaseActivity implements View.OnClickListener {
    private ImageActi avatar;
    private TextView mName;
    private TextView mCompanyName;
    private TextView mMemberMobile;
    private FlexibleEditText mMemberName;
    private Button mAddCompanyBtn;

    private String mCompanyId;//加入的公司id
    private String mUserMobile;//接受邀请的用户手机号码
    /**
     * mCompanyCode and mMobile are set only by the companyinfo response and are sent back in the
     * apply request; until that response arrives they are null.
     */
    private String mCompanyCode;
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCompanyId=getIntent().getStringExtra("id");
        mUserMobile=getIntent().getStringExtra("mobile");
        avatar=(ImageActi)findViewById(R.id.company_avatar);
        mName=(TextView)findViewById(R.id.memeber_name);
        mCompanyName=(TextView)findViewById(R.id.company_name);
        mMemberMobile=(TextView)findViewById(R.id.member_mobile);
        mMemberName=(FlexibleEditText)findViewById(R.id.member_name_edit);
        mAddCompanyBtn=(Button)findViewById(R.id.add_company_btn);
        mAddCompanyBtn.setOnClickListener(this);
        mMemberName.setEditBackGround(R.drawable.updatepwdbk);
        mMemberName.setEditPanding();
        mMemberName.setHint("请输入真实姓名");
        // The mobile shown here comes from Utils.getUsername, not from the intent's mobile extra
        // that the requests use.
        mMemberMobile.setText(Utils.getUsername(this));
        // The dialog stays up until a callback clears it. The GET carries both the company id and
        // the invitee's mobile, and tag 355 routes its response in onSuccess.
        setLoadingDiaLog(true);
        //用户进入页面,获取公司的信息
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+mCompanyId+"&mobile="+mUserMobile, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_invitedcompany_activity);

    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            // On status 200 the data object fills the header views; otherwise the server's msg is
            // shown and nothing is stored.
            if (json.getIntValue("status") == 200) {
                JSONObject dataJson=JSON.parseObject(json.getString("data"));
                mCompanyName.setText(dataJson.getString("companyName"));
                mCompanyCode=dataJson.getString("companyCode");
                mMobile=dataJson.getString("mobile");
                mName.setText(dataJson.getString("realName"));
                ImagerLoaderUtil.getInstance(this).displayMyImage(dataJson.getString("avatars"), avatar, R.drawable.userhead_portrait);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        }else if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Both requests share this handler, so a failure only clears the dialog and reports it,
        // without telling which request failed.
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "邀请你加入公司";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_company_btn:
                // Only emptiness is checked, so a name made only of spaces passes.
                if (mMemberName.getText().length()==0){
                    ToastUtils.showShortCenterToast(this,"真实姓名不能为空");
                }else {
                    setLoadingDiaLog(true);
                    // mobile is the value from the companyinfo response, and mobile1 is the
                    // invitee's number from the intent.
                    Map<String, String> map = new HashMap<>();
                    map.put("name",mMemberName.getText());
                    map.put("companycode", mCompanyCode);
                    map.put("mobile", mMobile);
                    map.put("mobile1", mUserMobile);
                    // The loading dialog set above is cleared in onSuccess or onFailure when this
                    // post returns.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=apply", 20872, map, this);
                }
                break;
        }
    }
}
