/*
 * Shows a paged, filterable list of projects that still need measuring, and opens each project's
 * measurement list or its follow-up log. onCreate first requests the "more" filter options (flag
 * 357). When that succeeds, getData posts the keyword and the chosen filters (flag 355). Bind then
 * fills mList and, on the first page-1 result, builds the time/range/post tab menus from the same
 * response. The tab callbacks open one drop-down panel (mListRela) and record the open tab in
 * isScreen1..4. Picks there set timeId/rangeId/postId and reload from page 1. The "more" panel
 * edits selectId, and submit copies it into mSubmitSelectId, which is what getData sends.
 */
package com.mobile.cloudcubic.home.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 需做测量
 */
@SuppressLint("HandlerLeak")
public class DesignNeedToMeasureListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {//设计需做测量列表

    /**
     * Main result list, bound to recordAdapter over mList; its rows can carry a swipe menu (see
     * initSwipeMenu).
     */
    private SideslipListView gencenter_list;
    private SearchView searchView;
    /**
     * Endpoint set once in onCreate; getData posts every page request to it.
     */
    private String url;/**请求地址*/
    /**
     * Search text without the "&keyword=" prefix; pull-down refresh resets it.
     */
    private String keyWord = "";
    /**
     * One-based page number. Page 1 makes Bind replace mList instead of appending. Pull-up and the
     * EventBus event raise it, and onFailure lowers it again.
     */
    private int pageIndex = 1;
    /**
     * mStickBtn scrolls the list back to the top; mAmapLoc opens the map screen but is hidden in
     * onCreate.
     */
    private Button mStickBtn, mAmapLoc;
    /**
     * Filter tab bar with four tabs, wired to tabLeft, tabCenter, tabRight and tabRight1.
     */
    private ScreenTermTabView tabBtn;
    /**
     * mListRela is the drop-down panel that every tab opens. mTypeList shows the options of one
     * tab group, and mChildList shows the users of a chosen post.
     */
    private RelativeLayout mListRela;
    private ListView mTypeList,mChildList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * mTypeChildView holds the "more" filter list mTypeChildList, which is shown only by
     * tabRight1.
     */
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;

    /**
     * Shared with recordAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged. It is cleared only when a page-1 result arrives.
     */
    private ArrayList<AllCustomerList> mList=new ArrayList<>();/**总客户集合*/
    private AllCustomerSignthebillListAdapter recordAdapter;/**总客户适配器*/

    /**
     * Tab groups (time, range, post) built once per reset by mScreenBind from the list response.
     * They are looked up by their display name.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity=new ArrayList<>();//筛选菜单集合
    /**
     * Options of the currently open tab group, shown by mTypeList. setScreenData fills it from a
     * group and setScreenDataState writes it back.
     */
    private ArrayList<ChangeScreen> mScreenList=new ArrayList<>();//筛选菜单子集合
    private ChangeScreenAdapter mScreenAdapter;
    /**
     * Groups for the "more" panel, built from the flag-357 response by mScreenTypeBind.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity=new ArrayList<>();//筛选菜单集合
    private AllCustomerScreenAdapter mTypeAdapter;

    private PullToRefreshScrollView mScrollView;
    /**
     * Keeps mScreenBind to the first page-1 result after creation or after a pull-down reset, so
     * later page-1 reloads don't rebuild the tab menus.
     */
    private boolean isAddScreen;

    /**
     * Two maps keyed by filter group name. selectId is the working selection handed to
     * mTypeAdapter. mSubmitSelectId is copied from it only on submit, and only mSubmitSelectId is
     * read by getData, so unsubmitted picks never reach a request.
     */
    private HashMap<String,String> mSubmitSelectId=new HashMap<>();
    private HashMap<String,String> selectId=new HashMap<>();
    /**
     * Translucent backdrop behind the panel; a click on it closes the panel without applying the
     * "more" selection.
     */
    private View mViewList;//半透明背景点击事件
    /**
     * At most one of these is 1, because setClearNumberScreen sets all four together. A 1 means
     * that tab's panel is open, and onItemClick uses the flags to decide what a type_list click
     * means.
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;//区分点击的哪个筛选按钮
    /**
     * Chosen time, range and user ids, with 0 for none. Time and range are always sent; the post
     * filter is sent only when postId is above 0.
     */
    private int timeId,rangeId,postId;
    /**
     * Set to 1 by the "AllCustomerList" event; from then on every list result or failure
     * broadcasts mList.
     */
    private int isSendBR;

    /**
     * Users of the post picked in the post tab, shown in mChildList through mScreenUserAdapter.
     */
    private ArrayList<ChangeScreen> mUserList=new ArrayList<>();
    private ChangeScreenAdapter mScreenUserAdapter;
    /**
     * postName locates the chosen post again in setScreenUserDataState; postType is combined with
     * postId into the "position" parameter.
     */
    private String postName,postType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration enables onEventMainThread and is undone in onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // An intent title, when given, overrides the default title text.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setOperationContent(getIntent().getStringExtra("title"));
        }

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button)findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);

        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务","更多");
        tabBtn.setOnTabClick(this);
        // Must run before the adapters below are attached, because it assigns mTypeChildList,
        // mTypeList and mChildList; doing it later would leave them null at setAdapter.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {//SearchView点击事件
            @Override
            public void startSearch(String conter) {
                // A new search always restarts at page 1 so Bind replaces the list.
                pageIndex=1;
                keyWord = conter.replace("&keyword=","");
                getData();
            }
        });

        //本次客户请求地址
        url= "/mobileHandle/myproject/myprojectlist.ashx?action=shouldbemeasured";

        //初始化列表数据
        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();//初始化菜单列表
        // Gives the list an empty-data style, so a filter with no results shows that state instead
        // of a blank area.
        ScrollConstants.setListViewEmpty(gencenter_list,this);//设置列表空数据样式
        gencenter_list.setOnItemClickListener(this);

        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);//上下拉滑动
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        // Pull-down resets every filter and re-requests the filter options; the flag-357 success
        // then calls getData, so the list reloads only after the options are rebuilt. Pull-up
        // loads the next page.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                keyWord = "";
                pageIndex=1;
                searchView.setClear();//清除搜索文本
                selectId.clear();
                mSubmitSelectId.clear();
                timeId=0;
                rangeId=0;
                postId=0;
                postName="";
                postType="";
                // Cleared so the next page-1 result rebuilds the tab menus from fresh server data.
                isAddScreen=false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3",357,DesignNeedToMeasureListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page number advances before the request. If the request fails, onFailure steps
                // it back so the same page is retried.
                pageIndex++;
                getData();
            }
        });

        //项目更多筛选
        mTypeAdapter=new AllCustomerScreenAdapter(this,mScreenTypeEntity,selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter=new ChangeScreenAdapter(this,mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter=new ChangeScreenAdapter(this,mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Start-up sends only the options request; the first list request is made from onSuccess
        // once flag 357 succeeds.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3",357,this);
    }

    /*****获取接口数据*****/
    public void getData(){
        // Builds the POST form. Each filter value is looked up by its Chinese group name in the
        // submitted selection, and an absent group sends "". Example: postType "2" with postId 15
        // sends position "2|15".
        setLoadingDiaLog(true);

        HashMap<String, String> map=new HashMap<>();
        map.put("keyWord", keyWord);
        map.put("projecttype", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        // Both project type parameters carry the same submitted "客户类型" value.
        map.put("newProjectType",mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手")==null?"":mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态")==null?"":mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态")==null?"":mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数")==null?"":mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度")==null?"":mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态")==null?"":mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动")==null?"":mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型")==null?"":mSubmitSelectId.get("来源类型"));
        map.put("datetimescree",timeId+"");
        map.put("scope",rangeId+"");
        if(postId>0) map.put("position",postType+"|"+postId);
        // Response returns under flag 355, with pageIndex and Config.pageSize sent as paging
        // arguments.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * EventBus calls this on the main thread for String events. "AllCustomerList" fetches the next
     * page and turns on the result broadcast.
     */
    public void onEventMainThread(String type) {
        if (type.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }


    /**
     * 获取数据
     */
    @Override
    public void onSuccess(String result, int flag){
        // Every result, whatever its flag, first closes the loading dialog and ends any
        // pull-to-refresh state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // List page: on status 200 Bind merges the rows, otherwise an alert shows the server
        // message.
        if(flag==355){
            JSONObject res_status= Utils.jsonIsTrue(result);
            if(res_status.getIntValue("status")== 200){
                Bind(result);
                if (isSendBR == 1) {
                    // Sends the whole current list to receivers in this package only.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            }else{
                DialogBox.alertFins(this, res_status.getString("msg"));
            }
        }else if(flag==357){
            JSONObject res_status=Utils.jsonIsTrue(result);
            if(res_status.getIntValue("status")==200){
                mScreenTypeBind(res_status);
                getData();
            } else{
                DialogBox.alertFins(this, res_status.getString("msg"));
            }
        }else  if(flag==20872){
            JSONObject res_status=Utils.jsonIsTrue(result);
            if (res_status.getIntValue("status")==200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(DesignNeedToMeasureListActivity.this, res_status.getString("msg"));
            } else {
                DialogBox.alert(this, res_status.getString("msg"));
            }
        }else if(flag==732){
            JSONObject res_status=Utils.jsonIsTrue(result);
            if(res_status.getIntValue("status")== 200){
                ToastUtils.showShortCenterToast(this,res_status.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this,res_status.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag){
        // Steps the page back after a failed load, so pull-up retries the same page (for example 3
        // becomes 2). If page 1 fails while the list is empty, the screen closes.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1){
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this,error);

        if(pageIndex>1)pageIndex--;
        if(pageIndex==1&&mList.size()==0)finish();
    }


    /**
     * 列表数据
     */
    public void Bind(String str){

        // "data" arrives as a nested string, so it is parsed a second time.
        JSONObject data=JSON.parseObject(JSON.parseObject(str).getString("data"));
        // Page 1 replaces the list. Later pages append. The tab menus are built only once per
        // reset from this same payload.
        if(pageIndex==1){
            mList.clear();
            if(!isAddScreen){
                isAddScreen=true;
                mScreenBind(data);
            }
        }

        JSONArray rows=JSON.parseArray(data.getString("rows"));
        if(rows!=null){
            for(int i=0;i<rows.size();i++){
                JSONObject item=JSON.parseObject(rows.get(i).toString());
                if(item!=null){
                    AllCustomerList mEntity=new AllCustomerList();
                    mEntity.id=item.getIntValue("projectId");//Id
                    // Project label is property name, floor code and room code joined without
                    // separators.
                    mEntity.projectName=item.getString("propertyName")+item.getString("floorCode")+item.getString("roomCode");
                    mEntity.customerName=item.getString("clientname");
                    mEntity.companycode=item.getString("companyCode");
                    mEntity.customerMobile=item.getString("contactMobile");//手机号
                    mEntity.time=item.getString("converDateTime");//时间
                    mEntity.createName=item.getString("createName");//报备人
                    mEntity.business=item.getString("clerkUserName");//业务
                    mEntity.design=item.getString("designerName");//设计
                    mEntity.service=item.getString("serviceName");//客服
                    mEntity.companyname=item.getString("companyname");
                    // Fields this screen does not fill are set to empty values.
                    mEntity.gcName="";
                    mEntity.jlName="";
                    mEntity.exName="";
                    mEntity.custTypeInt=item.getIntValue("projectType");
                    mEntity.lables=new ArrayList<>();
                    // Each flow entry becomes a coloured label with its own text, background and
                    // font colours.
                    JSONArray projectFlowRows=JSON.parseArray(item.getString("projectFlowRows"));
                    if(projectFlowRows!=null){
                        for(int j=0;j<projectFlowRows.size();j++){
                            JSONObject item1=JSON.parseObject(projectFlowRows.get(j).toString());
                            if(item1!=null){
                                FlowLayoutEntity lableEntity=new FlowLayoutEntity();
                                lableEntity.lable=item1.getString("flowNameStr");
                                lableEntity.backColor=item1.getString("color");
                                lableEntity.textColor=item1.getString("fontColor");
                                mEntity.lables.add(lableEntity);
                            }
                        }
                    }

                    mEntity.custType="";
                    mEntity.stress=item.getString("level");//重要度
                    mEntity.measure=item.getString("measurementStr");//测量
                    mEntity.negotiateCount=item.getIntValue("talkCount");//洽谈次数
                    mEntity.negotiate=item.getString("talkCountStr");//洽谈
                    // Every row stores the same server total count.
                    mEntity.custSum=data.getIntValue("totalCount");//数量
                    mList.add(mEntity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选条件
     * @param data
     */
    public void mScreenBind(JSONObject data){
        mScreenEntity.clear();

        JSONArray screeModule=JSON.parseArray(data.getString("screeModule"));
        if(screeModule!=null){
            for(int i=0;i<screeModule.size();i++){
                JSONObject item=JSON.parseObject(screeModule.get(i).toString());
                if(item!=null){
                    AllCustomerEntity mEntity=new AllCustomerEntity();
                    mEntity.name=item.getString("name");
                    mEntity.mScreenList=new ArrayList<>();
                    JSONArray chilModuleRows=JSON.parseArray(item.getString("chilModuleRows"));
                    if(chilModuleRows!=null){
                        for(int j=0;j<chilModuleRows.size();j++){
                            JSONObject item1=JSON.parseObject(chilModuleRows.get(j).toString());
                            if(item1!=null){
                                ChangeScreen chilEntity=new ChangeScreen();
                                if(item.getString("name").equals("职务")){
                                    chilEntity.name=item1.getString("str");
                                    chilEntity.type=item1.getString("type");
                                    chilEntity.userList=new ArrayList<>();

                                    JSONArray userRows=JSON.parseArray(item1.getString("userRows"));
                                    if(userRows!=null){
                                        for(int n=0;n<userRows.size();n++){
                                            JSONObject item2=JSON.parseObject(userRows.get(n).toString());
                                            if(item2!=null){
                                                ChangeScreen chilItem=new ChangeScreen();
                                                chilItem.id=item2.getIntValue("id");
                                                chilItem.name=item2.getString("userName");
                                                chilEntity.userList.add(chilItem);
                                            }
                                        }
                                    }
                                }else{
                                    chilEntity.id=item1.getIntValue("id");
                                    chilEntity.name=item1.getString("str");
                                    chilEntity.state=0;
                                    chilEntity.userList=new ArrayList<>();
                                }

                                mEntity.mScreenList.add(chilEntity);
                            }
                        }
                    }

                    mScreenEntity.add(mEntity);
                }
            }
        }
    }

    /**
     * 项目筛选条件
     * @param data
     */
    public void mScreenTypeBind(JSONObject data){
        mScreenTypeEntity.clear();

        JSONObject result=JSON.parseObject(data.getString("data"));
        JSONArray screeModule=JSON.parseArray(result.getString("rows"));
        if(screeModule!=null){
            for(int i=0;i<screeModule.size();i++){
                JSONObject item=JSON.parseObject(screeModule.get(i).toString());
                if(item!=null){
                    AllCustomerEntity mEntity=new AllCustomerEntity();
                    mEntity.name=item.getString("moduleStr");
                    mEntity.number=3;
                    if(item.getString("moduleStr").equals("参与活动")) mEntity.number=1;
                    mEntity.mScreenList=new ArrayList<>();
                    JSONArray chilModuleRows=JSON.parseArray(item.getString("chilModuleArr"));
                    if(chilModuleRows!=null){
                        for(int j=0;j<chilModuleRows.size();j++){
                            JSONObject item1=JSON.parseObject(chilModuleRows.get(j).toString());
                            if(item1!=null){
                                ChangeScreen chilEntity=new ChangeScreen();
                                chilEntity.id=item1.getIntValue("id");
                                chilEntity.name=item1.getString("str");
                                chilEntity.state=0;

                                mEntity.mScreenList.add(chilEntity);
                            }
                        }
                    }

                    mScreenTypeEntity.add(mEntity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clears the working selection and its check marks only. mSubmitSelectId is untouched,
            // so the list keeps its filter until submit.
            case R.id.clear_screen_tx://清除筛选条件
                for(int i=0;i<mScreenTypeEntity.size();i++){
                    for(int j=0;j<mScreenTypeEntity.get(i).mScreenList.size();j++){
                        mScreenTypeEntity.get(i).mScreenList.get(j).state=0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Submit applies the working "more" selection, reloads from page 1 and closes the
            // panel.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex=1;
                getData();

                //关闭上方按钮
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0,0);
                break;
            case R.id.amap_locentri:
                Intent intent = new Intent(this, InstalledMapActivity.class);
                startActivity(intent);
                break;
            // Backdrop click closes the panel and resets the open-tab flags without changing any
            // filter.
            case R.id.list_view:
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "需做测量";
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen1==0){
            setClearNumberScreen(1,0,0,0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1=0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen2==0){
            setClearNumberScreen(0,1,0,0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2=0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if(postId>0){
            mChildList.setVisibility(View.VISIBLE);
        }else{
            mChildList.setVisibility(View.GONE);
        }
        if(isScreen3==0){
            setClearNumberScreen(0,0,1,0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3=0;
        }
    }

    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen4==0){
            setClearNumberScreen(0,0,0,1);
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4=0;
        }
    }

    private void setClearNumberScreen(int isScreen1,int isScreen2,int isScreen3,int isScreen4){
        this.isScreen1=isScreen1;
        this.isScreen2=isScreen2;
        this.isScreen3=isScreen3;
        this.isScreen4=isScreen4;
    }

    /**
     * Copies references to the group's options into the panel list, so state changes made through
     * mScreenList also mark the group's own objects. An unknown name leaves the panel unchanged.
     */
    private void setScreenData(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            if(mScreenEntity.get(i).name.equals(name)){
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Replaces the named group's option list with the panel's current contents, so the selection
     * is still shown next time the tab opens.
     */
    private void setScreenDataState(String name){
        for(int i=0;i<mScreenEntity.size();i++){
            if(mScreenEntity.get(i).name.equals(name)){
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Updates the user list of every option called name in any group; the break ends only the
     * inner loop, so later groups are still searched.
     */
    private void setScreenUserDataState(String name){
        for(int j=0;j<mScreenEntity.size();j++){
            for(int i=0;i<mScreenEntity.get(j).mScreenList.size();i++){
                if(mScreenEntity.get(j).mScreenList.get(i).name.equals(name)){
                    mScreenEntity.get(j).mScreenList.get(i).userList.clear();
                    mScreenEntity.get(j).mScreenList.get(i).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unmarks every user under every post of the named group, so only one user across all posts
     * ends up selected.
     */
    private void setScreenUserDataClearState(String name){
        for(int j=0;j<mScreenEntity.size();j++){
            if(mScreenEntity.get(j).name.equals(name)){
                for(int i=0;i<mScreenEntity.get(j).mScreenList.size();i++){
                    for(int k=0;k<mScreenEntity.get(j).mScreenList.get(i).userList.size();k++){
                        mScreenEntity.get(j).mScreenList.get(i).userList.get(k).state=0;
                    }
                }
                return ;
            }
        }
    }

    /**
     * Unmarks all panel options before a pick, which makes each tab single-choice.
     */
    private void setScreenDataClearState(){
        for(int i=0;i<mScreenList.size();i++){
            mScreenList.get(i).state=0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId()==R.id.gencenter_list){
            // A position outside mList is caught and logged, and only a toast is shown.
            AllCustomerList mEntity=null;
            try {
                mEntity=mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if(mEntity==null){
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }

            // Stores the project name for later screens, then opens its measurement list by
            // project id.
            Config.setCameraProjectAddress(this, mEntity.projectName);
            Intent measure = new Intent(this, MeasureListActivity.class);
            measure.putExtra("projectId", mEntity.id);
            startActivity(measure);
        }else if(parent.getId()==R.id.type_list){
            // Time and range picks record the option id, mark it, write it back to the group,
            // close the panel and reload from page 1.
            if(isScreen1==1){
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                timeId=item.id;
                pageIndex=1;
                item.state=1;
                mScreenList.set(position,item);
                setScreenDataState("时间");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if(isScreen2==1){
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                rangeId=item.id;
                pageIndex=1;
                item.state=1;
                mScreenList.set(position,item);
                setScreenDataState("范围");
                setClearNumberScreen(0,0,0,0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if(isScreen3==1){
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen item=mScreenList.get(position);
                postName=item.name;
                postType=item.type;
                mUserList.clear();
                mUserList.addAll(item.userList);
                item.state=1;
                mScreenList.set(position,item);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }else if(parent.getId()==R.id.child_list){
            // A user pick sets postId, marks only that user, stores the list back under postName,
            // closes the panel and reloads from page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen item=mUserList.get(position);
            postId=item.id;
            pageIndex=1;
            item.state=1;
            mUserList.set(position,item);
            setScreenUserDataState(postName);
            setClearNumberScreen(0,0,0,0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /*****初始化菜单信息****/
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Rows whose adapter view type is 2 get the swipe menu; other rows get none.
                if (menu.getViewType() != 2) return;
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) { //菜单1
                SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                item3.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                item3.setWidth(Utils.dp2px(DesignNeedToMeasureListActivity.this, 70));
                item3.setTitle("跟单");
                item3.setTitleSize(15);
                item3.setTitleColor(Color.WHITE);
                menu.addMenuItem(item3);
            }
        });

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList mEntity=null;
                try {
                    mEntity=mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                // Menu index 0 ("跟单") opens the follow-up log with the project id and num 2, and
                // only if the row exists.
                switch (index) {//index为当前编辑菜单行数
                    case 0:
                        if(mEntity!=null){//跟单日志
                            Intent followMe_intent = new Intent(DesignNeedToMeasureListActivity.this, DocumentaryLogActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "跟单日志");
                            data.putInt("id", mEntity.id);
                            data.putInt("num", 2);
                            followMe_intent.putExtra("data", data);
                            startActivity(followMe_intent);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds the drop-down panel's views and routes the backdrop, clear and submit clicks to
     * onClick.
     */
    private void initScreenView(){
        mListRela=(RelativeLayout)findViewById(R.id.list_rela);
        mTypeList=(ListView)findViewById(R.id.type_list);
        mChildList=(ListView)findViewById(R.id.child_list);
        mTypeChildView=(ScrollView)findViewById(R.id.typechild_view);
        mClearScreenTx=(TextView)findViewById(R.id.clear_screen_tx);
        mSubmitBtn=(Button)findViewById(R.id.submit_btn);
        mTypeChildView=(ScrollView)findViewById(R.id.typechild_view);
        mTypeChildList=(ListViewScroll)findViewById(R.id.typechild_list);

        mViewList=findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open filter panel first and leaves the screen only when no panel
                // is shown; both paths consume the key by returning false without calling super.
                if(mListRela.getVisibility()==View.VISIBLE){
                    //关闭上方按钮
                    setClearNumberScreen(0,0,0,0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }else{
                    finish();
                }
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list and stops EventBus delivery so the destroyed activity receives
        // no more events.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
