/*
 * An ImageView whose measured height follows a known image size. Once setImageWidth and
 * setImageHeight have both been given positive values, onMeasure keeps the offered width and sets
 * height = width × h / w; otherwise the normal measurement stands. The setters do not request a
 * layout, so new values apply on the next measure pass.
 */
package com.mobile.cloudcubic.information.view.dowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流中的图片：宽度随列宽，高度按图片原始宽高比算出，图片未加载时也先占好位置。
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImageWidth(int w) {
		this.imageWidth = w;
	}

	public void setImageHeight(int h) {
		this.imageHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer maths, multiplying first: a 520 px width with an 800×600 image gives 520 *
			// 600 / 800 = 390.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
