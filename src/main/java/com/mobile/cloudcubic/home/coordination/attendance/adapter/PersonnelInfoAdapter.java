/*
 * Shows a checkable list of people, each row with an avatar, the user name and the company name.
 * Each row's check state is kept in the matching PersonnelInfo's selectStatus, so it survives view
 * recycling. Tapping anywhere in a row flips its checkbox. The adapter itself is the change
 * listener: it finds the bean from the position stored in the checkbox tag and writes the new
 * state into it. When a box becomes unchecked it also posts an AllChange event on the EventBus.
 * The constructor keeps the caller's list reference, so callers read selections from the same
 * beans.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.List;

public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

    private Context context;
    private LayoutInflater layoutInflater;
    private List<PersonnelInfo> personnelInfoList;
    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> personnelInfoList){
        this.context=context;
        this.personnelInfoList=personnelInfoList;
        this.layoutInflater= LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, which also keeps getView from running against it.
        return personnelInfoList==null?0:personnelInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonnelViewHolder holder;
        if (convertView==null){
            holder=new PersonnelViewHolder();
            convertView= layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item,null);
            holder.headIv=(ImageView)convertView.findViewById(R.id.iv_head);
            holder.nameTv=(TextView)convertView.findViewById(R.id.tv_name);
            holder.departmentTv=(TextView)convertView.findViewById(R.id.tv_department);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        }else{
            holder=(PersonnelViewHolder) convertView.getTag();
        }
        // position lies in [0, getCount()), so the list is non-null and the index valid here.
        PersonnelInfo personnelInfo=personnelInfoList.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(personnelInfo.headUrl,holder.headIv,R.drawable.userhead_portrait);
        holder.nameTv.setText(personnelInfo.userName);
        holder.departmentTv.setText(personnelInfo.companyName);
        // The tag must be refreshed on every bind, because a recycled checkbox last served another
        // position and the shared listener uses this tag to find the bean.
        holder.checkBox.setTag(position);
        // The listener is attached before the restoring setChecked below, so a state change there
        // also reaches onCheckedChanged. For example, a recycled box left checked and now bound to
        // an unselected person flips to false and posts AllChange. An unchanged state fires
        // nothing.
        holder.checkBox.setOnCheckedChangeListener(this);
        // A row click goes through setChecked, so it takes the same listener path as tapping the
        // box itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        // Restores the stored selection; selectStatus itself is written by the change listener,
        // so user toggles are kept in the bean.
        holder.checkBox.setChecked(personnelInfo.selectStatus);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only an uncheck posts AllChange, and it is posted before the bean is updated; checking
        // posts nothing.
        if(!isChecked){
            EventBus.getDefault().post(new AllChange());
        }
        // The Integer tag from getView is unboxed here; a checkbox whose tag is not an Integer
        // would fail this cast.
        int position=(int)buttonView.getTag();
        // This write to the shared list is what the restoring setChecked in getView reads back on
        // the next bind.
        personnelInfoList.get(position).selectStatus=isChecked;
    }
    private class PersonnelViewHolder{
        ImageView headIv; //头像
        TextView nameTv; //名称
        TextView departmentTv; //部门
        CheckBox checkBox; //选中
    }
}
