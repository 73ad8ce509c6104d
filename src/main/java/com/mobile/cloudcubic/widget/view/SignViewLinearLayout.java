/*
 * Keeps one signature value and shows either a text hint or an image, depending on whether that
 * value is empty. A tap anywhere on the layout starts the signing screen for a result. This view
 * never receives that result itself, so the hosting activity has to pass it back.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * Signature field: a tap opens the signing screen (request 5478); the screen's activity hands the
 * returned image url to setSignStr, which shows it, and getSignStr gives it back for sending.
 */
public class SignViewLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Starts as "" so getSignStr never returns null, and setSignStr keeps that by mapping null to
     * "".
     */
    private String mSignStr = "";
    private TextView mHintTx;
    private ImageView mSignImage;

    public SignViewLinearLayout(Context context) {
        this(context, null);
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintTx = new TextView(context);
        mHintTx.setText("点击签名");
        addView(mHintTx, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSignImage = new ImageView(context);
        mSignImage.setVisibility(GONE);
        mSignImage.setAdjustViewBounds(true);
        // The image is 80 dp tall, converted to pixels through the screen density. For example,
        // density 2.0 gives 160 px. Its width fills the layout.
        addView(mSignImage, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * context.getResources().getDisplayMetrics().density)));
        setOnClickListener(this);
    }

    public String getSignStr() {
        return mSignStr;
    }

    public void setSignStr(String signStr) {
        mSignStr = signStr == null ? "" : signStr;
        // With an empty value the hint comes back and the image is hidden, so setSignStr("")
        // clears a signature.
        if (TextUtils.isEmpty(mSignStr)) {
            mSignImage.setVisibility(GONE);
            mHintTx.setVisibility(VISIBLE);
        } else {
            mHintTx.setVisibility(GONE);
            mSignImage.setVisibility(VISIBLE);
            // The stored value is passed through Utils.getImageFileUrl only for display, and
            // getSignStr returns it unconverted.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(Utils.getImageFileUrl(mSignStr), mSignImage);
        }
    }

    @Override
    public void onClick(View v) {
        // startActivityForResult needs an Activity, so when the context is not one the tap does
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SignViewActivity.class), 5478);
        }
    }
}
