/*
 * Lists follow-up entries grouped by period. Each FollowUpBean row shows its year and month and
 * embeds a ListViewScroll whose rows come from a new FollowUpDetailsChildAdapter built over that
 * entry's remarks. The type value is only passed through to each child adapter, where it picks the
 * marker colour. Views are reused through a holder kept in the view tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class FollowUpDetailsParentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FollowUpBean> datas;
    private LayoutInflater mInflater;
    private int type;

    public FollowUpDetailsParentAdapter(Context context, ArrayList<FollowUpBean> datas,int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null data list yields no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewHolder lh = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_dynamic_follow_up_details_parent_item, null);
            lh = new ListViewHolder();
            lh.mListView = (ListViewScroll) view.findViewById(R.id.list_follow_up_parent_list_item);
            lh.yearTv=(TextView) view.findViewById(R.id.year_follow_up_parent_list_item);
            lh.monthTv=(TextView) view.findViewById(R.id.month_follow_up_parent_list_item);
            view.setTag(lh);

        } else {
            lh = (ListViewHolder) view.getTag();
        }
        // A missing year or month shows as "~~" rather than blank text.
        lh.yearTv.setText(datas.get(i).year==null?"~~":datas.get(i).year);
        lh.monthTv.setText(datas.get(i).month==null?"~~":datas.get(i).month);
        // A new child adapter is set on every bind, so a recycled row never keeps the previous
        // entry's remarks. A null remarks list is handled, because the child adapter counts it as
        // zero rows.
        lh.mListView.setAdapter(new FollowUpDetailsChildAdapter(context,datas.get(i).remarks,type));
        return view;
    }

    class ListViewHolder {
        private ListViewScroll mListView;
        private TextView yearTv;
        private TextView monthTv;
    }
}
