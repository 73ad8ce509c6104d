/*
 * A single-choice list of SmsType names, where lastPosition holds the checked row. Row taps
 * refresh only the affected rows through partial payload updates, with 1 meaning check and 0
 * meaning uncheck. Whenever a checkbox becomes checked, its row index is posted on the EventBus.
 * Long presses are forwarded to an optional LongClickListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import io.rong.eventbus.EventBus;

import java.util.List;

public class SendSmsClassifyAdapter extends RecyclerView.Adapter<SendSmsClassifyAdapter.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,View.OnLongClickListener {
    private Context context;
    private List<SmsType> list;
    private LayoutInflater inflater;
    private LongClickListener longClickListener;
    /**
     * -1 means no row is selected.
     */
    private int lastPosition = -1;

    public SendSmsClassifyAdapter(Context context, List<SmsType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_sms_classify_send_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTv.setText(list.get(position).name);

        holder.allView.setTag(position);
        holder.allView.setOnClickListener(this);
        holder.allView.setOnLongClickListener(this);

        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not fire onCheckedChanged or post a stale event. It is reattached afterwards.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(position == lastPosition);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(this);

        // The divider is hidden on the last row only.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Payloads come from onClick as an Integer, 1 or 0. The checkbox listener stays attached
        // here, so checking a row this way posts its position on the EventBus.
        int status = (int) payloads.get(0);
        if (status == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Example with lastPosition at -1. Tapping row 2 checks row 2 and sets lastPosition to 2.
     * Tapping row 4 then checks row 4, unchecks row 2 and sets lastPosition to 4. Tapping row 4
     * again unchecks it and resets lastPosition to -1.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();

        if (position == lastPosition) {
            notifyItemChanged(position, 0);
            lastPosition = -1;
            return;
        } else {
            notifyItemChanged(position, 1);
            if (lastPosition >= 0) {
                notifyItemChanged(lastPosition, 0);
            }
        }
        lastPosition = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int position = (int) compoundButton.getTag();
        if (checked) {
            EventBus.getDefault().post(position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position= (int) view.getTag();
        if(longClickListener !=null)
            longClickListener.click(position);
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameTv;
        View allView;
        View lineView;

        public ViewHolder(View convertView) {
            super(convertView);
            checkBox = convertView.findViewById(R.id.check_box);

            nameTv = convertView.findViewById(R.id.tv_name);
            allView = convertView.findViewById(R.id.all_view);
            lineView = convertView.findViewById(R.id.line_view);
        }
    }

    public void setLongClickListener(LongClickListener longClickListener){
        this.longClickListener =longClickListener;
    }
    public interface LongClickListener{
        void click(int position);
    }
}
