/*
 * Shows the staggered layout as a platform Fragment and returns the inflated view unchanged, with
 * no data binding.
 */
package com.mobile.cloudcubic.information.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

@SuppressLint("NewApi")
public class StaggeredFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and adding it here too would attach it twice.
        View view = inflater.inflate(R.layout.mation_map_staggered_fragment, container, false);
        return view;
    }

}
