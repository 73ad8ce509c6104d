/*
 * Opens attachments for preview: each call resolves an address with Utils.getImageFileUrl, sorts
 * it by file-extension substrings, and either launches PhotoViewActivity over a list of images or
 * opens a document. For documents, a copy already at the NetWorkFile.createDir path is opened
 * straight away. Otherwise the progress dialog is shown and a worker thread calls
 * NetWorkFile.showPDF, then posts to mHandler, which cancels the dialog on the thread that created
 * the handler. One shared instance keeps context, dialog, urlpath and mHandler in fields, and each
 * preview call overwrites urlpath, and on a download mHandler, before the worker reads them.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:预览图片、文件单例
 */
public class FileLoaderUtil {
    /**
     * One shared instance holds the latest Context passed in; a call with a different context
     * replaces it and rebuilds the dialog.
     */
    private static FileLoaderUtil imagerLoaderUtil;
    private Context context;
    /**
     * Created by initFileHanderProgressDialog on the current context; shown before a download,
     * passed to NetWorkFile.showPDF, and cancelled with progress reset to 0 when the worker
     * finishes.
     */
    private ProgressDialog dialog;
    /**
     * Set by every preview method; the worker threads read this field when they run rather than a
     * copy taken at start.
     */
    private String urlpath;
    /**
     * Recreated for each download with the no-argument constructor, so it posts to the Looper of
     * the thread calling the preview method; without a Looper, construction throws.
     */
    private Handler mHandler;

    private FileLoaderUtil(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent callers share one instance; the context check is by reference, so
     * passing the same Activity again keeps the existing dialog.
     */
    public static synchronized FileLoaderUtil getInstance(Context context) {
        if (imagerLoaderUtil == null) {
            imagerLoaderUtil = new FileLoaderUtil(context);
            // The progress dialog is built here and rebuilt whenever the context changes.
            imagerLoaderUtil.initFileHanderProgressDialog();
        } else if (imagerLoaderUtil.context != context) {
            imagerLoaderUtil.context = context;
            imagerLoaderUtil.initFileHanderProgressDialog();
        }
        return imagerLoaderUtil;
    }


    /**
     * 文件预览
     *
     * @param mFileBean 文件列表
     * @param Position  位置
     */
    public void mFindFile(List<FileProjectDynamic> mFileBean, final int Position, final String prents) {
        // An empty list shows a toast and stops; a Position outside the list throws inside the try
        // and is silently ignored.
        if (mFileBean.size() == 0) {
            ToastUtils.showShortCenterToast(context, "图片或文件获取为空，请检查数据");
            return;
        }
        try {
            urlpath = Utils.getImageFileUrl(mFileBean.get(Position).url);
            // Matching uses contains, so names such as report.docx or sheet.xlsx also take this
            // branch, and the extension can sit anywhere in the address.
            if (urlpath.contains(".pdf") || urlpath.contains(".doc") || urlpath.contains(".xls") || urlpath.contains(".ppt")
                    || urlpath.contains(".dwg") || urlpath.contains(".html") || urlpath.contains(".txt")) {
                String filename = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
                String newPathName = NetWorkFile.createDir(filename);//本地路径
                //本地是否存储
                if (Utils.fileIsExists(newPathName)) {
                    File getFile = new File(newPathName);
                    NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                    return;
                } else {
                    // Dismissed first and then shown through NetWorkFile.showDialog; a failure
                    // while showing is only logged, and the download still starts.
                    if (dialog != null && context != null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader", e.toString());
                        }
                    }
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog != null && context != null) {
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    // The thread takes no arguments; it uses urlpath, context, dialog and mHandler
                    // from the instance fields.
                    new loadDataThreah().start();//启动线程执行
                }

            } else if (urlpath.contains(".png") || urlpath.contains(".jpg") || urlpath.contains(".bmp") || urlpath.contains(".pcx") || urlpath.contains(".tiff") || urlpath.contains(".gif")) {
                // Image branch: the viewer list holds only the image entries, so its indices
                // differ from mFileBean indices.
                List<PicsItems> imgResults = new ArrayList<PicsItems>();
                int positions = 0;
                // Keeps only entries whose raw url has an image extension, in list order, so the
                // viewer can swipe across all images of this list.
                for (int j = 0; j < mFileBean.size(); j++) {//针对一条数据
                    if (mFileBean.get(j).url.contains(".png") || mFileBean.get(j).url.contains(".jpg") || mFileBean.get(j).url.contains(".bmp") || mFileBean.get(j).url.contains(".pcx") || mFileBean.get(j).url.contains(".tiff") || mFileBean.get(j).url.contains(".gif")) {
                        PicsItems items = new PicsItems();
                        items.setImg_url(Utils.getImageFileUrl(mFileBean.get(j).url));
                        items.setTitle(mFileBean.get(j).fileName);
                        imgResults.add(items);
                    }
                }
                // Finds where the tapped file sits in the filtered list: the last entry whose
                // resolved URL equals urlpath, or 0 if none does; e.g. for [a.pdf, b.jpg, c.png]
                // and Position 2, c.png is entry 1.
                for (int p = 0; p < imgResults.size(); p++) {
                    if (Utils.getImageFileUrl(imgResults.get(p).getImg_url()).equals(urlpath)) {
                        positions = p;
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();//进行图片拖动显示
                bundle.putInt("position", positions);
                bundle.putString("title", prents);
                intent.putExtra("data", bundle);
                // The list is cast to Serializable so PhotoViewActivity receives it whole under
                // img_data, with position and title in the data bundle.
                intent.putExtra("img_data", (java.io.Serializable) imgResults);
                intent.setClass(context, com.mobile.cloudcubic.photo.PhotoViewActivity.class);
                context.startActivity(intent);
            } else {
                // Any address that is neither a listed document nor an image type follows the same
                // cache-or-download path as documents.
                String filename = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
                String newPathName = NetWorkFile.createDir(filename);//本地路径
                //本地是否存储
                if (Utils.fileIsExists(newPathName)) {
                    File getFile = new File(newPathName);
                    NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                    return;
                } else {
                    if (dialog != null && context != null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader", e.toString());
                        }
                    }
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog != null && context != null) {
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    new loadDataThreah().start();//启动线程执行
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 文件预览
     *
     * @param filename 真实文件
     * @param urls     文件地址
     */
    public void mFindFile(String filename, String urls) {
        // The extension test uses filename, but the local path and the download use urls; both
        // branches run the same steps, so every filename ends in the cache-or-download flow.
        try {
            urlpath = Utils.getImageFileUrl(urls);
            if (filename.contains(".pdf") || filename.contains(".doc") || filename.contains(".xls") || filename.contains(".ppt")
                    || filename.contains(".dwg") || filename.contains(".html") || filename.contains(".txt")) {
                // The cache name comes from the URL's last segment, not from filename, so two
                // entries with the same URL tail share one local copy.
                String filepath = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
                String newPathName = NetWorkFile.createDir(filepath);//本地路径
                //本地是否存储
                if (Utils.fileIsExists(newPathName)) {
                    File getFile = new File(newPathName);
                    NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                    return;
                } else {
                    if (dialog != null && context != null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader", e.toString());
                        }
                    }
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog != null && context != null) {
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    new loadDataThreah().start();
                }
            } else {
                String filepath = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
                String newPathName = NetWorkFile.createDir(filepath);//本地路径
                //本地是否存储
                if (Utils.fileIsExists(newPathName)) {
                    File getFile = new File(newPathName);
                    NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                    return;
                } else {
                    if (dialog != null && context != null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader", e.toString());
                        }
                    }
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog != null && context != null) {
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    new loadDataThreah().start();//启动线程执行
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 文件预览
     *
     * @param filename 真实文件
     */
    public void mFindFile(String filename) {
        try {
            // Treats any address as a document with no type check; unlike the other overloads it
            // starts loadDataThread, which passes true as an extra argument to
            // NetWorkFile.showPDF.
            urlpath = Utils.getImageFileUrl(filename);
            String filepath = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
            String newPathName = NetWorkFile.createDir(filepath);//本地路径
            //本地是否存储
            if (Utils.fileIsExists(newPathName)) {
                File getFile = new File(newPathName);
                NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                return;
            } else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader", e.toString());
                    }
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                new loadDataThread().start();//启动线程执行
            }
        } catch (Exception e) {

        }

    }

    /**
     * 验收呈现图片
     *
     * @param clickFather 外图的位置
     * @param clickChild  内图的位置
     * @param title       标题
     */
    public void mEvenTheMap(List<RemarkBean> objectList, int clickFather, int clickChild, String title) {
        // There is no try block here: a bad index, a missing slash or a Handler created off a
        // Looper thread throws to the caller.
        urlpath = Utils.getImageFileUrl(objectList.get(clickFather).pics.get(clickChild).getImg_url());
        // Unlike mFindFile, .txt is not in this list, so such files go to the image viewer branch.
        if (urlpath.contains(".pdf") || urlpath.contains(".doc") || urlpath.contains(".xls") || urlpath.contains(".ppt")
                || urlpath.contains(".dwg") || urlpath.contains(".html")) {
            String filename = urlpath.substring(urlpath.lastIndexOf('/'));//获取文件名称
            String newPathName = NetWorkFile.createDir(filename);//本地路径
            //本地是否存储
            if (Utils.fileIsExists(newPathName)) {
                File getFile = new File(newPathName);
                NetWorkFile.openFile(context, getFile);//启动阅读打开平台
                return;
            } else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader", e.toString());
                    }
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                };
                new loadDataThreah().start();//启动线程执行
            }
        } else {
            // Flattens every group's pics into one list and converts the clicked pair into an
            // index in it: the sizes of groups before clickFather plus clickChild, e.g. sizes [3,
            // 2, 4] with clickFather 2 and clickChild 1 give 3 + 2 + 1 = 6.
            List<PicsItems> imgResults = new ArrayList<PicsItems>();
            int positions = 0;
            for (int k = 0; k < objectList.size(); k++) {
                if (k < clickFather) {
                    positions += objectList.get(k).pics.size();
                }
                // Unlike mFindFile, all pictures are added without filtering by extension.
                for (int k1 = 0; k1 < objectList.get(k).pics.size(); k1++) {
                    imgResults.add(objectList.get(k).pics.get(k1));
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();//进行图片拖动显示
            bundle.putInt("position", positions + clickChild);
            bundle.putString("title", title);
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", (java.io.Serializable) imgResults);
            intent.setClass(context, com.mobile.cloudcubic.photo.PhotoViewActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a new dialog bound to the current context; getInstance calls it on creation and on
     * every context change, so the old dialog is dropped.
     */
    public void initFileHanderProgressDialog() {
        dialog = new ProgressDialog(context);
        dialog.setProgress(0);
    }

    /**
     * 文件预览
     */
    private class loadDataThreah extends Thread {
        //加载数据线程
        @Override
        public void run() {
            // Runs off the main thread; an exception from showPDF is printed and the completion
            // message is still sent.
            try {
                NetWorkFile.showPDF(urlpath, context, dialog);//具体请求执行
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 0 carries no data; the handler only cancels the dialog and resets its
            // progress on the handler's thread.
            mHandler.sendEmptyMessage(0);//执行主界面更新
        }
    }

    /**
     * 文件预览
     */
    private class loadDataThread extends Thread {
        //加载数据线程
        @Override
        public void run() {
            try {
                // Same as loadDataThreah except for the extra true argument; only the
                // single-argument mFindFile starts this one.
                NetWorkFile.showPDF(urlpath, context, dialog, true);//具体请求执行
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);//执行主界面更新
        }
    }
}
