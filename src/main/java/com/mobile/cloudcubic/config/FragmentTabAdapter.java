/*
 * Switches fragments in one container from a RadioGroup. The constructor shows fragment 0 and
 * checks the first button; after that, checking the button at index i shows fragment i. Each
 * fragment is added on its first show and is later only hidden and shown, so it keeps its instance
 * and state while another tab is visible.
 */
package com.mobile.cloudcubic.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment：第i个按钮显示第i个Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		// 默认显示第一页
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The list must not be empty, and child 0 of the group must be a RadioButton.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		((RadioButton) rgs.getChildAt(0)).setChecked(true);
		// The listener is attached after the first button is checked. Otherwise that check would
		// call showTab while the commit above is still pending, and fragment 0, not yet reported
		// as added, would be added a second time.
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Finds the checked button's index by id; buttons beyond the fragment list are ignored, so
		// with 3 buttons and 2 fragments the third button does nothing.
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				return;
			}
		}
	}

	private void showTab(int idx) {
		Fragment fragment = fragments.get(idx);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == idx) {
				ft.show(fragments.get(i));
			} else if (fragments.get(i).isAdded()) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}
}
