/*
 * Runs a full-screen camera screen that gathers up to nine image paths, mostly through an album
 * selector, shows them as thumbnails, and uploads them with UploadTask to a server handler keyed
 * by the module, id and companycode extras. onCreate reads the extras, binds the views in initView
 * and then opens the camera through openCamera, directly or after runtime permissions. The flags
 * cameraStatus, takeStatus and uploadingStatus are shared by the click handlers, the camera
 * helpers and the back logic. urlList is handed to the adapter by reference, so every change to it
 * is followed by an adapter notify call. onStop releases the camera, onRestart reopens it, and
 * finish releases it on a worker thread.
 */
package com.mobile.cloudcubic.home.scanup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity2 extends AppCompatActivity implements HttpManagerIn {


    public static final String TAG = "CameraActivity2";

    private Camera mCamera;
    private CameraPreview mPreview;
    private ImageView tackPictureIv;
    private ZZoomImageView previewIv;
    private LinearLayout picLinear;
    private FrameLayout mCameralayout;
    private CircleImageView circleImageView;
    private Button backBtn, submitBtn;
    private RecyclerView recyclerPicture;
    private CameraPicAdapter2 cameraPicAdapter;
    /**
     * Image paths in display order, shared with CameraPicAdapter2; a row's position in the adapter
     * is its index here, which the upload progress callback relies on.
     */
    private ArrayList<String> urlList;
    private Bitmap bitmap;
    private String module, id, companycode;
    private Handler handler;
    private int screenWidth, screenHeight;
    /**
     * True while a live preview is running and a capture may start; cleared as soon as a capture
     * begins or the camera is stopped, and set again by openCamera and the handler.
     */
    private boolean cameraStatus = false;
    private LoadingDialog mDialog;
    private HorizontalScrollView horiScrollView;

    private UploadTask uploadTask;

    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // cameraStatus is cleared before takePicture so that a second focus result arriving
            // during the capture cannot start another one.
            if (success && cameraStatus) {
                cameraStatus = false;
                mCamera.takePicture(null, null, mPictureCallback);
            }
        }
    };

    /**
     * Index passed to Camera.open; switchCamera flips it between 0 and 1 according to the current
     * camera's facing.
     */
    private int mCameraId = 0;

    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        module = getIntent().getStringExtra("module");
        id = getIntent().getStringExtra("id");
        companycode = getIntent().getStringExtra("companycode");
        // module and id get no such default, so a missing extra would reach the upload URL as the
        // text "null" through string concatenation.
        if (TextUtils.isEmpty(companycode)) {
            companycode = "";
        }

        // Window features have to be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_scanup_layout);


        // The screen size taken here drives both the picture size and the preview size chosen in
        // openCamera.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 检查设备是否支持相机
        if (checkCameraHardware(this)) {
            initView();
            // Runtime permissions exist only from API 23, the first level above LOLLIPOP_MR1;
            // below it they are granted at install, so the camera opens at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                List<String> permissionlist = new ArrayList<>();
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    permissionlist.add(Manifest.permission.CAMERA);
                }
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    permissionlist.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (permissionlist.size() == 0) {
                    openCamera();
                } else {
                    // Only the missing permissions are requested, and code 1000 is the one
                    // onRequestPermissionsResult checks.
                    String permission[] = new String[permissionlist.size()];
                    requestPermissions(permissionlist.toArray(permission), 1000);
                }
            } else {
                openCamera();
            }
        } else {
            // Without camera hardware initView is skipped, so the views and urlList stay null;
            // onBackPressed checks urlList for null for this reason.
            Toast.makeText(this, "相机不支持", Toast.LENGTH_SHORT).show();
        }
        // The dialog is created last, so setLoadingDiaLog logs instead of failing if it is called
        // before this point.
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);

    }

    protected void setLoadingDiaLog(boolean isLoading) {
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            if (isLoading) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Each result is handled separately, so if both are granted openCamera runs twice (the
            // second call skips opening). A denial finishes and stops there, so no camera opens
            // after it; if a later result is denied, finish is still called after the camera opened.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShortToast(this, "没有相应权限");
                    finish();
                    return;
                } else {
                    openCamera();
                }
            }
        }
    }

    /**
     * Binds the views, sends every button to the shared onClickListener, wires the horizontal
     * thumbnail list to urlList, and sets up the handler that refreshes the strip.
     */
    private void initView() {
        picLinear = (LinearLayout) findViewById(R.id.lin_pic);
        tackPictureIv = (ImageView) findViewById(R.id.iv_tack_picture);
        previewIv = (ZZoomImageView) findViewById(R.id.iv_image);
        backBtn = (Button) findViewById(R.id.btn_back);
        circleImageView = (CircleImageView) findViewById(R.id.circle_iv);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        horiScrollView = (HorizontalScrollView) findViewById(R.id.hori_scroll);
        tackPictureIv.setOnClickListener(onClickListener);
        circleImageView.setOnClickListener(onClickListener);
        submitBtn.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);

        recyclerPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPicture.setLayoutManager(linearLayoutManager);
        urlList = new ArrayList<>();
        cameraPicAdapter = new CameraPicAdapter2(this, urlList);
        Mydecoration mydecoration = new Mydecoration(30);
        recyclerPicture.addItemDecoration(mydecoration);
        recyclerPicture.setAdapter(cameraPicAdapter);
        cameraPicAdapter.addItemClickListener(new CameraPicAdapter2.IPicItemClickListener() {
            @Override
            public void click(int position) {
                // Viewing a thumbnail releases the camera; stopCamera also sets takeStatus, so the
                // next shutter tap reopens the preview instead of trying to shoot.
                stopCamera();
                // mCameralayout is first looked up in openCamera, so this handler depends on
                // openCamera having run before.
                mCameralayout.removeAllViews();
                // getBitmap downsamples files above 2 MiB before they go into the zoom view.
                previewIv.setImageBitmap(getBitmap(urlList.get(position)));
                previewIv.measureScale(true);
                previewIv.setBackgroundColor(Color.BLACK);
                tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.takepictures_btn_returnto));
            }

            @Override
            public void longClick(int position) {
                // Payload -1 is the same mark that resets an item's upload progress elsewhere; it
                // is sent before the index is removed, while position still points at the item.
                cameraPicAdapter.notifyItemChanged(position, -1);
                urlList.remove(position);
                if (urlList.size() > 0) {
                    // With the camera stopped, the preview falls back to the last remaining image;
                    // once the list is empty the screen goes back to a live camera.
                    if (!cameraStatus) {
                        previewIv.setImageBitmap(getBitmap(urlList.get(urlList.size() - 1)));
                    }
                } else {
                    if (!cameraStatus) {
                        previewIv.setImageBitmap(null);
                        mCameralayout.removeAllViews();
                        tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.takepictures_btn));
                        openCamera();
                    }
                }
                cameraPicAdapter.notifyDataSetChanged();
            }
        });
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread from onCreate, so handleMessage may touch the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message marks the camera ready again, shows the strip only when paths exist,
                // and puts the bitmap field into the round album button.
                cameraStatus = true;
                if (urlList.size() > 0) {
                    picLinear.setVisibility(View.VISIBLE);
                } else {
                    picLinear.setVisibility(View.GONE);
                }
                cameraPicAdapter.notifyDataSetChanged();
                circleImageView.setImageBitmap(bitmap);
                // The scroll is posted so it runs after the layout pass that notifyDataSetChanged
                // requests, letting fullScroll reach the newest item at the right end.
                new Handler().post(new Runnable() {
                    public void run() {
                        horiScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
                    }
                });

            }
        };
    }

    /**
     * One listener serves the shutter, album, back and submit buttons as well as the two buttons
     * of the exit dialog built in showHintDialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_tack_picture:
                    // Nine paths is the cap here and in the selector extras below.
                    if (urlList.size() < 9) {
                        // A single tap takes at most one branch in practice: after stopCamera,
                        // cameraStatus is false and takeStatus is true, so the tap only reopens
                        // the camera; with a live preview only the capture runs.
                        if (cameraStatus) {
                            cameraStatus = false;
                            mCamera.takePicture(null, null, mPictureCallback);
                        }
                        if (takeStatus) {
                            previewIv.setImageBitmap(null);
                            tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.takepictures_btn));
                            openCamera();
                        }
                    } else {
                        ToastUtils.showShortToast(CameraActivity2.this, "您已选择9张图片了!");
                    }
                    break;
                case R.id.circle_iv:
                    // The selector starts with the current paths ticked and returns its final set
                    // under request code 732, which onActivityResult merges back into urlList.
                    Intent selectImageIntent = new Intent(CameraActivity2.this, ImagesSelectorActivity.class);
                    selectImageIntent.putExtra("selector_max_image_number",9);
                    selectImageIntent.putExtra("selector_min_image_size",100000);
                    selectImageIntent.putExtra("selector_show_camera", false);
                    selectImageIntent.putStringArrayListExtra("selector_initial_selected_list",urlList);
                    CameraActivity2.this.startActivityForResult(selectImageIntent,732);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    if (urlList.size() > 0) {
                        // Reset on each submit, so back asks for confirmation again until this
                        // upload reports status 200.
                        uploadingStatus = false;
                        // The query values are appended without encoding; for example module "a",
                        // id "5" and an empty companycode give
                        // "...addprojectimage&module=a&id=5&companycode=".
                        uploadTask = new UploadTask(urlList, "/mobileHandle/myproject/newconstructionschedule.ashx?action=addprojectimage" + "&module=" + module + "&id=" + id + "&companycode=" + companycode, new UploadTask.IConnectionResult() {

                            // currentTime starts at 0, so the first progress report always passes
                            // the 16 ms throttle.
                            long currentTime;
                            int currentPosition = 0;

                            @Override
                            public void onSuccess(String data) {
                                setLoadingDiaLog(false);

                                JSONObject object = Utils.jsonIsTrue(data);
                                // An error status (or a reply that is not JSON) shows its message and
                                // clears the progress marks; only status 200 marks every item as 100%
                                // uploaded and lets back leave without asking.
                                if (object.getIntValue("status") != 200) {
                                    cancelTask();
                                    ToastUtils.showShortToast(CameraActivity2.this, object.getString("msg"));
                                } else {
                                    uploadingStatus = true;
                                    ToastUtils.showShortToast(CameraActivity2.this, object.getString("msg"));
                                    for (int j = 0; j < urlList.size(); j++) {
                                        cameraPicAdapter.notifyItemChanged(j, 100);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                setLoadingDiaLog(false);
                                for (int j = 0; j < urlList.size(); j++) {
                                    cameraPicAdapter.notifyItemChanged(j, -1);
                                }
                                ToastUtils.showShortToast(CameraActivity2.this, errorMsg);
                            }

                            @Override
                            public void progress(int position, long progress) {
                                Log.e(TAG, "progress:" + progress + " position:" + position);
                                // Anything above 90 counts as finished; a report of 95 becomes
                                // 100, which also bypasses the throttle below.
                                if (progress > 90) {
                                    progress = 100;
                                }

                                // Updates are limited to about one per 16 ms, roughly one frame,
                                // while 100 always gets through; each time the position moves on,
                                // the previous item is marked 100.
                                if (System.currentTimeMillis() - currentTime > 16 || progress == 100) {
                                    cameraPicAdapter.notifyItemChanged(position, (int) progress);
                                    if (position > 0) {
                                        cameraPicAdapter.notifyItemChanged(position - 1, 100);
                                    }
                                    currentTime = System.currentTimeMillis();
                                }
                            }
                        });
                        // The loading dialog is shown before upLoad starts and is dismissed by
                        // either result callback.
                        setLoadingDiaLog(true);
                        uploadTask.upLoad();
                    } else {
                        ToastUtils.showShortToast(CameraActivity2.this, "未选择图片");
                    }

                    break;
                // The exit dialog's "yes" resets every progress mark, closes the dialog and leaves
                // the screen.
                case R.id.tv_cancel:
                    cancelTask();
                    hintDialog.dismiss();
                    finish();
                    break;
                // "Continue uploading": the question closes and a running upload goes on.
                case R.id.tv_check:
                    hintDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Sends payload -1 to every row, the same reset the upload failure path uses; it changes only
     * the adapter marks.
     */
    private void cancelTask() {
        for (int j = 0; j < urlList.size(); j++) {
            cameraPicAdapter.notifyItemChanged(j, -1);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only while images are waiting and the last upload has not
        // succeeded. Without a camera the screen has no list and back just leaves.
        if (!uploadingStatus && urlList != null && urlList.size() > 0) {
            showHintDialog();
        } else {
            finish();
        }
    }

    /**
     * takeStatus is set even when no camera is held, so the shutter will try to reopen; the
     * preview callback is cleared before stopPreview so that no frame reaches a released camera.
     */
    private void stopCamera() {
        takeStatus = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            cameraStatus = false;
        }
    }

    /**
     * True once the camera has been stopped to view an image or released; openCamera sets it back
     * to false.
     */
    private boolean takeStatus = false;

    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // 手机上有相机
            return true;
        } else {
            // 手机上没有相机
            return false;
        }
    }

    /**
     * 初始化摄像头实例
     */
    public Camera getCameraInstance() {
        // Returns null when Camera.open throws, for example when the camera is busy or access is
        // denied, and leaves the caller to handle it.
        Camera c = null;
        try {
            c = Camera.open(mCameraId);
        } catch (Exception e) {
            // 摄像头不可用
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Opens the camera and attaches a new preview only when none is held; on every call it then
     * reapplies the display orientation and the picture and preview sizes to the current camera.
     */
    public void openCamera() {
        previewIv.setBackgroundColor(Color.TRANSPARENT);
        if (mCamera == null) {
            // If the camera cannot be opened this is null: the user is told and the screen stays,
            // without a preview, for album photos.
            mCamera = getCameraInstance();
            mPreview = new CameraPreview(this, mCamera);
            // Touching the preview only asks for a refocus with no callback; returning false
            // leaves the touch to the view's normal handling.
            mPreview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCamera.autoFocus(null);
                    return false;
                }
            });
            mCameralayout = (FrameLayout) findViewById(R.id.camera_preview);
            if (mCamera == null) {
                ToastUtils.showShortToast(this, "摄像头不可用");
                return;
            }
            mCameralayout.addView(mPreview);
            mCamera.startPreview();
            // The preview is live, so shots are allowed again and the shutter leaves reopen mode.
            cameraStatus = true;
            takeStatus = false;

        }

        setCameraDisplayOrientation(mCameraId, mCamera);
        Camera.Parameters parameters = mCamera.getParameters();
        // A raw key/value parameter passed as text to the camera driver.
        parameters.set("orientation", "portrait");

        List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSize = mCamera.getParameters().getSupportedPictureSizes();
        // Keeps the smallest picture size that covers the screen in both width and height,
        // replacing a candidate only when the new one is smaller in both; for a 1080x1920 screen
        // and sizes 4000x3000, 2560x1920 and 1920x1080, the last fails (1080 < 1920) and 2560x1920
        // wins.
        if (pictureSize.size() > 0) {
            int width = 0, height = 0;
            for (int i = 0; i < pictureSize.size(); i++) {
                Camera.Size size = pictureSize.get(i);
                if (size.width >= screenWidth && size.height >= screenHeight) {
                    if (width == 0 || height == 0) {
                        width = size.width;
                        height = size.height;
                        parameters.setPictureSize(width, height);
                    } else if (width > size.width && height > size.height) {
                        width = size.width;
                        height = size.height;
                        parameters.setPictureSize(width, height);
                    }
                }
            }
            // When no size covers the screen, the first listed size is used.
            if (width == 0 || height == 0) {
                Camera.Size size = pictureSize.get(0);
                parameters.setPictureSize(size.width, size.height);
            }
        }
        // Sizes are compared with width and height swapped because the sizes are landscape and the
        // screen is portrait; the best ratio is applied once for each size that qualifies, always
        // with the same result, and the finally block writes the parameters back again.
        if (previewSize.size() > 1) {
            for (Camera.Size size : previewSize) {
                if (size.height >= screenWidth && size.width >= screenHeight) {
                    try {
                        Point bestSize=getBestCameraResolution(parameters);
                        parameters.setPreviewSize(bestSize.x,bestSize.y);
                        mCamera.setParameters(parameters);
                    } catch (Exception e) {
                        Log.e(TAG, "openCamera: " + e.toString());
                    } finally {
                        mCamera.setParameters(mCamera.getParameters());
                    }
                }
            }
        }
    }
    /**
     * Compares height/width of each supported preview size with the screen's width/height and
     * keeps the closest; for a 1080x1920 screen (0.5625), 1920x1080 gives a difference of 0 and
     * beats 1280x960 (0.75, difference 0.1875). On a tie the first size found stays, since the
     * comparison is strict.
     */
    private Point getBestCameraResolution(Camera.Parameters parameters){

        float tmp = 0f;
        float mindiff = 100f;
        float x_d_y = (float)screenWidth / (float)screenHeight;
        Point best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for(Camera.Size s: supportedPreviewSizes){
            tmp = Math.abs(((float)s.height / (float)s.width) - x_d_y);
            if(tmp < mindiff){
                mindiff = tmp;
                best = new Point(s.width,s.height);
            }
        }
        return best;
    }

    /**
     * Returns a rotated copy and recycles the source when a new bitmap was made; if the copy runs
     * out of memory, the source comes back unrotated. Callers must not use srcBitmap afterwards
     * unless it is the object returned.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap srcBitmap, int degree) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 将原始图片按照旋转矩阵进行旋转
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (newBitmap == null) {
            newBitmap = srcBitmap;
        }

        // Comparing the objects keeps the source alive when createBitmap returns the same instance
        // or the fallback above was taken.
        if (srcBitmap != newBitmap) {
            srcBitmap.recycle();
        }

        return newBitmap;
    }


    /**
     * Turns the display rotation and the sensor's mounting angle into the preview rotation; an
     * unknown rotation value counts as 0 degrees.
     */
    public void setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // 获取当前屏幕的方向
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result = 0;
        // 获取摄像头的方向，对于前置摄像头进行了特别处理(水平镜像)
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 计算图像被旋转的角度(逆时针方向)
            result = (info.orientation + degrees) % 360;
            // 镜像:水平翻转
            result = (360 - result) % 360;
        } else {
            // 计算图像被旋转的角度(逆时针方向)
            result = (info.orientation - degrees + 360) % 360;
        }
        // 设置预览的方向(顺时针方向旋转)
        camera.setDisplayOrientation(result);
    }

    /**
     * The new index is set before the camera is released, so the openCamera call that follows
     * opens the other camera and attaches a fresh preview view.
     */
    public void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // 后置设置为前置摄像头
            mCameraId = 1;
        } else {
            // 前置设置为后置摄像头
            mCameraId = 0;
        }
        mCameralayout.removeView(mPreview);
        stopCamera();
        openCamera();
    }

    /**
     * Set only when onStop actually released a camera, so onRestart reopens only in that case.
     */
    private boolean cameraStopped;

    @Override
    protected void onStop() {
        super.onStop();
        // Out of sight (another screen, another app) the camera is let go so others can open it,
        // and it is opened again on return; finish releases it itself.
        if (mCamera != null && !isFinishing()) {
            cameraStopped = true;
            mCameralayout.removeAllViews();
            stopCamera();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (cameraStopped) {
            cameraStopped = false;
            openCamera();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The release runs on a separate thread after super.finish; stopCamera changes mCamera and
        // the flags from that thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                stopCamera();
            }
        }.start();
    }

    private AlertDialog.Builder albuilder;
    private AlertDialog hintDialog;
    private TextView tv_text1, tv_text2, tv_check, tv_cancel;

    /**
     * Builds a new dialog on every back press; its buttons go to the tv_check and tv_cancel cases
     * of onClickListener.
     */
    private void showHintDialog() {
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        hintDialog = albuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog, null);
        tv_check = (TextView) dialogView.findViewById(R.id.tv_check);
        tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_text1 = (TextView) dialogView.findViewById(R.id.tv_text1);
        tv_text2 = (TextView) dialogView.findViewById(R.id.tv_text2);
        tv_text1.setText("您的附件上传未完成");
        tv_text2.setText("是否确定退出？");
        tv_check.setText("继续上传");
        tv_cancel.setText("是");
        hintDialog.setCanceledOnTouchOutside(true);
        hintDialog.show();
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set before.
        hintDialog.setContentView(dialogView);
        tv_check.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    /**
     * True only after an upload returned status 200; it decides whether back asks for
     * confirmation.
     */
    private boolean uploadingStatus = false;

    @Override
    public void onSuccess(String result, int requestCode) {
        JSONObject parseObject = Utils.jsonIsTrue(result);
        if (parseObject.getIntValue("status") != 200) {
            DialogBox.alert(this, parseObject.getString("msg"));
        } else {
            ToastUtils.showShortToast(this, parseObject.getString("msg"));
            this.finish();
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any request failure shows only the shared Config.RequestFailure text, whatever the
        // request code.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images already in the list are skipped and those unticked in the selector leave it. New
        // ones are added at the front, so the order no longer matches the time they were taken.
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            // For example, a list [a, b] and a selector result [b, c] first become [c, a, b], and
            // retainAll then leaves [c, b]; a null result hides the strip.
            ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
            if (pathList != null) {
                picLinear.setVisibility(View.VISIBLE);
                for (int i = 0; i < pathList.size(); i++) {
                    if (!urlList.contains(pathList.get(i))) {
                        urlList.add(0, pathList.get(i));
                    }
                }
                urlList.retainAll(pathList);
                cameraPicAdapter.notifyDataSetChanged();
            } else {
                picLinear.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 压缩图片：按文件大小设置采样率 inSampleSize，避免直接解码原图导致 OOM
     */
    private Bitmap getBitmap(String path)
    {
        // The sample factor is the file size divided by 2 MiB, using integer division before the
        // 0.5 is added, so the cast truncates: a 5 MiB file gives 2 and a 3 MiB file gives 1.
        // Files up to 2 MiB, or paths that do not exist, decode at full size.
        int be=1;
        try{
            File f=new File(path);
            if(f.exists() && f.length()>1024*1024*2)
                be=(int)(f.length()/(1024*1024*2)+0.5);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=be;
        return BitmapFactory.decodeFile(path, options);
    }
}
