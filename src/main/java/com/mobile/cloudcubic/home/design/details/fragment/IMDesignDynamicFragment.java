/*
 * Shows a paged list of design-phase dynamics in a pull-to-refresh scroll view, and the "id"
 * argument picks which server list is loaded. init wires the views, registers a broadcast receiver
 * and places a non-scrolling RecyclerView inside the scroll view. The first page is requested from
 * init or executeLoad, and later pages come from pull gestures or a refresh broadcast. Replies of
 * request type 357 reach onSuccess, which passes them to getBind. getBind parses the rows into
 * ProjectDynamicBean objects and appends each one to both lists and dynamicList, while index holds
 * the current page.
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicParentAdapter;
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

public class IMDesignDynamicFragment extends SingleBaseFragment {
    private Context context;
    private ImageView nocontentImg;
    private RecyclerView mListView;
    /**
     * lists backs the adapter; dynamicList receives the same items in the same order, and onResume
     * uses it to refill lists.
     */
    private List<ProjectDynamicBean> lists,dynamicList;
    private DesignDynamicParentAdapter mAdapter;
    /**
     * index is the page number, starting at 1; id comes from the "id" argument and decides which
     * list getData asks for.
     */
    private int index = 1, id;
    private MyBroadcastReceiver receiver;
    private View view;
    private PullToRefreshScrollView mScrollView;
    /**
     * Set to true in onSuccess once any reply has status 200.
     */
    private boolean isConnect;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.home_project_dynamic_fragment,container,false);
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // For id 0, init has already asked for page 1, so only the other ids request their first
        // page here.
        if(id==0){
            if(!isConnect){

            }
        }else{
            getData(index,10);
        }
    }

    /**
     * 初始化
     */
    private void init(){
        context=getContext();
        mListView=(RecyclerView)view.findViewById(R.id.list_view);
        nocontentImg=(ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        receiver = new MyBroadcastReceiver();
        // The receiver stays registered until onDestroy unregisters it through this same context;
        // broadcasts must use the action "refreshDesignDynamic".
        context.registerReceiver(receiver,new IntentFilter("refreshDesignDynamic"));
        lists=new ArrayList<ProjectDynamicBean>();
        dynamicList=new ArrayList<ProjectDynamicBean>();
        // BOTH enables pulling down to reload and pulling up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes getBind clear both lists before adding the new rows.
                index = 1;
                getData(index,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull up asks for the next page; onFailure steps index back, so the next pull up
                // asks for the failed page again.
                index += 1;
                getData(index,10);
            }
        });
        // Reads the value newInstance stores under "id"; Bundle.getInt gives 0 when the key is
        // absent, which selects the all-dynamics list.
        id=getArguments().getInt("id");
        // Vertical scrolling is turned off so the RecyclerView lays out all its rows and the outer
        // PullToRefreshScrollView does the scrolling and pull gestures.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter holds the lists reference itself, so changing lists and then calling
        // notifyDataSetChanged updates the display.
        mAdapter=new DesignDynamicParentAdapter(context,lists,this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);
        if(id==0){
            getData(index,10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies dynamicList back into lists and redraws, so lists again matches dynamicList in
        // content and order; nothing happens while lists is empty.
        if(lists.size()>0){
            lists.clear();
            lists.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取网络数据
     * @param pageIndex 第几页
     * @param pageSize 每页显示数量
     */
    private void getData(int pageIndex,int pageSize) {
        // Ids 0 to 5 each send a GET with a different action but the same request type 357, so
        // every reply goes through getBind; for example, id 3 and page 2 ask for
        // action=myjoin&pageIndex=2&pageSize=10. Id 6 sends no request and only shows the empty
        // image, and any other id does nothing.
        switch (id){
            case 0:
                // The loading dialog shown here is hidden again in onSuccess or onFailure.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=alldynamic&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 1:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=commenttomelist&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 2:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=mycharge&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 3:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=myjoin&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 4:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=mycollect&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 5:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=myaddlist&pageIndex="
                        + pageIndex + "&pageSize=" + pageSize, 357, this);
                break;
            case 6:
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 新实例
     * @param Title 动态类型
     */
    public IMDesignDynamicFragment newInstance(int Title){
        Bundle bundle=new Bundle();
        bundle.putInt("id",Title);
        IMDesignDynamicFragment fragment=new IMDesignDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**请求成功回调
     * @param object 返回回来的对象数据
     * @param type 请求类型
     */
    @Override
    public void onSuccess(String object,int type) {
        // The dialog and the refresh indicator stop before the status check, so they also end when
        // the server reports an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(object);
        // A status other than 200 shows the server's msg and returns, leaving lists, dynamicList
        // and index as they are.
        if(jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(context,jsonObject.getString("msg"));
            return;
        }
        isConnect=true;
        switch (type){
            case 357:
                getBind(object);
                break;
            // Type 732 only shows the server's msg and does not touch the list.
            case 732:
                DialogBox.alert(context, jsonObject.getString("msg"));
                break;
        }
    }

    /**
     * UI渲染
     */
    private void getBind(String object) {
        // Expects the reply to hold data.rows; when rows is missing, listArray is null and neither
        // the lists nor the empty-state views change.
        JSONObject jsonObject = JSON.parseObject(object);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray listArray = JSON.parseArray(dataObject.getString("rows"));
        if(listArray != null) {
            // Page 1 replaces the contents and later pages append. For example, a pull down loads
            // 10 rows, and a pull up then asks for page 2 and grows the list to 20.
            if(index == 1){
                lists.clear();
                dynamicList.clear();
            }
            for (int i = 0; i < listArray.size(); i++) {
                ProjectDynamicBean item = new ProjectDynamicBean();
                JSONObject obj = listArray.getJSONObject(i);
                item.id = obj.getIntValue("id");
                item.projectId = obj.getIntValue("projectId");
                item.cspId = obj.getIntValue("cspId");
                item.projectName = obj.getString("projectName");
                item.createTime = obj.getString("createTime");
                item.module = obj.getIntValue("module");
                item.moduleName = obj.getString("moduleName");
                item.name = obj.getString("name");
                item.realName = obj.getString("realName");
                item.logTime = obj.getString("logTime");
                item.status = obj.getIntValue("status");
                item.statusStr = obj.getString("statusStr");
                item.backColor = obj.getString("andriodColor");
                item.textColor = obj.getString("andriodFontColor");
                item.logContent = obj.getString("logContent");
                item.avatars = obj.getString("avatars");
                item.nodeCount = obj.getIntValue("nodeCount");
                item.attachmentCount = obj.getIntValue("attachmentCount");
                item.commentCount = obj.getIntValue("commentCount");
                item.isCollect = obj.getIntValue("isCollect");
                item.markList = new ArrayList<ProjectDynamicRemarkBean>();
                // array.size() is called directly, so every row is expected to carry a markList
                // array, and each remark likewise a picList and a docList.
                JSONArray array = JSON.parseArray(obj.getString("markList"));
                for (int j = 0;j < array.size();j ++) {
                    JSONObject object1 = array.getJSONObject(j);
                    ProjectDynamicRemarkBean remarkBean = new ProjectDynamicRemarkBean();
                    remarkBean.id = object1.getIntValue("id");
                    remarkBean.realName = object1.getString("realName");
                    remarkBean.time = object1.getString("memoTime");
                    remarkBean.memo = object1.getString("memo");
                    // All pictures of a remark go into one holder entry whose files list contains
                    // them, and this entry is added first and only when it is non-empty. Each
                    // document is added as its own entry with an empty files list. For example, 3
                    // pictures and 2 documents give attaRows 3 entries: the holder with 3 files,
                    // then the 2 documents.
                    remarkBean.attaRows = new ArrayList<FileProjectDynamic>();
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.files = new ArrayList<FileProjectDynamic>();
                    JSONArray picArray = JSON.parseArray(object1.getString("picList"));
                    for (int k = 0;k < picArray.size();k ++) {
                        JSONObject object2 = picArray.getJSONObject(k);
                        FileProjectDynamic files = new FileProjectDynamic();
                        files.url = object2.getString("url");
                        files.fileType = object2.getIntValue("fileType");
                        files.fileName = object2.getString("fileName");
                        files.size = object2.getString("size");
                        fileProjectDynamic.files.add(files);
                    }
                    if(fileProjectDynamic.files.size()>0)
                        remarkBean.attaRows.add(fileProjectDynamic);
                    JSONArray docArray = JSON.parseArray(object1.getString("docList"));
                    for (int k = 0;k < docArray.size();k ++) {
                        JSONObject object2 = docArray.getJSONObject(k);
                        FileProjectDynamic files = new FileProjectDynamic();
                        files.url = object2.getString("url");
                        files.fileType = object2.getIntValue("fileType");
                        files.fileName = object2.getString("fileName");
                        files.size = object2.getString("size");
                        files.files=new ArrayList<FileProjectDynamic>();
                        remarkBean.attaRows.add(files);
                    }
                    item.markList.add(remarkBean);
                }
                // The same bean object goes into both lists.
                lists.add(item);
                dynamicList.add(item);
            }
            // The empty image replaces the list only when no rows have been collected, for example
            // when page 1 returns zero rows.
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

    /**请求失败回调
     * @param requestType 请求类型
     */
    @Override
    public void onFailure(Object object, int requestType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page request past page 1 steps back, so index never drops below 1; a
        // failure on page 1 leaves it at 1.
        if (requestType == 357 && index > 1)
            index -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, so the receiver does not outlive the
        // fragment.
        context.unregisterReceiver(receiver);
    }

    class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with isRefresh true reloads. Both lists are cleared at once, but
            // the adapter is not notified until getBind handles the new page 1.
            if(intent.getAction().equals("refreshDesignDynamic")){
                boolean  isRefresh = intent.getBooleanExtra("isRefresh", false);
                if(isRefresh){
                    lists.clear();
                    dynamicList.clear();
                    index=1;
                    getData(index,10);

                }
            }
        }
    }
}
