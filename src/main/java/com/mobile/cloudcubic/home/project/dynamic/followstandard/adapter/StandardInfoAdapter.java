/*
 * Binds a list of StandardInfo rows into list item views: each row shows its question, a
 * yes/no/none compliance label, its actual value and up to three pictures in a grid. Item views
 * are recycled through a holder kept in the view tag, so every bind must reset each field, picture
 * visibility included. Tapping a row opens FollowResultActivity with that row's cspid and num.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.StandardInfo;

import java.util.List;

/**
 * Target: 关注信息数据适配器
 */

public class StandardInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StandardInfo> standardInfoList;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list reference, so later changes to that list show once the adapter is
     * notified.
     */
    public StandardInfoAdapter(Context context, List<StandardInfo> standardInfoList) {
        this.context = context;
        this.standardInfoList = standardInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StandardInfoHolder holder;
        // A new view is inflated and its child views are looked up once; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_standard_info_item, null);
            holder = new StandardInfoHolder();
            holder.questionTv = (TextView) convertView.findViewById(R.id.tv_standard_question);
            holder.accordTv = (TextView) convertView.findViewById(R.id.tv_standard_accord);
            holder.recyvPicture = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.realityTv = (TextView) convertView.findViewById(R.id.tv_reality_value);
            convertView.setTag(holder);
        } else {
            holder = (StandardInfoHolder) convertView.getTag();
        }
        holder.questionTv.setText(standardInfoList.get(position).question);
        // Stays empty when standardResult is outside 0 to 2, so the label is cleared rather than
        // keeping a recycled row's text.
        String status = "";
        switch (standardInfoList.get(position).standardResult) {
            case 0:
                status = "是否符合标准：否";
                break;
            case 1:
                status = "是否符合标准：是";
                break;
            case 2:
                status = "是否符合标准：无";
                break;
        }
        holder.accordTv.setText(status);
        holder.realityTv.setText("实际值：" + standardInfoList.get(position).actureValue);

        // The grid is hidden for rows without pictures; otherwise a new three-column layout and
        // adapter are set on every bind, so a recycled view never shows the previous row's images.
        if (standardInfoList.get(position).standardPics.size() == 0) {
            holder.recyvPicture.setVisibility(View.GONE);
        } else {
            holder.recyvPicture.setVisibility(View.VISIBLE);
            holder.recyvPicture.setLayoutManager(new GridLayoutManager(context, 3));
            holder.recyvPicture.setAdapter(new ThreePictureAdapter(context, standardInfoList.get(position).standardPics, true));
        }

        // The listener is replaced on each bind, so the captured position always matches the row
        // currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowResultActivity.class);
                int type = standardInfoList.get(position).num;
                intent.putExtra("cspid", standardInfoList.get(position).cspid);
                intent.putExtra("num", type);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return standardInfoList == null ? 0 : standardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached child views of one item, stored as the item view's tag.
     */
    class StandardInfoHolder {
        TextView questionTv, accordTv, realityTv;    //标准问题，是否符合标准,实际值
        RecyclerView recyvPicture;   //图片
    }
}
