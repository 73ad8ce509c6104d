/*
 * Shows the image preview layout as a platform Fragment and returns the inflated view unchanged.
 * It also has an onTouch method that reports every touch event as consumed.
 */
package com.mobile.cloudcubic.information.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

/**
 * 预览
 */
@SuppressLint("NewApi")
public class PreViewFragment extends Fragment

{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.mation_preview_img, container,
				false);

		return view;
	}

	/**
	 * Returning true marks any event passed here as handled, whatever the view or action.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
