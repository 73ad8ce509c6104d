/*
 * Lists projects to follow up (我要跟单), one row per ProjectGen, in a caller-chosen layout that must
 * hold the image and the six text views looked up here. getView caches those views in a ViewHolder
 * tag and loads the project picture. It builds the title from property, floor and room, shows the
 * client and phone, and fills two label/value pairs for the last tracking and the unread count.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能描述:我要跟单
 **/
public class DocumentAdapter extends BaseAdapter {
    private List<ProjectGen> list;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID

    public DocumentAdapter(Context context, List<ProjectGen> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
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
        ProjectGen item = (ProjectGen) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题文本
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
            holder.left_name = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.left_value = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.right_name = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.right_value = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(), holder.coherent_img, R.drawable.defaultproject);
        // The three parts are joined with no separator, so property "Garden", floor "3" and room
        // "101" give "Garden3101"; a null part prints as "null".
        holder.cohetitle_tx.setText(item.getPropertyName() + item.getFloorCode() + item.getRoomCode());
        holder.coheconter_tx.setText(item.getClientname() + " " + item.getContactMobile());
        // The left and right pairs carry fixed labels: the last tracking time on the left and the
        // count of unread tracking logs on the right.
        holder.left_name.setText("最后跟踪:");
        // Null values are replaced by an empty string, unlike in the title and client line, where
        // concatenation would write "null".
        holder.left_value.setText(item.getLastTracking() == null ? "" : item.getLastTracking());
        holder.right_name.setText("未读:");
        holder.right_value.setText(item.getTrackingLogNotRead() == null ? "" : item.getTrackingLogNotRead());
        return convertView;
    }

    class ViewHolder {
        ImageActi coherent_img;
        TextView cohetitle_tx, coheconter_tx, left_name, left_value, right_name, right_value;
    }
}
