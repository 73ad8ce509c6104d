/*
 * Lists a customer's projects in a RecyclerView, with the left icon chosen by the project type and
 * the current project highlighted. The adapter is its own click listener. Each bind stores the
 * position in the item view's tag, and onClick passes that position to the onClickItem callback
 * registered through setOnClickItem. Taps made before a callback is registered do nothing.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;

import java.util.List;

/**
 * 客户项目
 */
public class ProjectCheckAdapter extends RecyclerView.Adapter<ProjectCheckAdapter.ViewHolder> implements View.OnClickListener {
    private List<ProjectListEntity> mList;
    private LayoutInflater inflater;
    private Activity context;
    private onClickItem mClickItem;

    public ProjectCheckAdapter(Activity context,List<ProjectListEntity> mList) {
        this.mList = mList;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes are not turned into
        // layout params, so RecyclerView supplies its defaults.
        return new ViewHolder(inflater.inflate(R.layout.home_customer_addcustom_detailsprojectlist_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // type 1 gets the add icon, and any other type gets the project icon.
        if (mList.get(position).type==1){
            holder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_add_n);
        }else {
            holder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_project_n);
        }
        // A value of 1 marks the current project, with a visible right icon and blue title. Other
        // rows use INVISIBLE rather than GONE, so the icon's space stays and titles line up.
        if (mList.get(position).isCurrentProject==1){
            holder.icon_right_view.setVisibility(View.VISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        }else{
            holder.icon_right_view.setVisibility(View.INVISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
        }
        holder.projectname_tx.setText(mList.get(position).name);
        // The tag is rewritten on every bind because holders are reused, and onClick relies on it
        // holding the position last bound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView projectname_tx;
        /**
         * The itemView field is set to the same view as the base class's itemView, so the two can
         * be used interchangeably.
         */
        public View itemView,icon_left_view,icon_right_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon_left_view= itemView.findViewById(R.id.icon_left_view);
            icon_right_view=itemView.findViewById(R.id.icon_right_view);
            projectname_tx = (TextView) itemView.findViewById(R.id.projectname_tx);
        }
    }

    /**
     * 选择
     */
    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder. It only matches the list after
        // a rebind, so the list must be refreshed when entries move.
        int position = (int) view.getTag();
        if (mClickItem != null) {
            mClickItem.click(position);
        }
    }

    public interface onClickItem {
        void click(int position);
    }

    public void setOnClickItem(onClickItem click) {
        this.mClickItem = click;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever entries are inserted or removed.
        return position;
    }
}
