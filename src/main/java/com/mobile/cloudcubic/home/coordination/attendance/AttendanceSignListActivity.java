/*
 * Shows a paged list of attendance sign-in records from a server endpoint, with three tabs,
 * keyword search and pull-down refresh or pull-up load-more. Every request is built from the
 * shared fields page_index, tabindex and searchKey by pageData or searchPageData and sent with
 * request id 355. onSuccess checks the status and hands the raw text to Bind, which empties the
 * list on page 1, stores the location and range values from the response, and appends rows as
 * SignList objects. page_index must be set before a request is sent, because Bind reads it when
 * the response arrives to decide between replacing and appending. SignListAdapter draws each
 * record, nests PingFenAdapter for its photo thumbnails, and opens detail or map screens on tap.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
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
import com.mobile.cloudcubic.widget.view.SearchView.onSearch;
import com.mobile.cloudcubic.widget.view.TabAdvanced;
import com.mobile.cloudcubic.widget.view.TabAdvanced.onTabCick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AttendanceSignListActivity extends BaseActivity implements
        OnClickListener, onTabCick {

    private SearchView searchView;// 搜索view
    /**
     * Opens the sign screen and passes it id, num and the latitude, longitude and range from the
     * last successful response.
     */
    private Button mAttendanceAddBtn;
    private ListViewScroll gencenter_list;
    /**
     * The same list instance is handed to every SignListAdapter, so Bind's changes to it are what
     * the list shows. onDestroy sets it to null, and Bind creates it again if it finds it null.
     */
    private List<SignList> signlist;
    /**
     * Ends in "?" while every appended parameter starts with "&", so request URLs take the form
     * "...ashx?&action=list&...".
     */
    private String url;
    /**
     * Read from the "data" bundle of the launching intent. A value of 1 or 2 picks the row label
     * in the adapter, and Bind attaches an adapter per row only for these two values; the value is
     * also forwarded to the screens opened from here.
     */
    private int num;
    /**
     * Read from the launching intent and forwarded unchanged to the sign and detail screens. Bind
     * declares a local String id that hides it, so the adapter reaches this field as
     * AttendanceSignListActivity.this.id.
     */
    private int id;
    /**
     * One-based page number. It is set to 1 for a fresh query, which makes Bind clear the list,
     * and incremented by a pull-up, which makes Bind append.
     */
    private int page_index = 1;
    private PullToRefreshScrollView mScrollView;
    /**
     * Sent as tabIndex. The left tab sets 0, the center tab 2 and the right tab 1. The value 3 is
     * passed to initData only as a load-more marker and is never stored here.
     */
    private int tabindex = 0;
    private TabAdvanced tabBtn;
    /**
     * Latitude and longitude are overwritten from the "data" object of each successful response.
     * They stay 0 until the first response arrives.
     */
    private double latitude;
    private double longitude;
    private int salaryRange;//现场任务范围(单位M)
    /**
     * Query fragment appended after tabIndex, for example "&keyword=abc". An empty string sends no
     * filter. It is kept across pull-up pages and dropped by initData when a request restarts at
     * page 1.
     */
    private String searchKey = "";

    /**
     * The launching intent must carry a "data" bundle, since its int values are read straight
     * away. After the views are wired up, the first page for tab 0 is requested with an empty
     * search key, and the GPS prompt runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num");
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new onSearch() {
            @Override
            public void startSearch(String searchString) {
                // Any literal "&keyword=" typed by the user is removed before URI encoding, so the
                // stored key has exactly one prefix. For example, the input "a b" becomes
                // "&keyword=a%20b".
                searchPageData("&keyword=" + Uri.encode(searchString.replace("&keyword=", "")));
            }
        });
        searchView.setHint("请输入要搜索的名称");

        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("已签到", "未签到", "我的");
        tabBtn.setOnTabClick(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Gives the list the shared empty-state view used when there are no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAttendanceAddBtn = (Button) findViewById(R.id.attendance_add_btn);
        setOperationImage(R.mipmap.icon_all_attendance_set);
        mAttendanceAddBtn.setOnClickListener(this);
        signlist = new ArrayList<SignList>();
        url = "/mobileHandle/myproject/mysinginlist.ashx?";
        pageData();// 数据请求
        // 刷新以及加载
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both the pull-down gesture and the pull-up gesture handled below.
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 主动清除当前手机搜索条件
                        searchView.setClear();
                        initData(tabindex);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 3 is the load-more marker: initData advances page_index and keeps the
                        // current tab and search key.
                        initData(3);
                    }
                });
        initGPS();
    }

    /**
     * Shows a non-cancelable dialog only when the GPS provider is off and isLocationEnabled
     * returns true. The positive button opens the system location settings screen with request
     * code 0, and the negative button has an empty handler.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // GPS关闭且未处于高精度定位模式时提示打开设置
        if (!gps && isLocationEnabled()) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请打开位置信息，选择GPS高精度模式让定位更精准")
                    .setCancelable(false)
                    .setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }).show();
        }
    }

    /**
     * On API 19 and above, returns false when the LOCATION_MODE setting cannot be read, and true
     * for any mode other than high accuracy, including battery saving, device only and off. Below
     * API 19, returns true when the allowed-providers setting is non-null and non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(
                        getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Resets to page 1 so Bind clears the list before adding results. The search string is
     * appended raw after tabIndex, so it must already carry its own "&key=value" prefix. Later
     * paging through pageData keeps the search string until initData restarts at page 1.
     */
    private void searchPageData(String searchString) {
        page_index = 1;
        searchKey = searchString;
        setLoadingDiaLog(true);
        // Uses the same URL layout and request id as pageData, so a search only filters within the
        // tab that is currently selected.
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize + "&tabIndex=" + tabindex + searchString, 355, AttendanceSignListActivity.this);
    }

    /**
     * The id argument is not checked, because every request here uses 355. The loading dialog and
     * the refresh animation are stopped before parsing, so they end on every response. A non-200
     * status shows the server's "msg" text, and a 200 passes the raw string to Bind, which parses
     * it again.
     */
    @Override
    public void onSuccess(String object, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject jsObject = Utils.jsonIsTrue(object);

        if (jsObject.getIntValue("status") == 200) {
            Bind(object);
        } else
            DialogBox.alert(this, jsObject.getString("msg"));
    }

    /**
     * Does the same cleanup as onSuccess and leaves showing the error to Config.setRequestFailure.
     * The list and page_index are left as they were.
     */
    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Sets the layout that holds every view onCreate looks up by id.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_signlist_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the attendance rule screen with the extra isAdd=1.
     */
    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AttendanceRuleActivity.class).putExtra("isAdd", 1));
    }

    /**
     * Only the add button is handled. The coordinates and range it forwards come from the latest
     * response and are 0 before any response has succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_add_btn: {
                Intent intent = new Intent(this, SignAMapProjecCustActivity.class);
                Bundle b = new Bundle();
                b.putInt("id", id);
                b.putInt("num", num);
                b.putDouble("latitude", latitude);
                b.putDouble("longitude", longitude);
                b.putInt("salaryRange", salaryRange);
                intent.putExtra("data", b);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    // 点击第一个
    @Override
    public void tabLeft() {
        tabindex = 0;
        initData(tabindex);

    }

    // 点击中间
    @Override
    public void tabCenter() {
        tabindex = 2;
        initData(tabindex);

    }

    // 点击第三个
    @Override
    public void tabRight() {
        tabindex = 1;
        initData(tabindex);
    }

    /**
     * Any argument other than 3 is treated only as "restart": the request always uses the tabindex
     * field, not the argument. For example, on tab 2 at page 1, a pull-up calls initData(3), which
     * requests pageIndex=2 with tabIndex=2 and the same search key.
     */
    private void initData(int i) {
        if (i == 3) {
            page_index++;
            pageData();
        } else {
            page_index = 1;
            searchKey = "";
            pageData();
        }
    }

    /**
     * Builds the request from the current field values, for example url +
     * "&action=list&pageIndex=2&pagesize=" + Config.pageSize + "&tabIndex=0&keyword=abc".
     */
    private void pageData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize + "&tabIndex=" + tabindex + searchKey, 355, AttendanceSignListActivity.this);
    }

    /**
     * The shared static flag Utils.SIGN_QIANLI triggers a reload of page 1 when it is 1. Setting
     * it to 2 first means the reload happens once, and later resumes do nothing until the flag
     * becomes 1 again. The current tab and search key are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.SIGN_QIANLI == 1) {
            Utils.SIGN_QIANLI = 2;
            page_index = 1;
            pageData();
        }
    }

    /**
     * Drops the list after clearing it. A response that arrives later will still find a list,
     * because Bind creates a new one when the field is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        signlist.clear();
        signlist = null;
        searchView.clear();
    }

    /**
     * Parses the response and merges its rows into signlist. Whether the rows replace the list or
     * are added to it depends on page_index at the moment the response arrives.
     */
    public void Bind(String object) {

        JSONObject jsonObject = JSON.parseObject(object);
        if (jsonObject.getIntValue("status") == 200) {
            if (signlist == null)
                signlist = new ArrayList<SignList>();
            // On page 1 the list is cleared. If an adapter is already attached, a fresh one over
            // the now-empty list is set, so a reload that returns no rows still empties the
            // screen. On the very first load no adapter is attached yet, so this step is skipped.
            if (page_index == 1) {
                signlist.clear();
                if (gencenter_list.getAdapter() != null)
                    gencenter_list.setAdapter(new SignListAdapter(this, signlist, R.layout.home_coordination_signlistitem_item, num));
            }
            // fastjson's getDoubleValue and getIntValue return 0 for missing keys, so a response
            // without lat, lng or salaryRange resets those fields to 0.
            JSONObject dataob = JSON.parseObject(jsonObject.getString("data"));
            latitude = dataob.getDoubleValue("lat");
            longitude = dataob.getDoubleValue("lng");
            salaryRange = dataob.getIntValue("salaryRange");
            // A null or empty "rows" adds nothing. On page 1 this leaves the cleared list; on
            // later pages the list is left unchanged.
            JSONArray rows = JSON.parseArray(dataob.getString(("rows")));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject jsonob1 = JSON.parseObject(rows.get(i).toString());
                    if (jsonob1 != null) {
                        String id = jsonob1.getString("id");
                        String signindate = jsonob1.getString("signindate");
                        String levedate = jsonob1.getString("levedate");
                        String stayTime = jsonob1.getString("stayTime");
                        String signinAddress = jsonob1.getString("signinAddress");
                        String userimages = jsonob1.getString("userimages");
                        String username = jsonob1.getString("username");
                        String role = jsonob1.getString("role");
                        String createTime = jsonob1.getString("createTime");
                        String memo = jsonob1.getString("memo");
                        String fromPhone = jsonob1.getString("fromPhone");
                        String phoneCode = jsonob1.getString("phoneCode");
                        int isInnerSign = jsonob1.getIntValue("isInnerSign");
                        // The path array always exists and has the same length as imageList, or
                        // length 0 when imageList is missing. An entry that does not parse to an
                        // object stays null. For example, an imageList of three objects gives
                        // three paths.
                        JSONArray jsonArray = JSON.parseArray((jsonob1.getString("imageList")));
                        String[] imagePath = new String[jsonArray != null ? jsonArray.size() : 0];
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(j).toString());
                                if (jsonObject1 != null) {
                                    imagePath[j] = jsonObject1.getString("imagepath");
                                }
                            }
                        }
                        // The constructor takes fromPhone before phoneCode, the reverse of the
                        // order in which they are read above.
                        signlist.add(new SignList(id, signindate, levedate,
                                stayTime, signinAddress, userimages, username,
                                role, createTime, memo, fromPhone, phoneCode, isInnerSign, imagePath));
                        // A new adapter over the whole list is attached after every appended row.
                        // For a page of 10 rows, 10 adapters are created, and only the last one
                        // stays attached.
                        if (num == 1) {
                            gencenter_list.setAdapter(new SignListAdapter(this, signlist, R.layout.home_coordination_signlistitem_item, 1));
                        } else if (num == 2) {
                            gencenter_list.setAdapter(new SignListAdapter(this, signlist, R.layout.home_coordination_signlistitem_item, 2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one sign-in record per row from the shared list. Rows are recycled through the
     * ViewHolder stored as the view's tag, and the num passed in picks the label text.
     */
    private class SignListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

        class ViewHolder {
            private TextView username_tx;
            private ImageActi titleimg_pics;
            private TextView createtime_tx;
            private TextView fromphone_tx;
            private GridViewScroll pingsum_grid;
            private TextView memo_tx;
            private TextView signaddress_tx;
            private TextView signfou_tx;
            private TextView staytime_tx;
            private TextView sign_project_tx;//项目签到&&日常签到
            private TextView signStatus;//0:内勤签到;1:外勤签到
            private RelativeLayout signaddress_rela;
            private LinearLayout addre_linear;
        }

        /**
         * The same list object as the activity's signlist, not a copy, so getCount reflects
         * whatever Bind has added.
         */
        private List<SignList> repair;
        private int resourceId, num;

        public SignListAdapter(Context context, List<SignList> repair,
                               int resourceId, int num) {
            this.mContext = context;
            this.repair = repair;
            this.resourceId = resourceId;
            this.num = num;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * Each call rebinds every field, creates a new thumbnail adapter and sets new click
         * listeners. This keeps a recycled row from showing data left over from another record.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SignList item = (SignList) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.addre_linear = (LinearLayout) convertView
                        .findViewById(R.id.addre_linear);
                holder.signaddress_rela = (RelativeLayout) convertView
                        .findViewById(R.id.signaddress_rela);
                holder.titleimg_pics = (ImageActi) convertView
                        .findViewById(R.id.titleimg_pics);
                holder.username_tx = (TextView) convertView
                        .findViewById(R.id.username_tx);
                holder.createtime_tx = (TextView) convertView
                        .findViewById(R.id.createtime_tx);
                holder.fromphone_tx = (TextView) convertView
                        .findViewById(R.id.fromphone_tx);
                holder.memo_tx = (TextView) convertView
                        .findViewById(R.id.memo_tx);
                holder.signaddress_tx = (TextView) convertView
                        .findViewById(R.id.signadress_tx);
                holder.signfou_tx = (TextView) convertView
                        .findViewById(R.id.signfou_tx);
                holder.staytime_tx = (TextView) convertView
                        .findViewById(R.id.staytim_tx);
                holder.sign_project_tx = (TextView) convertView
                        .findViewById(R.id.sign_project_tx);
                holder.pingsum_grid = (GridViewScroll) convertView
                        .findViewById(R.id.pingsum_grid);
                holder.signStatus = (TextView) convertView.findViewById(R.id.status_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The thumbnail grid is made non-clickable, not pressed and disabled before its item
            // listener is set below.
            holder.pingsum_grid.setClickable(false);
            holder.pingsum_grid.setPressed(false);
            holder.pingsum_grid.setEnabled(false);
            ImagerLoaderUtil.getInstance(mContext)
                    .displayMyImage(
                            item.getUserimages(),
                            holder.titleimg_pics,
                            R.drawable.userhead_portrait);
            // Joining with "" turns a null field into the visible text "null" rather than
            // throwing.
            holder.username_tx.setText("" + item.getUsername());
            holder.createtime_tx.setText("" + item.getSignindate());
            // For a non-empty code only the last four characters are shown, e.g. "13800001234"
            // shows "(1234)". A null or empty code shows no code, and a code shorter than four
            // characters is shown whole.
            if (TextUtils.isEmpty(item.getPhoneCode())) {
                holder.fromphone_tx.setText("来自" + item.getFromPhone());
            } else {
                holder.fromphone_tx.setText("来自" + item.getFromPhone() + "(" + item.getPhoneCode().substring(Math.max(0, item.getPhoneCode().length() - 4), item.getPhoneCode().length()) + ")");
            }

            holder.memo_tx.setText("" + item.getMemo());
            holder.signaddress_tx.setText("" + item.getSigninAddress());
            holder.signfou_tx.setText("" + item.getLevedate());
            holder.staytime_tx.setText("" + item.getStayTime());
            // When num is 2, an isInnerSign of 1 shows the field (outside) sign label and any
            // other value shows the office (inside) label. When num is 1, only the project label
            // is set and signStatus is left untouched.
            if (num == 1) {
                holder.sign_project_tx.setText("项目签到");
            } else if (num == 2) {
                holder.sign_project_tx.setText("日常签到");
                if (item.getIsInnerSign() == 1){
                    holder.signStatus.setText("外勤签到");
                }else {
                    holder.signStatus.setText("内勤签到");
                }
            }
            // Bind always supplies a non-null path array, possibly empty, so
            // PingFenAdapter.getCount can safely read its length.
            holder.pingsum_grid.setAdapter(new PingFenAdapter(
                    mContext, item.getImageList(),
                    R.layout.home_coordination_picssign_item));
            // Tapping a thumbnail and tapping the address row both open the same detail screen
            // with the same bundle. The screen id comes from the activity field, signid from the
            // record, and the coordinates are read at tap time, so they reflect the latest
            // response.
            holder.pingsum_grid
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            Intent intent = new Intent(mContext, SignDetailsActivity.class);
                            Bundle b = new Bundle();
                            b.putString("title", "签到详情");
                            b.putInt("id", AttendanceSignListActivity.this.id);
                            b.putString("signid", item.getId());
                            b.putInt("num", num);
                            b.putDouble("latitude", latitude);
                            b.putDouble("longitude", longitude);
                            b.putStringArray("imagepath", item.getImageList());
                            intent.putExtra("data", b);
                            startActivity(intent);
                        }
                    });
            holder.addre_linear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SignDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title", "签到详情");
                    b.putInt("id", AttendanceSignListActivity.this.id);
                    b.putString("signid", item.getId());
                    b.putInt("num", num);
                    b.putDouble("latitude", latitude);
                    b.putDouble("longitude", longitude);
                    b.putStringArray("imagepath", item.getImageList());
                    intent.putExtra("data", b);
                    startActivity(intent);
                }
            });

            // Opens the geocoder screen with num 3, passing the record's address text under the
            // "addressId" key together with its id.
            holder.signaddress_rela.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent geo = new Intent(AttendanceSignListActivity.this, GeocoderActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("num", 3);
                    b.putString("addressId", item.getSigninAddress());
                    b.putString("signid", item.getId());
                    geo.putExtra("data", b);
                    startActivity(geo);
                }
            });
            return convertView;
        }

    }

    /**
     * 签到记录
     */
    private class SignList {
        private String id;//签到id
        private String signindate;//签到时间
        private String levedate;//下班时间
        private String stayTime;//停留时长
        private String signinAddress;//签到地点
        private String userimages;//用户头像
        private String username;//用户名号
        private String role;
        private String createTime;
        private String memo;//签到描述
        /**
         * The adapter shows only the last four characters of this value.
         */
        private String phoneCode;//手机号
        private String fromPhone;
        /**
         * Thumbnail paths, one per grid cell. Bind always sets an array here; individual entries
         * may be null.
         */
        private String[] imageList;
        private int isInnerSign;//0:内勤签到;1:外勤签到

        public int getIsInnerSign() {
            return isInnerSign;
        }

        public void setIsInnerSign(int isInnerSign) {
            this.isInnerSign = isInnerSign;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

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
         * Stores every argument by reference. Note that fromPhone comes before phoneCode in the
         * argument list.
         */
        public SignList(String id, String signindate, String levedate,
                        String stayTime, String signinAddress, String userimages,
                        String username, String role, String createTime, String memo, String fromPhone, String phoneCode, int isInnerSign,
                        String[] imageList) {
            super();
            this.id = id;
            this.signindate = signindate;
            this.levedate = levedate;
            this.stayTime = stayTime;
            this.signinAddress = signinAddress;
            this.userimages = userimages;
            this.username = username;
            this.role = role;
            this.createTime = createTime;
            this.memo = memo;
            this.phoneCode = phoneCode;
            this.fromPhone = fromPhone;
            this.imageList = imageList;
            this.isInnerSign = isInnerSign;
        }
    }

    /**
     * The title text for the screen.
     */
    @Override
    protected String setTitleString() {
        return "日常签到";
    }

    /**
     * 复制计划Adapter<br>
     */
    private class PlanCopyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        class ViewHolder {
            private ImageActi img;
            private TextView name;
        }

        private List<Plan> material;

        /**
         * The resourceId argument is not stored; getView always inflates
         * home_coordination_workplan_plancopyitem.
         */
        public PlanCopyAdapter(Activity mActivity, List<Plan> material,
                               int resourceId) {
            super();
            this.material = material;
            inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.home_coordination_workplan_plancopyitem, null);
                holder = new ViewHolder();
                holder.img = (ImageActi) convertView
                        .findViewById(R.id.img_userplan);
                holder.name = (TextView) convertView
                        .findViewById(R.id.plan_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

    }

    /**
     * 签到图片Adapter<br>
     */
    private class PingFenAdapter extends BaseAdapter {
        class ViewHolder {
            private ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }

        private LayoutInflater inflater;
        private Context mContext;

        /**
         * One image path per grid cell. A null entry is still passed to the image loader together
         * with the placeholder.
         */
        private String[] path;

        private int resourceId;

        public PingFenAdapter(Context context, String[] path, int resourceId) {
            this.mContext = context;
            this.path = path;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Requires a non-null array; the row adapter always passes the record's array, which
            // is empty when the record has no images.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the path at that position.
            return position;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                ImageView ima = (ImageView) convertView
                        .findViewById(R.id.addresstu_img);
                holder = new ViewHolder(ima);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the path for this cell into the cached ImageView, with ic_launcher as the
            // fallback image.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                    path[position], holder.coherent_img,
                    R.drawable.ic_launcher);
            return convertView;
        }

    }
}
