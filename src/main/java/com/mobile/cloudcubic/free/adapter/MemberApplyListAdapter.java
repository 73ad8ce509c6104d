/*
 * Drives a ListView of membership applications. Each row shows an avatar, the name and the mobile
 * number. Pending applications also get refuse and agree buttons; decided ones get a result label
 * instead. The adapter itself listens to both buttons. Each button carries its row position as a
 * tag, and onClick passes that position to the ApplyMember callback set through setApplyListener.
 * Clicks are ignored while no callback is set.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/*
 * 成员管理申请列表适配器
 */
@SuppressLint("InflateParams")
public class MemberApplyListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The caller's list is used directly, so changes to it appear only after notifyDataSetChanged.
     */
    private List<DepartmentMember> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ApplyMember icallBack=null;

    public MemberApplyListAdapter(Context context, List<DepartmentMember> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers must index the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. The holder is stored as the
        // view's tag so that later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.free_staff_memberapplylist_item, null);
            holder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.state = (TextView) convertView.findViewById(R.id.apply_state_tx);
            holder.applyRefuseBtn = (Button) convertView.findViewById(R.id.apply_refuse_btn);
            holder.applyAgreeBtn = (Button) convertView.findViewById(R.id.apply_agree_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The member's mobile number is shown in the view held as company.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
        holder.name.setText(mList.get(position).name);
        holder.company.setText(mList.get(position).mobile);
        // State 0 means pending review. The tags and listeners are set again on every bind so that
        // a recycled row's buttons report the current position, not an old one.
        if (mList.get(position).state == 0) {//未审核
            holder.applyRefuseBtn.setVisibility(View.VISIBLE);
            holder.applyAgreeBtn.setVisibility(View.VISIBLE);
            holder.applyRefuseBtn.setTag(position);
            holder.applyRefuseBtn.setOnClickListener(this);
            holder.applyAgreeBtn.setTag(position);
            holder.applyAgreeBtn.setOnClickListener(this);

            // Clears any result label left on a recycled row.
            holder.state.setText("");
        } else {
            // Decided rows hide both buttons. Any state other than 0 or 1 falls through to the
            // refused label.
            holder.applyRefuseBtn.setVisibility(View.GONE);
            holder.applyAgreeBtn.setVisibility(View.GONE);
            if (mList.get(position).state == 1) {//已同意
                holder.state.setText("已同意");

            } else {//已拒绝
                holder.state.setText("已拒绝");
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The two button ids select the callback. Both buttons carry the Integer position set in
        // getView.
        switch (v.getId()) {
            case R.id.apply_refuse_btn://拒绝
                if (icallBack != null){
                    icallBack.refuse((Integer)v.getTag());
                }
                break;
            case R.id.apply_agree_btn://同意
                if (icallBack != null){
                    icallBack.agree((Integer)v.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier callback; passing null turns the buttons into no-ops.
     */
    public void setApplyListener(ApplyMember icallBack){
        this.icallBack = icallBack;
    }
    /*
     * view模型
     */
    class ViewHolder {
        public ImageActi memberHead;
        public TextView name;
        public TextView company;

        public TextView state;
        public Button applyRefuseBtn;
        public Button applyAgreeBtn;
    }

    /**
     * Callback for the row buttons. pos is the row index into the list given to the adapter.
     */
    public interface ApplyMember{
        //同意
        void agree(int pos);
        //拒绝
        void refuse(int pos);
    }
}
