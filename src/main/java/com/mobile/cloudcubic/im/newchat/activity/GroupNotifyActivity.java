/*
 * Shows the user's group-related applications as a paged list and lets them accept, reject or
 * swipe-delete each one. Every request goes through _Volley and comes back to onSuccess or
 * onFailure with an integer tag: 732 loads a page of applications, 357 answers an application and
 * 20872 deletes one. The list field is shared with GroupNotifyAdapter, so the 732 and 20872
 * responses edit it in place and then notify the adapter. Paging state lives in pageIndex. Accept
 * and delete state lives in isAdd, groupInfo and deletePosition, which are set just before their
 * request and read when its response arrives.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mobile.cloudcubic.im.newchat.adapter.GroupNotifyAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 群通知
 */

public class GroupNotifyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

    private PullToRefreshScrollView mScrollView;//下拉刷新
    private SideslipListView verifyLv;
    private GroupNotifyAdapter adapter;
    /**
     * deletePosition is the row index sent with the last delete request, and the row removed when
     * its response arrives. isAdd is 1 after accept and 0 after reject, and it decides whether a
     * 357 response opens the group chat.
     */
    private int deletePosition,isAdd;//当前滑动的position
    private LinkManInfo groupInfo=null;//要同意的对象
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    /**
     * 1-based page number for the 732 request; 1 means the next response replaces the list instead
     * of appending to it.
     */
    private int pageIndex=1;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_notify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        // Tag 732 routes the response to the list-loading branch of onSuccess; the page number and
        // Config.pageSize are passed as paging arguments.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/friends/newfriend.ashx?action=applylist&type=1",
                pageIndex, Config.pageSize, 732,GroupNotifyActivity.this);
    }

    private void initView(){
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);//刷新数据
        verifyLv= (SideslipListView)findViewById(R.id.lv_verify);
        ScrollConstants.setListViewEmpty(verifyLv,this);
        initSwipeMenu();
        adapter = new GroupNotifyAdapter(this, list);
        adapter.setGroupNotifyOperation(new GroupNotifyAdapter.GroupNotifyOperation() {
            @Override
            public void add(final int position) {
                // Kept so the 357 response can tell which group to open; the applyid sent is this
                // row's id.
                groupInfo=list.get(position);
                isAdd=1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=acceptgroup&applyid="
                        + list.get(position).id,357,GroupNotifyActivity.this);
            }

            @Override
            public void reject(final int position) {
                // Shares tag 357 with add; setting isAdd to 0 keeps the success branch from
                // opening a chat.
                isAdd=0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=rejectapplygroup&applyid="
                        + list.get(position).id,357,GroupNotifyActivity.this);
            }
        });
        verifyLv.setAdapter(adapter);
    }
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Status is checked before the tag, so a non-200 reply to any of the three requests only
        // shows its msg and changes no list state.
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status")!=200){
            setLoadingDiaLog(false);
            DialogBox.alert(this, object.getString("msg"));
        }else if(id==732){
            // Page 1 replaces the list and later pages append. For example, a pull down sets
            // pageIndex to 1 and the old rows are cleared, while a pull up to page 2 adds its rows
            // after the first page.
            if(pageIndex==1){
                list.clear();
            }

            JSONArray array = JSON.parseObject(object.getString("data")).getJSONArray("rows");
            if(array!=null&&array.size()>0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LinkManInfo personInfo = new LinkManInfo();
                    // applyid becomes the row id that the accept, reject and delete requests send.
                    personInfo.id = obj.getIntValue("applyid");
                    personInfo.type=obj.getIntValue("type");
                    personInfo.name = obj.getString("realname"); //个人真是姓名
                    personInfo.groupId = obj.getString("groupid");
                    personInfo.groupName = obj.getString("groupName");
                    personInfo.mobile = obj.getString("username");
                    personInfo.introduce = obj.getString("message"); //请求
                    personInfo.headUrl = obj.getString("avatars"); //头像
                    personInfo.statusStr = obj.getString("statusStr"); //statusStr 点击状态
                    personInfo.requestStatus = obj.getIntValue("status"); //status 点击状态
                    personInfo.isEdit = obj.getIntValue("isEdit"); //是否可以编辑
                    list.add(personInfo);
                }
            }
            adapter.notifyDataSetChanged();
        }else if(id==20872){
            // The row is removed locally at the index saved when the menu was clicked, without
            // reloading the page, and "GroupList" is posted on EventBus so other subscribers can
            // refresh.
            list.remove(deletePosition);
            ToastUtils.showShortCenterToast(this,object.getString("msg"));
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post("GroupList");
        }else if(id==357){
            ToastUtils.showShortCenterToast(this,object.getString("msg"));
            // After an answer the list is reloaded from page 1 so the row shows its new status.
            pageIndex=1;
            initData();
            EventBus.getDefault().post("GroupList");
            if(isAdd==1){ //添加成功之后进入群聊天界面
                try {
                    // Only an application whose type is 3 opens a group chat through RongIM after
                    // being accepted; any exception from that call is caught and logged, so the
                    // reload already started still completes.
                    if(groupInfo.type==3){
                        RongIM.getInstance().startGroupChat(this,groupInfo.groupId, groupInfo.groupName);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page load above page 1 steps back, e.g. a failed load of page 3 leaves
        // pageIndex at 2; page 1 and the other requests leave it unchanged.
        if(id==732&&pageIndex>1){
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "群通知";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Reset before initData so the response clears the list.
        pageIndex=1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Advances before the request; onFailure steps it back, so after a failed load the next
        // pull asks for that page again.
        pageIndex++;
        initData();
    }

    private void initSwipeMenu(){
        //添加MenuCreator
        verifyLv.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
            // Builds the single swipe action: a red delete button 60 dp wide, with a white title
            // of size 14.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(Utils.dp2px(GroupNotifyActivity.this,60));
                item2.setTitle("删除");
                item2.setTitleSize(14);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        });
        // 设置Item被点击的监听事件
        verifyLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Saved for onSuccess, which removes this index when the 20872 response arrives.
                deletePosition=position;
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=deleteapply&applyid="
                        + list.get(position).id,
                        20872,GroupNotifyActivity.this);
                return false;
            }
        });
    }
}
