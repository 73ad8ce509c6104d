/*
 * Confirms receipt of either a whole order (signType 1) or one order item (any other signType) by
 * posting a date, a chosen person, a title and a remark. The date comes from a date picker, and
 * the person comes from XZPersonnelActivity, whose result fills mPersonId. submitData checks the
 * inputs and posts with request 20872. On success it sends broadcasts for the commodity and order
 * detail screens and shows the server message.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情－添加、编辑-签收
 */
public class SignForConfirmActivity extends BaseActivity implements View.OnClickListener {

    private Button mContractSaveBtn; //签收按钮
    private LinearLayout mSignforDateLinear;  //时间选择
    private LinearLayout mSignforCountLinear; //签收数量
    private LinearLayout mSignforPersonnelLinear; //人员选择
    private EditText inputSignForCount; //签收数量
    private EditText mSignforTitle; //单据标题
    private EditText inputRemark; //备注
    private TextView mSignforDate; //时间
    private TextView mShipmentQuantityTx; //发货数量
    private TextView mSignforPersonnel; //人员
    private int orderId;
    private int projectId;
    /**
     * signType 1 hides the count row and skips the count check. orderdetailId is sent only for
     * item sign-offs.
     */
    private int signType, orderdetailId; // 签收类型：1、整个订单签收确认 2、订单商品详情签收；对应的订单商品id
    /**
     * Both quantities come from intent extras and default to 0, in which case any positive count
     * is rejected.
     */
    private float postQty;//已发货数量
    private float orderCount;//订单数量
    /**
     * Filled as type|addId from the personnel picker. An empty value means no person is chosen,
     * which blocks submit.
     */
    private String mPersonId = ""; //人员id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        signType = getIntent().getIntExtra("signType", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderdetailId = getIntent().getIntExtra("orderdetailId", 0);
        postQty = getIntent().getFloatExtra("numberCount", 0);
        orderCount = getIntent().getFloatExtra("orderCount", 0);

        mSignforCountLinear = findViewById(R.id.signfor_count_linear);
        mSignforDateLinear = findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear = findViewById(R.id.signfor_personnel_linear);
        mShipmentQuantityTx = findViewById(R.id.shipment_quantity_tx);
        mShipmentQuantityTx.setText("发货数量：" + postQty);
        mSignforDate = findViewById(R.id.signfor_date);
        mSignforPersonnel = findViewById(R.id.signfor_personnel);
        inputSignForCount = findViewById(R.id.signfor_count);
        mSignforTitle = findViewById(R.id.signfor_title);
        inputRemark = findViewById(R.id.signfor_remark);
        mContractSaveBtn = findViewById(R.id.comfirm_btn);

        mSignforDateLinear.setOnClickListener(this);
        mSignforPersonnelLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);

        if (signType == 1) {
            mSignforCountLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn: //提交签收
                submitData();
                break;
            case R.id.signfor_date_linear: //时间选择
                // Opens on today and also sets today as the minimum, so past dates cannot be
                // picked. FOCUS_BLOCK_DESCENDANTS keeps the picker's fields from taking keyboard
                // input.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(SignForConfirmActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // DecimalFormat("00") zero-pads both parts: month index 0 becomes "01" and
                        // day 9 becomes "09".
                        DecimalFormat df = new DecimalFormat("00");
                        String mon = df.format((month + 1));
                        mSignforDate.setText(year + "-" + mon + "-" + df.format(dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.signfor_personnel_linear: //人员选择
                Intent toRee = new Intent(SignForConfirmActivity.this, XZPersonnelActivity.class);
                Bundle data = new Bundle();
                // num and id are handed to XZPersonnelActivity inside the "data" bundle, and its
                // result returns under request 10002.
                data.putInt("num", 3);
                data.putInt("id", projectId);
                toRee.putExtra("data", data);
                startActivityForResult(toRee, 10002);
                break;
        }
    }

    private void submitData() {
        // For an item sign-off the count must be filled and may exceed neither the shipped nor the
        // ordered quantity. The text is parsed as an integer and compared with the float
        // quantities; for example, 5 against a shipped 4.0 is rejected.
        if (signType != 1) {//订单部分产品签收
            if (inputSignForCount.getText().toString().equals("")) {
                ToastUtils.showShortCenterToast(SignForConfirmActivity.this, "请添加数量");
                return;
            } else if (Integer.valueOf(inputSignForCount.getText().toString()) > postQty
                    || Integer.valueOf(inputSignForCount.getText().toString()) > orderCount) {
                ToastUtils.showShortCenterToast(SignForConfirmActivity.this, "不能大于发货或订单数量");
                return;
            }
        }
        // The date is checked before the person, and only the first missing one is reported.
        if (mSignforDate.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(SignForConfirmActivity.this, "请选择时间");
        }else if (mPersonId.length() == 0) {
            ToastUtils.showShortCenterToast(SignForConfirmActivity.this, "请选择人员");
        } else {
            // The loading text is set before the dialog is shown.
            setLoadingContent("数据提交中");
            Map<String, String> map = new HashMap<>();
            map.put("signForDate", mSignforDate.getText().toString());
            map.put("userIdSign", mPersonId);
            map.put("title", mSignforTitle.getText().toString());
            map.put("remark", inputRemark.getText().toString());
            setLoadingDiaLog(true);
            // Whole-order confirmation posts allok with the order id. Item confirmation posts
            // singleok with the detail id and the entered count in the query.
            if (signType == 1) {//整个订单签收确认
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=allok&orderid=" + orderId,
                        20872, map, SignForConfirmActivity.this);
            } else { //订单签收产品签收
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=singleok&orderid=" + orderId + "&orderdetailid=" + orderdetailId + "&confirmnum=" + inputSignForCount.getText().toString(),
                        20872, map, SignForConfirmActivity.this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20872) { //订单签收确认
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Sends broadcasts to the commodity_details and order_details receivers before
                // alertFins shows the server message.
                BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                DialogBox.alertFins(SignForConfirmActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(SignForConfirmActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Hides the loading dialog. Failures other than 20840 are reported through
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_signforconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "签收确认";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002: //人员选择
                // Result code 256 means a person was chosen. type and addId are joined with "|" as
                // the userIdSign value, and addName is shown.
                if (resultCode == 256) {
                    mPersonId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                    mSignforPersonnel.setText(data.getStringExtra("addName"));
                }
                break;
        }
    }
}
