/*
 * Shows the details of one project, loaded from the server by the id passed in the intent: owner,
 * contact phone, coordinates, payment type, client source, company, a horizontal row of
 * participants and an organisation tree. On start and on each pull-down, a GET with request code
 * 357 is sent, and onSuccess fills the text views, rebuilds treeBeans as a flat depth-first list
 * with parent ids and passes it to the tree adapter. Tapping the coordinate field asks for
 * confirmation, then reads the device location and uploads it with code 17; a reply to that upload
 * triggers a reload of the details. Tapping a tree node widens the list's container by one indent
 * per level, so deep rows can scroll sideways.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.TreeBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.HorizontalListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计项目详情
 */
public class DesignDetailsActivity extends BaseActivity implements View.OnClickListener, TreeListViewAdapter.onTreeNodeClickListener {

    /**
     * Kept as a field so the anonymous listeners and the adapter can reach the activity as a
     * Context.
     */
    private Context context = this;
    /**
     * Tree adapter over treeBeans; it is built once in init and refilled through setData on every
     * detail response.
     */
    private SimpleTreeListViewAdapter<TreeBean> adapter;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mHorizontalView;
    private HorizontalListViewScroll mListView;
    private LinearLayout listLl;
    private TextView ownerName, ownerTelephone, projectName, projectAddress;
    private TextView addressLocation, locationCoord, payStatus, clientResource, constructionCompany, projectPersonNum;
    private LocationManager locationManager;
    /**
     * Coordinates of the last fix, written only in updateWithNewLocation.
     */
    private double longitude, latitude;
    /**
     * Upload guard: cleared before each confirmed location request and set once the coordinates
     * are sent, so later fixes in the same request do not upload again.
     */
    private boolean isLostion;
    /**
     * Read from the intent extra "projectId", defaulting to 0 when the extra is absent; used in
     * every request URL.
     */
    private int projectId;
    /**
     * Flat list shared with the adapter; cleared and refilled in place on each successful 357
     * response.
     */
    private List<TreeBean> treeBeans;
    /**
     * Null until the first detail response arrives; the phone click passes whatever value it holds
     * at that moment.
     */
    private String contactMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        init();
    }

    //递归获取子数据
    protected void getChidArr(int pid, JSONArray array, List<TreeBean> mlist) {
        // Walks depth-first, appending each child before its own children, so a node's descendants
        // sit right after it. Example: parent id 1 with child B (children C, D) then E gives
        // B=2/pid 1, C=3/pid 2, D=4/pid 2, E=5/pid 1.
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            String realName = json.getString("realName");
            String avatar = json.getString("avatar");
            String shenfen = json.getString("shenfen");
            int chilCount = json.getIntValue("chilCount");

            PersonBean bean = new PersonBean();
            bean.realName = realName;
            bean.avatar = avatar;
            bean.shenfen = shenfen;
            bean.chilCount = chilCount;
            // Each node's id is its position in the list plus one, so ids stay unique at any depth.
            int id = mlist.size() + 1;

            TreeBean treefirst = new TreeBean(id, pid, bean);
            mlist.add(treefirst);

            // chilRow holds a nested array; the null and size checks below stop the recursion at
            // leaf nodes.
            JSONArray arr = JSON.parseArray(json.getString("chilRow"));
            if (arr != null && arr.size() != 0) {
                getChidArr(id, arr, mlist);
            }
        }
    }

    private void init() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_details);
        mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
        mListView = (HorizontalListViewScroll) findViewById(R.id.listview_project_details);
        listLl = (LinearLayout) findViewById(R.id.list_ll);
        ownerName = (TextView) findViewById(R.id.owner_name);
        ownerTelephone = (TextView) findViewById(R.id.owner_telephone);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        addressLocation = (TextView) findViewById(R.id.address_location);
        locationCoord = (TextView) findViewById(R.id.location_coord);
        payStatus = (TextView) findViewById(R.id.pay_status);
        clientResource = (TextView) findViewById(R.id.client_resource);
        constructionCompany = (TextView) findViewById(R.id.construction_company);
        projectPersonNum = (TextView) findViewById(R.id.project_person_num);

        ownerTelephone.setOnClickListener(this);
        // A missing extra gives 0, which is still put into the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just closes its
        // indicator at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        locationCoord.setOnClickListener(this);
        //滑动回调事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Same URL and request code as the first load, so onSuccess repopulates every view
                // in place.
                String url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId;
                _Volley().volleyRequest_GET(url, 357, DesignDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        treeBeans = new ArrayList<TreeBean>();
        try {
            // The adapter starts over the still-empty treeBeans; the checked exceptions caught
            // below come from its constructor.
            adapter = new SimpleTreeListViewAdapter<TreeBean>(mListView, context,
                    treeBeans, 0);
            mListView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(DesignDetailsActivity.this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        //垃圾回收
        System.gc();

        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        String url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId;
        // Request code 357 routes the reply to the detail branch of onSuccess.
        _Volley().volleyRequest_GET(url, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目详情";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    //显示参与人员列表
    private void setData(List<ProjectPersonBean> projectPersonBeans) {//获取一个项目的宽度
        // getDimension returns the size in pixels, so every participant cell gets the same fixed
        // width.
        int widthPx = (int) this.getResources().getDimension(
                R.dimen.project_correlation_person_width);
        // Views are only appended here, so the caller must clear mHorizontalView first or a
        // refresh would duplicate the row.
        for (int i = 0; i < projectPersonBeans.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_project_dynamic_project_correlation_people_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    widthPx, LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            TextView projectCorrelationPersonName = (TextView) convertView
                    .findViewById(R.id.person_name);
            TextView projectCorrelationPersonPost = (TextView) convertView
                    .findViewById(R.id.person_post);
            CircleImageView imageView = (CircleImageView) convertView
                    .findViewById(R.id.person_head);
            // avatar is treated as a path relative to Utils.host; the drawable is the placeholder
            // passed to the loader.
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + projectPersonBeans.get(i).avatar,
                    imageView, R.drawable.userhead_portrait);
            projectCorrelationPersonName
                    .setText(projectPersonBeans.get(i).realName);
            projectCorrelationPersonPost
                    .setText(projectPersonBeans.get(i).shenfen);
            mHorizontalView.addView(convertView);
        }
    }

    /**
     * 设置宽度
     */
    private void setListItemWidth(int maxlevel) {
        // New width = screen width + (maxlevel - 1) × indent. Example: 1080 px screen, 40 px
        // indent, maxlevel 3 gives 1160 px; a single level keeps the screen width.
        ViewGroup.LayoutParams params = listLl.getLayoutParams();
        int width = (int) getResources().getDimension(R.dimen.spec_indent);
        int currentWidth = (maxlevel - 1) * width + getResources().getDisplayMetrics().widthPixels;
        params.width = currentWidth;
        listLl.setLayoutParams(params);

        // The list receives the same width as its container, so indented rows are not cut off
        // inside it.
        mListView.measure(0, 0);
        ViewGroup.LayoutParams mparams = mListView.getLayoutParams();
        mparams.width = currentWidth;
        mListView.setLayoutParams(mparams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn://返回
                finish();
                break;
            case R.id.owner_telephone:
                //给业主电话
                DialPhoneConstants.getInstance().setDial(this, contactMobile);
                break;
            case R.id.location_coord://定位
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resetting the guard lets this confirmation upload exactly one
                                // fix.
                                isLostion = false;
                                getLocationInfo();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 位置信息
     */
    private void getLocationInfo() {
        // Created lazily once and reused, so the listener and onDestroy remove updates from the
        // same manager.
        if (null == locationManager) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false); // 不要求海拔
        criteria.setBearingRequired(false); // 不要求方位
        criteria.setCostAllowed(true); // 允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        // NETWORK_PROVIDER is kept only if getBestProvider throws; a null return is handled by the
        // check below.
        String provider = LocationManager.NETWORK_PROVIDER;
        try {
            provider = locationManager.getBestProvider(criteria, true);
        } catch (Exception e) {

        }
        // With enabledOnly set to true, a null provider means no enabled provider matches the
        // criteria, so the "no location" alert is shown.
        if (provider == null) {
            updateWithNewLocation(null);
            return;
        }

        // The cached fix is used right away and may upload on its own; a null here raises the
        // alert, yet the listener is still registered for a fresh fix.
        Location location = locationManager.getLastKnownLocation(provider);
        updateWithNewLocation(location);
        // 位置信息更新周期（单位：毫秒）
        int time = 1000;
        // 位置变化最小距离：当位置距离变化超过此值时，将更新位置信息（单位：米）
        int distance = 2;
        // 绑定监听，有4个参数
        // 参数1，位置提供者
        // 参数2，位置信息更新周期，单位毫秒
        // 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
        // 参数4，监听
        locationManager.requestLocationUpdates(provider, time, distance, mLocationListener);
    }

    /**
     * Single-shot listener: it unregisters itself on its first callback.
     */
    LocationListener mLocationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        public void onLocationChanged(Location location) {

            if (null != locationManager) {
                // Updates are removed before handling, so at most one live fix reaches
                // updateWithNewLocation per request.
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }

        /**
         * GPS状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * GPS开启时触发
         */
        public void onProviderEnabled(String provider) {
        }

        /**
         * GPS禁用时触发
         */
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 更新位置
     */
    private void updateWithNewLocation(Location location) {

        // A null location (no provider, or no cached fix) only shows the alert and sends nothing.
        if (null != location) {
            //在这里获取定位数据
            //经度&纬度
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // When the last-known fix already triggered the upload, a later fix from the listener
            // only refreshes the fields.
            if (!isLostion) {
                isLostion = true;
                // Longitude is sent as x and latitude as y, the same pair the detail reply returns
                // in x and y; for example projectid=12&x=116.4&y=39.9.
                String url = "/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId
                        + "&x=" + longitude + "&y=" + latitude;
                _Volley().volleyRequest_GET(url, 17, this);
            }
        } else {// 没有坐标
            DialogBox.alert(DesignDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
        }
    }

    @Override
    public void onSuccess(String result, int what) {
        // Runs for both request codes, so the dialog and the pull indicator are closed before
        // branching.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message whatever the request code, and execution
        // continues into the switch.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        }
        switch (what) {
            case 17://更新定位
                // The message is shown whatever the status, and the details are then reloaded so
                // the new coordinates appear.
                DialogBox.alert(this, json.getString("msg"));
                String url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId;
                _Volley().volleyRequest_GET(url, 357, DesignDetailsActivity.this);
                break;
            case 357:
                if (json.getIntValue("status") == 200) {
                    List<ProjectPersonBean> projectPersonBeans = new ArrayList<ProjectPersonBean>();
                    // "data" is read as a string and parsed a second time into an object.
                    JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                    String projectNameStr = jsonObject.getString("propertyName");
                    String projectnoStr = jsonObject.getString("floorCode");
                    String spaceNameStr = jsonObject.getString("roomCode");
                    // Despite the variable names, x and y are the longitude and latitude uploaded
                    // by updateWithNewLocation.
                    String projectAddressStr = jsonObject.getString("x");//x,y同时有值表示有坐标地址
                    String projectCoordinateStr = jsonObject.getString("y");//x,y同时有值表示有坐标地址
                    jsonObject.getString("imgPath");
                    String ownerNameStr = jsonObject.getString("clientname");//客户主联系人
                    contactMobile = jsonObject.getString("contactMobile");//客户主联系人电话
                    jsonObject.getString("secondclientname");//次联系人
                    jsonObject.getString("secondcontactMobile");//次联系人电话
                    String payType = jsonObject.getString("payType");
                    String clientFrom = jsonObject.getString("clientDescription");
                    String companyName = jsonObject.getString("companyname");
                    jsonObject.getString("externalstaffuserName");
                    jsonObject.getString("clerkName");
                    jsonObject.getString("designerName");
                    jsonObject.getString("gcsupervisionName");
                    int projectPersonCount = jsonObject.getIntValue("projectPersonCount");
                    JSONArray projectPersonArr = JSON.parseArray(jsonObject.getString("projectPerson"));
                    for (int i = 0; i < projectPersonArr.size(); i++) {
                        JSONObject projectPersonObject = projectPersonArr.getJSONObject(i);
                        ProjectPersonBean projectPersonBean = new ProjectPersonBean();
                        projectPersonBean.shenfen = projectPersonObject.getString("shenfen");
                        projectPersonBean.realName = projectPersonObject.getString("realName");
                        projectPersonBean.avatar = projectPersonObject.getString("avatar");
                        projectPersonBeans.add(projectPersonBean);
                    }

                    // 重新加载时清空旧的组织结构
                    treeBeans.clear();
                    JSONArray projectFramework = JSON.parseArray(jsonObject.getString("projectFramework"));
                    if (projectFramework != null) {
                        for (int i = 0; i < projectFramework.size(); i++) {
                            JSONObject pObject = projectFramework.getJSONObject(i);
                            String realName = pObject.getString("realName");
                            String avatar = pObject.getString("avatar");
                            String shenfen = pObject.getString("shenfen");
                            int chilCount = pObject.getIntValue("chilCount");

                            PersonBean bean = new PersonBean();
                            bean.realName = realName;
                            bean.avatar = avatar;
                            bean.shenfen = shenfen;
                            bean.chilCount = chilCount;
                            // Every node's id is its position in treeBeans plus one, so none is 0,
                            // the parent id that marks a root.
                            int id1 = treeBeans.size() + 1;

                            // Top-level entries get parent id 0, so they become the tree's roots;
                            // their children are added by getChidArr.
                            TreeBean treefirst = new TreeBean(id1, 0, bean);
                            treeBeans.add(treefirst );

                            JSONArray arr = JSON.parseArray(pObject.getString("chilRow"));
                            if (arr != null && arr.size() != 0) {
                                getChidArr(id1, arr, treeBeans);
                            }
                        }
                    }

                    ownerName.setText(ownerNameStr);
                    ownerTelephone.setText(contactMobile);
                    // Property name, floor code and room code are joined with no separator.
                    projectName.setText(projectNameStr + projectnoStr + spaceNameStr);
                    // The coordinates are shown only when both are non-empty; otherwise the field
                    // keeps its earlier text.
                    if (projectAddressStr != null && projectCoordinateStr != null
                            && !projectAddressStr.equals("") && !projectCoordinateStr.equals("")) {
                        // x comes first, then a tab, then y, each passed through the shared number
                        // format.
                        addressLocation.setText(Utils.df.format(Double.valueOf(projectAddressStr)) + "\t" + Utils.df.format(Double.valueOf(projectCoordinateStr)));
                    }
                    payStatus.setText(payType);
                    clientResource.setText(clientFrom);
                    constructionCompany.setText(companyName);
                    projectPersonNum.setText(projectPersonCount + "人");

                    // Clears the participant row before setData appends it again.
                    mHorizontalView.removeAllViews();
                    try {
                        // Whether the adapter update succeeds or throws, the participant row is
                        // still filled; the catch branches only return early after doing so.
                        adapter.setData(treeBeans);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        setData(projectPersonBeans);
                        return;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        setData(projectPersonBeans);
                        return;
                    }
                    setData(projectPersonBeans);
                } else {
                    DialogBox.alert(context, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        // Any failed request closes the loading dialog and the pull indicator, so neither stays
        // open.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener if it is still waiting for a first fix.
        if (null != locationManager) {
            locationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(Node node, int position) {
        //设置最大级别，跟随横向listview一起滚动
        int maxlevel = adapter.getMaxlevel();
        Log.i("TAG", "Maxlevel:" + maxlevel);
        // The deepest visible level decides how wide the list and its container become.
        setListItemWidth(maxlevel);
    }
}
