/*
 * Supplies the picture cells for a grid, one per PicsItems entry. The num value fixed at
 * construction picks the cell layout and whether the image address is used as given or expanded
 * first. Each call inflates a new cell and hands loading, caching and the placeholder images to
 * Universal Image Loader.
 */
package com.mobile.cloudcubic.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter {

    private Context ctx;
    private ArrayList<PicsItems> datas;
    // 为1或2时直接使用图片地址，否则经Utils.getImageFileUrl转换；为2时使用另一种条目布局
    private int num = 0;

    public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }

    public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas, int num) {
        this.ctx = ctx;
        this.datas = datas;
        this.num = num;
    }

    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // The cell is inflated anew on every call and convertView is ignored; num 2 uses the
        // house-detail cell layout.
        if (num == 2){
            view = View.inflate(ctx, R.layout.home_housede_item_gridview, null);
        }else {
            view = View.inflate(ctx, R.layout.mation_decore_item_gridview, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // The launcher icon serves both as the loading placeholder and as the failure image.
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // 在ImageView加载过程中显示图片
                .showImageOnFail(R.drawable.ic_launcher) // 图片加载失败
                .cacheInMemory(true) // 缓存至内存
                .cacheOnDisk(true) // 缓存至外部存储设备
                .bitmapConfig(Bitmap.Config.RGB_565) // 使用的图片解码类型
                .build();
        if (num == 1 || num == 2){
            // Modes 1 and 2 expect full addresses already; any other mode stores paths that
            // getImageFileUrl must expand.
            ImageLoader.getInstance().displayImage(datas.get(position).getImg_url(), imageView, options);
        }else {
            ImageLoader.getInstance().displayImage(Utils.getImageFileUrl(datas.get(position).getImg_url()), imageView, options);
        }
        return view;
    }

    // 返回false，不消费触摸事件
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the grid image show the server-failure toast; other views pass through
        // silently.
        if (v.getId() == R.id.iv_image) {
            ToastUtils.showShortToast(ctx, "请求服务器失败！");
        }
        return false;
    }

}
