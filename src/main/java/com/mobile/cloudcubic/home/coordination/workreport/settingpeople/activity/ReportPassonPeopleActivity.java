/*
 * Shows a company's departments and a pageable, searchable list of their members, and lets the
 * user tick members to hand a report on to. The selection lives in the static authorize1List: a
 * sticky EventBus list can seed it, member taps and the 全选 button edit it, and each member page
 * marks rows already in it. Creation requests the department list (request 355); its success
 * handler binds departments, then requests members (request 357), which pull-to-refresh and search
 * repeat. 确定 joins the selected ids and names and opens NextLevelSettingActivity; destruction
 * clears the selection.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportCallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsAuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择人员
 */
public class ReportPassonPeopleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so the selection outlives any one list page and is seen by every instance; ids are
     * kept as strings so they can be compared with the member ids converted by "" + id.
     */
    public static ArrayList<String> authorize1List = new ArrayList<String>();//已选人员的id记录
    private String mSearchEdit = "";
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list, member_list;
    private TextView mCompanyNameTx, mDeparementSetupTx, mAddDeparementTx;
    private String mCompanyName; //用于记录公司名称
    private ReportCallAuthorizedEmployeesAdapter mDepartAdapter;
    private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter;
    private String departmentId = "";// 部门id
    private ArrayList<String> departmentList = new ArrayList<>();//选择的部门id
    /**
     * 0 means not every loaded member is ticked, so the next 全选 tap selects all; 1 means the next
     * tap clears them. It starts at 1, so a first tap before any member page marks an unticked row
     * will clear rather than select.
     */
    private int isAllChiose = 1; //判断是否全选的辅助项
    private int page_Index = 1; //分页当前页面
    private String branchOfficeInfo;//分公司信息
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private SearchView searchView;
    private String residueDay;//剩余天数
    /**
     * Any other value leaves departmentId empty, so the department request is sent with an empty
     * departmentid.
     */
    private int type;//为1时按传入的部门id查询
    private int selectType;//人员选择类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered as sticky, so a user id list posted before this screen opened is delivered
        // right away to onEventMainThread and seeds the selection.
        EventBus.getDefault().registerSticky(this);
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // type defaults to 2 and selectType to 3 when the caller passes no extra.
        type = getIntent().getIntExtra("type", 2);
        selectType = getIntent().getIntExtra("selectType", 3);//默认3
        if(type == 1){
            departmentId = getIntent().getStringExtra("departmentId");
        }
        setOperationContent("全选");

        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String seacrchStr) {
                // The search view hands back the text with a "&keyword=" prefix, which is stripped
                // because the keyword goes in the POST body instead; restarting at page 1 makes
                // MemberBind replace the list rather than append.
                mSearchEdit = seacrchStr.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new ReportCallAuthorizedEmployeesAdapter(this, mDepartList, branchOfficeInfo, residueDay, selectType);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new SmsAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mDeparementSetupTx.setVisibility(View.VISIBLE);

        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Members are only requested after this department response arrives (see onSuccess), so
        // the member list is always loaded second.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist"
                + "&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }
    /**
     * Replaces the whole selection with the posted ids rather than merging, e.g. a current
     * selection of ["3"] and an event of ["5","9"] leave ["5","9"].
     */
    public void onEventMainThread(ArrayList<String> useridList) {
        authorize1List.clear();
        for (int i = 0; i < useridList.size(); i++) {
            authorize1List.add(useridList.get(i));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on resume so the count stays correct after returning from the next screen.
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared here because the static list would otherwise carry this selection into the next
        // time the screen opens.
        authorize1List.clear();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        searchView.setClear();
        // A pull-down drops any search and reloads from page 1, so MemberBind clears the old rows.
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        page_Index++;
        initData();
    }
    /**
     * 获取部门下的人员信息
     */
    private void initData() {
        // Builds the member query from departmentList: more than one id is joined with commas and
        // sent as departmentidstr, exactly one is sent as departmentid, and none falls back to the
        // departmentId field from the intent. The local departmentId below shadows that field.
        if (departmentList.size() > 1) {
            String departmentId = "";
            for (int i = 0; i < departmentList.size(); i++) {
                if (departmentId.equals("")) {
                    departmentId = departmentList.get(i);
                } else {
                    departmentId += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson"
                    + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + departmentId
                    + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, ReportPassonPeopleActivity.this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson"
                    + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize
                    + "&departmentid=" + departmentList.get(0)
                    + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, ReportPassonPeopleActivity.this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson"
                    + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId
                    + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, ReportPassonPeopleActivity.this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx://确定
                // Nothing is selected, so the user is warned and no screen opens.
                if(authorize1List.size() == 0){
                    ToastUtils.showShortToast(ReportPassonPeopleActivity.this, "请先选择人员");
                    return;
                }
                String  useridstr = "";//转交人的id
                String useridname = "";//转交人的名称
                // Joins ids in selection order, e.g. ["5","9"] gives "5,9".
                for (int i = 0; i < authorize1List.size(); i++) {
                    if(useridstr.equals("")){
                        useridstr = authorize1List.get(i);
                    }else{
                        useridstr += "," + authorize1List.get(i);
                    }
                }
                // Names come only from members loaded at this moment, so an id selected but not in
                // mMemberList, for example after a new search, adds to the count and id string but
                // not to the names. With ["5","9"] and only member 9, "Li", loaded, useridstr is
                // "5,9", useridname is "Li" and useridcount is 2.
                for (int i = 0; i < authorize1List.size(); i++) {
                    for (int j = 0; j < mMemberList.size(); j++) {
                        if (("" + mMemberList.get(j).id).equals(authorize1List.get(i))) {
                            if (useridname.equals("")) {
                                useridname = mMemberList.get(j).name;
                            } else {
                                useridname += "," + mMemberList.get(j).name;
                            }
                        }
                    }
                }
                Intent intent = new Intent(ReportPassonPeopleActivity.this, NextLevelSettingActivity.class);
                intent.putExtra("useridstr", useridstr);
                intent.putExtra("useridname", useridname);
                intent.putExtra("residueDay", residueDay);
                intent.putExtra("type", type);
                intent.putExtra("selectType", selectType);
                intent.putExtra("useridcount", authorize1List.size());
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_sms_pass_on_people);
    }

    @Override
    protected void onBackClick(View backButton) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentButton) {
        // Selecting all touches only loaded members; ids chosen outside mMemberList are kept in
        // both branches.
        if (isAllChiose == 0) {//全选
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                // Each id is removed before it is added so a member already selected is not listed
                // twice; it moves to the end of the order.
                if (authorize1List.contains("" + mMemberList.get(i).id)) {
                    authorize1List.remove("" + mMemberList.get(i).id);
                }
                authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                // remove(Object) takes out the first matching string; ids not in the list are
                // ignored.
                authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    public void onSuccess(String result, int typeFlag) {
        // Both responses end the loading dialog and the pull-to-refresh animation before their
        // data is handled.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (typeFlag == 355) {//获取部门
            Bind(result);
            // The member request is chained here so it starts only once the department list has
            // arrived.
            initData();//获取人员信息
        } else if (typeFlag == 357) {//人员信息
            MemberBind(result);
        }

    }

    @Override
    public void onFailure(Object error, int typeFlag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any status but 200 shows the server's msg and leaves the department list unchanged.
        if (obj.getIntValue("status") == 200) {
            mDepartList.clear();
            JSONObject jObectData = JSON.parseObject(obj.getString("data"));
            mCompanyName = jObectData.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray dataArray = JSON.parseArray(jObectData.getString("rows"));
            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject json = JSON.parseObject(dataArray.get(i).toString());
                    if (json != null) {
                        Department info = new Department();
                        info.id = json.getIntValue("id");
                        info.name = json.getString("name");
                        // personCount is stored as the department's number for the adapter to
                        // show.
                        info.number = json.getIntValue("personCount");
                        mDepartList.add(info);
                    }
                }
            }
            // An empty department list is hidden rather than shown as a blank block.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(ReportPassonPeopleActivity.this, obj.getString("msg"));
        }

    }

    public void MemberBind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // Page 1 replaces the list; later pages append to it, which lets pull-up paging
            // accumulate rows.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject jObectData = JSON.parseObject(obj.getString("data"));
            JSONArray dataArray = JSON.parseArray(jObectData.getString("rows"));
            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject json = JSON.parseObject(dataArray.get(i).toString());
                    if (json != null) {
                        DepartmentMember department = new DepartmentMember();
                        department.id = json.getIntValue("puserId");
                        // Rows are pre-ticked when their puserId is already in the shared
                        // selection, so ticks survive paging, searching and the sticky seed.
                        for (int j = 0; j < authorize1List.size(); j++) {
                            if (("" + department.id).equals(authorize1List.get(j))) {
                                department.checkId = 1;
                            }
                        }
                        department.name = json.getString("personnelName");
                        department.img = json.getString("avatar");
                        department.company = json.getString("departmentName");
                        department.positionStr = json.getString("roleName");
                        department.colorR = json.getIntValue("r");
                        department.colorG = json.getIntValue("g");
                        department.colorB = json.getIntValue("b");
                        mMemberList.add(department);
                    }
                }
            }
            // Any unticked row sets isAllChiose to 0 so the next 全选 tap selects all. Nothing here
            // sets it back to 1, so a page where every row is ticked keeps the previous state.
            for (int i = 0; i < mMemberList.size(); i++) {//是否全部选中
                if (mMemberList.get(i).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(ReportPassonPeopleActivity.this, obj.getString("msg"));
        }
    }
    /**
     * 列表的的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only member rows toggle selection; taps on the department list are ignored.
        if (parent.getId() != R.id.deparment_list) {
            if (mMemberList.get(position).checkId == 1) {
                mMemberList.get(position).checkId = 0;
                // Unticking removes the id's first occurrence; ticking appends it, so the order of
                // taps sets the order of ids sent on 确定.
                authorize1List.remove("" + mMemberList.get(position).id);
            } else {
                mMemberList.get(position).checkId = 1;
                authorize1List.add("" + mMemberList.get(position).id);
            }
            mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
            mMemberAdapter.notifyDataSetChanged();
        }
    }
}
