/*
 * Shows a paged list of follow-up entries for one design-scheme task, whose id comes from the
 * intent extra "id". Every load uses the same trackinglist GET with request code 357. A load is
 * started by onCreate, by a pull-down (page 1), by a pull-up (the next page) or by the EventBus
 * string "ProgressTranslateFollowUp". onSuccess passes 200 responses to ListBind, which clears
 * mFollowList on page 1, appends the parsed rows and notifies the adapter that shares that list.
 * Tapping the follow row opens ProgressAddFollowUpActivity. The EventBus registration made in
 * onCreate is released in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressTranslateFollowUpAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 全部跟进
 *
 */

public class ProgressTranslateFollowUpActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    //pullScrollview
    private PullToRefreshScrollView mScrollView;

    /**
     * The adapter holds the mFollowList instance passed at construction. ListBind changes that
     * list in place, so the field must never be pointed at a new list, or the adapter would stop
     * seeing updates.
     */
    private ProgressTranslateFollowUpAdapter adapter;
    private ListViewScroll gencenter_list;

    //类型，传给适配器
    private int type;
    //type页面里面的任务id
    private int trackId;
    //跟进
    private LinearLayout mFollowLinear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //注册eventbus
        EventBus.getDefault().register(this);

        type = getIntent().getIntExtra("type", 0);
        trackId = getIntent().getIntExtra("id", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (reload from page 1) and pull-up (load the next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
        mFollowLinear.setOnClickListener(this);

        // mFollowList is declared further down, but field initializers run before onCreate, so the
        // list is already non-null here.
        adapter = new ProgressTranslateFollowUpAdapter(this, mFollowList, type);
        gencenter_list.setAdapter(adapter);

        setLoadingDiaLog(true);
        // This is the first load, and pageIndex is still 1 from its initializer, so ListBind will
        // clear the list before filling it.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId,
                pageIndex, Config.pageSize, 357, this);
    }

    //eventbus注册的接收的方法，需要注意参数
    public void onEventMainThread(String code) {
        // Only this exact string triggers a reload, and any other event string is ignored.
        // Resetting pageIndex to 1 makes ListBind replace the list instead of appending to it.
        if (code.equals("ProgressTranslateFollowUp")) {
            //全部跟进
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId,
                    pageIndex, Config.pageSize, 357, this);
        }
    }

    /**
     * Shared with the adapter. Page 1 replaces its contents, and later pages append to it.
     */
    private ArrayList<FollowUpDeatilsItem> mFollowList = new ArrayList<>();
    /**
     * The page to request next. 1 means replace the list, and a higher value means append.
     */
    private int pageIndex = 1;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Resetting to 1 both asks for the first page and makes ListBind clear the old rows.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId,
                pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page number goes up before the request and is rolled back in onFailure if the request
        // fails, so the next pull asks for that page again.
        pageIndex += 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId,
                pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String response, int id) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped for every response, not only for code 357, so the scroll
        // view never stays stuck refreshing.
        mScrollView.onRefreshComplete();

        if (id == 357) {
            JSONObject resultMap = Utils.jsonIsTrue(response);
            if (resultMap.getIntValue("status") == 200) {
                // ListBind parses the raw response again and checks the status a second time.
                ListBind(response);
            } else {
                // For a non-200 status, the server's msg is shown through DialogBox.alertFins and
                // the list is left as it was.
                DialogBox.alertFins(ProgressTranslateFollowUpActivity.this, resultMap.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // This undoes the increment made in onPullUpToRefresh. For example, a pull-up from page 2
        // asks for page 3; if that fails, pageIndex returns to 2, and the next pull asks for 3
        // again. Page 1 is never decremented, so the value cannot reach 0.
        if (id == 357 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_translatefollowup_activity);
    }

    @Override
    protected String setTitleString() {
        return "全部跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    private void ListBind(String response) {
        JSONObject resultMap = JSON.parseObject(response);
        if (resultMap.getIntValue("status") == 200) {
            // Clearing only on page 1 makes pull-ups accumulate. For example, a first page with 10
            // rows followed by a second page with 4 rows leaves 14 entries.
            if (pageIndex == 1)
                mFollowList.clear();
            String data = resultMap.getString("data");
            JSONObject resultObject = JSON.parseObject(data);
            // "data" is itself an object, and its "rows" field holds the array of entries.
            String resultArrayString = resultObject.getString("rows");
            JSONArray resultArrays = JSON.parseArray(resultArrayString);
            // If there are no rows, nothing is appended. On page 1 the list has already been
            // cleared, so the adapter shows an empty list.
            if (resultArrays != null) {
                for (int i = 0; i < resultArrays.size(); i++) {
                    JSONObject resultObjects = JSON.parseObject(resultArrays.get(i).toString());
                    if (resultObjects != null) {
                        FollowUpDeatilsItem mFollowUpDeatilsItem = new FollowUpDeatilsItem();
                        mFollowUpDeatilsItem.id = resultObjects.getIntValue("id");
                        // The server keys "avatars" and "mark" map to the item's avatar and remark
                        // fields.
                        mFollowUpDeatilsItem.avatar = resultObjects.getString("avatars");
                        mFollowUpDeatilsItem.userName = resultObjects.getString("userName");
                        mFollowUpDeatilsItem.replyUserName = resultObjects.getString("replyUserName");
                        mFollowUpDeatilsItem.replyUserName = "";
                        mFollowUpDeatilsItem.createTime = resultObjects.getString("createTime");
                        mFollowUpDeatilsItem.remark = resultObjects.getString("mark");
                        mFollowUpDeatilsItem.imageRows = new ArrayList<>();
                        // A missing imageRows field leaves the item with an empty image list. Each
                        // image keeps only its "path", stored as the url.
                        JSONArray imageRowsArray = JSON.parseArray(resultObjects.getString("imageRows"));
                        if (imageRowsArray != null) {
                            for (int j = 0; j < imageRowsArray.size(); j++) {
                                JSONObject imageRowsObject = JSON.parseObject(imageRowsArray.get(j).toString());
                                if (imageRowsObject != null) {
                                    FileProjectDynamic mFileProjectDynamic = new FileProjectDynamic();
                                    mFileProjectDynamic.url = imageRowsObject.getString("path");
                                    mFollowUpDeatilsItem.imageRows.add(mFileProjectDynamic);
                                }
                            }
                        }
                        // Replies are not read from this response, so every entry gets an empty
                        // reply list.
                        mFollowUpDeatilsItem.replyRows = new ArrayList<>();
                        mFollowList.add(mFollowUpDeatilsItem);
                    }
                }
            }
            // The adapter is notified once, after the whole page is added, rather than once per
            // row.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, resultMap.getString("msg"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus stops delivering reload events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_linear:
                Intent intent = new Intent(this, ProgressAddFollowUpActivity.class);
                // The add screen receives typeId 1 and this task's trackId as "id".
                intent.putExtra("typeId", 1);
                intent.putExtra("id", trackId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
