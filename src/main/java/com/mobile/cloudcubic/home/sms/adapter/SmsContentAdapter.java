/*
 * Lists SMS template texts with a title, a character count and a radio button, allowing one
 * selected template at a time. Tapping the row body calls setect, which rebinds the previously
 * selected row with payload 0 to uncheck it and the tapped row with payload 1. That second partial
 * bind builds an SmsTemplate from the row's bean and posts it on the EventBus before checking the
 * radio. Tapping the separate tv_click view only forwards the position to the
 * SmsContentClickListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 短信模板内容
 */
public class SmsContentAdapter extends RecyclerView.Adapter<SmsContentAdapter.SmsViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SmsContentBean> list;
    private LayoutInflater inflater;
    SmsContentClickListener listener;
    /**
     * Index of the selected template, -1 until the first tap.
     */
    private int selectPosition = -1;

    public SmsContentAdapter(Context context, List<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsContentAdapter.SmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmsContentAdapter.SmsViewHolder(inflater.inflate(R.layout.home_sms_template_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SmsContentAdapter.SmsViewHolder holder, int position) {
        holder.contentTv.setText(list.get(position).title);
        holder.countTv.setText(list.get(position).textLength + "字");
        // Both clickable views share this adapter as listener and carry the position in their tag,
        // which onClick reads back.
        holder.allView.setOnClickListener(this);
        holder.clickTv.setOnClickListener(this);
        holder.clickTv.setTag(position);
        holder.allView.setTag(position);
        holder.radioButton.setChecked(position == selectPosition);
        // The divider is hidden only under the last row; both branches are set because holders are
        // recycled.
        if(position == (getItemCount() - 1)) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(SmsViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read: 0 unchecks and 1 selects, matching the values setect
            // sends.
            switch ((int) payloads.get(0)) {
                case 0:
                    holder.radioButton.setChecked(false);
                    break;
                case 1:
                    // The selected template leaves the adapter through this EventBus event, so
                    // subscribers receive it each time a different row becomes selected.
                    SmsTemplate template = new SmsTemplate();
                    template.beanId = list.get(position).beanId;
                    template.name = list.get(position).title;
                    template.content = list.get(position).content;
                    EventBus.getDefault().post(template);
                    holder.radioButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class SmsViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView countTv;
        RadioButton radioButton;
        TextView clickTv;
        View allView;
        View lineView;

        public SmsViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            countTv = (TextView) itemView.findViewById(R.id.tv_text_count);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            clickTv = (TextView) itemView.findViewById(R.id.tv_click);
            allView = itemView.findViewById(R.id.all_view);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_click:
                if (listener != null) {
                    listener.click(position);
                }
                break;
            case R.id.all_view:
                setect(position);
                break;
        }
    }

    public interface SmsContentClickListener {
        void click(int position);
    }

    private void setect(int position) {
        // Tapping the row that is already selected sends no notifications, so its template is not
        // posted again.
        if (selectPosition != position) {
            if (selectPosition >= 0) {
                notifyItemChanged(selectPosition, 0);
            }
            // Example: with selectPosition 2, tapping row 5 sends payload 0 to row 2 and payload 1
            // to row 5, which posts its template; selectPosition becomes 5.
            notifyItemChanged(position, 1);
        }
        selectPosition = position;
    }

    public void setListener(SmsContentClickListener listener) {
        this.listener = listener;
    }
}
