/*
 * Lists IP phone call records and drives recording playback through a PlayRecord listener set by
 * the host. getView fills each row and, only for records with accessRight 0, shows the play icon
 * tagged with its position and wired to this adapter. onClick then uses the isPlay flags on the
 * records, held in the same list the host passed in, to decide between stopping the current
 * playback and starting a new one; after a start, exactly one record is marked as playing.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;

import java.util.List;

/**
 * IP phone call records: name, company, number, time, duration and labels. Where accessRight
 * is 0 the recording can be played: a tap on its icon asks the PlayRecord listener to play it,
 * or to stop it while it plays.
 */
public class CallRecordsAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CallRecords> mList;
    private LayoutInflater mInflater;
    /**
     * Null until setPlayListen is called; taps on a play icon do nothing while it is null.
     */
    private PlayRecord playRecord;

    public CallRecordsAdapter(Context context, List<CallRecords> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setPlayListen(PlayRecord playRecord) {
        this.playRecord = playRecord;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_callrecords_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.record_name);
            holder.company = (TextView) convertView.findViewById(R.id.record_company);
            holder.mobile = (TextView) convertView.findViewById(R.id.record_mobile);
            holder.time = (TextView) convertView.findViewById(R.id.record_time);
            holder.duration = (TextView) convertView.findViewById(R.id.record_duration);
            holder.lables = (LableFlowLayout) convertView.findViewById(R.id.record_lables);
            holder.recordImg = (ImageView) convertView.findViewById(R.id.record_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallRecords item = mList.get(position);
        holder.name.setText(item.name);
        holder.company.setText(item.companyName);
        holder.mobile.setText(item.contactMobile);
        holder.time.setText(item.createTime);
        holder.duration.setText(item.duration);
        holder.lables.setLables(item.lables);
        // Records without access hide the icon, and because rows are recycled, the GONE branch
        // also hides an icon left visible by an earlier record.
        if (item.accessRight == 0) {
            holder.recordImg.setVisibility(View.VISIBLE);
            holder.recordImg.setImageResource(R.drawable.ipmobile_record_play);
            holder.recordImg.setTag(position);
            holder.recordImg.setOnClickListener(this);
        } else {
            holder.recordImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        CallRecords item = mList.get(position);
        // Without a listener the tap is ignored and no isPlay flag changes.
        if (playRecord == null) {
            return;
        }
        if (item.isPlay == 1) {
            playRecord.stopPlay(position);
        } else {
            // Starting a record clears every flag first, so switching from record 2 to record 5
            // leaves only record 5 marked; the host is then given the position and recording url
            // to play.
            for (CallRecords record : mList) {
                record.isPlay = 0;
            }
            item.isPlay = 1;
            playRecord.setUrl(position, item.url);
        }
    }

    public interface PlayRecord {
        void setUrl(int position, String url);

        void stopPlay(int position);
    }

    class ViewHolder {
        TextView name, company, mobile, time, duration;
        LableFlowLayout lables;
        ImageView recordImg;
    }
}
