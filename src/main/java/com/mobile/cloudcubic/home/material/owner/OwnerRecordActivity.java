/*
 * Shows a paged list of materials in one of two modes chosen by the "status" extra: scan records
 * (status 0), loaded by GET and deletable by swiping, or a material search (any other status) with
 * a keyword box and a category tree filter. Every list request uses flag 355. onSuccess passes
 * that reply to Bind, which fills the shared mList and refreshes the adapter, and to BindType,
 * which rebuilds the category tree. A delete uses flag 357 and, on success, reloads from page 1.
 * pageIndex is shared by pull-down (reset to 1), pull-up (increment) and onFailure (rollback), and
 * ChoiceType picks which detail screen a tapped row opens.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealOtherDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OwnerRecordActivity
 * @Description: 扫码记录
 */
@SuppressLint("HandlerLeak")
public class OwnerRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, GeneralTab.onTabCick {
    private GeneralTab tabBtn;
    private SideslipListView gencenter_list;
    private OwnerRecordAdapter recordAdapter;
    private List<Material.MaterialSearch> mList;
    /**
     * Not used for loading; forwarded unchanged to every detail screen opened from a row.
     */
    private int chonseRegionId;
    /**
     * Any non-zero value behaves as search mode, since every check compares against 0 only.
     */
    private int status; //0 扫码记录 1搜索材料
    private int projectId;
    /**
     * Forwarded to detail screens, as "selectIndex" for the meal screens and as "typeNumber" for
     * the default screen.
     */
    private int typeNumber;
    /**
     * 1 opens the meal-other screen, 2 opens the meal-replace screen and lowers prices by ptprice
     * in Bind, and any other value opens MaterialDetailsActivity.
     */
    private int ChoiceType;
    private SearchView searchView;
    /**
     * Stays null until the first search; while null, search mode loads with GET, and afterwards
     * with a POST that carries this word.
     */
    private String keyWord; // 搜索关键字

    private View mViewList;
    private RelativeLayout mListRela;
    private ListView mTypeList;
    /**
     * Sent as categoryId; an empty string means no category filter.
     */
    private String cid = "";// 类型
    private TreeListViewAdapter mTypeAdapter;// 树控件
    /**
     * Flat node list handed to the tree adapter; element 0 is always the synthetic "全部分类" root
     * with id 0.
     */
    private List<FrameWork> mDatas1 = new ArrayList<>();
    /**
     * Only scan-record mode reads this; search mode builds its own URL in getData.
     */
    private String url;

    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number shared by the refresh listeners, getData, Bind and onFailure.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Parsed with Double.valueOf in Bind when ChoiceType is 2; otherwise it stays "0" and is not
     * read.
     */
    private String ptprice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing int extras default to 0, so a bare launch opens scan-record mode with ChoiceType
        // 0.
        chonseRegionId = getIntent().getIntExtra("chonseRegionId", 0);
        status = getIntent().getIntExtra("status", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        ChoiceType = getIntent().getIntExtra("ChoiceType", 0);
        if (ChoiceType == 2) {
            // Only read for ChoiceType 2, the only case in which Bind subtracts it from the sale
            // price.
            ptprice = getIntent().getStringExtra("ptprice");
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);   //设置listVie空视图
        tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部分类", "", "");
        tabBtn.setSettingTable(1, 0, 0);
        tabBtn.setClearStyle();
        tabBtn.setOnTabClick(this);
        // Must run before the tab or the back key is used, because both touch mListRela.
        initScreenView();

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");
        //扫码记录或搜索材料
        if (status == 0) {
            setOperationContent("扫码记录");
        } else {
            setOperationContent("搜索材料");
            searchView.setVisibility(View.VISIBLE);
            tabBtn.setVisibility(View.VISIBLE);
            searchView.setOnSearchClick(new SearchView.onSearch() {
                @Override
                public void startSearch(String str) {
                    // Strips a "&keyword=" prefix if the search view passes one, then restarts at
                    // page 1 with an empty list so the results replace the old ones.
                    keyWord = str.replace("&keyword=", "");
                    pageIndex = 1;
                    mList.clear();
                    getData(url);
                }
            });
        }
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId=" + projectId;

        // The adapter holds this same list object, so Bind changes it in place and only has to
        // call notifyDataSetChanged.
        mList = new ArrayList<>();
        recordAdapter = new OwnerRecordAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) { // 下拉刷新
                pageIndex = 1;
                // Clears the search box, but the keyWord field is not reset, so the reload still
                // filters by the last keyword.
                searchView.setClear();
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) { // 上滑加载更多
                // Asks for the next page; Bind appends to the list because pageIndex is no longer
                // 1.
                pageIndex = pageIndex + 1;
                getData(url);
            }
        });
        getData(url);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_record_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    public void onSuccess(String responseStr, int flag) {
        // Both the dialog and the pull animation are stopped before the flag is checked, so they
        // end for either request type.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(responseStr);
            if (object.getIntValue("status") == 200) {
                // Both calls parse the same reply, so the category tree is rebuilt on every page,
                // including pull-up pages.
                Bind(responseStr);
                BindType(responseStr);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject object = Utils.jsonIsTrue(responseStr);
            if (object.getIntValue("status") == 200) {
                // After a successful delete, the list is cleared and reloaded from page 1 before
                // the server message is shown.
                pageIndex = 1;
                mList.clear();
                getData(url);
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // Undoes the pull-up increment for a failed list page, so the next pull-up asks for the
        // same page again; e.g. if page 3 fails, pageIndex returns to 2 and the next pull requests
        // 3.
        if (flag == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    //请求数据
    private void getData(String url) {
        // The url argument is only used in scan-record mode; search mode ignores it and builds its
        // own URL.
        setLoadingDiaLog(true);
        if (status == 0) {
            _Volley().volleyRequest_GET(url + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
        } else {
            //有搜索字段
            if (keyWord != null) {
                Map<String, String> keyMap = new HashMap<>();
                keyMap.put("keyWord", keyWord);
                // The keyword travels as a POST form field, while paging and category go in the
                // query; e.g. page 2 of category 15 ends with
                // "&pageIndex=2&pageSize=20&categoryId=15".
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&categoryId=" + cid,
                        355, keyMap, this);
            } else {
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&categoryId=" + cid,
                        355, this);
            }
        }
    }

    public void Bind(String responseStr) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject json = JSON.parseObject(responseStr);
        JSONObject dataobj = JSON.parseObject(json.getString("data"));
        // Rows are read from data.rows; if that is missing, array is null, the list keeps its
        // items and the adapter is still notified.
        JSONArray array = JSON.parseArray(dataobj.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jo = JSON.parseObject(array.get(i).toString());
                if (jo != null) {
                    Material.MaterialSearch info = new Material.MaterialSearch();
                    info.id = jo.getIntValue("id");
                    if (status == 0) {
                        // goodsId is only filled in scan mode; for search rows, onItemClick uses
                        // id as the goods id instead.
                        info.goodsId = jo.getIntValue("goodsId");
                    }
                    info.name = jo.getString("name");
                    info.j_salePrice = jo.getDoubleValue("j_salePrice");
                    if (ChoiceType == 2) {
                        // For ChoiceType 2 the stored price is reduced by ptprice; e.g. 120.5
                        // minus "20" gives 100.5. This entity is later passed whole to the
                        // meal-replace screen.
                        info.j_salePrice = jo.getDoubleValue("j_salePrice") - Double.valueOf(ptprice);
                    }
                    info.j_Number = jo.getString("j_number");
                    // The barcode is stored in Specifications, which the adapter shows under the
                    // 编号 label.
                    info.Specifications = jo.getString("barCode");
                    info.brand = jo.getString("brandName");
                    info.unitname = jo.getString("unitname");
                    info.spec = jo.getString("spec");
                    info.HeadImage = jo.getString("imgPath");
                    mList.add(info);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
        // The swipe delete menu exists only in scan-record mode, and the creator and listener are
        // set again on every Bind call.
        if (status == 0) {
            gencenter_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem item = new SwipeMenuItem(OwnerRecordActivity.this.getApplicationContext());
                    // set item background
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    item.setWidth(dp2px(100));
                    // set item title
                    item.setTitle("删除");
                    // set item title fontsize
                    item.setTitleSize(18);
                    // set item title font color
                    item.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(item);
                }
            });
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    setLoadingDiaLog(true);
                    // Deletes the record by its list id; the reply comes back to onSuccess with
                    // flag 357.
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteercode&id=" + mList.get(position).id + "&projectId=" + projectId, 357, OwnerRecordActivity.this);
                    return false;
                }
            });
        }
    }

    public void BindType(String responseStr) {
        JSONObject json = JSON.parseObject(responseStr);
        JSONObject dataobj = JSON.parseObject(json.getString("data"));
        // The tree list is rebuilt from scratch each time, starting with a root node (id 0, pid 0)
        // that lets the user clear the filter.
        mDatas1.clear();
        FrameWork framework = new FrameWork();
        framework.setId(0);
        framework.setpId(0);
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.name = "全部分类";
        framework.setInfo(memberInfo);
        mDatas1.add(framework);

        // Each category row gives id and pid; the tree adapter links a node to its parent through
        // pid.
        JSONArray array = JSON.parseArray(dataobj.getString("categoryrows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject j_obj = JSON.parseObject(array.get(i).toString());
                if (j_obj != null) {
                    FrameWork frameWork = new FrameWork();
                    frameWork.setId(j_obj.getIntValue("id"));
                    frameWork.setpId(j_obj.getIntValue("pid"));
                    MemberInfo mInfo = new MemberInfo();
                    mInfo.name = j_obj.getString("name");
                    frameWork.setInfo(mInfo);
                    mDatas1.add(frameWork);
                }
            }
        }

        try {
            // Any exception while building the tree adapter is printed and swallowed; setAdapter
            // below then gets whatever mTypeAdapter held before, which is null on the first call.
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mTypeList, this, mDatas1, 1);
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // The chosen node's id becomes the filter and its name goes on the tab; a null
                    // name or the root "全部分类" turns the filter back to empty, meaning all
                    // categories.
                    cid = "" + node.getId();
                    tabBtn.setLeft(node.getName().name);
                    if (node.getName() == null) {
                        cid = "";
                    } else if (node.getName().name.equals("全部分类")) {
                        cid = "";
                    }
                    pageIndex = 1;
                    // Page 1 makes Bind clear the list; the empty argument does not matter,
                    // because search mode ignores it.
                    getData("");
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTypeList.setAdapter(mTypeAdapter);
    }


    private int dp2px(int dp) {
        // Scales dp by screen density and truncates; e.g. 100 dp at density 3.0 gives 300 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ChoiceType == 1) {
            // The goods id is sent as a string: goodsId for scan records, id for search results.
            startActivity(new Intent(this, MealOtherDetailActivity.class).
                    putExtra("projectId", projectId).
                    putExtra("regionmaterilid", chonseRegionId).
                    putExtra("selectIndex", typeNumber).
                    putExtra("setmealtype", 0).
                    putExtra("typeNumber", 2).
                    putExtra("goodsId", status == 0 ? "" + mList.get(position).goodsId : "" + mList.get(position).id));
        } else if (ChoiceType == 2) {
            // Passes the whole row entity, including the price already lowered by ptprice, plus
            // the adapter's item id, which equals the position.
            startActivity(new Intent(this, MealReplaceDetailActivity.class).
                    putExtra("projectId", projectId).
                    putExtra("regionmaterilid", chonseRegionId).
                    putExtra("selectIndex", typeNumber).
                    putExtra("typeNumber", 4).
                    putExtra("materialsEntity", mList.get(position)).
                    putExtra("id", id));
        } else {
            Intent intent = new Intent(this, MaterialDetailsActivity.class);
            // CLEAR_TOP means that if a detail screen is already in the back stack, the screens
            // above it are closed instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("status", 0);
            intent.putExtra("projectId", projectId);
            intent.putExtra("goodsId", status == 0 ? "" + mList.get(position).goodsId : "" + mList.get(position).id);
            intent.putExtra("chonseRegionId", chonseRegionId);
            intent.putExtra("typeNumber", typeNumber);
            intent.putExtra("ChoiceType", ChoiceType);
            intent.putExtra("isAdd", true);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the area behind the category panel closes it.
            case R.id.material_list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public void tabLeft() {
        if (mListRela.getVisibility() == View.VISIBLE) {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
        } else {
            mListRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight() {

    }

    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mTypeList = (ListView) findViewById(R.id.material_type_list);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mListRela.getVisibility() == View.VISIBLE) {
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    finish();
                }
                return false;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
