package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class DecorationIconAdapter extends RecyclerView.Adapter<DecorationIconAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private int resourceId;
    private ArrayList<HomeModular> modulars;
    /**
     * Number of slots shown, independent of the list size: with count 8 and 5 modulars, slots 5 to
     * 7 are blank.
     */
    private int count;
    private DecorationIcon decorationIconlis;

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        RelativeLayout homerela;
        ImageView img;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            homerela = view.findViewById(R.id.home_item_rela);
            img = view.findViewById(R.id.img_sudo_item);
            name = view.findViewById(R.id.text_sudo_item);
        }
    }

    public DecorationIconAdapter(Context mContext, int resourceId, ArrayList<HomeModular> modulars, int count) {
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
        this.count = count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root params are not applied against the
        // RecyclerView.
        View itemView = inflater.inflate(resourceId, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This guard lets count be larger than modulars.size() without an
        // IndexOutOfBoundsException; the extra slots are cleared so they show no icon or
        // name.
        if (position < modulars.size()) {
            HomeModular modular = modulars.get(position);
            HomeJudgmentIcon.setIcon(holder.img.getContext(), modular.iconStr, holder.img);
            holder.name.setText(modular.name);
        } else {
            // Explicit clearing is needed because a recycled holder may still show the icon and
            // name of an earlier position.
            holder.img.setImageDrawable(null);
            holder.name.setText("");
        }
        // The tag carries the bound position to onClick, letting one listener serve every item.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onClick(View v) {
        // Blank slots report their position too, so the callback can receive values at or beyond
        // modulars.size().
        int position = (Integer) v.getTag();
        // Taps before setDecorationIcon is called are ignored.
        if (decorationIconlis != null) {
            decorationIconlis.itemClick(position);
        }
    }

    public void setDecorationIcon(DecorationIcon decorationIconlis) {
        this.decorationIconlis = decorationIconlis;
    }

    public interface DecorationIcon {

        void itemClick(int postion);
    }
}
