/*
 * Shows a call-time card package screen. A single paged balancedetails request fills the header, a
 * two-page ViewPager of day and minute figures, the purchase block and an expandable recharge
 * history grouped by time interval. Pull-down reloads page 1 and pull-up fetches the next page.
 * Responses come back through onSuccess, keyed by the request flag (357 list, 732 order number,
 * 20872 order-result update). Buying runs in this order: the payment-choice dialog, the getorderno
 * POST, AliPayActivity or WeiCahtPayActivity, and then the result broadcasts handled by BroadCast,
 * which post updateorder and reload page 1 when that succeeds.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallChoiseCompanyActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsInfoPageAdapter;
import com.mobile.cloudcubic.home.ipmobile.adapter.RechargeDetailsAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.FineBalance;
import com.mobile.cloudcubic.home.ipmobile.entity.RechargeDetails;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, pull-to-refresh and page-change listener. Views in the layout and
 * in the purchase dialog all share onClick, which dispatches on the view id.
 */
@SuppressLint("HandlerLeak")
public class CardPackageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, ViewPager.OnPageChangeListener {
    private RelativeLayout mTitleMouthRela, mMouthRela; //整个布局、套餐布局
    private TextView mCardTitleTx, mMonthCardDaysTx; //标题、相差天数
    private TextView mCardDetailsTx, mCardMoneyTx, mCardMoneyDetailsTx, mSurplusDaysTx, mPurchaseTx; //套餐内容、金额、剩余天数、去购买
    private TextView mMonthCardTx, mNetWorkCallCardTx; //月度卡名称、电话网络卡名称
    private TextView mCumulativeCardDaysTx, mAlreadyUsedCardDaysTx; //累计、已使用
    private TextView mCumulativeHintTx, mAlreadyUsedHintTx, cumulativeHintTx; //累计提示、已使用提示、剩余天数提示
    private PullToRefreshScrollView mScrollView;//下拉刷新
    /**
     * Expandable list that renders fineList through mAdapter: one group per time interval, with
     * that interval's recharge rows as children.
     */
    private MyExpandListView gencenter_list;
    private RechargeDetailsAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so any change to it must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<FineBalance> fineList = new ArrayList<FineBalance>();//金额汇总
    private TextView mCardTransferTx; //转账金额文字

    /**
     * Dialog that asks the user to confirm an uncertain WeChat result. It is built once, on the
     * first pay_unknown broadcast, and reshown on later ones; the result branches dismiss it when
     * it exists.
     */
    private AlertDialog alertDialog;
    /**
     * Registered at most once, in onCreate, and unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;
    private int isinitPay; //已收到微信支付结果时为1，用于忽略随后的未知状态

    /**
     * Top-up amount read from the "toUp" field of the list response. It feeds the money labels and
     * the price shown in the purchase dialog.
     */
    private int toMoneyUp;
    /**
     * Set from the 732 order response. BroadCast later sends mOrderNumber as "orderno" when it
     * reports the payment result, so each result refers to the most recently fetched order.
     */
    private String mOrderNumber, mOrderMoney, mOrderTitle;

    /**
     * These views are found in builder() and stay null until the purchase dialog is first built;
     * the onClick cases that use them can only fire from inside that dialog.
     */
    private View mAlipayView, mWeipayView, mDimssView;
    private Button mImmediatelyTopayBtn;
    private LinearLayout mAliPayLinear, mWeiPayLinear;
    /**
     * Purchase dialog, built lazily on the first tap of purchase_tx and reshown afterwards. The
     * price label keeps the toMoneyUp value it had when the dialog was built.
     */
    private Dialog dialog;
    private LinearLayout diabg;

    private String ruleExplainTitle, ruleStr; //规则说明内容

    /**
     * Pages for the ViewPager, filled by initListViews before the adapter is created: index 0 is
     * the remaining-days page and index 1 is the cumulative/used page.
     */
    private ArrayList<View> listViews = new ArrayList<View>();
    private ViewPager pager;
    /**
     * One dot per page. The highlighted dot follows the selected page.
     */
    private ImageView[] mDots;
    private LinearLayout layoutDots;
    private int newWidth; //圆圈宽度

    //0:支付宝、1:微信
    private int mToPayInfoType = 0;
    //套餐明细详情列表分页
    private int pageIndex = 1;

    /**
     * Order matters here. initView binds every TextView that the response handlers write to, so it
     * runs before the receiver is registered and before the first request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_brodr);

        initView();
        // The null check keeps the receiver from being registered a second time on this instance.
        if (mBroadReceiver == null) {
            //创建BroadcastReceiver
            mBroadReceiver = new BroadCast();
            //创建意图过滤器
            IntentFilter intentFilter = new IntentFilter();
            //添加动作，监听支付结果
            intentFilter.addAction("com.mobile.cloudcubic.alipay_success");
            intentFilter.addAction("com.mobile.cloudcubic.alipay_error");
            intentFilter.addAction("com.mobile.cloudcubic.pay_success");
            intentFilter.addAction("com.mobile.cloudcubic.pay_cancel");
            intentFilter.addAction("com.mobile.cloudcubic.pay_error");
            intentFilter.addAction("com.mobile.cloudcubic.pay_unknown");
            // This local action asks the screen to reload page 1 of its data (handled at the end
            // of BroadCast).
            intentFilter.addAction("CardPackage");
            //注册广播：不导出，只收本应用发出的支付结果（Android 13 以下以本应用的签名权限限定发送方）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mBroadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mBroadReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
        //首次请求数据
        setLoadingDiaLog(true);
        // First load uses page 1 and flag 357. If this request fails, onFailure closes the
        // activity.
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
    }

    /**
     * 功能：控件初始化、赋值
     */
    private void initView() {
        /**设置顶部布局高度*/
        mTitleMouthRela = (RelativeLayout) findViewById(R.id.titlemouthbg_rela);
        // Header block height comes from Utils.getUISize with factor 0.45, and the package block
        // below it uses 0.20. Both are set in code, overriding the layout values.
        LinearLayout.LayoutParams titlelayoutParams = (LinearLayout.LayoutParams) mTitleMouthRela.getLayoutParams();
        titlelayoutParams.height = Utils.getUISize(CardPackageActivity.this, 0.45);
        mTitleMouthRela.setLayoutParams(titlelayoutParams);
        mMouthRela = (RelativeLayout) findViewById(R.id.mouthbg_rela);
        LinearLayout.LayoutParams mouthbgLayoutParams = (LinearLayout.LayoutParams) mMouthRela.getLayoutParams();
        mouthbgLayoutParams.height = Utils.getUISize(CardPackageActivity.this, 0.20);
        mMouthRela.setLayoutParams(mouthbgLayoutParams);

        /**控件初始化**/
        //标题、相差天数
        mCardTitleTx = (TextView) findViewById(R.id.card_title_tx);
        mMonthCardDaysTx = (TextView) findViewById(R.id.month_card_days_tx);

        //月度卡、电话网络卡
        mMonthCardTx = (TextView) findViewById(R.id.month_card_tx);
        mNetWorkCallCardTx = (TextView) findViewById(R.id.network_call_card_tx);

        //套餐内容、金额、剩余天数、去购买
        mCardDetailsTx = (TextView) findViewById(R.id.card_details_tx);
        mCardMoneyTx = (TextView) findViewById(R.id.card_money_tx);
        mCardMoneyDetailsTx = (TextView) findViewById(R.id.card_money_details_tx);
        mSurplusDaysTx = (TextView) findViewById(R.id.surplus_days_tx);

        mPurchaseTx = (TextView) findViewById(R.id.purchase_tx);
        mPurchaseTx.setOnClickListener(this);

        gencenter_list = (MyExpandListView) findViewById(R.id.gencenter_list);
        // Gives the expandable list the shared empty-state view before its adapter is attached.
        ScrollConstants.setListViewEmpty(gencenter_list, CardPackageActivity.this);
        mAdapter = new RechargeDetailsAdapter(CardPackageActivity.this, fineList);
        gencenter_list.setAdapter(mAdapter);

        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down, which reloads page 1, and pull-up, which loads the
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        //转账金额
        mCardTransferTx = (TextView) findViewById(R.id.card_transfer_tx);
        mCardTransferTx.setOnClickListener(this);

        //ViewPager数据适配器
        newWidth = (int) (divideWidth(DynamicView.dynamicWidth(CardPackageActivity.this), 1080, 6) * 20);
        // Must run before setAdapter, because it fills listViews and binds the figure TextViews
        // that getDateList writes.
        initListViews();
        /*当前圆圈*/
        layoutDots = (LinearLayout) findViewById(R.id.dotLayout);
        pager = (ViewPager) findViewById(R.id.cardpackage_details_viewpager);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new SmsInfoPageAdapter(listViews));
        // Needs layoutDots and newWidth to be set already. It adds exactly two dots and highlights
        // the first one to match page 0.
        initDots();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes getDateList clear fineList before it adds the new groups.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the following page. Because pageIndex is no longer 1, getDateList appends to
        // fineList and may merge into its last group.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every response, whatever its flag, hides the loading dialog and ends any running pull
        // gesture before it is handled.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (flag) {
            case 357://资金汇总
                JSONObject FineBalanceJson = Utils.jsonIsTrue(result);
                // Only status 200 is passed on to parsing; any other status for the list request
                // is dropped here with no message.
                if (FineBalanceJson.getIntValue("status") == 200) {
                    getDateList(result);
                }

                break;
            case 732: //获取订单信息
                JSONObject mOrderJson = Utils.jsonIsTrue(result);
                if (mOrderJson.getIntValue("status") == 200) {
                    // Kept in fields so the payment-result broadcasts can report against this
                    // order number.
                    mOrderNumber = mOrderJson.getString("orderNo");
                    mOrderMoney = mOrderJson.getString("money");
                    mOrderTitle = mOrderJson.getString("title");
                    if (TextUtils.isEmpty(mOrderNumber)) {
                        ToastUtils.showShortCenterToast(CardPackageActivity.this, "订单获取失败，请重试");
                        return;
                    }
                    // The choice made in the purchase dialog picks the payment screen. Only the
                    // AliPayActivity branch passes the server's "content" string as OrderInfo.
                    if (mToPayInfoType == 0) {
                        Intent intent = new Intent(CardPackageActivity.this, AliPayActivity.class);
                        // Label built from the app-name string resource followed by a fixed
                        // suffix.
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", mOrderJson.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", mOrderMoney);
                        intent.putExtra("payTitle", mOrderTitle);
                        startActivity(intent);
                        // Zero animations make the switch to the payment screen instant.
                        overridePendingTransition(0, 0);
                    } else {
                        //微信支付
                        Intent intent = new Intent(CardPackageActivity.this, WeiCahtPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", mOrderMoney);
                        intent.putExtra("payTitle", mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    // The purchase dialog is closed only after the payment screen has been
                    // launched. On a missing order number it stays open so the user can retry.
                    if (dialog != null)
                        dialog.dismiss();
                } else {
                    // When the order request fails, the server's own message is shown.
                    ToastUtils.showShortCenterToast(CardPackageActivity.this, mOrderJson.getString("msg"));
                }
                break;
            case 20872: //更新订单支付结果
                JSONObject mResultJson = Utils.jsonIsTrue(result);
                if (mResultJson.getIntValue("status") == 200) {
                    // After the server accepts the result update, the list reloads from page 1 so
                    // the figures show the new balance.
                    pageIndex = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);

                } else {
                    ToastUtils.showShortCenterToast(CardPackageActivity.this, mResultJson.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Failure handling mirrors onSuccess by hiding the loading dialog and ending the refresh
        // before reporting.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed list load closes the screen on any page, including pull-up. Failed order or
        // update requests only show the failure report.
        if (flag == 357) {
            finish();
        }
        Config.setRequestFailure(CardPackageActivity.this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout is set here, and onCreate's initView relies on it to find its views.
        setContentView(R.layout.home_ipmobile_cardpackage_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "装企通";
    }

    @Override
    protected void onIntentClick(View view) {
        // The rule explanation dialog shows the explainTitle and explainContent saved by the last
        // successful list load.
        mRulebuilder();
    }

    /**
     * 功能：解析数据
     *
     * @param values
     */
    private void getDateList(String values) {
        // Parses the response again and, when status isn't 200, returns early with an alert
        // showing the server message.
        JSONObject mJson = Utils.jsonIsTrue(values);
        if (mJson.getIntValue("status") != 200) {
            DialogBox.alertFins(CardPackageActivity.this, mJson.getString("msg"));
            return;
        }
        // The "data" field is read as a string and parsed into its own object; a null result skips
        // every update below.
        JSONObject json = JSON.parseObject(JSON.parseObject(values).getString("data"));
        if (json != null) {
            //标题、月度卡、网络卡
            mCardTitleTx.setText(json.getString("title"));
            // residueStr appears twice: in the header and as the hint on the remaining-days page.
            mMonthCardDaysTx.setText(json.getString("residueStr"));
            mMonthCardTx.setText(json.getString("title"));
            mNetWorkCallCardTx.setText(json.getString("title"));

            //规则说明内容
            ruleExplainTitle = json.getString("explainTitle");
            ruleStr = json.getString("explainContent");

            //首页天数
            mSurplusDaysTx.setText(json.getIntValue("residueDay") + "");
            mCumulativeCardDaysTx.setText(json.getIntValue("totalMinute") + "");
            mAlreadyUsedCardDaysTx.setText(json.getIntValue("outMinute") + "");
            //剩余天数提示、累计提示、已使用提示
            cumulativeHintTx.setText(json.getString("residueStr"));
            mCumulativeHintTx.setText(json.getString("totalMinuteStr"));
            mAlreadyUsedHintTx.setText(json.getString("outMinuteStr"));

            //金额、套餐内容
            toMoneyUp = json.getIntValue("toUp");
            mCardDetailsTx.setText(json.getString("toUpDetails"));
            mCardMoneyTx.setText(toMoneyUp + "");
            mCardMoneyDetailsTx.setText(toMoneyUp + "元得" + json.getString("toUpStr"));

            // Page 1 replaces the history, while later pages extend it.
            if (pageIndex == 1) {
                fineList.clear();
            }
            // A missing or null "group" array leaves fineList as it was, though the adapter is
            // still refreshed below.
            JSONArray groupList = JSON.parseArray(json.getString("group"));
            if (groupList != null) {
                for (int i = 0; i < groupList.size(); i++) {
                    JSONObject groupJson = groupList.getJSONObject(i);
                    FineBalance groupBalance = new FineBalance();
                    groupBalance.timeInterval = groupJson.getString("timeInterval");
                    groupBalance.donorDuration = groupJson.getString("donorDuration");
                    groupBalance.getDuration = groupJson.getString("getDuration");
                    groupBalance.rechargeList = new ArrayList<RechargeDetails>();
                    // Pages can split one time interval. If this group's timeInterval equals that
                    // of the last stored group, its children are appended there and no duplicate
                    // header is created. For example, page 1 ends with interval A and page 2
                    // starts with A, so both sets of rows appear under the one A group.
                    if (fineList.size() > 0 && fineList.get(fineList.size() - 1).timeInterval.equals(groupBalance.timeInterval)) {
                        //与上一组时间段相同时并入上一组
                        JSONArray rechargeList = JSON.parseArray(groupJson.getString("groupChlid"));
                        if (rechargeList != null) {
                            for (int m = 0; m < rechargeList.size(); m++) {
                                JSONObject rechargeJson = rechargeList.getJSONObject(m);
                                RechargeDetails details = new RechargeDetails();
                                details.id = rechargeJson.getIntValue("id");
                                details.name = rechargeJson.getString("state");
                                details.isDetails = rechargeJson.getIntValue("type");
                                details.time = rechargeJson.getString("createTime");
                                details.money = rechargeJson.getString("duration");
                                details.topaytype = rechargeJson.getString("projectType");
                                fineList.get(fineList.size() - 1).rechargeList.add(details);
                            }
                        }
                    } else {
                        JSONArray rechargeList = JSON.parseArray(groupJson.getString("groupChlid"));
                        if (rechargeList != null) {
                            for (int m = 0; m < rechargeList.size(); m++) {
                                JSONObject rechargeJson = rechargeList.getJSONObject(m);
                                RechargeDetails details = new RechargeDetails();
                                details.id = rechargeJson.getIntValue("id");
                                details.name = rechargeJson.getString("state");
                                details.isDetails = rechargeJson.getIntValue("type");
                                details.time = rechargeJson.getString("createTime");
                                details.money = rechargeJson.getString("duration");
                                details.topaytype = rechargeJson.getString("projectType");
                                groupBalance.rechargeList.add(details);
                            }
                        }
                        // A new interval becomes its own group, added in response order.
                        fineList.add(groupBalance);
                    }
                }
            }
            // Collapsing every group and then expanding every group leaves all of them open,
            // including groups added or merged by this page.
            mAdapter.notifyDataSetChanged();
            //默认全部展开列表
            for (int i = 0; i < fineList.size(); i++) {
                gencenter_list.collapseGroup(i);
            }
            for (int i = 0; i < fineList.size(); i++) {
                gencenter_list.expandGroup(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.purchase_tx: //去购买
                // The first tap builds and shows the dialog; later taps reshow the same instance
                // with its earlier selection.
                if (dialog == null) {
                    builder();
                } else {
                    dialog.show();
                }
                break;
            case R.id.topay_alipay_linear: //支付宝
                // Moves the selected marker onto the first option; the value is read when the pay
                // button is tapped.
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear://微信
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.immediately_topay_btn: //立即支付
                // The server type is mToPayInfoType + 1, so 0 sends "1" and 1 sends "2". The reply
                // arrives as flag 732.
                setLoadingDiaLog(true);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("type", (mToPayInfoType + 1) + "");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=getorderno", 732, mMap, this);
                break;
            case R.id.card_transfer_tx: //转账
                // Passes the remaining-days figure as the text currently on screen, which is empty
                // until the first load has filled it.
                intent = new Intent(CardPackageActivity.this, CallChoiseCompanyActivity.class);
                intent.putExtra("residueDay", mSurplusDaysTx.getText().toString());
                startActivity(intent);
                break;
            case R.id.topay_dimss_view: //关闭
                // Closes the purchase dialog and keeps it for reuse.
                if (dialog != null)
                    dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 描述：规则说明
     */
    private void mRulebuilder() {
        // Builds a new rule dialog on every call; both the close view and the button dismiss it.
        try {
            View mAlertView = LayoutInflater.from(this).inflate(R.layout.dialog_cardpackage_activity, null);
            LinearLayout activityLogout;
            View mRuleDimssView;
            Button mKnowBtn;
            TextView mTitleTx, mRuleTx;
            if (mAlertView != null) {
                activityLogout = (LinearLayout) mAlertView.findViewById(R.id.lLayout_rule_diabg);
                mTitleTx = (TextView) mAlertView.findViewById(R.id.rule_title_tx);
                mTitleTx.setText(ruleExplainTitle + "");
                mRuleTx = (TextView) mAlertView.findViewById(R.id.rule_tx);
                mRuleTx.setText(ruleStr + "");
                mRuleDimssView = mAlertView.findViewById(R.id.rule_dimss_view);
                mKnowBtn = (Button) mAlertView.findViewById(R.id.rule_know_btn);
                final Dialog mAlertDatadialog = new Dialog(this, R.style.AlertDialogStyle);
                mAlertDatadialog.setContentView(mAlertView);
                mAlertDatadialog.setCancelable(true);
                mAlertDatadialog.setCanceledOnTouchOutside(false);
                // The box is 0.88 of the screen width wide and one screen width tall; for example,
                // a width of 1080 gives 950 x 1080.
                activityLogout.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));
                mRuleDimssView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDatadialog.dismiss();
                    }
                });
                mKnowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDatadialog.dismiss();
                    }
                });
                mAlertDatadialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 功能：弹出支付方式选择框
     */
    private void builder() {
        // Inflates the payment-choice dialog. Every control in it routes clicks to this activity's
        // onClick.
        try {
            View mAlertView = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            TextView mPriceTx;
            if (mAlertView != null) {
                diabg = (LinearLayout) mAlertView.findViewById(R.id.lLayout_diabg);
                mPriceTx = (TextView) mAlertView.findViewById(R.id.topay_price_tx);
                mPriceTx.setText(toMoneyUp + "");
                mAlipayView = mAlertView.findViewById(R.id.alipay_view);
                mWeipayView = mAlertView.findViewById(R.id.weipay_view);
                mDimssView = mAlertView.findViewById(R.id.topay_dimss_view);
                mDimssView.setOnClickListener(CardPackageActivity.this);

                //支付宝、微信支付
                mAliPayLinear = (LinearLayout) mAlertView.findViewById(R.id.topay_alipay_linear);
                mWeiPayLinear = (LinearLayout) mAlertView.findViewById(R.id.topay_weipay_linear);
                mAliPayLinear.setOnClickListener(CardPackageActivity.this);
                mWeiPayLinear.setOnClickListener(CardPackageActivity.this);
                // For any pack type other than 0, the first payment option is hidden and type 1 is
                // preselected, so the POST then sends type "2".
                if (ProjectDisUtils.getAppPackType() != 0) {
                    mAliPayLinear.setVisibility(View.GONE);
                    mToPayInfoType = 1;
                    mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                    mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                }

                mImmediatelyTopayBtn = (Button) mAlertView.findViewById(R.id.immediately_topay_btn);
                mImmediatelyTopayBtn.setOnClickListener(CardPackageActivity.this);

                // Stored in the field so that later purchase taps and the order response can
                // reshow or dismiss this same dialog.
                dialog = new Dialog(this, R.style.AlertDialogStyle);
                dialog.setContentView(mAlertView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 功能：弹出购买成功提示框
     */
    private void mSuccessBuilder() {
        // Success dialog shown when a payment succeeds. Each call builds a new instance, which
        // closes itself from either control.
        try {
            View mAlertView = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            LinearLayout activityLogout;
            View mRuleDimssView;
            Button mKnowBtn;
            ImageView mSuccessImg;
            if (mAlertView != null) {
                activityLogout = (LinearLayout) mAlertView.findViewById(R.id.lLayout_topay_diabg);
                mRuleDimssView = mAlertView.findViewById(R.id.topay_success_dimss_view);
                mSuccessImg = (ImageView) mAlertView.findViewById(R.id.topay_success_img);
                mSuccessImg.setImageBitmap(Utils.readBitMap(CardPackageActivity.this, R.mipmap.card_package_bg_buysuccess));
                // The image size comes from Utils.getUISize with factors 0.75 and 0.5; the box is
                // 0.88 by 0.9 of the screen width.
                DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.5), mSuccessImg);

                mKnowBtn = (Button) mAlertView.findViewById(R.id.immediately_topay_success_btn);
                final Dialog mAlertDatadialog = new Dialog(this, R.style.AlertDialogStyle);
                mAlertDatadialog.setContentView(mAlertView);
                mAlertDatadialog.setCancelable(true);
                mAlertDatadialog.setCanceledOnTouchOutside(false);
                activityLogout.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 0.9)));
                mRuleDimssView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDatadialog.dismiss();
                    }
                });
                mKnowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDatadialog.dismiss();
                    }
                });
                mAlertDatadialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 功能：ViewPager数据适配器
     */
    private void initListViews() {
        // Both pages inflate the same item layout. This first one holds the cumulative and used
        // figures and their hints.
        View firstViews = LayoutInflater.from(this).inflate(R.layout.home_ipmobile_cardpackage_surplus_item, null);
        mCumulativeCardDaysTx = (TextView) firstViews.findViewById(R.id.cumulative_card_days_tx);
        mAlreadyUsedCardDaysTx = (TextView) firstViews.findViewById(R.id.alreadyused_card_days_tx);
        mCumulativeHintTx = (TextView) firstViews.findViewById(R.id.cumulative_tx);
        mAlreadyUsedHintTx = (TextView) firstViews.findViewById(R.id.alreadyused_card__tx);

        // The second inflation reuses that layout's cumulative slot for remaining days and hides
        // its used row.
        View SecondView = LayoutInflater.from(this).inflate(R.layout.home_ipmobile_cardpackage_surplus_item, null);

        //隐藏第二页已使用
        LinearLayout mAlreadyUsedLin = (LinearLayout) SecondView.findViewById(R.id.alreadyused_linear);
        mAlreadyUsedLin.setVisibility(View.GONE);

        cumulativeHintTx = (TextView) SecondView.findViewById(R.id.cumulative_tx);
        mSurplusDaysTx = (TextView) SecondView.findViewById(R.id.cumulative_card_days_tx);

        // The remaining-days page is added first, so it is page 0 and lines up with the dot that
        // initDots highlights.
        listViews.add(SecondView);
        listViews.add(firstViews);
    }

    @Override
    public void onPageSelected(int position) {
        // With two pages, position % 2 equals position and gives the dot index.
        int current = position % 2;
        setCurrentDot(current);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Divides two ints through BigDecimal, rounding half up to the given scale; for example, 720 /
     * 1080 at scale 6 gives 0.666667.
     */
    public double divideWidth(int a, int b, int scale) {
        BigDecimal c = new BigDecimal(Double.toString(a));
        BigDecimal d = new BigDecimal(Double.toString(b));
        BigDecimal e = c.divide(d, scale, BigDecimal.ROUND_HALF_UP);
        double result = e.doubleValue();
        return result;
    }

    /*
         * 通过代码创建圆圈
         * */
    private void initDots() {
        // Creates the two dots with newWidth-square bounds and 5 px margins, then highlights index
        // 0.
        mDots = new ImageView[2];
        for (int i = 0; i < mDots.length; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newWidth);
            params.setMargins(5, 5, 5, 5);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.dot_normal);
            layoutDots.addView(img);
            mDots[i] = img;
        }
        if (mDots.length > 0)
            mDots[0].setImageResource(R.drawable.icon_cover);
    }

    /**
     * Highlights only the dot at index and resets all the others. An index outside the array
     * leaves every dot normal.
     */
    private void setCurrentDot(int index) {
        if (mDots != null && mDots.length > 0) {
            for (int i = 0; i < mDots.length; i++) {
                if (i == index)
                    mDots[i].setImageResource(R.drawable.icon_cover);
                else
                    mDots[i].setImageResource(R.drawable.dot_normal);
            }
        }
    }

    /**
     * 描述：定义广播BroadcastReceiver
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Alipay success: the success dialog is shown, then the order is reported with state 1
            // and type 1. The reply arrives as flag 20872 and reloads the list.
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                if (alertDialog != null)
                    alertDialog.dismiss();
                mSuccessBuilder();

                Map<String, String> mMap = new HashMap<>();
                mMap.put("orderno", mOrderNumber); //订单号
                mMap.put("state", "1"); //1成功、2失败
                mMap.put("type", "1"); //1支付宝平台、2微信平台
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) {
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();

                setLoadingDiaLog(true);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("orderno", mOrderNumber); //订单号
                mMap.put("state", "2"); //1成功、2失败
                mMap.put("type", "1"); //1支付宝平台、2微信平台
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);

            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) { //微信支付
                // Flags that a definite WeChat result has arrived, so the pay_unknown that may
                // follow is ignored.
                isinitPay = 1;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();

                Map<String, String> mMap = new HashMap<>();
                mMap.put("orderno", mOrderNumber); //订单号
                mMap.put("state", "1"); //1成功、2失败
                mMap.put("type", "2"); //1支付宝平台、2微信平台
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);

            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) { //支付取消
                // A cancel counts as a failed order on the server (state 2, type 2).
                isinitPay = 1;
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "取消支付");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("orderno", mOrderNumber); //订单号
                mMap.put("state", "2"); //1成功、2失败
                mMap.put("type", "2"); //1支付宝平台、2微信平台
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);

            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) { //支付失败
                // Same report as cancel, with a different message shown.
                isinitPay = 1;
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();

                setLoadingDiaLog(true);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("orderno", mOrderNumber); //订单号
                mMap.put("state", "2"); //1成功、2失败
                mMap.put("type", "2"); //1支付宝平台、2微信平台
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);

            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) { //未知错误
                // The flag swallows exactly one unknown broadcast and then resets. Without an
                // earlier definite result, the user is asked to confirm the outcome.
                if (isinitPay == 1) {
                    isinitPay = 0;
                } else {
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(CardPackageActivity.this).builder();
                        alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请确定支付结果").setCancelable(false)
                                .setPositiveButton("支付成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming success reports state 1 and type 2 for the
                                        // current order, just as a pay_success broadcast would.
                                        Map<String, String> mMap = new HashMap<>();
                                        mMap.put("orderno", mOrderNumber); //订单号
                                        mMap.put("state", "1"); //1成功、2失败
                                        mMap.put("type", "2"); //1支付宝平台、2微信平台
                                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, mMap, CardPackageActivity.this);
                                    }
                                }).setNegativeButton("遇到问题", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a second dialog whose positive button places a call, using
                                // ACTION_CALL, to the hard-coded service number.
                                new AlertDialog(CardPackageActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("如遇支付失败，请致电官方客服电话：400-000-0000")
                                        .setPositiveButton("立即拨打", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }).show();
                    } else {
                        // Reuses the confirm dialog built on an earlier unknown broadcast.
                        alertDialog.show();
                    }
                }
            } else if (intent.getAction().equals("CardPackage")) { //刷新
                // Triggered by the local "CardPackage" action; it reloads page 1 as a pull-down
                // does.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, CardPackageActivity.this);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered, so it receives no broadcasts once the
        // activity is gone.
        super.onDestroy();
        if (mBroadReceiver != null) {
            unregisterReceiver(mBroadReceiver);
        }
    }
}
