// Stand-in for the multiple-images-selector library (com.zfdang.multiple_images_selector): the
// selector whose camera photos are stamped with the date, weekday and time at the bottom left
// (upright first, by the photo's EXIF orientation) before they are returned.
package com.zfdang.multiple_images_selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WaterMarkImagesSelectorActivity extends ImagesSelectorActivity {

    /** Longest side of a stamped photo, to keep the decoded bitmap small. */
    private static final int MAX_SIDE = 1600;

    /** The rotation in degrees that the file's EXIF orientation asks for; 0 when unknown. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e("WaterMarkSelector", "readPictureDegree: " + path, e);
            return 0;
        }
    }

    /** The bitmap turned clockwise by degree; the same bitmap when degree is 0. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onPhotoTaken(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        Bitmap upright = rotateBitmapByDegree(bitmap, readPictureDegree(photo.getAbsolutePath()));
        int width = upright.getWidth();
        String[] dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()).split(" ");
        String stamp = dateAndTime[0] + "  " + WaterMarkUtils.getWeek() + "  " + dateAndTime[1];
        Bitmap stamped = WaterMarkUtils.drawTextToLeftBottom(this, upright, stamp, (int) (0.035 * width),
                Color.WHITE, (int) (0.03 * width), (int) (0.03 * width));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photo);
            stamped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("WaterMarkSelector", "onPhotoTaken: " + photo, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
