/*
 * Shows one worker's sign-in or sign-out record with a live map and a ticking clock, and lets the
 * worker submit the next sign from the current location. The detail request (code 357) feeds Bind,
 * which sets isSignIn and signId and decides whether the ring button shows and what it says. The
 * map calls activate as the location source; each good fix stores latitude, longitude and
 * mAddrStr. Tapping the outer ring posts a sign or signout (code 20872) built from those values,
 * and any success for it reloads the detail. sumbittype blocks a second submit until the first has
 * ended.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class is its own map location source and also the location client's listener, so fixes pass
 * from the client through onLocationChanged to the map's blue dot.
 */
@SuppressLint("HandlerLeak")
public class SignManhourDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
        ,LocationSource, AMapLocationListener , PullToRefreshBase.OnRefreshListener2{

    /**
     * Fetched once in init; later init calls reuse it and only reapply the settings.
     */
    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged drops every
     * fix.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * 滑动容器
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 任务id
     */
    private String exId = "";
    /***
     * 内容容器
     */
    private TextView mStayTx,mRemarkOnCardTx,mCurrentTimeTx;
    private LinearLayout mTheInnerRingLinear;
    private RelativeLayout mTheOuterRingRela;
    /***
     * 数据列表
     */
    private ListViewScroll mSignList;
    private SignManhourDetailsAdapter mAdapter;
    private String cspId;
    /**
     * A value of 1 makes both back paths also close the plan/node and sign-list pages.
     */
    private int scancodeIntent;
    /**
     * Created on the thread that builds the activity, so timer ticks posted here update the clock
     * view on the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Timer timer;
    /**
     * Only changes the title; loading and signing behave the same for both values.
     */
    private int mSignType;
    private double latitude;
    private double longitude;
    /**
     * Stays empty until the first good location fix, and onClick refuses to submit while it is
     * empty.
     */
    private String  mAddrStr ="";
    private ArrayList<SignDetailsEntity> mList = new ArrayList<>();
    /**
     * signId starts as the intent extra and is replaced by the server's id in Bind, so a later
     * signout posts the id from the latest load.
     */
    private String mSignUrl = "",mWifiSsid="",signId ="";
    /**
     * Set from each detail load: 1 posts a sign-in, 2 hides the button, and any other value posts
     * a signout.
     */
    private int isSignIn;
    /**
     * True means a submit may start; it is set false on tap and set true again on a missing
     * address, on any failure and on a non-357 success.
     */
    private Boolean sumbittype = true;
    private String isWorker;

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加页面
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getStringExtra("cspId");
        //二维码过来关闭其他页面
        scancodeIntent = getIntent().getIntExtra("scancodeIntent", 0);
        exId = getIntent().getStringExtra("exId");
        signId = getIntent().getStringExtra("signId");
        isWorker = getIntent().getStringExtra("isWorker");
        // A null extra becomes "" so the isWorker.equals("0") check in Bind cannot throw.
        if (TextUtils.isEmpty(isWorker)){
            isWorker = "";
        }
        mSignType = getIntent().getIntExtra("signType",0);//来自二维码传参 0:签到列表  1:二维码扫描过来
        if (mSignType==1){
            setTitleContent("签到详情");
        }
        // The URL is built once here, so every reload, including those after a submit, sends the
        // signId that came in the intent.
        mSignUrl = "/newmobilehandle/workerSign.ashx?action=detail&id="+signId+"&exid="+exId+"&cspid="+cspId;
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down loads data; pull-up just ends the
        // spinner.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        mStayTx =  findViewById(R.id.stay_tx);
        mRemarkOnCardTx = findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = findViewById(R.id.current_time_tx);
        mTheOuterRingRela = findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = findViewById(R.id.the_inner_ring_linear);
        mSignList = findViewById(R.id.sign_list);
        mAdapter = new SignManhourDetailsAdapter(this,mList);
        mSignList.setAdapter(mAdapter);
        // The layout backgrounds must be GradientDrawable shapes, or these casts throw. The outer
        // ring uses the inner ring's blue with alpha 0x18 (about 9% opacity), which draws a pale
        // halo around the solid centre.
        GradientDrawable drawable_rela = (GradientDrawable) mTheOuterRingRela.getBackground();
        drawable_rela.setColor(Color.parseColor("#1814a4f4"));
        GradientDrawable drawable_linear = (GradientDrawable) mTheInnerRingLinear.getBackground();
        drawable_linear.setColor(Color.parseColor("#14a4f4"));
        mapView = findViewById(R.id.amap);
        // The saved state must reach the MapView before init calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        getTime();
        // The BSSID is read once at creation and only on Wi‑Fi. Otherwise it stays "" and is sent
        // that way as signoutmac.
        if(Utils.isWifi(this)){
            WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            mWifiSsid = wm.getConnectionInfo().getBSSID();

        }
        setLoadingDiaLog(true);
        // Request code 357 sends the reply to Bind in onSuccess.
        _Volley().volleyRequest_GET(mSignUrl,357,this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        setLoadingDiaLog(true);
        // Reloads the same detail URL; onSuccess ends the pull animation.
        _Volley().volleyRequest_GET(mSignUrl,357,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        mScrollView.onRefreshComplete();
    }

    private void getTime(){
        // The timer keeps its own thread and is cancelled in onDestroy; UI updates are posted to
        // the handler because TimerTask runs off the main thread.
        timer = new Timer();
        // A delay of 0 shows the time straight away, and then it changes every 1000 ms in 24-hour
        // form, for example 14:05:09.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //每秒刷新当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                final String times = formatter.format(curDate);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check ensures setUpMap and the marker style run only once per activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // Zoom level 17 gives a street-level view for checking the sign location.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled(true); //显示比例尺
        mUiSettings.setZoomControlsEnabled(true);  //显示放大缩小按钮
        mUiSettings.setCompassEnabled(false); //隐藏指南针

        //设置了定位的监听
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle =  new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    protected void onBackClick(View view) {
        // This matches the KEYCODE_BACK branch of onKeyDown, so the toolbar back and the hardware
        // back close the same pages.
        if (scancodeIntent==1){
            SysApplication.getInstance().removeActivity(SinglePlanOrNodeDetailsActivity.class);
            SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scancodeIntent==1){
                    SysApplication.getInstance().removeActivity(SinglePlanOrNodeDetailsActivity.class);
                    SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
                }
                finish();
                // Returning without super skips the default back handling; finish alone closes the
                // page.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The location client is stopped, destroyed and nulled here, so activate can build a fresh
        // one if the map activates the source again.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The timer is created in onCreate, but the guard covers its absence.
        if (timer != null) {
            timer.cancel();
        }
        // Runnables already posted by the last tick are removed, so none sets text after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 选项切换时重置地图logo位置
     * @param radioGroup RadioGroup对象
     * @param i int
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (aMap != null) {
            // Runs only once the map exists, because mUiSettings is set together with aMap.
            mUiSettings.setLogoPosition(0);
        }
    }

    /**
     *点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.the_outer_ring_rela:
                //外环
                if (sumbittype) {
                    sumbittype = false;
                    // getDeviceId can throw SecurityException without phone permission. deviceId
                    // then stays null and is sent as the text "null" through the string join
                    // below.
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = null;
                    try {
                        deviceId = tm.getDeviceId();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("signoutmac",mWifiSsid);
                    map.put("outfromPhone",Build.BRAND+Build.MODEL);
                    map.put("phonecode",""+deviceId);
                    // The address check comes after the map is built and must reset sumbittype, or
                    // the button would stay dead after this alert.
                    if (mAddrStr.equals("")){
                        DialogBox.alert(SignManhourDetailsActivity.this, "正在定位地址，请稍后再提交");
                        sumbittype = true;
                        return;
                    }
                    //请求网络
                    setLoadingDiaLog(true);
                    // The value 1 comes from the last Bind; any value other than 1 that still
                    // shows the button leads to signout.
                    if (isSignIn==1){
                        //签到
                        map.put("signinxy", longitude + "," + latitude);
                        map.put("signinaddress",mAddrStr);
                        // Both submit requests use code 20872, so onSuccess handles them in its
                        // default branch. Sign-in is keyed by cspid and signout by the signId from
                        // Bind.
                        _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=sign&cspid="+cspId,20872,map,SignManhourDetailsActivity.this);
                    }else{
                        map.put("signoutxy", longitude + "," + latitude);
                        map.put("signoutaddress",mAddrStr);
                        _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=signout&id="+signId,20872,map,SignManhourDetailsActivity.this);
                    }
                }
                break;

        }
    }

    @Override
    public void onSuccess(String resultStr, int reqCode) {
        // The spinner and loading dialog are stopped for every request code before the branch.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        switch (reqCode){
            case 357:
                Bind(resultStr);
                break;
            default:
                // Every code other than 357 is a submit reply: submitting is allowed again, the
                // server msg is shown, and the detail is reloaded to show the new state.
                sumbittype = true;
                ToastUtils.showShortCenterToast(SignManhourDetailsActivity.this, Utils.jsonIsTrue(resultStr).getString("msg"));
                //刷新
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(mSignUrl,357,this);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int reqCode) {
        //关闭刷新
        mScrollView.onRefreshComplete();
        // Any failed request, detail or submit, allows submitting again, so the user can retry.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(SignManhourDetailsActivity.this, Config.RequestFailure);
    }

    public void Bind(String result){
        // The reply is read through Utils.jsonIsTrue; only status 200 fills the screen, and any
        // other status shows the server msg.
        JSONObject jsons = Utils.jsonIsTrue(result);
        if (jsons.getIntValue("status") ==200) {
            JSONObject data = JSON.parseObject(jsons.getString("data"));
            // The list is cleared before it is refilled, so each reload replaces the rows instead
            // of adding to them.
            mList.clear();
            isSignIn = data.getIntValue("isSignIn");
            signId = data.getString("id");
            // The button is hidden when the server reports state 2 or the intent marks isWorker as
            // "0". Otherwise the label follows isSignIn, the same value onClick uses to choose the
            // request.
            if (isSignIn==2||isWorker.equals("0")){
                mTheOuterRingRela.setVisibility(View.GONE);
            }else{
                if (isSignIn==1){
                    mRemarkOnCardTx.setText("上班签到");
                }else{
                    mRemarkOnCardTx.setText("下班签离");
                }
                mTheOuterRingRela.setVisibility(View.VISIBLE);
            }
            mStayTx.setText("逗留："+data.getString("stayTime"));
            // A missing rows field gives null, which leaves the cleared list empty.
            JSONArray array = JSONArray.parseArray(data.getString("rows"));
            if (array!=null){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject job = array.getJSONObject(i);
                    SignDetailsEntity entity = new SignDetailsEntity();
                    entity.id = job.getIntValue("id");
                    entity.signStage = job.getString("str");
                    // A stage of "上" gets the sign-in label, any other non-empty stage gets the
                    // sign-out label, and an empty stage leaves the label unset.
                    if (!TextUtils.isEmpty(entity.signStage)){
                        if (entity.signStage.equals("上")){
                            entity.signIsUpDown = "上班签到时间";
                        }else{
                            entity.signIsUpDown = "下班签离时间";
                        }
                    }
                    entity.signTime = job.getString("signTime");
                    entity.signAddress = job.getString("signAddress");
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // On failure the list and button keep the values from the last good load.
            DialogBox.alert(SignManhourDetailsActivity.this, jsons.getString("msg"));
        }
    }

    @Override
    protected void onIntentClick(View view) {
        //头部点击
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is always stored, but the client is built only when none exists, so
        // repeated activations do not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位时间间隔为30秒
            mLocationOption.setInterval(30*1000);
            //设置监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first makes any late fix a no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate or with a null location are ignored completely.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // Only error code 0 counts as success; the fix moves the blue dot and becomes the
                // data for the next submit.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                mAddrStr = amapLocation.getAddress();
                if (TextUtils.isEmpty(mAddrStr)){
                    // When the full address is empty, it is built from its parts, for example city
                    // + district + street + number, so the submit check can pass.
                    mAddrStr = amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum();
                }
            } else {
                // A failed fix leaves the last good values in place, so a submit can still use an
                // older location.
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                DialogBox.alertFins(this,"定位启动失败，请重新打开尝试");
                Log.e("AmapErr",errText);
                // The whole message text is searched, so "12" in either the error code or the
                // error info brings up the permission hint.
                if (errText.indexOf("12")!=-1){
                    DialogBox.alert(SignManhourDetailsActivity.this, "缺少定位权限，请进入设置→应用管理→"+getResources().getString(R.string.activity_name)+"→权限管理→点击定位允许访问");
                }
            }
        }
    }
}
