/*
 * Shows the SMS home menu as a RecyclerView grid of icon-and-name items and opens a screen for the
 * tapped item. onBindViewHolder stores each row's position as the tag of its root view and makes
 * the adapter itself the click listener, so onClick reads the tag back to choose the target
 * activity. The residuecount string is shared state: setResiduecount must be called before a tap
 * on position 1 for that value to travel as the "residueDay" extra.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCallChoiseCompanyActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsRechargeActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsRecordActitvity;
import com.mobile.cloudcubic.home.sms.activity.SmsTemplateActivity;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class SmsHomeItemAdapter extends RecyclerView.Adapter<SmsHomeItemAdapter.ViewHolder> implements View.OnClickListener {

    private Activity context;
    private List<HomeItem> mList;
    private LayoutInflater inflater;
    /**
     * Set from outside through setResiduecount; it stays null until then and is only read in
     * onClick.
     */
    private String residuecount;

    public SmsHomeItemAdapter(Activity context, List<HomeItem> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setResiduecount(String residuecount) {
        this.residuecount = residuecount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_sms_home_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);
        // Passes the same Utils.getUISize value in both size arguments of the icon container,
        // recomputed from the context on each bind.
        DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.4), Utils.getUISize(context, 0.4), holder.mIconSmsLiner);
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.name.setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindViewHolder, so the switch depends on the order of
        // items in mList, not on their content; positions above 3 start nothing.
        int position = (int) v.getTag();
        Intent intent;
        switch (position) {
            case 0://短信充值
                context.startActivity(new Intent(context, SmsRechargeActivity.class));
                break;
            case 1:
                // residuecount is read at click time, so a later setResiduecount call still
                // affects the next tap.
                intent = new Intent(context, SmsCallChoiseCompanyActivity.class);
                intent.putExtra("residueDay", residuecount);
                context.startActivity(intent);
                break;
            case 2://发送记录
                context.startActivity(new Intent(context, SmsRecordActitvity.class));
                break;
            case 3://短信模板
                context.startActivity(new Intent(context, SmsTemplateActivity.class));
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView imageView;
        public TextView name;
        public LinearLayout mIconSmsLiner;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            imageView = (ImageView) item.findViewById(R.id.icon_sms_img);
            name = (TextView) item.findViewById(R.id.sms_name_tx);
            mIconSmsLiner = (LinearLayout) item.findViewById(R.id.icon_sms_liner);
        }
    }
}
