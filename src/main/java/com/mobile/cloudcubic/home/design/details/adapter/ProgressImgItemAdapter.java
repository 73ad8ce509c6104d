/*
 * Shows a grid of attachment tiles and handles the tap actions for them. Items whose fileType is 1
 * show the add icon; the others show a file or image thumbnail. The adapter is the single click
 * listener for every tile, and the tag on each view carries the row's position back to it. Tapping
 * a file tile offers delete, which sends a server request, or preview, which opens the file
 * loader. Tapping the add tile opens the watermark image picker for a result. The hosting Activity
 * must also implement HttpManagerIn, because the delete action casts the context to it.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class ProgressImgItemAdapter extends RecyclerView.Adapter<ProgressImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<FileProjectDynamic> mList;
    /**
     * Kept as an Activity because it is needed for startActivityForResult and for the
     * HttpManagerIn cast.
     */
    private Activity context;
    private LayoutInflater inflater;
    public ProgressImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        ViewHolder vh=new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return vh;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The position tag is rewritten on every bind, so a recycled tile always maps to its
        // current row in onClick.
        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setOnClickListener(this);
        viewHolder.imageView.setOnLongClickListener(this);
        // A null URL is sent to ImagerLoaderUtil with R.drawable.defaultproject before fileType is
        // checked, so a null-URL item never shows the add icon.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, viewHolder.imageView, R.drawable.defaultproject);
        } else {
            // fileType 1 marks the add tile, drawn with the fixed add icon through Picasso instead
            // of from a URL.
            if ( mList.get(position).fileType == 1) {
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(viewHolder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, viewHolder.imageView);
            }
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
        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Splits the width reported by DynamicView into three square tiles after taking off
            // 10dp plus two 5dp gaps. For example, if that width is 1080 and dip2px gives 30 and
            // 15, the tile is (1080 - 30 - 30) / 3 = 340.
            int width = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context,5) * 2) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            // The 5dp right and bottom margins space the tiles in the grid; they match the two 5dp
            // gaps taken off the width above.
            layoutParams.rightMargin = Utils.dip2px(context, 5);
            layoutParams.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(layoutParams);
        }
    }
    /**
     * 长按监听
     */
    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        int fileType = mList.get(position).fileType;
        // Returning false leaves the long press unconsumed.
        return false;
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // final so the anonymous sheet listeners below can read the tapped position.
        final int parentPosition= (int) v.getTag();
        if (mList.get(parentPosition).fileType != 1) {
            new ActionSheetDialog(context)
                    .builder()
                    .setTitle("选择的照片或文件")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Deletes by the item's server id with a GET request. The
                                    // Activity, cast to HttpManagerIn, is passed with the value
                                    // 20872 so it receives the response; this adapter does not
                                    // change mList itself.
                                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=deleteattach&id="+mList.get(parentPosition).id , 20872, (HttpManagerIn) context);
                                }
                            }).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Preview builds a list with only the non-add items, then passes
                            // parentPosition, an index into mList, as the starting index.
                            List<FileProjectDynamic> handeList = new ArrayList<>();
                            for (int i = 0; i < mList.size(); i ++) {
                                if (mList.get(i).fileType != 1) {
                                    handeList.add(mList.get(i));
                                }
                            }
                            FileLoaderUtil.getInstance(context).mFindFile(handeList,parentPosition,"文件预览");
                        }
                    }).show();
        } else {
            // An add tile flagged isDwg == 1 only shows an alert and does not open the picker.
            if (mList.get(parentPosition).isDwg == 1) {
                DialogBox.alert(context, "系统限制了只允许上传dwg格式文件！");
            } else {
                final int maxNum = 9;
                Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", maxNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The picker starts with an empty preselected list, allows up to 9 images and
                // shows the camera option.
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // The result comes back to the hosting Activity's onActivityResult under request
                // code 732.
                context.startActivityForResult(intent, 732);
            }
        }

    }


}
