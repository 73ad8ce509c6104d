/*
 * Shows rows of site statistics, each with four labels and an icon, in a list that can collapse to
 * its first four rows. Row 0 is drawn as a header with its own text color. Rows from index 4 on
 * get a shaded background and are hidden while collapsed. The collapse state lives in isVisibi,
 * set by the constructor and by setIsVi and read on every getView call.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SiteStatisicsAdapter extends BaseAdapter {
    private List<SiteStatisics> sitelist;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * 1 means collapsed; any other value shows every row.
     */
    private int isVisibi;

    public SiteStatisicsAdapter(Activity context, List<SiteStatisics> list, int id, int YorN) {
        this.sitelist = list;
        this.mContext = context;
        this.resourceId = id;
        this.isVisibi = YorN;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Changes only the stored flag; rows already drawn keep their visibility until the list draws
     * them again, for example after notifyDataSetChanged.
     */
    public void setIsVi(int i) {
        this.isVisibi = i;
    }

    @Override
    public int getCount() {
        return sitelist.size();
    }

    @Override
    public Object getItem(int position) {
        return sitelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.siteLinear = (LinearLayout) convertView.findViewById(R.id.site_statis_linear);
            holder.lable1 = (TextView) convertView.findViewById(R.id.board_site_lable1);
            holder.lable2 = (TextView) convertView.findViewById(R.id.board_site_lable2);
            holder.lable3 = (TextView) convertView.findViewById(R.id.board_site_lable3);
            holder.lable4 = (TextView) convertView.findViewById(R.id.board_site_lable4);
            holder.site = convertView.
                    findViewById(R.id.board_site_view);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Each branch sets all four text colors, so a recycled row never keeps the header or body
        // color of its previous position.
        if (position > 0){
            holder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        }else {
            holder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        }
        // Rows from index 4 on, the ones collapsing hides, are shaded wuse34; the rest are white.
        if (position > 3) {
            holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
        } else {
            holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.lable1.setText(sitelist.get(position).lable1);
        holder.lable2.setText(sitelist.get(position).lable2);
        holder.lable3.setText(sitelist.get(position).lable3);
        holder.lable4.setText(sitelist.get(position).lable4);
        // judge 0 clears the icon, 1 shows the down icon and 2 the up icon; any other value leaves
        // whatever background the reused view already had.
        if (sitelist.get(position).judge == 0) {
            holder.site.setBackgroundResource(R.drawable.transparent);
        }
        if (sitelist.get(position).judge == 1) {
            holder.site.setBackgroundResource(R.drawable.icon_down_nor);
        } else if (sitelist.get(position).judge == 2) {
            holder.site.setBackgroundResource(R.drawable.icon_up_nor);
        }
        // Example with ten rows and isVisibi 1: rows 0 to 3 stay visible and the LinearLayout of
        // rows 4 to 9 is set to GONE, while their row views are still returned.
        if (isVisibi != 1) {//展开
            holder.siteLinear.setVisibility(View.VISIBLE);
        } else {//收缩
            if (position > 3) {
                holder.siteLinear.setVisibility(View.GONE);
            } else {
                holder.siteLinear.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView lable1;
        TextView lable2;
        TextView lable3;
        TextView lable4;
        View site;
        LinearLayout siteLinear;
    }
}
