/*
 * Builds one action-only Intent per entry in the given array and sends each through the Activity,
 * either as a normal broadcast, as a sticky broadcast, or with a boolean isRefresh extra. The
 * Action constants are PACKAGE_NAME plus a suffix, so receivers must register for the full joined
 * string.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Intent;

public class BRConstants {

	public final static String PACKAGE_NAME = "com.mobile.cloudcubic.";
	
	public class Action{
		/** 审批中心刷新*/
		public final static String APPROVAL_REFRESHALL = PACKAGE_NAME + "refresh.all";
		/** 审批中心已发起接收刷新*/
		public final static String APPROVAL_REFRESHISSUED = PACKAGE_NAME + "refresh.issued";
		/** 审批中心已审批接收刷新*/
		public final static String APPROVAL_REFRESHRECEIVED = PACKAGE_NAME + "refresh.Received";
		/** 审批中心待审批接收刷新*/
		public final static String APPROVAL_REFRESHPENDING = PACKAGE_NAME + "refresh.pending";
	}
	
	/**
	 * 发送广播
	 * @param act
	 * @param actions
	 */
	public static void sendBroadcastActivity(Activity act, String[] actions){
		// Each action gets its own Intent, so receivers of different actions fire independently.
		// An empty array sends nothing.
		for (String action : actions) {
			Intent intent = new Intent();
			intent.setAction(action);
			act.sendBroadcast(intent);
		}
	}
	/**
	 * 发送粘性广播
	 * @param act
	 * @param actions
	 */
	public static void sendStickyBroadcastActivity(Activity act, String[] actions){
		// A sticky send keeps the last intent for each action, so a receiver that registers later
		// still gets it.
		for (String action : actions) {
			Intent intent = new Intent();
			intent.setAction(action);
			act.sendStickyBroadcast(intent);
		}
	}
	
	/**
	 * 发送带参数的广播
	 * @param act
	 * @param actions
	 * @param isRefresh
	 */
	public static void sendBroadcastActivity(Activity act, String[] actions, boolean isRefresh){
		for (String action : actions) {
			Intent intent = new Intent();
			intent.setAction(action);
			// The same isRefresh value goes to every action in the array, and receivers must read
			// it under the key "isRefresh".
			intent.putExtra("isRefresh", isRefresh);
			act.sendBroadcast(intent);
		}
	}
}
