/*
 * Lists customers at a stage as selectable rows showing name, mobile and avatar, without pinyin
 * headers. A click flips the row's radio button and the bean's isSelect and hands the bean to
 * IClick. A partial update with a payload only sets the check state. getItemCount still rebuilds
 * signs from adjacent pinyin runs, so calling contain and then getScrollPosition returns the first
 * index of a given pinyin.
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
 * 客户阶段
 */
public class SmsCustomerNodeAdapter extends RecyclerView.Adapter<SmsCustomerNodeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    private IClick iClick;
    /**
     * Start index of each run of equal adjacent pinyin values, refreshed on each getItemCount
     * call.
     */
    private List<Sign> signs =new ArrayList<>();
    /**
     * Set by contain on a match and read by getScrollPosition; 0 until a match.
     */
    private int position;
    public SmsCustomerNodeAdapter(Context context, ArrayList<SmsCustomerBean> list) {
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
        holder.departmentTv.setText(bean.mobile);
        // Bound from the bean so a recycled holder does not keep another customer's check.
        holder.rb.setChecked(list.get(position).isSelect);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the radio shows, and it is stored in the
                // bean so it survives rebinding.
                boolean isSelect = !holder.rb.isChecked();
                holder.rb.setChecked(isSelect);
                bean.isSelect = isSelect;
                if(iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
        // The header view is always hidden here; the divider is left as the layout inflates it.
        holder.titleTv.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payload 1 checks the radio and any other value unchecks it, without touching the
            // bean.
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
        for (int i=0;i<signs.size();i++){
            Sign sign =signs.get(i);
            // The first matching run wins; e.g. signs (A,0), (B,2) and query "B" set position to
            // 2.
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
            // Example: pinyin A, B, B gives signs (A,0), (B,1); the list size is returned either
            // way.
            signs.clear();
            for (int j = 0;j<list.size();j++){
                String temPingYing = list.get(j).pinyin;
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
