/*
 * Shows the SMS recipient picker's customer categories or, when opened with typeid 1, the customer
 * groups under 潜在客户. Creation reads the intent extras and builds the views, then initData posts
 * one request tagged 732. onSuccess rebuilds mList, either through Bind (five fixed categories
 * with counts) or from the group array. It then marks rows already present in the static
 * SmsSendActivity.allSelectList and refreshes the adapter. Selection is shared through that static
 * list, so the counters shown at startup reflect earlier screens. SelectIntent routes a tapped row
 * either to a nested instance of this screen or to the personnel list.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsAllCustomerAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信----所有客户
 */

public class SmsAddCustomerActivity extends BaseActivity implements SmsAllCustomerAdapter.FindNewsDepartment, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private LinearLayout selectAllLine;
    private CheckBox checkAllCb;
    private ListViewScroll customerLv;
    private TextView mChoiseIndexTx, isSelectTv, checkTv, allcountTv;
    private SmsCustomerBean info;
    private SmsAllCustomerAdapter customerAdapter;
    private String titleName, sumClientNumber;
    /**
     * 0 is the intent default and lists the top-level categories; 1 lists groups. The value picks
     * the URL in initData and the parsing branch in onSuccess.
     */
    private int typeid;//客户类型:1潜在客户,2目标客户,3有效客户,5签单客户,7定金客户
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private ArrayList<SmsCustomerBean> mList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_smsaddcustomer_activity);
        // Read here so setTitleString can fall back to 所有客户 when the extra is absent or empty.
        titleName = getIntent().getStringExtra("titleName");
        typeid = getIntent().getIntExtra("typeid", 0);
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // initViews must run before initData because initData writes into mChoiseIndexTx.
        initViews();
        initData();
    }

    /**
     * 处理数据
     */
    private void initData() {
        // Nothing is cleared here; onSuccess clears mList only when a successful reply arrives, so
        // a pull-down rebuilds the rows instead of appending to them. The params map stays empty,
        // and typeid only chooses the URL.
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<>();
        String url = "/mobileHandle/users/sms_terrace.ashx?action=getclient";//群发短信-列表显示全部客户
        mChoiseIndexTx.setText("选择>所有客户");
        if (typeid == 1) {
            mChoiseIndexTx.setText("选择>所有客户>潜在客户");
            url = "/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup";//所有客户-分组列表
        }
        // Tag 732 is the value onSuccess checks before parsing.
        _Volley().volleyStringRequest_POST(url, 732, params, this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mScrollView =  findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but this screen has no paging, so a pull-up only stops
        // the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        selectAllLine =  findViewById(R.id.line_all_select);
        checkAllCb =  findViewById(R.id.cb_check);
        mChoiseIndexTx =  findViewById(R.id.choise_index_tx);
        customerLv = findViewById(R.id.lv_department);
        mChoiseIndexTx = findViewById(R.id.choise_index_tx);
        isSelectTv = findViewById(R.id.tv_is_select);
        checkTv = findViewById(R.id.tv_check);
        allcountTv = findViewById(R.id.tv_all_count);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        selectAllLine.setOnClickListener(this);
        // This activity is registered as the adapter's callback, so row taps arrive in
        // SelectIntent and checkbox changes arrive in stateChange.
        customerAdapter = new SmsAllCustomerAdapter(this, mList);
        customerAdapter.setFindNewsDepartment(this);
        customerLv.setAdapter(customerAdapter);
        if (SmsSendActivity.allSelectList.size() > 0) {
            //改变颜色
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
            // Sums number over every shared selection entry. For example, entries with number 12
            // and 30 give 已选择42人 and 确定(2).
            int selectNum = 0;
            for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
                SmsCustomerBean hisBean = SmsSendActivity.allSelectList.get(i);
                selectNum += hisBean.number;
            }
            isSelectTv.setText("已选择" + selectNum + "人");
            checkTv.setText("确定" + "(" + SmsSendActivity.allSelectList.size() + ")");
        }
        // Colours the confirm text by whether anything is selected: buleSky for a non-empty
        // selection and buleSkyLight otherwise.
        if (SmsSendActivity.allSelectList.size() > 0) {
            //改变颜色
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        } else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No further page exists here, so the pull-up only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_all_select:
                break;
            default:
                break;
        }
    }

    @Override
    public void SelectIntent(int position) {
        // Only the 潜在客户 row (peopleType 1) on the top-level screen (typeid 0) opens a nested
        // instance of this activity with typeid 1 to list groups. Every other row opens the
        // personnel list with its peopleType as typeid. That includes categories 2, 3, 5 and 7,
        // and group rows whose peopleType is 10.
        if (mList.get(position).peopleType == 1 && typeid == 0) {
            Intent intent = new Intent(SmsAddCustomerActivity.this, SmsAddCustomerActivity.class);
            intent.putExtra("typeid", mList.get(position).peopleType);
            intent.putExtra("titleName", mList.get(position).nameStr);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SmsAddCustomerActivity.this, SmsAddCustomerPesonnalActivity.class);
            intent.putExtra("typeid", mList.get(position).peopleType);
            intent.putExtra("title", mList.get(position).nameStr);
            // The personnel screen reads this extra only when typeid is 10, that is, for a group
            // row.
            intent.putExtra("groupId", mList.get(position).id);//分组id
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The loading dialog and refresh indicator are stopped before parsing, so they end even
        // when status is not 200.
        mScrollView.onRefreshComplete();
        JSONObject jsStr = Utils.jsonIsTrue(result);
        int status = jsStr.getIntValue("status");
        if (status == 200) {
            if (tag == 732) {
                // Cleared only after a successful reply, so a failed refresh keeps the previous
                // rows on screen.
                mList.clear();
                if (typeid == 0) {
                    Bind(result);
                } else {
                    String data = jsStr.getString("data");
                    JSONObject jsdata = JSON.parseObject(data);
                    String group = jsdata.getString("group");
                    JSONArray userArray = JSON.parseArray(group);
                    if (userArray != null) {
                        for (int i = 0; i < userArray.size(); i++) {
                            JSONObject json1 = JSON.parseObject(userArray.get(i).toString());
                            if (json1 != null) {
                                SmsCustomerBean bean = new SmsCustomerBean();
                                bean.id = json1.getIntValue("id");
                                bean.number = json1.getIntValue("total");
                                // For example, name 老客户 with total 5 gives the label 老客户(5)人.
                                // nameStr keeps the bare name for the next screen's title.
                                bean.name = json1.getString("name") + "(" + bean.number + ")人";
                                bean.nameStr = json1.getString("name");
                                // With typeid 1 this yields 10, the value the personnel screen
                                // treats as a group.
                                bean.peopleType = typeid + 9;
                                mList.add(bean);
                            }
                        }
                    }
                    //选中数据赋值
                    for (int n = 0; n < mList.size(); n++) {
                        SmsCustomerBean bean = mList.get(n);
                        for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
                            SmsCustomerBean bean1 = SmsSendActivity.allSelectList.get(i);
                            // Group rows match shared entries by id. Entries whose id is 0 or
                            // negative never match, so a category entry cannot mark a group row.
                            if (bean1.id > 0 && bean.id > 0 && bean1.id == bean.id) {
                                bean.isSelect = true;
                                mList.set(n, bean);
                            }
                        }
                    }
                    customerAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Any status other than 200 shows the server's msg and leaves mList unchanged.
            DialogBox.alert(this, jsStr.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure handling is delegated to Config.setRequestFailure, after the dialog and refresh
        // indicator have been stopped.
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return TextUtils.isEmpty(titleName) ? "所有客户" : titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 绑定数据
     *
     * @param result
     */
    private void Bind(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        String data = jsStr.getString("data");
        JSONObject json = JSON.parseObject(data);
        // Kept as the raw string from the reply and shown unchanged in the total label, for
        // example (37人).
        sumClientNumber = json.getString("sumClientNumber");
        allcountTv.setText("(" + sumClientNumber + "人)");

        // Adds the five categories in the fixed order 1, 2, 3, 5, 7. The info field is reassigned
        // each time, so it ends up holding the 定金客户 row.
        info = new SmsCustomerBean();
        info.name = "潜在客户" + "(" + json.getIntValue("qianzaiClientNumber") + "人)";
        info.nameStr = "潜在客户";
        info.peopleType = 1;
        info.number = json.getIntValue("qianzaiClientNumber");
        mList.add(info);

        info = new SmsCustomerBean();
        info.name = "目标客户" + "(" + json.getIntValue("mubiaoClientNumber") + "人)";
        info.nameStr = "目标客户";
        info.peopleType = 2;
        info.number = json.getIntValue("mubiaoClientNumber");
        mList.add(info);

        info = new SmsCustomerBean();
        info.name = "有效客户" + "(" + json.getIntValue("youxiaoClientNumber") + "人)";
        info.nameStr = "有效客户";
        info.peopleType = 3;
        info.number = json.getIntValue("youxiaoClientNumber");
        mList.add(info);

        info = new SmsCustomerBean();
        info.name = "签单客户" + "(" + json.getIntValue("qiandanClientNumber") + "人)";
        info.nameStr = "签单客户";
        info.peopleType = 5;
        info.number = json.getIntValue("qiandanClientNumber");
        mList.add(info);

        info = new SmsCustomerBean();
        info.name = "定金客户" + "(" + json.getIntValue("dingjinClientNumber") + "人)";
        info.nameStr = "定金客户";
        info.peopleType = 7;
        info.number = json.getIntValue("dingjinClientNumber");
        mList.add(info);
        //选中数据赋值
        for (int n = 0; n < mList.size(); n++) {
            SmsCustomerBean bean = mList.get(n);
            for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
                SmsCustomerBean bean1 = SmsSendActivity.allSelectList.get(i);
                // A category row is marked when any shared entry carries the same peopleType.
                // Duplicates only re-set the same flag.
                if (bean1.peopleType == bean.peopleType) {
                    bean.isSelect = true;
                    mList.set(n, bean);
                }
            }
        }
        customerAdapter.notifyDataSetChanged();
    }

    @Override
    public void stateChange(SmsCustomerBean data) {
        changeData(data);
    }

        private void changeData(SmsCustomerBean data) {
        }
}
