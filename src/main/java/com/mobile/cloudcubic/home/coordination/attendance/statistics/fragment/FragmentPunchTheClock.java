/*
 * Drives the attendance punch screen. It loads the selected day's attendance detail with a POST
 * (request code 355), draws the allowed sign-in zones on an AMap map, runs a one-second clock, and
 * lists the day's punch records and pending approval flows. Each successful location fix and each
 * reload through setContent runs signBtnChange. That method compares the position with every zone
 * and the connected WiFi with the configured MAC list, then sets the ring label, its colours,
 * initSignRange, isGoneWifiHint and isinnerSign. A tap on the ring goes through setSubmitData,
 * which either posts the punch at once or opens the remark dialog built in regFilter; that
 * dialog's photo upload (20840) leads to the punch POST (20872). The server fields
 * attendanceState, attendanceType and isInner, stored by setContent, decide both the label and the
 * submit path, so setContent must have run before the button can act.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.SignAddressEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CalendarSelectorView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考勤
 */
@SuppressLint("HandlerLeak")
public class FragmentPunchTheClock extends NoBarBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, CalendarSelectorView.CalendarLinstens, PunchTheClockAdapter.SignOnclick, AdapterView.OnItemClickListener {
    /**
     * Handed to the hosting PunchTheClockStatisticsActivity so it can forward its touch events
     * here, and kept so onDestroyView can unregister the same instance.
     */
    private PunchTheClockStatisticsActivity.TouchListener mTouchListener;
    private Activity mActivity;
    private ScrollView mScrollView;
    private UiSettings mUiSettings;
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Sign-in zones from the latest attendancedetail reply. signBtnChange scans them in order and
     * stops at the first zone whose radius covers the current fix, so an empty list leaves
     * initSignRange as it was.
     */
    private ArrayList<SignAddressEntity> addressList = new ArrayList<>();
    private ArrayList<InitiateApproval> applist = new ArrayList<>();
    /**
     * latitude and longitude hold the last successful fix and are sent with every punch; they stay
     * 0 until the first fix arrives.
     */
    private double latitude, longitude, lng, lat;
    /**
     * Straight-line metres from the fix to a zone centre, as left by signBtnChange: the matched
     * zone if one covers the fix, otherwise the last zone in addressList. It is sent as the
     * distance parameter and appears in the out-of-range marker text.
     */
    private float distance;
    /**
     * Set after the first addressList is read, so zone circles are drawn on the map only once
     * while later reloads still refresh addressList.
     */
    private boolean initRange;
    /**
     * True when the latest signBtnChange found the fix inside at least one zone; setSubmitData
     * then skips the WiFi and field-punch checks.
     */
    private boolean initSignRange;
    /**
     * Remark-and-photo dialog built once in regFilter; setSubmitData shows it whenever a photo
     * punch or a field punch is needed.
     */
    private AlertDialog alert;
    /**
     * Bound to the looper of the thread that creates the fragment, so the clock's TimerTask can
     * post text updates back to it.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Server reply of the photo upload, sent as imageurl. It is set only in the 20840 branch of
     * onSuccess and cleared after a successful or rejected punch, so it is empty unless an upload
     * has just finished.
     */
    private String imageUrl = "";
    private ImageSelectView mSelectView;
    private EditText mInputEdit;//签到备注
    private File mTempImageFile;
    /**
     * Double-tap guard for the ring. A tap that starts a submit sets it, and it is cleared by any
     * network response, by the dialog's cancel button, or when the dialog or the rules refuse the
     * punch.
     */
    private boolean isClickSubimtBtn = false;
    private int attendanceType;//打卡类型 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
    /**
     * When false, each location fix also writes its address into mAddressTx.
     */
    private boolean isConnectWifi = true;
    /**
     * Stays true unless the connected WiFi's BSSID matched a configured MAC in setContent. While
     * true the punch is judged by location alone; while false the WiFi path allows the punch and
     * the MAC is sent.
     */
    private boolean isGoneWifiHint = true;
    private int attendanceState;// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
    /**
     * signId from attendancedetail, appended as signinId to an ordinary sign-out POST.
     */
    private int signId;
    /**
     * Sent as isover only when it is 1. The right button of the status-501 confirmation sets it to
     * 1 before resubmitting, and a successful punch resets it to 0.
     */
    private int isover = 0;
    private int salaryRange;
    private ActionSheetDialog mActionSheet = null;
    /**
     * Set by carsh and read later by the action-sheet items built in setApproval, so a sheet
     * choice always uses the row tapped last.
     */
    private int position;//当日第几次打卡
    private int isInner;//0未设置外勤打卡 1：允许外勤打卡
    private int hasAttendanceGroup;
    private int isHoliday;//0 为工作日 1为节假日
    private String lastWorkSignOutDate;
    /**
     * mAppList backs the approval list and mList the punch-record list. setContent clears and
     * refills both in place because the adapters hold these same list objects.
     */
    private ArrayList<SignRecord> mAppList = new ArrayList<>();
    private ArrayList<SignRecord> mList = new ArrayList<>();

    private ImageView mNoContentImg;//缺省图
    private TextView mNoContentTx;
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;
    private View mIconSignView;
    private TextView mAddressTx;//定位地址
    private TextView mAddressHintTx;//wifi是否在打卡范围内
    private TextView mRemarkOnCardTx;//打卡备注
    private TextView mCurrentTimeTx;
    private TextView mCardMonthTx;//打卡 月份
    private TextView mShiftTx;//班次
    private ListViewScroll mApprovalList, mSignList;
    private PunchTheClockApprovalAdapter mApprovalAdapter;
    private PunchTheClockAdapter mAdapter;
    private CalendarSelectorView mCalendarSelectView;
    private String mChoiseTime;
    /**
     * Address of the latest successful fix, sent as address on sign-in and as signoutaddress on
     * sign-out.
     */
    private String mLoactionAddress = "";
    /**
     * Title for the first on-screen marker; getInfoWindow shows it in red when it contains the
     * out-of-range text.
     */
    private String mMarkerRemark = "";
    /**
     * Sent as isinnerSign, and also as isInnerSignOut on sign-out. signBtnChange sets it to 1 only
     * for a fix outside every zone, with no matched WiFi and isInner equal to 1.
     */
    private int isinnerSign;
    /**
     * Registered in regFilter for network-state, Photo_callback and File_callback broadcasts, and
     * unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected View onCreate(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_punchtheclock_fragment, container, false);//关联布局
        mActivity = getActivity();
        mScrollView = view.findViewById(R.id.mScrollew);
        mapView = view.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before init calls getMap.
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        RelativeLayout.LayoutParams camer_params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map takes 30% of the height returned by DynamicView.dynamicHeight; for 2000 pixels
        // it gets 600.
        camer_params.height = (int) (DynamicView.dynamicHeight(getActivity()) * 0.3f);
        mapView.setLayoutParams(camer_params);
        // init needs mapView to exist and to have had onCreate, because it fetches the AMap and
        // installs this fragment as location source and info-window adapter.
        init();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MapContainer customMapView = view.findViewById(R.id.map_ct);
        customMapView.setScrollView(mScrollView);
        mIconSignView = view.findViewById(R.id.icon_sign_view);
        mAddressTx = view.findViewById(R.id.address_tx);
        mAddressHintTx = view.findViewById(R.id.address_hint_tx);
        mCardMonthTx = view.findViewById(R.id.card_month_tx);
        mCalendarSelectView = view.findViewById(R.id.calendarselect_view);
        mCalendarSelectView.setCalendarLinstens(this);
        mRemarkOnCardTx = view.findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = view.findViewById(R.id.current_time_tx);
        mShiftTx = view.findViewById(R.id.shift_tx);
        mApprovalList = view.findViewById(R.id.approval_list);
        mApprovalAdapter = new PunchTheClockApprovalAdapter(getActivity(), mAppList);
        mApprovalList.setAdapter(mApprovalAdapter);
        mApprovalList.setOnItemClickListener(this);
        mSignList = view.findViewById(R.id.sign_list);
        mAdapter = new PunchTheClockAdapter(getActivity(), mList);
        mAdapter.setSignOnClick(this);
        mSignList.setAdapter(mAdapter);
        mNoContentImg = view.findViewById(R.id.nocontent_img);
        mNoContentTx = view.findViewById(R.id.nocontent_text);
        mNoContentImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.common_bg_notscheduling));
        mNoContentTx.setText("管理员今日未给你排班");
        DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.8), Utils.getUISize(getActivity(), 0.4), mNoContentImg);
        mTheOuterRingRela = view.findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = view.findViewById(R.id.the_inner_ring_linear);
        //动态改变背景色
        GradientDrawable mTheOuterRingGdrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
        // The ring starts with the same pair of colours that setContent and signBtnChange restore
        // for a normal in-zone punch.
        mTheOuterRingGdrawable.setColor(Color.parseColor("#1814a4f4"));
        GradientDrawable mTheInnerRingGdrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
        mTheInnerRingGdrawable.setColor(Color.parseColor("#14a4f4"));
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 both for the label and for mChoiseTime.
        mCardMonthTx.setText((c.get(Calendar.MONTH) + 1) + "月");
        // mChoiseTime is year, month and day joined by hyphens with no zero padding. It is the
        // attendancetime of every load and punch until the calendar view reports another day
        // through getTime(String).
        mChoiseTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        // Starts the one-second clock that fills mCurrentTimeTx; its Timer is cancelled in
        // onDestroyView.
        getTime();
        // regFilter must run before any tap on the ring, because it creates alert, mInputEdit and
        // mSelectView, which setSubmitData and the success handler use.
        regFilter();
        setLoadingDiaLog(true);
        Map<String, String> AttendanceParams = new HashMap<String, String>();
        AttendanceParams.put("attendancetime", mChoiseTime);
        // First load of the day's detail; the reply arrives in onSuccess with code 355 and is
        // parsed by setContent.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, AttendanceParams, this);
        //滑动冲突解决
        mTouchListener = new PunchTheClockStatisticsActivity.TouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                try {
                    mScrollView.onTouchEvent(event);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDispatchTouchEvent(MotionEvent event) {
                try {
                    mCalendarSelectView.onTouchEvent(event);
                } catch (Exception e) {
                }
            }
        };
        ((PunchTheClockStatisticsActivity) getActivity()).registerMyTouchListener(mTouchListener);
        return view;
    }

    /**
     * Fragment销毁时
     */
    @Override
    public void onDestroyView() {
        // Stops the clock so its TimerTask no longer posts to a view that is gone. It also clears
        // the image_key_value preference set before an upload and unregisters the touch listener
        // from the host.
        super.onDestroyView();
        if (mClockTimer != null) {
            mClockTimer.cancel();
            mClockTimer = null;
        }
        SharePreferencesUtils.setBasePreferencesStr(mActivity, "image_key_value", "");
        if (mTouchListener != null) {
            ((PunchTheClockStatisticsActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
        }
    }

    @Override
    public void onSuccess(String String, int requestCode) {
        // Any reply ends the pending submit and the loading dialog, so the ring can be tapped
        // again whatever the outcome.
        isClickSubimtBtn = false;
        setLoadingDiaLog(false);
        // Codes 355 (day detail), 20872 (punch) and 732 (sign-out reset from refresh) share this
        // block; 357 is the approval form list and 20840 the photo upload from the remark dialog.
        if (requestCode == 355 || requestCode == 20872 || requestCode == 732) {
            if (requestCode == 355) {
                setContent(String);
            }else if(requestCode == 20872 || requestCode == 732){
                setLoadingContent("数据加载中");
                // The status of the parsed reply picks the branch: 200 is success, 501 asks for
                // confirmation, and anything else is shown as a toast.
                JSONObject jsonObject = Utils.jsonIsTrue(String);
                if (jsonObject.getIntValue("status") == 200) {
                    // The CloudCubic.notify broadcast tells other screens that a punch was
                    // recorded.
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"CloudCubic.notify"});
                    imageUrl = "";
                    isover = 0;
                    // A reset (732) only shows the server message. A normal punch shows a dialog
                    // titled with the clock text, with the punch-in picture when attendanceState
                    // is 1 and the punch-out picture otherwise.
                    if (requestCode == 732) {
                        ToastUtils.showShortCenterToast(getContext(), jsonObject.getString("msg"));
                    }else {
                        LinearLayout contentLinear = new LinearLayout(mActivity);
                        contentLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        contentLinear.setOrientation(LinearLayout.VERTICAL);
                        contentLinear.setGravity(Gravity.CENTER_HORIZONTAL);
                        ImageView imageView = new ImageView(mActivity);
                        contentLinear.addView(imageView);
                        DynamicView.dynamicSizeLinear(Utils.getUISize(mActivity, 0.5), Utils.getUISize(mActivity, 0.45), imageView);
                        if (attendanceState == 1) {
                            imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchin));
                        } else {
                            imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchout));
                        }
                        new AlertDialog(mActivity).builder().setTitle(mCurrentTimeTx.getText().toString()).setMsg("打卡成功").setBackGround(12, mActivity.getResources().getColor(R.color.wuse40)).setView(contentLinear, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                    // Clears the remark and the selected photos so the next photo punch starts
                    // empty. It then reloads the day (355) so attendanceState, the record list and
                    // the ring reflect the new punch.
                    mInputEdit.setText("");
                    mSelectView.setResults(new ArrayList<String>());
                    setLoadingDiaLog(true);
                    setLoadingContent("数据加载中");
                    Map<String, String> AttendanceParams = new HashMap<String, String>();
                    AttendanceParams.put("attendancetime", mChoiseTime);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, AttendanceParams, this);
                    if (getActivity() != null) {
                        // The signlist broadcast is sent only while the fragment is still
                        // attached, since getActivity returns null after detach.
                        BRConstants.sendBroadcastActivity(getActivity(), new String[]{"signlist"});
                    }
                } else if (jsonObject.getIntValue("status") == 501) {
                    // If the activity_name string resource cannot be found, the same dialog is
                    // rebuilt with a fixed title.
                    try {
                        new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg")).setCancelable(false).setNegativeButton(jsonObject.getString("leftBtnTxt"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageUrl = "";
                            }
                        }).setPositiveButton(jsonObject.getString("rightBtnTxt"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isover = 1;
                                submitParames(attendanceState);
                            }
                        }).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        new AlertDialog(getActivity()).builder().setTitle("[签到打卡]").setMsg(jsonObject.getString("msg")).setCancelable(false).setNegativeButton(jsonObject.getString("leftBtnTxt"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageUrl = "";
                            }
                        }).setPositiveButton(jsonObject.getString("rightBtnTxt"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isover = 1;
                                submitParames(attendanceState);
                            }
                        }).show();
                    }
                } else {
                    // Any other status drops the uploaded image, so a retry uploads again, and
                    // shows the server message.
                    imageUrl = "";
                    ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                }
            }
        } else if(requestCode == 357){
            setApproval(String);
        }else if (requestCode == 20840) {
            // The upload's reply text is used directly as the image URL, then the punch is sent
            // for the current attendanceState, so a photo punch always posts after its upload
            // finishes.
            imageUrl = String;
            submitParames( attendanceState);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // As in onSuccess, the pending submit and the loading dialog end. A failed upload gets its
        // own toast and no punch is sent; other failures go to Config.setRequestFailure.
        isClickSubimtBtn = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(getActivity(), "图片上传失败，请重试！");
        } else if (requestCode == 20872) {
            setLoadingContent("数据加载中");
            Config.setRequestFailure(getActivity(), error);
        }else {
            Config.setRequestFailure(getActivity(), error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_outer_ring_rela://正常打卡

                // A second tap while a submit is pending does nothing; the flag is cleared by the
                // reply or by any path that declines the punch.
                if (!isClickSubimtBtn) {
                    isClickSubimtBtn = true;
                    setSubmitData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 签到打卡提交数据
     */
    private void setSubmitData() {
        // Only attendanceState 1 and 2 can submit; state 3 does nothing. Inside a zone,
        // attendanceType 1 opens the photo dialog and 0 punches at once with tag 1 (sign-in) or 2
        // (sign-out).
        if (attendanceState == 1) {
            if ( initSignRange) {//处于签到范围内
                if ( attendanceType == 1) {
                    alert.show();
                } else if ( attendanceType == 0) {
                    submitParames(1);
                }
            } else {
                // Outside every zone with no matched WiFi, only a field punch is possible. With
                // isInner 1 the photo dialog opens; otherwise the tap is refused and the guard is
                // cleared so the user can try again.
                if (isGoneWifiHint) {//没有WiFi打卡
                    if ( isInner == 1) {
                        alert.show();
                    } else {
                        isClickSubimtBtn = false;
                    }
                } else if ( attendanceType == 1) {
                    alert.show();
                } else if ( attendanceType == 0) {
                    submitParames(1);
                }
            }
        } else if (attendanceState == 2) {
            if ( initSignRange) {//处于签到范围内
                if ( attendanceType == 1) {
                    alert.show();
                } else if ( attendanceType == 0) {
                   submitParames(2);
                }
            } else {
                if (isGoneWifiHint) {//没有WiFi打卡
                    if ( isInner == 1) {
                        alert.show();
                    } else {
                        isClickSubimtBtn = false;
                    }
                } else if ( attendanceType == 1) {
                    alert.show();
                } else if ( attendanceType == 0) {
                    submitParames(2);
                }
            }
        }
    }

    /**
     * 提交参数
     *
     * @param tag_type 1:签到 2：签退
     */
    private void submitParames(int tag_type) {
        // Builds and posts the form for a punch: tag_type 1 is sign-in, 2 is sign-out, and any
        // larger value is a record id to reset through refresh.
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        // Device id and subscriber id are read inside try, so a refused permission or a missing
        // service leaves them empty instead of stopping the punch.
        String PhoneCode = "", IMSI = "";
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            PhoneCode = tm.getDeviceId();
            IMSI = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("MainActivity.this", "设备IMEI码" + PhoneCode + "设备IESI码" + IMSI);
        String address = "";
        if (mAddressTx.getText() != null) {
            address = mAddressTx.getText().toString();
        }
        String content = mInputEdit.getText() == null ? "" : mInputEdit.getText().toString();
        // An empty remark is sent as 签到, so the memo field is never blank.
        if (content.equals("")) {
            content = "签到";
        }
        String fromPhone = Build.BRAND + Build.MODEL;
        Map<String, String> paramsSignIn = new HashMap<String, String>();
        paramsSignIn.put("memo", content);
        paramsSignIn.put("imageurl", imageUrl);
        paramsSignIn.put("attendancetime", mChoiseTime);
        // mWifiName comes from WifiInfo.getSSID in setContent and is sent with its surrounding
        // quotes; only the on-screen copy has them removed.
        paramsSignIn.put("wifiname", TextUtils.isEmpty(mWifiName) ? "" : mWifiName);
        // isover is added only after the 501 confirmation, so a first attempt never carries it.
        if (isover == 1) {
            paramsSignIn.put("isover", isover + "");
        }
        // Sign-in sends the location, the distance, the device brand and model, and the matched
        // MAC only when the WiFi matched.
        if (tag_type == 1) {
            paramsSignIn.put("address", mLoactionAddress);//签到地址
            if (!isGoneWifiHint) {
                paramsSignIn.put("signInMac", mWifiSsid);
            }
            paramsSignIn.put("fromPhone", fromPhone);
            paramsSignIn.put("PhoneCode", PhoneCode);//此参数为安卓特有设备码
            paramsSignIn.put("distance", distance + "");
            paramsSignIn.put("latitude", latitude + "");//纬度
            paramsSignIn.put("longitude", longitude + "");//经度
            paramsSignIn.put("isinnerSign", isinnerSign + "");//0否1是

            // Code 20872 routes the reply to the success dialog and reload in onSuccess.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&type=add&phoneType=ios", 20872, paramsSignIn, this);
        } else {
            paramsSignIn.put("signoutaddress", mLoactionAddress);//签退地址
            if (!isGoneWifiHint) {
                paramsSignIn.put("signuutMac", mWifiSsid);
            }
            paramsSignIn.put("isinnerSign", isinnerSign + "");
            // signoutmac carries mWifiSsid on every sign-out, while signuutMac is added only when
            // the WiFi matched.
            paramsSignIn.put("signoutmac", mWifiSsid);
            paramsSignIn.put("distance", distance + "");
            paramsSignIn.put("latitude", latitude + "");//纬度
            paramsSignIn.put("longitude", longitude + "");//经度
            paramsSignIn.put("isInnerSignOut", isinnerSign + "");//0否，1是
            paramsSignIn.put("outfromPhone", Build.BRAND + Build.MODEL);
            paramsSignIn.put("outphonecode", PhoneCode + "");//此参数为安卓特有设备码
            // Values above 2 come from refresh and are used as the signinId, with leavereset=1 and
            // code 732; for example refresh(57) posts signinId=57.
            if (tag_type > 2) {//重置签退状态
                paramsSignIn.put("leavereset", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + tag_type, 732, paramsSignIn, this);
            } else {
                 // An ordinary sign-out uses signId from the last attendancedetail reply and code
                 // 20872.
                 _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + signId, 20872, paramsSignIn, this);
            }
        }
    }

    /**
     * 重新提交打卡数据
     */
    @Override
    public void refresh(int tag_type) {
        // Entry point for the record adapter's SignOnclick callback; tag_type has the same meaning
        // as in submitParames.
        submitParames(tag_type);
    }

    @Override
    public void carsh(int position) {
        // Handles a tap on a record's action. The position is stored first because the action
        // sheet built in setApproval reads it when an item is clicked.
        this.position = position;
        // Records with isToFlow 1 carry their own exception form. The target is chosen in order:
        // workFlowInfoCount above 1 opens process selection, then isFrontWork above 0 opens the
        // preceding-approval screen, otherwise the approval form opens directly.
        if (mList.get(position).exceptiontype == 1) {
            if (mList.get(position).workFlowInfoCount > 1) {
                Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
                intent.putExtra("fromId", mList.get(position).fromId);
                intent.putExtra("id", mList.get(position).idd);
                intent.putExtra("title", mList.get(position).workFlowName);
                intent.putExtra("type", 1);
                intent.putExtra("isSign", 1);
                intent.putExtra("signCardBeginTime", mChoiseTime);
                intent.putExtra("signState", mList.get(position).signState);
                intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                // startSignTime is lastWorkSignOutDate on a workday (isHoliday 0) and the first
                // record's signDateStr on a holiday. endSignTime is the tapped record's
                // workSignDate when its signState is 5 or less, otherwise its signDateStr. The
                // size check always holds here, because mList.get(position) has already succeeded.
                if (mList.size() > 0) {
                    if (isHoliday == 0) {
                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    if (mList.get(position).signState <= 5) {
                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        intent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                startActivity(intent);
            } else {
                if (mList.get(position).isFrontWork > 0) {
                    Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
                    intent.putExtra("fromId", mList.get(position).fromId);
                    intent.putExtra("id", mList.get(position).idd);
                    intent.putExtra("frontId", mList.get(position).isFrontWork);
                    intent.putExtra("title", mList.get(position).workFlowName);
                    intent.putExtra("isSign", 1);
                    intent.putExtra("signCardBeginTime", mChoiseTime);
                    intent.putExtra("signState", mList.get(position).signState);
                    intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {
                        if (isHoliday == 0) {
                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            intent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    startActivity(intent);
                } else {
                    // This target receives idd as fromId and fromId as id, the reverse of the
                    // other two branches. It also gets signDateStr and isHoliday, which they do
                    // not.
                    Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
                    intent.putExtra("fromId", mList.get(position).idd);
                    intent.putExtra("id", mList.get(position).fromId);
                    intent.putExtra("title", mList.get(position).workFlowName);
                    intent.putExtra("signDateStr", mList.get(position).signDateStr);
                    intent.putExtra("signCardBeginTime", mChoiseTime);
                    intent.putExtra("signState", mList.get(position).signState);
                    intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {
                        if (isHoliday == 0) {
                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            intent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    intent.putExtra("isHoliday", isHoliday);
                    startActivity(intent);
                }
            }

        } else {//正常流程
            // Records without an exception flow choose a form from the action sheet. The form list
            // is fetched once (357); after setApproval has built the sheet, later taps reuse it
            // without a request.
            if (mActionSheet != null) {
                mActionSheet.show(1);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform", 357, this);
            }
        }
    }

    @Override
    public void findDetails(int position) {
        // Shows a read-only dialog with the record's memo rendered by Utils.isContentHtml and its
        // images in a three-column grid. The images are set after the dialog is shown.
        LinearLayout mContentLinear = new LinearLayout(mActivity);
        mContentLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLinear.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        mContentLinear.setOrientation(LinearLayout.VERTICAL);
        TextView mReamarkTxt = ViewUtils.getTextView(mActivity, 546223, mActivity.getResources().getColor(R.color.wuse41), 13, -1, -2, "");
        mReamarkTxt.setPadding(Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f));
        mReamarkTxt.setText(Utils.isContentHtml(mList.get(position).memo));
        mContentLinear.addView(mReamarkTxt);
        ImageSelectView mSignImageSelectView = new ImageSelectView(mActivity);
        mSignImageSelectView.clearStyle(R.color.white);
        mSignImageSelectView.clearMargin();
        mSignImageSelectView.setGridNum(3);
        mSignImageSelectView.setClientUrlStyle();
        mContentLinear.addView(mSignImageSelectView);
        new AlertDialog(mActivity).builder().setTitle("打卡备注").setBackGround().setView(mContentLinear, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        mSignImageSelectView.setResults(mList.get(position).mImageList);
    }

    @Override
    public void getMonth(String month) {
        // Calendar view callback: only the month label changes; data reloads come through
        // getTime(String).
        mCardMonthTx.setText(month);
    }

    @Override
    public void getTime(String mTime) {
        // Calendar view callback for a picked day. The day becomes mChoiseTime and is reloaded
        // (355), so later punches are posted for that day too.
        this.mChoiseTime = mTime;
        setLoadingDiaLog(true);
        setLoadingContent("数据加载中");
        Map<String, String> attenParams = new HashMap<String, String>();
        attenParams.put("attendancetime", mChoiseTime);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, attenParams, this);
    }

    private void setContent(String String) {
        // Parses an attendancedetail reply and refreshes all screen state: zones, ring mode, WiFi
        // match, approval flows and punch records. It then re-runs signBtnChange with the last
        // fix. A non-200 status shows the message and leaves every field as it was.
        JSONObject mJsonObject = Utils.jsonIsTrue(String);
        if (mJsonObject.getIntValue("status") == 200) {
            JSONObject dataJsonObject = JSON.parseObject(mJsonObject.getString("data"));
            signId = dataJsonObject.getIntValue("signId");
            JSONArray mZoneJsonArray = JSON.parseArray(dataJsonObject.getString("addressList"));
            // A missing addressList keeps the previous zones; a present one replaces them, even
            // when it is empty.
            if (mZoneJsonArray != null) {
                addressList.clear();
                for (int i = 0; i < mZoneJsonArray.size(); i++) {
                    JSONObject mZoneJsonObject = JSON.parseObject(mZoneJsonArray.get(i).toString());
                    if (mZoneJsonObject != null) {
                        SignAddressEntity signAddressEntity = new SignAddressEntity();
                        signAddressEntity.ID = mZoneJsonObject.getIntValue("ID");
                        signAddressEntity.name = mZoneJsonObject.getString("name");
                        signAddressEntity.address = mZoneJsonObject.getString("address");
                        signAddressEntity.distance = mZoneJsonObject.getIntValue("distance");
                        // If lat or lng cannot be read as a number, a toast is shown and that
                        // coordinate keeps the entity's initial value, but the zone is still
                        // added.
                        try {
                            signAddressEntity.lat = mZoneJsonObject.getDoubleValue("lat");
                            signAddressEntity.lng = mZoneJsonObject.getDoubleValue("lng");
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(getActivity(), "签到位置设置有误，请联系客服");
                        }
                        //获取定位数据（纬度，经度）
                        if (!initRange) {
                            // Only zones with a positive latitude get a circle, whose radius is
                            // the zone's distance in metres; the zone joins addressList either
                            // way.
                            if (signAddressEntity.lat > 0) {
                                LatLng cenpt = new LatLng(signAddressEntity.lat, signAddressEntity.lng);
                                aMap.addCircle(new CircleOptions()
                                        .center(cenpt)
                                        .radius(signAddressEntity.distance)
                                        .fillColor(Color.argb(30, 0, 184, 169))
                                        .strokeColor(Color.argb(255, 0, 189, 164))
                                        .strokeWidth(2));
                            }
                        }
                        addressList.add(signAddressEntity);
                    }
                }
                // From here on, zone changes from the server update addressList but not the
                // circles on the map.
                initRange = true;
            }
            mShiftTx.setText(dataJsonObject.getString("workStateStr"));//班次
            attendanceState = dataJsonObject.getIntValue("attendanceState");// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
            attendanceType = dataJsonObject.getIntValue("attendanceType");
            isInner = dataJsonObject.getIntValue("isInner");//0未设置外勤打卡 1：允许外勤打卡
            hasAttendanceGroup = dataJsonObject.getIntValue("hasAttendanceGroup");
            isHoliday = dataJsonObject.getIntValue("isHoliday");//0 为工作日 1为节假日
            lastWorkSignOutDate = dataJsonObject.getString("lastWorkSignOutDate");
            mNoContentTx.setText(dataJsonObject.getString("attendanceTipStr"));
            // States 1 and 2 show the ring and the records and pick the label from attendanceType.
            // signBtnChange later replaces this label with the WiFi or field variant when one
            // applies.
            if (attendanceState == 1) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if ( attendanceType == 1) {//attendanceType 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
                    mRemarkOnCardTx.setText("拍照上班");
                }else if ( attendanceType ==0){
                    mRemarkOnCardTx.setText("上班打卡");
                }
                try {
                    //动态改变背景色
                    GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mTheOuterRingDrawable.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerRingDrawable.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception e) {
                }
            } else if (attendanceState == 2) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if ( attendanceType == 1) {//attendanceType 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
                    mRemarkOnCardTx.setText("拍照下班");
                }else if ( attendanceType ==0){
                    mRemarkOnCardTx.setText("下班打卡");
                }
                try {
                    //动态改变背景色
                    GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mTheOuterRingDrawable.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerRingDrawable.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception e) {
                }
            } else if (attendanceState == 3) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                // In state 3 the ring is hidden. Type 2 shows only the no-content picture and the
                // server's attendanceTipStr; every other type shows the records.
                if (attendanceType == 2) {//attendanceType 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
                    mSignList.setVisibility(View.GONE);
                    mNoContentImg.setVisibility(View.VISIBLE);
                    mNoContentTx.setVisibility(View.VISIBLE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                } else if (attendanceType == 3) {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                } else {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                }
            }
            // A present wifiList replaces the MAC list used below; a missing one keeps the
            // previous list.
            JSONArray mWifiJsonArray = JSON.parseArray(dataJsonObject.getString("wifiList"));
            if (mWifiJsonArray != null) {
                mWifiMacAddress.clear();
                for (int i = 0; i < mWifiJsonArray.size(); i++) {
                    JSONObject mWifiJsonObject = JSON.parseObject(mWifiJsonArray.get(i).toString());
                    if (mWifiJsonObject != null) {
                        mWifiMacAddress.add(mWifiJsonObject.getString("mac"));
                    }
                }
            }
            //判断用户是否连接WIFI
            if (Utils.isWifi(getActivity())) {
                // On WiFi, the hint starts as not associated and isGoneWifiHint as true. The loop
                // then looks for a configured MAC that contains the connected BSSID minus its last
                // six characters.
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mWifiSsid = wifiInfo.getBSSID();
                mWifiName = wifiInfo.getSSID();
                mAddressTx.setText(mWifiName.replace("\"", ""));
                mAddressHintTx.setVisibility(View.VISIBLE);
                mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
                isGoneWifiHint = true;
                mIconSignView.setBackgroundResource(R.mipmap.icon_punch_address);
                for (int i = 0; i < mWifiMacAddress.size(); i++) {
                    if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                        try {
                            // For a 17-character colon-separated BSSID, the six characters dropped
                            // are the last two octets and their colon, so access points that
                            // differ only there match the same entry. A null BSSID throws here,
                            // and that entry is skipped.
                            if (mWifiMacAddress.get(i).toLowerCase().contains(mWifiSsid.toLowerCase().substring(0, mWifiSsid.length() - 6))) {
                                mAddressHintTx.setVisibility(View.VISIBLE);
                                mAddressHintTx.setText("当前已进入Wifi打卡范围（可签到）");
                                isGoneWifiHint = false;
                                mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Without WiFi only the hint is hidden; isGoneWifiHint, mWifiSsid and mWifiName
                // keep the values set by an earlier load.
                mAddressHintTx.setVisibility(View.GONE);
                isConnectWifi = true;
            }

            // Each flow becomes a SignRecord whose signStateRemark joins flowDateStr and
            // flowWorkStr; onItemClick opens its detail by flowID.
            JSONArray mApprovalJsonArray = JSON.parseArray(dataJsonObject.getString("sysFlowList"));
            if (mApprovalJsonArray != null) {
                mAppList.clear();
                for (int i = 0; i < mApprovalJsonArray.size(); i++) {
                    JSONObject mApprovalJsonObject = JSON.parseObject(mApprovalJsonArray.get(i).toString());
                    SignRecord signRecord = new SignRecord();
                    signRecord.id = mApprovalJsonObject.getIntValue("flowID");
                    signRecord.signType = mApprovalJsonObject.getIntValue("flowType");
                    signRecord.memoStr = mApprovalJsonObject.getString("flowTitle");
                    signRecord.signStateRemark = mApprovalJsonObject.getString("flowDateStr") + mApprovalJsonObject.getString("flowWorkStr");
                    mAppList.add(signRecord);
                }
            }
            mApprovalAdapter.notifyDataSetChanged();
            //打卡签到数据
            JSONArray mSignJsonArray = JSON.parseArray(dataJsonObject.getString("signList"));
            // Records are rebuilt from scratch; exceptionColor is used for both the font colour
            // and the background colour.
            if (mSignJsonArray != null) {
                mList.clear();
                for (int i = 0; i < mSignJsonArray.size(); i++) {
                    JSONObject mSignJsonObject = JSON.parseObject(mSignJsonArray.get(i).toString());
                    SignRecord signRecord = new SignRecord();
                    signRecord.id = mSignJsonObject.getIntValue("signID");
                    signRecord.signType = mSignJsonObject.getIntValue("signType");
                    signRecord.isShowLine = mSignJsonObject.getIntValue("isShowLine");
                    signRecord.exceptiontype = mSignJsonObject.getIntValue("isToFlow");//是否有异常流程
                    signRecord.exceptionIcon = mSignJsonObject.getString("exceptionIcon");
                    signRecord.exceptionStr = mSignJsonObject.getString("exceptionStr");
                    signRecord.exceptionFontColor = mSignJsonObject.getString("exceptionColor");
                    signRecord.exceptionBackColor = mSignJsonObject.getString("exceptionColor");
                    signRecord.signDateStr = mSignJsonObject.getString("signDateStr");
                    signRecord.workSignDate = mSignJsonObject.getString("workSignDate");
                    // exceptionFormModel supplies the ids and flow data that carsh uses to open an
                    // approval screen for this record.
                    JSONObject mExceptionFormModelJsonObject = JSON.parseObject(mSignJsonObject.getString("exceptionFormModel"));
                    if (mExceptionFormModelJsonObject != null) {
                        //按钮数据
                        signRecord.idd = mExceptionFormModelJsonObject.getIntValue("id");
                        signRecord.isFrontWork = mExceptionFormModelJsonObject.getIntValue("isFrontWork");
                        signRecord.signCardTomorrowTime = mExceptionFormModelJsonObject.getIntValue("signCardTomorrowTime");
                        signRecord.fromId = mExceptionFormModelJsonObject.getString("workFlowFromId");
                        signRecord.workFlowName = mExceptionFormModelJsonObject.getString("workFlowName");
                        signRecord.workFlowInfoCount = mExceptionFormModelJsonObject.getIntValue("workFlowInfoCount");
                    }
                    signRecord.memoStr = mSignJsonObject.getString("memoStr");
                    signRecord.timeStr = mSignJsonObject.getString("timeStr");
                    signRecord.isInnerSign = mSignJsonObject.getIntValue("isInnerSign");
                    signRecord.memo = mSignJsonObject.getString("memo");
                    signRecord.signState = mSignJsonObject.getIntValue("signState");
                    signRecord.signStateStr = mSignJsonObject.getString("signStateStr");
                    signRecord.signBlockStr = mSignJsonObject.getString("signBlockStr");
                    signRecord.signBlockColor = mSignJsonObject.getString("signBlockColor");
                    signRecord.signStateRemark = mSignJsonObject.getString("signStateRemark");
                    signRecord.signDate = mSignJsonObject.getString("signDate");
                    signRecord.signAddress = mSignJsonObject.getString("signAddress");
                    signRecord.signStateColor = mSignJsonObject.getString("signStateColorStr");
                    signRecord.mImageList = new ArrayList<>();
                    JSONArray mImagesJsonArray = JSON.parseArray(mSignJsonObject.getString("imageList"));
                    if (mImagesJsonArray != null) {
                        for (int j = 0; j < mImagesJsonArray.size(); j++) {
                            JSONObject mImgJsonObject = JSON.parseObject(mImagesJsonArray.get(j).toString());
                            if (mImgJsonObject != null) {
                                // Paths containing http are kept as they are; others are prefixed
                                // with Utils.getHost().
                                if (mImgJsonObject.getString("path").contains("http")) {
                                    signRecord.mImageList.add(mImgJsonObject.getString("path"));
                                } else {
                                    signRecord.mImageList.add(Utils.getHost() + mImgJsonObject.getString("path"));
                                }
                            }
                        }
                    }
                    mList.add(signRecord);
                }
            }
            // A day of absence (state 3, type 3) gets one extra synthetic row after the real
            // records, with isnoSign 1 and the label 旷工一天.
            if (attendanceState == 3 && attendanceType == 3) {
                SignRecord signRecord = new SignRecord();
                signRecord.isnoSign = 1;
                signRecord.signStateStr="旷工一天";
                mList.add(signRecord);
            }
            mAdapter.notifyDataSetChanged();
            // Keeps the record list scrolled to its newest row as rows are added.
            mSignList.setTranscriptMode(mSignList.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // Re-evaluates the ring against the last fix, so the new state and WiFi match show
            // without waiting for the next location update.
            signBtnChange();
        } else {
            // A failed load is reported in a dialog, and the previous screen state stays in place.
            DialogBox.alertFins(getActivity(), mJsonObject.getString("msg"));
        }
    }

    /**
     * 手动审批流程
     */
    private void setApproval(String String) {
        // Builds the form action sheet from the getsysworkflowform reply (357). Each row becomes
        // an InitiateApproval in applist and a sheet item. On click, the item opens the same three
        // targets as carsh, chosen by the workFlowInfoCount and isFrontWork of the captured row
        // JSON.
        JSONObject mJsonObject = Utils.jsonIsTrue(String);
        if (mJsonObject.getIntValue("status") == 200) {
            JSONObject dataJsonObject = JSON.parseObject(mJsonObject.getString("data"));
            // The sheet is created once, and carsh requests this list only while mActionSheet is
            // null, so items are added a single time after the first successful reply.
            if (mActionSheet == null) {
                mActionSheet = new ActionSheetDialog(mActivity);
                mActionSheet.builder();
                mActionSheet.setCancelable(true);
                mActionSheet.setCanceledOnTouchOutside(true);
            }
            JSONArray mFormJsonArray = JSON.parseArray(dataJsonObject.getString("rows"));
            if (mFormJsonArray != null) {
                applist.clear();
                for (int i = 0; i < mFormJsonArray.size(); i++) {
                    final JSONObject mItemJsonObject = JSON.parseObject(mFormJsonArray.get(i).toString());
                    InitiateApproval initiateApproval = new InitiateApproval();
                    initiateApproval.id = mItemJsonObject.getIntValue("id");
                    initiateApproval.name = mItemJsonObject.getString("formName");
                    initiateApproval.isFrontWork = mItemJsonObject.getIntValue("isFrontWork");
                    initiateApproval.fromId = mItemJsonObject.getString("workFlowFromId");
                    initiateApproval.workFlowName = mItemJsonObject.getString("workFlowName");
                    initiateApproval.workFlowInfoCount = mItemJsonObject.getIntValue("workFlowInfoCount");
                    initiateApproval.signCardTomorrowTime = mItemJsonObject.getIntValue("signCardTomorrowTime");
                    applist.add(initiateApproval);
                    mActionSheet.addSheetItem(mItemJsonObject.getString("workFlowName"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (mItemJsonObject.getIntValue("workFlowInfoCount") > 1) {
                                Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
                                intent.putExtra("fromId", mItemJsonObject.getString("workFlowFromId"));
                                intent.putExtra("id", mItemJsonObject.getIntValue("id"));
                                intent.putExtra("title", mItemJsonObject.getString("workFlowName"));
                                intent.putExtra("type", 1);
                                intent.putExtra("isSign", 1);
                                intent.putExtra("signCardBeginTime", mChoiseTime);
                                // position is read when the item is clicked, so it is the record
                                // most recently passed to carsh.
                                intent.putExtra("signState", mList.get(position).signState);
                                intent.putExtra("signCardTomorrowTime", mItemJsonObject.getIntValue("signCardTomorrowTime"));
                                if (mList.size() > 0) {
                                    if (isHoliday == 0) {
                                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                                    } else {
                                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                    }
                                    if (mList.get(position).signState <= 5) {
                                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                    } else {
                                        // Unlike carsh, the late-state endSignTime here is the
                                        // last record's signDateStr, not that of the tapped
                                        // record.
                                        intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                    }
                                }
                                startActivity(intent);
                            } else {
                                if (mItemJsonObject.getIntValue("isFrontWork") > 0) {
                                    Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
                                    intent.putExtra("fromId", mItemJsonObject.getString("workFlowFromId"));
                                    intent.putExtra("id", mItemJsonObject.getIntValue("id"));
                                    intent.putExtra("frontId", mItemJsonObject.getIntValue("isFrontWork"));
                                    intent.putExtra("title", mItemJsonObject.getString("workFlowName"));
                                    intent.putExtra("isSign", 1);
                                    intent.putExtra("signCardBeginTime", mChoiseTime);
                                    intent.putExtra("signState", mList.get(position).signState);
                                    intent.putExtra("signCardTomorrowTime", mItemJsonObject.getIntValue("signCardTomorrowTime"));
                                    if (mList.size() > 0) {
                                        if (isHoliday == 0) {
                                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                                        } else {
                                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                        }
                                        if (mList.get(position).signState <= 5) {
                                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                        } else {
                                            intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                        }
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
                                    // As in carsh, this target gets the form id as fromId and
                                    // workFlowFromId as id.
                                    intent.putExtra("fromId", mItemJsonObject.getIntValue("id"));
                                    intent.putExtra("id", mItemJsonObject.getString("workFlowFromId"));
                                    intent.putExtra("title", mItemJsonObject.getString("workFlowName"));
                                    intent.putExtra("signCardBeginTime", mChoiseTime);
                                    intent.putExtra("signState", mList.get(position).signState);
                                    intent.putExtra("signCardTomorrowTime", mItemJsonObject.getIntValue("signCardTomorrowTime"));
                                    if (mList.size() > 0) {
                                        if (isHoliday == 0) {
                                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                                        } else {
                                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                        }
                                        if (mList.get(position).signState <= 5) {
                                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                        } else {
                                            intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
                                        }
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
            mActionSheet.show();
        } else {
            ToastUtils.showShortCenterToast(getActivity(), mJsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the approval detail for the tapped flow using its flowID, which setContent stored
        // as the record id.
        Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
        intent.putExtra("id", mAppList.get(position).id);
        getActivity().startActivity(intent);
    }

    //----------------------------地图----------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView follows the fragment lifecycle.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate stops and destroys the location client, so the next activate builds a new
        // client with the same options.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only moves the AMap logo to the bottom left, and does nothing before the map exists.
        if (aMap == null)
            return;
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 10 shows a dialog asking the user to reopen the screen. Otherwise, while a
        // listener is set, code 0 moves the map's location dot, stores the fix and re-runs
        // signBtnChange; any other code is only logged.
        if (amapLocation.getErrorCode() == 10) {
            DialogBox.alertFins(getActivity(), "定位启动失败，请重新打开尝试");
        } else if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Passing the fix to the map's listener moves its location dot.
                mListener.onLocationChanged(amapLocation);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lng, lat));
                // signBtnChange recomputes distance against every zone and replaces the value
                // computed just above.
                signBtnChange();
                //获取定位信息
                amapLocation.getCountry();// 国家
                amapLocation.getProvince();// 省/直辖市
                amapLocation.getCity();// 市
                amapLocation.getDistrict();// 区
                amapLocation.getStreet();// 街道
                amapLocation.getStreetNum();// 门牌号
                amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码
                if (!isConnectWifi) {
                    mAddressTx.setText(amapLocation.getAddress());
                }
                // Stored for the address parameters of the next punch.
                mLoactionAddress = amapLocation.getAddress();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                if (errText.indexOf("12") != -1) {
                }
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // LocationSource callback. It keeps the map's listener and creates the client only if none
        // exists, so a repeated call does not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(3000);
            try{
                // Turning off the SDK's location cache is attempted; if the call throws, the error
                // is logged and location still starts.
                mLocationOption.setLocationCacheEnable(false);
            }catch(Exception e){
                Log.e("SignAMapLocation","关闭缓存失败");
            }
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener first, so onLocationChanged ignores any fix that arrives during
        // teardown, then stops and destroys the client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the whole info window for a marker. The out-of-range title gets the red hint
        // background and red text, any other title the blue hint, and the view gets a bottom
        // margin of Utils.dip2px(30f).
        TextView infoContentTxt = new TextView(getActivity());
        if (marker.getTitle().contains("未进入考勤范围")) {
            infoContentTxt.setBackgroundResource(R.mipmap.icon_common_redhint);
            infoContentTxt.setTextColor(Color.parseColor("#f6564d"));
        } else {
            infoContentTxt.setBackgroundResource(R.mipmap.icon_common_bluehint);
            infoContentTxt.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        infoContentTxt.setGravity(Gravity.CENTER);
        infoContentTxt.setText(marker.getTitle());
        infoContentTxt.setTextSize(13f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30f));
        infoContentTxt.setLayoutParams(layoutParams);
        return infoContentTxt;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Builds the same view as getInfoWindow.
        TextView infoContentTxt = new TextView(getActivity());
        if (marker.getTitle().contains("未进入考勤范围")) {
            infoContentTxt.setBackgroundResource(R.mipmap.icon_common_redhint);
            infoContentTxt.setTextColor(Color.parseColor("#f6564d"));
        } else {
            infoContentTxt.setBackgroundResource(R.mipmap.icon_common_bluehint);
            infoContentTxt.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        infoContentTxt.setGravity(Gravity.CENTER);
        infoContentTxt.setText(marker.getTitle());
        infoContentTxt.setTextSize(13f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30f));
        infoContentTxt.setLayoutParams(layoutParams);
        return infoContentTxt;
    }

    /**
     * Created by getTime() in onCreate and cancelled in onDestroyView.
     */
    private Timer mClockTimer;

    /**
     * 获取当前系统时间
     */
    private void getTime() {
        mClockTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The time is formatted as HH:mm:ss on the Timer thread, then posted to handler,
                // because the view may be changed only on its own thread.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                String times = simpleDateFormat.format(new Date());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        };
        // The first run is immediate, then one every 1000 ms.
        mClockTimer.schedule(task, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the MapView, and unregisters the receiver if regFilter registered it.
        mapView.onDestroy();
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * MACs from the day's wifiList, compared with the connected BSSID in setContent.
     */
    private ArrayList<String> mWifiMacAddress = new ArrayList<>();
    private String mWifiName = "";
    /**
     * Holds the connected BSSID, which is sent as the MAC for WiFi punches.
     */
    private String mWifiSsid = "";
    /**
     * Set once the receiver is registered, so onDestroy unregisters only what was registered.
     */
    private boolean isRegrise;

    public void regFilter() {
        //注册广播
        IntentFilter mFilter = new IntentFilter();
        // Registers mReceiver, then builds the remark dialog: a remark field and a three-column
        // photo grid whose camera button launches the system camera.
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction("Photo_callback");
        mFilter.addAction("File_callback");
        getActivity().registerReceiver(mReceiver, mFilter);
        isRegrise = true;
        LinearLayout mContentLinear = new LinearLayout(mActivity);
        mContentLinear.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        mContentLinear.setOrientation(LinearLayout.VERTICAL);
        mInputEdit = ViewUtils.getEditText(mActivity, 54652, mActivity.getResources().getColor(R.color.wuse41), 13, 0, -2, "请输入备注", 5);
        mInputEdit.setPadding(Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f), Utils.dip2px(mActivity, 10f));
        mContentLinear.addView(mInputEdit);
        mSelectView = new ImageSelectView(mActivity);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // At most three photos are allowed; a camera tap at three only shows a notice.
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(mActivity, "只能添加3张照片");
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        try {
                            // If createTmpFile throws, the exception is only logged, and the check
                            // below uses whatever mTempImageFile holds.
                            mTempImageFile = FileUtils.createTmpFile(mActivity);
                        } catch (IOException e) {
                            Log.e("mActivity", "launchCamera: ", e);
                        }
                        if (mTempImageFile != null && mTempImageFile.exists()) {
                            // The capture is written to image.jpg at the external storage root,
                            // and the result comes back with request code 695.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            "image.jpg")));
                            startActivityForResult(cameraIntent, 695);
                        } else {
                            ToastUtils.showShortToast(mActivity, "图片错误！");
                        }
                    } else {
                        ToastUtils.showShortToast(mActivity, "无法启动相机！");
                    }
                }
            }
        });
        mContentLinear.addView(mSelectView);
        // The positive button refuses a punch with no photo, since this dialog is shown only for
        // photo or field punches. Otherwise it uploads the photos (20840), and onSuccess then
        // posts the punch.
        alert = new AlertDialog(mActivity);
        alert.builder().setTitle("打卡备注").setBackGround().setView(mContentLinear, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectView.getResults().size() == 0) {
                    isClickSubimtBtn = false;
                    ToastUtils.showShortCenterToast(mActivity, "当前为拍照打卡，请先拍照后在确定");
                    return;
                } else if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                    // image_key_value is set before the upload and cleared in onDestroyView.
                    SharePreferencesUtils.setBasePreferencesStr(mActivity, "image_key_value", "qiandao");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, FragmentPunchTheClock.this);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the double-tap guard so the ring can be tapped again.
                isClickSubimtBtn = false;
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        // Gets the AMap and styles the location dot only once. On every call it zooms to level 17,
        // shows scale and zoom controls, hides the compass, and wires this fragment as location
        // source and info-window adapter.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        aMap.moveCamera(CameraUpdateFactory
                .zoomTo(17));//缩放到指定级别
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        // 设置定位源
        aMap.setLocationSource(this);
        // Enabling the location layer with this fragment as source is what leads AMap to call
        // activate.
        mUiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        // 设置滑动手势
        mUiSettings.setScrollGesturesEnabled(true);
        // 设置缩放手势
        mUiSettings.setZoomGesturesEnabled(true);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Uses the app's own location icon and hides the accuracy circle with a transparent
        // stroke, zero stroke width and a zero-alpha fill.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.icon_map_myplace));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，设置为false表示隐藏定位层并不可触发定位
    }

    /**
     * 签到打卡按钮
     */
    private void signBtnChange() {
        //考勤地点范围内
        for (int i = 0; i < addressList.size(); i++) {
            // Zones are checked in order, and the loop stops at the first one that covers the fix.
            // Example: zone A 350 m away with a 200 m radius, then zone B 80 m away with a 100 m
            // radius, gives initSignRange true and distance 80. With an empty addressList the loop
            // does not run, and initSignRange and distance keep their earlier values.
            distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(addressList.get(i).lat, addressList.get(i).lng));
            if (distance <= addressList.get(i).distance) {
                initSignRange = true;
                break;
            } else {
                initSignRange = false;
            }
        }
        // Inside a zone the punch is never a field punch, the ring gets the normal colours and the
        // marker says in range; attendance state 3 changes no ring view here.
        if (initSignRange) {
            isinnerSign = 0;
            if (attendanceState == 1) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if ( attendanceType == 1) {//attendanceType 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
                    mRemarkOnCardTx.setText("拍照上班");
                }else if ( attendanceType ==0){
                    mRemarkOnCardTx.setText("上班打卡");
                }
                try {
                    //动态改变背景色
                    GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mTheOuterRingDrawable.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerRingDrawable.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception e) {
                }
            } else if (attendanceState == 2) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if ( attendanceType == 1) {//attendanceType 0=上班打卡、1=上班签到、2=无排班、3=旷工一天
                    mRemarkOnCardTx.setText("拍照下班");
                }else if ( attendanceType ==0){
                    mRemarkOnCardTx.setText("下班打卡");
                }
                try {
                    //动态改变背景色
                    GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mTheOuterRingDrawable.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerRingDrawable.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception e) {
                }
            }
            mMarkerRemark = "已进入考勤范围";
        }
        //考勤地点范围外
        else {
            // Outside every zone with no matched WiFi: with isInner 1 the punch becomes a field
            // punch (isinnerSign 1) in a second colour pair. Otherwise the label says punching is
            // impossible, in a third colour pair, and setSubmitData refuses the tap.
            if (isGoneWifiHint) {//没有WiFi打卡
                isinnerSign = 0;
                if (attendanceState == 1) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                    mSignList.setVisibility(View.VISIBLE);
                    mTheOuterRingRela.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    if ( isInner == 1) {
                        isinnerSign = 1;
                        mRemarkOnCardTx.setText("外勤上班");
                        try {
                            //动态改变背景色
                            GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                            mTheOuterRingDrawable.setColor(Color.parseColor("#1800b8a9"));
                            GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                            mInnerRingDrawable.setColor(Color.parseColor("#00b8a9"));
                        } catch (Exception e) {
                        }
                    } else {
                        mRemarkOnCardTx.setText("无法打卡");
                        try {
                            //动态改变背景色
                            GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                            mTheOuterRingDrawable.setColor(Color.parseColor("#181083c3"));
                            GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                            mInnerRingDrawable.setColor(Color.parseColor("#1083c3"));
                        } catch (Exception e) {
                        }
                    }
                } else if (attendanceState == 2) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                    mSignList.setVisibility(View.VISIBLE);
                    mTheOuterRingRela.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    if ( isInner == 1) {
                        isinnerSign = 1;
                        mRemarkOnCardTx.setText("外勤下班");
                        try {
                            //动态改变背景色
                            GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                            mTheOuterRingDrawable.setColor(Color.parseColor("#1800b8a9"));
                            GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                            mInnerRingDrawable.setColor(Color.parseColor("#00b8a9"));
                        } catch (Exception e) {
                        }
                    } else {
                        mRemarkOnCardTx.setText("无法打卡");
                        try {
                            //动态改变背景色
                            GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                            mTheOuterRingDrawable.setColor(Color.parseColor("#181083c3"));
                            GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                            mInnerRingDrawable.setColor(Color.parseColor("#1083c3"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // For state 3 only isinnerSign is updated; the hidden ring keeps its look.
                    if ( isInner == 1) {
                        isinnerSign = 1;
                    } else {
                        isinnerSign = 0;
                    }
                }
                // The metre count is distance truncated plus one, so 245.7 m shows as 246 and
                // exactly 200 m as 201.
                mMarkerRemark = "未进入考勤范围" + ((int) distance + 1) + "米";
                mAddressTx.setText(mLoactionAddress);
            } else {
                // Outside every zone but on a matched WiFi, punching is allowed as a normal punch.
                // The label gains a WiFi line, and the address shows the WiFi name without quotes.
                isinnerSign = 0;
                if (attendanceState == 1) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                    if ( attendanceType == 1) {
                        mRemarkOnCardTx.setText("WiFi\n拍照上班");
                    }  else if ( attendanceType == 0) {
                        mRemarkOnCardTx.setText("WiFi\n上班打卡");
                    }
                } else if (attendanceState == 2) {// 当前签到打卡状态，1:上班打卡(未打卡)，2：下班打卡(未打卡)，3：已打卡结束
                    if ( attendanceType == 1) {
                        mRemarkOnCardTx.setText("WiFi\n拍照下班");
                    }  else if ( attendanceType == 0) {
                        mRemarkOnCardTx.setText("WiFi\n下班打卡");
                    }
                }
                try {
                    //动态改变背景色
                    GradientDrawable mTheOuterRingDrawable = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mTheOuterRingDrawable.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerRingDrawable = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerRingDrawable.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception e) {
                }
                mMarkerRemark = "已进入考勤范围";
                mAddressTx.setText(mWifiName.replace("\"", ""));
            }
        }
        // Only the first marker on screen gets the title and has its info window opened; with no
        // markers nothing is shown.
        if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0) {
            try {
                Marker marker = aMap.getMapScreenMarkers().get(0);
                if (marker != null) {
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setTitle(mMarkerRemark);
                }
                marker.showInfoWindow();
            } catch (Exception e) {
            }
        }
    }

}
