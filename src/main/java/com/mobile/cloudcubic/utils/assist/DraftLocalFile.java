/*
 * Stores and reloads per-user draft text as UTF-8 files in the app's private storage. Each file
 * name is a prefix from Constants, plus the current username, plus ".txt", so each user keeps a
 * separate draft per prefix. setDraftSave overwrites that file, and getDraftload reads it back,
 * returning an empty string when nothing is saved.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;

import com.mobile.cloudcubic.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述:草稿箱
 */
public class DraftLocalFile {

    //本地文件名字
    public static class Constants {
        /**
         * These are prefixes only; the full name adds the username, e.g. prefix
         * cloudcubic_customerfollow with user u1 gives cloudcubic_customerfollowu1.txt.
         */
        public static String mCustomerFollow = "cloudcubic_customerfollow";
        public static String mProgressFollow = "cloudcubic_progressfollow";
        public static String mAcceptanceFollow = "cloudcubic_acceptancefollow";
        public static String mRectificationFollow = "cloudcubic_rectificationfollow";
        public static String mOrderTrackingLogFollow = "cloudcubic_ordertrackinglogfollow";

    }

    /**
     * 草稿箱保存
     *
     * @param context
     * @param fileName 本地文件的名字
     * @param param    存储内容
     */
    public static void setDraftSave(Context context, String fileName, String param) {
        try {
            // The context must be an Activity; any other context makes this cast throw a
            // ClassCastException, which the catches below do not handle.
            String file = fileName + Utils.getUsername((Activity) context) + ".txt";
            // MODE_PRIVATE replaces any earlier draft rather than appending to it.
            FileOutputStream outputStream = context.openFileOutput(file, context.MODE_PRIVATE);
            outputStream.write(param.getBytes("UTF-8"));
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(context, "没有可用数据存储");
        }
    }

    /**
     * 草稿箱加载
     *
     * @param context
     * @param fileName 本地文件的名字
     * @return 返回存储的数据
     */
    public static String getDraftload(Context context, String fileName) {
        String result = "";
        try {
            if (context==null){
                return result;
            }else {
                // The existence check uses the same files directory that openFileInput reads from,
                // so a missing draft skips reading and leaves the result empty.
                String filepath = context.getFilesDir().getAbsolutePath() + "/" + fileName + Utils.getUsername((Activity) context) + ".txt";
                if (Utils.fileIsExists(filepath)) {
                    try {
                        FileInputStream inputStream = context.openFileInput(fileName + Utils.getUsername((Activity) context) + ".txt");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Reads in 1024-byte chunks until end of stream, then decodes the whole
                        // buffer at once so multi-byte UTF-8 characters split across chunks stay
                        // intact.
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        result = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                        byteArrayOutputStream.close();
                        inputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        } catch (Exception e) {
            // Any other failure, such as a non-Activity context, also yields an empty string.
            return "";
        }
    }
}
