/*
 * Lets the user pick people and departments for a work report, with the title, request and hint
 * chosen by the "type" intent extra. onCreate registers for sticky EventBus events, so a list of
 * earlier picks (CopyPeople) can arrive before initData requests the department and user lists
 * under tag 732. onSuccess fills both lists and marks every item whose id appears in copyList,
 * then setDepartData refreshes the counters. Picks change through the select-all row and
 * SelectedInfo events, and all paths share selectDepartmentList and selectPersonnelList. The
 * confirm button posts these lists as a SelectListInfo event and closes the screen.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/*******************************************
 * 功能说明: 选择部门
 *******************************************/

public class SelectPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /* 类名 */
    private final String TAG = "SelectPeopleActivity";

    private SearchView searchView;

    private CheckBox checkAllCb;

    private TextView allcountTv,isSelectTv,checkTv,hintTv;

    private ListViewScroll departmentLv,departmentPersonnelLv;

    private DailyDepartmentAdapter departmentAdapter;

    private PersonnelInfoAdapter personnelInfoAdapter;

    private PullToRefreshScrollView pullScrollview;

    private LinearLayout selectAllLine;

    private RelativeLayout hintRela;

    /**
     * Ids picked earlier, used only to pre-mark items when a response arrives; rebuilt from the
     * current picks by changeCopyData before each reload.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<CopyPeople>(); //关联人员集合

    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();

    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();

    /**
     * Full snapshot of the people from the last response, kept so local search can filter from it
     * while personnelInfoList shows only the matches.
     */
    private ArrayList<PersonnelInfo> allPersonnelList = new ArrayList<PersonnelInfo>();

    /**
     * Search term typed by the user; it is empty each time initData appends it to a URL, because a
     * non-empty term only filters locally.
     */
    private String searchStr = "";

    private int peopleCount; //选中的人员个数

    private boolean isChildChange; //子项是否修改了选中状态

    /**
     * Departments currently picked; onSuccess, the select-all row and SelectedInfo events add to
     * it, and each keeps at most one entry per id.
     */
    private ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<DepartmentInfo>();

    /**
     * People currently picked, kept the same way as the department list; its size is what
     * peopleCount and the confirm button show.
     */
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<PersonnelInfo>();

    private String titleName;

    private int type,moudle; //type:1:可见人员 2:抄送人员 3-5:下级提醒人员 6:执行人员

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_workreport_add_people);
        // A missing extra falls back to type 2 and moudle 1; moudle is only sent to the server for
        // types 3 to 5.
        type = getIntent().getIntExtra("type", 2);
        moudle = getIntent().getIntExtra("moudle", 1);
        switch(type) {
            case 1:
                titleName = "选择可见人员";
                break;
            case 2:
                titleName = "选择抄送人员";
                break;
            case 3:
            case 4:
            case 5:
                titleName = "选择下级提醒人员";
                break;
            case 6:
                titleName = "选择执行人员";
                break;
            // Any type outside 1 to 6 gets the copy-recipient title, but still takes the default
            // request path in initData.
            default:
                titleName = "选择抄送人员";
                break;
        }
        // Runs after titleName is set, because setTitleString returns that field.
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*将activity存储到list中*/
        SysApplication.getInstance().addActivity(this);
        // Sticky registration delivers an earlier posted CopyPeople list right away, so copyList
        // is filled before initData's response is handled.
        EventBus.getDefault().registerSticky(this);

        initView();
        initData();
    }

    private void initView() {
        searchView= (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String strs) {
                // Strips the "&keyword=" text from what the SearchView passes, leaving the bare
                // term in searchStr.
                searchStr = strs.replace("&keyword=", "");
                /*查询内容*/
                if (TextUtils.isEmpty(searchStr)) {

                    departmentLv.setVisibility(View.VISIBLE);
                    selectAllLine.setVisibility(View.VISIBLE);

                    // Rebuilds copyList from the current picks before reloading, so onSuccess
                    // marks them again in the fresh lists instead of losing them.
                    changeCopyData();

                    initData();
                } else {
                    //本地查询通讯录集合
                    ArrayList<PersonnelInfo> searchList = new ArrayList<PersonnelInfo>();
                    // Filtering works on the people already loaded, not on the server; each search
                    // looks through the full loaded list.
                    for(int i = 0; i < allPersonnelList.size(); i++) {
                        PersonnelInfo info = allPersonnelList.get(i);
                        if (info.userName.contains(searchStr)) {
                            searchList.add(info);
                        }
                    }

                    // Only the displayed list is replaced; allPersonnelList stays whole for the
                    // next search.
                    personnelInfoList.clear();
                    for (int i = 0; i < searchList.size(); i++) {
                        personnelInfoList.add(searchList.get(i));
                    }

                    // Hiding the select-all row and departments means select-all can't be used
                    // while only the filtered people are shown.
                    selectAllLine.setVisibility(View.GONE);
                    departmentLv.setVisibility(View.GONE);
                    personnelInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        searchView.setHint("请输入关键字进行搜索");

        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);

        hintRela = (RelativeLayout) findViewById(R.id.rela_hint);
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);
        allcountTv = (TextView) findViewById(R.id.tv_all_count);
        hintTv = (TextView) findViewById(R.id.tv_hint);

        checkAllCb = (CheckBox) findViewById(R.id.cb_check);
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine = (LinearLayout) findViewById(R.id.line_all_select);

        hintRela.setOnClickListener(this);
        selectAllLine.setOnClickListener(this);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        // Types 3 to 5 are the lower-level reminder modes; both adapters get the inverted flag
        // along with the type.
        boolean isNextLevel = false;
        if (type == 3 || type == 4 || type == 5) {
            isNextLevel = true;
        }
        departmentAdapter = new DailyDepartmentAdapter(SelectPeopleActivity.this, departmentInfoList, !isNextLevel, type);
        personnelInfoAdapter = new PersonnelInfoAdapter(SelectPeopleActivity.this, personnelInfoList, !isNextLevel, type);

        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    /**
     * Example: two picked people and one picked department give three entries, people first, each
     * with isCompany false and the item's name and id.
     */
    private void changeCopyData() {
        copyList.clear();
        //添加关联人员
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            PersonnelInfo info = selectPersonnelList.get(i);
            CopyPeople people = new CopyPeople();
            people.isCompany = false;
            people.name = info.userName;
            people.id = info.id;
            copyList.add(people);
        }

        for (int i = 0; i < selectDepartmentList.size(); i++) {
            DepartmentInfo info = selectDepartmentList.get(i);
            CopyPeople people = new CopyPeople();
            people.isCompany = false;
            people.name = info.name;
            people.id = info.id;
            copyList.add(people);
        }
    }

    /**
     * Shows the loading dialog that onSuccess or onFailure hides; all three request paths use tag
     * 732, so one branch of onSuccess handles each.
     */
    private void initData() {
        setLoadingDiaLog(true);
          String url = "/newmobilehandle/newcalenderprogramme.ashx?action=userlist" + searchStr;
        HashMap<String, String> params = new HashMap<String, String>();

        switch (type) {
            case 3:
            case 4:
            case 5:
                //下级提醒人员
                String moudleUrl = "/newmobilehandle/newcalenderprogramme.ashx?action=reminduser" + searchStr;
                params.put("moudle", moudle + "");
                _Volley().volleyStringRequest_POST(moudleUrl, 732,params, this);
                break;
            case 6:
                //执行人员
                _Volley().volleyRequest_GET(url, 732,this);
                break;
            default:
                // Types 1 and 2, and any other value, post the type itself as the moudle
                // parameter.
                params.put("moudle", type + "");
                _Volley().volleyStringRequest_POST(url, 732,params, this);
                break;
        }

        //当前是否已设置默认人员（部门）
        int isSet = SharePreferencesUtils.getBasePreferencesInteger(SelectPeopleActivity.this,getClass().getName() + type);
        if (isSet != 0) {
            hintRela.setVisibility(View.GONE);
        } else {
            hintRela.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    hintTv.setText("长按可将其设置为默认可见人员(部门)");
                    break;
                case 2:
                    hintTv.setText("长按可将其设置为默认抄送人员(部门)");
                    break;
                case 6:
                    hintTv.setText("长按可将其设置为默认执行人员(部门)");
                    break;
                default:
                    hintTv.setText("长按可将其设置为默认人员(部门)");
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg in a dialog and leaves the lists as
        // they were.
        if (json.getIntValue("status") == 200) {
            JSONArray array = null;
            JSONObject dataObj;
            if (tag == 732) {
                departmentLv.setVisibility(View.VISIBLE);
                selectAllLine.setVisibility(View.VISIBLE);
                departmentInfoList.clear();
                // Both lists are cleared first, so a reload replaces the items shown rather than
                // adding to them.
                personnelInfoList.clear();

                dataObj = json.getJSONObject("data");
                array = dataObj.getJSONArray("rows");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject departmentObj = array.getJSONObject(i);
                    DepartmentInfo info = new DepartmentInfo();
                    info.id = departmentObj.getIntValue("id");
                    info.name = departmentObj.getString("name");
                    info.personCount = departmentObj.getIntValue("personCount");
                    info.isdefault = departmentObj.getIntValue("isdefault");
                    /*将之前关联的添加至集合中*/
                    if(copyList.size() > 0) {
                        for (int j = 0; j < copyList.size(); j++) {
                            CopyPeople people = copyList.get(j);
                            if(people.id == info.id) {
                                info.selectStatus = true; //设置关联

                                //避免重复添加
                                boolean isContains = false;
                                for (int k = 0; k < selectDepartmentList.size(); k++) {
                                    if(selectDepartmentList.get(k).id == info.id) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                // If an entry with this id is already picked, it is kept as it is
                                // and the new object is not added, so repeated reloads don't
                                // duplicate picks.
                                if(isContains == false) {
                                    selectDepartmentList.add(info);
                                }

                                break;
                            }
                        }
                    }
                    departmentInfoList.add(info);
                }
                departmentAdapter.notifyDataSetChanged();

                //人员
                array = dataObj.getJSONArray("userList");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject departmentObj = array.getJSONObject(i);
                    PersonnelInfo info = new PersonnelInfo();
                    info.userName = departmentObj.getString("userName");
                    info.headUrl = departmentObj.getString("avatars");
                    info.companyName = departmentObj.getString("companyName");
                    info.id = departmentObj.getIntValue("id");
                    info.isdefault = departmentObj.getIntValue("isdefault");
                    /*将之前关联的添加至集合中*/
                    if(copyList.size() > 0) {
                        for (int j = 0; j < copyList.size(); j++) {
                            CopyPeople people = copyList.get(j);
                            if(people.id == info.id) {
                                info.selectStatus = true;

                                //避免重复添加
                                boolean isContains = false;
                                for (int k = 0; k < selectPersonnelList.size(); k++) {
                                    if(selectPersonnelList.get(k).id == info.id) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if(isContains == false) {
                                    selectPersonnelList.add(info);
                                }

                                break;
                            }
                        }
                    }
                    personnelInfoList.add(info);
                }
                personnelInfoAdapter.notifyDataSetChanged();
                allPersonnelList.clear();
                // Refreshes the search snapshot only from a full response, so it always holds the
                // unfiltered people.
                allPersonnelList.addAll(personnelInfoList);

                // Shows the total number of people loaded, e.g. "(25)" for 25 users.
                allcountTv.setText("(" + personnelInfoList.size() + ")");

                setDepartData();
            }
        } else {
            DialogBox.alert(SelectPeopleActivity.this,json.getString("msg"));
        }
    }

    //设置person与depart数据
    private void setDepartData() {
        // Counts picked people only; departments show up in the text but not in this number.
        peopleCount = selectPersonnelList.size();

        // Example: 3 people and 2 departments give "确定(3)" and a line naming 3 people and 2
        // departments; with no departments only the person count is shown.
        if(selectDepartmentList.size() > 0) {
            checkTv.setText("确定" + "(" + peopleCount + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人,其中包含有" + selectDepartmentList.size() +"部门(含子部门)");
        } else {
            checkTv.setText("确定" + "(" + peopleCount + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人");
        }

        // Turns grey only when nothing at all is picked, but the view can be opened only when at
        // least one person is picked.
        isSelectTv.setTextColor(getResources().getColor(peopleCount <= 0 && selectDepartmentList.size() <= 0 ? R.color.wuse377 : R.color.buleSky));
        isSelectTv.setEnabled(peopleCount > 0);

        SelectListInfo info = new SelectListInfo();

        // The adapter gets new list objects holding the same items, so later clear() calls on the
        // picked lists here don't empty its copy.
        ArrayList<DepartmentInfo> departList = new ArrayList<DepartmentInfo>();
        for (int i = 0; i < selectDepartmentList.size(); i++) {
            departList.add(selectDepartmentList.get(i));
        }
        info.selectDepartmentList = departList;

        ArrayList<PersonnelInfo> personList = new ArrayList<PersonnelInfo>();
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            personList.add(selectPersonnelList.get(i));
        }
        info.selectPersonnelList = personList;

        departmentAdapter.setSelectInfo(info);
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and hands the error to Config; the lists keep whatever they
        // showed before.
        Config.setRequestFailure(SelectPeopleActivity.this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    /*
     * @param: 用于从上一个界面传过来的存在于选择的人员信息
     */
    public void onEventMainThread(ArrayList<CopyPeople> array) {
        // Keeps a reference to the posted list, not a copy.
        copyList = array;
    }

    public void onEventMainThread(Integer isChange) {
        // A value of 1 means one item changed by itself, so the select-all box is unchecked; other
        // values are ignored.
        if (isChange == 1) {
            isChildChange = true;
            checkAllCb.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws both lists on return, so selectStatus changes made while this screen was stopped
        // are shown.
        departmentAdapter.notifyDataSetChanged();
        personnelInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so a finished activity gets no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 单个勾选人员(1)或部门(0)：同全选一样改其选中状态与已选集合（按id去掉旧的），再刷新已选人数
     */
    public void onEventMainThread(SelectedInfo info) {
        if (info.type == 1) {
            info.personnelInfo.selectStatus = info.isAdd;
            // Walks backward so removing an element doesn't skip the one after it; example:
            // checking person id 7 twice still leaves one entry, and unchecking removes it.
            for (int i = selectPersonnelList.size() - 1; i >= 0; i--) {
                if (selectPersonnelList.get(i).id == info.personnelInfo.id) selectPersonnelList.remove(i);
            }
            if (info.isAdd) selectPersonnelList.add(info.personnelInfo);
        } else if (info.type == 0) {
            info.departmentInfo.selectStatus = info.isAdd;
            for (int i = selectDepartmentList.size() - 1; i >= 0; i--) {
                if (selectDepartmentList.get(i).id == info.departmentInfo.id) selectDepartmentList.remove(i);
            }
            if (info.isAdd) selectDepartmentList.add(info.departmentInfo);
        }
        // Recomputes the counters and hands fresh copies to the department adapter after every
        // single change.
        setDepartData();
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.line_all_select:
                //全选
                boolean isSelect = !checkAllCb.isChecked();
                checkAllCb.setChecked(isSelect);

                //重新添加最新的集合
                selectDepartmentList.clear();
                for (int i = 0; i < departmentInfoList.size(); i++) {
                    DepartmentInfo info = departmentInfoList.get(i);
                    info.selectStatus = isSelect;
                    departmentInfoList.set(i, info);

                    if(isSelect) {
                        selectDepartmentList.add(info);
                    }
                }
                departmentAdapter.notifyDataSetChanged();

                selectPersonnelList.clear();
                for (int i = 0; i < personnelInfoList.size(); i++) {
                    PersonnelInfo info = personnelInfoList.get(i);
                    info.selectStatus = isSelect;
                    personnelInfoList.set(i, info);

                    if(isSelect) {
                        selectPersonnelList.add(info);
                    }
                }

                personnelInfoAdapter.notifyDataSetChanged();

                setDepartData();

                break;
            case R.id.rela_hint:
                // Stores 1 under the same key initData reads, so the hint stays hidden for this
                // type from then on.
                SharePreferencesUtils.setBasePreferencesInteger(SelectPeopleActivity.this,getClass().getName() + type, 1);
                hintRela.setVisibility(View.GONE);
                break;
            case R.id.tv_is_select:
                /*查看已选集合*/
                SelectListInfo info = new SelectListInfo();

                ArrayList<DepartmentInfo> departList = new ArrayList<DepartmentInfo>();
                for (int i = 0; i < selectDepartmentList.size(); i++) {
                    departList.add(selectDepartmentList.get(i));
                }
                info.selectDepartmentList = departList;

                ArrayList<PersonnelInfo> personList = new ArrayList<PersonnelInfo>();
                for (int i = 0; i < selectPersonnelList.size(); i++) {
                    personList.add(selectPersonnelList.get(i));
                }
                info.selectPersonnelList = personList;

                info.type = type;

                EventBus.getDefault().postSticky(info);
                Intent intent = new Intent(SelectPeopleActivity.this, IsSelectActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_check:
                switch(type) {
                    case 1:
                    case 2:
                    case 6:
                        SelectListInfo selectListInfo = new SelectListInfo();
                        // The live picked lists are posted as they are, not copied, and the event
                        // is not sticky.
                        selectListInfo.selectDepartmentList = selectDepartmentList;
                        selectListInfo.selectPersonnelList = selectPersonnelList;
                        selectListInfo.type = type;
                        EventBus.getDefault().post(selectListInfo);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        //下级提醒人员
                        Intent i = new Intent(SelectPeopleActivity.this, NextLevelSettingActivity.class);
                        SelectListInfo selectListInfo1 = new SelectListInfo();

                        selectListInfo1.selectDepartmentList = selectDepartmentList;
                        selectListInfo1.selectPersonnelList = selectPersonnelList;
                        selectListInfo1.type = type;
                        EventBus.getDefault().post(selectListInfo1);
                        i.putExtra("type", type);
                        i.putExtra("peopleCount", peopleCount);
                        startActivity(i);
                        break;
                }
                // Every confirm closes this screen; a type outside 1 to 6 posts nothing first.
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull gesture at once; the loading dialog from initData covers the reload.
        pullScrollview.onRefreshComplete();

        // Clears any search term and saves the picks into copyList so the reload shows full lists
        // with the picks marked.
        searchStr = "";
        changeCopyData();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up is enabled by Mode.BOTH but loads nothing more; it only ends the gesture.
        pullScrollview.onRefreshComplete();
    }
}
