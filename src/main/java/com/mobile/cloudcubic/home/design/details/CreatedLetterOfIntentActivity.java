/*
 * A form for creating a letter of intent on one project. It takes a required deposit name and
 * amount, an optional project activity, a remark and up to nine photos. On start it loads the
 * project's activities from letterInfoHandle with action=list to fill a single-choice dialog.
 * Saving takes two requests: it uploads the photos under request code 20840, then posts the upload
 * response as "path" with the form fields to action=addv1. In that post, submittype is 1 from the
 * form's save button and 0 from the title bar operation.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//创建意向书
public class CreatedLetterOfIntentActivity extends BaseActivity implements View.OnClickListener {

    private int projectId;
    /**
     * View id of the activity choice row, compared in onClick to detect taps on it. The chosen
     * title is written into view 100002052.
     */
    @IdRes
    int activityChoiceViewId = 100001052;//选择活动

    private EditText namePayment, downPayment, inputContact;
    private ImageSelectView mSelectView;

    /**
     * Parallel arrays filled from the list response, with titles for the dialog and ids at the
     * same index. Both stay null until that response arrives, and the dialog does not open before
     * then.
     */
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;
    /**
     * Stays 0 when no activity is picked, and is then sent as "0".
     */
    private int activityId;//从下拉框选择的活动id
    /**
     * Index of the last chosen dialog item, passed back as the checked item. Because it starts at
     * 0, the first activity shows as checked before any choice, while activityId stays 0 until an
     * item is tapped.
     */
    private int mCheckTypeId;
    /**
     * True from the start of a save until the post answers or any request fails; while it is true,
     * further saves are ignored.
     */
    private boolean isSubmit;
    private int isSubmitType;//0暂存，1提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // The title bar operation reads "保存" and calls save(0), the draft path, while
        // contractsave_btn calls save(1).
        setOperationContent("保存");//暂存

        LinearLayout mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, activityChoiceViewId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "项目活动", "请选择参加的项目活动(选填)"));
        namePayment = (EditText) findViewById(R.id.name_payment);
        downPayment = (EditText) findViewById(R.id.down_payment);
        inputContact = (EditText) findViewById(R.id.input_letterocontent);
        findViewById(R.id.contractsave_btn).setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector with at most 9 images, the camera enabled
        // and the current picks preselected. The result comes back under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        // The project's activities fill the choice dialog.
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess under request code 357, where this loading dialog is
        // closed, or in onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid=" + projectId, 357, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == activityChoiceViewId) {
            if (mDesignType != null) {
                showSingleChoiceDialog(mDesignType);
            }
        } else if (view.getId() == R.id.contractsave_btn) {
            save(1);
        }
    }

    private void save(int submitType) {
        if (namePayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
        } else if (downPayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
        } else if (!isSubmit) {
            isSubmit = true;
            isSubmitType = submitType;
            // The status text changes only when photos were picked, but the upload request is sent
            // either way, and a successful response leads to submitData.
            if (mSelectView.getResults().size() > 0) {
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
        }
    }

    /* 提交数据 */
    private void submitData(String datas) {
        setOperationContent("数据提交中");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("name", namePayment.getText().toString());
        maps.put("money", downPayment.getText().toString());
        maps.put("activityid", "" + activityId);
        maps.put("remark", inputContact.getText().toString());
        maps.put("path", datas);
        // The fields go in the POST body, while projectid and submittype go in the query string;
        // for example, project 12 saved as a draft gives &projectid=12&submittype=0.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=addv1&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, maps, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog stays open between the upload and the post, and is closed when the
        // post answers or a request fails.
        if (requestCode == 20840) {   //上传图片
            submitData(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            setOperationContent("保存");
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // A missing data object or row array leaves both arrays null, so tapping the
                // choice row does nothing.
                JSONArray array = object == null ? null : JSON.parseArray(object.getString("row"));
                if (array != null) {
                    mDesignType = new String[array.size()];
                    mDesingTypeId = new int[array.size()];
                    // Example: a row of [{"id":5,"title":"A"}] gives mDesingTypeId {5} and
                    // mDesignType {"A"}.
                    for (int i = 0; i < array.size(); i++) {
                        mDesingTypeId[i] = array.getJSONObject(i).getIntValue("id");
                        mDesignType[i] = array.getJSONObject(i).getString("title");
                    }
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure clears isSubmit so the user can save again. An upload failure gets its own
        // toast instead of the generic handler.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        save(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        }
    }

    @Override
    protected String setTitleString() {
        return "创建意向书";
    }

    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择项目活动");
        // Picking an item records its index and id, writes the title into view 100002052 and
        // closes the dialog. The positive button only dismisses it.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckTypeId = which;
                activityId = mDesingTypeId[which];
                ((TextView) findViewById(100002052)).setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", null);
        builder.create().show();
    }
}
