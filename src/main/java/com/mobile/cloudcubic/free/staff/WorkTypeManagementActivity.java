/*
 * Shows worker categories plus a paged, searchable list of workers, and lets the user drill into a
 * category or open a worker. Two requests are told apart by request code. Code 355 (getworkertype)
 * goes through Bind, which fills the category list, sets which add and setup controls appear, and
 * updates the title. Code 357 (getworkerlist) goes through MemberBind, which fills the worker list
 * page by page. The departmentId from the intent scopes both requests, and 0 means the top level.
 * Tapping a category starts this same activity with that category's id and name; tapping a worker
 * opens the edit screen. EventBus strings trigger a reload of either list, with registration in
 * onCreate undone in onDestroy.
 */
package com.mobile.cloudcubic.free.staff;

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
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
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

public class WorkTypeManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener,AdapterView.OnItemClickListener {
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;

    /**
     * Both lists sit inside the pull-to-refresh scroll view, so they scroll with it instead of on
     * their own.
     */
    private ListViewScroll department_list,member_list;

    private List<Department> mDepartList = new ArrayList<Department>();
    private DepartmentAdapter mDepartAdapter;

    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    private DepartmentMemberAdapter mMemberAdapter;

    private View mMemberView;
    private TextView mCompanyNameTx,mAddMemberTx;

    /**
     * mSearchEdit is sent only with the worker list request; the category request never carries a
     * keyword.
     */
    private String mCompanyName,mSearchEdit="";
    private String mTitleName;
    /**
     * departmentId is 0 when no category was passed in; page_Index is the 1-based page of workers
     * to request next.
     */
    private int departmentId,page_Index=1;

    private TextView mAddDeparementTx;
    private TextView mDeparementSetupTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, which picks the request URLs below that have no departmentid.
        departmentId = getIntent().getIntExtra("departmentId",0);
        mTitleName = getIntent().getStringExtra("name");
        // The name from the intent is shown until Bind, for a category above 0, replaces it with
        // the last part of companyName.
        if (mTitleName!=null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        EventBus.getDefault().register(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);

        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
        mAddMemberTx.setText("添加工人");
        mMemberView = findViewById(R.id.member_view);

        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        // Both category controls start hidden; Bind makes them visible only when the server's
        // flags are 0.
        mDeparementSetupTx.setVisibility(View.GONE);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
        mAddDeparementTx.setVisibility(View.GONE);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchText) {
                // Removes the "&keyword=" fragment the search view adds, leaving the bare search
                // text.
                mSearchEdit = searchText.replace("&keyword=","");
                // Page 1 makes MemberBind replace the rows rather than add the results after them.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号来查询");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull directions, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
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

        setLoadingDiaLog(true);
        // With a category id the id is added to the URL; type=1 is sent both in the query string
        // and in the body.
        if (departmentId>0) {
            Map<String,String> maps = new HashMap<String,String>();
            maps.put("type","1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1&departmentid=" + departmentId, 355, maps, this);
        }else{
            Map<String,String> maps = new HashMap<String,String>();
            maps.put("type","1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1" , 355, maps, this);
        }
        // The worker request goes out right after the category request; their replies can come
        // back in either order and are sorted out by request code in onSuccess.
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down clears the search box and keyword, so the refreshed first page is
        // unfiltered.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up asks for the next page. Because page_Index is then above 1, MemberBind adds
        // the rows after the existing ones, so after pages 1 and 2 the list holds both.
        page_Index++;
        initData();
    }

    /**
     * Requests one page of workers: pageIndex and Config.pageSize go in the URL, the keyword in
     * the body, and departmentid only when a category was passed in.
     */
    private void initData(){
        if (departmentId>0) {
            setLoadingDiaLog(true);
            Map<String,String> maps = new HashMap<String,String>();
            maps.put("keyWord", mSearchEdit);
            maps.put("type","1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkerlist&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId, 357, maps, this);
        }else{
            setLoadingDiaLog(true);
            Map<String,String> maps = new HashMap<String,String>();
            maps.put("keyWord", mSearchEdit);
            maps.put("type","1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkerlist&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 357, maps, this);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String status) {
        // Reloads the category list with the same request onCreate sends; the keyword and page are
        // left as they are.
        if (status.equals("DepartmentManagement")) {
            setLoadingDiaLog(true);
            if (departmentId>0) {
                Map<String,String> maps = new HashMap<String,String>();
                maps.put("type","1");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1&departmentid=" + departmentId, 355, maps, this);
            }else{
                Map<String,String> maps = new HashMap<String,String>();
                maps.put("type","1");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1" , 355, maps, this);
            }
        }else  if (status.equals("DepartmentManagementMember")) {//加人部门成员
            // Adding a member resets the keyword and page so the list reloads from its unfiltered
            // first page.
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the worker screen in add mode (isAdd 2); onItemClick uses 1 with a memberId
            // for an existing worker.
            case R.id.add_member_tx:
                Intent intent = new Intent(this, AddWorkerManagerActivity.class);
                intent.putExtra("isAdd",2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "工人类别";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_departmentmanagement_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull animation is ended on every reply, whichever request it answers.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            Bind(result);
        }else  if (requestCode == 357) {
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // The category list is replaced as a whole on each reply; it is not paged.
            mDepartList.clear();
            JSONObject jsonData = JSON.parseObject(object.getString("data"));
            // A flag of 0 reveals the control; any other value leaves its visibility as it already
            // was.
            if (jsonData.getIntValue("isAddPerson")==0) {
                mAddMemberTx.setVisibility(View.VISIBLE);
                mMemberView.setVisibility(View.VISIBLE);
            }
            // The setup control is only considered inside a category, where departmentId is above
            // 0.
            if (departmentId>0 ) {
                if (jsonData.getIntValue("isEditDepartment")==0) {
                    mDeparementSetupTx.setVisibility(View.VISIBLE);
                }
            }
            if (jsonData.getIntValue("isAddDepartment")==0) {
                mAddDeparementTx.setVisibility(View.VISIBLE);
            }

            mCompanyName = jsonData.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            if (departmentId>0 ) {
                try {
                // The title becomes the text after the last ">" in companyName, so "Head
                // office>Site A>Carpenters" gives "Carpenters". If this throws, for example on a
                // null companyName, the error is logged and the title stays as it was.
                this.setTitleContent(mCompanyName.split(">")[mCompanyName.split(">").length - 1]);
                } catch (Exception e) {
                    Log.e("Department",e.toString());
                }
            }

            JSONArray array = JSON.parseArray(jsonData.getString("rows"));
            if(array!=null && array.size()>0){
                for (int i=0; i<array.size(); i++) {
                    JSONObject item = JSON.parseObject(array.get(i).toString());
                    if(item != null) {
                        Department memberTag = new Department();
                        memberTag.id = item.getIntValue("id");
                        memberTag.name = item.getString("name");
                        memberTag.number = item.getIntValue("personCount");
                        mDepartList.add(memberTag);
                    }
                }
            }

            // An empty result hides the category list; the adapter is notified only when there are
            // rows to show.
            if (mDepartList.size()==0) {
                department_list.setVisibility(View.GONE);
            }else{
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        }else{
            DialogBox.alertFins(this,object.getString("msg"));

        }
    }

    public void MemberBind(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // Only page 1 clears the list; later pages are added after the existing rows.
            if (page_Index==1) {
                mMemberList.clear();
            }
            JSONObject jsonData = JSON.parseObject(object.getString("data"));

            JSONArray array = JSON.parseArray(jsonData.getString("rows"));
            if(array!=null && array.size()>0){
                for (int i=0; i<array.size(); i++) {
                    JSONObject item = JSON.parseObject(array.get(i).toString());
                    if(item != null) {
                        DepartmentMember memberTag = new DepartmentMember();
                        memberTag.id = item.getIntValue("id");
                        memberTag.name = item.getString("personnelName");
                        memberTag.img = item.getString("avatar");
                        memberTag.mobile = item.getString("mobile");
                        memberTag.company = item.getString("departmentName");
                        memberTag.positionStr =   item.getString("roleName");
                        // The r, g and b values are kept as separate ints; getIntValue gives 0 for
                        // any that are missing.
                        memberTag.colorR =  item.getIntValue("r");
                        memberTag.colorG =  item.getIntValue("g");
                        memberTag.colorB =  item.getIntValue("b");
                        mMemberList.add(memberTag);
                    }

                }
            }
            // The list is hidden only while it holds no rows at all; an empty later page leaves
            // earlier rows in view.
            if (mMemberList.size()==0) {
                member_list.setVisibility(View.GONE);
            }else{
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        }else{
            DialogBox.alertFins(this,object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's id shows which list was tapped, since both lists share this listener.
        if (parent.getId()==R.id.deparment_list) {
            // Drilling down opens a new copy of this screen scoped to the tapped category, passing
            // its name for the title.
            Intent intent = new Intent(this, WorkTypeManagementActivity.class);
            intent.putExtra("departmentId", mDepartList.get(position).id);
            intent.putExtra("name", mDepartList.get(position).name);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, AddWorkerManagerActivity.class);
            intent.putExtra("isAdd",1);
            intent.putExtra("memberId",mMemberList.get(position).id);
            startActivity(intent);
        }
    }
}
