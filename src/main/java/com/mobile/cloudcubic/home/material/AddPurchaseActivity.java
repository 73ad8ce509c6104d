/*
 * Lets the user create a material purchase request for a project: pick a start and an end date,
 * add a remark and up to three images, then submit. On creation it fetches the next document
 * number (request 357) and shows it. Submitting first uploads the selected images (request 20840).
 * The upload's returned path string is then passed to setloadpath, which posts the form (request
 * 20872). A successful post opens the bill-of-materials screen for the new record. Every network
 * reply arrives through onSuccess/onFailure, keyed by these request codes, and the sumbittype flag
 * blocks a second submit until the chain ends.
 */
package com.mobile.cloudcubic.home.material;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：项目基础-材料-新增采购
 */
public class AddPurchaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One dialog serves both date fields; inrs, set just before show(), decides which field its
     * callback writes to.
     */
    private DatePickerDialog startDialog;//日期选择
    private int pid;//项目id
    private int djid;//单据id
    private TextView djnumber_tx, startBtn, stopDate_bt, matebeizhu_ed;
    private Button update_tijiao;//提交
    private ImageSelectView mSelectView;
    /**
     * Stays 0 until a date field is tapped, so the picker callback writes nowhere unless onClick
     * has set it first.
     */
    private int inrs;//1：开始时间、2：结束时间
    /**
     * Document number returned by the load request; shown on screen and sent back unchanged in the
     * add form.
     */
    private String djNum;
    /**
     * True when no submit is in progress. onClick clears it, and it is set again when the add
     * reply (20872) or any failure arrives.
     */
    private Boolean sumbittype = true;

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_addpurchase_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle holding the project id ("id") and the document id
        // ("djid").
        Bundle bundle = this.getIntent().getBundleExtra("data");
        pid = bundle.getInt("id");
        djid = bundle.getInt("djid");

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);

        /**图片*/
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        // The picker is seeded with the current selection. Its result comes back through
        // onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddPurchaseActivity.this, ImagesSelectorActivity.class);
                /* 最大可选择图片数量*/
                intent.putExtra("selector_max_image_number", 3);
                /* 最小图片大小*/
                intent.putExtra("selector_min_image_size", 100000);
                 /* 是否显示相机*/
                intent.putExtra("selector_show_camera", true);
                /* 初始选择*/
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // Reply 357 carries "num", the document number shown in djnumber_tx.
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/AddApply.ashx?action=load", 357, this);
        // Builds startDialog here, before the user can tap either date field, because onClick
        // calls show() on it directly.
        inItFind();
    }

    @Override
    public void onSuccess(String data, int type) {
        if (type == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            djNum = jsonObject.getString("num");
            djnumber_tx.setText("" + djNum);
        } else if (type == 20872) {
            setLoadingDiaLog(false);
            // Re-enables submit on any add reply, successful or not. Only status 200 continues to
            // the next screen.
            sumbittype = true;
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject.getIntValue("status") == 200) {
                // "data" arrives as a nested JSON string, so it is parsed a second time to read
                // the new record id.
                JSONObject ja = JSON.parseObject(jsonObject.getString("data"));
                int id = ja.getIntValue("id");
                Intent intent = new Intent(AddPurchaseActivity.this, BillOfMaterialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "材料申购");
                // "ID" holds the new purchase record and "id" the project; the two keys differ
                // only in case.
                bundle.putInt("ID", id);
                bundle.putInt("id", pid);
                bundle.putInt("num", 7);
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(AddPurchaseActivity.this, "添加成功", intent);
            }
        } else if (type == 20840) {
            // The upload reply body is used as the image path string for the form.
            setloadpath(data);
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        // Any failure re-enables submit. Upload failures (20840) get their own toast; all other
        // failures go to the shared handler.
        sumbittype = true;
        if(type == 20840){
            ToastUtils.showShortToast(AddPurchaseActivity.this, "图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(AddPurchaseActivity.this, error);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startDate_bt:
                inrs = 1;
                startDialog.show();
                break;
            case R.id.stopDate_bt:
                inrs = 2;
                startDialog.show();
                break;
            case R.id.update_tijiao:/*提交*/
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setOperationContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload is sent even when no images are selected. Its success is what
                    // moves the chain on to setloadpath.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * 上传成功返回的字符串
     **/
    public void setloadpath(String loadpath) {
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }
        String remark = matebeizhu_ed.getText().toString();
        String startDate = startBtn.getText().toString();// 开始时间
        String stopDate = stopDate_bt.getText().toString();// 结束时间
        if (startDate.equals("请选择") || stopDate.equals("请选择")) {
            ToastUtils.showShortToast(AddPurchaseActivity.this, "请选择日期");
        }
        // Form keys sent to the server: bz remark, djDate start date, jhdata end date, djNum
        // document number, sgImgUrl uploaded image path.
        Map<String, Object> mMap = new HashMap<>();
        try {
            mMap.put("bz", URLDecoder.decode(remark, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mMap.put("djDate", startDate);
        mMap.put("jhdata", stopDate);
        mMap.put("djNum", djNum);
        mMap.put("sgImgUrl", loadpath);
        // pid comes from the launching bundle. The reply is handled under request code 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=add&phoneType=ios&djId=-1&ids=&nums=&pId=" + pid, 20872, mMap, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                    // Replaces the whole selection with the picker's result list, since the picker
                    // was seeded with the previous selection.
                    mSelectView.setResults(path);
                }
                break;
            default:
                break;
        }
    }

    private void inItFind() {
        Calendar c = Calendar.getInstance();
        startDialog = new DatePickerDialog(
                this,
                R.style.DatePickerDialog,
                (view, year, month, dayOfMonth) -> {
                    DecimalFormat df = new DecimalFormat("00");
                    // For example, month index 2 with day 5 gives "03" and "05", so the field
                    // reads year-03-05.
                    String months = df.format(month + 1);
                    String days = df.format(dayOfMonth);
                    if (inrs == 1) {
                        startBtn.setText(year + "-" + months + "-" + days);
                    } else if (inrs == 2) {
                        stopDate_bt.setText(year + "-" + months + "-" + days);
                    }
                }, //设置初始日期
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        // Blocks keyboard editing of the picker's child fields, so dates can only be chosen by
        // scrolling.
        startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Sets today as the minimum, so past dates cannot be picked.
        startDialog.getDatePicker().setMinDate(c.getTimeInMillis());
    }
}
