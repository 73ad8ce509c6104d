/*
 * Shows a dashboard of the user's calling plan and client categories, loaded by a GET request with
 * code 357 on create, on pull-down and on an "ipmobile_myclient" broadcast whose isRefresh extra
 * is true. onSuccess routes each reply by request code, and getDateList fills the header texts,
 * stores the role flag and rebuilds a seven-cell client grid. That stored flag later decides how
 * the dial-pad popup places a call, and a flag of 0 after a load also opens a purchase prompt
 * dialog. The remaining header taps open related screens.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallRecordsActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.MyClientItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is both pull listeners and the click listener, so one onClick switch serves the
 * header views and the dial-pad popup buttons.
 */
@SuppressLint("HandlerLeak")
public class MyClientActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener {

    private RecyclerView mRecyclerGird;
    private PullToRefreshScrollView mScrollView;
    private RelativeLayout mMouthRela;
    private TextView mCardNameTx;
    private TextView mCardDetailsTx;
    private TextView mSurplusDaysTx;

    private TextView mCallTimeTx;
    private TextView mTodayTimeTx;
    private  MyClientItemAdapter mGridAdapter;

    /**
     * Rebuilt on each successful load; it is cleared first so a reload does not stack a second set
     * of seven cells.
     */
    private ArrayList<ClientEntity> clientList = new ArrayList<>();
    /**
     * Scratch reference reused for each grid cell while the list is built.
     */
    private ClientEntity entity = null;
    /**
     * Cached from the last load so the purchase prompt can show the title and card details without
     * another request.
     */
    private String mIpTitle;
    private String mToUpDetails;
    private LinearLayout wholeLinear;
    private LinearLayout adoptLinear;
    private LinearLayout passedLinear;
    private PopupWindow mDialPopup;
    /**
     * Stays null until the dial pad is first opened, and onClick uses that null to decide between
     * building the popup and reshowing it.
     */
    private View mDialView;
    private TextView mTodayClientCountTx;
    /**
     * Bound to the looper of the thread that constructs the activity; used to post the callback
     * reply handling and the 10 second hide of the animation.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private EditText inputDial;
    private View inputDialView;
    private BroadCast mBroadReceiver;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_myclient_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The title extra replaces the operation text only when it is non-empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setOperationContent(getIntent().getStringExtra("title"));
        // Views must exist before any request, because onSuccess and onFailure call
        // onRefreshComplete on mScrollView.
        initView();
        mBroadReceiver = new BroadCast();
        // Registered before the first request and unregistered in onDestroy.
        registerReceiver(mBroadReceiver,new IntentFilter("ipmobile_myclient"));
        setLoadingDiaLog(true);
        // Code 357 is the client-library load that onSuccess and onFailure branch on.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs", 357, this);
    }

    private void initView() {
        mMouthRela = (RelativeLayout) findViewById(R.id.mouthbg_rela);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mMouthRela.getLayoutParams();
        // The header height comes from Utils.getUISize with a factor of 0.25 and replaces the
        // layout's own height.
        linearParams.height = Utils.getUISize(this,0.25);
        mMouthRela.setLayoutParams(linearParams);
        mMouthRela.setOnClickListener(this);

        mCardNameTx = (TextView) findViewById(R.id.card_name_tx);
        mCardDetailsTx = (TextView) findViewById(R.id.card_details_tx);

        mSurplusDaysTx = (TextView) findViewById(R.id.surplus_days_tx);
        mTodayClientCountTx = (TextView) findViewById(R.id.today_client_count_tx);

        mCallTimeTx = (TextView) findViewById(R.id.call_count_tx);
        mTodayTimeTx = (TextView) findViewById(R.id.today_time_tx);
        mRecyclerGird = (RecyclerView) findViewById(R.id.client_recylist);
        wholeLinear = (LinearLayout) findViewById(R.id.whole_linear);
        adoptLinear = (LinearLayout) findViewById(R.id.adopt_linear);
        passedLinear = (LinearLayout) findViewById(R.id.passed_linear);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pulling in both directions, though only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);

        mCallTimeTx.setOnClickListener(this);
        wholeLinear.setOnClickListener(this);
        adoptLinear.setOnClickListener(this);
        passedLinear.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets the operation text that a callback dial may have set.
        setOperationContent("数据加载中");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs", 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so a pull-up only stops the indicator at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs before the code check so the pull indicator stops whichever request finished.
        mScrollView.onRefreshComplete();
        if(requestCode == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // getDateList stores the role flag before the next line reads it, so the prompt
                // decision uses the reply just received.
                getDateList(result);
                // A flag of 0 means the reply reported no role, and then the purchase prompt opens
                // after every load, including refreshes.
                if(Utils.getIPMobile(this,"boolean_params_card") == 0)
                mPromptBuilder();
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }else if(requestCode == 732){
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // On success it broadcasts a refresh for "design_contract", shows the message and
                // closes this screen.
                BRConstants.sendBroadcastActivity(this,new String[]{"design_contract"},true);
                ToastUtils.showShortCenterToast(this,jsonIsTrue.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }else if(requestCode == 5481){
            setLoadingDiaLog(false);
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Inflating with the decor view as root attaches the layout to the window, so the
            // animation overlays the whole screen; a tap hides it.
            final SimpleDraweeView mDrawee = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.all_ipmobile_loading_view,(ViewGroup) getWindow().getDecorView()).findViewById(R.id.all_ipmobile_drawview);
            mDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawee.setVisibility(View.GONE);
                }
            });
            mDrawee.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2131493282")).build());
            // The toast and the visibility change are posted to the handler rather than run
            // inline.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(jsonIsTrue.getIntValue("status") == 200) {
                        // The word "success" in the server message is replaced with local text
                        // before it is shown.
                        ToastUtils.showShortCenterToast(MyClientActivity.this, jsonIsTrue.getString("msg").replace("success","回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        // After 10000 ms the overlay is hidden if the user has not already tapped
                        // it away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mDrawee.getVisibility() == View.VISIBLE)
                                    mDrawee.setVisibility(View.GONE);
                            }
                        },10000);
                    }else{
                        ToastUtils.showShortCenterToast(MyClientActivity.this,jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(requestCode == 357) {
            // A failed load reports the error and closes the screen, since nothing else fills it.
            Config.setRequestFailure(this, result);
            finish();
        }else if(requestCode == 5481){
            // A failed callback only shows the shared failure text; the screen stays open.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(MyClientActivity.this, Config.RequestFailure);
                }
            });
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        // Fixed title text for the base activity.
        return "装企通";
    }

    private void getDateList(String result){
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Repeats the status check for callers other than onSuccess and closes the screen through
        // alertFins on failure.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            return;
        }
        JSONObject jsonObject;
        JSONObject jsonObjectResult = JSON.parseObject(result);
        // The data field is read as a string and parsed again; if it is missing the result is null
        // and no view or list changes.
        jsonObject = JSON.parseObject(jsonObjectResult.getString("data"));
        if (jsonObject != null) {
            mIpTitle = jsonObject.getString("title");
            mCardNameTx.setText(mIpTitle);
            mSurplusDaysTx.setText(jsonObject.getString("residueDay"));
            mToUpDetails = jsonObject.getString("toUpDetails");
            mCardDetailsTx.setText(mToUpDetails);
            // fastjson's getIntValue gives 0 for an absent key, so missing counts show "0" rather
            // than failing.
            mTodayClientCountTx.setText(""+jsonObject.getIntValue("callUpPerson"));
            mCallTimeTx.setText(""+jsonObject.getIntValue("callNumber"));
            mTodayTimeTx.setText(""+jsonObject.getIntValue("duration"));
            // Only 0 maps to 0; any other value, including a role of 2, stores 1, which later
            // chooses the callback dial.
            if (jsonObject.getIntValue("isIPMobileRole") == 0) {
                Utils.setIPMobile(this,"boolean_params_card",0);
            }else{
                Utils.setIPMobile(this,"boolean_params_card",1);
            }
            // Three columns with vertical scrolling turned off, so the outer pull-to-refresh
            // scroll view does all scrolling and the grid lays out every cell.
            mRecyclerGird.setLayoutManager(new GridLayoutManager(this,3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            clientList.clear();
            entity = new ClientEntity();
            // Each cell shows called over total, for example filingCountCall 2 and filingCount 5
            // give "2/5".
            entity.clientCount = jsonObject.getIntValue("filingCountCall") + "/" + jsonObject.getIntValue("filingCount");
            entity.name = "报备客户";
            entity.num = "6";
            entity.icon = R.mipmap.clienticon6;
            // The same isFree value is copied into every cell.
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("oneCall") + "/" + jsonObject.getIntValue("one");
            entity.name = "潜在客户";
            entity.num = "1";
            entity.icon = R.mipmap.clienticon1;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("twoCall") + "/" + jsonObject.getIntValue("two");
            entity.name = "目标客户";
            entity.num = "2";
            entity.icon = R.mipmap.clienticon2;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("threeCall") + "/" + jsonObject.getIntValue("three");
            entity.name = "有效客户";
            entity.num = "3";
            entity.icon = R.mipmap.clienticon3;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("sixCall") + "/" + jsonObject.getIntValue("six");
            entity.name = "定金客户";
            // The num codes do not follow list order, and this cell pairs the "six" keys with num
            // "7", so keep key, num and icon together when reordering.
            entity.num = "7";
            entity.icon = R.mipmap.clienticon7;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("fiveCall") + "/" + jsonObject.getIntValue("five");
            entity.name = "签单客户";
            entity.num = "5";
            entity.icon = R.mipmap.clienticon5;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            entity = new ClientEntity();
            entity.clientCount = jsonObject.getIntValue("fourCall") + "/" + jsonObject.getIntValue("four");
            entity.name = "弃单客户";
            entity.num = "4";
            entity.icon = R.mipmap.clienticon4;
            entity.isFree = jsonObject.getIntValue("isFree");
            clientList.add(entity);

            // A new adapter is created on each load rather than notifying the old one.
            mGridAdapter = new MyClientItemAdapter(this,clientList);
            mRecyclerGird.setAdapter(mGridAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mouthbg_rela://套餐
                // 套餐
                startActivity(new Intent(this, CardPackageActivity.class));
                break;
            case R.id.call_count_tx://通话
                startActivity(new Intent(this, CallRecordsActivity.class));
                break;
            case R.id.whole_linear://员工
                startActivity(new Intent(this, IPEmployeeActivity.class));
                break;
            case R.id.adopt_linear://拨号盘
                // First tap builds the popup and shows it at the bottom inside initPopupWindow;
                // later taps reuse it, dim the window again and drop it from adoptLinear raised by
                // 50 dp.
                if(mDialView == null) {
                    initPopupWindow();
                }else {
                    backgroundAlpha(0.5f);
                    mDialPopup.showAsDropDown(adoptLinear,0,- Utils.dip2px(this,50));
                }
                break;
            case R.id.passed_linear://通讯录
                startActivity(new Intent(this, IPMobilePhoneAddressBookActivity.class));
                break;

            case R.id.dial_btn:
                // Checks the raw text, so a lone space left by formatting would count as input.
                if(inputDial.getText().length() == 0){
                    ToastUtils.showShortCenterToast(this,"请输入号码!");
                    return;
                }
                // Flag 1 starts a callback call with the user name and shows a loading dialog,
                // whose 5481 reply is handled in onSuccess; otherwise the number goes to
                // DialPhoneConstants. Spaces inserted by the text watcher are removed in both
                // cases.
                if(Utils.getIPMobile(this,"boolean_params_card") == 1){
                    setOperationContent("正在回拨中");
                    setLoadingDiaLog(true);
                    MobileConstants.getInstance().call(this,Utils.getUsername(this),inputDial.getText().toString().replace(" ",""));
                }else {
                    DialPhoneConstants.getInstance().setDial(this, inputDial.getText().toString().replace(" ", ""));
                }
                break;
            case R.id.tx1:
                // The grid items also use the tx1 id, but only relaTx1 is given this listener, so
                // only that view closes the pad here.
                if (mDialView != null)
                    mDialPopup.dismiss();
                break;
            case R.id.tx2:
                // Appends zero, moves the cursor to the end and, on the first character, shows the
                // input row with a white background.
                inputDial.setText(inputDial.getText().toString() + "0");
                Utils.setEditCursorLast(inputDial);
                if (inputDial.getText().length() > 0 && inputDialView.getVisibility() == View.GONE) {
                    inputDialView.setVisibility(View.VISIBLE);
                    inputDial.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.tx3:
                if (inputDial.getText().length() > 0) {
                    // Drops the last character, for example "123 4" becomes "123 ", which the
                    // watcher then trims to "123".
                    inputDial.setText(inputDial.getText().toString().substring(0, inputDial.getText().length() - 1));
                    Utils.setEditCursorLast(inputDial);
                    // An empty field hides the input row again and clears its background.
                    if (inputDial.getText().length() == 0) {
                        inputDialView.setVisibility(View.GONE);
                        inputDial.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
        }
    }

    private void initPopupWindow(){
        mDialView = getLayoutInflater().inflate(R.layout.popupwindow_dial_activity, null);
        inputDialView = mDialView.findViewById(R.id.input_dial_view);
        inputDial = (EditText) mDialView.findViewById(R.id.input_dial_edit);
        // Formats input as groups of 3, 4 and 4 digits by adding or trimming a space at length 4
        // and at length 9.
        inputDial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sts = s.toString();
                int len = sts.length();
                // Typing "1234" gives length 4 with no space at index 3, so it becomes "123 4";
                // deleting down to "123 " trims the trailing space instead.
                if(len == 4){
                    if(sts.substring(3).equals(new String(" "))) {
                        String str = sts.substring(0,3);
                        // setText here fires the watcher again, but the new lengths, 3 or 5 here
                        // and 8 or 10 below, match neither branch, so the recursion stops.
                        inputDial.setText(str);
                        inputDial.setSelection(str.length());
                    }else {
                        String str = sts.substring(0, 3) + " " + sts.substring(3);
                        inputDial.setText(str);
                        inputDial.setSelection(str.length());
                    }
                }else if(len == 9){
                    if(sts.substring(8).equals(new String(" "))) {
                        String str = sts.substring(0, 8);
                        inputDial.setText(str);
                        inputDial.setSelection(str.length());
                    }else{
                        String str = sts.substring(0, 8) + " " + sts.substring(8);
                        inputDial.setText(str);
                        inputDial.setSelection(str.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        GridView gridView = (GridView) mDialView.findViewById(R.id.dial_list);
        RelativeLayout relaTx1 = (RelativeLayout) mDialView.findViewById(R.id.tx1);
        TextView relaTx2 = (TextView) mDialView.findViewById(R.id.tx2);
        RelativeLayout relaTx3 = (RelativeLayout) mDialView.findViewById(R.id.tx3);
        Button btnDial = (Button) mDialView.findViewById(R.id.dial_btn);
        btnDial.setOnClickListener(this);
        relaTx1.setOnClickListener(this);
        relaTx2.setOnClickListener(this);
        relaTx3.setOnClickListener(this);
        // A long press clears the whole number and hides the input row; returning true stops the
        // short click from also firing.
        relaTx3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inputDial.setText("");
                inputDialView.setVisibility(View.GONE);
                inputDial.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
        });
        final List<Map<String, String>> listems = new ArrayList<Map<String, String>>();
        // Nine cells hold "1" to "9", so position 0 appends "1"; zero has its own button, tx2.
        for (int i = 0; i < 9; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("value", (i + 1) + "");
            listems.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listems, R.layout.popupwindow_dial_item, new String[]{"value"}, new int[]{R.id.tx1});
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputDial.setText(inputDial.getText().toString() + listems.get(position).get("value").toString());
                Utils.setEditCursorLast(inputDial);
                // Shows the input row only when it is hidden, so later digits skip the visibility
                // change.
                if (inputDial.getText().length() > 0 && inputDialView.getVisibility() == View.GONE) {
                    inputDialView.setVisibility(View.VISIBLE);
                    inputDial.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // Width comes from DynamicView.dynamicWidth and height wraps the content; focusable plus
        // outside-touchable lets a tap outside or the back key dismiss it.
        mDialPopup = new PopupWindow(mDialView, DynamicView.dynamicWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialPopup.setFocusable(true);
        mDialPopup.setOutsideTouchable(true);
        mDialPopup.update();
        // Each dismissal, however it happens, restores full window opacity.
        mDialPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Dims the activity and shows the new pad along the bottom edge on this first open.
        backgroundAlpha(0.5f);
        mDialPopup.showAtLocation(adoptLinear, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the window alpha (0.0 to 1.0) and adds FLAG_DIM_BEHIND; callers pair 0.5 on show with 1
     * on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Builds the purchase prompt from the cached mToUpDetails and mIpTitle, so it must run after
     * getDateList; any exception while building means no dialog is shown.
     */
    private void mPromptBuilder(){
        try {
            View viewInflate= LayoutInflater.from(this).inflate(R.layout.dialog_myclient_prompt_activity, null);
            if(viewInflate != null){
                final LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.lLayout_prompt_diabg);
                TextView cardtimeTx = (TextView) viewInflate.findViewById(R.id.cardtime_tx);
                cardtimeTx.setText(mToUpDetails);
                RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The top margin comes from Utils.getUISize with 0.165, which places the details
                // text over the background image.
                relaParams.setMargins(0,Utils.getUISize(this,0.165),0,0);
                cardtimeTx.setLayoutParams(relaParams);
                TextView myclientTitleTx = (TextView) viewInflate.findViewById(R.id.myclient_title_tx);
                myclientTitleTx.setText(getResources().getString(R.string.activity_name)+mIpTitle);
                View viewBg = viewInflate.findViewById(R.id.topay_record_img);
                viewBg.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.myclient_record_bg_buy)));
                // The background view is sized with Utils.getUISize factors of 0.88 and 0.55.
                DynamicView.dynamicSizeRela(Utils.getUISize(this,0.88),Utils.getUISize(this,0.55),viewBg);
                View dismissView = viewInflate.findViewById(R.id.myclient_prompt_dimss_view);
                Button buyBtn = (Button) viewInflate.findViewById(R.id.buy_immediately_btn);
                final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
                dialog.setContentView(viewInflate);
                dialog.setCancelable(true);
                // Back can cancel the dialog, but a touch outside it cannot.
                dialog.setCanceledOnTouchOutside(false);
                // Sized from the screen width, for example a dynamicWidth of 1080 gives 950 by
                // 1350 pixels after truncation.
                linearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (0.88 * DynamicView.dynamicWidth(this)), (int) (1.25 * DynamicView.dynamicWidth(this))));
                dismissView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The buy button opens the package screen and closes the prompt.
                        startActivity(new Intent(MyClientActivity.this,CardPackageActivity.class));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }catch (Exception e){}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    class BroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the matching action with isRefresh set to true; the reply goes
            // through the same 357 branch in onSuccess.
            if(intent.getAction().equals("ipmobile_myclient") && intent.getBooleanExtra("isRefresh",false)){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs", 357, MyClientActivity.this);
            }
        }
    }
}
