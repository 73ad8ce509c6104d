/*
 * Screen for handling a complaint. It inflates its layout and sets up an image picker grid that
 * launches a multi-image selector and displays the chosen image paths. Taps on the send button and
 * on the person-selection row are routed to onClick. The selector round trip uses request code
 * 732: click() passes it to startActivityForResult, and onActivityResult checks it before reading
 * the results. The current selection is passed in as the initial list, so reopening the picker
 * keeps earlier choices.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class ComplaintDealManActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout selectPeopleLine;
    private EditText phoneNumberEt;
    private EditText remarkEt;
    private TextView sendTv;
    /**
     * 图片展示的控件
     */
    private ImageSelectView mSelectView;


    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_complain_deal_man);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);

        mSelectView = (ImageSelectView)findViewById(R.id.image_selelt);

        // 添加图片
        mSelectView.setGridNum(9);
        // The selector's cap of 9 matches the grid size of 9 set just above, so the view can hold
        // every image the selector returns; change both together.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre(){
            @Override
            public void click() {
                Intent intent = new Intent(ComplaintDealManActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size",100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // clearMargin and clearStyle adjust the picker view's default look, and clearStyle
        // receives the transparent color resource.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);



        selectPeopleLine = (LinearLayout) findViewById(R.id.line_select_people);

        phoneNumberEt = (EditText) findViewById(R.id.et_phone_number);
        remarkEt = (EditText) findViewById(R.id.tv_remark);
        sendTv = (TextView) findViewById(R.id.tv_send);


        // Both clickable views share this activity as their listener, and onClick tells them apart
        // by view id, so a new clickable view needs both a registration here and a case there.
        sendTv.setOnClickListener(this);
        selectPeopleLine.setOnClickListener(this);
    }

    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the selector launched with 732. A cancelled pick
        // returns a result code other than RESULT_OK and leaves the shown images as they were.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // Get the result list of select images
            ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");
            // And then show them in the image selector view
            mSelectView.setResults(resultList);
        }
    }

    @Override
    protected void onIntentClick(View arg0) {

    }

    @Override
    protected String setTitleString() {
        // Returned to BaseActivity as this screen's title text.
        return "投诉出来处理";
    }

    @Override
    public void onSuccess(String u, int id) {

    }

    @Override
    public void onFailure(Object u, int id) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view, matching the two views registered in onCreate.
        switch (view.getId()){
            case R.id.tv_send:

                break;
            case R.id.line_select_people:

                break;
        }
    }
}
