/*
 * Lets the user pick a location on an AMap 2D map, either by typing an address or by tapping the
 * map, and returns it to the caller. Forward geocoding turns a typed address into a point, then
 * moves the marker and camera and shows the formatted address. A map tap sets the point at once
 * and reverse geocodes it within 200 metres to fill in the address. Both paths write the shared
 * latLonPoint and address fields, which "确定" sends back with result code 339 only when both are
 * set.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 地图选择地址: 搜索地址或点击地图选点, "确定" 以 339 返回 latitude / longitude / address
 */
public class ChoiseMapAddressActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMapClickListener, View.OnClickListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Created once in onCreate and only moved afterwards, so this page shows a single pin.
     */
    private Marker marker;
    private GeocodeSearch geocoderSearch;
    private EditText searchEdit;
    private TextView addressTx;
    /**
     * Set by setPoint from either a geocode hit or a map tap; null until the first of these.
     */
    private LatLonPoint latLonPoint;
    /**
     * Written only on a successful lookup, so a failed lookup leaves the previous value in place.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        mapView = (MapView) findViewById(R.id.map);
        // The map view gets the saved state here; the activity forwards resume, pause, save and
        // destroy to it further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // An anchor of 0.5, 0.5 centres the icon on the point.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        aMap.setOnMapClickListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        searchEdit = (EditText) findViewById(R.id.address_search_edit);
        addressTx = (TextView) findViewById(R.id.address_tx);
        findViewById(R.id.address_search_tx).setOnClickListener(this);
        String inputAddress = getIntent().getStringExtra("inputAddress");
        if (!TextUtils.isEmpty(inputAddress)) {
            searchEdit.setText(inputAddress);
            // An address passed in as "inputAddress" is searched at once, so the map opens on it.
            getLatlon(inputAddress);
        }
    }

    @Override
    public void onClick(View v) {
        // Empty search text is ignored.
        if (v.getId() == R.id.address_search_tx && searchEdit.getText().length() > 0) {
            getLatlon(searchEdit.getText().toString());
        }
    }

    /**
     * 地址转经纬度
     */
    private void getLatlon(String name) {
        setLoadingDiaLog(true);
        // The result arrives later in onGeocodeSearched, which closes the loading dialog.
        geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(name, ""));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The marker and camera move before the lookup, so the tapped point is kept even if
        // reverse geocoding fails. 200 is the search radius in metres, and GeocodeSearch.AMAP is
        // the coordinate type.
        setPoint(new LatLonPoint(latLng.latitude, latLng.longitude));
        setLoadingDiaLog(true);
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
    }

    private void setPoint(LatLonPoint point) {
        latLonPoint = point;
        marker.setPosition(AMapUtil.convertToLatLng(point));
        // Each new point is shown at zoom level 16.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), 16));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        setLoadingDiaLog(false);
        // 1000 is the AMap success code. Only the first candidate address is used.
        if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
            setPoint(geocodeAddress.getLatLonPoint());
            address = geocodeAddress.getFormatAddress();
            addressTx.setText(address);
        } else {
            Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        setLoadingDiaLog(false);
        // The point was already set in onMapClick, so only the address text is updated here.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
            address = result.getRegeocodeAddress().getFormatAddress();
            addressTx.setText(address);
        } else {
            Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // Both a point and a non-empty address are required. For example, if the first map tap's
        // reverse lookup fails, address is still empty and the user is asked to choose again.
        if (latLonPoint == null || TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(this, "请选择地址");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("latitude", latLonPoint.getLatitude());
        intent.putExtra("longitude", latLonPoint.getLongitude());
        intent.putExtra("address", address);
        setResult(339, intent);
        finish();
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
    }

    /**
     * The BaseActivity network callbacks stay empty because all lookups here go through
     * GeocodeSearch.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_choisemapaddress_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择地址";
    }
}
