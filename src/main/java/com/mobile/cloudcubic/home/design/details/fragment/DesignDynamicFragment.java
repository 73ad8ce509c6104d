/*
 * Shows one project's activity entries in the design-phase details screen as a paged list. init
 * binds the views, wires pull-to-refresh (pull down goes back to page 1, pull up moves to the next
 * page) and a refresh broadcast, then loads the first page. getData sends a paged GET tagged 357.
 * onSuccess hands a status-200 reply to getBind, which turns the JSON rows into DynamicBean items
 * with nested remarks and attachments, adds them to the list the adapter shares, and switches
 * between the list and the empty-state image. onFailure rolls the page index back, and onDestroy
 * releases the list and unregisters the receiver that init registered.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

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
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicAdapter;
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
 * 设计阶段 - 详情 - 动态列表
 * */
public class DesignDynamicFragment extends NoBarBaseFragment {
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter is given this same list instance in init, so getBind clears and appends to it in
     * place and then notifies the adapter.
     */
    private List<DynamicBean> lists=new ArrayList<>();
    private DesignDynamicAdapter mAdapter;
    /**
     * pageIndex is the 1-based page that getData requests next. projectId comes from the fragment
     * arguments and falls back to 0 when the key is absent.
     */
    private int pageIndex=1, projectId;
    private ImageView nocontentImg;
    private MyBroadcastReceiver receiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_dynamic_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        /** 控件绑定 */
        mListView = (RecyclerView) view.findViewById(R.id.list_view_project_details_dynamic);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // Makes the empty-state image full width, with a height that Utils.getUISize works out
        // from the activity and the factor 0.54.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_details_dynamic);
        // Mode.BOTH turns on both gestures: pull down to refresh and pull up to load more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes getBind clear the old items before adding the new
                // ones, so the list is replaced instead of growing.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads the next page. The index advances before the request and is rolled
                // back in onFailure, so a failed pull-up asks for the same page again; an empty
                // page leaves it advanced.
                pageIndex=pageIndex+1;
                getData();
            }
        });
        receiver = new MyBroadcastReceiver();
        // The receiver is registered on the activity and is unregistered in onDestroy; both calls
        // have to stay paired.
        getActivity().registerReceiver(receiver,new IntentFilter("refreshDesignDynamic"));

        /**
         * 初始化相关数据
         */
        Bundle bundle = getArguments();
        // projectId has to be read before the adapter is built and before getData runs, because
        // both use it. getArguments must not be null here.
        projectId = bundle.getInt("projectId", 0);//项目ID
        // Vertical scrolling is turned off in the RecyclerView so that every row lays out inside
        // the outer pull-to-refresh scroll view, which does all the scrolling.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter=new DesignDynamicAdapter(getActivity(),lists,projectId, this);
        mListView.setAdapter(mAdapter);
        // The first load uses pageIndex 1.
        getData();
    }

    /**
     * 请求动态列表信息
     */
    private void getData(){
        setLoadingDiaLog(true);
        String url="/mobileHandle/designphase/designDynamic.ashx?action=projectdynamic&projectId="+projectId;
        // Asks for 10 rows per page. The tag 357 is how onSuccess and onFailure recognise the
        // reply to this list request.
        _Volley().volleyStringRequest_GET_PAGE(url,pageIndex,10,357,this);
    }

    @Override
    public void onSuccess(String result, int mothead) {
        // The loading dialog and the refresh animation are stopped first on every outcome, so
        // neither stays on screen whatever the status is.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        int status = jsonObject.getIntValue("status");
        if(status==200){//请求数据成功
            if(mothead==357){//动态列表
                getBind(result );
            }else if(mothead==732){
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }
        }else {
            // When the request fails with a non-200 status, items that are already loaded stay
            // visible. The empty image only appears if nothing has been loaded yet.
            if(lists.size()==0) {
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else {
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            ToastUtils.showShortCenterToast(getActivity(),jsonObject.getString("msg"));
        }
    }

    private void getBind(String result){
        if (lists == null)
            lists = new ArrayList<>();
        // Page 1 replaces the contents and later pages append to them. For example, page 1 with 10
        // rows gives 10 items; pulling up for page 2, which returns 4 rows, gives 14 items.
        if(pageIndex==1)
            lists.clear();

        // The rows array sits inside the "data" object. If rows is missing, the method ends
        // without changing the list, the visibility or the adapter.
        JSONObject object = JSON.parseObject(result);
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(object1.getString("rows"));
        if (null != array){
            for (int i = 0;i < array.size();i++){
                JSONObject json = array.getJSONObject(i);

                DynamicBean dynamicItem = new DynamicBean();
                dynamicItem.id = json.getIntValue("id");//Id
                // The server field dsiID is stored in cspId.
                dynamicItem.cspId = json.getIntValue("dsiID");
                dynamicItem.nodeCount = json.getIntValue("nodeCount");
                dynamicItem.attachmentCount = json.getIntValue("attachmentCount");//附件数
                dynamicItem.commentCount = json.getIntValue("commentCount");
                dynamicItem.avatars = json.getString("avatars");//头像
                dynamicItem.title = json.getString("title");//标题
                dynamicItem.realName = json.getString("realName");//负责人
                dynamicItem.createTime = json.getString("createTime");//创建时间
                dynamicItem.module = json.getIntValue("module");//模块值
                dynamicItem.moduleName = json.getString("moduleName");//模块名称
                dynamicItem.name = json.getString("name");//名称（主协办）
                dynamicItem.realName1 = json.getString("realName1");//名称（主协办）
                dynamicItem.avatars1 = json.getString("avatars1");//图像（主协办）
                dynamicItem.status = json.getString("status");//状态值
                dynamicItem.statusStr = json.getString("statusStr");//状态字符串
                dynamicItem.backColor = json.getString("andriodColor");//背景颜色
                dynamicItem.textColor = json.getString("andriodFontColor");//文字颜色
                dynamicItem.logTime = json.getString("logTime");//日志时间
                dynamicItem.logContent = json.getString("logContent");//本次日志内容
                dynamicItem.isCollect = json.getIntValue("isCollect");//是否收藏
                dynamicItem.markList = new ArrayList<>();
                // Each entry in markList becomes a ProjectDynamicRemarkBean, and together they
                // form the item's remark list.
                JSONArray markArray = JSON.parseArray(json.getString("markList"));
                for (int h = 0;h < markArray.size();h++){
                    JSONObject markJson = markArray.getJSONObject(h);
                    ProjectDynamicRemarkBean remarkItem = new ProjectDynamicRemarkBean();
                    remarkItem.id = markJson.getIntValue("id");//Id
                    remarkItem.realName = markJson.getString("realName");//真实姓名
                    remarkItem.time = markJson.getString("memoTime");//时间
                    remarkItem.memo = markJson.getString("memo");//说明
                    remarkItem.attaRows = new ArrayList<>();//评论图片、文件

                    // Every picture in picList goes into one grouping object, and that group is
                    // added to attaRows only if it holds at least one file. Each docList entry
                    // becomes its own attaRows entry with an empty files list. So 3 pictures and 2
                    // documents give 3 attaRows entries: first the picture group holding 3 files,
                    // then the 2 documents.
                    FileProjectDynamic fileProjectItem1 = new FileProjectDynamic();//实例化对象
                    fileProjectItem1.files = new ArrayList<>();
                    JSONArray picJsonArray = JSON.parseArray(markJson.getString("picList"));
                    for (int k = 0;k < picJsonArray.size();k++){
                        JSONObject picJson = picJsonArray.getJSONObject(k);
                        FileProjectDynamic fileProjectItem = new FileProjectDynamic();
                        fileProjectItem.url = picJson.getString("url");//路径
                        fileProjectItem.fileType = picJson.getIntValue("fileType");//判断是否是图片文件
                        fileProjectItem.fileName = picJson.getString("fileName");//文件名
                        fileProjectItem.size = picJson.getString("size");//文件大小
                        fileProjectItem1.files.add(fileProjectItem);
                    }
                    if(fileProjectItem1.files.size()>0)
                        remarkItem.attaRows.add(fileProjectItem1);

                    JSONArray fileJsonArray = JSON.parseArray(markJson.getString("docList"));
                    for (int k = 0;k < fileJsonArray.size();k++){
                        JSONObject fileJson = fileJsonArray.getJSONObject(k);
                        FileProjectDynamic fileProjectItem2 = new FileProjectDynamic();//实例化对象
                        fileProjectItem2.url = fileJson.getString("url");//路径
                        fileProjectItem2.fileType = fileJson.getIntValue("fileType");//判断是否是图片文件
                        fileProjectItem2.fileName = fileJson.getString("fileName");//文件名
                        fileProjectItem2.size = fileJson.getString("size");//文件大小
                        fileProjectItem2.files = new ArrayList<>();
                        remarkItem.attaRows.add(fileProjectItem2);
                    }
                    dynamicItem.markList.add(remarkItem);
                }
                lists.add(dynamicItem);
            }
            // Visibility is decided only once the whole page has been parsed, so an empty first
            // page shows the image, while an empty later page keeps the existing rows.
            if(lists.size()==0) {
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else {
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The whole data set is refreshed because the list may have been cleared as well as
            // added to.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int mothead) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list request above page 1 undoes the increment from the pull-up, so the
        // next pull-up asks for the same page again. For example, pageIndex 3 that fails goes back
        // to 2.
        if (mothead == 357 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the list is set to null, a late reply that reaches getBind starts a new list
        // instead of using the released one.
        lists.clear();
        lists=null;
        // Unregisters the receiver that init registered on the activity; a receiver left
        // registered would go on calling getData after the fragment is destroyed.
        getContext().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        mScrollView.destroyDrawingCache();
    }

    /**
     * 广播接收者
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only a broadcast with isRefresh true reloads, and it resets pageIndex to 1 so the
            // list is reloaded from the first page.
            if(action.equals("refreshDesignDynamic")){
                // If the extra is missing it defaults to false, so a bare broadcast is ignored.
                boolean isRefresh=intent.getBooleanExtra("isRefresh",false);
                if(isRefresh){
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }
}
