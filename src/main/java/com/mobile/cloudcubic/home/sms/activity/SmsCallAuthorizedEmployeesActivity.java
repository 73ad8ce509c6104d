/*
 * Lets the user pick colleagues for a call-centre SMS. The screen loads a branch's departments
 * (tag 355), then requests department members page by page (tag 357); members can be ticked one at
 * a time or all at once. The selected ids live in the static list
 * SmsPassonPeopleActivity.authorize1List, which this screen shares with other screens. Each member
 * row's checkId mirrors whether its id is in that list. Pulling down, pulling up and searching all
 * change page_Index or the keyword and then call initData. The confirm button joins the selection
 * into strings and passes them to SmsSendCountActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.sms.adapter.SmsAuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsCallAuthorizedEmployeesAdapter;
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
 * 短信-呼叫中心-选择同事
 */
public class SmsCallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list, member_list;
    private SearchView searchView;//搜索框
    private TextView mCompanyNameTx;//公司名
    private TextView mAddDeparementTx;//确定按钮
    private TextView mDeparementSetupTx;
    private SmsCallAuthorizedEmployeesAdapter mDepartAdapter;
    private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter;
    /**
     * Stays "" unless the intent has type 1; it is sent both in the department-list URL and in the
     * fallback member query.
     */
    private String departmentId = "";
    /**
     * Department ids used by initData: with more than one they are joined into departmentidstr,
     * and with exactly one that id is sent as departmentid.
     */
    private ArrayList<String> departmentList = new ArrayList<>();
    /**
     * isAllChiose 1 means the next tap on the select-all operation clears the loaded members, and
     * 0 means it selects them; MemberBind sets 0 whenever any loaded member is unticked.
     */
    private int type, isAllChiose = 1;//type为1时使用传入的部门id
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    /**
     * branchOfficeInfo and residueDay come from the intent and are passed on unchanged to request
     * URLs, the department adapter and the next screen.
     */
    private String mCompanyName, branchOfficeInfo, residueDay;
    /**
     * Search keyword, sent as the keyWord POST field rather than in the URL.
     */
    private String mSearchEdit = "";
    /**
     * Page 1 makes MemberBind replace the member list; higher pages are appended to it.
     */
    private int page_Index = 1;//部门成员列表页数控制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//收集Activity
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // When the extra is absent, type defaults to 2, so only an explicit 1 reads a departmentId
        // from the intent.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            departmentId = getIntent().getStringExtra("departmentId");/*部门id*/
        } else {

            // Except in type 1, the shared selection is emptied so this visit starts with nobody
            // ticked.
            SmsPassonPeopleActivity.authorize1List.clear();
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
                // Strips any "&keyword=" text so only the search term goes into the keyWord field.
                mSearchEdit = str.replace("&keyword=", "");
                // Resetting to page 1 makes the search results replace the current list instead of
                // being appended to it.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reset and reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new SmsCallAuthorizedEmployeesAdapter(this, mDepartList, branchOfficeInfo, residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new SmsAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        // The member query is not sent here; onSuccess for tag 355 starts it, so members load only
        // after the departments arrive.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed on resume because the shared selection may have changed on
        // another screen.
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pulling down clears the search box and keyword and goes back to page 1, so the list
        // returns to unfiltered results.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page is advanced before the request; onFailure steps it back so the next pull-up
        // asks for the same page again.
        page_Index++;
        initData();
    }

    /**
     * 获取部门成员
     */
    private void initData() {
        // Chooses the department filter by the size of departmentList. For example, ["3","7"]
        // becomes departmentidstr=3,7; a single entry becomes departmentid; an empty list falls
        // back to departmentId, which may be "". Paging uses page_Index and Config.pageSize in the
        // URL, and the keyword goes in the POST body.
        if (departmentList.size() > 1) {
            String ids = "";
            for (int i = 0; i < departmentList.size(); i++) {
                // The first id is added without a leading comma.
                if (ids.equals("")) {
                    ids = departmentList.get(i);
                } else {
                    ids += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + ids + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:/*点击确定按钮*/
                // Nothing is sent to the next screen unless at least one colleague is selected.
                if (SmsPassonPeopleActivity.authorize1List.size() == 0) {
                    ToastUtils.showShortToast(SmsCallAuthorizedEmployeesActivity.this, "请先选择同事");
                    return;
                }
                String names = "";
                String ids = "";
                // Joins the ids in selection order, e.g. ["5","9"] gives "5,9".
                for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                    if (ids.equals("")) {
                        ids = SmsPassonPeopleActivity.authorize1List.get(i);
                    } else {
                        ids += "," + SmsPassonPeopleActivity.authorize1List.get(i);
                    }
                }
                // Names are found only among members currently loaded in mMemberList. If the
                // selection is ["5","9"] and only member 5 is loaded, ids is "5,9" while names
                // holds one name and useridcount is 2.
                for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                    for (int j = 0; j < mMemberList.size(); j++) {
                        // Member ids are ints and the selection holds strings, so they are
                        // compared as text.
                        if (("" + mMemberList.get(j).id).equals(SmsPassonPeopleActivity.authorize1List.get(i))) {
                            if (names.equals("")) {
                                names = mMemberList.get(j).name;
                            } else {
                                names += "," + mMemberList.get(j).name;
                            }
                        }
                    }
                }

                Intent intent = new Intent(SmsCallAuthorizedEmployeesActivity.this, SmsSendCountActivity.class);
                intent.putExtra("useridstr", ids);
                intent.putExtra("useridname", names);
                intent.putExtra("residueDay", residueDay);
                intent.putExtra("useridcount", SmsPassonPeopleActivity.authorize1List.size());
                Log.e("SmsPasson", "onClick: " + ids + " " + names + " " + residueDay + " " + SmsPassonPeopleActivity.authorize1List.size());
                startActivity(intent);


                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "选择同事";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_authorizedemployees_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Select-all toggle for the title bar operation. Selecting removes an existing entry
        // before adding it, so the id does not appear twice. Clearing removes only the loaded
        // members' ids, so selections that are not on loaded pages stay.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                if (SmsPassonPeopleActivity.authorize1List.contains("" + mMemberList.get(i).id))
                    SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
                SmsPassonPeopleActivity.authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The refresh indicator is closed for both request tags.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            // Members are queried only after departments bind successfully; a department failure
            // never starts the member load.
            Bind(result);
            initData();
        } else if (tag == 357) {
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed member request that was moving to a later page rolls back, keeping
        // page_Index at the last loaded page.
        if (tag == 357 && page_Index > 1) {
            page_Index--;
        }
        Config.setRequestFailure(SmsCallAuthorizedEmployeesActivity.this, error);
    }

    /**
     * 部门信息
     *
     * @param result
     */
    public void Bind(String result) {
        // With status 200 the department list is rebuilt from data.rows and the company name is
        // shown; any other status shows the server's msg in a dialog and leaves the list as it
        // was.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int code = jsonObject.getIntValue("status");
        if (code == 200) {
            mDepartList.clear();
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            mCompanyName = dataObject.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray mListArray = JSON.parseArray(dataObject.getString("rows"));
            // Null or empty rows leave the list empty, so it is hidden below.
            if (mListArray != null && mListArray.size() > 0) {
                for (int i = 0; i < mListArray.size(); i++) {
                    JSONObject mChildObject = JSON.parseObject(mListArray.get(i).toString());
                    if (null != mChildObject) {
                        Department mDepartment = new Department();
                        mDepartment.id = mChildObject.getIntValue("id");
                        mDepartment.name = mChildObject.getString("name");
                        // personCount becomes the department's member count shown through the
                        // adapter.
                        mDepartment.number = mChildObject.getIntValue("personCount");
                        mDepartList.add(mDepartment);
                    }
                }
            }
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    /**
     * 获取下属部门人员信息
     *
     * @param result
     */
    public void MemberBind(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int code = jsonObject.getIntValue("status");
        if (code == 200) {
            // Page 1 replaces the list; later pages append to it.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            JSONArray mListArray = JSON.parseArray(dataObject.getString("rows"));
            if (mListArray != null && mListArray.size() > 0) {
                for (int i = 0; i < mListArray.size(); i++) {
                    JSONObject mChildObject = JSON.parseObject(mListArray.get(i).toString());
                    if (null != mChildObject) {
                        DepartmentMember mDepartment = new DepartmentMember();
                        mDepartment.id = mChildObject.getIntValue("id");
                        // Restores the tick from the shared selection so a chosen member stays
                        // ticked across paging, searches and reloads.
                        for (int j = 0; j < SmsPassonPeopleActivity.authorize1List.size(); j++) {
                            if (("" + mDepartment.id).equals(SmsPassonPeopleActivity.authorize1List.get(j))) {
                                mDepartment.checkId = 1;
                            }
                        }
                        mDepartment.name = mChildObject.getString("personnelName");
                        mDepartment.img = mChildObject.getString("avatar");
                        mDepartment.company = mChildObject.getString("departmentName");
                        mDepartment.positionStr = mChildObject.getString("roleName");
                        // Each member's r, g and b values are stored as separate colour
                        // components.
                        mDepartment.colorR = mChildObject.getIntValue("r");
                        mDepartment.colorG = mChildObject.getIntValue("g");
                        mDepartment.colorB = mChildObject.getIntValue("b");
                        mMemberList.add(mDepartment);
                    }
                }
            }
            // Any unticked member sets isAllChiose to 0 so the next select-all tap ticks everyone;
            // nothing here sets it back to 1.
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            // An empty result hides the member list rather than showing an empty one.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Taps on department rows have no effect.
            case R.id.deparment_list:

                break;
            default:
                // Toggles the tapped member: position indexes mMemberList directly, and the shared
                // selection and the count text are updated together.
                if (mMemberList.get(position).checkId == 1) {
                    mMemberList.get(position).checkId = 0;
                    SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(position).id);
                } else {
                    mMemberList.get(position).checkId = 1;
                    SmsPassonPeopleActivity.authorize1List.add("" + mMemberList.get(position).id);
                }
                mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }

}
