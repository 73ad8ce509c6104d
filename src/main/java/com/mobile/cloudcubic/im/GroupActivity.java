/*
 * Lists groups fetched from the server, reloading them on every resume and every pull-down.
 * initData shows the loading dialog and sends a GET with action=getgroups&type=default. onSuccess
 * ends the refresh state, hides the dialog and passes the body to Bind. Bind builds a new list of
 * GroupModel objects, stores it in groups and gives it to the adapter through setdata. Tapping a
 * row opens a group-conversation settings URI for that group's id, and the title-bar icon opens
 * GroupSearchActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 群组列表
 */
public class GroupActivity extends BaseActivity {
    private ListViewScroll group_list;
    private GroupAdapter adapter;
    private final int LIST_CODE = 0x123;
    /**
     * Typed as a list of Object, so the tap handler casts entries to GroupModel. Bind replaces it
     * with a new list on each response, and taps read whichever list is current.
     */
    private ArrayList<Object> groups;
    private String url;
    // 下拉刷新控件
    private PullToRefreshScrollView mScrollView;

    // 当Activity创建时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        group_list = (ListViewScroll) findViewById(R.id.group_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(group_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉时只结束刷新状态
                mScrollView.onRefreshComplete();
            }
        });
        // The adapter receives groups as it stands at this point, before any response; Bind
        // supplies each loaded list later through setdata.
        adapter = new GroupAdapter(this, groups, R.layout.im_group_item);
        group_list.setAdapter(adapter);
        // Shows the title-bar icon whose click runs onIntentClick.
        setOperationImage(R.mipmap.icon_all_add);

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int postion, long arg3) {
                // Same shape as the contact URI in FriendActivity, but with the GROUP path
                // segment, and targetId set to the tapped group's groupid.
                Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting")
                        .appendPath("GROUP")
                        .appendQueryParameter("boolea", "2")
                        .appendQueryParameter("targetId", ((GroupModel) groups.get(postion)).getgroupid()).build();
                // An implicit ACTION_VIEW intent; Android resolves the activity from the URI, and
                // startActivity throws ActivityNotFoundException if none matches.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_group_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 标题右侧图标单击事件 查找群组
     */
    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, GroupSearchActivity.class));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including right after onCreate.
        initData();
    }

    /**
     * 获取数据
     *
     */
    private void initData() {
        // Nothing is cleared here, unlike FriendActivity.initData, because Bind builds a new list
        // instead of appending to an existing one.
        setLoadingDiaLog(true);
        SharedPreferences preferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        // The isdio flag in the cloudiomain preferences chooses between the fixed host and
        // Utils.getHost(), as in the other screens.
        if (preferences.getBoolean("isdio", false))
            url = "http://m.app-host.example/mobileHandle/friends/cgroup.ashx" + "?action=getgroups&type=default";
        else
            url = Utils.getHost() + "/mobileHandle/friends/cgroup.ashx" + "?action=getgroups&type=default";
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    /**
     * 绑定数据
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        groups = new ArrayList<Object>();
        // Only status 200 loads rows; any other status shows the server's msg in an alert and does
        // not call setdata.
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            if (rows != null) {
                if (rows.size() > 0) {
                    for (int k = 0; k < rows.size(); k++) {
                        // Each row is parsed again from its text form; every field is read with
                        // getString, so a missing key stores null.
                        JSONObject ob = JSON.parseObject(rows.get(k).toString());
                        GroupModel s = new GroupModel();
                        // The server's id is stored as groupid, which the tap handler sends as
                        // targetId.
                        s.setgroupid(ob.getString("id"));
                        s.setcreat_datetime(ob.getString("creat_datetime"));
                        s.setcreate_user_id(ob.getString("create_user_id"));
                        s.setintroduce(ob.getString("introduce"));
                        s.setmax_number(ob.getString("max_number"));
                        s.setname(ob.getString("name"));
                        s.setportrait(ob.getString("portrait"));
                        s.setnumber(ob.getString("number"));
                        groups.add(s);
                    }
                }
            }
            // Bind creates a new list rather than filling the one given to the constructor, so the
            // list must reach the adapter through setdata before notifyDataSetChanged.
            adapter.setdata(groups);
            adapter.notifyDataSetChanged();
        } else {
            String msg = obj.getString("msg");
            DialogBox.alert(this, msg);
        }
    }

    @Override
    protected String setTitleString() {
        return "群组";
    }

}
