/*
 * Lists project records in a ListView and switches row content on a mode string passed at
 * construction. Mode "0" shows the project type, and any other mode hides that label. Modes "1"
 * and "2" show the clerk, and the rest show the designer. Modes "3" and "5" also fill a middle
 * label with the clerk. Because the mode is fixed per adapter, every row takes the same branches,
 * so a view hidden in one row stays correct when recycled.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能描述:造价经理的适配器
 **/
public class CusterListAdapter extends BaseAdapter{
    private List<ProjectGen> mProject;
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID
    /**
     * Mode string compared with equals in getView, so it must not be null.
     */
    private String number;
    private Resources resources;
    public CusterListAdapter(Context context, List<ProjectGen> project, int resourceId,String number){
        this.mContext=context;
        this.mProject=project;
        this.number=number;
        this.resourceId=resourceId;
        this.resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mProject.size();
    }

    @Override
    public Object getItem(int position) {
        return mProject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are looked up only on first inflation; recycled rows get the holder back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectGen item= (ProjectGen) getItem(position);
        ViewHolder holder=null;
        if(convertView==null){
            convertView = inflater.inflate(resourceId, null);
            holder=new ViewHolder();
            holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);//物件图片（来之网络）
            holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);//物件标题
            holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
            holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);//类型名称或者物件红色文本
            holder.zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);//对应的用户名称
            holder.center_wuse_tx=(TextView) convertView.findViewById(R.id.center_wuse_tx);//3 5 类型时候用到
            holder.yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);//当前的位置
            holder.yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);//总数位置
            holder.comptis_rela=(RelativeLayout) convertView.findViewById(R.id.comptis_rela);//提示的信息
            holder.comp_tx=(TextView) convertView.findViewById(R.id.comp_tx);//提示的信息
            holder.redyuan_img=(ImageView) convertView.findViewById(R.id.redyuan_img);//提示的信息
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
        holder.cohetitle_tx.setText(item.getPropertyName()+item.getFloorCode()+item.getRoomCode());
        // Content line is client name, a space, then the contact mobile.
        holder.coheconter_tx.setText(item.getClientname()+" "+item.getContactMobile());
        if (number.equals("0")){
            holder.zaojiaoname.setText(item.getProjectType());
        } else{
            // Hidden with GONE, which also drops its space from the row layout.
            holder.zaojiaoname.setVisibility(View.GONE);
        }
        // Colour is set in every mode, including when the label is hidden.
        holder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse7));
        // For example, mode "2" shows clerk type, two spaces, then clerk name; mode "4" shows
        // design type and name joined by a colon.
        if(number.equals("2")|| number.equals("1")){//如果是前期或造价资料室
            holder.zaojiamoney.setText(item.getClerktype()+"  "+item.getClerkname());
        }else{
            holder.zaojiamoney.setText(item.getDesigntype()+":"+item.getDesignname());
        }
        // Only these modes write the middle label; in other modes it keeps whatever the layout
        // provides.
        if(number.equals("3")||number.equals("5")){//统计或者员工统计
            holder.center_wuse_tx.setText(item.getClerktype()+"  "+item.getClerkname());
        }

        // These two views act as counters here: row 4 shows "5" and "/" plus Utils.TOTALCOUNT.
        holder.yjinname.setText((position+1)+"");//当前位置
        holder.yjinmoney.setText("/"+Utils.TOTALCOUNT);//总数
        return convertView;
    }

    class ViewHolder{
        ImageActi coherent_img;
        TextView cohetitle_tx;//合同标题
        RelativeLayout comptis_rela;//已完成是否超时信息数量
        ImageView redyuan_img;
        TextView comp_tx;//已完成是否超时信息
        TextView coheconter_tx;//合同内容
        TextView zaojiaoname;
        TextView zaojiamoney;
        TextView center_wuse_tx;
        TextView yjinname;
        TextView yjinmoney;
    }
}
