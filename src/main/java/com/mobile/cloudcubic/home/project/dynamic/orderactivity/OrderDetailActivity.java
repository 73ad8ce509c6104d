/*
 * Shows one goods order: header fields, a paged list of its material lines, and controls to pick
 * lines for reconciliation. onCreateView reads the intent and appends the order id to URL.
 * onCreate then builds the views and requests page 1. Every response lands in onSuccess, which
 * fills the header and adds rows to commodityInfos. pageIndex and keyWord are shared by pull-down,
 * pull-up, search and the refresh broadcast, and together they decide whether the next load is a
 * plain GET or a keyword POST. Selection lives in each CommodityInfo's isChoise, with isAllChoise
 * tracking the select-all icon; onClick and the adapter's checkChoise callback keep the two in
 * step.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderDeailAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener,View.OnClickListener,OrderDeailAdapter.OrderDeailAdapterListener{

    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListViewScroll listView;
    private Button btn_order_check;//对账
    private LinearLayout mOrderAllchoiseLinear;//全选
    private TextView tv_order_title, tv_order_time, tv_order_people, tv_order_supplier, tv_order_check, tv_order_follow, mOrderAllchoiseTx;
    private View mOrderAllchoiseView;

    private OrderDeailAdapter orderDeailAdapter;
    private List<CommodityInfo> commodityInfos;

    /**
     * Base query. onCreateView appends the order id once, so the paging and search calls below add
     * only their own parameters to it.
     */
    private String URL="/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=";
    /**
     * pageIndex starts at 1 and is the page the next response belongs to; projectId, id (the order
     * id) and numberCount come from the intent and are only passed on in requests and to other
     * screens.
     */
    private int pageIndex = 1,projectId,id,numberCount;
    private int requestOrderId;//需求订单id
    private int isAllChoise;//全选              0：全选按钮未选中   1：全选按钮选中
    /**
     * Empty means no active search; a non-empty value makes pull-up load more pages through the
     * keyword POST instead of the plain GET.
     */
    private String keyWord = "";

    private BroadCast mBroadReceiver;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_fragment_order_detail);
        // Missing extras default to 0, which would put an order id of 0 into URL.
        projectId=getIntent().getIntExtra("projectId",0);
        id=getIntent().getIntExtra("id",0);
        numberCount=getIntent().getIntExtra("numberCount",0);
        // URL keeps this suffix for every later request of this activity instance.
        URL=URL+id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs the layout from onCreateView to be in place, since it looks up every
        // view by id.
        initViews();
        setLoadingDiaLog(true);
        // Request code 732 marks a plain paged load; onSuccess handles it the same way as the
        // keyword search code 355.
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    private void initViews() {
        mBroadReceiver = new BroadCast();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(mBroadReceiver, new IntentFilter("order_details"));

        mOrderAllchoiseLinear = (LinearLayout) findViewById(R.id.order_allchoise_linear);
        mOrderAllchoiseView = findViewById(R.id.order_choise_view);

        mOrderAllchoiseTx=(TextView) findViewById(R.id.order_allchoise_tx);

        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_people = (TextView) findViewById(R.id.tv_order_people);
        tv_order_supplier = (TextView) findViewById(R.id.tv_order_supplier);
        tv_order_check = (TextView) findViewById(R.id.tv_order_check);
        tv_order_follow = (TextView) findViewById(R.id.tv_order_follow);

        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        searchView = (SearchView) findViewById(R.id.search_view);
        listView = (ListViewScroll) findViewById(R.id.lv_order_form);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);

        // Stays hidden until a response reports a requestOrderId above 0.
        tv_order_check.setVisibility(View.GONE);

        mOrderAllchoiseLinear.setOnClickListener(this);
        btn_order_check.setOnClickListener(this);
        tv_order_follow.setOnClickListener(this);
        tv_order_check.setOnClickListener(this);

        //搜索
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> params = new HashMap<>();
                // The search box may hand back the text with a "&keyword=" prefix; e.g.
                // "&keyword=pipe" becomes "pipe", which is kept so pull-up can keep paging the
                // same search.
                keyWord = str.replace("&keyword=", "");
                params.put("keyWord", keyWord);
                // Search restarts at page 1 and sends the keyword as a POST field, with paging in
                // the query string.
                _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params,OrderDetailActivity.this);
            }
        });

        ScrollConstants.setListViewEmpty(listView, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        commodityInfos=new ArrayList<>();
        // The adapter is given this same list, so changes to it show after notifyDataSetChanged.
        orderDeailAdapter=new OrderDeailAdapter(this,commodityInfos);
        orderDeailAdapter.setMaterilsSignForConfirmListener(this);
        listView.setAdapter(orderDeailAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected void onBackClick(View myView) {
        finish();
    }

    @Override
    protected void onIntentClick(View myView) {

    }

    @Override
    protected String setTitleString() {
        return "订单详情";
    }

    @Override
    public void onSuccess(String result, int requestCodes) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Every response code passes this status check first; a non-200 status shows the server
        // message and leaves the screen as it was.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        // Code 357 is a reconciliation result: on success no list data is read, only the reconcile
        // controls are hidden.
        if(requestCodes== 357){
            //对账完成后隐藏对账操作
            btn_order_check.setVisibility(View.GONE);
            mOrderAllchoiseLinear.setVisibility(View.GONE);
            ToastUtils.showShortCenterToast(this, object.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages append to it.
        if(pageIndex==1){//第一页数据回来时
            commodityInfos.clear();
        }
        //订单详情

        JSONObject data = object.getJSONObject("data");
        // fastjson's getIntValue gives 0 when the field is absent, which hides the demand-order
        // entry below.
        requestOrderId = data.getIntValue("requestOrderId");

        if(requestOrderId>0){//有需求订单时显示查看入口
            tv_order_check.setVisibility(View.VISIBLE);
        }else{
            tv_order_check.setVisibility(View.GONE);
        }

        // Header fields are rewritten from every page's response, not only the first.
        tv_order_title.setText(data.getString("proejctName"));
        tv_order_time.setText(data.getString("orderCreateTime"));
        tv_order_people.setText(data.getString("personnelName"));
        tv_order_supplier.setText(data.getString("supplierName"));

        JSONArray rows = data.getJSONArray("rows");

        // An empty page leaves the select-all state and the buttons as they were; on page 1 the
        // cleared list is shown empty.
        if (rows.size() == 0) {
            orderDeailAdapter.notifyDataSetChanged();
            return;
        }

        // "0" means the reconcile button and the select-all row are shown; any other value hides
        // both.
        if (data.getString("isShowAllOk").equals("0")) {
            btn_order_check.setVisibility(View.VISIBLE);
            mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
        } else {
            btn_order_check.setVisibility(View.GONE);
            mOrderAllchoiseLinear.setVisibility(View.GONE);
        }

        for (int i=0; i<rows.size(); i++) {
            JSONObject object1 = rows.getJSONObject(i);
            CommodityInfo info = new CommodityInfo();
            info.id = object1.getIntValue("id");
            info.j_name = object1.getString("j_name");
            info.j_spec = object1.getString("j_spec");
            info.j_barCode = object1.getString("j_barCode");
            info.name = object1.getString("name");
            // qty, postQty and confirmCount are read as floats; checkChoise compares confirmCount
            // against the other two.
            info.qty = object1.getFloat("qty");
            info.postQty = object1.getFloat("postQty");
            info.confirmCount = object1.getFloat("confirmCount");
            info.isConfirm = object1.getIntValue("isConfirm");

            // Each line carries the order-level flag so the adapter can draw it from the line
            // alone.
            if (data.getString("isShowAllOk").equals("0")) {
                info.isAllConfirm = 0;
            } else {
                info.isAllConfirm = 1;
            }

            commodityInfos.add(info);
        }

        orderDeailAdapter.notifyDataSetChanged();
        // After any non-empty page the select-all toggle resets to unselected, while lines from
        // earlier pages keep their own isChoise.
        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        isAllChoise = 0;
    }

    @Override
    public void onFailure(Object error, int requestCodes) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the increment made by onPullUpToRefresh; page 1 is never taken below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CommodityDetailsActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("orderId",this.id);
        // position indexes straight into commodityInfos, the list the adapter shows.
        intent.putExtra("id",commodityInfos.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        // Pull-down drops any active search and reloads the unfiltered first page.
        keyWord = "";
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page number goes up before the response arrives, and onFailure puts it back.
        pageIndex++;
        // E.g. after a search for "pipe", the first pull-up sends page 2 with keyWord "pipe";
        // without a search it sends the plain GET for page 2.
        if (keyWord.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_follow:
                //跟踪日志
                Intent intent = new Intent(this, OrderTrackingLogActivity.class);
                intent.putExtra("projectId",this.id);
                intent.putExtra("logType",1);
                startActivity(intent);
                break;
            case R.id.tv_order_check:
                //查看订单需求
                Intent checkIntent = new Intent(this, PurchaseMaterialListActivity.class);
                checkIntent.putExtra("projectId",this.id);
                // requestOrderId comes from the last successful response; this entry is only
                // visible when it is above 0.
                checkIntent.putExtra("orderId",requestOrderId);
                startActivity(checkIntent);
                break;
            case R.id.btn_order_check:
                //对账
                ArrayList<CommodityInfo> materilsList=new ArrayList<>();
                for(int i=0;i<commodityInfos.size();i++){
                    // Only lines with isChoise 1 go to reconciliation.
                    if(commodityInfos.get(i).isChoise==1){
                        materilsList.add(commodityInfos.get(i));
                    }
                }

                if(materilsList.size()==0){
                    ToastUtils.showShortCenterToast(this, "请选择材料");
                    return;
                }

                // numberCount + 0f sends the count as a float extra; the selected lines travel as
                // an ArrayList, which is a Serializable extra, so each CommodityInfo in it has to
                // serialize.
                startActivity(new Intent(this,MaterilsSignForConfirmActivity.class)
                        .putExtra("projectId",projectId)
                        .putExtra("numberCount",numberCount+0f)
                        .putExtra("orderId",this.id)//订单id
                        .putExtra("signType",1)//对账
                        .putExtra("materilslist", materilsList));

                break;
            case R.id.order_allchoise_linear:
                // isAllChoise 0 means the icon shows unselected, so this click selects.
                if (isAllChoise == 0) {
                    //选中
                    boolean isChoise = false;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo info = commodityInfos.get(i);

                        // Lines with isConfirm 1 are never picked by select-all; e.g. with
                        // isConfirm 1, 0, 0 the last two lines get isChoise 1 and the first gets
                        // 0.
                        if (info.isConfirm == 1) {
                            info.isChoise = 0;
                        } else {
                            info.isChoise = 1;
                            isChoise = true;
                        }

                        commodityInfos.set(i, info);
                    }

                    // If every line is already confirmed, nothing gets selected, and both the flag
                    // and the icon stay unselected.
                    if (isChoise) {
                        isAllChoise = 1;
                        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
                    }

                } else {
                    // Clearing reaches every line, confirmed or not.
                    isAllChoise = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo info = commodityInfos.get(i);
                        info.isChoise = 0;
                        commodityInfos.set(i, info);
                    }
                    mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                    //不选中
                }

                orderDeailAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * 更新全选按钮的背景
     */
    @Override
    public void checkChoise() {
        // Called by the adapter after a line's choice changes. Scans in list order; a selected
        // line sets isAllChoise to 1, and with an empty list the flag keeps its old value.
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo info = commodityInfos.get(i);
            if (info.isChoise != 0) {
                isAllChoise = 1;
            } else {
                // An unselected line that is still not fully confirmed (confirmCount below postQty
                // or qty) counts as unselected; the loop stops there and isAllChoise becomes 0,
                // which shows the unselected icon.
                if (info.confirmCount < info.postQty || info.confirmCount < info.qty) {
                    isAllChoise = 0;
                    break;
                }
                // E.g. confirmCount 5 with postQty 5 and qty 5 counts as done, so such a line does
                // not block the selected state.
                isAllChoise = 1;
            }
        }

        // isAllChoise == 1 here shows the selected icon, as in onClick.
        if (isAllChoise == 1) {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        } else {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        }
    }

    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A sender of "order_details" with isRefresh true makes the screen reload page 1
            // without the search keyword; without that extra the broadcast does nothing.
            if (intent.getAction().equals("order_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    keyWord = "";
                    _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, OrderDetailActivity.this);
                }
            }
        }
    }

}
