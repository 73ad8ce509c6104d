package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册或者 拍照以回调
 */

public class ImageSelectViewResult extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ImageView allImage;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;
    private int mGridSum;
    private ArrayList<String> mResults = new ArrayList<>();
    private LinearLayout mImgLinear, mPhotoLinear;
    private Context mContext;
    /**
     * Called with no null check when the add icon is tapped, so set it through setOnCamerClick
     * first.
     */
    private ImageSelectView.onCamre onCamreClick;

    public interface onCamre {
        void click();
    }

    public interface onPicListChange {
        void change(ArrayList<String>  photoList);
    }

    /**
     * Optional: both the field and its setter allow null, and delete checks it before calling.
     */
    private onPicListChange onPicListChange;

    public ImageSelectViewResult(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageSelectViewResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageSelectViewResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.all_image_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                onCamreClick.click();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,final int position, long l) {
        if (allImage.getVisibility() == View.GONE) {
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for (int i = 0; i < mResults.size(); i++) {
                FileProjectDynamic projectDynamic = new FileProjectDynamic();
                // Unlike ImageSelectView, each path is passed through Utils.getImageFileUrl before
                // it reaches the viewer.
                projectDynamic.url = Utils.getImageFileUrl(mResults.get(i));
                mList.add(projectDynamic);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "查看附件");
        } else {
            new ActionSheetDialog(mContext)
                    .builder()
                    .setTitle("选择的照片")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // remove(int) removes by index, so the entries after it move
                                    // down one place.
                                    mResults.remove(position);
                                    if (onPicListChange != null) {
                                        // The listener receives the live list, not a copy, so it
                                        // will also see later changes.
                                        onPicListChange.change(mResults);
                                    }
                                    // This refreshes the adapter held in mAdapter, which
                                    // setRefreshResults also updates.
                                    mAdapter.notifyDataSetChanged();
                                }
                            })
                    .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // A path counts as remote if it contains either marker
                                    // anywhere, not only at its start. All other paths are treated
                                    // as local files.
                                    if (mResults.get(position).contains(Utils.mIncluteDomain) || mResults.get(position).contains("http://")) {
                                        List<FileProjectDynamic> mList = new ArrayList<>();
                                        FileProjectDynamic projectDynamic = new FileProjectDynamic();
                                        projectDynamic.url = Utils.getImageFileUrl( mResults.get(position));
                                        mList.add(projectDynamic);
                                        // Only the tapped file is sent, so the viewer opens at
                                        // index 0.
                                        FileLoaderUtil.getInstance(mContext).mFindFile(mList, 0,"文件预览");
                                    } else {
                                        ArrayList<PicsItems> photoItems = new ArrayList<>();
                                        PicsItems item = new PicsItems();
                                        item.setImg_url(mResults.get(position));
                                        photoItems.add(item);
                                        Intent intent = new Intent(mContext, PhotoViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        // A one-item list is shown from index 0. The bundle goes
                                        // under "data" and the items under "img_data".
                                        bundle.putInt("position", 0);
                                        bundle.putString("title", "预览");
                                        intent.putExtra("data", bundle);
                                        intent.putExtra("img_data", photoItems);
                                        // The cast on the next line needs an Activity context.
                                        // Passing zero for both animations opens the preview with
                                        // no transition.
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(0, 0);
                                    }
                                }
                            }).show();
        }
    }

    public ArrayList<String> getResults() {
        return mResults;
    }

    /**
     * The contents are copied into the existing list instead of the field being replaced, because
     * mAdapter keeps a reference to this list. The argument is copied first so that passing
     * getResults() itself keeps its contents.
     */
    public void setResults(ArrayList<String> mResults) {
        mResults = new ArrayList<>(mResults);
        this.mResults.clear();
        for (int i = 0; i < mResults.size(); i++) {
            this.mResults.add(mResults.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setRefreshResults() {
        // A new adapter is built and stored in the field, so later notifyDataSetChanged calls
        // reach the adapter the grid is showing.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * 设置列数，少于9列时按列数调整网格宽高
     *
     * @param NumColumns 一行有几列
     */
    public void setGridNum(int NumColumns) {
        mGridSum = NumColumns;
        mPhotoGridView.setNumColumns(mGridSum);
        // For example, 3 columns at density 3.0 gives 186 px per column, so the grid is 558 px
        // wide and 180 px high. With 9 or more columns, the layout file's size is kept.
        if (mGridSum < 9) {
            LinearLayout.LayoutParams params = (LayoutParams) mPhotoGridView.getLayoutParams();
            params.width = dip2px(mContext, 62f) * NumColumns;
            params.height = dip2px(mContext, 60f);
            mPhotoGridView.setLayoutParams(params);
        }
    }

    /***
     * 设置列数，并按列数同时调整外层容器与网格的宽高
     *
     * @param NumColumns 一行有几列
     */
    public void setGridNum(int NumColumns, String model) {
        // Unlike the one-argument overload, this one resizes for any column count and also sizes
        // the outer mPhotoLinear.
        mGridSum = NumColumns;
        mPhotoGridView.setNumColumns(mGridSum);

        // The cast assumes mPhotoLinear's parent is a FrameLayout. It gets the same 62 dp per
        // column by 60 dp box as the grid.
        FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) mPhotoLinear.getLayoutParams();
        params0.width = dip2px(mContext, 62f) * NumColumns;
        params0.height = dip2px(mContext, 60f);
        mPhotoLinear.setLayoutParams(params0);

        LinearLayout.LayoutParams params1 = (LayoutParams) mPhotoGridView.getLayoutParams();
        params1.width = dip2px(mContext, 62f) * NumColumns;
        params1.height = dip2px(mContext, 60f);
        mPhotoGridView.setLayoutParams(params1);
    }

    public void setImageIcon(int id) {
        // This sets the icon's background, not its image source.
        allImage.setBackgroundResource(id);
    }

    public void setImageIconGone(int type) {
        // type must be a View visibility constant. Passing View.GONE also switches item taps to
        // the view-only file viewer.
        allImage.setVisibility(type);
    }

    public void clearStyle(int type) {
        DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mImgLinear);
        // type is a color resource id, not a color value.
        mImgLinear.setBackgroundColor(getResources().getColor(type));
    }

    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    //dp 转 px
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnCamerClick(ImageSelectView.onCamre onCamerClick) {
        this.onCamreClick = onCamerClick;
    }

    public void setonPicListChange(ImageSelectViewResult.onPicListChange onPicListChange) {
        // null is allowed, because the delete action checks before calling.
        this.onPicListChange = onPicListChange;
    }
}
