/*
 * Lists SMS templates and lets the user pick some of them or open one. selects holds picked row
 * positions; selectAll and row taps both build a comma-joined string of the picked beanIds and
 * post it on the EventBus, so String subscribers get the current pick after each change. A row
 * whose bean has isSelect false hides its checkbox, and a tap on it opens TemplateDetailActitvity
 * instead of changing the pick. The page value from the constructor is only passed along in that
 * intent.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.TemplateDetailActitvity;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateItemAdapter extends BaseAdapter {

    private boolean isSelectAll;
    private Context context;
    private List<SmsContentBean> list;
    private LayoutInflater inflater;
    /**
     * Scratch field overwritten by every getView; click listeners capture the local finalHolder so
     * they keep the holder of their own row.
     */
    private ViewHolder holder = null;
    private int page;
    /**
     * Positions, not ids, in the order they were picked; a position appears at most once because
     * taps add it only when the box turns on and remove it when it turns off.
     */
    private ArrayList<Integer> selects = new ArrayList<>();

    public TemplateItemAdapter(Context context, List<SmsContentBean> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Select all posts every beanId joined by commas, e.g. ids 3 and 7 give "3,7"; clearing posts
     * an empty string.
     */
    public void selectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        // Clearing first keeps each position at most once when select all is pressed repeatedly.
        selects.clear();
        if (isSelectAll) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                selects.add(i);
                if (buffer.toString().equals(""))
                    buffer.append(list.get(i).beanId);
                else
                    buffer.append("," + list.get(i).beanId);
            }
            EventBus.getDefault().post(buffer.toString());
        } else {
            EventBus.getDefault().post("");
        }
        // Rebinds visible rows so their checkboxes pick up the new contents of selects.
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_template_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.smsLengthTv = (TextView) convertView.findViewById(R.id.tv_sms_length);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SmsContentBean bean = list.get(position);
        final ViewHolder finalHolder = holder;
        // Every checkbox follows the per-item picks in selects on each bind.
        holder.checkBox.setChecked(selects.contains(position));
        // Visibility comes from the bean's isSelect flag, and the click handler uses that
        // visibility to choose between picking and opening details.
        holder.checkBox.setVisibility(list.get(position).isSelect ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.checkBox.getVisibility() == View.VISIBLE) {
                    // The new state is the opposite of the checkbox, which the last bind set from
                    // selects.
                    boolean isCheck = !finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(isCheck);
                    if (isCheck) {
                        selects.add(position);
                    } else {
                        // The Integer cast calls remove(Object) to drop the value; without it
                        // remove(int) would delete by index.
                        selects.remove((Integer) position);
                    }
                    StringBuffer buffer = new StringBuffer();
                    // Ids follow pick order: with beanIds 10, 11, 12, tapping row 2 then row 0
                    // posts "12,10".
                    for (int i = 0; i < selects.size(); i++) {
                        if (buffer.toString().equals(""))
                            buffer.append(list.get(selects.get(i)).beanId);
                        else
                            buffer.append("," + list.get(selects.get(i)).beanId);
                    }
                    EventBus.getDefault().post(buffer.toString());
                } else {
                    Intent intent = new Intent(context, TemplateDetailActitvity.class);
                    intent.putExtra("id", list.get(position).beanId);
                    intent.putExtra("page", page);
                    context.startActivity(intent);
                }
            }
        });
        holder.titleTv.setText(bean.title);
        holder.classifyTv.setText(bean.name);
        holder.smsLengthTv.setText(bean.textLength + "字");
        holder.contentTv.setText(bean.content);
        holder.timeTv.setText(bean.time);

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView titleTv, classifyTv, contentTv, timeTv, smsLengthTv;
        View lineView;
    }
}
