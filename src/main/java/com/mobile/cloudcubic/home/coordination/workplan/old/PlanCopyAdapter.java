/*
 * Backs a grid of avatars, one cell per image path, in list order. Each cell is inflated from the
 * given layout, and its img_userplan image is resized to width × height when first created. On
 * every bind, the path is loaded into that image through ImagerLoaderUtil, with draw passed along.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Avatars of the chosen people, one grid cell each, at the given size.
 */
public class PlanCopyAdapter extends BaseAdapter {
    private Activity mContext;
    private List<String> paths;
    /**
     * resourceId is the cell layout and must contain R.id.img_userplan. width and height are
     * applied to that image.
     */
    private int resourceId, width, height, draw;

    public PlanCopyAdapter(Activity mContext, List<String> paths, int resourceId, int width, int height, int draw) {
        this.mContext = mContext;
        this.paths = paths;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        this.draw = draw;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
            // The size is set only when a cell is inflated. Recycled cells keep it, so all cells
            // share one size.
            DynamicView.dynamicSizeLinear(width, height, (View) convertView.findViewById(R.id.img_userplan));
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img_userplan);
        // The image is loaded on every bind, so a recycled cell shows the avatar for its new
        // position rather than its old one.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(paths.get(position), img, draw);
        return convertView;
    }
}
