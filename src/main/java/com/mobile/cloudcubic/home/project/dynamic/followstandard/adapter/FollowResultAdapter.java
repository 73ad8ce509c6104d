/*
 * A read-only list showing the saved result of each standard. Each row shows the standard text,
 * its reference pictures, a disabled check box for the status, the actual condition (or "无" when
 * it is empty), the explanation, and the pictures added with it. Item views are reused through a
 * holder kept in the view's tag. checkStatus 0 shows the not-conform box and its label. Statuses 1
 * and 2 show the conform box, with yesTv reading "是" or "无".
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;

import java.util.List;

public class FollowResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<FollowDetailInfo> followDetailInfoList;

    public FollowResultAdapter(Context context, List<FollowDetailInfo> followDetailInfoList) {
        this.followDetailInfoList = followDetailInfoList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return followDetailInfoList == null ? 0 : followDetailInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is provided; callers get null and 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowResultHolder holder;
        // A holder is built only when a new view is inflated and is stored in its tag; a reused
        // view brings its holder back through getTag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_flollow_result_item, null);
            holder = new FollowResultHolder();
            holder.recyvPic = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.conformCb = (CheckBox) convertView.findViewById(R.id.cb_conform);
            holder.conformNotCb = (CheckBox) convertView.findViewById(R.id.cb_not_conform);
            holder.recyvPicExplain = (RecyclerView) convertView.findViewById(R.id.recyv_picture_explain);
            holder.standardTv = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.explainTv = (TextView) convertView.findViewById(R.id.tv_explain);
            holder.yesTv = (TextView) convertView.findViewById(R.id.tv_yes);
            holder.noTv = (TextView) convertView.findViewById(R.id.tv_no);
            holder.realityTv = (TextView) convertView.findViewById(R.id.tv_reality);
            convertView.setTag(holder);
        } else {
            holder = (FollowResultHolder) convertView.getTag();
        }
        // Each case both shows its own box and label and hides the other pair, because a reused
        // view may still show the previous row's state.
        switch (followDetailInfoList.get(position).checkStatus) {
            case 0:
                holder.conformNotCb.setChecked(true);
                holder.conformCb.setVisibility(View.GONE);
                holder.yesTv.setVisibility(View.GONE);
                holder.conformNotCb.setVisibility(View.VISIBLE);
                holder.noTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.yesTv.setText("是");
                holder.conformCb.setChecked(true);
                holder.conformNotCb.setVisibility(View.GONE);
                holder.noTv.setVisibility(View.GONE);
                holder.conformCb.setVisibility(View.VISIBLE);
                holder.yesTv.setVisibility(View.VISIBLE);
                break;
            // Status 2 reuses the conform box but labels it "无" instead of "是".
            case 2:
                holder.yesTv.setText("无");
                holder.conformCb.setChecked(true);
                holder.conformNotCb.setVisibility(View.GONE);
                holder.noTv.setVisibility(View.GONE);
                holder.conformCb.setVisibility(View.VISIBLE);
                holder.yesTv.setVisibility(View.VISIBLE);
                break;
        }
        // An empty reality string is shown as "无"; the field must be non-null for equals to be
        // called.
        holder.realityTv.setText(followDetailInfoList.get(position).reality.equals("") ? "无" : followDetailInfoList.get(position).reality);
        // Both boxes are disabled so the result cannot be toggled in this list.
        holder.conformCb.setEnabled(false);
        holder.conformNotCb.setEnabled(false);
        // The reference picture strip is hidden when picList is empty; picList must not be null
        // because size() is called on it.
        if (followDetailInfoList.get(position).picList.size() == 0) {
            holder.recyvPic.setVisibility(View.GONE);
        } else {
            holder.recyvPic.setVisibility(View.VISIBLE);
            holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.recyvPic.setAdapter(new FollowPictureAdapter(context, followDetailInfoList.get(position).picList, true));
        }
        // The added-pictures strip is always set up; a null addPicList just gives
        // FollowPictureAdapter zero items.
        holder.recyvPicExplain.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyvPicExplain.setAdapter(new FollowPictureAdapter(context, followDetailInfoList.get(position).addPicList, true));
        // Same label and remark colouring as the editable rows: characters 0 to 3 cover "标准：".
        String contentStr = "标准：" + followDetailInfoList.get(position).remark;
        SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#004386")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3a39")), 3, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(style);
        holder.explainTv.setText(followDetailInfoList.get(position).explainStr);
        return convertView;
    }

    private class FollowResultHolder {
        TextView standardTv;
        RecyclerView recyvPic, recyvPicExplain;
        CheckBox conformCb, conformNotCb;
        TextView explainTv, yesTv, noTv, realityTv;
    }
}
