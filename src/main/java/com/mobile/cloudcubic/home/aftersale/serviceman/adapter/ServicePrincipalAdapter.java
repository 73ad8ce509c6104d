/*
 * Binds a list of PrincipalInfo entries to RecyclerView rows, each showing a name and a head
 * image. Text is set directly, while the image is handed to ImagerLoaderUtil together with the
 * target ImageView and R.drawable.userhead_portrait.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * The people in charge of a service: head picture and name.
 */
public class ServicePrincipalAdapter extends RecyclerView.Adapter<ServicePrincipalAdapter.PrincipalHolder> {

    private Context context;
    private List<PrincipalInfo> list;

    public ServicePrincipalAdapter(Context context, List<PrincipalInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PrincipalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrincipalHolder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_service_principal_item, null));
    }

    @Override
    public void onBindViewHolder(PrincipalHolder holder, int position) {
        PrincipalInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        // Runs on every bind, passing the current entry's headUrl, so a recycled row is pointed at
        // the new person each time.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so list.get in onBindViewHolder is only reached with a
        // non-null list.
        return list == null ? 0 : list.size();
    }

    public class PrincipalHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        public PrincipalHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
