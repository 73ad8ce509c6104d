/*
 * Lets the user pick one image as the company logo and saves it through two chained requests. The
 * picker returns local paths into selectPath, and the first path is previewed. "保存" uploads
 * selectPath with code 20840; the upload's response is then posted as the logo field of the
 * company update with code 20872. On status 200 from the update, an "EditEnterprise" event is
 * posted on EventBus and the message is shown.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置公司LOGO: 选择一张图片, 上传后保存为公司 logo, 并通知企业信息刷新
 */
public class SetUpCompanyLogoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView logoIv;
    /**
     * Read from the "id" extra; it is 0 when the extra is absent and is placed as is in the update
     * URL.
     */
    private int mCompanyId;
    /**
     * Local paths from the picker; also handed back to the picker as its initial selection.
     */
    private ArrayList<String> selectPath = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCompanyId = getIntent().getIntExtra("id", 0);
        setOperationContent("保存");
        logoIv = (ImageView) findViewById(R.id.company_logo_iv);
        ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getStringExtra("logo"), logoIv, R.drawable.userhead_portrait);
        findViewById(R.id.choise_logo_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choise_logo_tx) {
            Intent intent = new Intent(this, ImagesSelectorActivity.class);
            // The picker is limited to one image and shows the camera option; 100000 is the value
            // given for its minimum image size setting.
            intent.putExtra("selector_max_image_number", 1);
            intent.putExtra("selector_min_image_size", 100000);
            intent.putExtra("selector_show_camera", true);
            intent.putStringArrayListExtra("selector_initial_selected_list", selectPath);
            startActivityForResult(intent, 732);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // Replaced wholesale by the picker result, which may be null; onIntentClick treats
            // null and empty the same way.
            selectPath = data.getStringArrayListExtra("selector_results");
            if (selectPath != null && selectPath.size() > 0) {
                logoIv.setImageURI(Uri.fromFile(new File(selectPath.get(0))));
            }
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (selectPath == null || selectPath.size() == 0) {
            ToastUtils.showShortToast(this, "请选择LOGO图片");
            return;
        }
        // The dialog stays open across both requests and closes after the update responds or
        // either request fails.
        setLoadingDiaLog(true);
        _Volley().volleyUpload(selectPath, 20840, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The upload result is forwarded without parsing. For example, an upload response R
        // becomes the field value "value|R", and the update's own reply returns here under code
        // 20872.
        if (requestCode == 20840) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("logo", "value|" + result);
            _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=updatecompany&id=" + mCompanyId, 20872, params, this);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            EventBus.getDefault().post("EditEnterprise");
            DialogBox.alertFins(this, json.getString("msg"));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_setupcompanylogo_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "设置LOGO";
    }
}
