/*
 * Callback pair for network requests; each receives the request code the caller passed in, so one
 * listener can tell several requests apart.
 */
package com.mobile.cloudcubic.network;

/**
 * 网络请求回调：请求成功返回内容，失败返回错误，均带上请求时传入的标识
 */
public interface HttpManagerIn {

	void onSuccess(String result, int requestCode);

	void onFailure(Object error, int requestCode);
}
