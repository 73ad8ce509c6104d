/*
 * Lists the sub-departments and people of one department, fetched from the server for departId,
 * and pre-marks entries that an earlier selection already holds. That selection arrives as a
 * sticky SelectListInfo event whose lists replace lastDepartmentInfo and lastPersonnelInfo, and
 * onSuccess compares every loaded row against them by id. The search box filters people locally
 * from allPersonnelInfoList, while an empty search reloads everything from the server. Registering
 * for events in onCreateView is paired with unregistering in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/*
 *   部门详情
 */
public class DeailDepartmentActivity extends BaseActivity {
    private String titleName;
    private ListViewScroll departmentLv;
    private ListViewScroll departmentPersonnelLv;
    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<>();
    /**
     * Department and people picks from the last SelectListInfo; they are only read when a response
     * is parsed, so a selection delivered after the response has no effect until the next load.
     */
    private ArrayList<DepartmentInfo> lastDepartmentInfo = new ArrayList<>();
    private ArrayList<PersonnelInfo> lastPersonnelInfo = new ArrayList<>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<>();
    /**
     * Every person from the last response; searches filter from here, while personnelInfoList
     * holds only what is currently shown.
     */
    private ArrayList<PersonnelInfo> allPersonnelInfoList = new ArrayList<>();
    private int departId;
    private SearchView searchView;
    private int type;
    private String searchStr;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_depart_detail);
        titleName = getIntent().getStringExtra("titleName");
        // Chooses the endpoint in initData and is passed to both adapters; with the default 0 no
        // request is sent.
        type = getIntent().getIntExtra("type", 0);
        departId = getIntent().getIntExtra("departId", 0);
        setTitleString();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as text, so a missing departId extra sends 0.
        map.put("departmentid", departId + "");
        // Types 1 and 2 load the user list and types 3 to 5 the remind-user list, both parsed the
        // same way under request code 732; any other type sends nothing.
        switch (type) {
            case 1:   //可见人员
            case 2:   //抄送人员
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=userlist", 732, map, this);
                break;
            case 3:
            case 4:
            case 5:
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=reminduser", 732, map, this);
                break;
        }
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String key) {
                // The search view passes a query fragment; stripping &keyword= leaves the typed
                // text, so a key of &keyword=an becomes an.
                searchStr = key.replace("&keyword=", "");
                // An empty search shows the department list again and reloads from the server,
                // which rebuilds personnelInfoList in full.
                if (TextUtils.isEmpty(searchStr)) {
                    departmentLv.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    // Filtering works on the full list from the last response, so each search
                    // starts from all loaded people.
                    ArrayList<PersonnelInfo> searchInfoList = new ArrayList<>();
                    for (int i = 0; i < allPersonnelInfoList.size(); i++) {
                        PersonnelInfo info = allPersonnelInfoList.get(i);
                        // Case-sensitive substring match on the name, so an matches Zhang but AN
                        // does not.
                        if (info.userName.contains(searchStr)) {
                             searchInfoList.add(info);
                        }
                    }
                    // Cleared and refilled in place rather than replaced, because
                    // personnelInfoAdapter holds this same list object.
                    personnelInfoList.clear();
                    for (int j = 0; j < searchInfoList.size(); j++) {
                        personnelInfoList.add(searchInfoList.get(j));
                    }
                    // While a search is active only matching people are shown and the department
                    // list is hidden.
                    departmentLv.setVisibility(View.GONE);
                    personnelInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        // departmentLv and personnelInfoAdapter are used by the listener above but assigned here;
        // this works because the listener only runs on a later search, after initViews has
        // finished.
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        departmentAdapter = new DailyDepartmentAdapter(this, departmentInfoList, false, type);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false, type);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // A status other than 200 shows the server message and leaves the lists as they were.
        JSONObject myJson = Utils.jsonIsTrue(result);
        int status = myJson.getIntValue("status");
        if (status != 200) {
            DialogBox.alert(this, myJson.getString("msg"));
        } else {
            if (requestCode == 732) {
                // All three lists are cleared first so a reload after an emptied search does not
                // append duplicate rows.
                personnelInfoList.clear();
                allPersonnelInfoList.clear();
                departmentInfoList.clear();
                JSONObject  data = myJson.getJSONObject("data");
                JSONArray groupArray = data.getJSONArray("rows");
                for (int i = 0; i < groupArray.size(); i++) {
                    JSONObject json = groupArray.getJSONObject(i);
                    DepartmentInfo info = new DepartmentInfo();
                    info.id = json.getIntValue("id");
                    info.name = json.getString("name");
                    info.personCount = json.getIntValue("personCount");
                    info.isdefault = json.getIntValue("isdefault");
                    // A department is marked selected when its id equals the id of any department
                    // in the last selection; with no selection the loop is skipped and nothing is
                    // marked.
                    if (lastDepartmentInfo.size() > 0) {
                        for (int j = 0; j < lastDepartmentInfo.size(); j++) {
                            if (lastDepartmentInfo.get(j).id == info.id) {
                                info.selectStatus = true;
                                break;
                            }
                        }
                    }
                    departmentInfoList.add(info);
                }
                departmentAdapter.notifyDataSetChanged();
                JSONArray userArray = data.getJSONArray("userList");
                for (int i = 0; i < userArray.size(); i++) {
                    JSONObject userInfo = userArray.getJSONObject(i);
                    PersonnelInfo personnelInfo = new PersonnelInfo();
                    personnelInfo.userName = userInfo.getString("userName");
                    personnelInfo.headUrl = userInfo.getString("avatars");
                    personnelInfo.companyName = userInfo.getString("companyName");
                    personnelInfo.id = userInfo.getIntValue("id");
                    personnelInfo.isdefault = userInfo.getIntValue("isdefault");
                    if (lastPersonnelInfo.size() > 0) {
                        for (int j = 0; j < lastPersonnelInfo.size(); j++) {
                            if (lastPersonnelInfo.get(j).id == personnelInfo.id) {
                                personnelInfo.selectStatus = true;
                                break;
                            }
                        }
                    }
                    personnelInfoList.add(personnelInfo);
                    // The same object goes into both lists, so a change made to it through the
                    // shown list is also seen by later searches.
                    allPersonnelInfoList.add(personnelInfo);
                }
                personnelInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    public void onEventMainThread(SelectedInfo info) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(SelectListInfo info) {
        // The event's lists are taken by reference, not copied, and are only read later in
        // onSuccess.
        lastDepartmentInfo = info.selectDepartmentList;
        lastPersonnelInfo = info.selectPersonnelList;
    }
}
