/*
 * Repair-handling form. It binds the assign and reply buttons, the option rows and their check
 * boxes, a remark field and an image picker grid. A row tap either opens another screen (matter
 * classification, reply, or material selection with materialType 5) or changes local state. The
 * company and contract check boxes form a pair where at most one is checked. The supply row flips
 * its check box and also shows or hides the supply details block. Images picked in the multi-image
 * selector come back under request code 732 and replace the grid contents.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.MatterClassifyActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 维修处理
 */

public class ServiceDealActivity extends BaseActivity implements View.OnClickListener {

    TextView assignTv;
    TextView replyTv;

    LinearLayout serviceClassifyLine;
    LinearLayout servicemanLine;
    LinearLayout supplyClassifyLine;
    LinearLayout materialLine;
    /**
     * Gets no click listener; it is only shown or hidden from the supply row.
     */
    LinearLayout supplyInfoLine;
    LinearLayout companyLine;
    LinearLayout contractLine;
    LinearLayout supplyLine;

    /**
     * onClick keeps companyCb and contractCb from both being checked. supplyCb is flipped together
     * with the supply details block.
     */
    CheckBox companyCb;
    CheckBox contractCb;
    CheckBox supplyCb;

    /**
     * 说明
     */
    EditText remarkEt;
    /**
     * 图片展示的控件
     */
    ImageSelectView mSelectView;


    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_deal_activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        SysApplication.getInstance().addActivity(this);

        assignTv = (TextView) findViewById(R.id.tv_assign);
        replyTv = (TextView) findViewById(R.id.tv_reply);

        serviceClassifyLine = (LinearLayout) findViewById(R.id.line_service_classify);
        servicemanLine = (LinearLayout) findViewById(R.id.line_service_man);
        supplyClassifyLine = (LinearLayout) findViewById(R.id.line_supply_classify);
        materialLine = (LinearLayout) findViewById(R.id.line_material_classify);
        supplyInfoLine = (LinearLayout) findViewById(R.id.line_supply_info);
        companyLine = (LinearLayout) findViewById(R.id.line_company);
        contractLine = (LinearLayout) findViewById(R.id.line_contract);
        supplyLine = (LinearLayout) findViewById(R.id.line_supply);

        companyCb = (CheckBox) findViewById(R.id.cb_company);
        contractCb = (CheckBox) findViewById(R.id.cb_contract);
        supplyCb = (CheckBox) findViewById(R.id.cb_supply);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);

        // 添加图片
        mSelectView.setGridNum(9);
        // The selector cap of 9 matches the grid size of 9 set just above; keep the two in step.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ServiceDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // clearMargin and clearStyle adjust the picker's default look, with clearStyle receiving
        // the transparent color resource.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        // Every tappable view goes through onClick, which picks the action by view id;
        // supplyInfoLine is not registered.
        assignTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);

        serviceClassifyLine.setOnClickListener(this);
        servicemanLine.setOnClickListener(this);
        supplyClassifyLine.setOnClickListener(this);
        materialLine.setOnClickListener(this);
        companyLine.setOnClickListener(this);
        contractLine.setOnClickListener(this);
        supplyLine.setOnClickListener(this);
    }

    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View arg0) {

    }

    @Override
    protected String setTitleString() {
        return "维修处理";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_assign:
                // Shows a short toast; no field of the form is read here.
                ToastUtils.showShortToast(this, "派单成功");
                break;
            case R.id.tv_reply:
                startActivity(new Intent(this, ServiceReplyActivity.class));
                break;
            case R.id.line_service_classify:
                startActivity(new Intent(this, MatterClassifyActivity.class));
                break;
            case R.id.line_service_man:

                break;
            case R.id.line_supply_classify:

                break;
            case R.id.line_material_classify:
                // The material screen receives materialType as an int extra under this key, so the
                // receiver must read the same key and type.
                Intent intent = new Intent(this, ServiceMaterialActivity.class);
                intent.putExtra("materialType", 5);
                startActivity(intent);

                break;
            case R.id.line_company:
                // Flips company and always clears contract. If contract is on, one tap gives
                // company on and contract off; a second tap gives both off.
                companyCb.setChecked(!companyCb.isChecked());
                contractCb.setChecked(false);
                break;
            case R.id.line_contract:
                // Mirror of the company case: contract flips and company is cleared.
                contractCb.setChecked(!contractCb.isChecked());
                companyCb.setChecked(false);
                break;
            case R.id.line_supply:
                // The check box and the visibility of the supply details block are each flipped on
                // the same tap. They stay paired only if the layout starts them in matching
                // states, unchecked with the block hidden or checked with it shown.
                supplyCb.setChecked(!supplyCb.isChecked());
                if (supplyInfoLine.getVisibility() == View.VISIBLE) {
                    supplyInfoLine.setVisibility(View.GONE);
                } else {
                    supplyInfoLine.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 732 is handled. The returned list replaces the
        // grid contents, and a cancel leaves the grid unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // Get the result list of select images
            ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");
            // And then show them in the image selector view
            mSelectView.setResults(resultList);
        }
    }

    @Override
    public void onSuccess(String u, int id) {

    }

    @Override
    public void onFailure(Object u, int id) {

    }
}
