/*
 * Loads a contact list from the server and shows it in a pull-to-refresh list. Every onResume and
 * every pull-down call initData, which empties the shared friend list, shows the loading dialog
 * and sends a GET. The base class then calls onSuccess or onFailure. Both end the refresh state
 * and hide the dialog, and onSuccess passes the body to Bind, which refills the list and notifies
 * the adapter. Tapping a row opens a private-conversation settings URI for that contact, and the
 * title-bar icon opens FriendSearchActivity.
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
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 通讯录
 */
public class FriendActivity extends BaseActivity {
    private ListViewScroll friend_list;
    private FriendAdapter adapter;
    /**
     * Request code sent with each GET; onSuccess and onFailure here do not inspect it.
     */
    private final int LIST_CODE = 0x123;
    /**
     * The adapter is built from this same list object, so initData clears it and Bind appends to
     * it in place before notifying the adapter.
     */
    private ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();
    private String url;

    // 下拉刷新控件
    private PullToRefreshScrollView mScrollView;

    // 当Activity创建时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        friend_list = (ListViewScroll) findViewById(R.id.friend_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Mode BOTH enables both pull gestures; the listener below decides what each one does.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(friend_list, this);

        setOperationImage(R.mipmap.icon_all_add);// 设置右上角按钮的背景图片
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
        adapter = new FriendAdapter(this, friend, R.layout.im_friend_item);
        friend_list.setAdapter(adapter);
        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int postion, long arg3) {
                // The URI starts from ProjectDisUtils.getRongUrl() and adds the path segments
                // conversationSetting and PRIVATE, plus boolea=2 and a targetId set to the tapped
                // contact's username. postion indexes friend directly, so friend must stay in the
                // same order as the adapter's rows.
                Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting")
                        .appendPath("PRIVATE").appendQueryParameter("boolea", "2")
                        .appendQueryParameter("targetId", friend.get(postion).getusername()).build();
                // The implicit ACTION_VIEW intent lets Android choose the activity registered for
                // this URI; if none matches, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including right after onCreate.
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_friend_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 标题右侧图标单击事件 查找好友
     */
    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, FriendSearchActivity.class));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The refresh indicator is ended here whether the request came from onResume or from a
        // pull-down.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // The failure is handed to Config.setRequestFailure; the list keeps whatever initData left
        // in it.
        Config.setRequestFailure(this, error);
    }

    /**
     * 获取联系人数据
     */
    private void initData() {
        // Clearing must happen before the request because Bind only appends; without it, each
        // resume or pull-down would add every contact a second time.
        friend.clear();
        setLoadingDiaLog(true);
        SharedPreferences preferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        // When the isdio flag in the cloudiomain preferences is true, the request goes to a fixed
        // host, otherwise to Utils.getHost(); both use the same path with action=contact.
        if (preferences.getBoolean("isdio", false))
            url = "http://m.app-host.example/mobileHandle/friends/friendaddconpeop.ashx" + "?action=contact";
        else
            url = Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx" + "?action=contact";
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    /**
     * 数据请求回传数据处理
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        // Only status 200 fills the list; any other status shows the server's msg in an alert, and
        // friend stays as initData cleared it.
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            if (rows != null) {
                if (rows.size() > 0) {
                    for (int k = 0; k < rows.size(); k++) {
                        // Each row is turned back into text and parsed again as a JSONObject; a
                        // key that is absent makes getString return null, and that null is stored
                        // as is.
                        JSONObject ob = JSON.parseObject(rows.get(k).toString());
                        PeopleModel s = new PeopleModel();
                        s.setUserId(ob.getString("id"));
                        s.settype(ob.getString("type"));
                        s.setMessage(ob.getString("Message"));
                        s.setrealname(ob.getString("realname"));
                        s.setavatars(ob.getString("avatars"));
                        s.setusername(ob.getString("username"));
                        s.setsecusername(ob.getString("secusername"));
                        friend.add(s);
                    }
                }
            }
            // The adapter is notified even when rows is null or empty, so a reload that returns no
            // contacts shows an empty list.
            adapter.notifyDataSetChanged();
        } else {
            String msg = obj.getString("msg");
            DialogBox.alert(this, msg);
        }
    }

    @Override
    protected String setTitleString() {
        return "好友";
    }

}
