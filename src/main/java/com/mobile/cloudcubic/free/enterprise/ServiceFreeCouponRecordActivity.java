/*
 * Lists one kind of reward record for a company. In onCreate the intent's type chooses the request
 * URL, the explanatory text and the title. The same url field serves the first load and every
 * pull-down refresh, both under tag 355. Bind replaces the whole list with the response rows and
 * notifies the adapter, and the single button dials a support number.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ServiceFreeCouponRecordAdapter;
import com.mobile.cloudcubic.free.entity.ServiceFreeCouponRecord;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***
 * 服务免单券记录
 */
public class ServiceFreeCouponRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private TextView mRoleTx;//规则
    private TextView mRecordTx;//记录
    private Button mLearnMoreBtn;//了解升级会员版
    private ListViewScroll roles_grid;//用户数记录
    /**
     * Backs the adapter; Bind clears and refills this same list object, so the adapter never needs
     * a new one.
     */
    private List<ServiceFreeCouponRecord> mServicelist = new ArrayList<ServiceFreeCouponRecord>();//用户数记录
    private ServiceFreeCouponRecordAdapter mAdapter;
    private int id;//企业id
    /**
     * Any value other than 1 or 2, including the default 0 when the extra is missing, takes the
     * ERP coupon branch in onCreate.
     */
    private int type;//1用户数记录,2服务免单券记录,3ERP现金抵用券记录
    /**
     * Set once in onCreate from type and id, and read again by the pull-down listener for each
     * refresh.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        /**
         * 设置是否可以刷新
         */
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //设置下拉刷新和加载更多的监听器
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the full list from the same url; Bind clears the old rows
                // first, so rows are not duplicated.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, ServiceFreeCouponRecordActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing more and only ends the refresh animation, so the list
                // holds the rows of a single response.
                mScrollView.onRefreshComplete();
            }
        });

        mLearnMoreBtn=(Button)findViewById(R.id.learn_more_btn);
        mRoleTx = (TextView) findViewById(R.id.role_tx);
        mRecordTx = (TextView) findViewById(R.id.record_tx);
        roles_grid = (ListViewScroll) findViewById(R.id.get_list);
        ScrollConstants.setListViewEmpty(roles_grid, this);
        mAdapter = new ServiceFreeCouponRecordAdapter(this, mServicelist);
        roles_grid.setAdapter(mAdapter);
        roles_grid.setOnItemClickListener(this);
        mLearnMoreBtn.setOnClickListener(this);
        // type decides the url, the rule text, the record header and the title.
        if (type==1){//用户数记录
            url="/mobileHandle/company/company.ashx?action=personadddetail&companyid="+id;
            mRoleTx.setText("根据奖励规则，获得不同数量的用户数奖励，系统将自动为企业提升，你无需其他操作。");
            mRecordTx.setText("提升记录");
            setTitleContent("提升用户数记录");
        }else if (type==2){
            url="/mobileHandle/company/company.ashx?action=freeticketdetail&companyid="+id;
            mRoleTx.setText("根据奖励规则，获得的服务免单券数量不受限制，该券将用于ERP年度服务费。");
            setTitleContent("服务免单券记录");
            mRecordTx.setText("获得记录");
        }else {
            url="/mobileHandle/company/company.ashx?action=thecoupondetail&companyid="+id;
            mRoleTx.setText("根据奖励规则，获得的ERP现金抵用券最高累计获得1000元，每次获得1000元。该券将用于升级VIP企业用户");
            setTitleContent("ERP现金抵用券记录");
            mRecordTx.setText("获得记录");
        }
        // Tag 355 is shared with pull-down refresh, so onSuccess handles both responses the same
        // way.
        setLoadingDiaLog(true);
        //获取服务免单券记录
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.free_enterprise_servicefreecouponrecord_activity);

    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh is completed in both onSuccess and onFailure, so a pull-down ends either
        // way.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            Bind(result);
            //获取服务免券记录
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    public void Bind(String result){
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The list is cleared only on status 200; an error status keeps the previous rows and
            // shows the msg.
            mServicelist.clear();
            JSONObject dataJson=JSON.parseObject(json.getString("data"));
            JSONArray jArray= JSON.parseArray(dataJson.getString("rows"));
            // A missing or empty rows array leaves the list empty, and the adapter is still
            // notified so that old rows disappear.
            if (jArray != null&& jArray.size() > 0){
                for (int i = 0; i < jArray.size(); i++) {
                    // Each element is turned back into text and parsed again; a null result is
                    // skipped rather than added as a blank record.
                    JSONObject item = JSON.parseObject(jArray.get(i).toString());
                    if (item != null) {
                        ServiceFreeCouponRecord serviceFreeCouponRecord=new ServiceFreeCouponRecord();
                        serviceFreeCouponRecord.name=item.getString("title");
                        serviceFreeCouponRecord.time=item.getString("createTime");
                        serviceFreeCouponRecord.content=item.getString("memo");
                        // User-number records get an empty state, while the other types show the
                        // server's stateStr.
                        if (type==1) {
                            serviceFreeCouponRecord.state="";
                        }else {
                            serviceFreeCouponRecord.state=item.getString("stateStr");
                        }
                        mServicelist.add(serviceFreeCouponRecord);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        // onCreate also calls setTitleContent with a title for each type.
        return "服务免单券记录";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Only mLearnMoreBtn registers this listener, so the clicked view is not checked before
        // dialing.
        DialPhoneConstants.getInstance().setDial(this, "4000000000", "客服电话：400-0000-000");
    }
}
