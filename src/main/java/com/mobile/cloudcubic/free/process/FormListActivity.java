/*
 * Shows the paged list of forms for choosing one. Tapping a row hands its id and name back to the
 * caller with result code 1336 and closes the screen. Pull-down loads page 1 and pull-up loads the
 * next page, both through getData with request code 355. The header action opens FormEditActivity,
 * and the "added" area opens CreateApprovalTemplatesActivity. Two EventBus handlers keep the list
 * in step: a posted list of forms replaces wordslist, and the string "FormList" reloads page 1.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/*
 * ==================================
 * 功 能：表单列表页面
 * ==================================
 * */
public class FormListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * One-based page for getData: reset to 1 on pull-down and by both event handlers, raised on
     * pull-up, and lowered after a failed page load.
     */
    private int pageIndex = 1;
    private FollowUpWordAdapter mAdapter;

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;							//表单列表
    private LinearLayout mAddedLl;

    /**
     * Shared with the adapter by reference, so the handlers and onSuccess change rows by editing
     * this list and notifying.
     */
    private ArrayList<FollowUpWords> wordslist = new ArrayList<>();//表单集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在当前的activity中注册EventBus
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Receives the list FormEditActivity posts after each load and copies it into this page's own
     * list. pageIndex is reset to 1, so the next pull-up asks for page 2.
     */
    public void onEventMainThread(ArrayList<FollowUpWords> list) {
        pageIndex = 1;
        wordslist.clear();
        wordslist.addAll(list);
        //适配器已存在时直接刷新数据
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Creates the adapter if it does not exist yet, and attaches it only if the list view
            // has been found.
            mAdapter = new FollowUpWordAdapter(FormListActivity.this, wordslist);
            if(mListScroll != null){
                mListScroll.setAdapter(mAdapter);
            }
        }

    }

    /**
     * 注册直接调用的方法
     *
     * @param data
     */
    public void onEventMainThread(String data) {
        // Only the exact string "FormList" reloads from page 1.
        if(data.equals("FormList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_words);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_words);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_view);
        // Gives the list its empty-state view, so a result with no rows still shows something.
        ScrollConstants.setListViewEmpty(mListScroll, FormListActivity.this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        // Sets the header action text; tapping it runs onIntentClick, which opens the edit screen.
        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);

        mAdapter = new FollowUpWordAdapter(this, wordslist);
        mListScroll.setAdapter(mAdapter);
        mListScroll.setOnItemClickListener(this);

        getData();
    }


    /**
     * 设置数据参数, 并请求接口
     */
    private void getData() {
        setLoadingDiaLog(true);

        _Volley()
                .volleyStringRequest_GET_PAGE("/newmobilehandle/WorkFlowManager.ashx?action=formlist",
                        pageIndex,
                        Config.pageSize,
                        355,
                        this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_formlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "对应表单";
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(FormListActivity.this, FormEditActivity.class);
        startActivity(intent);
    }

    /**
     * 接口回调实现成功结果
     *
     * @param result
     * @param requestCode
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg through DialogBox.alertFins and changes
        // nothing else.
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(FormListActivity.this, object.getString("msg"));
        } else {
            switch (requestCode) {
                case 355:
                    // Page 1 replaces the list; later pages append to it.
                    if (pageIndex == 1) {
                        wordslist.clear();
                    }
                    // Unlike the edit page, only id, name and isDel are copied here; isEdit is not
                    // read.
                    JSONArray wroksList = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                    if (wroksList != null && wroksList.size() > 0) {
                        for (int i = 0; i < wroksList.size(); i++) {
                            JSONObject wroksl = JSON.parseObject(wroksList.get(i).toString());
                            if (wroksl != null) {
                                FollowUpWords fr = new FollowUpWords();
                                fr.id = wroksl.getIntValue("id");
                                fr.remark = wroksl.getString("name");
                                fr.isDel = wroksl.getIntValue("isDel");
                                wordslist.add(fr);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case 20872:
                    JSONObject status = JSON.parseObject(result);
                    ToastUtils.showShortToast(FormListActivity.this, status.getString("msg"));
                    // Posts Boolean true to EventBus subscribers, then closes this screen.
                    EventBus.getDefault().post(true);
                    finish();
                    break;
                case 732:
                    JSONObject status720 = JSON.parseObject(result);
                    ToastUtils.showShortToast(FormListActivity.this, status720.getString("msg"));
                    // Requests the current pageIndex again without resetting it.
                    getData();
                    break;
            }
        }

    }

    /**
     * 接口回调实现失败结果
     *
     * @param error
     * @param requestCode
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list load steps back, so the next pull-up asks for the same page again;
        // pageIndex never drops below 1.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        Config.setRequestFailure(FormListActivity.this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.added_words:
                Intent intent = new Intent(FormListActivity.this, CreateApprovalTemplatesActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is not started; it only carries id and name back to the caller as result 1336
        // before the screen finishes.
        Intent intent = new Intent(FormListActivity.this, FormListActivity.class);
        intent.putExtra("id", wordslist.get(position).id);
        intent.putExtra("name", wordslist.get(position).remark);
        setResult(1336,intent);
        finish();
    }
}
