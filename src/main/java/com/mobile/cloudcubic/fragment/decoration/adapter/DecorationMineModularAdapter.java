/*
 * Shows the user's own modules as a grid with two modes held in isLong. In "A" a delete overlay is
 * shown and only its taps count, sent as DeleteClick. In "C" row taps are sent as click. A long
 * press on any row asks the listener to switch to "A". exchange moves one entry within the list
 * and hands the reordered list to the listener. setList, setLong and setOnClick are expected
 * before rows are drawn or touched, since getView and the handlers read these fields directly.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
@SuppressWarnings("ALL")
public class DecorationMineModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {

    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    private ArrayList<HomeModular> modulars;
    private MineModularClick onClickListener;
    /**
     * Mode string: "A" shows the delete overlay and "C" lets row taps through.
     */
    private String isLong;

    public DecorationMineModularAdapter(Context mContext, int resourceId) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object, so exchange reorders that same list in place.
     */
    public void setList(ArrayList<HomeModular> modulars) {
        this.modulars = modulars;
    }

    public void setLong(String IsLong) {
        this.isLong = IsLong;
    }

    @Override
    public int getCount() {
        // A list that was never set yields zero rows.
        return modulars == null ? 0 : modulars.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing or empty list instead of indexing it.
        if (modulars == null || modulars.size() == 0) return null;
        return modulars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is ignored, so every tag, listener
        // and background is set anew.
        convertView = inflater.inflate(resourceId, null);
        RelativeLayout relaId = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
        RelativeLayout imgRela = (RelativeLayout) convertView.findViewById(R.id.img_rela);
        ImageView img_home = (ImageView) convertView.findViewById(R.id.img_sudo_item);
        ImageView imgItem = (ImageView) convertView.findViewById(R.id.img_item);
        TextView text_sudo = (TextView) convertView.findViewById(R.id.text_sudo_item);

        relaId.setVisibility(View.VISIBLE);
        HomeModular modular = modulars.get(position);
        HomeJudgmentIcon.setIcon(img_home.getContext(), modular.iconStr, img_home);
        text_sudo.setText(modular.name);
        relaId.setOnLongClickListener(this);
        if (isLong.equals("A")) {
            imgRela.setVisibility(View.VISIBLE);
            // Entries with an empty name act as placeholders: a white background and a transparent
            // badge, so no delete icon is drawn for them.
            if (modular.name.equals("")) {
                relaId.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                imgItem.setBackgroundResource(R.drawable.transparent);
            } else {
                relaId.setBackgroundResource(R.drawable.home_modular);
                imgItem.setBackgroundResource(R.drawable.icon_delete_nor);
            }
            // In "A" only the overlay gets a click tag and listener; the row tag is set only in
            // the other branch.
            imgRela.setTag(position);
            imgRela.setOnClickListener(this);
        } else {
            imgRela.setVisibility(View.GONE);
            relaId.setBackgroundResource(R.drawable.home_itembg);
            relaId.setTag(position);
            relaId.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Both branches request "A", so a long press always enters delete mode. Returning false
        // leaves the long press unconsumed, so a click may still follow on release.
        if (isLong.equals("C")) {
            onClickListener.IsClickc("A");
        } else {
            onClickListener.IsClickc("A");
        }
        notifyDataSetChanged();
        return false;
    }

    public void setOnClick(MineModularClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_item_rela:
                // Row taps act only in "C"; in any other mode they fall through silently.
                if (isLong.equals("C")) {
                    onClickListener.click((Integer) v.getTag());
                }
                break;
            case R.id.img_rela:
                onClickListener.DeleteClick((Integer) v.getTag());
                break;
        }
    }


    /**
     * Inserts before removing, and the offset keeps the indexes right: in [A,B,C,D,E] drag 1 to
     * drop 3 adds B at 4, then removes index 1, giving [A,C,D,B,E]. Drag 3 to drop 1 adds D at 1,
     * then removes index 4, giving [A,D,B,C,E]. Equal positions leave the list unchanged. No
     * refresh is done here; the listener receives the list.
     */
    public void exchange(int dragPosition, int dropPosition) {
        HomeModular modular = (HomeModular) getItem(dragPosition);
        if (dragPosition < dropPosition) {
            modulars.add(dropPosition + 1, modular);
            modulars.remove(dragPosition);
        } else {
            modulars.add(dropPosition, modular);
            modulars.remove(dragPosition + 1);
        }
        onClickListener.getList(modulars);
    }

    public interface MineModularClick {
        void IsClickc(String name);

        void click(int position);

        void DeleteClick(int position);

        void getList(ArrayList<HomeModular> modulars);
    }
}
