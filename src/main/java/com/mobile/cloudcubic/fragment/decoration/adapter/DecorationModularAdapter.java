/*
 * Binds one section's modules as a grid from parallel arrays. Rows are counted from names, so
 * pics, isSelect, ids, dataIds and menucode must be at least as long. The mode string name picks
 * how rows look and which taps count. In "A" a badge shows add or already-present from isSelect,
 * and tapping an unselected badge sends AddClick with that entry's values. In "C" row taps are
 * sent as click. A long press always asks the listener for "A".
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class DecorationModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;
    private IsClick onClickListener;
    private String[] names;
    private String[] pics;
    private int[] ids;
    private int[] isSelect;
    private int[] dataIds;
    private String[] menucode;
    private int count;
    /**
     * Mode string: "A" shows the add/exists badges and "C" makes row taps open the module.
     */
    private String name;

    public DecorationModularAdapter(Context mContext, int resourceId, int[] ids, int[] dataIds, String[] menucode, String[] pics, String[] names, int[] isSelect, int count, String name) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids = ids;
        this.dataIds = dataIds;
        this.menucode = menucode;
        this.pics = pics;
        this.isSelect = isSelect;
        this.count = count;
        this.names = names;
        this.name = name;
    }

    @Override
    public int getCount() {
        // Row count comes from names alone; a null names array gives an empty grid.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, since the data lives in parallel arrays rather than item
        // objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled, so both mode branches below set visibility, background and listener
        // explicitly rather than relying on earlier state.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.homerela = convertView.findViewById(R.id.home_item_rela);
            holder.img_rela = convertView.findViewById(R.id.img_rela);
            holder.img = convertView.findViewById(R.id.img_sudo_item);
            holder.img_item = convertView.findViewById(R.id.img_item);
            holder.name = convertView.findViewById(R.id.text_sudo_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeJudgmentIcon.setIcon(mContext, pics[position], holder.img);
        holder.name.setText(names[position]);
        holder.homerela.setOnLongClickListener(this);
        if (name.equals("A")) {
            holder.img_rela.setVisibility(View.VISIBLE);
            holder.homerela.setBackgroundResource(R.drawable.home_modular);
            // A value of 1 marks a module already added; any other value shows the add badge.
            if (isSelect[position] == 1) {
                holder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
            } else {
                holder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
            }
            // The position tag lets onClick find the entry in all the parallel arrays.
            holder.img_rela.setTag(position);
            holder.img_rela.setOnClickListener(this);
        } else {
            holder.img_rela.setVisibility(View.GONE);
            holder.homerela.setBackgroundResource(R.drawable.home_itembg);
            holder.homerela.setTag(position);
            holder.homerela.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (name.equals("C")) {
            onClickListener.IsClickc("A");
        } else {
            onClickListener.IsClickc("A");
        }
        notifyDataSetChanged();
        // Returning true consumes the long press, so no click follows on release.
        return true;
    }

    public void setOnClick(IsClick onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_item_rela:
                // Row taps act only in "C".
                if (name.equals("C")) {
                    onClickListener.click((Integer) v.getTag());
                }
                break;
            case R.id.img_rela:
                int position = (Integer) v.getTag();
                // Only entries not yet added send AddClick; the rebind then shows any change the
                // listener made to the shared isSelect array.
                if (isSelect[position] == 0) {
                    onClickListener.AddClick(ids[position], dataIds[position], menucode[position], names[position], pics[position], position);
                    notifyDataSetChanged();
                }
                break;
        }
    }


    public interface IsClick {
        void IsClickc(String name);

        void click(int position);

        void AddClick(int id, int dataId, String code, String name, String pic, int position);
    }

    class ViewHolder implements Serializable {
        RelativeLayout homerela;
        RelativeLayout img_rela;
        ImageView img;
        ImageView img_item;
        TextView name;
    }
}
