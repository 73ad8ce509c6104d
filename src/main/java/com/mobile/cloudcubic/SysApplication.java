/*
 * Process-wide register of open activities, created on the first getInstance call. addActivity
 * drops entries that are finishing or destroyed before adding, and never adds the same activity
 * twice. removeActivity finishes every entry of one exact class, and exit finishes all of them and
 * empties the list.
 */
package com.mobile.cloudcubic;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录已打开的页面，可按类关闭某个页面，或一次关闭全部页面退出程序
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	public List<Activity> getmList() {
		return mList;
	}

	// 添加页面
	public void addActivity(Activity activity) {
		// Walks from the end so that remove(i) does not shift entries still to be checked.
		for (int i = mList.size() - 1; i >= 0; i--) {
			if (mList.get(i).isFinishing() || mList.get(i).isDestroyed()) {
				mList.remove(i);
			}
		}
		if (!mList.contains(activity)) {
			mList.add(activity);
		}
	}

	// 关闭该类的全部页面
	public void removeActivity(Class<?> cls) {
		for (int i = mList.size() - 1; i >= 0; i--) {
			Activity activity = mList.get(i);
			if (activity.getClass().equals(cls)) {
				mList.remove(i);
				activity.finish();
			}
		}
	}

	// 关闭全部页面
	public void exit() {
		// A copy is iterated, so the loop is unaffected if mList changes while activities finish.
		for (Activity activity : new LinkedList<Activity>(mList)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}
}
