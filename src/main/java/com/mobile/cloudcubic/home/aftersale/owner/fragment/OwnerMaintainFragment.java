/*
 * A LazyFragment whose hooks are all empty: onCreate supplies no view, and loadData and both
 * network callbacks do nothing.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;

public class OwnerMaintainFragment extends LazyFragment {
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null leaves the fragment with no view of its own.
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onFailure(Object errorInfo, int requestCode) {

    }

    @Override
    public void onSuccess(String successInfo, int requestCode) {

    }
}
