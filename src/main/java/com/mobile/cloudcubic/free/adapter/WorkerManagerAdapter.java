/*
 * Reuses the ProjectManagerAdapter row for each worker and then overwrites the post label with
 * fixed worker text. All other binding comes from the parent.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;

import java.util.HashMap;
import java.util.List;

/**
 * 工人列表: 与项目经理列表相同 (首字母分组、头像、姓名、拨号), 岗位显示 "工人"
 */
public class WorkerManagerAdapter extends ProjectManagerAdapter {

    public WorkerManagerAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
        super(context, mList, letterIndexes);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The parent builds and fills the row first; the label is set afterwards so that it
        // replaces whatever the parent wrote.
        view = super.getView(i, view, viewGroup);
        ((TextView) view.findViewById(R.id.id_post)).setText("工人");
        return view;
    }
}
