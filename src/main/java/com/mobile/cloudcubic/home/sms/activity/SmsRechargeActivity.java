/*
 * Lets the user pick an SMS recharge package, create a payment order on the server, open an Alipay
 * or WeChat payment screen for it, and report the payment result back to the server. onCreate
 * registers a receiver for payment-result broadcasts and requests the package list with tag 355.
 * Selecting a grid item copies that package's amounts into wchatMoney, alipayMoney and toMoneyUp.
 * The pay dialog sets mToPayInfoType, and its pay button posts an order request with tag 732; the
 * reply fills mOrderNumber, orderId and the other order fields before the payment screen starts.
 * The receiver later reads those shared fields to post updateorder with tag 20872, so an order
 * reply must arrive before a result broadcast can report the right order.
 */
package com.mobile.cloudcubic.home.sms.activity;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsRechargeAdapter;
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
 * Acts as the callback target for three things: grid selection from SmsRechargeAdapter, view
 * clicks on both the page and the pay dialog, and network replies routed by the integer tag passed
 * with each request.
 */
public class SmsRechargeActivity extends BaseActivity implements SmsRechargeAdapter.SelectChangListener, View.OnClickListener {

    private RecyclerView rechargeTypeRecyv;//短信充值列表
    private SmsRechargeAdapter rechargeAdapter;
    /**
     * Shared with the adapter by reference. onSuccess clears and refills this same list and then
     * notifies the adapter, so it must not be replaced with a new list.
     */
    private List<ReChargeType> typeList = new ArrayList<>();
    /**
     * Amounts of the currently chosen package. wchatMoney and alipayMoney come from its jinqian
     * and zfjinqian and are sent as the order money. toMoneyUp is the parsed display price shown
     * in the pay dialog. All three stay 0 until a package is loaded or selected.
     */
    private int wchatMoney, alipayMoney, toMoneyUp;
    private TextView rechargeTv, resultTv;
    private Button mImmediatelyTopayBtn;//立即支付按钮
    private TextView mTopayPriceTx;//订单支付金额显示
    private LinearLayout mWeiPayLinear;
    private LinearLayout mAliPayLinear;
    private LinearLayout diabg;
    private View mWeipayView, mAlipayView, mDimssView;
    private AlertDialog alertDialog;
    private Dialog dialog;
    private BroadCast mBroadReceiver;
    /**
     * Set to 1 by the WeChat success, cancel and error broadcasts. A following pay_unknown
     * broadcast sees 1, resets it to 0 and shows no confirmation dialog; a pay_unknown that
     * arrives while it is 0 prompts the user instead.
     */
    private int isinitPay;
    private int mToPayInfoType = 0;//支付方式类型（0：支付宝,1：微信）
    private String mOrderNumber;//订单号
    private String mOrderMoney;//支付金额
    /**
     * Order id from the tag-732 reply, sent back as the id parameter when the payment result is
     * reported.
     */
    private int orderId;
    private String mOrderTitle;

    @Override
    protected String setTitleString() {
        return "短信充值";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_recharge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // The receiver is created and registered once per instance here and unregistered in
        // onDestroy. Because it is an inner class, it reads this activity's current order fields
        // at the moment a result arrives.
        if (mBroadReceiver == null) {
            mBroadReceiver = new BroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mobile.cloudcubic.alipay_success");
            filter.addAction("com.mobile.cloudcubic.alipay_error");
            filter.addAction("com.mobile.cloudcubic.pay_success");//微信支付成功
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
        // The loading indicator is cleared at the top of onSuccess and onFailure, whichever reply
        // comes back.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getchongzhi", 355, this);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Pairs with the single registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Binds the package grid and the recharge button. The adapter gets typeList itself and reports
     * taps through select.
     */
    private void initView() {
        rechargeTypeRecyv = findViewById(R.id.recyv_recharge_type);
        resultTv = findViewById(R.id.tv_result);
        rechargeTv = findViewById(R.id.tv_recharge);
        rechargeTv.setOnClickListener(this);

        rechargeAdapter = new SmsRechargeAdapter(this, typeList);
        // Two packages per row.
        rechargeTypeRecyv.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeTypeRecyv.setAdapter(rechargeAdapter);
        rechargeAdapter.setListener(this);
    }

    /**
     * Shows the chosen package's hint as 充<hint>短信 with the hint part colored yellow. For the hint
     * "500条" the text is 充500条短信, and the span runs from index 1 to 5, which covers exactly the
     * hint.
     */
    private void setSpannableText(String moveno) {
        String str = "充" + moveno + "短信";
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        resultTv.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Yellow)), ("充").length(), ("充" + moveno).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultTv.setText(style);

    }

    /**
     * Routes each reply by its request tag: 355 is the package list, 732 is the new payment order,
     * and 20872 is the result report sent by the broadcast receiver or by the confirmation dialog.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Expects status 200 with a data object that holds a rows array. Each row becomes
                // one ReChargeType.
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                // A missing rows array leaves the previous list untouched, but the adapter is
                // still notified below.
                if (jsonArray != null) {
                    typeList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jo = JSON.parseObject(jsonArray.get(i).toString());
                        ReChargeType reChargeType = new ReChargeType();
                        reChargeType.price = jo.getString("money");
                        reChargeType.smsCount = jo.getString("getsmsnumber");
                        reChargeType.hintStr = jo.getString("getnumberbymoney");
                        // type is the 1-based position in the reply, so the first row gets 1.
                        reChargeType.type = i + 1;
                        reChargeType.jinqian = jo.getIntValue("jinqian");
                        reChargeType.zfjinqian = jo.getIntValue("zfjinqian");
                        typeList.add(reChargeType);
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                // Preselects the first package so the pay dialog has amounts before any tap. If
                // the list is empty, get(0) throws and the catch leaves all amounts at their
                // previous values. If the price will not parse, wchatMoney and alipayMoney are
                // already updated but toMoneyUp and the hint stay unchanged. A price of "￥30" or
                // "¥30" parses to 30.
                try {
                    wchatMoney = typeList.get(0).jinqian;
                    alipayMoney = typeList.get(0).zfjinqian;
                    toMoneyUp = Integer.parseInt(typeList.get(0).price.replace("￥", "").replace("¥", ""));
                    setSpannableText(typeList.get(0).hintStr);
                } catch (Exception e) {
                }
            } else {
                // A non-200 package reply shows the server message and closes the page.
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            }
        } else if (flag == 732) {
            // The order reply supplies orderNo, money, title and id. These overwrite the previous
            // order's values before the empty-number check, so even a rejected reply replaces
            // them.
            JSONObject jsObject = Utils.jsonIsTrue(result);
            if (jsObject.getIntValue("status") == 200) {
                mOrderNumber = jsObject.getString("orderNo");
                mOrderMoney = jsObject.getString("money");
                mOrderTitle = jsObject.getString("title");
                orderId = jsObject.getIntValue("id");
                // With no order number the pay dialog stays open, so the user can press pay again.
                if (TextUtils.isEmpty(mOrderNumber)) {
                    ToastUtils.showShortCenterToast(this, "订单获取失败，请重试");
                    return;
                }
                // Only the Alipay screen receives the reply's content field as OrderInfo. The
                // WeChat screen gets just the number, money and title.
                if (mToPayInfoType == 0) {//支付宝
                    Intent intent = new Intent(this, AliPayActivity.class);
                    intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                    intent.putExtra("OrderInfo", jsObject.getString("content"));
                    intent.putExtra("OrderNumber", mOrderNumber);
                    intent.putExtra("money", mOrderMoney);
                    intent.putExtra("payTitle", mOrderTitle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {
                    Intent intent = new Intent(this, WeiCahtPayActivity.class);
                    intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                    intent.putExtra("OrderNumber", mOrderNumber);
                    intent.putExtra("money", mOrderMoney);
                    intent.putExtra("payTitle", mOrderTitle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                // The pay dialog closes only after a payment screen has been started.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsObject.getString("msg"));
            }
        } else if (flag == 20872) {
            // The string event is posted for every tag-20872 reply, whatever its status.
            EventBus.getDefault().post("SmsHome");
        }
    }

    /**
     * Any failed request, whatever its tag, clears the loading indicator and passes the error to
     * Config.setRequestFailure. A failed order request leaves the pay dialog open.
     */
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Called by the adapter with the tapped position. It copies that package's amounts the same
     * way onSuccess preselects the first one. A bad position or an unparsable price is swallowed
     * by the catch, which leaves part or all of the previous selection in place.
     */
    @Override
    public void select(int position) {
        try {
            wchatMoney = typeList.get(position).jinqian;
            alipayMoney = typeList.get(position).zfjinqian;
            toMoneyUp = Integer.parseInt(typeList.get(position).price.replace("￥", "").replace("¥", ""));
            setSpannableText(typeList.get(position).hintStr);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // The dialog is built lazily on the first tap, and builder sets the price text
                // itself. Later taps reuse the same dialog and only refresh the price from
                // toMoneyUp, which may have changed through select.
                if (dialog == null) {
                    builder();
                } else {
                    mTopayPriceTx.setText("" + toMoneyUp);
                    dialog.show();
                }
                break;
            case R.id.topay_alipay_linear:
                // Choosing a method only flips the two check marks and mToPayInfoType. Nothing is
                // sent until the pay button is pressed.
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear:
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.immediately_topay_btn:
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                // The server type is 1 for Alipay and 2 for WeChat, matching the type sent later
                // in updateorder. The money sent is alipayMoney or wchatMoney, not the displayed
                // toMoneyUp.
                params.put("type", "" + (mToPayInfoType + 1));
                if (0 == mToPayInfoType) {
                    params.put("money", "" + alipayMoney);
                } else {
                    params.put("money", "" + wchatMoney);
                }
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=getorderno", 732, params, this);
                break;
            // Closing hides the dialog without clearing it, so the chosen method is kept for the
            // next show.
            case R.id.topay_dimss_view://关闭
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Inflates the pay dialog and stores it in dialog and the view fields. Each of its buttons is
     * wired to this activity, so onClick handles them all. If the view is null or an exception is
     * thrown before the dialog is created, dialog stays null and the next tap tries again.
     */
    private void builder() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            if (view != null) {
                diabg = view.findViewById(R.id.lLayout_diabg);
                mTopayPriceTx = view.findViewById(R.id.topay_price_tx);
                mTopayPriceTx.setText("" + toMoneyUp);
                mAlipayView = view.findViewById(R.id.alipay_view);
                mWeipayView = view.findViewById(R.id.weipay_view);
                mDimssView = view.findViewById(R.id.topay_dimss_view);
                mDimssView.setOnClickListener(this);
                mAliPayLinear = view.findViewById(R.id.topay_alipay_linear);
                mWeiPayLinear = view.findViewById(R.id.topay_weipay_linear);
                mAliPayLinear.setOnClickListener(this);
                mWeiPayLinear.setOnClickListener(this);
                // Any pack type other than 0 hides the Alipay row and forces WeChat, setting both
                // the flag and the check marks.
                if (ProjectDisUtils.getAppPackType() != 0) {
                    mAliPayLinear.setVisibility(View.GONE);
                    mToPayInfoType = 1;
                    mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                    mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                }
                mImmediatelyTopayBtn = view.findViewById(R.id.immediately_topay_btn);
                mImmediatelyTopayBtn.setOnClickListener(this);
                dialog = new Dialog(this,
                        R.style.AlertDialogStyle);
                dialog.setContentView(view);
                dialog.setCancelable(true);
                // The back key cancels the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                // Sized from DynamicView.dynamicWidth: 88% of it wide and equal to it tall. For a
                // width of 1080 the panel is 950 by 1080.
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView
                        .dynamicWidth(this) * 0.88), DynamicView
                        .dynamicWidth(this) * 1));
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh success dialog on every call and holds it only in a local variable. Both its
     * close view and its button just dismiss it.
     */
    private void mSuccessBuilder() {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            if (dialogView != null) {
                LinearLayout diabg = dialogView.findViewById(R.id.lLayout_topay_diabg);
                View dimssView = dialogView.findViewById(R.id.topay_success_dimss_view);
                ImageView successImg = dialogView.findViewById(R.id.topay_success_img);
                successImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.card_package_bg_buysuccess));
                DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.5), successImg);
                Button mImmediatelyTopayBtn = dialogView.findViewById(R.id.immediately_topay_success_btn);
                Dialog dialog = new Dialog(this,
                        R.style.AlertDialogStyle);
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Slightly shorter than the pay dialog: for a width of 1080 the panel is 950 by
                // 972.
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView
                        .dynamicWidth(this) * 0.88), (int) (DynamicView
                        .dynamicWidth(this) * 0.9)));
                dimssView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns payment-result broadcasts into an updateorder report with tag 20872, using the order
     * fields stored by the last tag-732 reply. State 1 means paid and 2 means failed or cancelled.
     * Type 1 marks the Alipay actions and type 2 marks the pay_* actions.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context content, Intent intent) {
            // Alipay success shows the success dialog and reports the result without turning on
            // the loading indicator, unlike the failure branches.
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                Map<String, String> params = new HashMap<>();
                params.put("orderno", mOrderNumber);
                params.put("state", "1");
                params.put("type", "1");
                params.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);

            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) {
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "支付失败");
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                // The loading indicator shown here is cleared when the report reply or its failure
                // arrives.
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "1");
                params.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) {
                // Records that a definite WeChat result arrived, so a pay_unknown right after it
                // is ignored once.
                isinitPay = 1;
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                Map<String, String> params = new HashMap<>();
                params.put("orderno", mOrderNumber);
                params.put("state", "1");
                params.put("type", "2");
                params.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "取消支付");
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "2");
                params.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "支付失败");
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "2");
                params.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) {
                // A pay_unknown after a definite WeChat result only resets the flag; otherwise the
                // user is asked to confirm the outcome.
                if (isinitPay == 1) {
                    isinitPay = 0;
                } else {
                    // The confirmation dialog is built on first need and reused afterwards. The
                    // other branches dismiss it when a definite result arrives later.
                    if (null == alertDialog) {
                        alertDialog = new AlertDialog(SmsRechargeActivity.this).builder();
                        alertDialog
                                .setTitle("["
                                        + getResources().getString(
                                        R.string.activity_name) + "]")
                                .setMsg("请确定支付结果")
                                .setCancelable(false)
                                .setPositiveButton("支付成功",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Reports success with type 2 on the user's word.
                                                // This dialog sends no report for a failed outcome.
                                                Map<String, String> params = new HashMap<>();
                                                params.put("orderno", mOrderNumber);
                                                params.put("state", "1");
                                                params.put("type", "2");
                                                params.put("id", "" + orderId);
                                                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, params, SmsRechargeActivity.this);
                                            }
                                        })
                                .setNegativeButton("遇到问题",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens a second dialog, not stored in any field,
                                                // that offers a phone call to customer service. Its
                                                // cancel handler is empty.
                                                new AlertDialog(SmsRechargeActivity.this)
                                                        .builder()
                                                        .setTitle(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.activity_name))
                                                        .setMsg(
                                                                "如遇支付失败，请致电官方客服电话：400-000-0000")
                                                        .setPositiveButton(
                                                                "立即拨打",
                                                                new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // ACTION_CALL places the call directly rather than
                                                                        // opening the dialer.
                                                                        Intent intent = new Intent(
                                                                                Intent.ACTION_CALL, Uri
                                                                                .parse("tel:4000000000"));
                                                                        startActivity(intent);
                                                                    }
                                                                })
                                                        .setNegativeButton(
                                                                "取消",
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                    }
                                                                }).show();
                                            }
                                        }).show();
                    } else {
                        // Reshows the stored dialog with the same buttons. They read mOrderNumber
                        // and orderId when pressed, so they report the current order.
                        alertDialog.show();
                    }
                }
            } else if (intent.getAction().equals("CardPackage")) {

            }
        }
    }
}
