/*
 * Shows the delay (extension) records of one project in a pull-to-refresh list and opens screens
 * to file or view a delay request. The project id arrives through the arguments bundle from
 * newInstance. executeLoad, a pull-down and the "project_delay" broadcast all send the same GET
 * with request code 357. onSuccess fills the shared datas list and stores the isFree, nodeCount
 * and isOpen flags, which the bottom button and the item clicks read later.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ExtensionRequestActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:工程动态--》延期
 */
@SuppressLint("HandlerLeak")
public class DelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;  // 刷新
    private ListViewScroll gencenter_list;  // 内容
    private DelayAdapter mAdapter; //延期Adapter
    /**
     * The adapter is built on this very list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is how the visible list changes.
     */
    private List<DelayEntity> datas;
    private LinearLayout mBottomLinear;

    /**
     * Project id from the arguments bundle; stays 0 if no bundle was set, and is sent as projectId
     * in every request and Intent.
     */
    private int id;
    private int isOpen;  //是否已开工 0: 未开工
    private int nodeCount;  //进度节点数量
    /**
     * Never checked here; it is only copied from the last response into the Intent that opens a
     * row's detail.
     */
    private int isFree;

    /**
     * Registered in onCreate and unregistered in onDestroy on the same Activity; both steps are
     * needed to keep registration and removal paired.
     */
    private MyAcceptanceBroad broad;  // 广播

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_delay_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }

        //单个项目申请延期成功后刷新页面
        broad = new MyAcceptanceBroad();
        // Another screen can send this action after a delay is filed, and the list then reloads
        // without user action.
        getActivity().registerReceiver(broad, new IntentFilter("project_delay"));

        datas = new ArrayList<>();

        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Request code 357 is the only case onSuccess handles, so any other code would be silently
        // ignored.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still return the host here; the receiver was registered on that
        // Activity, not on the fragment.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * 单个项目申请延期成功后刷新页面
     */
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing before the reload matters because onSuccess appends rows and does not
            // replace them; without it each broadcast would duplicate every row.
            datas.clear();
            mAdapter.notifyDataSetChanged();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, DelayFragment.this);
        }
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        mBottomLinear = (LinearLayout) view.findViewById(R.id.bottom_linear);


        // Sets the list's empty view through ScrollConstants, so an empty datas shows that view
        // and not a blank area.
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-up too, although onPullUpToRefresh loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // The adapter must exist before any refresh or broadcast path calls notifyDataSetChanged
        // on it.
        mAdapter = new DelayAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mBottomLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_linear:  //申请工程延期
                // Both flags stay 0 until a successful response arrives, so tapping before the
                // first load always shows the no-progress alert. Example: nodeCount 5 with isOpen
                // 0 passes this check and then stops at the not-started alert.
                if (nodeCount == 0) {  //页面进度节点为空
                    DialogBox.alert(getActivity(), "暂无进度！");
                    return;
                }
                if (isOpen == 0) {  //未开工
                    DialogBox.alert(getActivity(), "暂未开工！");
                    return;
                }
                Intent intent = new Intent(getActivity(), ExtensionRequestActivity.class);
                // cspId is read from a static field of ProgressFragment, so it holds whatever that
                // fragment last stored there.
                intent.putExtra("cspId", ProgressFragment.cspId);
                intent.putExtra("projectId", id);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same clear, notify and reload sequence as the broadcast receiver, so a pull-down never
        // duplicates rows.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging exists; this only ends the pull-up animation so the view does not stay stuck
        // refreshing.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 357:
                JSONObject status = Utils.jsonIsTrue(result);
                // Any status other than 200 goes to the else branch and shows the server's msg
                // text in an alert.
                if (status.getIntValue("status") == 200) {
                    JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    // A missing "data" object leaves the list untouched, and no notify is sent;
                    // a pull-down or broadcast has already cleared datas and notified the adapter.
                    if (data != null) {
                        // These three flags are overwritten on every successful load and drive the
                        // checks in onClick and the extra passed in onItemClick.
                        isFree = data.getIntValue("isFree");
                        nodeCount = data.getIntValue("nodeCount");
                        isOpen = data.getIntValue("isOpen");

                        JSONArray array = JSON.parseArray(data.getString("rows"));

                        if (array != null) {
                            // Rows are appended in server order, and position in onItemClick
                            // indexes this same order.
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                DelayEntity entity = new DelayEntity();
                                entity.id = jsonObject.getIntValue("id");
                                entity.typeName = jsonObject.getString("typeName");
                                entity.beginDate = jsonObject.getString("beginDate");
                                entity.day = jsonObject.getIntValue("day");
                                entity.status = jsonObject.getIntValue("status");
                                entity.statusStr = jsonObject.getString("statusStr");
                                datas.add(entity);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The list is left as it was; after a pull-down or broadcast it therefore
                    // stays empty.
                    DialogBox.alert(getActivity(), status.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object arg0, int arg1) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Loading dialog and refresh animation are ended first, so a failed request does not leave
        // either showing.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  //点击事件
        Intent intent = new Intent(getActivity(), DelayDeclarationActivity.class);
        intent.putExtra("isFree", isFree);
        // this.id is required because the method parameter named id shadows the field.
        intent.putExtra("projectId", this.id);
        // The row's own id, not the project id, identifies which delay record the detail screen
        // opens.
        intent.putExtra("id", datas.get(position).id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //清除页面,只留一个
        startActivity(intent);
    }

    /**
     * 获取实例对象
     */
    public static DelayFragment newInstance(int id) {
        // Storing the id in arguments rather than a field lets onCreate read it back with
        // getArguments().
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DelayFragment fragment = new DelayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
