/*
 * A LinearLayout widget that shows chosen image paths in a grid beside an add icon. init inflates
 * the layout and binds a single GalleryAdapter to mResults. Tapping the add icon either calls the
 * onCamre listener directly or opens a source sheet. That sheet's continuous-shooting item starts
 * ContinuityCameraActivity with request code 732, so the hosting Activity gets the result and
 * passes the paths back through setResults. Tapping a grid item opens the file viewer when the add
 * icon is hidden by setClientUrlStyle, and CameraUtils' preview otherwise. setGridNum sets both
 * the column count and the limit shown in the sheet title and sent to the camera, so call it
 * before the icon can be tapped.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 相册回显
 */
public class ImageSelectView extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView allImage;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;
    private int  mGridSum;
    /**
     * This is the list the adapter was built over, so content changes go through setResults rather
     * than a new list.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private LinearLayout mImgLinear,mPhotoLinear;
    private Context mContext;
    /**
     * Stays 0 until setWaterMark is called, and is sent unchanged as the "isWaterMark" extra.
     */
    private int isWaterMark;
    /** 1 直接回调，其他值弹出照片来源选择 */
    private int mChoiseType ;
    /**
     * Called with no null check when mChoiseType is 1 and when the album item is chosen, so set it
     * through setOnCamerClick before the icon can be tapped.
     */
    private onCamre onCamreClick ;

    public interface onCamre {
        /**
         * 监听回调点击,相册点击 或者适配器
         */
        void click();
    }

    public ImageSelectView(Context context) {
        super(context);
        mContext = context ;
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context ;
        init();
    }
    private void init(){
        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below rely on.
        inflate(mContext, R.layout.all_image_select,this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);
        mAdapter = new GalleryAdapter(mContext,mResults,R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                // mChoiseType starts at 0, so the source sheet is shown unless setChoiseType(1)
                // was called.
                if (mChoiseType==1){
                    onCamreClick.click();
                } else {
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setTitle("选择照片来源"+"["+mResults.size()+"/"+mGridSum+"]")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(mContext, ContinuityCameraActivity.class);
                                            // The column count also serves as the selection limit
                                            // handed to the camera screen.
                                            intent.putExtra("selector_max_image_number",mGridSum);
                                            intent.putExtra("selector_min_image_size",100000);
                                            intent.putExtra("selector_show_camera", true);
                                            // The current paths are sent so that images already
                                            // chosen start out selected.
                                            intent.putStringArrayListExtra("selector_initial_selected_list",mResults) ;
                                            intent.putExtra("isWaterMark",isWaterMark);
                                            ((Activity) mContext).startActivityForResult(intent, 732);
                                        }
                                    })
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            onCamreClick.click();
                                        }
                                    }).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A hidden add icon means view-only mode: each path is wrapped in a FileProjectDynamic and
        // the file viewer opens at the tapped position.
        if(allImage.getVisibility()==View.GONE){
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for(int i=0;i<mResults.size();i++){
                FileProjectDynamic projectDynamic = new FileProjectDynamic();
                projectDynamic.url = mResults.get(i);
                mList.add(projectDynamic);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mList,position,"签到详情");
        }else{
            // In edit mode the tap is handed to CameraUtils together with the list and the
            // adapter.
            CameraUtils.picFind(mContext,mResults,position,mAdapter);
        }
    }
    public ArrayList<String> getResults() {
        // Returns the live list, so the caller's edits show in the grid only after the adapter is
        // notified.
        return mResults;
    }

    public void setResults(ArrayList<String> mResults) {
        // The contents are copied into the existing list instead of the field being replaced,
        // because mAdapter keeps a reference to this list. The argument is copied first so that
        // passing getResults() itself keeps its contents.
        mResults = new ArrayList<>(mResults);
        this.mResults.clear();
        for(int i =0;i<mResults.size();i++){
            this.mResults.add(mResults.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setRefreshResults(){
        // A new adapter is built over the same list, stored in the mAdapter field and set on the
        // grid, so later notifyDataSetChanged calls through the field reach it.
        mAdapter = new GalleryAdapter(mContext,mResults,R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * 设置列数，少于9列时按列数调整网格宽高
     * @param NumColumns 一行有几列
     */
    public void setGridNum(int NumColumns) {
        mGridSum = NumColumns;
        mPhotoGridView.setNumColumns(mGridSum);
        // With 9 or more columns, the size from the layout file is kept. For example, 4 columns at
        // density 2.0 gives 124 px per column, so the grid is 496 px wide and 120 px high.
        if(mGridSum<9){
            // The cast assumes the grid's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LayoutParams) mPhotoGridView.getLayoutParams();
            params.width = dip2px(mContext,62f)*NumColumns;
            params.height = dip2px(mContext,60f);
            mPhotoGridView.setLayoutParams(params);
        }
    }
    public void setChoiseType(int type){
        mChoiseType = type ;
    }

    /**
     *
     * @param state 0为无水印 1为有水印
     */
    public void setWaterMark(int state){
        isWaterMark = state ;
    }

    public void clearStyle(int type){
        DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,mImgLinear);
        // type is a color resource id, not a color value.
        mImgLinear.setBackgroundColor(getResources().getColor(type));
    }

    public void clearMargin(){
        DynamicView.dynamicMarginLinear(0,0,0,0,mImgLinear);
    }

    public void setClientUrlStyle(){
        allImage.setVisibility(View.GONE);
    }

    //dp 转 px
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 62 dp at density 1.5 is 93.0 +
        // 0.5 = 93.5, which truncates to 93.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnCamerClick(onCamre onCamerClick) {
        this.onCamreClick = onCamerClick;
    }
}
