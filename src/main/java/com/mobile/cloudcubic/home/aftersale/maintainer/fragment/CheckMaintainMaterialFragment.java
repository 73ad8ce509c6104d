package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

/**
 * One category page of the materials used by a repair, shown for checking (no ticking).
 */
public class CheckMaintainMaterialFragment extends MaintainMaterialFragment {

    public CheckMaintainMaterialFragment() {
        isSelect = false;
    }
}
