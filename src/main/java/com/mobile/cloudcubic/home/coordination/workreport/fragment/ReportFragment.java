package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, TabAdvanced.onTabCick {

    private View rootView;//缓存Fragment
    private TabAdvanced mTab;//顶部切换
    private TextView hintTv, createTv;//空布局
    private LinearLayout contentLine;//空布局
    private RecyclerView dailyRecyv;//日报
    private int current = -1;
    private PullToRefreshScrollView pullScrollview;
    private String hintContentStr, createStr;//提示语
    private int type;
    private boolean isVisible;//判断fragment是否可见
    private BaseAdapter reportAdapter;//适配器
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 收到消息UI 更新的操作是在主线程中,收到消息更新UI
            reportAdapter.notifyDataSetChanged();
        }

        ;
    };

    private ArrayList<Integer> infoId = new ArrayList<>();// 未读ID
    private int maxSize;//未读数
    private List<ReportInfo> infoList = new ArrayList<>();//日报list
    private ListViewScroll dailyLv;//日报
    private int tabIndex;//顶部菜单选中
    private String getClass;//className
    private int notReadCount = 0;//未读数
    private int readCount;//已读

    private int pageIndex = 1;

    private int tedIndex;//任务列表切换索引
    private int currentClickPosition;//当前item

    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";//接口前缀
    private String searchStr;//搜素
    private boolean searchStatus;//是否搜索

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            getClass = getArguments().getString("class");
            type = getArguments().getInt("type");
            if (rootView != null) {//防止重复创建view
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            } else {
                rootView = inflater.inflate(R.layout.home_workreport_report_fragment, null);
                tabIndex = type;

                initView();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            return rootView;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    public void onEventMainThread(AllChange event) {
        String s = event.className;
        String s1 = event.keyWord;
        if (event.changType == 1) {
            searchStatus = true;
            if (event.className.equals(getClass) && event.allType == type) {
                pageIndex = 1;
                searchStr = s1.replace("&keyword=", "&keyWord=");
                Log.e("onEvent AllChange", "onEventMainThread: " + urlHead + event.className + "&tabindex=" + tabIndex + searchStr);
                setLoadingDiaLog(true);
                getData();
            }
        } else {
            if (s.equals(getClass)) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);
            }
        }
    }

    /**
     * 初始化一些view后赋值
     */
    private void initView() {

        mTab = (TabAdvanced) rootView.findViewById(R.id.tab_ced);
        contentLine = (LinearLayout) rootView.findViewById(R.id.line_nocontent);

        pullScrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        dailyRecyv = (RecyclerView) rootView.findViewById(R.id.recyv_daily);
        dailyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));

        hintTv = (TextView) rootView.findViewById(R.id.tv_hint);
        createTv = (TextView) rootView.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);

        dailyLv = (ListViewScroll) rootView.findViewById(R.id.lv_daily);
        dailyLv.setVisibility(View.GONE);

        if (getClass.equals("tasklist")) {
            reportAdapter = new MissionAdapter(getActivity(), infoList);
        } else {//日报，周报，月报
            reportAdapter = new ReoprtAdapter(getActivity(), infoList);
        }
        dailyLv.setAdapter(reportAdapter);
        dailyLv.setOnItemClickListener(this);

        switch (type) {
            case 0:
                switch (getClass) {
                    case "tasklist":
                        hintContentStr = "任务";
                        createStr = "创建任务";
                        mTab.setVisibility(View.VISIBLE);
                        mTab.setContent("我的任务", "全部任务", "已结束");
                        mTab.setOnTabClick(this);
                        break;
                    case "dailylist":
                        hintContentStr = "日报";
                        createStr = "创建日报";
                        break;
                    case "weeklylist":
                        hintContentStr = "周报";
                        createStr = "创建周报";
                        break;
                    case "monthlylist":
                        hintContentStr = "月报";
                        createStr = "创建月报";
                        break;
                }
                createTv.setText(createStr);
                hintContentStr = "您当前还未收到过" + hintContentStr + "哦";
                break;
            case 1:
                switch (getClass) {
                    case "tasklist":
                        hintContentStr = "任务";
                        createStr = "创建任务";
                        break;
                    case "dailylist":
                        hintContentStr = "日报";
                        createStr = "创建日报";
                        break;
                    case "weeklylist":
                        hintContentStr = "周报";
                        createStr = "创建周报";
                        break;
                    case "monthlylist":
                        hintContentStr = "月报";
                        createStr = "创建月报";
                        break;
                }
                createTv.setText(createStr);
                hintContentStr = "您当前还未创建过" + hintContentStr + "哦";
                break;
        }

        hintTv.setText(hintContentStr);

        //已可见且未加载时加载数据
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }


    @Override
    public void tabLeft() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 0;
        getData();
    }

    @Override
    public void tabCenter() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 1;
        getData();
    }

    @Override
    public void tabRight() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 2;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int currentClickPosition, long id) {
        this.currentClickPosition = currentClickPosition;
        readCount = infoList.get(currentClickPosition).readCount;
        Intent intent;
        if (!getClass.equals("tasklist")) {//日报，周报，月报
            intent = new Intent(getActivity(), ReportDeailActivity.class);
            intent.putExtra("className", getClass);
            intent.putExtra("id", infoList.get(currentClickPosition).id);
            startActivity(intent);
            //标记为已读
            if (infoList.get(currentClickPosition).ifRead == 0 && type == 0) {
                notReadCount--;
                ReportInfo info1 = infoList.get(currentClickPosition);
                info1.ifRead = 1;
                info1.readCount = 1;
                infoList.set(currentClickPosition, info1);
                handler.sendEmptyMessageDelayed(1, 1000);
                //通知未读数变化
                Replys replys = new Replys();
                replys.count = notReadCount;
                replys.str = getClass;
                replys.allType = type;
                EventBus.getDefault().post(replys);
            }
        } else {//任务
            if (infoList.get(currentClickPosition).cspId > 0) {//进度详情
                intent = new Intent();
                intent.setClass(getActivity(), SinglePlanOrNodeDetailsActivity.class);
                intent.putExtra("projectId", 0);
                intent.putExtra("cspId", infoList.get(currentClickPosition).cspId);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), MissionDeailActivity.class);
                intent.putExtra("id", infoList.get(currentClickPosition).id);
                startActivity(intent);
            }
        }
    }

    private boolean dataisLoad;//数据是否加载

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//判断fragment是否可见
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (this.isVisible) {
            Replys replys = new Replys();
            replys.count = notReadCount;
            replys.str = getClass;
            replys.allType = type;
            EventBus.getDefault().post(replys);
        }
        if (this.isVisible && rootView != null && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }


    private void getData() {
        setLoadingDiaLog(true);
        if (type == 0 && getClass.equals("tasklist"))//我的任务
            if (searchStatus)
                _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex + "&tasktabindex=" + tedIndex + searchStr, pageIndex, Config.pageSize, 732, this);
            else
                _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex + "&tasktabindex=" + tedIndex, pageIndex, Config.pageSize, 732, this);
        else if (searchStatus)
            _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex + searchStr, pageIndex, Config.pageSize, 732, this);
        else
            _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);
    }


    @Override
    public void onSuccess(String result, int whichOne) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }

        if (pageIndex == 1) {
            infoList.clear();
            infoId.clear();
        }
        JSONObject jsonObject = object.getJSONObject("data");
        notReadCount = jsonObject.getIntValue("notReadCount");
        JSONArray dataArray = jsonObject.getJSONArray("rows");
        if (getClass.equals("tasklist")) {//任务
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                ReportInfo ri = new ReportInfo();
                ri.id = dataObject.getIntValue("id");
                ri.cspId = dataObject.getIntValue("cspId");
                ri.cspStatus = dataObject.getIntValue("cspStatus");
                ri.userHead = dataObject.getString("avatars");
                ri.userName = dataObject.getString("username");
                ri.time = dataObject.getString("createTime");
                ri.startTime = dataObject.getString("beginDate");
                ri.endTime = dataObject.getString("endDate");
                ri.missionTitle = dataObject.getString("title");
                ri.ifRead = dataObject.getIntValue("ifRead");//0，未读；1，已读
                ri.readCount = dataObject.getIntValue("readCount");
                ri.content = dataObject.getString("content");
                ri.executorStr = dataObject.getString("executorStr");
                if (ri.ifRead == 0) {//未读ID
                    infoId.add(ri.id);
                }
                infoList.add(ri);
            }
        } else {//日报，周报，月报
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                ReportInfo ri = new ReportInfo();

                ri.id = dataObject.getIntValue("id");
                ri.cspId = dataObject.getIntValue("cspId");
                ri.ifRead = dataObject.getIntValue("ifRead");
                ri.type = dataObject.getIntValue("type");
                ri.readCount = dataObject.getIntValue("readCount");
                ri.status = dataObject.getIntValue("status");
                ri.userHead = dataObject.getString("avatars");
                ri.userName = dataObject.getString("username");
                ri.time = dataObject.getString("createTime");
                ri.completedWork = dataObject.getString("completedWork");
                ri.content = dataObject.getString("content");
                ri.missionTitle = dataObject.getString("title");
                if (ri.ifRead == 0) {//未读ID
                    infoId.add(ri.id);
                }

                infoList.add(ri);
            }
        }
        maxSize = infoId.size();

        if (infoList.size() > 0) {
            contentLine.setVisibility(View.GONE);
            dailyLv.setVisibility(View.VISIBLE);
        } else {
            if (searchStatus) {
                hintTv.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
                hintTv.setText("暂时没有内容");
            }
            contentLine.setVisibility(View.VISIBLE);
            dailyLv.setVisibility(View.GONE);
        }
        if (isVisible) {
            //通知未读数变化
            Replys replys = new Replys();
            replys.count = notReadCount;
            replys.str = getClass;
            replys.allType = type;
            EventBus.getDefault().post(replys);
        }
        reportAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            pullScrollview.scrollTo(0, 0);// 回到顶部
        }
    }

    @Override
    public void onFailure(Object error, int whichOne) {
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        if (whichOne == 732 && pageIndex > 1)
            pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_create:
                switch (getClass) {
                    case "dailylist"://日报
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 1);
                        break;
                    case "weeklylist"://周报
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 2);
                        break;
                    case "monthlylist"://月报
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 3);
                        break;
                    case "tasklist"://任务
                        intent = new Intent(getActivity(), AddMissionActivity.class);
                        break;
                }
                break;
        }
        startActivity(intent);
    }

    public void setIndexNoRead() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //刷新
        searchStatus = false;
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //加载
        pageIndex++;
        getData();
    }

}
