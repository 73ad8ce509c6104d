/*
 * Shows a project's rectification notices in a pull-to-refresh list filled from a server GET. The
 * project id comes from the arguments set by newInstance. executeLoad, pull-down refresh and a
 * "project_rectication" broadcast carrying isRefresh=true all send the same request tagged 357.
 * onSuccess rebuilds the datas list that the adapter renders, and the response also decides
 * whether the bottom add bar is shown. Tapping that bar opens the add screen, and tapping a row
 * opens the details screen with the project id and that row's id.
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
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.RectificationAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知整改单
 */
@SuppressLint("HandlerLeak")
public class RectificationFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter is built over this same list instance, so onSuccess clears and refills it in
     * place rather than assigning a new list.
     */
    private List<ProjectAcceptanceBean> datas = new ArrayList<>();
    private RectificationAdapter mAdapter;
    private LinearLayout mBottomLinear;
    /**
     * Held so onDestroy can unregister the exact instance that onCreate registered.
     */
    private MyAcceptanceBroad broad;
    /**
     * Project id read from the "id" argument; it stays 0 when the fragment has no arguments
     * bundle.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_project_dynamic_project_rectification_fragment, container, false);

        // Arguments are read before initView and before the receiver is registered, so every
        // request built afterwards uses the real project id.
        Bundle bundle = getArguments();

        if (bundle != null) {
            id = bundle.getInt("id");
        }

        broad = new MyAcceptanceBroad();
        // Registered on the hosting activity, so a broadcast with this exact action string sent
        // from another screen can trigger a reload while the fragment exists.
        getActivity().registerReceiver(broad, new IntentFilter("project_rectication"));

        initView(rootView);

        return rootView;
    }

    @Override
    protected void executeLoad() {
        // The 357 tag is the only case the switch in onSuccess handles.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id
                , 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        datas.clear();
        datas = null;

        // Pairs with the registerReceiver call in onCreate, so the receiver is not left attached
        // to the activity after the fragment is gone.
        getActivity().unregisterReceiver(broad);

        gencenter_list.destroyDrawingCache();
        gencenter_list = null;
    }

    private void initView(View view) {

        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling in both directions, but only pull-down loads data; pull-up
        // just ends the gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);

        mBottomLinear=(LinearLayout) view.findViewById(R.id.bottom_linear);

        mAdapter = new RectificationAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);

        gencenter_list.setOnItemClickListener(this);
        // mBottomLinear is the only view given this click listener, so onClick can open the add
        // screen without checking which view was tapped.
        mBottomLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(getContext(), AddNoticeOfRectificationActivity.class);
        // The add screen receives the project id under "projectId", not "id".
        intent.putExtra("projectId",id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id
                , 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No paging exists, so pull-up only stops the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestFrom) {
        // The loading dialog and refresh indicator are cleared before parsing, so they end even
        // when the status is not 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestFrom) {
            case 357:
                JSONObject jsonObject = Utils.jsonIsTrue(result);

                if (jsonObject.getIntValue("status") == 200) {
                    // Recreates the list if onDestroy has already set it to null.
                    if (datas == null) datas = new ArrayList<>();

                    // "data" is read by parsing the raw result again, not from jsonObject.
                    JSONObject jsonObject2 = JSON.parseObject(JSON
                            .parseObject(result).getString("data"));
                    if (jsonObject2 != null) {
                        int isShowAdd = jsonObject2.getIntValue("isShowAdd");
                        // Only the value 1 shows the add bar; 0, a missing key or any other value
                        // hides it.
                        if (isShowAdd == 1) {
                            mBottomLinear.setVisibility(View.VISIBLE);
                        } else {
                            mBottomLinear.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));

                        // The list is cleared before refilling, so a refresh replaces rows instead
                        // of appending, and a response with no "rows" leaves the list empty.
                        datas.clear();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                ProjectAcceptanceBean acceptanceItem = new ProjectAcceptanceBean();
                                acceptanceItem.id = item.getIntValue("id");
                                // Display name example: name "Crack" with userName "U1" becomes
                                // "Crack(U1)"; with an empty userName it stays "Crack".
                                if (item.getString("userName").equals("")) {
                                    acceptanceItem.name = item.getString("name");
                                } else {
                                    acceptanceItem.name = item.getString("name") + "(" + item.getString("userName") + ")";
                                }
                                acceptanceItem.typeStr = item.getString("typeStr");
                                // createTime is stored as markDate, and status and statusStr are
                                // stored as newstate and newstateStr.
                                acceptanceItem.markDate = item.getString("createTime");
                                acceptanceItem.newstate = item.getIntValue("status");
                                acceptanceItem.newstateStr = item.getString("statusStr");
                                datas.add(acceptanceItem);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-200 status the server's "msg" is shown in a dialog and the current
                    // rows stay on screen.
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int requestFrom) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request keeps the existing rows and only shows a short toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoticeOfRectificationDetailsActivity.class);
        // this.id is needed because the parameter id shadows the project-id field; the row's own
        // id is taken from datas at the clicked position.
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }

    public static RectificationFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        // Stored under "id", the key that onCreate reads back.
        bundle.putInt("id", id);
        RectificationFragment fragment = new RectificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 收到刷新广播后重新加载列表
     */
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent it) {
            // Broadcasts without isRefresh, or with it set to false, are ignored because the
            // default is false.
            boolean isRefresh = it.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id, 357,RectificationFragment.this);
            }
        }
    }
}
