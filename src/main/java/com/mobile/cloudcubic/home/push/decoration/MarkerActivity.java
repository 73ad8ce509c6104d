/*
 * Shows an AMap 2D map centred on the device's position and marks nearby decoration companies that
 * a server query returns. The activity acts as the map's location source: activate starts an
 * AMapLocationClient, and the first good fix sends a GET carrying the longitude as x and the
 * latitude as y. Later requests go out from onCameraChangeFinish, gated by isChange. Each response
 * goes through Bind, which fills mDeco, clears the map and calls addMarkersToMap. That method
 * draws one marker per company, titled with its list index, and moves the list into mCompany.
 * Marker clicks, info-window rendering and info-window clicks all read mCompany through the index
 * stored in the marker's title.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMap.OnMarkerDragListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 *	装修推送地图定位
 *
 */
@SuppressLint({"SimpleDateFormat", "InflateParams", "HandlerLeak"})
public class MarkerActivity extends Activity implements OnMarkerClickListener, OnInfoWindowClickListener,
        OnMarkerDragListener, OnMapLoadedListener, OnClickListener, InfoWindowAdapter
        ,LocationSource,OnMapClickListener,AMapLocationListener, OnCameraChangeListener,HttpManagerIn {
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;

    private Button markerButton;//mark
    private Button loint;//定位
    //经纬度
    private LatLonPoint mPoint;

    private LocationSource.OnLocationChangedListener mListener;//定位监听
    private AMapLocationClient mlocationClient;//定位客户端
    private AMapLocationClientOption mLocationOption;//定位配置
    private AMapLocation mLocation;//定位返回数据
    private boolean isLocation;//定位是否第一次执行
    // Gates camera-driven requests. Marker clicks and requests in flight set it; addMarkersToMap,
    // map clicks and failed requests clear it.
    private boolean isChange;//改变


    //装修公司list
    private ArrayList<mDecoCom> mDeco;
    // Companies behind the markers now on the map, indexed by marker title. mDeco only gathers
    // rows while a response is parsed and is emptied once the markers are drawn.
    private ArrayList<mDecoCom> mCompany;
    private String url;//请求路径
    // Scratch values for star drawing in Bind, reused for each row: the number of full stars, the
    // leftover half, and the raw score.
    private int isRathingIndex;
    private float isRathing;
    private float isRathingSum;
    private int[] ratingBar=null;
    // The marker whose icon is currently the enlarged selected one. The next selection or a map
    // click restores its normal icon.
    private Marker markerReset;//缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_decoration_marker_activity);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs every lifecycle call passed on to it, starting here. The lifecycle
        // overrides below do the same for resume, pause, save and destroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Base query for company coordinates. Each request appends &x=longitude&y=latitude.
        url="/mobileHandle/company/company.ashx?action=companyCoordinate";
        mDeco=new ArrayList<>();
        mCompany=new ArrayList<>();
        init();
    }

    // Finds the two buttons and gets the map. The null check means setUpMap runs only while aMap
    // is still unset.
    private void init() {
        markerButton = (Button) findViewById(R.id.marker_button);
        loint=(Button)findViewById(R.id.position_loc);

        loint.setOnClickListener(this);
        markerButton.setOnClickListener(this);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//初始化地图控制器对象
            setUpMap();
        }

    }



    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //定位样式
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);//设置默认缩放按钮是否显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Uses the same scaled icon as the company markers, at 10% of the dynamic width.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));
        // A fully transparent fill together with a zero stroke width hides the accuracy circle
        // around the location icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置默认定位//不画蓝色圈
        myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // Registering this as the LocationSource makes the map call activate and deactivate, which
        // start and stop the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnCameraChangeListener(this);//拖动地图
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
        // Stops and destroys the location client before the map view is destroyed, so that no
        // fixes arrive for a torn-down map.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Rebuilds mCompany so that its indices line up with the markers added below.
        mCompany.clear();
        for (int i = 0; i < mDeco.size(); i++) {
            mDecoCom dec=mDeco.get(i);
            // Each marker is centred on its point and cannot be dragged, so the empty drag
            // callbacks never do any work. Its latitude comes from the company's y and its
            // longitude from x. Title and snippet both hold the list index i, which render and
            // onInfoWindowClick read back.
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.valueOf(InstalledMapActivity.isPosition(dec.getY())), Double.valueOf(InstalledMapActivity.isPosition(dec.getX()))))
                    .title(i + "")
                    .icon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
                    .snippet(i + "")
                    .draggable(false));
        }
        // Bind cleared the map just before this call, so the last fix is fed to the map's location
        // listener again to redraw the location display.
        if (mLocation != null && mListener != null) {
            mListener.onLocationChanged(mLocation);
        }
        for (int i = 0; i < mDeco.size(); i++) {
            mCompany.add(mDeco.get(i));
        }
        //清除数据
        mDeco.clear();
        // Lets the next camera move send a new request.
        isChange=false;
    }

    /**
     * 根据定制的图标拼装marker
     */
    private Bitmap convertResToBm(int res) {
        // Decodes the drawable at half resolution (inSampleSize 2) and crops it to a square 10% of
        // the dynamic width. With a width of 1080 that gives a 108×108 bitmap.
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=2;
        options.inJustDecodeBounds = false;
        /** 对原图片进行压缩 */
        return ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(this.getResources(),
                        res,options), (int) (DynamicView.dynamicWidth(this)*0.1f),
                (int) (DynamicView.dynamicWidth(this)*0.1f));
    }
    // Same as convertResToBm but 13.5% wide, used for the selected marker. With a width of 1080,
    // (int)145.8 gives 145 pixels.
    private Bitmap convertResToBmMarke(int res) {
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=2;
        options.inJustDecodeBounds = false;
        /** 对原图片进行压缩 */
        return ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeResource(this.getResources(),
                        res,options), (int) (DynamicView.dynamicWidth(this)*0.135f),
                (int) (DynamicView.dynamicWidth(this)*0.135f));
    }



    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Blocks camera-driven reloads while a marker is selected, so the markers are not cleared
        // under the open info window.
        isChange=true;
        // Only titled markers have their icon swapped, and addMarkersToMap titles each company
        // marker. The previous selection goes back to the small normal icon first.
        if(marker.getTitle()!=null){
            if(markerReset!=null){
                markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
            }
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
            markerReset=marker;
        }
        // Returning false does not consume the click, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * marker从上方弹跳落到固定点
     */
    public void jumpPoint(final Marker marker) {
        // Drops the marker from 100 screen pixels above SHENZHEN9 down onto that point over 1500
        // ms with a bounce. Each frame runs on this handler and reposts itself about every 16 ms.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the bounce curve at elapsed/1500. The position blends from startLatLng at
                // t=0 to the target at t=1. At t=0.5 the latitude is the midpoint of the two.
                float t = interpolator.getInterpolation(elapsed / 1500.0f);
                double lat = t * AmapConstants.SHENZHEN9.latitude + (1.0f - t) * startLatLng.latitude;
                double lng = t * AmapConstants.SHENZHEN9.longitude + (1.0f - t) * startLatLng.longitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                // Stops reposting once the curve reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker title is parsed as an index into mCompany. Only company markers get titles,
        // and they are re-created together with mCompany on every load.
        mDecoCom mDecomp=mCompany.get(Integer.valueOf(marker.getTitle()));
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        intent.setClass(this, CompanyDetailsActivity.class);
        // CompanyDetailsActivity receives the company's id and its x/y coordinate strings in a
        // Bundle under the extra key "data".
        bundle.putInt("id", mDecomp.getId());
        bundle.putString("x", mDecomp.getX());
        bundle.putString("y", mDecomp.getY());
        intent.putExtra("data",bundle);
        startActivity(intent);
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(AmapConstants.SHENZHEN1)
                .include(AmapConstants.SHENZHEN2)
                .include(AmapConstants.SHENZHEN3)
                .include(AmapConstants.SHENZHEN4)
                .build();
        //第二个参数为四周留空宽度
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,13));
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Builds a fresh view from the same layout and fills it with the same render as
        // getInfoWindow.
        View infoContent = getLayoutInflater().inflate(R.layout.home_push_decoration_markers_window, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.home_push_decoration_markers_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        // The title holds the company's index in mCompany, as set in addMarkersToMap.
        String ma=marker.getTitle();
        LinearLayout marApp=(LinearLayout)view.findViewById(R.id.marwindowinfo_size);
        TextView comName=(TextView) view.findViewById(R.id.companyname_tx);
        TextView tcBot=(TextView) view.findViewById(R.id.commission_interval_tx);
        TextView eBot=(TextView) view.findViewById(R.id.evaluate_tx);
        GridView ratGir=(GridView)view.findViewById(R.id.imecompany_rat);
        View memberV=view.findViewById(R.id.member_view);
        View bondV=view.findViewById(R.id.bond_view);
        View endV=view.findViewById(R.id.pcend_view);
        // The info window is made 90% of the dynamic width wide, with wrap-content height.
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(this)*0.9f), LinearLayout.LayoutParams.WRAP_CONTENT, marApp);
        mDecoCom mDecomp=mCompany.get(Integer.valueOf(ma));
        comName.setText(mDecomp.getCompanyName());
        // The commission range appears only when isopencloudserver is 0 and tc is not an empty
        // string. Every other case shows the "not set" text.
        if (mDecomp.getIsopencloudserver()==0){
            if(mDecomp.getTc().equals("")){
                tcBot.setText("提成区间：暂未设定");
            }else{
                tcBot.setText("提成区间：" + mDecomp.getTc());
            }
        }else{
            tcBot.setText("提成区间：暂未设定");
        }

        // The rating row is a GridView whose adapter is built from the company's stored rating
        // value.
        ratGir.setAdapter(new RathingAdapter(this,mDecomp.getIsavg(),R.layout.all_rathing_item));
        eBot.setText(mDecomp.getCommentCount()+"人评价");
        // Levels 0–5 each set the visibility and background of the member, bond and end badges.
        // Any other level leaves the badges as the layout defines them.
        switch (mDecomp.getUser_level()) {
            //判断会员等级，是否开通公有云和保证金
            case 0:
                memberV.setVisibility(View.GONE);
                bondV.setVisibility(View.GONE);
                endV.setVisibility(View.GONE);
                break;
            case 1:
                memberV.setVisibility(View.VISIBLE);
                memberV.setBackgroundResource(R.drawable.icon_software_nor);
                bondV.setVisibility(View.GONE);
                endV.setVisibility(View.GONE);
                break;
            case 2:
                memberV.setVisibility(View.VISIBLE);
                bondV.setVisibility(View.VISIBLE);
                memberV.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                bondV.setBackgroundResource(R.drawable.icon_bond_nor);
                endV.setVisibility(View.GONE);
                break;
            case 3:
                memberV.setVisibility(View.VISIBLE);
                bondV.setVisibility(View.VISIBLE);
                memberV.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                bondV.setBackgroundResource(R.drawable.icon_bond_nor);
                endV.setVisibility(View.GONE);
                break;
            case 4:
                memberV.setVisibility(View.VISIBLE);
                bondV.setVisibility(View.VISIBLE);
                endV.setVisibility(View.VISIBLE);
                memberV.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                bondV.setBackgroundResource(R.drawable.icon_bond_nor);
                endV.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 5:
                memberV.setVisibility(View.VISIBLE);
                bondV.setVisibility(View.VISIBLE);
                endV.setVisibility(View.VISIBLE);
                memberV.setBackgroundResource(R.drawable.icon_diamonds_nor);
                bondV.setBackgroundResource(R.drawable.icon_bond_nor);
                endV.setBackgroundResource(R.drawable.icon_software_nor);
                break;
        }
    }

    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    /**
     * 监听开始拖动marker事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two buttons: position_loc re-locates, and marker_button closes the
        // activity.
        switch (v.getId()) {
            case R.id.position_loc://定位
                // The toast is shown as soon as the button is pressed, before the new fix arrives.
                Toast toast = Toast.makeText(getApplicationContext(),"定位成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if(mlocationClient != null){
                    // Resetting isLocation makes the next successful fix send a fresh company
                    // request, as the first fix did.
                    isLocation=false;
                    mlocationClient.startLocation();
                }
                // Centres on the last stored fix with 15 pixels of padding. The bounds contain
                // only that single point.
                if (mPoint != null) {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(AMapUtil.convertToLatLng(mPoint))
                            .build();
                    //第二个参数为四周留空宽度
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,15));
                }
                break;
            case R.id.marker_button://返回
                finish();
                break;
        }
    }
    /**
     * 地图监听---单机事件
     */
    @Override
    public void onMapClick(LatLng arg0) {
        // Clears the selection started in onMarkerClick, so camera moves can load companies again,
        // and restores the small icon on the last selected marker.
        isChange=false;
        if(markerReset!=null){
            markerReset.hideInfoWindow();
            markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {//激活定位
        // The map passes in the listener that draws the location display. onLocationChanged
        // forwards fixes to it only while it is set.
        mListener=arg0;
        // The client is created only when none exists, so repeated activation reuses the running
        // client. deactivate nulls it so a later activate builds a new one.
        if(mlocationClient==null){//判断是否为空
            mlocationClient=new AMapLocationClient(this);
            mLocationOption=new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);//设置监听
            //设置发位于方式，不选设置默认
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // High-accuracy mode is set on the option before it is applied to the client and
            // location starts.
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives after
        // deactivation.
        mListener=null;
        if(mlocationClient !=null){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient=null;
    }
    /**
     * 定位sdk----回调接口
     */
    @Override
    public void onLocationChanged(AMapLocation arg0) {
        // An error code of 0 marks a successful fix. A successful fix is stored in mLocation and
        // mPoint and passed to the map.
        if (mListener != null && arg0 != null ) {
            if (arg0 != null
                    && arg0.getErrorCode() == 0) {
                mLocation=arg0;
                mListener.onLocationChanged(arg0);// 显示系统小蓝点
                mPoint=new LatLonPoint(arg0.getLatitude(),arg0.getLongitude());
                // Only the first successful fix since start, or since the locate button was
                // pressed, triggers a company request. Later fixes only move the location display.
                if(!isLocation){
                    isLocation=true;
                    // Longitude goes in as x and latitude as y, with the same request code the
                    // camera request uses.
                    HttpCilentManager.getInstance().volleyRequest_GET(url+"&x="+arg0.getLongitude()+"&y="+arg0.getLatitude(), 357, this);
                }
            } else {
                // Failed fixes are only logged with their code and info. The stored location stays
                // as it was.
                String errText = "定位失败," + arg0.getErrorCode()+ ": " + arg0.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    @Override
    public void onFailure(Object msg, int method) {
        // A failed request releases the gate so the next camera move can retry.
        isChange=false;
        Config.setRequestFailure(this,msg);
    }

    @Override
    public void onSuccess(String msg, int method) {
        // Every successful response goes to Bind, whatever its request code.
        Bind(msg);
    }
    /**
     * 地图拖动回调接口
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    // The camera's new centre becomes the query point, with x as longitude and y as latitude, as
    // for location-driven requests.
    @Override
    public void onCameraChangeFinish(CameraPosition changeFinish) {
        //获取中心目标点改变的经纬度
        if(!isChange){
            // One request at a time: the flag stays true until addMarkersToMap, a map click or a
            // failed request clears it. Camera moves in between are ignored.
            isChange=true;
            HttpCilentManager.getInstance().volleyRequest_GET(url+"&x="+changeFinish.target.longitude+"&y="+changeFinish.target.latitude, 357, this);
        }
    }
    // Parses a company-coordinate response, fills mDeco row by row, then redraws every marker.
    public void Bind(String msg){
        JSONObject object = Utils.jsonIsTrue(msg);
        // Any status other than 200 reports the message and returns, leaving the current markers
        // and mCompany untouched.
        if (object.getIntValue("status")!=200){
            isChange=false;
            Config.setRequestFailure(this,object.getString("msg"));//报状态
            return;
        }
        // The rows sit in data.rows. A missing or empty array adds nothing, but the map is still
        // cleared below.
        JSONObject data=JSON.parseObject(object.getString("data"));
        JSONArray array=JSON.parseArray(data.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int n = 0; n < array.size(); n++) {
                JSONObject object1 = JSON.parseObject(array.get(n).toString());
                // Rows that parse to null are skipped and do not take a marker index.
                if(object1==null){
                    continue;
                }
                int id=object1.getIntValue("id");
                String companyName=object1.getString("companyName");
                String logo=object1.getString("logo");
                int user_level=object1.getIntValue("user_level");
                int isopencloudserver=object1.getIntValue("isopencloudserver");
                String x=object1.getString("x");
                String y=object1.getString("y");
                String distance=object1.getString("distance");
                String complaintmobile=object1.getString("complaintmobile");
                String tc=object1.getString("tc");
                // avgscore is on a 0–10 scale that maps to five stars. For 7, (int)7/2 gives 3
                // full stars and 3.5−3 leaves 0.5, so the stars are full, full, full, half, empty.
                // For 8 the result is 4 full stars, with no half, and 1 empty.
                isRathingSum=object1.getIntValue("avgscore");//评分
                isRathingIndex=(int)isRathingSum/2;
                isRathing=isRathingSum/2-isRathingIndex;
                ratingBar=new int[5];
                // The first isRathingIndex slots are full. The first slot after them gets the half
                // icon if a half is left over, and isRathing is zeroed so only one half is drawn.
                for(int i=0;i<5;i++){
                    if(i<isRathingIndex){
                        ratingBar[i]=R.drawable.icon_comment_sel;
                    }else{
                        if(isRathing!=0){
                            isRathing=0;
                            ratingBar[i]=R.drawable.icon_comment_sel2;
                        }else{
                            ratingBar[i]=R.drawable.icon_comment_nor;
                        }
                    }
                }
                // Each row gets its own ratingBar array and passes the full-star count, not the
                // raw score.
                mDeco.add(new mDecoCom(id,companyName, logo, user_level,isopencloudserver,x, y, distance,complaintmobile,tc,isRathingIndex,object1.getIntValue("commentCount"),ratingBar));
            }
        }
        // Removes every overlay before the fresh markers are added. addMarkersToMap then feeds the
        // last fix back to the map.
        aMap.clear();
        addMarkersToMap();//将所有的maker在地图上显示
    }
}
