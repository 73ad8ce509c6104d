/*
 * Binds a list of ProjectFile entries into square cells of a RecyclerView, each with a file icon
 * and the file name. The RecycleAdapter base calls onCreateViewHolder to inflate a cell and
 * onBindViewHolder to fill it. Binding stores the position as the cell's tag and registers this
 * adapter as its click handler. A click reads that tag back and forwards the position, with the
 * RecyclerView given to the constructor, to the listener installed by setFileOnItemClickListener;
 * until one is set, clicks do nothing.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

public class FileArrayItemAdapter  extends RecycleAdapter {
    /**
     * Same list handed to the base class; binding indexes straight into it by position.
     */
    private List<ProjectFile> mList;
    private Context mContext;
    private RecyclerView picsGrid;
    /**
     * Stays null until setFileOnItemClickListener is called, which is why onClick checks it before
     * forwarding.
     */
    public RecyclerViewOnItemListener onItemm = null;

    public FileArrayItemAdapter(Context mContext, List<ProjectFile> list, RecyclerView picsGrid) {
        super(mContext, list);
        this.mList = list;
        this.mContext = mContext;
        this.picsGrid = picsGrid;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_dynamic_file_array_child_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The file path and the target image view go to ImageFileIconUtils.mImageViewMainIcon; the
        // file name is shown as given.
        ImageFileIconUtils.mImageViewMainIcon(mContext,mList.get(position).filePath,viewHolder.fileImg);
        viewHolder.fileName.setText(mList.get(position).fileName);
        // One adapter instance handles clicks for every cell, so the tag is the only way onClick
        // learns which position was tapped.
        viewHolder.view.setTag(position);
        viewHolder.view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (onItemm != null)
                    onItemm.onItemClick(picsGrid, (Integer) v.getTag());
                break;
        }
    }

    class ViewHolder  extends RecyclerView.ViewHolder {
        public View view;
        public LinearLayout fileArrayLinear;
        public ImageView fileImg;
        public TextView fileName;

        public ViewHolder(View v) {
            super(v);
            this.view = v;
            fileArrayLinear = (LinearLayout) v.findViewById(R.id.file_array_linear);
            fileImg = (ImageView)v.findViewById(R.id.submit_file_img);
            fileName = (TextView) v.findViewById(R.id.submit_file_name);

            int leftright_edge_spec = (int) mContext.getResources().getDimension(R.dimen.address_book_spec);//左右边缘间距
            // Side is (screen width − address_book_spec twice − 2 × grid_h) / 3 with integer
            // division: a 1080 px screen with a 30 px spec and 10 px grid_h gives (1080 − 30 − 30
            // − 20) / 3 = 333 px square.
            int intYPi = (mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.address_book_spec) - leftright_edge_spec - (int) mContext.getResources().getDimension(R.dimen.grid_h)*2) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(intYPi, intYPi);
            fileArrayLinear.setLayoutParams(layoutParams);
        }
    }

    public void setFileOnItemClickListener(RecyclerViewOnItemListener onItem) {
        this.onItemm = onItem;
    }
}
