/*
 * Lists a project's camera devices in a pull-to-refresh list and opens live view or recorded
 * playback for a chosen device. executeLoad starts the paged list request (id 355), and onSuccess
 * routes every response by its request id. A successful page is bound into datas and then triggers
 * a cloud token request (id 732). The token is kept in a shared static field that later device
 * requests send as their Authorization header. A bottom dialog of single-select state tags sets
 * the state filter, and both its submit button and a "VideoRefresh" broadcast reload page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:监控文件
 */
@SuppressLint("HandlerLeak")
public class VideoFileFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener, MonitoringCenterAdapter.IntentFace,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Swipeable list backed by mAdapter; row taps come back through onItemClick and replay taps
     * through onVodClick.
     */
    private SideslipListView gencenter_list;
    private MonitoringCenterAdapter mAdapter;
    private LinearLayout mCreateProgressLinear;//创建进度
    private LinearLayout mCheckLableLinear;//筛选标签
    private TextView mSortSaveTx;
    /**
     * The adapter is given this same list, so Bind edits it in place and only needs to notify;
     * onItemClick, the 294 branch and onVodClick all index into it.
     */
    private List<Equipment> datas = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Created and registered on the activity in onCreate, and the same instance is unregistered in
     * onDestroy.
     */
    private PBroadcastReceiver receiver;

    private LayoutInflater layoutInflater;
    private View v;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private LableFlowLayout flowLayout;
    private TextView mResetTx;//重置
    private TextView mSubmitTx;//确定

    /**
     * Filter options rebuilt by setSrceen; a CheckBox tag is an index into this list, and an
     * option's id is the state value sent to the server.
     */
    private ArrayList<ChangeScreen> mStateList = new ArrayList<>();
    /**
     * 1 means the next response replaces the list, and any higher value means it is appended.
     */
    private int pageIndex = 1;
    /**
     * Row chosen in onItemClick, read later when the 294 response and the live request's response
     * arrive.
     */
    private int pos;
    /**
     * Static and created lazily from the application context, so it is shared by all instances and
     * is not tied to one fragment.
     */
    private static RequestQueue sRequestQueue;
    /**
     * Stays -1 when no arguments are set; otherwise it is sent as projectid in the list query.
     */
    private int projectId = -1;//项目id
    /**
     * -1 matches the id of the first filter option built by setSrceen, so the default query is the
     * unfiltered one.
     */
    private int state = -1;//状态

    @Override
    protected View onCreate(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.home_project_dynamic_project_monitoringcenter_fragment, viewGroup, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt yields 0 if "id" is absent, which is different from the -1 kept when
            // there are no arguments at all.
            projectId = arguments.getInt("id");
        }
        initView(inflate);
        mSortSaveTx = (TextView) inflate.findViewById(R.id.sort_save_tx); //添加设备
        mCreateProgressLinear = (LinearLayout) inflate.findViewById(R.id.create_progress_linear); //创建进度
        mCheckLableLinear = (LinearLayout) inflate.findViewById(R.id.checklable_linear);//筛选标签
        mSortSaveTx.setOnClickListener(this);
        mCreateProgressLinear.setOnClickListener(this);
        mCheckLableLinear.setOnClickListener(this);

        //注册广播
        IntentFilter intentFilter = new IntentFilter("VideoRefresh");
        receiver = new PBroadcastReceiver();
        // Listens for "VideoRefresh" broadcasts from other screens so the list can reload without
        // user action.
        getActivity().registerReceiver(receiver, intentFilter);
        return inflate;
    }

    private void initView(View v) {
        gencenter_list = (SideslipListView) v.findViewById(R.id.gencenter_list);
        mAdapter = new MonitoringCenterAdapter(getContext(), datas);
        gencenter_list.setAdapter(mAdapter);
        mAdapter.setInterface(this);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, which maps to onPullDownToRefresh, and pull-up, which maps to
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override /***初始化加载请求数据-start**/
    protected void executeLoad() {
        // The list request, an early token request and the filter options are all started here.
        // The token is requested again after each successful page.
        getData();
        Map<String, String> map = new HashMap<>();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        // Id 732 routes the reply to the branch that stores the token from token_type and
        // access_token.
        _Volley().volleyRequest_POST("https://api.reiniot.com/v1/auth/token", 732, map, this);
        setSrceen();
    }

    /**
     * 获取列表数据
     */
    public void getData() {
        // The loading dialog is cleared by the 355 branch of onSuccess or by onFailure.
        setLoadingDiaLog(true);
        // The filter values go in the query string, while page number and page size are passed
        // separately; id 355 marks the reply as a list page.
        _Volley()
                .volleyStringRequest_GET_PAGE("/mobileHandle/camera/mokancamera.ashx?action=projectmonitor&projectid=" + projectId + "&state=" + state, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; skipping it would leave the
        // activity holding a receiver for a destroyed fragment.
        getActivity().unregisterReceiver(receiver);
    }

    @Override //刷新请求数据
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes Bind clear datas before adding the fresh rows.
        pageIndex = 1;
        getData();
    }

    @Override//加载更多请求数据
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is raised before the request; onFailure rolls it back if the load fails.
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String result, int id) {
        // This runs for every request id, so the pull indicator stops whichever request finishes.
        mScrollView.onRefreshComplete();
        if (id == 732) {
            JSONObject data = Utils.jsonIsTrue(result);
            try {
                // The header value is type plus space plus token, e.g. token_type "Bearer" and
                // access_token "abc" give "Bearer abc". A parse error is only printed, and the
                // previous token stays in place.
                ReiniotUtils.token = data.getString("token_type") + " " + data.getString("access_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == 357) {
            JSONObject data = Utils.jsonIsTrue(result);
            try {
                int status = data.getIntValue("status");
                if (status == 200) {
                    // In this server format the token sits inside a JSON string under "data", with
                    // the keys tokentype and token.
                    JSONObject object = JSON.parseObject(data.getString("data"));
                    ReiniotUtils.token = object.getString("tokentype") + " " + object.getString("token");
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), data.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == 294) {
            JSONObject data = Utils.jsonIsTrue(result);
            try {
                int status = data.getIntValue("status");
                if (status == 200) {
                    // Same token format as the 357 branch; the token is stored before the live
                    // request below is built, so its header uses it.
                    JSONObject object = JSON.parseObject(data.getString("data"));
                    ReiniotUtils.token = object.getString("tokentype") + " " + object.getString("token");
                    // The dialog is shown again for the live request and is closed by dimss in
                    // either listener.
                    setLoadingDiaLog(true);
                    // pos is the row tapped in onItemClick; this request asks the device endpoint
                    // to start live streaming before the player screen opens.
                    StringRequest request = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + datas.get(pos).deviceCode +
                            "/live", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Asks SysApplication to remove any tracked PlayActivity before a new
                            // one is started for this device.
                            SysApplication.getInstance().removeActivity(PlayActivity.class);
                            startActivity(new Intent(getActivity(), PlayActivity.class).putExtra("sn", datas.get(pos).deviceCode).putExtra("deviceName", datas.get(pos).name));
                            dimss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dimss();
                            Config.setRequestFailureResponse(getActivity(), volleyError);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // The headers are built when Volley sends the request, so they carry
                            // whatever token is current at that moment.
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", ReiniotUtils.token);
                            return headers;
                        }
                    };
                    // 20-second timeout with zero retries, so one failure goes straight to the
                    // error listener.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                    getRequestQueue().add(request);
                } else {
                    ToastUtils.showShortCenterToast(getActivity(), data.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == 355) {
            // The dialog is hidden before status is checked, so it closes on both success and
            // server-reported errors.
            setLoadingDiaLog(false);
            JSONObject data = Utils.jsonIsTrue(result);
            int status = data.getIntValue("status");
            if (status == 200) {
                // Bind gets the raw response string and parses it again on its own.
                Bind(result);
                Map<String, String> map = new HashMap<>();
                map.put("client_id", "YOUR_CLIENT_ID");
                map.put("client_secret", "YOUR_CLIENT_SECRET");
                // A fresh cloud token is fetched after every successful page, so device requests
                // made afterwards use a recent token.
                _Volley().volleyRequest_POST("https://api.reiniot.com/v1/auth/token", 732, map, this);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), data.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list page is rolled back, e.g. a failed pull-up to page 3 sets pageIndex
        // back to 2, so the next pull-up asks for page 3 again.
        if (id == 355 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(getActivity(), result);
    }

    /**传入json，绑定数据**/
    private void Bind(String jsonStr) {
        // "data" holds a JSON string, so it is parsed a second time to reach "rows".
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(jsonStr).getString("data"));
        if (pageIndex == 1) {
            // Clearing only on page 1 is what makes pull-up pages append.
            datas.clear();
        }
        // If "rows" is missing, nothing is added, yet the adapter is still notified, so a page-1
        // reload can end with an empty list.
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                // Null entries in the array are skipped instead of producing blank rows.
                if (jsonObject1 != null) {
                    Equipment equipment = new Equipment();
                    equipment.id = jsonObject1.getIntValue("id");
                    equipment.projectid = jsonObject1.getIntValue("projectid");
                    equipment.name = jsonObject1.getString("deviceName");
                    equipment.projectName = jsonObject1.getString("projectName");
                    equipment.deadline = jsonObject1.getString("deadline");
                    equipment.op = jsonObject1.getString("op");
                    equipment.lastday = jsonObject1.getString("lastday");
                    equipment.isEdit = jsonObject1.getIntValue("isEdit");
                    equipment.isPay = jsonObject1.getIntValue("isPay");
                    equipment.status = jsonObject1.getIntValue("status");
                    equipment.deviceCode = jsonObject1.getString("deviceCode");
                    equipment.isonline = jsonObject1.getIntValue("isonline");
                    equipment.imgUrl = jsonObject1.getString("image");
                    equipment.networktype1 = jsonObject1.getString("networktype1");
                    equipment.networktype1icon = jsonObject1.getString("networkimg1");
                    equipment.networklevel1 = jsonObject1.getString("networklevel1");
                    equipment.networktype2 = jsonObject1.getString("networktype2");
                    equipment.networktype2icon = jsonObject1.getString("networkimg2");
                    equipment.networklevel2 = jsonObject1.getString("networklevel2");
                    datas.add(equipment);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override //条目点击查看直播
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose lastday is not "0" and whose isonline is 1 start a live view; taps on
        // other rows do nothing.
        if (!datas.get(position).lastday.equals("0") && datas.get(position).isonline == 1) {
            pos = position;
            setLoadingDiaLog(true);
            // Id 294 sends the reply to the branch that stores the server-issued token and then
            // starts the live request for row pos.
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=token", 294, this);
        }
    }

    @Override //点击录像回放
    public void onVodClick(final int position) {
        setLoadingDiaLog(true);
        // The recording list is requested directly with the current static token, and no new token
        // is fetched first.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.reiniot.com/v1/devices/" + datas.get(position).deviceCode + "/vod-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject result = Utils.jsonIsTrue(response);
                        Intent intent = new Intent(getContext(), VodActivity.class);
                        intent.putExtra("sn", datas.get(position).deviceCode);
                        // fastjson getIntValue returns 0 for a missing key, so an absent start or
                        // end reaches VodActivity as 0.
                        intent.putExtra("start", result.getIntValue("start"));
                        intent.putExtra("end", result.getIntValue("end"));
                        ArrayList<Snippet> snippets = new ArrayList<>();
                        JSONArray array = JSON.parseArray(result.getString("objects"));
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                                Snippet snip = new Snippet();
                                snip.setStart(jsonObject.getIntValue("start"));
                                snip.setEnd(jsonObject.getIntValue("end"));
                                snippets.add(snip);
                            }
                        }
                        // The clip ranges are passed to VodActivity as one Gson JSON string of
                        // start/end pairs.
                        intent.putExtra("snippets", new Gson().toJson(snippets));
                        startActivity(intent);
                        dimss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dimss();
                Config.setRequestFailureResponse(getActivity(), volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", ReiniotUtils.token);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two queues.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
        }
        return sRequestQueue;
    }

    /**
     * Hides the loading dialog; the Volley listeners call it on both success and error.
     */
    public void dimss() {
        setLoadingDiaLog(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_save_tx://添加设备
                // The add-device screen receives the projectId this fragment was created with.
                startActivity(new Intent(getActivity(), AddDeviceActivity.class).putExtra("projectId", projectId));
                break;
            case R.id.create_progress_linear://从图库选择录像
                // Empty start_time and end_time extras are passed together with the project id.
                startActivity(new Intent(getActivity(), GalleryActivity.class).putExtra("id", projectId)
                        .putExtra("start_time", "").putExtra("end_time", ""));
                break;
            case R.id.checklable_linear://筛选状态
                showSignsDialog();
                break;
            // Reset closes the dialog, nulls it so showSignsDialog rebuilds fresh checkboxes, and
            // restores the options so only the first is checked. It also puts state back to -1
            // before reopening.
            case R.id.reset_tx://状态重置
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                setSrceen();
                state = -1;
                showSignsDialog();
                break;
            case R.id.submit_tx://状态确定筛选
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // state was already set by the checkbox listener, so submit only restarts paging
                // from page 1.
                pageIndex = 1;
                getData();
                break;
        }
    }

    /**
     * 展示标签选择框
     */
    private void showSignsDialog() {
        // The dialog is built once and reused, so checkbox choices survive closing and reopening
        // until a reset nulls it.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(getContext());
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            ((TextView) v.findViewById(R.id.tv_title)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.tv_sign)).setText("选择设备状态");
            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            flowLayout.removeAllViews();
            ((ListViewScroll) v.findViewById(R.id.typechild_list)).setVisibility(View.GONE);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);
            for (int i = 0; i < mStateList.size(); i++) {
                View view = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_sign);
                checkBox.setText(mStateList.get(i).name);
                // The tag is the option's index in mStateList, which the checkbox listener uses to
                // look up the option's id.
                checkBox.setTag(i);
                // Only options whose state flag is 1 start checked; setSrceen sets it on the first
                // option alone.
                if (mStateList.get(i).state == 1) {
                    checkBox.setChecked(true);
                }
                flowLayout.addView(view);
            }
            // Listeners are attached after the initial checks are set, so building the dialog does
            // not change state.
            checkChange(flowLayout);
        }
        // The content view and the window attributes are applied after show(), on the window of
        // the visible dialog.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Matching the parent width together with bottom gravity shows the dialog as a full-width
        // sheet at the bottom.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 初始化筛选数组中的数据
     */
    private void setSrceen() {
        String[] screen = {"全部", "在线", "离线", "即将超期", "已到期"};
        mStateList.clear();
        for (int i = 0; i < screen.length; i++) {
            ChangeScreen changeScreen = new ChangeScreen();
            // The id is the index minus one, so the options get ids -1, 0, 1, 2 and 3 in order,
            // and the first one matches the default state -1.
            changeScreen.id = i - 1;
            if (i == 0) {
                // Only the first option is flagged as selected, which showSignsDialog turns into
                // its initial checked box.
                changeScreen.state = 1;
            }
            changeScreen.name = screen[i];
            mStateList.add(changeScreen);
        }
    }

    /**
     * 状态标签单选：选中一个时取消其余标签
     */
    private void checkChange(final LableFlowLayout flowLayout) {
        // Each box gets its own listener, which captures its position so it can skip itself when
        // unchecking the others.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            final int index = i;
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i).findViewById(R.id.check_sign);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // state changes only when a box becomes checked, so unchecking the current
                        // box leaves the last chosen state in effect.
                        state = mStateList.get((Integer) compoundButton.getTag()).id;
                    }
                    for (int j = 0; j < flowLayout.getChildCount(); j++) {
                        CheckBox checkBox = (CheckBox) flowLayout.getChildAt(j).findViewById(R.id.check_sign);
                        if (j != index) {
                            if (b) {
                                // Unchecking the others fires their listeners with b false, which
                                // changes nothing, so the cascade stops after one pass.
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override//监听全部标签状态
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i).findViewById(R.id.check_sign);
            // If the option behind the changed button is flagged as selected in mStateList, every
            // box in the flow layout is unchecked.
            if (mStateList.get((Integer) buttonView.getTag()).state == 1) {
                checkBox.setChecked(false);
            }
        }
    }

    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check keeps the reload tied
            // to "VideoRefresh" alone.
            if (intent.getAction().equals("VideoRefresh")) {
                pageIndex = 1;
                getData();
            }
        }
    }

    public static VideoFileFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        // Stored under "id", the key onCreate reads into projectId.
        args.putInt("id", projectId);
        VideoFileFragment fragment = new VideoFileFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
