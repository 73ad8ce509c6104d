/*
 * Feeds a ListView with commission records, one row per item, each showing an image, a title, a
 * company and two money values. getView reuses recycled rows through a ViewHolder stored as the
 * view tag. Every field is rewritten on each call, so a row recycled from another position shows
 * no stale text. The position label counts from 1, and the total comes from the shared
 * Utils.TOTALCOUNT rather than from this list's size.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能描述:通用的管理
 **/
public class BusinessAdapter extends BaseAdapter{
    private List<Commission> general;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID
    /**
     * The list is held by reference, so callers that change it must call notifyDataSetChanged for
     * rows to update.
     */
    public BusinessAdapter(Context context, List<Commission> general, int resourceId){
        this.mContext=context;
        this.general=general;
        this.resourceId=resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    /**
     * Uses the position as the ID, so IDs are not stable when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Commission item= (Commission) getItem(position);
        ViewHolder holder=null;
        // View lookups run only when a row is first inflated; recycled rows get their holder back
        // from the tag set here.
        if(convertView==null){
            convertView = inflater.inflate(resourceId, null);
            holder=new ViewHolder();
            holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题文本
            holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
            holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);//造价名称
            holder.zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);//造价金额
            holder.yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);//佣金名称
            holder.yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);//佣金金额
            holder.position_tx=(TextView) convertView.findViewById(R.id.position_wuse_tx);//当前的位置
            holder.size_tx=(TextView) convertView.findViewById(R.id.size_red_tx);//总数位置
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
        // Title joins property, floor and room codes with no separator.
        holder.cohetitle_tx.setText(item.getPropertyName()+item.getFloorCode()+item.getRoomCode());
        holder.coheconter_tx.setText(item.getCompanyname());
        holder.zaojiaoname.setText("造价:");
        // Rounds half up to two places, then goes through double so trailing zeros drop: 12.50
        // shows as 12.5 and 3.00 as 3.0.
        holder.zaojiamoney.setText(""+new BigDecimal(item.getPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());//去掉小数后的0
        holder.yjinname.setText("佣金:");
        // Commission uses the same two-place half-up rounding as price, e.g. 7.005 becomes 7.01.
        holder.yjinmoney.setText(""+new BigDecimal(item.getCommission()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());//去掉小数后的0

        // Row 0 shows "1"; with Utils.TOTALCOUNT at 20 the row reads "1" and "/20".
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
