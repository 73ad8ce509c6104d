/*
 * Shows the line items of one material purchase order, loads them page by page from the server,
 * and lets the user filter by material type, search, delete rows, choose an approval flow and
 * submit the order. Every request goes through _Volley with an integer tag, and onSuccess routes
 * each response by that tag: tag 355 list loads go into Bind, while tag 732 deletes and tag 357
 * submits each start a fresh load. Bind overwrites the shared fields state, processId, isCheckFlow
 * and companycode from every response, and those fields then decide which buttons, menus and
 * navigation actions work. pageIndex, tabIndex and keyword together form the query, and any action
 * that changes the filter resets pageIndex to 1 so Bind replaces the list instead of appending to
 * it.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:材料申购单
 */
@SuppressLint("HandlerLeak")
public class PurchaseMaterialListActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Zero means no flow is chosen yet; it is set from the server's flowId in Bind or from the
     * flow picker result, and submitting is blocked while it is zero and a flow may be chosen.
     */
    private int processId;//审核流程id值
    /**
     * state starts from the intent extra but Bind overwrites it with the server's status on every
     * load, so later gating uses the server value.
     */
    private int orderId, projectId, state;//订单id,项目id   状态 (0:待申购 1:已申购 )
    private SearchView searchView;
    /**
     * url ends with "&tabIndex=", so every caller appends the current tabIndex value and then the
     * paging parameters.
     */
    private String url, keyword = "", companycode;//部分url ，搜索关键字
    /**
     * Page 1 is the signal for Bind to clear mateScreens; any higher page is appended to the rows
     * already shown.
     */
    private int pageIndex = 1;
    private SideslipListView gencenter_list;
    /**
     * Stays 0 until Bind first sees a submitted order, and is reset to 0 after a successful submit
     * so that branch runs once more.
     */
    private int isInit;
    private PullToRefreshScrollView mScrollView;
    private TextView materialTitle, materailMoney, materialNum, checkProcess;//名称，总金额，总数量//审核流程
    private LinearLayout purchaseMaterialsDetails;//申购单明细
    private Button submitBtn, principalAllBtn, principalBtn, auxiliaryBtn;//提交按钮，全部/主材/辅材切换
    /**
     * Holds the server's isChonse flag; 1 means the user may pick an approval flow.
     */
    private int isCheckFlow;
    private RelativeLayout nocontent_img, checkProcessRela;//默认图片，选择流程
    private Button nocontent_btn;//默认按钮
    private TextView nocontent_tx;//默认显示文字
    private List<Material.PurchaseMaterialList> mateScreens;//定义查询集合
    private PurchaseMaterialListAdapter materialAdapter;//适配器，
    private int tabIndex = -1;//-1:全部 0：主材 1：辅材

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);//项目id 和订单id
        orderId = getIntent().getIntExtra("orderId", 0);
        state = getIntent().getIntExtra("state", 0);
        // For example, orderId 12 gives a url ending "orderId=12&tabIndex=", and with the default
        // tab -1 getData requests "...&tabIndex=-1".
        url = "/newmobilehandle/newRequestOrder.ashx?action=getordergoodslist&orderId=" + orderId + "&tabIndex=";

        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String text) {
                // A new search starts from page 1 so Bind replaces the rows, and the keyword is
                // kept so later pull-up pages stay filtered.
                pageIndex = 1;
                keyword = text.replace("&keyword=", "");
                Map<String, String> replaceParams = new HashMap<String, String>();
                replaceParams.put("keyWord", text.replace("&keyword=", ""));
                // Searches and pull-up pages send keyWord in a POST body, while getData uses a GET
                // without any keyword, so reloads through getData come back unfiltered.
                _Volley().volleyStringRequest_POST(url + tabIndex
                        + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, replaceParams, PurchaseMaterialListActivity.this);
            }
        });

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);

        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);//默认显示图片
        initSwipeMenu();//设置左划
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(PurchaseMaterialListActivity.this), (int) (DynamicView.dynamicHeight(PurchaseMaterialListActivity.this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<Material.PurchaseMaterialList>();
        materialAdapter = new PurchaseMaterialListAdapter(PurchaseMaterialListActivity.this, mateScreens);//数据适配器
        gencenter_list.setAdapter(materialAdapter);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);
        purchaseMaterialsDetails.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down refresh and pull-up paging on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//启动上拉下拉
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull-down drops any search: it clears the search box and keyword, then reloads
                // page 1 without a filter.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull-up asks for the next page with the current tab and keyword; for example,
                // from page 1 it requests page 2, and Bind appends those rows.
                pageIndex++;
                Map<String, String> replaceParams = new HashMap<String, String>();
                replaceParams.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex
                        + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, replaceParams, PurchaseMaterialListActivity.this);
            }
        });
        // Initial load of page 1 for the "all" tab once every view and listener is in place.
        getData();
    }

    /**
     * Shows the loading dialog and requests the current pageIndex of the current tab; the response
     * comes back to onSuccess with tag 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url + tabIndex, pageIndex, Config.pageSize, 355, this);
    }

    /**
     * Any Boolean true posted on the event bus reloads page 1; this activity's own post after a
     * successful submit also reaches this method because it is registered.
     */
    public void onEventMainThread(Boolean isReset) {//收到刷新事件时重新加载第一页
        if (isReset) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {//加载布局
        setContentView(R.layout.home_material_purchase_materiallist_main);
    }

    @Override
    protected String setTitleString() {//标题
        return "申购单详情";
    }

    @Override
    protected void onBackClick(View v) {//返回
        finish();
    }

    @Override
    protected void onIntentClick1(View v) {//添加模板
        // Templates can be added only while the order is still waiting to be submitted (state 0,
        // as last reported by the server).
        if (state == 0) {
            startActivity(new Intent(this, MaterialTemplateActivity.class).putExtra("projectId", projectId).putExtra("orderId", orderId));
        }
    }

    @Override
    protected void onIntentClick(View v) {//补充材料
        // Adding extra materials is likewise allowed only in state 0, and companycode from the
        // last Bind is passed along.
        if (state == 0) {
            Intent intent = new Intent(this, AuxiliaryMaterialsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("companycode", companycode);//传aid
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String msgString, int tag) {
        // The loading dialog and the pull-to-refresh spinner are both closed first, whatever the
        // tag or status is.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {// 获取数据
            JSONObject jsonobject = Utils.jsonIsTrue(msgString);
            // Only status 200 is treated as success; any other status shows the server's msg text
            // instead of changing the list.
            if (jsonobject.getIntValue("status") == 200) {
                Bind(msgString);
            } else {
                DialogBox.alertFins(this, jsonobject.getString("msg"));
            }
        } else if (tag == 732) { // 删除
            JSONObject jsonobject = Utils.jsonIsTrue(msgString);
            // The existing rows stay on screen until the reload's response arrives.
            if (jsonobject.getIntValue("status") == 200) {
                // After a successful delete the list is reloaded from page 1, so Bind clears the
                // old rows before adding the fresh ones.
                pageIndex = 1;
                this.getData();
                DialogBox.alert(PurchaseMaterialListActivity.this, jsonobject.getString("msg"));
            } else {
                DialogBox.alert(PurchaseMaterialListActivity.this, jsonobject.getString("msg"));
            }
        } else if (tag == 357) { // 提交申购单
            JSONObject jsonobject = Utils.jsonIsTrue(msgString);
            if (jsonobject.getIntValue("status") == 200) {
                // Resetting isInit lets Bind run the submitted-state setup again when the reload
                // reports state 1.
                isInit = 0;
                getData();
                // Posting true asks every registered listener to reload, and the broadcast targets
                // MaterialSubscribeFragment so it can refresh too.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                DialogBox.alert(PurchaseMaterialListActivity.this, jsonobject.getString("msg"));
            } else {
                DialogBox.alert(PurchaseMaterialListActivity.this, jsonobject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        finish();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取数据 处理数据 分解数据
     */
    public void Bind(String msgString) {
        // Parses the response envelope, then reads the order header from "data" and the line items
        // from its "rows" array.
        JSONObject jsonObject = JSON.parseObject(msgString);
        // On page 1 the old rows are cleared so a reload or filter change does not add to stale
        // rows.
        if (pageIndex == 1) {
            mateScreens.clear();
        }
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        companycode = dataObject.getString("companycode");//公司aid
        // The server's status replaces the local state here, so every later check (delete, submit,
        // add, item detail) uses this value.
        state = dataObject.getIntValue("status");//判断状态
        isCheckFlow = dataObject.getIntValue("isChonse");//是否可以选择流程
        processId = dataObject.getIntValue("flowId");//流程id值
        checkProcess.setText(dataObject.getString("flowStr"));//流程文字
        // The flow picker is shown only while the order is unsubmitted and the server allows
        // choosing a flow.
        if (state == 0 && isCheckFlow == 1) {//可选择流程
            checkProcessRela.setVisibility(View.VISIBLE);
        } else { //不可选择流程
            checkProcessRela.setVisibility(View.GONE);
        }

        JSONArray rows = JSON.parseArray(dataObject.getString("rows"));//数据列表

        // A submitted order hides the top action and the submit button; the list and the library's
        // empty view are set up only the first time, guarded by isInit.
        if (state == 1) { //已提交
            setOperationImage(0);
            setOperationOneContent("");
            submitBtn.setVisibility(View.GONE);
            if (isInit == 0) {
                isInit = 1;
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                ScrollConstants.setListViewEmpty(gencenter_list, this);//设置默认图片和文字
            }
        } else {
            setOperationOneContent("模版");//顶部添加按钮
            setOperationImage(R.mipmap.icon_all_add);
            submitBtn.setText("提交");
        }
        materialTitle.setText("单据(" + dataObject.getString("orderNo") + ")");
        materailMoney.setText("" + dataObject.getString("totalAmount"));//总金额
        materialNum.setText("" + dataObject.getString("totalNum"));//总数量

        // A missing rows array leaves mateScreens as it is, so the list may stay empty or keep
        // earlier pages.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed again from its string form, and rows that parse to null are
                // skipped.
                JSONObject contentInfo = JSON.parseObject(rows.get(i).toString());
                if (contentInfo != null) {
                    Material.PurchaseMaterialList mainList = new Material.PurchaseMaterialList();
                    mainList.id = contentInfo.getIntValue("id");
                    mainList.goodsId = contentInfo.getIntValue("goodsId");
                    mainList.name = contentInfo.getString("goodsName");
                    mainList.spec = contentInfo.getString("spec");
                    mainList.imgUrl = contentInfo.getString("imagePath");
                    mainList.model = contentInfo.getString("brandCode");
                    // The list item's price field takes the server's "amount", and its amount
                    // field takes the server's "num".
                    mainList.price = contentInfo.getString("amount");
                    mainList.amount = contentInfo.getString("num");
                    mateScreens.add(mainList);
                }
            }
        }
        // The placeholder versus list toggle runs only in state 0; for example, an unsubmitted
        // order with zero rows shows the "添加材料" panel and hides the list.
        if (state == 0) {
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        // Notifies the adapter after every bind, because it shares the mateScreens list that was
        // just changed in place.
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Converts using the display density; for example, 100 dp on a screen with density 2.0 gives
     * 200 px.
     */
    private int dp2px(int dp) {//dp转px
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Tab buttons reset to page 1, set tabIndex, reload, and then restyle all three buttons so
        // only the selected one uses the highlighted colour and background.
        switch (v.getId()) {
            case R.id.nocontent_btn://默认添加按钮
                Intent intent = new Intent(this, AuxiliaryMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("companycode", companycode);//传aid
                startActivity(intent);
                break;
            case R.id.purchase_all: //全部
                pageIndex = 1;
                tabIndex = -1;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_auxiliary: //辅材
                pageIndex = 1;
                tabIndex = 1;
                getData();
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_principal: //主材
                pageIndex = 1;
                tabIndex = 0;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_materialsdetails: //申购单明细
                Intent intentDetails = new Intent(PurchaseMaterialListActivity.this, PurchaseMaterialsDetailsActivity.class);
                intentDetails.putExtra("projectId", projectId);
                // The details screen receives the order id under the key "oderId", so the
                // receiving side must read that exact key.
                intentDetails.putExtra("oderId", orderId);
                startActivity(intentDetails);
                break;
            case R.id.submit_btn://提交申购单
                // Submitting is blocked only when the order is unsubmitted, a flow is selectable
                // and none has been chosen; otherwise a confirmation dialog is shown first.
                if (state == 0 && isCheckFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择流程");
                } else {
                    new AlertDialog(PurchaseMaterialListActivity.this)
                            .builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要提交申购单？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The chosen processId is sent as flowId (0 when no flow
                                    // applies), and the response returns to onSuccess with tag
                                    // 357.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistsubmit&orderId=" + orderId
                                            + "&flowId=" + processId + "&v=1.2", 357, PurchaseMaterialListActivity.this);
                                }
                            })
                            .setNegativeButton("取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                }
                break;
            case R.id.check_process_rela://审核流程
                Intent checkIntent = new Intent(this, CheckProcessActivity.class);
                checkIntent.putExtra("projectId", projectId);
                checkIntent.putExtra("type", 11);
                // Request code 296 is matched in onActivityResult, which accepts only result code
                // 293 from the flow picker.
                startActivityForResult(checkIntent, 296);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mateScreens directly, so it relies on the list showing exactly those
        // rows in the same order.
        final Material.PurchaseMaterialList contentInfo = mateScreens.get(position);
        Intent mIntent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        mIntent.putExtra("isAdd", false);
        // The detail screen receives the server-reported state, so it can tell whether the order
        // is already submitted.
        mIntent.putExtra("status", state);
        mIntent.putExtra("id", contentInfo.id);
        mIntent.putExtra("goodsId", contentInfo.goodsId);
        mIntent.putExtra("oderId", orderId);
        startActivity(mIntent);
    }

    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // create "删除" item
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // The delete button background is the RGB colour (249, 63, 37).
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Rows of a submitted order cannot be deleted; only an alert is shown.
                if (state == 1) {
                    DialogBox.alert(PurchaseMaterialListActivity.this, "已提交不能删除!");
                } else {
                    new AlertDialog(PurchaseMaterialListActivity.this)
                            .builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The row id is read from mateScreens when the user confirms,
                                    // and the response returns to onSuccess with tag 732, which
                                    // reloads page 1.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistdelete&id="
                                            + mateScreens.get(position).id, 732, PurchaseMaterialListActivity.this);
                                }
                            })
                            .setNegativeButton("取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                }
                return false;
            }
        });
        // Row taps open the material detail screen through onItemClick.
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//流程回传数据
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is handled; it stores the chosen flow id and
        // shows its name, and this value is sent as flowId when the order is submitted.
        if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }
}
