/*
 * Picks the preview shown for an attachment or a user avatar. The mImageViewMainIcon pair maps an
 * address to a fixed file-type icon, or loads it as a picture through ImagerLoaderUtil when it has
 * an image extension. The setImgIconDrawble pair shows either a loaded avatar image or, when there
 * is no image URL, a text badge on a tinted oval.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 类描述:文件判断预览小图标
 */
public class ImageFileIconUtils {
    public static void mImageViewMainIcon(Context context, String string, ImageView image) {
        // A null address goes to the image loader with R.drawable.defaultproject as the
        // placeholder, so contains is never called on null.
        if (string == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(string, image, R.drawable.defaultproject);
        } else if (string.contains(".pdf")) {
            image.setImageResource(R.drawable.icon_pdf_nor);
        } else if (string.contains(".ppt")) {
            image.setImageResource(R.drawable.icon_ppt_nor);
        } else if (string.contains(".doc")) {
            image.setImageResource(R.drawable.icon_word_nor);
        } else if (string.contains(".xls")) {
            image.setImageResource(R.drawable.icon_excel_nor);
        } else if (string.contains(".dwg")) {
            image.setImageResource(R.mipmap.icon_cad_nor);
        } else if (string.contains(".html")) {
            image.setImageResource(R.mipmap.icon_html_nor);
        } else if (string.contains(".png") || string.contains(".jpg") || string.contains(".bmp") || string.contains(".pcx") || string.contains(".tiff") || string.contains(".gif")) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(string, image, R.drawable.defaultproject);
        } else {
            // Anything matching none of the listed types, including an empty string, gets the
            // generic file icon.
            image.setImageResource(R.mipmap.icon_other_file);
        }
    }

    /**
     * Same mapping as the overload above, but the caller supplies the placeholder used for null
     * and image addresses.
     */
    public static void mImageViewMainIcon(Context context, String string, ImageView image, int defaultProj) {
        if (string == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(string, image, defaultProj);
        } else if (string.contains(".pdf")) {
            image.setImageResource(R.drawable.icon_pdf_nor);
        } else if (string.contains(".ppt")) {
            image.setImageResource(R.drawable.icon_ppt_nor);
        } else if (string.contains(".doc")) {
            image.setImageResource(R.drawable.icon_word_nor);
        } else if (string.contains(".xls")) {
            image.setImageResource(R.drawable.icon_excel_nor);
        } else if (string.contains(".dwg")) {
            image.setImageResource(R.mipmap.icon_cad_nor);
        } else if (string.contains(".html")) {
            image.setImageResource(R.mipmap.icon_html_nor);
        } else if (string.contains(".png") || string.contains(".jpg") || string.contains(".bmp") || string.contains(".pcx") || string.contains(".tiff") || string.contains(".gif")) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(string, image, defaultProj);
        } else {
            image.setImageResource(R.mipmap.icon_other_file);
        }
    }

    /**
     * 处理图片无图片事情
     *
     * @param imageUrl
     */
    public static void setImgIconDrawble(String imageUrl, String color, String drawable, ImageView portraituser, TextView protraitusertext) {
        // The badge is used only when there is no image URL and the text is non-empty; otherwise
        // the image path runs, even for an empty URL.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(drawable)) {
            portraituser.setVisibility(View.GONE);
            protraitusertext.setText(drawable);
            protraitusertext.setVisibility(View.VISIBLE);
            protraitusertext.setBackgroundResource(R.drawable.shape_free_role_oval);
            // mutate gives this view its own drawable state, so setting the colour does not tint
            // other views using the same oval resource; the cast needs that resource to be a
            // GradientDrawable.
            GradientDrawable drawable1 = (GradientDrawable) protraitusertext.getBackground().mutate();
            // color must be a string Color.parseColor accepts, such as #RRGGBB; anything else
            // throws IllegalArgumentException.
            drawable1.setColor(Color.parseColor(color));
        } else {
            // Clears and hides the text so a badge set by an earlier call does not stay visible
            // beside the image.
            protraitusertext.setText("");
            protraitusertext.setVisibility(View.GONE);
            portraituser.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(portraituser.getContext()).displayMyImage(imageUrl, portraituser, R.drawable.userhead_portrait);
        }
    }

    /**
     * 处理图片无图片事情
     *
     * @param imageUrl
     * @param color
     * @param drawable
     * @param portraituser
     * @param protraitusertext
     * @param imgDefault
     */
    public static void setImgIconDrawble(String imageUrl, String color, String drawable, ImageView portraituser,
                                         TextView protraitusertext, int imgDefault) {
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(drawable)) {
            portraituser.setVisibility(View.GONE);
            protraitusertext.setText(drawable);
            protraitusertext.setVisibility(View.VISIBLE);
            protraitusertext.setBackgroundResource(R.drawable.shape_free_role_oval);
            GradientDrawable drawable1 = (GradientDrawable) protraitusertext.getBackground().mutate();
            drawable1.setColor(Color.parseColor(color));
            // Zero stroke width removes any border the oval shape declares.
            drawable1.setStroke(0, 0);
        } else {
            protraitusertext.setText("");
            protraitusertext.setVisibility(View.GONE);
            portraituser.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(portraituser.getContext()).displayMyImage(imageUrl, portraituser, imgDefault);
        }
    }
}
