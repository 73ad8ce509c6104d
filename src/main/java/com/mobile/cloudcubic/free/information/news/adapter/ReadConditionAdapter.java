/*
 * Binds a list of CopyPeople to RecyclerView rows showing each person's avatar and name.
 * onCreateViewHolder inflates the row, and the holder looks up its two views once.
 * onBindViewHolder then only sets the name and asks ImagerLoaderUtil to load the avatar URL.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 阅读情况: 头像 + 姓名
 */
public class ReadConditionAdapter extends RecyclerView.Adapter<ReadConditionAdapter.ReadHolder> {
    private Context context;
    private List<CopyPeople> list;

    public ReadConditionAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ReadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row keep its layout parameters,
        // since RecyclerView attaches it itself.
        return new ReadHolder(LayoutInflater.from(context).inflate(R.layout.free_information_news_read_condition_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReadHolder holder, int position) {
        CopyPeople people = list.get(position);
        holder.nameTv.setText(people.name);
        // headUrl, the target view and a default portrait drawable are passed to the shared loader
        // instance.
        ImagerLoaderUtil.getInstance(context).displayMyImage(people.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ReadHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        public ReadHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
