/*
 * Shows the materials of one purchase template as a paged list filtered by main, auxiliary or all
 * materials, and lets the user search, pull to refresh, swipe to delete, open an item and submit
 * the order. Every server reply arrives in onSuccess and is routed by request code: 0x163 for list
 * pages, 0x2dc for deletes and 0x165 for submit. List replies go through Bind, which fills
 * mateScreens, the list the adapter was built on, so the adapter must be notified after each
 * change. The fields pageIndex, tabIndex and keyword are shared between the search, refresh, tab
 * and reply paths and make up the current query. An EventBus Boolean of true from anywhere reloads
 * the first page.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购单-材料列表
 */
@SuppressLint("HandlerLeak")
public class DefaultPurchaseMaterialListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SideslipListView gencenter_list;

    private Button principalAllBtn, principalBtn, auxiliaryBtn, submitBtn, nocontent_btn;

    private TextView materailMoney, materialNum, materialTitle, nocontent_tx;
    /**
     * state is read from the Intent; when it is 1, Bind hides the operation image and deleting is
     * refused, and only state 0 opens the add screen. isInit starts at 0 and lets Bind run its
     * one-time empty-view setup only on the first reply.
     */
    private int projectId, orderId, templateId, state, pageIndex = 1, isInit;
    private LinearLayout purchaseMaterialsDetails;// 选中材料
    private RelativeLayout nocontent_img;// 暂无数据

    private PullToRefreshScrollView mScrollView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<Material.PurchaseMaterialList> mateScreens;//列表数据
    private PurchaseMaterialListAdapter materialAdapter;
    /**
     * Ends with "&tabIndex=", so every request appends the current tabIndex value right after it,
     * then any paging parameters.
     */
    private String url;
    private String keyword = "";
    private SearchView searchView;
    private int tabIndex = 0;//0-主材,1-辅材,-1-全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); // 所有activity
        // Registered here and unregistered in onDestroy; it receives the Boolean refresh events
        // handled by onEventMainThread.
        EventBus.getDefault().register(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        state = getIntent().getIntExtra("state", 0);
        // templateId is fixed into the URL once, so the Intent extras must be read before this
        // line.
        url = "/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + templateId + "&tabIndex=";
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyWord) {
                pageIndex = 1;
                // Any "&keyword=" text in the search string is removed, and the result is kept in
                // keyword so that later pull-up pages repeat the same search.
                keyword = keyWord.replace("&keyword=", "");
                Map<String, String> maps = new HashMap<>();
                maps.put("keyWord", keyWord.replace("&keyword=", ""));
                // The search restarts at page 1 and sends the keyword as a POST field under the
                // same 0x163 code, so Bind clears the list before showing the matches.
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 0x163, maps, DefaultPurchaseMaterialListActivity.this);
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materialTitle.setVisibility(View.GONE);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);

        initSwipeMenu();//初始化滑动列表
        // 无数据操作
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14.0f);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<>();
        materialAdapter = new PurchaseMaterialListAdapter(this, mateScreens);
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
        // 初始化下拉控件
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down drops the search: the search box and keyword are cleared and page 1
                // is fetched without a keyword.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up requests the next page with the stored keyword; because pageIndex is
                // now above 1, Bind appends these rows instead of clearing the list.
                pageIndex += 1;
                Map<String, String> maps = new HashMap<>();
                maps.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 0x163, maps, DefaultPurchaseMaterialListActivity.this);
            }
        });
        // Initial load of page 1 of the main-material tab, since tabIndex starts at 0.
        getData();
    }

    /**
     * 列表数据
     */
    public void getData(){
        setLoadingDiaLog(true);
        // Sends no keyword, so any tab switch or reload made through this method shows unfiltered
        // results even if a search term is still stored.
        _Volley().volleyStringRequest_GET_PAGE(url + tabIndex,pageIndex, Config.pageSize,0x163,this);
    }

    /**
     * Called through EventBus on the main thread for any Boolean event; only true resets to page 1
     * and reloads, and false is ignored.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_materiallist_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Adding materials is only offered while state is 0; in any other state the header action
        // does nothing.
        if (state == 0) {
            Intent it = new Intent(this, DefaultAuxiliaryMaterialsActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("projectId", projectId);
            it.putExtra("orderId", orderId);
            it.putExtra("templateId", templateId);
            startActivity(it);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh animation for every reply, whichever request code it carries.
        mScrollView.onRefreshComplete();
        if (requestCode == 0x163) {//获取列表信息
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status == 200) {
                // Bind parses result again from the raw string rather than reusing object.
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestCode == 0x2dc) {//删除
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status == 200) {
                // After a delete the list reloads from page 1, because the deleted row could sit
                // on any page already loaded.
                pageIndex = 1;
                getData();
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, object.getString("msg"));
            }
        } else if (requestCode == 0x165) {
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status == 200) {
                // pageIndex is not reset here, so if more than one page was loaded, Bind appends
                // the reloaded page to the rows already shown. Because this activity is itself
                // registered, the posted true also reaches onEventMainThread and triggers a second
                // reload from page 1. The broadcast names MaterialSubscribeFragment as its target.
                getData();
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(DefaultPurchaseMaterialListActivity.this, new String[]{"MaterialSubscribeFragment"}, true);
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request, including a list page, delete or submit, closes this screen before
        // the failure is reported.
        finish();
        Config.setRequestFailure(DefaultPurchaseMaterialListActivity.this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that EventBus no longer holds this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     *刷新列表
     * @param result
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        // Page 1 replaces the list and later pages append to it; this check must come before rows
        // are added.
        if (pageIndex == 1) mateScreens.clear();
        json = JSON.parseObject(json.getString("data"));
        JSONArray array = JSON.parseArray(json.getString("rows"));
        // The header action and the submit button are set on every reply, not only the first. When
        // state is not 1 the header shows the add icon and the submit button is hidden.
        if (state == 1) {
            setOperationImage(0);
        } else {
            setOperationImage(R.mipmap.icon_all_add);
            submitBtn.setVisibility(View.GONE);
        }
        // Runs only on the first reply. When state is 1 it shows the list and installs the list's
        // empty view once, instead of switching the empty-state layout later.
        if (isInit == 0) {
            isInit = 1;
            if (state == 1) {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                ScrollConstants.setListViewEmpty(gencenter_list, DefaultPurchaseMaterialListActivity.this);
            }
        }
        // The totals are written as doubles with string concatenation, so a total of 12 is shown
        // as "12.0". A missing field gives 0.0.
        materailMoney.setText(json.getDoubleValue("totalAmount") + "");
        materialNum.setText(json.getDoubleValue("totalNum") + "");
        JSONObject jsonO;
        Material.PurchaseMaterialList venItem;
        // A null rows array or null entries are skipped, leaving the list as it was after the
        // page-1 clear.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                jsonO = JSON.parseObject(array.get(i).toString());
                if (jsonO != null) {
                    venItem = new Material.PurchaseMaterialList();
                    venItem.id = jsonO.getIntValue("id");
                    venItem.goodsId = jsonO.getIntValue("goodsId");
                    venItem.name = jsonO.getString("goodsName");
                    venItem.spec = jsonO.getString("spec");
                    venItem.imgUrl = jsonO.getString("imagePath");
                    venItem.model = jsonO.getString("brandCode");
                    // The fields are mapped crosswise: price takes the server "amount", amount
                    // takes "num", and model takes "brandCode".
                    venItem.price = jsonO.getString("amount");
                    venItem.amount = jsonO.getString("num");
                    mateScreens.add(venItem);
                }
            }
        }
        // Only when state is 0 does the screen switch between the "add materials" placeholder and
        // the list, depending on whether any rows were loaded.
        if (state == 0) {
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        // Must follow every change to mateScreens, because the adapter reads that same list.
        materialAdapter.notifyDataSetChanged();
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the display density and truncates the result; for example,
        // 100 dp at density 2.0 gives 200 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:// 添加材料
                // Opens the same add screen as the header action, passing project, order and
                // template ids.
                Intent it = new Intent(this, DefaultAuxiliaryMaterialsActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("projectId", projectId);
                it.putExtra("orderId", orderId);
                it.putExtra("templateId", templateId);
                startActivity(it);
                break;
            // Each tab case resets to page 1, sets tabIndex (-1 for all, 1 for auxiliary, 0 for
            // main) and reloads. It then shows the chosen button with the wuse6 color and
            // principal layer, and the other two with wuse4 and the auxiliary layer.
            case R.id.purchase_all://全部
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
            case R.id.purchase_auxiliary:// 辅材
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
            case R.id.purchase_principal://主材
                pageIndex = 1;
                tabIndex =0;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.submit_btn:// 提交
                setLoadingDiaLog(true);
                // Submits the whole order by orderId; the reply is handled under 0x165 in
                // onSuccess.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistsubmit&orderId=" + orderId,0x165, DefaultPurchaseMaterialListActivity.this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mateScreens directly, so it assumes the list has no header rows that
        // would shift positions.
        Material.PurchaseMaterialList venItem = mateScreens.get(position);
        Intent it = new Intent(DefaultPurchaseMaterialListActivity.this, TemplateMaterialDetailsActivity.class);
        it.putExtra("isAdd", false);
        // The state is passed on as "status", and isAdd is false because an existing row is
        // opened.
        it.putExtra("status", state);
        it.putExtra("id", venItem.id);
        it.putExtra("goodsId", venItem.goodsId);
        it.putExtra("templateId", templateId);
        startActivity(it);
    }

    /**
     * 初始化滑动列表
     */
    void initSwipeMenu() {
        // Every row gets the same single red delete item, 100 dp wide with white 18-size text.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                deleteItem.setWidth(dp2px(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //删除
                if (state == 1) {
                    DialogBox.alert(DefaultPurchaseMaterialListActivity.this, "已提交不能删除!");
                } else {
                    new AlertDialog(DefaultPurchaseMaterialListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // The row id is looked up when the user confirms, using the position
                            // captured at swipe time. The reply comes back as 0x2dc and reloads
                            // the list from page 1.
                            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=defaulttemplatedelete&id=" + mateScreens.get(position).id, 0x2dc, DefaultPurchaseMaterialListActivity.this);//requestCode=0x2dc
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                return false;
            }
        });
        // Row taps go to onItemClick, which opens the detail screen for that row.
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "材料列表";
    }
}
