/*
 * Fills the given LinearLayout with one thumbnail per image in list, clearing it first. The first
 * thumbnail is wrapped in a RelativeLayout with an overlay label showing the total count. Tapping
 * any thumbnail builds a single gallery with every example image followed by every actual image.
 * It then opens PhotoViewActivity at the index of the tapped actual image.
 */
package com.mobile.cloudcubic.home.project.dynamic.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceUtils {

    /**
     * count is shown in the label as given and is not taken from list.size(). exampleList is read
     * only when a thumbnail is tapped.
     */
    public static void initImg(LinearLayout mImageZone, List<ImageBean> exampleList, List<ImageBean> list, final int count, final Context context) {
        // Cleared before the empty check, so a null or empty list leaves the zone empty rather
        // than showing old thumbnails.
        mImageZone.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        // Dimensions come back as pixel floats and are cast to int when used in layout params.
        final float itemSize = context.getResources().getDimension(R.dimen.img_size_80);
        final float itemDrawable = context.getResources().getDimension(R.dimen.img_size_80_spec);
        final float itemX = context.getResources().getDimension(R.dimen.img_size_10_spec);
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout rela = new RelativeLayout(context);
            ImageView iv = new ImageView(context);
            // Per-iteration copy so each click handler remembers its own thumbnail index.
            final int finPos = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PicsItems> img_date = new ArrayList<>();

                    for (int i = 0; i < exampleList.size(); i++) {
                        PicsItems item = new PicsItems();
                        item.setTitle("例图" + (i + 1));
                        item.setImg_url(Utils.getImageFileUrl(exampleList.get(i).path));
                        img_date.add(item);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        PicsItems item = new PicsItems();
                        item.setTitle("实图" + (i + 1));
                        item.setImg_url(Utils.getImageFileUrl(list.get(i).path));
                        img_date.add(item);
                    }
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Examples come first, so the tapped image sits after them: 2 examples and
                    // finPos 1 give index 3, the second actual image.
                    bundle.putInt("position", exampleList.size() + finPos);
                    bundle.putString("title", "验收详情");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", img_date);
                    context.startActivity(intent);
                }
            });
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(i).path, iv, R.drawable.empty_photo);
            // A one-image list takes this branch, so that single image also gets the count overlay
            // and a right margin.
            if (i == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.img_type_view, null);
                TextView countView = (TextView) view.findViewById(R.id.id_img_count);
                countView.setText("共" + count + "张");
                // The label is half a thumbnail wide, inset by itemX from the top and left of the
                // image.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (itemSize / 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) itemX;
                layoutParams.topMargin = (int) itemX;
                RelativeLayout.LayoutParams iv_param = new RelativeLayout.LayoutParams((int) itemSize, (int) itemSize);
                iv_param.rightMargin = (int) itemDrawable;
                rela.addView(iv, iv_param);//要显示的图片
                rela.addView(view, layoutParams);//要显示的文件数量
                mImageZone.addView(rela);//要显示的图片
            } else if (i == list.size() - 1) {
                LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams((int) itemSize, (int) itemSize);
                mImageZone.addView(iv, img_param);
            } else {
                LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams((int) itemSize, (int) itemSize);
                img_param.rightMargin = (int) itemDrawable;
                mImageZone.addView(iv, img_param);
            }

        }
    }

}
