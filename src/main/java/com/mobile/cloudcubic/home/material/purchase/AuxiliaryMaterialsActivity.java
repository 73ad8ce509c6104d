/*
 * Shows a paged, filterable list of materials for a project so the user can pick some, then either
 * hands the picks back to the calling screen or submits them to the order on the server. onCreate
 * reads the launch extras and fires two GET requests: one for the header tabs (code 357) and one
 * for the brand, category and locality filters (code 732). The tab response picks the first tab
 * and calls getData, whose replies (code 355) go through Bind. Picks live in goodids, mPropIds and
 * the adapter's id list and survive page-1 reloads. The add button then posts them through
 * EventBus or sends them as code 20872.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.adapter.AllTitleBarAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryExpandAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能 辅助辅材
 */
@SuppressLint("HandlerLeak")
public class AuxiliaryMaterialsActivity extends Activity implements View.OnClickListener, HttpManagerIn, AdapterView.OnItemClickListener, GeneralTab.onTabCick, AuxiliaryExpandAdapter.AuxiliaryScreenLisneren, AuxiliaryMaterialsListAdapter.AuxiliaryLis {

    /**
     * Shown by getData before each list request and dismissed in both onSuccess and onFailure,
     * whatever the request code.
     */
    private LoadingDialog mDialog;
    private Button mback_btn, allPurchaseBtn, principalBtn, auxiliaryBtn, quotebookBtn, newPurchaseAddmaterial;
    private SideslipListView gencenter_list;
    private SearchView searchView;
    private GeneralTab tabBtn;
    private RecyclerView mTitleRecyclerview;
    private AuxiliaryMaterialsListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex starts at 1 and is reset to 1 by every filter, search, tab or pull-down change;
     * tabIndex starts at 2, the same value the all-materials button sets, and the first header tab
     * from the server replaces it.
     */
    private int pageIndex = 1, tabIndex = 2;
    /**
     * Read by position in groupSrceen and childSrceen; it must hold the same entries, in the same
     * order, as the list those callbacks index into.
     */
    private List<BillSipnner> auxiliaryList = new ArrayList<>();
    //产品品牌筛选
    private ListView mBrandList;
    private TreeListViewAdapter mBrandAdapter;
    /**
     * Brand filter sent as brandId; an empty string means no brand filter, and the "all brands"
     * entry always maps back to empty.
     */
    private String bid = "";
    //产品分类筛选
    private ListView mTypeList;
    private TreeListViewAdapter mTypeAdapter;
    /**
     * ccenter and cleft are filled by BindType as two-level category and brand lists, each headed
     * by an "all" entry with id 0.
     */
    private List<BillSipnner> ccenter = new ArrayList<>();
    private String cid = "";
    private List<BillSipnner> cleft = new ArrayList<>();
    /**
     * Ids of chosen materials as strings. It is seeded from the intent in pick mode, grows from
     * the adapter's selection on each page-1 reload and on submit, and shrinks through setRemove.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private Map<String, String> mPropIds = new HashMap<>();//已选材料id对应的proposedId
    /**
     * keyWord is sent as a POST parameter with every list request; lostid is the locality filter,
     * empty meaning all localities.
     */
    private String keyWord = "", lostid = "";
    /**
     * Flat brand (mDatas) and category (mDatas1) nodes, linked by id and parent id, that
     * initScreen hands to the tree adapters; index 0 of each is the synthetic "all" root with id
     * 0.
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    private List<FrameWork> mDatas1 = new ArrayList<>();
    private List<Material.AuxiliaryPurchaseMaterialList> mList = new ArrayList<>();//材料列表
    private List<Material.AuxiliaryPurchaseMaterialList> mMateChoiseList = new ArrayList<>();//已选择的材料列表
    private List<Material.AuxiliaryPurchaseMaterialList> mMateScreenList = new ArrayList<>();//从填写请购单传过来的已建材料
    private List<AllTitleBar> mTitleBar = new ArrayList<>();
    private AllTitleBarAdapter mTitleAdapter;
    /**
     * Locality options for the right-hand dropdown; index 0 is always the "all localities" entry
     * that BindType and BindType1 add first.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ChangeScreenAdapter mScreenUserAdapter;
    private ListView mChildList;
    private RelativeLayout mListRela;
    /**
     * Relative paths go through the paged POST helper; a value containing "http" makes getData use
     * the plain POST with paging in the query string.
     */
    private String url;
    private View mViewList;
    /**
     * isScreen1, isScreen2 and isScreen3 mark whether the brand, category or locality dropdown is
     * open; the tab handlers read them to toggle the panel.
     */
    private int projectId, orderId,createPurchase, isScreen1, isScreen2, isScreen3;//判断页面创建框架请购
    private String mPostGoodIds="",companycode;//去重，已选择提交的材料id字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the activity with the application-wide list before the layout is inflated.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_material_purchase_auxiliary_main);
        // createPurchase == 1 is pick mode: picks are returned to the caller through EventBus and
        // not submitted from this screen.
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        if (createPurchase == 1) {
            goodids = getIntent().getStringArrayListExtra("goodids");
            // getStringArrayListExtra yields null when the extra is absent, so an empty list keeps
            // the loops below and later contains() calls working.
            if (goodids == null) {
                goodids = new ArrayList<>();
            }
            //拼接已选择的材料id
            for (int i = 0; i < goodids.size(); i++) {
                if (TextUtils.isEmpty(mPostGoodIds)) {
                    mPostGoodIds = goodids.get(i);
                } else {
                    mPostGoodIds += "," + goodids.get(i);
                }
            }
            //填写请购单传过来的已选材料
            mMateScreenList = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mates");
            if (mMateScreenList == null) {
                mMateScreenList = new ArrayList<>();
            }
        }
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        companycode=getIntent().getStringExtra("companycode");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);

        mback_btn = (Button) findViewById(R.id.mback_btn);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        allPurchaseBtn = (Button) findViewById(R.id.all_purchase_principal);
        principalBtn = (Button) findViewById(R.id.purchase_principal_btn);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary_btn);
        quotebookBtn = (Button) findViewById(R.id.purchase_quotebook_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);

        newPurchaseAddmaterial = (Button) findViewById(R.id.mintent_show);
        newPurchaseAddmaterial.setText("添加  ");
        tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部品牌", "全部分类", "全部产地");
        tabBtn.setClearStyle();
        //tab按钮监听
        tabBtn.setOnTabClick(this);
        //搜索功能
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String searchTextStr) {
                pageIndex = 1;//查询的材料列表
                // Strips any "&keyword=" text from the search string so only the typed words go
                // out as the keyWord parameter.
                keyWord = searchTextStr.replace("&keyword=", "");
                getData("");
            }
        });

        // Pick mode leaves orderId out of the list URL; the order mode includes it.
        if (createPurchase == 1) {
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId;
        } else {
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
        }


        mback_btn.setOnClickListener(this);
        allPurchaseBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        quotebookBtn.setOnClickListener(this);
        newPurchaseAddmaterial.setOnClickListener(this);
        //初始化筛选弹窗
        initScreenView();
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);

        // This first adapter is replaced by a new one on every page-1 reload in Bind, so code that
        // keeps a reference to it gets a stale adapter.
        recordAdapter = new AuxiliaryMaterialsListAdapter(AuxiliaryMaterialsActivity.this, mList);
        recordAdapter.setAuxiliaryLis(this);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);


        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down refresh and pull-up paging through the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before the request; onFailure steps it back if that
                // request fails.
                pageIndex++;
                getData("");
            }
        });
        //头部筛选；品牌，分类，产地筛选
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materiallisttab&projectid=" + projectId, 357, this);
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlistbytree&projectId=" + projectId, 732, this);


    }

    /**
     * 获取材料列表
     */
    public void getData(String tips) {
        // The tips argument is not read; every caller passes "".
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);
        // In pick mode the ids already chosen on the form go along as goodsid, joined in onCreate.
        if (createPurchase == 1) {
            params.put("goodsid", mPostGoodIds);
        }
        // Both branches send the same tab and filter values; the absolute URL gets pageIndex and
        // pageSize as query parameters, while the relative one passes them to the helper as
        // arguments. Example with tabIndex 2, no filters and page 1:
        // "...&tabIndex=2&localityId=&categoryId=&brandId=" plus paging.
        if (url.contains("http")) {
            HttpCilentManager.getInstance().volleyRequest_POST(url + "&tabIndex=" + tabIndex
                    + "&localityId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid
                    + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_POST_PAGE(url + "&tabIndex=" + tabIndex
                    + "&localityId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid, pageIndex, Config.pageSize, 355, params, this);
        }
    }

    /**
     * 产品品牌与分类列表
     */
    private void initScreen() {
        // Runs on every filter reply from BindType1, so both tree adapters are rebuilt each time;
        // if construction throws, the stack trace is printed and the old adapter, or null, is set
        // on the list.
        try {
            mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mBrandList,
                    this, mDatas, 1);//品牌
            mBrandAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {//点击事件

                @Override
                public void onClick(Node node, int position) {
                    // A node id of 7 gives bid "7"; the "all brands" node gives "" so the brandId
                    // parameter is blank.
                    bid = node.getId() + "";
                    tabBtn.setLeft(node.getName().name);
                    if (node.getName().name.equals("全部品牌")) {
                        bid = "";
                    }
                    // Picking a brand restarts at page 1, closes the dropdown and clears every
                    // open flag so the next tab tap opens a panel again.
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBrandList.setAdapter(mBrandAdapter);

        try {
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mTypeList,
                    this, mDatas1, 1);//分类
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                @Override
                public void onClick(Node node, int position) {
                    // Same flow as the brand tree, but it sets cid and the centre tab label.
                    cid = node.getId() + "";
                    tabBtn.setCenter(node.getName().name);
                    if (node.getName() == null) {
                        cid = "";
                    } else if (node.getName().name.equals("全部分类")) {
                        cid = "";
                    }
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTypeList.setAdapter(mTypeAdapter);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs for every request code, so a finished filter or submit request also hides the
        // loading dialog and ends any pull-to-refresh.
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // The list reply goes to Bind only when status is 200; any other status shows the
            // server's msg in an alert.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(AuxiliaryMaterialsActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {//头部导航栏
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tabs come from data.rows; each row gives an id and a display name.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (jsonArray != null) {
                    mTitleBar.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        AllTitleBar bar = new AllTitleBar();
                        bar.id = jobj.getIntValue("id");
                        bar.name = jobj.getString("name");
                        // The first tab is checked and becomes tabIndex; if its id is 3, the list
                        // URL switches to the absolute budget-list address so getData takes the
                        // query-string paging branch.
                        if (i == 0) {
                            tabIndex = bar.id;
                            bar.isCheck = 1;
                            if (tabIndex == 3) {
                                url = "https://" + companycode + ".buildsuite.example" + "/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                            }
                        }
                        mTitleBar.add(bar);
                    }
                }
                //材料库为空，则退出
                if (mTitleBar.size() == 0) {
                    tabIndex = -1;
                    ToastUtils.showShortCenterToast(AuxiliaryMaterialsActivity.this, "没有材料可选取，请前往配置");
                    this.finish();

                    DialogBox.alertFins(AuxiliaryMaterialsActivity.this, jsonObject.getString("msg"));
                    return;
                }
                // One column per tab puts all tabs in a single row; vertical scrolling is turned
                // off so the grid stays fixed.
                mTitleRecyclerview.setLayoutManager(new GridLayoutManager(this, mTitleBar.size()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mTitleAdapter = new AllTitleBarAdapter(this, mTitleBar);
                mTitleAdapter.setAllTitleBarFace(new AllTitleBarAdapter.AllTitleBarFace() {
                    @Override
                    public void getClick(int position) {
                        // Tapping the tab that is already checked does nothing; any other tap
                        // unchecks all, checks this one and reloads page 1.
                        if (mTitleBar.get(position).isCheck != 1) {
                            for (int i = 0; i < mTitleBar.size(); i++) {
                                AllTitleBar bar = mTitleBar.get(i);
                                bar.isCheck = 0;
                                mTitleBar.set(i, bar);
                            }
                            AllTitleBar bar = mTitleBar.get(position);
                            bar.isCheck = 1;
                            mTitleBar.set(position, bar);
                            mTitleAdapter.notifyDataSetChanged();
                            pageIndex = 1;
                            tabIndex = mTitleBar.get(position).id;
                            // Tab id 3 uses the absolute budget URL; every other id goes back to
                            // the relative list URL, which includes orderId.
                            if (tabIndex == 3) {
                                url = "https://" + companycode + ".buildsuite.example" + "/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                            } else {
                                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                            }
                            getData("");
                        }
                    }
                });
                mTitleRecyclerview.setAdapter(mTitleAdapter);
                // First list load, run only after tabIndex and url hold the first tab's values.
                getData("");
            } else {
                DialogBox.alertFins(AuxiliaryMaterialsActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {//品牌,分类，产地筛选
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The filter reply rebuilds the brand and category trees and the locality list
                // through BindType1.
                BindType1(result);
            } else {
                DialogBox.alertFins(AuxiliaryMaterialsActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {//提交数据的结果返回
            JSONObject json = Utils.jsonIsTrue(result);
            int status = json.getIntValue("status");
            if (status == 200) {
                // On a successful submit, true is posted on EventBus before the server's message
                // is shown.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(AuxiliaryMaterialsActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AuxiliaryMaterialsActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        // Only a failed list request rolls back the page, and never below 1, so the next pull-up
        // asks again for the page that failed, e.g. a failed page 3 resets to 2 and the next
        // pull-up requests 3.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(AuxiliaryMaterialsActivity.this, result);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mback_btn:
                this.finish();
                break;
            case R.id.mintent_show:
                if (createPurchase == 1) {//填写配件请购单传递值
                    // In pick mode the adapter's selected rows go to the caller as an EventBus
                    // event and nothing is sent to the server.
                    EventBus.getDefault().post(recordAdapter.getSelectList());
                    finish();
                } else {
                    // Merges the adapter's selected ids into goodids without duplicates, so picks
                    // from earlier reloads and the current page are submitted together.
                    for (int i = 0; i < recordAdapter.getList().size(); i++) {
                        if (!goodids.contains(recordAdapter.getList().get(i))) {
                            goodids.add(recordAdapter.getList().get(i));
                        }
                    }
                    //计算原goodid(Id|prposedId)
                    List<String> mStrPropId = new ArrayList<>();
                    // For each chosen id the proposedId comes from the loaded rows; mPropIds is
                    // used only when no loaded row matched, for rows that dropped out in an
                    // earlier page-1 reload.
                    for (int i = 0; i < goodids.size(); i++) {
                        int before = mStrPropId.size();
                        for (int j = 0; j < mList.size(); j++) {
                            if (goodids.get(i).equals(mList.get(j).id + "")) {
                                mStrPropId.add(mList.get(j).proposedId + "");
                            }
                        }
                        if (mStrPropId.size() == before && mPropIds.containsKey(goodids.get(i))) {
                            mStrPropId.add(mPropIds.get(goodids.get(i)));
                        }
                    }
                    // Every chosen id must match exactly one loaded or earlier recorded row. An id
                    // with no such row, or that matches more than one row, makes the counts differ,
                    // and the submit is refused.
                    if (goodids.size() != mStrPropId.size()) {
                        ToastUtils.showShortCenterToast(AuxiliaryMaterialsActivity.this, "选取有误，请关闭打开重试!");
                        return;
                    }
                    // Builds "id|proposedId" pairs joined by commas, e.g. goodids ["12","15"] with
                    // proposedIds 3 and 0 gives "12|3,15|0,", and the trailing comma is cut below.
                    String goodsIdStr = "";
                    for (int i = 0; i < goodids.size(); i++) {
                        goodsIdStr += goodids.get(i) + "|" + mStrPropId.get(i) + ",";
                    }
                    // An empty string means nothing was chosen, so a toast asks for a pick and no
                    // request is sent.
                    if (TextUtils.isEmpty(goodsIdStr)) {
                        ToastUtils.showShortToast(AuxiliaryMaterialsActivity.this, "请选择材料");
                        return;
                    } else {
                        goodsIdStr = goodsIdStr.substring(0, goodsIdStr.length() - 1);
                    }

                    mDialog.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("goodsIdStr", goodsIdStr);
                    // The reply arrives as code 20872 in onSuccess; the order and project go in
                    // the URL and the pairs in the body.
                    HttpCilentManager.getInstance().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addmaterial&projectId="
                            + projectId + "&orderId=" + orderId, 20872, params, this);
                }
                break;

            // The three category buttons set tabIndex 2 (all), 0 (main) or 1 (auxiliary), restore
            // the relative URL, reload page 1, then restyle all four buttons so only the tapped
            // one looks active.
            case R.id.all_purchase_principal:
                tabIndex = 2;
                pageIndex = 1;//全部材料
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");
                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
                break;
            case R.id.purchase_principal_btn:
                tabIndex = 0;
                pageIndex = 1;//主要材料
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");
                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                principalBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
                break;
            case R.id.purchase_auxiliary_btn:
                tabIndex = 1;
                pageIndex = 1;//辅助辅材
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");
                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.topbkhide);
                break;
            case R.id.purchase_quotebook_btn:
                // Unlike the other buttons, this one keeps tabIndex and only switches to the
                // absolute budget URL before reloading page 1.
                pageIndex = 1;//预算书中选取
                url = "https://" + companycode + ".buildsuite.example" + "/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                getData("");
                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                quotebookBtn.setBackgroundResource(R.drawable.topbkright);
                break;
            // A tap on the dim background closes the dropdown and clears all open flags and tab
            // highlights.
            case R.id.material_list_view://弹窗背景View
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;

            default:
                break;
        }
    }

    //移除当前id
    @Override
    public void setRemove(String id) {
        goodids.remove(id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared lists when the activity is destroyed.
        goodids.clear();
        mUserList.clear();
        auxiliaryList.clear();
        mList.clear();
    }

    /**
     * Fills mList from a list reply. A page-1 reply rebuilds the adapter and keeps the selection
     * alive across the reload; later pages only append.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        if (pageIndex == 1) {//先清除现有数据
            // Before the old rows are cleared, the proposedId of each selected row is saved in
            // mPropIds so the submit step can still pair that id once the row is gone.
            for (int j = 0; j < mList.size(); j++) {
                if (recordAdapter.getList().contains(mList.get(j).id + "")) {
                    mPropIds.put(mList.get(j).id + "", mList.get(j).proposedId + "");
                }
            }
            mList.clear();
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                if (!goodids.contains(recordAdapter.getList().get(i))) {
                    goodids.add(recordAdapter.getList().get(i));
                }
            }

            //保留已选择的材料
            if (createPurchase == 1) {
                mMateChoiseList.clear();
                mMateChoiseList.addAll(recordAdapter.getSelectList());
            }
            recordAdapter = new AuxiliaryMaterialsListAdapter(AuxiliaryMaterialsActivity.this, mList);
            recordAdapter.setAuxiliaryLis(this);
            if (createPurchase == 1) {
                recordAdapter.setSelectList(mMateChoiseList);
            }
            gencenter_list.setAdapter(recordAdapter);
        }

        /**
         * count:每种材料订货数量，默认是1
         * property:材料属性
         * proposedId:材料提请列表id
         *
         */
        JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray.get(i).toString());
                if (info != null) {
                    Material.AuxiliaryPurchaseMaterialList item = new Material.AuxiliaryPurchaseMaterialList();
                    item.id = info.getIntValue("id");
                    item.j_property = info.getIntValue("j_property");
                    item.proposedId = info.getIntValue("proposedId");
                    item.name = info.getString("name");
                    item.j_number = info.getString("j_number");
                    item.spec = info.getString("spec");
                    item.barCode = info.getString("barCode");
                    item.brandName = info.getString("brandName");
                    item.categoryName=info.getString("categoryName");
                    item.j_salePrice = info.getString("j_salePrice");
                    item.imgPath = info.getString("imgPath");
                    // A row shows as chosen when its id is anywhere in goodids, including picks
                    // made under other filters or earlier loads.
                    if (goodids.contains(item.id + "")) {
                        item.isChoise = 1;
                    }
                    // Set before the add, so it is the row's index in mList: 0 for the first row
                    // of page 1, 20 for the first row of page 2 when page 1 had 20 rows.
                    item.datasize = mList.size();
                    item.count = 1;//默认1
                    //数量重新再计算
                    if (createPurchase == 1) {
                        for (int j = 0; j < recordAdapter.getSelectList().size(); j++) {
                            if (recordAdapter.getSelectList().get(j).id == item.id) {
                                item.count = recordAdapter.getSelectList().get(j).count;//重新计算数量
                                recordAdapter.getSelectList().remove(j);
                                break;
                            }
                        }
                    }
                    mList.add(item);
                }
            }
        }
        // After a page-1 load the adapter's selected ids are narrowed to those with a matching new
        // row; an id with no row is dropped, and one that matches two rows is added twice.
        if (pageIndex == 1) {
            List<String> gdid = new ArrayList<>();
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                for (int j = 0; j < mList.size(); j++) {
                    if (Integer.parseInt(recordAdapter.getList().get(i)) == mList.get(j).id) {
                        gdid.add(mList.get(j).id + "");
                    }
                }
            }
            recordAdapter.getList().clear();
            recordAdapter.getList().addAll(gdid);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds two-level brand and category lists plus the locality list, marking as state 1 the
     * entry whose id equals the current filter. Integer.valueOf("") throws NumberFormatException
     * when a filter is empty, so the catch blocks leave every real entry at 0 and only the "all"
     * entry is marked.
     */
    public void BindType(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        cleft.clear();
        ccenter.clear();
        mUserList.clear();
        BillSipnner v = new BillSipnner();
        v.id = 0;
        v.name = "全部品牌";
        // The "all brands" entry is marked only while no brand filter is set; the same holds for
        // categories and localities below.
        if (bid.equals("")) {
            v.state = 1;
        } else {
            v.state = 0;
        }
        cleft.add(v);
        BillSipnner v1 = new BillSipnner();
        v1.id = 0;
        v1.name = "全部分类";
        if (cid.equals("")) {
            v1.state = 1;
        } else {
            v1.state = 0;
        }
        ccenter.add(v1);
        //品牌
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("brandrows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray.get(i).toString());
                if (info != null) {
                    BillSipnner item = new BillSipnner();
                    item.id = info.getIntValue("brandnameId");
                    item.name = info.getString("brandName");
                    try {
                        // Sub-brands from chilRows are marked the same way, so a filter set to a
                        // child id marks only that child and not its parent.
                        if (Integer.valueOf(bid) == item.id) {
                            item.state = 1;
                        } else {
                            item.state = 0;
                        }
                    } catch (Exception e) {
                        item.state = 0;
                    }
                    item.sipnnerList = new ArrayList<BillSipnner>();
                    JSONArray jsonArray2 = info.getJSONArray("chilRows");
                    if (jsonArray2 != null) {
                        for (int j = 0; j < jsonArray2.size(); j++) {
                            JSONObject info2 = jsonArray2.getJSONObject(j);
                            BillSipnner item2 = new BillSipnner();
                            item2.id = info2.getIntValue("chilBrandnameId");
                            item2.name = info2.getString("chilBrandName");
                            try {
                                if (Integer.valueOf(bid) == item2.id) {
                                    item2.state = 1;
                                } else {
                                    item2.state = 0;
                                }
                            } catch (Exception e) {
                                item2.state = 0;
                            }
                            item.sipnnerList.add(item2);
                        }
                    }
                    cleft.add(item);
                }
            }
        }
        //分类
        JSONArray jsonArray1 = JSON.parseArray(jsonObject.getString("categoryRows"));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray1.get(i).toString());
                if (info != null) {
                    BillSipnner item = new BillSipnner();
                    item.id = info.getIntValue("categoryId");
                    item.name = info.getString("categoryName");
                    try {
                        if (Integer.valueOf(cid) == item.id) {
                            item.state = 1;
                        } else {
                            item.state = 0;
                        }
                    } catch (Exception e) {
                        item.state = 0;
                    }
                    item.sipnnerList = new ArrayList<BillSipnner>();
                    JSONArray jsonArray2 = info.getJSONArray("chilRows");
                    if (jsonArray2 != null) {
                        for (int j = 0; j < jsonArray2.size(); j++) {
                            JSONObject info2 = jsonArray2.getJSONObject(j);
                            BillSipnner item2 = new BillSipnner();
                            item2.id = info2.getIntValue("chilCategoryId");
                            item2.name = info2.getString("chilCategoryName");
                            try {
                                if (Integer.valueOf(cid) == item2.id) {
                                    item2.state = 1;
                                } else {
                                    item2.state = 0;
                                }
                            } catch (Exception e) {
                                item2.state = 0;
                            }
                            item.sipnnerList.add(item2);
                        }
                    }
                    ccenter.add(item);
                }
            }
        }

        //产地
        ChangeScreen changeScreen = new ChangeScreen();
        changeScreen.id = 0;
        changeScreen.name = "全部产地";
        if (lostid.equals("")) {
            changeScreen.state = 1;
        } else {
            changeScreen.state = 0;
        }
        mUserList.add(changeScreen);
        JSONArray jsonArray2 = JSON.parseArray(jsonObject.getString("localityRows"));
        if (jsonArray2 != null) {
            for (int i = 0; i < jsonArray2.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray2.get(i).toString());
                if (info != null) {
                    ChangeScreen item = new ChangeScreen();
                    item.id = info.getIntValue("id");
                    item.name = info.getString("localityName");
                    try {
                        if (Integer.valueOf(lostid) == item.id) {
                            item.state = 1;
                        } else {
                            item.state = 0;
                        }
                    } catch (Exception e) {
                        item.state = 0;
                    }
                    mUserList.add(item);

                }
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the filter reply into flat brand and category node lists and the locality list. Each
     * list starts with an "all" entry with id 0 and parent 0; initScreen then rebuilds both tree
     * adapters from these lists.
     */
    public void BindType1(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        mDatas.clear();
        mDatas1.clear();
        mUserList.clear();
        FrameWork v = new FrameWork();
        v.setId(0);
        v.setpId(0);
        MemberInfo v1 = new MemberInfo();
        v1.name = "全部品牌";
        v.setInfo(v1);
        mDatas.add(v);
        FrameWork v2 = new FrameWork();
        v2.setId(0);
        v2.setpId(0);
        MemberInfo v12 = new MemberInfo();
        v12.name = "全部分类";
        v2.setInfo(v12);
        mDatas1.add(v2);
        /**
         * 品牌
         */
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("brandrows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray.get(i).toString());
                if (info != null) {
                    FrameWork item = new FrameWork();
                    // The id and pid from the server link each node to its parent in the tree
                    // adapter; a pid of 0 puts it at the top level with the "all" root.
                    item.setId(info.getIntValue("id"));
                    item.setpId(info.getIntValue("pid"));
                    MemberInfo item1 = new MemberInfo();
                    item1.name = info.getString("name");
                    item.setInfo(item1);
                    mDatas.add(item);
                }
            }
        }
        /**
         * 分类
         */
        JSONArray jsonArray1 = JSON.parseArray(jsonObject.getString("categoryRows"));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray1.get(i).toString());
                if (info != null) {
                    FrameWork item = new FrameWork();
                    item.setId(info.getIntValue("id"));
                    item.setpId(info.getIntValue("pid"));
                    MemberInfo item1 = new MemberInfo();
                    item1.name = info.getString("name");
                    item.setInfo(item1);
                    mDatas1.add(item);
                }
            }
        }
        //初始化品牌与分类数据
        initScreen();
        /**
         * 产地
         */
        ChangeScreen changeScreen = new ChangeScreen();
        changeScreen.id = 0;
        changeScreen.name = "全部产地";
        // The locality list is rebuilt as in BindType, and a saved locality filter is marked again
        // after each filter reply.
        if (lostid.equals("")) {
            changeScreen.state = 1;
        } else {
            changeScreen.state = 0;
        }
        mUserList.add(changeScreen);
        JSONArray jsonArray2 = JSON.parseArray(jsonObject.getString("localityRows"));
        if (jsonArray2 != null) {
            for (int i = 0; i < jsonArray2.size(); i++) {
                JSONObject info = JSON.parseObject(jsonArray2.get(i).toString());
                if (info != null) {
                    ChangeScreen item = new ChangeScreen();
                    item.id = info.getIntValue("id");
                    item.name = info.getString("localityName");
                    try {
                        if (Integer.valueOf(lostid) == item.id) {
                            item.state = 1;
                        } else {
                            item.state = 0;
                        }
                    } catch (Exception e) {
                        item.state = 0;
                    }
                    mUserList.add(item);

                }
            }
        }
        // mUserList is the same list given to mScreenUserAdapter in onCreate, so a notify is
        // enough to refresh the dropdown.
        mScreenUserAdapter.notifyDataSetChanged();
    }

    //分类筛选第一级
    @Override
    public void groupSrceen(int groupPositon) {
        // Looks up the tapped group in auxiliaryList by position; a brand pick sets bid and a
        // category pick sets cid, keeping the other filter.
        BillSipnner info = auxiliaryList.get(groupPositon);
        if (isScreen1 == 1) {//品牌
            bid = info.id + "";
            tabBtn.setLeft(info.name);
            if (info.name.equals("全部品牌")) {
                bid = "";
            }
            pageIndex = 1;
            getData("");
            // Reloads the list at page 1 and asks again for filter options with both bId and cId,
            // so the brand and category options reflect the current pair; the reply comes back as
            // 732 and runs BindType1.
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {//分类
            cid = info.id + "";
            tabBtn.setCenter(info.name);
            if (info.name.equals("全部分类")) {
                cid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);

        }
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
    }

    //分类筛选第二级
    @Override
    public void childSrceen(int groupPositon, int childPosition) {
        // Same as groupSrceen but reads a child row from the group's sipnnerList.
        BillSipnner info = auxiliaryList.get(groupPositon).sipnnerList.get(childPosition);
        if (isScreen1 == 1) {//品牌
            bid = info.id + "";
            tabBtn.setLeft(info.name);
            if (info.name.equals("全部品牌")) {
                bid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {//分类
            cid = info.id + "";
            tabBtn.setCenter(info.name);
            if (info.name.equals("全部分类")) {
                cid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);

        }
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
    }

    @Override
    public void tabLeft() {
        mBrandList.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);

        // The first tap opens the panel with only the brand flag set; a second tap on the same tab
        // closes it and clears the flag. Tapping another tab while one is open switches panels,
        // since that tab's own flag is still 0.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }

    }

    @Override
    public void tabCenter() {
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.VISIBLE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);

        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    /**
     * Sets the three open flags in one call; (0,0,0,0) is used whenever the panel closes so that
     * any tab opens it on the next tap.
     */
    private void setClearNumberScreen(int flag1, int flag2, int flag3, int flag4) {
        isScreen1 = flag1;
        isScreen2 = flag2;
        isScreen3 = flag3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity handles item clicks for both the locality dropdown and the material list;
        // the parent's id tells them apart.
        if (parent.getId() == R.id.material_addrees_list)//筛选的产地
        {
            ChangeScreen bean = mUserList.get(position);
            lostid = bean.id + "";
            tabBtn.setRight(bean.name);
            // Picking "all localities" clears the filter, then only index 0 is marked; any other
            // pick marks the one entry whose id matches lostid.
            if (bean.name.equals("全部产地")) {
                lostid = "";
            }

            if (lostid.equals("")) {
                for (int i = 0; i < mUserList.size(); i++) {
                    ChangeScreen bean1 = mUserList.get(i);
                    bean1.state = 0;
                    mUserList.set(i, bean1);
                }
                try {
                    ChangeScreen bean1 = mUserList.get(0);
                    bean1.state = 1;
                    mUserList.set(0, bean1);
                } catch (Exception e) {
                }
            } else {
                for (int i = 0; i < mUserList.size(); i++) {
                    ChangeScreen bean1 = mUserList.get(i);
                    try {
                        if (Integer.valueOf(lostid) == bean1.id) {
                            bean1.state = 1;
                        } else {
                            bean1.state = 0;
                        }
                    } catch (Exception e) {
                        bean1.state = 0;
                    }
                    mUserList.set(i, bean1);
                }
            }
            mScreenUserAdapter.notifyDataSetChanged();
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            // A locality change closes the dropdown and reloads page 1 with the new localityId.
            pageIndex = 1;
            getData("");
        } else {
            // A material row opens its detail screen with the row's id, property and proposedId
            // taken from mList at the tapped position.
            Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("status", 0);
            intent.putExtra("goodsId", mList.get(position).id);
            intent.putExtra("property", mList.get(position).j_property);
            intent.putExtra("oderId", orderId);
            intent.putExtra("proposedId", mList.get(position).proposedId);
            intent.putExtra("projectId", projectId);
            intent.putExtra("createPurchase", createPurchase);
            intent.putExtra("isAdd", true);
            startActivity(intent);
        }
    }

    /**
     * Binds the dropdown panel, its three lists and the background view; the background tap and
     * the locality item clicks come back to this activity.
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mBrandList = (ListView) findViewById(R.id.material_brand_list);
        mTypeList = (ListView) findViewById(R.id.material_type_list);
        mChildList = (ListView) findViewById(R.id.material_addrees_list);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
        mChildList.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open dropdown and clears its flags; only when no dropdown
                // is open does it close the screen.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    finish();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
