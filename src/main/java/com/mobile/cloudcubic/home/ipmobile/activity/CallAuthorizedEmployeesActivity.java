/*
 * Lets the user pick colleagues for call authorization and sends the chosen ids on to
 * CallTimeActivity. The department request (code 355) is sent first, and each of its responses
 * triggers initData, which posts a paged member request (code 357). The ids of picked members are
 * kept as strings in the static CallChoiseCompanyActivity.authorizeList, so the selection is
 * shared beyond this screen. Each member's checkId mirrors whether its id is in that list. Item
 * taps, the title-bar "全选" toggle, the count label and the confirm button all read or change that
 * list.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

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
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:呼叫授权选择同事
 */
public class CallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll department_list;//部门
    private ListViewScroll member_list;//人员

    private TextView mCompanyNameTx;//公司名称
    private TextView mDeparementSetupTx;//人员数量
    private TextView mAddDeparementTx;

    private PullToRefreshScrollView mScrollView;//下拉刷新Scrollview

    private CallAuthorizedEmployeesAdapter mDepartAdapter;
    private AuthorizedEmployeesMemberAdapter mMemberAdapter;

    /**
     * Empty by default and read from the intent only when type is 1; it is sent with the
     * department request and used by initData when departmentList is empty.
     */
    private String departmentId = "";//部门id
    /**
     * Department ids that initData joins with commas for a multi-department member query.
     */
    private ArrayList<String> departmentList = new ArrayList<>();
    /**
     * 1 means the next "全选" tap deselects every loaded member, and 0 means it selects them all.
     */
    private int isAllChiose = 1;//是否全选


    /**
     * Defaults to 2 when the intent has no "type"; only 1 keeps the existing shared selection and
     * uses the passed departmentId.
     */
    private int type;
    private String branchOfficeInfo;//网络电话分支信息
    private String residueDay;//授权剩余天数

    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();

    private String mCompanyName;
    private String mSearchEdit = "";//搜索关键字
    /**
     * 1-based page sent as pageIndex; MemberBind replaces the member list only on page 1 and
     * appends on later pages.
     */
    private int page_Index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        branchOfficeInfo=getIntent().getStringExtra("branchOfficeInfo");
        residueDay=getIntent().getStringExtra("residueDay");
        type=getIntent().getIntExtra("type", 2);
        // With type 1 the earlier selections in the shared authorizeList are kept; any other type
        // clears it, so the picking starts from nobody selected.
        if(type==1){
            departmentId = getIntent().getStringExtra("departmentId");
        }else{
            CallChoiseCompanyActivity.authorizeList.clear();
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
            public void startSearch(String str) {
                // The search callback's text may carry a "&keyword=" prefix, which is stripped
                // because the keyword goes in the POST body; the paging restarts at page 1.
                mSearchEdit = str.replace("&keyword=", "");//进行搜索。
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new CallAuthorizedEmployeesAdapter(this, mDepartList,branchOfficeInfo,residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        mMemberAdapter = new AuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);

        setLoadingDiaLog(true);
        // Only the department list is requested here; its response makes onSuccess call initData,
        // which loads the first page of members.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo="+branchOfficeInfo+"&departmentid="+departmentId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_authorizedemployees_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择同事";
    }

    @Override
    protected void onIntentClick(View v) {
        // The toggle acts only on loaded members. For example, with isAllChiose 0, authorizeList
        // ["7"] and members 7 and 9, the list becomes ["7","9"] and the label reads "已选择2人", and
        // isAllChiose becomes 1.
        if(isAllChiose==0){
            isAllChiose=1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                // An id already present is removed before being added, so it does not appear
                // twice; the list's size is shown as the selected count.
                if(CallChoiseCompanyActivity.authorizeList.contains(""+mMemberList.get(i).id))
                    CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(i).id);
                CallChoiseCompanyActivity.authorizeList.add(""+mMemberList.get(i).id);
            }
        }else{
            isAllChiose=0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + CallChoiseCompanyActivity.authorizeList.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is read from the shared static list each time the screen resumes, so the label
        // matches that list.
        mDeparementSetupTx.setText("已选择" + CallChoiseCompanyActivity.authorizeList.size() + "人");
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped for every successful response, before the action code
        // is checked.
        mScrollView.onRefreshComplete();
        if (action == 355) {//获取部门级别信息
            Bind(result);
            // initData runs after every department response, even when Bind has shown an error for
            // a non-200 status.
            initData();
        }else if(action == 357){//获取部门的成员信息
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int action) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * description：获取部门级别信息
    */
    public void Bind(String result) {
        JSONObject stringToJson = Utils.jsonIsTrue(result);
        if (stringToJson.getIntValue("status") == 200) {
            // The departments are replaced only on status 200; otherwise alertFins is shown with
            // the server's msg.
            mDepartList.clear();
            JSONObject data = JSON.parseObject(stringToJson.getString("data"));
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject depart = JSON.parseObject(rows.get(i).toString());
                    if (depart == null) continue;
                    Department departInfo = new Department();
                    departInfo.id = depart.getIntValue("id");
                    departInfo.name = depart.getString("name");
                    departInfo.number = depart.getIntValue("personCount");
                    mDepartList.add(departInfo);
                }
            }
            // An empty result hides the department list view instead of showing an empty list.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, stringToJson.getString("msg"));
        }
    }

    /**
     * description：获取部门的成员数据
    */
    public void MemberBind(String result) {
        JSONObject stringToJson = Utils.jsonIsTrue(result);
        if (stringToJson.getIntValue("status") == 200) {
            // Page 1 replaces the members, and later pages from pull-up are appended to those
            // already loaded.
            if (page_Index == 1) mMemberList.clear();
            JSONObject data = JSON.parseObject(stringToJson.getString("data"));
            JSONArray arrays = JSON.parseArray(data.getString("rows"));
            if (arrays != null && arrays.size() > 0) {
                for (int i = 0; i < arrays.size(); i++) {
                    JSONObject arrs = JSON.parseObject(arrays.get(i).toString());
                    if (arrs == null) continue;
                    DepartmentMember member = new DepartmentMember();
                    member.id = arrs.getIntValue("puserId");
                    //判断选择了哪几个人
                    for (int j = 0; j < CallChoiseCompanyActivity.authorizeList.size(); j++) {
                        if (("" + member.id).equals(CallChoiseCompanyActivity.authorizeList.get(j))) {
                            member.checkId = 1;
                        }
                    }
                    member.name = arrs.getString("personnelName");
                    member.img = arrs.getString("avatar");
                    member.company = arrs.getString("departmentName");
                    member.positionStr = arrs.getString("roleName");
                    member.colorR = arrs.getIntValue("r");
                    member.colorG = arrs.getIntValue("g");
                    member.colorB = arrs.getIntValue("b");
                    mMemberList.add(member);
                }
            }
            //判断是否全部选择
            for (int j = 0; j < mMemberList.size(); j++) {
                if (mMemberList.get(j).checkId == 0) {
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
            DialogBox.alertFins(this, stringToJson.getString("msg"));
        }
    }

    /**
     * description：下拉刷新
    */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        searchView.setClear();
        mSearchEdit="";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page_Index++;
        initData();
    }

    /**
     * description：初始化数据
    */
    private void initData(){
        // With several departments the ids are joined with commas, e.g. ["3","8"] gives
        // departmentidstr=3,8; the local departmentId hides the field of the same name.
        if(departmentList.size()>1){
            String departmentId="";
            for (int i = 0; i < departmentList.size(); i++) {
                if(departmentId.equals("")){
                    departmentId=departmentList.get(i);
                }else{
                    departmentId+=","+departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> query = new HashMap<>();
            query.put("keyWord", mSearchEdit);
            // The search keyword goes in the POST body as keyWord, and the page and filters go in
            // the query string.
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index+"&pageSize="+ Config.pageSize+"&departmentidstr="+departmentId+"&branchOfficeInfo="+branchOfficeInfo, 357, query, this);
        }else if(departmentList.size()==1) {
            setLoadingDiaLog(true);
            Map<String, String> query = new HashMap<>();
            query.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index+"&pageSize="+ Config.pageSize+"&departmentid="+(departmentList.get(0)+"&branchOfficeInfo="+branchOfficeInfo), 357, query,this);
        }else {
            setLoadingDiaLog(true);
            Map<String, String> query = new HashMap<>();
            query.put("keyWord", mSearchEdit);
            // With no departments in departmentList, the departmentId field is used; it is empty
            // unless the screen was opened with type 1.
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index+"&pageSize="+ Config.pageSize+"&departmentid="+(departmentId+"&branchOfficeInfo="+branchOfficeInfo), 357, query,this);
        }
    }

    /**
     * description：点击事件
    */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_deparement_tx:
                // Confirming with nobody selected shows a toast and stops.
                if(CallChoiseCompanyActivity.authorizeList.size()==0){
                    ToastUtils.showShortToast(this, "请先选择同事");
                    return;
                }
                String useridcounts="";
                for (int i = 0; i < CallChoiseCompanyActivity.authorizeList.size(); i++) {
                    if(useridcounts.equals("")){
                        useridcounts=CallChoiseCompanyActivity.authorizeList.get(i);
                    }else{
                        useridcounts+=","+CallChoiseCompanyActivity.authorizeList.get(i);
                    }
                }
                String useridname="";
                // A name is sent only when exactly one id is selected and that member is on the
                // loaded pages; otherwise useridname stays empty.
                if(CallChoiseCompanyActivity.authorizeList.size()==1){
                    for (int i = 0; i < mMemberList.size(); i++) {
                        if((""+mMemberList.get(i).id).equals(CallChoiseCompanyActivity.authorizeList.get(0))){
                            useridname=mMemberList.get(i).name;
                        }
                    }
                }
                Intent intent=new Intent(CallAuthorizedEmployeesActivity.this,CallTimeActivity.class);
                intent.putExtra("useridstr",useridcounts);
                intent.putExtra("useridname",useridname);
                intent.putExtra("residueDay",residueDay);
                // The count is the number of ids in the shared list, matching the comma-joined
                // useridstr.
                intent.putExtra("useridcount",CallChoiseCompanyActivity.authorizeList.size());
                startActivity(intent);
                break;
        }
    }

    /**
     * description：选择员工
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.deparment_list:
                // Taps on department rows do nothing, and all other taps come from the member
                // list.
                break;
            default:
                // A tap flips the member's checkId and adds or removes its string id in
                // authorizeList, keeping the two in step before the label and rows are refreshed.
                if (mMemberList.get(position).checkId == 1) {//判断是否本来就选择了
                    mMemberList.get(position).checkId = 0;
                    CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(position).id);
                } else {
                    mMemberList.get(position).checkId = 1;
                    CallChoiseCompanyActivity.authorizeList.add(""+mMemberList.get(position).id);
                }
                mDeparementSetupTx.setText("已选择" + CallChoiseCompanyActivity.authorizeList.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }
}
