/*
 * Drives a completion form for a repair job: a collapsible customer-info block, a picture grid,
 * two image pickers, and three switches that each show or hide their own section. Each
 * ImageSelectView launches ImagesSelectorActivity with its own request code, 734 for maintainImage
 * and 735 for payImage. onActivityResult uses that code to hand the returned paths back to the
 * same view. The complete button opens a confirmation dialog, and the material row opens
 * MaintainMaterialActivity. onClick and onCheckedChanged dispatch on view ids, and each is
 * registered only on views whose ids it handles.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class MaintainDealActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * approveLine, needMaintainLine and materialLine are the sections shown or hidden by their
     * matching switch; openInfoLine and getMaterlaiLine are tappable rows.
     */
    LinearLayout approveLine;
    LinearLayout materialLine;
    LinearLayout needMaintainLine;
    LinearLayout openInfoLine;
    LinearLayout getMaterlaiLine;
    /**
     * Collapsible block toggled by taps on openInfoLine, with openIv showing whether it is open.
     */
    RelativeLayout customerInfoRela;

    Switch apporveSwitch;
    Switch needMaintainSwitch;
    Switch needMaterialSwitch;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    ImageView openIv;
    RecyclerView picRecyv;
    /**
     * Image pickers: getResults supplies the current paths when the selector opens, and setResults
     * receives the returned paths.
     */
    ImageSelectView maintainImage;
    ImageSelectView payImage;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_maintainer_deal);
    }
    @Override
    protected String setTitleString() {
        return "完工处理";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        customerInfoRela = findViewById(R.id.rela_customer_info);
        openInfoLine = findViewById(R.id.line_open_info);

        openIv = findViewById(R.id.iv_open);
        nameTv = findViewById(R.id.tv_name);
        numberTv = findViewById(R.id.tv_number);
        classifyTv = findViewById(R.id.tv_classify);
        submitTimeTv = findViewById(R.id.tv_submit_time);
        projectTv = findViewById(R.id.tv_project);
        questionTv = findViewById(R.id.tv_question);

        picRecyv = findViewById(R.id.recyv_deal_picture);
        ArrayList<String> picture = new ArrayList<>();
        // Three identical entries, filling one row of the three-column grid set just below.
        for (int i = 0; i < 3; i++) {
            picture.add("1234.jpg");
        }
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this,picture));

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");


        maintainImage = findViewById(R.id.image_maintain);
        payImage = findViewById(R.id.image_pay);
        // Both pickers get the same margin reset and transparent style before their camera clicks
        // are wired.
        maintainImage.clearMargin();
        maintainImage.clearStyle(R.color.trans);
        payImage.clearMargin();
        payImage.clearStyle(R.color.trans);
        // Request code 734 routes the selector's result back to maintainImage in onActivityResult.
        // payImage uses 735, and the two codes must stay distinct or one picker would receive the
        // other's images.
        maintainImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                //开启相册
                Intent intent = new Intent(MaintainDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", maintainImage.getResults());
                // start the selector
                startActivityForResult(intent, 734);
            }
        });
        // Same selector setup as for maintainImage; only the initial list and the request code 735
        // differ.
        payImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                //开启相册
                Intent intent = new Intent(MaintainDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", payImage.getResults());
                // start the selector
                startActivityForResult(intent, 735);
            }
        });

        // These lookups come after the picker setup but before the listeners below, which need the
        // fields filled.
        apporveSwitch = findViewById(R.id.switch_apporve);
        needMaintainSwitch = findViewById(R.id.switch_need_maintain);
        needMaterialSwitch = findViewById(R.id.switch_need_materical);
        needMaintainLine = findViewById(R.id.line_need_maintain);
        materialLine = findViewById(R.id.line_material);
        approveLine = findViewById(R.id.line_apporve);
        getMaterlaiLine = findViewById(R.id.line_get_material);

        // All three switches share this activity as listener, and onCheckedChanged tells them
        // apart by id.
        apporveSwitch.setOnCheckedChangeListener(this);
        needMaintainSwitch.setOnCheckedChangeListener(this);
        needMaterialSwitch.setOnCheckedChangeListener(this);
        openInfoLine.setOnClickListener(this);
        // The complete button is looked up only to attach the listener, so it has no field.
        findViewById(R.id.tv_complete).setOnClickListener(this);
        getMaterlaiLine.setOnClickListener(this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_get_material:
                // Opens the material screen without any extras.
                startActivity(new Intent(this,MaintainMaterialActivity.class));
                break;
            case R.id.tv_complete:
                // Completing first asks for confirmation in a dialog with confirm and cancel
                // buttons, built with setCancelable(false).
                new AlertDialog(this).builder().setMsg("售后维修完工后将进行流程审批，是否确定完工").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.line_open_info:
                // Visible info collapses and shows the expand icon; hidden info, whether GONE or
                // INVISIBLE, opens and shows the collapse icon.
                if (customerInfoRela.getVisibility() == View.VISIBLE){
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code decides which picker gets the images; any other code is left to the
        // superclass call above.
        if(requestCode == 734) {
            // Only RESULT_OK leads to reading the extras, so a cancelled selector leaves the
            // picker's current images unchanged.
            if (resultCode == RESULT_OK) {
                // The chosen paths come back under selector_results and go to the view that
                // launched the selector.
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                maintainImage.setResults(images);
            }
        } else if (requestCode == 735) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                payImage.setResults(images);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to one section: checked makes it VISIBLE, unchecked sets it to GONE so
        // it takes no layout space. For example, turning on switch_need_maintain shows
        // needMaintainLine, and turning it off hides it again.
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
