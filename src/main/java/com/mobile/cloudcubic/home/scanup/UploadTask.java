/*
 * Uploads images in one multipart POST, then posts the address the server returns to a second URL
 * given by the caller. upLoad first prepares local copies on an AsyncTask. File paths, trimmed to
 * nine, are re-encoded as sampled JPEGs, while in-memory bitmaps are written as JPEG data into new
 * files. onPostExecute then starts the OkHttp call unless cancel was called. Byte progress is
 * mapped back to a file index and percentage, and the prepared files are deleted whether the
 * upload succeeds, fails or is cancelled. Failures of the network call are posted to the main
 * looper before reaching IConnectionResult.
 */
package com.mobile.cloudcubic.home.scanup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传
 */

public class UploadTask {

    private String TAG = "UploadTask";

    /**
     * Prepared copies, in upload order. doInBackground fills it, upLoadStart and calculateProgress
     * read it, and clearData empties it. An entry is null when its source path does not exist.
     */
    private List<File> files = new ArrayList<>();

    /**
     * Last whole-request percentage reported, used to drop repeated progress callbacks.
     */
    private long totalProgress;
    /**
     * Index of the file that the current byte count falls in; set by calculateProgress and passed
     * out with each progress update.
     */
    private int currentI;

    private ArrayList<String> fileNames;

    private List<Bitmap> bitmapList;

    /**
     * Endpoint that receives the image files; postUri is the separate endpoint that later receives
     * the returned address.
     */
    private String uri = Utils.getHost().replace("m", "f") +
            "/mobileHandle/common/UploadHandler.ashx";

    private Call call;

    /**
     * Set by cancel and checked once the files are prepared.
     */
    private boolean cancelled;

    private String postUri;

    private IConnectionResult iConnectionResult;


    /**
     * Only this constructor sets fileNames. After the Bitmap constructor, upLoad writes the
     * bitmaps to files instead.
     */
    public UploadTask(ArrayList<String> fileNames, String uri, IConnectionResult iConnectionResult) {
        this.postUri = uri;
        this.iConnectionResult = iConnectionResult;
        this.fileNames = fileNames;
    }

    public UploadTask(List<Bitmap> bitmapList, String uri, IConnectionResult iConnectionResult) {
        this.postUri = uri;
        this.iConnectionResult = iConnectionResult;
        this.bitmapList = bitmapList;
    }


    public void upLoad() {
        // With no paths, the bitmaps are prepared instead, and execute passes no strings, so the
        // loop over strings in doInBackground does nothing.
        if (fileNames == null) {
            new MyAsync().execute();
            return;
        }
        if (fileNames.size() > 9) {
            // keep at most 9 files
            for (int i = fileNames.size() - 1; i >= 9; i--) {
                fileNames.remove(i);
            }
        }
        new MyAsync().execute(fileNames.toArray(new String[fileNames.size()]));
    }

    /**
     * Prepares files off the UI thread, then starts the upload from onPostExecute on the UI
     * thread.
     */
    class MyAsync extends AsyncTask<String, Void, List<File>> {
        @Override
        protected List<File> doInBackground(String... strings) {
            if (fileNames == null && bitmapList != null) {
                for (Bitmap b : bitmapList) {
                    files.add(bitmapToFile(b));
                }
            }
            for (String p : strings) {
                files.add(compressBitmap(p));
            }
            return files;
        }

        @Override
        protected void onPostExecute(List<File> file) {
            super.onPostExecute(file);
            // A cancel during preparation deletes the prepared files and is reported through
            // onSuccess, not onFailure.
            if (cancelled) {
                clearData();
                iConnectionResult.onSuccess("任务取消");
                return;
            }
            upLoadStart();
        }
    }


    public void upLoadStart() {
        try {
            OkHttpClient client = new OkHttpClient();

            List<RequestBody> fileBodyList = new ArrayList<>();
            // Each file is read from disk while the body is written, so the files must exist until
            // the call ends; clearData runs only after that.
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i));
                fileBodyList.add(requestBody);
            }

            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (int i = 0; i < files.size(); i++) {
                // Every part uses the field name photoList and carries its file's own name.
                builder.addFormDataPart("photoList", files.get(i).getName(), fileBodyList.get(i));
            }

            RequestBody requestBody = builder.setType(MultipartBody.FORM).build();

            Request request1 = new Request.Builder()
                    .addHeader("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"))
                    .url(uri).post(ProgressHelper.addProgressRequestListener(requestBody, new UIProgressRequestListener() {
                        @Override
                        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                            // The whole-request percentage only filters out duplicates; the value
                            // sent out is the per-file percentage. Example: with 100 of 400 bytes
                            // written, the request is at 25%, and if the first file is 300 bytes
                            // the listener gets file 0 at 33%.
                            int progress = (int) (100 * bytesWrite / contentLength);
                            if (totalProgress != progress) {
                                onProgressUpdate((int) calculateProgress(bytesWrite));
                                totalProgress = progress;
                            }
                        }
                    }))
                    .build();
            // Kept so that cancel can abort the call.
            call = client.newCall(request1);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    clearData();
                    // A failure message containing closed is treated as a cancellation and
                    // reported through onSuccess; any other failure is reported as a failed
                    // upload.
                    if (e.toString().contains("closed")) {
                        // OkHttp callbacks run on a worker thread, so the result is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onSuccess("任务取消");
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onFailure("上传失败");
                            }
                        }.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The upload is over once the server answers, so the copies are deleted before
                    // the body is read.
                    clearData();
                    try {
                        String result = response.body().string();
                        // A body ending in .png or .jpg is taken as the stored image address and
                        // forwarded; anything else counts as a failure.
                        if (result.endsWith(".png") || result.endsWith(".jpg")) {
                            postPicAddress(result);
                        } else {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    iConnectionResult.onFailure("上传失败");
                                }
                            }.sendEmptyMessage(1);
                        }
                    } catch (IOException e) {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onFailure("上传失败");
                            }
                        }.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            clearData();
            iConnectionResult.onFailure("上传失败");
        }
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG in memory, then writes it to external storage under
     * a name made of a second-resolution timestamp plus the counter. The counter keeps names
     * distinct when several bitmaps are written in the same second. Write errors are only logged,
     * and the File is returned either way.
     */
    private File bitmapToFile(Bitmap bitmap) {
        fileCounter++;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), date + fileCounter + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Counts the files written by bitmapToFile during this task's life; it is never reset.
     */
    int fileCounter = 0;

    /**
     * Walks the files in order, subtracting each length from the written byte count until the
     * remainder falls inside a file, then returns that file's percentage and sets currentI.
     * Example: with files of 300 and 200 bytes and 450 bytes written, 450 > 300 leaves 150, which
     * is ≤ 200, so currentI becomes 1 and the result is 75. Past the last file it returns 100 and
     * leaves currentI unchanged.
     */
    private long calculateProgress(long currentBytes) {
        for (int i = 0; i < files.size(); i++) {
            long fileLength = files.get(i).length();
            if (files.get(i).length() >= currentBytes) {
                currentI = i;
                return (currentBytes * 100) / fileLength;
            } else {
                currentBytes = currentBytes - fileLength;
            }
        }
        return 100;
    }

    protected void onProgressUpdate(Integer progress) {
        iConnectionResult.progress(currentI, progress);
    }

    public void cancel() {
        // Before upLoadStart has created the call, the flag stops the upload from starting.
        cancelled = true;
        // Once the call exists, cancelling it makes OkHttp end it through onFailure, where the
        // copies are cleared.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Second step: sends the uploaded address under photoList to postUri with request code 100.
     * That endpoint's response is what onSuccess receives.
     */
    private void postPicAddress(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("photoList", url);
        HttpCilentManager.getInstance().volleyStringRequest_POST(postUri, 100, hashMap,
                new HttpManagerIn() {
                    @Override
                    public void onSuccess(String response, int requestCode) {
                        iConnectionResult.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Object str, int requestCode) {
                        iConnectionResult.onFailure(Config.RequestFailure);
                    }
                });
    }

    /**
     * progress gets the file index and that file's percentage. onSuccess also receives the
     * cancellation message, so callers can only tell a cancellation by its text.
     */
    public interface IConnectionResult {
        void progress(int currentI, long progress);

        void onSuccess(String response);

        void onFailure(String str);
    }

    private int fileLength;

    /**
     * Re-encodes an image at a sample size derived from its file length: 1 up to 838860 bytes,
     * otherwise the integer quotient of the length by 838860, so a 2516580-byte file gives 3. A
     * missing file, or any exception while re-encoding, yields null.
     */
    private File compressBitmap(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            int scale = 1;
            if (file.length() > 838860) {
                scale = (int) ((file.length() / 838860L) + 0.5);
                return getTargetFile(path, scale);
            }
            return getTargetFile(path, scale);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param path         文件路径
     * @param inSampleSize 缩放比:2表示压缩为原来的1/2
     */
    private File getTargetFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File protraitFile = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator
                + System.currentTimeMillis() + ".jpg");
        try {
            // 创建文件
            BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(protraitFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mBufferedOutputStream);
            mBufferedOutputStream.flush();
            mBufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return protraitFile;
    }


    /**
     * Deletes every prepared copy, skipping null entries, and empties the list. Only the copies
     * are deleted; source files given by path are never deleted.
     */
    private void clearData() {
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        files.clear();
    }
}
