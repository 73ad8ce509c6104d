package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的本地图片，只有单击回调
 */
public class ZoomPhotoView extends ZoomImageView {

	public interface ICoallBack {
		void onClick();
	}

	public ZoomPhotoView(Context context) {
		super(context);
	}

	public ZoomPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClick(final ICoallBack callBack) {
		setonClick(new ZoomImageView.ICoallBack() {
			@Override
			public void onClickButton(ZoomImageView mv) {
			}

			@Override
			public void onClick() {
				callBack.onClick();
			}
		});
	}
}
