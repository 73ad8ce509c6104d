/*
 * Builds a RecyclerView of title tabs from AllTitleBar entries, each tab a Button with a thin
 * divider view beside it. Selection comes from each entry's isCheck field, where 1 means selected,
 * and this class only draws it. A tap just forwards the tapped position to the AllTitleBarFace
 * listener and changes nothing itself. The look of each tab depends on whether it is the only tab,
 * the first, the last or a middle one.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 标题适配器
 */
public class WorkersTitleBarAdapter extends RecyclerView.Adapter<WorkersTitleBarAdapter.ViewHolder> implements View.OnClickListener{
    private List<AllTitleBar> mList;
    private LayoutInflater inflater;
    private Activity context;

    public WorkersTitleBarAdapter(Activity context, List<AllTitleBar> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.all_title_bar_recy_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick reads this position tag. It is reset on every bind because holders are reused
        // for other positions.
        holder.titleItem.setTag(position);
        holder.titleItem.setOnClickListener(this);
        holder.titleItem.setText(mList.get(position).name);
        holder.titleItem.setGravity(Gravity.CENTER);
        // Tab width comes from Utils.getUISize with factor 0.31, and tab height is 32 dp. The
        // divider is 1 dp wide and 31 dp tall.
        DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.31), Utils.dip2px(context, 32), holder.titleItem);
        DynamicView.dynamicSizeLinear(Utils.dp2px(context, 1), Utils.dip2px(context, 31), holder.verLineView);
        holder.verLineView.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
        // The divider is hidden on every bind so that a reused holder does not keep one from its
        // earlier position. The branches below turn it back on where needed.
        holder.verLineView.setVisibility(View.GONE);
        // With a single tab, a selected tab gets a solid wuse6 background and an unselected one is
        // transparent. No divider is shown.
        if (mList.size() == 1){
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                holder.titleItem.setBackgroundResource(R.drawable.transparent);
            }
        } else {
            // The first tab uses left-edge drawables, and when unselected it also shows its
            // divider.
            if (position == 0) {
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    holder.titleItem.setBackgroundResource(R.drawable.agenleftbk);
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                    holder.verLineView.setVisibility(View.VISIBLE);
                }
            } else if (position == mList.size()-1) {
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    holder.titleItem.setBackgroundResource(R.drawable.agenrightbk);
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    holder.titleItem.setBackgroundResource(R.drawable.transparent);
                }
            } else {
                // Middle tabs get a solid wuse6 fill when selected and a fully transparent colour
                // otherwise, and they always show the divider.
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    holder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
                }
                holder.verLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public Button titleItem;
        public View verLineView;
        public ViewHolder(View itemView) {
            super(itemView);
            titleItem = (Button) itemView.findViewById(R.id.title_item);
            verLineView = itemView.findViewById(R.id.ver_line_view);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position tagged in onBindViewHolder. With no listener set, the tap is ignored.
        int posi = (Integer) v.getTag();
        if (lisFace != null)
            lisFace.getClick(posi);
    }


    private AllTitleBarFace lisFace;

    public void setAllTitleBarFace(AllTitleBarFace lisFace){
        this.lisFace = lisFace;
    }

    /**
     * Receives the position of the tapped tab.
     */
    public interface AllTitleBarFace{
        public void getClick(int posi);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the order of the list does not
        // change.
        return position;
    }
}
