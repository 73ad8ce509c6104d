/*
 * Lists template nodes to choose from, showing each node's name and marking the row selected or
 * not from its checkId. A tap on a row's free_subordinate_view goes to the FindTemplateDetails
 * listener with the row position. The adapter changes neither the selection nor the list, so the
 * check mark moves only after checkId in the list changes and the adapter is refreshed.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

/** 选择模板节点列表适配器
 *
 */
@SuppressLint("InflateParams")
public class ProgressChoiseTemplateAdapter extends BaseAdapter implements View.OnClickListener {

    private List<TemplateNode> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setFindTemplateLis is called; onClick checks it, so taps before then do nothing.
     */
    private FindTemplateDetails lis;

    public ProgressChoiseTemplateAdapter(Context context, List<TemplateNode> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertView.findViewById(R.id.name_member);
            holder.downLeve = (TextView) convertView.findViewById(R.id.down_leve);
            holder.freeSubordinateView = convertView.findViewById(R.id.free_subordinate_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only checkId 1 counts as selected; any other value, including 0, shows the unchecked
        // icon. The icon is set on every bind, so a recycled row never keeps the previous row's
        // icon.
        if (mList.get(position).checkId == 1)
            holder.checkedIv.setImageResource(R.drawable.selected_work);
        else
            holder.checkedIv.setImageResource(R.drawable.uncheck_work);
        // down_leve is hidden on every row of this list.
        holder.downLeve.setVisibility(View.GONE);
        holder.name.setText(mList.get(position).name);
        // This position tag is what onClick sends to the listener.
        holder.freeSubordinateView.setTag(position);
        holder.freeSubordinateView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The value passed as obId is the row position from the tag, not a field of the
        // TemplateNode, so the receiver has to find the node in the list by that index.
        if (lis != null)
            lis.setRequestDetails((Integer) v.getTag());
    }

    public interface FindTemplateDetails {
        void setRequestDetails(int obId);
    }

    public void setFindTemplateLis(FindTemplateDetails lis) {
        this.lis = lis;
    }

    class ViewHolder {
        public TextView name, downLeve;
        public ImageView checkedIv;
        public View freeSubordinateView;
    }
}
