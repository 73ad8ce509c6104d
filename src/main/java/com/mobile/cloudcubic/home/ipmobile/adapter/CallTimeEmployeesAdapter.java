/*
 * Lists employees who have IP phone minutes, one row per DepartmentMember. getView recycles rows
 * through a ViewHolder, loads the avatar with the userhead_portrait placeholder, and fills name,
 * company and minutes. The position badge is shown only when the member has a position text, and
 * it is tinted with the member's colour when one is given.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Employees with IP phone minutes: avatar, name, company, position badge in its colour and
 * the minutes given to them.
 */
public class CallTimeEmployeesAdapter extends BaseAdapter {
    private Context mContext;
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public CallTimeEmployeesAdapter(Context context, List<DepartmentMember> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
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
        // Rows are inflated once and their five views cached in the tag, so later binds reuse
        // them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_calltimeemployees_item, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.position = (TextView) convertView.findViewById(R.id.position_tx);
            holder.time = (TextView) convertView.findViewById(R.id.time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentMember item = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.img, holder.head, R.drawable.userhead_portrait);
        holder.name.setText(item.name);
        holder.company.setText(item.company);
        // An empty or null position hides the badge; the else branch makes it visible again
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.positionStr)) {
            holder.position.setVisibility(View.GONE);
        } else {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(item.positionStr);
            if (!TextUtils.isEmpty(item.colorValue)) {
                // The colour may come with or without a leading hash, so "FF6600" becomes
                // "#FF6600" and "#FF6600" is used as is. Color.parseColor then turns it into the
                // colour int and throws IllegalArgumentException for text it cannot read.
                holder.position.setBackgroundColor(Color.parseColor(item.colorValue.startsWith("#") ? item.colorValue : "#" + item.colorValue));
            }
        }
        holder.time.setText(item.time);
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name, company, position, time;
    }
}
