/*
 * Shows the user's messages as list rows, each with the message's logo, creation time, title and
 * content, plus a marker view shown only when isreceived is 0. getView inflates a row once per
 * recycled view, keeps its widgets in a ViewHolder tag and rebinds all of them for the current
 * position.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * The user's messages: logo, time, title and content of each; an unread one is marked.
 */
public class HandlerAdapter extends BaseAdapter {

    private Context context;
    private List<mHandler> list;
    private int resourceId;

    public HandlerAdapter(Context context, List<mHandler> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated from the resource id given at construction, so that layout must
            // contain every id looked up below.
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.logoImg = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.timeTx = (TextView) convertView.findViewById(R.id.detail_time);
            holder.titleTx = (TextView) convertView.findViewById(R.id.detailtitle_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.detailcontent_tx);
            holder.stateView = convertView.findViewById(R.id.detailstate_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mHandler handler = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(handler.getLogo(), holder.logoImg, R.drawable.defaultproject);
        holder.timeTx.setText(handler.getCreateTime());
        holder.titleTx.setText(handler.getTitle());
        // The row shows the result of Utils.isContentHtml, not the raw content string.
        holder.contentTx.setText(Utils.isContentHtml(handler.getContent()));
        // Both cases are set every time, so a recycled row does not keep the previous message's
        // marker; any isreceived other than 0, e.g. 1, hides it.
        holder.stateView.setVisibility(handler.getIsreceived() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageActi logoImg;
        TextView timeTx, titleTx, contentTx;
        View stateView;
    }
}
