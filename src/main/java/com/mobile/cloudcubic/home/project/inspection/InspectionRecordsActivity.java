/*
 * Lists a project's fine or bonus records from the server, reloads them on pull-down, opens a
 * detail screen for a tapped row and an add screen from the title-bar action. getData sends a GET
 * with the project id and index as the type. onSuccess rebuilds two parallel lists: rows feeds the
 * SimpleAdapter, and records keeps each record's raw JSON so a row's position finds its record in
 * onItemClick. onResume reloads only when the shared Utils.ISDISCIP flag is 1, and clears the flag
 * first.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-项目-巡查-奖罚记录：index 1 为罚款，2 为奖金，0 为全部；点击记录查看详情，右上角添加
 */
public class InspectionRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SimpleAdapter mAdapter;

    /**
     * rows and records are filled in the same loop, so index i in both lists is the same server
     * record; onItemClick depends on this order.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private List<JSONObject> records = new ArrayList<>();
    private int id;//项目id
    /**
     * Sent to the server as the list type; 1 and 2 also set the title, and any other value keeps
     * the title from setTitleString.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        index = data.getInt("index");
        if (index == 1) {
            setTitleContent("罚款记录");
        } else if (index == 2) {
            setTitleContent("奖金记录");
        }
        setOperationContent("添加");

        gencenter_list = findViewById(R.id.gencenter_list);
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH also turns on pull-up, but pull-up loads nothing because the list is fetched
        // in one request.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ending the refresh right away stops the pull-up spinner, since there is no next
                // page to load.
                mScrollView.onRefreshComplete();
            }
        });
        // The four keys must match the map keys written in onSuccess, or those TextViews stay
        // empty.
        mAdapter = new SimpleAdapter(this, rows, R.layout.home_project_inspection_records_item,
                new String[]{"amount", "remarks", "createTime", "statusStr"},
                new int[]{R.id.record_amount_tx, R.id.record_remark_tx, R.id.record_time_tx, R.id.record_state_tx});
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddDiscipLineRecordActivity sets this flag after saving a record.
        if (Utils.ISDISCIP == 1) {
            // The flag is reset before reloading so that a later resume does not fetch again.
            Utils.ISDISCIP = 0;
            getData();
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 sends the reply to the list branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&pId=" + id + "&type=" + index, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, AddDiscipLineRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // AddDiscipLineRecordActivity: num 1 adds a bonus, any other value a fine.
        bundle.putInt("num", index == 2 ? 1 : 2);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "奖罚记录";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh state for every reply, including a non-200 status.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // Both lists are cleared together so they stay the same length; on a non-200
                // status they are not touched, and the old rows remain.
                rows.clear();
                records.clear();
                // data is itself a JSON string, so it is parsed again to reach rows; if rows is
                // missing, array is null and the list ends up empty.
                JSONArray array = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject record = array.getJSONObject(i);
                        // type 1 is a fine, shown with "-"; a reward is shown with "+".
                        Map<String, String> row = new HashMap<>();
                        // For example, type 1 with amount "50" shows "-50", and any other type
                        // shows "+50".
                        row.put("amount", (record.getIntValue("type") == 1 ? "-" : "+") + record.getString("amount"));
                        row.put("remarks", record.getString("remarks"));
                        row.put("createTime", record.getString("createTime"));
                        row.put("statusStr", record.getString("statusStr"));
                        rows.add(row);
                        records.add(record);
                    }
                }
                // Called once, after both lists have been refilled, so the adapter sees rows and
                // records in the same state.
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The position indexes records directly because records has the same order as the
        // adapter's rows.
        JSONObject record = records.get(position);
        Intent intent = new Intent(this, DisCipDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", record.getIntValue("id"));
        bundle.putInt("projectId", id);
        // The record's own type is sent as index, so the detail screen can tell a fine from a
        // bonus even when the list showed both.
        bundle.putInt("index", record.getIntValue("type"));
        bundle.putInt("status", record.getIntValue("status"));
        bundle.putInt("record", record.getIntValue("isMyRecord"));
        bundle.putInt("num", 1);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }
}
