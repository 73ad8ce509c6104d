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

/**
 * Hosts three ServiceFragment pages, one per tab, all given serviceType 2 (suggestions).
 */
public class SuggestAllFragment extends Fragment {


    private ReportFragmentAdapter adapter;

    private TabLayout tabLayout;

    private ViewPager vp;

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
        // Three pages here, matching the three getTabAt calls below; changing one without the
        // other breaks the tab labels.
        fragments.clear();
        for (int i = 0; i < 3; i++) {
            Fragment suggestFragment = new ServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType",2);
            suggestFragment.setArguments(bundle);
            fragments.add(suggestFragment);
        }
        // Pages live under the child fragment manager, so they go away together with this
        // fragment.
        adapter = new ReportFragmentAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // Labels come after setupWithViewPager, which recreates the tabs from the adapter.
        tabLayout.getTabAt(0).setText("待回复");
        tabLayout.getTabAt(1).setText("回复中");
        tabLayout.getTabAt(2).setText("已结束");
        ReportUtils.reflex(tabLayout,14);
    }


}
