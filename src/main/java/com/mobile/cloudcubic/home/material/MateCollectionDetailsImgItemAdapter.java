/*
 * Renders the detail screen's image list as square tiles and handles taps on them. The tile with
 * fileType 1 opens a watermarking image picker started on the hosting activity (code 732). Any
 * other tile offers delete or preview. Delete sends a request whose reply, code 20872, is handled
 * by the activity, which must implement HttpManagerIn. The list is owned and refilled by the
 * activity; this adapter only reads it.
 */
package com.mobile.cloudcubic.home.material;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class MateCollectionDetailsImgItemAdapter extends RecyclerView.Adapter<MateCollectionDetailsImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Shared reference to the activity's imageRows; the add tile is expected to be the last entry.
     */
    private List<FileProjectDynamic> mList;
    /**
     * Held as an Activity because it starts the picker for a result and is cast to HttpManagerIn
     * for the delete callback.
     */
    private Activity context;
    private LayoutInflater inflater;

    public MateCollectionDetailsImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MateCollectionDetailsImgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the ViewHolder sets the image size explicitly.
        return new MateCollectionDetailsImgItemAdapter.ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(MateCollectionDetailsImgItemAdapter.ViewHolder holder, int position) {
        // The adapter position is stored as the tag, and both click handlers read it back to find
        // the list entry.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // A non-null url lets fileType decide between the add icon and a file or image icon.
        if (mList.get(position).url != null) {
            if (mList.get(position).fileType == 1) {/*图片添加按钮*/
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        }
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
            imageView = (ImageView) itemView.findViewById(R.id.indiv_img);
            // Screen width minus a 10dp margin and two 5dp gaps, split into three. For example, if
            // those dp values come to 30 and 15 px on a 1080 px screen, each tile is (1080 − 30 −
            // 30) / 3 = 340 px square.
            int width = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            // The right and bottom 5dp margins are the gaps subtracted in the width formula.
            layoutParams.rightMargin = Utils.dip2px(context, 5);
            layoutParams.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        final int parentPosition = (Integer) v.getTag();
        // The add tile starts the picker on the activity, so the result reaches that activity's
        // onActivityResult, not this adapter.
        if (mList.get(parentPosition).fileType == 1) {/*上传图片*/
            Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
                /* 最大可选择图片数量*/
            intent.putExtra("selector_max_image_number", 9);
                /* 最小图片大小*/
            intent.putExtra("selector_min_image_size", 100000);
                 /* 是否显示相机*/
            intent.putExtra("selector_show_camera", true);
                /* 初始选择*/
            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
            context.startActivityForResult(intent, 732);
        } else {
            new ActionSheetDialog(context)
                    .builder()
                    .setTitle("选择的照片或文件")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Deletes by the server id of the tapped image; the activity
                                    // reloads the grid when the reply arrives.
                                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=deletepath&id=" +
                                            mList.get(parentPosition).id, 20872, (HttpManagerIn) context);
                                }
                            })
                    .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The add tile is filtered out before preview. Since it sits
                                    // last, parentPosition still points at the same image in the
                                    // filtered list.
                                    List<FileProjectDynamic> lists = new ArrayList<FileProjectDynamic>();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).fileType != 1) {
                                            lists.add(mList.get(i));
                                        }
                                    }
                                    FileLoaderUtil.getInstance(context).mFindFile(lists, parentPosition, "文件预览");
                                }
                            }).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int type = mList.get((int) v.getTag()).fileType;
        // Returns false so the long press is not consumed.
        return false;
    }
}
