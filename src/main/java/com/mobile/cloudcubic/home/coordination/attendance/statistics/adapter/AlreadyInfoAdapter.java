/*
 * Extends the people list so that each row also shows a horizontal strip of the person's clock-in
 * labels, built from signList.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;

import java.util.List;

/**
 * People who clocked in, each with the labels of their clock-ins.
 */
public class AlreadyInfoAdapter extends NotArrangeAdapter {

    public AlreadyInfoAdapter(Context context, List<ClockInPeopleInfo> list) {
        super(context, list);
    }

    @Override
    protected void bindMore(View convertView, ClockInPeopleInfo info) {
        // The base call first hides both the value text and the strip, so this override only has
        // to re-show the strip.
        super.bindMore(convertView, info);
        RecyclerView signRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_sign);
        signRecyv.setVisibility(View.VISIBLE);
        // A new layout manager and WorkSignAdapter are built on every bind, so a reused row shows
        // this person's labels rather than the previous person's.
        signRecyv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        signRecyv.setAdapter(new WorkSignAdapter(context, info.signList));
    }
}
