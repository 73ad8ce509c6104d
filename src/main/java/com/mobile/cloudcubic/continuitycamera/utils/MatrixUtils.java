/*
 * Holds a helper that mirrors or flips a bitmap by scaling it with a Matrix.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片变换工具
 */
public class MatrixUtils {

    /**
     * 按比例翻转图片：sx=-1 左右镜像（前置摄像头拍的照片），sy=-1 上下翻转。
     */
    public static Bitmap turnCurrentLayer(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // Makes a filtered copy of the whole bitmap through the matrix; the source bitmap is not
        // recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
