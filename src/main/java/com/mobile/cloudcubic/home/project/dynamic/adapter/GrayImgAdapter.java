/*
 * Shows image thumbnails from local file paths, each with a delete control. getView turns each
 * path into a file Uri, or into a bundled default image when the file does not exist, and hands it
 * to DraweeUtils.showThumb. Delete taps carry the position in the view tag and go to the
 * OnDeleteListenner set through setDeleteListenner. The adapter never changes paths itself, so
 * removing an entry and refreshing the grid is up to that listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class GrayImgAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<String> paths;
    private LayoutInflater mInflater;

    public GrayImgAdapter(Context context, ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // paths must be non-null, because size() is called directly.
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.widget_img_simple, null);
            vh = new ViewHolder();
            vh.mIv = (SimpleDraweeView) view.findViewById(R.id.img_simple);
            vh.delView = view.findViewById(R.id.delete_img_simple);
            view.setTag(vh);
        } else
            vh = (ViewHolder) view.getTag();

        // A missing file is not an error here: the default image is shown in its place.
        File imgFile = new File(paths.get(i));
        // 如果图片未找到，使用默认图片提示
        Uri uri = imgFile.exists() ? Uri.fromFile(imgFile) : FileUtils.getUriByResId(R.drawable.default_image);
        DraweeUtils.showThumb(uri, vh.mIv);
        // Rewritten on every bind, so a recycled cell reports its current position, not the one it
        // was created for.
        vh.delView.setTag(i);
        vh.delView.setOnClickListener(this);
        return view;
    }

    class ViewHolder {
        SimpleDraweeView mIv;
        View delView;
    }

    @Override
    public void onClick(View v) {
        // setDeleteListenner must be called before any delete control can be tapped, because
        // listenner is used without a check.
        listenner.OnItemDelete((Integer) v.getTag(), v);
    }

    private OnDeleteListenner listenner;

    public void setDeleteListenner(OnDeleteListenner listenner) {
        this.listenner = listenner;
    }

    // 删除按钮点击监听器
    public interface OnDeleteListenner {
        /**
         * Receives the tapped position and the delete view itself, not the whole cell.
         */
        void OnItemDelete(int position, View itemView);
    }
}
