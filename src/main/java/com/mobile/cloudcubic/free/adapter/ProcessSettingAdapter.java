/*
 * Shows each ProcessSetting as a row with its name, its status text and three labelled lines for
 * form, type and creator. A convertView is reused when one is given. Every text field is rewritten
 * from the item at that position, so nothing from an earlier row stays behind.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessSetting;

import java.util.List;

/**
 * 流程设置列表: 流程名称 + 状态 + 表单 / 类型 / 创建人
 */
public class ProcessSettingAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProcessSetting> mList;

    public ProcessSettingAdapter(Context context, List<ProcessSetting> list) {
        this.mContext = context;
        this.mList = list;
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
        if (convertView == null) {
            // Inflated only when no recycled row is handed in; a recycled row keeps its inflated
            // views and only gets new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_process_processsetting_item, null);
        }
        ProcessSetting setting = mList.get(position);
        ((TextView) convertView.findViewById(R.id.process_name_tx)).setText(setting.name);
        ((TextView) convertView.findViewById(R.id.process_status_tx)).setText(setting.statusStr);
        ((TextView) convertView.findViewById(R.id.process_form_tx)).setText("表单：" + setting.formName);
        ((TextView) convertView.findViewById(R.id.process_type_tx)).setText("类型：" + setting.fileTypeName);
        ((TextView) convertView.findViewById(R.id.process_user_tx)).setText("创建人：" + setting.fileUserName);
        return convertView;
    }
}
