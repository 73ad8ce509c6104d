/*
 * A ListView adapter for Department rows, each showing a check image, the name and a member count.
 * Departments with members show a down-level control. Tapping that control opens
 * SmsCallAuthorizedEmployeesActivity for the department, with type 1, and passes branchOfficeInfo
 * and residueDay along unchanged from the constructor.
 */
package com.mobile.cloudcubic.home.sms.adapter;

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
import com.mobile.cloudcubic.home.sms.activity.SmsCallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

@SuppressLint("InflateParams")
public class SmsCallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;
    private String branchOfficeInfo; //分公司
    /**
     * This value is only forwarded to the next screen.
     */
    private String residueDay;

    public SmsCallAuthorizedEmployeesAdapter(Context context, List<Department> list, String branchOfficeInfo, String residueDay) {
        this.mContext = context;
        this.mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // There is no null guard, so the list must be non-null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated once, and the holder is kept as the view tag for reuse.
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
        // The number check below runs after this one and decides the final visibility. A checked
        // department with number 3 still shows the down-level control.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        }

        // A department with one or more members shows the control, tagged with its row for
        // onClick. A department with zero or fewer members hides it.
        if (mList.get(position).number > 0) {
            holder.mDownLeverView.setVisibility(View.VISIBLE);
            holder.mDownLeverTx.setVisibility(View.VISIBLE);
            holder.mDownLeverTx.setTag(position);
            holder.mDownLeverTx.setOnClickListener(this);
        } else {
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        }

        holder.name.setText(mList.get(position).name);
        // For example, a number of 5 is shown as "(5人)".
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
        int pot = (int) view.getTag();
        Intent intent = new Intent(mContext, SmsCallAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        intent.putExtra("type", 1);
        intent.putExtra("departmentId", mList.get(pot).id + "");
        intent.putExtra("residueDay", residueDay);
        mContext.startActivity(intent);
    }
}
