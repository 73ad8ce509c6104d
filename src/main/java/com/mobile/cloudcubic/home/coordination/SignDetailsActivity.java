/*
 * Shows the details of one sign-in record and lets the user sign out of it. onCreate reads the
 * intent's "data" bundle, sets up a photo grid and an AMap view, and starts a GET tagged 357 whose
 * reply Bind writes into the text views. The map's location layer drives activate and
 * onLocationChanged, which keep the latest fix, its address and its distance to the intent's
 * reference point in fields. The submit button later posts those fields. Bind and the location
 * callback share levedate and AddrStr: while levedate is "未签", the sign-out address view shows the
 * live address.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 签到详情
* */
@SuppressLint("HandlerLeak")
public class SignDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,
        LocationSource,AMapLocationListener{

    /**
     * signid and id together select the record in the detail query; id is also sent again as
     * projectId when signing out.
     */
    private String title, signid;
    private int id;
    private int num;// 1:项目签到，2：日常签到
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged does nothing while it is null,
     * so fixes arriving after onPause are dropped.
     */
    private com.amap.api.maps2d.LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private String url;
    private ArrayList<PicsItems> datas;
    private TextView update_tijiao, signtype_tx, signren_tx, signtime_tx, signaddress_tx,
            signlitime_tx, signliaddress_tx, signliphoneImei_tx, staytime_tx;
    /**
     * lat and lng are the reference point passed in the intent; latitude and longitude hold the
     * latest successful fix and stay 0.0 until one arrives.
     */
    private double lng, lat,latitude,longitude;
    private GridViewScroll pingsum_grid;
    private LinearLayout pics_img_linear;
    private LinearLayout signliImei_linear;

    /**
     * Stays empty until the first successful fix, and submit is refused while it is empty, so a
     * sign-out is never posted without an address.
     */
    private String AddrStr="";
    /**
     * levedate starts as "" rather than null so the equals("未签") checks in onClick and
     * onLocationChanged work before Bind has run.
     */
    private String signindate,levedate="";
    private String[] imagepath;
    /**
     * Holds the BSSID of the connected Wi-Fi, read once in onCreate, or "" when not on Wi-Fi; it
     * is posted as signoutmac.
     */
    private  String  mWifiSsid ="";
    /**
     * Straight-line distance in metres between the latest fix and the intent's reference point,
     * posted with the sign-out.
     */
    private  float  distance;
    /**
     * True while a submit may start; set false while a post is in flight and set back to true on
     * success, on failure and when submit is refused.
     */
    private  Boolean sumbittype=true;
    /**
     * Sign-in and sign-out coordinates as strings from the detail reply, handed unchanged to
     * GeocoderActivity when an address is tapped.
     */
    private String singinlongitude,signinlatitude,leavelongitude,leavelatitude;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // 加入到Activity管理队列
        SysApplication.getInstance().addActivity(this);

        // The intent must carry a "data" bundle with an "imagepath" array, because both are
        // dereferenced without checks; a missing lat or lng reads as 0.0.
        Bundle bundle = getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        id = bundle.getInt("id");
        signid = bundle.getString("signid");
        num = bundle.getInt("num");
        lat = bundle.getDouble("latitude");
        lng = bundle.getDouble("longitude");
        imagepath = bundle.getStringArray("imagepath");

        update_tijiao = (TextView)findViewById(R.id.update_tijiao);
        // With version 2 and project id 0 the submit button is hidden; Bind applies the same rule
        // again, because it makes the button visible for records not yet signed out.
        if(getIntent().getIntExtra("version", 1)==2&&id==0)
            update_tijiao.setVisibility(View.GONE);
        signtype_tx = (TextView)findViewById(R.id.signtype_tx);
        signren_tx = (TextView)findViewById(R.id.signren_tx);
        signtime_tx = (TextView)findViewById(R.id.signtime_tx);
        signaddress_tx = (TextView)findViewById(R.id.signaddress_tx);
        signlitime_tx = (TextView)findViewById(R.id.signlitime_tx);
        signliaddress_tx = (TextView)findViewById(R.id.signliaddress_tx);
        signliphoneImei_tx = (TextView)findViewById(R.id.signliphoneImei_tx);
        staytime_tx = (TextView)findViewById(R.id.staytime_tx);
        pingsum_grid = (GridViewScroll)findViewById(R.id.pingsum_grid);
        pics_img_linear = (LinearLayout)findViewById(R.id.pics_img_linear);
        signliImei_linear = (LinearLayout)findViewById(R.id.signliImei_linear);
        setTitleContent(title);
        datas = new ArrayList<PicsItems>();
        signaddress_tx.setOnClickListener(this);
        signliaddress_tx.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        if(imagepath.length <= 0){
            pics_img_linear.setVisibility(View.GONE);
        }
        url = "/mobileHandle/myproject/mysignindetail.ashx?projectId=" + id + "&singinId=" +signid;
        pageData(url);
        if (num == 1) {
            signtype_tx.setText("项目签到");
        } else if (num == 2) {
            signtype_tx.setText("日常签到");
        }
        // datas holds URLs converted by getImageFileUrl for the full-screen viewer, while the grid
        // adapter gets the raw paths, so both lists are built from the same array in the same
        // order.
        PicsItems items;
        for (String imgPath : imagepath) {
            items = new PicsItems();
            items.setImg_url(Utils.getImageFileUrl(imgPath));
            datas.add(items);
        }
        pingsum_grid.setAdapter(new PingFenAdapter(SignDetailsActivity.this, imagepath,R.layout.home_coordination_picssign_item));
        pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("title","签到详情");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", datas);
                intent.setClass(SignDetailsActivity.this, PhotoViewActivity.class);
                startActivity(intent);
            }
        });

        mapView = (MapView) findViewById(R.id.amap);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(arg0);
        init();
        // Only a Wi-Fi connection yields a BSSID; on mobile data mWifiSsid stays "".
        if (Utils.isWifi(this)) {
            WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            mWifiSsid = mWifiInfo.getBSSID();
        }
        setLoadingDiaLog(true);//显示进度条
        // Tag 357 makes onSuccess pass the reply to Bind; any other tag is treated as a sign-out
        // reply.
        _Volley().volleyRequest_GET(url, 357, this);
    }

    private void init() {
        // The null check lets setUpMap run only once, while the camera and UI settings below are
        // applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings=aMap.getUiSettings();
            setUpMap();
        }
        // Zoom level 17 is applied before any fix arrives, so the first location centres at street
        // scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //显示比例尺
        mUiSettings.setScaleControlsEnabled(true);
        //显示控制缩放的加减按钮
        mUiSettings.setZoomControlsEnabled(true);
        //不显示指南针
        mUiSettings.setCompassEnabled(false);
        //设置定位监听
        aMap.setLocationSource(this);
        //显示默认的定位按钮
        mUiSettings.setMyLocationButtonEnabled(true);
        //显示定位层并且可以触发定位
        aMap.setMyLocationEnabled(true);
        //设置是否允许手势滑动
        mUiSettings.setScrollGesturesEnabled(true);
        //设置是否允许手势缩放
        mUiSettings.setZoomGesturesEnabled(true);
    }

    private void setUpMap() {
        // Styles the blue location dot with a custom icon, a black 1px ring and a translucent blue
        // accuracy fill, then registers this activity as the location source.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        //设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth((float) 1.0);
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);//隐藏进度条
        // A 357 reply carries the record details; any other successful reply is the sign-out
        // result. That branch re-enables submit and shows the server's msg.
        if(tag == 357) {
            Bind(result);
        }else{
            sumbittype =true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Sets the shared static Utils.SIGN_QIANLI to 1 on any sign-out reply, whatever its
            // msg says.
            Utils.SIGN_QIANLI=1;
            DialogBox.alertFins(this,jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Re-enables submit so the user can retry after a failed request.
        sumbittype =true;
        setLoadingDiaLog(false);//隐藏进度条
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_signdetails_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client on every pause; activate builds a new one the
        // next time it is called, because deactivate nulls the field.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (aMap != null) {
            // Runs only after init has created the map, since mUiSettings is assigned there.
            mUiSettings.setLogoPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the field of the same name; the submit branch reads the field
        // through this.id.
        int id = v.getId();
        switch (id) {
            case R.id.signaddress_tx://签到地图
                Intent intent = new Intent(this, GeocoderActivity.class);//跳转到位置地址页面
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("addressId", signaddress_tx.getText().toString());
                bundle.putString("longitude",singinlongitude);
                bundle.putString("latitude",signinlatitude);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;

            case R.id.signliaddress_tx://签退地图
                intent = new Intent(this, GeocoderActivity.class);//跳转到位置地址页面
                bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("addressId", signliaddress_tx.getText().toString());
                // A record not yet signed out has no stored sign-out coordinates, so the live fix
                // is shown instead; otherwise the server's coordinates are used.
                if (levedate.equals("未签")) {
                    bundle.putString("longitude",String.valueOf(longitude));
                    bundle.putString("latitude",String.valueOf(latitude));
                } else {
                    bundle.putString("longitude",leavelongitude);
                    bundle.putString("latitude",leavelatitude);
                }
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;

            case R.id.update_tijiao://提交数据
                Time now = new Time();
                now.setToNow();
                int year = now.year;
                int month = now.month + 1; // 1-12
                int day = now.monthDay; // 1-31
                String dayStr;
                if (month < 10) {
                    if (day < 10) {
                        dayStr = year + "0" + month + "0" + day;
                    } else dayStr = year + "0" + month + day;
                } else {
                    if (day < 10) {
                        dayStr = year + "" + month + "0" + day;
                    } else dayStr = year + "" + month + day;
                }
                // The flag turns false before the post, so a second tap while the request is in
                // flight does nothing.
                if(sumbittype){
                    sumbittype =false;
                    //手机IMEI号
                    TelephonyManager telephonyManager = (TelephonyManager) this
                            .getSystemService(TELEPHONY_SERVICE);
                    String imei = null;
                    try {
                        // getDeviceId throws SecurityException without the phone-state permission.
                        // imei then stays null, and imei+"" posts the text "null".
                        imei = telephonyManager.getDeviceId();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("signoutaddress", AddrStr);
                    map.put("signoutmac",mWifiSsid);
                    map.put("distance",distance+"");
                    map.put("latitude",latitude+"");
                    map.put("longitude",longitude+"");
                    map.put("outfromPhone", Build.BRAND + Build.MODEL);
                    map.put("outphonecode",imei+"");
                    // The check runs after the map is built but before the post, and it resets the
                    // flag so the user can tap again once a fix has filled AddrStr.
                    if (AddrStr.equals("")) {
                        DialogBox.alert(this, "正在定位地址，请稍后再提交");
                        sumbittype=true;
                        return;
                    }
                    // Tag 20872 sends the reply to the else branch of onSuccess.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?phoneType=ios&projectId="+this.id+"&signinId="+signid, 20872, map,this);
                }
                break;
        }
    }

    //获取详细签到信息
    public void Bind(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Only status 200 fills the views; any other status shows the server's msg in a dialog and
        // leaves the views as they were.
        int status = jsonObject.getIntValue("status");
        if (status == 200) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            signindate = data.getString("signindate");
            levedate = data.getString("levedate");
            String stayTime = data.getString("stayTime");
            String signstatus = data.getString("status");
            String signaddress = data.getString("address");
            String leaveaddress = data.getString("leaveaddress");
            String userName = data.getString("userName");
            String projectId = data.getString("projectId");
            String propertyName = data.getString("propertyName");
            String floorCode = data.getString("floorCode");
            String roomCode = data.getString("roomCode");
            String companyName = data.getString("companyName");
            String companyAddress = data.getString("companyAddress");
            singinlongitude = data.getString("singinlongitude");
            signinlatitude = data.getString("signinlatitude");
            leavelongitude = data.getString("leavelongitude");
            leavelatitude = data.getString("leavelatitude");
            String fromPhone = data.getString("fromPhone");
            String phonecode = data.getString("phonecode");
            String outfromPhone = data.getString("outfromPhone");
            String outphonecode = data.getString("outphonecode");
            String Role = data.getString("role");
            signren_tx.setText("" + userName);
            signtime_tx.setText("" + signindate);
            signaddress_tx.setText("" + signaddress);
            signlitime_tx.setText("" + levedate);
            signliaddress_tx.setText("" + leaveaddress);
            staytime_tx.setText("" + stayTime);
            // The sign-out device row is hidden when the sign-out device code is empty or matches
            // the sign-in code. Otherwise it shows brand and model plus the code's last four
            // characters, so outphonecode "860012345678901" appears as "(8901)".
            if(phonecode.equals(outphonecode) || outphonecode.equals("")){
                signliImei_linear.setVisibility(View.GONE);
            }else{
                signliImei_linear.setVisibility(View.VISIBLE);
                signliphoneImei_tx.setText(outfromPhone +"(" +outphonecode.substring(outphonecode.length()-4,outphonecode.length()) +")" );
            }
            // "未签" marks a record with no sign-out yet. Only then is submit shown, and the
            // leave-address view is replaced by the live address, which is still "" if no fix has
            // arrived.
            if (levedate.equals("未签")) {
                update_tijiao.setVisibility(View.VISIBLE);
                if(getIntent().getIntExtra("version", 1) == 2 && id == 0 ){
                    update_tijiao.setVisibility(View.GONE);
                }
                signliaddress_tx.setText(AddrStr);
            }
        } else {
            String msg = jsonObject.getString("msg");
            DialogBox.alert(this, msg);
        }
    }

    private void pageData(String url) {

    }

    @Override
    public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is created and started only once per activate cycle, requesting a
        // high-accuracy fix every 30000 ms with this activity as its listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(30000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes any callback still on its way a no-op.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mListener != null && location != null) {
            // An error code of 0 means a usable fix. Any other code shows a failure dialog and
            // changes none of latitude, longitude, distance or AddrStr.
            if (location != null && location.getErrorCode() == 0) {
                mListener.onLocationChanged(location);// 显示系统小蓝点
                latitude = location.getLatitude();
                longitude =  location.getLongitude();
                // The result is in metres; a fix at the same point as the intent's lat/lng gives
                // 0.0. If the intent carried no coordinates, the distance is measured to (0, 0).
                distance =  AMapUtils.calculateLineDistance(new LatLng(latitude,longitude), new LatLng(lat,lng));
                AddrStr=location.getAddress();
                // When the SDK gives no formatted address, one is built from city, district,
                // street and street number so that submit has a non-empty AddrStr.
                if (AddrStr == null || AddrStr.equals("")) {
                    AddrStr = location.getCity()+location.getDistrict()+location.getStreet()+location.getStreetNum();
                }
                // Keeps the on-screen sign-out address in step with each new fix, but only while
                // the record is still not signed out.
                if (levedate.equals("未签")) {
                    signliaddress_tx.setText(AddrStr);
                }
            }else{
                String errText = "定位失败," + location.getErrorCode()+ ": " + location.getErrorInfo();
                DialogBox.alertFins(this,"签离定位启动失败，请重新打开尝试");
                Log.e("AmapErr",errText);
                // The check searches the whole error text, which includes the numeric code and the
                // SDK's message, so any "12" in it adds the prompt asking for the location
                // permission.
                if(errText.indexOf("12") != -1){
                    DialogBox.alert(this,"缺少定位权限，请进入设置→应用管理→" + getResources().getString(R.string.activity_name) + "→权限管理→点击定位允许访问");
                }
            }
        }
    }

    /** adapter */
    private class PingFenAdapter extends BaseAdapter{
        /**
         * Holds the raw image paths from the intent and the item layout id; the inflater is taken
         * from the given context once, in the constructor.
         */
        private Context mContext;
        private String[] path;
        private int resourceId;
        private LayoutInflater inflater;

        public PingFenAdapter(Context mContext,String[] path,int resourceId) {
            this.mContext = mContext;
            this.path = path;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per path, matching the entries of datas, so a tapped position indexes the
            // viewer's list correctly.
            return path.length;
        }
        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the path; nothing here reads items back
            // through getItem.
            return position;
        }
        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their ImageView in a tag, so findViewById runs only when a cell
            // is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                ImageView coherent_img = (ImageView) convertView.findViewById(R.id.addresstu_img);
                holder = new ViewHolder(coherent_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the raw path straight into the cell and shows the defaultproject drawable as
            // its placeholder.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], holder.coherent_img,R.drawable.defaultproject);
            return convertView;
        }

        /**
         * Caches the single ImageView of a grid cell between getView calls.
         */
        class ViewHolder {
            ImageView coherent_img;
            public ViewHolder(ImageView coherent_img){
                this.coherent_img = coherent_img;
            }
        }
    }
}
