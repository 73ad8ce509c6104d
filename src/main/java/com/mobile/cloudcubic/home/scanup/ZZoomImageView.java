/*
 * Thin subclass of the shared zoomable image view used for photo previews. measureScale(true)
 * hands the current drawable back to setImageDrawable, and measureScale(false) does nothing.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.photo.ZoomImageView;

/**
 * 拍照预览用的可缩放图片
 */
public class ZZoomImageView extends ZoomImageView {

    public ZZoomImageView(Context context) {
        super(context);
    }

    public ZZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * reset 为 true 时回到完整居中显示的比例
     */
    public void measureScale(boolean reset) {
        if (reset) {
            setImageDrawable(getDrawable());
        }
    }
}
