/*
 * Shows diary books in a pull-to-refresh list built on SimpleAdapter, one map per book. The
 * endpoint is fixed at creation: the diary list, or the collection list when a "data" bundle extra
 * is present. Loading happens in onResume, always from page 1, so returning from a diary reloads
 * the list. Pull-down also restarts at page 1, and pull-up appends the next page. Tapping a row
 * passes the book's id to DiaryActivity, and listUrl and openDiary are protected so subclasses can
 * change the endpoint or the target screen.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 装修日记：日记本列表（封面、标题、项目与篇数），分页加载，点一本打开 DiaryActivity。
 * 带 "data" 打开时（我的收藏）列出收藏的日记。
 */
public class DecorationDiary extends BaseActivity {
    /**
     * The request id for list loads, checked in onFailure.
     */
    private final int LIST_CODE = 0x123;
    private int pageindex = 1;
    private PullToRefreshScrollView mScrollView;
    private SimpleAdapter adapter;
    /**
     * Each map holds "id" as an Integer for taps, plus "img_src", "diaryTitle" and "info" for the
     * three row views.
     */
    private ArrayList<Map<String, Object>> diaries = new ArrayList<Map<String, Object>>();
    private String url = "/mobileHandle/users/diaryhandler.ashx?action=getDiaryList";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_decorationdiary_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (getIntent().getBundleExtra("data") != null) {
            url = "/mobileHandle/users/collect.ashx?action=diaryList";
        }
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.diary_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);
        // The key and view-id arrays pair up by index: img_src goes to the cover, diaryTitle to
        // the title, and info to the subtitle.
        adapter = new SimpleAdapter(this, diaries, R.layout.mation_decorationdiary_item,
                new String[]{"img_src", "diaryTitle", "info"},
                new int[]{R.id.diary_cover_img, R.id.diary_title_tx, R.id.diary_info_tx});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // SimpleAdapter would treat the cover string as a resource id or URI, so image
                // views are loaded here instead. Returning false leaves text views to
                // SimpleAdapter's own setText.
                if (view instanceof ImageView) {
                    ImagerLoaderUtil.getInstance(DecorationDiary.this).displayMyImage(Utils.getImageFileUrl((String) data),
                            (ImageView) view, R.drawable.default_image);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id was boxed as an Integer when the row map was built, so the cast holds.
                openDiary((Integer) diaries.get(position).get("id"));
            }
        });
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageindex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageindex++;
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen shows, including the first time, since onCreate
        // starts no request.
        pageindex = 1;
        initData();
    }

    /** 日记本列表的接口 */
    protected String listUrl() {
        return url;
    }

    /** 打开一本日记 */
    protected void openDiary(int id) {
        Bundle bundle = new Bundle();
        // DiaryActivity receives the book id as rjid, inside a bundle stored under "data".
        bundle.putInt("rjid", id);
        Intent intent = new Intent(this, DiaryActivity.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    private void initData() {
        setLoadingDiaLog(true);
        // listUrl() is called on each load, so a subclass's endpoint is used.
        _Volley().volleyStringRequest_GET_PAGE(listUrl(), pageindex, Config.pageSize, LIST_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Stops the pull indicator before the status is checked, so it stops on error replies too.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Page 1 replaces the rows, and later pages append.
        if (pageindex == 1) {
            diaries.clear();
        }
        JSONArray rows = JSON.parseObject(json.getString("data")).getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                Map<String, Object> diary = new HashMap<String, Object>();
                diary.put("id", obj.getIntValue("id"));
                diary.put("img_src", obj.getString("img_src"));
                diary.put("diaryTitle", obj.getString("diaryTitle"));
                // For project "Villa" with diaryCount 3, this gives "Villa  (3)" followed by the
                // unit text.
                diary.put("info", obj.getString("projectName") + "  (" + obj.getIntValue("diaryCount") + ")篇");
                diaries.add(diary);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Undoes a failed pull-up so the same page is requested next time; page 4 failing leaves
        // pageindex at 3.
        if (code == LIST_CODE && pageindex > 1) {
            pageindex--;
        }
        Config.setRequestFailure(this, error);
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
        return "装修日记";
    }
}
