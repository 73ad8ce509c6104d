/*
 * Binds RoleEntity items to rows using the same layout as the role picker, but for display only.
 * The check view is never changed here. A role with id 0 shows an add icon and empty text. Every
 * other role shows its name in an oval whose outline and text take the role's RGB colour. The name
 * is also shown in the second text view.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/*
 * 角色授权列表适配器
 */
@SuppressLint("InflateParams")
public class RoleAuthorizeManageAdapter extends BaseAdapter {
    private List<RoleEntity> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public RoleAuthorizeManageAdapter(Context context, List<RoleEntity> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_roles_checkroleauthorize_item, null);
            holder = new ViewHolder();
            holder.checkView = (ImageView) convertView.findViewById(R.id.check_view);
            holder.name = (TextView) convertView.findViewById(R.id.role_name_tx);
            holder.num = (TextView) convertView.findViewById(R.id.role_names_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Id 0 is the add entry, shown as a bitmap background with no text.
        if(mList.get(position).id==0) {//自定义
            holder.name.setText("");
            holder.name.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,R.mipmap.icon_add_role_nor)));
        }else {
            holder.name.setText(mList.get(position).name);
            // The oval background must be set before the cast below, because a recycled id 0 row
            // still has a bitmap background. There is no try/catch here, so any other drawable
            // type fails the cast.
            holder.name.setBackgroundResource(R.drawable.shape_free_role_oval);

            // mutate() keeps the stroke colour change from reaching other views that share this
            // shape. The stroke is 5 pixels wide.
            GradientDrawable drawable = (GradientDrawable) holder.name.getBackground().mutate();
            drawable.setStroke(5,Color.rgb(mList.get(position).colorR,mList.get(position).colorG,mList.get(position).colorB));
            holder.name.setTextColor(Color.rgb(mList.get(position).colorR,mList.get(position).colorG,mList.get(position).colorB));
        }

        // The name is repeated in the second text view for every row, including the id 0 row.
        holder.num.setText(mList.get(position).name);
        return convertView;
    }

    /*
     * view模型
     */
    class ViewHolder {
        /**
         * checkView is looked up but never changed by this adapter, so it keeps the layout's
         * default state.
         */
        public ImageView checkView;
        public TextView name;
        public TextView num;
    }

}
