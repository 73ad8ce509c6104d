/*
 * Collects a measurement date, a design type, a remark and up to nine images, then saves them in
 * two requests. On create it fetches the design-type list under request code 355, which fills the
 * name and id arrays behind the type picker. On save it checks the date and sets isSubmit. It then
 * uploads only the images not yet on the server (20840), and hands that reply to submitData.
 * submitData joins server and new paths into one comma-separated field and posts the form to
 * saveUrl (20872). Subclasses override saveUrl and onDetails to reuse this flow for editing, and
 * any success reply with another request code is passed to onDetails.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建测量：测量日期、设计类型、测量内容与附件；EditMeasureActivity 以同一界面编辑已有测量
 */
public class CreatedMeasureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "projectId" intent extra, 0 when absent; saveUrl and the edit subclass build
     * their URLs from it.
     */
    protected int projectId;
    protected TextView mMeasureDate, mDesignType;
    protected EditText mRemark;
    protected ImageSelectView mSelectView;
    /**
     * Stays 0 until the type picker or onDetails sets it, and is posted as is, so an unpicked type
     * is sent as "0".
     */
    protected int designTypeId;
    /**
     * Index-aligned with mDesignTypeIds; both stay null until the 355 reply arrives, and while
     * null a tap on the type field is ignored.
     */
    private String[] mDesignTypes;
    private int[] mDesignTypeIds;
    /**
     * True from the save tap until the final reply or any failure, so repeated taps do not start a
     * second upload.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationContent("保存");
        mMeasureDate = (TextView) findViewById(R.id.measure_date_tx);
        mDesignType = (TextView) findViewById(R.id.measure_design_type_tx);
        mRemark = (EditText) findViewById(R.id.measure_remark_edit);
        mMeasureDate.setOnClickListener(this);
        mDesignType.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The grid is shown with nine cells, matching the picker's maximum of nine images.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The camera cell opens the picker with the current local images preselected, so the
        // picker returns the whole local selection that onActivityResult merges.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedMeasureActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", localPaths());
                // Request code 732 is the one onActivityResult checks for the picker's reply.
                startActivityForResult(intent, 732);
            }
        });
        // The loading dialog shown here is cleared in onSuccess or onFailure when the type list
        // replies.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 355, this);
    }

    /** 还未上传的本地图片 */
    private ArrayList<String> localPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        // Keeps the view's order and drops server images: results [server S, local L1, local L2]
        // give [L1, L2].
        for (String path : mSelectView.getResults()) {
            if (!Utils.mIncluteDomainUrl(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** 保存的接口地址；编辑时换成 edit */
    protected String saveUrl() {
        // projectId is appended as it stands, so a missing extra yields projectid=0.
        return "/mobileHandle/designphase/measurementHandle.ashx?action=add&projectid=" + projectId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.measure_date_tx) {
            // The picker opens on the device's current date.
            Calendar c = Calendar.getInstance();
            DatePickerDialog picker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based, hence the +1, and no zero padding is
                    // added: month index 2, day 5 ends the text in "-3-5".
                    mMeasureDate.setText(year + "-" + (month + 1) + "-" + day);
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            picker.show();
        } else if (v.getId() == R.id.measure_design_type_tx && mDesignTypes != null) {
            new AlertDialog.Builder(this).setTitle("选择设计类型")
                    .setItems(mDesignTypes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes both arrays safely because one loop filled them
                            // together.
                            designTypeId = mDesignTypeIds[which];
                            mDesignType.setText(mDesignTypes[which]);
                        }
                    }).show();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Only the date is required; an empty remark or an unpicked type still submits.
        if (mMeasureDate.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择测量日期!");
        } else if (!isSubmit) {
            isSubmit = true;
            setLoadingDiaLog(true);
            // New images are uploaded first; the reply's paths go with the form in submitData.
            _Volley().volleyUpload(localPaths(), 20840, this);
        }
    }

    private void submitData(String datas) {
        // Images loaded from the server are sent back as relative paths.
        String path = "";
        // Server images are sent back without the host: a result made of getHost() followed by p
        // contributes p.
        for (String url : mSelectView.getResults()) {
            if (Utils.mIncluteDomainUrl(url)) {
                path += (path.equals("") ? "" : ",") + url.replace(Utils.getHost(), "");
            }
        }
        // The upload reply goes after the server paths, with a comma only when both exist: "p1"
        // plus reply "r" gives "p1,r", and an empty reply adds nothing.
        if (!datas.equals("")) {
            path += (path.equals("") ? "" : ",") + datas;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("measurementDate", mMeasureDate.getText().toString());
        map.put("designtype", "" + designTypeId);
        map.put("remark", mRemark.getText().toString());
        map.put("path", path);
        // The reply to this post comes back under 20872 and reaches the success branch in
        // onSuccess.
        _Volley().volleyStringRequest_POST(saveUrl(), 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The upload reply is passed to submitData without a status check; the loading dialog and
        // isSubmit stay set until the form post replies.
        if (requestCode == 20840) {
            submitData(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status from any request clears isSubmit and shows the server's msg.
        if (jsonObject.getIntValue("status") != 200) {
            isSubmit = false;
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 20872) {
            isSubmit = false;
            // Receivers listening for "design_measure" are notified before the server's message is
            // shown through alertFins.
            BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (requestCode == 355) {
            // The rows are nested: "data" is parsed as an object and its "rows" as an array; if
            // rows is absent the arrays stay null and the picker stays disabled.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                mDesignTypes = new String[rows.size()];
                mDesignTypeIds = new int[rows.size()];
                for (int i = 0; i < rows.size(); i++) {
                    mDesignTypeIds[i] = rows.getJSONObject(i).getIntValue("id");
                    mDesignTypes[i] = rows.getJSONObject(i).getString("name");
                }
            }
        } else {
            // Codes not handled above, such as 357 from the edit subclass, pass their parsed
            // "data" object to onDetails.
            onDetails(JSON.parseObject(jsonObject.getString("data")));
        }
    }

    /** 编辑时收到详情（请求码 357） */
    protected void onDetails(JSONObject data) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure clears the guard and the dialog so the user can tap save again.
        isSubmit = false;
        setLoadingDiaLog(false);
        // An upload failure gets its own toast, and every other failure goes to
        // Config.setRequestFailure.
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection untouched.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The picker returns only local images; those already on the server are kept in front.
            ArrayList<String> paths = new ArrayList<String>();
            for (String url : mSelectView.getResults()) {
                if (Utils.mIncluteDomainUrl(url)) {
                    paths.add(url);
                }
            }
            // Server images [S1] plus picker results [L1, L2] give [S1, L1, L2]; L1 is not
            // duplicated because it was passed in as preselected.
            paths.addAll(data.getStringArrayListExtra("selector_results"));
            mSelectView.setResults(paths);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The view ids looked up in onCreate come from this layout.
        setContentView(R.layout.home_design_details_createdmeasure_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "创建测量";
    }
}
