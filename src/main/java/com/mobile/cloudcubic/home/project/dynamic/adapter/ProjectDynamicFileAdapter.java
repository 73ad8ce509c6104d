/*
 * Shows FileProjectDynamic entries either as a single file row or as a nested three-column grid.
 * getItemViewType picks the grid type only when an entry's own files list is non-empty.
 * onBindViewHolder then either sets an icon or thumbnail with the file's name and size, or
 * installs a non-scrolling grid layout and a DynamicFileChildItemAdapter over the nested list.
 * Tapping a single row passes the whole list and the row's position to FileUtils.disposeFile. The
 * constructor casts its Context to Activity, so it must be given an Activity.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.FileUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.List;

public class ProjectDynamicFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<FileProjectDynamic> files;
    /**
     * View type for a single file row; TYPE_GRIDITEM marks an entry whose nested files are shown
     * as a grid.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_GRIDITEM = 1;

    public ProjectDynamicFileAdapter(Context context, List<FileProjectDynamic> files) {
        // Throws ClassCastException at construction if the context is not an Activity.
        this.context = (Activity) context;
        this.files = files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // The layout is chosen by the type that getItemViewType returned for the position.
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_dynamic_file_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }
        if (viewType == TYPE_GRIDITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_file_child_item, parent, false);
            ViewGridHolder viewHolder = new ViewGridHolder(itemView);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileProjectDynamic entity = files.get(position);
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Type 1 loads the picture from its url with an upload placeholder, and types 2 to 7
            // use fixed document icons. Any other value leaves the ImageView unchanged, so a
            // recycled row keeps the previous icon.
            switch (entity.fileType) {
                case 1://图片
                    ImagerLoaderUtil.getInstance(context).displayMyImage(entity.url, viewHolder.iv,
                            R.mipmap.icon_upload_pictures_nor);
                    break;
                case 2://PDF
                    viewHolder.iv.setImageResource(R.drawable.icon_pdf_nor);
                    break;
                case 3://PPT
                    viewHolder.iv.setImageResource(R.drawable.icon_ppt_nor);
                    break;
                case 4://WORD
                    viewHolder.iv.setImageResource(R.drawable.icon_word_nor);
                    break;
                case 5://EXCEL
                    viewHolder.iv.setImageResource(R.drawable.icon_excel_nor);
                    break;
                case 6://CAD
                    viewHolder.iv.setImageResource(R.mipmap.icon_cad_nor);
                    break;
                case 7://HTML
                    viewHolder.iv.setImageResource(R.mipmap.icon_html_nor);
                    break;
            }
            viewHolder.fileName.setText(entity.fileName);
            viewHolder.fileSize.setText(entity.size);
            // The position tag on the clickable view is what onClick passes on to disposeFile.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
        } else {
            ViewGridHolder viewHolder = (ViewGridHolder) holder;
            // Three spans; vertical scrolling is turned off so the nested grid does not scroll on
            // its own inside the outer list.
            GridLayoutManager manager = new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // The spacing decoration is added once when the holder is created, so rebinding a
            // recycled grid keeps the same spacing.
            viewHolder.grid.setLayoutManager(manager);
            // A fresh child adapter over the entry's nested files is created on every bind.
            DynamicFileChildItemAdapter adapter = new DynamicFileChildItemAdapter(context, entity.files);
            viewHolder.grid.setAdapter(adapter);
            viewHolder.grid.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty nested list both produce a single file row, so the grid type means at
        // least one nested file exists.
        if (files.get(position).files == null) {
            return TYPE_ITEM;
        }
        if (files.get(position).files.size() > 0) {
            return TYPE_GRIDITEM;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onClick(View view) {
        int position = 0;
        switch (view.getId()) {
            // Only the single-row click view is handled; grid cells are not given this listener
            // here.
            case R.id.item_click_project_dynamic:
                position = (int) view.getTag();
                FileUtils.getInstance().disposeFile(context, files, position);
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView fileName;
        public TextView fileSize;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.file_project_dynamic_child);
            this.fileName = (TextView) itemView.findViewById(R.id.filename_project_dynamic_child);
            this.fileSize = (TextView) itemView.findViewById(R.id.filesize_project_dynamic_child);
            // Hides the base ViewHolder.itemView field, so itemView here is the inner clickable
            // view that onClick matches by id.
            this.itemView = itemView.findViewById(R.id.item_click_project_dynamic);
            int left_dis = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right_dis = (int) context.getResources().getDimension(R.dimen.grid_right);
            int observer_btn = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            int gridh = (int) context.getResources().getDimension(R.dimen.grid_h);
            // 计算item宽度
            int w = context.getResources().getDisplayMetrics().widthPixels - observer_btn - right_dis - left_dis - gridh * 2;
            // A quarter of that width gives a square icon, e.g. 880 / 4 = 220, so the image is
            // laid out at 220 x 220 px.
            int width = w / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            iv.setLayoutParams(params);
        }
    }

    class ViewGridHolder extends RecyclerView.ViewHolder {
        public RecyclerView grid;

        public ViewGridHolder(View itemView) {
            super(itemView);
            grid = (RecyclerView) itemView.findViewById(R.id.submit_pics_grid);
            grid.addItemDecoration(new SpacesItemDecoration(10));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
