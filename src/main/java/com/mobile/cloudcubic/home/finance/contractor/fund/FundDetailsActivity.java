/*
 * Shows the detail screen for one repair record. onCreate reads the record id from the launching
 * intent and builds the request path, and initData sends a GET whose reply arrives in onSuccess or
 * onFailure. A status-200 reply goes to Bind, which refills the image list and the label/value row
 * list mList and then refreshes both adapters. Any other status, or a failed request, shows a
 * message and closes the screen. Tapping a row whose isIntent is 1 opens the partner company
 * screen for that row's id.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.mine.CompanyDepositdeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 总包方 资金管理 维修详情
 */
public class FundDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RecyclerView mRecyclerGird;
    private DesignImgItemAdapter mGridAdapter;
    private LinearLayout pics_img_linear;
    private PullToRefreshScrollView mScrollView;
    /**
     * Kept across refreshes and cleared only when a reply carries an imageRows array, so a reply
     * without that array leaves the previous images in place.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private String url;
    private int id;
    private DepositDetailsAdapter mAdapter;
    private ListViewScroll gencenter_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is absent, and 0 is then sent as the id in the request
        // path.
        id = getIntent().getIntExtra("id", 0);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = findViewById(R.id.gencenter_list);
        // mList is initialised at its declaration further down, and field initialisers run before
        // onCreate, so the adapter receives a non-null list that Bind later mutates in place.
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/newmobilehandle/Finance.ashx?action=repaireinfodetail" +
                "&id=" + id;
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, so both callbacks below can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and only ends the refresh, so the indicator does not stay
                // visible.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void initData() {
        setLoadingDiaLog(true);
        // The code 355 comes back as showID or requestCode, but neither callback checks it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int showID) {
        setLoadingDiaLog(false);
        // Ends the refresh indicator on every reply, whether the request came from a pull or from
        // the first load.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // Closes the screen on any failure, including one from a pull-down refresh after data was
        // already shown.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "维修明细";
    }

    @Override
    protected void onBackClick(View v) {

        finish();
    }

    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // The data field is read as a string and parsed again into its own object.
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        // A new three-column grid manager is set on every Bind, and vertical scrolling is disabled
        // so the grid does not scroll apart from the outer scroll view.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        JSONArray images = JSON.parseArray(data.getString("imageRows"));
        if (images != null) {
            imageRows.clear();
            for (int i = 0; i < images.size(); i++) {
                JSONObject image = images.getJSONObject(i);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.url = image.getString("path");
                imageRows.add(fileProjectDynamic);
            }
        }
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Hides the whole picture section when no image paths were read, for example when the
        // reply has an empty imageRows array.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Clears the list before adding, so a refresh replaces the ten rows rather than appending
        // another ten. The add order is the display order, and onItemClick looks rows up by that
        // position.
        mList.clear();
        // Only this first row uses the eight-argument constructor, which also carries the status
        // text and its colour.
        mList.add(new PaymentDetails(data.getString("id"), "维修类型", data.getString("repairType"), "#565656", 0, 1, data.getString
                ("statusStr"), data.getString("valueColor")));
        mList.add(new PaymentDetails(data.getString("id"), "保修时间", data.getString("repairDate"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "维修负责", data.getString("userName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "保修接待", data.getString("receptionPeopleName"), "#565656", 0, 0, ""));
        // The only row built from compnayId instead of id, and the only row with 1 as its fifth
        // argument.
        mList.add(new PaymentDetails(data.getString("compnayId"), "合作单位", data.getString("compnayName"), "#14a4f4", 1, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "维修成本", data.getString("repairAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "客户付款", data.getString("paidAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "扣维修金", data.getString("duesAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "常见问题", data.getString("question"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data.getString("id"), "保修内容", data.getString("content"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();


    }

    private List<PaymentDetails> mList = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Integer.parseInt throws NumberFormatException if idStr is null or not a decimal integer.
        if (mList.get(position).isIntent == 1) {
            Intent intent = new Intent(this, CompanyDepositdeActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", Integer.parseInt(mList.get(position).idStr));
            data.putInt("pageid", 1);
            // The id and pageid are nested in a Bundle stored under the key "data", not put as
            // top-level extras.
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }
}
