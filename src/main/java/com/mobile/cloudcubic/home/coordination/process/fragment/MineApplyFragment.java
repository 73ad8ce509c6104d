/*
 * Hosts four FragmentApprovalIssued pages in a tabbed ViewPager and passes the search screen's
 * result to them over EventBus. The first three pages are built with newInstance(1) to
 * newInstance(3) and the last with the plain constructor. onActivityResult turns the current page
 * into an EventBusEntity carrying the filter and posts it.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineApplyFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager mPager;
    private ReportFragmentAdapter fragmentAdapter;
    //Tab页面列表
    private List<Fragment> reportFragments = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_coordination_process_approval_all_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mPager = (ViewPager) view.findViewById(R.id.vp_report);
        // A limit of 5 exceeds the four pages, so no page is torn down while the user swipes
        // between them.
        mPager.setOffscreenPageLimit(5);
        reportFragments.add(FragmentApprovalIssued.newInstance(1));
        reportFragments.add(FragmentApprovalIssued.newInstance(2));
        reportFragments.add(FragmentApprovalIssued.newInstance(3));
        reportFragments.add(new FragmentApprovalIssued());
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(mPager);
        // Titles are set after setupWithViewPager because that call creates the tabs from the
        // adapter; before it, getTabAt has no tab to return.
        tabLayout.getTabAt(0).setText("待审批");
        tabLayout.getTabAt(1).setText("已通过");
        tabLayout.getTabAt(2).setText("未通过");
        tabLayout.getTabAt(3).setText("全部");
        ReportUtils.reflex(tabLayout, 12);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair carries a filter. The extras are read inside the
        // try, so a null data or any other exception is printed and nothing is posted.
        if (requestCode == 291&&resultCode==338) {
            try{
                // Example: on the second page getCurrentItem is 1, so current becomes 2; on the
                // last page (3+1)%4 gives 0.
                EventBusEntity usto = new EventBusEntity();
                // Subscribers compare current with their id: the tabs at positions 0 to 2 have ids
                // 1 to 3 and the last one (全部) has id 0, so the visible tab applies the search.
                usto.current=(mPager.getCurrentItem()+1)%reportFragments.size();
                usto.keyword=data.getStringExtra("searchStr");
                usto.starttime=data.getStringExtra("starttime");
                usto.endtime=data.getStringExtra("endtime");
                EventBus.getDefault().post(usto);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
