/*
 * Shows one material payment sheet. It has three parts: a header of labelled fields, an optional
 * three-column image grid, and a paged list of material lines. onCreate builds a query from the
 * "id" extra, and each load sends it with the current pageIndex. On status 200, Bind rebuilds the
 * header and images and then clears or appends the material lines depending on the page. Tapping a
 * material line opens MaterialDetailsActivity with this sheet's id and the line's id.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.MaterialPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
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
public class MaterialPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * gencenter_list shows the header rows and material_list shows the material lines.
     */
    private ListViewScroll gencenter_list, material_list;
    private List<PaymentDetails> mList = new ArrayList<>();
    private RecyclerView mRecyclerGird;
    private PaymentDetailsAdapter mAdapter;
    /**
     * Material lines across all loaded pages. Bind clears the list only on page 1.
     */
    private List<ProjectPayment> mPaymentList = new ArrayList<>();
    private MaterialPaymentDetailsAdapter mPaymentAdapter;
    private DesignImgItemAdapter mGridAdapter;
    private String url;
    private PullToRefreshScrollView mScrollView;

    /**
     * pageIndex starts at 1. Pull-down resets it to 1 and pull-up adds 1. Bind reads it to decide
     * between replacing and appending lines.
     */
    private int id, projectId, pageIndex = 1;
    /**
     * Image entries from the latest reply that carried an "imageRows" array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private LinearLayout pics_img_linear;
    private TextView mTitleTx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mTitleTx=(TextView)findViewById(R.id.title_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        material_list = (ListViewScroll) findViewById(R.id.material_list);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);

        // The material list's heading is fixed text, set once here.
        mTitleTx.setText("材料列表");
        mPaymentAdapter = new MaterialPaymentDetailsAdapter(this, mPaymentList);
        material_list.setAdapter(mPaymentAdapter);
        // Clicks are handled by this activity's onItemClick.
        material_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(material_list, this);
        // Holds only the sheet id. The paging request adds the page number and Config.pageSize
        // separately.
        url = "/newmobilehandle/Finance.ashx?action=getcljsdetail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to the first page, so Bind replaces the material lines instead of appending
                // to them.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page. Its lines are appended after those already shown.
                pageIndex = pageIndex + 1;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // The same 355 request code is used for every load, and onSuccess does not branch on it.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Otherwise the server's "msg" is shown and the screen closes.
        if (object.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(MaterialPaymentDetailsActivity.this, object.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(MaterialPaymentDetailsActivity.this, error);
        // The screen closes on any failed load, including a failed pull-up for a later page.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_materialpaymentdetails_activity);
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
        JSONObject jo = JSON.parseObject(JSON.parseObject(result).getString("data"));

        // A new three-column layout manager is set on every Bind. Its vertical scrolling is turned
        // off, so the outer pull-to-refresh scroll view scrolls the whole page.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        JSONArray images = JSON.parseArray(jo.getString("imageRows"));
        // The images are cleared only when the reply has an "imageRows" array. Without one, images
        // from the previous load stay.
        if (images != null) {
            imageRows.clear();
            for (int i = 0; i < images.size(); i++) {
                JSONObject obj = images.getJSONObject(i);
                FileProjectDynamic image = new FileProjectDynamic();
                image.url = obj.getString("path");
                imageRows.add(image);
            }
        }
        // A new adapter is built on each reply rather than notifying the old one.
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The whole image section is hidden when there are no images, and shown again when images
        // arrive.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // The header is rebuilt from scratch on every reply, including later pages, so it reflects
        // the most recent reply.
        mList.clear();
        // Only the first row uses the longer constructor. It carries the sheet's statusStr and
        // valueColor, while every other row passes 0, 0 and an empty string.
        mList.add(new PaymentDetails(jo.getString("id"), "单据编号", jo.getString("number"), "#565656", 0, 1, jo.getString("statusStr"), jo.getString("valueColor")));
        mList.add(new PaymentDetails(jo.getString("id"), "单据时间", jo.getString("date"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "金额", jo.getString("totalAmunt"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "价税合计", jo.getString("totalTaxAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "数量", jo.getString("totalCont"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "领料员", jo.getString("saleUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "材料代购", jo.getString("agentUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "材料售后", jo.getString("serviceUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "制单人", jo.getString("createByUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "审核人", jo.getString("auditUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jo.getString("id"), "备注", jo.getString("remark"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
        // Page 1 replaces the lines and later pages append to them. For example, pull-down loads
        // page 1 and clears the list; the next pull-up loads page 2 and adds its rows after page
        // 1's.
        if (pageIndex == 1)
            mPaymentList.clear();
        // A missing "rows" array adds nothing. On page 1 this leaves the list empty.
        JSONArray data = JSON.parseArray(jo.getString("rows"));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                if (obj != null) {
                    ProjectPayment mItem = new ProjectPayment();
                    mItem.id = obj.getIntValue("id");
                    mItem.name = obj.getString("j_name");
                    mItem.contentStr = "类别：";
                    mItem.content = obj.getString("cName");
                    mItem.money1Str = "单位：";
                    mItem.money1 = obj.getString("unitName");
                    mItem.money2Str = "单价：";
                    mItem.money2 = obj.getString("unitPrice");
                    // The count is shown with an "x" in front. For example, a count of 3 shows as
                    // "x3".
                    mItem.statusStr = "x" + obj.getString("count");
                    mPaymentList.add(mItem);
                }
            }
        }
        mPaymentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MaterialDetailsActivity.class);
        // this.id is needed because the id parameter hides the field. The sheet id goes as "id"
        // and the tapped line's id as "repid", and MaterialDetailsActivity puts both into its
        // query.
        intent.putExtra("id", this.id);
        // position indexes mPaymentList directly, matching the order in which Bind added the
        // lines.
        intent.putExtra("repid", mPaymentList.get(position).id);
        startActivity(intent);
    }
}
