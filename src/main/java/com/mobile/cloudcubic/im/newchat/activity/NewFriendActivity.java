/*
 * Lists friend requests page by page in a pull-to-refresh scroll view, with per-row accept and
 * reject actions. Every network call reports back to onSuccess or onFailure with a request id: 732
 * loads a page of the request list, and 357 is an accept or a reject. After a 357 succeeds, the
 * list reloads from page one and the string "AddressBook" is posted on the event bus. pageIndex is
 * shared by the refresh handlers and both callbacks, and it decides whether a response replaces
 * the list or appends to it.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImNewFriendAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 新的朋友：好友申请列表（type=0），可同意或拒绝；处理后重新加载，并通知通讯录刷新。
 */
public class NewFriendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ImNewFriendAdapter adapter;
    /**
     * This backs the adapter and is cleared and refilled in place, so the adapter keeps the same
     * reference.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    /**
     * The page to request next; 1 means a full reload.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_notify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down for reload and pull-up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        SideslipListView verifyLv = (SideslipListView) findViewById(R.id.lv_verify);
        ScrollConstants.setListViewEmpty(verifyLv, this);
        adapter = new ImNewFriendAdapter(this, list);
        adapter.setNewFriendOperation(new ImNewFriendAdapter.NewFriendOperation() {
            @Override
            public void add(int position) {
                setLoadingDiaLog(true);
                // The applyid sent is the LinkManInfo id stored from the list response, looked up
                // by the tapped position.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=acceptfriend&applyid="
                        + list.get(position).id, 357, NewFriendActivity.this);
            }

            @Override
            public void reject(int position) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=rejectapplyfriend&applyid="
                        + list.get(position).id, 357, NewFriendActivity.this);
            }
        });
        verifyLv.setAdapter(adapter);
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/friends/newfriend.ashx?action=applylist&type=0",
                pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // This runs for success and error replies alike, so the pull indicator stops whatever the
        // outcome.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
        } else if (id == 732) {
            // Page 1 replaces the list and later pages append; after a pull-up to page 2, the new
            // rows follow the first page's rows.
            if (pageIndex == 1) {
                list.clear();
            }
            // The rows sit in data.rows, where data is itself a JSON string that is parsed again.
            // A missing rows array leaves the list as it was, apart from the page-1 clear.
            JSONArray array = JSON.parseObject(object.getString("data")).getJSONArray("rows");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LinkManInfo personInfo = new LinkManInfo();
                    personInfo.id = obj.getIntValue("applyid");
                    personInfo.name = obj.getString("realname");
                    personInfo.mobile = obj.getString("username");
                    personInfo.introduce = obj.getString("message");
                    personInfo.headUrl = obj.getString("avatars");
                    personInfo.statusStr = obj.getString("statusStr");
                    personInfo.requestStatus = obj.getIntValue("status");
                    personInfo.isEdit = obj.getIntValue("isEdit");
                    list.add(personInfo);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (id == 357) {
            ToastUtils.showShortCenterToast(this, object.getString("msg"));
            // Accepting or rejecting changes the request list on the server, so paging restarts at
            // 1 to replace the list rather than append to it.
            pageIndex = 1;
            initData();
            // Broadcasts the plain string "AddressBook" on the event bus so other screens can
            // refresh their contacts.
            EventBus.getDefault().post("AddressBook");
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed next-page load undoes the increment, so the next pull-up asks for the same page
        // again; page 3 failing leaves pageIndex at 2.
        if (id == 732 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        initData();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "新的朋友";
    }
}
