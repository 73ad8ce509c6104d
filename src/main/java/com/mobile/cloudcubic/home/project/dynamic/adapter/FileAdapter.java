/*
 * Fills a list widget with ProjectFile rows, inflating the layout given as resourceId. That layout
 * must contain file_img, file_name and file_details. Row views are reused, and the found subviews
 * are kept in a holder stored as the view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 项目动态-文件列表
 */
public class FileAdapter extends BaseAdapter {

    private List<ProjectFile> mList;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;

    public FileAdapter(Activity mContext, List<ProjectFile> mList, int resourceId) {
        this.mList = mList;
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // mList must not be null, since size() is called on it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // It is inflated with a null parent, so the root layout params from the XML are not
            // applied.
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.fileImg = (ImageView) view.findViewById(R.id.file_img);
            holder.fileName = (TextView) view.findViewById(R.id.file_name);
            holder.fileDetails = (TextView) view.findViewById(R.id.file_details);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon is picked by ImageFileIconUtils from the file path.
        ImageFileIconUtils.mImageViewMainIcon(mContext, mList.get(i).filePath, holder.fileImg);
        holder.fileName.setText(mList.get(i).fileName);
        // The line reads uploadName, fileSize and uploadTime, with one space after the name and
        // two after the size.
        holder.fileDetails.setText(mList.get(i).uploadName + " " + mList.get(i).fileSize + "  " + mList.get(i).uploadTime);
        return view;
    }

    class ViewHolder {
        ImageView fileImg;
        TextView fileName;
        TextView fileDetails;
    }

}
