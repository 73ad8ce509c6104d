/*
 * Fragment base without a top bar. onCreateView first creates a LoadingDialog, then asks the
 * subclass for its view through the abstract onCreate. The dialog lives until onDestroy, and the
 * loading helpers ignore calls while it does not exist, such as before the view is made or after
 * destruction.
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
 * 基础Fragment（无顶部操作栏），统一管理加载对话框
 * 
 */
public abstract class NoBarBaseFragment extends Fragment implements HttpManagerIn {

	private LoadingDialog mDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Made before the subclass's onCreate runs, so that code can already show the loading
		// dialog.
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		return onCreate(inflater, container, savedInstanceState);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
			// Nulling it turns later setLoadingDiaLog or setLoadingContent calls, for example from
			// a response arriving after the fragment is gone, into no-ops.
			mDialog = null;
		}
	}

}
