/*
 * Lets the user pick people from a user list fetched from the server, and hands the choice back
 * over EventBus. A CopyPeople list received as a sticky event is split into copyList, whose ids
 * mark which fetched people start ticked. Row ticks, deletions and select-all keep
 * selectPersonnelList and each row's selectStatus in step, and setDepartData refreshes the
 * counters. Searching filters the loaded rows in place; clearing the search or pulling down saves
 * the selection into copyList and reloads. Confirming joins the selected ids and names into
 * comma-separated strings, posts them and finishes, and every finish also posts an empty
 * CopyPeople.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/*
 * 选择人员页面
 * */
public class CustomerPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ListViewScroll departmentPersonnelLv;
    private LinearLayout selectAllLine;
    private TextView isSelectTv, checkTv, allcountTv;
    /**
     * type is always 2 here and is passed to the adapter; peopleCount mirrors the selection size.
     */
    private int type,peopleCount;
    private CheckBox checkAllCb;
    private SearchView searchView;
    private PullToRefreshScrollView pullScrollview;
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();// 部门成员数据
    /**
     * Selected people. onSuccess and the row-event handler keep at most one entry per id.
     */
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<PersonnelInfo>();// 选中成员数据
    private PersonnelInfoAdapter personnelInfoAdapter;
    /**
     * Ids to show as ticked after the next load, filled from the incoming event or from the
     * current selection.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<CopyPeople>();// 抄送原有数据
    private String searchStr = "";
    private boolean isChildChange;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_customer_people);
        // The adapter receives this value when it is built in initView, so it has to be set by
        // then.
        type=2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering sticky delivers a CopyPeople list that was posted before this screen opened.
        // It is registered before initData so copyList can be filled before the first request.
        EventBus.getDefault().registerSticky(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchStr) {
                // The search view passes its text with a "&keyword=" prefix, which is stripped for
                // local matching.
                CustomerPeopleActivity.this.searchStr = searchStr.replace("&keyword=", "");
                if (TextUtils.isEmpty(CustomerPeopleActivity.this.searchStr)) {
                    selectAllLine.setVisibility(View.VISIBLE);
                    // The current selection is saved into copyList first, so the reload ticks the
                    // same people again.
                    changeCopyData();
                    initData();
                } else {
                    ArrayList<PersonnelInfo> searchPersonList = new ArrayList<PersonnelInfo>();
                    for (int i = 0; i < personnelInfoList.size(); i++) {
                        PersonnelInfo infoItem = personnelInfoList.get(i);
                        // Matching is a plain substring test on userName. The result replaces
                        // personnelInfoList, so a second search filters the rows the first one
                        // left.
                        if (infoItem.userName.contains(CustomerPeopleActivity.this.searchStr))
                            searchPersonList.add(infoItem);
                    }
                    personnelInfoList.clear();
                    for (int i = 0; i < searchPersonList.size(); i++) {
                        personnelInfoList.add(searchPersonList.get(i));
                    }
                    // Select-all is hidden while results are filtered, so it cannot select only
                    // the visible subset.
                    selectAllLine.setVisibility(View.GONE);
                    personnelInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);
        allcountTv = (TextView) findViewById(R.id.tv_all_count);
        checkAllCb = (CheckBox) findViewById(R.id.cb_check);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine = (LinearLayout) findViewById(R.id.line_all_select);
        selectAllLine.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false,type);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted on every finish, including right after the confirm button's post, so subscribers
        // get an empty CopyPeople last.
        EventBus.getDefault().post(new CopyPeople());
    }

    /**
     * 选择的人员转为抄送原有数据
     * */
    private void changeCopyData() {
        // Only name and id are copied; onSuccess compares only id.
        copyList.clear();
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            PersonnelInfo personnelInfo = selectPersonnelList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = false;
            copyPeople.name = personnelInfo.userName;
            copyPeople.id = personnelInfo.id;
            copyList.add(copyPeople);
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Tag 732 routes the reply to the user-list branch of onSuccess.
        String url = "/newmobilehandle/newcalenderprogramme.ashx?action=userlist" + searchStr;
        _Volley().volleyRequest_GET(url, 732, this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the current rows unchanged.
        if (object.getIntValue("status")!=200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        if (tag == 732) {
            selectAllLine.setVisibility(View.VISIBLE);
            personnelInfoList.clear();
            JSONObject data = object.getJSONObject("data");
            JSONArray userListArray = data.getJSONArray("userList");
            for (int i = 0; i < userListArray.size(); i++) {
                JSONObject obj = userListArray.getJSONObject(i);
                PersonnelInfo personnelInfo = new PersonnelInfo();
                personnelInfo.userName = obj.getString("userName");
                personnelInfo.headUrl = obj.getString("avatars");
                personnelInfo.companyName = obj.getString("companyName");
                personnelInfo.id = obj.getIntValue("id");
                personnelInfo.isdefault = obj.getIntValue("isdefault");
                // Rows whose id is in copyList start ticked and join the selection unless an entry
                // with that id is already there. Example: copyList ids {5, 9}, response ids 3, 5,
                // 9, with 5 already selected: rows 5 and 9 are ticked and only 9 is added.
                if (copyList.size() > 0) {
                    for (int j = 0; j < copyList.size(); j++) {
                        if (copyList.get(j).id == personnelInfo.id) {
                            personnelInfo.selectStatus = true;
                            boolean isHave = false;
                            for (int k = 0; k < selectPersonnelList.size(); k++) {
                                if (selectPersonnelList.get(k).id == personnelInfo.id) {
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) selectPersonnelList.add(personnelInfo);// 选择人员赋值
                            break;
                        }
                    }
                }
                personnelInfoList.add(personnelInfo);
            }
            personnelInfoAdapter.notifyDataSetChanged();
            // The total counts every row that was loaded, whether or not it is selected.
            allcountTv.setText("(" + personnelInfoList.size() + ")");
            setDepartData();
        }
    }

    private void setDepartData() {
        peopleCount = selectPersonnelList.size();
        checkTv.setText("确定(" + peopleCount + ")");
        isSelectTv.setText("已选择：" + peopleCount + "人");
        // The label turns the selected colour once at least one person is chosen.
        isSelectTv.setTextColor(getResources().getColor(peopleCount > 0 ? R.color.buleSky : R.color.wuse377));
        // 选择成员数据更新
        SelectListInfo selectListInfo = new SelectListInfo();
        ArrayList<PersonnelInfo> chooseAllFriendList = new ArrayList<PersonnelInfo>();
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            chooseAllFriendList.add(selectPersonnelList.get(i));
        }
        selectListInfo.selectPersonnelList = chooseAllFriendList;
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void onEventMainThread(Integer isOne) {
        // Only the value 1 is handled: it clears the select-all box, because one row was changed
        // on its own.
        if (isOne == 1) {
            isChildChange = true;
            checkAllCb.setChecked(false);
        }
    }

    /**
     * Replaces copyList with one entry per person. Each incoming entry holds comma-separated names
     * and ids that are paired by position. Example: name "A,B" with stringId "4,7" gives (A, 4)
     * and (B, 7). An entry whose two lists differ in length adds nothing, and an id that is not a
     * number leaves that entry's id unset.
     */
    public void onEventMainThread(ArrayList<CopyPeople> list) {
        copyList.clear();
        for (int index = 0; index < list.size(); index++) {
            CopyPeople copyPeople = list.get(index);
            String[] nameArray = copyPeople.name.split(",");
            String[] nameId = copyPeople.stringId.split(",");
            if (nameArray.length == nameId.length) {
                for (int i = 0; i < nameArray.length; i++) {
                    CopyPeople people = new CopyPeople();
                    people.name = nameArray[i];
                    people.stringId = nameId[i];
                    try {
                        people.id = Integer.valueOf(people.stringId);
                    } catch (Exception e) {

                    }
                    copyList.add(people);
                }
            }
        }
    }

    public void onEventMainThread(SelectedInfo selectedInfo) {
        // A deletion deselects the first row with the given id and removes it from the selection;
        // a row ticked or unticked (a person, type 1) is put into or taken out of it, as select-all does.
        if (selectedInfo.isDel) {
            // Walks backwards so removals do not skip entries; every entry with the id is removed,
            // not only the first.
            for (int i = selectPersonnelList.size() - 1; i >= 0; i--) {
                if (selectPersonnelList.get(i).id == selectedInfo.id) {
                    selectPersonnelList.get(i).selectStatus = false;
                    selectPersonnelList.remove(i);
                }
            }
            for (int i = 0; i < personnelInfoList.size(); i++) {
                PersonnelInfo item = personnelInfoList.get(i);
                if (selectedInfo.id == personnelInfoList.get(i).id) {
                    item.selectStatus = false;
                    break;
                }
            }
            personnelInfoAdapter.notifyDataSetChanged();
            setDepartData();
        } else if (selectedInfo.type == 1) {
            selectedInfo.personnelInfo.selectStatus = selectedInfo.isAdd;
            // Any earlier entry for this person is dropped before a possible re-add, so one tick
            // never leaves two entries.
            for (int i = selectPersonnelList.size() - 1; i >= 0; i--) {
                if (selectPersonnelList.get(i).id == selectedInfo.personnelInfo.id) selectPersonnelList.remove(i);
            }
            if (selectedInfo.isAdd) selectPersonnelList.add(selectedInfo.personnelInfo);
            setDepartData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_all_select:
                // Clicking the row toggles the box itself. The selection is then rebuilt from
                // scratch: all loaded rows when ticking, none when unticking.
                boolean isCheck = !checkAllCb.isChecked();
                checkAllCb.setChecked(isCheck);
                selectPersonnelList.clear();
                for (int i = 0; i < personnelInfoList.size(); i++) {
                    PersonnelInfo item = personnelInfoList.get(i);
                    item.selectStatus = isCheck;
                    personnelInfoList.set(i, item);
                    if (isCheck) selectPersonnelList.add(item);
                }
                personnelInfoAdapter.notifyDataSetChanged();
                setDepartData();
                break;
            case R.id.tv_check:
                // 表示未选择人员
                if (selectPersonnelList.size() == 0) {
                    ToastUtils.showShortToast(this, "未选择人员");
                } else {
                    // Ids and names are joined in the same order, in the format
                    // onEventMainThread(ArrayList<CopyPeople>) splits. Example: ids 4, 7 with
                    // names A, B give "4,7" and "A,B".
                    StringBuffer idStringBuffer = new StringBuffer();
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        if (idStringBuffer.toString().equals(""))
                            idStringBuffer.append(selectPersonnelList.get(i).id);
                        else
                            idStringBuffer.append("," + selectPersonnelList.get(i).id);
                    }
                    StringBuffer nameStringBuffer = new StringBuffer();
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        if (nameStringBuffer.toString().equals(""))
                            nameStringBuffer.append(selectPersonnelList.get(i).userName);
                        else
                            nameStringBuffer.append("," + selectPersonnelList.get(i).userName);
                    }
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.stringId = idStringBuffer.toString();
                    copyPeople.name = nameStringBuffer.toString();
                    EventBus.getDefault().post(copyPeople);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed at once; the loading dialog shows progress instead. The
        // search is cleared and the selection kept through copyList before reloading.
        pullScrollview.onRefreshComplete();
        searchStr = "";
        changeCopyData();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing more is loaded on pull-up; the list is fetched in one request.
        pullScrollview.onRefreshComplete();
    }
}
