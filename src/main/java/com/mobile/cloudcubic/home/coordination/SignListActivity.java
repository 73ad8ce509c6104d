/*
 * Shows a paged, searchable list of sign-in records, either for one project (num 1) or for daily
 * sign-ins (num 2), and opens the screens for adding a sign-in, viewing a record's details and
 * showing its location. onCreate picks the request url from the intent. pageData or searchPageData
 * then send a GET whose JSON reply reaches onSuccess, and Bind turns it into SignList rows. Bind
 * also stores the location, salary range, company name and Wi-Fi MAC data that onClick later
 * forwards to the add-sign-in screen. page_index, tabindex, mSearchStr and version are shared
 * state read by every request, and SignListAdapter draws each row with a nested PingFenAdapter
 * grid for its photos.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.project.ProjectSignListActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 签到列表
 * @tips 签到页面
 */
@SuppressLint("HandlerLeak")
public class SignListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * genleft and genright choose tabindex 0 or 1 and reload; needroom replaces this screen with
     * the site sign-in list.
     */
    private Button genleft, genright, needroom;
    private ListViewScroll gencenter_list;
    private LinearLayout btnliner;// 设置内勤外勤按钮
    /**
     * url is the request base chosen in onCreate from num; every request appends its query
     * parameters to it, so it has to be set before pageData runs.
     */
    private String title, url;
    /**
     * id is the project id from the data bundle and is forwarded to the sign and detail screens;
     * num is 1 for project sign-ins and 2 for daily sign-ins.
     */
    private int id, num;
    private TextView mtitle_text;
    private List<SignList> signlist;// 签到列表
    private SearchView searchView;//搜索
    /**
     * Either empty or "&keyword=" plus the encoded search text; pageData appends it as is, so a
     * search stays applied to pull-up pages until a pull-down refresh empties it.
     */
    private String mSearchStr = "";

    private LinearLayout typeLinear;
    private Button mAttendanceAddBtn;

    /**
     * isAddMac through companyName are filled by Bind from each successful reply and keep their
     * defaults (0, 0.0, null) until then; onClick passes them to the add-sign-in screen.
     */
    private int isAddMac;
    private double latitude, longitude;// 纬度，经度
    private int salaryRange, isInner;//isInner 内外勤
    private String companyName;
    /**
     * Addresses read from the reply's macRows, appended by Bind and sent to the sign screen as the
     * wifiMac extra.
     */
    private ArrayList<String> mWifiMacAddress = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number sent as pageIndex; a pull-up increments it, every other load resets it
     * to 1, and Bind clears the list only when it is 1.
     */
    private int page_index = 1;
    private LinearLayout titlehelpLinear;//说明
    private View helpView;
    /**
     * Sent as the version query value and to the detail screen; onCreate sets it from signoldnew
     * and forces it to 1 for daily sign-ins with isInner 0.
     */
    private int version;//1旧版本 2新版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list, which the needroom branch of onClick
        // uses to remove this screen by class.
        SysApplication.getInstance().addActivity(this);
        // Defaults to -1 when the extra is absent; for daily sign-ins it becomes the isInner query
        // value, and 0 switches the screen to the outing variant.
        isInner = getIntent().getIntExtra("isInner", -1);//-1的时候全部
        // The data bundle is required, since title, id and num are read from it without a null
        // check.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");
        titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView = findViewById(R.id.help_view);
        // Only the value 1 selects the old version; any other value, including the default 0,
        // selects the new one and shows the help entry.
        int signoldnew = getIntent().getIntExtra("signoldnew", 0);//0请求新版本 1老版本
        if (signoldnew == 1) {
            version = 1;//老版本
        } else {
            version = 2;//新版本
            helpView.setVisibility(View.VISIBLE);
            titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instructions screen opens only while helpView is visible, which only the
                    // new-version branch sets.
                    if (helpView.getVisibility() == View.VISIBLE) {
                        Intent intentOpera = new Intent(SignListActivity.this, OperatingInstructionsActivity.class);
                        intentOpera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intentOpera.putExtra("base", "project").putExtra("value", "WCQD");
                        startActivity(intentOpera);
                    }
                }
            });
        }

        mtitle_text = (TextView) findViewById(R.id.all_titlename);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                // Strips any "&keyword=" the user typed and all spaces before URL-encoding, so a
                // search for "a b" sends "&keyword=ab".
                mSearchStr = "&keyword=" + Uri.encode(str.replace("&keyword=", "").replace(" ", ""));//去掉搜索内容的空格
                searchPageData(mSearchStr);
            }
        });
        searchView.setHint("请输入要搜索的名称");

        typeLinear = (LinearLayout) findViewById(R.id.chexu_linear);
        genleft = (Button) findViewById(R.id.genleft_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Installs the list's empty-state view through ScrollConstants.
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        needroom = (Button) findViewById(R.id.needroom); //工地入口
        mAttendanceAddBtn = (Button) findViewById(R.id.attendance_add_btn);//添加签到按钮
        btnliner = (LinearLayout) findViewById(R.id.map_btnliner); //工地 内外勤切换
        setTitleContent(title);
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        needroom.setOnClickListener(this);
        mAttendanceAddBtn.setOnClickListener(this);

        signlist = new ArrayList<>();
        // num 1 requests one project's sign-ins and hides the tab buttons and mode switch; num 2
        // requests daily sign-ins filtered by isInner. Any other num leaves url unset and sends no
        // first request.
        if (num == 1) {//项目列表页签到
            url = "/mobileHandle/myproject/mysinginlist.ashx?projectid=" + id;
            btnliner.setVisibility(View.GONE);
            typeLinear.setVisibility(View.GONE);
            mtitle_text.setVisibility(View.VISIBLE);
            pageData();

        } else if (num == 2) {//日常签到页
            // isInner 0 overrides version to 1 whatever signoldnew said, hides the mode switch and
            // titles the screen as outing sign-ins.
            if (isInner == 0) {
                version = 1;
                btnliner.setVisibility(View.GONE);// 隐藏按钮
                mtitle_text.setText("外出签到");
                mtitle_text.setVisibility(View.VISIBLE);
            } else {
                mtitle_text.setVisibility(View.GONE);
            }
            url = "/mobileHandle/myproject/mysinginlist.ashx?isInner=" + isInner;
            pageData();


        }

        //------------------------------------------------------------------------
        // 底部拉动刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // 上下都可以拉动
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        // Pull-down clears the search box and mSearchStr, then reloads page 1 of the current tab;
        // pull-up passes 3, which initData reads as "next page" rather than as a tab.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                searchView.setClear();
                mSearchStr = "";
                initData(tabindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载下一页
                initData(3);
            }

        });
        // Runs after the first list request has been queued, so the GPS prompt can appear while
        // the list is loading.
        initGPS();
    }
    

    /**
     * Prompts the user to open location settings when the GPS provider is off but
     * isLocationEnabled reports true. The dialog is built non-cancelable and its cancel listener
     * is empty; the confirm button opens the system location settings screen.
     */
    private void initGPS() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER );
        if (!gps && isLocationEnabled()) {
            // 转到手机设置界面，用户设置GPS
            String content = "请打开位置信息，选择GPS高精度模式让定位更精准";
            AlertDialog dialog = new AlertDialog(this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(content)
                    .setCancelable(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                        }


                    });
            dialog.show();
        }
    }

    /**
     * On API 19 and later, reads the secure LOCATION_MODE setting and returns true for any mode
     * other than 3, and false when the setting cannot be read. On older versions, returns true
     * when the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        if(Build.VERSION.SDK_INT >= 19){
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != 3;
        }else{
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    
    

    /**
     * Resets to the first page and sends the search text with the same query as pageData(). The
     * text ("&keyword=" and the encoded search) is appended directly after the tabIndex value.
     * Bind() clears the list because page_index is 1.
     */
    private void searchPageData(String str) {
        page_index = 1;
        // Request code 355 is shared with pageData; onSuccess and onFailure do not branch on it,
        // so both kinds of request are handled the same way.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize="
                + Config.pageSize + "&tabIndex=" + tabindex + str + "&version=" + version, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {//成功
            Bind(result);
        } else {//失败，提示信息
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_signlist_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    /**
     * Tab buttons swap their colors and backgrounds, set tabindex and reload page 1; needroom
     * replaces this screen with the site sign-in list; attendance_add_btn opens the add-sign-in
     * flow chosen by num, isInner and signoldnew.
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn: // 在建项目
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                // tabindex is read by every later request, including pull-up pages, searches and
                // the onResume reload.
                tabindex = 0;
                initData(tabindex);
                break;
            case R.id.genright_btn: // 完工项目
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                tabindex = 1;
                initData(tabindex);
                break;
            case R.id.needroom: // 工地
                // Asks SysApplication to remove any existing site list first, starts a new one
                // without a transition animation, then removes this screen the same way.
                SysApplication.getInstance().removeActivity(ProjectSignListActivity.class);
                Intent intent = new Intent(this, ProjectSignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "工地签到");
                bundle.putString("left", "在建项目");
                bundle.putString("center", "完工项目");
                bundle.putString("right", "全部项目");
                intent.putExtra("data", bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                break;
            // Every branch except the new-version outing case sends the location, salary range,
            // company name and MAC list from the last Bind, so these are still defaults if no list
            // reply has succeeded yet.
            case R.id.attendance_add_btn: //新增签到
                // Project sign-ins, and any num other than 2, always go to the map sign screen.
                if (num != 2) {
                    Intent intentsign = new Intent(this, SignAMapProjecCustActivity.class);
                    Bundle bundlesign = new Bundle();
                    bundlesign.putInt("id", id);

                    bundlesign.putInt("num", num);
                    bundlesign.putInt("isAddMac", isAddMac);
                    bundlesign.putDouble("latitude", latitude);
                    bundlesign.putDouble("longitude", longitude);
                    bundlesign.putInt("salaryRange", salaryRange);
                    bundlesign.putString("companyName", companyName);
                    intentsign.putExtra("data", bundlesign);

                    intentsign.putExtra("wifiMac", mWifiMacAddress);
                    startActivity(intentsign);
                } else {
                    // Same extras as the project branch, plus isInner.
                    if (isInner == 0) {//内勤签到 有废弃
                        Intent intentsign = new Intent(this, SignAMapProjecCustActivity.class);
                        Bundle bundlesign = new Bundle();
                        bundlesign.putInt("id", id);

                        bundlesign.putInt("num", num);
                        bundlesign.putInt("isAddMac", isAddMac);
                        bundlesign.putDouble("latitude", latitude);
                        bundlesign.putDouble("longitude", longitude);
                        bundlesign.putInt("salaryRange", salaryRange);
                        bundlesign.putString("companyName", companyName);
                        intentsign.putExtra("data", bundlesign);

                        intentsign.putExtra("wifiMac", mWifiMacAddress);
                        intentsign.putExtra("isInner", isInner);
                        startActivity(intentsign);
                    } else {//外勤签到
                        // In this branch isInner is not 0, so version was not overridden and the
                        // signoldnew test gives the same choice as version would.
                        if (getIntent().getIntExtra("signoldnew", 0) == 1) {//老版本
                            Intent intentsign = new Intent(this, SignAMapProjecCustActivity.class);
                            Bundle bundlesign = new Bundle();
                            bundlesign.putInt("id", id);

                            bundlesign.putInt("num", num);
                            bundlesign.putInt("isAddMac", isAddMac);
                            bundlesign.putDouble("latitude", latitude);
                            bundlesign.putDouble("longitude", longitude);
                            bundlesign.putInt("salaryRange", salaryRange);
                            bundlesign.putString("companyName", companyName);
                            intentsign.putExtra("data", bundlesign);

                            intentsign.putExtra("wifiMac", mWifiMacAddress);
                            startActivity(intentsign);
                        } else {//新版本
                            // The new version opens the attendance statistics screen with only
                            // isAddMac and the title.
                            Intent intentsign = new Intent(this, PunchTheClockStatisticsActivity.class);
                            intentsign.putExtra("isAddMac", isAddMac);
                            intentsign.putExtra("title", title);
                            startActivity(intentsign);
                        }
                    }
                }

                break;
        }
    }

    /**
     * tabIndex为3时加载下一页，否则页码重置为1，调用接口
     */
    private void initData(int tabIndex) {
        // From page 2, a pull-up sends pageIndex 3 and Bind appends the rows; a tab switch or
        // pull-down sends pageIndex 1 and Bind replaces the list.
        if (tabIndex == 3) {
            page_index = page_index + 1;
            pageData();
        } else {
            page_index = 1;
            pageData();
        }
    }

    /**
     * 页面接口数据请求
     */
    private void pageData() {
        setLoadingDiaLog(true);
        // Query order is base url, action=list, pageIndex, pagesize, tabIndex, optional keyword,
        // version; project 7 on page 1, tab 0, new version, no search gives
        // "?projectid=7&action=list&pageIndex=1&pagesize=" + Config.pageSize +
        // "&tabIndex=0&version=2".
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize="
                + Config.pageSize + "&tabIndex=" + tabindex + mSearchStr + "&version=" + version, 355, this);
    }

    /**
     * Field initializers run before onCreate, so tabindex is already 0 for the first request even
     * though it is declared below pageData.
     */
    private int tabindex = 0;// 0：在建项目 1：完工项目

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 in the shared Utils.SIGN_QIANLI field requests a reload; setting it to 2
        // first makes the reload happen once. The reload keeps mSearchStr and tabindex, and after
        // onCreate it can follow the first request.
        if (Utils.SIGN_QIANLI == 1) {
            Utils.SIGN_QIANLI = 2;
            page_index = 1;
            pageData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bind recreates signlist when it finds null, so a reply arriving after this point still
        // has a list to fill.
        signlist.clear();
        signlist = null;
        searchView.clear();
    }

    @Override
    protected String setTitleString() {
        // Title string handed to the base class; onCreate separately passes the intent's title to
        // setTitleContent.
        return "项目签到";
    }

    /**
     * @param result 数据赋值
     * @name Bind
     */
    public void Bind(String result) {
        // Parses the reply, resets signlist on page 1, stores the location and settings fields,
        // turns each rows entry into a SignList, and appends the macRows addresses.
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            if (signlist == null) {
                signlist = new ArrayList<SignList>();
            }
            // Page 1 replaces the list; later pages append to it, which is how pull-up paging
            // builds up rows.
            if (page_index == 1) {
                signlist.clear();
            }
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            // Read outside the try, so isAddMac is updated even when a later field fails to parse.
            isAddMac = dataObject.getIntValue("isAddMac");
            // Any exception from the location fields, rows or macRows shows a message and stops
            // parsing; rows added before the failure stay in signlist.
            try {
                latitude = dataObject.getDoubleValue("lat");
                longitude = dataObject.getDoubleValue("lng");
                salaryRange = dataObject.getIntValue("salaryRange");
                companyName = dataObject.getString("companyName");
                // rows and imageList arrive as JSON that is turned into a string and parsed again;
                // a missing rows key gives null and adds nothing.
                JSONArray jsonarr = JSON.parseArray(dataObject.getString("rows"));
                if (jsonarr != null) {
                    for (int i = 0; i < jsonarr.size(); i++) {
                        JSONObject jsonobj = JSON.parseObject(jsonarr.get(i).toString());
                        if (jsonobj != null) {
                            String id = jsonobj.getString("id");
                            String signindate = jsonobj.getString("signindate");
                            String levedate = jsonobj.getString("levedate");
                            String staytime = jsonobj.getString("stayTime");
                            String signinaddress = jsonobj.getString("signinAddress");
                            String userimages = jsonobj.getString("userimages");
                            String username = jsonobj.getString("username");
                            String role = jsonobj.getString("role");
                            String createtime = jsonobj.getString("createTime");
                            String memo = jsonobj.getString("memo");
                            String fromPhone = jsonobj.getString("fromPhone");
                            String phoneCode = jsonobj.getString("phoneCode");
                            int isInnerSign = jsonobj.getIntValue("isInnerSign");
                            JSONArray pathArr = JSON.parseArray(jsonobj.getString("imageList"));
                            // The array always exists, with length 0 when imageList is missing, so
                            // PingFenAdapter can read its length; an entry stays null when its
                            // object is null.
                            String[] imagepath = new String[pathArr == null ? 0 : pathArr.size()];
                            if (pathArr != null && pathArr.size() > 0) {//有图片显示 文案
                                for (int p = 0; p < pathArr.size(); p++) {
                                    JSONObject pathObj = JSON.parseObject(pathArr.get(p).toString());
                                    if (pathObj != null) {
                                        imagepath[p] = pathObj.getString("imagepath");
                                    }
                                }
                            }
                            signlist.add(new SignList(id, signindate, levedate, staytime, signinaddress, userimages,
                                    username, role, createtime, memo, fromPhone, phoneCode,isInnerSign, imagepath));
                            // Each added row installs a new adapter over the same signlist, so
                            // after the loop the list shows every accumulated row; when rows is
                            // empty no new adapter is set here.
                            if (num == 1) {
                                gencenter_list.setAdapter(new SignListAdapter(this, signlist,
                                        R.layout.home_coordination_signlistitem_item, 1));// 项目签到
                            } else if (num == 2) {
                                gencenter_list.setAdapter(new SignListAdapter(this, signlist,
                                        R.layout.home_coordination_signlistitem_item, 2));// 本日签到
                            }
                        }
                    }
                }

                // macRows entries are appended to mWifiMacAddress on every successful reply; Bind
                // does not clear that list on page 1.
                JSONArray macRowsArr = JSON.parseArray(dataObject.getString("macRows"));
                if (macRowsArr != null) {
                    for (int i = 0; i < macRowsArr.size(); i++) {
                        JSONObject jsonobj = JSON.parseObject(macRowsArr.get(i).toString());
                        if (jsonobj != null) {
                            mWifiMacAddress.add(jsonobj.getString("macAddress"));
                        }
                    }
                }
            } catch (Exception e) {
                DialogBox.alertFins(this, "签到位置设置有误，请联系客服");
            }
        }
    }

    /**
     * @Description 签到列表Adapter
     */
    private class SignListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * The activity's own signlist reference, so rows Bind adds later are seen through this
         * adapter.
         */
        private List<SignList> repair;
        private int resourceId;
        private LayoutInflater inflater;
        /**
         * 1 labels rows as project sign-ins; 2 labels them as daily sign-ins and also shows each
         * row's inner or outing status.
         */
        private int num;

        @SuppressWarnings("unused")
        public SignListAdapter(Context context, List<SignList> repair, int resourceId, int num) {
            mContext = context;
            this.repair = repair;
            this.resourceId = resourceId;
            this.num = num;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return repair.size();
        }

        @Override
        public Object getItem(int position) {
            return repair.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"SetTextI18n", "ViewHolder"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder stored as the row's tag is reused for recycled views, so each text below
            // is set again for this position instead of keeping the previous row's value.
            final SignList entity = (SignList) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.addre_linear = convertView.findViewById(R.id.addre_linear);
                holder.signaddress_rela = convertView.findViewById(R.id.signaddress_rela);
                holder.titleimg_pics = convertView.findViewById(R.id.titleimg_pics);
                holder.username_tx = convertView.findViewById(R.id.username_tx);
                holder.createtime_tx = convertView.findViewById(R.id.createtime_tx);
                holder.fromphone_tx = convertView.findViewById(R.id.fromphone_tx);
                holder.memo_tx = convertView.findViewById(R.id.memo_tx);
                holder.signaddress_tx = convertView.findViewById(R.id.signadress_tx);
                holder.signfou_tx = convertView.findViewById(R.id.signfou_tx);
                holder.staytime_tx = convertView.findViewById(R.id.staytim_tx);
                holder.sign_project_tx = convertView.findViewById(R.id.sign_project_tx);
                holder.pingsum_grid = convertView.findViewById(R.id.pingsum_grid);
                holder.signStatus = convertView.findViewById(R.id.status_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pingsum_grid.setClickable(false);
            holder.pingsum_grid.setPressed(false);
            holder.pingsum_grid.setEnabled(false);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getUserimages(), holder.titleimg_pics,
                    R.drawable.userhead_portrait);
            // Appending "" turns a null field into the text "null" rather than an empty view.
            holder.username_tx.setText(entity.getUsername() + "");
            holder.createtime_tx.setText(entity.getSignindate() + "");
            //来自手机（尾数）--版本号
            if(TextUtils.isEmpty(entity.getPhoneCode())){
                holder.fromphone_tx.setText("来自"+entity.getFromPhone());
            }else{
                holder.fromphone_tx.setText("来自"+entity.getFromPhone()+"("+
                        entity.getPhoneCode().substring(Math.max(0, entity.getPhoneCode().length()-4), entity.getPhoneCode().length())+")");
            }
            holder.memo_tx.setText(entity.getMemo() + "");
            holder.signaddress_tx.setText(entity.getSigninAddress() + "");
            holder.signfou_tx.setText(entity.getLevedate() + "");
            holder.staytime_tx.setText(entity.getStayTime() + "");
            if (num == 1) {
                holder.sign_project_tx.setText("项目签到");
            } else if (num == 2) {
                holder.sign_project_tx.setText("日常签到");
                // isInnerSign 1 is shown as outing and any other value as inner; this label is
                // only set for daily lists.
                if(entity.getIsInnerSign() == 1){
                    holder.signStatus.setText("外勤签到");
                }else{
                    holder.signStatus.setText("内勤签到");
                }
            }

            // A new photo adapter is built on every bind from the row's imageList.
            PingFenAdapter pingfenadapter = new PingFenAdapter(mContext, entity.getImageList(),
                    R.layout.home_coordination_picssign_item);
            holder.pingsum_grid.setAdapter(pingfenadapter);
            // Tapping a photo opens the same detail screen as tapping the row, with the activity's
            // project id, this row's sign id, the mode, the last location from Bind, the image
            // paths and version.
            holder.pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(mContext, SignDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "签到详情");
                    bundle.putInt("id", SignListActivity.this.id);
                    bundle.putString("signid", entity.getId());
                    bundle.putInt("num", num);
                    bundle.putDouble("latitude", latitude);//纬度
                    bundle.putDouble("longitude", longitude);//经度
                    bundle.putStringArray("imagepath", entity.getImageList());
                    intent.putExtra("data", bundle);
                    intent.putExtra("version", version);
                    startActivity(intent);
                }
            });
            // 进入详情页
            holder.addre_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SignDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "签到详情");
                    bundle.putInt("id", SignListActivity.this.id);
                    bundle.putString("signid", entity.getId());
                    bundle.putInt("num", num);
                    bundle.putDouble("latitude", latitude);//纬度
                    bundle.putDouble("longitude", longitude);//经度
                    bundle.putStringArray("imagepath", entity.getImageList());
                    intent.putExtra("data", bundle);
                    intent.putExtra("version", version);
                    startActivity(intent);
                }
            });
            // 签到位置
            holder.signaddress_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the geocoder screen in mode 3 with the sign-in address text as
                    // addressId and the row's sign id.
                    Intent intent = new Intent(SignListActivity.this, GeocoderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 3);
                    bundle.putString("addressId", entity.getSigninAddress());
                    bundle.putString("signid", entity.getId());
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            // 容器
            RelativeLayout signaddress_rela;
            ImageActi titleimg_pics;
            TextView username_tx, createtime_tx, fromphone_tx, memo_tx, signaddress_tx, staytime_tx;
            TextView signfou_tx, sign_project_tx;
            GridViewScroll pingsum_grid;
            LinearLayout addre_linear;
            TextView signStatus;//内勤、外勤签到
        }

    }

    /**
     * 签到对象
     */
    private class SignList {
        private String id;// ID
        private String signindate;// 签到时间
        private String levedate;// 签到离开时间
        private String stayTime;// 逗留时间
        private String signinAddress;// 签到地址
        private String userimages;// 头像
        private String username;// 名字
        private String role;// 部门
        private String createTime;// 添加时间
        private String memo;// 备注
        private String phoneCode;//版本号
        private int isInnerSign;   //0、内勤签到1、外勤签到(日常签到)
        private String fromPhone;    //来自几号手机
        /**
         * Never null when built by Bind, but it can contain null entries.
         */
        private String[] imageList;//照片

        public int getIsInnerSign() {
            return isInnerSign;
        }

        public void setIsInnerSign(int isInnerSign) {
            this.isInnerSign = isInnerSign;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
        public void setPhoneCode(String phoneCode) {this.phoneCode = phoneCode;}
        public String getFromPhone() {
            return fromPhone;
        }
        public void setFromPhone(String fromPhone) {
            this.fromPhone = fromPhone;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getSignindate() {
            return signindate;
        }
        public void setSignindate(String signindate) {
            this.signindate = signindate;
        }
        public String getLevedate() {
            return levedate;
        }
        public void setLevedate(String levedate) {
            this.levedate = levedate;
        }
        public String getStayTime() {
            return stayTime;
        }
        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }
        public String getSigninAddress() {
            return signinAddress;
        }
        public void setSigninAddress(String signinAddress) {
            this.signinAddress = signinAddress;
        }
        public String getUserimages() {
            return userimages;
        }
        public void setUserimages(String userimages) {
            this.userimages = userimages;
        }
        public String getUsername() {
            return username;
        }
        public void setUsername(String username) {
            this.username = username;
        }
        public String getRole() {
            return role;
        }
        public void setRole(String role) {
            this.role = role;
        }
        public String getCreateTime() {
            return createTime;
        }
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public String getMemo() {
            return memo;
        }
        public void setMemo(String memo) {
            this.memo = memo;
        }
        public String[] getImageList() {
            return imageList;
        }
        public void setImageList(String[] imageList) {
            this.imageList = imageList;
        }

        /**
         * fromPhone comes before phonecode here, matching the argument order of the call in Bind.
         */
        public SignList(String id, String signindate, String levedate, String stayTime, String signinAddress,
                        String userimages, String username, String role, String createTime, String memo,String fromPhone,String phonecode,int isInnerSign,
                        String[] imageList ) {
            super();
            this.id = id;// ID
            this.signindate = signindate;// 签到时间
            this.levedate = levedate;// 签到离开时间
            this.stayTime = stayTime;// 逗留时间
            this.signinAddress = signinAddress;// 签到地址
            this.userimages = userimages;// 头像
            this.username = username;// 名字
            this.role = role;// 部门
            this.createTime = createTime;// 添加时间
            this.memo = memo;// 备注
            this.phoneCode = phonecode;//版本号
            this.fromPhone =fromPhone;
            this.imageList = imageList;// 照片
            this.isInnerSign = isInnerSign;
        }
    }

    /**
     * 显示imageList的图片
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context me;
        private String[] path;
        private int resourceId;
        private LayoutInflater inflater;

        @SuppressWarnings("unused")
        public PingFenAdapter(Context context, String[] path, int resourceId) {
            me = context;
            this.path = path;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // path.length needs a non-null array; the arrays Bind builds always meet this.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the path; the grid's item listener in
            // SignListAdapter does not read it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                ImageView coherent_img = convertView.findViewById(R.id.addresstu_img);
                holder = new ViewHolder(coherent_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(me).displayMyImage(path[position], holder.coherent_img, R.drawable.ic_launcher);
            return convertView;
        }

        /**
         * Holds the single image view, stored as the cell's tag for reuse.
         */
        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }

}
