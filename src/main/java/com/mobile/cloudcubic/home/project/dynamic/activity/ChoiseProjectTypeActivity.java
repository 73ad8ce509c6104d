/*
 * Loads the project's categories from the server and returns the one the user taps to the caller.
 * The project id comes from the id extra (0 if absent) and is fixed into the URL once. The first
 * load and every pull-down both use request 355. typeIds and typeNames are parallel lists built
 * from the same rows, so a tapped position picks the matching id and name.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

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
import java.util.List;

/**
 * 选择工程节点的所属分部（项目类型），以结果码 293 返回 id 和 name
 */
public class ChoiseProjectTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    /**
     * Parallel lists: entry i of each comes from the same response row, and both are cleared and
     * refilled together.
     */
    private List<String> typeNames = new ArrayList<>();
    private List<Integer> typeIds = new ArrayList<>();
    /**
     * Built once in onCreate, so every refresh queries the same project.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        url = "/newmobilehandle/projectdynamic.ashx?action=categorylist&projectid=" + getIntent().getIntExtra("id", 0);
        gencenter_list = findViewById(R.id.gencenter_list);
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, ChoiseProjectTypeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to load; it only stops the animation.
                mScrollView.onRefreshComplete();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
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
    }

    @Override
    protected String setTitleString() {
        return "选择所属分部";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only request 355 is handled, but the loader and refresh are stopped for any code.
        if (requestCode == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                typeIds.clear();
                typeNames.clear();
                // data holds an object whose rows field is a JSON array. When it is absent, the
                // lists stay empty and an empty list is shown.
                JSONArray rows = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        typeIds.add(row.getIntValue("id"));
                        typeNames.add(row.getString("name"));
                    }
                }
                gencenter_list.setAdapter(new ArrayAdapter<>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, typeNames));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The Integer is unboxed so the extra is stored as an int and can be read with
        // getIntExtra.
        intent.putExtra("id", (int) typeIds.get(position));
        intent.putExtra("name", typeNames.get(position));
        // The custom code 293 is returned instead of RESULT_OK, so callers must check for 293.
        setResult(293, intent);
        finish();
    }
}
