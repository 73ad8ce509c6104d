/*
 * Renders a tree of machine categories on top of MachineTreeListAdapter, which supplies the nodes,
 * the inflater and expandOrCollapse. Each row shows the node name, an expand icon only for nodes
 * with children, and a divider on all but the last row; the click handler toggles the row whose
 * position is in the clicked view's tag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

public class MachineClassifyAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener{
    private Context context;

    public MachineClassifyAdapter(ListView mTree, Context context,
                        List<T> datas, int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context=context;
    }

    @Override
    public void onClick(View view) {
        // Expects the clicked view to carry its row position as an Integer tag.
        Integer position=(Integer)view.getTag();
        expandOrCollapse(position);
    }

    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView, ViewGroup parent) {
        MachineSimpleViewHolder viewHolder;
        if (convertView == null) {
            viewHolder=new MachineSimpleViewHolder();
            convertView=mInflater.inflate(R.layout.home_material_machine_classify_item, null);
            viewHolder.classifyNameTv=(TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            viewHolder.expandStatusIv=(ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(MachineSimpleViewHolder) convertView.getTag();
        }
        viewHolder.classifyNameTv.setText(node.getName());
        // Leaf nodes hide the icon with INVISIBLE rather than GONE, so it keeps its space and
        // names stay aligned with rows that show an icon; nodes with children show the icon from
        // node.getIcon().
        if (node.getChildren().size() == 0) {
            viewHolder.expandStatusIv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            viewHolder.expandStatusIv.setImageResource(node.getIcon());
        }
        // The final row gets no divider under it; the check runs on each bind because rows are
        // reused at other positions.
        if(position==getCount()-1) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MachineSimpleViewHolder{
        TextView classifyNameTv;
        ImageView expandStatusIv;
        View lineView;
    }
}
