/*
 * Lists renovation companies for a city, filtered by district and sort order, and loads them page
 * by page from the server. Startup builds province, city and district maps from an XML asset, then
 * takes a one-shot location fix and reverse-geocodes it to pick the city unless the user saved one
 * earlier. The city feeds updateAreas, which fills the district grid; isArea, checkArea and iShai
 * then form the query that getData sends. onSuccess hands the JSON to Bind, which appends rows to
 * setStrat for DecoComAdapter. The dropdown panels share the ii/kk open flags and the mask view,
 * and every filter or sort change reloads from page 1.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.home.city.DistrictModel;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.house.entity.ProvinceModel;
import com.mobile.cloudcubic.home.push.house.entity.XmlParserHandler;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * packageName：com.mobile.cloudcubic.home.push.decoration
 * describe: 装修公司
 */
@SuppressLint("HandlerLeak")
public class DecoCompanyActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,View.OnClickListener {
    /**
     * povide_linear is the shared dropdown panel; area_linear and intelligence_linear are its two
     * alternative contents, and only one is visible at a time.
     */
    private LinearLayout povide_linear,area_linear,intelligence_linear;
    private GridViewScroll povide_list;
    /**
     * Tapping leftclickdeco opens the district panel and tapping rightclickdeco opens the sort
     * panel; each tap toggles its panel through the ii or kk flag.
     */
    private RelativeLayout  leftclickdeco,rightclickdeco; //省、地区、智能
    /**
     * The four sort labels are highlighted one at a time: the chosen one gets wuse37 and the other
     * three get wuse41.
     */
    private TextView awayfrom,commission,owners,areare,intelligen,locationcity,currentlocation,memberlevel,switch_tx;//离我最近、佣金最高、业主好评
    /**
     * Both values stay 0.0 until a fix arrives, and getData reads a 0.0/0.0 pair as "no
     * coordinates".
     */
    private double latitude = 0.0, longitude = 0.0;
    private Button amap_loc;
    private View downone ,downtwo,mask,refresh_view;
    /**
     * checkArea is the district filter, where "" means the whole city; iShai is the "&orderby=..."
     * suffix, where "" means the server's default order; cityarea is the city saved in the
     * "cloudcity" preferences.
     */
    private String checkArea = "",url,address,cityarea,iShai = "";
    /**
     * ii is 1 while the district panel is open and 0 when it is closed. isSelect is the
     * highlighted index in the district grid, where 0 is the whole-city entry.
     */
    private int ii = 0,isSelect= 0;
    /**
     * islat stays true until the first successful reverse geocode has started the initial list
     * load, so later geocodes only update the labels and the district grid.
     */
    private boolean islat = true;
    private ListViewScroll gencenter_list;
    private RegionAdapter regionAdapter;
    private ScrollView msroll;
    private LatLonPoint latLonPoint;
    private LocationManager locationManager;
    /**
     * setStrat is the backing list of the current DecoComAdapter; getData swaps it for a new list
     * on each page-1 load, and pages after that append to it.
     */
    private ArrayList<mDecoCom>setStrat;
    /**
     * kk is 1 while the sort panel is open. The rating fields below are scratch values that Bind
     * overwrites for each row.
     */
    private int kk =0,isRathingIndex,ratingBar[];
    private float isRathing,isRathingSum;
    private DecoComAdapter decoAdapter;
    private GeocodeSearch geocoderSearch;
    private PullToRefreshScrollView mScrollView;
    /**
     * Index 0 always holds "全" plus the city name, and the districts follow it; isArea and
     * onIntentClick read only index 0.
     */
    private List<String> listArea; //自定义的地区数据
    private String[] areas;
    /**获取所有的省,市,地区的数据*/
    protected String mCurrentProviceName ;
    protected String mCurrentCityName ;
    protected String[] mProvinceDatas;
    /**
     * Province name maps to its city names, and mDistrictDatasMap maps a city name to its district
     * names; both are filled once by initProvinceDatas.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected String mCurrentDistrictName = "" ;
    protected String mCurrentZipCode = "" ;
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * One-shot listener: the first fix unregisters it, so each getLocationInfo call handles at
     * most one update after the last known location.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }
        @Override
        public void onProviderEnabled(String arg0) {
        }
        @Override
        public void onProviderDisabled(String arg0) {
        }
        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }
    };

    /**
     * District name maps to its zip code. If two districts share a name, the later one in the XML
     * overwrites the earlier entry.
     */
    protected Map<String, String > mZipcodeDatasMap = new HashMap< String, String >();
    /**
     * page_index is 1-based; getData resets it to 1 for a fresh load and increments it for each
     * pull-up.
     */
    private int page_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initProvinceDatas must run before init, because init may call updateAreas, which reads
        // mDistrictDatasMap.
        SysApplication.getInstance().addActivity(this);
        initProvinceDatas();
        init();
    }

    /**
     * Wires views and listeners, restores any saved city, and starts location lookup. The listener
     * is attached after getLocationInfo, which is fine because the geocode reply arrives
     * asynchronously.
     */
    void init(){
        amap_loc =(Button)findViewById(R.id.amap_loc);
        switch_tx =(TextView) findViewById(R.id.switch_tx);
        currentlocation = (TextView)findViewById(R.id.currentlocation);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        povide_list = (GridViewScroll)findViewById(R.id.povide_list);
        setOperationImage(R.mipmap.icon_all_search_sel);
        leftclickdeco=(RelativeLayout)findViewById(R.id.leftclickdeco_rela);
        rightclickdeco=(RelativeLayout)findViewById(R.id.rightclickdeco_rela);
        downone = findViewById(R.id.downone);
        downtwo = findViewById(R.id.downtwo);
        msroll =(ScrollView)findViewById(R.id.msroll);
        areare = (TextView)findViewById(R.id.arearess);
        intelligen= (TextView)findViewById(R.id.intelligence);
        owners= (TextView)findViewById(R.id.owners_tx);
        commission= (TextView)findViewById(R.id.commission_tx);
        awayfrom= (TextView)findViewById(R.id.awayfrom_tx);
        locationcity = (TextView)findViewById(R.id.locationcity_tx);
        memberlevel = (TextView)findViewById(R.id.memberlevel_tx);

        povide_linear = (LinearLayout)findViewById(R.id.povide_linear);
        area_linear = (LinearLayout)findViewById(R.id.area_linear);
        intelligence_linear = (LinearLayout)findViewById(R.id.intelligence_linear);
        refresh_view = findViewById(R.id.refresh_view);
        mask = findViewById(R.id.mask_view);//遮罩层

        // Caps the district grid's scroll area at 45% of the dynamic screen height so that a long
        // district list scrolls inside the panel.
        LinearLayout.LayoutParams layoutParam =(LinearLayout.LayoutParams) msroll.getLayoutParams();
        layoutParam.width = DynamicView.dynamicWidth(this);
        layoutParam.height = (int)(DynamicView.dynamicHeight(this)*0.45);
        msroll.setLayoutParams(layoutParam);

        amap_loc.setOnClickListener(this);
        refresh_view.setOnClickListener(this);
        owners.setOnClickListener(this);//业主好评
        commission.setOnClickListener(this);//设置最高佣金
        awayfrom.setOnClickListener(this);//离我最近
        mask.setOnClickListener(this);//遮罩层
        switch_tx.setOnClickListener(this);
        leftclickdeco.setOnClickListener(this);
        rightclickdeco.setOnClickListener(this);
        memberlevel.setOnClickListener(this);//会员级别
        setStrat = new ArrayList<>();

        // While the list is flung or dragged, image loading is paused; it resumes once scrolling
        // goes idle, which keeps the scroll smooth.
        gencenter_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImagerLoaderUtil.getInstance(DecoCompanyActivity.this).resumeProcessingQueue();
                } else {
                    ImagerLoaderUtil.getInstance(DecoCompanyActivity.this).pauseProcessingQueue();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // Opens the company detail screen, passing the row's id and its raw x/y strings inside a
        // "data" bundle.
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mDecoCom mDC=setStrat.get(position);
                Intent intent = new Intent(DecoCompanyActivity.this,CompanyDetailsActivity.class);
                Bundle bun = new Bundle();
                bun.putInt("id",mDC.getId());
                bun.putString("x",mDC.getX());
                bun.putString("y",mDC.getY());
                intent.putExtra("data",bun);
                startActivity(intent);
            }
        });
        // Base list endpoint. Every request appends the region from isArea, then the district,
        // sort and paging parameters from getData.
        url= "/mobileHandle/company/company.ashx?action=list";
        mScrollView =(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Pull-down reloads page 1 (mode 1) and pull-up fetches the next page (mode 3), both using
        // the current filters and coordinates.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getData(url+isArea(),1, latitude,longitude);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getData(url+isArea(),3,latitude,longitude);
            }
        });
        // If a city was saved earlier, it takes over the district grid right away, and the
        // location result later only updates the address text.
        SharedPreferences prefsCity = getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
        cityarea = prefsCity.getString("cityarea", "");
        if (!cityarea.equals("")) {
            isSelect = -1;
            checkArea = "";
            isSelect = 0;
            areare.setText("地区");
            locationcity.setText("当前选择城市：" + cityarea);
            updateAreas(cityarea);
        }
        // Location lookup may call updateWithNewLocation synchronously; with no provider it
        // immediately loads the list from the saved city or the 深圳 default.
        geocoderSearch = new GeocodeSearch(this);
        getLocationInfo();
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * When the shared flag Utils.DECO_COMPANY is 1, it is set to 2 so the reload runs only once
     * per change. The saved city is then re-read, the district and sort filters reset, and page 1
     * fetched again. A saved city that is still empty causes no reload.
     */
    @Override
    protected void onResume(){
        super.onResume();
         if(Utils.DECO_COMPANY==1){
             Utils.DECO_COMPANY = 2 ;
             SharedPreferences prefsCity = getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
             cityarea = prefsCity.getString("cityarea", "");
             if (!cityarea.equals("")) {
                 isSelect = -1;
                 checkArea = "";
                 isSelect = 0;
                 iShai ="";
                 areare.setText("地区");
                 locationcity.setText("当前选择城市：" + cityarea);
                 updateAreas(cityarea);
                 getData(url+isArea(),1,latitude,longitude);
             }
        }
    }

    /**
     * mode 3 fetches the next page and appends to it; any other mode resets to page 1 with a new
     * list and adapter that Bind fills. The coordinates go out swapped: longitude (y) is sent as x
     * and latitude (x) as y. "其他" is stripped from the district name. Example: checkArea "南山区",
     * iShai "&orderby=tc", page 2 gives
     * "...&dist=南山区&orderby=tc&pageIndex=2&pageSize=...&x=<lon>&y=<lat>".
     */
    private void getData(String url,int mode, double x,double y){
        if(mode==3){
            page_index++;
        }else{
            page_index = 1;
            setStrat.clear();
            setStrat = new ArrayList<>();
            decoAdapter = new DecoComAdapter(this,setStrat,R.layout.home_push_decorationmpany_item);
        }
        setLoadingDiaLog(true);
        // A 0.0/0.0 pair means no fix yet, so x and y are sent empty and the server applies no
        // distance.
        if( x == 0.0&& y == 0.0){
            _Volley().volleyRequest_GET(url+"&dist="+ checkArea.replace("其他","") +iShai+"&pageIndex="+page_index+"&pageSize="+ Config.pageSize+"&x=&y=", 355, this);
        }else{
            _Volley().volleyRequest_GET(url+"&dist="+ checkArea.replace("其他","") +iShai+"&pageIndex="+page_index+"&pageSize="+ Config.pageSize+"&x="+ y +"&y="+ x, 355, this);
        }
    }

    /**数据加载成功**/
    @Override
    public void onSuccess(String result,int requestCode) {
        // Both the loading dialog and the pull-to-refresh spinner are ended before parsing, so an
        // error reply still leaves the UI idle. Only status 200 is bound; anything else shows the
        // server's msg.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject returnJson = JSON.parseObject(result);
        if (returnJson.getIntValue("status") == 200) {
            Bind(result);
        } else {
            DialogBox.alert(this, returnJson.getString("msg"));
        }
    }

    /**数据加载失败**/
    @Override
    public void onFailure(Object error,int requestCode) {
        // A network failure only ends the spinners and shows a toast, and the list already on
        // screen is left as is.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_decorationcompany_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onIntentClick(View v) {
        // The search screen gets the "全"-prefixed city entry, the district filter and the raw
        // latitude/longitude; listArea must already be built.
        Intent key_search = new Intent(this,SearchProjectActivity.class);
        Bundle bun = new Bundle();
        bun.putString("city",listArea.get(0)); //城市
        bun.putString("area",checkArea); //地区
        bun.putDouble("latitude",latitude); //纬度
        bun.putDouble("longitude",longitude); //经度
        key_search.putExtra("data",bun);
        startActivity(key_search);
    }

    /**
     * Reads data.rows and turns each row into an mDecoCom appended to setStrat. If rows is missing
     * or empty, nothing is added, but the adapter is still attached, so the empty state shows on
     * page 1. The adapter is re-set after every response, including appended pages.
     */
    public void Bind(String result){
        JSONObject jb= JSON.parseObject(result);
        jb= JSON.parseObject(jb.getString("data"));
        JSONArray ja= JSON.parseArray(jb.getString("rows"));
        if(ja!=null&&ja.size()>0){
            for(int i=0;i<ja.size();i++){
                JSONObject arr=JSON.parseObject(ja.get(i).toString());
                if(arr!=null){
                    int id=arr.getIntValue("id");
                    String companyName=arr.getString("companyName");
                    String logo=arr.getString("logo");
                    int user_level=arr.getIntValue("user_level");
                    int isopencloudserver=arr.getIntValue("isopencloudserver");
                    String x=arr.getString("x");
                    String y=arr.getString("y");
                    String distance=arr.getString("distance");
                    String complaintmobile=arr.getString("complaintmobile");
                    String tc=arr.getString("tc");
                    // Converts a 0–10 integer avgscore into five star icons. Example: 7 gives
                    // index 3 and remainder 3.5−3 = 0.5, so three full stars, one half star and
                    // one empty star; 10 gives five full stars and 0 gives five empty ones.
                    isRathingSum =arr.getIntValue("avgscore");
                    // The cast binds before the division, so this is integer division of the
                    // truncated score, e.g. 7 gives 3.
                    isRathingIndex=(int)isRathingSum/2;
                    isRathing =(isRathingSum/2)-isRathingIndex;
                    ratingBar = new int[5];
                    for (int i1 = 0; i1 < 5; i1++){
                        if (i1 < isRathingIndex) {
                            ratingBar[i1] = R.drawable.icon_comment_sel;
                        } else {
                            // isRathing is cleared after the first half star, so at most one half
                            // star appears and every later slot is empty.
                            if (isRathing != 0) {
                                isRathing = 0;
                                ratingBar[i1] = R.drawable.icon_comment_sel2;
                            } else {
                                ratingBar[i1] = R.drawable.icon_comment_nor;
                            }
                        }
                    }
                    setStrat.add(new mDecoCom(id,companyName,logo,user_level,isopencloudserver,x,y,distance,complaintmobile,tc,isRathingIndex,arr.getIntValue("commentCount"),ratingBar));
                }
            }
        }
        decoAdapter.notifyDataSetChanged();
        gencenter_list.setAdapter(decoAdapter);
    }

    /**
     * Dispatches taps for the map, location refresh, the four sort options, city switching, the
     * mask and the two dropdown headers. Every sort option closes both panels, resets ii/kk, sets
     * its orderby suffix and reloads page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**地图**/
            case R.id.amap_loc:
                Intent key_search =  new Intent(DecoCompanyActivity.this, MarkerActivity.class);
                Bundle bundle = new Bundle();
                key_search.putExtra("data", bundle);
                // The current rows go to the map screen as a Serializable extra, so every mDecoCom
                // in setStrat must be serializable or startActivity fails.
                key_search.putExtra("mDeco",setStrat);
                startActivity(key_search);
                break;
            /**刷新定位**/
            case R.id.refresh_view:
                // Refresh re-runs the location path; islat is already false by then, so a new
                // geocode updates the address and districts without reloading the list.
                getLocationInfo();
                break;
            /**业主好评**/
            case R.id.owners_tx:
                owners.setTextColor(getResources().getColor(R.color.wuse37));
                commission.setTextColor(getResources().getColor(R.color.wuse41));
                awayfrom.setTextColor(getResources().getColor(R.color.wuse41));
                memberlevel.setTextColor(getResources().getColor(R.color.wuse41));
                ii =0;
                kk = 0;
                intelligen.setText("业主好评");
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                // The sort suffix is kept in iShai, so later pulls and district changes reuse this
                // order until another option replaces it.
                iShai = "&orderby=commentScore";
                getData(url+isArea(),1,latitude,longitude);
                break;
            /**设置最高佣金**/
            case R.id.commission_tx:
                commission.setTextColor(getResources().getColor(R.color.wuse37));
                owners.setTextColor(getResources().getColor(R.color.wuse41));
                awayfrom.setTextColor(getResources().getColor(R.color.wuse41));
                memberlevel.setTextColor(getResources().getColor(R.color.wuse41));
                ii =0;
                kk = 0;
                intelligen.setText("提成最高");
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                iShai = "&orderby=tc";
                getData(url+isArea(),1,latitude,longitude);
                break;
            /**离我最近**/
            case R.id.awayfrom_tx:
                awayfrom.setTextColor(getResources().getColor(R.color.wuse37));
                commission.setTextColor(getResources().getColor(R.color.wuse41));
                owners.setTextColor(getResources().getColor(R.color.wuse41));
                memberlevel.setTextColor(getResources().getColor(R.color.wuse41));
                ii =0;
                kk = 0;
                intelligen.setText("离我最近");
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                iShai = "&orderby=distance";
                getData(url+isArea(),1,latitude,longitude);
                break;
            /**切换城市**/
            case R.id.switch_tx:
                Intent intent1 = new Intent(this, CityPickerActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num",2);
                intent1.putExtra("data",bundle1);
                startActivity(intent1);
                break;
            /**遮罩层**/
            case R.id.mask_view:
                ii =0;
                kk = 0;
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
            /**地区**/
            case R.id.leftclickdeco_rela:
                // Opening the district panel first switches the shared panel to district content
                // and resets the sort header, so the two panels never show together.
                kk = 0;
                area_linear.setVisibility(View.VISIBLE);
                intelligence_linear.setVisibility(View.GONE);
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                if(ii==0){
                    ii=1;
                    mask.setVisibility(View.VISIBLE);
                    areare.setTextColor(getResources().getColor(R.color.wuse37));
                    povide_linear.setVisibility(View.VISIBLE);
                    downone.setBackgroundResource(R.drawable.icon_down_sel);
                }else{
                    ii=0;
                    mask.setVisibility(View.GONE);
                    areare.setTextColor(getResources().getColor(R.color.wuse41));
                    povide_linear.setVisibility(View.GONE);
                    downone.setBackgroundResource(R.drawable.icon_down_nor);
                }
                break;
            /**智能**/
            case R.id.rightclickdeco_rela:
                // This mirrors the district case: ii is reset and the shared panel is switched to
                // sort content before kk is toggled.
                ii=0;
                area_linear.setVisibility(View.GONE);
                intelligence_linear.setVisibility(View.VISIBLE);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                if(kk==0){
                    kk=1;
                    mask.setVisibility(View.VISIBLE);
                    intelligen.setTextColor(getResources().getColor(R.color.wuse37));
                    povide_linear.setVisibility(View.VISIBLE);
                    downtwo.setBackgroundResource(R.drawable.icon_down_sel);
                }else{
                    kk=0;
                    mask.setVisibility(View.GONE);
                    intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                    povide_linear.setVisibility(View.GONE);
                    downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                }
                break;
            /**会员级别**/
            case R.id.memberlevel_tx:
                memberlevel.setTextColor(getResources().getColor(R.color.wuse37));
                owners.setTextColor(getResources().getColor(R.color.wuse41));
                commission.setTextColor(getResources().getColor(R.color.wuse41));
                awayfrom.setTextColor(getResources().getColor(R.color.wuse41));
                ii =0;
                kk = 0;
                intelligen.setText("会员级别");
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                // Member level clears both the district filter and the sort suffix, so the request
                // carries only the city region and paging.
                checkArea="";
                iShai = "";
                getData(url+isArea(),1,latitude,longitude);
                break;
        }
    }


    /**
     * Builds the region parameter from listArea[0] with "全" removed. 北京, 天津, 上海 and 重庆 are sent as
     * a province ("全北京" → "&prov=北京"), and every other city as a city ("全杭州" → "&city=杭州").
     * listArea must have been built by updateAreas first.
     */
    private String isArea(){
        if(listArea.get(0).replace("全","").equals("北京")||listArea.get(0).replace("全","").equals("天津")||
                listArea.get(0).replace("全","").equals("上海")||listArea.get(0).replace("全","").equals("重庆")){
            return "&prov="+listArea.get(0).replace("全","");
        }else{
            return "&city="+listArea.get(0).replace("全","");
        }
    }

    /**
     * Picks the best enabled provider for a coarse, low-power fix without altitude or bearing.
     * With no provider, or no last known location, the fallback branch of updateWithNewLocation
     * runs at once.
     */
    @SuppressWarnings("MissingPermission")
    private void getLocationInfo() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);
        String provider = "";
        // Passing true limits the choice to enabled providers, so null here means every suitable
        // provider is off.
        String str = locationManager.getBestProvider(criteria, true);
        provider = str;
        if (provider == null) {
            updateWithNewLocation(null);
            return;
        }
        // The cached fix is used right away. Updates are then requested every 1 s or 2 m, and the
        // listener drops them after the first callback, so a fresh fix may geocode a second time.
        Location location = locationManager.getLastKnownLocation(provider);
        updateWithNewLocation(location);
        locationManager.requestLocationUpdates(provider, 1 * 1000, 2, mLocationListener);
    }

    /**
     * A fix starts an asynchronous reverse geocode with a 200 m radius, and the list is loaded
     * from onRegeocodeSearched; until then an unset area list holds 深圳. Without a fix, the area
     * list falls back to the saved city (or 深圳) and the list loads at once without coordinates.
     */
    private void updateWithNewLocation(Location location) {
        // A null cached fix takes the fallback branch even when a live fix follows; that later fix
        // then runs this branch and geocodes as usual.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Seeds listArea with 深圳 so isArea has data before the asynchronous geocode result
            // arrives.
            if (listArea == null) {
                updateAreas("深圳");
            }
            latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } else {
            // With no saved city, the label shows 深圳 and asks the user to refresh or check
            // permissions; a saved city is shown as a chosen city instead.
            if (cityarea.equals("")) {
                locationcity.setText("当前定位城市：深圳");
                updateAreas("深圳");
                currentlocation.setText("定位失败，请尝试刷新定位或查看定位权限");
            } else {
                locationcity.setText("当前选择城市：" + cityarea);
                updateAreas(cityarea);
            }
            // Loads page 1 with 0.0/0.0, so the request carries empty coordinates.
            getData(url+isArea(),1,0.0,0.0);
            DialogBox.alert(this, "无法获取位置信息,未获取到权限");
        }
    }

    /**
     * Forward-geocode callback required by the listener interface. On code 1000 with at least one
     * address, it takes the first match and measures its straight-line distance from the current
     * position.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                        AMapUtil.convertToLatLng(address.getLatLonPoint()));
            } else {
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the reverse-geocode reply. 1000 is the success code this method checks. It shows the
     * formatted address, picks the city, rebuilds the district grid and starts the first list load
     * once.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                currentlocation.setText(address + "");
                // An empty city field falls back to the province name, and "市" is stripped before
                // the lookup, e.g. "深圳市" becomes "深圳" and matches a key in mDistrictDatasMap.
                String areas = result.getRegeocodeAddress().getCity();
                if (areas.equals("")) {
                    areas = result.getRegeocodeAddress().getProvince();
                }
                // A saved city always wins over the located one, and only the label prefix tells
                // the two apart.
                if (cityarea.equals("")) {
                    locationcity.setText("当前定位城市：" + areas.replace("市", ""));
                    updateAreas(areas.replace("市", ""));
                } else {
                    locationcity.setText("当前选择城市：" + cityarea);
                    updateAreas(cityarea.replace("市", ""));
                }
                // Only the first successful geocode loads the list, with real coordinates; later
                // location refreshes leave the list alone.
                if(islat){
                    islat = false;
                    getData(url+isArea(),1,latitude,longitude);
                }
            }else{
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else {
            // On a geocode error the loading dialog is closed, and the alert blames the network
            // connection.
            setLoadingDiaLog(false);
            DialogBox.alert(this,"请求超时，请检查网络连接状态！~");
        }
    }

    /********************   地区     ***************************/
    private void updateAreas(String areasdata) {
        // Looks up the districts by the exact city name. An unknown city gives a single "" entry,
        // which RegionAdapter hides, so the grid shows only the "全" entry.
        areas = mDistrictDatasMap.get(areasdata);
        if (areas == null) { //无地区数据
            areas = new String[]{""};
        }
        // listArea is rebuilt from scratch each time, so index 0 is always "全"+city and the
        // districts follow in XML order.
        listArea = new ArrayList<>();
        listArea.add("全"+areasdata);
        for(String s :areas){
            listArea.add(s);
        }
        regionAdapter =new RegionAdapter(this,listArea,R.layout.home_push_decoration_wheelview_text_item,povide_list);
        povide_list.setAdapter(regionAdapter);
        // Choosing a district closes both panels, shows the choice in the header and reloads page
        // 1. Position 0 clears the filter; any other position filters by that district name.
        povide_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelect =position;
                ii=0;
                kk = 0;
                downone.setBackgroundResource(R.drawable.icon_down_nor);
                downtwo.setBackgroundResource(R.drawable.icon_down_nor);
                areare.setTextColor(getResources().getColor(R.color.wuse41));
                intelligen.setTextColor(getResources().getColor(R.color.wuse41));
                povide_linear.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                areare.setText(""+listArea.get(position));
                if(position==0){
                    checkArea="";
                }else{
                    checkArea=listArea.get(position);
                }
                getData(url+isArea(),1,latitude,longitude);
                regionAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 解析省市区的XML数据
     */
    protected void initProvinceDatas() {
        // Parses assets/province_base.xml through XmlParserHandler and flattens the resulting tree
        // into three lookups: province → cities, city → districts and district → zip code.
        List< ProvinceModel > provinceList = null;
        AssetManager asset = getAssets();
        try {
            // The stream is closed only when parsing succeeds, because an exception jumps straight
            // to the catch.
            InputStream input = asset.open("province_base.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList!= null && !provinceList.isEmpty()) {
                // The defaults are the first province, its first city and that city's first
                // district.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList!= null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // If the parser returned null, this throws, is caught below, and the maps stay empty.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                //遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j=0; j< cityList.size(); j++) {
                    //遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    // The district names are stored per city name, so any two cities with the same
                    // name share one entry and the later one wins.
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k=0; k<districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure, including a missing asset or malformed XML, is only logged. The maps
            // stay partly filled or empty, and updateAreas then falls back to the lone "" entry.
            e.printStackTrace();
        }
    }

    @Override
    protected String setTitleString() {
        return "装修公司";
    }
    /**
     *地区字段
     */
    private class RegionAdapter extends BaseAdapter {
        /**
         * Grid adapter over listArea. The item equal to the activity's isSelect is drawn
         * highlighted, and notifyDataSetChanged repaints the highlight after a selection.
         */
        private List<String> material;
        private int resourceId;
        private LayoutInflater inflater;
        public RegionAdapter(Context context, List<String> material, int textViewResourceId,GridViewScroll gridViewScroll) {
            this.material = material;
            this.resourceId = textViewResourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the ViewHolder stored as the view's tag so findViewById runs only when a cell is
         * first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LinearLayout deco_linear;
            TextView title_name;
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                deco_linear =(LinearLayout)view.findViewById(R.id.deco_linear);
                title_name = (TextView)view.findViewById(R.id.func_tx);
                view.setTag(new ViewHolder(deco_linear,title_name));
            } else {
                ViewHolder vh =(ViewHolder)view.getTag();
                deco_linear = vh.deco_linear;
                title_name = vh.title_name;
            }
            deco_linear.setBackgroundColor(getResources().getColor(R.color.background_all));
             // The "" placeholder from updateAreas is hidden rather than shown as an empty button.
             if(String.valueOf(getItem(i)).equals("")){
                 title_name.setVisibility(View.GONE);
             }
            // Highlight uses wuse37 text on decobtnbkto; every other cell gets wuse41 on
            // decobtnbk, which clears any highlight left on a recycled cell.
            if (isSelect ==i) {
                title_name.setTextColor(getResources().getColor(R.color.wuse37));
                title_name.setBackgroundResource(R.drawable.decobtnbkto);

            } else {
                title_name.setTextColor(getResources().getColor(R.color.wuse41));
                title_name.setBackgroundResource(R.drawable.decobtnbk);
            }
            title_name.setText(String.valueOf(getItem(i)));
            return view;
        }
        class ViewHolder {
            LinearLayout deco_linear;
            TextView title_name;
            public ViewHolder(LinearLayout deco_linear,TextView title_name) {
                this.deco_linear=deco_linear;
                this.title_name=title_name;
            }
        }
    }
    /**
     装修公司字段
     */
    private class DecoComAdapter extends BaseAdapter { // 定义类，继承BaseAdapter
        private Context mContext;
        private List<mDecoCom> material;
        private LayoutInflater inflater;
        private int resourceId;
        /**
         * Company list adapter. It keeps a reference to setStrat, so rows that Bind adds show up
         * after notifyDataSetChanged.
         */
        public DecoComAdapter(Context mContext, List<mDecoCom> material, int textViewResourceId) {
            this.mContext = mContext;// 参数初始化
            this.material = material;
            this.resourceId = textViewResourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }
        @Override
        public int getCount() {
            return material.size();
        }// 获得集合长度
        @Override
        public Object getItem(int position) {
            return material.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one company row: logo, name, commission text, star grid, comment count, distance
         * and the member badges chosen by user level.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mDecoCom msd = (mDecoCom) getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.deco =(ImageActi) convertView.findViewById(R.id.deco_img);
                viewHolder.companychang = (TextView) convertView.findViewById(R.id.companychang_tx);
                viewHolder.memberde =convertView.findViewById(R.id.memberde);
                viewHolder.bondde= convertView.findViewById(R.id.bondde);
                viewHolder.pcendde= convertView.findViewById(R.id.pcendde);
                viewHolder.commission= (TextView) convertView.findViewById(R.id.commission_tx); //佣金
                viewHolder.imeco= (GridView) convertView.findViewById(R.id.imeco_rat); //星级
                viewHolder.imco = (TextView) convertView.findViewById(R.id.imco_tx); //评论人数
                viewHolder.distance = (TextView) convertView.findViewById(R.id.distance_km); //距离km

                convertView.setTag(viewHolder);// 绑定ViewHolder对象
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //直接赋值
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(msd.getLogo(),viewHolder.deco,R.drawable.ic_launcher);
            viewHolder.companychang.setText(msd.getCompanyName());
            // A nonzero isopencloudserver always shows "not set"; otherwise the tc text is shown,
            // and an empty tc also shows "not set".
            if(msd.getIsopencloudserver()!=0){
                viewHolder.commission.setText("提成区间：暂未设定");
            }else{
                if(msd.getTc().equals("")){
                    viewHolder.commission.setText("提成区间：暂未设定");
                }else{
                    viewHolder.commission.setText("提成区间："+msd.getTc());
                }
            }
            // A new RathingAdapter is created on every bind, so recycled rows always show this
            // company's stars.
            viewHolder.imeco.setAdapter(new RathingAdapter(mContext,msd.getIsavg(),R.layout.all_rathing_item));
            viewHolder.imco.setText(msd.getCommentCount() +"人评价");

            // Null distance shows "0km" and an empty string shows nothing. Otherwise the value is
            // formatted with Utils.df, and if the result starts with a dot, such as ".35", a 0 is
            // prepended to give "0.35km".
            if(msd.getDistance()==null){
                viewHolder.distance.setText("0km");
            }else if(msd.getDistance().equals("")){
                viewHolder.distance.setText("");
            }else{
                viewHolder.distance.setText(Utils.df.format(Double.valueOf(msd.getDistance())) +"km");
                if(String.valueOf(Utils.df.format(Double.valueOf(msd.getDistance()))).substring(0,1).equals(".")){
                    viewHolder.distance.setText("0"+Utils.df.format(Double.valueOf(msd.getDistance())) +"km");
                }
            }
            // Levels 0–5 pick the badges: 0 shows none, 1 shows one, 2 and 3 show two, and 4 and 5
            // show all three with level-specific medal icons. Any other value leaves the badge
            // views as they were.
            switch (msd.getUser_level()) {
                case 0:
                    viewHolder.memberde.setVisibility(View.GONE);
                    viewHolder.bondde.setVisibility(View.GONE);
                    viewHolder.pcendde.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.memberde.setVisibility(View.VISIBLE);
                    viewHolder.memberde.setBackgroundResource(R.drawable.icon_software_nor);
                    viewHolder.bondde.setVisibility(View.GONE);
                    viewHolder.pcendde.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.memberde.setVisibility(View.VISIBLE);
                    viewHolder.bondde.setVisibility(View.VISIBLE);
                    viewHolder.memberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                    viewHolder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    viewHolder.pcendde.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.memberde.setVisibility(View.VISIBLE);
                    viewHolder.bondde.setVisibility(View.VISIBLE);
                    viewHolder.memberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                    viewHolder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    viewHolder.pcendde.setVisibility(View.GONE);
                    break;

                case 4:
                    viewHolder.memberde.setVisibility(View.VISIBLE);
                    viewHolder.bondde.setVisibility(View.VISIBLE);
                    viewHolder.pcendde.setVisibility(View.VISIBLE);
                    viewHolder.memberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                    viewHolder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    viewHolder.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
                    break;
                case 5:
                    viewHolder.memberde.setVisibility(View.VISIBLE);
                    viewHolder.bondde.setVisibility(View.VISIBLE);
                    viewHolder.pcendde.setVisibility(View.VISIBLE);
                    viewHolder.memberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
                    viewHolder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
                    viewHolder.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
                    break;
            }
            return convertView;
        }

        /**
         * Caches the row's child views on convertView so rebinding skips the findViewById lookups.
         */
        class ViewHolder { // 声明一个ViewHolder，然后我们把它装到convertView上
            ImageActi deco;View memberde,bondde,pcendde;
            TextView companychang,commission,imco,distance; //公司名字,佣金,评论人数,距离km
            GridView imeco;
        }
    }
}
