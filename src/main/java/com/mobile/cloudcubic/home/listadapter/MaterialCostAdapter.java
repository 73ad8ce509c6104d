/*
 * Lists material-cost records in a ListView, one row per project, with its image, title and
 * company. Each row shows a quantity rounded to a whole number and an amount rounded to two
 * places. Rows are recycled through a ViewHolder kept in the view tag, and every label is
 * rewritten on each call. The position label counts from 1, and the total comes from the shared
 * Utils.TOTALCOUNT.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能描述:材料费用的adapter
 **/
public class MaterialCostAdapter extends BaseAdapter{
    private List<ProjectGen> projectGen;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID
    /**
     * Holds the caller's list by reference; edits to it need notifyDataSetChanged to redraw.
     */
    public MaterialCostAdapter(Context context, List<ProjectGen> projectGen, int resourceId){
        this.mContext=context;
        this.projectGen=projectGen;
        this.resourceId=resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return projectGen.size();
    }

    @Override
    public Object getItem(int position) {
        return projectGen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View lookups happen only for a newly inflated row; recycled rows reuse the holder from the
     * tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ProjectGen item= (ProjectGen) getItem(position);
        ViewHolder holder=null;
        if(convertView==null){

            convertView=inflater.inflate(resourceId,null);
            holder=new ViewHolder();
            holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题文本
            holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
            holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);//数量名称
            holder.zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);//数量
            holder.yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);//金额名称
            holder.yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);//金额
            holder.position_tx=(TextView) convertView.findViewById(R.id.position_wuse_tx);//当前的位置
            holder.size_tx=(TextView) convertView.findViewById(R.id.size_red_tx);//总数位置
            convertView.setTag(holder);
        } else{
            holder= (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
        // Title joins property, floor and room codes with no separator.
        holder.cohetitle_tx.setText(item.getPropertyName()+item.getFloorCode()+item.getRoomCode());
        holder.coheconter_tx.setText(item.getCompanyname());
        holder.zaojiaoname.setText("数量:");
        // Quantity rounds half up to a whole number and prints via float, so 2.5 shows as 3.0 and
        // 4 as 4.0.
        holder.zaojiamoney.setText(""+new BigDecimal(item.getExpend()).setScale(0,BigDecimal.ROUND_HALF_UP).floatValue());
        holder.yjinname.setText("金额:");
        // Amount is rounded half up to two places, then shown as double, so 8.10 shows as 8.1.
        holder.yjinmoney.setText(""+new BigDecimal(item.getSummation()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());//去掉小数后的0
        // Position 9 shows "10", followed by "/" and Utils.TOTALCOUNT.
        holder.position_tx.setText((position+1)+"");//当前位置
        holder.size_tx.setText("/"+Utils.TOTALCOUNT);//总数
        return convertView;
    }
    class ViewHolder{
        ImageActi coherent_img;//物件图片（来之网络）
        TextView cohetitle_tx;//物件标题
        TextView coheconter_tx;//联系人
        TextView zaojiaoname;
        TextView zaojiamoney;
        TextView yjinname;
        TextView yjinmoney;
        TextView position_tx;//当前位置TextView
        TextView size_tx;//总数的TextView

    }
}
