/*
 * Suggestion form on the shared after-sale layout. It labels the category row, attaches up to 9
 * images through ImagesSelectorActivity on request code 732, and asks MatterClassifyActivity with
 * type 3 for a category on request code 733. onActivityResult applies either result only when it
 * arrives with RESULT_OK.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

//@Description:新建建议
public class NewSuggestActivity extends BaseActivity implements View.OnClickListener {

    ImageSelectView mSelectView;
    /**
     * Category label. onCreate gives it a default text, which the title returned on 733 then
     * replaces.
     */
    TextView titleTv;

    LinearLayout classifyLine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_new_consult);
    }

    @Override
    protected String setTitleString() {
        return "建议";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("建议类别");
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // A grid size of 9 equals the picker's selector_max_image_number set below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewSuggestActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The current selection is passed in so the picker starts from it, and the result
                // comes back on 732, separate from the category's 733.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        classifyLine = (LinearLayout) findViewById(R.id.line_classify);
        classifyLine.setOnClickListener(this);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the grid's selection; a cancelled pick leaves it unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mSelectResults = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mSelectResults);
        } else if (requestCode == 733 && resultCode == RESULT_OK) {
            // Uses the "title" extra that MatterClassifyActivity puts in its result when started
            // with select.
            titleTv.setText(data.getStringExtra("title"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        // Type 3 makes MatterClassifyActivity title itself for suggestions; "select" makes it hand the
        // chosen category back (733) instead of opening another form.
        startActivityForResult(new Intent(this, MatterClassifyActivity.class).putExtra("type", 3).putExtra("select", true), 733);
    }
}
