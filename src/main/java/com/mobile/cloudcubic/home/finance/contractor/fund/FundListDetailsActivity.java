/*
 * Shows one project's repair-fund summary and a paged list of its repair records, loaded from the
 * repairedetail endpoint for the project id passed in the intent. onCreate wires the views and
 * pull-to-refresh, then calls initData. Pull-down resets pageIndex to 1 and pull-up increments it
 * before each request. onSuccess routes action 355 to Bind, which clears mList only on page 1 and
 * otherwise appends. The refund button posts applyreturn under action 20872, and tapping a record
 * opens FundDetailsActivity for that row.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinancialFlowListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private TextView mProjectNameTx;

    private TextView mPeriodOfTimeTx;

    private TextView mCooperativeUnitTx;

    private TextView mFundMoneyTx;

    private TextView mAlreadyusedTx;

    private TextView mMoneyTx;

    private TextView mBackFundTx;

    private ListViewScroll gencenter_list;

    private PullToRefreshScrollView mScrollView;

    private List<ProjectPayment> mList = new ArrayList<>();

    private FinancialFlowListAdapter mAdapter;

    /**
     * Project id from the intent, defaulting to 0. It is used both as projectid in the list url
     * and as projectidstr in the refund request.
     */
    private int id;
    private String url;
    private int pageIndex = 1;
    /**
     * Intent flag. 1 shows the refund button at first; 0 gives the blue status badge and any other
     * value the red one.
     */
    private int tabIndex;
    private TextView statustx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        statustx = (TextView) findViewById(R.id.project_payment_status);
        mPeriodOfTimeTx = (TextView) findViewById(R.id.period_of_time_tx);
        mCooperativeUnitTx = (TextView) findViewById(R.id.cooperative_unit_tx);
        mFundMoneyTx = (TextView) findViewById(R.id.fundmoney_tx);
        mAlreadyusedTx = (TextView) findViewById(R.id.alreadyused_tx);
        mMoneyTx = (TextView) findViewById(R.id.moeny_tx);
        mBackFundTx = (TextView) findViewById(R.id.back_fund_moeny_tx);

        mBackFundTx.setOnClickListener(this);
        // Sets only the initial visibility. Once data arrives, Bind resets it from the balance,
        // whatever tabIndex was.
        if (tabIndex == 1) {
            mBackFundTx.setVisibility(View.VISIBLE);
        } else {
            mBackFundTx.setVisibility(View.GONE);
        }

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new FinancialFlowListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The url is built once and carries no page number; pageIndex and Config.pageSize go to
        // the paged request as separate arguments.
        url = "/newmobilehandle/Finance.ashx?action=repairedetail&projectid=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear mList, so a pull-down replaces the list instead
                // of appending to it.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request and is not stepped back on failure;
                // onFailure closes the screen instead.
                pageIndex += 1;
                initData();
            }
        });
        try {
            statustx.setVisibility(View.VISIBLE);
            String color;
            if(tabIndex==0){
                color = "#14a4f4";
                statustx.setText("保期内");
            }else {
                color = "#F6564D";
                statustx.setText("保期外");
            }
            // The cast requires the layout background to be a GradientDrawable; any other type
            // throws ClassCastException, which the catch below absorbs, leaving the badge
            // uncoloured.
            GradientDrawable drawable = (GradientDrawable) statustx.getBackground();
            drawable.setColor(Color.parseColor("" + color));
            // A zero-width stroke removes any border, so only the fill colour shows.
            drawable.setStroke(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Action 355 tells onSuccess to hand the response to Bind.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String jsonstr, int actionid) {
        // The loading dialog and the refresh indicator are cleared for every action id, before the
        // status check.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(jsonstr);
        switch (actionid) {
            case 355:
                // A non-200 list response shows the server message and closes the screen, so no
                // stale data stays on it.
                if (object.getIntValue("status") != 200) {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                    finish();
                    return;
                }
                Bind(jsonstr);
                break;
            case 20872://申请维修基金退款
                JSONObject obj = Utils.jsonIsTrue(jsonstr);
                if (obj.getIntValue("status") == 200) {
                    // Broadcasts the string "FundList" on EventBus so any subscriber can reload
                    // after a successful refund request.
                    EventBus.getDefault().post("FundList");
                    DialogBox.alertFins(this, obj.getString("msg"));
                } else {
                    DialogBox.alert(this, obj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object volleyError, int actionid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, volleyError);
        // Any failure, including a failed refund request, closes the activity after reporting the
        // error.
        this.finish();
    }


    @Override
    protected String setTitleString() {
        return "维修基金详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_fundlistdetails_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_fund_moeny_tx:

                // The dialog cannot be dismissed by tapping outside it; only the confirm button
                // sends a request, and cancel does nothing.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要申请维修基金退款吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<String, String>();
                                // The project id is sent as a form field; the response returns as
                                // action 20872.
                                map.put("projectidstr", "" + id);
                                _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn", 20872, map, FundListDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

                break;

        }
    }

    public void Bind(String str) {
        // The "data" field is read as a string and parsed again into an object.
        com.alibaba.fastjson.JSONObject jsonItemObject = JSON.parseObject(JSON.parseObject(str).getString("data"));

        if (pageIndex == 1) {
            mList.clear();
        }
        // The summary fields are rewritten from every page's response, not only page 1.
        mProjectNameTx.setText(jsonItemObject.getString("projectfullname"));
        // Builds the period as start + "-" + end; for values A and B the text is "A-B".
        mPeriodOfTimeTx.setText(jsonItemObject.getString("accptanceTime") + "-" + jsonItemObject.getString("serverDateTime"));
        mCooperativeUnitTx.setText(jsonItemObject.getString("companyName"));

        mFundMoneyTx.setText(jsonItemObject.getString("wxjj"));

        mAlreadyusedTx.setText(jsonItemObject.getString("duesAmount"));

        mMoneyTx.setText(jsonItemObject.getString("balance"));

        try {
            // For a balance of "12.5" the button shows; for "0" or a negative value it hides. A
            // null or non-numeric balance throws, and the catch keeps the current visibility.
            if (Double.valueOf(jsonItemObject.getString("balance")) > 0) {
                mBackFundTx.setVisibility(View.VISIBLE);
            } else {
                mBackFundTx.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "rows" field gives null, so nothing is added, but the adapter is still
        // notified.
        JSONArray jsonArray = JSON.parseArray(jsonItemObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject ObjectOne = JSON.parseObject(jsonArray.get(i).toString());
                if (ObjectOne != null) {
                    // The shared adapter's label fields are left blank; money1 carries the repair
                    // date and money2 the repair amount.
                    ProjectPayment projectPayment = new ProjectPayment();
                    projectPayment.id = ObjectOne.getIntValue("id");
                    projectPayment.name = ObjectOne.getString("content");
                    projectPayment.contentStr = "";
                    projectPayment.content = ObjectOne.getString("content");
                    projectPayment.money1Str = "";
                    projectPayment.money1 = ObjectOne.getString("repairDate");
                    projectPayment.money2Str = "";
                    projectPayment.money2 = ObjectOne.getString("repairAmount");
                    mList.add(projectPayment);
                }
            }

        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent mIntent = new Intent(this, FundDetailsActivity.class);
        mIntent.putExtra("projectId", id);
        // The tapped position indexes mList directly, so the list and adapter must stay in the
        // same order.
        mIntent.putExtra("id", mList.get(i).id);
        this.startActivity(mIntent);
    }
}
