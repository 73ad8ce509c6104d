/*
 * Shows a paged, searchable list of fund records loaded from a server across three tabs, and on
 * the second tab lets the user tick rows and submit them together as one refund application.
 * getData posts the keyword, tab index and page number under request code 355, onSuccess routes
 * each response by its request code, and Bind turns the returned rows into ProjectPayment items
 * that replace or extend mList. Selection state lives in four places that must stay in step: each
 * row's isCheck flag, the mCheckId id list, the mChoiseCompanyName lock and selectType. The
 * adapter callback, the select-all button and clearChoise all update that state. Pull-down,
 * search, tab switches and a successful submission reset pageIndex to 1 before reloading, while
 * pull-up and the "FundList" event advance it.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.FundListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 维修基金列表
 */
@SuppressLint("HandlerLeak")
public class FundListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ScreenButtonTabView.onScreenTabCick {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ScreenButtonTabView tabBtn;
    /**
     * Search text posted as "keyWord"; an empty string sends no filter, and pull-down resets it to
     * empty.
     */
    private String keyWord = "";
    /**
     * Base handler path; getData appends mTabIndex, so the second tab requests "...&tabindex=1".
     */
    private String url;
    /**
     * 1-based page sent with each list request; Bind clears mList only when it is 1, so any higher
     * value appends rows.
     */
    private int pageIndex;
    private int mTabIndex;//0——保质期内，1——保质期外，2——退款记录
    private FundListAdapter recordAdapter;
    private ArrayList<ProjectPayment> mList = new ArrayList<>();
    /**
     * Set to 0 on every Bind and passed unchanged to both detail screens as the "isBack" extra.
     */
    private int isBack;

    private LinearLayout mCheckLinear;
    private LinearLayout mAllChoiseLinear;
    private View mAllChoiseView;
    private TextView mSelectedTx;
    private TextView mBackFundMoenyTx;

    /**
     * Also toggled by the select-all button, where its value decides whether the next press
     * selects or clears.
     */
    private int selectType;//0——不是全选，1——全选

    /**
     * Ids of checked rows as strings, in the order they were checked; every add is preceded by a
     * remove, so each id appears at most once.
     */
    private ArrayList<String> mCheckId = new ArrayList<>();

    /**
     * Company (the row's content field) of the first checked row; rows of any other company are
     * refused until this is empty again.
     */
    private String mChoiseCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // An optional "title" extra replaces the operation text; without it the default is kept.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setOperationContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("保期内","保期外","退款记录");
        tabBtn.setOnTabClick(this);

        mCheckLinear = (LinearLayout) findViewById(R.id.check_linear);
        mAllChoiseLinear = (LinearLayout) findViewById(R.id.all_choise_linear);
        mAllChoiseView = findViewById(R.id.all_choise_view);
        mSelectedTx = (TextView) findViewById(R.id.selected_tx);
        mBackFundMoenyTx = (TextView) findViewById(R.id.back_fund_moeny_tx);

        mAllChoiseLinear.setOnClickListener(this);
        mBackFundMoenyTx.setOnClickListener(this);

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // A new search starts again at page 1 so Bind replaces the list instead of
                // appending to it.
                pageIndex = 1;
                // Any "&keyword=" text in the value from the search view is stripped, leaving only
                // the search words to post.
                keyWord = keyword.replace("&keyword=", "");
                getData();
            }
        });

        url = "/newmobilehandle/Finance.ashx?action=repaireprojectlist&tabindex=";
        pageIndex = 1;
        recordAdapter = new FundListAdapter(FundListActivity.this, mList);
        recordAdapter.setFundBack(new FundListAdapter.FundBack() {
            @Override
            public void getChoise(int choisePosition) {
                // Rows with checkNull 1 (zero balance on the second tab) ignore taps entirely: no
                // flag, counter or icon changes.
                if(mList.get(choisePosition).checkNull != 1){
                    if(mList.get(choisePosition).isCheck == 1){
                        // Unchecking the only selected row releases the company lock, so a row of
                        // another company can be chosen next.
                        if(mCheckId.size() == 1){
                            mChoiseCompanyName = "";
                        }

                        ProjectPayment projectPayment = mList.get(choisePosition);
                        projectPayment.isCheck = 0;
                        mList.set(choisePosition, projectPayment);
                        mCheckId.remove("" + mList.get(choisePosition).id);
                    }else{
                        ProjectPayment projectPayment = mList.get(choisePosition);

                        // only items of the same company can be selected together
                        if(TextUtils.isEmpty(mChoiseCompanyName)){
                            mChoiseCompanyName = projectPayment.content;
                        }else if(!projectPayment.content.equals(mChoiseCompanyName)){
                            // A row from a different company is refused silently and stays
                            // unchecked; for example, with a company A row ticked, tapping a
                            // company B row does nothing.
                            return;
                        }

                        projectPayment.isCheck = 1;
                        mList.set(choisePosition, projectPayment);
                        // Removing before adding keeps the id unique even if the same row is
                        // reported as checked twice.
                        mCheckId.remove("" + mList.get(choisePosition).id);
                        mCheckId.add("" + mList.get(choisePosition).id);
                    }

                    recordAdapter.notifyDataSetChanged();

                    // Any row with isCheck 0,
                    // including unselectable zero-balance rows, keeps the select-all icon off and
                    // selectType at 0.
                    boolean hasUncheckedRow = false;
                    for(int i = 0;i < mList.size();i++){
                        if(mList.get(i).isCheck == 0){
                            hasUncheckedRow = true;
                            break;
                        }
                    }

                    if(hasUncheckedRow == true){
                        mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                        selectType = 0;
                    }else{
                        mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                        selectType = 1;
                    }

                    // The counter shows the id list size; for example, two ticked rows show "已选2".
                    mSelectedTx.setText("已选" + mCheckId.size());
                }
            }
        });
        gencenter_list.setAdapter(recordAdapter);
        // Sets the view shown when the list has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Mode.BOTH enables both pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the keyword, clears the search box and the selection state, then
                // reloads page 1.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                clearChoise();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; onFailure steps pageIndex back if that request
                // fails.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    public void getData() {
        // Both onSuccess and onFailure hide this loading dialog again.
        setLoadingDiaLog(true);
        HashMap map = new HashMap<>();
        map.put("keyWord", keyWord);
        // Request code 355 marks the list response in onSuccess; the page size comes from
        // Config.pageSize.
        _Volley().volleyStringRequest_POST_PAGE(url + mTabIndex, pageIndex, Config.pageSize, 355, map, FundListActivity.this);
    }

    /**
     * Resets the id list, the company lock, the select-all icon and the counter to their empty
     * state. The isCheck flags on rows already in mList are left as they are.
     */
    private void clearChoise() {
        mCheckId.clear();
        mChoiseCompanyName = "";
        selectType = 0;
        mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
        mSelectedTx.setText("已选" + mCheckId.size());
    }

    /**
     * EventBus delivers String events here on the main thread; only "FundList" loads the next
     * page, and any other string is ignored.
     */
    public void onEventMainThread(String pageEvent) {
        if (pageEvent.equals("FundList")) {
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout is set in this hook rather than in onCreate.
        setContentView(R.layout.home_finance_contractor_fund_fundlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }
    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        // The pull animation is ended for every response, whatever its code.
        mScrollView.onRefreshComplete();
        if (what == 355) {//列表
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 means success; any other status shows the server's msg in a dialog.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(FundListActivity.this, jsonObject.getString("msg"));
            }
        }else if(what == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a successful application, the list reloads from page 1 and the selection
                // starts empty, so submitted ids are not kept.
                pageIndex = 1;
                clearChoise();
                getData();
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(FundListActivity.this, jsonObject.getString("msg"));
            }
        } else if (what == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
                // Reloads with the current pageIndex, without resetting it to 1.
                getData();
            } else {
                DialogBox.alert(FundListActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object erroy, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(FundListActivity.this, erroy);
        // Undoes the pull-up increment so a retry asks for the same page; for example, a failed
        // request for page 3 leaves pageIndex at 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // A failed first load with nothing on screen closes the activity.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Maps each element of data.rows to a ProjectPayment, choosing labels and fields by the
     * current tab, then refreshes the adapter.
     */
    public void Bind(String json) {
        // The response is parsed twice: first to read the "data" string, then that string is
        // parsed into an object.
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            mList.clear();
        }
        isBack = 0;
        JSONArray data = JSON.parseArray(object.getString("rows"));
        // A missing "rows" array adds nothing, although page 1 has already been cleared.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each element is parsed again from its string form; null elements are skipped.
                JSONObject jsonObject = JSON.parseObject(data.get(i).toString());
                if (jsonObject != null) {
                    ProjectPayment projectPayment = new ProjectPayment();
                    projectPayment.id = jsonObject.getIntValue("id");
                    projectPayment.name = jsonObject.getString("projectfullname");
                    projectPayment.contentStr = "合作单位：";
                    projectPayment.content = jsonObject.getString("companyName");
                    projectPayment.money1Str = "维修基金：";
                    projectPayment.money2Str = "余额：";
                    projectPayment.money1 = jsonObject.getString("totalAmount");
                    projectPayment.money2 = jsonObject.getString("balance");
                    // Tab 0 rows get isNeedCheck 1, tab 1 rows get 2 and a zero-balance flag, and
                    // tab 2 rows get 3 with the order number and refund and paid amounts in place
                    // of project and fund figures.
                    if(mTabIndex == 0){
                        projectPayment.isNeedCheck = 1;
                    }else if(mTabIndex == 1){
                        projectPayment.isNeedCheck = 2;
                        try{
                            // A balance parsing to exactly zero makes the row unselectable, both
                            // by tap and by select-all; for example, "0.00" gives checkNull 1,
                            // while "12.5" gives 0. A null or non-numeric balance throws, the
                            // exception is printed, and checkNull keeps its default.
                            if(Double.valueOf(projectPayment.money2) == 0){
                                projectPayment.checkNull = 1;
                            }else{
                                projectPayment.checkNull = 0;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(mTabIndex == 2){
                        projectPayment.isNeedCheck = 3;
                        projectPayment.money1Str = "退款金额：";
                        projectPayment.money2Str = "已付：";
                        projectPayment.name = jsonObject.getString("orderNo");
                        projectPayment.content = jsonObject.getString("companyName");
                        projectPayment.money1 = jsonObject.getString("returnAmount");
                        projectPayment.money2 = jsonObject.getString("paidAmount");
                    }
                    projectPayment.status = jsonObject.getIntValue("status");
                    projectPayment.statusStr = jsonObject.getString("statusStr");
                    // Missing or empty colours fall back to white text on a #14a4f4 background.
                    projectPayment.statusfontcolor = TextUtils.isEmpty(jsonObject.getString("valueColor")) ? "#ffffff" : jsonObject.getString("valueColor");
                    projectPayment.statusbackcolor = TextUtils.isEmpty(jsonObject.getString("valueBakColor")) ? "#14a4f4" : jsonObject.getString("valueBakColor");
                    mList.add(projectPayment);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fund_moeny_tx:
                // With nothing selected, a toast is shown instead of the confirmation dialog.
                if(mCheckId.size() == 0){
                    ToastUtils.showShortCenterToast(FundListActivity.this,"请至少选择一项提交");
                }else{
                    new AlertDialog(FundListActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要申请维修基金退款吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String checkProjectIdStr  = "";
                                    // Joins the ids with commas in selection order; for example,
                                    // ["12","15"] becomes "12,15".
                                    for(int i = 0;i < mCheckId.size();i++){
                                        if(TextUtils.isEmpty(checkProjectIdStr)){
                                            checkProjectIdStr = mCheckId.get(i);
                                        }else{
                                            checkProjectIdStr = checkProjectIdStr + "," + mCheckId.get(i);
                                        }
                                    }

                                    setLoadingDiaLog(true);
                                    Map<String,String> mapper = new HashMap<>();
                                    mapper.put("projectidstr", checkProjectIdStr);
                                    // The result arrives in onSuccess under request code 20872.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn", 20872, mapper, FundListActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.all_choise_linear:
                // With no rows, the button does nothing and the icon is not changed.
                if(mList.size() == 0){
                    return;
                }
                // Selecting ticks every non-zero-balance row of the locked company, or of the
                // first row's company if no company is locked yet. Rows of other companies stay
                // unchecked, yet selectType still becomes 1.
                if(selectType == 0){
                    mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                    selectType = 1;

                    if(TextUtils.isEmpty(mChoiseCompanyName)){
                        mChoiseCompanyName = mList.get(0).content;
                    }

                    for(int i = 0;i < mList.size();i++){
                        ProjectPayment projectPayment = mList.get(i);

                        if(projectPayment.checkNull != 1){
                            if(projectPayment.content.equals(mChoiseCompanyName)){
                                projectPayment.isCheck = 1;
                                mList.set(i, projectPayment);
                                mCheckId.remove("" + mList.get(i).id);
                                mCheckId.add("" + mList.get(i).id);
                            }
                        }
                    }
                }else{
                    // Clearing unchecks every selectable row and removes its id; the company lock
                    // is not reset in this branch.
                    mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                    selectType = 0;

                    for(int i = 0;i < mList.size();i++){
                        ProjectPayment projectPayment = mList.get(i);
                        if(projectPayment.checkNull != 1){
                            projectPayment.isCheck = 0;
                            mList.set(i, projectPayment);
                            mCheckId.remove("" + mList.get(i).id);
                        }
                    }
                }
                recordAdapter.notifyDataSetChanged();
                // The counter is refreshed after either branch.
                mSelectedTx.setText("已选" + mCheckId.size());
                break;
        }
    }

    @Override
    public void tabLeft() {//保期内
        mTabIndex = 0;
        pageIndex = 1;
        mCheckLinear.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void tabCenter() {//保期外
        // The second tab is the only one that shows the selection bar, and it starts with an empty
        // selection.
        mTabIndex = 1;
        pageIndex = 1;
        clearChoise();
        mCheckLinear.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    public void tabRight() {//退款记录
        // The refund-record tab hides the selection bar and reloads from page 1.
        mTabIndex = 2;
        pageIndex = 1;
        mCheckLinear.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Refund-record rows open RefundDetailsActivity and all other rows open
        // FundListDetailsActivity; both get the row id, the tab index and isBack, with the
        // position used directly as the index into mList.
        if(mTabIndex == 2){//退款记录
            Intent intent = new Intent(FundListActivity.this,RefundDetailsActivity.class);
            intent.putExtra("id", mList.get(position).id);
            intent.putExtra("tabIndex", mTabIndex);
            intent.putExtra("isBack", isBack);
            startActivity(intent);
        }else{
            Intent intent = new Intent(FundListActivity.this,FundListDetailsActivity.class);
            intent.putExtra("id", mList.get(position).id);
            intent.putExtra("tabIndex", mTabIndex);
            intent.putExtra("isBack", isBack);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared and EventBus is unregistered, matching the registration in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        // Fixed screen title.
        return "维修基金";
    }
}
