/*
 * Shows one finance flow record: its attachment images in a three-column grid and a fixed list of
 * label/value rows. The record id comes from the intent at onCreate and is fixed into the request
 * url there. initData issues a GET, and onSuccess either binds the response or shows the server
 * message and closes. Pull-down repeats the same request, while pull-up only ends the refresh
 * because there is nothing to page.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class FlowPaymentDetailsActivity extends BaseActivity{
    /**
     * Read from the "id" extra, defaulting to 0 when absent; it is used only to build the request
     * url.
     */
    private int id;
    private LinearLayout pics_img_linear;                                 //附件图片
    private RecyclerView mRecyclerGird;                                   //附件图片数据
    private DesignImgItemAdapter mGridAdapter;                               //附件图片适配器
    /**
     * Kept for the activity's lifetime and cleared by Bind only when the response contains an
     * imageRows array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    private String url;
    private ListViewScroll gencenter_list;                               //列表数据
    private DepositDetailsAdapter mAdapter;                            //列表数据Adapter
    private List<PaymentDetails> mList = new ArrayList<>();               //列表数据
    private PullToRefreshScrollView mScrollView;                          //滑动控件
    @Override
    protected String setTitleString() {
        return "付款详情";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        pics_img_linear = (LinearLayout) this.findViewById(R.id.pics_img_linear);
        mRecyclerGird= (RecyclerView) this.findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // The id is appended once here, so every refresh requests the same record.
        url= "/newmobilehandle/Finance.ashx?action=financewaterdetail&id="+id;
        mScrollView= (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);//初始化滑动控件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up is ended immediately because the detail is a single record with no
                // further pages.
                mScrollView.onRefreshComplete();//无分页，直接结束上拉
            }
        });
        initData();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }
    /***
     * 初始化数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        // Plain GET with no parameters; the id travels in the url, and 355 is passed as the
        // request tag.
        _Volley().volleyRequest_GET(url, 355,this);
    }
    /***
     * 请求成功返回数据
     * @param mstrResult 返回结果
     * @param index 标记
     */
    @Override
    public void onSuccess(String mstrResult, int index) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(mstrResult);
        // Only status 200 is bound; any other status shows the msg toast and closes the screen.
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
        Config.setRequestFailure(this, error);
        // Any request failure, including a refresh, closes the detail screen.
        finish();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }
    public void Bind(String mstrResult) {
        JSONObject object = JSON.parseObject(JSON.parseObject(mstrResult).getString("data"));
        // A new three-column grid manager is installed on every bind, with vertical scrolling
        // turned off so that the outer pull-to-refresh scroll view does the scrolling.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        JSONArray array = JSON.parseArray(object.getString("imageRows"));
        // When the response has no imageRows array, the previous images are left in place rather
        // than cleared.
        if (array != null) {
            imageRows.clear();
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonArray = array.getJSONObject(i);
                FileProjectDynamic provider = new FileProjectDynamic();
                provider.url = jsonArray.getString("path");
                imageRows.add(provider);
            }
        }
        // A fresh adapter is created over the shared imageRows list on each bind, replacing the
        // previous one.
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The attachment section is shown only when at least one image path was read, e.g. an
        // empty array hides it.
        if(imageRows.size()==0){
            pics_img_linear.setVisibility(View.GONE);
        }else{
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        // The list is rebuilt from scratch as 13 rows in fixed order, all in color #565656; only
        // the first row (bill number) passes the flag 1 and carries statusStr, while the rest pass
        // 0 and an empty status.
        mList.clear();
        mList.add(new PaymentDetails(object.getString("id"), "单据编号", object.getString("costCode"), "#565656",0,  1,  object.getString("statusStr")));
        mList.add(new PaymentDetails(object.getString("id"), "单据日期", object.getString("makeTableTime"), "#565656",0,  0,  ""));
        mList.add(new PaymentDetails(object.getString("id"), "制单人", object.getString("makeUserName"), "#565656",0,  0,  ""));
        mList.add(new PaymentDetails(object.getString("id"), "收款人", object.getString("clientUserName"), "#565656",0, 0,""));
        mList.add(new PaymentDetails(object.getString("id"), "应收金额", object.getString("receivablePrice"), "#565656",0,  0,  ""));
        mList.add(new PaymentDetails(object.getString("id"), "本次付款", object.getString("realPrice"), "#565656",0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "折扣", object.getString("discountNumber"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "业务类别", object.getString("appendtitle"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "付款账户", object.getString("accountName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "已开金额", object.getString("invoiceAmount"), "#565656",0,  0,  ""));
        mList.add(new PaymentDetails(object.getString("id"), "未开金额", object.getString("notInvoiceAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "已开票数", object.getString("invoiceCount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(object.getString("id"), "备注", object.getString("remark"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
    }
}
