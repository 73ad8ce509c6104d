/*
 * A ListView adapter for DepartmentMember rows. Each row shows a check image, an avatar, the name
 * and the company, plus an optional position tag tinted with the member's RGB values. Rows get no
 * click listeners here, and checkId only decides which check image is drawn.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * Suppresses the lint warning about inflating with a null parent, which getView does.
 */
@SuppressLint("InflateParams")
public class SmsAuthorizedEmployeesMemberAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DepartmentMember> mList;

    public SmsAuthorizedEmployeesMemberAdapter(Context context, List<DepartmentMember> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // There is no null guard, so the list must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated once, and the holder is kept as the view tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_roles_authorizedemployees_member_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.posi = (TextView) convertView.findViewById(R.id.position_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A checkId of 1 draws the selected image; any other value draws the unchecked one.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        }
        String imgUrl = mList.get(position).img;
        // The URL and a default portrait drawable are handed to ImagerLoaderUtil to fill the head
        // view.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(imgUrl, holder.memberHead, R.drawable.userhead_portrait);

        holder.name.setText(mList.get(position).name);
        holder.company.setText(mList.get(position).company);
        // An empty positionStr hides the tag, and positionStr must be non-null for equals to be
        // called. The visibility is reset on every bind, so recycled rows do not keep a stale tag.
        if (mList.get(position).positionStr.equals("")) {
            holder.posi.setVisibility(View.GONE);
        } else {
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(mList.get(position).positionStr);
            // The shape background is set again and then mutated, so recolouring this row does not
            // change other views that share the drawable's state. Color.rgb is fully opaque, so
            // (0,150,136) becomes 0xFF009688.
            holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
            GradientDrawable drawable = (GradientDrawable) holder.posi.getBackground().mutate();
            drawable.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
        }
        return convertView;
    }

    /**
     * Holds the row's child views, cached once per inflated view.
     */
    class ViewHolder {
        public ImageView checkedIv;
        public ImageActi memberHead;
        public TextView name;
        public TextView company;
        public TextView posi;
    }
}
