/*
 * A LazyFragment page that builds its view only once and caches it in v. That view shows ten
 * sample jobs through ServiceInfoAdapter. Tapping any job opens MaintainDealActivity with no
 * extras. loadData and both network callbacks do nothing, so the list never changes after it is
 * built.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainDealActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;

import java.util.ArrayList;

/**
 * One status page of the maintainer's repair jobs; a job opens its completion screen.
 */
public class MaintainerFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    /**
     * The cached root view, returned again on every later onCreate.
     */
    private View v;
    private ArrayList<ServiceInfo> list = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and fills the list. Later calls return the same view, so
        // the jobs are not added twice.
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_maintainer_fragment, null);
            ListView serviceLv = (ListView) v.findViewById(R.id.lv_service);
            for (int i = 0; i < 10; i++) {
                ServiceInfo info = new ServiceInfo();
                info.content = "这个是内容";
                info.time = "2018-12-12 10:10";
                info.title = "这个是标题";
                list.add(info);
            }
            serviceLv.setAdapter(new ServiceInfoAdapter(getActivity(), list));
            serviceLv.setOnItemClickListener(this);
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Neither the position nor the job is passed on, so every row opens the same empty screen.
        startActivity(new Intent(getActivity(), MaintainDealActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container. A View can have only one parent, so
        // reusing it without this would throw IllegalStateException when it is added again.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Nothing is loaded lazily, and the list keeps its sample rows.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onFailure(Object method, int what) {

    }

    @Override
    public void onSuccess(String json, int what) {

    }
}
