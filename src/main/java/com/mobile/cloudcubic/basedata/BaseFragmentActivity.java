/*
 * Abstract BaseActivity subclass whose one addition, setLoadingDiaLog(String), passes the text to
 * setTitleContent as the title.
 */
package com.mobile.cloudcubic.basedata;

/**
 * 基础FragmentActivity，统一管理顶部操作栏和加载对话框（BaseActivity 即是 FragmentActivity）
 */
public abstract class BaseFragmentActivity extends BaseActivity {

	// 设置标题栏文字
	protected void setLoadingDiaLog(String title) {
		setTitleContent(title);
	}
}
