/*
 * Feeds a ListView with one row per Department, showing a check image picked by checkId, the
 * department name and its member count. Rows whose number is positive also show a drill-down
 * control, and this adapter is that control's click listener. A click reads the row position back
 * from the view's tag. It then starts the context's own class again, with type 1, that
 * department's id, and the branch-office, residue-day and select-type values that were given to
 * the constructor.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Department list of the report people choosers. A department with members can be drilled into:
 * the hosting screen opens again for that department.
 */
@SuppressLint("InflateParams")
public class ReportCallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;
    /**
     * These three values are only passed through unchanged into the drill-down Intent; the adapter
     * does not read them anywhere else.
     */
    private String branchOfficeInfo;
    private String residueDay;
    private int selectType;

    public ReportCallAuthorizedEmployeesAdapter(Context context, List<Department> list, String branchOfficeInfo, String residueDay, int selectType) {
        this.mContext = context;
        this.mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        this.selectType = selectType;
        mInflater = LayoutInflater.from(mContext);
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
        ViewHolder holder;
        if (convertView == null) {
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
        // A checkId of 1 means selected; any other value shows the unchecked image.
        holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, mList.get(position).checkId == 1 ? R.drawable.selected_work : R.drawable.uncheck_work));
        // Departments with a member count of 0 or less hide both drill-down views, so they cannot
        // be opened.
        int visible = mList.get(position).number > 0 ? View.VISIBLE : View.GONE;
        holder.mDownLeverView.setVisibility(visible);
        holder.mDownLeverTx.setVisibility(visible);
        // The position is stored again on every bind because a recycled row can be reused for
        // another position; onClick reads it back from this tag.
        holder.mDownLeverTx.setTag(position);
        holder.mDownLeverTx.setOnClickListener(this);
        holder.name.setText(mList.get(position).name);
        // The count is wrapped as a label, so a number of 5 shows as (5人).
        holder.num.setText("(" + mList.get(position).number + "人)");
        return convertView;
    }

    class ViewHolder {
        public TextView name, num;
        public TextView mDownLeverTx;
        public View mDownLeverView;
        public ImageView checkedIv;
    }

    @Override
    public void onClick(View view) {
        // Only the drill-down text gets an Integer tag in getView, so this listener must stay
        // attached to views tagged there.
        int pot = (int) view.getTag();
        // The context is expected to be the hosting Activity: its own class is reopened one level
        // down, and startActivity is called on it without extra flags.
        Intent intent = new Intent(mContext, mContext.getClass());
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        intent.putExtra("type", 1);
        // The id is concatenated with an empty string, so the receiving screen must read
        // departmentId as a String.
        intent.putExtra("departmentId", mList.get(pot).id + "");
        intent.putExtra("residueDay", residueDay);
        intent.putExtra("selectType", selectType);
        mContext.startActivity(intent);
    }
}
