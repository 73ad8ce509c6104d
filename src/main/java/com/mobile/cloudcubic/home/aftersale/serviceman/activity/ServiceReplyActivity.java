/*
 * Lets the user write a reply with up to nine pictures. The ImageSelectView's camera tap starts
 * ImagesSelectorActivity with request code 732 and the pictures already chosen. onActivityResult
 * matches that code and, on RESULT_OK, hands the returned list back to the view.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 *      服务回复留言
 */
public class ServiceReplyActivity extends BaseActivity  {
    /**
     * Holds the chosen picture paths; getResults feeds the selector and setResults takes its
     * answer.
     */
    ImageSelectView mSelectView;



    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_reply_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Built inside the callback so that each tap sends the view's current results, not
                // the ones from when onCreate ran.
                Intent intent = new Intent(ServiceReplyActivity.this, ImagesSelectorActivity.class);

                // whether show camera in the first grid
                // 第一格展示拍照按钮
                boolean showCamera = true;
                // MAX number of images to be selected
                // 最多选取数
                int selectCount = 9;
                // The same 9 as setGridNum above, so the selector's limit matches the grid.
                intent.putExtra("selector_max_image_number", selectCount);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                // 只展示大于100k的照片, 小图标
                intent.putExtra("selector_min_image_size", 100000);
                //show camera or not
                // 是否展示拍照照
                intent.putExtra("selector_show_camera", showCamera);

                // pass current selected images as the initial value
                // 已经选中的照片集合
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());

                // start the selector
                // 启动选择器
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);



    }

    @Override
    protected String setTitleString() {
        return "回复留言";
    }

    @Override
    protected void onIntentClick(View p) {

    }


    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass: results for any other request code are ignored, and a cancel
        // leaves the current selection as it was.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Read from the "selector_results" extra and given to the view in one setResults
                // call; the selector was started with the view's earlier picks as its initial
                // selection.
                ArrayList<String> photoList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(photoList);
            }
        }
    }

}
