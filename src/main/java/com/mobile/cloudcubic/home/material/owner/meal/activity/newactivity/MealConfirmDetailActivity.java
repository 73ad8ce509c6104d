/*
 * Shows one package material's details and lets the user either confirm it with an actual quantity
 * or, when typeNumber is 2, submit delivery, installation and acceptance dates with a remark.
 * onCreate reads the ids from the Intent, lays out the views for the mode and sends a GET with
 * request code 357. onSuccess hands that response to Bind, which fills the views and stores the
 * excess unit price and the included quantity in fields. A watcher on the quantity box uses those
 * two fields to keep the excess quantity and amount labels current as the user types or taps plus
 * and minus. Tapping the check view posts the form with request code 20872, and a status 200 reply
 * broadcasts the area_marking action with selectIndex and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 材料确认界面
 */
public class MealConfirmDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * All four come from Intent extras and default to 0 when absent. typeNumber picks the mode: 2
     * only updates times and remark, and any other value confirms a quantity.
     */
    private int projectId, selectIndex, regionmaterilid, typeNumber;
    private ImageActi nowIv;
    private TextView nowNameTv, nowSizeTv, nowModelTv, nowBrandTv, nowRemarkTv, mActualCountTx;
    private EditText mInputRemarkEdit, mInputCountEdit;
    private LinearLayout mExcessAmountLinear, mInputCountLinear;
    /**
     * overPrice is the unit price charged for quantity above count, and count is the included
     * quantity read from the detail's total field; both are set only in Bind and read by the
     * quantity watcher.
     */
    private double overPrice, count;//单价 ， 数量
    private ImageView subtractIv,addIv;
    private TextView overPriceTv, upGradePriceTv, overCountTv, overMoneyTv, sendDateTv, installDateTv,
                    checkDateTv, checkTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_confirm_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The ids are added into the request URLs as they are, so a missing extra is sent as 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        this.initView();
        this.setLoadingDiaLog(true);
        // The detail request adds ispackagein=1. Request code 357 is how onSuccess tells this
        // reply apart from the submit reply.
        String api = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid="+regionmaterilid+"&projectId="+projectId+"&ispackagein=1";
        this._Volley().volleyRequest_GET(api, 357, this);
    }

    private void initView(){
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);
        mActualCountTx = findViewById(R.id.tv_actual_count);
        mInputCountLinear = findViewById(R.id.input_count_linear);
        mExcessAmountLinear = findViewById(R.id.excess_amount_linear);
        mInputRemarkEdit = findViewById(R.id.input_remark_edit);
        // Only modes 1 and 2 change visibility, so any other typeNumber keeps the layout's default
        // visibility but still submits through the confirm branch.
        if (typeNumber==1){
            mActualCountTx.setVisibility(View.GONE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.VISIBLE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            setOperationContent("材料确认");
        }else if (typeNumber==2){
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
        }
        // The quantity box is looked up in every mode because the watcher, the focus listener and
        // the submit check all read it, even when its row is hidden.
        mInputCountEdit = findViewById(R.id.input_count_edit);
        overPriceTv = findViewById(R.id.tv_over_price);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);
        overCountTv = findViewById(R.id.tv_over_count);
        overMoneyTv = findViewById(R.id.tv_over_money);
        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);
        checkTv = findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        // The watcher is attached before Bind runs, so when Bind prefills the quantity the excess
        // labels are worked out at once.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onSuccess(String t, int requestCode) {//请求服务器 成功回调
        this.setLoadingDiaLog(false);
        if (requestCode==357){//获取材料详情
            JSONObject object = Utils.jsonIsTrue(t);
            // Utils.jsonIsTrue parses the reply; only status 200 goes on to Bind, and any other
            // status shows the server's msg in a dialog.
            if (object.getIntValue("status")==200){
                Bind(t);
            }else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if (requestCode==20872){ //确认/验收
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200) {
                Intent intent = new Intent();
                // selectIndex travels back in the broadcast so the receiver listening for
                // area_marking can tell which row was confirmed.
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");//action与接收器相同
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {//发送请求数据失败 返回
        this.setLoadingDiaLog(false);
        Config.setRequestFailure(this, t);
    }

    @Override
    protected void onIntentClick(View v) {//跳转对应界面

    }

    @Override
    protected void onBackClick(View v) {//返回上一个界面
        finish();
    }

    @Override
    protected String setTitleString() {//设置标题内容
        return "材料详情";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_subtract://减
                try {
                    double mActualCount = Double.parseDouble(mInputCountEdit.getText().toString());
                    // The step lowers the value only if the result stays at or above 0.1: 2.5
                    // becomes 1.5, but 1 is left alone and 1.05 would give 0.05, so it is also
                    // left alone. Empty or non-numeric text throws NumberFormatException, which is
                    // caught, so nothing changes.
                    if (mActualCount != 1) {
                        if (DoubleArithUtil.sub(mActualCount, 1) >= 0.1) {
                            mInputCountEdit.setText(DoubleArithUtil.sub(mActualCount, 1) + "");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_add://加
                try {
                    double mActualCount = Double.parseDouble(mInputCountEdit.getText().toString());
                    // Adding 2 to -1 steps straight to 1 and skips 0; every other value goes up by
                    // 1, such as 0.5 to 1.5.
                    if (mActualCount == -1){
                        mInputCountEdit.setText(DoubleArithUtil.add(mActualCount, 2) + "");
                    }else {
                        mInputCountEdit.setText(DoubleArithUtil.add(mActualCount, 1) + "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_check://确认/验收
                // In every mode except 2 the quantity must be non-empty and non-zero. A
                // non-numeric value makes Double.valueOf throw, and the catch below shows a format
                // error, before the loading dialog is shown.
                if (typeNumber != 2 && mInputCountEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量不能为空！");
                    return;
                }
                try {
                    if (typeNumber != 2 && Double.valueOf(mInputCountEdit.getText().toString()) == 0) {
                        ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量不能为0！");
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("sendtime", sendDateTv.getText().toString());
                    params.put("setuptime", installDateTv.getText().toString());
                    params.put("accepttime", checkDateTv.getText().toString());
                    params.put("remark", mInputRemarkEdit.getText().toString());
                    // The same remark text is sent under both the remark and the remarks keys.
                    params.put("remarks", mInputRemarkEdit.getText().toString());
                    this.setLoadingDiaLog(true);
                    // Mode 2 posts only the three dates and the remark. The confirm action also
                    // puts the typed quantity into the URL's number parameter. Both use request
                    // code 20872, so they share one success path.
                    if (typeNumber==2){
                        String api = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid="+regionmaterilid+"&projectId="+projectId;
                        this._Volley().volleyStringRequest_POST(api, 20872, params, this);
                    }else{
                        String api = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmregionmaterial&regionmaterilid="+regionmaterilid+"&projectId="+projectId+"&number="+mInputCountEdit.getText().toString();
                        this._Volley().volleyStringRequest_POST(api, 20872, params, this);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量格式出错！");
                }
                break;
            case R.id.tv_send_date://送货时间
                Calendar rightNow = Calendar.getInstance();
                DatePickerDialog dialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar months start at 0, hence the +1. Parts are not zero padded, so
                        // month index 2 and day 9 gives year-3-9.
                        sendDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus stops the picker's fields from raising a keyboard, so
                // dates are chosen only by the wheel or calendar.
                dialog1.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // The minimum date is now, so only today or later dates can be picked. The same
                // setup repeats for the install and acceptance pickers below.
                dialog1.getDatePicker().setMinDate(rightNow.getTimeInMillis());
                dialog1.show();
                break;
            case R.id.tv_install_date://安装时间
                rightNow = Calendar.getInstance();
                DatePickerDialog dialog2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        installDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
                dialog2.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                dialog2.getDatePicker().setMinDate(rightNow.getTimeInMillis());
                dialog2.show();
                break;
            case R.id.tv_check_date://验收时间
                rightNow = Calendar.getInstance();
                DatePickerDialog dialog3 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        checkDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
                dialog3.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                dialog3.getDatePicker().setMinDate(rightNow.getTimeInMillis());
                dialog3.show();
                break;
        }
    }

    /**
     * 服务器获取数据后绑定数据
     * @param str 服务器返回数据
     */
    public void Bind(String str) {
        // The reply nests as data, then omdata: the outer data object holds the three dates,
        // totalQuantity and the excess flags, and omdata holds the goods fields.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(str).getString("data"));
        JSONObject dataObj = JSON.parseObject(jsonObject.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(dataObj.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(dataObj.getString("goodsname"));
        nowSizeTv.setText("规格：" + dataObj.getString("spec") + "（单位：" + dataObj.getString("unitname") + "）");
        nowModelTv.setText("型号：" + dataObj.getString("barcode"));
        nowBrandTv.setText("品牌：" + dataObj.getString("brandname"));
        nowRemarkTv.setText(dataObj.getString("remark"));
        mInputRemarkEdit.setText(dataObj.getString("remark"));
        overPrice = dataObj.getDoubleValue("excessprice");
        count = dataObj.getDoubleValue("total");
        // A zero total leaves the quantity box empty, so the user must type a value before
        // confirming. A non-zero value such as 3.0 is written and sets off the watcher.
        if (count!=0){
            mInputCountEdit.setText(count+"");
        }
        mActualCountTx.setText(jsonObject.getString("totalQuantity"));
        overPriceTv.setText(dataObj.getString("excessprice"));
        upGradePriceTv.setText(dataObj.getString("total"));
        //设置确认时间
        sendDateTv.setText(jsonObject.getString("sendtime"));
        installDateTv.setText(jsonObject.getString("setuptime"));
        checkDateTv.setText(jsonObject.getString("accepttime"));

        // When isexcessdata is above 0, the excess amount is the excess total times the unit
        // price, for example 3 and 120 give ￥360.0. If that total is missing, the multiply throws
        // and only the amount is left unset.
        if (jsonObject.getIntValue("isexcessdata") > 0) {
            JSONObject exdata = JSON.parseObject(jsonObject.getString("excessdata"));
            overCountTv.setText(exdata.getString("total"));
            try {
                overMoneyTv.setText("￥" + DoubleArithUtil.mul(exdata.getDouble("total"), overPrice));
            }catch (Exception e){
                e.printStackTrace();
            }
            mExcessAmountLinear.setVisibility(View.VISIBLE);
        } else {//没有超出金额,隐藏布局
            findViewById(R.id.excess_amount_linear).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String count = mInputCountEdit.getText().toString();
        // Nothing happens when focus is lost; the checks below run only when the box gains focus.
        if (!hasFocus){//失去焦点
            return;
        }
        double value;
        try {
            value = Double.valueOf(count);
        } catch (NumberFormatException e) {
            value = 0;//空或无法解析时按0处理
        }
        // On gaining focus, a value that is zero, negative or unparseable is cleared so the user
        // starts fresh. A positive value is selected whole so that typing replaces it.
        if (value<=0){
            mInputCountEdit.setText("");
        }else {
            mInputCountEdit.setSelectAllOnFocus(true);
            mInputCountEdit.selectAll();
        }
    }

    private class AttTextWatcher implements TextWatcher {//监听文本变化

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {//内容改变时
            try{
                // Inside this callback count is the int parameter of onTextChanged. Text that is
                // empty or not a number throws, and the catch leaves both labels unchanged.
                if (Double.valueOf(s.toString())>count) {
                    overCountTv.setText(DoubleArithUtil.sub(Double.valueOf(s.toString()),count) + "");
                    overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()),count), overPrice));
                } else {
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try{
                // Here s is the text before the edit and count is the callback's own int
                // parameter, so these labels show the state before the change. The later
                // afterTextChanged result replaces them.
                if (Double.valueOf(s.toString())>count) {
                    overCountTv.setText(DoubleArithUtil.sub(Double.valueOf(s.toString()),count) + "");
                    overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()),count), overPrice));
                } else {
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The typed quantity is compared with the included quantity from Bind. For
                // example, 5 typed against 3 included at a unit price of 120 shows 2.0 and ￥240.0,
                // and any value up to 3 shows 0 and ￥0.00.
                if (Double.valueOf(mInputCountEdit.getText().toString()) > MealConfirmDetailActivity.this.count) {
                    overCountTv.setText((DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count)) + "");
                    overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count), overPrice));
                } else {
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){

            }
        }
    }
}
