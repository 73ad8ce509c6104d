/*
 * Backs a ListView picker of people. A letter header is shown wherever a row's eCode differs from
 * the row above, so the list must be sorted by eCode for the grouping to work. contain scans for
 * the first row with a given letter and records its index, which getScrollPosition then returns. A
 * row tap flips isSelect on the shared item, redraws the list and passes the item to the optional
 * IselectPosition callback.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 选人列表：按首字母分组显示，点击一行切换选中并回调 IselectPosition
 */
public class MeasurePeopleInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<MeasurePeopleInfo> mList;
    private IselectPosition iselectPosition;
    /**
     * Keeps the index from the last successful contain call; a failed call leaves it unchanged.
     */
    private int scrollPosition;

    public interface IselectPosition {
        void select(MeasurePeopleInfo info);
    }

    public MeasurePeopleInfoAdapter(Context context, List<MeasurePeopleInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setIselectPosition(IselectPosition iselectPosition) {
        this.iselectPosition = iselectPosition;
    }

    /**
     * 是否有以该字母开头的人员；有则记下第一行的位置供 getScrollPosition 返回
     */
    public boolean contain(String letter) {
        // The scan is linear and stops at the first match: eCodes [A, A, B] with contain("B") set
        // scrollPosition to 2.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).eCode, letter)) {
                scrollPosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * The value is meaningful only right after contain has returned true.
     */
    public int getScrollPosition() {
        return scrollPosition;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_design_details_measure_select_people_item, null);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.people_letter_tx);
            holder.head = (ImageActi) convertView.findViewById(R.id.people_head_img);
            holder.name = (TextView) convertView.findViewById(R.id.people_name_tx);
            holder.check = (CheckBox) convertView.findViewById(R.id.people_check);
            convertView.setTag(holder);
            // The listener is attached once per inflated row; the position refreshed in the holder
            // on each bind keeps recycled rows mapped to their current item.
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeasurePeopleInfo info = mList.get(position);
        // A letter header is shown only on the first row of each initial.
        String preview = position > 0 ? mList.get(position - 1).eCode : "";
        holder.letter.setVisibility(TextUtils.equals(info.eCode, preview) ? View.GONE : View.VISIBLE);
        holder.letter.setText(info.eCode);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.headUrl, holder.head, R.drawable.userhead_portrait);
        holder.name.setText(info.name);
        // The check state is set on every bind, so a recycled row never carries over another
        // person's check.
        holder.check.setChecked(info.isSelect);
        // onClick reads this stored position to find the item behind the tapped row.
        holder.position = position;
        return convertView;
    }

    @Override
    public void onClick(View v) {
        MeasurePeopleInfo info = mList.get(((ViewHolder) v.getTag()).position);
        // The toggle changes the shared list item, so the caller's list sees the new selection
        // directly.
        info.isSelect = !info.isSelect;
        notifyDataSetChanged();
        // The callback is optional, and it receives the item after the toggle, so its isSelect
        // already holds the new state.
        if (iselectPosition != null) {
            iselectPosition.select(info);
        }
    }

    class ViewHolder {
        TextView letter, name;
        ImageActi head;
        CheckBox check;
        int position;
    }
}
