/*
 * Shows the projects an owner can complain about, one per row of the
 * mine_ownercomplaint_project_item layout. getView reuses a row's six text views through a
 * ViewHolder tag. It fills them with the project name, the company name and four labelled staff
 * names.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ProjectInfo;

import java.util.List;

/**
 * The owner's projects to complain about: address, company and the people in charge.
 */
public class ProjectAdapter extends BaseAdapter {

    private List<ProjectInfo> list;
    private LayoutInflater inflater;

    public ProjectAdapter(Context context, List<ProjectInfo> list) {
        // Only the list and an inflater built from the context are kept.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is built.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_ownercomplaint_project_item, null);
            holder = new ViewHolder();
            holder.projectTv = (TextView) convertView.findViewById(R.id.tv_project);
            holder.companyTv = (TextView) convertView.findViewById(R.id.tv_company);
            holder.salerTv = (TextView) convertView.findViewById(R.id.tv_saler);
            holder.engineerTv = (TextView) convertView.findViewById(R.id.tv_engineer);
            holder.designerTv = (TextView) convertView.findViewById(R.id.tv_designer);
            holder.managerTv = (TextView) convertView.findViewById(R.id.tv_manager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectInfo info = list.get(position);
        // The project and company names are shown bare, while the four staff lines get a label
        // prefix.
        holder.projectTv.setText(info.projcetName);
        holder.companyTv.setText(info.companyName);
        // String concatenation turns a null name into the text "null", e.g. a missing salerMan
        // shows as "业务员：null".
        holder.salerTv.setText("业务员：" + info.salerMan);
        holder.engineerTv.setText("工程监理：" + info.engineerManager);
        holder.designerTv.setText("设计师：" + info.deisgner);
        holder.managerTv.setText("项目经理：" + info.projectManager);
        return convertView;
    }

    private class ViewHolder {
        TextView projectTv, companyTv, salerTv, engineerTv, designerTv, managerTv;
    }
}
