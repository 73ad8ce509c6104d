/*
 * Shows a list of home sections, each row having a title, a content line and a nested grid of
 * module icons. On every bind the row builds a fresh DecorationModularAdapter from the section's
 * parallel arrays, so the nested grid always reflects the current mode string. Events from each
 * grid come back through one anonymous callback. Item taps open the module, or the login screen
 * when Utils.isUser is false. A long press switches the shared mode and rebinds every row. Add
 * taps are forwarded to the IsClickAdd listener, which must be set before any long press or add
 * tap happens.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DecorationHomeModularAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Home> home;
    private LayoutInflater inflater;
    private int resourceId;
    private IsClickAdd onClickListener;
    /**
     * Mode string handed to every nested grid adapter; starts as "C", under which grid taps open
     * modules, while "A" shows the add/exists badges instead.
     */
    private String Isname = "C";
    private int clientStatus;

    public DecorationHomeModularAdapter(Context mContext, ArrayList<Home> home, int resourceId, int clientStatus) {
        this.mContext = mContext;
        this.home = home;
        this.resourceId = resourceId;
        this.clientStatus = clientStatus;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only changes the stored mode; rows show it once they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setLong(String name) {
        this.Isname = name;
    }

    @Override
    public int getCount() {
        return home.size();
    }

    @Override
    public Object getItem(int position) {
        return home.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Home entity = (Home) getItem(position);
        ViewHolder viewHolder;
        // Holder pattern: views are looked up once per inflated row and reused through the tag
        // when the list recycles convertView.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.mineTitle = (TextView) convertView.findViewById(R.id.mine_title);
            viewHolder.mineContent = (TextView) convertView.findViewById(R.id.mine_content);
            viewHolder.homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            viewHolder.img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mineTitle.setText(entity.getMineTitle());
        viewHolder.mineContent.setText(entity.getMimeContent());
        // A new grid adapter is built on every bind so that it picks up both this section's arrays
        // and the current Isname; the arrays are parallel and indexed by grid position.
        final DecorationModularAdapter mAdapter = new DecorationModularAdapter(mContext, R.layout.home_all_modular_item, entity.getIdList(), entity.getDataIdList(), entity.getMenuCode(), entity.getIconList(), entity.getMinePicName(), entity.isSelect, entity.getMineCount(), Isname);
        viewHolder.homeGrid.setAdapter(mAdapter);
        final GridViewScroll home = viewHolder.homeGrid;
        mAdapter.setOnClick(new DecorationModularAdapter.IsClick() {

            @Override
            public void click(int pos) {
                // The nested grid counts rows from the names array, so positions past the id array
                // are ignored here instead of indexing past its end.
                if (pos >= entity.getIdList().length) {
                    return;
                }
                // The cast requires the adapter to have been created with an Activity context.
                if (Utils.isUser((Activity) mContext)) {
                    AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[pos], entity.getMinePicName()[pos], clientStatus, false);
                } else {
                    // The flag is set before opening the login screen instead of the module.
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                }
            }

            @Override
            public void IsClickc(String name) {
                // A mode change from any one grid is stored here, and notifyDataSetChanged
                // rebuilds every row's grid adapter, so all sections switch mode together before
                // the outer listener is told.
                Isname = name;
                notifyDataSetChanged();
                onClickListener.IsLong(name);
            }

            @Override
            public void AddClick(int ids, int dataIds, String menucode, String name, String pics, int where) {
                // getChildAt indexes visible children only, so the grid position is offset by the
                // first visible one: where 7 with first visible 4 gives child 3; an off-screen
                // cell gives null.
                onClickListener.click(ids, dataIds, menucode, name, pics, where, position, home.getChildAt(where - home.getFirstVisiblePosition()));
            }
        });
        return convertView;
    }

    public void setOnClick(IsClickAdd onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface IsClickAdd {
        void IsLong(String name);

        void click(int ids, int dataIds, String menucode, String name, String pics, int where, int position, View convertView);
    }

    class ViewHolder {
        TextView mineTitle;
        TextView mineContent;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
    }
}
