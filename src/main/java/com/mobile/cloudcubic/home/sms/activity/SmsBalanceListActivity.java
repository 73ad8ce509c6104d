/*
 * Loads and shows a user's SMS balance history as period groups, each with its detail entries,
 * paging through a server endpoint. The user can filter by month, year or all, step the period
 * left or right, and pick one record type. Each reload, whether from a radio, an arrow, a type
 * pick, the submit button or a pull, sets shared fields such as fliterdatetype, prevOrNext,
 * typeid, beginDate and pageIndex, then calls _getData, which posts them under request code 732.
 * onSuccess clears or extends beanList, merges groups that continue across pages, and keeps the
 * server's period start for later requests. Every filter change resets pageIndex to 1, and only
 * pull-up raises it.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsDetailAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsBalanceListActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public static final String TAG = "SmsBalanceList";
    private PullToRefreshScrollView mScrollView;
    private Button mSubmitSearchContentBtn;
    private TextView mCancleSearchContentBtn;
    private ConstraintLayout allConst;
    private ImageView classifyIv;
    private TextView classifyTv;
    private TextView dateTv;
    private View leftIv, rightIv;
    private RadioButton monthRadio, yearRadio, allRadio;
    /**
     * Period groups shown by detailAdapter; it is cleared only when a page-1 response arrives, and
     * later pages are appended to it.
     */
    private List<SmsMonthBean> beanList = new ArrayList<>();
    private ListViewScroll smsDetailLv;
    private LinearLayout smsClassifyLine;
    private LinearLayout classifyChildLine;
    private RecyclerView balanceRecyv;
    private SmsDetailAdapter detailAdapter;
    private SmsClassifyAdapter classAdapter;
    private Calendar currentCalendar;
    private Calendar changeCalendar;
    private SimpleDateFormat dateFormat;
    private String time;
    /**
     * Used only as a flag: when it is non-empty, _getData sends fliterBeginDate, so the request
     * stays anchored to the period last returned by the server.
     */
    private String beginDate = "";
    /**
     * Start of the period in the last successful response; it is echoed back as the beginDate
     * parameter.
     */
    private String fliterBeginDate = "";
    private String fliterEndDate = "";
    /**
     * Period kind sent to the server: the month radio sets 1 and the year radio sets 3.
     */
    private int fliterdatetype = 1;
    private String headUrl = "/mobileHandle/users/sms_terrace.ashx?action=getyuelist";
    private int pageIndex = 1;
    private int id;
    /**
     * Step direction sent with each request: 0 for none, 1 when the left arrow is tapped and 2
     * when the right arrow is tapped. Every path other than the arrows resets it to 0.
     */
    private int prevOrNext = 0;
    private List<SmsType> typeList = new ArrayList<>();
    /**
     * Type filter sent to the server; 0 means no single type, otherwise one of the ids 1 to 5
     * built in initView.
     */
    private int typeid = 0;
    /**
     * Adapter position of the last type picked, used by the all radio to redraw that cell.
     */
    private int childPosition;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_balance_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The views and adapters must exist before the first request, because onSuccess and
        // onFailure use mScrollView and detailAdapter.
        initView();
        setLoadingDiaLog(true);
        // The user id comes from the launching intent and falls back to 0 if no extra is set. It
        // is read before _getData, which sends it as userid.
        id = getIntent().getIntExtra("id", 0);
        _getData();
    }

    public void _getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", id + "");
        // beginDate is only tested for emptiness here; the value actually sent is fliterBeginDate
        // from the previous response.
        if (!TextUtils.isEmpty(beginDate)) {
            params.put("beginDate", fliterBeginDate);
        }
        params.put("fliterdatetype", fliterdatetype + "");
        params.put("prevOrNext", prevOrNext + "");
        params.put("typeid", typeid + "");
        setLoadingDiaLog(true);
        // Request code 732 is the value that onSuccess and onFailure check to recognise this
        // request.
        _Volley().volleyStringRequest_POST_PAGE(headUrl, pageIndex, Config.pageSize, 732, params, this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "余额明细";
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        leftIv = findViewById(R.id.iv_left);
        rightIv = findViewById(R.id.iv_right);
        classifyIv = (ImageView) findViewById(R.id.iv_sms_classify);
        dateTv = (TextView) findViewById(R.id.tv_date);
        classifyTv = (TextView) findViewById(R.id.tv_sms_classify);
        mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        List<String> typeNameList = new ArrayList<>();
        typeNameList.add("发送短信");
        typeNameList.add("短信充值");
        typeNameList.add("转送短信数量");
        typeNameList.add("赠送短信数量");
        typeNameList.add("活动赠送");
        // Type ids are the list index plus one, so the five names get ids 1 to 5, and typeid 0
        // matches none of them.
        for (int i = 0; i < typeNameList.size(); i++) {
            SmsType type = new SmsType();
            type.name = typeNameList.get(i);
            type.id = i + 1;
            typeList.add(type);
        }
        smsDetailLv = (ListViewScroll) findViewById(R.id.lv_sms_detail);
        ScrollConstants.setListViewEmpty(smsDetailLv, this);
        allConst = (ConstraintLayout) findViewById(R.id.const_all);
        smsClassifyLine = (LinearLayout) findViewById(R.id.line_sms_classify);
        classifyChildLine = (LinearLayout) findViewById(R.id.line_classify_child);
        monthRadio = (RadioButton) findViewById(R.id.radio_month);
        yearRadio = (RadioButton) findViewById(R.id.radio_year);
        allRadio = (RadioButton) findViewById(R.id.radio_all);
        balanceRecyv = (RecyclerView) findViewById(R.id.recyv_balance_classify);
        detailAdapter = new SmsDetailAdapter(this, beanList);
        smsDetailLv.setAdapter(detailAdapter);
        smsClassifyLine.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        allConst.setOnClickListener(this);
        classifyChildLine.setOnClickListener(this);
        monthRadio.setOnCheckedChangeListener(this);
        yearRadio.setOnCheckedChangeListener(this);
        allRadio.setOnCheckedChangeListener(this);
        classAdapter = new SmsClassifyAdapter(this, typeList);
        // Three columns, so the five types fill one row of three and one row of two.
        balanceRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        balanceRecyv.setAdapter(classAdapter);
        classAdapter.setListener(new SmsClassifyAdapter.ClassifyChangeListener() {
            @Override
            public void check(int position) {
                allRadio.setChecked(false);
                childPosition = position;
                prevOrNext = 0;
                typeid = typeList.get(childPosition).id;
                // Copying the label makes beginDate non-empty, so the reload keeps the period the
                // label currently shows.
                beginDate = dateTv.getText().toString();
                pageIndex = 1;
                _getData();
            }
        });
        currentCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM");
        // Placeholder label for the current month; the first successful response replaces it with
        // the server's fliterDateText.
        dateTv.setText(dateFormat.format(currentCalendar.getTime()) + "本月");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_searchcontent_btn:
                // Checking the month radio fires onCheckedChanged, which reloads with
                // fliterdatetype 1 and typeid 0 if the radio was not already checked. A fresh
                // adapter drops the highlighted type, and typeid 0 lies outside the ids 1 to 5
                // given to the types.
                typeid = 0;
                monthRadio.setChecked(true);
                classAdapter = new SmsClassifyAdapter(this, typeList);
                balanceRecyv.setAdapter(classAdapter);
                break;
            // Tapping the header toggles the type panel open or closed without reloading.
            case R.id.const_all:
                if (smsClassifyLine.getVisibility() == View.VISIBLE) {
                    smsClassifyLine.setVisibility(View.GONE);
                } else {
                    smsClassifyLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_left:
                // The arrows do not compute a date locally; the server receives the previous
                // period start plus prevOrNext and returns the new period, which onSuccess writes
                // into dateTv.
                beginDate = dateTv.getText().toString();
                prevOrNext = 1;
                changeDate(-1);
                pageIndex = 1;
                _getData();
                break;
            case R.id.iv_right:
                beginDate = dateTv.getText().toString();
                prevOrNext = 2;
                changeDate(1);
                pageIndex = 1;
                _getData();
                break;
            // Tapping the panel's own container closes it.
            case R.id.line_sms_classify:
                smsClassifyLine.setVisibility(View.GONE);
                break;
            // Closes the panel and reloads page 1 with whatever filters are currently set.
            case R.id.submit_searchcontent_btn:
                smsClassifyLine.setVisibility(View.GONE);
                pageIndex = 1;
                _getData();
                break;
        }
    }

    private void changeDate(int count) {
        // changeCalendar is created on the first arrow tap and kept for later calls.
        if (changeCalendar == null) {
            changeCalendar = Calendar.getInstance();
        }
        int result = changeCalendar.getTime().compareTo(currentCalendar.getTime());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio callbacks also fire for the button that becomes unchecked; the isChecked tests
        // make only the newly checked button trigger a reload.
        if (buttonView.getId() == R.id.radio_all && isChecked) {
            beginDate = dateTv.getText().toString();
            prevOrNext = 0;
            // The payload 1 asks the adapter for a partial rebind of the last chosen type, and
            // typeid 0 asks for every type.
            typeid = 0;
            // fliterdatetype is left unchanged here, so the all choice clears only the type
            // filter, within the current period kind.
            classAdapter.notifyItemChanged(childPosition,1);
            pageIndex = 1;
            _getData();
        }
        if (buttonView.getId() == R.id.radio_month && isChecked) {
            // An empty beginDate leaves the beginDate parameter out, so the server picks the
            // default period for the new kind rather than the one last shown.
            beginDate = "";
            prevOrNext = 0;
            fliterdatetype = 1;
            pageIndex = 1;
            _getData();
        }
        if (buttonView.getId() == R.id.radio_year && isChecked) {
            beginDate = "";
            prevOrNext = 0;
            fliterdatetype = 3;
            pageIndex = 1;
            _getData();
        }
    }

    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        // Called on every response, so a pending pull-to-refresh spinner stops whether or not this
        // request was the one that started it.
        mScrollView.onRefreshComplete();
        if (what == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = jsonObject.getJSONObject("data");
                // Page 1 replaces the list, and later pages extend it.
                if (pageIndex == 1) {
                    beanList.clear();
                }
                // Stored so that later arrow taps, type picks or an all selection can send it back
                // as beginDate.
                fliterBeginDate = object.getString("fliterBeginDate");
                fliterEndDate = object.getString("fliterEndDate");
                dateTv.setText(object.getString("fliterDateText"));
                JSONArray groupArray = object.getJSONArray("group");
                if (groupArray != null) {
                    List<SmsDetailBean> list = new ArrayList<>();
                    for (int i = 0; i < groupArray.size(); i++) {
                        JSONObject smsDetailObject = groupArray.getJSONObject(i);
                        SmsMonthBean monthBean = new SmsMonthBean();
                        monthBean.date = smsDetailObject.getString("timegroup");
                        monthBean.getCount = smsDetailObject.getString("gainnumber");
                        monthBean.useCount = smsDetailObject.getString("usenumber");

                        // Same period as the last loaded group: append its details there
                        if (beanList.size() > 0 && beanList.get(beanList.size() - 1).date.equals(monthBean.date)) {
                            JSONArray beanArray = smsDetailObject.getJSONArray("groupChlid");
                            if (beanArray != null) {
                                for (int j = 0; j < beanArray.size(); j++) {
                                    JSONObject detailObject = beanArray.getJSONObject(j);
                                    SmsDetailBean detailBean = new SmsDetailBean();
                                    detailBean.id = detailObject.getIntValue("ID");
                                    detailBean.title = detailObject.getString("typestr");
                                    detailBean.sendTime = detailObject.getString("time");
                                    detailBean.sendCount = detailObject.getIntValue("count");
                                    // trans_type is stored as an int flag in isDetails.
                                    detailBean.isDetails = detailObject.getIntValue("trans_type");
                                    detailBean.content = detailObject.getString("Msglog");
                                    beanList.get(beanList.size() - 1).beanList.add(detailBean);
                                }
                            }
                        } else {
                            JSONArray beanArray = smsDetailObject.getJSONArray("groupChlid");
                            if (beanArray != null) {
                                for (int j = 0; j < beanArray.size(); j++) {
                                    JSONObject detailObject = beanArray.getJSONObject(j);
                                    SmsDetailBean detailBean = new SmsDetailBean();
                                    detailBean.id = detailObject.getIntValue("ID");
                                    detailBean.title = detailObject.getString("typestr");
                                    detailBean.sendTime = detailObject.getString("time");
                                    detailBean.sendCount = detailObject.getIntValue("count");
                                    detailBean.isDetails = detailObject.getIntValue("trans_type");
                                    detailBean.content = detailObject.getString("Msglog");
                                    monthBean.beanList.add(detailBean);
                                }
                            }
                            // A new period starts a new group, which is added only after its
                            // children are filled in.
                            beanList.add(monthBean);
                        }
                    }
                }
                // The list is refreshed even when group is absent, so a page-1 response without
                // groups shows an empty list.
                detailAdapter.notifyDataSetChanged();
            } else {
                // Any status other than 200 shows the server's msg and leaves the list and the
                // label unchanged.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // This undoes the increment made by pull-up, so a retry asks for the same page. A failed
        // page-1 load keeps pageIndex at 1.
        if (what == 732 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down keeps the period kind, type and beginDate, and reloads page 1.
        pageIndex = 1;
        prevOrNext = 0;
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up keeps the current filter and type, does not step the period, and advances the
        // page. pageIndex is rolled back in onFailure if the request fails.
        pageIndex++;
        prevOrNext = 0;
        _getData();
    }
}
