/*
 * Base fragment that defers its first data load until the fragment both has a view and is visible
 * to the user, and gives subclasses a shared loading dialog and the network client. Subclasses
 * build their view in onCreate and fetch data in loadData, which runs at most once per instance.
 */
package com.mobile.cloudcubic.home.sms.fragment;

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
 * 延时加载fragment 
 */
public abstract class LazyFragment extends Fragment implements HttpManagerIn {
	/**
	 * Cleared on the first load, so loadData is not called again when visibility toggles later.
	 */
	private boolean isNotLoad = true;//是否加载
	private boolean isVisible;

	private LoadingDialog mDialog;

	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);

		view = onCreate(inflater, container, savedInstanceState);
		goData();
		return view;
	}

	protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	/**
	 * 网路请求
	 * @return
	 */
	public HttpCilentManager _Volley() {
		return HttpCilentManager.getInstance();
	}

	protected void setLoadingDiaLog(boolean isShow) {
		if (mDialog == null) {
			return;
		}
		if (isShow) {
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	protected void setLoadingContent(String content) {
		if (mDialog != null) {
			mDialog.setText(content);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisible = isVisibleToUser;
		goData();
	}

	/**
	 * Called from both onCreateView and setUserVisibleHint because the visibility hint can arrive
	 * before the view exists; whichever of the two comes second triggers the load.
	 */
	private void goData() {
		//第一步 用户可见 fragment可见，数据源没空, 才去加载
		if (isNotLoad && isVisible == true && view != null) {
			isNotLoad = false;
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dropped here, so later setLoadingDiaLog and setLoadingContent calls do
		// nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	protected abstract void loadData();
}
