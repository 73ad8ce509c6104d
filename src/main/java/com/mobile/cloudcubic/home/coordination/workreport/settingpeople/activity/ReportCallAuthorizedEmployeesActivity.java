/*
 * Lets the user pick employees from a company's departments and sends the chosen ids and names on
 * to NextLevelSettingActivity. onCreate requests the department list (request code 355), and its
 * success handler binds the departments and then calls initData, which loads members page by page
 * (code 357) filtered by the search keyword. The selection is kept as id strings in the static
 * list ReportPassonPeopleActivity.authorize1List, which that activity also uses. Row taps, the
 * select-all header action and the confirm button all read or write that list, and each member's
 * checkId mirrors whether its id is in it so the adapter can draw the check state.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsAuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportCallAuthorizedEmployeesAdapter;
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
 * 选择人员
 **/
public class ReportCallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;// 自定义上拉下拉刷新控件
    private TextView mDeparementSetupTx; // 已选择多少人
    private TextView mAddDeparementTx; // 确定
    private TextView mCompanyNameTx; // 公司名称
    private ListViewScroll department_list, member_list; // 部门、人员列表
    /**
     * Only filled from the intent when type is 1; otherwise it stays empty, so the department and
     * member requests send an empty departmentid.
     */
    private String departmentId = ""; // 部门ID
    /**
     * Department ids for the member query: more than one is sent as a comma-joined
     * departmentidstr, exactly one as departmentid, and none falls back to departmentId.
     */
    private ArrayList<String> departmentList = new ArrayList<>();
    /**
     * Select-all toggle state read by onIntentClick: 0 means the next tap checks every loaded
     * member, 1 means it unchecks them. It starts at 1, and MemberBind only ever lowers it to 0.
     */
    private int isAllChiose = 1; // 是否全选：1是
    private ReportCallAuthorizedEmployeesAdapter mDepartAdapter; // 部门Adapter
    private List<Department> mDepartList = new ArrayList<Department>(); // 部门数据
    private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter; // 人员适配器
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>(); // 人员数据
    private String mSearchEdit = ""; // 搜索内容
    /**
     * 1-based page number for the member request; MemberBind clears the list only on page 1, so
     * higher pages append.
     */
    private int page_Index = 1; // 分页
    private String branchOfficeInfo;
    private String residueDay;
    private String mCompanyName;
    /**
     * Read from the intent with a default of 2 and forwarded unchanged to
     * NextLevelSettingActivity; a value of 1 keeps the existing shared selection and uses the
     * passed departmentId.
     */
    private int type;
    /**
     * Defaults to 3; handed to the department adapter and forwarded to the next screen.
     */
    private int selectType;
    private SearchView searchView; // 搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application-wide activity manager.
        SysApplication.getInstance().addActivity(this); // 加入到SysApplication进行activity管理
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        type = getIntent().getIntExtra("type",2);
        selectType = getIntent().getIntExtra("selectType",3);
        // For any type other than 1 the shared selection is emptied, so each such entry starts
        // with no one selected.
        if(type==1){
            departmentId = getIntent().getStringExtra("departmentId");
        }else {
            ReportPassonPeopleActivity.authorize1List.clear();
        }
        // Shows the select-all label as the header action, whose taps arrive in onIntentClick.
        setOperationContent("全选");

        searchView = findViewById(R.id.search_view); // 搜索
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = findViewById(R.id.company_name_tx);
        mDeparementSetupTx = findViewById(R.id.deparementsetup_tx); // 已选择多少人
        mAddDeparementTx = findViewById(R.id.add_deparement_tx); // 确定

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchStr) {
                // Strips the "&keyword=" prefix the search view may prepend, because the keyword
                // is sent as a POST field. A new search restarts at page 1 so MemberBind replaces
                // the list instead of appending.
                mSearchEdit = searchStr.replace("&keyword=", "");
                page_Index = 1;
                initData(); // 人员加载
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // 初始化刷新控件
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // 控制部门列表
        mDepartAdapter = new ReportCallAuthorizedEmployeesAdapter(this, mDepartList,branchOfficeInfo,residueDay,selectType);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this); // 部门点击事件
        // 人员列表
        mMemberAdapter = new SmsAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this); // 人员点击事件
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this); // 确定按钮事件

        // Only the department list is requested here; the member list is requested from onSuccess
        // once the departments arrive, so the two requests never overlap at startup.
        setLoadingDiaLog(true); // 打开加载旋转框
        // 部门加载
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo="+branchOfficeInfo+"&departmentid="+departmentId,
                355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count label on every return to this screen, because the shared list can
        // change while another screen is in front.
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) { // 下拉刷新
        // Pull-down clears the search text as well as resetting the page, so a refresh shows the
        // unfiltered first page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1; // 初始页码
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) { // 上拉加载
        // Pull-up advances the page; MemberBind appends the result. An empty page leaves the list
        // as is, but page_Index stays incremented.
        page_Index += 1; // 翻页
        initData();
    }

    /**
     * 人员加载
     **/
    private void initData() {
        // All three branches post the keyword as a form field and pass 357 as the request code;
        // they differ only in which department parameter goes in the URL. For example, ["3","7"]
        // becomes departmentidstr=3,7.
        if (departmentList.size() > 1) {
            setLoadingDiaLog(true);
            String departmentidstr = "";
            for (int i = 0; i < departmentList.size(); i++) {
                // The empty-string check puts a comma before every id except the first.
                if (departmentidstr.equals("")) {
                    departmentidstr = departmentList.get(i);
                } else {
                    departmentidstr += "," + departmentList.get(i);
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord",mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize="
                    + Config.pageSize + "&departmentidstr=" + departmentidstr+"&branchOfficeInfo="+branchOfficeInfo,
                    357, map, this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord",mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize="
                    + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo="+branchOfficeInfo,357, map, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord",mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize="
                            + Config.pageSize + "&departmentid=" + departmentId+"&branchOfficeInfo="+branchOfficeInfo,
                    357, map, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_deparement_tx: // 确定按钮
                // Confirm is refused while nothing is selected.
                if (ReportPassonPeopleActivity.authorize1List.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择人员");
                    return;
                }
                // useridstr lists every selected id in selection order, joined by commas.
                String useridstr = "",useridname="";
                for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                    if (useridstr.equals("")) {
                        useridstr = ReportPassonPeopleActivity.authorize1List.get(i);
                    } else {
                        useridstr += "," + ReportPassonPeopleActivity.authorize1List.get(i);
                    }
                }
                // Names can only be resolved for members on the pages loaded so far, so a selected
                // id whose member is not in mMemberList adds nothing to useridname. Both strings
                // follow the order of authorize1List.
                for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                    for (int j = 0; j < mMemberList.size(); j++) {
                        if((mMemberList.get(j).id+"").equals(ReportPassonPeopleActivity.authorize1List.get(i))) {
                            if (useridname.equals("")) {
                                useridname = mMemberList.get(j).name;
                            } else {
                                useridname += "," + mMemberList.get(j).name;
                            }
                        }
                    }
                }
                Intent intent = new Intent(this, NextLevelSettingActivity.class);
                intent.putExtra("useridstr", useridstr);
                intent.putExtra("useridname", useridname);
                intent.putExtra("residueDay", residueDay);
                intent.putExtra("type", type);
                intent.putExtra("selectType", selectType);
                // The count is the size of the shared list, which can be larger than the number of
                // names in useridname.
                intent.putExtra("useridcount", ReportPassonPeopleActivity.authorize1List.size());
                Log.e("SmsPasson", "onClick: "+useridstr+" "+useridname+" "+residueDay+" "+ReportPassonPeopleActivity.authorize1List.size());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) { // 主体内容
        setContentView(R.layout.free_roles_authorizedemployees_activity);// 加载主布局
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();// 销毁
    }

    @Override
    protected void onIntentClick(View v) {
        // Selecting all removes each id before adding it back so no id is stored twice. An already
        // selected id therefore moves to the end of the shared list.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                if (ReportPassonPeopleActivity.authorize1List.contains(mMemberList.get(i).id+"")) {
                    ReportPassonPeopleActivity.authorize1List.remove(mMemberList.get(i).id+"");
                }
                ReportPassonPeopleActivity.authorize1List.add(mMemberList.get(i).id+"");
            }
        } else {
            // Deselecting removes only the loaded members' ids; ids selected elsewhere stay in the
            // shared list.
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                ReportPassonPeopleActivity.authorize1List.remove(mMemberList.get(i).id+"");
            }
        }
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false); // 关闭加载旋转框
        mScrollView.onRefreshComplete(); // 刷新停止
        // For request 355 the departments are bound first and then initData is called, so
        // departmentId is already set when the member query is built.
        if (requestCode == 355) {
            Bind(result);
            initData();
        } else if (requestCode == 357) { // 人员接口
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) { // 访问失败
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete(); // 刷新停止
        Config.setRequestFailure(this, error);
    }

    /** Json解析 部门加载 **/
    public void Bind(String result) {
        // Only status 200 is treated as success; any other status shows the server's msg in a
        // dialog and leaves the department list unchanged.
        JSONObject obj = Utils.jsonIsTrue(result); // 解析json
        if (obj.getIntValue("status") == 200) {
            mDepartList.clear();
            JSONObject dataObject = JSON.parseObject(obj.getString("data"));
            mCompanyName = dataObject.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray array = JSON.parseArray(dataObject.getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each row is parsed again into its own object, and rows that parse to null
                    // are skipped.
                    JSONObject object = JSON.parseObject(array.get(i).toString()); // 转实体
                    if (object == null) {
                        continue;
                    }
                    Department department = new Department();
                    department.id = object.getIntValue("id");
                    department.name = object.getString("name");
                    // personCount is stored as the department's member count for the adapter to
                    // display.
                    department.number = object.getIntValue("personCount");
                    mDepartList.add(department);
                }
            }
            // An empty result hides the department list; a non-empty one makes it visible again
            // and redraws it.
            if (mDepartList.size() == 0) { // 判断列表是否为空
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    /** Json解析 人员加载 **/
    public void MemberBind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result); // 解析json
        if (obj.getIntValue("status") == 200) {
            // On page 1 the old members are replaced; on later pages the new rows are appended
            // after the existing ones.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject dataObject = JSON.parseObject(obj.getString("data"));

            JSONArray array = JSON.parseArray(dataObject.getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString()); // 转实体
                    if (object == null) {
                        continue;
                    }
                    DepartmentMember member = new DepartmentMember();
                    member.id = object.getIntValue("id");
                    // A member comes back already checked if its id string is in the shared
                    // selection. For example, id 12 with authorize1List ["5","12"] gives checkId
                    // 1, which keeps selections made on earlier pages or in earlier searches.
                    for (int j = 0; j < ReportPassonPeopleActivity.authorize1List.size(); j++) {
                        if ((member.id+"").equals(ReportPassonPeopleActivity.authorize1List.get(j))) {
                            member.checkId = 1;
                        }
                    }
                    member.name = object.getString("personnelName");
                    member.img = object.getString("avatar");
                    member.company = object.getString("departmentName");
                    member.positionStr = object.getString("roleName");
                    // The r, g and b values are stored per member for the adapter to use.
                    member.colorR = object.getIntValue("r");
                    member.colorG = object.getIntValue("g");
                    member.colorB = object.getIntValue("b");
                    mMemberList.add(member);
                }
            }
            // If any loaded member is unchecked, the next select-all tap checks everyone. If all
            // are checked, isAllChiose keeps its previous value.
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            if (mMemberList.size() == 0) { // 判断列表是否为空
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            // Taps on department rows are ignored; only member rows change the selection.
            case R.id.deparment_list: // 部门点击不做处理
                break;
            default: // 人员
                // A tap flips the member's checkId and adds or removes its id string in the shared
                // list, so the two stay in step. remove takes the String, so it removes by value,
                // not by index.
                if (mMemberList.get(position).checkId == 1) {
                    mMemberList.get(position).checkId = 0;
                    ReportPassonPeopleActivity.authorize1List.remove(mMemberList.get(position).id+"");
                } else {
                    mMemberList.get(position).checkId = 1;
                    ReportPassonPeopleActivity.authorize1List.add(mMemberList.get(position).id+"");
                }
                // The count label and the row check marks are refreshed after each change.
                mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }

}
