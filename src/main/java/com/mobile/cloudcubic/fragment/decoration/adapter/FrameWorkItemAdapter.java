/*
 * Shows a fixed list of organisation-management shortcuts, each with a drawable icon and a name,
 * in a RecyclerView. Every item stores its position as a tag. The adapter's single click handler
 * maps the entity id at that position to one of four screens, passing the group and company ids
 * where a screen needs them.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;

import java.util.List;

public class FrameWorkItemAdapter extends RecyclerView.Adapter<FrameWorkItemAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Activity context;
    private List<FrameWorkEntity> mList;
    /**
     * Group id forwarded to the framework screen as "typeId" and to the process screen as
     * "groupId".
     */
    private int groupId;
    /**
     * Company id, forwarded only to the framework screen.
     */
    private int mCompanyId;

    class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = view.findViewById(R.id.img_sudo_item);
            textView = view.findViewById(R.id.text_sudo_item);
        }
    }

    public FrameWorkItemAdapter(Activity context, List<FrameWorkEntity> mList, int groupId, int mCompanyId) {
        this.mList = mList;
        this.context = context;
        this.groupId = groupId;
        this.mCompanyId = mCompanyId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Uses one fixed item layout, inflated without a parent.
        View view = inflater.inflate(R.layout.mation_decoration_fragment_home_framework_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // icon holds a drawable resource id, not a URL or name.
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.textView.setText(mList.get(position).name);
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Position written by onBindViewHolder.
        int postion = (Integer) v.getTag();
        // Routing uses the entity id, not the position, so reordering mList keeps each tap going
        // to the right screen; ids other than 1 to 4 do nothing.
        if (mList.get(postion).id == 1) {
            Intent intent = new Intent(context, FrameWorkActivity.class);
            intent.putExtra("typeId", groupId);
            intent.putExtra("companyId", mCompanyId);
            context.startActivity(intent);
        } else if (mList.get(postion).id == 2) {
            context.startActivity(new Intent(context, DepartmentManagementActivity.class));
        } else if (mList.get(postion).id == 3) {
            context.startActivity(new Intent(context, RoleAuthorizeManageActivity.class));
        } else if (mList.get(postion).id == 4) {
            // Only the group id is passed; the company id is not sent to this screen.
            Intent intent = new Intent(v.getContext(), ProcessSettingActivity.class);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }

}
