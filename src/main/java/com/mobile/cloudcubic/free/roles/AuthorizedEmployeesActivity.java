/*
 * Lets the user pick employees and then grant a role to them (type 2) or revoke it (type 1). The
 * department list (flag 355) and the paged member list (flag 357) are both fetched with the type
 * and roleId, so the server returns the people who fit the action. Tapping departments toggles
 * their ids in departmentList, and that list decides how initData filters members. Tapping members
 * toggles their ids in authorizeList and updates the "已选择N人" counter. The confirm button posts the
 * comma-joined ids (flag 20872); on success it clears the selection, posts "AuthorizedEmployee" on
 * EventBus so AuthorizedEmployeeActivity reloads, and refetches page 1.
 */
package com.mobile.cloudcubic.free.roles;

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
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesMemberAdapter;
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
 * 可授权员工
 */
public class AuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mCompanyNameTx;
    private TextView mDeparementSetupTx;
    private TextView mAddDeparementTx;
    private String mCompanyName;
    private ListViewScroll department_list;
    private AuthorizedEmployeesAdapter mDepartAdapter;
    /**
     * Selected member ids as strings; kept across member-list reloads and paging, and cleared only
     * after a successful submit.
     */
    private ArrayList<String> authorizeList = new ArrayList<String>();//授权id
    /**
     * Selected department ids as strings; its size picks one of the three request forms in
     * initData.
     */
    private ArrayList<String> departmentList = new ArrayList<String>();//选中部门id
    private List<Department> mDepartList = new ArrayList<Department>();

    private ListViewScroll member_list;
    private AuthorizedEmployeesMemberAdapter mMemberAdapter;
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    private PullToRefreshScrollView mScrollView;
    private String mSearchEdit = "";
    /**
     * Page number for the member list; 1 makes MemberBind replace the rows, and any higher value
     * appends.
     */
    private int page_Index = 1;
    private int roleId;
    private int type;//1取消员工授权 2员工授权
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        roleId = getIntent().getIntExtra("roleId", 0);
        // Defaults to 2 (grant) when no type extra is passed; only type 1 changes the title.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            setTitleContent("取消员工授权");
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // Strips a "&keyword=" prefix the search view may add, then restarts at page 1 so
                // the results replace the old rows.
                mSearchEdit = keyword.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true); //设置下拉刷新 加载更多
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new AuthorizedEmployeesAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new AuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        // mDeparementSetupTx serves only as the selection counter and gets no click listener; only
        // the confirm button is clickable.
        mDeparementSetupTx.setText("已选择0人");
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        // type and the role are sent to both the department and member queries, so the server can
        // return the set that fits granting or revoking this role.
        _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=" + type + "&roleid=" + roleId, 355, this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down clears both the search box and the keyword, but it keeps the selected
        // departments and members.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page_Index++;
        initData();
    }

    /**
     * Builds the member query from the department selection: with more than one department the ids
     * are comma-joined into str (["3","7"] gives str=3,7); with exactly one it is sent as
     * departmentId; with none no department filter is sent.
     */
    private void initData() {
        if (departmentList.size() > 1) {
            String str = "";
            for (int i = 0; i < departmentList.size(); i++) {
                // The first id starts the string and each later id is prefixed with a comma, so
                // there is no leading or trailing comma.
                if (str.equals("")) {
                    str = departmentList.get(i);
                } else {
                    str = str + "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=" + type + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&str=" + str + "&roleid=" + roleId, 357, params, this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=" + type + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentId=" + departmentList.get(0) + "&roleid=" + roleId, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=" + type + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&roleid=" + roleId, 357, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:
                // With nothing selected, a toast is shown and no request is sent.
                if (authorizeList.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择授权员工");
                    return;
                }
                // Joins the selected ids the same way as initData; ["12","40"] becomes "12,40",
                // sent in the body as useridstr.
                String str = "";
                for (int i = 0; i < authorizeList.size(); i++) {
                    if (str.equals("")) {
                        str = authorizeList.get(i);
                    } else {
                        str = str + "," + authorizeList.get(i);
                    }
                }
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("useridstr", str);
                // Type 2 posts to the grant action; any other type, including 1, posts to the
                // revoke action.
                if (type == 2) {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=assignmentroletouser&roleid=" + roleId, 20872, params, this);
                } else {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=cacleauthorize&roleid=" + roleId, 20872, params, this);
                }
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle bundle) {
        this.setContentView(R.layout.free_roles_authorizedemployees_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "可授权员工";
    }

    @Override
    public void onSuccess(String content, int id_flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id_flag == 355) {
            Bind(content);
        } else if (id_flag == 357) {
            MemberBind(content);
        } else if (id_flag == 20872) {
            JSONObject json = Utils.jsonIsTrue(content);
            int status = json.getIntValue("status");
            if (status == 200) {
                // On success the counter and the selection are reset before the reload, so page 1
                // starts with nothing counted as selected.
                mDeparementSetupTx.setText("已选择0人");
                authorizeList.clear();
                // AuthorizedEmployeeActivity.onEventMainThread matches this string and reloads its
                // own lists; this activity does not register itself on the bus.
                EventBus.getDefault().post("AuthorizedEmployee");
                page_Index = 1;
                initData();
                DialogBox.alert(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id_flag) { // 请求失败
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Rebuilds the department list from data.rows on status 200 and shows the company name; rows
     * that parse to null are skipped, and any other status shows the server's msg.
     */
    public void Bind(String content) {
        JSONObject json = Utils.jsonIsTrue(content);
        int status = json.getIntValue("status");
        if (status == 200) {
            mDepartList.clear();
            JSONObject jsonData = JSON.parseObject(json.getString("data"));
            mCompanyName = jsonData.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray memberArray = JSON.parseArray(jsonData.getString("rows"));
            if (memberArray != null && memberArray.size() > 0) {
                for (int i = 0; i < memberArray.size(); i++) {
                    JSONObject memberJSON = JSON.parseObject(memberArray.get(i).toString());
                    if (memberJSON != null) {
                        Department department = new Department();
                        department.id = memberJSON.getIntValue("id");
                        department.name = memberJSON.getString("name");
                        department.number = memberJSON.getIntValue("personCount");
                        mDepartList.add(department);
                    }
                }
            }
            if (mDepartList.size() == 0) {
                // An empty result hides the department list view entirely instead of showing an
                // empty list.
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    /**
     * Maps one page of members; page 1 replaces the list and later pages append. Rows that parse
     * to null are skipped, and any status other than 200 shows the server's msg.
     */
    public void MemberBind(String content) {
        JSONObject json = Utils.jsonIsTrue(content);
        int status = json.getIntValue("status");
        if (status == 200) {
            if (page_Index == 1) {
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
                        member.company = memberJSON.getString("departmentName");
                        member.positionStr = memberJSON.getString("roleName");
                        member.colorR = memberJSON.getIntValue("r");
                        member.colorG = memberJSON.getIntValue("g");
                        member.colorB = memberJSON.getIntValue("b");
                        mMemberList.add(member);
                    }
                }
            }
            // Visibility follows the accumulated list, so only an empty page 1 hides the member
            // list.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The department list toggles a filter and reloads; any other list is handled as the
        // member list and toggles a selection.
        switch (parent.getId()) {
            case R.id.deparment_list:
                if (mDepartList.get(position).checkId == 1) {
                    mDepartList.get(position).checkId = 0;
                    // The int id is turned into a String, so ArrayList.remove(Object) removes the
                    // matching id by equals instead of treating the id as an index.
                    departmentList.remove("" + mDepartList.get(position).id);
                } else {
                    mDepartList.get(position).checkId = 1;
                    departmentList.add("" + mDepartList.get(position).id);
                }
                mDepartAdapter.notifyDataSetChanged();
                // A changed department filter restarts at page 1, so the new member rows replace
                // the old ones.
                page_Index = 1;
                initData();
                break;
            default:
                if (mMemberList.get(position).checkId == 1) {
                    mMemberList.get(position).checkId = 0;
                    authorizeList.remove("" + mMemberList.get(position).id);
                } else {
                    mMemberList.get(position).checkId = 1;
                    // The contains check keeps each id in authorizeList only once, so the count on
                    // the label stays equal to the number of distinct selected ids.
                    if (!authorizeList.contains("" + mMemberList.get(position).id)) {
                        authorizeList.add("" + mMemberList.get(position).id);
                    }
                }
                // For example, after two members are selected the label reads "已选择2人".
                mDeparementSetupTx.setText("已选择" + authorizeList.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }
}
