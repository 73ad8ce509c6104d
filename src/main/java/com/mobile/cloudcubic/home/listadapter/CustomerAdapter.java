/*
 * Shows customer records in a ListView in one of three modes chosen by num. The mode decides both
 * which layout views the holder binds and what text each row gets. Mode 1 is a plain customer
 * list, mode 2 a project list with phone, and mode 3 a search list that colours the first match of
 * the keyword in the title. Rows are recycled through a ViewHolder kept in the view tag, and modes
 * 1 and 3 clear the two right-hand labels on each bind.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能描述:客户的adapter
 **/
public class CustomerAdapter extends BaseAdapter{
    private List<Customer> general;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID
    private Resources resources;
    /**
     * Fixed per adapter: 1 and 3 expect a layout with left/right text views, 2 expects one with
     * left_red_tx and re_phone_tx.
     */
    private int num;//列表类型
    /**
     * Only the five-argument constructor sets this; mode 3 calls indexOf with it, so a null
     * keyword there throws.
     */
    private String keyword;
    /**
     * Leaves keyword null, so this form fits modes 1 and 2.
     */
    public CustomerAdapter(Context context, List<Customer> general, int resourceId,int num){
        this.mContext=context;
        this.general=general;
        this.resourceId=resourceId;
        this.num=num;
        resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CustomerAdapter(Context context, List<Customer> general, int resourceId,int num,String keyword){
        this.mContext=context;
        this.general=general;
        this.resourceId=resourceId;
        this.num=num;
        this.keyword=keyword;
        resources=context.getResources();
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any num other than 1, 2 or 3 inflates the row but fills no views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Customer item=(Customer) getItem(position);
        ViewHolder holder=null;
        if(convertView==null){
            convertView = inflater.inflate(resourceId, null);
            holder=new ViewHolder();
            // Modes 1 and 3 share the same seven views because they show the same fields.
            if(num==1||num==3){
                holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题文本
                holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
                holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);
                holder.zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);
                holder.yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);
                holder.yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);
                convertView.setTag(holder);
            } else if(num==2){
                holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题文本
                holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);//内容文本
                // In mode 2 the holder names map to different ids: the client name goes to
                // left_red_tx and the phone to re_phone_tx.
                holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_red_tx);
                holder.zaojiamoney=(TextView) convertView.findViewById(R.id.re_phone_tx);
                convertView.setTag(holder);
            }
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Phone is coloured wuse1 in modes 1 and 3, and the right-hand labels are blanked so
        // recycled rows show nothing there.
        if(num==1){//客户列表
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
            holder.cohetitle_tx.setText(item.getProjectname());
            holder.coheconter_tx.setText(item.getCompanyname());
            holder.zaojiaoname.setText(item.getClientname());
            holder.zaojiamoney.setText(item.getContactMobile());//电话
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            holder.yjinname.setText("");
            holder.yjinmoney.setText("");
        } else if (num==2){//项目
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
            holder.cohetitle_tx.setText(item.getPropertyName()+item.getFloorCode()+item.getRoomCode());
            holder.coheconter_tx.setText(item.getCompanyname());
            holder.zaojiaoname.setText(item.getClientname());
            holder.zaojiamoney.setText(item.getContactMobile());//电话

        }else if(num==3){//标题中高亮显示关键字
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getImgPath(),holder.coherent_img, R.drawable.defaultproject);
            holder.cohetitle_tx.setText(item.getProjectname());
            // Only the first occurrence is coloured: title "Green Park Park" with keyword "Park"
            // spans 6 to 10. An empty keyword matches at 0 and gives a zero-length span, so
            // nothing shows.
            if(holder.cohetitle_tx.getText().toString().indexOf(keyword)>-1){
                SpannableStringBuilder style=new SpannableStringBuilder(holder.cohetitle_tx. getText().toString());
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37)),
                        holder.cohetitle_tx.getText().toString().indexOf(keyword),holder.cohetitle_tx.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.cohetitle_tx.setText(style);
            }
            holder.coheconter_tx.setText(item.getCompanyname());
            holder.zaojiaoname.setText(item.getClientname());
            holder.zaojiamoney.setText(item.getContactMobile());//电话
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            holder.yjinname.setText("");
            holder.yjinmoney.setText("");
        }
        return convertView;
    }

    class ViewHolder{
        ImageActi coherent_img;
        TextView cohetitle_tx;//合同标题
        TextView coheconter_tx;//合同内容
        TextView zaojiaoname;
        TextView zaojiamoney;
        TextView yjinname;
        TextView yjinmoney;
    }
}
