/*
 * Shows the owner's list of service records in a pull-to-refresh scroll view under a filter tab
 * bar. The root view is inflated once and kept in rootView. onCreate returns that same view each
 * time, and onDestroyView detaches it so it can be attached again. initView puts ten ServiceInfo
 * records into an OwnerInfoAdapter. A tap opens one of three activities, chosen by the position
 * modulo 3. The tab callbacks, loadData and the network callbacks do nothing.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerConsultActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerMaintainActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.OwnerInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailSendActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class OwnerFragment extends LazyFragment implements
        ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private OwnerInfoAdapter adapter;
    /**
     * Shared with the adapter, which reads rows straight from this list.
     */
    private ArrayList<ServiceInfo> list = new ArrayList<>();
    PullToRefreshScrollView pullScrollview;
    private View rootView;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initialises only the first time; later calls return the cached view, so the
        // ten records are added only once.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.home_after_maintainer_serviceman_fragment, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) rootView
                .findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // ScrollView 初始化
        ScrollConstants.setScrollInit(
                pullScrollview,
                PullToRefreshBase.Mode.BOTH, true);
        tabBtn = (ScreenTermTabView) rootView.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("状态", "", "", "时间");
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) rootView.findViewById(R.id.lv_service);

        // Fills the list with ten records that share the same title, content and time.
        for (int i = 0; i < 10; i++) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.content = "这个是内容";
            serviceInfo.time = "2018-12-12 10:10";
            serviceInfo.title = "这个是标题";

            list.add(serviceInfo);
        }

        adapter = new OwnerInfoAdapter(getActivity(), list);

        serviceLv.setAdapter(adapter);
        serviceLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without detaching, the cached view would still have a parent when onCreate returns it
        // again, and Android throws when a view that already has a parent is added to another
        // parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onFailure(Object errorInfo, int requestCode) {

    }

    @Override
    public void onSuccess(String successInfo, int requestCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Rows cycle through three screens. Position 0 opens OwnerMaintainActivity, 1 opens
        // OwnerConsultActivity with serviceType 1, and 2 opens ServiceManDetailSendActivity with a
        // title. Position 7 gives 7 % 3 = 1, so it opens the consult screen.
        switch (position % 3) {
            case 0:
                intent = new Intent(getActivity(), OwnerMaintainActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), OwnerConsultActivity.class);
                intent.putExtra("serviceType", 1);
                break;
            case 2:
                intent = new Intent(getActivity(), ServiceManDetailSendActivity.class);
                intent.putExtra("title", "维修详情");
                break;
        }

        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // Closes the refresh at once, so pulling does not reload the list.
        pullToRefreshBase.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        pullToRefreshBase.onRefreshComplete();
    }
}
