/*
 * Builds the home screen: a pull-to-zoom list of module tiles and tile groups, a title bar with a
 * message badge, and a branch-company picker, all filled from server JSON. Requests go out through
 * HttpCilentManager with an integer tag, and every reply comes back to onSuccess or onFailure,
 * which branch on that tag. The tag-355 reply fills the role flags, preferences, groups and
 * default modules, then asks for the branch list (tag 357), which may prompt the user to choose a
 * branch. A one-shot AMap fix, or a system LocationManager fix passed through reverse geocoding,
 * stores province, city and district and posts the device name. Scroll callbacks record row
 * heights to work out how far the list has scrolled, and show or hide the title bar from that.
 */
package com.mobile.cloudcubic.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.entity.Permission;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.fragment.adapter.HomeAdapter;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.PullToZoomListView;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.squareup.picasso.Picasso;

import io.rong.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The fragment is its own scroll, click, item-click and HTTP listener. Every request made here
 * with `this` therefore returns through onSuccess or onFailure with the tag passed at call time,
 * and replies with a tag that has no branch there are dropped.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentHome extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener, HttpManagerIn {

    // Set in onCreateView and used later for the broadcast after a branch change and for the title
    // text of the branch alert.
    private Activity mContext;
    private PullToZoomListView homeList;//ListView
    // city keeps the last located city with "市" removed. The entityCompany fields hold the branch
    // row currently marked in the branch list: setComapany sets them to the first row, onItemClick
    // changes them, and the confirm button sends them.
    private String city = "", entityCompanyName, entityCompanyCode;
    // companyCode is filled from "branchOfficeInfo" in setpermission; setComapany declares a local
    // String with the same name that hides this field. entityCompanyId stays 0 until a branch row
    // has been read.
    private int companyCode = 1, entityCompanyId = 0;
    // Tile groups handed to HomeAdapter. setpermission rebuilds the list in place and bIdentity
    // empties it, so every adapter built here shares the same instance.
    private ArrayList<Home> homEntity = new ArrayList<>();
    private Home entity;
    // Scratch arrays used to build Home objects. setpermission creates new arrays for each group,
    // so a Home built earlier keeps its own arrays; the *Identity helpers replace pics and names
    // on each call.
    private int[] ids, pics, dataIds;
    private String[] menucode, iconStr;
    // Chooses what the city button does. Above 0 it opens the city picker; at 0 it opens the
    // company chooser, or login for guests. setComapany sets it to 1 or 0.
    private int companySize;
    private String[] names;
    private TextView searchtoser_tx, samllarch_tx, news_tx, code_tx, sweep_tx, sign_tx, messagenum_tx;
    private RelativeLayout head_search_rela, message_rela;
    // Role and company flags from the tag-355 reply. fastjson getIntValue yields 0 for a missing
    // key, and every test below compares against 1, so a missing flag counts as off.
    private int jianliStatus, jingliStatus, wlStatus, cloudStatus, clientStatus, nbStatus, gongchengguanli, zongjingli, isOpenERP, isapplyStatus, gcjingliStatus, isFree;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;
    private double latitude, longitude;
    private Dialog dialog;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    private AlertDialog alertDia;
    private Button determineBtn;
    private List<GroupEdition> editionlist;
    private ArrayList<Permission> per_list;
    // Per-feature counts from the tag-732 reply; setMessAge adds some of them up into the badge
    // number.
    private int pointShop, bussinessChain, client, projectCount, materialapply, financial,
            yewulianCount, commissionCount;
    private int treasureCount, trackinglogCount, pieSingleInfoCount, yhItemNotPassCount, needGradeCount, constructionScheduleCount, CLPSIsNotConfiromCount, aGoodsIsNotConfirmCount;
    private int noteCount;
    private LinearLayout diabg, titletop;
    // mScreenWidth is the display width in pixels and scales every size set in Adaptation.
    // mScreenHeight is the measured title bar height, not a screen height, and onScroll compares
    // against it.
    private int mScreenWidth, mScreenHeight;
    // Six custom role names, in the same order as the preference keys they are saved under in
    // setpermission.
    private String[] mCustomValue;
    // First visible adapter position from the latest onScroll; getScrollY adds up the recorded
    // rows above it.
    private int mCurrentfirstVisibleItem = 0;
    // Created lazily in getLocationInfo, so onDestroy removes updates only when a system fix was
    // ever asked for.
    private LocationManager locationManager;
    // Counts back-to-back failures of tags 355 and 20840. Success resets it to 0, and onFailure
    // retries while it is not 2, so one run of failures triggers at most two retries.
    private int mReconnectCount;

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag goes on the host activity's window, so the status bar stays translucent for the
        // whole activity, not just this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //  半透明状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = getActivity();
        // Adaptation must run before any request is sent, because setMessageText and onScroll use
        // the title bar views it looks up.
        View view = inflater.inflate(R.layout.main_home, container, false);
        Adaptation(view);
        homeList = (PullToZoomListView) view.findViewById(R.id.home_mainlist);//ListView
        // If Picasso throws while the load is being set up, the banner image is set directly from
        // the drawable instead.
        try {
            Picasso.with(getActivity()).load(R.mipmap.topbannerpics).into(homeList.getHeaderImageView());
        } catch (Exception e) {
            homeList.getHeaderImageView().setImageResource(R.drawable.topbannerpics);
        }
        homeList.setOnScrollListener(this);
        homeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A pull to refresh repeats the start-up load. Logged-in users ask again for their
        // permission data (tag 355); guests ask for the default modules (tag 20840) and have both
        // badges cleared.
        homeList.setOnRefreshListener(new PullToZoomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (Utils.isUser(getActivity())) {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, FragmentHome.this);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, FragmentHome.this);
                    setMessageText(0);
                    homeList.setMessageText(0, 0);
                }
            }

            @Override
            public void onCity() {
                if (companySize > 0) {
                    Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    if (Utils.isUser(getActivity())) {
                        startActivityForResult(new Intent(getActivity(), ChoseCompanyActivity.class), 293);
                    } else {
                        // Every guest path in this class sets the shared Utils.loginError to 5
                        // before it opens the login screen.
                        Utils.loginError = 5;
                        startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                    }
                }
            }
        });
        // First load, the same split as onRefresh. For users the badge is cleared before the
        // request, so old counts do not show while it is pending.
        if (Utils.isUser(getActivity())) {
            setMessageText(0);
            homeList.setMessageText(0, 0);
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
        } else {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
            setMessageText(0);
            homeList.setMessageText(0, 0);
        }
        // Must exist before initLocation and before any call to getLocationInfo, because
        // updateWithNewLocation sends its reverse-geocode query through this object.
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {// 逆地理编码结果
                // Only rCode 1000 goes on to read the address; any other code is shown as a toast.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // An empty city is replaced by the province, so the uploaded address and
                        // the stored city are never left blank when a province is known.
                        String addressCity = result.getRegeocodeAddress().getCity();
                        if (addressCity.equals("")) {
                            addressCity = result.getRegeocodeAddress().getProvince();
                        }
                        try {
                            // The province, city, district and formatted address are saved for
                            // other screens. A failure here is printed and ignored, so the device
                            // upload below still runs.
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province", "city", "area"}, new String[]{result.getRegeocodeAddress().getProvince(), result.getRegeocodeAddress().getCity(), result.getRegeocodeAddress().getDistrict()});
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", result.getRegeocodeAddress().getFormatAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every "市" in the city name is removed. For example "杭州市" becomes "杭州".
                        city = addressCity.replace("市", "");
                        TelephonyManager TelephonyMgr = (TelephonyManager) getActivity()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        Map<String, String> keyValues = new HashMap<>();
                        keyValues.put("machinename", android.os.Build.BRAND + Build.MODEL);
                        // Without READ_PHONE_STATE the handler returns before the upload, after
                        // the preferences and city are already stored. getDeviceId needs this
                        // permission.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        keyValues.put("machinecode", TelephonyMgr.getDeviceId());
                        keyValues.put("address", addressCity);
                        Log.e("pushdata", "onRegeocodeSearched: " + keyValues);
                        // Tag 75078 has no branch in onSuccess, so the reply is dropped. On
                        // failure, onFailure only reports the error through Config, because the
                        // retry covers just tags 355 and 20840.
                        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, keyValues, FragmentHome.this);
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), rCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Registration is paired with the unregister in onDestroy. String events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Starts the one-shot AMap fix as soon as the view is built. The system LocationManager
        // path starts only from setComapany.
        initLocation();
        // If getActivity() throws, the application context from MyApp supplies the same
        // "cloudcity" preferences. A saved city is shown with the literal suffix "city", the same
        // text onEventMainThread adds.
        SharedPreferences cityshare = null;
        try {
            cityshare = getActivity().getSharedPreferences("cloudcity", Activity.MODE_PRIVATE);
        } catch (Exception e) {
            cityshare = MyApp.getContextObject().getSharedPreferences("cloudcity", Activity.MODE_PRIVATE);
            Log.e("Fragment_City", e.toString());
        }
        if (cityshare != null) {
            if (!cityshare.getString("citys", "").equals("")) {
                homeList.setAddressText(cityshare.getString("citys", "") + "city");
            }
        }
        return view;
    }

    // Blocking GET through the Apache client, sending the stored "cookies" setting as the Cookie
    // header and returning the body decoded as UTF-8. Android refuses network calls on the main
    // thread, so callers must run it elsewhere.
    private String getStringFromUrl(String defultUrl) throws ClientProtocolException, IOException {
        HttpGet httpGet = new HttpGet(defultUrl);
        DefaultHttpClient client = new DefaultHttpClient();
        httpGet.setHeader("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));
        HttpResponse response = client.execute(httpGet);
        HttpEntity entity = response.getEntity();
        getCookie(client);
        String responseStr = EntityUtils.toString(entity, "UTF-8");
        return responseStr;
    }

    // Logs the cookie names the client holds after a request, with every value replaced by "***".
    // Entries with an empty name or value are skipped.
    private void getCookie(DefaultHttpClient client) {
        List<Cookie> cookies = client.getCookieStore().getCookies();
        StringBuffer cookieString = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String name = cookie.getName();
            String value = cookie.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            } else {
                cookieString.append(name + "=");
                // 不在日志中输出cookie值
                cookieString.append("***;");
            }
        }
        Log.e("cookie", cookieString.toString());
    }

    /**
     * 返回城市
     *
     * @param cities 字符串内容
     */
    public void onEventMainThread(String cities) {
        // Reacts only to the string "city", which is the event name this fragment handles for city
        // changes. The stored city is read again and shown with the event text as its suffix, so
        // an empty stored city leaves the address text as it is.
        if (cities.equals("city")) {
            SharedPreferences cityshare = getActivity().getSharedPreferences("cloudcity", Activity.MODE_PRIVATE);
            if (!cityshare.getString("citys", "").equals("")) {
                homeList.setAddressText(cityshare.getString("citys", "") + cities);
            }
        }
    }

    @Override
    public void onSuccess(String response, int rs) {
        // If permissions fail, bIdentity first fills the built-in tiles so the list is not blank
        // while the default-module request is pending; then the default modules are requested, the
        // badge is cleared and the server message is shown.
        if (rs == 355) {// 获取权限标识和用户相关参数
            JSONObject json = Utils.jsonIsTrue(response);
            // Any answer from the server, including an error status, resets the retry count, so a
            // later network failure gets its two retries again.
            mReconnectCount = 0;
            if (json.getIntValue("status") == 200) {
                setpermission(response);
            } else {
                bIdentity();
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
                DialogBox.alert(getActivity(), json.getString("msg"));
            }
        } else if (rs == 20840) {// 获取默认模块
            JSONObject json = Utils.jsonIsTrue(response);
            mReconnectCount = 0;
            if (json.getIntValue("status") == 200) {
                setDefaultmodule(response);
            } else {
                bIdentity();
                setMessageText(0);
                homeList.setMessageText(0, 0);
                DialogBox.alert(getActivity(), json.getString("msg"));
            }
        } else if (rs == 357) {// 获取分公司列表
            JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                setComapany(response);
            } else {// 获取公司列表失败
                DialogBox.alert(getActivity(), json.getString("msg"));
            }
        } else if (rs == 732) {// 获取消息数量
            JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                setMessAge(response);
            } else {
                DialogBox.alert(getActivity(), json.getString("msg"));
            }
        } else if (rs == 20872) {//选择分公司code
            final JSONObject json = Utils.jsonIsTrue(response);
            if (json.getIntValue("status") == 200) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
                BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
            }
        }
    }

    @Override
    public void onFailure(Object error, int rs) {
        // Config.setRequestFailure runs for every failed tag. Only the two main-data tags then
        // fall back to local modules and retry.
        Config.setRequestFailure(getActivity(), error);
        if (rs == 355 || rs == 20840) {
            if (mReconnectCount != 2) {
                mReconnectCount++;
                try {
                    // A saved module list for this username is shown while retrying. If none comes
                    // back, bIdentity fills the built-in tiles and adds the "全部" tile itself; a
                    // loaded list gets that tile appended here, as setpermission and
                    // setDefaultmodule do.
                    modulars = Utils.load(getContext(), Utils.getUsername(getActivity()));
                    if (modulars == null) {
                        modulars = new ArrayList<>();
                        bIdentity();
                    } else {
                        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
                    }
                    // homEntity still holds whatever groups the last successful load built, so
                    // groups from an earlier load stay visible next to the fallback tiles.
                    homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus));
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"))) {
                        homeList.setAddressText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The retry always asks for the default modules, even when the permission request
                // (tag 355) was the one that failed. If this retry fails too, it counts toward the
                // same limit.
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView, so no events reach the fragment after it is
        // destroyed. System location updates are removed only if getLocationInfo ever created the
        // manager.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Utils.MAIN_HOME and Utils.ISHOMEMODULAR are shared flags. Each one here is reset when it
        // is read, so the reload happens once per flag setting. If both are set, a logged-in user
        // gets two tag-355 requests.
        if (Utils.MAIN_HOME == 1) {
            Utils.MAIN_HOME = 2;
            if (Utils.isUser(getActivity())) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
            } else {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
            }
        }
        if (Utils.ISHOMEMODULAR == 1) {
            Utils.ISHOMEMODULAR = 0;
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
        }
    }

    // Sizes are fractions of the screen width. On a 1080-pixel screen the search bar is
    // (int)(1080×0.095)=102 px high and the badge is (int)(1080×0.04)=43 px square.
    private void Adaptation(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        titletop = (LinearLayout) view.findViewById(R.id.title_viewgrop1);
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela1);
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela1);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx1);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx1);
        news_tx = (TextView) view.findViewById(R.id.news_tx1);
        code_tx = (TextView) view.findViewById(R.id.code_tx1);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx1);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx1);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx1);

        searchtoser_tx.setOnClickListener(this);
        news_tx.setOnClickListener(this);
        code_tx.setOnClickListener(this);
        sweep_tx.setOnClickListener(this);
        sign_tx.setOnClickListener(this);

        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * 0.07f), 0, messagenum_tx);
        DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), head_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.07f), (int) (mScreenWidth * 0.018f), (int) (mScreenWidth * 0.09f), (int) (mScreenWidth * 0.018f), head_search_rela);

        DynamicView.dynamicPadding(0, (int) (mScreenWidth * 0.008f), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.04f), (int) (mScreenWidth * 0.04f), messagenum_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), ViewGroup.LayoutParams.MATCH_PARENT, samllarch_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.06f), ViewGroup.LayoutParams.MATCH_PARENT, news_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), ViewGroup.LayoutParams.MATCH_PARENT, code_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), ViewGroup.LayoutParams.MATCH_PARENT, sweep_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.061f), ViewGroup.LayoutParams.MATCH_PARENT, sign_tx);

        // Measuring with UNSPECIFIED specs gives the title bar's natural height before any layout
        // pass. onScroll uses it as the point where the bar appears.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titletop.measure(w, h);
        mScreenHeight = titletop.getMeasuredHeight();
    }

    private void setMessageText(int number) {
        // 0 hides the badge, 1 to 9 show the number, and anything above 9 shows "9+". For example
        // 12 shows "9+" and 3 shows "3". A negative number falls into the last branch and is shown
        // as it is.
        if (number == 0) {
            message_rela.setVisibility(View.GONE);
        } else if (number > 9) {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("9+");
        } else {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("" + number);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    void builder() {
        // Builds the branch dialog: its width is 85% of the display width, the list height comes
        // from Utils.getUISize with 0.5, and it cannot be cancelled, so it closes only through the
        // confirm button. Any exception is swallowed and may leave dialog null, which is why
        // onClick checks for null before dismissing.
        try {
            View myView = LayoutInflater.from(getActivity()).inflate(R.layout.home_groupedition_dialog, null);
            if (myView != null) {
                diabg = (LinearLayout) myView.findViewById(R.id.lLayout_diabg);
                companyList = (ListView) myView.findViewById(R.id.company_list);
                determineBtn = (Button) myView.findViewById(R.id.determine_btn);
                companyList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5)));
                dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
                dialog.setContentView(myView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                diabg.setLayoutParams(layoutParams);
                // editionAdapter is created only in setpermission. Before that the list has no
                // adapter, and item clicks are wired anyway.
                if (editionAdapter != null) {
                    companyList.setAdapter(editionAdapter);
                }
                determineBtn.setOnClickListener(this);
                companyList.setOnItemClickListener(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each title-bar action sends a guest to the login screen. For logged-in users, the news
        // button has no action of its own.
        switch (v.getId()) {
            case R.id.searchtoser_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), HomeNewSearchActivity.class));
                }
                break;
            case R.id.news_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
                break;
            case R.id.code_tx1:// 二维码
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent codeIntent = new Intent(v.getContext(), ShowCodeActivity.class);
                    Bundle codeBundle = new Bundle();
                    codeBundle.putInt("num", 2);
                    codeIntent.putExtra("data", codeBundle);
                    startActivity(codeIntent);
                }
                break;
            case R.id.sweep_tx1:// 扫码签到
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent checkIntent = new Intent(v.getContext(), CaptuActivity.class);
                    Bundle checkBundle = new Bundle();
                    checkBundle.putInt("num", 1);
                    checkIntent.putExtra("data", checkBundle);
                    startActivity(checkIntent);
                }
                break;
            case R.id.sign_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    startActivity(new Intent(v.getContext(), SignActivity.class));
                }
                break;
            case R.id.determine_btn:
                // Sends the branch marked in the dialog (tag 20872) and shows its name with the
                // "company" suffix at once, before the server answers. If no row was ever read,
                // the id is 0 and the code is null.
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("branchOfficeInfo", entityCompanyId + "");
                keyValues.put("companycode", entityCompanyCode);
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, keyValues, this);
                homeList.setAddressText(entityCompanyName + "company");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void bIdentity() {// 无身份
        // Fallback when no role data is available: clears the tile groups, loads 13 built-in
        // modules plus the "全部" tile, and sets main_role to 0. It empties the shared modulars list
        // in place, so any adapter still holding that list sees it change.
        homEntity.clear();
        modulars.clear();
        modulars.add(getEntity(1, 2, "1010100", "cb_icon01", "所有客户"));
        modulars.add(getEntity(2, 3, "1010200", "cb_icon02", "客户录入"));
        modulars.add(getEntity(3, 4, "1010300", "cb_icon03", "我要跟单"));
        modulars.add(getEntity(4, 6, "1020100", "cb_icon04", "设计阶段"));
        modulars.add(getEntity(5, 7, "1020200", "cb_icon05", "需做测量"));
        modulars.add(getEntity(6, 9, "1030100", "cb_icon06", "我的工地"));
        modulars.add(getEntity(7, 10, "1030200", "cb_icon07", "派工管理"));
        modulars.add(getEntity(9, 13, "1040100", "cb_icon09", "上下班打卡"));
        modulars.add(getEntity(11, 15, "1040300", "cb_icon11", "申请审批"));
        modulars.add(getEntity(12, 16, "1040400", "cb_icon12", "工作汇报"));

        modulars.add(getEntity(30, 37, "1010500", "cb_icon30", "龙虎榜"));
        modulars.add(getEntity(10, 38, "1040200", "cb_icon10", "外出签到"));
        modulars.add(getEntity(32, 41, "1040800", "cb_icon32", "考勤签到"));
        Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
    }

    // The module list shown above the groups. Most loaders replace it with a new list, but
    // bIdentity empties and refills the current one.
    private ArrayList<HomeModular> modulars = new ArrayList<>();

    private ArrayList<HomeModular> getIdentityModule() {
        // Returns the tiles for the first matching role, checked in this order: client, manager,
        // inspection or supervision, wl or cloud, then the default. Each list ends with "全部".
        // Inside the inspection or supervision branch, isFree other than 1 adds two more tiles.
        // The method also replaces the modulars field with the list it returns.
        modulars = new ArrayList<>();
        if (clientStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (jingliStatus == 1) {// 经理
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.cb_icon34, "装修规范"));
            modulars.add(getEntity(R.mipmap.cb_icon35, "材料申购"));
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.cb_icon37, "材料库"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (nbStatus == 1 || jianliStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            if (isFree != 1) {
                modulars.add(getEntity(R.drawable.c280, "设计方案"));
                modulars.add(getEntity(R.mipmap.cb_icon33, "工程预算"));
            }
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (wlStatus == 1 || cloudStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon25, "我的客源"));
            modulars.add(getEntity(R.mipmap.cb_icon26, "客源录入"));
            modulars.add(getEntity(R.mipmap.cb_icon27, "业务链"));
            modulars.add(getEntity(R.mipmap.cb_icon28, "我的佣金"));
            modulars.add(getEntity(R.mipmap.cb_icon29, "账户明细"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else {
            modulars = new ArrayList<>();
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        }
        return modulars;
    }

    /**
     * 由图标资源和名称创建模块
     */
    @SuppressWarnings("unused")
    private HomeModular getEntity(int reId, String name) {
        // Builds a tile from a drawable id and a label only; ids, dataIds, menucode and iconStr
        // keep their defaults.
        HomeModular homeModular = new HomeModular();
        homeModular.name = name;
        homeModular.pics = reId;
        return homeModular;
    }

    /**
     * 由服务端模块数据创建模块
     */
    private HomeModular getEntity(int reId, int reRoleId, String reCode, String reIconStr, String name) {
        // Builds a tile from server fields. The values (-1, -1, "-1", "addgd", "全部") are the
        // trailing "全部" tile that every loader here appends.
        HomeModular homeModular = new HomeModular();
        homeModular.ids = reId;
        homeModular.dataIds = reRoleId;
        homeModular.menucode = reCode;
        homeModular.name = name;
        homeModular.iconStr = reIconStr;
        return homeModular;
    }

    // Last seen height and top offset of the row at one adapter position, as measured in onScroll.
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    // Keyed by adapter position. Entries are added or updated while scrolling, and nothing here
    // removes them, so rows stay recorded for the life of the fragment. The raw SparseArray is why
    // every read needs a cast.
    private SparseArray recordSp = new SparseArray(0);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first child view is the row at firstVisibleItem, so its height and top are stored
        // under that position. getScrollY needs every row above the current one to have been seen
        // at least once.
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstView.getHeight();//adapter中view的高度
            itemRecod.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecod);
        }
        int mNum;
        // The background colour is set again on every scroll callback, not only when the bar's
        // visibility changes.
        titletop.setBackgroundColor(Color.argb(255, 0x39, 0x3a, 0x3e));
        // The bar shows once the remaining banner space reaches the bar height. With a 1080-pixel
        // width the term is (int)(1080×0.5142857142857142)=555. A 60-pixel status bar and a
        // 400-pixel scroll give 95; a 130-pixel title bar then shows, because 95≤130. At scroll 0
        // the value is 495, and the bar stays hidden.
        mNum = (int) (mScreenWidth * 0.5142857142857142) - (Utils.getStatusBarHeight(getActivity()) + getScrollY());
        if (mNum <= mScreenHeight) {
            titletop.setVisibility(View.VISIBLE);
        } else {
            titletop.setVisibility(View.GONE);
        }
        homeList.setScrollY(getScrollY());
        Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_viewgrop1));
        Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
    }

    /**
     * 当前view的滚动高度
     */
    private int getScrollY() {
        int height = 0;
        try {
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                height += itemRecod.height;
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        } catch (Exception e) {
            return 255;
        }
    }

    // Created in initLocation and stopped after its first fix with error code 0.
    private AMapLocationClient mLocationClient;


    private void initLocation() {
        // Asks for one fix in high-accuracy mode. A fix with error code 0 takes the same path as
        // the reverse-geocode handler: it stores the place, sets city, uploads the device name,
        // then stops the client. A fix with any other error code does nothing, and there is no
        // fallback to the system location from here.
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    //解析定位结果
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) { //city为空时使用province
                        String addressCity = aMapLocation.getCity();
                        if (addressCity.equals("")) {
                            addressCity = aMapLocation.getProvince();
                        }
                        try {
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province", "city", "area"}, new String[]{aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict()});
                            // Here the full address comes from the fix itself, not from a
                            // reverse-geocode result.
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", aMapLocation.getAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        city = addressCity.replace("市", "");
                        TelephonyManager TelephonyMgr = (TelephonyManager) getActivity()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        Map<String, String> keyValues = new HashMap<>();
                        keyValues.put("machinename", android.os.Build.BRAND + Build.MODEL);
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        keyValues.put("machinecode", TelephonyMgr.getDeviceId());
                        keyValues.put("address", addressCity);
                        Log.e("pushdata", "onRegeocodeSearched: " + keyValues);
                        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, keyValues, FragmentHome.this);
                        try {
                            if (mLocationClient != null) {
                                mLocationClient.stopLocation();
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            }
        });
        // Starts the fix asynchronously; the result arrives later in the listener above.
        mLocationClient.startLocation();
    }

    // System-location fallback, called when the branch list is empty. It chooses the best enabled
    // provider for coarse, low-power use, and uses the network provider if that lookup throws.
    // With no provider at all it shows the location alert.
    private void getLocationInfo() {// 系统定位
        if (locationManager == null) {
            try {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            } catch (Exception e) {
                // Without a LocationManager the address shows "未定位" and nothing more happens.
                homeList.setAddressText("未定位");
                return;
            }
        }
        String locationProvider = null;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);
        try {
            locationProvider = locationManager.getBestProvider(criteria, true);
        } catch (Exception e) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (locationProvider == null) {
            updateWithNewLocation(null);
            return;
        }
        // The cached last fix is applied at once. If it is null the alert shows, even though live
        // updates are still requested below, every 1000 ms or 2 m of movement.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        updateWithNewLocation(location);
        locationManager.requestLocationUpdates(locationProvider, 1000, 2.0f, mLocationListener);
    }

    // Handles one fix only: it removes itself from the manager before passing the location on, so
    // later updates do not geocode again.
    LocationListener mLocationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            // 获取到位置后停止监听
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };


    private void updateWithNewLocation(Location location) {
        // Stores the coordinates, hands them to the list header and sends a reverse-geocode query
        // with radius 200 and type "autonavi". The answer goes to onRegeocodeSearched. A null
        // location shows the permission/GPS alert instead.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latLonPoint = new LatLonPoint(latitude, longitude);
            homeList.setCoordinate(latitude, longitude);
            geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, "autonavi"));// 异步逆地理编码请求
        } else {
            DialogBox.alert(getActivity(), "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
        }
    }

    /**
     * 处理分公司列表
     */
    private void setComapany(String dataStr) {
        // Appends each branch row to editionlist, marks the first row as chosen and copies it into
        // the entityCompany fields. editionlist must already exist; setpermission creates it just
        // before it sends this request.
        JSONObject result = JSON.parseObject(Utils.jsonIsTrue(dataStr).getString("data"));
        String companyCode;
        JSONArray chooseRows = JSON.parseArray(result.getString("rows"));
        if (chooseRows != null) {
            for (int i = 0; i < chooseRows.size(); i++) {
                JSONObject data = JSON.parseObject(chooseRows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    entityCompanyId = data.getIntValue("id");
                    entityCompanyName = data.getString("companyName");
                    entityCompanyCode = data.getString("companyCode");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = data.getIntValue("id");
                edition.company = data.getString("companyName");
                edition.companyCode = data.getString("companyCode");
                editionlist.add(edition);
            }
        }
        // With no branches, the city comes from the system location and the city button opens the
        // city picker.
        if (editionlist.size() == 0) {
            getLocationInfo();
            companySize = 1;
        } else {
            companyCode = result.getString("companyCode");
            // A group company with no chosen branch code gets a non-cancellable alert, and its
            // button opens the chooser with initChoise=1. A group company with a code saves and
            // shows the chosen branch name with "company" and returns early.
            if (result.getIntValue("isGroup") == 1) {
                if (companyCode == null) {
                    companyCode = "";
                }
                if (companyCode.equals("")) {
                    if (alertDia == null) {
                        alertDia = new AlertDialog(getActivity()).builder();
                    }
                    alertDia
                            .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                            .setMsg("第一次登录集团版请先选择该帐号支持的分公司，否则您无法查看所需要数据。")
                            .setCancelable(false)
                            .setNegativeButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                                    intent.putExtra("initChoise", 1);
                                    startActivityForResult(intent, 293);
                                }
                            });
                    alertDia.show();
                    companySize = 0;
                } else {
                    companySize = 0;
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", result.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(result.getString("choseChilCompanyName") + "company");
                    return;
                }
            } else {
                // A single company with no code uses the city picker. With a code, it shows the
                // branch name the same way as the group case and returns early.
                if (companyCode == null || companyCode.equals("")) {
                    companySize = 1;
                } else {
                    companySize = 0;
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", result.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(result.getString("choseChilCompanyName") + "company");
                    return;
                }
            }
        }
        // The adapter is only told about new rows on the paths that do not return early: an empty
        // list, a group company with no code, and a single company with no code.
        if (editionAdapter != null) {
            editionAdapter.notifyDataSetChanged();
        }
    }

    /**
    * 获取消息数量
    */
    private void setMessAge(String dataStr) {
        // Every count is read first. For cloud users the badge shows bussinessChain alone; for
        // everyone else it shows client+projectCount+materialapply+noteCount. For example
        // 2+5+1+3=11 shows "9+", and the same total is passed to the list header together with
        // cloudStatus.
        JSONObject data = JSON.parseObject(JSON.parseObject(dataStr).getString("data"));
        pointShop = data.getIntValue("pointShop");
        bussinessChain = data.getIntValue("bussinessChain");
        client = data.getIntValue("client");
        projectCount = data.getIntValue("projectCount");
        materialapply = data.getIntValue("materialapply");
        financial = data.getIntValue("financial");
        yewulianCount = data.getIntValue("yewulianCount");
        commissionCount = data.getIntValue("commissionCount");

        treasureCount = data.getIntValue("treasureCount");
        trackinglogCount = data.getIntValue("trackinglogCount");
        pieSingleInfoCount = data.getIntValue("pieSingleInfoCount");
        yhItemNotPassCount = data.getIntValue("yhItemNotPassCount");
        needGradeCount = data.getIntValue("needGradeCount");
        constructionScheduleCount = data.getIntValue("constructionScheduleCount");
        CLPSIsNotConfiromCount = data.getIntValue("CLPSIsNotConfiromCount");
        aGoodsIsNotConfirmCount = data.getIntValue("aGoodsIsNotConfirmCount");
        noteCount = data.getIntValue("noteCount");
        if (cloudStatus == 1) {
            pointShop = data.getIntValue("pointShop");
            commissionCount = data.getIntValue("commissionCount");
            yewulianCount = data.getIntValue("yewulianCount");
            int totalNum = bussinessChain;
            setMessageText(totalNum);
            homeList.setMessageText(totalNum, cloudStatus);
        } else {
            noteCount = data.getIntValue("noteCount");
            trackinglogCount = data.getIntValue("trackinglogCount");
            treasureCount = data.getIntValue("treasureCount");
            pieSingleInfoCount = data.getIntValue("pieSingleInfoCount");
            yhItemNotPassCount = data.getIntValue("yhItemNotPassCount");
            needGradeCount = data.getIntValue("needGradeCount");
            CLPSIsNotConfiromCount = data.getIntValue("CLPSIsNotConfiromCount");
            aGoodsIsNotConfirmCount = data.getIntValue("aGoodsIsNotConfirmCount");
            pointShop = data.getIntValue("pointShop");
            int totalNum = client + projectCount + materialapply + noteCount;
            setMessageText(totalNum);
            homeList.setMessageText(totalNum, cloudStatus);
        }
    }

    /**
     * 获取默认模块信息
     */
    private void setDefaultmodule(String dataStr) {
        // Builds the tiles from data.rows and then appends the "全部" tile. main_role is set to 1
        // when no tile groups are loaded, otherwise 0. The notice text and URL come from the top
        // level of the reply, not from data.
        JSONArray defaultArray;
        JSONObject dataJson = JSON.parseObject(dataStr);
        modulars = new ArrayList<>();
        defaultArray = JSON.parseArray(dataJson.getJSONObject("data").getString("rows"));
        if (defaultArray != null) {
            for (int i = 0; i < defaultArray.size(); i++) {
                JSONObject data = JSON.parseObject(defaultArray.get(i).toString());
                modulars.add(getEntity(data.getIntValue("id"), data.getIntValue("dataId"), data.getString("menucode"), data.getString("yzicon"), data.getString("title")));
            }
        }
        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus, dataJson.getString("noticestr"), dataJson.getString("noticeUrl")));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
    }

    /**
     * 获取主页信息
     */
    private void setpermission(String dataStr) {
        // Main load for logged-in users. It reads the role flags, saves them and other company
        // settings to preferences and to Utils, asks for the branch list, rebuilds the tile groups
        // and default tiles, caches the tiles and sets a new adapter.
        per_list = new ArrayList<Permission>();
        JSONObject json = JSON.parseObject(dataStr);
        jianliStatus = json.getIntValue("jianliStatus");
        wlStatus = json.getIntValue("wlStatus");
        cloudStatus = json.getIntValue("cloudStatus");
        // Utils.cloudreg and Utils.ISSEARCH at the end are shared static fields, so other screens
        // see these flags as soon as this reply is handled.
        Utils.cloudreg = cloudStatus;
        clientStatus = json.getIntValue("clientStatus");
        jingliStatus = json.getIntValue("jingliStatus");
        nbStatus = json.getIntValue("nbStatus");
        gongchengguanli = json.getIntValue("gongchengguanli");
        zongjingli = json.getIntValue("zongjingli");
        isOpenERP = json.getIntValue("isOpenERP");
        isapplyStatus = json.getIntValue("isapplyStatus");
        gcjingliStatus = json.getIntValue("gongchengjingli");
        isFree = json.getIntValue("isFree"); //是否免费公司
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_nb", nbStatus);
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companyname", json.getString("choseChilCompanyName"));
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", json.getString("companyCode"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyisfree", isFree);//公司是否免费
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isSignEditWifi", json.getIntValue("isAddMac"));

        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClientStatus", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isProjectManager", jingliStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClient", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_iswl", wlStatus);
        // The index of each preference key matches the mCustomValue slot filled below;
        // Utils.setCustomName saves them as pairs.
        String[] customStr = new String[]{"custom_params_clerkStr", "custom_params_designStr", "custom_params_gcStr", "custom_params_jlStr", "custom_params_serviceStr", "custom_params_exStr"};
        mCustomValue = new String[6];
        mCustomValue[0] = json.getString("clerkStr");
        mCustomValue[1] = json.getString("designStr");
        mCustomValue[2] = json.getString("gcStr");
        mCustomValue[3] = json.getString("jlStr");
        mCustomValue[4] = json.getString("serviceStr");
        mCustomValue[5] = json.getString("exStr");
        Utils.setCustomName(getActivity(), customStr, mCustomValue);
        // Any non-zero isIPMobileRole is saved as 1, and isSign below is handled the same way, so
        // only 0 and 1 are ever stored.
        if (json.getIntValue("isIPMobileRole") == 0) {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        } else {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        }
        if (json.getIntValue("isSign") == 0) {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);
        } else {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
        }
        per_list.add(new Permission(jianliStatus, wlStatus, cloudStatus,
                clientStatus, jingliStatus, nbStatus,
                gongchengguanli, zongjingli, isOpenERP, isapplyStatus));
        // Unlike the String of the same name in setComapany, this int field holds
        // "branchOfficeInfo" and is saved for other screens.
        companyCode = json.getIntValue("branchOfficeInfo");
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_sms_keyname", json.getString("companykeyname"));
        PermissionUtils.setSignPermission(getActivity(), "permission_params_main_branchOfficeInfo", companyCode);
        PermissionUtils.setSignPermission(getActivity(), "permission_params_main_isflow", json.getIntValue("isShowFlow"));

        // A fresh list and adapter are made before the branch request is sent, so rows from an
        // earlier reply are not kept.
        editionlist = new ArrayList<>();
        try {
            editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, FragmentHome.this);
        homEntity.clear();
        // Only groups that have a chilRows array become a Home; a group without one is skipped.
        JSONArray chooseRows = JSON.parseArray(json.getJSONObject("group").getString("rows"));
        if (chooseRows != null) {
            for (int i = 0; i < chooseRows.size(); i++) {
                JSONObject dataEntity = JSON.parseObject(chooseRows.get(i).toString());
                JSONArray arrayChil = JSON.parseArray(dataEntity.getString("chilRows"));
                if (arrayChil != null) {
                    ids = new int[arrayChil.size()];
                    dataIds = new int[arrayChil.size()];
                    menucode = new String[arrayChil.size()];
                    iconStr = new String[arrayChil.size()];
                    names = new String[arrayChil.size()];
                    for (int j = 0; j < arrayChil.size(); j++) {
                        JSONObject data_arrayChil = JSON.parseObject(arrayChil.get(j).toString());
                        ids[j] = data_arrayChil.getIntValue("id");
                        dataIds[j] = data_arrayChil.getIntValue("dataId");
                        menucode[j] = data_arrayChil.getString("menucode");
                        iconStr[j] = data_arrayChil.getString("yzicon");
                        names[j] = data_arrayChil.getString("title");
                    }
                    // 补齐为3的倍数
                    int yushu = ids.length % 3;
                    // For example, 7 children give 7%3=1 and so a count of 9, while 6 children
                    // stay at 6. Only the count passed to Home is rounded; the arrays keep the
                    // real length.
                    int number;
                    if (yushu == 0) {
                        number = ids.length;
                    } else {
                        number = ids.length + 3 - yushu;
                    }
                    entity = new Home(dataEntity.getString("title"), dataEntity.getString("remark"), ids, dataIds, iconStr, names, menucode, number);
                    // setMinePics gets the same id array that the constructor already received.
                    entity.setMinePics(ids);
                    homEntity.add(entity);
                }
            }
        }
        // The default tiles come from defaultMainData.chilRows; a missing array leaves an empty
        // list that still gets the "全部" tile.
        modulars = new ArrayList<>();
        JSONArray defaultArray = JSON.parseArray(json.getJSONObject("defaultMainData").getString("chilRows"));
        if (defaultArray != null) {
            for (int i = 0; i < defaultArray.size(); i++) {
                JSONObject data = JSON.parseObject(defaultArray.get(i).toString());
                modulars.add(getEntity(data.getIntValue("id"), data.getIntValue("dataId"), data.getString("menucode"), data.getString("yzicon"), data.getString("title")));
            }
        }
        // main_role is 1 only when no tile group was built.
        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        // 缓存默认模块
        try {
            // The cache is written before the "全部" tile is added, under "cloudmodular" plus the
            // username plus ".txt". A write failure is printed and otherwise ignored, and the
            // streams are closed only when writing succeeds.
            FileOutputStream fosobj = getActivity().openFileOutput("cloudmodular" + Utils.getUsername(getActivity()) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream fos;
            fos = new ObjectOutputStream(fosobj);
            fos.writeObject(modulars);
            fos.close();
            fosobj.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth,
                    clientStatus, json.getString("noticestr"), json.getString("noticeUrl")));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        // The inspection role follows nbStatus, and wlStatus is copied into the shared
        // Utils.ISSEARCH.
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        Utils.ISSEARCH = wlStatus;
    }

    // Like every *Identity builder below, it ignores the Home passed in, overwrites the shared
    // pics and names fields, and returns a new Home.
    private Home pushIdentity(Home home) {// 推送
        pics = new int[]{R.mipmap.cb_icon25, R.mipmap.cb_icon26,
                R.mipmap.cb_icon27, R.mipmap.cb_icon28, R.mipmap.cb_icon29};
        names = new String[]{"我的客源", "客源录入", "业务链", "我的佣金", "账户明细"};
        home = new Home("推送", "将您身边的装修资源推送给您认同的合作渠道", pics, names, 6);
        return home;
    }

    private Home boosIdentity(Home home) {// boos看板
        pics = new int[]{R.mipmap.cb_icon44, R.mipmap.cb_icon45};
        names = new String[]{"客户分析", "工地分析"};
        home = new Home("BOOS看板", "老板专属  掌控全面", pics, names, 6);
        return home;
    }

    private Home cdnnIdentity(Home home) {// 协同
        pics = new int[]{R.mipmap.cb_icon12,
                R.mipmap.cb_icon09, R.mipmap.cb_icon10, R.mipmap.cb_icon24, R.mipmap.cb_icon11};
        names = new String[]{"工作汇报", "考勤打卡", "外勤签到", "监控中心", "申请审批"};
        home = new Home("协同", "柔性管理  提升效率  去除壁垒", pics, names, 6);
        return home;
    }

    private Home custIdentity(Home home) {// 客户
        pics = new int[]{R.mipmap.cb_icon01, R.mipmap.cb_icon02,
                R.mipmap.cb_icon03, R.mipmap.cb_icon23, R.mipmap.cb_icon31, R.mipmap.cb_icon30};
        names = new String[]{"所有客户", "录入新客户", "我要跟单", "装企通", "短信平台", "龙虎榜"};
        home = new Home("客户", "实时掌握客户跟进细节，提升客户转化率", pics, names, 6);
        return home;
    }

    private Home designIdentity(Home home) {// 设计：设计阶段
        // Companies with isFree other than 1 get a third tile; in both cases the count passed to
        // Home is 3.
        if (isFree != 1) {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05, R.mipmap.cb_icon33};
            names = new String[]{"设计阶段", "需做测量", "工程预算"};
            home = new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names, 3);
        } else {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05};
            names = new String[]{"设计阶段", "需做测量"};
            home = new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names, 3);
        }
        return home;
    }

    private Home projectIdentity(Home home) {// 工程
        // Supervision, general-manager and project-management roles get three tiles. A pure client
        // (clientStatus 1 with nbStatus and jingliStatus 0) gets two tiles, without the dispatch
        // tile. Everyone else gets the three tiles.
        if (jianliStatus == 1 || zongjingli == 1 || gongchengguanli == 1) {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07,
                    R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "派工管理", "装修规范"};
        } else {
            if (clientStatus == 1 && nbStatus == 0 && jingliStatus == 0) {
                pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
                names = new String[]{"我的工地", "装修规范"};
                home = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
                return home;
            } else {
                pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07,
                        R.mipmap.cb_icon34};
                names = new String[]{"我的工地", "派工管理", "装修规范"};
            }
        }
        home = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        return home;
    }

    @SuppressWarnings("unused")
    private Home projectCustIdentity(Home home) {// 客户身份的工程
        pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
        names = new String[]{"我的工地", "装修规范"};
        home = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        return home;
    }

    private Home mateIdentity(Home home) {// 材料：
        pics = new int[]{R.mipmap.cb_icon38, R.mipmap.cb_icon35,
                R.mipmap.cb_icon36, R.mipmap.cb_icon37};
        names = new String[]{"项目材料", "材料申购", "材料签收", "材料库"};
        home = new Home("材料", "标准化进销存系统 “零”库存操作", pics, names, 6);
        return home;
    }

    private Home financeIdentity(Home home) {//财务
        // Adds tile pairs or triples for each role that applies, then rounds the count up to a
        // multiple of 3. With wlStatus and jingliStatus both 1 there are 2+3+2=7 tiles, giving a
        // count of 9; with no matching role the arrays are empty and the count is 0.
        int number;
        List<Integer> picsArr = new ArrayList<>();
        List<String> namesArr = new ArrayList<>();
        if (wlStatus == 1) {// 我的佣金、账户明细
            picsArr.add(R.mipmap.cb_icon28);
            picsArr.add(R.mipmap.cb_icon29);
            namesArr.add("我的佣金");
            namesArr.add("账户明细");
        }
        if (clientStatus == 1) {// 项目付款、付款通知
            picsArr.add(R.mipmap.cb_icon39);
            picsArr.add(R.mipmap.cb_icon40);
            namesArr.add("项目付款");
            namesArr.add("付款通知");
        }
        if (nbStatus == 1 || jingliStatus == 1) {// 材料费用、项目结算、维修基金
            picsArr.add(R.mipmap.cb_icon41);
            picsArr.add(R.mipmap.cb_icon42);
            picsArr.add(R.mipmap.cb_icon43);
            namesArr.add("材料费用");
            namesArr.add("项目结算");
            namesArr.add("维修基金");
        }
        if (jingliStatus == 1) {// 合作保证金、财务流水
            picsArr.add(R.mipmap.cb_icon46);
            picsArr.add(R.mipmap.cb_icon47);
            namesArr.add("合作保证金");
            namesArr.add("财务流水");
        }
        pics = new int[picsArr.size()];
        names = new String[namesArr.size()];
        for (int i = 0; i < picsArr.size(); i++) {
            pics[i] = picsArr.get(i);
        }
        for (int i = 0; i < namesArr.size(); i++) {
            names[i] = namesArr.get(i);
        }
        int yushu = namesArr.size() % 3;
        if (yushu == 0) {
            number = namesArr.size();
        } else {
            number = namesArr.size() + 3 - yushu;
        }
        home = new Home("财务", "财务规范灵活对接 成本精细控制", pics, names, number);
        return home;
    }

    /**
     * 按模块序号判断当前身份是否有权限
     */
    private boolean isOk(int position) {
        // Positions 2 to 5 fall through to the next case when their own test fails, ending at case
        // 6. For example, position 3 with only gongchengguanli set fails cases 3, 4 and 5 and
        // returns true at case 6. Positions 0 and 1 test a single flag, and any other position
        // returns false.
        switch (position) {
            case 0:
                return wlStatus == 1;
            case 1:
                return isOpenERP == 1;
            case 2:
                if (zongjingli == 1 || nbStatus == 1) {
                    return true;
                }
                // 继续向下判断
            case 3:
                if (nbStatus == 1 || clientStatus == 1 || jingliStatus == 1) {
                    return true;
                }
                // 继续向下判断
            case 4:
                if (clientStatus == 1 || zongjingli == 1 || jingliStatus == 1 || gcjingliStatus == 1) {
                    return true;
                }
                // 继续向下判断
            case 5:
                if (wlStatus == 1 || clientStatus == 1 || jingliStatus == 1 || zongjingli == 1) {
                    return true;
                }
                // 继续向下判断
            case 6:
                return gongchengguanli == 1 || zongjingli == 1;
            default:
                return false;
        }
    }

    /**
     * 选择公司返回后刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 293 with result 291 counts as a changed company. It then reloads
        // permissions and sends the "Organization" broadcast, the same as a confirmed branch
        // change; any other result is ignored.
        if (requestCode == 293 && resultCode == 291) {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
            BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index in editionlist. All rows are cleared before the tapped
        // row is marked, so exactly one row is marked after a tap.
        entityCompanyId = editionlist.get(position).id;
        entityCompanyName = editionlist.get(position).company;
        entityCompanyCode = editionlist.get(position).companyCode;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition groupEdition = editionlist.get(i);
            groupEdition.ischeck = false;
            editionlist.set(i, groupEdition);
        }
        GroupEdition groupEdition = editionlist.get(position);
        groupEdition.ischeck = true;
        editionlist.set(position, groupEdition);
        if (editionAdapter != null) {
            editionAdapter.notifyDataSetChanged();
        }
    }

}
