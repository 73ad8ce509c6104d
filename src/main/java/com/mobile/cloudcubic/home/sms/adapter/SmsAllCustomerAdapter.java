/*
 * A ListView adapter for SmsCustomerBean rows, each with a checkbox and a "next level" text.
 * Tapping a row flips the bean's isSelect and reports the bean through
 * FindNewsDepartment.stateChange. A selected row disables its next-level text and swaps its icon
 * and colour. Tapping an enabled next-level text reports the row index through SelectIntent.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.List;

public class SmsAllCustomerAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SmsCustomerBean> list;
    private FindNewsDepartment findNewsDepartmentLis;

    public SmsAllCustomerAdapter(Context context, List<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DepartViewHolder departHolder;
        // Views are inflated once and their child lookups are cached in a DepartViewHolder stored
        // as the tag. Recycled views take the holder back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_workreport_depart_item, null);
            departHolder = new DepartViewHolder();

            departHolder.classifyTv = (TextView) view.findViewById(R.id.tv_classify);
            departHolder.countTv = (TextView) view.findViewById(R.id.tv_count);
            departHolder.nextTv = (TextView) view.findViewById(R.id.tv_next);
            departHolder.iconIv = (ImageView) view.findViewById(R.id.iv_next_level);
            departHolder.checkCb = (CheckBox) view.findViewById(R.id.cb_check);
            departHolder.allView = view.findViewById(R.id.all_view);
            departHolder.lineView = view.findViewById(R.id.line_view);

            view.setTag(departHolder);
        } else {
            departHolder = (DepartViewHolder) view.getTag();
        }

        // The divider is hidden on the last row only. getView runs only when getCount is above
        // zero, so the list is non-null here.
        if (position == list.size() - 1) {
            departHolder.lineView.setVisibility(View.GONE);
        } else {
            departHolder.lineView.setVisibility(View.VISIBLE);
        }

        final SmsCustomerBean SmsCustomerInfo = list.get(position);
        departHolder.classifyTv.setText(SmsCustomerInfo.name);
        // The count text is hidden on every row.
        departHolder.countTv.setVisibility(View.GONE);

        final DepartViewHolder holder = departHolder;
        // A row tap updates the checkbox, the bean and the next-level look at once, without
        // notifyDataSetChanged. The listener is told after isSelect has been written.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = !holder.checkCb.isChecked();
                holder.checkCb.setChecked(isChecked);

                // Both branches store the same bean object back at its index after setting
                // isSelect.
                if (isChecked) {
                    SmsCustomerInfo.isSelect = true;
                    list.set(position, SmsCustomerInfo);
                } else {
                    SmsCustomerInfo.isSelect = false;
                    list.set(position, SmsCustomerInfo);
                }
                if (findNewsDepartmentLis != null) {
                    findNewsDepartmentLis.stateChange(SmsCustomerInfo);
                }
                // Selecting a row disables drilling down and switches the icon and colour;
                // unselecting restores them. This is the same mapping that binding applies below.
                if (isChecked) {
                    holder.nextTv.setEnabled(false);
                    holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    holder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
                } else {
                    holder.nextTv.setEnabled(true);
                    holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
                    holder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
                }
            }
        });

        // The look is restored from isSelect on every bind, so a recycled view shows its bean's
        // state rather than the previous row's state.
        if (SmsCustomerInfo.isSelect) {
            departHolder.nextTv.setEnabled(false);
            departHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
            departHolder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
        } else {
            departHolder.nextTv.setEnabled(true);
            departHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
            departHolder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
        }

        departHolder.checkCb.setChecked(SmsCustomerInfo.isSelect);
        departHolder.checkCb.setTag(position);
        // The next-level text reports its own row index through this adapter's onClick.
        departHolder.nextTv.setOnClickListener(this);
        departHolder.nextTv.setTag(position);

        return view;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (findNewsDepartmentLis != null) {
            findNewsDepartmentLis.SelectIntent(position);
        }
    }

    private class DepartViewHolder {
        TextView classifyTv;
        TextView countTv;
        TextView nextTv;
        ImageView iconIv;
        CheckBox checkCb;
        View allView;
        View lineView;
    }

    public void setFindNewsDepartment(FindNewsDepartment findNewsDepartmentLis) {
        this.findNewsDepartmentLis = findNewsDepartmentLis;
    }

    /**
     * SelectIntent receives a row index, and stateChange receives the bean after its isSelect has
     * changed.
     */
    public interface FindNewsDepartment {
        void SelectIntent(int position);
        void stateChange(SmsCustomerBean departmentInfo);
    }
}
