/*
 * Lets the user pick one of their groups and returns it to the calling activity. initData sends a
 * GET for the groups, using the fixed server when the 'isdio' preference is true and
 * Utils.getHost() otherwise. It runs once from onCreate and again on each pull-down. onSuccess
 * ends the refresh and passes the body to Bind, which rebuilds groups as GroupModel objects and
 * gives them to the adapter. A tap reads the matching entry from groups, puts its id, name and
 * portrait into the result intent and finishes.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.adapter.GroupAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class ChoiseGroupActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListViewScroll group_list;
    private GroupAdapter adapter;
    /**
     * Holds GroupModel objects typed as Object; Bind replaces it with a new list on every
     * response, and onItemClick casts entries back to GroupModel.
     */
    private ArrayList<Object> groups;
    private String url;
    private final int LIST_CODE = 291;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        group_list = (ListViewScroll) findViewById(R.id.group_list);
        //描述：scrollView
        mScrollView= (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(group_list,this);
        // Pull-down reloads through initData, and the indicator is ended later in onSuccess or
        // onFailure; pull-up only ends the indicator.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // groups is still unset here; the rows reach the adapter through setdata in Bind.
        adapter = new GroupAdapter(this, groups, R.layout.im_group_item);
        group_list.setAdapter(adapter);
        initData();
        group_list.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_group_activity);
    }

    /**
     * 返回按扭
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 页面跳转的点击
     */
    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * 网络请求正确信息
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // The refresh is ended in both callbacks; otherwise a spinner started by a pull-down would
        // stay visible after the answer arrives.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    /**
     * 网络请求错误信息
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes groups, so groups must be the same list last given to the adapter.
        GroupModel model = (GroupModel) groups.get(position);
        Intent intent = new Intent();
        intent.putExtra("groudId", model.getgroupid());
        intent.putExtra("groudName", model.getname());
        intent.putExtra("groudPortrait", model.getportrait());
        // The caller receives result code 355 rather than RESULT_OK. The group comes under the
        // extra keys groudId, groudName and groudPortrait, spelled exactly as here.
        setResult(355, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择群组";
    }

    /**
     * Shows the loading dialog and sends the group GET; the answer returns through onSuccess or
     * onFailure with LIST_CODE.
     */
    private void initData() {
        setLoadingDiaLog(true);

        boolean isdio = getSharedPreferences("cloudiomain",
                MODE_PRIVATE).getBoolean("isdio", false);
        if (isdio) {
            url = "http://m.app-server.example/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
            _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
        } else {
            url = Utils.getHost()+"/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
            _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
        }

    }

    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        groups = new ArrayList<Object>();

        // With status 200, each row of 'rows' becomes a GroupModel whose id comes from the JSON
        // key "id". An empty or missing 'rows' still reaches setdata as an empty list, which
        // clears the display. Any other status shows 'msg' and leaves the adapter as it was.
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray rowsArry = jsonObject.getJSONArray("rows");

            if (rowsArry != null && rowsArry.size() > 0) {
                for (int i = 0; i < rowsArry.size(); i++) {
                    JSONObject jsonObject2 = JSON.parseObject(rowsArry.get(i)
                            .toString());
                    GroupModel sim = new GroupModel();
                    sim.setgroupid(jsonObject2.getString("id"));
                    sim.setcreat_datetime(jsonObject2
                            .getString("creat_datetime"));
                    sim.setcreate_user_id(jsonObject2
                            .getString("create_user_id"));
                    sim.setintroduce(jsonObject2.getString("introduce"));
                    sim.setmax_number(jsonObject2.getString("max_number"));
                    sim.setname(jsonObject2.getString("name"));
                    sim.setportrait(jsonObject2.getString("portrait"));
                    sim.setnumber(jsonObject2.getString("number"));
                    groups.add(sim);
                }
            }
            adapter.setdata(groups);
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this,jsonObject.getString("msg"));
        }
    }
}
