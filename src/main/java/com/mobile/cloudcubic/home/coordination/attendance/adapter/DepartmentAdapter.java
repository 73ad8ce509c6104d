/*
 * Android list adapter with one row per entry of a department list. A row's views are inflated
 * once, cached in a holder and stored as the view's tag, so recycled rows skip the lookups. The
 * list decides only how many rows there are. getView wires each row's "next" text to this adapter,
 * and onClick opens the department detail screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.activity.DepartmentDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<DepartmentInfo> departmentInfoList;
    public DepartmentAdapter(Context context,List<DepartmentInfo> departmentInfoList){
        this.context=context;
        this.departmentInfoList=departmentInfoList;
        this.layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built with null shows an empty list
        // instead of throwing.
        return departmentInfoList==null?0:departmentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartViewHolder holder=null;
        // Only a fresh row pays for inflation and findViewById; a recycled convertView already
        // carries its holder in the tag set below.
        if (convertView==null){
            convertView=layoutInflater.inflate(R.layout.home_coordination_attendance_department_item,null);
            holder=new DepartViewHolder();
            holder.classifyTv=(TextView)convertView.findViewById(R.id.tv_classify);
            holder.countTv=(TextView)convertView.findViewById(R.id.tv_count);
            holder.nextTv=(TextView)convertView.findViewById(R.id.tv_next);
            holder.checkCb=(CheckBox)convertView.findViewById(R.id.cb_check);
            // The tag is what the else branch reads back, so every inflated row must get one here.
            convertView.setTag(holder);
        }else{
            holder=(DepartViewHolder)convertView.getTag();
        }
        // The one adapter instance is the listener for every row, so onClick cannot tell which row
        // was tapped.
        holder.nextTv.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras, so the detail screen starts the same way whichever row's
        // "next" text was tapped.
        context.startActivity(new Intent(context, DepartmentDetailActivity.class));
    }
    private class DepartViewHolder{
        TextView classifyTv; //分类名称
        TextView countTv; //分类数量
        TextView nextTv;//下一层
        CheckBox checkCb; //是否选中
    }
}
