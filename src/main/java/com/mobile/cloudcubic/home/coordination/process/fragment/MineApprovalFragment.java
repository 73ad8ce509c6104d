/*
 * Hosts the four approval list fragments in a tabbed ViewPager and routes the search screen's
 * result to the page on screen. Positions 0 and 1 are reached through their static setSreen
 * methods. Positions 2 and 3 are reached through a "Search" broadcast whose type extra picks one
 * of the two FragmentApprovalReceived pages (id 0 and id 1).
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;
import java.util.List;

public class MineApprovalFragment extends Fragment {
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
        // The guard keeps the list at four pages if the view is built again, since reportFragments
        // lives as long as the fragment does.
        if (reportFragments.isEmpty()) {
            reportFragments.add(new FragmentApprovalAll());
            reportFragments.add(new FragmentApprovalPending());
            // Built without arguments, so its id is 0 and it requests tabIndex=3; the next page
            // uses id 1 and tabIndex=4.
            reportFragments.add(new FragmentApprovalReceived());
            reportFragments.add(FragmentApprovalReceived.newInstance(1));
        }
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(mPager);
        tabLayout.getTabAt(0).setText("待办审批");
        tabLayout.getTabAt(1).setText("经办审批");
        tabLayout.getTabAt(2).setText("归档审批");
        tabLayout.getTabAt(3).setText("抄送工作");
        ReportUtils.reflex(tabLayout, 12);
    }
    /**
     * Switches to the last tab, the FragmentApprovalReceived created with newInstance(1).
     */
    public void setChoiseIndex(){
        mPager.setCurrentItem(3);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair carries the searchStr, starttime and endtime
        // extras.
        if(requestCode == 294&&resultCode==338){
            if(mPager.getCurrentItem()==0){
                FragmentApprovalAll.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"));
            }else if(mPager.getCurrentItem()==1){
                // FragmentApprovalPending.setSreen reaches the instance stored by that class's
                // onCreate, which here is the page at position 1.
                FragmentApprovalPending.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"));
            }else if(mPager.getCurrentItem()==2){
                // Both FragmentApprovalReceived pages receive this broadcast and store the filter,
                // but type 0 makes only the id-0 page at position 2 send the request.
                Intent intent=new Intent();
                intent.setAction("Search");
                intent.putExtra("searchStr", data.getStringExtra("searchStr"));
                intent.putExtra("starttime", data.getStringExtra("starttime"));
                intent.putExtra("endtime", data.getStringExtra("endtime"));
                intent.putExtra("type",0);
                getActivity().sendBroadcast(intent);
            }else if(mPager.getCurrentItem()==3){
                Intent intent=new Intent();
                intent.setAction("Search");
                intent.putExtra("searchStr", data.getStringExtra("searchStr"));
                intent.putExtra("starttime", data.getStringExtra("starttime"));
                intent.putExtra("endtime", data.getStringExtra("endtime"));
                // Type 1 selects the page at position 3, built with newInstance(1).
                intent.putExtra("type",1);
                getActivity().sendBroadcast(intent);
            }

        }
    }
}
