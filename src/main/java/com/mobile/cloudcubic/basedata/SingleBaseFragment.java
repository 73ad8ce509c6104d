/*
 * Fragment base for ViewPager pages that delays loading until the page is both built and visible.
 * onCreateView creates the LoadingDialog, gets the subclass view, marks the view as created and
 * tries lazyLoad; setUserVisibleHint tries again whenever visibility changes. executeLoad runs at
 * most once per fragment instance.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 基础Fragment（无顶部操作栏，用于ViewPager的分页），统一管理加载对话框；
 * 页面第一次可见且视图已创建时调用一次executeLoad加载数据
 * 
 */
public abstract class SingleBaseFragment extends Fragment implements HttpManagerIn {

	private LoadingDialog mDialog;
	private boolean isViewCreated;
	/**
	 * Never reset, so a view that the pager destroys and rebuilds does not load again while the
	 * same instance lives.
	 */
	private boolean isLoaded;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		View view = onCreate(inflater, container, savedInstanceState);
		isViewCreated = true;
		lazyLoad();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can set the hint before or after the view exists: with the hint true first,
		// loading waits for onCreateView; with the view first and the hint false, it waits until
		// the page is shown. Outside a pager the hint keeps its default of true, so loading
		// happens in onCreateView.
		lazyLoad();
	}

	private void lazyLoad() {
		if (isViewCreated && getUserVisibleHint() && !isLoaded) {
			// Set before executeLoad, so a call that re-enters lazyLoad from inside it cannot load
			// twice.
			isLoaded = true;
			executeLoad();
		}
	}

	public HttpCilentManager _Volley() {
		return HttpCilentManager.getInstance();
	}

	protected void setLoadingDiaLog(boolean isShow) {
		if (null == mDialog) {
			return;
		}
		if (isShow)
			mDialog.show();
		else
			mDialog.dismiss();
	}

	protected void setLoadingContent(String content) {
		if (null != mDialog) {
			mDialog.setText(content);
		}
	}

	protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	// 第一次显示时加载数据
	protected abstract void executeLoad();

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
