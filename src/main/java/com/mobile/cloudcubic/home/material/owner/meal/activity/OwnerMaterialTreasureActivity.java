/*
 * Shows a paged, searchable list of materials for one project, filtered by a category tree, and
 * opens a detail screen for a tapped material or a barcode scanner from the title bar. onCreate
 * reads the project, region and price values from the launching intent, wires the search box, the
 * pull-to-refresh scroll view and the category tab, then loads page one. Page loads go through
 * getData under request code 355, and onSuccess fills the list through Bind and rebuilds the
 * category tree through BindType from the same response. The fields pageIndex, keyWord and cid are
 * shared by search, refresh and category clicks, and together they decide which page, keyword and
 * category the next request asks for.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.material.owner.OwnerRecordAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles taps on material rows, taps on the dimmed area behind the category panel, and the three
 * GeneralTab callbacks, of which only the left tab does anything.
 */
@SuppressLint("HandlerLeak")
public class OwnerMaterialTreasureActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, GeneralTab.onTabCick {

    private int projectId;//工程项目id
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private RelativeLayout mListRela;
    private TreeListViewAdapter mTypeAdapter;
    private ListView mTypeList;
    private View mViewList;
    private GeneralTab tabBtn;
    private SearchView searchView;/*搜索*/
    private String keyWord;
    /**
     * Sent as categoryId on every list request; an empty string puts an empty categoryId in the
     * query, which is what a fresh screen and the root category send.
     */
    private String cid = "";//材料分类
    /**
     * Flat node list for the category tree, rebuilt on each successful load with a synthetic root
     * at index 0.
     */
    private List<FrameWork> mDatas1 = new ArrayList<>();

    /**
     * The same list instance is handed to recordAdapter, so Bind clears and appends in place and
     * then notifies; assigning a new list would leave the adapter showing the old one.
     */
    private List<Material.MaterialSearch> mList;//材料列表
    /**
     * A value of 1 means the next response replaces the list, and higher values append to it;
     * onFailure steps it back after a failed load.
     */
    private int pageIndex = 1;//页数
    private int pageSize = 20;//每页大小
    private OwnerRecordAdapter recordAdapter;
    /**
     * Price string from the intent, subtracted from each sale price in Bind and forwarded to the
     * scanner.
     */
    private String ptprice;
    private String excessprice;
    private int chonseRegionId;//区域materilid
    private int selectIndex;//选择标识
    /**
     * Assigned once in onCreate and passed to getData, which builds its request address from
     * projectId, pageIndex, pageSize and cid rather than from its argument.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_owner_sweep);

        // Missing extras default to 0.
        chonseRegionId = getIntent().getIntExtra("regionmaterilid", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        projectId = getIntent().getIntExtra("projectId", 0);

        ptprice = getIntent().getStringExtra("ptprice");
        excessprice = getIntent().getStringExtra("excessprice");
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部分类", "", "");
        tabBtn.setSettingTable(1, 0, 0);
        tabBtn.setClearStyle();
        tabBtn.setOnTabClick(this);
        initScreenView();
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");
        searchView.setVisibility(View.VISIBLE);
        tabBtn.setVisibility(View.VISIBLE);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String contString) {
                // Strips an "&keyword=" prefix from the entered text, then resets to page 1 and
                // empties the list so the results replace the old ones.
                keyWord = contString.replace("&keyword=", "");
                pageIndex = 1;
                mList.clear();
                getData(url);
            }
        });
        // The search callback above reads url only when a search runs, by which time this line has
        // assigned it.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId=" + projectId;
        mList = new ArrayList<Material.MaterialSearch>();
        recordAdapter = new OwnerRecordAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets to page 1 and clears the search box together with keyWord.
                pageIndex = 1;
                keyWord = null;
                searchView.setClear();
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page. If it fails, onFailure moves pageIndex back, for example
                // 2 to 3 fails and returns to 2, so the next pull-up asks for page 3 again.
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
    protected void onIntentClick(View V) {
        //扫码
        Intent intent = new Intent(this, CaptuActivity.class);
        Bundle bundle = new Bundle();
        // Extras read by CaptuActivity; the region and project ids tie the scanned material to
        // this screen's region and project.
        bundle.putInt("num", 3);
        intent.putExtra("data", bundle);
        intent.putExtra("id", chonseRegionId);//扫码的区域id
        intent.putExtra("ptprice", ptprice);
        intent.putExtra("setmealtype", 0);
        intent.putExtra("projectId", projectId);//扫码的工程id
        intent.putExtra("typeNumber", selectIndex);
        intent.putExtra("ChoiceType", 2);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "材料宝典";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped for every response so the spinner does not stay
        // visible.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Both parsers read the "data" object of the same response: "rows" for materials
                // and "categoryrows" for the tree.
                Bind(result);
                BindType(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (requestCode == 357) {
            // On success, request 357 reloads from page 1 and then shows the server message; on
            // failure it shows the message only.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                pageIndex = 1;
                mList.clear();
                getData(url);
                DialogBox.alert(OwnerMaterialTreasureActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(OwnerMaterialTreasureActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Only page loads roll back the page number, and never below 1.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 获取数据
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        // keyWord stays null until the first search, and only then is the list fetched by POST
        // with the keyword as a form field; later loads also go by POST, carrying the last
        // keyword, until a pull-down clears it.
        if (keyWord != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx" +
                    "?action=materialList&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&categoryId=" + cid, 355, params, this);

        } else {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx" +
                    "?action=materialList&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&categoryId=" + cid, 355, this);

        }
    }

    /**
     * 绑定列表
     */
    public void Bind(String result) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject objs = JSON.parseObject(result);
        JSONObject obj1 = JSON.parseObject(objs.getString("data"));
        JSONArray array = JSON.parseArray(obj1.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject objj = JSON.parseObject(array.get(i).toString());
                if (objj != null) {
                    Material.MaterialSearch materialSearch = new Material.MaterialSearch();
                    materialSearch.id = objj.getIntValue("id");
                    // Both id and goodsId take the row's "id".
                    materialSearch.goodsId = objj.getIntValue("id");
                    materialSearch.excessprice = excessprice;
                    // The stored price is the difference from the intent's ptprice; for example
                    // j_salePrice 150 with ptprice "100" gives 50.0. Every row carries the same
                    // excessprice from the intent.
                    materialSearch.j_salePrice = objj.getDoubleValue("j_salePrice") - Double.valueOf(ptprice);
                    materialSearch.name = objj.getString("name");
                    materialSearch.j_Number = objj.getString("j_number");
                    // The barcode is stored in Specifications, and spec is stored separately
                    // below.
                    materialSearch.Specifications = objj.getString("barCode");
                    materialSearch.brand = objj.getString("brandName");
                    materialSearch.unitname = objj.getString("unitname");
                    materialSearch.spec = objj.getString("spec");
                    materialSearch.HeadImage = objj.getString("imgPath");
                    mList.add(materialSearch);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定分类
     */
    public void BindType(String result) {
        JSONObject objs = JSON.parseObject(result);
        JSONObject obj1 = JSON.parseObject(objs.getString("data"));
        //材料分类
        mDatas1.clear();
        // Root entry with id 0 and pid 0 labelled as all categories; clicking it clears cid.
        FrameWork node = new FrameWork();
        node.setId(0);
        node.setpId(0);
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.name = "全部分类";
        node.setInfo(memberInfo);
        mDatas1.add(node);
        JSONArray array1 = JSON.parseArray(obj1.getString("categoryrows"));
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                JSONObject objj = JSON.parseObject(array1.get(i).toString());
                if (objj != null) {
                    FrameWork node1 = new FrameWork();
                    node1.setId(objj.getIntValue("id"));
                    node1.setpId(objj.getIntValue("pid"));
                    MemberInfo memberInfo1 = new MemberInfo();
                    memberInfo1.name = objj.getString("name");
                    node1.setInfo(memberInfo1);
                    mDatas1.add(node1);
                }
            }
        }
        try {
            // The adapter is recreated from mDatas1 on every load, and its click listener is
            // attached again each time.
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<>(mTypeList, this, mDatas1, 1);
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // cid takes the clicked node's id, but a null name or the root label resets it
                    // to empty so that no category filter is sent.
                    cid = node.getId() + "";
                    tabBtn.setLeft(node.getName().name);
                    if (node.getName() == null) {
                        cid = "";
                    } else if (node.getName().name.equals("全部分类")) {
                        cid = "";
                    }
                    // Starts again at page 1 so the filtered result replaces the list; keyWord is
                    // kept, so an active search is combined with the chosen category.
                    pageIndex = 1;
                    getData("");
                    // The panel is hidden and the tab style reset as soon as the request is sent,
                    // without waiting for the response.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 点击 进入 修改匹配材料
         */
        startActivity(new Intent(this, MealReplaceDetailActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("regionmaterilid", chonseRegionId)
                .putExtra("selectIndex", selectIndex)
                .putExtra("typeNumber", 4)
                .putExtra("materialsEntity", mList.get(position))
                .putExtra("id", id)
        );
    }

    @Override
    public void tabLeft() {
        // Toggles the category panel; closing it also resets the tab style, while opening leaves
        // the style as it is.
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the category list closes the panel just as the left tab does.
            case R.id.material_list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open category panel instead of leaving the screen; in both
                // branches the key is handled here and super.onKeyDown is not reached.
                if (mListRela.getVisibility() == View.VISIBLE) {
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
