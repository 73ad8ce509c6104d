/*
 * Shows a contract's attached files as a RecyclerView grid of square thumbnails, sized so that
 * three fit across the screen. Binding stores each image's list position as its tag. One click
 * handler, shared by every item, reads that tag back and opens the file preview for that entry.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 功能描述：合同单个   图片适配器
 */
public class ContractImgItemAdapter extends RecyclerView.Adapter<ContractImgItemAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list is held by reference, not copied. Item count, binding and the click handler all
     * read it, so changes made elsewhere only show after a notify call on this adapter.
     */
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;
    private Activity context;

    public ContractImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ContractImgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    /**
     * Inner, not static, so the constructor can use the adapter's context to size the thumbnail.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.indiv_img);
            // The cell edge is the screen width minus 85dp of reserved space and two 5dp gaps,
            // split three ways. For example, if the screen is 1080px and dip2px gives 255 and 15,
            // then (1080 - 255 - 30) / 3 = 265px square.
            int width = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 85) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, width);
            relativeParams.rightMargin = Utils.dip2px(context, 5);
            relativeParams.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(relativeParams);
        }
    }

    @Override
    public void onBindViewHolder(ContractImgItemAdapter.ViewHolder holder, int position) {
        // onClick reads this tag to find the item, so the tag must be reset on every bind because
        // holders are recycled.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        // A null url goes to the image loader with the default project drawable; any other url
        // goes to the file-icon helper.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
        }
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
        // The tag was stored as an int and autoboxed, so the cast to Integer is valid. The whole
        // list and the index are passed so the preview starts at the tapped file.
        FileLoaderUtil.getInstance(context).mFindFile(mList, (Integer) v.getTag(), "文件预览");
    }

}
