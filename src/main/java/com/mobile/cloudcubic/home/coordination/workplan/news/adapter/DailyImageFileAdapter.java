/*
 * Shows file and image thumbnails for a list of FileProjectDynamic items. Each thumbnail is a
 * square sized from the screen width, with about 4.3 to a row. Tapping one hands the whole list
 * and the tapped index to FileLoaderUtil, which previews it under the title "文件预览".
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 适配器
 */
public class DailyImageFileAdapter extends RecyclerView.Adapter<DailyImageFileAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;
    private Activity context;

    public DailyImageFileAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        // The layout is inflated without a parent. The image size is fixed later in the ViewHolder
        // constructor, not taken from the layout.
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder myViewHolder, int position) {
        // The tag carries the position to onClick, because this one adapter listens to every
        // thumbnail.
        myViewHolder.imageView.setTag(position);
        myViewHolder.imageView.setOnClickListener(this);
        // ImageFileIconUtils decides from the url what to show in the view.
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, myViewHolder.imageView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.indiv_img);
            // Screen width minus 10dp and two 5dp gaps, divided by 4.3 and truncated. For example,
            // a width of 1080, 10dp equal to 30 and 5dp equal to 15 give (1080-30-30)/4.3 ≈ 237.2,
            // so the square is 237.
            int mWidth = (int) ((DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 4.3);
            // These are RelativeLayout params, so the image's parent in the item layout must be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mWidth);
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Passes the full list, not just the tapped item, along with the tapped index.
        FileLoaderUtil.getInstance(context).mFindFile(mList, (int) v.getTag(), "文件预览");
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
