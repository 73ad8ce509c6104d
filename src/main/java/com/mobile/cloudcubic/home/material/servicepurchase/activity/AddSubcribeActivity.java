/*
 * Shows a searchable, filterable and paged list of items fetched from the order endpoint and lets
 * the user tick items to add to an order. Every list request goes through Volley with a request
 * code that onSuccess uses to choose what to do: REQUEST_CODE appends rows and rebuilds the type
 * and classification lists, CLASSIFY_REQUEST_CODE replaces rows after a filter change, and 0x5188
 * handles the result of saving. Filters are kept as two query fragments appended to allUrl to form
 * classifyUrl, which the pull-to-refresh handlers reuse. In purchase mode (createPurchase == 1)
 * ids already on the purchase order are sent as "goodsid" and hidden from results, and saving
 * posts the checked rows on EventBus instead of calling the server.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MachineClassifyAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.SelectMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.TypeAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  添加劳务界面
 */
public class AddSubcribeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    public static final String TAG = "AddSubcribeActivity";
    /**
     * Base list endpoint; filter fragments such as "&typeId=3" and "&id=15" are appended to it to
     * build classifyUrl.
     */
    private final String allUrl = "/newmobilehandle/newRequestOrder.ashx?action=quotadetaillist";//所有的url
    private Context context = this;

    private ListView textLv;
    private SelectMachineAdapter selectMachineAdapter;// 设备的listView 的 adapter
    private SearchView searchView;// 搜索框
    private ScreenTermTabView screenTermTabView;
    private PullToRefreshScrollView scrollView;// 滚动条

    /**
     * Ids already on the purchase order, as strings; response rows whose id, turned into a string,
     * is in this list are left out of machineInfos.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private int orderId; // 订单的id
    private int projectId; //项目ID
    /**
     * Comma-joined goodids, sent as the "goodsid" post value in purchase mode; for example
     * ["12","7"] gives "12,7".
     */
    private String mPostGoodIds = "";


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that BaseActivity inflates for this screen.
        setContentView(R.layout.home_material_addsubcribe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitle("添加");
        // orderId falls back to 1 and projectId to -1 when the caller leaves them out; both go
        // into the save URL.
        orderId = getIntent().getIntExtra("orderId", 1);
        projectId = getIntent().getIntExtra("projectId", -1);

        // 1 marks purchase mode; any other value uses the normal save request in onIntentClick.
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        if (createPurchase == 1) {//创建采购单，添加货物
            goodids = getIntent().getStringArrayListExtra("goodids");
            if (goodids == null)
                goodids = new ArrayList<>();
            // The empty check puts the first id in without a leading comma, so ["12","7"] becomes
            // "12", then "12,7".
            for (int i = 0; i < goodids.size(); i++) {
                if (TextUtils.isEmpty(mPostGoodIds)) {
                    mPostGoodIds = goodids.get(i);
                } else {
                    mPostGoodIds += "," + goodids.get(i);
                }
            }
            subcribeInfos = (List<MachineInfo>) getIntent().getSerializableExtra("mates");
            if (subcribeInfos == null)
                subcribeInfos = new ArrayList<>();
        }
        // Must run before any request, because onSuccess and onFailure use scrollView,
        // selectMachineAdapter and machineInfos, which are set up here.
        initViews();
        // Starts with no filters, so pull-to-refresh loads the unfiltered list until a type or
        // classification is picked.
        classifyUrl = allUrl;
        setLoadingDiaLog(true);
        HashMap<String, String> postHashMap = new HashMap<>();
        if (createPurchase == 1) {
            postHashMap.put("goodsid", mPostGoodIds);
        }
        // The first page uses REQUEST_CODE, so its response also fills the type list and the
        // classification tree used by the popup.
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, REQUEST_CODE, postHashMap, this);


    }

    /**
     * One-based page number; set back to 1 by pull-down and by every filter change, and raised by
     * pull-up.
     */
    private int pageIndex = 1;
    /**
     * Current list URL, allUrl plus queryCondition1 and queryCondition2; every paged request reads
     * it.
     */
    private String classifyUrl; //该url为点击页面上方选择的筛选条件之后的url
    private ListViewScroll machineLv;// 机械的listview
    private List<MachineInfo> subcribeInfos = new ArrayList<>();
    private int createPurchase;//是否为采购单添加货物


    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        machineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        screenTermTabView = (ScreenTermTabView) findViewById(R.id.screenterm_subcribe);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);

        // BOTH mode turns on both pull-down (reload page 1) and pull-up (next page).
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH, true);
        scrollView.setOnRefreshListener(this);
        scrollView.scrollTo(0, 0);

        searchView.setHint("搜索材料名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) { // 点击搜索该方法回调
                Map<String, String> postMap = new HashMap<>();
                // Removes a "&keyword=" prefix if the search view adds one, so "&keyword=pipe" is
                // sent as "pipe".
                postMap.put("keyWord", keyword.replace("&keyword=", ""));
                if (createPurchase == 1) {
                    postMap.put("goodsid", mPostGoodIds);
                }
                // Cleared first because a REQUEST_CODE response appends to machineInfos instead of
                // replacing it.
                machineInfos.clear();
                setLoadingDiaLog(true);
                // This search request has no page arguments and posts to allUrl without the type
                // or classification fragments; pageIndex stays as it is.
                _Volley().volleyStringRequest_POST(allUrl, REQUEST_CODE, postMap, AddSubcribeActivity.this);
            }
        });

        machineInfos = new ArrayList<>();
        machineParentBaeanses = new ArrayList<>();
        // The adapter is given the machineInfos list itself, so later clear and add calls show up
        // after notifyDataSetChanged.
        selectMachineAdapter = new SelectMachineAdapter(this, machineInfos);
        machineLv.setAdapter(selectMachineAdapter);
        machineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent addMachineIntent = new Intent(AddSubcribeActivity.this, AddOrEditMachineActivity.class);
                // Opens the detail screen for the tapped row with type 2, the order and project
                // ids, the purchase flag, and the row id under the key "machieid".
                addMachineIntent.putExtra("type", 2);
                addMachineIntent.putExtra("orderId", orderId);
                addMachineIntent.putExtra("projectId", projectId);
                addMachineIntent.putExtra("createPurchase", createPurchase);
                addMachineIntent.putExtra("machieid", machineInfos.get(position).id);
                startActivity(addMachineIntent);
            }
        });

        // Sets up the tab bar with two labels; only tabLeft and tabCenter have handlers below, and
        // the other two callbacks are empty.
        screenTermTabView.setSettingTable(1, 1, 0, 0);
        screenTermTabView.setContent(tabName1, tabName2, "", "");
        screenTermTabView.setOnTabClick(new ScreenTermTabView.onScreenTabCick() {
            @Override
            public void tabLeft() {//全部类型
                // The popup is built on the first tab tap. Later taps dismiss it if it already
                // shows this tab's section, or switch it to this section and show it again.
                if (typePop == null) {
                    showAllTypeView(1);
                } else if (typePop.isShowing() && lineType.getVisibility() == View.VISIBLE) {
                    screenTermTabView.setClearStyle();
                    typePop.dismiss();
                } else {
                    titleTv.setText("全部类型");
                    machineClassifyLv.setVisibility(View.GONE);
                    lineType.setVisibility(View.VISIBLE);
                    showPop(typePop);
                }
            }

            @Override
            public void tabCenter() {//全部分类
                if (typePop == null) {
                    showAllTypeView(2);
                } else if (typePop.isShowing() && machineClassifyLv.getVisibility() == View.VISIBLE) {
                    screenTermTabView.setClearStyle();
                    typePop.dismiss();
                } else {
                    titleTv.setText("全部分类");
                    machineClassifyLv.setVisibility(View.VISIBLE);
                    lineType.setVisibility(View.GONE);
                    // Builds the tree adapter only if it does not exist yet, then the popup is
                    // shown with the tree visible.
                    setMachineClassifyData();
                    showPop(typePop);
                }
            }

            @Override
            public void tabRight() {

            }

            @Override
            public void tabRight1() {

            }
        });
    }


    /**
     * Flat id/pid list of the classification tree, rebuilt from "QuotaType" on each REQUEST_CODE
     * response.
     */
    private List<MachineBeans> machineParentBaeanses; // 总的的父层数据
    private MachineClassifyAdapter classifyAdapter;

    /**
     * Creates the tree adapter only on the first call, from the current contents of
     * machineParentBaeanses, and sets its node click listener.
     */
    private void setMachineClassifyData() {
        try {
            if (classifyAdapter == null) {
                classifyAdapter = new MachineClassifyAdapter<>(machineClassifyLv, this, machineParentBaeanses, 2);
                classifyAdapter.setOnTreeNodeClickListener(new MachineTreeListAdapter.OnTreeNodeClickListener() {

                    @Override
                    public void onClick(MachineNode node, int position) {
                        // Only leaf nodes start a filtered load here; tapping a node that has
                        // children does nothing in this listener.
                        if (node.getChildren().size() == 0) {
                            Log.e("treeClick", "onClick: " + node.getName() + " " + node.getId());
                            typePop.dismiss();
                            setLoadingDiaLog(true);
                            tabName2 = node.getName();
                            screenTermTabView.setContent(tabName1, tabName2, "", "");
                            // The node id replaces any earlier classification filter while
                            // queryCondition1 is kept, so type 3 plus node 15 gives allUrl +
                            // "&typeId=3&id=15".
                            queryCondition2 = "&id=" + node.getId();
                            pageIndex = 1;
                            classifyUrl = allUrl + queryCondition1 + queryCondition2;
                            HashMap<String, String> postHashMap = new HashMap<>();
                            if (createPurchase == 1) {
                                postHashMap.put("goodsid", mPostGoodIds);
                            }
                            // CLASSIFY_REQUEST_CODE makes onSuccess clear machineInfos and refill
                            // it with the first page of the new filter.
                            _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, CLASSIFY_REQUEST_CODE, postHashMap, AddSubcribeActivity.this);

                        }
                    }
                });
                machineClassifyLv.setAdapter(classifyAdapter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private LinearLayout lineType;
    private TextView titleTv;
    private ListView machineClassifyLv;

    /**
     * 选择类型的弹出框
     */
    private void showAllTypeView(int intType) {
        // One popup view holds both sections, lineType for types and machineClassifyLv for the
        // tree, and the tab handlers switch which one is visible.
        View view = LayoutInflater.from(AddSubcribeActivity.this).inflate(R.layout.home_material_type_pop, null);
        machineClassifyLv = (ListView) view.findViewById(R.id.lv_machine);
        textLv = (ListView) view.findViewById(R.id.lv_text);
        // typeAdapter shows typeInfos, which REQUEST_CODE responses fill from "projectQuotaType".
        typeAdapter = new TypeAdapter(AddSubcribeActivity.this, typeInfos);
        textLv.setAdapter(typeAdapter);
        lineType = (LinearLayout) view.findViewById(R.id.line_type);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        // Tapping the title clears the filter of the section whose title is showing.
        titleTv.setOnClickListener(onClickListener);
        switch (intType) {
            case 1://全部类型
                titleTv.setText("全部类型");
                machineClassifyLv.setVisibility(View.GONE);
                lineType.setVisibility(View.VISIBLE);
                break;
            case 2://全部分类
                titleTv.setText("全部分类");
                machineClassifyLv.setVisibility(View.VISIBLE);
                lineType.setVisibility(View.GONE);
                setMachineClassifyData();
                break;
        }
        // Full width and only as tall as its content; it is shown below the tab bar by showPop.
        typePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPop(typePop);
        textLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setLoadingDiaLog(true);
                typePop.dismiss();
                // The picked type replaces queryCondition1 while the classification filter is
                // kept, so both filters apply together.
                tabName1 = typeInfos.get(position).name;
                screenTermTabView.setContent(tabName1, tabName2, "", "");
                queryCondition1 = "&typeId=" + typeInfos.get(position).id;
                pageIndex = 1;
                classifyUrl = allUrl + queryCondition1 + queryCondition2;
                HashMap<String, String> postHashMap = new HashMap<>();
                if (createPurchase == 1) {
                    postHashMap.put("goodsid", mPostGoodIds);
                }
                _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, CLASSIFY_REQUEST_CODE, postHashMap, AddSubcribeActivity.this);
            }
        });
    }

    private TypeAdapter typeAdapter;
    private PopupWindow typePop;

    /**
     * Reads the title text to decide which filter to drop. "全部类型" clears the type filter, and any
     * other text clears the classification filter. It then reloads page 1 with
     * CLASSIFY_REQUEST_CODE.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title:
                    setLoadingDiaLog(true);
                    typePop.dismiss();
                    machineInfos.clear();
                    switch (titleTv.getText().toString()) {
                        case "全部类型":
                            queryCondition1 = "";
                            tabName1 = "全部类型";
                            break;
                        case "全部分类":
                        default:
                            queryCondition2 = "";
                            tabName2 = "全部分类";
                            break;
                    }
                    pageIndex = 1;
                    // Rebuilt from the remaining fragment; with both cleared it equals allUrl.
                    classifyUrl = allUrl + queryCondition1 + queryCondition2;
                    screenTermTabView.setContent(tabName1, tabName2, "", "");
                    HashMap<String, String> postHashMap = new HashMap<>();
                    if (createPurchase == 1) {
                        postHashMap.put("goodsid", mPostGoodIds);
                    }
                    _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, CLASSIFY_REQUEST_CODE, postHashMap, AddSubcribeActivity.this);
                    break;
            }
        }
    };
    private String queryCondition1 = "", queryCondition2 = "";

    /**
     * Places the popup under the tab bar. On API 24 (Build.VERSION_CODES.N) it works out the
     * screen position by hand: a tab bar at y=200 with height 90 puts the popup at y=290. Other
     * versions use showAsDropDown.
     */
    private void showPop(PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(screenTermTabView);
        } else {
            int[] location = new int[2];
            screenTermTabView.getLocationOnScreen(location);
            popupWindow.showAtLocation(screenTermTabView, Gravity.NO_GRAVITY, 0, screenTermTabView.getHeight() + location[1]);
        }
        // Set after the popup is shown; it applies to each popup passed in.
        popupWindow.setOutsideTouchable(false);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "添加劳务";
    }

    /**
     * Rows now listed, shared with selectMachineAdapter; a save in purchase mode reads it to match
     * the checked ids.
     */
    private List<MachineInfo> machineInfos;

    /**
     * 点击保存按钮
     */
    @Override
    protected void onIntentClick(View view) {
        // Purchase mode gathers the checked rows in list order, posts them as a List on EventBus
        // and closes. Nothing is sent to the server, and with nothing checked an empty list is
        // posted.
        if (createPurchase == 1) {//采购单添加材料
            final List<MachineInfo> postInfos = new ArrayList<>();
            for (int i = 0; i < machineInfos.size(); i++) {
                if (selectMachineAdapter.getCheckIds().contains(machineInfos.get(i).id)) {
                    postInfos.add(machineInfos.get(i));
                }
            }
            EventBus.getDefault().post(postInfos);
            finish();
        } else {//普通请求单添加材料
            // Normal mode needs at least one checked id before it sends anything.
            if (selectMachineAdapter.getCheckIds().size() == 0) {
                DialogBox.alert(context, "请先添加劳务");
            } else {
                Map<String, String> mapList = new HashMap<>();
                String ids = "";//将选中的劳务id拼装成字符串
                // Joins the checked ids with commas, for example [4, 9] gives "4,9", sent as
                // "labourIdStr".
                for (int i = 0; i < selectMachineAdapter.getCheckIds().size(); i++) {
                    if (ids.equals("")) {
                        ids += String.valueOf(selectMachineAdapter.getCheckIds().get(i));
                    } else {
                        ids += "," + String.valueOf(selectMachineAdapter.getCheckIds().get(i));
                    }
                }
                mapList.put("labourIdStr", ids);
                Log.e("AddSubcribeActivity", "onIntentClick: " + ids + " " + projectId + " " + orderId + " " + mapList);
                setLoadingDiaLog(true);
                // orderId and projectId go in the query string; request code 0x5188 sends the
                // reply to the save branch of onSuccess.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addorderlabour&orderId=" + orderId + "&projectId=" + projectId, 0x5188, mapList, AddSubcribeActivity.this);
            }
        }
    }

    /**
     * REQUEST_CODE marks first-load, search, pull-down and pull-up replies, which append rows and
     * rebuild the filter lists.
     */
    final static int REQUEST_CODE = 357;
    // 筛选条件变化后的请求
    final static int CLASSIFY_REQUEST_CODE = 732;

    /**
     * 获取选择的劳务信息
     *
     * @param s           服务器返回的数据
     */
    @Override
    public void onSuccess(String s, int requestCode) {
        // The loading dialog and refresh indicator are stopped before parsing, whatever the
        // request code.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        JSONObject objectNewData = Utils.jsonIsTrue(s);
        // Any status other than 200 shows the server's "msg" in an alert, and the list is left
        // unchanged.
        if (objectNewData.getIntValue("status") == 200) {
            // Checked ids are cleared on every successful reply, including a next-page load, so
            // earlier ticks are dropped.
            selectMachineAdapter.clearCheckIds();
            if (requestCode == AddSubcribeActivity.REQUEST_CODE) { // 填充数据
                Log.e("AddSubcribeActivity", "onSuccess: " + s);
                JSONObject objectList = objectNewData.getJSONObject("data");
                JSONArray arrList = objectList.getJSONArray("rows");
                for (int i = 0; i < arrList.size(); i++) {
                    JSONObject objectItem = arrList.getJSONObject(i);
                    MachineInfo machineInfo = new MachineInfo();
                    machineInfo.id = objectItem.getIntValue("id");
                    machineInfo.machineName = objectItem.getString("name");
                    machineInfo.machineModel = objectItem.getString("quotaType");
                    machineInfo.machineClassify = objectItem.getString("typeName");
                    machineInfo.machinePrice = objectItem.getString("basePrice");
                    machineInfo.machineReferencePrice = objectItem.getString("marketPrice");
                    machineInfo.machineNumber = objectItem.getString("number");
                    machineInfo.unit = objectItem.getString("unitName");
                    machineInfo.count = 1.0; // 将所有劳务的count设为1
                    // In normal mode goodids stays empty, so no row is skipped; in purchase mode
                    // rows already on the order are left out.
                    if (!goodids.contains(machineInfo.id+"")) {
                        machineInfos.add(machineInfo);
                    }
                }
                selectMachineAdapter.notifyDataSetChanged();
                // The tree data is cleared before the "QuotaType" items are re-added, so repeated
                // loads do not duplicate nodes; each node keeps its id and parent pid.
                machineParentBaeanses.clear();
                JSONArray arrType = objectList.getJSONArray("QuotaType");
                for (int j = 0; j < arrType.size(); j++) {
                    JSONObject objectType = arrType.getJSONObject(j);
                    machineParentBaeanses.add(new MachineBeans(objectType.getIntValue("id"), objectType.getIntValue("pid"), objectType.getString("name")));
                }
                // Type choices are rebuilt from "projectQuotaType", using each item's "str" as its
                // display name.
                typeInfos.clear();
                JSONArray arrTitle = objectList.getJSONArray("projectQuotaType");
                for (int k = 0; k < arrTitle.size(); k++) {
                    JSONObject objTitle = arrTitle.getJSONObject(k);
                    TypeInfo info = new TypeInfo();
                    info.id = objTitle.getIntValue("id");
                    info.name = objTitle.getString("str");
                    typeInfos.add(info);
                }
            } else if (requestCode == AddSubcribeActivity.CLASSIFY_REQUEST_CODE) {
                Log.e("AddSubcribeActivity", "REQUEST_CODE: " + s);
                Log.e("AddSubcribeActivity", "onSuccess: " + classifyUrl);
                // A filter change always starts over from page 1, replacing the list instead of
                // appending to it.
                pageIndex = 1;
                machineInfos.clear();
                JSONArray arrList = objectNewData.getJSONObject("data").getJSONArray("rows");
                for (int i = 0; i < arrList.size(); i++) {
                    JSONObject objectItem = arrList.getJSONObject(i);
                    MachineInfo machineInfo = new MachineInfo();
                    machineInfo.id = objectItem.getIntValue("id");
                    machineInfo.machineName = objectItem.getString("name");
                    machineInfo.machineModel = objectItem.getString("quotaType");
                    machineInfo.machineClassify = objectItem.getString("typeName");
                    machineInfo.machinePrice = objectItem.getString("basePrice");
                    machineInfo.machineReferencePrice = objectItem.getString("marketPrice");
                    machineInfo.machineNumber = objectItem.getString("number");
                    machineInfo.unit = objectItem.getString("unitName");
                    machineInfo.count = 1.0; // 将所有劳务的count设为1
                    if (!goodids.contains(machineInfo.id+"")) {
                        machineInfos.add(machineInfo);
                    }
                }
                selectMachineAdapter.notifyDataSetChanged();
            } else if (requestCode == 0x5188) { // 保存按钮的时候

                // After a successful save it shows the server's message, opens the list screen
                // with "reset" set to true, and closes this one.
                ToastUtils.showShortToast(context,objectNewData.getString("msg"));
                Intent subcribeListIntent = new Intent(this, SubcribeListActivity.class);
                subcribeListIntent.putExtra("reset", true);
                startActivity(subcribeListIntent);
                finish();
            }
        } else {
            DialogBox.alert(context, objectNewData.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object o, int requestCode) {
        // On failure the refresh indicator and the loading dialog are always stopped. A pull-up
        // that failed has its pageIndex increment undone.
        scrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (requestCode == AddSubcribeActivity.REQUEST_CODE && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Backs typeAdapter and is filled in onSuccess; a type tap reads its id and name by position.
     */
    private List<TypeInfo> typeInfos = new ArrayList<>();
    /**
     * Texts shown in the first two tabs; they go back to these defaults when the matching filter
     * is cleared from the popup title.
     */
    private String tabName1 = "全部类型", tabName2 = "全部分类";

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads from page 1 with the current classifyUrl, so active filters are kept; the list
        // is cleared because REQUEST_CODE replies append.
        pageIndex = 1;
        setLoadingDiaLog(true);
        machineInfos.clear();
        HashMap<String, String> postHashMap = new HashMap<>();
        if (createPurchase == 1) {
            postHashMap.put("goodsid", mPostGoodIds);
        }
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, REQUEST_CODE, postHashMap, AddSubcribeActivity.this);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page, whose rows are appended; onFailure undoes the increment if the
        // request fails.
        pageIndex++;
        setLoadingDiaLog(true);
        HashMap<String, String> postHashMap = new HashMap<>();
        if (createPurchase == 1) {
            postHashMap.put("goodsid", mPostGoodIds);
        }
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, REQUEST_CODE, postHashMap, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // typePop is null until the first tab tap; dismissing it here closes the popup when the
        // activity stops.
        if (typePop != null) {
            typePop.dismiss();
        }
    }
}
