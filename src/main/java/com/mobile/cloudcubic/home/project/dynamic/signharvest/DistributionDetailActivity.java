/*
 * Shows one delivery's sign-for detail: header fields, attached images and a paged list of
 * materials, loaded from an endpoint keyed by the id in the launching Intent. Plain paged GETs go
 * out with tag 732 and keyword-search POSTs with tag 355, and onSuccess parses both the same way,
 * clearing the list only when pageIndex is 1. Pull-down, pull-up, search and the refresh broadcast
 * all share pageIndex and keyWord, so whichever ran last decides whether the next page is a GET or
 * a search POST. Row ticks, set by the adapter or by the select-all toggle, decide which rows
 * reach the substitute sign-for screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.DistributionDetailsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送详情
 */
public class DistributionDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, DistributionDetailsAdapter.MaterilsSignForConfirmListener {
    /**
     * id is the sign record id appended to URL; intentType 2 switches the title to a message view
     * and disables the header action in onIntentClick.
     */
    private int projectId, id, intentType;
    private ImageSelectViewResult imageSelectView;// 图片
    private TextView tv_order_title, tv_order_time, tv_order_people, tv_order_supplier, tv_order_check, tv_order_follow;// 基础信息
    private LinearLayout mOrderAllchoiseLinear;
    private View mOrderAllchoiseView;//全选按钮
    private TextView mOrderAllchoiseTx;//全选tx
    private Button btn_order_check;//代签收
    private SearchView searchView;// 搜索框控件
    private ListViewScroll listView;// 物品
    private List<CommodityInfo> commodityInfos;
    private DistributionDetailsAdapter orderDeailAdapter;// 物品适配器
    private PullToRefreshScrollView mScrollView;// 请求滚动条
    /**
     * 1-based page counter; 1 means the next successful response replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;
    /**
     * Base endpoint without the sign id; onCreateView appends id once, and every later request
     * adds only paging, isdetail or keyword data to that result.
     */
    private String URL = "/mobilehandle/materialapply/goodsdistribution.ashx?action=gooderordersigndetail&signid=";
    private BroadCast mBroadReceiver;
    /**
     * Image URLs from the latest response's attachments; rebuilt on each successful list response.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private int requestOrderId, isdetail;
    private int isShowSignPerson;//是否显示代签收标识（0：不显示 1：显示）
    /**
     * 1 when the select-all row shows as ticked, 0 otherwise; toggled in onClick, recomputed in
     * checkChoise, and reset to 0 after every list load.
     */
    private int isAllChoise;//全选状态
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;//批量处理按钮
    private int numberCount;//未处理记录数
    /**
     * Empty means paging uses the plain GET; non-empty makes onPullUpToRefresh page through the
     * search POST instead.
     */
    private String keyWord = "";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_signharvest_distributiondetails_activity);
        // Missing extras default to 0, so a launch without "id" requests the detail for signid=0.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        intentType = getIntent().getIntExtra("intentType", 0);
        isdetail = getIntent().getIntExtra("isdetail", 0);
        numberCount = getIntent().getIntExtra("numberCount", 0);
        URL = URL + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intentType == 2) {
            setTitle("消息");
        }
        alloperationRela = findViewById(R.id.alloperation_rela);
        alloperationBtn = findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60f), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60f), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
        initViews();
        setLoadingDiaLog(true);
        // The first page is loaded as soon as the views exist; the response arrives in onSuccess
        // with tag 732.
        _Volley().volleyStringRequest_GET_PAGE(URL + "&isdetail=" + isdetail, pageIndex, Config.pageSize, 732, this);
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy; the pair must stay together, or the
        // receiver outlives the activity or unregistering fails.
        mBroadReceiver = new BroadCast();
        registerReceiver(mBroadReceiver, new IntentFilter("order_details"));
        imageSelectView = findViewById(R.id.imgage_select_view);
        imageSelectView.setVisibility(View.GONE);
        imageSelectView.setImageIconGone(View.GONE);
        imageSelectView.clearMargin();
        imageSelectView.setGridNum(9);
        imageSelectView.clearStyle(R.color.trans);
        //全选控件
        mOrderAllchoiseLinear = findViewById(R.id.order_allchoise_linear);
        mOrderAllchoiseView = findViewById(R.id.order_choise_view);
        mOrderAllchoiseTx = findViewById(R.id.order_allchoise_tx);
        tv_order_title = findViewById(R.id.tv_order_title);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_people = findViewById(R.id.tv_order_people);
        tv_order_supplier = findViewById(R.id.tv_order_supplier);
        tv_order_check = findViewById(R.id.tv_order_check);
        tv_order_follow = findViewById(R.id.tv_order_follow);
        btn_order_check = findViewById(R.id.btn_order_check);
        searchView = findViewById(R.id.search_view);
        listView = findViewById(R.id.lv_order_form);
        mScrollView = findViewById(R.id.plsv_order);
        tv_order_check.setVisibility(View.GONE);
        tv_order_follow.setVisibility(View.GONE);
        mOrderAllchoiseLinear.setOnClickListener(this);
        btn_order_check.setOnClickListener(this);
        tv_order_follow.setOnClickListener(this);
        tv_order_check.setOnClickListener(this);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> params = new HashMap<String, String>();
                // Any "&keyword=" text is removed before the value is kept, and pageIndex is reset
                // to 1 so the search result replaces the current list.
                keyWord = str.replace("&keyword=", "");
                params.put("keyWord", keyWord);
                // Search is a POST with the keyword in the body and paging in the query string,
                // unlike the GET used for plain paging.
                _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params, DistributionDetailActivity.this);
            }
        });
        ScrollConstants.setListViewEmpty(listView, DistributionDetailActivity.this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(DistributionDetailActivity.this);
        commodityInfos = new ArrayList<>();
        // The adapter is given the same list instance that onSuccess clears and fills, so
        // notifyDataSetChanged is enough to redraw.
        orderDeailAdapter = new DistributionDetailsAdapter(DistributionDetailActivity.this, commodityInfos);
        orderDeailAdapter.setMaterilsSignForConfirmListener(this);
        listView.setAdapter(orderDeailAdapter);
        listView.setOnItemClickListener(DistributionDetailActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The header action opens the substitute sign-for screen only when this is not the message
        // view and the last response set isShowSignPerson to 1; otherwise the click does nothing.
        if (intentType != 2) {
            if (isShowSignPerson == 1) {
                Intent intent = new Intent(this, SubstituteForSigningActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 0);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh spinner for every response, whatever its tag or status.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message in a dialog and leaves the list and
        // header untouched.
        if (jsonObject.getIntValue("status") == 200) {
            // A response tagged 357 hides the sign-for button and select-all row and only toasts
            // the message; every other tag is treated as a page of the detail list.
            if (tag == 357) {
                btn_order_check.setVisibility(View.GONE);
                mOrderAllchoiseLinear.setVisibility(View.GONE);
                ToastUtils.showShortCenterToast(DistributionDetailActivity.this, jsonObject.getString("msg"));
            } else {
                // Page 1 replaces the rows; later pages append. A search (pageIndex reset to 1)
                // therefore replaces the list before its rows are added.
                if (pageIndex == 1) {
                    commodityInfos.clear();
                }
                JSONObject object = jsonObject.getJSONObject("data");
                // Images are reset on every page, so the gallery always reflects the latest
                // response, not an accumulation across pages.
                gallPics.clear();
                JSONArray attachments = JSON.parseArray(object.getString("attachments"));
                // When attachments is missing, setResults is skipped but gallPics is already
                // empty, so the gallery is hidden just below.
                if (attachments != null) {
                    for (int i = 0; i < attachments.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(attachments.get(i).toString());
                        if (jsonObject1 != null) {
                            gallPics.add(Utils.getImageFileUrl(jsonObject1.getString("path")));
                        }
                    }
                    imageSelectView.setResults(gallPics);
                    imageSelectView.setGridNum(gallPics.size(), "");
                }
                if (gallPics.size() == 0) {
                    imageSelectView.setVisibility(View.GONE);
                } else {
                    imageSelectView.setVisibility(View.VISIBLE);
                }
                requestOrderId = object.getIntValue("requestOrderId");
                isShowSignPerson = object.getIntValue("isShowSignPerson");
                // Only the value 1 adds the header action; a later response with 0 does not remove
                // an action added earlier.
                if (isShowSignPerson == 1) {
                    setOperationContent("代签收");
                }
                if (requestOrderId > 0) {
                    tv_order_check.setVisibility(View.VISIBLE);
                } else {
                    tv_order_check.setVisibility(View.GONE);
                }
                tv_order_title.setText(object.getString("billNo"));
                // The "标题：" and "下单时间：" prefixes added here are stripped again in onClick before
                // being sent to the confirm screen, so both places must change together.
                tv_order_time.setText("标题：" + object.getString("title"));
                tv_order_people.setText("下单时间：" + object.getString("orderTime"));
                tv_order_supplier.setText(object.getString("name"));

                JSONArray rows = object.getJSONArray("rows");
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject object1 = rows.getJSONObject(i);
                    CommodityInfo commodity = new CommodityInfo();
                    commodity.id = object1.getIntValue("id");//主键ID
                    commodity.orderDetailId = object1.getIntValue("orderDetailId");//订单明细ID
                    // This flag is read from the data object, not from the row, so every row on a
                    // page gets the same value.
                    commodity.isShowPostQty = object.getIntValue("isShowPostQty");//是否显示到货数量
                    commodity.j_name = object1.getString("j_name");//材料名称
                    commodity.j_spec = object1.getString("j_spec");//材料规格
                    commodity.j_barCode = object1.getString("j_barCode");//材料条码
                    commodity.sendAmount = object1.getString("sendAmount");
                    commodity.amount = object1.getString("amount");//申请数量
                    commodity.unitName = object1.getString("unitName");//材料单位
                    commodity.postQty = object1.getFloatValue("postQty");//到货数量
                    commodity.qty = object1.getFloatValue("qty");
                    commodity.remark = object1.getString("remark");//备注
                    commodity.confirmCount = object1.getFloat("confirmCount");//确认数量
                    commodity.retuestOrderId = object1.getIntValue("retuestOrderId");//请购订单ID
                    commodity.totalAmount = object1.getString("totalAmount");
                    commodity.isConfirm = object1.getIntValue("isConfirm");
                    commodityInfos.add(commodity);
                }

                //当存在未确认的记录，才显示代签收按钮
                boolean isAllNeedConfirm = false;//是否存在未确认的记录
                // Scans all loaded rows, across pages, for any with isConfirm 0; a single
                // unconfirmed row keeps the sign-for controls visible.
                for (int i = 0; i < commodityInfos.size(); i++) {
                    CommodityInfo match = commodityInfos.get(i);
                    if (match.isConfirm == 0) {
                        isAllNeedConfirm = true;
                        break;
                    }
                }
                if (isAllNeedConfirm) {
                    btn_order_check.setVisibility(View.VISIBLE);
                    mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
                } else {
                    // When every row is confirmed, each is marked isAllConfirm = 1 for the adapter
                    // and the sign-for controls are hidden; an empty list also lands here.
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo match = commodityInfos.get(i);
                        match.isAllConfirm = 1;
                        commodityInfos.set(i, match);
                    }
                    btn_order_check.setVisibility(View.GONE);
                    mOrderAllchoiseLinear.setVisibility(View.GONE);
                }
                orderDeailAdapter.notifyDataSetChanged();
                // After every load the select-all icon and isAllChoise go back to unticked, even
                // if some row ticks remain from before.
                mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                isAllChoise = 0;
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the increment made by onPullUpToRefresh, so a failed page is requested again next
        // time; e.g. page 3 fails, pageIndex returns to 2, and the next pull-up asks for 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 点击Listview绑定事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DistributionDetailActivity.this, SignMaterilsOrderDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        // this.id is required because the parameter id (the row id from the list) shadows the
        // field.
        intent.putExtra("orderId", this.id);
        // strId carries the row's primary key and id carries its order detail id.
        intent.putExtra("strId", commodityInfos.get(position).id);
        intent.putExtra("id", commodityInfos.get(position).orderDetailId);
        startActivity(intent);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Pull-down drops any search keyword, so the list returns to the unfiltered GET from page
        // 1.
        pageIndex = 1;
        keyWord = "";
        _Volley().volleyStringRequest_GET_PAGE(URL + "&isdetail=" + isdetail, pageIndex, Config.pageSize, 732, this);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page is advanced before the request; onFailure steps it back if the request fails.
        pageIndex++;
        // A kept keyword means the user is paging through search results, so the same POST is
        // repeated with the next page.
        if (keyWord.length() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(URL + "&isdetail=" + isdetail, pageIndex, Config.pageSize, 732, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_follow:  //跟踪记录
                Intent intent = new Intent(DistributionDetailActivity.this, OrderTrackingLogActivity.class);
                // This screen's id, not projectId, is sent under the "projectId" key, with log
                // type 1.
                intent.putExtra("projectId", id);
                intent.putExtra("logType", 1);//日志类型
                startActivity(intent);
                break;
            case R.id.tv_order_check:  //请购订单
                Intent btnIntent = new Intent(DistributionDetailActivity.this, PurchaseMaterialListActivity.class);
                btnIntent.putExtra("projectId", id);
                btnIntent.putExtra("orderId", requestOrderId);
                startActivity(btnIntent);
                break;
            case R.id.btn_order_check://代签收
                // Collects only rows whose isChoise is 1; with none ticked a toast is shown and no
                // screen opens.
                List<CommodityInfo> signForConfirmInfos = new ArrayList<>();
                for (int i = 0; i < commodityInfos.size(); i++) {
                    if (commodityInfos.get(i).isChoise == 1) {
                        CommodityInfo commodityInfo = commodityInfos.get(i);
                        signForConfirmInfos.add(commodityInfo);
                    }
                }
                if (signForConfirmInfos.size() == 0) {
                    ToastUtils.showShortCenterToast(DistributionDetailActivity.this, "请选择材料");
                } else {
                    // Header values are read back from the TextViews with their label prefixes
                    // removed, and the ticked rows travel as the "materilslist" extra.
                    startActivity(new Intent(this, EditMaterilsSignForConfirmActivity.class).putExtra("projectId", projectId).putExtra("title", tv_order_time.getText().toString().replace("标题：", "")).putExtra("orderId", id).putExtra("orderTime", tv_order_people.getText().toString().replace("下单时间：", "")).putExtra("name", tv_order_supplier.getText().toString()).putExtra("materilslist", (ArrayList) signForConfirmInfos));
                }
                break;
            case R.id.order_allchoise_linear://全选
                if (isAllChoise == 0) {
                    boolean isChoise = false;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo commodityInfo = commodityInfos.get(i);
                        // A row is selectable while its confirmed count is below either the
                        // arrived or the requested quantity; e.g. postQty 5, qty 5, confirmCount 3
                        // ticks it, while confirmCount 5 unticks it.
                        if (commodityInfo.confirmCount < commodityInfo.postQty || commodityInfo.confirmCount < commodityInfo.qty) {
                            commodityInfo.isChoise = 1;
                            commodityInfos.set(i, commodityInfo);
                            isChoise = true;
                        } else {
                            commodityInfo.isChoise = 0;
                            commodityInfos.set(i, commodityInfo);
                        }
                    }
                    // If no row is selectable, isAllChoise stays 0 and the icon stays unticked, so
                    // the next click runs this branch again.
                    if (isChoise) {
                        isAllChoise = 1;
                        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
                    }
                } else {
                    isAllChoise = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo commodityInfo = commodityInfos.get(i);
                        commodityInfo.isChoise = 0;
                        commodityInfos.set(i, commodityInfo);
                    }
                    mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                }
                orderDeailAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 广播
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver reacts only to the "order_details" action, and only when its isRefresh
            // extra is true.
            if (intent.getAction().equals("order_details")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);// 是否刷新请求
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    // Same reset as pull-down: page 1, keyword cleared, plain GET.
                    pageIndex = 1;
                    keyWord = "";
                    _Volley().volleyStringRequest_GET_PAGE(URL + "&isdetail=" + isdetail, pageIndex, Config.pageSize, 732, DistributionDetailActivity.this);
                }
            }
        }
    }

    /**
     * 代签收勾选状态回调
     */
    @Override
    public void checkChoise() {
        // Walks the rows after the adapter changes a tick. The first row that is still selectable
        // but unticked sets isAllChoise to 0 and stops the scan; ticked rows and fully confirmed
        // rows leave it at 1.
        for (int i = 0; i < commodityInfos.size(); i++) {
            // With an empty list the loop does not run and isAllChoise keeps its previous value,
            // which then decides the icon.
            CommodityInfo commodityInfo = commodityInfos.get(i);
            if (commodityInfo.isChoise != 0) {
                isAllChoise = 1;
            } else if (commodityInfo.confirmCount < commodityInfo.postQty || commodityInfo.confirmCount < commodityInfo.qty) {
                // 存在可选但未勾选的材料
                isAllChoise = 0;
                break;
            } else {
                isAllChoise = 1;
            }
        }
        // isAllChoise 1 here means no selectable row was left unticked, so the select-all icon is
        // shown as selected.
        if (isAllChoise == 1) {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        } else {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        }
    }

    @Override
    protected String setTitleString() {
        // Fixed title for the normal view; onCreate replaces it with "消息" when intentType is 2.
        return "配送详情";
    }

}
