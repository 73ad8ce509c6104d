/*
 * Builds the consultation follow-up screen from three lists: a three-column picture grid, a
 * vertical list of principal entries, and a vertical list of explanation groups in which each
 * group holds several titled entries with their own pictures. The inflated root is kept in a field
 * and built only once, so later calls to onCreate return the same view. onDestroyView detaches
 * that view from its parent so it can be attached again. initView fills every list from fixed
 * values before handing it to its adapter.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;

import java.util.ArrayList;

/**
 * 咨询回访
 */
public class ConsultFragment extends LazyFragment {
    /**
     * Root view cached for the fragment's lifetime; null until the first onCreate and never reset
     * in this class, so initView runs once per instance.
     */
    private View v;

    ServiceExplainAdapter explainAdapter;
    ServicePrincipalAdapter principalAdapter;
    /**
     * Passed whole to ServiceExplainAdapter: the outer level holds groups, and each inner list
     * holds the ServiceExplainInfo entries of one group.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();

    RecyclerView principalRecyv;
    RecyclerView picRecyv;
    RecyclerView explainRecyv;
    TextView checkSupplierMaterialTv;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the lists; initView appends to principalInfoList
        // and explainInfoList, so running it again would duplicate their entries.
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_consult_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        principalRecyv = v.findViewById(R.id.recyv_service_principal);
        picRecyv = v.findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        // Three columns, so the three pictures added above fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        picRecyv.setAdapter(new PictureAdapter(getActivity(), picList));

        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(getActivity(), principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        principalRecyv.setAdapter(principalAdapter);

        // Builds 5 groups of 3 entries, 15 entries in all; each entry gets its own new picture
        // list, so no two entries share one list object.
        for (int i = 0; i < 5; i++) {
            ArrayList<ServiceExplainInfo> exlpainList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                ServiceExplainInfo explainInfo = new ServiceExplainInfo();
                ArrayList<String> secondPicList = new ArrayList<>();
                secondPicList.add("1235.jpg");
                secondPicList.add("1235.jpg");
                secondPicList.add("1235.jpg");
                explainInfo.picList = secondPicList;
                explainInfo.title = "上门时间";
                explainInfo.content = "房屋漏水很严重";
                exlpainList.add(explainInfo);
            }
            explainInfoList.add(exlpainList);
        }
        explainRecyv = v.findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(getActivity(), explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        explainRecyv.setAdapter(explainAdapter);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Required because onCreate hands back the same view next time, and Android refuses to add
        // a view that still has a parent.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
