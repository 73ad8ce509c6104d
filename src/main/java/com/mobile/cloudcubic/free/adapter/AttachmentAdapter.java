/*
 * Shows one row per attachment entry, with its name and a 4-column grid of its images drawn by a
 * nested PictureAdapter. In upload mode (typeState 0), each row's add text opens
 * ImagesSelectorActivity for result with request code 732, preselecting the entry's current
 * images. Before it does, it stores the row's index in currentPosition. The result handling can
 * then read getCurrentPosition and getList to know which entry the returned images belong to. In
 * any other typeState, the add text is hidden and rows are display-only.
 */
package com.mobile.cloudcubic.free.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工附件: 附件名称 + 图片; 上传状态 (typeState 0) 可为每项选择图片, 结果回到页面的 onActivityResult
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {
    private Activity mContext;
    private List<AttachmentEntity> mList;
    private int typeState;//0 上传 1 预览
    /**
     * Index of the row whose add text was tapped last; it stays 0 until a tap.
     */
    private int currentPosition;

    public AttachmentAdapter(Activity context, List<AttachmentEntity> list, int typeState) {
        this.mContext = context;
        this.mList = list;
        this.typeState = typeState;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public List<AttachmentEntity> getList() {
        return mList;
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attach set to false, so the row's layout params are kept
        // while RecyclerView does the attaching.
        return new AttachmentHolder(LayoutInflater.from(mContext).inflate(R.layout.free_staff_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, final int position) {
        final AttachmentEntity entity = mList.get(position);
        holder.nameTx.setText(entity.name);
        // The grid manager and the nested PictureAdapter are rebuilt on each bind from the entry's
        // current imageRows.
        holder.pictureRecyv.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.pictureRecyv.setAdapter(new PictureAdapter(mContext, entity.imageRows, true));
        // Setting both VISIBLE and GONE on each bind keeps recycled rows consistent with
        // typeState.
        if (typeState == 0) {
            holder.addTx.setVisibility(View.VISIBLE);
            holder.addTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before the selector starts, because the result arrives in the
                    // activity with no position attached.
                    currentPosition = position;
                    Intent intent = new Intent(mContext, ImagesSelectorActivity.class);
                    // Allows up to 9 images, passes 100000 as the minimum image size, and offers
                    // the camera.
                    intent.putExtra("selector_max_image_number", 9);
                    intent.putExtra("selector_min_image_size", 100000);
                    intent.putExtra("selector_show_camera", true);
                    // putStringArrayListExtra takes an ArrayList, so the entry's images are
                    // wrapped in a new one to mark them as already selected.
                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>(entity.imageRows));
                    // The result comes back to the hosting activity under request code 732, which
                    // its onActivityResult has to match.
                    mContext.startActivityForResult(intent, 732);
                }
            });
        } else {
            holder.addTx.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // mList must be non-null.
        return mList.size();
    }

    public class AttachmentHolder extends RecyclerView.ViewHolder {
        TextView nameTx, addTx;
        RecyclerView pictureRecyv;

        public AttachmentHolder(View itemView) {
            super(itemView);
            nameTx = (TextView) itemView.findViewById(R.id.attachment_name_tx);
            addTx = (TextView) itemView.findViewById(R.id.attachment_add_tx);
            pictureRecyv = (RecyclerView) itemView.findViewById(R.id.attachment_picture_recyv);
        }
    }
}
