package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * Photo field of the follow-up and acceptance screens: ImageSelectView's grid and camera sheet,
 * with the album picker started by itself. The screen passes its results on to onActivityResult,
 * and upLoad asks the screen to upload when there are photos to send.
 */
public class PhotoView extends ImageSelectView {
    private static final int REQUEST_SELECT = 732;
    private int mMaxNum = 9;

    public interface UpLoadListenner {
        void upLoading();
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCamerClick(new onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(getContext(), ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", mMaxNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", getResults());
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_SELECT);
            }
        });
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        setGridNum(maxNum);
    }

    /** Starts the screen's upload when photos are chosen and a submit may go; false if none. */
    public boolean upLoad(boolean submit, UpLoadListenner listener) {
        if (getResults().isEmpty()) {
            return false;
        }
        if (submit) {
            listener.upLoading();
        }
        return true;
    }

    /** Takes the photos chosen in the camera or album screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            if (results != null) {
                setResults(results);
            }
        }
    }
}
