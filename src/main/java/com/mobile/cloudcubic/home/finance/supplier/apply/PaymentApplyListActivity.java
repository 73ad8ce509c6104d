/*
 * Shows a paged, selectable list of payment entries fetched from the server, with keyword search,
 * pull-to-refresh at both ends and a drop-down filter panel. Startup first requests the filter
 * modules (request code 357); on success mScreenTypeBind fills the type filters and then getData
 * posts the list request (code 355), whose response Bind appends rows to mList and, the first time
 * page 1 arrives, builds the time, range and post filter groups. The tab buttons open the panel
 * (mListRela) on one group chosen by name, and the isScreen flags record which group is open so
 * onItemClick knows how to read a tap. A picked filter sets timeId, rangeId or postId and reloads
 * page 1. Row selection is kept twice, in each ProjectPayment.isCheck and as string ids in
 * mCheckId, and every toggle updates both.
 */
package com.mobile.cloudcubic.home.finance.supplier.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.supplier.adapter.PaymentApplyListAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:付款申请
 *
 */
@SuppressLint("HandlerLeak")
public class PaymentApplyListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        ScreenButtonTabView.onScreenTabCick
{
    /**
     * 搜索内容
     */
    private String keyWord = "";

    /**
     * Main list bound to mList through recordAdapter; onItemClick tells its taps apart from the
     * filter lists by the parent view id.
     */
    private SideslipListView gencenter_list;
    private SearchView searchView;
    private ScreenButtonTabView tabBtn;
    private LinearLayout tableftLinear,mCheckLinear, mAllChoiseLinear;
    private View mAllChoiseView, mViewList,tableftView;
    private TextView tableft,mSelectedTx,mClearScreenTx ,mBackFundMoenyTx;
    private Button mSubmitBtn;
    private ListViewScroll mTypeChildList;
    private ListView mTypeList, mChildList;
    /**
     * Container of the drop-down filter panel; its visibility decides whether the left tab opens
     * or closes the panel and whether the back key closes the panel or finishes the activity.
     */
    private RelativeLayout mListRela;
    // 选中
    private ArrayList<String> mCheckId = new ArrayList<>();
    // 全选
    private int selectType;
    /**
     * Rows of the list, cleared when page 1 arrives and appended for later pages; recordAdapter
     * holds this same list, so notifyDataSetChanged is enough to show changes.
     */
    private ArrayList<ProjectPayment> mList = new ArrayList<>();
    /**
     * Filter groups built from the list response's screeModule, looked up by name ("时间", "范围",
     * "职务"); a group's items are copied into mScreenList when its tab opens and written back after
     * a pick.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Items of the one group currently shown in mTypeList.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Filter groups from the morescreen request, shown by mTypeAdapter in mTypeChildList.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Snapshot of selectId taken when the submit button is pressed; getData reads only this map,
     * so choices made in the panel change no request until they are submitted.
     */
    private HashMap<String ,String> mSubmitSelectId = new HashMap<>();
    /**
     * Users of the post last picked in the "职务" group, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private ScrollView mTypeChildView;
    /**
     * Built with selectId, so the adapter and this activity share one selection map.
     */
    private AllCustomerScreenAdapter mTypeAdapter;

    /**
     * 是否发广播，更新状态
     */
    private int isSendBR=0;
    /**
     * Pull-to-refresh container; onRefreshComplete is called in both onSuccess and onFailure so
     * the indicator stops whatever the outcome.
     */
    private PullToRefreshScrollView mScrollView;
    private PaymentApplyListAdapter recordAdapter;
    /**
     * 时间id
     */
    private int timeId;
    /**
     * 范围id
     */
    private int rangeId;
    /**
     * 岗位或用户id
     */
    private int postId;
    /**
     * 岗位名称
     */
    private String postName;
    /**
     * 岗位类型
     */
    private String postType;
    /**
     * 列表请求地址
     */
    private String url;
    /**
     * Selection map shared with mTypeAdapter; cleared by the clear button and by pull-down, and
     * copied into mSubmitSelectId on submit.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Guards mScreenBind so the filter groups are built only once from a page-1 response;
     * pull-down sets it back to false so the next page-1 response rebuilds them.
     */
    private boolean isAddScreen;
    /**
     * One-based page number sent with each list request; pull-up raises it and a failed request
     * lowers it again.
     */
    private int pageIndex = 1;

    /**
     * 筛选列表展开状态，1展开列表
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;
    /**
     * Wires views, adapters and listeners, then starts the filter request whose success triggers
     * the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive string events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        // An optional "title" extra replaces the operation content when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setOperationContent(getIntent().getStringExtra("title"));
        }

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn=(ScreenButtonTabView)findViewById(R.id.tabBtn_view);
        // Two labelled tabs; their clicks arrive in tabLeft, tabCenter and tabRight.
        tabBtn.setSettingTable(1, 1, 0);
        tabBtn.setContent("待付款单","付款记录","");
        tabBtn.setOnTabClick(this);

        tableftLinear = (LinearLayout)findViewById(R.id.timesrccen_linear);
        tableft = (TextView)findViewById(R.id.timesrccen_tx);
        tableftView = findViewById(R.id.timesrccen_view);

        // The left tab's clicks are handled in onClick under timesrccen_linear.
        tableftLinear.setOnClickListener(this);
        mCheckLinear = (LinearLayout) findViewById(R.id.check_linear);
        mAllChoiseLinear = (LinearLayout) findViewById(R.id.all_choise_linear);
        mAllChoiseView = findViewById(R.id.all_choise_view);
        mSelectedTx = (TextView) findViewById(R.id.selected_tx);
        mBackFundMoenyTx = (TextView) findViewById(R.id.back_fund_moeny_tx);
        mAllChoiseLinear.setOnClickListener(this);
        mBackFundMoenyTx.setOnClickListener(this);
        // Must run before the adapters below are set, because it looks up mTypeChildList,
        // mTypeList and mChildList; without it those calls would hit null fields.
        initScreenView();

        //设置监听
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                // A new search starts again at page 1, and any "&keyword=" text is removed so only
                // the term itself is sent as keyWord.
                pageIndex = 1;
                keyWord = str.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&tabIndex=";
        recordAdapter = new PaymentApplyListAdapter(PaymentApplyListActivity.this,mList);
        // Toggles one row: a checked row is cleared and its id dropped from mCheckId, an unchecked
        // row is marked and its id added.
        recordAdapter.setFundBack(new PaymentApplyListAdapter.FundBack() {

            @Override
            public void getChoise(int position) {
                if (mList.get(position).isCheck == 1) {
                    ProjectPayment paymentApply = mList.get(position);
                    paymentApply.isCheck = 0;
                    mList.set(position, paymentApply);
                    mCheckId.remove("" + mList.get(position).id);
                } else {
                    ProjectPayment paymentApply = mList.get(position);
                    paymentApply.isCheck = 1;
                    mList.set(position, paymentApply);
                    // Removing before adding keeps one entry per id; selecting id 12 twice still
                    // leaves a single "12", so the count below stays correct.
                    mCheckId.remove("" + mList.get(position).id);
                    mCheckId.add("" + mList.get(position).id);
                }
                recordAdapter.notifyDataSetChanged();
                // The counter shows the size of mCheckId, not a count of checked rows in mList.
                mSelectedTx.setText("已选" + mCheckId.size());
            }
        });
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reset) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, every filter, the post choice and the row
                // selection, then reloads the filter modules; their success calls getData, so the
                // list reload always follows the filter reload.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId=0;
                postName="";
                postType="";
                isAddScreen =false;
                mCheckId.clear();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3",357,PaymentApplyListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the following page; if the request fails, onFailure steps pageIndex back
                // so the same page is retried next time.
                pageIndex++;
                getData();
            }
        });

        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        // The lists used here are assigned in initScreenView, called above.
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Only the filter request is sent here; the first list request is sent from the 357 branch
        // of onSuccess once it succeeds.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3",357,PaymentApplyListActivity.this);
    }

    /**
     * 接收事件，然后加载列表
     * @param s 事件内容
     */
    public void onEventMainThread(String s) {
        // On the "PaymentApplyList" event, isSendBR becomes 1 and stays 1, so every later list
        // response or list failure broadcasts mList; the load asks for the next page rather than
        // page 1.
        if(s.equals("PaymentApplyList")){
            isSendBR=1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose ids the findViewById calls in onCreate use.
        setContentView(R.layout.home_finance_supplier_apply_paymentapplylist_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款申请";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        // The title bar's back button just finishes the activity, unlike the back key, which first
        // closes an open panel.
        this.finish();
    }

    /**
     * 获取数据
     */
    public void getData(){
        // Builds the POST fields from the keyword, the submitted filters and the current time,
        // range and post choices, then asks for page pageIndex.
        setLoadingDiaLog(true);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("keyWord", keyWord);
        // A key absent from mSubmitSelectId is sent as an empty string, so every field is always
        // present in the request.
        maps.put("projecttype", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        // The same submitted value goes out under both projecttype and newProjectType.
        maps.put("newProjectType", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
        maps.put("opponent", mSubmitSelectId.get("竞争对手")==null?"":mSubmitSelectId.get("竞争对手"));
        maps.put("treasurestate", mSubmitSelectId.get("报备状态")==null?"":mSubmitSelectId.get("报备状态"));
        maps.put("measurement", mSubmitSelectId.get("测量状态")==null?"":mSubmitSelectId.get("测量状态"));
        maps.put("talkcount", mSubmitSelectId.get("洽谈次数")==null?"":mSubmitSelectId.get("洽谈次数"));
        maps.put("leve", mSubmitSelectId.get("重要程度")==null?"":mSubmitSelectId.get("重要程度"));
        maps.put("state", mSubmitSelectId.get("项目状态")==null?"":mSubmitSelectId.get("项目状态"));
        maps.put("active", mSubmitSelectId.get("参与活动")==null?"":mSubmitSelectId.get("参与活动"));
        maps.put("source", mSubmitSelectId.get("来源类型")==null?"":mSubmitSelectId.get("来源类型"));

        // 时间
        maps.put("datetimescree", "" + timeId );
        // 范围
        maps.put("scope", rangeId  + "");
        // 岗位或员工id
        if(postId>0){
            // Sent only once a user is picked; postType "2" with postId 15, for example, gives
            // "2|15".
            maps.put("position", postType  + "|"+postId);
        }
        // Request code 355 routes the reply to the list branch of onSuccess.
        _Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize,355,maps,this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Dispatches by request code; the loading dialog and the refresh indicator are stopped
        // first for every code.
        JSONObject object;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
                // The broadcast carries mList and is limited to this app's package.
                if(isSendBR==1){
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestCode == 357) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Binds the type filters and then loads the list, which is how startup and
                // pull-down reach getData.
                mScreenTypeBind(object);
                getData();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if(requestCode==20872){
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success, posts Boolean true on the EventBus before showing the message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if(requestCode==732){
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(PaymentApplyListActivity.this, object.getString("msg"));
                // Reloads the current page; pageIndex is not reset here.
                getData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Stops the indicators, still broadcasts when isSendBR is 1, and reports the failure through
     * Config.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(isSendBR==1){
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(PaymentApplyListActivity.this, result);
        // Undoes the increment of a failed pull-up; a failure on page 3 leaves pageIndex at 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // When the first page fails and nothing is shown, the activity closes.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Reads the "data" object of a list reply; page 1 replaces the rows, later pages append to
     * them.
     */
    public void Bind(String result) {

        JSONObject projectObject = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(projectObject.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                // The filter groups come from this same data object, under screeModule.
                mScreenBind(object);
            }
        }
        String rows = object.getString("rows");
        JSONArray jsonArray = JSON.parseArray(rows);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jobject = JSON.parseObject(jsonArray.get(i)
                        .toString());
                if (jobject == null) {
                    continue;
                }
                ProjectPayment paymentApply = new ProjectPayment();
                paymentApply.id = jobject.getIntValue("id");
                // Every row is created with isNeedCheck set to 1.
                paymentApply.isNeedCheck=1;
                // The row name joins propertyName, floorCode and roomCode with no separator;
                // onItemClick later passes this name on.
                paymentApply.name = jobject.getString("propertyName") + jobject.getString("floorCode")
                        + jobject.getString("roomCode");
                paymentApply.content = jobject.getString("content");
                // money1 and money2 carry converDateTime and createName for the adapter.
                paymentApply.money1 = jobject.getString("converDateTime");
                paymentApply.money2 = jobject.getString("createName");
                mList.add(paymentApply);
            }
        }
        // One refresh after the loop rather than one per row.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from screeModule: one group per entry, one item per child row,
     * skipping rows that parse to null.
     */
    public void mScreenBind(JSONObject object) {
        mScreenEntity.clear();

        String screeModule = object.getString("screeModule");
        JSONArray jsonArray = JSON.parseArray(screeModule);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jobject = JSON.parseObject(jsonArray.get(i)
                        .toString());
                if (jobject == null) {
                    continue;
                }
                AllCustomerEntity customerEntity = new AllCustomerEntity();
                customerEntity.name = jobject.getString("name");
                customerEntity.mScreenList = new ArrayList<>();
                String chilModuleRows = jobject.getString("chilModuleRows");
                JSONArray array = JSON.parseArray(chilModuleRows);
                if (array != null) {
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject childObject = JSON.parseObject(array.get(j).toString());
                        if (childObject == null) {
                            continue;
                        }

                        ChangeScreen changeScreen = new ChangeScreen();
                        // Children of the "职务" group hold a name, a type and their own user rows;
                        // children of the other groups hold an id and a name.
                        if (jobject.getString("name").equals("职务")) {
                            changeScreen.name = childObject.getString("str");
                            changeScreen.type = childObject.getString("type");
                            changeScreen.userList = new ArrayList<>();
                            String userRows = childObject.getString("userRows");
                            JSONArray userArray = JSON.parseArray(userRows);
                            if (userArray != null) {
                                for (int m = 0; m < userArray.size(); m++) {
                                    JSONObject userObject = JSON.parseObject(userArray.get(m).toString());
                                    if (userObject == null) {
                                        continue;
                                    }
                                    ChangeScreen changeScreen2 = new ChangeScreen();
                                    changeScreen2.id = userObject.getIntValue("id");
                                    changeScreen2.name = userObject.getString("userName");
                                    // Each user keeps only id and userName; onItemClick reads the
                                    // id as postId.
                                    changeScreen.userList.add(changeScreen2);
                                }
                            }

                        } else {
                            changeScreen.id = childObject.getIntValue("id");
                            changeScreen.name = childObject.getString("str");
                            changeScreen.state = 0;
                            // Every non-post item also gets an empty userList, so later code that
                            // clears or fills userList finds a list rather than null.
                            changeScreen.userList = new ArrayList<>();
                        }

                        customerEntity.mScreenList.add(changeScreen);
                    }
                }
                mScreenEntity.add(customerEntity);

            }
        }
    }

    /**
     * Rebuilds mScreenTypeEntity from the rows of the morescreen reply, using moduleStr as the
     * group name and chilModuleArr as its items.
     */
    public void mScreenTypeBind(JSONObject object) {
        mScreenTypeEntity.clear();

        String dataObject = object.getString("data");
        JSONObject projectObject = JSON.parseObject(dataObject);
        String rows = projectObject.getString("rows");
        JSONArray jsonArray = JSON.parseArray(rows);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jobject = JSON.parseObject(jsonArray.get(i).toString());
                if (jobject == null) {
                    continue;
                }
                AllCustomerEntity customerEntity = new AllCustomerEntity();
                customerEntity.name = jobject.getString("moduleStr");
                // number is 3 for every group except "参与活动", which gets 1.
                customerEntity.number=3;
                if(jobject.getString("moduleStr").equals("参与活动")){
                    customerEntity.number=1;
                }
                customerEntity.mScreenList = new ArrayList<>();
                String chilModuleRows = jobject.getString("chilModuleArr");
                JSONArray array = JSON.parseArray(chilModuleRows);
                if (array != null) {
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject childObject = JSON.parseObject(array.get(j).toString());
                        if (childObject == null) {
                            continue;
                        }
                        ChangeScreen changeCustomerScreen = new ChangeScreen();
                        changeCustomerScreen.id = childObject.getIntValue("id");
                        changeCustomerScreen.name = childObject.getString("str");
                        // Items start unselected; selectId, not state, is what later reaches the
                        // request.
                        changeCustomerScreen.state = 0;
                        customerEntity.mScreenList.add(changeCustomerScreen);
                    }
                }
                mScreenTypeEntity.add(customerEntity);
            }
        }
        // mTypeAdapter shows mScreenTypeEntity directly, so this refresh is enough.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Handles the left tab, select-all, the map button and the filter panel's clear, submit
        // and background views.
        switch (v.getId()){
            case R.id.timesrccen_linear:
                // With the panel hidden, it shows the type list only and opens the "时间" group; the
                // else branch inside is reached only if isScreen1 is still 1.
                if (mListRela.getVisibility() == View.GONE) {

                    mTypeList.setVisibility(View.VISIBLE);
                    mTypeChildView.setVisibility(View.GONE);
                    mChildList.setVisibility(View.GONE);

                    if(isScreen1==0){
                        setClearNumberScreen(1, 0, 0, 0);
                        setScreenData("时间");
                        mListRela.setVisibility(View.VISIBLE);
                    }else{
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                        isScreen1=0;
                    }
                    tableft.setTextColor(getResources().getColor(R.color.wuse37));
                    tableftView.setBackgroundResource(R.drawable.icon_down_sel);
                }else{
                    // With the panel open, it closes it, resets every flag and greys the left tab.
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tableft.setTextColor(getResources().getColor(R.color.wuse44));
                    tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                }
                break;
            case R.id.all_choise_linear:
                // selectType flips between 0 and 1 on each tap, and the same pass sets every row's
                // isCheck to match.
                if (selectType == 0) {
                    mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                    selectType = 1;
                    for (int i = 0; i < mList.size(); i++) {
                        ProjectPayment paymentApply = mList.get(i);
                        paymentApply.isCheck = 1;
                        mList.set(i, paymentApply);
                        mCheckId.remove("" + mList.get(i).id);
                        // Removal before adding keeps each id once, as in getChoise.
                        mCheckId.add("" + mList.get(i).id);
                    }
                } else {
                    mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                    selectType = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        ProjectPayment paymentApply = mList.get(i);
                        paymentApply.isCheck = 0;
                        mList.set(i, paymentApply);
                        // Only ids of rows now in mList are removed; ids of rows dropped by a
                        // reload stay in mCheckId.
                        mCheckId.remove("" + mList.get(i).id);
                    }
                }
                recordAdapter.notifyDataSetChanged();
                mSelectedTx.setText("已选" + mCheckId.size());
                break;
            case R.id.back_fund_moeny_tx:
                // Opens InstalledMapActivity with no extras.
                startActivity(new Intent(PaymentApplyListActivity.this, InstalledMapActivity.class));
                break;
            case R.id.clear_screen_tx:
                // Resets only the panel's marks and selectId; mSubmitSelectId keeps the last
                // submitted filters until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();

                break;
            case R.id.submit_btn:
                // Copies the panel's choices into the snapshot getData reads, reloads from page 1
                // and closes the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // A tap on the list_view area closes the panel and restores the left tab's normal
            // look.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tableft.setTextColor(getResources().getColor(R.color.wuse44));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * Same as the left-tab branch of onClick but leaves the left tab's colour and arrow unchanged.
     */
    @Override
    public void tabLeft() {

        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen1==0){
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1=0;
        }
    }

    /**
     * Opens the "范围" group in the type list, or closes the panel when isScreen2 is already 1.
     */
    @Override
    public void tabCenter() {

        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if(isScreen2==0){
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2=0;
        }
    }

    /**
     * The user list stays visible when a user was picked before, so the earlier choice remains in
     * view.
     */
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
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3=0;
        }
    }

    /**
     * 设置各筛选列表的展开状态
     */
    private void setClearNumberScreen(int types, int types2, int types3, int types4) {
        // One flag set to 1 marks the open group and all zeros mean the panel is closed;
        // onItemClick checks isScreen1, then isScreen2, then isScreen3.
        isScreen1 = types;
        isScreen2 = types2;
        isScreen3 = types3;
        isScreen4 = types4;
    }

    /**
     * 展开筛选列表
     */
    private void setScreenData(String types) {
        // Copies the named group's items into mScreenList; addAll copies references, so state
        // changes on shown items also change the group itself. With no match, mScreenList keeps
        // its previous items.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(types)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * 保存筛选选中状态
     */
    private void setScreenDataState(String types) {
        // Writes mScreenList back into the named group after a pick.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(types)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Replaces the user list of every post whose name matches; break leaves only the inner loop,
     * so matching posts in other groups are updated too.
     */
    private void setScreenUserDataState(String types) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(types)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 岗位切换，清除原用户选中状态
     */
    private void setScreenUserDataClearState(String types) {
        // Resets every user under every post of the named group, so one marked user remains even
        // after switching posts.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(types)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }

    }

    /**
     * Unmarks the shown group before the tapped item is marked, which makes each group
     * single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l)
    {
        // Tells the three lists apart by parent id: the main list, the group list and the user
        // list.
        if (parent.getId()==R.id.gencenter_list) {
            ProjectPayment customerEntity = null;
            try {
                // A position outside mList is logged and leaves the entry null, which leads to the
                // toast below instead of a crash.
                customerEntity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (customerEntity == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
                return;
            }else{
                // Passes the row's joined name to Config.setCameraProjectAddress.
                Config.setCameraProjectAddress(PaymentApplyListActivity.this,customerEntity.name);
            }

        } else if(parent.getId()==R.id.type_list){
            // A time pick stores its id, marks it, saves the group, closes the panel and reloads
            // page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen changeCustomerScreen1 = mScreenList.get(position);
                timeId = changeCustomerScreen1.id;
                changeCustomerScreen1.state = 1;
                mScreenList.set(position, changeCustomerScreen1);
                setScreenDataState("时间");
                pageIndex = 1;

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen changeCustomerScreen2 = mScreenList.get(position);
                rangeId = changeCustomerScreen2.id;
                changeCustomerScreen2.state = 1;
                mScreenList.set(position, changeCustomerScreen2);
                setScreenDataState("范围");
                pageIndex = 1;

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen changeCustomerScreen3 = mScreenList.get(position);
                postName = changeCustomerScreen3.name;
                postType = changeCustomerScreen3.type;
                mUserList.clear();
                mUserList.addAll(changeCustomerScreen3.userList);
                changeCustomerScreen3.state = 1;
                mScreenList.set(position, changeCustomerScreen3);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        }else if(parent.getId()==R.id.child_list){
            // Clears the marks under all posts, marks the tapped user, stores its id as postId,
            // then closes the panel and reloads page 1 with the position field.
            setScreenUserDataClearState("职务");
            ChangeScreen changeCustomerScreen4 = mUserList.get(position);
            postId = changeCustomerScreen4.id;
            changeCustomerScreen4.state = 1;
            mUserList.set(position, changeCustomerScreen4);
            setScreenUserDataState(postName);
            pageIndex = 1;
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * Looks up the panel views and registers this activity for clicks on the background, clear and
     * submit views.
     */
    private void initScreenView() {

        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Back first closes an open panel; with the panel closed it finishes. Either way it returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    return false;
                } else {
                    finish();
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Empties the row list and unregisters from the EventBus, matching the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
