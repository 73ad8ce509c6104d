/*
 * Shows the paged entries of one tracking record (trackId from the intent) as a list whose title
 * depends on the intent's type: 1 for rectification results, 2 for recheck results, anything else
 * for follow-ups. onCreate builds the pull-to-refresh scroll view and the adapter over
 * mFollowList, then requests page 1. Pull-down and the EventBus string "RectificationInfoDetails"
 * reload page 1, and pull-up asks for the next page. Every request uses request code 357, and
 * onSuccess passes a status-200 body to ListBind, which replaces the list on page 1 and appends on
 * later pages. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.project.rectification;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.RecfiticationInfoDetailsAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 整改、复验详情
 */
public class RectificationInfoDetailsActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ArrayList<FollowUpDeatilsItem> mFollowList = new ArrayList<FollowUpDeatilsItem>();
    private RecfiticationInfoDetailsAdapter adapter;
    private int trackId;//跟进id
    private int pageIndex = 1;
    private int type;//type=1：整改结果 ；type=2：复验结果；其他：跟进

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive the reload string. It is undone in onDestroy
        // so a finished activity no longer gets events.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        trackId = getIntent().getIntExtra("trackId", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh
        // through the listener set next.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        if (type == 1) {
            setTitleContent("整改结果详情");
        } else if (type == 2) {
            setTitleContent("复验结果详情");
        } else {
            setTitleContent("跟进详情");
        }
        // The adapter is given mFollowList and type. ListBind fills the same mFollowList and calls
        // notifyDataSetChanged to redraw it.
        adapter = new RecfiticationInfoDetailsAdapter(this, mFollowList, type);
        gencenter_list.setAdapter(adapter);
        setLoadingDiaLog(true);
        //跟进详情参数
        String trace = "/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId;
        // The first load is page 1 with Config.pageSize rows. 357 is the request code that
        // onSuccess and onFailure check to recognise this response.
        _Volley().volleyStringRequest_GET_PAGE(trace, pageIndex, Config.pageSize, 357, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_rectificationinfodetails_activity);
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
        return "";
    }

    /**
     * Reloads page 1 when the string "RectificationInfoDetails" is posted on the EventBus, and
     * ListBind then drops the old rows because pageIndex is 1. Any other string is ignored.
     */
    public void onEventMainThread(String str) {
        if (str.equals("RectificationInfoDetails")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            //跟进详情参数
            String trace = "/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId;
            _Volley().volleyStringRequest_GET_PAGE(trace, pageIndex, Config.pageSize, 357, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting pageIndex to 1 makes ListBind discard every loaded page and show the first
        // page again.
        setLoadingDiaLog(true);
        pageIndex = 1;
        //跟进详情参数
        String trace = "/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId;
        _Volley().volleyStringRequest_GET_PAGE(trace, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page counter moves forward before the response arrives and is rolled back in
        // onFailure, so a failed pull-up asks for the same page on the next attempt.
        pageIndex = pageIndex + 1;
        //跟进详情参数
        String trace = "/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId;
        _Volley().volleyStringRequest_GET_PAGE(trace, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped on both success and failure, whatever the request code.
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            // Only status 200 is bound. Any other status shows the server's msg in a dialog and
            // leaves the current list as it is.
            if (obj.getIntValue("status") == 200) {
                ListBind(result);
            } else {
                DialogBox.alertFins(RectificationInfoDetailsActivity.this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed page-1 request leaves the counter alone, so pageIndex never drops below 1. For
        // example, a failed pull-up from page 2 to 3 sets it back to 2.
        if (requestCode == 357 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(RectificationInfoDetailsActivity.this, error);
    }

    /**
     * 设置列表数据
     *
     * @param result
     */
    public void ListBind(String result) {
        // The body is parsed again and its status re-checked, so a direct call with a non-200 body
        // shows the msg dialog instead of binding.
        JSONObject rdata = JSON.parseObject(result);
        if (rdata.getIntValue("status") == 200) {
            // On page 1 the old rows are dropped so a reload replaces the list. On later pages the
            // new rows are appended, e.g. page 2's rows follow page 1's.
            if (pageIndex == 1) {
                mFollowList.clear();
            }
            JSONObject data = JSON.parseObject(rdata.getString("data"));
            JSONArray allChatMsg = JSON.parseArray(data.getString("rows"));
            // When there is no rows array, nothing is added, but notifyDataSetChanged still runs,
            // so a page-1 reload without rows leaves the list empty.
            if (allChatMsg != null) {
                for (int i = 0; i < allChatMsg.size(); i++) {
                    // Each row is re-parsed from its string form, and rows that parse to null are
                    // skipped.
                    JSONObject object = JSON.parseObject(allChatMsg.get(i).toString());
                    if (object != null) {
                        FollowUpDeatilsItem item = new FollowUpDeatilsItem();
                        item.id = object.getIntValue("id");
                        item.avatar = object.getString("avatar");
                        item.userName = object.getString("userName");
                        item.replyUserName = object.getString("replyUserName");
                        item.createTime = object.getString("createTime");
                        item.remark = object.getString("remark");
                        item.imageRows = new ArrayList<FileProjectDynamic>();
                        // Each picture contributes only its path, stored as the url that the image
                        // adapter loads. Pictures that parse to null are skipped.
                        JSONArray pics = JSON.parseArray(object.getString("imageRows"));
                        if (pics != null) {
                            for (int j = 0; j < pics.size(); j++) {
                                JSONObject picobj = JSON.parseObject(pics.get(j).toString());
                                if (picobj != null) {
                                    FileProjectDynamic filer = new FileProjectDynamic();
                                    filer.url = picobj.getString("path");
                                    item.imageRows.add(filer);
                                }
                            }
                        }
                        // Each row gets an empty reply list rather than null.
                        item.replyRows = new ArrayList<>();

                        mFollowList.add(item);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(RectificationInfoDetailsActivity.this, rdata.getString("msg"));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
