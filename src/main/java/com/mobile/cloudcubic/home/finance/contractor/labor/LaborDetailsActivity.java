/*
 * Loads one labour or contract line from the finance endpoint and lists its label/value rows.
 * onCreate reads four intent extras, binds a PaymentDetailsAdapter to mList and sends a GET with
 * request code 355. onSuccess rebuilds mList in place and notifies the adapter, while onFailure
 * only closes the loading dialog and reports the error. The loading dialog opened before the
 * request is closed on both paths.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a labour payment (mTabIndex 1) or of its contract (other values): label/value
 * rows of the line "id" in the order "orderId" of the project "projectId".
 */
public class LaborDetailsActivity extends BaseActivity {
    /**
     * The adapter keeps this same list instance, so the list is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private PaymentDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras fall back to 0 and are sent as 0. mTabIndex becomes the type parameter,
        // the same value setTitleString uses to pick the title.
        int projectId = getIntent().getIntExtra("projectId", 0);
        int id = getIntent().getIntExtra("id", 0);
        int orderId = getIntent().getIntExtra("orderId", 0);
        int mTabIndex = getIntent().getIntExtra("mTabIndex", 0);
        ListViewScroll gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/Finance.ashx?action=getproejctlaowudetail&projectid=" + projectId
                + "&id=" + id + "&orderid=" + orderId + "&type=" + mTabIndex, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status returns before mList is touched, so rows from any earlier load stay on
        // screen beneath the toast.
        if (object.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(this, object.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(object.getString("data"));
        // Cleared before parsing, so a reply with no data or no rows ends with an empty list
        // rather than stale rows.
        mList.clear();
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Null entries in rows are skipped, so the list can be shorter than rows.size();
                // for example, three entries with one null give two rows.
                if (row != null) {
                    PaymentDetails item = new PaymentDetails();
                    // Only these five fields are filled, so statusStr stays null and the adapter
                    // hides the status badge on every row of this screen.
                    item.id = row.getIntValue("id");
                    item.name = row.getString("typeName");
                    item.namecolor = row.getString("typeColor");
                    item.content = row.getString("valueStr");
                    item.contentcolor = row.getString("valueColor");
                    mList.add(item);
                }
            }
        }
        // Must follow the refill, since the adapter reads mList directly when redrawing.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_labordetails_activity);
    }

    @Override
    protected String setTitleString() {
        // Read again from the intent, so the title follows the same tab value that was sent as
        // type.
        return getIntent().getIntExtra("mTabIndex", 0) == 1 ? "劳务详情" : "合同详情";
    }

    /**
     * No header action is used on this screen.
     */
    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
