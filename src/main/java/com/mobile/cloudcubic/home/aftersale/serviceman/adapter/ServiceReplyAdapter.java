/*
 * Binds a list of Replys from the work report package to RecyclerView rows showing head image,
 * name, time, reply text and evaluation. The reply TextView is collapsed when the reply is empty,
 * and the head image goes through ImagerLoaderUtil with R.drawable.userhead_portrait, as in
 * ServicePrincipalAdapter.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Replies and evaluations of a service: head picture, name, time, the reply and the evaluation.
 */
public class ServiceReplyAdapter extends RecyclerView.Adapter<ServiceReplyAdapter.ReplyHolder> {

    private Context context;
    private List<Replys> list;

    public ServiceReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_service_reply_item, null));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        Replys replys = list.get(position);
        holder.nameTv.setText(replys.name);
        holder.timeTv.setText(replys.time);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the line; visibility
        // is set on every bind because a recycled holder may still be hidden from an earlier empty
        // reply.
        holder.contentTv.setVisibility(TextUtils.isEmpty(replys.content) ? View.GONE : View.VISIBLE);
        holder.contentTv.setText(replys.content);
        // The evaluation is always shown, even when empty, unlike the reply line above.
        holder.evaluateTv.setText(replys.evaluate);
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ReplyHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv, timeTv, contentTv, evaluateTv;

        public ReplyHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            evaluateTv = (TextView) itemView.findViewById(R.id.tv_evaluate);
        }
    }
}
