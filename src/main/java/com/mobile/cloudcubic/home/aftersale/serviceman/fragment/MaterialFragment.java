/*
 * Shows a pull-to-refresh scrolling list of service materials under a four-slot filter tab bar.
 * The materialType and materialCheckType arguments are read on every onCreate, but the root view
 * is inflated and initView run only on the first call. The adapter is therefore built once, and it
 * keeps the materialType seen at that moment. Pulling in either direction ends the refresh at
 * once.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.MaterialAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

/**
 * 材料
 */
public class MaterialFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Read from the materialType argument; only the value 5 turns on the adapter's boolean flag.
     */
    private int type;
    private ListView serviceLv;
    PullToRefreshScrollView pullScrollview;
    private ScreenTermTabView tabBtn;
    private View v;
    private MaterialAdapter adapter;
    private ArrayList<ServiceMaterialInfo> list = new ArrayList<>();
    private int classType;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle; getArguments returns null
        // otherwise and this line throws.
        type = getArguments().getInt("materialType");
        classType = getArguments().getInt("materialCheckType");
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_serviceman_material_fragment, null);
            initView();
        }

        return v;
    }

    private void initView() {
        pullScrollview = v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull down and pull up, so either OnRefreshListener2 callback
        // below can fire.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        this.tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        // Both calls take four values, one per tab slot; the third slot alone gets an empty label
        // and a 0.
        tabBtn.setContent("全部品牌", "全部分类", "", "全部产地");
        tabBtn.setSettingTable(1, 1, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) v.findViewById(R.id.lv_service);

        // Ten entries are added before the adapter is built, so the list opens with ten rows.
        for (int i = 0; i < 10; i++) {
            ServiceMaterialInfo info = new ServiceMaterialInfo();
            info.size = "55";
            info.model = "X型";
            info.title = "这个是标题";
            info.count = "X99";
            list.add(info);
        }

        // The third argument is true only when type is 5; since initView runs once, a later change
        // in the argument does not reach the adapter.
        adapter = new MaterialAdapter(getActivity(), list, type == 5);
        serviceLv.setAdapter(adapter);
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
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is returned again by onCreate, so it must leave its old parent first or
        // adding it back fails.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Completing immediately returns the pulled header to rest; without this call the refresh
        // indicator would stay shown.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as pull down: the pull-up footer is released right away.
        refreshView.onRefreshComplete();
    }
}
