/*
 * Shows a list of project files as square image thumbnails in a RecyclerView and opens a
 * full-screen preview on tap. Each bound thumbnail carries its position as a tag and has this
 * adapter as its click listener. onClick turns the whole list into PicsItems and starts
 * PhotoViewActivity at the tapped position.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicImgItemAdapter extends RecyclerView.Adapter<DynamicImgItemAdapter.ViewHolder> implements
        View.OnClickListener {
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;
    private Activity context;

    public DynamicImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick reads this position tag to choose the starting image, so it is set again on
        // every bind as holders are reused.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        //加载图片
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.indiv_img));
            int margin_left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int margin_right = (int) context.getResources().getDimension(R.dimen.grid_right);
            // The thumbnail side is a quarter of the width left after follow_up_w, grid_left,
            // grid_right and two grid_h are taken off. For example, a 1080 px screen with
            // follow_up_w 100, grid_left and grid_right 10 each and grid_h 20 gives
            // 1080-100-10-10-40 = 920, so squares of 230 px.
            int screenW = context.getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.follow_up_w) - margin_left - margin_right - (int) context.getResources().getDimension(R.dimen.grid_h) * 2;
            int wh = screenW / 4;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wh, wh);
            // Both the right gap and the bottom gap use the grid_left dimension.
            lp.rightMargin = margin_left;
            lp.bottomMargin = margin_left;
            imageView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<PicsItems> showList = new ArrayList<PicsItems>();
        int point = (Integer) v.getTag();
        // Every file is sent with the tapped index, not just the tapped one. Each url passes
        // through Utils.getImageFileUrl, and fileName becomes the item title.
        for (int i = 0; i < mList.size(); i++) {
            PicsItems item = new PicsItems();
            item.setImg_url(Utils.getImageFileUrl(mList.get(i).url));
            item.setTitle(mList.get(i).fileName);
            showList.add(item);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", point);
        bundle.putString("title", "文件预览");
        intent.putExtra("data", bundle);
        intent.putExtra("img_data", showList);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }
}
