/*
 * Adapter over a list of PicsFile entries that the caller owns. Each row shows a 240×240
 * centre-cropped preview loaded by Picasso from a local path, the project name, the batch name,
 * and a line with the photo count and size. Row views are reused through the ViewHolder stored in
 * their tag. The item id is the row position.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 缓存待上传图片列表：预览图、项目名、名称、张数与大小
 */
public class UploadPicsAdapter extends BaseAdapter {
    private Context mContext;
    private int resourceId;
    private List<PicsFile> mList;
    private LayoutInflater inflater;

    public UploadPicsAdapter(Context context, int resourceId, List<PicsFile> list) {
        this.mContext = context;
        this.resourceId = resourceId;
        // Keeps a reference to the list, not a copy. Changes to it show up only after
        // notifyDataSetChanged.
        this.mList = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the row root are not
            // applied.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.picsImg = (ImageView) convertView.findViewById(R.id.pics_img);
            holder.projectName = (TextView) convertView.findViewById(R.id.project_name_tx);
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.size = (TextView) convertView.findViewById(R.id.size_tx);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back its holder, so findViewById runs once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        PicsFile item = mList.get(position);
        // The preview is the batch's first photo, a local file (ImagerLoaderUtil would put the server's address before it).
        Picasso.with(mContext).load(new File(item.picsImgStr)).placeholder(R.drawable.defaultproject).error(R.drawable.defaultproject)
                .resize(240, 240).centerCrop().noFade().into(holder.picsImg);
        holder.projectName.setText(item.projectNameStr);
        holder.name.setText(item.nameStr);
        // The count is the number of paths in filePath, or 0 when filePath is null. Three paths
        // with fileSize "2.1MB" give "3张  2.1MB".
        holder.size.setText((item.filePath == null ? 0 : item.filePath.size()) + "张  " + item.fileSize);
        return convertView;
    }

    class ViewHolder {
        ImageView picsImg;
        TextView projectName, name, size;
    }
}
