/*
 * Shows a data-plan recharge screen for one camera device. It loads the device's remaining days,
 * expiry and purchasable packages from the server, lets the user pick a package and a payment
 * method, creates an order and hands it to a payment screen. Every server reply arrives in
 * onSuccess, which branches on the request flag: 355 for the package list, 357 for a status
 * refresh, 732 for a created order and 20872 for an order update. The chosen package and the order
 * data live in fields shared by onSuccess, select, onClick and the BroadCast receiver, so an order
 * must exist before a payment result broadcast can report it back. Each payment outcome arrives as
 * a broadcast, which posts an order update and then reloads the package data.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.DeviceRechargeAdapter;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备充值界面
 */
public class DeviceRechargeActivity extends BaseActivity implements DeviceRechargeAdapter.SelectChangListener, View.OnClickListener {

    private TextView resultTv;
    private RecyclerView rechargeTypeRecyv;
    private TextView rechargeTv;
    private Dialog dialog;
    private Button  mImmediatelyTopayBtn;
    private TextView mTopayPriceTx;
    private LinearLayout mAliPayLinear, mWeiPayLinear;
    private View mAlipayView, mWeipayView,mDimssView;
    /**
     * Order number, title and server id come from the createorder reply (flag 732). The payment
     * result broadcasts send them back in the updateorder request, so only the most recent order
     * is kept.
     */
    private String mOrderNumber;
    private String mOrderTitle;
    private int orderId;
    /**
     * 0为支付宝支付 1为微信支付
     */
    private int mToPayInfoType = 0;
    /**
     * This is the backing list shared with the adapter. Each package load clears and refills it in
     * place, so the adapter keeps the same list instance.
     */
    private DeviceRechargeAdapter rechargeAdapter;
    private List<ReChargeType> typeList = new ArrayList<>();
    private TextView mGetCountTx;
    private TextView mTimeTx;
    private TextView mDelayTimeTx;
    private String deviceCode;
    private String mOrderMoney;
    /**
     * Integer prices of the selected package, both read from the same price key. The one matching
     * mToPayInfoType is posted as money when the order is created.
     */
    private int wchatMoney;
    private int alipayMoney;
    private AlertDialog alertDialog;
    private BroadCast mBroadReceiver;
    private int deviceId;
    /**
     * The pay_success, pay_cancel and pay_error broadcasts set this to 1, so the next pay_unknown
     * broadcast is used up once instead of opening the confirmation dialog.
     */
    private int isinitPay;
    private LinearLayout diabg;
    private Button alloperationBtn;
    private RelativeLayout alloperationRela;
    /**
     * Id of the selected package, sent as packageid when the order is created; it defaults to the
     * first row after loading.
     */
    private int packageId;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_recharge_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing id extra gives 0, which is still sent as deviceid in every request.
        deviceId = getIntent().getIntExtra("id", 0);
        deviceCode = getIntent().getStringExtra("deviceCode");
        initView();
        // The null check keeps a single receiver instance, which onDestroy unregisters.
        if (mBroadReceiver == null) {
            mBroadReceiver = new BroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mobile.cloudcubic.alipay_success");
            filter.addAction("com.mobile.cloudcubic.alipay_error");
            filter.addAction("com.mobile.cloudcubic.pay_success");
            filter.addAction("com.mobile.cloudcubic.pay_cancel");
            filter.addAction("com.mobile.cloudcubic.pay_error");
            filter.addAction("com.mobile.cloudcubic.pay_unknown");
            filter.addAction("CardPackage");
            // 不导出：只收本应用发出的支付结果（Android 13 以下以本应用的签名权限限定发送方）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mBroadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mBroadReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
        // The loading indicator stays up until onSuccess or onFailure hides it; flag 355 routes
        // the reply to the package-list branch.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId, 355, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }
    private void initView(){
        setOperationContent("充值记录");
        alloperationRela=findViewById(R.id.alloperation_rela);
        alloperationBtn=findViewById(R.id.all_operation_btn);
        // Sets the header action area and its button to 70dp wide, converted to pixels for the
        // screen density, with wrapping height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,70.0F),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,70.0F),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationBtn);
        mGetCountTx = findViewById(R.id.tv_get_count);
        mTimeTx = findViewById(R.id.time_tx);
        //延期时间
        mDelayTimeTx=findViewById(R.id.delay_time_tx);
        rechargeTypeRecyv = findViewById(R.id.recyv_recharge_type);
        resultTv = findViewById(R.id.tv_result);
        rechargeTv = findViewById(R.id.tv_recharge);
        // Only the recharge text is wired to onClick here; the payment dialog's views get this
        // listener in builder.
        rechargeTv.setOnClickListener(this);
        rechargeAdapter = new DeviceRechargeAdapter(this, typeList);
        // Packages are shown two per row.
        rechargeTypeRecyv.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeTypeRecyv.setAdapter(rechargeAdapter);
        // The adapter reports taps back through select(position).
        rechargeAdapter.setListener(this);
    }
    /**
     * 设置SpannableText
     */
    private void setSpannableText(String remake) {
        // The remake text sits between the two fixed parts and is the only span coloured yellow; a
        // name of "3个月" (three characters) colours indices 1 to 4.
        SpannableStringBuilder ssb = new SpannableStringBuilder("充" + remake + "包月流量套餐");
        resultTv.setMovementMethod(LinkMovementMethod.getInstance());
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Yellow)), "充".length(), ("充" + remake).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultTv.setText(ssb);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(object.getString("data"));
                mGetCountTx.setText(obj.getString("lastDay"));
                if (TextUtils.isEmpty(obj.getString("deadline"))) {
                    mTimeTx.setText(obj.getString("deadline"));
                } else {
                    mTimeTx.setText("到期时间：" + obj.getString("deadline"));
                }
                // A missing rows key leaves typeList untouched, so the previous packages stay on
                // screen.
                JSONArray rows = JSON.parseArray(obj.getString("rows"));
                if(rows!=null){
                    typeList.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject typeOne = JSON.parseObject(rows.get(i).toString());
                        ReChargeType type = new ReChargeType();
                        type.id = typeOne.getIntValue("id");
                        type.price = typeOne.getString("price");
                        type.name = typeOne.getString("name");
                        //延期时间
                        type.latetime=typeOne.getString("latetime");
                        type.type = typeOne.getIntValue("type");
                        type.datetype=typeOne.getIntValue("datetype");
                        type.number=typeOne.getIntValue("number");
                        // jinqian and zfjinqian are both parsed as integers from the same price
                        // key, while price keeps the string form for display.
                        type.jinqian=typeOne.getIntValue("price");
                        type.zfjinqian=typeOne.getIntValue("price");
                        typeList.add(type);
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                // Preselects the first package so an order can be created without a tap. With no
                // rows, get(0) throws and the catch leaves the previous selection in place.
                try{
                    packageId=typeList.get(0).id;
                    wchatMoney=typeList.get(0).jinqian;
                    alipayMoney=typeList.get(0).zfjinqian;
                    // Strips both the full-width and the regular yen sign, so "¥30" becomes "30"
                    // for the dialog's price text.
                    mOrderMoney = typeList.get(0).price.replace("￥", "").replace("¥", "");
                    mDelayTimeTx.setText(typeList.get(0).latetime);
                    setSpannableText(typeList.get(0).name);
                }catch (Exception e){}
            }else{
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
                // A failed initial load closes the screen.
                finish();
            }
        }else if (flag==357){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(object.getString("data"));
                mGetCountTx.setText(obj.getString("lastDay"));
                if (TextUtils.isEmpty(obj.getString("deadline"))) {
                    mTimeTx.setText(obj.getString("deadline"));
                } else {
                    mTimeTx.setText("到期时间：" + obj.getString("deadline"));
                }
            }else{
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        }else if (flag==732){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(object.getString("data"));
                mOrderNumber=obj.getString("orderNo");
                mOrderTitle=obj.getString("title");
                String money=obj.getString("money");
                orderId = obj.getIntValue("id");
                // Without an order number nothing is launched, and the payment dialog stays open.
                if (TextUtils.isEmpty(mOrderNumber)){
                    ToastUtils.showShortCenterToast(this,"订单获取失败，请重试");
                }else{
                    // The AliPayActivity path gets the order content from the reply's content key
                    // and the locally held integer price. The WeiCahtPayActivity path gets the
                    // money string from the reply instead.
                    if (mToPayInfoType == 0) {
                        //支付宝支付
                        Intent intent = new Intent(this, AliPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", obj.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", ""+alipayMoney);
                        intent.putExtra("payTitle",mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                    } else {
                        //微信支付
                        Intent intent = new Intent(this, WeiCahtPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", money);
                        intent.putExtra("payTitle",mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                    }
                    // The payment dialog is closed only after a payment screen was started.
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            }else{
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        }else if(flag==20872){
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId, 355, this);
            EventBus.getDefault().post("Refresh");
        }
    }

    @Override
    public void onFailure(Object msg, int flag) {
        // Every failed request ends here, whatever its flag. The loading indicator is hidden and
        // the message goes to Config.setRequestFailure, so a failed initial load does not close
        // the screen.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
    }



    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The header action opens the record list for the same device, passing its id and code
        // along.
        Intent intent=new Intent(this,DeviceDetailedListActivity.class);
        intent.putExtra("id",deviceId);
        intent.putExtra("deviceCode",deviceCode);
        startActivity(intent);
    }

    @Override
    public void select(int postion) {
        try{
            packageId=typeList.get(postion).id;
            wchatMoney=typeList.get(postion).jinqian;
            alipayMoney=typeList.get(postion).zfjinqian;
            mOrderMoney = typeList.get(postion).price.replace("￥", "").replace("¥", "");
            mDelayTimeTx.setText(typeList.get(postion).latetime);
            setSpannableText(typeList.get(postion).name);
        }catch (Exception e){}
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_recharge:
                // The dialog is built once, on the first tap. Later taps only refresh the price
                // text, so a package chosen after the first build still shows its own price.
                if (dialog==null) {
                    builder();
                } else {
                    mTopayPriceTx.setText(""+ mOrderMoney);
                    dialog.show();
                }
                break;
            case R.id.immediately_topay_btn:
                // Loading stays visible until the createorder reply arrives at flag 732.
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("deviceCode",""+deviceCode);
                // Payment type is mToPayInfoType plus one, giving 1 for the first option and 2 for
                // the second; it is sent both in the body and in the query string.
                map.put("type",""+(mToPayInfoType+1));
                if (mToPayInfoType==0){
                    map.put("money",""+alipayMoney);
                }else {
                    map.put("money",""+wchatMoney);
                }
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=createorder&deviceid="+deviceId + "&packageid=" + packageId + "&type=" + (mToPayInfoType + 1), 732, map, this);
                break;
            case R.id.topay_alipay_linear:
                mToPayInfoType = 0;
                // Swaps the selected and unselected icons so that exactly one option shows as
                // chosen.
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear:
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_dimss_view:
                if (dialog!=null){
                    dialog.dismiss();
                }
                break;
        }
    }
    /**
     * Inflates the payment dialog, wires its option rows, dismiss area and pay button to onClick,
     * and shows it. When ProjectDisUtils.getAppPackType() is not 0, the first option row is hidden
     * and the second is preselected, so mToPayInfoType becomes 1 before any tap. An exception
     * before dialog is assigned leaves it null, so the next tap tries again.
     */
    private void builder() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            if (view != null) {
                diabg=view.findViewById(R.id.lLayout_diabg);
                mTopayPriceTx = view.findViewById(R.id.topay_price_tx);
                mTopayPriceTx.setText(""+mOrderMoney);
                mAlipayView = view.findViewById(R.id.alipay_view);
                mWeipayView = view.findViewById(R.id.weipay_view);

                mDimssView=view.findViewById(R.id.topay_dimss_view);
                mDimssView.setOnClickListener(this);

                mAliPayLinear = view.findViewById(R.id.topay_alipay_linear);
                mWeiPayLinear = view.findViewById(R.id.topay_weipay_linear);
                mAliPayLinear.setOnClickListener(this);
                mWeiPayLinear.setOnClickListener(this);
                if (ProjectDisUtils.getAppPackType()!=0){
                    mAliPayLinear.setVisibility(View.GONE);
                    mToPayInfoType=1;
                    mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                    mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                }
                mImmediatelyTopayBtn = view.findViewById(R.id.immediately_topay_btn);
                mImmediatelyTopayBtn.setOnClickListener(this);
                // The back key can cancel the dialog, but touches outside it do not.
                dialog = new Dialog(this, R.style.AlertDialogStyle);
                dialog.setContentView(view);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // The card is 88% of the width from DynamicView.dynamicWidth and as tall as that
                // full width; for example, 1080 gives 950 by 1080.
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));
                dialog.show();
            }
        }catch (Exception e){}
    }
    /**
     * Builds a new success dialog on each call, showing the purchase image; both the close area
     * and the button only dismiss it. The image is sized through Utils.getUISize with factors 0.75
     * and 0.50, and the card is 88% by 90% of the dynamic width.
     */
    private void mSuccessBuilder(){
        try{
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            if (view != null) {
                LinearLayout diaBg=view.findViewById(R.id.lLayout_topay_diabg);
                View dimssView=view.findViewById(R.id.topay_success_dimss_view);
                ImageView pricImg=view.findViewById(R.id.topay_success_img);
                pricImg.setImageBitmap(Utils.readBitMap(this,R.mipmap.card_package_bg_buysuccess));
                DynamicView.dynamicSizeLinear(Utils.getUISize(this,0.75),Utils.getUISize(this,0.50),pricImg);
                Button immediatelyBtn=view.findViewById(R.id.immediately_topay_success_btn);
                final Dialog mDialog = new Dialog(this, R.style.AlertDialogStyle);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
                diaBg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 0.90)));
                dimssView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                immediatelyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
            }
        }catch (Exception e){}
    }
    @Override
    protected String setTitleString() {
        return "流量充值";
    }

    /**
     * 支付结果广播
     */
    class BroadCast extends BroadcastReceiver {
        /**
         * Dispatches on the broadcast action. alipay_* actions report type 1 and pay_* actions
         * report type 2 to updateorder, with state 1 for success and 2 for failure or cancel,
         * using the order number and id stored by the flag 732 reply.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                if (alertDialog != null)
                    alertDialog.dismiss();
                // Success branches show the success dialog without turning on loading, while the
                // failure and cancel branches turn it on until the 20872 reply hides it.
                mSuccessBuilder();
                Map<String, String> map = new HashMap<>();
                map.put("orderno", mOrderNumber);
                map.put("state", "1");
                map.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) {
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) {
                // Marks that a definite result arrived, so the next pay_unknown is ignored.
                isinitPay = 1;
                if (alertDialog != null)
                    alertDialog.dismiss();
                mSuccessBuilder();
                Map<String, String> map = new HashMap<>();
                map.put("orderno", mOrderNumber);
                map.put("state", "1");
                map.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "取消支付");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")){
                // A pay_unknown right after a definite pay_* result only clears the flag;
                // otherwise the user is asked to confirm the outcome.
                if(isinitPay == 1){
                    isinitPay = 0;
                }else{
                    // The confirmation dialog is built once and shown again on later unknown
                    // results. It cannot be cancelled, and only its positive button posts state 1
                    // with type 2.
                    if (alertDialog==null){
                        alertDialog = new AlertDialog(DeviceRechargeActivity.this).builder();
                        alertDialog
                                .setTitle("["
                                        + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("请确定支付结果")
                                .setCancelable(false)
                                .setPositiveButton("支付成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("orderno", mOrderNumber);
                                        map.put("state", "1");
                                        map.put("type", "2");
                                        _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id="+orderId, 20872, map, DeviceRechargeActivity.this);
                                    }
                                })
                                .setNegativeButton("遇到问题", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The negative button opens a second dialog that offers to
                                        // dial the support number through ACTION_CALL; that
                                        // dialog's cancel handler is empty.
                                        new AlertDialog(DeviceRechargeActivity.this).builder()
                                                .setTitle(getResources().getString(R.string.activity_name))
                                                .setMsg("如遇支付失败，请致电官方客服电话：400-000-0000")
                                                .setPositiveButton("立即拨打", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {

                                            }
                                        }).show();
                                    }
                                }).show();
                    }else{
                        alertDialog.show();
                    }
                }
            }else if (intent.getAction().equals("CardPackage")){
                // Refreshes only the remaining days and the expiry, through flag 357.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId, 357, DeviceRechargeActivity.this);
            }
        }
    }
}
