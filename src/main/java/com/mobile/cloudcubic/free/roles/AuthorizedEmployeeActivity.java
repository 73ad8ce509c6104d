/*
 * Shows the employees who already hold a role, either across the company or inside one department,
 * with a pull-to-refresh, paged member list. onCreate reads the extras and sends two requests: the
 * department list (flag 355) and the first member page (flag 357). onSuccess routes each reply by
 * its flag to Bind or MemberBind. page_Index and mSearchEdit are shared by the search box, the
 * pull gestures and the event handler: a reset to page 1 replaces the member rows, and a higher
 * page appends to them. The two buttons open AuthorizedEmployeesActivity to revoke (type 1) or
 * grant (type 2) the role, and that screen's "AuthorizedEmployee" EventBus post makes this one
 * reload.
 */
package com.mobile.cloudcubic.free.roles;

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
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *已授权员工
 */
public class AuthorizedEmployeeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener,AdapterView.OnItemClickListener {
    private TextView mCompanyNameTx;
    private TextView mDeparementSetupTx;
    private TextView mAddDeparementTx;//员工授权
    private String mCompanyName;
    private ListViewScroll department_list;
    private DepartmentAdapter mDepartAdapter;
    /**
     * Filled in place by Bind, so the adapter built on this same list sees each change after
     * notifyDataSetChanged.
     */
    private List<Department> mDepartList = new ArrayList<Department>();

    private ListViewScroll member_list;
    private DepartmentMemberAdapter mMemberAdapter;
    private List<DepartmentMember> mMemberList= new ArrayList<DepartmentMember>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Is 0 when the extra is absent, which selects the company-wide request forms instead of the
     * department-scoped ones.
     */
    private int departmentId;//部门id
    /**
     * Sent as keyWord in the body of every member request; empty means no keyword filter.
     */
    private String mSearchEdit = "";
    /**
     * Page number for the member list, starting at 1; MemberBind clears the list only when this is
     * 1, so any higher value appends.
     */
    private int page_Index = 1;
    private int roleId;
    private SearchView searchView;
    private String mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        departmentId = getIntent().getIntExtra("departmentId", 0);
        roleId = getIntent().getIntExtra("roleId",0);
        // The title is replaced only when a non-empty name is passed, as when a department row
        // opens this screen; otherwise the base class title stays.
        mTitleName = getIntent().getStringExtra("name");
        if(mTitleName!=null && !mTitleName.equals("")){
            setTitleContent(mTitleName);
        }
        // Registered here and unregistered in onDestroy; without this, onEventMainThread would not
        // receive the reload signal from AuthorizedEmployeesActivity.
        EventBus.getDefault().register(this);

        searchView = (SearchView)findViewById(R.id.search_view);
        department_list  = (ListViewScroll)findViewById(R.id.deparment_list);
        member_list  = (ListViewScroll)findViewById(R.id.member_list);
        mCompanyNameTx  = (TextView)findViewById(R.id.company_name_tx);
        mDeparementSetupTx  = (TextView)findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx  = (TextView)findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // Removes a "&keyword=" prefix if the search view includes one, so "&keyword=Li"
                // becomes "Li" before it goes into the POST body.
                mSearchEdit = keyword.replace("&keyword=","");
                // Resets to page 1 so the search results replace the old rows instead of being
                // appended after them.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload page 1) and pull-up (load the next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true); //设置下拉刷新 加载更多
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new DepartmentAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new DepartmentMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        mDeparementSetupTx.setText("取消员工授权");
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("添加员工授权");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mDeparementSetupTx.setOnClickListener(this);
        mAddDeparementTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        // The department list is filtered by the same departmentId and roleId as the member list,
        // so a drilled-down screen shows only that department's sub-rows.
        if(departmentId>0){
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&departmentId=" + departmentId + "&roleid=" + roleId, 355, this);
        }else{
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&roleid=" + roleId, 355, this);
        }
        // Runs alongside the 355 request; whichever reply arrives first hides the loading dialog.
        initData();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down also clears the search box and keyword, so a refresh always returns to the
        // unfiltered first page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before requesting; MemberBind then appends the returned rows because
        // page_Index is above 1.
        page_Index++;
        initData();
    }
    /**
     * Loads one page of members, always with type=1 and this role. The keyword goes in the POST
     * body, and the department filter is added only when departmentId is above 0.
     */
    private void initData() {
        if(departmentId>0){
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=1&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentId=" + departmentId + "&roleid=" + roleId, 357, params, this);
        }else{
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=1&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&roleid=" + roleId, 357, params, this);
        }
    }
    /**
     * Receives every String posted on the default EventBus but acts only on "AuthorizedEmployee",
     * reloading both the departments and the first member page with the keyword cleared; unlike a
     * pull-down, it leaves the search box text as it is.
     */
    public void onEventMainThread(String value){
        if(value.equals("AuthorizedEmployee")){
            setLoadingDiaLog(true);
            if(departmentId>0){
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&departmentId=" + departmentId + "&roleid=" + roleId, 355, this);
            }else{
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&roleid=" + roleId, 355, this);
            }
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        // Both buttons open the same selection screen with this roleId; only the type extra
        // differs, 1 to revoke and 2 to grant.
        switch (v.getId()) {
            case R.id.deparementsetup_tx:
                Intent intent = new Intent(this, AuthorizedEmployeesActivity.class);
                intent.putExtra("roleId", roleId);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.add_deparement_tx:
                Intent intent1 = new Intent(this, AuthorizedEmployeesActivity.class);
                intent1.putExtra("roleId", roleId);
                intent1.putExtra("type",2);
                startActivity(intent1);
                break;
        }
    }
    @Override
    protected void onIntentClick(View view) {

    }
    @Override
    protected void onCreateView(Bundle bundle) {
        this.setContentView(R.layout.free_department_departmentmanagement_activity);
    }
    @Override
    protected void onBackClick(View view) {
        this.finish();
    }
    @Override
    protected String setTitleString() {
        return "已授权员工";
    }
    @Override
    public void onSuccess(String content, int id_flag) {
        // The dialog and the pull-to-refresh indicator are closed for every reply before it is
        // routed, so a reply with an unknown flag still ends the loading state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(id_flag == 355){
            Bind(content);
        }else if(id_flag ==357){
            MemberBind(content);
        }
    }

    @Override
    public void onFailure(Object error, int id_flag) { // 请求失败
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures are not told apart by flag; the list keeps its previous rows and page_Index
        // keeps whatever value it already had.
        Config.setRequestFailure(this, error);
    }
    /**
     * Rebuilds the whole department list from data.rows on status 200, and shows the company name
     * from the same reply; any other status shows the server's msg.
     */
    public void Bind(String content){
        JSONObject json = Utils.jsonIsTrue(content);
        int status = json.getIntValue("status");
        if(status == 200){
            mDepartList.clear();
            JSONObject jsonData = JSON.parseObject(json.getString("data"));
            mCompanyName = jsonData.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray memberArray = JSON.parseArray(jsonData.getString("rows"));
            if (memberArray != null && memberArray.size() > 0) {
                for (int i = 0; i < memberArray.size(); i++) {
                    // Each row is parsed again from its string form; rows that parse to null are
                    // skipped, so the list can be shorter than the array.
                    JSONObject memberJSON = JSON.parseObject(memberArray.get(i).toString());
                    if (memberJSON != null) {
                        Department department = new Department();
                        department.id = memberJSON.getIntValue("id");
                        department.name = memberJSON.getString("name");
                        // The server's personCount is stored in the department's number field.
                        department.number = memberJSON.getIntValue("personCount");
                        mDepartList.add(department);
                    }
                }
            }
            // An empty result hides the department list view entirely instead of showing an empty
            // list.
            if(mDepartList.size() == 0){
                department_list.setVisibility(View.GONE);
            }else{
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        }else{
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }
    /**
     * Maps one page of member rows into mMemberList: page 1 replaces the list and later pages
     * append, so two full pages give the rows of page 1 followed by those of page 2.
     */
    public void MemberBind(String content){
        JSONObject json = Utils.jsonIsTrue(content);
        int status = json.getIntValue("status");
        if(status == 200){
            if(page_Index ==1){
                mMemberList.clear();
            }
            JSONObject jsonData = JSON.parseObject(json.getString("data"));
            JSONArray memberArray = JSON.parseArray(jsonData.getString("rows"));
            if (memberArray != null && memberArray.size() > 0) {
                for (int i = 0; i < memberArray.size(); i++) {
                    JSONObject memberJSON = JSON.parseObject(memberArray.get(i).toString());
                    if (memberJSON != null) {
                        DepartmentMember member = new DepartmentMember();
                        member.id = memberJSON.getIntValue("id");
                        member.name = memberJSON.getString("personnelName");
                        member.img = memberJSON.getString("avatar");
                        member.mobile = memberJSON.getString("mobile");
                        member.company = memberJSON.getString("departmentName");
                        member.positionStr = memberJSON.getString("roleName");
                        // The r, g and b components are stored per member; a missing key reads as
                        // 0.
                        member.colorR = memberJSON.getIntValue("r");
                        member.colorG = memberJSON.getIntValue("g");
                        member.colorB = memberJSON.getIntValue("b");
                        mMemberList.add(member);
                    }
                }
            }
            // The check uses the accumulated list, so an empty later page leaves the earlier rows
            // visible, while an empty page 1 hides the list.
            if(mMemberList.size() == 0){
                member_list.setVisibility(View.GONE);
            }else{
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        }else{
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any list other than the department list is handled as the member list.
        switch (parent.getId()) {
            case R.id.deparment_list:
                // Opens another instance of this screen for the tapped department, passing its id
                // and name; that instance then uses the departmentId-scoped requests and the
                // department name as its title.
                Intent intent = new Intent(this, AuthorizedEmployeeActivity.class);
                intent.putExtra("departmentId", mDepartList.get(position).id);
                intent.putExtra("roleId", roleId);
                intent.putExtra("name", mDepartList.get(position).name);
                startActivity(intent);
                break;
            default:
                // The position indexes mMemberList directly, which holds all pages loaded so far.
                Intent intent1 = new Intent(this, AddStaffDetailsActivity.class);
                intent1.putExtra("memberId", mMemberList.get(position).id);
                startActivity(intent1);
                break;
        }
    }
}
