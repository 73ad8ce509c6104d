/*
 * Lists SMS recharge packages as selectable cards with single selection. onClick reads the card
 * position from the view tag, tells the optional SelectChangListener, and sends partial updates
 * with payload 1 to the new card and 2 to the old one; the three-argument onBindViewHolder applies
 * those payloads without a full rebind. lastposition records the current pick and starts at 0,
 * matching the first card, which a full bind highlights.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;

import java.util.List;

public class SmsRechargeAdapter extends RecyclerView.Adapter<SmsRechargeAdapter.RechargeHolder> implements View.OnClickListener {

    /**
     * Index of the highlighted card; clicks compare against it, so tapping the current card sends
     * no updates and no callback.
     */
    private int lastposition = 0;

    private Context context;
    private List<ReChargeType> list;
    private LayoutInflater inflater;
    SelectChangListener listener;

    public SmsRechargeAdapter(Context context, List<ReChargeType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeHolder(inflater.inflate(R.layout.home_sms_recharge_type, null));
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        // Strips both the fullwidth and the regular yen sign from the price and puts one regular
        // sign in front, so "￥50" and "50" both show as "¥50".
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + (list.get(position).price).replace("￥", "").replace("¥", ""));
        holder.priceTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the leading currency sign, span 0 to 1, is set to 16 dip; the digits keep the
        // TextView's own size.
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, "¥".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTv.setText(builder);
        holder.resultTv.setText(list.get(position).smsCount);
        holder.parentLine.setOnClickListener(this);
        holder.priceTv.setOnClickListener(this);
        holder.parentLine.setTag(position);
        holder.priceTv.setTag(position);
        // A full bind highlights only position 0; other cards keep whatever styling the layout or
        // an earlier payload left on the holder.
        if (position == 0) {
            select(holder);
        }
    }

    private void select(RechargeHolder holder) {
        holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        holder.resultTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_bg));
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full change, so the plain two-argument bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payload 1 applies the filled selected background; 2 keeps the same text color but
            // swaps in the border background for the card losing the selection.
            switch ((int) payloads.get(0)) {
                case 1:
                    select(holder);
                    break;
                case 2:
                    holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.resultTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (position != lastposition) {
            if (listener != null) {
                listener.select(position);
            }
            // Both calls carry a payload so RecyclerView rebinds through the payload overload and
            // only restyles these two cards.
            notifyItemChanged(position, 1);
            notifyItemChanged(lastposition, 2);
        }
        lastposition = position;
    }

    class RechargeHolder extends RecyclerView.ViewHolder {
        TextView priceTv, resultTv;
        LinearLayout parentLine;

        public RechargeHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            resultTv = (TextView) itemView.findViewById(R.id.tv_result);
            parentLine = (LinearLayout) itemView.findViewById(R.id.line_partent);
        }
    }

    public void setListener(SelectChangListener listener) {
        this.listener = listener;
    }

    public interface SelectChangListener {
        void select(int position);
    }

}
