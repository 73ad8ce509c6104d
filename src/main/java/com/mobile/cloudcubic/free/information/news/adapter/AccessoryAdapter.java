/*
 * Lists attachment names and opens a preview when a row is tapped. Each tap converts the whole
 * attachment list into FileProjectDynamic items and hands them, with the tapped index, to
 * FileLoaderUtil. The previewer therefore receives every attachment and starts at the tapped one.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.bean.AccessoryInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告附件列表: 文件名, 点击预览
 */
public class AccessoryAdapter extends BaseAdapter {
    private Context context;
    private List<AccessoryInfo> list;

    public AccessoryAdapter(Context context, List<AccessoryInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            // Rows are recycled, so the name and click listener below are reset on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.free_information_news_accessory_item, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_file_name);
        nameTv.setText(list.get(position).fileName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each tap, so the preview reflects the list as it stands then;
                // filePath becomes the url.
                List<FileProjectDynamic> files = new ArrayList<FileProjectDynamic>();
                for (AccessoryInfo info : list) {
                    FileProjectDynamic file = new FileProjectDynamic();
                    file.fileName = info.fileName;
                    file.url = info.filePath;
                    // AccessoryInfo carries no size, so every entry is labelled unknown.
                    file.size = "未知";
                    files.add(file);
                }
                // position is the final parameter captured by this listener and marks the row that
                // was tapped.
                FileLoaderUtil.getInstance(context).mFindFile(files, position, "文件预览");
            }
        });
        return convertView;
    }
}
