/*
 * Reuses ChangeScreenAdapter for the customer filter cells. The only work here is casting the
 * Context to Activity and passing the list along.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;

import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/**
 * 描述：客户筛选分组内的条件格子；与筛选条件列表相同，context 须为 Activity
 */
public class AllCustomerScreenTextAdapter extends ChangeScreenAdapter {

	public AllCustomerScreenTextAdapter(Context context, List<ChangeScreen> list) {
		super((Activity) context, list);
	}
}
