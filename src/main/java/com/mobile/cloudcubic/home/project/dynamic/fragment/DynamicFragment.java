/*
 * Shows a project's activity feed as a paged list inside a pull-to-refresh scroll view. init wires
 * the views, reads projectId from the arguments, registers a receiver for the "refreshDynamic"
 * action and requests page 1. Pull-down resets pageIndex to 1, pull-up advances it, and both go
 * through getData. Responses come back to onSuccess or onFailure under request code 357, and
 * getBind parses each row, with its remarks and attachments, into lists, which the adapter shares.
 * pageIndex is the state every request reads; getBind uses it to replace or append, and failures
 * move it back one page.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * project:项目动态
 **/
public class DynamicFragment extends NoBarBaseFragment {

    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    private DynamicAdapter mAdapter;
    /**
     * Shared with the adapter, which renders this same instance; getBind fills it, and the refresh
     * receiver and onDestroy empty it.
     */
    private List<DynamicBean> lists = new ArrayList<>();
    /**
     * pageIndex is 1-based: it is the page getData asks for, and it decides in getBind whether
     * rows replace the list or are appended.
     */
    private int projectId, pageIndex = 1;
    private MyBroadcastReceiver receiver;
    private ImageView nocontentImg;//缺省图

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_dynamic_fragment, container, false);
        init(view);
        return view;
    }
    private void init(View view){
        mListView = view.findViewById(R.id.list_view_project_details_dynamic);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(),0.54)));//根据比例设置缺省图高度
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_details_dynamic);
        // Mode.BOTH turns on both pull-down and pull-up gestures, which drive the two callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down always starts over from page 1, which makes getBind clear the list
                // before adding rows.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up moves to the next page; a failed request steps pageIndex back, so the
                // next pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        receiver = new MyBroadcastReceiver();//广播，用于刷新项目动态列表
        IntentFilter intentFilter = new IntentFilter("refreshDynamic");
        // Registered on the hosting activity here and unregistered in onDestroy, so the receiver
        // is tied to this fragment's lifetime.
        getActivity().registerReceiver(receiver,intentFilter);
        // Falls back to 0 when the argument is missing; the value goes into every list URL and to
        // the adapter.
        projectId = getArguments().getInt("projectId",0);//项目id
        // Refusing vertical scrolling keeps the RecyclerView from scrolling by itself, so
        // scrolling and pull gestures are left to the enclosing PullToRefreshScrollView.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter gets the same lists instance, so changing lists and calling
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new DynamicAdapter(getActivity(),lists,projectId,this);
        mListView.setAdapter(mAdapter);
        // First load for page 1 right after setup.
        getData();
    }

    private void getData(){
        // The loading dialog shown here is hidden again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Sends the page in pageIndex with a page size of 10 under request code 357, which
        // onSuccess uses to route the reply to getBind.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/projectdynamic.ashx?action=projectdynamic&projectId=" + projectId
                , pageIndex, 10, 357, this);//获取项目动态详情列表
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonThe = Utils.jsonIsTrue(result);
        if (jsonThe.getIntValue("status") != 200) {
            // On a non-200 reply only a list request past page 1 steps pageIndex back; page 1
            // stays at 1 so it never drops to 0.
            if (requestCode == 357 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonThe.getString("msg"));
        }else {
            if (requestCode == 357) {//获取项目动态详情列表
                getBind(result);
            } else if (requestCode == 732) {
                DialogBox.alert(getActivity(), jsonThe.getString("msg"));
            }
        }
    }
    /**
     * 获取项目动态列表 绑定
     * @param result
     */
    private void getBind(String result){
        if(lists==null){
            lists = new ArrayList<>();
        }
        // Page 1 replaces the list; later pages append, e.g. with 10 rows shown, a page 2 of 10
        // rows gives 20.
        if(pageIndex==1){
            lists.clear();
        }

        // Rows sit under data.rows, each level parsed again from its text form; if rows is
        // missing, array is null and nothing changes, not even the empty-state views.
        JSONObject json = JSON.parseObject(result);
        json = JSON.parseObject(json.getString("data"));
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if(array!=null){
            for (int i = 0; i < array.size(); i++) {
                DynamicBean bean = new DynamicBean();
                JSONObject object = array.getJSONObject(i);
                bean.id = object.getIntValue("id");
                bean.cspId = object.getIntValue("cspId");
                bean.nodeCount = object.getIntValue("nodeCount");
                bean.attachmentCount = object.getIntValue("attachmentCount");
                bean.commentCount = object.getIntValue("commentCount");
                bean.avatars = object.getString("avatars");
                bean.title = object.getString("title");
                bean.realName = object.getString("realName");
                bean.createTime = object.getString("createTime");
                bean.module = object.getIntValue("module");
                bean.moduleName = object.getString("moduleName");
                bean.name = object.getString("name");
                bean.realName1 = object.getString("realName1");
                bean.avatars1 = object.getString("avatars1");
                bean.status = object.getString("status");
                bean.statusStr = object.getString("statusStr");
                bean.logTime = object.getString("logTime");
                bean.logContent = object.getString("logContent");
                bean.isCollect = object.getIntValue("isCollect");
                // Each row carries its remarks in markList, and every remark builds its own
                // attachment list attaRows.
                bean.markList = new ArrayList<>();//备注列表
                JSONArray markArray = JSON.parseArray(object.getString("markList"));
                for (int j = 0; j < markArray.size(); j++) {
                    JSONObject jsonObject = markArray.getJSONObject(j);
                    ProjectDynamicRemarkBean remarkBean = new ProjectDynamicRemarkBean();
                    remarkBean.id = jsonObject.getIntValue("id");
                    remarkBean.realName = jsonObject.getString("realName");//发表备注人
                    remarkBean.time = jsonObject.getString("memoTime");//发表时间
                    remarkBean.memo = jsonObject.getString("memo");
                    remarkBean.attaRows = new ArrayList<>();//备注下的图纸表格文档集合
                    // All pictures of one remark are gathered into a single FileProjectDynamic
                    // whose files list holds them; that group is added to attaRows only when it
                    // has at least one picture.
                    FileProjectDynamic picFile = new FileProjectDynamic();
                    picFile.files = new ArrayList<>();//备注下的图纸集合
                    JSONArray picArray = JSON.parseArray(jsonObject.getString("picList"));//图纸集合
                    for (int k = 0; k < picArray.size(); k++) {
                        JSONObject jsonO = picArray.getJSONObject(k);
                        FileProjectDynamic fptic = new FileProjectDynamic();
                        fptic.url = jsonO.getString("url");
                        fptic.fileType = jsonO.getIntValue("fileType");
                        fptic.fileName = jsonO.getString("fileName");
                        fptic.size = jsonO.getString("size");
                        picFile.files.add(fptic);
                    }
                    if(picFile.files.size()>0){
                        remarkBean.attaRows.add(picFile);
                    }
                    // Each document becomes its own attaRows entry with an empty files list, after
                    // the picture group; e.g. 3 pictures and 2 documents give 3 entries: one group
                    // of 3, then the 2 documents.
                    JSONArray docArray = JSON.parseArray(jsonObject.getString("docList"));//文档集合
                    for (int l = 0; l < docArray.size(); l++) {
                        JSONObject jsonO = docArray.getJSONObject(l);
                        FileProjectDynamic docFite = new FileProjectDynamic();
                        docFite.url = jsonO.getString("url");
                        docFite.fileType = jsonO.getIntValue("fileType");
                        docFite.fileName = jsonO.getString("fileName");
                        docFite.size = jsonO.getString("size");
                        docFite.files = new ArrayList<>();
                        remarkBean.attaRows.add(docFite);
                    }
                    bean.markList.add(remarkBean);
                }
                lists.add(bean);
            }
            // The empty state is judged on the whole list, so an empty later page still leaves
            // earlier rows visible.
            if(lists.size()==0){
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else{
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Same page step-back as a non-200 reply, then a short toast instead of a dialog.
        if (requestCode == 357 && pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties and drops the shared list, then unregisters the receiver that init registered.
        lists.clear();
        lists = null;
        getContext().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        mScrollView.destroyDrawingCache();
    }

    /**
     * 广播接收器
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh empties the list at once and resets pageIndex to 1, so the first page is
            // fetched again.
            if(intent.getAction().equals("refreshDynamic")){//获取项目动态列表
                // Only a "refreshDynamic" broadcast whose isRefresh extra is true reloads; without
                // that extra nothing happens.
                if(intent.getBooleanExtra("isRefresh",false)){
                    lists.clear();
                    // Notifying right away blanks the list on screen before page 1 arrives.
                    mAdapter.notifyDataSetChanged();
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }
}
