/*
 * Hosts four report lists in a tabbed pager. initView creates one ReportFragment per list kind,
 * each told its kind through the "class" argument, and hands them to a ReportFragmentAdapter on
 * the child fragment manager. It then links the TabLayout to the pager and relabels the tabs. The
 * parent can afterwards forward an unread reset to whichever page is showing, or jump straight to
 * the task page.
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

public class AllFragment extends Fragment {


    /**
     * Pager pages are kept in the same order as the titles, so a pager position indexes this list
     * directly.
     */
    private List<Fragment> reportFragments = new ArrayList<>();
    private ViewPager reportVp;
    private ReportFragmentAdapter fragmentAdapter;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        reportVp = (ViewPager) view.findViewById(R.id.vp_report);
        ArrayList<String> mTitle = new ArrayList<>();
        mTitle.add("dailylist");
        mTitle.add("weeklylist");
        mTitle.add("monthlylist");
        mTitle.add("tasklist");
        // The order here fixes the tab order: position 0 daily, 1 weekly, 2 monthly, 3 tasks. The
        // tab labels below and setChoiseIndex both rely on it.
        for (int i = 0; i < mTitle.size(); i++) {
            ReportFragment fragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class",mTitle.get(i));
            fragment.setArguments(bundle);
            bundle.putInt("type",0);
            reportFragments.add(fragment);
        }
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        // setupWithViewPager has just made one tab per adapter page, so these four getTabAt calls
        // need the adapter to expose all four fragments; the labels follow the list order above.
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");
        ReportUtils.reflex(tabLayout, 12);

    }

    public void setIndexNoRead() {
        // The current pager position picks the fragment straight out of reportFragments; the cast
        // holds because every entry added in initView is a ReportFragment.
        ReportFragment reportFragment = (ReportFragment) reportFragments.get(reportVp.getCurrentItem());
        reportFragment.setIndexNoRead();
    }
    public void setChoiseIndex(){
        // Position 3 is the page built from "tasklist".
        reportVp.setCurrentItem(3);
    }
}
