/*
 * Shared helpers for caching photo batches offline. A form first calls getIsWifi, which either
 * reports WiFi or asks the user to upload over mobile data or to cache, and records that choice in
 * the static isUploadValue. setImageTerm then stores the batch only if the choice was caching,
 * appending a PicsFile to the same per-user serialised file that UploadPicsActivity reads and
 * rewrites. save, load and fileIsExists handle that file.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class UploadPicsUtils {

    /**
     * 1 means the user chose to upload now and 2 means offline caching; getIsWifi clears it for each
     * form, so only that form's 流量提醒 choice caches its photos.
     */
    private static int isUploadValue;

    /**
     * Acts only when the last dialog choice was caching (2); on WiFi or after 继续上传 it does
     * nothing. The size is summed over every path and the first path is the thumbnail, so an empty
     * list is rejected before anything is built.
     */
    public static void setImageTerm(Context context, ArrayList<String> filePath, String urlPath, String projectNameStr, String nameStr) {
        if(getIsUploadValue()==2){
            if (filePath.size() == 0) {
                ToastUtils.showShortCenterToast(context, "缓存失败");
                return;
            }
            PicsFile picsFile = new PicsFile();
            long sume = 0;
            for (int i = 0; i < filePath.size(); i++) {
                sume += Utils.getFileSumSize(filePath.get(i));
            }
            GetFileSize getFileSize = new GetFileSize();
            picsFile.urlPath = urlPath;
            picsFile.projectNameStr = projectNameStr;
            picsFile.nameStr = nameStr;
            picsFile.fileSize = getFileSize.FormentFileSize(sume);
            picsFile.picsImgStr = filePath.get(0);
            picsFile.filePath = filePath;
            save(context, picsFile);
        }
    }

    //判断是否Wifi，如果是最好，如果不是，弹框提示
    public static int getIsWifi(final Context mContext, final ArrayList<String> results) {
        isUploadValue = 0;
        // Returns 2 for no images, 1 on WiFi so the caller uploads itself, and 0 when the dialog
        // is shown and its buttons start the upload instead.
        if (results.size() <= 0) {
            return 2;
        }
        if (Utils.isWifi(mContext)) {
            //直接上传服务器
            return 1;
        } else {
            //弹出框，让用户选择上传还是缓存
            new AlertDialog(mContext).builder()
                    .setTitle("流量提醒")
                    .setMsg("当前是移动网络，建议使用离线上传，之后在WiFi环境下，到设置-离线图片上传中继续上传图片！")
                    .setCancelable(false)
                    .setPositiveButton("继续上传", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UploadPicsUtils.setIsUploadValue(1);
                            // mContext must implement HttpManagerIn because it receives the 0x5168
                            // upload callbacks; the cast throws otherwise.
                            HttpCilentManager.getInstance().volleyUpload(results, 0x5168, (HttpManagerIn) mContext);
                        }
                    })
                    .setNegativeButton("离线上传", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UploadPicsUtils.setIsUploadValue(2);
                            // Caching still issues a 0x5168 upload, but with an empty list, so no
                            // image files are sent.
                            HttpCilentManager.getInstance().volleyUpload(new ArrayList<>(), 0x5168, (HttpManagerIn) mContext);
                        }
                    }).show();
            return 0;
        }
    }

    public static int getIsUploadValue() {
        return isUploadValue;
    }

    public static void setIsUploadValue(int value) {
        UploadPicsUtils.isUploadValue = value;
    }

    /**
     * Loads the existing list, appends one entry and rewrites the file, so entries build up in
     * call order. The context must be an Activity because of the casts used to get the username; a
     * FileNotFoundException is ignored without an alert.
     */
    public static void save(Context context, PicsFile picsFile) {
        try {
            ArrayList<PicsFile> picsFiles = null;
            if (fileIsExists(context.getFilesDir() + "/" + "clouduploadpics" + Utils.getUsername((Activity) context) + ".txt")) {
                picsFiles = UploadPicsUtils.load(context, Utils.getUsername((Activity) context));
            }
            if (picsFiles == null) picsFiles = new ArrayList<>();
            picsFiles.add(picsFile);
            FileOutputStream fos = context.openFileOutput("clouduploadpics" + Utils.getUsername((Activity) context) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(picsFiles);
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
            DialogBox.alert(context, "没有可用数据存储");
        }
    }

    /**
     * Same reader as UploadPicsActivity.load: it returns null for a missing file, a stream error
     * or an unknown class.
     */
    public static ArrayList<PicsFile> load(Context context, String username) {
        ArrayList<PicsFile> list = null;
        FileInputStream fis;
        try {
            fis = context.openFileInput("clouduploadpics" + username + ".txt");
            ObjectInputStream ois = new ObjectInputStream(fis);
            list = (ArrayList<PicsFile>) ois.readObject();
            fis.close();
            ois.close();
            return list;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception from the existence check, such as a SecurityException, is reported as
        // false.
        try {
            if (!new File(strFile).exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


}
