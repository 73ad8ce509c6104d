/*
 * Fragment counterpart of BaseObjectActivity: after BaseFragment builds the view, it makes the
 * second top-bar action visible and routes taps on all_operation_btn1 to onIntentClick1.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

/**
 * 基础Fragment，顶部操作栏带两个操作键（第二个调用 onIntentClick1），统一管理加载对话框
 */
public abstract class BaseObjectFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view from BaseFragment must contain all_operation1 and all_operation_btn1; this
		// setup runs on every onCreateView, so a rebuilt view gets its listener again.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View operationBtn1 = view.findViewById(R.id.all_operation_btn1);
		view.findViewById(R.id.all_operation1).setVisibility(View.VISIBLE);
		operationBtn1.setVisibility(View.VISIBLE);
		operationBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onIntentClick1(v);
			}
		});
		return view;
	}

	protected abstract void onIntentClick1(View v);
}
