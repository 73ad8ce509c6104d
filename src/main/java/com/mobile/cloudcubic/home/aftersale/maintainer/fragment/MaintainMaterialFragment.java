/*
 * Shows a list of materials through MaterialAdapter. The first time a view is created, it fills
 * the list with ten sample entries. isSelect is passed to the adapter, so a subclass that clears
 * it hides the check boxes.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.MaterialAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;

import java.util.ArrayList;

/**
 * One category page of the materials a maintainer picks for a repair (each row can be ticked).
 */
public class MaintainMaterialFragment extends Fragment {

    /** Whether the rows can be ticked; the check screen shows them only. */
    protected boolean isSelect = true;
    /**
     * Lives as long as the fragment instance, so it outlasts view recreation.
     */
    private ArrayList<ServiceMaterialInfo> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_after_sale_maintain_material_fragment, null);
        ListView materialLv = (ListView) view.findViewById(R.id.lv_material);
        // The size check stops ten more entries being added each time the view is rebuilt.
        if (list.size() == 0) {
            for (int i = 0; i < 10; i++) {
                ServiceMaterialInfo info = new ServiceMaterialInfo();
                info.size = "55";
                info.model = "X型";
                info.title = "这个是标题";
                info.count = "X99";
                list.add(info);
            }
        }
        // A new adapter is made for each view, and ticks are stored in the adapter, so ticks do
        // not carry over to a rebuilt view.
        materialLv.setAdapter(new MaterialAdapter(getActivity(), list, isSelect));
        return view;
    }
}
