/*
 * Shows one level of a department tree: a list of sub-departments and a paged, searchable list of
 * members. The level is set by the departmentId extra, and 0 or a missing extra means the top
 * level. onCreate sends two requests: a department-list GET answered under flag 355 and a
 * member-page POST answered under flag 357. onSuccess routes each reply by its flag to Bind or
 * MemberBind. Search, pull-down, pull-up and EventBus refreshes all share the paging state in
 * page_Index and mSearchEdit. Tapping a department opens another instance of this activity one
 * level deeper.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.net.Uri;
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
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.AddStaffActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so every instance shares it; it names the user for the friend-detail request and the
     * private chat handled under flags 732 and 20872.
     */
    public static String targetId = "";
    /**
     * 0 is the default when the extra is absent; the requests, buttons and title logic below all
     * branch on departmentId > 0.
     */
    private int departmentId;
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list,member_list;
    private TextView mCompanyNameTx,mAddMemberTx,mDeparementSetupTx,mAddDeparementTx;
    private View mMemberView;
    private String mTitleName,mCompanyName;
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private DepartmentAdapter mDepartAdapter;
    private DepartmentMemberAdapter mMemberAdapter;

    /**
     * Sent as the keyWord form field of each member request; an empty string means the list is not
     * filtered.
     */
    private String mSearchEdit = "";
    /**
     * 1-based member page number: pull-up raises it, a new search, pull-down or member refresh
     * event resets it to 1, and a failed page lowers it again.
     */
    private int  page_Index = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_departmentmanagement_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        departmentId = getIntent().getIntExtra("departmentId",0);
        mTitleName = getIntent().getStringExtra("name");
        // The title changes only when a non-empty name was passed; otherwise setTitleString's
        // default stays. Bind may replace it later from companyName.
        if (mTitleName!=null && !mTitleName.equals("")){
            setTitleContent(mTitleName);
        }

        // Registration lets onEventMainThread receive events; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        searchView = (SearchView)findViewById(R.id.search_view);
        department_list = (ListViewScroll)findViewById(R.id.deparment_list);
        member_list = (ListViewScroll)findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
        mMemberView = findViewById(R.id.member_view);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {//点击搜索按钮搜索时回调
            @Override
            public void startSearch(String result) {
                // Any "&keyword=" fragment is stripped so only the keyword reaches the form map,
                // e.g. "&keyword=Li" becomes "Li".
                mSearchEdit = result.replace("&keyword=", "");
                // Restarting at page 1 makes MemberBind clear the old rows instead of appending to
                // them.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures: pull-down reloads page 1 and pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new DepartmentAdapter(this,mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new DepartmentMemberAdapter(this,mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mAddMemberTx.setOnClickListener(this);
        mDeparementSetupTx.setOnClickListener(this);
        mAddDeparementTx.setOnClickListener(this);

        // One dialog covers both requests sent below, and whichever reply arrives first hides it.
        setLoadingDiaLog(true);
        // The department list is fetched only here and on the "DepartmentManagement" event, never
        // on pull gestures.
        if (departmentId>0) {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
        }else {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
        }
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops any active search: it clears the box and the keyword, then reloads page
        // 1 of the members.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the reply arrives; onFailure and MemberBind's error branch
        // undo the step, so a retry asks for the same page.
        page_Index = page_Index + 1;
        initData();
    }

    /**
     * The query carries pageIndex, Config.pageSize and, only when positive, departmentId; the
     * keyword goes in the POST body. With departmentId 12 on page 3 the query ends
     * "&pageIndex=3&pageSize=…&departmentId=12".
     */
    private void initData() {
        if (departmentId>0){
            setLoadingDiaLog(true);
            Map<String,String> map = new HashMap<>();
            map.put("keyWord",mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex="+page_Index+"&pageSize="+ Config.pageSize+"&departmentId="+departmentId,357,map,this);
        }else {
            setLoadingDiaLog(true);
            Map<String,String> map = new HashMap<>();
            map.put("keyWord",mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex="+page_Index+"&pageSize="+ Config.pageSize,357,map,this);
        }
    }

    /**
     * "DepartmentManagement" reloads the department list under flag 355, and
     * "DepartmentManagementMember" clears the search and reloads member page 1. Any other string
     * is ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("DepartmentManagement")){
            setLoadingDiaLog(true);
            if (departmentId>0) {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
            }else {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
            }
        }else if (event.equals("DepartmentManagementMember")){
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
        Intent intent = null;
        switch (v.getId()){
            case R.id.add_member_tx:
                intent = new Intent(this,AddStaffActivity.class);
                // At the top level AddStaffActivity gets no extras; inside a department it gets
                // isIntent=1 plus this department's id and name.
                if (departmentId>0) {
                    intent.putExtra("isIntent",1);
                    intent.putExtra("departmentId",departmentId);
                    intent.putExtra("name",mTitleName);
                }
                startActivity(intent);
                break;
            case R.id.deparementsetup_tx:
                intent = new Intent(this, DepartmentAddSetUpActivity.class);
                // This button sends isAdd=1 with the current department's id and name, while the
                // add-department button below sends isAdd=2.
                intent.putExtra("isAdd",1);
                intent.putExtra("name",mTitleName);
                intent.putExtra("departmentId",departmentId);
                startActivity(intent);
                break;
            case R.id.add_deparement_tx:
                intent = new Intent(this, DepartmentAddSetUpActivity.class);
                // The company name comes from the last successful Bind and is passed only at the
                // top level; it is still null if Bind has not succeeded yet.
                if (departmentId == 0) {
                    intent.putExtra("mCompanyName",mCompanyName);
                }
                intent.putExtra("isAdd",2);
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

    }

    @Override
    protected String setTitleString() {
        return "部门管理";
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355){
            Bind(result);
        }else if (flag==357){
            MemberBind(result);
        }else if (flag==732){
            // On status 200, the friend detail for targetId is requested under flag 20872;
            // otherwise the private conversation with targetId is removed and the server's msg is
            // shown.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username="+targetId,20872, this);
            }else {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            }
        }else if (flag==20872){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status")==200) {
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                // The user-info cache is refreshed with the name and avatar URL before the chat
                // opens, so the chat screen can show them.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, jsonObject.getString("realname"), Uri.parse(Utils.getImageFileUrl(jsonObject.getString("avatars")))));
                RongIM.getInstance().startPrivateChat(this, targetId, jsonObject.getString("realname"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed member page is rolled back, and page 1 is never lowered. For example, a
        // pull-up from page 2 to 3 that fails returns page_Index to 2.
        if (flag == 357 && page_Index > 1) {
            page_Index = page_Index - 1;
        }
        Config.setRequestFailure(this,result);
    }

    /**
     * Status 200 rebuilds the department list and the permission-driven buttons; any other status
     * shows the server's msg in an alert.
     */
    public void Bind(String result){
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status")==200){
            mDepartList.clear();
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            // A value of 0 shows the control. Nothing here hides it again, so once shown it stays
            // visible for the life of the activity.
            if (jsonObject.getIntValue("isAddPerson")==0){
                mAddMemberTx.setVisibility(View.VISIBLE);
                mMemberView.setVisibility(View.VISIBLE);
            }

            // The setup button is offered only inside a department, never at the top level.
            if (departmentId>0) {
                if (jsonObject.getIntValue("isEditDepartment") == 0) {
                    mDeparementSetupTx.setVisibility(View.VISIBLE);
                }
            }

            if (jsonObject.getIntValue("isAddDepartment") == 0) {
                mAddDeparementTx.setVisibility(View.VISIBLE);
            }

            mCompanyName = jsonObject.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            if (departmentId>0) {//设置页面标题为所选项
                try {
                    // companyName is split on ">" and its last segment becomes the title, e.g.
                    // "A>B>C" gives "C". The catch also covers a null companyName.
                    String[] sArray = mCompanyName.split(">");
                    setTitleContent(sArray[sArray.length - 1]);
                }catch (Exception e){
                    Log.e("Department", e.toString());
                }
            }

            // A missing or empty rows array leaves the list empty, which hides it below.
            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
            if (jsonArray!=null && jsonArray.size()>0){
                for (int i = 0; i < jsonArray.size();i++){
                    // Each element is turned back into a string and parsed again as an object;
                    // null results are skipped.
                    JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                    if (object!=null){
                        Department department = new Department();
                        department.id = object.getIntValue("id");
                        department.name = object.getString("name");
                        department.number = object.getIntValue("personCount");
                        mDepartList.add(department);
                    }
                }
            }

            // An empty list is hidden with GONE, and the adapter is notified only when rows exist.
            if (mDepartList.size() == 0){
                department_list.setVisibility(View.GONE);
            }else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        }else {
            DialogBox.alertFins(this,jsonIsTrue.getString("msg"));
        }
    }

    /**
     * Page 1 replaces the member list; later pages append to it, so rows accumulate across
     * pull-ups.
     */
    public void MemberBind(String result){
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status")==200){
            if (page_Index==1) {
                mMemberList.clear();
            }
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
            if (jsonArray!=null && jsonArray.size()>0){
                for (int i = 0; i < jsonArray.size();i++){
                    JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                    if (object!=null){
                        DepartmentMember member = new DepartmentMember();
                        member.id = object.getIntValue("id");
                        member.name = object.getString("personnelName");
                        member.img = object.getString("avatar");
                        member.mobile = object.getString("mobile");
                        member.company = object.getString("departmentName");
                        member.positionStr = object.getString("roleName");
                        // In fastjson, getIntValue returns 0 for a missing key, so absent colour
                        // components become 0.
                        member.colorR = object.getIntValue("r");
                        member.colorG = object.getIntValue("g");
                        member.colorB = object.getIntValue("b");
                        mMemberList.add(member);
                    }
                }
            }

            // When a later page returns no rows, the rows already loaded stay and the list remains
            // visible.
            if (mMemberList.size() == 0){
                member_list.setVisibility(View.GONE);
            }else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        }else {
            // A non-200 reply rolls the page back the same way onFailure does before the alert is
            // shown.
            if (page_Index > 1) {
                page_Index = page_Index - 1;
            }
            DialogBox.alertFins(this,jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Both lists share this listener and are told apart by the parent's id. A department tap
        // opens a new instance of this activity for that child, so Back climbs the tree.
        if (parent.getId() == R.id.deparment_list){
            intent = new Intent(this,DepartmentManagementActivity.class);
            intent.putExtra("departmentId",mDepartList.get(position).id);
            intent.putExtra("name",mDepartList.get(position).name);
            startActivity(intent);
        }else {
            // A member tap opens that member's details, keyed by the member's id.
            intent = new Intent(this,AddStaffDetailsActivity.class);
            intent.putExtra("memberId",mMemberList.get(position).id);
            startActivity(intent);
        }
    }

}
