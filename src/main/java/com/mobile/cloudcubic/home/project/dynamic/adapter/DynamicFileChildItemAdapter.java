/*
 * Shows one dynamic's image attachments as fixed-size square thumbnails, sized so that four fit
 * across the space left beside the follow-up column. Tapping a thumbnail opens PhotoViewActivity.
 * It is given the full list of this adapter's files, with their image URLs and names, and starts
 * at the tapped index.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicFileChildItemAdapter extends RecyclerView.Adapter<DynamicFileChildItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Side length is (screen width − follow_up_w − grid_left − grid_right − 2 × grid_h) /
            // 4, with integer division. For example, 1080 − 100 − 20 − 20 − 2 × 10 = 920 gives 230
            // px squares. Computing it here means it runs once per holder, not per bind.
            int left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right = (int) context.getResources().getDimension(R.dimen.grid_right);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels - (int) context.getResources().getDimension(R.dimen.follow_up_w) -
                    left - right - (int) context.getResources().getDimension(R.dimen.grid_h) * 2;
            int width = w / 4;
            // Replaces whatever params the inflated view had, so the square size always wins.
            ViewGroup.LayoutParams lParams = new RelativeLayout.LayoutParams(width, width);
            imageView.setLayoutParams(lParams);
        }
    }

    public DynamicFileChildItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root params are not applied, and the size
        // set in the ViewHolder is what counts.
        View view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item,
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position tag lets the shared onClick know which thumbnail was tapped.
        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(this);
        ImagerLoaderUtil.getInstance(context).displayMyImage(
                mList.get(position).url,
                viewHolder.imageView, R.drawable.defaultproject);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Builds preview entries for every file, not just the tapped one, so the viewer can page
        // through all of them. URLs go through Utils.getImageFileUrl first.
        List<PicsItems> list = new ArrayList<PicsItems>();
        int position = (Integer) v.getTag();
        for (int i = 0; i < mList.size(); i++) {
            PicsItems mPicsItems = new PicsItems();
            mPicsItems.setImg_url(Utils
                    .getImageFileUrl(mList.get(i).url));
            mPicsItems.setTitle(mList.get(i).fileName);
            list.add(mPicsItems);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Position and title travel inside a Bundle under the extra "data", while the picture list
        // travels under "img_data".
        bundle.putInt("position", position);
        bundle.putString("title", "文件预览");
        intent.putExtra("data", bundle);
        intent.putExtra("img_data",(Serializable) list);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);

    }
}
