/*
 * Binds RoleEntity items to rows. Each row shows the role name in an oval, with the oval's outline
 * and the text both coloured from the role's RGB values. A check icon reflects checkId. An entry
 * with id 0 instead shows an add icon with no check mark. The role name is also written to a
 * second text view in every row, including id 0.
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
public class RoleAuthorizeAdapter extends BaseAdapter {
    private List<RoleEntity> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public RoleAuthorizeAdapter(Context context, List<RoleEntity> list) {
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

        // The oval background is restored on every bind. An id 0 row replaces it with a bitmap,
        // and the GradientDrawable cast below needs the oval back on recycled rows.
        holder.name.setBackgroundResource(R.drawable.shape_free_role_oval);
        // Id 0 marks the add entry: a bitmap background with no text and no check mark.
        if(mList.get(position).id==0) {//自定义
            holder.name.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,R.mipmap.icon_add_role_nor)));
            holder.name.setText("");

            holder.checkView.setVisibility(View.GONE);
        }else {
            holder.checkView.setVisibility(View.VISIBLE);
            if(mList.get(position).checkId==1) {//选中
                holder.checkView.setImageBitmap(Utils.readBitMap(mContext,R.mipmap.icon_selected_sel));
            }else {
                holder.checkView.setImageBitmap(Utils.readBitMap(mContext,R.mipmap.icon_not_selected_nor));
            }

            try {
                // mutate() gives this view its own drawable state, so changing the stroke does not
                // recolour other views inflated from the same shape. The stroke is 5 pixels wide.
                // Any failure here is swallowed, which leaves the default outline and text colour.
                GradientDrawable drawable = (GradientDrawable) holder.name.getBackground().mutate();
                drawable.setStroke(5,Color.rgb(mList.get(position).colorR,mList.get(position).colorG,mList.get(position).colorB));
                holder.name.setTextColor(Color.rgb(mList.get(position).colorR,mList.get(position).colorG,mList.get(position).colorB));
            }catch (Exception e){
            }

            holder.name.setText(mList.get(position).name);
        }

        // The name is repeated in the second text view for every row, including the id 0 row.
        holder.num.setText(mList.get(position).name);
        return convertView;
    }

    /*
     * view模型
     */
    class ViewHolder {
        public ImageView checkView;
        public TextView name;
        public TextView num;
    }

}
