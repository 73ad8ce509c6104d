/*
 * Lists contacts grouped by eCode, each with a checkbox, and reports the selected positions
 * through IselectPosition. Headers, dividers, signs and contain work as in the local address book
 * adapter: getCount rebuilds signs, and contain sets the value read by getScrollPosition.
 * Selection lives in each LinkManInfo's isSelect flag and in selects. A tap on the row toggles
 * both and sends the callback the selects list itself, so the receiver sees later changes to it.
 * Rows already marked isSelect join selects only when their row is first bound.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

public class SelectMemberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LinkManInfo> list;
    private LayoutInflater inflater;
    private ArrayList<Sign> signs = new ArrayList<>();
    private int position;
    /**
     * Selected list positions, in the order they were added, with no duplicates added by this
     * adapter.
     */
    private ArrayList<Integer> selects = new ArrayList<>();

    public SelectMemberAdapter(Context context, ArrayList<LinkManInfo> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        signs.clear();
        for (int i = 0; i < list.size(); i++) {
            String eCode = list.get(i).eCode;
            if (i <= 0) {
                signs.add(new Sign(eCode, i));
            } else {
                String eCode1 = list.get(i - 1).eCode;
                if (!eCode.equals(eCode1)) {
                    signs.add(new Sign(eCode, i));
                }
            }
        }
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_new_chat_select_member_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
            holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.allView = convertView.findViewById(R.id.all_view);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManInfo linkManInfo = list.get(position);
        // The checkbox is restored from the model on each bind because views are recycled.
        holder.cb.setChecked(linkManInfo.isSelect);
        if (linkManInfo.isSelect) {
            // The contains check stops a re-bound row, after scrolling back, from being added
            // again and triggering an extra callback.
            if (!selects.contains(position)) {
                selects.add(position);
                if (iselectPosition != null)
                    iselectPosition.select(selects);
            }
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(linkManInfo.headUrl, holder.headIv, R.drawable.defaultportrait);
        holder.nametv.setText(linkManInfo.name);

        String eCode = list.get(position).eCode;
        if (position <= 0) {
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(eCode);
        } else {
            String eCode1 = list.get(position - 1).eCode;
            if (eCode.equals(eCode1)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(eCode);
                holder.lineView.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind so it captures this row's position and holder.
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is taken from the checkbox and written back to the model, so a
                // recycled row later shows it correctly.
                boolean check = !holder.cb.isChecked();
                holder.cb.setChecked(check);
                list.get(position).isSelect = check;
                if (check) {
                    selects.add(position);
                } else {
                    // The cast picks remove(Object), which removes the value. With selects [5, 2]
                    // and position 2 this gives [5], where remove(int) would look up index 2.
                    selects.remove((Integer) position);
                }
                if (iselectPosition != null)
                    iselectPosition.select(selects);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView titleTv;
        View lineView, allView;
        CheckBox cb;
    }

    public void setIselectPosition(IselectPosition iselectPosition) {
        this.iselectPosition = iselectPosition;
    }

    /**
     * 选中位置变化回调
     */
    public interface IselectPosition {
        void select(ArrayList<Integer> position);
    }

    /**
     * Null until setIselectPosition is called, and every notification is skipped while it is null.
     */
    IselectPosition iselectPosition;

    private class Sign {
        String str;
        int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * Linear search over signs where the first matching run wins. A miss returns false and leaves
     * position unchanged.
     */
    public boolean contain(String str) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                position = sign.position;
                return true;
            }
        }
        return false;
    }
}
