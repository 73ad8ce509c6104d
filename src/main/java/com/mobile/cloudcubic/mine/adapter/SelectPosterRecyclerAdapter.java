/*
 * Lists poster templates, each as a thumbnail, a name and a price in points, and reports the
 * position of a tapped row to a PosterOnClick. Whether prices show is fixed once by the
 * constructor flag. Binding stores each row's position in its view tag, and the adapter, as every
 * row's click listener, hands that index back, so callers look the entity up in their own list.
 * The context must be an Activity, since binding casts it.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

//选择模板海报适配器
public class SelectPosterRecyclerAdapter extends RecyclerView.Adapter<SelectPosterRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<PosterDataEntity> list;
    /**
     * Only the value 1 hides prices; any other value shows them.
     */
    private int isSwicth; // 1为隐藏价格

    public SelectPosterRecyclerAdapter(Context context, List<PosterDataEntity> list, int isSwicth) {
        this.context = context;
        this.list = list;
        this.isSwicth = isSwicth;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mine_selectposter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        // The thumbnail is resized to values Utils.getUISize derives with factors 0.3 and 0.45; a
        // context that is not an Activity makes this cast throw ClassCastException.
        DynamicView.dynamicSizeLinear(Utils.getUISize((Activity) context, 0.3), Utils.getUISize((Activity) context, 0.45), holder.headIv);
        // Loads the entity's zoomPath into the thumbnail, passing R.drawable.ic_launcher as the
        // default image.
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).zoomPath, holder.headIv, R.drawable.ic_launcher);

        holder.posternameTx.setText(list.get(position).name);
        // Both branches set visibility explicitly; for example an integral of 50 shows "50積分"
        // rather than relying on the layout's default state.
        if (isSwicth == 1) {
            holder.posterpriceTx.setVisibility(View.GONE);
        } else {
            holder.posterpriceTx.setText(list.get(position).integral +"积分");
            holder.posterpriceTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Only the index is reported; the listener must map it to a PosterDataEntity itself.
        int position = (int) v.getTag();

        if (onClick != null) {
            onClick.click(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView headIv;
        public TextView posternameTx,posterpriceTx;

        public ViewHolder(View view) {
            super(view);
            itemView = view;

            headIv = (ImageView) view.findViewById(R.id.iv_head);
            posternameTx = (TextView) itemView.findViewById(R.id.postername_tx);
            posterpriceTx = (TextView) itemView.findViewById(R.id.posterprice_tx);
        }
    }

    /**
     * Stays null until setOnClick is called, and taps are ignored while it is null.
     */
    private PosterOnClick onClick;

    public void setOnClick(PosterOnClick listen) {
        this.onClick = listen;
    }

    public interface PosterOnClick {
        void click(int position);
    }
}
