/*
 * onCreate binds the shared mList to a PaidListAdapter and turns pulls into page changes, but it
 * sends no request itself, so a subclass has to call initData for the first load. initData shows
 * the loading dialog and fires a paged GET with request code 355. onSuccess clears mList on page
 * 1, appends one toRow result per non-null row, and refreshes the adapter. onFailure steps
 * pageIndex back after a failed page fetch. The static row helper gives subclasses a shared way to
 * build a ProjectPayment with its status colours.
 */
package com.mobile.cloudcubic.home.finance;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of finance bills (data.rows of the reply at getUrl()), pulled down to reload and
 * up for the next page; each subclass names its endpoint, turns a row into a ProjectPayment
 * and says where a tapped row leads.
 */
public abstract class BillListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list, so rows must be added or cleared in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    protected List<ProjectPayment> mList = new ArrayList<>();
    private PaidListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * A 1-based page number; page 1 is a fresh load that replaces mList when a reply succeeds.
     */
    protected int pageIndex = 1;

    protected abstract String getUrl();

    protected abstract ProjectPayment toRow(JSONObject obj);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables both pull down and pull up on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes onSuccess replace the rows instead of appending to
                // them.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; onFailure steps it back so the same
                // page is fetched again on the next pull.
                pageIndex++;
                initData();
            }
        });
    }

    protected void initData() {
        setLoadingDiaLog(true);
        // Code 355 is the value onFailure checks before rolling back pageIndex, and each request
        // asks for Config.pageSize rows.
        _Volley().volleyStringRequest_GET_PAGE(getUrl(), pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull indicator stops before the status check, so it also ends when the reply is an
        // error.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows msg and returns early, so the rows already shown stay in mList.
        if (object.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(this, object.getString("msg"));
            return;
        }
        // The list is cleared only after a 200 reply, which keeps the old rows on screen when a
        // refresh fails.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject data = JSON.parseObject(object.getString("data"));
        // A missing data object or rows array adds no rows; on page 1 the list still ends up empty
        // because it was just cleared.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                // Null entries in rows are skipped rather than passed to toRow.
                if (obj != null) {
                    mList.add(toRow(obj));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a paged request past page 1 is rolled back, so a failed pull up from 2 to 3 returns
        // pageIndex to 2, and page 1 never drops to 0.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * A row with its id, title, three "label：value" lines and the status badge of obj (white on
     * blue where the reply gives no colours).
     */
    protected static ProjectPayment row(JSONObject obj, String name, String contentStr, String content,
                                        String money1Str, String money1, String money2Str, String money2) {
        ProjectPayment item = new ProjectPayment();
        // fastjson's getIntValue yields 0 when the key is absent, and the same holds for status
        // below.
        item.id = obj.getIntValue("id");
        item.name = name;
        item.contentStr = contentStr;
        item.content = content;
        item.money1Str = money1Str;
        item.money1 = money1;
        item.money2Str = money2Str;
        item.money2 = money2;
        item.status = obj.getIntValue("status");
        item.statusStr = obj.getString("statusStr");
        // TextUtils.isEmpty treats null and "" alike, so either one selects the default colour.
        item.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor")) ? "#ffffff" : obj.getString("valueColor");
        item.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor")) ? "#14a4f4" : obj.getString("valueBakColor");
        return item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
