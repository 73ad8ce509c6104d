/*
 * Shows a list of entries inside a lazily loaded fragment, with a filter tab bar and a
 * pull-to-refresh scroll container. onCreate inflates the layout once and caches it in rootView.
 * initView wires the views and fills the list with ten fixed entries. onDestroyView detaches the
 * cached view so it can be handed back when the fragment's view is created again. Tapping any
 * entry opens ComplaintDealActivity.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.fragment;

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
import com.mobile.cloudcubic.home.aftersale.complaint.activity.ComplaintDealActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.OwnerInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class ComplaintFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    PullToRefreshScrollView pullScrollview;
    private View rootView;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    /**
     * Backing data for the list adapter; it lives as long as the fragment, not just its view.
     */
    private ArrayList<ServiceInfo> list = new ArrayList<>();
    private OwnerInfoAdapter adapter;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only while rootView is null keeps one view tree across view recreation;
        // without the guard, initView would run again and append another ten entries to the same
        // list field.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_after_maintainer_serviceman_fragment, null);
            initView();
        }
        return rootView;
    }

    private void initView() {

        pullScrollview = rootView.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        tabBtn = (ScreenTermTabView) rootView.findViewById(R.id.tabBtn_view);
        // Labels go in the first and fourth slots and the two middle slots stay empty.
        tabBtn.setContent("状态", "", "", "时间");
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) rootView.findViewById(R.id.lv_service);

        // Ten entries are built, all with the same title, content and time.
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
        // The cached rootView is still attached to its old container. Removing it lets onCreate
        // return it under a new parent, which Android would otherwise reject because a view can
        // have only one parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position opens the same activity; neither the position nor the tapped entry is
        // passed along.
        startActivity(new Intent(getActivity(), ComplaintDealActivity.class));
    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh at once so the indicator hides.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up is handled the same way as pull-down.
        refreshView.onRefreshComplete();
    }
}
