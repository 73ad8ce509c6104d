/*
 * Lets the user record a check-in with up to three photos, clock attendance against a workplace
 * geofence and allowed Wi-Fi networks, or pick the current position to send as a chat location
 * message; the "num" value in the launch bundle chooses the mode. The map's location layer calls
 * activate, which starts an AMap location client, and each fix then arrives in onLocationChanged
 * and updates the shared coordinates, the distance to the workplace and the address text. In
 * attendance mode only, a Wi-Fi broadcast receiver keeps the connected network, and whether it
 * matches the allowed MAC list, up to date. Submitting first uploads the photos; onSuccess then
 * posts the check-in form, and the second response opens the check-in list. For some app pack
 * types the attendance settings come from a server request instead of the bundle.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.message.LocationMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到、考勤、发送位置（高德地图版）
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SignAMapProjecCustActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter {
    // Container made visible only in send-location mode (num 3).
    private LinearLayout l_main;
    private EditText identbeizhu_ed;
    private TextView txt_signtime, txt_location, im_location, mSignExplainTx;
    // num selects the mode: 2 is attendance, 3 sends a location, 4 only shows the post result, and
    // any other value is a plain check-in.
    private int id, isInner, num = 1, isAddMac, isinnerSign = 0; //0内勤打卡,1外勤打卡,id 是项目id
    // Workplace centre from the bundle or the settings response; a positive lng is what makes init
    // draw the geofence and company marker.
    private double lng, lat;//lng、lat经度，纬度
    // Updated only by successful fixes, so these stay 0 until the first fix arrives.
    private double latitude, longitude;//记录地图上我的位置坐标
    // Address of the latest successful fix, built from its parts when the SDK gives none; an empty
    // value makes send-location report failure.
    private String getAddress = "";
    // True until the first successful fix writes the address labels, so later fixes never
    // overwrite that text.
    private boolean isAddress = true;
    private TextView mAddressTx, mAddressHintTx;//签到wifi名称
    private RelativeLayout mAddressRela;
    private ScrollView mScrollView;
    private MapView mapView;
    private UiSettings mUiSettings;
    private AMap aMap;
    private Button update_tijiao, mCompanyAddressBtn;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    // Listener handed in by the map in activate; it is null after deactivate, and fixes are
    // ignored while it is null.
    private OnLocationChangedListener mListener;
    private ImageSelectView mSelectView;
    private RadioGroup radio_group;//单选按钮
    private RadioButton raButtonOffice, raButtonField;//办公室，野外
    private static final String TAG = "ImageSelector";
    private static final int CAMERA_REQUEST_CODE = 695;
    // Created before each camera launch; the launch is refused when it could not be created.
    private File mTempImageFile;
    private float distance;//当前位置与原公司地址的距离
    private String mCompanyName;
    // Radius in metres, used both for the drawn circle and for the in-range test in
    // onLocationChanged.
    private int salaryRange;//有效签到半径
    // Allowed MAC strings from the intent, with entries from the settings response appended; never
    // null after onCreate.
    private ArrayList<String> mWifiMacAddress;
    // SSID shown to the user with its quotes stripped; cleared on disconnect.
    private String mWifiName = "";
    // Holds the BSSID of the connected network; it is sent as signInMac only when it matched an
    // allowed MAC.
    private String mWifiSsid = "";

    // Reads the launch extras before any view work because init depends on lat, lng, salaryRange,
    // mCompanyName, num and mWifiMacAddress; the "data" bundle must be present.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isInner = getIntent().getIntExtra("isInner", -1);
        Bundle mBundle = getIntent().getBundleExtra("data");
        id = mBundle.getInt("id");
        num = mBundle.getInt("num");
        lat = mBundle.getDouble("latitude");
        lng = mBundle.getDouble("longitude");
        salaryRange = mBundle.getInt("salaryRange");
        mCompanyName = mBundle.getString("companyName");
        mWifiMacAddress = getIntent().getStringArrayListExtra("wifiMac");
        if(mWifiMacAddress == null){
            mWifiMacAddress = new ArrayList<>();
        }
        mScrollView = (ScrollView) findViewById(R.id.mScrollew);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before init asks it for the map.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map takes 30 percent of the display height, so a 1920 px tall display gives a 576 px
        // map.
        param.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.3F);
        mapView.setLayoutParams(param);
        mAddressTx = (TextView) findViewById(R.id.address_tx);
        mAddressHintTx = (TextView) findViewById(R.id.address_hint_tx);
        mAddressRela = (RelativeLayout) findViewById(R.id.address_rela);

        // Runs after the address views are found because, in attendance mode, init writes the
        // Wi-Fi name and hint into them.
        init();

        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        MapContainer mapContainer = (MapContainer) findViewById(R.id.map_ct);
        mapContainer.setScrollView(mScrollView);

        mCompanyAddressBtn = (Button) findViewById(R.id.company_address_btn);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompanyAddressBtn.getLayoutParams();
        layoutParams.setMargins(0, Utils.getUISize(this,0.155), Utils.dip2px(this,9), 0);
        mCompanyAddressBtn.setLayoutParams(layoutParams);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        txt_signtime = (TextView) findViewById(R.id.txt_signtime);
        txt_location = (TextView) findViewById(R.id.txt_location);
        im_location = (TextView) findViewById(R.id.im_location);
        mSignExplainTx = (TextView) findViewById(R.id.sign_explain_tx);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        l_main = (LinearLayout) findViewById(R.id.l_main);
        mSignLinear = (LinearLayout) findViewById(R.id.sign_office_field);
        //实例化并设置事件侦听器
        radio_group = (RadioGroup) findViewById(R.id.radio_office_field);
        raButtonOffice = (RadioButton) findViewById(R.id.sign_office);
        raButtonField = (RadioButton) findViewById(R.id.sign_field);
        // When isInner is 0, only field check-in is offered: isinnerSign is forced to 1, the
        // office button is hidden and the field button loses its radio mark.
        if (isInner == 0) {
            isinnerSign = 1;
            raButtonOffice.setVisibility(View.GONE);
            raButtonField.setButtonDrawable(0);
        }
        radio_group.setOnCheckedChangeListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);//1:照相 2:相册
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Caps the photos at three, the same number as the grid columns set above.
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(SignAMapProjecCustActivity.this, "只能添加3张照片");
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Proceeds only when some app can handle the capture intent; otherwise a toast
                // explains that the camera cannot start.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    try {
                        mTempImageFile = FileUtils.createTmpFile(SignAMapProjecCustActivity.this);
                    } catch (IOException e) {
                        Log.e(TAG, "launchCamera: ", e);
                    }
                    // The temp file only decides whether the camera is launched; the capture
                    // itself is told to write image.jpg in the external storage root.
                    if (mTempImageFile != null && mTempImageFile.exists()) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } else {
                        ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "图片错误！");
                    }
                } else {
                    ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "无法启动相机！");
                }
            }
        });
        update_tijiao.setOnClickListener(this);
        mCompanyAddressBtn.setOnClickListener(this);
        // Only attendance mode (num 2) keeps the workplace button and the explanation text; every
        // other mode hides both.
        if (num != 2) {
            mCompanyAddressBtn.setVisibility(View.GONE);//普通签到必须要隐藏
            mSignExplainTx.setVisibility(View.GONE);
        } else {//考勤打卡
            // Pack types other than 1 and no greater than 4 take isAddMac from the bundle; the
            // rest fetch request 357, whose response also fills lat, lng, salaryRange, the company
            // name and the MAC list. Pack type 3 reads the bundle, while 1 or 5 go to the server.
            if (ProjectDisUtils.getAppPackType() != 1 && ProjectDisUtils.getAppPackType() <= 4) {
                mCompanyAddressBtn.setVisibility(View.VISIBLE);
                mSignExplainTx.setVisibility(View.VISIBLE);
                mSignLinear.setVisibility(View.VISIBLE);
                isAddMac = mBundle.getInt("isAddMac");
                // isAddMac 0 shows the settings icon, and tapping it makes onIntentClick open the
                // Wi-Fi sign-in setup screen.
                if(isAddMac == 0){
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                }
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=signsettingdata", 357, this);
            }
        }
        // Send-location mode (num 3) replaces submit with a "完成" action that returns the position
        // through onIntentClick and hides the check-in section.
        if (num != 3) {
            setTitleContent("新增签到");
        } else if (num == 3) {
            l_main.setVisibility(View.VISIBLE);
            update_tijiao.setVisibility(View.GONE);
            setOperationContent("完成");
            setTitleContent("发送位置");
            LinearLayout mapLiner = (LinearLayout) findViewById(R.id.mapsign_liner);
            mapLiner.setVisibility(View.GONE);
        }
    }
    private LinearLayout mSignLinear;//签到view

    // Configures the map and, in attendance mode, Wi-Fi tracking; setUpMap runs only while aMap is
    // still null, while the settings below run on every call.
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 控制地图视角缩放级别
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        mUiSettings.setMyLocationButtonEnabled(true);
        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);//开关地图上下左右的移动
        mUiSettings.setZoomGesturesEnabled(true);//开关缩放 false表示不能缩放

        // 设置自定义InfoWindow样式
        aMap.setInfoWindowAdapter(this);
        // A missing bundle value reads as 0, which skips both the circle and the marker; the
        // marker also needs a non-empty company name.
        if (lng > 0) {
            //调用电子围栏
            CircleOptions options = new CircleOptions().center(new LatLng(lat, lng))
                    .radius(salaryRange)
                    .fillColor(Color.argb(30, 0, 184, 169))
                    .strokeColor(Color.argb(255, 0, 184, 169))
                    .strokeWidth(2);
            aMap.addCircle(options);
            if(!TextUtils.isEmpty(mCompanyName)){
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(lat, lng))
                        .title(mCompanyName)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(convertResToBmMarke(R.mipmap.icon_map_company)))
                        .snippet(mCompanyName)
                        .draggable(false)).showInfoWindow();
            }
        }
        // The receiver is registered here only for num 2, matching the unregister in onDestroy,
        // which uses the same condition.
        if (num == 2) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, filter);
            // The connected network is read once here; later connection changes reach mReceiver
            // instead.
            if (Utils.isWifi(this)) {
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mWifiSsid = wifiInfo.getBSSID();
                mWifiName = wifiInfo.getSSID();
                mAddressTx.setText(mWifiName.replace("\"", ""));
                mAddressHintTx.setVisibility(View.GONE);
                for (int i = 0; i < mWifiMacAddress.size(); i++) {
                    if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                        try {
                            // Drops the last six characters of the BSSID and looks for the
                            // remaining prefix in each allowed entry, so "aa:bb:cc:dd:ee:ff" (17
                            // chars) is matched as "aa:bb:cc:dd". A null or too-short BSSID throws
                            // inside the try and that entry is skipped. A match shows the hint,
                            // which onSuccess then reads as the signal to send signInMac.
                            if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                mAddressHintTx.setVisibility(View.VISIBLE);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                mAddressRela.setVisibility(View.VISIBLE);
            }
        } else {
            mAddressHintTx.setVisibility(View.GONE);
            mAddressRela.setVisibility(View.GONE);
        }
    }

    // Keeps the Wi-Fi label and the MAC match in step with connection changes while attendance
    // mode is open.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // On disconnect the name and BSSID are cleared and the hint hidden, so a later
                // submit sends no signInMac.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("wifi网络连接断开");
                    mWifiSsid = "";
                    mWifiName = "";
                    mAddressTx.setText(mWifiName);
                    mAddressHintTx.setVisibility(View.GONE);
                    mAddressRela.setVisibility(View.GONE);
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    //获取当前wifi名称
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                    // An unknown SSID leaves the previous values as they were; otherwise the same
                    // prefix match as in init runs again.
                    if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
                        mWifiSsid = wifiInfo.getBSSID();
                        mWifiName = wifiInfo.getSSID();
                        mAddressTx.setText(mWifiName.replace("\"", ""));
                        mAddressHintTx.setVisibility(View.GONE);
                        for (int i = 0; i < mWifiMacAddress.size(); i++) {
                            if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                                try {
                                    if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                        mAddressHintTx.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        mAddressRela.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    private ArrayList<String> mResults = new ArrayList<String>();

    // Builds the bubble over the company marker from the marker's title, with a 30 dp bottom
    // margin.
    @Override
    public View getInfoWindow(Marker marker) {
        TextView infoWindow = new TextView(SignAMapProjecCustActivity.this);
        infoWindow.setBackgroundResource(R.mipmap.icon_common_bluehint);
        infoWindow.setTextColor(getResources().getColor(R.color.wuse37));
        infoWindow.setGravity(Gravity.CENTER);
        infoWindow.setText(marker.getTitle());
        infoWindow.setTextSize(13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(SignAMapProjecCustActivity.this, 30));
        infoWindow.setLayoutParams(layoutParams);
        return infoWindow;
    }

    // Returns a view styled the same way as getInfoWindow, also built from the marker's title.
    @Override
    public View getInfoContents(Marker marker) {
        TextView infoWindow = new TextView(SignAMapProjecCustActivity.this);
        infoWindow.setBackgroundResource(R.mipmap.icon_common_bluehint);
        infoWindow.setTextColor(getResources().getColor(R.color.wuse37));
        infoWindow.setGravity(Gravity.CENTER);
        infoWindow.setText(marker.getTitle());
        infoWindow.setTextSize(13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(SignAMapProjecCustActivity.this, 30));
        infoWindow.setLayoutParams(layoutParams);
        return infoWindow;
    }

    // Decodes the resource at half resolution (inSampleSize 2), then crops it to a square 8.5
    // percent of DynamicView.dynamicWidth on each side; a width of 1080 gives 91 px (91.8
    // truncated).
    private Bitmap convertResToBmMarke(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), id, options), (int) (DynamicView.dynamicWidth(this) * 0.085f), (int) (DynamicView.dynamicWidth(this) * 0.085f));
        return bitmap;
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The accuracy circle is hidden: transparent stroke, fill alpha 0 and stroke width 0 leave
        // only the custom blue-dot icon.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    // Dispatches by tag: 20840 means the photo upload finished and the form is posted next, 20872
    // means the form post finished, and 357 means the attendance settings arrived.
    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 20840) {
            // The loading text changes only when photos were actually uploaded.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            //读取手机IMEI设备码
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Both ids stay null when reading them throws SecurityException, and the null IMEI is
            // still put in as PhoneCode.
            String phoneImeiId = null, phoneIesiId = null;
            try {
                phoneImeiId = telephonyManager.getDeviceId();
                phoneIesiId = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            Log.i("MainActivity.this", "设备IMEI码" + phoneImeiId + "设备IESI码" + phoneIesiId);
            //签到地址
            String explain = "";

            // The address sent is the label text from the first fix, not the latest getAddress.
            if (txt_location.getText() == null) {
                explain = "";
            } else {
                explain = txt_location.getText().toString();
            }

            String signcontext = "";
            if (identbeizhu_ed.getText() == null) {
                signcontext = "";
            } else {
                signcontext = identbeizhu_ed.getText().toString();
            }
            // An empty note defaults to "签到", so memo is never blank.
            if (signcontext.equals("")) {
                signcontext = "签到";
            }
            //fromPhone为手机的品牌和型号
            String fromPhone = Build.BRAND + Build.MODEL;
            Map<String, String> params = new HashMap<String, String>();
            params.put("memo", signcontext);
            params.put("address", explain);
            // The hint's visibility doubles as the match flag; signInMac is added only when the
            // connected BSSID matched an allowed MAC.
            if(mAddressHintTx.getVisibility() == View.VISIBLE){
                params.put("signInMac", mWifiSsid);
            }
            // result is the raw upload response string, passed on unchanged as imageurl.
            params.put("imageurl", result);//图片地址
            params.put("fromPhone", fromPhone);
            params.put("PhoneCode", phoneImeiId);
            // distance, latitude and longitude come from the latest successful fix and are still 0
            // before any fix.
            params.put("distance", distance + "");//设置手机当前签到位置与公司地址的距离
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            // isinnerSign is 0 for office or 1 for field, as set by onCheckedChanged or forced in
            // onCreate.
            if (num == 2) { //考勤签到时提交内勤/外勤标记
                params.put("isinnerSign", isinnerSign + "");
            }
            // Tag 20872 routes this response back into onSuccess.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?type=add&phoneType=ios&projectId=" + id, 20872, params, this);
        } else if (tag == 20872) {//数据向服务器提交成功，判断添加结果
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // num 4 only shows the message; every other mode closes any open SignListActivity and,
            // after the alert, opens a fresh one for the same project, re-enabling submit.
            if (num == 4) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                //跳转到签到列表
                Intent intent = new Intent(this, SignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到列表");//标题
                intent.putExtra("isInner", isInner);//内勤
                bundle.putInt("id", id);//项目id
                bundle.putInt("num", num);
                intent.putExtra("data", bundle);
                intent.putExtra("signoldnew", 1);//根据标志判断加载信息，1为当前这里的签到列表
                sumbitcontrol = true;
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            }
        } else if (tag == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 applies the server settings; any other status closes the screen and shows
            // the server message.
            if (jsonObject.getIntValue("status") == 200) {
                jsonObject = JSON.parseObject(jsonObject.getString("data"));
                isAddMac = jsonObject.getIntValue("isAddMac");
                if(isAddMac == 0){
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                }
                // A parse error here shows a finishing alert; values read before the error stay
                // set, and MAC entries are appended after any from the intent.
                try {
                    lat = jsonObject.getDoubleValue("lat");
                    lng = jsonObject.getDoubleValue("lng");
                    salaryRange = jsonObject.getIntValue("salaryRange");
                    mCompanyName = jsonObject.getString("companyName");
                    JSONArray dataArray = JSON.parseArray(jsonObject.getString("macRows"));
                    if(dataArray != null){
                        for (int i = 0; i < dataArray.size(); i++) {
                            JSONObject macJson = JSON.parseObject(dataArray.get(i).toString());
                            if(macJson != null){
                                mWifiMacAddress.add(macJson.getString("macAddress"));
                            }
                        }
                    }
                } catch (Exception e) {
                    DialogBox.alertFins(this, "签到位置设置有误，请联系客服");
                }
            } else {
                finish();
                ToastUtils.showShortCenterToast(SignAMapProjecCustActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    // Every failure hides the loading dialog and re-enables submit; a failed upload gets its own
    // toast, and other failures go to Config.setRequestFailure.
    @Override
    public void onFailure(Object strMsg, int tag) {
        sumbitcontrol = true;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, strMsg);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_sign_amapcust_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    // Handles the top-right action: in num 3 it returns the position through
    // Utils.mLastLocationCallback and closes the screen, and in num 2 with isAddMac 0 it opens the
    // Wi-Fi sign-in setup screen.
    @Override
    protected void onIntentClick(View view) {
        if (num == 3) {
            // The message carries the latest fix plus a static-map image URI whose marker and
            // centre are written longitude first.
            LocationMessage locationMessage = LocationMessage.obtain(latitude, longitude, getAddress,
                    Uri.parse("http://restapi.amap.com/v3/staticmap?").buildUpon()
                            .appendQueryParameter("size", "240*150")
                            .appendQueryParameter("key", "YOUR_AMAP_KEY")
                            .appendQueryParameter("zoom", "16")
                            .appendQueryParameter("markers", "mid,,A:" + longitude + "," + latitude)
                            .appendQueryParameter("location", longitude + "," + latitude).build());
            // An empty address means no fix resolved one, so the callback gets a failure instead
            // of the message.
            if (Utils.isempty(getAddress)) {
                Utils.mLastLocationCallback.onFailure("定位失败!");
            } else {
                Utils.mLastLocationCallback.onSuccess(locationMessage);
            }
            finish();
        } else if(num == 2){
            if(isAddMac == 0){
                Intent intent = new Intent(SignAMapProjecCustActivity.this, AddWifiSignInActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    // Stops location through deactivate; activate builds a client only when none exists, so
    // nulling it there lets a later activate start a new one.
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // Resets the image preference set in onClick and unregisters the receiver under the same num 2
    // condition used to register it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
        if (mSelectView.getResults().size() > 0) {
            System.gc();
        }
        if (num == 2) {
            unregisterReceiver(mReceiver);//反注册广播
        }
    }

    // Only the office/field group sets isinnerSign (0 office, 1 field), which is sent only for num
    // 2; any other group moves the map logo to the bottom left.
    @Override
    public void onCheckedChanged(RadioGroup radio, int checked) {
        if (radio.getId() == R.id.radio_office_field) {
            // 记录内勤/外勤选择
            if (raButtonOffice.getId() == checked) {
                isinnerSign = 0;
            }
            if (raButtonField.getId() == checked) {
                isinnerSign = 1;
            }
        } else if (aMap != null) {
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }
    }

    // Guards against double submission: cleared on click and set back after a successful post
    // (except for num 4) or after any failure.
    private Boolean sumbitcontrol = true;

    // Submit always starts with an upload under tag 20840, even with no photos selected; the
    // workplace button centres the map on lat and lng.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tijiao:
                if (sumbitcontrol) {
                    sumbitcontrol = false;
                    //本地保存图片路径
                    if (mSelectView.getResults().size() > 0) {
                        // Sets image_key_value to "qiandao" only when photos are selected;
                        // onDestroy resets it to empty.
                        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "qiandao");
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.company_address_btn:
                try {
                    // Bounds holding a single point, with 15 px padding, centre the camera on the
                    // workplace; any error is only logged.
                    LatLng latLong = AMapUtil.convertToLatLng(new LatLonPoint(lat, lng));
                    LatLngBounds bounds = new LatLngBounds.Builder().include(latLong).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                } catch (Exception e) {
                    Log.e("SignActivity", e.toString());
                }
                break;
        }
    }

    // Error code 10 closes the screen with an alert, code 0 updates the map, coordinates,
    // distance, time and address, and any other code shows guidance chosen from the error text.
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation.getErrorCode() == 10) {
            DialogBox.alertFins(this, "定位启动失败，请重新打开尝试");
        } else {
            if (mListener != null && aLocation != null) {
                if (aLocation.getErrorCode() == 0) {
                    mListener.onLocationChanged(aLocation);// 显示系统小蓝点
                    latitude = aLocation.getLatitude();
                    longitude = aLocation.getLongitude();
                    // Straight-line metres to the workplace; 350 with a radius of 300 shows a
                    // shortfall of 50.0 metres, while 250 shows the in-range text.
                    distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lat, lng));
                    if (distance < salaryRange) {
                        mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离范围(可签到)");
                    } else {
                        mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离圆圈范围差(" + (distance - salaryRange) + "米)");
                    }

                    // The time shown is the fix's own timestamp, not the time of the tap.
                    SimpleDateFormat simpleDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    txt_signtime.setText(simpleDF.format(new Date(aLocation.getTime())));
                    getAddress = aLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
                    String country = aLocation.getCountry();// 国家信息
                    String province = aLocation.getProvince();// 省信息
                    String city = aLocation.getCity();// 城市信息
                    String districtCity = aLocation.getDistrict();// 城区信息
                    String streetaddress = aLocation.getStreet();// 街道信息
                    String streetNumberaddress = aLocation.getStreetNum();// 街道门牌号信息
                    String cityCodeaddress = aLocation.getCityCode();// 城市编码
                    String adCodeaddress = aLocation.getAdCode();// 地区编码
                    // When the SDK returns no address, city, district, street and number are
                    // joined into one.
                    if (getAddress == null || getAddress.equals("")) {
                        getAddress = city + districtCity + streetaddress + streetNumberaddress;
                    }
                    // Only the first successful fix writes both labels; later fixes update
                    // getAddress alone.
                    if (isAddress) {
                        isAddress = false;
                        txt_location.setText(getAddress);
                        im_location.setText(getAddress);
                    }
                } else {
                    String errText = "定位失败," + aLocation.getErrorCode() + ": " + aLocation.getErrorInfo();
                    // Searches the whole formatted text, code and error info included, for "12";
                    // when found, attendance mode keeps the screen open and also offers Wi-Fi
                    // sign-in, while other modes close it.
                    if (errText.indexOf("12") == -1) {
                        DialogBox.alert(this, "定位启动失败，请重新打开尝试或使用无定位WiFi签到");
                    } else {
                        if(num == 2){
                            DialogBox.alert(this, "缺少定位权限，请进入设置→应用管理→"
                                    + getResources().getString(R.string.activity_name)
                                    + "→权限管理→点击定位允许访问或使用无定位WiFi签到");
                        } else {
                            DialogBox.alertFins(this, "缺少定位权限，请进入设置→应用管理→"
                                    + getResources().getString(R.string.activity_name)
                                    + "→权限管理→点击定位允许访问");
                        }
                    }
                    Log.e("AmapErr", errText);
                }
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Stores the listener and, only when no client exists, starts a high-accuracy client that
        // polls every 3000 ms with caching off and addresses on, reporting each fix to
        // onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(3000);//设置定位间隔,单位毫秒
            // A failure to turn the cache off is only logged, and setup continues.
            try {
                mLocationOption.setLocationCacheEnable(false);
            } catch (Exception e) {
                Log.e("SignAMapLocation", "关闭缓存失败");
            }
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes any late fix be ignored before the client is stopped and
        // destroyed.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
