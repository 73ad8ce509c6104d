/*
 * Shows a camera device's picture. It uses the device's latest saved screenshot from the app's
 * files directory if there is one, otherwise the default device image. It then applies a colour
 * filter that is either greyscale or neutral.
 */
package com.mobile.cloudcubic.home.coordination.camera.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

import java.io.File;

/**
 * A device's picture: the last screenshot saved for it (files/screenshot/&lt;device id&gt;.jpg),
 * else the default device image; grey when asked.
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateImage(String contactId, boolean isGray) {
        // The screenshot is looked up as screenshot/<contactId>.jpg inside the app's private files
        // directory.
        File file = new File(getContext().getFilesDir(), "screenshot/" + contactId + ".jpg");
        if (file.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            setImageResource(R.mipmap.icon_device_default_back);
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the image grey and 1 leaves its colours as they are. The filter is
        // replaced on every call, so a reused view drops an earlier grey state.
        matrix.setSaturation(isGray ? 0 : 1);
        setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
