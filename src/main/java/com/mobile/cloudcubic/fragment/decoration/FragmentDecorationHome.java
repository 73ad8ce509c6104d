/*
 * Builds a home screen fragment that shows application groups, a default module list and a fixed
 * two-column framework grid inside a pull-to-refresh scroll view. onCreate wires the views and
 * sends the home-data request (code 355). onSuccess routes that response to setpermission, which
 * stores flags in fields, preferences and statics, rebuilds homEntity and modulars, caches
 * modulars to a private file and then sends the company-list request (code 357), handled by
 * setComapany. onFailure rebuilds the module list from that cache. onClick reads the shared state
 * these steps leave behind: companySize, mSignSwitch, clientStatus, homEntity and modulars.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.ArchitectureManagement;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.FrameWorkItemAdapter;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 装饰版Fragment主页面
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentDecorationHome extends NoBarBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Working arrays for one group's child rows; setpermission allocates new ones for every group
     * that has children, so each Home it builds gets its own set.
     */
    private int[] ids;
    private int[] dataIds;
    private String[] menucode;
    private String[] pics;
    private String[] names;
    /**
     * Flags copied from the 355 response in setpermission; clientStatus is also passed to both
     * adapters and to the module edit screen, and nbStatus, wlStatus and cloudStatus are pushed
     * into Utils.
     */
    private int jianliStatus, wlStatus, cloudStatus, clientStatus, jingliStatus, nbStatus,
            gongchengguanli, zongjingli, isOpenERP, isapplyStatus,
            gcjingliStatus, isFree;
    private int groupId;
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();//企业列表
    /**
     * Set only in setComapany; onClick opens the company chooser only while it is 0, and it starts
     * at 0 until the company list response arrives.
     */
    private int companySize,//为0时可切换公司
            mSignSwitch;//0定位签到 1、2 WIFI签到 3不显示定位
    private String notifyContent;
    private View mDecorationFragmentHomeCallView;//装饰版电话
    private View mDecorationFragmentHomeAddView;//右上角添加
    private RelativeLayout mDecorationHomeDownCheckRela;//下拉添加选择相对布局
    private LinearLayout mDecorationHomeDownCheckLinear;//下拉添加选择线性布局
    private Button mDecorationHomeScanBtn;//扫一扫
    private Button mDecorationHomeCompanyCodeBtn;//企业编码
    private LinearLayout mDecorationHomeSearchLinear;//搜索框
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mRecyclerGird;
    private ListViewScroll mMouldList;
    private FrameWorkItemAdapter mGridAdapter;
    private View mDecorationHomeView;//新布局主页面点击
    private LinearLayout mHomeNotifyLinear;
    private TextView mHomeNotifyTx;//公告栏消息
    private TextView mHomeCompanyNameTx;//公司名称
    private LinearLayout mHomeTitleTopLinear;//头部布局
    /**
     * Measured once in onCreate with unspecified specs, then used with mTitleSuspensionHeight in
     * the scroll listener to decide when the floating bar appears.
     */
    private int mTitleTopHeight;//头部布局高度
    private TextView mHomeTitleTopTx;//上滑悬浮固定显示的公司名称
    private int mTitleSuspensionHeight;//固定显示标题的布局
    private View mDecorationHomeLocationView;//定位
    private View mDecorationHomeOrganizationView;//组织树
    private TextView mHomeMouldEditTx;//模块编辑
    private View mDecorationHomeScanView;//扫一扫
    private int mCompanyId;//公司id

    /**
     * Built from defaultMainData; it is cached to a file before the trailing "全部" entry is
     * appended, and onFailure appends that entry to the cached copy.
     */
    private ArrayList<HomeModular> modulars;
    private Home entity;
    /**
     * Cleared and refilled on each successful 355 response; groups whose chilRows are empty add no
     * entry.
     */
    private ArrayList<Home> homEntity = new ArrayList<Home>();
    //底部框架展示数据
    private ArrayList<FrameWorkEntity> mFrameWorkList = new ArrayList<>();//展示内容层

    /**
     * Inflates the layout, binds every clickable view to this fragment's onClick, sets up the grid
     * and the scroll-linked header, then starts the first home-data load.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected View onCreate(LayoutInflater inflater,
                                @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mation_decoration_fragment_home_main, container,
                false);
        // Asks for a translucent status bar, and passes the top status view to
        // Utils.initAfterSetContentView; the floating drop-down layout below goes through the same
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        mRecyclerGird = (RecyclerView) view.findViewById(R.id.decoration_framework_list);
        mMouldList = (ListViewScroll) view.findViewById(R.id.decoration_mould_list);
        mHomeNotifyLinear = view.findViewById(R.id.home_notify_linear);
        mHomeNotifyTx = view.findViewById(R.id.home_notify_tx);
        mHomeCompanyNameTx = view.findViewById(R.id.home_companyname_tx);
        // If the helper throws, for example a NullPointerException when it returns null, the trace
        // is printed and the layout's own text stays.
        try {
            if (ProjectDisUtils.getPackDifferenceUrl().equals("ZQXS")) {
                mHomeCompanyNameTx.setText("装企先生");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHomeCompanyNameTx.setOnClickListener(this);
        mHomeTitleTopTx = view.findViewById(R.id.home_title_top_tx);//固定显示标题的公司名称
        mHomeTitleTopTx.setOnClickListener(this);
        mDecorationHomeSearchLinear = view.findViewById(R.id.decorationhome_search_linear);
        mDecorationHomeSearchLinear.setOnClickListener(this);
        mDecorationFragmentHomeCallView = view.findViewById(R.id.decoration_fragment_home_call_view);
        mDecorationFragmentHomeCallView.setOnClickListener(this);
        mDecorationFragmentHomeAddView = view.findViewById(R.id.decoration_fragment_home_add_view);
        mDecorationFragmentHomeAddView.setOnClickListener(this);
        //主页面点击
        mDecorationHomeView = view.findViewById(R.id.decorationhome_view);
        mDecorationHomeView.setOnClickListener(this);
        //定位
        mDecorationHomeLocationView = view.findViewById(R.id.home_decoration_location_view);
        mDecorationHomeLocationView.setOnClickListener(this);
        //组织树
        mDecorationHomeOrganizationView = view.findViewById(R.id.home_decoration_organization_view);
        mDecorationHomeOrganizationView.setOnClickListener(this);
        //扫一扫
        mDecorationHomeScanView = view.findViewById(R.id.home_decoration_scan_view);
        mDecorationHomeScanView.setOnClickListener(this);
        //下拉添加选择相对布局
        mDecorationHomeDownCheckRela = view.findViewById(R.id.decorationhome_down_check_rela);
        Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.decorationhome_down_check_rela));
        //下拉添加选择线性布局
        mDecorationHomeDownCheckLinear = view.findViewById(R.id.decorationhome_down_check_linear);
        mDecorationHomeDownCheckLinear.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), R.mipmap.decorationhome_down_check_icon)));
        //扫一扫
        mDecorationHomeScanBtn = view.findViewById(R.id.decorationhome_scan_btn);
        mDecorationHomeScanBtn.setOnClickListener(this);
        //企业编码
        mDecorationHomeCompanyCodeBtn = view.findViewById(R.id.decorationhome_companycode_btn);
        mDecorationHomeCompanyCodeBtn.setOnClickListener(this);
        //模块编辑
        mHomeMouldEditTx = view.findViewById(R.id.homemould_edit_tx);
        mHomeMouldEditTx.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down loads data; pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        //加载框架列表展示
        ArchitectureManagement.getFrameWork(mFrameWorkList);
        //设置RecyclerView的滑动布局管理器
        mRecyclerGird.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //设置RecyclerView间的偏移
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        mGridAdapter = new FrameWorkItemAdapter(getActivity(), mFrameWorkList, groupId, mCompanyId);
        mRecyclerGird.setAdapter(mGridAdapter);
        mHomeTitleTopLinear = view.findViewById(R.id.home_titletop_linear);
        //头部布局
        int mWith = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mHigth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHomeTitleTopLinear.measure(mWith, mHigth);
        mTitleTopHeight = mHomeTitleTopLinear.getMeasuredHeight();
        //固定显示标题的布局
        mDecorationHomeDownCheckRela.measure(mWith, mHigth);
        mTitleSuspensionHeight = mDecorationHomeDownCheckRela.getMeasuredHeight();
        // View.setOnScrollChangeListener needs API 23, matching the RequiresApi annotation; any
        // exception here is swallowed, and the header then stays as it is when the page scrolls.
        try {
            mScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The floating bar shows once the header has scrolled far enough: with header
                    // 300, floating bar 150 and status bar 50, it shows when 300 - scrollY <= 100,
                    // that is from scrollY 200 on.
                    if (mTitleTopHeight - scrollY <= mTitleSuspensionHeight - Utils.getStatusBarHeight(getActivity())) {
                        mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                    } else {
                        mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                    }
                    // Background alpha fades in step with the scroll and is clamped to 0..255; for
                    // example scrollY 100 gives alpha 155, and scrollY 300 gives 0.
                    if (scrollY <= 0) {//适配透明度效果
                        mDecorationHomeLocationView.getBackground().setAlpha(255);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(255);
                        mDecorationHomeScanView.getBackground().setAlpha(255);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(255);
                    } else if (scrollY >= 255) {
                        mDecorationHomeLocationView.getBackground().setAlpha(0);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(0);
                        mDecorationHomeScanView.getBackground().setAlpha(0);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(0);
                    } else {
                        mDecorationHomeLocationView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeScanView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(255 - scrollY);
                    }
                }
            });
        } catch (Exception e) {
        }
        // Request code 355 routes the response to setpermission through onSuccess; the current
        // millisecond time is appended so each URL differs.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" +
                new Date().getTime(), 355, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared Utils flag is 1 it is cleared first, then the home data is reloaded, so
        // each raising of the flag causes one reload; no loading dialog is shown on this path.
        if (Utils.ISHOMEMODULAR == 1) {
            Utils.ISHOMEMODULAR = 0;
            _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" +
                    new Date().getTime(), 355, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the drop-down; the scroll listener also sets this view's visibility, so both
            // paths drive the same layout.
            case R.id.decoration_fragment_home_add_view://加号
                if (mDecorationHomeDownCheckRela.getVisibility() == View.GONE) {
                    mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                } else {
                    mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                }
                break;
            // Shows a dialog whose positive button dials through DialPhoneConstants; the negative
            // button's handler is empty.
            case R.id.decoration_fragment_home_call_view://电话客服
                final AlertDialog dialog = new AlertDialog(getActivity()).builder().
                        setTitle(getActivity().getResources().getString(R.string.activity_name)).
                        setMsg("官方客服电话：400-000-0000").
                        setPositiveButton("立即拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialPhoneConstants.getInstance().setDial(getActivity(),
                                        "4000000000");
                            }
                        }).setNegativeButton("暂不需要", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.show();
                break;
            // Tapping the main area hides the drop-down.
            case R.id.decorationhome_view:
                mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                break;
            // Opens the scanner with num=1 in a bundle under "data", with no login check, unlike
            // the other scan view further down.
            case R.id.decorationhome_scan_btn://扫一扫
                Intent scanInent = new Intent(getActivity(), CaptuActivity.class);
                Bundle scanBundle = new Bundle();
                scanBundle.putInt("num", 1);
                scanInent.putExtra("data", scanBundle);
                startActivity(scanInent);
                break;
            case R.id.decorationhome_companycode_btn://企业编码
                Intent companyIntent = new Intent(v.getContext(), CompanyCodeActivity.class);
                companyIntent.putExtra("id", mCompanyId);
                startActivity(companyIntent);
                break;
            case R.id.decorationhome_search_linear:
                Intent intent = new Intent(getActivity(),
                        HomeNewSearchActivity.class);
                startActivity(intent);
                break;
            // Both company-name views share this branch; the chooser opens only when companySize
            // is 0, and its result comes back to onActivityResult under request code 293.
            case R.id.home_companyname_tx:
            case R.id.home_title_top_tx:
                if (companySize == 0) {
                    Intent intentChose = new Intent(getActivity(),
                            ChoseCompanyActivity.class);
                    startActivityForResult(intentChose, 293);
                }
                break;
            // A user check comes first; without a user, Utils.loginError is set to 5 before the
            // login screen opens, and the organization view does the same.
            case R.id.home_decoration_scan_view://扫一扫
                if (Utils.isUser(getActivity())) {
                    Intent scanIntent = new Intent(getActivity(), CaptuActivity.class);
                    Bundle scanBundle2 = new Bundle();
                    scanBundle2.putInt("num", 1);
                    scanIntent.putExtra("data", scanBundle2);
                    startActivity(scanIntent);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
                break;
            case R.id.home_decoration_organization_view://组织树
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(v.getContext(), DecorationOrganizationActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
                break;
            // Value 0 opens the map sign-in screen with an all-zero bundle, an empty company name
            // and an empty MAC list; 1 or 2 open the attendance statistics.
            case R.id.home_decoration_location_view://定位
                if (mSignSwitch == 0) {//定位
                    Intent iMap = new Intent(getActivity(), SignAMapProjecCustActivity.class);
                    Bundle bMap = new Bundle();
                    bMap.putInt("id", 0);
                    bMap.putInt("num", 2);
                    bMap.putInt("isAddMac", 0);
                    bMap.putDouble("latitude", 0);
                    bMap.putDouble("longitude", 0);
                    bMap.putInt("salaryRange", 0);
                    bMap.putString("companyName", "");
                    iMap.putExtra("data", bMap);
                    iMap.putExtra("wifiMac", new ArrayList());
                    startActivity(iMap);
                } else if (mSignSwitch == 1 || mSignSwitch == 2) {//WIFI
                    startActivity(new Intent(v.getContext(), PunchTheClockStatisticsActivity.class));
                }
                break;
            // setpermission sets this permission to 1 when there are no application groups, and in
            // that case a contact dialog is shown; otherwise the static IsLongClick is set to "C"
            // and the module screen gets clientStatus, homEntity and modulars, including the
            // trailing "全部" entry.
            case R.id.homemould_edit_tx://应用模块编辑
                if (Utils.getPermission(getActivity(), "permission_params_main_role")) {
                    AlertDialog dialogModular = new AlertDialog(getActivity()).builder().
                            setTitle(getActivity().getResources().getString(R.string.activity_name)).
                            setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-000-0000").
                            setPositiveButton("立即拨打", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialPhoneConstants.getInstance().setDial(getActivity(),
                                            "4000000000");
                                }
                            }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    dialogModular.show();
                } else {
                    DecorationAllApplicationActivity.IsLongClick = "C";
                    Intent mouldIntent = new Intent();
                    mouldIntent.putExtra("client", clientStatus);
                    mouldIntent.putExtra("modular_home", homEntity);
                    mouldIntent.putExtra("modular", modulars);
                    mouldIntent.setClass(getActivity(), DecorationAllApplicationActivity.class);
                    startActivity(mouldIntent);
                }
                break;
        }
    }

    /**
     * Same request as the first load, with the loading dialog shown again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新业务都在这里
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" +
                new Date().getTime(), 355, this);
    }

    /**
     * Pull-up loads nothing, so the refresh is ended at once to reset the indicator.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * The dialog is hidden and the refresh ended for every response, including 357, then the
     * request code picks the handler; a status other than 200 shows the server's msg.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                setpermission(result);
            } else {
                DialogBox.alert(getActivity(), job.getString("msg"));
            }
        } else if (requestCode == 357) {//选择公司列表
            JSONObject jsonail = Utils.jsonIsTrue(result);
            if (jsonail.getIntValue("status") == 200) {
                setComapany(result);
            } else {
                DialogBox.alert(getActivity(), jsonail.getString("msg"));
            }
        }
    }

    /**
     * Runs for either request code: it reloads the cached module list for this user, or starts an
     * empty one if none is found, appends a "全部" entry with icon "addgd", and rebinds it with the
     * homEntity left by the last successful load, which is empty if there was none.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        try {
            modulars = Utils.loadee(getContext(), Utils.getUsername(getActivity()));
            if (modulars == null) {
                modulars = new ArrayList<HomeModular>();
                HomeModular item = getEntity(-1, -1, "-1", "addgd", "全部");
                modulars.add(item);
            } else {
                HomeModular item = getEntity(-1, -1, "-1", "addgd", "全部");
                modulars.add(item);
            }
            try {
                mMouldList.setAdapter(new DecorationHomeAdapter(getActivity(), homEntity,
                        R.layout.home_view_item, modulars, 1, DynamicView.dynamicWidth
                        (getActivity()), clientStatus));
            } catch (Exception e) {
                Log.e("FragmentHome", e.toString());
            }
            // Restores the company name that setComapany saved in preferences, but only if one was
            // saved.
            if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(),
                    "choseeeCompanyStr"))) {
                mHomeCompanyNameTx.setText(SharePreferencesUtils.getBasePreferencesStr(getActivity(),
                        "choseeeCompanyStr"));
                mHomeTitleTopTx.setText(SharePreferencesUtils.getBasePreferencesStr(getActivity(),
                        "choseeeCompanyStr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Packs the values into a HomeModular; -1 ids and dataIds mark the appended "全部" entries.
     */
    private HomeModular getEntity(int ids, int dataids, String menucode,
                                  String icons, String title) {
        HomeModular entity = new HomeModular();
        entity.ids = ids;
        entity.dataIds = dataids;
        entity.menucode = menucode;
        entity.name = title;
        entity.iconStr = icons;
        return entity;
    }

    /**
     * 设置权限
     *
     * @param result
     */
    private void setpermission(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        jianliStatus = jsonObject.getIntValue("jianliStatus");
        wlStatus = jsonObject.getIntValue("wlStatus");
        cloudStatus = jsonObject.getIntValue("cloudStatus");
        Utils.cloudreg = cloudStatus;
        clientStatus = jsonObject.getIntValue("clientStatus");
        jingliStatus = jsonObject.getIntValue("jingliStatus");
        nbStatus = jsonObject.getIntValue("nbStatus");
        gongchengguanli = jsonObject.getIntValue("gongchengguanli");
        zongjingli = jsonObject.getIntValue("zongjingli");
        isOpenERP = jsonObject.getIntValue("isOpenERP");
        isapplyStatus = jsonObject.getIntValue("isapplyStatus");
        gcjingliStatus = jsonObject.getIntValue("gongchengjingli");
        isFree = jsonObject.getIntValue("isFree");
        notifyContent = jsonObject.getString("noticestr");
        // A marquee runs only on a single-line TextView that is selected or focused, so all of
        // these flags are set together.
        if (!TextUtils.isEmpty(notifyContent)) {
            if (mHomeNotifyTx != null) {
                mHomeNotifyTx.setText(notifyContent);
                mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马等效果
                mHomeNotifyTx.setSingleLine(true);
                mHomeNotifyTx.setSelected(true);
                mHomeNotifyTx.setFocusable(true);
                mHomeNotifyTx.setFocusableInTouchMode(true);
            }
            mHomeNotifyLinear.setVisibility(View.VISIBLE);
            mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBox.alert(getActivity(), notifyContent);
                }
            });
        } else {
            mHomeNotifyLinear.setVisibility(View.GONE);
        }
        groupId = jsonObject.getIntValue("groupId");
        mCompanyId = jsonObject.getIntValue("companyId");//企业ID
        mSignSwitch = jsonObject.getIntValue("SignSwitch");
        // INVISIBLE keeps the view's space in the layout, so the other header icons stay where
        // they are.
        if (mSignSwitch == 3) {
            mDecorationHomeLocationView.setVisibility(View.INVISIBLE);
        } else {
            mDecorationHomeLocationView.setVisibility(View.VISIBLE);
        }
        SharePreferencesUtils.setBasePreferencesStr(getActivity(),
                "permission_params_companycode", jsonObject.getString("companyCode"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),
                "permission_params_isSignEditWifi", jsonObject.getIntValue("isAddMac"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),
                "permission_params_isClientStatus", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),
                "permission_params_companyid", mCompanyId);//企业ID
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),
                "permission_params_companygroupid", groupId);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),
                "permission_params_isShowApplyUserList", jsonObject.getIntValue("isShowApplyUserList"));
        // The two arrays line up by index: key i is stored with the server value at position i.
        String[] niStrings = new String[]{"custom_params_clerkStr", "custom_params_designStr",
                "custom_params_gcStr", "custom_params_jlStr", "custom_params_serviceStr",
                "custom_params_exStr"};//自定义名字
        String[] nvStrings = new String[]{jsonObject.getString("clerkStr"),
                jsonObject.getString("designStr"),
                jsonObject.getString("gcStr"), jsonObject.getString("jlStr"),
                jsonObject.getString("serviceStr"), jsonObject.getString("exStr")};
        Utils.setCustomName(getActivity(), niStrings, nvStrings);
        // Any nonzero value is stored as 1, so the stored flag is only ever 0 or 1.
        int exStatus = jsonObject.getIntValue("isIPMobileRole");//是否是IP权限
        if (exStatus == 0) {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        } else {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        }
        int IsSignStatus = jsonObject.getIntValue("isSign");//是否支持签到
        if (IsSignStatus == 0) {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);
        } else {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
        }
        mHomeCompanyNameTx.setText(jsonObject.getString("choseChilCompanyName"));
        mHomeTitleTopTx.setText(jsonObject.getString("choseChilCompanyName"));
        // The company list is requested only after the home data loads; its response goes to
        // setComapany through request code 357.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx" +
                "?action=chonsecompanylist", 357, this);
        homEntity.clear();
        // Each group row is read with its chilRows; a group with no children adds no Home.
        JSONArray array = JSON.parseArray(jsonObject.getJSONObject("group").getString("rows"));
        if (array != null && array.size() > 0) {
            for (int j = 0; j < array.size(); j++) {
                JSONObject jsonObject2 = JSON.parseObject(array.get(j).toString());
                JSONArray array2 = JSON.parseArray(jsonObject2.getString("chilRows"));
                if (array2 != null && array2.size() > 0) {
                    ids = new int[array2.size()];
                    dataIds = new int[array2.size()];
                    menucode = new String[array2.size()];
                    pics = new String[array2.size()];
                    names = new String[array2.size()];
                    for (int i = 0; i < array2.size(); i++) {
                        JSONObject jsonObject3 = JSON.parseObject(array2.get(i).toString());
                        ids[i] = jsonObject3.getIntValue("id");
                        dataIds[i] = jsonObject3.getIntValue("dataId");
                        menucode[i] = jsonObject3.getString("menucode");
                        pics[i] = jsonObject3.getString("icon");
                        names[i] = jsonObject3.getString("title");
                    }
                    // The child count is rounded up to a multiple of 3 and passed to Home: 7
                    // children give 7 + (3 - 1) = 9, and 6 stay 6.
                    int length = ids.length;
                    if (ids.length % 3 != 0) {
                        length += (3 - ids.length % 3);
                    }
                    entity = new Home(jsonObject2.getString("title"), jsonObject2.getString
                            ("remark"), ids, dataIds, pics, names, menucode, length);
                    entity.setMinePics(ids);
                    homEntity.add(entity);
                }
            }
        }
        modulars = new ArrayList<HomeModular>();
        JSONArray array3 = JSON.parseArray(jsonObject.getJSONObject("defaultMainData").
                getString("chilRows"));
        if (array3 != null && array3.size() > 0) {
            for (int j = 0; j < array3.size(); j++) {
                JSONObject jsonObject3 = JSON.parseObject(array3.get(j).toString());
                HomeModular modular = getEntity(jsonObject3.getIntValue("id"),
                        jsonObject3.getIntValue("dataId"),
                        jsonObject3.getString("menucode"),
                        jsonObject3.getString("icon"),
                        jsonObject3.getString("title"));
                modulars.add(modular);
            }
        }
        // 1 means no application groups; onClick reads this to choose between the contact dialog
        // and the module screen.
        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role",
                    1);//是否有应用模块
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role",
                    0);//是否有应用模块
        }
        // The file name includes the user name, the same value onFailure passes to Utils.loadee;
        // it is written before the "全部" entry is added, so the cache holds only server modules,
        // and a write error is only printed.
        try {//缓存首页模块
            FileOutputStream fosModular = getActivity().openFileOutput("cloudeemodular" +
                    Utils.getUsername(getActivity()) + ".txt", getActivity().MODE_PRIVATE);
            ObjectOutputStream osModular = new ObjectOutputStream(fosModular);
            osModular.writeObject(modulars);
            osModular.close();
            fosModular.close();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Added after caching, with a different icon from the one onFailure uses, and it is always
        // the last item the adapter gets.
        HomeModular item = getEntity(-1, -1, "-", "icon_home_edit_n", "全部");
        modulars.add(item);
        try {
            mMouldList.setAdapter(new DecorationHomeAdapter(getActivity(), homEntity,
                    R.layout.home_view_item, modulars, 1, DynamicView.dynamicWidth(getActivity()),
                    clientStatus));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        // nbStatus becomes the inspection permission, and wlStatus goes into the static
        // Utils.ISSEARCH.
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        Utils.ISSEARCH = wlStatus;
    }

    /**
     * 设置企业列表
     *
     * @param result
     */
    private void setComapany(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject jobs = JSON.parseObject(json.getString("data"));
        JSONArray jsonCompany = JSON.parseArray(jobs.getString("rows"));
        if (jsonCompany != null && jsonCompany.size() > 0) {
            for (int i = 0; i < jsonCompany.size(); i++) {
                JSONObject jsonIn = JSON.parseObject(jsonCompany.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = jsonIn.getIntValue("id");
                edition.company = jsonIn.getString("companyName");
                edition.companyCode = jsonIn.getString("companyCode");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            mHomeCompanyNameTx.setText(getResources().getString(R.string.activity_name));
            mHomeTitleTopTx.setText(getResources().getString(R.string.activity_name));
            companySize = 1;
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_home_decoration_switch_n);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set here to
            // 33dp square.
            drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 33), Utils.dip2px(getActivity(), 33));
            mHomeCompanyNameTx.setCompoundDrawables(null, null, drawable, null);
            mHomeTitleTopTx.setCompoundDrawables(null, null, drawable, null);
            String comapnyCodeStr = jobs.getString("companyCode");
            if (jobs.getIntValue("isGroup") == 1) {//是否是集团版
                if (comapnyCodeStr == null) {
                    comapnyCodeStr = "";
                }
                // In the group edition companySize is 0 either way; only a non-empty code also
                // updates the shown name and saves it for onFailure.
                if (comapnyCodeStr.equals("")) {
                    companySize = 0;
                } else {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(jobs.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(jobs.getString("choseChilCompanyName"));
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(),
                            "choseeeCompanyStr", jobs.getString("choseChilCompanyName"));
                }
            } else {//非集团版
                if (comapnyCodeStr == null || comapnyCodeStr.equals("")) {
                    companySize = 1;
                } else {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(jobs.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(jobs.getString("choseChilCompanyName"));
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(),
                            "choseeeCompanyStr", jobs.getString("choseChilCompanyName"));
                }
            }
        }
    }

    /**
     * When the chooser returns result code 291, the home data is reloaded without the loading
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 293) {
            if (resultCode == 291) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain" +
                        ".ashx?action=list&t" + new Date().getTime(), 355, this);
            }
        }
    }

    /**
     * 框架列表RecyclerView间的距离控制
     */
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 1, 1);
        }
    }
}
