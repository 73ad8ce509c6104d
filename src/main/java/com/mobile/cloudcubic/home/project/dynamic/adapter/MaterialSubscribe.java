/*
 * Binds a list of material purchase beans to list rows and handles each row's two-sided menu.
 * getView picks one of two row shapes by bean.type. Type 0 rows show an icon chosen by
 * materialtype, a colored status and a MenuItem that calls back into this adapter. Other types
 * show a plain summary with a count badge. The menu callbacks look up the bean by position, block
 * some actions with an alert, and pass the rest to the OnItemDeleteListenner set by the owner.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.MenuItem;

import java.util.List;

public class MaterialSubscribe extends BaseAdapter implements MenuItem.onItemClickListenner {
    /**
     * Held by reference and indexed by position in getView and in both menu callbacks. A null list
     * gives zero rows, but getItem and the callbacks expect it to be non-null.
     */
    private final List<Material.MaterialBean> mList;
    private Context context;
    private LayoutInflater inflater;

    public interface OnItemDeleteListenner {
        void onItemDelete(View view, Material.MaterialBean bean);//删除项目

        void onItemRevoke(View view, Material.MaterialBean bean);//撤销项目
    }

    /**
     * The menu callbacks call this without a null check, so it must be set through
     * setOnItemDeleteListenner before a user can reach an allowed revoke or delete.
     */
    private OnItemDeleteListenner itemDeleteListenner;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first inflation the holder caches the eight child views and is stored as the view's
        // tag, so recycled rows skip the findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_project_dynamic_project_material_subscribe_item,
                    parent, false);
            holder.orderIconView = convertView.findViewById(R.id.order_icon_view);
            holder.orderNameTv = convertView.findViewById(R.id.order_name);
            holder.orderStatusTv = convertView.findViewById(R.id.order_status);
            holder.orderDateTv = convertView.findViewById(R.id.order_date);
            holder.orderCountTv = convertView.findViewById(R.id.order_count);
            holder.alreadySendTv = convertView.findViewById(R.id.already_send_count);
            holder.menuItem = convertView.findViewById(R.id.menu_item);
            holder.unQueryCountTv = convertView.findViewById(R.id.id_unquery_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Material.MaterialBean bean = mList.get(position);
        // Type 0 rows make the icon, menu and alreadySendTv visible again after a non-zero row
        // hid them on this recycled view.
        if (bean.type == 0) {
            holder.orderIconView.setVisibility(View.VISIBLE);
            holder.alreadySendTv.setVisibility(View.VISIBLE);
            holder.alreadySendTv.setText("已经派送\t:" + bean.yck);
            holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
            holder.orderDateTv.setText(bean.date);
            // materialtype 0 keeps the quantity labels set above. Type 2 rewrites them to read as
            // money: yck 500 shows 已付 (paid) :500, and totalQty becomes the declared amount. Any
            // other value only swaps the icon to the service tag.
            if (bean.materialtype == 0) {
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_material)));
            } else if (bean.materialtype == 2) {
                holder.orderDateTv.setText(bean.date);
                holder.alreadySendTv.setText("已付\t:" + bean.yck);
                holder.orderCountTv.setText("申报金额\t:" + bean.totalQty);
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_lab)));
            } else {
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_service)));
            }
            holder.menuItem.setVisibility(View.VISIBLE);
            holder.unQueryCountTv.setVisibility(View.GONE);
            holder.orderNameTv.setText(bean.billNo);
            holder.orderStatusTv.setText(bean.status);
            // Color.parseColor throws on a null or malformed fontColor. The catch then falls back
            // to wuse37 for 已审核 (approved) and wuse39 for any other status.
            try {
                holder.orderStatusTv.setTextColor(Color.parseColor(bean.fontColor));
            } catch (Exception e) {
                if (TextUtils.equals(bean.status, "已审核")) {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                } else {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                }
            }
            // The row position is kept as the menu's tag, and this adapter registers itself as the
            // click handler. The left and right callbacks below then index mList by that position.
            holder.menuItem.setTag(position);
            holder.menuItem.setItemClick(this);
        } else {
            // Non-zero types show a summary row with no icon, menu or dispatched count. The name
            // comes from number, the date is dateyear and datemd joined with a slash, and a
            // rounded badge (radius 100) holds num.
            holder.orderIconView.setVisibility(View.GONE);
            holder.menuItem.setVisibility(View.GONE);
            holder.unQueryCountTv.setVisibility(View.VISIBLE);
            holder.orderNameTv.setText(bean.number);
            holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
            holder.orderDateTv.setText(bean.dateyear + "/" + bean.datemd);
            holder.alreadySendTv.setVisibility(View.GONE);
            // 已提交 (submitted) gets wuse37, and every other status gets wuse39.
            if (TextUtils.equals(bean.status, "已提交")) {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                holder.orderStatusTv.setText(bean.status);
            } else {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                holder.orderStatusTv.setText(bean.status);
            }
            holder.unQueryCountTv.setBackgroundDrawable(new CircularBeadDrawable(context.getResources().getColor(R.color.wuse38), 100));
            holder.unQueryCountTv.setText(bean.num);
        }
        return convertView;
    }

    class ViewHolder {
        private View orderIconView;
        private TextView orderNameTv;
        private TextView orderStatusTv;
        private TextView orderDateTv;
        private TextView orderCountTv;
        private TextView alreadySendTv;
        private TextView unQueryCountTv;
        private MenuItem menuItem;
    }

    /**
     * Revoke action: a row whose status is 未提交 (not submitted) shows an alert instead of reaching
     * the listener.
     */
    @Override
    public void onLeftItemClick(View view, int position) {
        Material.MaterialBean bean = mList.get(position);
        if (bean.status.equals("未提交"))
            DialogBox.alert(context, "未提交材料不能撤销");
        else
            itemDeleteListenner.onItemRevoke(view, bean);
    }

    /**
     * Delete action: a 已提交 (submitted) row is blocked with an alert, and any other status goes to
     * onItemDelete.
     */
    @Override
    public void onRightItemClick(View view, int position) {
        Material.MaterialBean bean = mList.get(position);
        if (bean.status.equals("已提交"))
            DialogBox.alert(context, "已提交申购单不可删除");
        else
            itemDeleteListenner.onItemDelete(view, bean);
    }

    /**
     * The same context supplies the inflater, the colors, the bitmaps and the alert dialogs.
     */
    public MaterialSubscribe(Context context, List<Material.MaterialBean> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemDeleteListenner(OnItemDeleteListenner itemDeleteListenner) {
        this.itemDeleteListenner = itemDeleteListenner;
    }
}
