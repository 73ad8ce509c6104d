/*
 * Renders tracking-log entries, each with avatar, author, time, memo, next tracking date, an
 * optional reply block and two optional image grids. NewLogAdapter uses it as the nested list
 * inside each month group. Each grid gets a fresh GalleryImageAdapter, and the grid's tag holds
 * its URL array. The shared onItemClick reads that array to open PhotoViewActivity at the tapped
 * image. The reply area's tag holds the row position, which onClick uses to open AddNewLogActivity
 * for replying to that entry's trackingLogId.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class DocuLogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * The row layout is chosen by the caller, and it must contain every id looked up in getView.
     */
    private int resourceId;
    private List<DocuLog> newlog;
    /**
     * Rebuilt from the tapped grid's tag on each image tap and then handed to PhotoViewActivity,
     * so it only describes the most recent tap.
     */
    private ArrayList<PicsItems> thedatas;
    private int projectId;//项目ID

    public DocuLogAdapter(Activity mContext, List<DocuLog> newlog, int resourceId, int projectid) {
        super();
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.newlog = newlog;
        projectId = projectid;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocuLog docu = (DocuLog) getItem(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.imgavatars = (CircleImageView) view
                    .findViewById(R.id.img_circle);
            holder.tx1 = (TextView) view.findViewById(R.id.text_mname);
            holder.tx2 = (TextView) view.findViewById(R.id.text_time);
            holder.tx3 = (TextView) view.findViewById(R.id.text_conten);
            holder.tx4 = (TextView) view.findViewById(R.id.text_nexttime);
            holder.tx5 = (TextView) view.findViewById(R.id.textup_conten);
            holder.tx6 = (TextView) view.findViewById(R.id.textup_nexttime);
            holder.huifu = (LinearLayout) view
                    .findViewById(R.id.huifu_linear);
            holder.list1 = (GridViewScroll) view
                    .findViewById(R.id.newdoculog_grid);
            holder.list2 = (GridViewScroll) view
                    .findViewById(R.id.newdoculogup_grid);
            holder.reply_rela = (RelativeLayout) view.findViewById(R.id.reply_rela);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(docu.avatars, holder.imgavatars, R.drawable.userhead_portrait);
        holder.tx1.setText(docu.userName);
        holder.tx2.setText(docu.createTime);
        // A memo starting with "回复@" is colored from the "@" to the first full-width colon; a memo
        // without that colon is shown like any other memo.
        if (docu.memo.indexOf("回复@") == 0 && docu.memo.indexOf("：") > 0) {
            // For a memo "回复@ab：x", "@" is at index 2 and the colon at index 5, so the span colors
            // "@ab". The span's end is exclusive, so the colon keeps the normal color.
            SpannableStringBuilder spanText = new SpannableStringBuilder(docu.memo);
            spanText.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37)),
                    docu.memo.indexOf("@"), docu.memo.indexOf("："),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tx3.setText(spanText);
        } else {
            holder.tx3.setText(Utils.isContentHtml(docu.memo));
        }
        if (docu.replyMemo.length() > 0) {
            holder.huifu.setVisibility(View.VISIBLE);
        } else {
            holder.huifu.setVisibility(View.GONE);
        }
        holder.tx4.setText(docu.nextTrackingDate);
        holder.tx5.setText(docu.replyMemo);
        holder.tx6.setText(docu.replyNextTrackingDate);
        // The grid's tag stores this entry's URL array for onItemClick, and a new adapter is set
        // on every bind so a recycled grid shows the current entry's images. Cells are sized to
        // 20% of the width from DynamicView.dynamicWidth, against 19% for reply images.
        if (docu.imageRows.length > 0) {
            holder.list1.setVisibility(View.VISIBLE);
            holder.list1.setTag(docu.imageRows);
            holder.list1.setAdapter(new GalleryImageAdapter(mContext, docu.imageRows,
                    R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.20), (int) (DynamicView.dynamicWidth(mContext) * 0.20), R.drawable.loadin));
            holder.list1.setOnItemClickListener(this);
        } else {
            holder.list1.setVisibility(View.GONE);
        }
        if (docu.replyImageRows.length > 0) {
            holder.list2.setVisibility(View.VISIBLE);
            holder.list2.setTag(docu.replyImageRows);
            holder.list2.setAdapter(new GalleryImageAdapter(mContext, docu.replyImageRows,
                    R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            holder.list2.setOnItemClickListener(this);
        } else {
            holder.list2.setVisibility(View.GONE);
        }
        // The position stored here lets onClick find the entry whose trackingLogId is sent as
        // replyId.
        holder.reply_rela.setTag(position);
        holder.reply_rela.setOnClickListener(this);
        return view;
    }

    /**
     * Both grid ids build the same list from the grid's URL tag. The position passed on is the
     * tapped image's index within that grid, not the log row. A parent with any other id leaves
     * thedatas as the previous tap built it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        switch (parent.getId()) {
            case R.id.newdoculog_grid:
                String[] thedata = (String[]) parent.getTag();
                thedatas = new ArrayList<>();
                for (String aThedata : thedata) {
                    PicsItems items = new PicsItems();
                    items.setImg_url("" + aThedata);
                    thedatas.add(items);
                }
                break;
            case R.id.newdoculogup_grid:
                thedata = (String[]) parent.getTag();
                thedatas = new ArrayList<>();
                for (String aThedata : thedata) {
                    PicsItems items = new PicsItems();
                    items.setImg_url("" + aThedata);
                    thedatas.add(items);
                }
                break;
            default:
                break;
        }

        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", position);
        mBundle.putString("title", "跟踪日志");
        // The bundle goes under "data" and the image list under "img_data", so the receiving
        // activity must read these same keys.
        intent.putExtra("data", mBundle);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }

    /**
     * Opens AddNewLogActivity with the project id as "id", the tapped entry's trackingLogId as
     * "replyId" and a fixed "num" of 2, all inside the "data" bundle.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        intent.setClass(mContext, AddNewLogActivity.class);
        mBundle.putInt("id", projectId);
        mBundle.putInt("replyId", newlog.get((Integer) v.getTag()).trackingLogId);
        mBundle.putInt("num", 2);
        intent.putExtra("data", mBundle);
        mContext.startActivity(intent);
    }

    /**
     * tx1 to tx6 hold, in order, author name, time, memo, next tracking date, reply memo and reply
     * next tracking date. list1 holds the entry's images and list2 the reply's images.
     */
    class ViewHolder {
        CircleImageView imgavatars;
        TextView tx1, tx2, tx3, tx4, tx5, tx6;
        LinearLayout huifu;
        GridViewScroll list1, list2;
        RelativeLayout reply_rela;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
