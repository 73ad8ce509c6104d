/*
 * Collects a diary project's image and text fields, uploads the chosen image, and then posts the
 * fields with the upload's response as the image path. Tapping the image row opens a one-image
 * picker (request 732), whose result replaces mResults and is previewed in riji_img. The submit
 * action uploads mResults as request 20840; on success, onSuccess hands that response to rjTiJiao,
 * which validates and posts request 20872. A 20872 reply with status 200 closes this screen and
 * opens MyDiaryActivity through an alert. sumbittype blocks repeat submits until a reply or a
 * validation stop resets it.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 日记项目
 */
@SuppressLint("HandlerLeak")
public class AddDiaryProjectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout project;//添加选择项目图片的布局LinearLayout
    private ImageView riji_img;//添加项目图片的控件
    private EditText rTitle;//日记标题
    private EditText rMeasure;//面积
    private EditText rApart;//户型
    private EditText rStyle;//装修风格
    private EditText rWay;//装修方式
    private EditText rAddress;//项目地址
    private EditText rCompany;//施工单位

    /**
     * Starts empty and is replaced by the picker's result list; it is both the picker's initial
     * selection and the list handed to the upload.
     */
    private ArrayList<String> mResults;//当前选中的图片

    /**
     * Neither id is reassigned in this class, so the editProject request carries id=0 and
     * projectid=0.
     */
    private int diaryid = 0;//日记id
    private int projectid = 0;//项目id

    /**
     * Set to false when a submit starts; onFailure, the 20872 success branch and every rjTiJiao
     * validation stop set it back to true.
     */
    private Boolean sumbittype = true;//是否上传控制：false是正在上传中 true是上传结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mResults = new ArrayList<>();
        inItFind();
    }

    /**
     * 初始化
     */
    private void inItFind() {
        setOperationContent("提交");
        riji_img = (ImageView) findViewById(R.id.riji_img);
        riji_img.setImageBitmap(Utils.readBitMap(this, R.drawable.dailytop));

        project = (LinearLayout) findViewById(R.id.project_inten);
        project.setOnClickListener(this);
        rTitle = (EditText) findViewById(R.id.rijtitle_ed);
        rMeasure = (EditText) findViewById(R.id.measure_ed);
        rApart = (EditText) findViewById(R.id.apart_ed);
        rStyle = (EditText) findViewById(R.id.style_ed);
        rWay = (EditText) findViewById(R.id.way_ed);
        rAddress = (EditText) findViewById(R.id.address_ed);
        rCompany = (EditText) findViewById(R.id.company_ed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.ImageViewRecycle(new ImageView[]{riji_img});
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_add_diaryproject_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Ignores taps while an upload or post is in flight, so one tap sends one request chain.
        if (sumbittype) {
            sumbittype = false;
            // With no image chosen, the loading dialog keeps whatever text it already has.
            if (mResults.size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // 20840 is the request id that onSuccess and onFailure match to recognise this upload.
            _Volley().volleyUpload(mResults, 20840, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_inten: //点击选择项目图片
                // The picker allows one image, hides images under 100000 in size, and offers a
                // camera entry.
                Intent imgIntent = new Intent(this, ImagesSelectorActivity.class);
                // max number of images to be selected
                imgIntent.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                imgIntent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                imgIntent.putExtra("selector_show_camera", true);//带相机图标的多选
                // pass current selected images as the initial value
                imgIntent.putStringArrayListExtra("selector_initial_selected_list", mResults);

                // 732 must match the requestCode checked in onActivityResult.
                startActivityForResult(imgIntent, 732);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int id) {
        // The upload's response body is passed on as the img_src value of the form.
        if (id == 20840) { // 图片上传返回
            if (mResults.size() > 0)
                setLoadingContent("数据提交中");
            rjTiJiao(json);
        } else if (id == 20872) {// 日记项目提交以后的信息
            setLoadingDiaLog(false);
            sumbittype = true;
            // Only status 200 is handled; any other status just ends the loading dialog and
            // re-enables submit.
            JSONObject obj = Utils.jsonIsTrue(json);
            int status = obj.getIntValue("status");
            if (status == 200) {
                // Removes any open MyDiaryActivity so the one started from the alert loads fresh
                // data.
                SysApplication.getInstance().removeActivity(MyDiaryActivity.class);  //移除上一页数据然后进行刷新
                String msg = obj.getString("msg");
                Intent intent = new Intent(this, MyDiaryActivity.class);
                DialogBox.alertIntent(this, msg, intent);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object json, int id) {
        // Any failure re-enables submit so the user can retry the whole chain.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (id == 20840) { // 图片上传失败
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else if (id == 20872) {// 日记项目提交以后的信息
            Config.setRequestFailure(this, json);
        }
    }

    /**
     * 日记项目的提交
     *
     * @param url 上传图片以后返回的路径
     */
    private void rjTiJiao(String url) {
        //标题
        String title = rTitle.getText().toString();
        //面积
        String area = rMeasure.getText().toString();
        //户型
        String housetype = rApart.getText().toString();
        //风格
        String style = rStyle.getText().toString();
        //装修方式
        String decoratetype = rWay.getText().toString();
        //项目地址
        String projectName = rAddress.getText().toString();
        //施工单位(公司名)
        String companyname = rCompany.getText().toString();

        // The map is filled before validation; it is only sent if all three checks pass.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("area", area);
        map.put("housetype", housetype);
        map.put("style", style);
        map.put("decoratetype", decoratetype);
        map.put("projectName", projectName);
        map.put("companyname", companyname);
        map.put("img_src", url);


        // Checks run in order: image path, title, project address. For example, an empty upload
        // response stops at the image message even when the title is also empty. Each stop resets
        // the flag and hides the dialog.
        if (url.length() < 1) {
            DialogBox.alert(this, "项目图片必须添加");
            sumbittype = true;
            setLoadingDiaLog(false);
        } else if (title.length() < 1) {
            DialogBox.alert(this, "标题是必填项");
            sumbittype = true;
            setLoadingDiaLog(false);
        } else if (projectName.length() < 1) {
            DialogBox.alert(this, "项目地址不能为空");
            sumbittype = true;
            setLoadingDiaLog(false);
        } else
            _Volley().volleyStringRequest_POST("/mobileHandle/users/diaryhandler.ashx?action=editProject&id="
                            + diaryid + "&projectid=" + projectid + "&phoneType=ios", 20872,
                    map, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The whole selection is replaced; get(0) below needs the picker to return at least
            // one path.
            mResults = data.getStringArrayListExtra("selector_results");

            // get first image in mResults
            File imgFile = new File(mResults.get(0));
            Uri uri;
            // If the returned path is no longer a file, a default drawable is shown instead.
            if (imgFile.exists()) {
                uri = Uri.fromFile(imgFile);
            } else {
                uri = FileUtils.getUriByResId(R.drawable.default_image);
            }

            riji_img.setImageURI(uri);
        }
    }

    @Override
    protected String setTitleString() {
        return "我的项目";
    }
}
