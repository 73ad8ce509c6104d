/*
 * Draws one ranking row per person: rank, avatar, name, department, value, and a mark count whose
 * selected state follows isPrint. The ranking type, set at construction or through setFlitertype,
 * only changes how the value text is written. Taps on the mark pass the row position to the
 * OnClickPrint listener, and the adapter itself changes no data.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * An attendance ranking (flitertype 1 early arrival, 2 working hours, 3 late leaving): rank,
 * person, value and the marks ("prints") given to them; tapping the mark reports the row.
 */
public class RankAdapter extends BaseAdapter {
    private Context context;
    private List<ClockInPeopleInfo> list;
    private int flitertype;
    private OnClickPrint onClickPrint;

    public interface OnClickPrint {
        void onProint(int posi);
    }

    public RankAdapter(Context context, List<ClockInPeopleInfo> list, int flitertype) {
        this.context = context;
        this.list = list;
        this.flitertype = flitertype;
    }

    public void setOnClickPrint(OnClickPrint onClickPrint) {
        this.onClickPrint = onClickPrint;
    }

    /**
     * Only rows bound afterwards use the new type; rows already on screen change only after a
     * redraw, such as notifyDataSetChanged.
     */
    public void setFlitertype(int flitertype) {
        this.flitertype = flitertype;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView index the list without this guard.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_rank_item, null);
        }
        ClockInPeopleInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(info.rank);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, (ImageView) convertView.findViewById(R.id.iv_head), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_department)).setText(info.depatrment);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(flitertype == 2 && info.unit != null ? info.value + info.unit : info.value);
        TextView printTv = (TextView) convertView.findViewById(R.id.tv_print);
        // Converted to a String because setText with an int would treat the number as a resource
        // id.
        printTv.setText(String.valueOf(info.printCount));
        // Only isPrint equal to 1 selects the view; any other value leaves it unselected.
        printTv.setSelected(info.isPrint == 1);
        printTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when the row was bound; with no
                // listener set, the tap does nothing.
                if (onClickPrint != null) onClickPrint.onProint(position);
            }
        });
        return convertView;
    }
}
