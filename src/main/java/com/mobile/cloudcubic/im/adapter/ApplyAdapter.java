/*
 * Request rows reuse FriendAdapter's row binding but override the subtitle hook, so each row shows
 * the applicant's message.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;

import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.sort.SortModel;

import java.util.ArrayList;

/**
 * 好友/入群申请列表：同好友列表，姓名下方显示申请附言。
 */
public class ApplyAdapter extends FriendAdapter {

    public ApplyAdapter(Context context, ArrayList<SortModel> list, int resourceId) {
        super(context, list, resourceId);
    }

    /**
     * This only swaps the list reference, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setdata(ArrayList<SortModel> list) {
        this.list = list;
    }

    @Override
    protected String content(PeopleModel item) {
        return item.getMessage();
    }
}
