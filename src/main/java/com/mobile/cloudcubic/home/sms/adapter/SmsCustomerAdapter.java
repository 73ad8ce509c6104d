/*
 * Lists customers as selectable rows grouped under pinyin headers. onBindViewHolder shows a header
 * on any row whose pinyin differs from the row above. A click on a row flips its radio button and
 * the bean's isSelect, then reports the bean through IClick. getItemCount also rebuilds signs, the
 * start index of each pinyin run, so contain can look up a pinyin and getScrollPosition can then
 * return where its run begins; contain must be called first.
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
import java.util.List;

/**
 * 短信收件人,客户
 */
public class SmsCustomerAdapter extends RecyclerView.Adapter<SmsCustomerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    private IClick iClick;
    /**
     * One entry per run of equal adjacent pinyin values, rebuilt on every getItemCount call.
     */
    private List<Sign> signs =new ArrayList<>();
    /**
     * Start index found by the last successful contain; stays 0 until one matches.
     */
    private int position;
    public SmsCustomerAdapter(Context context, ArrayList<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_sms_receiver_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmsCustomerBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.departmentTv.setText(bean.company + " " + bean.mobile);
        // The check state comes from the bean, so recycled holders show the right selection.
        holder.rb.setChecked(list.get(position).isSelect);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling reads the radio's current state rather than the bean, then writes the
                // result back to both.
                boolean isSelect = !holder.rb.isChecked();
                holder.rb.setChecked(isSelect);
                bean.isSelect = isSelect;
                if(iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
        String temPingYing = list.get(position).pinyin;
        // Header rule, e.g. pinyin A, A, B: row 0 shows header A, row 1 hides it and shows the
        // divider, and row 2 shows header B without the divider.
        if (position <= 0) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(temPingYing);
            holder.lineView.setVisibility(View.GONE);
        } else {
            String currentPingYing = list.get(position - 1).pinyin;
            if (temPingYing.equals(currentPingYing)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.titleTv.setText(temPingYing);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A partial update sets the check from the payload: 1 checks and any other value
            // unchecks.
            holder.rb.setChecked((int)payloads.get(0) == 1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView nameTv;
        TextView departmentTv;
        ImageView headIv;
        RadioButton rb;
        View allView;
        View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            departmentTv = (TextView) itemView.findViewById(R.id.tv_department);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            allView = itemView.findViewById(R.id.all_view);
            lineView = itemView.findViewById(R.id.line_view);

        }
    }

    public int getScrollPosition() {
        return position;
    }

    public boolean contain(String pingying){
        // Returns at the first match, so if the same pinyin forms two separate runs the earlier
        // start wins.
        for (int i=0;i<signs.size();i++){
            Sign sign =signs.get(i);
            if(sign.str.equals(pingying)){
                position = sign.position;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        int i = 0;
        if (list != null) {
            // The index is recomputed whenever RecyclerView asks for the count, so contain sees
            // the list as of the last count query.
            signs.clear();
            for (int j = 0;j<list.size();j++){
                String temPingYing = list.get(j).pinyin;
                // Example: pinyin A, A, B, C, C gives signs (A,0), (B,2), (C,3).
                if (j<=0){
                    signs.add(new Sign(temPingYing,j));
                }else {
                    String currentPingYing = list.get(j - 1).pinyin;
                    if(!temPingYing.equals(currentPingYing)){
                        signs.add(new Sign(temPingYing,j));
                    }
                }
            }
        }
        i = list != null ? list.size() : 0;
        return i;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class Sign {
        String str;
        int position;

        public Sign(String str,int position) {
            this.str = str;
            this.position = position;
        }
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }
}
