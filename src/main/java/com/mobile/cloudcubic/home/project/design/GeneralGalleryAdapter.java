/*
 * Binds Sketch objects into a RecyclerView grid of square thumbnails with titles, built on the
 * shared RecycleAdapter base. Each bound row's item view is registered for clicks. onClick
 * forwards the view's tag as a position to the base class's onItem listener, which
 * DesignSketchActivity uses to open the image viewer.
 */
package com.mobile.cloudcubic.home.project.design;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class GeneralGalleryAdapter extends RecycleAdapter {

    private Context mContext;
    private List<Sketch> general;

    /**
     * 进行初始化工作
     */
    public GeneralGalleryAdapter(Context context, List<Sketch> setPic) {
        super(context, setPic);
        mContext = context;
        // Keeps the same list reference that was given to the base class, so binding reads the
        // list the caller built.
        general = setPic;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_desgin_sketch_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        Sketch image = general.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageFileIconUtils.mImageViewMainIcon(context,image.path,viewHolder.gallery_item_img);
        viewHolder.gallery_item_text.setText(image.title);
        setOnClickListener(viewHolder.itemView, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (onItem != null) {
                    // The tag must be an Integer position. A click that arrives while no listener
                    // is set is ignored.
                    onItem.onItemClick((int) v.getTag());
                }
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView gallery_item_img;
        TextView gallery_item_text;
        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            gallery_item_img = (ImageView) v.findViewById(R.id.img_sketch_item);
            gallery_item_text = (TextView) v.findViewById(R.id.text_sketch_item);
            // Sizes each thumbnail as a square at 30.5% of the screen width reported by
            // DynamicView. The Activity cast means the adapter must be built with an Activity
            // context.
            DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth((Activity) mContext) * 0.305), (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.305), gallery_item_img);
        }
    }
}
