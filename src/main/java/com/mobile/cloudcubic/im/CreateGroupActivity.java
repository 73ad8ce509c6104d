/*
 * Creates a group from a name, an address, an introduction and an optional logo image. The submit
 * button first uploads the chosen image under UPIMG_CODE. Only when that upload succeeds does
 * onSuccess read and check the fields, then post them with the upload's response as the logo under
 * SUMBIT_CODE. The sumbittype flag blocks a second submit while this two-step sequence runs. It is
 * reset when a step fails, when validation stops the submit, or when the post returns. Images come
 * from ImagesSelectorActivity, whose result is stored in the ImageSelectView.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateGroupActivity extends BaseActivity {
    private EditText matename_ed, matebeizhu_ed, mateguig_ed;
    private ImageSelectView mSelectView;
    /**
     * The two request codes tell onSuccess and onFailure which step answered: the group post or
     * the image upload.
     */
    private final int SUMBIT_CODE = 292;
    private final int UPIMG_CODE = 291;
    /**
     * True when a submit may start; false from the tap until the upload fails, validation rejects
     * the input, or the post answers.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // One grid slot, matching the one-image limit passed to the selector below.
        mSelectView.setGridNum(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent openCameraIntent = new Intent(CreateGroupActivity.this, ImagesSelectorActivity.class);
                openCameraIntent.putExtra("selector_max_image_number", 1);
                openCameraIntent.putExtra("selector_min_image_size", 100000);// 100k
                openCameraIntent.putExtra("selector_show_camera", true);
                // The current selection is passed in so it appears preselected; 732 is the request
                // code that onActivityResult checks.
                openCameraIntent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(openCameraIntent, 732);
            }
        });
        matename_ed = (EditText) findViewById(R.id.matename_ed);
        mateguig_ed = (EditText) findViewById(R.id.mateguig_ed);
        matebeizhu_ed = (EditText) findViewById(R.id.matebeizhu_ed);
        setOperationContent("提交");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_create_group_main);
    }

    /**
     * 返回按扭
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 页面跳转的点击
     */
    @Override
    protected void onIntentClick(View view) {
        // The upload is sent even when no image is selected, because the post is only sent from
        // its success callback; the loading text changes only when an image is present.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(),UPIMG_CODE,this);
        }
    }

    /**
     * 网络请求正确信息
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        if(requestCode == UPIMG_CODE) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }

            String groupname;
            // Null text is treated as empty, so the checks below see "" rather than null.
            if (matename_ed.getText() == null) {
                groupname = "";
            } else {
                groupname = (matename_ed.getText().toString());
            }

            String address;
            if (mateguig_ed.getText() == null) {
                address = "";
            } else {
                address = mateguig_ed.getText().toString();
            }

            String bz;
            if (matebeizhu_ed.getText() == null) {
                bz = "";
            } else {
                bz = matebeizhu_ed.getText().toString();
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("groupname", groupname);
            map.put("address", address);
            map.put("introduction", bz);
            // The upload's raw response string is sent as the logo value.
            map.put("logo", result);
            // Name is checked before address, and introduction may be empty. A failed check
            // re-enables submit, so the next tap uploads the image again before checking once
            // more.
            if (groupname.equals("")) {
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(CreateGroupActivity.this,"请填写群名称");
                sumbittype = true;
            } else if (address.equals("")) {
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(CreateGroupActivity.this,"请填写群地址");
                sumbittype = true;
            } else {
                String url;
                boolean isdio = getSharedPreferences("cloudiomain",
                        MODE_PRIVATE).getBoolean("isdio", false);
                // With 'isdio', the full URL goes through mRequest_POST; otherwise only the path
                // is given to volleyStringRequest_POST.
                if (isdio) {
                    url = "http://m.app-server.example/mobileHandle/friends/cgroup.ashx?action=Newgroup&phoneType=ios";
                    _Volley().mRequest_POST(url,SUMBIT_CODE,map,this);
                } else {
                    url = "/mobileHandle/friends/cgroup.ashx?action=Newgroup&phoneType=ios";
                    _Volley().volleyStringRequest_POST(url,SUMBIT_CODE,map,this);
                }
            }

        }else if(requestCode == SUMBIT_CODE){
            // Answer to the group post: status 200 shows msg through alertFins, and any other
            // status shows it in a plain alert. Either way submit is enabled again.
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
                return;
            }
        }
    }

    /**
     * 网络请求错误信息
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // Both failures close the loading dialog and reset sumbittype so the user can retry; only
        // the message shown depends on which step failed.
        if (requestCode == UPIMG_CODE) {
            ToastUtils.showShortToast(CreateGroupActivity.this,"图片上传失败，请重试！");
        }else if(requestCode == SUMBIT_CODE){
            Config.setRequestFailure(this,result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only a confirmed result from the selector started with 732 replaces the selection; a
        // cancel keeps the previous one.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> path = resultIntent.getStringArrayListExtra("selector_results");
            mSelectView.setResults(path);
        }
    }

    @Override
    protected String setTitleString() {
        return "创建群";
    }

}
