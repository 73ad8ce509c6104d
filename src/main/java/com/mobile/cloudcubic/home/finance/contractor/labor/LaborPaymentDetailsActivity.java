/*
 * Shows one labor or contract payment document for a project, with its attachment images, a fixed
 * list of label/value rows, and its line items. onCreate reads id, projectId and mTabIndex from
 * the launching Intent, sets up the adapters and listeners, builds the request URL and calls
 * initData. The GET response arrives in onSuccess, which passes it to Bind; Bind clears and
 * refills the shared lists, then notifies the adapters. mTabIndex decides the line-item adapter in
 * onCreate and the response keys in Bind, so the two branches must stay matched. Tapping a row
 * opens a related screen chosen by that row's isIntent code.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentContractAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 劳务单据详情
 */
public class LaborPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private int id;
    private int projectId;
    /**
     * Also sent as the type query parameter and forwarded to LaborDetailsActivity; a missing extra
     * gives 0, which selects contract mode.
     */
    private int mTabIndex; //1劳务，其他为合同
    private TextView mTitleTx; //劳务列表或者合同列表
    private PullToRefreshScrollView mScrollView;
    private LinearLayout pics_img_linear; //图片linear

    //-----图片相关-----
    private RecyclerView mRecyclerGird;
    private DesignImgItemAdapter mGridAdapter;
    /**
     * Refilled by Bind from attachRows; only each entry's path is copied, into url.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    //-----单据信息相关-----
    private ListViewScroll gencenter_list;  //列表
    /**
     * Rebuilt with nine fixed rows on every Bind; the row click listener reads isIntent, idStr and
     * content from these entries.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private PaymentDetailsAdapter mAdapter;

    /**
     * Set by Bind from the response and sent as orderId when the 上查 row is tapped; it stays 0
     * until the first successful load.
     */
    private int requestOrderId;
    /**
     * Read from byType in the response and forwarded unchanged to PaidListActivity.
     */
    private int bytype;

    //-----劳务、或明细相关-----
    private List<MachineInfo> mPaymentList = new ArrayList<>();
    private ListViewScroll material_list;
    private LaborPaymentContractAdapter mPaymentContractAdapter; //合同明细
    private LaborPaymentDetailsAdapter mPaymentAdapter;

    /**
     * Built once in onCreate, so every pull-down refresh repeats the same request.
     */
    private String url;  //请求url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); 	//加入Activity管理器，进行统一管理

        // Missing extras default to 0, and those zeros go into the URL as they are.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mTabIndex = getIntent().getIntExtra("mTabIndex", 0);

        mTitleTx = (TextView) findViewById(R.id.title_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView)findViewById(R.id.listview_contractinfo_rl);
        //-----通用ListView-----
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        material_list = (ListViewScroll) findViewById(R.id.material_list);
        mAdapter = new PaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a positive isIntent but an empty idStr only shows a toast, so the
                // later branches run only when idStr has text. Rows with isIntent 0 match no
                // branch and do nothing. The 上查 row's idStr is requestOrderId as a string, so that
                // row is blocked when the response has no requestOrderId.
                if(mList.get(position).isIntent > 0 && TextUtils.isEmpty(mList.get(position).idStr)){
                    ToastUtils.showShortCenterToast(LaborPaymentDetailsActivity.this,"暂无详情可看");
                    return;
                } else if(mList.get(position).isIntent == 1){ //已付
                    Intent intent = new Intent(LaborPaymentDetailsActivity.this,PaidListActivity.class);
                    intent.putExtra("idStr",mList.get(position).idStr);
                    intent.putExtra("bytype",bytype);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                } else if(mList.get(position).isIntent == 2){  //上查
                    Intent intent = new Intent(LaborPaymentDetailsActivity.this,SubcribeListActivity.class); //单据
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("orderId",requestOrderId);
                    intent.putExtra("state",0);
                    startActivity(intent);
                } else if(mList.get(position).isIntent == 3){  //进入项目
                    // Stores the row's displayed value, the project name, through Config before
                    // opening the summary screen; CLEAR_TOP drops any activities above an existing
                    // ProjectSummaryActivity.
                    Config.setCameraProjectAddress(LaborPaymentDetailsActivity.this,mList.get(position).content);
                    Intent intent = new Intent(LaborPaymentDetailsActivity.this,ProjectSummaryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                }
            }
        });
        // Only one of the two line-item adapters is ever created; Bind calls notifyDataSetChanged
        // on the same one by testing mTabIndex again.
        if(mTabIndex == 1){
            mTitleTx.setText("劳务列表");
            mPaymentAdapter = new LaborPaymentDetailsAdapter(this,mPaymentList);
            material_list.setAdapter(mPaymentAdapter);
        }else{
            mTitleTx.setText("合同列表");
            mPaymentContractAdapter = new LaborPaymentContractAdapter(this,mPaymentList);
            material_list.setAdapter(mPaymentContractAdapter);
        }
        material_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(material_list,this);

        url = "/newmobilehandle/Finance.ashx?action=getproejctlaowulistdetail&projectid="+projectId+"&id="+id+"&type="+mTabIndex;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-up is enabled, but there is no paging: onPullUpToRefresh only ends the refresh
        // animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    /**
     * Shows the loading dialog and sends the request with code 355; the reply comes back through
     * onSuccess or onFailure, which ignore the code.
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355, this);
    }

    @Override
    public void onSuccess(String result, int flowType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // Only status 200 fills the screen; any other status shows the server's msg and closes the
        // activity, as a network failure does.
        if (json.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this,json.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int flowType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_laborpaymentdetails_activity);
    }

    public void Bind(String result) {
        // The response is parsed twice: once for the whole body, then again for the data field's
        // string.
        String data1 = JSON.parseObject(result).getString("data");
        final JSONObject object = JSON.parseObject(data1);
        //创建grid布局
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        JSONArray array = JSON.parseArray(object.getString("attachRows"));
        // The image list is cleared only when attachRows is present in the response.
        if (array != null) {
            imageRows.clear();
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                FileProjectDynamic fpd = new FileProjectDynamic();
                fpd.url = json.getString("path");
                imageRows.add(fpd);
            }
        }
        // A new grid adapter is made on each Bind instead of notifying the old one.
        mGridAdapter = new DesignImgItemAdapter(this,imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Hides the whole picture section when there are no images.
        if(imageRows.size() == 0){
            pics_img_linear.setVisibility(View.GONE);
        }else{
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        //----------通用ListView-----------
        bytype = object.getIntValue("byType");
        mList.clear();
        requestOrderId = object.getIntValue("requestOrderId");
        // The fifth argument is the row's isIntent click code: 3 for project name, 1 for 已付 and 2
        // for 上查; 0 rows are display only. The 已付 row carries payId as idStr and the 上查 row
        // carries requestOrderId. The first row uses the constructor that also takes status,
        // statusStr and valueColor.
        if(mTabIndex == 1){
            mList.add(new PaymentDetails(object.getString("id"), "单据编号", object.getString("orderCode"), "#565656", 0,object.getIntValue("status"),object.getString("statusStr"),object.getString("valueColor")));
            mList.add(new PaymentDetails(object.getString("id"), "项目名称", object.getString("projectName"), "#14a4f4",3, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "单据时间", object.getString("orderBillDate"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "金额", object.getString("totalAmount"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "价税合计", object.getString("taxTotalAmount"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("payId"), "已付", object.getString("payment"), "#14a4f4",1, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "制单人", object.getString("makeOrderUserName"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("requestOrderId"), "上查", object.getString("requestOrderNo"), "#14a4f4",2, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "备注", object.getString("orderRemark"),"#565656", 0, 0, ""));
        }else{
            // In contract mode only the project name row is clickable: 已付 has code 0 here and
            // there is no 上查 row, so requestOrderId goes unused by the click listener.
            mList.add(new PaymentDetails(object.getString("id"), "单据编号", object.getString("costCode"), "#565656", 0,object.getIntValue("status"),object.getString("statusStr")));
            mList.add(new PaymentDetails(object.getString("id"), "项目名称", object.getString("projectName"), "#14a4f4",3, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "单据时间", object.getString("orderBillDate"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "应付", object.getString("allprice"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "折扣金额", object.getString("disCountPrice"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("payId"), "已付", object.getString("totalRealPrice"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "制单人", object.getString("makeOrderUserName"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "付款账户", object.getString("accountName"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(object.getString("id"), "备注", object.getString("orderRemark"),"#565656", 0, 0, ""));
        }
        mAdapter.notifyDataSetChanged();

        mPaymentList.clear();
        // Each element is turned back into a string and parsed again into a JSONObject; null
        // elements are skipped.
        JSONArray array1 = JSON.parseArray(object.getString("rows"));
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject json = JSON.parseObject(array1.get(i).toString());
                if(json != null){
                    MachineInfo fpd = new MachineInfo();
                    // Labor rows fill every MachineInfo field from their own keys. Contract rows
                    // reuse machineModel for allprice and machineNumber for realPrice, so the
                    // contract adapter has to read those fields with that meaning.
                    if (mTabIndex == 1){
                        fpd.id = json.getIntValue("id");
                        fpd.machineName = json.getString("name");
                        fpd.machineClassify = json.getString("categoryName");
                        fpd.machineModel = json.getString("typeName");
                        fpd.machineNumber = json.getString("number");
                        fpd.machinePrice = json.getString("unitPrice");
                        fpd.machineReferencePrice = json.getString("basePrice");
                        fpd.machineCount = json.getString("amount");
                        mPaymentList.add(fpd);
                    }else{
                        fpd.id = json.getIntValue("id");
                        fpd.machineName = json.getString("appendtitle");
                        fpd.machineClassify = json.getString("name");
                        fpd.machineModel = json.getString("allprice");
                        fpd.machineNumber = json.getString("realPrice");
                        mPaymentList.add(fpd);
                    }
                }
            }
        }
        // Only the adapter created in onCreate exists, so the same mTabIndex test picks it here.
        if(mTabIndex == 1) mPaymentAdapter.notifyDataSetChanged();
        else mPaymentContractAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes mPaymentList directly. The tapped line item's id goes as id, and
        // this document's id goes as orderId.
        Intent intent = new Intent(this,LaborDetailsActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("id",mPaymentList.get(position).id);
        intent.putExtra("orderId",id);  //单据id
        intent.putExtra("mTabIndex",mTabIndex);
        startActivity(intent);
    }
}
