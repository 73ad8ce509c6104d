/*
 * Fills a list of reports. Each row shows the report title, author, time, avatar, a read marker
 * and content cut to about four display lines. While binding, each row is measured and its height
 * is recorded by report id in a map that callers read through getMeasure.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页日报adapter
 */

public class ReoprtAdapter extends BaseAdapter {

    private Context context;
    private List<ReportInfo> list;
    private LayoutInflater inflater;
    /**
     * Maps report id to the last measured row height in px; remove-then-put in getView moves a
     * re-bound id to the end of the iteration order.
     */
    private LinkedHashMap<Integer, Integer> measure = new LinkedHashMap<>();

    public ReoprtAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live map, not a copy, so it changes as rows are bound.
     */
    public LinkedHashMap<Integer, Integer> getMeasure() {
        return measure;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThisHolder holder = null;
        if (null == convertView) {
            holder = new ThisHolder();
            convertView = inflater.inflate(R.layout.home_workreport_report_daily_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.readCountTv = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.classTv = (TextView) convertView.findViewById(R.id.tv_class);
            holder.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            holder.pointView = convertView.findViewById(R.id.view_red_point);
            convertView.setTag(holder);
        } else {
            holder = (ThisHolder) convertView.getTag();
        }
        ReportInfo info = list.get(position);
        // ifRead 0 shows the red unread dot, and 1 shows the read count instead; any other value
        // leaves whatever a recycled view showed before.
        switch (info.ifRead) {
            case 0:
                holder.pointView.setVisibility(View.VISIBLE);
                holder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.pointView.setVisibility(View.GONE);
                holder.readCountTv.setVisibility(View.VISIBLE);
                holder.readCountTv.setText(info.readCount + "人已读");
                break;
        }
        holder.classTv.setText(info.missionTitle);
        holder.nameTv.setText(info.userName);
        holder.timeTv.setText(info.time);
        String result = info.content;
        Paint paint = holder.contentTv.getPaint();
        float measureText = paint.measureText(result);
        // Width of one text line: screen width less 28 dp.
        float length = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 28);
        StringBuffer buffer = new StringBuffer();
        // Text wider than four lines is trimmed: characters are added one at a time until the
        // prefix reaches 3.9 line widths or the text runs out, then the last three are replaced by
        // an ellipsis. With a 1000 px line, a 5000 px text is cut once the prefix reaches 3900 px.
        if (measureText > 4 * length) {
            for (int i = 0; paint.measureText(buffer.toString()) < 3.9f * length; ) {
                if (result.length() > i)
                    buffer.append(result.substring(i, i + 1));
                else
                    break;
                i = i + 1;
            }
            String substring = buffer.toString();
            // The ellipsis is skipped if the prefix already ends with one, or is three characters
            // or shorter.
            if (!substring.endsWith("…")) {
                if(substring.length()>3)
                    result = substring.substring(0, substring.length() - 3) + "…";
            }
        }
        holder.contentTv.setText(result);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.userHead, holder.headIv, R.drawable.userhead_portrait);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the height is the row's
        // natural height, not one limited by the list's width.
        convertView.measure(0, 0);
        // Removing first makes put re-insert the key at the end; put alone keeps a LinkedHashMap
        // key's old place.
        measure.remove(info.id);
        measure.put(info.id, convertView.getMeasuredHeight());
        return convertView;
    }

    private class ThisHolder {
        /**
         * 汇报类别
         */
        public TextView classTv;
        /**
         * 汇报人名字
         */
        public TextView nameTv;
        /**
         * 汇报人头像
         */
        public ImageHeadView headIv;
        /**
         * 汇报时间
         */
        public TextView timeTv;
        /**
         * 汇报内容
         */
        public TextView contentTv;
        /**
         * 阅读人数
         */
        public TextView readCountTv;
        /**
         * 红点
         * 0：未读
         */
        public View pointView;
    }
}
