/*
 * Builds a five-page tabbed view in the same pattern as the complaint and consult parents, but
 * with serviceType 6. onCreateView inflates the layout and runs initView. initView makes five
 * ServiceFragment pages that share one argument bundle value and gives them to a
 * ReportFragmentAdapter on the child fragment manager. It then binds that adapter to the
 * ViewPager, couples the TabLayout and writes the five tab labels.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.fragment.ServiceFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

public class ServiceAllFragment extends Fragment {


    private ReportFragmentAdapter adapter;

    private TabLayout tabLayout;

    private ViewPager vp;

    /**
     * Survives view recreation, so it is cleared before each fill; skipping the clear would double
     * the pages on the second onCreateView.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_after_sale_serviceman_all_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        vp = (ViewPager) view.findViewById(R.id.vp);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        fragments.clear();
        for (int i = 0; i < 5; i++) {
            // A new Bundle is created for each page because a fragment keeps the bundle passed to
            // setArguments.
            Fragment serviceFragment = new ServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType",6);
            serviceFragment.setArguments(bundle);
            fragments.add(serviceFragment);
        }
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new ReportFragmentAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // The tab labels can only be set after this call creates the tabs, and indices 0 to 4 need
        // five pages to be present.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("待派单");
        tabLayout.getTabAt(1).setText("待接单");
        tabLayout.getTabAt(2).setText("待完工");
        tabLayout.getTabAt(3).setText("已完工");
        tabLayout.getTabAt(4).setText("被取消");
        ReportUtils.reflex(tabLayout,14);
    }


}
