/*
 * Reads the company's coordinates, name and address from the intent, marks the company on a map
 * and asks for one location fix. When the fix arrives it searches a route from there to the
 * company and draws the first path found. The two tabs set isWalk, which picks the walking or the
 * driving query in searchRoute, and the async search callbacks hide the loading dialog and replace
 * the map contents. mStartPoint stays null until a fix succeeds, and searchRoute does nothing
 * until then. The activity's lifecycle calls are passed on to the MapView.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.DriveRouteMarkes;
import com.mobile.cloudcubic.home.push.decoration.utils.WalkRouteMarkes;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 公司路线: the company's place on the map ("latitude"/"longitude" in the "data" bundle, with
 * its name and address) and the driving or walking route to it from the current location.
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        RouteSearch.OnRouteSearchListener {
    private MapView mapView;
    private AMap aMap;
    private TextView mDriveTx, mWalkTx;
    private AMapLocationClient mLocationClient;
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint, mEndPoint;
    /**
     * false means driving; onCreate selects the driving tab to match this default.
     */
    private boolean isWalk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // Latitude and longitude arrive as strings; each goes through
        // InstalledMapActivity.isPosition before Double.valueOf turns it into a number.
        mEndPoint = new LatLonPoint(Double.valueOf(InstalledMapActivity.isPosition(bundle.getString("latitude"))),
                Double.valueOf(InstalledMapActivity.isPosition(bundle.getString("longitude"))));
        ((TextView) findViewById(R.id.company_name_tx)).setText(bundle.getString("company_name"));
        ((TextView) findViewById(R.id.company_address_tx)).setText(bundle.getString("company_address"));
        mDriveTx = (TextView) findViewById(R.id.route_drive_tx);
        mWalkTx = (TextView) findViewById(R.id.route_walk_tx);
        mDriveTx.setOnClickListener(this);
        mWalkTx.setOnClickListener(this);
        mDriveTx.setSelected(true);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its own onCreate call, with the saved state, before the map is used;
        // the lifecycle methods below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng end = new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude());
        aMap.addMarker(new MarkerOptions().position(end).title(bundle.getString("company_name")));
        // Zoom level 15 centres the camera on the company before any route is known.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 15));

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is asked for, so onLocationChanged runs once and starts the first route
        // search.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a usable fix; any other result leaves mStartPoint null, so later tab
        // taps find no start point and search nothing.
        if (location != null && location.getErrorCode() == 0) {
            mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            searchRoute();
        } else {
            ToastUtils.showShortCenterToast(this, "定位失败，无法规划路线");
        }
    }

    private void searchRoute() {
        // With no start point no search starts and no loading dialog is shown, so a tab tapped
        // before the fix only changes which tab is selected.
        if (mStartPoint == null) {
            return;
        }
        setLoadingDiaLog(true);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (isWalk) {
            mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
        } else {
            // The driving query uses the default single-route strategy; the other three arguments
            // are left null or empty.
            mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the walking tab counts as driving, and the chosen mode is searched
        // again at once.
        isWalk = v.getId() == R.id.route_walk_tx;
        mDriveTx.setSelected(!isWalk);
        mWalkTx.setSelected(isWalk);
        searchRoute();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        setLoadingDiaLog(false);
        // A failed code, a null result or no paths each end in a toast, and the map keeps whatever
        // it showed before.
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            ToastUtils.showShortCenterToast(this, "未找到驾车路线");
            return;
        }
        // clear removes the company marker and any earlier route before the overlay draws the
        // first path, using the start point from the fix and the end point from the intent.
        aMap.clear();
        DriveRouteMarkes overlay = new DriveRouteMarkes(this, aMap, result.getPaths().get(0), mStartPoint, mEndPoint);
        overlay.setViewStyle(Color.parseColor("#14a4f4"), 12f);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
        setLoadingDiaLog(false);
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            ToastUtils.showShortCenterToast(this, "未找到步行路线");
            return;
        }
        // Same handling as driving: clear the map, then draw the first walking path.
        aMap.clear();
        WalkRouteMarkes overlay = new WalkRouteMarkes(this, aMap, result.getPaths().get(0), mStartPoint, mEndPoint);
        overlay.setViewStyle(Color.parseColor("#14a4f4"), 12f);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    /**
     * Only drive and walk queries are ever sent, so the bus and ride callbacks have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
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
        // The location client is released here as well, next to the map.
        mLocationClient.onDestroy();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up after super.onCreate.
        setContentView(R.layout.home_push_decoration_route_activity);
    }

    @Override
    protected String setTitleString() {
        return "公司路线";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
