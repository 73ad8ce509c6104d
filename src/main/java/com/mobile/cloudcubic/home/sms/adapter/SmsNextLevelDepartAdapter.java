/*
 * Lists departments for the SMS transfer picker with their names and head counts, and lets the
 * user go down into a department. getView binds each row from the shared Department list and tags
 * the "下级" text with the row position. onClick reads that tag back and starts
 * SmsPassonPeopleActivity for that department. It passes along branchOfficeInfo and residueDay
 * exactly as the constructor received them.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsPassonPeopleActivity;
import com.mobile.cloudcubic.home.sms.bean.Department;

import java.util.List;

/**
 * Departments of the SMS transfer picker with their head count; a department with people
 * offers "下级", which opens the picker on that department.
 */
public class SmsNextLevelDepartAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;
    /**
     * Not used for display; passed unchanged to every screen opened from onClick, as is
     * residueDay.
     */
    private String branchOfficeInfo;
    private String residueDay;

    public SmsNextLevelDepartAdapter(Context context, List<Department> list, String branchOfficeInfo, String residueDay) {
        this.mContext = context;
        this.mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // The row layout carries a check image, which getView hides because this list is only
            // for navigating.
            convertView = mInflater.inflate(R.layout.home_ipmobile_callauthrizedemployees_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertView.findViewById(R.id.name_member);
            holder.num = (TextView) convertView.findViewById(R.id.member_num);
            holder.mDownLeverView = convertView.findViewById(R.id.down_lever_view);
            holder.mDownLeverTx = (TextView) convertView.findViewById(R.id.down_lever_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkedIv.setVisibility(View.GONE);
        // Example: a department with number 0 hides both the divider and "下级", so it cannot be
        // opened; with 3 both show.
        int visible = mList.get(position).number > 0 ? View.VISIBLE : View.GONE;
        holder.mDownLeverView.setVisibility(visible);
        holder.mDownLeverTx.setVisibility(visible);
        // The tag is reset on every bind, so a recycled row always points at its current item. The
        // one shared listener (this adapter) uses it to know which row was tapped.
        holder.mDownLeverTx.setTag(position);
        holder.mDownLeverTx.setOnClickListener(this);
        holder.name.setText(mList.get(position).name);
        holder.num.setText("(" + mList.get(position).number + "人)");
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer position stored by getView.
        int pot = (int) view.getTag();
        Intent intent = new Intent(mContext, SmsPassonPeopleActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        intent.putExtra("type", 1);
        // The int id is sent as a String by appending an empty string, for example 12 becomes
        // "12".
        intent.putExtra("departmentId", mList.get(pot).id + "");
        intent.putExtra("residueDay", residueDay);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView name, num, mDownLeverTx;
        View mDownLeverView;
        ImageView checkedIv;
    }
}
