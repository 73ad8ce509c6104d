/*
 * Builds one row per sign record of the day and routes taps to a single SignOnclick callback, set
 * through setSignOnClick. Each bind sets the state, time, place and remark. The record's own
 * fields then decide which tap targets are live: the remark only when there are details, the
 * exception text on every bind, and the redo button only on the last row when that record was
 * signed. Each tap is skipped while no callback is set.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.List;

/**
 * The day's clock-ins: time, state, place and remark. A record with an exception offers its
 * action by its text (carsh: a flow, the result edited, a missed clock-in), one with a remark or
 * photos shows them (findDetails), and the last clock-in can be made again (refresh, as a sign-out).
 */
public class PunchTheClockAdapter extends BaseAdapter {
    private Context context;
    private List<SignRecord> list;
    private SignOnclick signOnclick;

    public interface SignOnclick {
        void refresh(int tag_type);

        void carsh(int position);

        void findDetails(int position);
    }

    public PunchTheClockAdapter(Context context, List<SignRecord> list) {
        this.context = context;
        this.list = list;
    }

    public void setSignOnClick(SignOnclick signOnclick) {
        this.signOnclick = signOnclick;
    }

    @Override
    public int getCount() {
        // Has no null guard, so the list must be non-null before the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_punch_item, null);
        }
        SignRecord record = list.get(position);
        TextView stateTv = (TextView) convertView.findViewById(R.id.tv_state);
        stateTv.setText(record.signStateStr);
        // Only a non-empty colour is applied, and Color.parseColor throws on a malformed one.
        if (!TextUtils.isEmpty(record.signStateColor)) {
            stateTv.setTextColor(Color.parseColor(record.signStateColor));
        }
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.isnoSign == 1 ? "" : record.signDateStr);
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(record.signAddress);
        TextView memoTv = (TextView) convertView.findViewById(R.id.tv_memo);
        memoTv.setText(record.memoStr);
        // A record has details when it has a non-empty memo or at least one image, so an empty
        // memo with two images still counts.
        boolean hasDetails = !TextUtils.isEmpty(record.memo) || (record.mImageList != null && record.mImageList.size() > 0);
        // Passing null clears any listener a reused view kept from an earlier record that had
        // details.
        memoTv.setOnClickListener(!hasDetails ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signOnclick != null) signOnclick.findDetails(position);
            }
        });
        TextView exceptionTv = (TextView) convertView.findViewById(R.id.tv_exception);
        // Hidden when the exception text is empty; its click listener is still set below.
        exceptionTv.setVisibility(TextUtils.isEmpty(record.exceptionStr) ? View.GONE : View.VISIBLE);
        exceptionTv.setText(record.exceptionStr);
        if (!TextUtils.isEmpty(record.exceptionFontColor)) {
            exceptionTv.setTextColor(Color.parseColor(record.exceptionFontColor));
        }
        exceptionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signOnclick != null) signOnclick.carsh(position);
            }
        });
        View refreshTv = convertView.findViewById(R.id.tv_refresh);
        // Shown only on the last row and only when that record was signed (isnoSign 0); with three
        // records, only position 2 can show it.
        refreshTv.setVisibility(record.isnoSign == 0 && position == list.size() - 1 ? View.VISIBLE : View.GONE);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes 2, whatever the record.
                if (signOnclick != null) signOnclick.refresh(2);
            }
        });
        return convertView;
    }
}
