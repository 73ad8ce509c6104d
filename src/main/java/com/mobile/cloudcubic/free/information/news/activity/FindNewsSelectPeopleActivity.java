/*
 * Lets the user pick which branch companies, departments and people can see a news item. It posts
 * a keyword search to the authoruserlist endpoint, fills three scrolling lists from the response,
 * and keeps the picks in three selection lists that outlive each reload. Picks are carried across
 * reloads through copyList: changeCopyData rebuilds it from the selection lists before every
 * search or pull-down refresh, and onSuccess matches it by id to mark rows and count chosen
 * members. Single ticks arrive as SelectedInfo events and the select-all row changes every loaded
 * row at once. Each change ends in setDepartData, which redraws the counts, and confirming posts
 * the live selection lists over EventBus and closes the screen.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.free.information.news.adapter.FindNewsDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.IsSelectActivity;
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

/**
 * 选择新闻可见范围人员
 */
public class FindNewsSelectPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private final String TAG = "SelectPeopleActivity";
    //搜索框
    private SearchView searchView;
    //下拉刷新
    private PullToRefreshScrollView pullScrollview;
    //提示信息
    private RelativeLayout hintRela;
    private TextView mChoiseIndexTx;
    //已选择
    private TextView isSelectTv, checkTv, allcountTv;
    private TextView hintTv;
    private CheckBox checkAllCb;
    /**
     * Caller-supplied mode, 10 when the intent has none. It is passed on to the drill-down and
     * review screens and sent back with the result, and the value 20 skips reading the isdefault
     * flags from the response. It also suffixes the preference key that remembers whether the hint
     * bar was dismissed, so each mode keeps its own flag.
     */
    private int type;
    /**
     * Request filters taken from the intent, with moudle read from the typeId extra. All four go
     * into the authoruserlist query; moudle is sent there as typeid and is also handed to both row
     * adapters.
     */
    private int moudle, departmentid, companyid, newsid;
    //列表的数据
    private ArrayList<DepartmentInfo> companyInfoList = new ArrayList<>();
    /**
     * Earlier picks in a flat form, matched by id against each response to mark rows and count
     * chosen members. It is rebuilt by changeCopyData before each reload and can be replaced
     * wholesale by an ArrayList<CopyPeople> event.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<>();
    private java.lang.String titleName;
    //搜索
    private java.lang.String searchStr = "";
    private ListViewScroll companyLv, departmentLv, departmentPersonnelLv;
    private FindNewsDepartmentAdapter companyAdapter, departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;

    //显示选中的分公司,部门,人员
    private ArrayList<DepartmentInfo> selectCompanyList = new ArrayList<>();
    /**
     * These selection lists are not cleared by a reload, so picks made at this level persist
     * across searches. Entries are kept unique by id within each list, which every add path checks
     * before appending.
     */
    private ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<>();
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<>();
    /**
     * Number of individually selected people, as shown on the confirm button; picked companies and
     * departments do not add to it.
     */
    private int peopleCount;
    private LinearLayout selectAllLine;
    /**
     * Total head count from the response's allCount, used for the select-all label, such as
     * (30/30).
     */
    private int sumCount;

    /**
     * Reads the launch extras into fields before any request is built; missing ints fall back to 0
     * and type falls back to 10. The result of setTitleString is unused here, since that method
     * only returns titleName.
     */
    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.free_information_news_selectpeople_activity);
        type = getIntent().getIntExtra("type",10);
        moudle = getIntent().getIntExtra("typeId", 0);
        departmentid = getIntent().getIntExtra("departId", 0);
        companyid=getIntent().getIntExtra("companyid",0);
        newsid=getIntent().getIntExtra("newsid",0);
        titleName="选择可见范围人员";
        setTitleString();
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered as sticky, so a sticky event of a handled type posted earlier is delivered
        // now; a CopyPeople list delivered this way can seed copyList before the first response is
        // handled.
        EventBus.getDefault().registerSticky(this);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the sticky registration, so a finished screen stops receiving
        // selection events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Binds the views and wires the listeners, with pull to refresh enabled in both directions.
     * The three adapters are built over the display lists that onSuccess refills in place and then
     * announces with notifyDataSetChanged.
     */
    private void initView() {
        //搜索框
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        // A search keeps the current picks: the selection lists are flattened into copyList first,
        // and then the whole list is reloaded with the keyword.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(java.lang.String keyWord) {
                searchStr = keyWord;
                // Strips the query-string prefix the search view may include, so only the bare
                // keyword goes into the keyword form field.
                searchStr = searchStr.replace("&keyword=", "");
                changeCopyData();
                initData();
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        //上拉下拉刷新
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        hintRela = (RelativeLayout) findViewById(R.id.rela_hint);
        mChoiseIndexTx = (TextView) findViewById(R.id.choise_index_tx);
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);
        allcountTv = (TextView) findViewById(R.id.tv_all_count);
        hintTv = (TextView) findViewById(R.id.tv_hint);
        checkAllCb = (CheckBox) findViewById(R.id.cb_check);
        //分公司
        companyLv = (ListViewScroll) findViewById(R.id.lv_company);
        // 分部门
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        //人员
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine = (LinearLayout) findViewById(R.id.line_all_select);
        hintRela.setOnClickListener(this);
        selectAllLine.setOnClickListener(this);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        // Tapping a company row opens FindNewsDepartmentActivity scoped to that company's id and
        // titled with its name. The intent carries the same news id, moudle and type.
        companyAdapter = new FindNewsDepartmentAdapter(this, companyInfoList, false, moudle,1);
        companyAdapter.setFindNewsDepartment(new FindNewsDepartmentAdapter.FindNewsDepartment() {
            @Override
            public void SelectIntent(int position) {
                Intent intent = new Intent(FindNewsSelectPeopleActivity.this,FindNewsDepartmentActivity.class);
                intent.putExtra("newsid",newsid);
                intent.putExtra("moudle",moudle);
                intent.putExtra("companyid",companyInfoList.get(position).id);
                intent.putExtra("titleName",companyInfoList.get(position).name);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        // Department rows drill down the same way but also pass this screen's companyid, so the
        // next level stays within the current company.
        departmentAdapter = new FindNewsDepartmentAdapter(this, departmentInfoList, false, moudle,0);
        departmentAdapter.setFindNewsDepartment(new FindNewsDepartmentAdapter.FindNewsDepartment() {
            @Override
            public void SelectIntent(int position) {
                Intent intent = new Intent(FindNewsSelectPeopleActivity.this,FindNewsDepartmentActivity.class);
                intent.putExtra("newsid",newsid);
                intent.putExtra("companyid",companyid);
                intent.putExtra("moudle",moudle);
                intent.putExtra("departId",departmentInfoList.get(position).id);
                intent.putExtra("titleName",departmentInfoList.get(position).name);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, true, moudle,1);
        companyLv.setAdapter(companyAdapter);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    /**
      * 根据已选的人员、部门、分公司重建copyList
      */
    private void changeCopyData() {
        // Rebuilding instead of appending keeps one entry per pick. Person entries come first,
        // then departments, then companies, and every entry carries only name and id with
        // isCompany false.
        copyList.clear();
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
        for (int i = 0; i < selectCompanyList.size(); i++) {
            DepartmentInfo info = selectCompanyList.get(i);
            CopyPeople people = new CopyPeople();
            people.isCompany = false;
            people.name = info.name;
            people.id = info.id;
            copyList.add(people);
        }
    }

    /**
     * 加载信息
     */
    private void initData() {
        // Shows the loading dialog that onSuccess or onFailure closes. It then posts the keyword
        // with the filters in the query string; request code 732 is the one onSuccess handles.
        setLoadingDiaLog(true);
        HashMap<java.lang.String, java.lang.Object> params = new HashMap<>();
        params.put("keyword", searchStr);
        java.lang.String urlStr;
            // Every filter goes in the query string and only the keyword is sent as a POST field;
            // ids that were not supplied are sent as 0.
            urlStr = "/newmobilehandle/NewsInfos.ashx?action=authoruserlist&departmentid=" + departmentid + "&newsid=" + newsid + "&companyid="+companyid +"&typeid="+moudle;
        _Volley().volleyStringRequest_POST(urlStr, 732, params, this);
        // The hint bar stays until the user taps it once. Tapping stores 1 under this class name
        // plus the type, and any non-zero value hides it.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, FindNewsSelectPeopleActivity.this.getClass().getName() + type) != 0) {
            hintRela.setVisibility(View.GONE);
        } else {
            hintRela.setVisibility(View.VISIBLE);
            hintTv.setText("长按可将其设置为默认可见人员(部门)");
        }
    }

    /**
     * Parses the response, rebuilds the company, department and people rows, marks them from
     * copyList, merges copyList back into the selection lists and then refreshes the summary.
     */
    @Override
    public void onSuccess(java.lang.String message, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(message);
        // Any status other than 200 shows the server's msg in a dialog and leaves the lists
        // untouched.
        if (jsonObject.getIntValue("status") == 200) {
            if (requestCode == 732) {
                departmentLv.setVisibility(View.VISIBLE);
                selectAllLine.setVisibility(View.VISIBLE);
                // Only the display lists are cleared. The selection lists keep their entries, so
                // picks from before the reload remain counted.
                companyInfoList.clear();
                departmentInfoList.clear();
                personnelInfoList.clear();
                JSONObject j = jsonObject.getJSONObject("data");
                // pathStr is displayed as received, and allCount both labels the select-all row
                // and seeds sumCount.
                mChoiseIndexTx.setText(j.getString("pathStr"));
                sumCount = j.getIntValue("allCount");
                allcountTv.setText("(" + j.getString("allCount") + "人)");
                JSONArray companyrows = j.getJSONArray("companyRows");
                for (int i = 0; i < companyrows.size(); i++) {
                    JSONObject object = companyrows.getJSONObject(i);
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = object.getIntValue("id");
                    departmentInfo.name = object.getString("name");
                    departmentInfo.isChonse = object.getIntValue("isChonse");
                    //获取当次返回是否已经全部是选中
                    if (departmentInfo.isChonse == 1) {
                        departmentInfo.selectStatus = true;
                    }
                    //获取部门人数
                    departmentInfo.personCount = object.getIntValue("totalCount");
                    // When type is 20 the isdefault flag is not read from the row.
                    if(type!=20) {
                        //获取默认选中
                        departmentInfo.isdefault = object.getIntValue("isdefault");
                    }
                    // Each company row is checked against the earlier picks. An entry with the
                    // same id marks the row selected and adds it to selectCompanyList once, and
                    // continue skips counting that entry. Other entries whose companyId equals
                    // this id and whose isChoise is 1 raise chonseCount, so three such picked
                    // people under company 5 give company 5 a count of 3.
                    if (copyList.size() > 0) {
                        for (int j1 = 0; j1 < copyList.size(); j1++) {
                            if (copyList.get(j1).id == departmentInfo.id) {
                                departmentInfo.selectStatus = true;
                                //判断是否已经在集合中
                                boolean isInList = false;
                                for (int k = 0; k < selectCompanyList.size(); k++) {
                                    if (selectCompanyList.get(k).id == departmentInfo.id) {
                                        //在集合中
                                        isInList = true;
                                        break;
                                    }
                                }
                                if (!isInList) {
                                    //在集合中没找到
                                    selectCompanyList.add(departmentInfo);
                                }
                                continue;
                            }
                            //下属已选人员总数
                            if (copyList.get(j1).companyId == departmentInfo.id) {
                                if (copyList.get(j1).isChoise == 1) {
                                    departmentInfo.chonseCount += 1;
                                }
                            }
                        }
                    }
                    companyInfoList.add(departmentInfo);
                }
                companyAdapter.notifyDataSetChanged();
                //部门列表
                JSONArray departmentrows = j.getJSONArray("departmentRows");
                for (int i = 0; i < departmentrows.size(); i++) {
                    JSONObject object = departmentrows.getJSONObject(i);
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = object.getIntValue("id");
                    departmentInfo.name = object.getString("name");
                    departmentInfo.isChonse = object.getIntValue("isChonse");
                    //获取当次返回是否已经全部是选中
                    if (departmentInfo.isChonse == 1) {
                        departmentInfo.selectStatus = true;
                    }
                    //所属公司id
                    departmentInfo.companyId = object.getIntValue("companyId");
                    //获取部门人数
                    departmentInfo.personCount = object.getIntValue("totalCount");
                    if(type!=20) {
                        //获取默认选中
                        departmentInfo.isdefault = object.getIntValue("isdefault");
                    }
                    // Departments follow the company rule, except that members are counted by
                    // departmentId; each row also records its companyId.
                    if (copyList.size() > 0) {
                        for (int j1 = 0; j1 < copyList.size(); j1++) {
                            if (copyList.get(j1).id == departmentInfo.id) {
                                departmentInfo.selectStatus = true;
                                //判断是否已经在集合中
                                boolean isInList = false;
                                for (int k = 0; k < selectDepartmentList.size(); k++) {
                                    if (selectDepartmentList.get(k).id == departmentInfo.id) {
                                        //在集合中
                                        isInList = true;
                                        break;
                                    }
                                }
                                if (!isInList) {
                                    //在集合中没找到
                                    selectDepartmentList.add(departmentInfo);
                                }
                                continue;
                            }
                            //下属已选人员总数  所属部门
                            if (copyList.get(j1).departmentId == departmentInfo.id) {
                                if (copyList.get(j1).isChoise == 1) {
                                    departmentInfo.chonseCount += 1;
                                }
                            }
                        }
                    }
                    departmentInfoList.add(departmentInfo);
                }
                departmentAdapter.notifyDataSetChanged();
                JSONArray userListrows = j.getJSONArray("userListRows");
                for (int i = 0; i < userListrows.size(); i++) {
                    JSONObject object = userListrows.getJSONObject(i);
                    PersonnelInfo personnelInfo = new PersonnelInfo();
                    personnelInfo.userName = object.getString("userName");
                    personnelInfo.headUrl = object.getString("avatars");
                    //公司名称
                    personnelInfo.companyName = object.getString("name");
                    personnelInfo.id = object.getIntValue("id");
                    personnelInfo.isChonse = object.getIntValue("isChonse");
                    if (personnelInfo.isChonse == 1) {
                        personnelInfo.selectStatus = true;
                    }
                    personnelInfo.departmentId = object.getIntValue("departmentId");
                    personnelInfo.companyId = object.getIntValue("companyId");
                    if(type!=20) {
                        //获取默认选中
                        personnelInfo.isdefault = object.getIntValue("isdefault");
                    }
                    // People are matched by id only and get no member count. A matched person is
                    // added to selectPersonnelList unless one with the same id is already there.
                    if (copyList.size() > 0) {
                        for (int j1 = 0; j1 < copyList.size(); j1++) {
                            if (copyList.get(j1).id == personnelInfo.id) {
                                personnelInfo.selectStatus = true;
                                //判断是否已经在集合中
                                boolean isInList = false;
                                for (int k = 0; k < selectPersonnelList.size(); k++) {
                                    if (selectPersonnelList.get(k).id == personnelInfo.id) {
                                        //在集合中
                                        isInList = true;
                                        break;
                                    }
                                }
                                if (!isInList) {
                                    //在集合中没找到
                                    selectPersonnelList.add(personnelInfo);
                                }
                            }
                        }
                    }
                    personnelInfoList.add(personnelInfo);
                }
                personnelInfoAdapter.notifyDataSetChanged();
                //将传过来的集合赋值给3个集合
                for (int i = 0; i < copyList.size(); i++) {
                    // Posting the integer 1 reaches this screen's own Integer handler, which
                    // unticks the select-all box, so any carried-over pick leaves select-all off.
                    // It is posted once per copyList entry.
                    EventBus.getDefault().post(1);
                    // choisetype 1, 2 and 3 rebuild a company, department or person pick from the
                    // entry's own fields, so picks whose rows are not in this response still
                    // appear in the selection lists. Entries with any other choisetype are skipped
                    // by this loop.
                    if (copyList.get(i).choisetype == 1) {
                        DepartmentInfo departmentInfo = new DepartmentInfo();
                        departmentInfo.id = copyList.get(i).id;
                        departmentInfo.name = copyList.get(i).name;
                        departmentInfo.isChonse = 1;
                        departmentInfo.selectStatus = true;
                        departmentInfo.chonseCount = copyList.get(i).choiseCount;
                        //判断是否已经在集合中
                        boolean isInList = false;
                        for (int k = 0; k < selectCompanyList.size(); k++) {
                            if (selectCompanyList.get(k).id == departmentInfo.id) {
                                //在集合中
                                isInList = true;
                                break;
                            }
                        }
                        if (!isInList) {
                            selectCompanyList.add(departmentInfo);
                        }
                    } else if (copyList.get(i).choisetype == 2) {
                        DepartmentInfo departmentInfo = new DepartmentInfo();
                        departmentInfo.id = copyList.get(i).id;
                        departmentInfo.name = copyList.get(i).name;
                        departmentInfo.isChonse = 1;
                        departmentInfo.selectStatus = true;
                        departmentInfo.companyId = copyList.get(i).companyId;
                        departmentInfo.chonseCount = copyList.get(i).choiseCount;
                        //判断是否已经在集合中
                        boolean isInList = false;
                        for (int k = 0; k < selectDepartmentList.size(); k++) {
                            if (selectDepartmentList.get(k).id == departmentInfo.id) {
                                //在集合中
                                isInList = true;
                                break;
                            }
                        }
                        if (!isInList) {
                            selectDepartmentList.add(departmentInfo);
                        }
                    } else if (copyList.get(i).choisetype == 3) {
                        PersonnelInfo personnelInfo = new PersonnelInfo();
                        personnelInfo.userName = copyList.get(i).name;
                        personnelInfo.headUrl = copyList.get(i).headUrl;
                        personnelInfo.companyName = copyList.get(i).companyName;
                        personnelInfo.id = copyList.get(i).id;
                        personnelInfo.isChonse = 1;
                        personnelInfo.isdefault = 0;
                        //所属部門id
                        personnelInfo.departmentId = copyList.get(i).departmentId;
                        //所属公司id
                        personnelInfo.companyId = copyList.get(i).companyId;
                        personnelInfo.selectStatus = true;
                        //判断是否已经在集合中
                        boolean isInList = false;
                        for (int k = 0; k < selectPersonnelList.size(); k++) {
                            if (selectPersonnelList.get(k).id == personnelInfo.id) {
                                //在集合中
                                isInList = true;
                                break;
                            }
                        }
                        if (!isInList) {
                            selectPersonnelList.add(personnelInfo);
                        }
                    }
                }

                // Refreshes the summary only after all three selection lists have been merged.
                setDepartData();
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Redraws the selection summary from the three selection lists and gives the department
     * adapter fresh list copies. For example, 4 people with 1 company and 2 departments show 确定(4)
     * and 已选择：4人,其中包含有1分公司(含子公司)包含有2部门(含子部门). With no company or department picked, the text is
     * just the people count.
     */
    private void setDepartData() {
        peopleCount = selectPersonnelList.size();
        if (selectCompanyList.size() > 0 || selectDepartmentList.size() > 0) {
            checkTv.setText("确定(" + (peopleCount) + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人,其中" + (selectCompanyList.size() > 0 ? "包含有" + selectCompanyList.size() + "分公司(含子公司)" : "") + (selectDepartmentList.size() > 0 ? "包含有" + selectDepartmentList.size() + "部门(含子部门)" : ""));
        } else {
            checkTv.setText("确定(" + (peopleCount) + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人");
        }
        // The summary turns blue when anything at all is chosen, but it is enabled only when
        // peopleCount is above 0.
        isSelectTv.setTextColor(getResources().getColor(peopleCount > 0 || selectDepartmentList.size() > 0 || selectCompanyList.size() > 0 ? R.color.buleSky : R.color.wuse377));
        isSelectTv.setEnabled(peopleCount > 0);

        // The adapter gets new lists holding the same objects. Later adds and removes here do not
        // change its lists, while changes to an item's fields are seen by both.
        SelectListInfo selectListInfo = new SelectListInfo();
        ArrayList<DepartmentInfo> companys = new ArrayList<>();
        for (int i = 0; i < selectCompanyList.size(); i++) {
            companys.add(selectCompanyList.get(i));
        }
        selectListInfo.selectCompanyList = companys;
        ArrayList<DepartmentInfo> departs = new ArrayList<>();
        for (int j = 0; j < selectDepartmentList.size(); j++) {
            departs.add(selectDepartmentList.get(j));
        }
        selectListInfo.selectDepartmentList = departs;
        ArrayList<PersonnelInfo> persons = new ArrayList<>();
        for (int k = 0; k < selectPersonnelList.size(); k++) {
            persons.add(selectPersonnelList.get(k));
        }
        selectListInfo.selectPersonnelList = persons;
        departmentAdapter.setSelectInfo(selectListInfo);
    }

    /**
     * Closes the loading dialog and lets Config report the failure; the lists keep their previous
     * contents.
     */
    @Override
    public void onFailure(Object message, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, message);

    }

    @Override
    protected java.lang.String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    //接收返回的CopyList集合
    public void onEventMainThread(ArrayList<CopyPeople> companys) {
        // The posted list is adopted as is, not copied, so the next changeCopyData clears and
        // refills that same list object.
        copyList = companys;
    }

    //取消全选状态
    public void onEventMainThread(Integer type) {
        // The parameter shadows the type field. Only the value 1 has an effect: it unticks
        // select-all without changing any selection.
        if (type == 1) {
            checkAllCb.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        // Redraws the department and people rows when the screen comes back, so any change made
        // meanwhile to their items' flags is shown; the company list is not redrawn here.
        super.onRestart();
        departmentAdapter.notifyDataSetChanged();
        personnelInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 单个勾选人员(1)、部门(0)或分公司(2)：同全选一样改其选中状态、已选人数与已选集合（按id去掉旧的），再刷新已选人数
     */
    public void onEventMainThread(SelectedInfo selectedInfo) {
        // type 1 is a person. Otherwise, type 2 selects the company list and any other value
        // selects the department list.
        if (selectedInfo.type == 1) {
            selectedInfo.personnelInfo.selectStatus = selectedInfo.isAdd;
            // Removes every entry with the same id, walking backwards so removals do not shift
            // unvisited indices, before the optional re-add. Ticking twice therefore never
            // duplicates an entry, and unticking drops it.
            for (int i = selectPersonnelList.size() - 1; i >= 0; i--) {
                if (selectPersonnelList.get(i).id == selectedInfo.personnelInfo.id) selectPersonnelList.remove(i);
            }
            if (selectedInfo.isAdd) selectPersonnelList.add(selectedInfo.personnelInfo);
        } else {
            ArrayList<DepartmentInfo> list = selectedInfo.type == 2 ? selectCompanyList : selectDepartmentList;
            DepartmentInfo departmentInfo = selectedInfo.departmentInfo;
            departmentInfo.selectStatus = selectedInfo.isAdd;
            // A ticked unit counts all its members as chosen and an unticked one counts none; a
            // department with personCount 12 shows 12, then 0.
            departmentInfo.chonseCount = selectedInfo.isAdd ? departmentInfo.personCount : 0;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).id == departmentInfo.id) list.remove(i);
            }
            if (selectedInfo.isAdd) list.add(departmentInfo);
        }
        setDepartData();
    }

    /**
     * Handles taps on the hint bar, the select-all row, the summary text and the confirm button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_hint:
                // Stores 1 under the key that initData checks, so the hint stays hidden for this
                // type from then on.
                SharePreferencesUtils.setBasePreferencesInteger(this, FindNewsSelectPeopleActivity.this.getClass().getName() + type, 1);
                hintRela.setVisibility(View.GONE);
                break;
            case R.id.line_all_select:
                //是否全选
                boolean isAll = false;
                // The row toggles the checkbox, so isAll is the opposite of its current state.
                if (!checkAllCb.isChecked()) {
                    isAll = true;
                }
                checkAllCb.setChecked(isAll);
                if (isAll) {
                    // With sumCount 30, selecting all shows (30/30) and clearing returns to (30人).
                    // Each loaded company and department row then gets its full personCount as
                    // chonseCount, or 0.
                    allcountTv.setText("(" + sumCount + "/" + sumCount + ")");
                    allcountTv.setTextColor(getResources().getColor(R.color.wuse37));
                    for (int i = 0; i < companyInfoList.size(); i++) {
                        DepartmentInfo departmentInfo = companyInfoList.get(i);
                        departmentInfo.chonseCount = companyInfoList.get(i).personCount;
                        companyInfoList.set(i, departmentInfo);
                        companyAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < departmentInfoList.size(); i++) {
                        DepartmentInfo departmentInfo = departmentInfoList.get(i);
                        departmentInfo.chonseCount = departmentInfoList.get(i).personCount;
                        departmentInfoList.set(i, departmentInfo);
                        departmentAdapter.notifyDataSetChanged();
                    }
                }else {
                    allcountTv.setText("("+sumCount+"人)");
                    allcountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    for (int i = 0; i < companyInfoList.size(); i++) {
                        DepartmentInfo departmentInfo = companyInfoList.get(i);
                        departmentInfo.chonseCount = 0;
                        companyInfoList.set(i, departmentInfo);
                        companyAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < departmentInfoList.size(); i++) {
                        DepartmentInfo departmentInfo = departmentInfoList.get(i);
                        departmentInfo.chonseCount = 0;
                        departmentInfoList.set(i, departmentInfo);
                        departmentAdapter.notifyDataSetChanged();
                    }
                }
                // Select-all replaces rather than merges. All three selection lists are cleared
                // and, when selecting, refilled with every row loaded at this level, so picks made
                // earlier from other searches or levels are dropped.
                selectCompanyList.clear();
                for (int i = 0; i < companyInfoList.size(); i++) {
                    DepartmentInfo departmentInfo = companyInfoList.get(i);
                    departmentInfo.selectStatus = isAll;
                    companyInfoList.set(i, departmentInfo);
                    if (isAll) selectCompanyList.add(departmentInfo);
                }
                companyAdapter.notifyDataSetChanged();
                selectDepartmentList.clear();
                for (int i = 0; i < departmentInfoList.size(); i++) {
                    DepartmentInfo departmentInfo = departmentInfoList.get(i);
                    departmentInfo.selectStatus = isAll;
                    departmentInfoList.set(i, departmentInfo);
                    if (isAll) selectDepartmentList.add(departmentInfo);
                }
                departmentAdapter.notifyDataSetChanged();
                selectPersonnelList.clear();
                for (int i = 0; i < personnelInfoList.size(); i++) {
                    PersonnelInfo personnelInfo = personnelInfoList.get(i);
                    personnelInfo.selectStatus = isAll;
                    personnelInfoList.set(i, personnelInfo);
                    if (isAll) selectPersonnelList.add(personnelInfo);
                }
                personnelInfoAdapter.notifyDataSetChanged();
                setDepartData();
                break;
            case R.id.tv_is_select:
                // The review screen gets copies of the lists through a sticky post, so it can read
                // them after it starts and registers; it is started with type 1.
                SelectListInfo selectListInfo = new SelectListInfo();
                ArrayList<DepartmentInfo> companys = new ArrayList<>();
                for (int i = 0; i < selectCompanyList.size(); i++) {
                    companys.add(selectCompanyList.get(i));
                }
                selectListInfo.selectCompanyList = companys;
                ArrayList<DepartmentInfo> departs = new ArrayList<>();
                for (int j = 0; j < selectDepartmentList.size(); j++) {
                    departs.add(selectDepartmentList.get(j));
                }
                selectListInfo.selectDepartmentList = departs;
                ArrayList<PersonnelInfo> persons = new ArrayList<>();
                for (int k = 0; k < selectPersonnelList.size(); k++) {
                    persons.add(selectPersonnelList.get(k));
                }
                selectListInfo.selectPersonnelList = persons;
                selectListInfo.type = type;
                EventBus.getDefault().postSticky(selectListInfo);
                Intent intent = new Intent(this, IsSelectActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_check:
                // Confirming sends the live selection lists, not copies, with the caller's type.
                // It uses a normal post, so only subscribers registered at this moment receive it,
                // and then the screen closes.
                SelectListInfo departmentInfo = new SelectListInfo();
                departmentInfo.selectCompanyList = selectCompanyList;
                departmentInfo.selectDepartmentList = selectDepartmentList;
                departmentInfo.selectPersonnelList = selectPersonnelList;
                departmentInfo.type = type;
                EventBus.getDefault().post(departmentInfo);
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed right away. A pull-down drops the keyword, keeps the
        // picks through changeCopyData and reloads the unfiltered list.
        pullScrollview.onRefreshComplete();
        searchStr="";
        changeCopyData();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up only closes the indicator; nothing more is loaded.
        pullScrollview.onRefreshComplete();
    }

}
