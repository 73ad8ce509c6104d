/*
 * Shows a paged, month-filtered list of finance flow records with income and expenditure totals,
 * and opens a detail screen for a tapped record. onCreate wires the views and the pull-to-refresh
 * control and makes the first request. initData posts the month in dateStr with the current
 * pageIndex, and onSuccess passes the JSON to Bind, which sets the totals and then either replaces
 * the list (page 1) or appends to it. The month picker and pull-down both reset pageIndex to 1
 * before reloading, while pull-up increments it first. onItemClick picks the detail activity from
 * two stored permission flags and the row's bytype.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinancialFlowListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FinancialFlowListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Captured when the activity is created; it gives the initial month and is compared against
     * the picked date to decide whether the label gets the 本月 suffix.
     */
    Calendar        calendr    = Calendar.getInstance();                  //日历对象
    private String  url;                                                  //接口路径
    private ListViewScroll gencenter_list;                               //列表数据
    private FinancialFlowListAdapter mAdapter;                            //列表数据Adapter
    private List<ProjectPayment> mList = new ArrayList<>();               //列表数据
    private TextView mTimeTx,mIncomeTx,mExpenditureTx;                      //顶部时间，收入，支出金额
    private LinearLayout mTimeLinear;                                     //时间选择
    private PullToRefreshScrollView mScrollView;                          //滑动控件
    /**
     * Bind clears mList only when this is 1, so any path that reloads from the top must reset it
     * to 1 before calling initData.
     */
    private int pageIndex=1;                                              //当前页
    /**
     * Holds the month in the same "yyy-MM" pattern as the label but without the suffix, and is
     * sent as the "date" parameter on every page request.
     */
    private String dateStr;                                               //筛选月份

    @Override
    protected String setTitleString() {
        return "财务流水";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setOperationContent(getIntent().getStringExtra("title"));//标题
        }
        mTimeLinear = (LinearLayout) this.findViewById(R.id.time_linear);
        mTimeLinear.setOnClickListener(this);
        mTimeTx = (TextView) this.findViewById(R.id.time_tx);
        mIncomeTx = (TextView) this.findViewById(R.id.income_tx);
        mExpenditureTx = (TextView) this.findViewById(R.id.expenditure_tx);
        // The label and the filter both start at the current month; only the label gets the 本月
        // suffix.
        mTimeTx.setText(DateFormat.format("yyy-MM", calendr)+"本月");
        dateStr =(DateFormat.format("yyy-MM", calendr)+"");
        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        mAdapter = new FinancialFlowListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        url= "/newmobilehandle/Finance.ashx?action=financewaterlist";
        mScrollView= (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down and pull-up, which the listener below maps to "reload
        // first page" and "load next page".
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);//初始化滑动控件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear the old rows before adding the fresh first page.
                pageIndex=1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is advanced before the request, so Bind sees a value above 1 and
                // appends rows after the existing ones.
                pageIndex++;
                initData();
            }
        });
        // First load: page 1 of the current month.
        initData();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_linear:
                //时间选择
                Locale.setDefault(getResources().getConfiguration().locale);
                // Starts at today so the dialog opens on the current date; the listener captures
                // this same instance and overwrites it with the picked date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog pickerDialog = new DatePickerDialog(FinancialFlowListActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {
                                // The day is set too, but only the year and month are read
                                // afterwards.
                                c.set(year, month, dayOfMonth);
                                // For example, if the screen was opened in March and March of the
                                // same year is picked, the label reads the month plus 本月; any
                                // other month shows the month alone.
                                if (calendr.get(Calendar.YEAR)==c.get(Calendar.YEAR)&&
                                        calendr.get(Calendar.MONTH)==c.get(Calendar.MONTH)) {
                                    mTimeTx.setText(DateFormat.format("yyy-MM", c)+"本月");
                                }else{
                                    mTimeTx.setText(DateFormat.format("yyy-MM" , c)+"");
                                }
                                // The new month becomes the filter and the page resets to 1, so
                                // the list is replaced with the chosen month's first page rather
                                // than appended to.
                                dateStr =(DateFormat.format("yyy-MM", c)+"");
                                pageIndex=1;
                                initData();
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));

                pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pickerDialog.setTitle("选择时间");
                pickerDialog.show();
                //隐藏日选择，只保留年月
                try {
                    if (getSDKVersionNumber() < Build.VERSION_CODES.HONEYCOMB) {
                        ((ViewGroup) pickerDialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else if (getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ((ViewGroup) ((ViewGroup) pickerDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Returns the platform API level from Build.VERSION.SDK_INT as a plain int for the comparisons
     * above.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /***
     * 初始化数据
     */
    private void initData() {
        // Shows the loading dialog, then posts the month with the page index and Config.pageSize;
        // 355 is passed as the request tag, which the callbacks receive as index but do not branch
        // on.
        setLoadingDiaLog(true);
        Map<String,String> params = new HashMap<>();
        params.put("date",dateStr);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355,params,this);
    }
    /***
     * 请求成功返回数据
     * @param mstrResult 返回结果
     * @param index 标记
     */
    @Override
    public void onSuccess(String mstrResult, int index) {
        // The loading dialog and the refresh spinner are stopped before parsing, on both success
        // and failure, so the pull control never stays in its refreshing state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(mstrResult);
        // Only status 200 is bound; any other status shows the server's msg as a toast and closes
        // the screen.
        if(jsonObject.getIntValue("status") == 200) {
            Bind(mstrResult);
        }else {
            ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            finish();
        }
    }
    /***
     *请求失败返回数据
     * @param error 异常信息
     * @param index 标记
     */
    @Override
    public void onFailure(Object error, int index) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request also closes the screen, including a failed next-page load.
        Config.setRequestFailure(this, error);
        finish();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_financialflow_financialflowlist_activity);
    }

    public void Bind(String mstrResult) {
        // The "data" field is read as a string and parsed again into an object that holds the
        // totals and the rows.
        JSONObject result = JSON.parseObject(JSON.parseObject(mstrResult).getString("data"));
        // The totals are overwritten on every response, including appended pages, so the header
        // shows the most recent response's figures.
        mIncomeTx.setText(result.getString("sumRecivePrice"));
        mExpenditureTx.setText(result.getString("sumPayPrice"));
        // For example, page 1 with 10 rows leaves 10 entries; a following page 2 with 10 rows
        // appends them, giving 20.
        if (pageIndex == 1)
            mList.clear();
        JSONArray array = JSON.parseArray(result.getString("rows"));
        // If "rows" is missing, no rows are added, but the totals are still set and the adapter is
        // still notified.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is parsed again from its string form; null entries are skipped.
                JSONObject jsonArray = JSON.parseObject(array.get(i).toString());
                if (jsonArray != null) {
                    ProjectPayment pay = new ProjectPayment();
                    pay.id = jsonArray.getIntValue("id");
                    pay.dataId=jsonArray.getIntValue("dataId");
                    pay.projectId=jsonArray.getIntValue("projectId");
                    pay.bytype=jsonArray.getIntValue("byType");
                    pay.name=jsonArray.getString("appendtitle");
                    // The three label strings are left empty, while the values go into content
                    // (project name), money1 (creation time) and money2 (real price).
                    pay.contentStr="";
                    pay.content = jsonArray.getString("projectName");
                    pay.money1Str="";
                    pay.money1 = jsonArray.getString("createTime");
                    pay.money2Str="";
                    pay.money2 = jsonArray.getString("realPrice");//实发
                    mList.add(pay);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A user whose stored isClient flag is 1 and isProjectManager flag is 0 always gets the
        // generic flow detail screen, whatever the row's bytype; everyone else is routed by
        // bytype.
        if (SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_isClient")==1&&SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_isProjectManager")==0){
            Intent intent = new Intent(FinancialFlowListActivity.this, FlowPaymentDetailsActivity.class);//财务流水详情
            intent.putExtra("id", mList.get(i).id);
            startActivity(intent);
        }else if (mList.get(i).bytype==6){//付款审批
                    Intent intent = new Intent(FinancialFlowListActivity.this, PaidPaymentDetailsActivity.class);
                    intent.putExtra("title","付款详情");
                    intent.putExtra("id",mList.get(i).projectId + "");//项目id
                    intent.putExtra("orderId",mList.get(i).id);//id
                    intent.putExtra("bytype",mList.get(i).bytype);
                    startActivity(intent);
        }else if (mList.get(i).bytype==10){//预收款审批list
                    Intent intent = new Intent(FinancialFlowListActivity.this, PaidPaymentDetailsActivity.class);
                    intent.putExtra("title","付款详情");
                    intent.putExtra("id",mList.get(i).projectId + "");//项目id
                    intent.putExtra("orderId",mList.get(i).id);//id
                    intent.putExtra("bytype",mList.get(i).bytype);
                    startActivity(intent);
        }else if (mList.get(i).bytype==14){//人工费
                    Intent intent=new Intent(FinancialFlowListActivity.this, LaborPaymentDetailsActivity.class);
                    intent.putExtra("projectId",mList.get(i).projectId);
                    intent.putExtra("id",mList.get(i).id);
                    intent.putExtra("mTabIndex",2);
                    startActivity(intent);
        }else if (mList.get(i).bytype==17){
                    Intent intent = new Intent(FinancialFlowListActivity.this, PaymentDetailsActivity.class);//收款详情
                    intent.putExtra("projectId",mList.get(i).projectId);//项目id
                    intent.putExtra("id",mList.get(i).id);//id
                    startActivity(intent);
        }else if (mList.get(i).bytype==18){//付款审批list(退款)
                    Intent intent = new Intent(FinancialFlowListActivity.this, PaidPaymentDetailsActivity.class);//退款详情
                    intent.putExtra("title","退款详情");
                    intent.putExtra("id",mList.get(i).projectId + "");//项目id
                    intent.putExtra("orderId",mList.get(i).id);//id
                    intent.putExtra("bytype",mList.get(i).bytype);
                    startActivity(intent);
        }else {
            Intent intent = new Intent(FinancialFlowListActivity.this, FlowPaymentDetailsActivity.class);//财务流水详情
            intent.putExtra("id", mList.get(i).id);
            startActivity(intent);
        }
    }
}
