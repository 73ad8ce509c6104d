/*
 * Lists SMS template categories as radio buttons that act as a single choice across the list.
 * lastPosition remembers the checked row. When another row is checked, onCheckedChanged asks the
 * adapter to rebind the old row with a payload, which the payload binder turns into an uncheck. It
 * then reports the new index to the registered listener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import java.util.List;

/**
 * 短信模板分类适配器
 */
public class SmsClassifyAdapter extends RecyclerView.Adapter<SmsClassifyAdapter.ClassifyHolder> implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private List<SmsType> list;
    private LayoutInflater inflater;
    /**
     * Index of the checked category, or -1 when none has been chosen.
     */
    private int lastPosition = -1;
    ClassifyChangeListener listener;

    public SmsClassifyAdapter(Context context, List<SmsType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(inflater.inflate(R.layout.home_sms_classify_item, null));
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position) {
        holder.classifyRadio.setText(list.get(position).name);
        // The listener is removed while the checked state is restored, so setting a recycled row
        // to checked does not fire onCheckedChanged and re-run the selection logic.
        holder.classifyRadio.setOnCheckedChangeListener(null);
        holder.classifyRadio.setChecked(position == lastPosition);
        holder.classifyRadio.setOnCheckedChangeListener(this);
        // The tag carries the position to onCheckedChanged.
        holder.classifyRadio.setTag(position);
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload means deselect; setChecked(false) fires the listener with
        // isChecked false, which it ignores.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.classifyRadio.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class ClassifyHolder extends RecyclerView.ViewHolder {
        RadioButton classifyRadio;

        public ClassifyHolder(View itemView) {
            super(itemView);
            classifyRadio = (RadioButton) itemView.findViewById(R.id.radio_sms_classify);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int position = (int) buttonView.getTag();
            if (lastPosition != -1) {
                // Example: row 2 is checked and the user taps row 4: row 2 is rebound with payload
                // 1 and unchecked, lastPosition becomes 4, and the listener gets 4.
                notifyItemChanged(lastPosition, 1);
            }
            lastPosition = position;
            if(listener != null) {
                listener.check(position);
            }
        }

    }

    public interface ClassifyChangeListener {
        void check(int position);
    }

    public void setListener(ClassifyChangeListener listener) {
        this.listener = listener;
    }
}
