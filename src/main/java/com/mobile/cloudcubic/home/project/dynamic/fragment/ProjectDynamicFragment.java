/*
 * Shows a paged list of project activity entries, where the "id" argument picks which server list
 * is loaded. init wires the views and pull-to-refresh: pulling down resets the page to 1 and
 * pulling up moves to the next page. Both routes call getData, which sends a GET tagged 357.
 * onSuccess checks the status and hands the body to getBind, which turns each row into a
 * ProjectDynamicBean with its remarks and attachments. getBind appends each bean to both lists and
 * dynamicList, and onResume later uses dynamicList to refill lists. A broadcast receiver is
 * registered in init and released in onDestroy.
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  更新项目所有动态
 *
 */
public class ProjectDynamicFragment extends SingleBaseFragment {

    /**
     * Root view inflated in onCreate; init looks up every child view from it, so init must run
     * after inflation.
     */
    private View view;
    /**
     * id selects the server list (0 to 8, see getData); index is the 1-based page number, reset to
     * 1 by pull-down and raised by pull-up.
     */
    private int id,index=1;
    private PullToRefreshScrollView mScrollView;
    private Context context;
    private RecyclerView mListView;
    private DynamicParentAdapter mAdapter;
    /**
     * lists backs the adapter; dynamicList receives the same beans in the same order and is
     * cleared at the same time, so it can restore lists in onResume.
     */
    private List<ProjectDynamicBean> lists,dynamicList;
    private ImageView nocontentImg;
    /**
     * Becomes true once any response passes the status 200 check in onSuccess.
     */
    private boolean isConnect;

    private MyBroadcastReceiver receiver;
    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_fragment,container,false);
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // For id 0 the first page is already requested from init, so only the other ids load here,
        // asking for page index with 10 rows.
        if (id == 0){
            if (!isConnect){

            }
        }else {
            getData(index,10);
        }
    }

    private void init(){
        context = getContext();
        mListView = (RecyclerView) view.findViewById(R.id.list_view);

        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // Full width, with the height taken from Utils.getUISize and the 0.54 factor.
        RelativeLayout.LayoutParams noParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54));
        nocontentImg.setLayoutParams(noParam);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);

        // Registered on context here and unregistered in onDestroy; the two calls must stay
        // paired.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("refreshProjectDynamic");
        context.registerReceiver(receiver,filter);

        lists = new ArrayList<>();
        dynamicList = new ArrayList<>();

        // Both pull directions are enabled: down reloads, up pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restarting at page 1 makes getBind clear the old rows before adding new ones.
                index=1;
                getData(index,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page; after pages 1 and 2 of 10 rows, index becomes 3 and rows
                // 21 to 30 are appended.
                index++;
                getData(index,10);
            }
        });

        // Bundle.getInt yields 0 when the key is absent, so a fragment without an id shows the id
        // 0 list; the arguments bundle itself must be set, as newInstance does.
        id = getArguments().getInt("id");
        // Disables the RecyclerView's own vertical scrolling; scrolling and paging are driven by
        // mScrollView's pull gestures.
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(mLayoutManager);
        mAdapter = new DynamicParentAdapter(context,lists,this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);
        // Only id 0 loads right away; other ids wait for executeLoad.
        if (id == 0) {
            setLoadingDiaLog(true);
            getData(index,10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills lists in place from dynamicList, but only when something was already loaded; the
        // list object passed to the adapter is the one changed.
        if (lists.size() > 0){
            lists.clear();
            lists.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Cases 0 to 7 differ only in the action parameter: each shows the loading dialog and sends a
     * GET tagged 357. The parameter index shadows the field, and getBind reads the field, not this
     * argument.
     */
    private void getData(int index,int pagesize){
        String url = null;
        switch (id){
            case 0:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=alldynamic&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 1:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=commenttomelist&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 2:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=myfuze&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 3:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=myjoin&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 4:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=mycollect&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 5:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=myaddlist&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 6:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=allcompletion&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 7:
                setLoadingDiaLog(true);
                url = "/newmobilehandle/projectdynamic.ashx?action=browselist&pageIndex="+index+"&pageSize="+pagesize;
                _Volley().volleyRequest_GET(url,357,this);
                break;
            case 8:
                // Id 8 sends no request and just shows the empty-content image.
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores id under the "id" key that init reads back.
     */
    public ProjectDynamicFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        ProjectDynamicFragment fragment = new ProjectDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onSuccess(String result, int what) {
        // The dialog and refresh state are ended before the status check, so they close even when
        // the server reports an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg and keeps the current rows.
        if (object.getIntValue("status")!=200){
            DialogBox.alert(context,object.getString("msg"));
            return;
        }
        isConnect = true;
        switch (what){
            case 357: //获取项目动态
                // 357 is the only tag getData sends.
                getBind(result);
                break;
            case 732: //错误信息提示
                DialogBox.alert(context,object.getString("msg"));
                break;
        }
    }

    /**
     * Parses data.rows into beans, three levels deep: entry, then remarks in markList, then
     * picture and document attachments per remark.
     */
    private void getBind(String result){
        JSONObject object = JSONObject.parseObject(result);
        JSONObject dataObject = JSONObject.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(dataObject.getString("rows"));
        // When rows is missing, nothing changes, including which of the list and empty image is
        // visible.
        if (array != null) {
            // Page 1 replaces both lists; any later page appends to them.
            if (index==1) {
                lists.clear();
                dynamicList.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                ProjectDynamicBean bean = new ProjectDynamicBean();
                JSONObject listObject = array.getJSONObject(i);
                bean.projectId = listObject.getIntValue("projectId");
                bean.cspId = listObject.getIntValue("cspId");
                bean.projectName = listObject.getString("projectName");
                bean.createTime = listObject.getString("createTime");
                bean.module = listObject.getIntValue("module");
                bean.moduleName = listObject.getString("moduleName");
                bean.name = listObject.getString("name");
                bean.realName = listObject.getString("realName");
                bean.logTime = listObject.getString("logTime");
                bean.statusStr = listObject.getString("statusStr");
                bean.logContent = listObject.getString("logContent");
                bean.avatars = listObject.getString("avatars");
                bean.nodeCount = listObject.getIntValue("nodeCount");
                bean.attachmentCount = listObject.getIntValue("attachmentCount");
                bean.commentCount = listObject.getIntValue("commentCount");
                bean.isCollect = listObject.getIntValue("isCollect");
                bean.markList = new ArrayList<>();
                JSONArray listArray = JSON.parseArray(listObject.getString("markList"));
                for (int j = 0; j < listArray.size(); j++) {
                    JSONObject listArrayObject = listArray.getJSONObject(j);
                    ProjectDynamicRemarkBean bean1 = new ProjectDynamicRemarkBean();
                    bean1.id = listArrayObject.getIntValue("id");
                    bean1.realName = listArrayObject.getString("realName");
                    bean1.time = listArrayObject.getString("memoTime");
                    bean1.memo = listArrayObject.getString("memo");

                    bean1.attaRows = new ArrayList<>();
                    // All pictures of a remark are grouped into one wrapper whose files list holds
                    // them, added only if non-empty. For example, 3 pictures and 2 documents give
                    // attaRows of size 3: one group of 3 files, then the 2 documents.
                    FileProjectDynamic fileBean = new FileProjectDynamic();
                    fileBean.files = new ArrayList<>();
                    JSONArray picArray = JSON.parseArray(listArrayObject.getString("picList"));
                    for (int k = 0; k < picArray.size(); k++) {
                        JSONObject picObject = picArray.getJSONObject(k);
                        FileProjectDynamic fileBean1 = new FileProjectDynamic();
                        fileBean1.url = picObject.getString("url");
                        fileBean1.fileType = picObject.getIntValue("fileType");
                        fileBean1.fileName = picObject.getString("fileName");
                        fileBean1.size = picObject.getString("size");
                        fileBean.files.add(fileBean1);
                    }
                    if (fileBean.files.size() > 0) {
                        bean1.attaRows.add(fileBean);
                    }
                    // Each document becomes its own attaRows entry with an empty files list,
                    // placed after the picture group.
                    JSONArray docArray = JSON.parseArray(listArrayObject.getString("docList"));
                    for (int k = 0; k < docArray.size(); k++) {
                        JSONObject docObject = docArray.getJSONObject(k);
                        FileProjectDynamic docBean = new FileProjectDynamic();
                        docBean.url = docObject.getString("url");
                        docBean.fileType = docObject.getIntValue("fileType");
                        docBean.fileName = docObject.getString("fileName");
                        docBean.size = docObject.getString("size");
                        docBean.files = new ArrayList<>();
                        bean1.attaRows.add(docBean);
                    }
                    bean.markList.add(bean1);
                }
                lists.add(bean);
                dynamicList.add(bean);
            }
            // Checked against the whole accumulated list, so an empty later page still shows the
            // earlier rows.
            if (lists.size()==0){
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else {
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
    }
}
