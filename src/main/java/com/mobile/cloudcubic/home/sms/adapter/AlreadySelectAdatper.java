/*
 * Binds a list of SmsSelectBean entries into a RecyclerView. Each row shows either a person block
 * or a department block, depending on whether pesonalName is empty. The divider line is driven by
 * the current and next entries together.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsSelectBean;

import java.util.List;

public class AlreadySelectAdatper extends RecyclerView.Adapter<AlreadySelectAdatper.ViewHolder> {

    private List<SmsSelectBean> list;
    private Context context;
    private LayoutInflater inflater;

    public AlreadySelectAdatper(Context context, List<SmsSelectBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_sms_already_select_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmsSelectBean smsSelectBean = list.get(position);
        // Only rows that have a successor compare themselves with it, and the last row skips this
        // check. With three entries, rows 0 and 1 compare with rows 1 and 2. The line shows only
        // when both entries are departments, meaning both have an empty pesonalName.
        if (position < (list.size() - 1)) {
            SmsSelectBean smsSelectBean1 = list.get(position + 1);
            if (TextUtils.isEmpty(smsSelectBean.pesonalName) && TextUtils.isEmpty(smsSelectBean1.pesonalName)) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
        }
        // A person row forces the divider visible after the neighbour check. So every person row
        // shows its line no matter what follows it.
        if (TextUtils.isEmpty(smsSelectBean.pesonalName)) {
            holder.personageRela.setVisibility(View.GONE);
            holder.departmentRela.setVisibility(View.VISIBLE);
        } else {
            holder.personageRela.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.departmentRela.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the binding code never reads it.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the two alternative row blocks and the divider, so binding only toggles their
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout personageRela;
        private RelativeLayout departmentRela;
        private View line;

        public ViewHolder(View convertView) {
            super(convertView);
            departmentRela = convertView.findViewById(R.id.rela_department);
            personageRela = convertView.findViewById(R.id.rela_personage);
            line = convertView.findViewById(R.id.line);
        }
    }
}
