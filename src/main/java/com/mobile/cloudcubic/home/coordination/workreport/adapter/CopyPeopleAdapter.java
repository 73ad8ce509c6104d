/*
 * Displays CopyPeople entries in a ListView. Each row shows the person's name, their company name
 * in the department field, and an avatar loaded through ImagerLoaderUtil with a default portrait
 * resource. Rows are recycled through an InfoViewHolder kept in the view tag, so only the first
 * use of a view inflates the layout and looks up its children.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class CopyPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<CopyPeople> list;
    private LayoutInflater layoutInflater;

    public CopyPeopleAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId are placeholders that expose no item or stable id, so a selection
        // must be mapped back to the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InfoViewHolder holder = null;
        if(view == null){
            view = layoutInflater.inflate(R.layout.home_workreport_daily_people_item,null);
            holder = new InfoViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            holder.departmentTv = (TextView) view.findViewById(R.id.tv_department);
            holder.headIv = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(holder);
        }else{
            holder = (InfoViewHolder) view.getTag();
        }
        CopyPeople info = list.get(position);
        holder.nameTv.setText(info.name);
        holder.departmentTv.setText(info.companyName);
        // Every bind requests the image again, so a recycled row's avatar is replaced using this
        // row's headUrl, with the default portrait drawable passed alongside.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl,holder.headIv,R.drawable.userhead_portrait);
        return view;
    }

    private class InfoViewHolder{
        TextView nameTv;
        TextView departmentTv;
        ImageView headIv;
    }
}
