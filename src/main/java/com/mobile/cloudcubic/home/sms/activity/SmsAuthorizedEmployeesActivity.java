/*
 * Loads a branch office's departments and a paged, searchable list of its employees, lets the user
 * tick employees, and hands the chosen ids and names to SmsSendCountActivity. The department
 * request (tag 355) runs first, and its success handler binds the departments and then calls
 * initData. initData posts the member query (tag 357), and MemberBind either replaces or appends
 * rows depending on page_Index. The selection lives in the static list
 * SmsPassonPeopleActivity.authorize1List, outside this activity, so each row's checkId, the
 * select-all toggle and the "selected N" label are kept in step with it. Pulling down resets the
 * search and paging, and pulling up requests the next page.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SmsAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private TextView mCompanyNameTx;
    private ListViewScroll department_list, member_list;
    private PullToRefreshScrollView mScrollView;
    private TextView mDeparementSetupTx;
    private TextView mAddDeparementTx;
    /**
     * Department id sent with both requests. It is read from the intent only when type is 1;
     * otherwise it stays "" and the server gets an empty departmentid.
     */
    private String departmentId = "";
    /**
     * Decides which department parameter initData sends: several ids are joined into
     * departmentidstr, one id goes into departmentid, and an empty list falls back to
     * departmentId.
     */
    private ArrayList<String> departmentList = new ArrayList<>();
    /**
     * Tells onIntentClick which way the next select-all tap goes: 0 checks every loaded row, 1
     * unchecks them. It starts at 1, so the first tap unchecks. MemberBind can lower it to 0 but
     * never raises it.
     */
    private int isAllChiose = 1;
    private String mCompanyName;
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private SmsCallAuthorizedEmployeesAdapter mDepartAdapter;
    private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter;
    /**
     * Raw search text, sent as the keyWord form field of the member POST rather than in the URL.
     */
    private String mSearchEdit = "";
    /**
     * One-based page of the member query. Page 1 replaces mMemberList and higher pages append to
     * it.
     */
    private int page_Index = 1;

    private String branchOfficeInfo;
    private String residueDay;
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up after super.onCreate.
        setContentView(R.layout.home_sms_roles_authorizedemployees_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // The default of 2 means an intent without "type" never reads departmentId.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1)
            this.departmentId = getIntent().getStringExtra("departmentId");

        setOperationContent("全选");
        searchView = (SearchView) this.findViewById(R.id.search_view);
        department_list = (ListViewScroll) this.findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) this.findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) this.findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) this.findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) this.findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String seachColunms) {
                // The search view passes text prefixed with "&keyword="; the prefix is stripped
                // because the keyword is posted as a form field. Resetting to page 1 makes
                // MemberBind clear the old rows instead of appending to them.
                mSearchEdit = seachColunms.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (refresh) and pull-up (next page), handled by the two callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // The department adapter receives the same list instance that Bind later clears and
        // refills, so notifyDataSetChanged is enough to redraw it.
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
        setLoadingDiaLog(true);
        // Only the department list is requested here. Members load after it succeeds (see
        // onSuccess tag 355), so a failed department request leaves the member list empty until
        // the user pulls.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the selection is static and may have changed while
        // another screen was in front.
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down drops both the visible search text and the stored keyword, so the refresh
        // shows the unfiltered first page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the request. onFailure lowers it again so a failed load does
        // not skip a page.
        page_Index++;
        initData();
    }

    /**
     * Builds the member query. pageIndex and pageSize go in the URL and the keyword in the POST
     * body. Example: departmentList ["3","7"] sends departmentidstr=3,7; ["3"] sends
     * departmentid=3; an empty list sends departmentid=departmentId. All branches use tag 357.
     */
    private void initData() {
        if (departmentList.size() > 1) {
            String departStr = "";
            for (int i = 0; i < departmentList.size(); i++) {
                if (departStr.equals("")) {
                    departStr = departmentList.get(i);
                } else {
                    departStr += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + departStr + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
        } else {
            if (departmentList.size() == 1) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", mSearchEdit);
                _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
            } else {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", mSearchEdit);
                _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:
                // Stops here when nothing is selected, so the next screen never gets an empty id
                // string.
                if (SmsPassonPeopleActivity.authorize1List.size() == 0) {
                    ToastUtils.showShortToast(SmsAuthorizedEmployeesActivity.this, "请先选择同事");
                    return;
                }
                String useridstr = "";
                String useridname = "";
                // Joins the ids in selection order, e.g. ["12","40"] becomes "12,40".
                for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                    if (useridstr.equals("")) {
                        useridstr = SmsPassonPeopleActivity.authorize1List.get(i);
                    } else {
                        useridstr += "," + SmsPassonPeopleActivity.authorize1List.get(i);
                    }
                }

                // Names are looked up only among the currently loaded rows. A selected id whose
                // row is not in mMemberList, such as one from an earlier search, adds no name, so
                // useridname can hold fewer entries than useridcount.
                for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                    for (int j = 0; j < mMemberList.size(); j++) {
                        if (("" + mMemberList.get(j).id).equals(SmsPassonPeopleActivity.authorize1List.get(i))) {
                            if (useridname.equals("")) {
                                useridname = mMemberList.get(j).name;
                            } else {
                                useridname += "," + mMemberList.get(j).name;
                            }
                        }
                    }
                }
                Intent intent = new Intent(SmsAuthorizedEmployeesActivity.this, SmsSendCountActivity.class);
                intent.putExtra("useridstr", useridstr);
                intent.putExtra("useridname", useridname);
                intent.putExtra("residueDay", residueDay);
                // The count is the size of the selection, not the number of names found above.
                intent.putExtra("useridcount", SmsPassonPeopleActivity.authorize1List.size());

                Log.e("SmsPasson", "onClick: "+ useridstr + " "+ useridname +" "+ residueDay +" "+ SmsPassonPeopleActivity.authorize1List.size());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                // Removing before adding keeps each id in the list once even if it was already
                // selected.
                if (SmsPassonPeopleActivity.authorize1List.contains("" + mMemberList.get(i).id)) {
                    SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
                }
                SmsPassonPeopleActivity.authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                // Only ids of the loaded rows are removed; selections made under other searches or
                // pages are kept.
                SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Every response ends the pull spinner, whether it came from a pull or from the initial
        // load.
        mScrollView.onRefreshComplete();
        switch (tag) {
            case 355:
                Bind(result);
                // Chains the first member load onto the department response.
                initData();
                break;
            case 357:
                MemberBind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the page raised by a pull-up. Example: pulling to page 3 fails, page_Index
        // returns to 2, and the next pull-up asks for page 3 again.
        if (tag == 357 && page_Index > 1) {
            page_Index--;
        }
        Config.setRequestFailure(this, result);
    }

    /**
     * Parses the department response. On status 200 the "data" object supplies companyName and a
     * "rows" array, and each row becomes a Department whose number is the row's personCount. Any
     * other status shows the server's "msg" through DialogBox.alertFins.
     */
    public void Bind(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        int status = jsonIsTrue.getIntValue("status");
        if (status == 200) {
            // Cleared only on success, so a failed reload leaves the previous departments on
            // screen.
            mDepartList.clear();
            JSONObject jsonObject2 = JSON.parseObject(jsonIsTrue.getString("data"));
            mCompanyName = jsonObject2.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray jsonArray2 = JSON.parseArray(jsonObject2.getString("rows"));
            if (jsonArray2 != null && jsonArray2.size() > 0) {
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject depart = JSON.parseObject(jsonArray2.get(i).toString());
                    if (depart != null) {
                        Department mDepart = new Department();
                        mDepart.id = depart.getIntValue("id");
                        mDepart.name = depart.getString("name");
                        mDepart.number = depart.getIntValue("personCount");
                        mDepartList.add(mDepart);
                    }
                }
            }
            // The list view is hidden when the response has no rows.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(SmsAuthorizedEmployeesActivity.this, jsonIsTrue.getString("msg"));
        }
    }

    /**
     * Parses a page of members. Page 1 replaces the list and later pages are appended to it. Each
     * row's tick is restored from the static selection, so people chosen before a search or on
     * another page stay checked.
     */
    public void MemberBind(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        int status = jsonIsTrue.getIntValue("status");
        if (status == 200) {
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject department = JSON.parseObject(jsonArray.get(i).toString());
                    if (department != null) {
                        DepartmentMember mMember = new DepartmentMember();
                        mMember.id = department.getIntValue("id");

                        // Scans the whole selection for each row. Only a match sets checkId to 1;
                        // a row with no match is left as DepartmentMember creates it.
                        for (int chose = 0; chose < SmsPassonPeopleActivity.authorize1List.size(); chose++) {
                            if (("" + mMember.id).equals(SmsPassonPeopleActivity.authorize1List.get(chose))) {
                                mMember.checkId = 1;
                            }
                        }
                        mMember.name = department.getString("personnelName");
                        mMember.img = department.getString("avatar");
                        mMember.company = department.getString("departmentName");
                        mMember.positionStr = department.getString("roleName");
                        mMember.colorR = department.getIntValue("r");
                        mMember.colorG = department.getIntValue("g");
                        mMember.colorB = department.getIntValue("b");
                        mMemberList.add(mMember);
                    }
                }

            }
            // If any loaded row is unchecked, the next select-all tap will check everything. An
            // all-checked page leaves the flag as it was.
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            // An empty result on page 1 hides the list. On later pages the size includes earlier
            // rows, so the list stays visible.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(SmsAuthorizedEmployeesActivity.this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
        // Taps on department rows are ignored; only member rows toggle.
        switch (arg0.getId()) {
            case R.id.deparment_list:
                break;
            case R.id.member_list:
                // Toggles the row and updates the static selection to match. Removal takes out one
                // matching id string.
                if (mMemberList.get(postion).checkId == 1) {
                    mMemberList.get(postion).checkId = 0;
                    SmsPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(postion).id);
                } else {
                    mMemberList.get(postion).checkId = 1;
                    SmsPassonPeopleActivity.authorize1List.add("" + mMemberList.get(postion).id);
                }
                mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "选择同事";
    }
}
