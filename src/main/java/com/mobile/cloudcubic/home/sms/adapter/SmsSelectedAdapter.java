/*
 * Shows customers as rows with a radio button and keeps which of them are chosen in checkedSet,
 * keyed by the bean rather than by position. A row tap toggles that bean in the set, redraws the
 * radio from the set and then reports the bean through the optional LinkManAdapter.IClick callback
 * given to setiClick.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SmsSelectedAdapter extends RecyclerView.Adapter<SmsSelectedAdapter.SelectHolder> {

    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    private LinkManAdapter.IClick iClick;
    /**
     * Membership uses SmsCustomerBean's equals and hashCode, so two beans that compare equal share
     * one checked state.
     */
    private Set<SmsCustomerBean> checkedSet = new HashSet<SmsCustomerBean>();

    public SmsSelectedAdapter(Context context, ArrayList<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row take layout parameters from the
        // RecyclerView without attaching it twice.
        return new SelectHolder(inflater.inflate(R.layout.home_sms_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectHolder holder, int position) {
        final SmsCustomerBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        // The empty-string concatenation makes the argument a String, so setText takes it as text
        // and never as a resource id.
        holder.numberTv.setText("" + bean.mobile);
        holder.rb.setChecked(checkedSet.contains(bean));
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio state is kept per contact, so a recycled holder shows the state of
                // its current row.
                if (checkedSet.contains(bean)) {
                    checkedSet.remove(bean);
                } else {
                    checkedSet.add(bean);
                }
                holder.rb.setChecked(checkedSet.contains(bean));
                // The callback gets only the bean, not whether it is now checked; it is skipped
                // when no listener was set.
                if (iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setiClick(LinkManAdapter.IClick iClick) {
        this.iClick = iClick;
    }

    public class SelectHolder extends RecyclerView.ViewHolder {
        RadioButton rb;
        TextView nameTv, numberTv;
        ImageView headIv;
        View allView;

        public SelectHolder(View itemView) {
            super(itemView);
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            numberTv = (TextView) itemView.findViewById(R.id.tv_number);
            allView = itemView.findViewById(R.id.all_view);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
        }
    }

    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }

}
