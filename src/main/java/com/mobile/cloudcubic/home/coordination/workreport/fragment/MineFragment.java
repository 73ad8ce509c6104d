/*
 * Hosts the "mine" report page: a ViewPager of four ReportFragments, one per list key (daily,
 * weekly, monthly, task), each given type 1, followed by a DraftFragment, with a TabLayout bound
 * to the pager. The view is inflated once and kept. onDestroyView detaches it from its parent so
 * the next onCreateView can return the same view.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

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

/*
 * 报告页面“我的”
 * */
public class MineFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager reportVp;
    private View v;
    /**
     * The order here fixes the tab order; the five tabs are labelled by index after
     * setupWithViewPager, so adding or moving a page means changing those labels too.
     */
    private List<Fragment> reportFragments = new ArrayList<>();
    private ReportFragmentAdapter fragmentAdapter;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and builds the pages; later calls return the cached view
        // with its pager intact.
        if (v == null) {
            v =  LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
            initView();
        }
            return v;
    }

    private void initView() {
        tabLayout = v.findViewById(R.id.tab_layout);
        reportVp=v.findViewById(R.id.vp_report);
        // Keeps one page on each side of the current one alive.
        reportVp.setOffscreenPageLimit(1);
        ArrayList<String> types = new ArrayList<>();
        types.add("dailylist");
        types.add("weeklylist");
        types.add("monthlylist");
        types.add("tasklist");
        for (int i=0;i<types.size();i++) {
            ReportFragment reportFragment=new ReportFragment();
            Bundle bundle=new Bundle();
            // The "class" key selects which report list each page loads.
            bundle.putString("class",types.get(i));
            bundle.putInt("type",1);
            reportFragment.setArguments(bundle);
            reportFragments.add(reportFragment);
        }
        reportFragments.add(new DraftFragment());
        fragmentAdapter=new ReportFragmentAdapter(getChildFragmentManager(),reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");
        tabLayout.getTabAt(4).setText("草稿");
        ReportUtils.reflex(tabLayout, 12);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
    }
}
