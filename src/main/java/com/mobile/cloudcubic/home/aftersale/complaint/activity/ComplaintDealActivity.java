/*
 * Shows one complaint to the person handling it. The detail fields are filled with fixed text, a
 * three-column grid shows a fixed picture list, and an ImageSelectView collects up to nine photos
 * through ImagesSelectorActivity. Tapping the camera tile starts the picker for result with
 * request code 732 and passes the current selection. onActivityResult then writes the returned
 * list back into the same view. Taps on the info and point views toggle sections, and the reply
 * view opens CompleteComplaintActivity.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 *投诉处理
 */
public class ComplaintDealActivity extends BaseActivity implements View.OnClickListener{

    TextView openInfoTv;
    RelativeLayout customerInfoRela;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    TextView toServiceTv;
    TextView replyTv;
    TextView checkCustomerTv;
    TextView checktMaterialTv;
    TextView statusTv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    TextView orderTimeTv;
    TextView addressTv;
    ImageSelectView mSelectView;
    RecyclerView picRecyv;

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_complaint_deal_activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        mSelectView=(ImageSelectView) findViewById(R.id.image_selelt);
        // Nine matches the picker's maximum below, so the grid can hold every image the picker may
        // return.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // A fresh picker intent is built on each camera tap, so it always carries the
                // selection current at that moment.
                Intent intent = new Intent(ComplaintDealActivity.this, ImagesSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 最小图片尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 显示相机
                intent.putExtra("selector_show_camera", true);
                // 已选图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 ties this launch to the check in onActivityResult; changing one means
                // changing the other.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        openInfoTv= (TextView) findViewById(R.id.tv_open_info);
        customerInfoRela= (RelativeLayout) findViewById(R.id.rela_customer_info);
        detailRela= (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela= (RelativeLayout) findViewById(R.id.rela_point);
        toServiceTv= (TextView) findViewById(R.id.tv_to_service);
        replyTv= (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv= (TextView) findViewById(R.id.tv_check_customer);
        checktMaterialTv= (TextView) findViewById(R.id.tv_check_material);
        statusTv= (TextView) findViewById(R.id.tv_status);
        nameTv= (TextView) findViewById(R.id.tv_name);
        numberTv= (TextView) findViewById(R.id.tv_number);
        classifyTv= (TextView) findViewById(R.id.tv_classify);
        stateTv= (TextView) findViewById(R.id.tv_state);
        submitTimeTv= (TextView) findViewById(R.id.tv_submit_time);
        projectTv= (TextView) findViewById(R.id.tv_project);
        questionTv= (TextView) findViewById(R.id.tv_question);
        orderTimeTv= (TextView) findViewById(R.id.tv_order_time);
        addressTv= (TextView) findViewById(R.id.tv_address);
        // These views and the info view share this activity as listener, and onClick picks the
        // action by view id.
        toServiceTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checktMaterialTv.setOnClickListener(this);
        // Three entries in the three-column grid below fill exactly one row.
        ArrayList<String> list=new ArrayList<>();
        list.add("123.jpg");
        list.add("123.jpg");
        list.add("123.jpg");
        picRecyv= (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(ComplaintDealActivity.this, 3));
        PictureAdapter adapter=new PictureAdapter(ComplaintDealActivity.this,list);
        picRecyv.setAdapter(adapter);
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        orderTimeTv.setText("2017-8-9 15：30");
        projectTv.setText("深圳项目");
        addressTv.setText("深圳项目南山区南山区");
        questionTv.setText("这是问题");
        openInfoTv.setOnClickListener(this);
    }

    @Override
    protected void onBackClick(View view) {
        // Back simply finishes the screen without setting a result.
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String s, int i) {

    }

    @Override
    public void onFailure(Object o, int i) {

    }

    @Override
    protected String setTitleString() {
        return "投诉处理";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_open_info:
                // Toggling the customer info always hides the detail section first, so this path
                // never leaves both panels open.
                detailRela.setVisibility(View.GONE);
                customerInfoRela.setVisibility(customerInfoRela.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                break;
            case R.id.rela_point:
                // VISIBLE becomes GONE, and any other state becomes VISIBLE.
                detailRela.setVisibility(detailRela.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                break;
            case R.id.tv_reply:
                //回复
                Intent intent=new Intent(this,CompleteComplaintActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful run of this request replaces the selection. A cancel keeps the current
        // images, and data is read only in the OK case.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);
        }
    }
}
