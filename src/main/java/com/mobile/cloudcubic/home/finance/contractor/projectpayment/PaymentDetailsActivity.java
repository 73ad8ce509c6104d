/*
 * Shows the detail of one payment record: it fetches the record by the "id" extra, turns the
 * response into a list of label/value rows, and opens a related screen when a row is tapped.
 * onCreate builds the request url once, and both the first load and each pull-down refresh call
 * initData. The reply comes back through onSuccess, which passes it to Bind. Bind rebuilds mList
 * from a fixed set of rows, chosen by the stored project-manager flag, followed by any server-sent
 * "rows". onItemClick reads each row's isIntent code to pick the target screen, forwarding
 * projectId and, for the paid list, the bytype value that Bind stored.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.deductedgold.DeductedGoldListActivity;
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程款付款审核详情
 */

public class PaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    /**
     * Payment record id from the launching intent; it is used only to build url.
     */
    private int id;
    /**
     * Project id from the launching intent. Every screen opened from a row receives it, and it is
     * also the first value of the project-name row.
     */
    private int projectId;
    /**
     * Set from the response's byType in Bind. It is read only when a row with isIntent 5 opens the
     * paid list.
     */
    private int bytype;
    private PaymentDetailsAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Relative request path, built once in onCreate and reused unchanged by every refresh.
     */
    private String url;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 添加到Activity容器中
        // Both extras default to 0 when the launching intent does not carry them.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // Hands the list and this activity to ScrollConstants.setListViewEmpty, before any data
        // has loaded.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/newmobilehandle/Finance.ashx?action=paydetail&id=" + id;
        initData();
        mScrollView = findViewById(R.id.pullScrollview);
        // Enables pulling from both ends, although only a pull down reloads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The detail is not paged, so a pull up only ends the refresh animation without
                // requesting more data.
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    private void initData() {
        // The loading dialog shown here is hidden again in onSuccess or onFailure, whichever the
        // request ends in.
        setLoadingDiaLog(true);
        // Request code 355 is passed along, but onSuccess does not check it because this screen
        // makes only one kind of request.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * 请求成功返回
     **/
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends any pull-refresh animation that is running, whether the reload succeeded or not.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and closes the screen instead of keeping
        // stale rows.
        if (json.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            finish();
        }
    }

    /**
     * 请求失败返回
     **/
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);// 失败后返回的错误信息
        // Any request failure closes the screen, including one that happens during a pull-down
        // refresh.
        finish();
    }

    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        // The "data" field is read as a string and parsed a second time to get the payload object.
        JSONObject datajson = JSON.parseObject(json.getString("data"));
        bytype = datajson.getIntValue("byType");
        // Clearing first makes a pull-down refresh replace the rows rather than append a duplicate
        // set.
        mList.clear();
        // A stored flag equal to 1 builds 13 fixed rows. Any other value, including an unset one,
        // builds the 11-row layout in the else branch. In both layouts the project-name row is
        // second.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isProjectManager") == 1){
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"业务类别",datajson.getString("payname"),"#565656",0,1,datajson.getString("auditstr"),datajson.getString("valueColor")));
            mList.add(new PaymentDetails(projectId+"","项目名称",datajson.getString("projectName"),"#14a4f4",7,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"付款比例",datajson.getString("primecostscale"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"直接费",datajson.getString("totalprimecost"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"间接费",datajson.getString("totalindirectcost"),"#14a4f4",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"变更",datajson.getString("totalchange"),"#14a4f4",1,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"巡检奖罚",datajson.getString("totalpenalty"),"#14a4f4",2,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectgoodsid"),"扣材料款",datajson.getString("totalgoods"),"#14a4f4",3,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectlaborid"),"扣劳务费",datajson.getString("totallabor"),"#14a4f4",4,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"扣维修费",datajson.getString("totalrepair"),"#14a4f4",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"本期应付",datajson.getString("totalamount"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("payId"),"本期已付",datajson.getString("realprice"),"#14a4f4",5,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectpenaltyid"),"备注",datajson.getString("remark"),"#565656",0,0,""));
        }else {
            // The non-manager layout adds payment type and deposit rows and leaves out the
            // penalty, material, labor and repair rows.
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"付款期数",datajson.getString("payName"),"#565656",0,1,datajson.getString("auditstr")));
            mList.add(new PaymentDetails(projectId+"","项目名称",datajson.getString("projectName"),"#14a4f4",7,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"付款类别",datajson.getString("typeStr"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"付款比例",datajson.getString("primecostscale"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"直接费",datajson.getString("totalprimecost"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"间接费",datajson.getString("totalindirectcost"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"变更",datajson.getString("totalchange"),"#14a4f4",1,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectletterid"),"扣定金",datajson.getString("totalletter"),"#14a4f4",6,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"本期应付",datajson.getString("totalamount"),"#565656",0,0,""));
            mList.add(new PaymentDetails(datajson.getString("payId"),"本期已付",datajson.getString("realprice"),"#14a4f4",5,0,""));
            mList.add(new PaymentDetails(datajson.getString("projectchangeid"),"备注",datajson.getString("remark"),"#565656",0,0,""));
        }

        // When the response has no "rows" field, parseArray returns null and only the fixed rows
        // are shown. Server rows follow the fixed ones, so with the 13-row layout and two server
        // rows, the server rows sit at positions 13 and 14.
        JSONArray jsonlist = JSON.parseArray(datajson.getString("rows"));
        if (jsonlist != null) {
            for (int i = 0; i < jsonlist.size(); i++) {
                // Each element is serialized back to a string and parsed again as a JSONObject.
                JSONObject mjson = JSON.parseObject(jsonlist.get(i).toString());
                if (mjson != null) {
                    PaymentDetails me = new PaymentDetails();
                    me.id = mjson.getIntValue("id");
                    me.name = mjson.getString("typeName");
                    me.namecolor = mjson.getString("typeColor");
                    me.content = mjson.getString("valueStr");
                    me.contentcolor = mjson.getString("valueColor");
                    // The server's isLink value becomes the row's isIntent code, which decides in
                    // onItemClick whether tapping the row opens a screen.
                    me.isIntent = mjson.getIntValue("isLink");
                    me.status = mjson.getIntValue("id");
                    me.statusStr = mjson.getString("auditStatusStr");
                    mList.add(me);
                }
            }
        }
        // The adapter wraps the same mList instance, so notifying it is enough to redraw the
        // changed rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row that carries a link code but an empty idStr shows a "no details" toast and opens
        // nothing. Rows whose code is 0 or any value outside 1 to 7 reach the else branch and
        // match no case, so tapping them does nothing.
        if (mList.get(position).isIntent > 0 && TextUtils.isEmpty(mList.get(position).idStr)) {
            ToastUtils.showShortCenterToast(PaymentDetailsActivity.this, "暂无详情可看");
        } else {
            if (mList.get(position).isIntent == 1) {
                // Only the change list gets projectId inside a nested Bundle under "data" rather
                // than as a top-level extra, together with isType 1.
                Intent intent = new Intent(PaymentDetailsActivity.this, ProejctChangeListActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("isType", 1);
                Bundle data = new Bundle();
                data.putInt("projectId", projectId);
                intent.putExtra("data", data);
                startActivity(intent);
            } else if (mList.get(position).isIntent == 2) {
                Intent intent = new Intent(PaymentDetailsActivity.this, InspectionListActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (mList.get(position).isIntent == 3) {
                Intent intent = new Intent(PaymentDetailsActivity.this, MaterialPaymentSheetListActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (mList.get(position).isIntent == 4) {
                Intent intent = new Intent(PaymentDetailsActivity.this, BuckleLaborPaymentActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (mList.get(position).isIntent == 5) {
                // The paid list is the only target that also receives the bytype stored by Bind.
                Intent intent = new Intent(PaymentDetailsActivity.this, PaidListActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("bytype", bytype);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (mList.get(position).isIntent == 6) {
                Intent intent = new Intent(PaymentDetailsActivity.this, DeductedGoldListActivity.class);
                intent.putExtra("idStr", mList.get(position).idStr);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }else if (mList.get(position).isIntent == 7) {
                // The row's content, the project name, is handed to Config.setCameraProjectAddress
                // before the summary screen opens.
                Config.setCameraProjectAddress(PaymentDetailsActivity.this, mList.get(position).content);
                Intent deposit_intent = new Intent(PaymentDetailsActivity.this, ProjectSummaryActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a ProjectSummaryActivity already in the task and
                // removes the activities above it.
                deposit_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                deposit_intent.putExtra("projectId", projectId);
                startActivity(deposit_intent);
            }
        }
    }

}
