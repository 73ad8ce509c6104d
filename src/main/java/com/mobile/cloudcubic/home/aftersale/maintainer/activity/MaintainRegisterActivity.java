/*
 * Shows the repair registration form: a collapsible customer-info block, three image strips, three
 * switches that reveal sections, and buttons for completing the job and drawing materials.
 * onCreate binds every view, fills the info fields with fixed text, and points the switches and
 * clickable views at this activity's own onClick and onCheckedChanged. Each image strip launches
 * the multi-image selector with its own request code, 733, 734 or 735. onActivityResult uses that
 * code to route the returned list back to the strip that asked, while the material row opens
 * MaintainMaterialActivity.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * @function 维修登记
 */
public class MaintainRegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_maintainer_register);
    }

    @Override
    protected String setTitleString() {
        return "维修登记";
    }

    /**
     * customerInfoRela is the block shown or hidden by tapping openInfoLine, and openIv shows the
     * matching expand or collapse icon.
     */
    RelativeLayout customerInfoRela;
    LinearLayout openInfoLine;
    TextView nameTv, numberTv, classifyTv, submitTimeTv, projectTv, questionTv, completeTv, confirmTv;
    LinearLayout needMaintainLine, materialLine, approveLine, getMaterlaiLine;
    ImageView openIv;

    /**
     * These are three separate picker strips for description, repair and payment images, and each
     * keeps its own result list.
     */
    ImageSelectView descriptionImage, maintainImage, payImage;

    /**
     * Each switch controls one section: apporveSwitch drives approveLine, needMaintainSwitch
     * drives needMaintainLine, and needMaterialSwitch drives materialLine.
     */
    Switch apporveSwitch, needMaintainSwitch, needMaterialSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        customerInfoRela = (RelativeLayout) findViewById(R.id.rela_customer_info);
        openInfoLine = (LinearLayout) findViewById(R.id.line_open_info);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        completeTv = (TextView) findViewById(R.id.tv_complete);
        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        openIv = (ImageView) findViewById(R.id.iv_open);
        // Fixed text is written into the info fields here, and nothing later in this class changes
        // it.
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");


        descriptionImage = (ImageSelectView) findViewById(R.id.image_description);
        maintainImage = (ImageSelectView) findViewById(R.id.image_maintain);
        payImage = (ImageSelectView) findViewById(R.id.image_pay);
        descriptionImage.clearMargin();
        descriptionImage.clearStyle(R.color.trans);
        maintainImage.clearMargin();
        maintainImage.clearStyle(R.color.trans);
        payImage.clearMargin();
        payImage.clearStyle(R.color.trans);
        // The three camera handlers differ only in which strip supplies the initial list and in
        // the request code. The code is what lets onActivityResult send the result back to the
        // right strip, so each must stay unique.
        descriptionImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", descriptionImage.getResults());
                // 733 pairs with descriptionImage in onActivityResult.
                startActivityForResult(intent, 733);
            }
        });
        maintainImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", maintainImage.getResults());
                // 734 pairs with maintainImage in onActivityResult.
                startActivityForResult(intent, 734);
            }
        });
        payImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", payImage.getResults());
                // 735 pairs with payImage in onActivityResult.
                startActivityForResult(intent, 735);
            }
        });

        apporveSwitch = (Switch) findViewById(R.id.switch_apporve);
        needMaintainSwitch = (Switch) findViewById(R.id.switch_need_maintain);
        needMaterialSwitch = (Switch) findViewById(R.id.switch_need_materical);

        needMaintainLine = (LinearLayout) findViewById(R.id.line_need_maintain);
        materialLine = (LinearLayout) findViewById(R.id.line_material);
        approveLine = (LinearLayout) findViewById(R.id.line_apporve);
        getMaterlaiLine = (LinearLayout) findViewById(R.id.line_get_material);

        // All three switches share one listener, this activity, which tells them apart by view id
        // in onCheckedChanged. Registering the listener does not fire it, so each section keeps
        // its layout visibility until the first toggle.
        apporveSwitch.setOnCheckedChangeListener(this);
        needMaintainSwitch.setOnCheckedChangeListener(this);
        needMaterialSwitch.setOnCheckedChangeListener(this);
        // The clickable views all share onClick, which branches on view id. A view whose id has no
        // case there does nothing when tapped.
        completeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        openInfoLine.setOnClickListener(this);
        getMaterlaiLine.setOnClickListener(this);


    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object message, int flag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_open_info:
                // The block's current visibility is the only toggle state. VISIBLE hides it and
                // shows the expand icon, and anything else shows it and the collapse icon, so
                // after each tap the icon matches the block.
                if (customerInfoRela.getVisibility() == View.VISIBLE) {
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));

                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            // Opens a confirmation dialog built with setCancelable(false). Its message says
            // completing the repair sends it to process approval and asks whether to confirm, with
            // confirm and cancel buttons.
            case R.id.tv_complete:
                //完成
                new AlertDialog(this).builder().setMsg("售后维修完工后将进行流程审批，是否确定完工").setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.line_get_material:
                // Opens the material-drawing screen with startActivity rather than for a result,
                // so nothing picked there flows back into this form.
                startActivity(new Intent(this, MaintainMaterialActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes route results: 733 goes to descriptionImage, 734 to maintainImage and 735
        // to payImage. Any other code, or a result other than RESULT_OK, leaves every strip as it
        // was.
        if (requestCode == 733) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("selector_results");
                descriptionImage.setResults(select);
            }
        } else if (requestCode == 734) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("selector_results");
                maintainImage.setResults(select);
            }
        } else if (requestCode == 735) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("selector_results");
                payImage.setResults(select);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked drives visibility directly: checked shows the section, and unchecked removes
        // it from the layout with GONE. Ids not listed in the cases are ignored.
        switch (buttonView.getId()) {
            case R.id.switch_apporve:
                if (isChecked) {
                    approveLine.setVisibility(View.VISIBLE);
                } else {
                    approveLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_need_maintain:
                if (isChecked) {
                    needMaintainLine.setVisibility(View.VISIBLE);
                } else {
                    needMaintainLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_need_materical:
                if (isChecked) {
                    materialLine.setVisibility(View.VISIBLE);
                } else {
                    materialLine.setVisibility(View.GONE);
                }
                break;
        }
    }
}
