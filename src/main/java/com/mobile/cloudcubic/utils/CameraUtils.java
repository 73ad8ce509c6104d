/*
 * Shows an action sheet for one chosen photo in a gallery. Delete removes the photo from the list
 * that backs the adapter. Preview takes one of two paths, chosen by the photo string: remote
 * addresses go to FileLoaderUtil as a one-item list, and local ones open PhotoViewActivity with a
 * one-item list at position 0.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CameraUtils {
	

	
	/**
	 * 大图浏览图片
	 */
	@SuppressLint("NewApi")
	public static void picFind(final Context mContext, final List<String> gallPics,final int posiPic, final GalleryAdapter adapter){
		new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true).
		addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Removes by index from the caller's list, which is the list the adapter shows, so
				// notifyDataSetChanged is needed for the grid to drop the item. posiPic is fixed
				// when the dialog is built, so it must still be a valid index when the item is
				// tapped.
				gallPics.remove(posiPic);
				adapter.notifyDataSetChanged();
			}
		}).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			
			@Override
			public void onClick(int which) {
				if (gallPics.get(posiPic).contains(Utils.mIncluteDomain) || gallPics.get(posiPic).contains("http://")) {
					List<FileProjectDynamic> datasImg=new ArrayList<FileProjectDynamic>();
					FileProjectDynamic picItem=new FileProjectDynamic();
					picItem.url = Utils.getImageFileUrl(gallPics.get(posiPic));
					datasImg.add(picItem);
					FileLoaderUtil.getInstance(mContext).mFindFile(datasImg, 0, "文件预览");
				}else {
					ArrayList<PicsItems> datasImg=new ArrayList<PicsItems>();
					PicsItems plist=new PicsItems();
					plist.setImg_url(gallPics.get(posiPic));
					datasImg.add(plist);
					
					Intent data=new Intent(mContext, PhotoViewActivity.class);
					Bundle bundle=new Bundle();
					// Position 0 points at the only item in the one-element list.
					bundle.putInt("position", 0);
					bundle.putString("title", "预览");
					data.putExtra("data", bundle);
					data.putExtra("img_data", datasImg);
					// mContext must be an Activity for the cast that follows. Passing 0, 0 turns
					// off the transition animation.
					mContext.startActivity(data);
					((Activity) mContext).overridePendingTransition(0, 0);
				}
			}
		}).show();
	
	}
	
	public static List<Bitmap> list;
}
