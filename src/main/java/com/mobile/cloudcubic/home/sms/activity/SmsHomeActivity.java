/*
 * Shows the SMS platform home screen: a two-page pager of balance figures, a two-column grid of
 * shortcut items, and text links to the rule, send, recharge, transfer and balance-detail screens.
 * The figures come from one GET to the index endpoint. That request is sent on create, on a
 * pull-down, on an EventBus "SmsHome" string, and on a new intent with type 0. onSuccess parses
 * the reply, hands the remaining count to the grid adapter and rebuilds the pager, and keeps the
 * user id, the remaining count and its integer form in fields so the click handler can pass them
 * on as intent extras. A new intent with any other type shows a reusable "sent" dialog whose two
 * buttons go through the same click handler.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsHomeItemAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsInfoPageAdapter;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmsHomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView pullScrollview;
    private List<HomeItem> mList = new ArrayList<>();
    private SmsHomeItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    private TextView text1;
    private SmsInfoPageAdapter pageAdapter;
    private RadioGroup pointRg;
    private TextView ruleTv, sendTv, detailTv, rechargeTv, passonTv;
    private ViewPager infoVp;
    private AlertDialog dialog;
    private TextView cancelTv, checkTv;
    private RelativeLayout mInfoGgRela;
    private SmsInfoPageAdapter picturePageAdpater;
    private int id;
    /**
     * Static, so it is shared by all instances and readable without one; it is set on each
     * successful index reply and stays null until the first one arrives.
     */
    public static String residuecount;//剩余短信条数
    /**
     * Integer form of residuecount, passed to the send screen; it stays 0 until a reply parses and
     * keeps its last value when a later count is not a whole number.
     */
    private int smsSurplus;//短信剩余可发条数


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Only sets the layout; the views are looked up later in initView.
        setContentView(R.layout.home_sms_home);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering makes onEventMainThread receive posted strings; onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);

        // The intent's title replaces the default from setTitleString only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }

        // Four fixed grid entries, each an icon plus a label; this order is the order they appear
        // in the two-column grid.
        mList.add(new HomeItem(R.mipmap.icon_recharge_nor, "短信充值"));
        mList.add(new HomeItem(R.mipmap.icon_transfer_nor, "转送短信"));
        mList.add(new HomeItem(R.mipmap.icon_sent_nor, "已发送"));
        mList.add(new HomeItem(R.mipmap.icon_mmstemplate_nor, "短信模版"));

        // initView must run after mList is filled, because the grid adapter is built on this list.
        initView();

        setLoadingDiaLog(true);
        // The loading dialog is turned off again in onSuccess or onFailure; 732 comes back as the
        // flag, but onSuccess does not check it, so every reply is parsed as index data.
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
    }

    public void onEventMainThread(String str) {
        // Only the exact string "SmsHome" triggers a reload; any other posted string is ignored.
        if (str.equals("SmsHome")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        } else {
            showHintDialog();
        }
    }


    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only a pull-down reloads; a pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);

        mInfoGgRela = (RelativeLayout) findViewById(R.id.info_bg_rela);
        DynamicView.dynamicSizeLinear(-1, Utils.getUISize(SmsHomeActivity.this, 0.5), mInfoGgRela);

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_rl);
        // Vertical scrolling is turned off for the grid, so the outer pull-to-refresh scroll view
        // handles all vertical movement.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGridAdapter = new SmsHomeItemAdapter(SmsHomeActivity.this, mList);
        mRecyclerGird.setAdapter(mGridAdapter);
        // 8 dp converted to pixels for the spacing between grid items.
        mRecyclerGird.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(this, 8)));

        infoVp = (ViewPager) findViewById(R.id.vp_info);
        ruleTv = (TextView) findViewById(R.id.tv_sms_rule);
        sendTv = (TextView) findViewById(R.id.tv_send);
        rechargeTv = (TextView) findViewById(R.id.tv_recharge);
        passonTv = (TextView) findViewById(R.id.tv_pass_on);
        detailTv = (TextView) findViewById(R.id.tv_detail);
        pointRg = (RadioGroup) findViewById(R.id.rg_point);

        ruleTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        rechargeTv.setOnClickListener(this);
        passonTv.setOnClickListener(this);


        infoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pointRg.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) pointRg.getChildAt(i);
                    childAt.setChecked(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 顶部信息 pager
     */
    private void vpInit(String residue, String totalsmscount, String usecount) {
        // Builds exactly two pages from the same layout and replaces the adapter each time, so a
        // reload shows the new numbers.
        List<View> viewlist = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.home_sms_home_vpinfo, null);
            LinearLayout line_get = (LinearLayout) view.findViewById(R.id.line_get);
            TextView tv_get = (TextView) view.findViewById(R.id.tv_get);
            TextView tv_use = (TextView) view.findViewById(R.id.tv_use);
            TextView tv_get_count = (TextView) view.findViewById(R.id.tv_get_count);
            TextView tv_use_count = (TextView) view.findViewById(R.id.tv_use_count);

            // Page 0 hides the obtained row and shows only the balance; page 1 shows the total
            // obtained and the amount used.
            if (i == 0) {
                line_get.setVisibility(View.GONE);
                tv_use.setText("短信余额(条)");
                tv_use_count.setText(residue);
            } else {

                tv_get.setText("累计获得(条)");
                tv_use.setText("已使用(条)");
                tv_get_count.setText(totalsmscount);
                tv_use_count.setText(usecount);
            }
            viewlist.add(view);
        }
        pageAdapter = new SmsInfoPageAdapter(viewlist);
        infoVp.setAdapter(pageAdapter);
    }


    /**
     * 弹出对话框
     */
    private void showHintDialog() {
        // The dialog and its views are built once and reused; later calls only show it again.
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.home_sms_send_count_dialog, null);
            text1 = (TextView) view.findViewById(R.id.tv_text1);
            cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
            checkTv = (TextView) view.findViewById(R.id.tv_check);

            text1.setTextSize(20);
            text1.setText("短信已发送");
            cancelTv.setText("查看发送记录");
            checkTv.setText("继续发短信");
            cancelTv.setTextColor(getResources().getColor(R.color.buleSky));

            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);

            AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.DialogStyle);
            dialog = build.create();
            dialog.setCanceledOnTouchOutside(true);
            // show() comes before setContentView, so the custom view replaces the content the
            // AlertDialog builds when it is first shown.
            dialog.show();
            dialog.setContentView(view);

        }
        dialog.show();

    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Only status 200 counts as success; any other status shows the reply's msg in an alert
        // and leaves the current figures untouched.
        JSONObject jsonResult = Utils.jsonIsTrue(result);
        int status = jsonResult.getIntValue("status");
        if (status == 200) {

            JSONObject datasJson = jsonResult.getJSONObject("data");
            id = datasJson.getIntValue("userid");
            // The same string feeds the grid adapter, the pager and the transfer screen's extra.
            residuecount = datasJson.getString("residuecount");//剩余条数
            String totalsmscount = datasJson.getString("totalsmscount");//累计获得条数
            String usecount = datasJson.getString("usecount");//已使用条数

            mGridAdapter.setResiduecount(residuecount);
            vpInit(residuecount, totalsmscount, usecount);

            // A count that is not a whole number, such as "12.5" or null, throws here and the
            // exception is swallowed, leaving smsSurplus at its earlier value.
            try {
                smsSurplus = Integer.parseInt(residuecount);
            } catch (Exception e) {

            }

        } else {
            DialogBox.alert(this, jsonResult.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object result, int flag) {
        // A failure also closes the loading dialog and leaves the shown figures as they were.
        setLoadingDiaLog(false);
        Config.setRequestFailure(SmsHomeActivity.this, result);
    }

    @Override
    protected String setTitleString() {
        return "短信平台";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The extras come from the last successful reply, so before one arrives id and smsSurplus
        // are 0 and residuecount is null.
        switch (v.getId()) {
            case R.id.tv_sms_rule://短信规则
                intent = new Intent(SmsHomeActivity.this, SmsRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send://发送短信
                intent = new Intent(SmsHomeActivity.this, SmsSendActivity.class);
                intent.putExtra("smsSurplus", smsSurplus);//可发送短信余条数
                startActivity(intent);
                break;
            case R.id.tv_recharge://短信充值
                intent = new Intent(SmsHomeActivity.this, SmsRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pass_on://转送人
                intent = new Intent(SmsHomeActivity.this, SmsPassonPeopleActivity.class);
                intent.putExtra("residueDay", residuecount);
                startActivity(intent);
                break;
            case R.id.tv_detail://短信余额详情
                intent = new Intent(SmsHomeActivity.this, SmsBalanceListActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_cancel://查询发送记录
                // These two buttons exist only after showHintDialog has built the dialog, so
                // dialog is non-null whenever these cases run.
                startActivity(new Intent(SmsHomeActivity.this, SmsRecordActitvity.class));
                dialog.dismiss();
                break;
            case R.id.tv_check://继续发送短信
                dialog.dismiss();
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull animation at once; the loading dialog shows the reload's progress instead.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();

    }
}
