/*
 * Lets the user pick colleagues as SMS recipients. Startup requests the department list (request
 * code 355), and a non-empty result triggers a paged member request (357) filtered by the search
 * keyword. Selected user ids live as strings in the static authorize1List, which is matched
 * against each loaded member to restore its tick. Pulling down refetches departments if none are
 * loaded; otherwise it clears the search and reloads page 1. Pulling up also refetches departments
 * when none are loaded, otherwise it appends the next page. The confirm button joins the selected
 * ids and names and opens SmsSendCountActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsNextLevelDepartAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsNextLevelPeopleAdapter;
import com.mobile.cloudcubic.home.sms.bean.Department;
import com.mobile.cloudcubic.home.sms.bean.DepartmentMember;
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

public class SmsPassonPeopleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener,
        AdapterView.OnItemClickListener
{

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list;
    private SmsNextLevelDepartAdapter mDepartAdapter;
    private SmsNextLevelPeopleAdapter mMemberAdapter;
    private ListViewScroll member_list;
    private TextView mDeparementSetupTx;
    private TextView mAddDeparementTx;
    private SearchView searchView;
    private TextView mCompanyNameTx;
    private String mCompanyName;
    private String departmentId = "";
    private ArrayList<String> departmentList = new ArrayList<>();
    private String branchOfficeInfo;
    private String residueDay;
    /**
     * Selected member ids as strings, shared by every instance because it is static; it is cleared
     * in onCreate and onDestroy so one visit's picks do not carry into the next.
     */
    public static ArrayList<String> authorize1List = new ArrayList<String>();
    /**
     * Decides what the action-bar button does next: 0 means the next click checks every loaded
     * member, 1 means it unchecks them; MemberBind lowers it to 0 when any loaded member is
     * unchecked.
     */
    private int isAllChiose = 1;//1全选 0取消
    private List<Department> mDepartList = new ArrayList<Department>();
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    private String mSearchEdit = "";
    /**
     * 1-based page of the member request; page 1 replaces mMemberList in MemberBind, while higher
     * pages append to it.
     */
    private int page_Index = 1;
    private LinearLayout checkLine;

    @Override
    protected String setTitleString()
    {
        return "选择同事";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The static selection may still hold ids from an earlier instance, so it is emptied
        // before any member is loaded.
        authorize1List.clear();
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // Type defaults to 2; only type 1 reads a departmentId extra, otherwise departmentId stays
        // "" in the requests.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1)
        {
            departmentId = getIntent().getStringExtra("departmentId");
        }
        setOperationContent("全选");
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recomputed on every resume because the count comes from the static list rather than from
        // this screen's own state.
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        authorize1List.clear();
    }

    private void getCompanyData()
    {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx" + "?action=newdepartmentlist" + "&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    private void initView()
    {
        searchView = findViewById(R.id.search_view);
        department_list = findViewById(R.id.deparment_list);
        member_list = findViewById(R.id.member_list);
        mCompanyNameTx = findViewById(R.id.company_name_tx);
        mDeparementSetupTx = findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch()
        {
            @Override
            public void startSearch(String editStr)
            {
                // Strips the "&keyword=" prefix from the search text and restarts from page 1 so
                // the new results replace the old list.
                mSearchEdit = editStr.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(department_list, this);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new SmsNextLevelDepartAdapter(this, mDepartList, branchOfficeInfo, residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new SmsNextLevelPeopleAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        checkLine = findViewById(R.id.line_check);
        setLoadingDiaLog(true);
        // Same department request as getCompanyData; its response goes to Bind via request code
        // 355, and Bind then starts the member load.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx" + "?action=newdepartmentlist" + "&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        // With no departments loaded there is nothing to page members against, so the department
        // list is requested again instead.
        if (mDepartList.size() == 0)
        {
            getCompanyData();
        } else
        {
            // Pull-down resets the search box and keyword so the refresh shows the unfiltered
            // first page.
            searchView.setClear();
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        if (mDepartList.size() == 0)
        {
            getCompanyData();
        } else
        {
            // The page number is advanced before the request, and MemberBind appends because
            // page_Index is no longer 1.
            page_Index += 1;
            initData();
        }
    }

    private void initData()
    {
        // Picks the department parameter: several entries are joined with commas into
        // departmentidstr (e.g. ["3","7"] gives "3,7"), one entry goes as departmentid, and an
        // empty list falls back to the departmentId field.
        if (departmentList.size() > 1)
        {
            String departmentStr = "";
            for (int i = 0; i < departmentList.size(); i++)
            {
                if (departmentStr.equals(""))
                {
                    departmentStr = departmentList.get(i);
                } else
                {
                    departmentStr += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            // The keyword travels in the POST body rather than in the query string built below.
            map.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx" + "?action=departmentperson&pageIndex=" + page_Index
                    + "&pageSize=" + Config.pageSize + "&departmentidstr=" + departmentStr + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
        } else if (departmentList.size() == 1)
        {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx" + "?action=departmentperson&pageIndex=" + page_Index
                    + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
        } else
        {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx" + "?action=departmentperson&pageIndex=" + page_Index
                    + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, map, this);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_deparement_tx://确定
                // Confirming with nothing selected only shows a toast and opens no screen.
                if (authorize1List.size() == 0)
                {
                    ToastUtils.showShortToast(this, "请先选择同事");
                } else
                {
                    //跳转到短信;
                    String useridstr = "";
                    String useridname = "";
                    // Builds the comma-separated id string in selection order, e.g. ids "5","9"
                    // become "5,9".
                    for (int i = 0; i < authorize1List.size(); i++)
                    {
                        if (useridstr.equals(""))
                        {
                            useridstr = authorize1List.get(i);
                        } else
                        {
                            useridstr += "," + authorize1List.get(i);
                        }

                    }
                    // Names are found only among members currently in mMemberList, so an id
                    // selected on a page that a later search or refresh replaced adds no name;
                    // with ids "5,9" and only member 5 loaded, useridname holds one name.
                    for (int i = 0; i < authorize1List.size(); i++)
                    {
                        for (int j = 0; j < mMemberList.size(); j++)
                        {
                            if ((mMemberList.get(j).id + "").equals(authorize1List.get(i)))
                            {
                                if (useridname.equals(""))
                                {
                                    useridname = mMemberList.get(j).name;
                                } else
                                {
                                    useridname += "," + mMemberList.get(j).name;
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(SmsPassonPeopleActivity.this, SmsSendCountActivity.class);
                    intent.putExtra("useridstr", useridstr);
                    intent.putExtra("useridname", useridname);
                    intent.putExtra("residueDay", residueDay);
                    // The count is the size of the selection, which can exceed the number of names
                    // gathered above.
                    intent.putExtra("useridcount", authorize1List.size());
                    startActivity(intent);
                }
                break;
        }
    }

    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        setContentView(R.layout.home_sms_pass_on_people);
    }

    @Override
    protected void onBackClick(View backView)
    {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView)
    {
        // At 0 this branch checks every loaded member; at 1 the branch below unchecks them, and
        // the flag flips each time.
        if (isAllChiose == 0)
        {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++)
            {
                mMemberList.get(i).checkId = 1;
                // Removing before adding keeps each id in the selection only once when a member
                // was already checked.
                if (authorize1List.contains(mMemberList.get(i).id + ""))
                {
                    authorize1List.remove(mMemberList.get(i).id + "");
                }
                authorize1List.add(mMemberList.get(i).id + "");
            }
        } else
        {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++)
            {
                mMemberList.get(i).checkId = 0;
                authorize1List.remove(mMemberList.get(i).id + "");
            }
        }
        // The label and the list are refreshed together so the count and the check marks agree.
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int method)
    {
        // Both outcomes close the loading dialog and stop the pull indicator before dispatching on
        // the request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the department request and 357 the member request; any other code is ignored.
        if (method == 355)
        {
            Bind(result);
        } else if (method == 357)
        {
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object result, int method)
    {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    public void Bind(String result)
    {
        // Only status 200 rebuilds the department list; any other status shows the server's msg in
        // a dialog.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200)
        {
            mDepartList.clear();
            JSONObject dataObj = JSON.parseObject(jsonObject.getString("data"));
            mCompanyName = dataObj.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray jsonArray = JSON.parseArray(dataObj.getString("rows"));
            if (jsonArray != null && jsonArray.size() > 0)
            {
                for (int i = 0; i < jsonArray.size(); i++)
                {
                    // Each array element is re-parsed from its string form, and elements that
                    // parse to null are skipped.
                    JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                    if (json != null)
                    {
                        Department depart = new Department();
                        depart.id = json.getIntValue("id");
                        depart.name = json.getString("name");
                        depart.number = json.getIntValue("personCount");
                        mDepartList.add(depart);
                    }
                }
            }
            // With no departments the company name, search box, department list and line_check row
            // are hidden, and no member request is made.
            if (mDepartList.size() == 0)
            {
                department_list.setVisibility(View.GONE);
                mCompanyNameTx.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                checkLine.setVisibility(View.GONE);
            } else
            {
                mCompanyNameTx.setVisibility(View.VISIBLE);
                department_list.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                checkLine.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
                // Members are requested only after departments exist, using the current page_Index
                // and keyword.
                initData();
            }
        } else
        {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    public void MemberBind(String result)
    {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200)
        {
            // Page 1 replaces the member list; later pages are appended, so pull-up extends it.
            if (page_Index == 1)
            {
                mMemberList.clear();
            }
            JSONObject dataObj = JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray = JSON.parseArray(dataObj.getString("rows"));
            if (jsonArray != null && jsonArray.size() > 0)
            {
                for (int i = 0; i < jsonArray.size(); i++)
                {
                    JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                    if (json != null)
                    {
                        DepartmentMember member = new DepartmentMember();
                        member.id = json.getIntValue("puserId");
                        // Restores the tick from the shared selection, e.g. puserId 12 becomes
                        // checked when authorize1List contains "12".
                        for (int j = 0; j < authorize1List.size(); j++)
                        {
                            if ((member.id + "").equals(authorize1List.get(j)))
                            {
                                member.checkId = 1;
                            }
                        }
                        member.name = json.getString("personnelName");
                        member.img = json.getString("avatar");
                        member.company = json.getString("departmentName");
                        member.positionStr = json.getString("roleName");
                        member.colorR = json.getIntValue("r");
                        member.colorG = json.getIntValue("g");
                        member.colorB = json.getIntValue("b");
                        mMemberList.add(member);
                    }
                }
            }
            // Any unchecked member sets the flag to 0 so the next action-bar click checks all; the
            // flag is never raised here, so a page where every member is checked keeps the
            // previous value.
            for (int i = 0; i < mMemberList.size(); i++)
            {
                if (mMemberList.get(i).checkId == 0)
                {
                    isAllChiose = 0;
                    break;
                }
            }
            // An empty result hides the member list rather than showing an empty one.
            if (mMemberList.size() == 0)
            {
                member_list.setVisibility(View.GONE);
            } else
            {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else
        {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            // Department rows take no action when clicked; every other list is treated as the
            // member list.
            case R.id.deparment_list:
                break;
            default://切换人员选中状态
                // Position indexes mMemberList directly, and the checkId flag and the shared
                // selection are toggled together so the adapter and the confirm step see the same
                // state.
                if (mMemberList.get(position).checkId == 1)
                {
                    mMemberList.get(position).checkId = 0;
                    authorize1List.remove(mMemberList.get(position).id + "");
                } else
                {
                    mMemberList.get(position).checkId = 1;
                    authorize1List.add(mMemberList.get(position).id + "");
                }
                mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }
}
