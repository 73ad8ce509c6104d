/*
 * Lists after-sale service records in a pull-to-refresh scroll view under a filter tab bar, and
 * opens a detail screen when a row is tapped. The serviceType argument is read on every onCreate
 * and decides in onItemClick which activity opens and what title it receives. For types 1 and 6,
 * the target activity also alternates between even and odd rows. The root view is inflated once
 * and reused, and onDestroyView detaches it so the next onCreate can return it again.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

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
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ConsultDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceComplaintDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailSendActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class ServiceFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Taken from the serviceType argument on each onCreate, unlike the view and list, which are
     * built once; onItemClick reads it at tap time.
     */
    private int type;
    private ListView serviceLv;
    PullToRefreshScrollView pullScrollview;
    private ScreenTermTabView tabBtn;
    private View v;
    private ServiceInfoAdapter adapter;
    private ArrayList<ServiceInfo> list = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires an arguments Bundle; without one getArguments returns null and this call
        // throws.
        type = getArguments().getInt("serviceType");
        // Reusing v keeps initView from appending a second set of ten rows to list.
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_serviceman_fragment, null);
            initView();
        }

        return v;
    }

    private void initView() {
        pullScrollview = v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        this.tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        // Only the first and last of the four slots get labels, matching the 1s at those positions
        // in setSettingTable.
        tabBtn.setContent("状态", "", "", "时间");
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) v.findViewById(R.id.lv_service);
        // Ten rows, so tap positions run from 0 to 9.
        for (int i = 0; i < 10; i++) {
            ServiceInfo info = new ServiceInfo();
            info.content = "这个是内容";
            info.time = "2018-12-12 10:10";
            info.title = "这个是标题";
            list.add(info);
        }
        adapter = new ServiceInfoAdapter(getActivity(), list);
        serviceLv.setAdapter(adapter);
        // Taps arrive at onItemClick with the row's position, which drives the even/odd choice
        // there.
        serviceLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreate returns this same cached view, so it must be removed from its old parent before
        // it can be added again.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        String intentTitle = "";
        // Type 1 gives the consult detail title, 2 the suggestion title, 3 the complaint title and
        // 6 the repair title; the chosen title is passed on as the title extra.
        switch (type) {
            case 1:
                intentTitle = "咨询详情";
                // Odd positions open OwnerConsultActivity with serviceType 6, and even ones open
                // ConsultDetailActivity; for example, position 3 gives 3 % 2 = 1 and so opens the
                // owner screen.
                if (position % 2 != 0) {
                    intent = new Intent(getActivity(), OwnerConsultActivity.class);
                    intent.putExtra("serviceType", 6);

                } else {
                    intent = new Intent(getActivity(), ConsultDetailActivity.class);
                }
                break;
            case 2:
                intentTitle = "建议详情";
                // Reuses ConsultDetailActivity; only the title extra tells it apart from type 1's
                // even rows.
                intent = new Intent(getActivity(), ConsultDetailActivity.class);
                break;
            case 3:
                intentTitle = "投诉详情";
                intent = new Intent(getActivity(), ServiceComplaintDetailActivity.class);
                break;
            case 6:
                intentTitle = "维修详情";
                // Same parity rule: position 0 opens ServiceManDetailActivity, and position 1
                // opens ServiceManDetailSendActivity.
                if (position % 2 != 0) {
                    intent = new Intent(getActivity(), ServiceManDetailSendActivity.class);
                } else {
                    intent = new Intent(getActivity(), ServiceManDetailActivity.class);
                }
                break;
        }
        // Set after the switch so every branch shares one title assignment.
        intent.putExtra("title", intentTitle);
        startActivity(intent);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onFailure(Object method, int what) {

    }

    @Override
    public void onSuccess(String json, int what) {

    }

    /**
     * 第一个
     */
    @Override
    public void tabLeft() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull-down refresh immediately so the header springs back.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull-up refresh immediately as well.
        refreshView.onRefreshComplete();
    }
}
