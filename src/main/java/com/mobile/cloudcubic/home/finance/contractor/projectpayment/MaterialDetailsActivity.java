/*
 * Shows the item rows of one stock record as a flat list of label/value pairs. onCreate reads the
 * "id" and "repid" extras into a fixed GET query, sets up pull-to-refresh and starts the first
 * load. onSuccess passes a status-200 reply to Bind, which refills mList and notifies the adapter.
 * Any other status, or a failed request, shows a message and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:(付款详情)(类说明)
 */
public class MaterialDetailsActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    /**
     * Rows shown by gencenter_list. This is the same instance handed to the adapter in onCreate,
     * so Bind refills it in place and then notifies the adapter.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private PaymentDetailsAdapter mAdapter;
    private String url;
    private PullToRefreshScrollView mScrollView;

    /**
     * Both ids default to 0 when the extra is absent, and the query is still sent with that 0.
     */
    private int id;
    private int repid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        repid = getIntent().getIntExtra("repid", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        // Built once, so every pull-down reload sends exactly the same query.
        url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId=" + id + "&repertoryId=" + repid;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This screen has no paging, so pull-up only stops the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    private void initData() {
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Stopped on every reply, because the request may have been started by a pull gesture.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Otherwise the server's "msg" is shown and the screen closes.
        if (object.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(MaterialDetailsActivity.this, object.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(MaterialDetailsActivity.this, error);
        // A failed load leaves nothing to show, so the screen closes after reporting the failure.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_materialsdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 解析数据
     */
    public void Bind(String result) {
        // The reply's "data" field is read as a string and parsed again into an object, which
        // holds the "items" array.
        JSONObject jo = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Cleared first, so repeated pull-down reloads do not duplicate rows.
        mList.clear();
        JSONArray data = JSON.parseArray(jo.getString("items"));
        // When "items" is missing, the list stays empty and the adapter is still notified, so old
        // rows disappear.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                if (obj != null) {
                    // Each item becomes eleven consecutive rows, all carrying the item's id. For
                    // example, two items give 22 rows: rows 0–10 for the first item and rows 11–21
                    // for the second. Entries that parse to null are skipped.
                    mList.add(new PaymentDetails(obj.getString("id"), "名称", obj.getString("j_name"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "类别", obj.getString("cName"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "型号", obj.getString("J_barCode"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "规格", obj.getString("J_Spec1"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "单位", obj.getString("unitName"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "数量", obj.getString("quantity"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "销售价", obj.getString("j_salePrice"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "金额", obj.getString("amount"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "税率", obj.getString("planTaxRate"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "价税合计", obj.getString("summation"), "#565656", 0, 0, ""));
                    mList.add(new PaymentDetails(obj.getString("id"), "备注", obj.getString("j_remark"), "#565656", 0, 0, ""));
                }
            }
        }
        // The adapter is told once, after all rows are added.
        mAdapter.notifyDataSetChanged();
    }
}
