/*
 * Shows a complaint being completed. Fixed text fills the detail fields, a three-column grid shows
 * a fixed picture list, a vertical list shows one handling-plan entry, and an ImageSelectView
 * collects up to nine photos through ImagesSelectorActivity. The picker starts for result with
 * request code 732, and onActivityResult hands its list back to the view. Taps collapse or expand
 * the customer info and the detail section, and the complete button opens
 * CompleteComplaintInfoActivity.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainClildAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 *完成投诉
 */
public class CompleteComplaintActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout customerInfoRela;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    TextView completeTv;
    TextView checkCustomerTv;
    TextView statusTv;
    RelativeLayout openInfoRela;
    ImageView openIv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    ImageSelectView mSelectView;
    RecyclerView picRecyv;
    RecyclerView resultRecyv;
    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_complete_complaint);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        mSelectView=(ImageSelectView) findViewById(R.id.image_selelt);
        // Nine matches the picker's maximum below, so every returned image fits the grid.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // A fresh picker intent is built on each camera tap, carrying the selection
                // current at that moment.
                Intent intent = new Intent(CompleteComplaintActivity.this, ImagesSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 最小图片尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 显示相机
                intent.putExtra("selector_show_camera", true);
                // 已选图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 ties this launch to the check in onActivityResult; both must use the same
                // code.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        customerInfoRela= (RelativeLayout) findViewById(R.id.rela_customer_info);
        detailRela= (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela= (RelativeLayout) findViewById(R.id.rela_point);
        completeTv= (TextView) findViewById(R.id.tv_complete);
        checkCustomerTv= (TextView) findViewById(R.id.tv_check_customer);
        statusTv= (TextView) findViewById(R.id.tv_status);
        openInfoRela= (RelativeLayout) findViewById(R.id.rela_open_info);
        openIv= (ImageView) findViewById(R.id.iv_open);
        nameTv= (TextView) findViewById(R.id.tv_name);
        numberTv= (TextView) findViewById(R.id.tv_number);
        classifyTv= (TextView) findViewById(R.id.tv_classify);
        stateTv= (TextView) findViewById(R.id.tv_state);
        submitTimeTv= (TextView) findViewById(R.id.tv_submit_time);
        projectTv= (TextView) findViewById(R.id.tv_project);
        questionTv= (TextView) findViewById(R.id.tv_question);
        // Four views share this listener, and onClick picks the action by view id.
        openInfoRela.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        // Three entries in the three-column grid below fill exactly one row.
        ArrayList<String> list=new ArrayList<>();
        list.add("123.jpg");
        list.add("123.jpg");
        list.add("123.jpg");
        picRecyv= (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(CompleteComplaintActivity.this, 3));
        PictureAdapter adapter=new PictureAdapter(CompleteComplaintActivity.this,list);
        picRecyv.setAdapter(adapter);
        // The result list stacks ServiceExplainInfo entries vertically through
        // ServiceExplainClildAdapter.
        resultRecyv= (RecyclerView) findViewById(R.id.recyv_result);
        ArrayList<ServiceExplainInfo> infos=new ArrayList<>();
        // The loop runs once, so exactly one handling-plan entry with a title and content is
        // shown.
        for(int i=0;i<1;i++){
            ServiceExplainInfo info=new ServiceExplainInfo();
            info.title="处理方案";
            info.content="房屋漏水很严重房屋漏水很严重房屋漏水很严重房屋漏水很严重";
            infos.add(info);
        }
        ServiceExplainClildAdapter serviceExplainClildAdapter = new ServiceExplainClildAdapter(this, infos);
        resultRecyv.setLayoutManager(new LinearLayoutManager(this));
        resultRecyv.setAdapter(serviceExplainClildAdapter);
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful run of this request updates the selection. A cancel keeps the current
        // images, and data is read only in the OK case.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);
        }
    }
    @Override
    public void onSuccess(String s, int i) {

    }

    @Override
    public void onFailure(Object o, int i) {

    }

    @Override
    protected String setTitleString() {
        return "完成投诉";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_open_info:
                // Toggling the customer info always hides the detail section, and the arrow icon
                // follows the new state: collapsing shows the expand icon, and expanding shows the
                // collapse icon.
                detailRela.setVisibility(View.GONE);
                if(customerInfoRela.getVisibility()==View.VISIBLE){
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                }else{
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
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
            case R.id.tv_complete:
                // Opens the completion info screen with a plain intent that carries no extras.
                startActivity(new Intent(CompleteComplaintActivity.this,CompleteComplaintInfoActivity.class));
                break;
        }
    }
}
