/*
 * Runs a full-screen camera screen that takes a series of photos, lists them in a horizontal strip
 * and hands their file paths back to the caller when the complete button is tapped. When the
 * intent carries a list of titled albums, gallPics holds the photos of the album at position, and
 * onPrevious, onNext and the complete handler copy it back into allGallPics; otherwise gallPics
 * alone is returned with RESULT_OK. Tapping a thumbnail stops the camera and shows that photo for
 * viewing or deletion, and the shutter button brings the camera back, with cameraStatus and
 * mCamera tracking which mode is live. Each capture arrives in onPictureTaken, which mirrors front
 * camera shots, can draw icon and text watermarks on back camera shots, writes a temporary file
 * and restarts the preview. openCamera and stopCamera are paired across onResume, onPause,
 * switchCamera and finish, and an orientation listener turns the controls and the capture rotation
 * to follow the device.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.utils.CameraSave;
import com.mobile.cloudcubic.continuitycamera.utils.MatrixUtils;
import com.mobile.cloudcubic.continuitycamera.utils.ZoomFrescoView;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.scanup.CameraPreview;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.AngleTextView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every control and as the PictureCallback passed to takePicture,
 * so the JPEG bytes of each capture arrive in onPictureTaken on this activity.
 */
public class ContinuityCameraActivity extends Activity implements  View.OnClickListener,android.hardware.Camera.PictureCallback{
    private static final String TAG = "ContinuityCameraActivity";

    private LinearLayout picLinear;  //存放照片信息的底部view
    private ContinuityCameraPicAdapter mAdapter;

    private RecyclerView recyclerPicture;  //拼照片的列表
    private ZoomFrescoView previewIv; //预览大图
    private  ImageView tackPictureIv;  //拍照或预览时切换的开关
    private FrameLayout mCameralayout; //控制是否存在相机
    private View mPreviousView,mNextView;

    private TextView mCompleteTx;  //完成按钮
    private View mDeleteView;  //删除当前选中的图片的按钮

    /**
     * Working list for the album on screen. The adapter displays it, single mode returns it, and
     * every change to it is followed by notifyDataSetChanged and a refresh of the count on the
     * complete button.
     */
    private ArrayList<String> gallPics  = new ArrayList<>();  //记录照片拼图地址
    /**
     * One entry per title, at the same index as mTitle; an entry is replaced by a copy of gallPics
     * whenever the user leaves that album or completes.
     */
    private ArrayList<ArrayList<String>> allGallPics = new ArrayList<>();  //记录多个图集信息

    /**
     * True once openCamera has added a preview and again after each capture has been handled; set
     * false just before takePicture and by stopCamera, and the shutter handler uses it to choose
     * between reopening the camera and capturing.
     */
    private boolean cameraStatus =false; //拍照状态

    private Button mAllBackBtn,mAllOperation1Btn,mAllOperationBtn;
    private View mAllBackView,mAllOperation1View,mAllOperationView;
    private AngleTextView mAllTitleNameTx;

    private LinearLayout mSingleLinear,mSpeechTechniqueLinear; //切换多图集的按钮部分以及话术显示开关
    private View mSpeechTechniqueView;
    /**
     * Holds either "torch" or "off"; the flash button toggles on it and finish turns the torch off
     * when it reads "torch".
     */
    private String isOpenFlashMode = "off";  //闪光灯状态

    /**
     * Index into both mTitle and allGallPics; it comes from the intent and is only moved by
     * onPrevious and onNext, which keep it inside the list bounds.
     */
    private int position;   //多图集的时候控制索引
    private ArrayList<String> mTitle  = new ArrayList<>();  //多图集时对应的标题

    private int screenWidth,screenHeight; //屏幕尺寸

    /**
     * pathSum counts the initial paths skipped in onCreate, and the shutter limit is
     * imageSelectSum minus pathSum; picPosition is set by a thumbnail click and read by the delete
     * button.
     */
    private int pathSum,imageSelectSum,picPosition; //当前选择但已存在地址的照片数  允许选择的总数  选中拼图中第几张图片

    private OrientationEventListener mOrientationListener; //方向监听器
    /**
     * Only ever 0 or 270, set by viewRotate; it stops the same animation from being replayed on
     * every sensor event and picks the matching zero-length reset rotation when views are hidden.
     */
    private int isRotate = 0;  //当前按钮的方向

    private CameraPreview mPreview;
    private Camera mCamera;

    /**
     * Derived in onCreate from stored preferences, or from the screen size when the stored width
     * is the 630 default.
     */
    private double zoomWidth,zoomHeight;
    /**
     * Nonzero means back camera captures get the watermark; onCreate forces it to 0 when the
     * "continuephoto" preference is 1.
     */
    private int isWaterMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.continuitycamera_continutitycamera_activity);
        // Defaults to 9 photos when the caller passes no limit.
        imageSelectSum = getIntent().getIntExtra("selector_max_image_number", 9);
        isWaterMark = getIntent().getIntExtra("isWaterMark",0);  //是否添加水印
        position = getIntent().getIntExtra("position",0); //进入相机时选择第几个tab

        // A stored value of 0 means no setting, which gives 630 and 910.
        zoomWidth = SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this,"continuephotowidth")==0?630:SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this,"continuephotowidth");
        zoomHeight = SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this,"continuephotoheight")==0? 910:SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this,"continuephotoheight");

        // A width of exactly 630, whether the default or a stored value, replaces both values with
        // fractions of the DynamicView sizes; if dynamicWidth returns 1080 the width becomes 720,
        // and a height of 1920 becomes about 914.3.
        if (zoomWidth==630){
            zoomWidth = DynamicView.dynamicWidth(ContinuityCameraActivity.this) / 1.5;
            zoomHeight  = DynamicView.dynamicHeight(ContinuityCameraActivity.this) / 2.1;
        }
        if (SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this,"continuephoto") ==1){
            isWaterMark = 0;
        }
        // A missing extra becomes an empty list, which puts the screen in single mode.
        ArrayList<ManyCamera> many = (ArrayList<ManyCamera>) getIntent().getSerializableExtra("many"); //获取多图集信息
        if (many==null){
            many = new ArrayList<>();
        }
        // Builds mTitle and allGallPics in parallel so an index into one is valid for the other; a
        // null pic list is kept and later read as an empty album.
        for (int i = 0;i<many.size();i++){
            mTitle.add(many.get(i).title);
            allGallPics.add(many.get(i).pic);
        }
        ArrayList<String> pics = getIntent().getStringArrayListExtra("selector_initial_selected_list"); //获取已选中的图片地址
        // Each path for which mIncluteDomainUrl is true is only counted, and all other paths are
        // listed; with two such paths and three others, pathSum is 2 and gallPics holds 3.
        for (int i = 0;i<pics.size();i++){
            if (Utils.mIncluteDomainUrl(pics.get(i))){
                pathSum++;   //若已存在则不需要重新拍摄，直接跳过
            }else {
                gallPics.add(pics.get(i));  //存放本地原图片
            }
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        // Must run after mTitle and gallPics are filled, because it hides the album controls when
        // mTitle is empty, shows the strip when gallPics is not, and hands gallPics to the
        // adapter.
        initView();
        try {
            // In album mode gallPics is replaced by the album at position, dropping the list built
            // from the initial selection; if position is outside mTitle, the exception is caught
            // before the clear and that list stays.
            if (mTitle.size()>0){
                mAllTitleNameTx.setText(mTitle.get(position));
                gallPics.clear();
                gallPics.addAll(allGallPics.get(position)==null? new ArrayList<String>():allGallPics.get(position));   //其实上面已经有数据到gallpics，这里已经是对进行如果单图集时数据重新筛选后的新数据
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mCompleteTx.setText("完成(" + gallPics.size() + ")");
        // Listens to the device tilt so that capture rotation and control orientation follow the
        // phone even though the screen itself does not rotate.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;  //手机平放时，检测不到有效的角度
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                //只检测是否有四个角度的改变
                int tempOrientation = 0;
                // Rounds to the nearest multiple of 90: 130 gives 175/90*90 = 90, and 330 gives
                // 375/90*90 = 360.
                orientation = (orientation + 45) / 90 * 90;
                // The front camera image is mirrored, so its tilt is counted the other way round
                // before being combined with the sensor orientation.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    tempOrientation = 360 - orientation;
                } else {
                    tempOrientation = orientation;
                }
                // With a back camera whose sensor orientation is 90 and a tilt of 270, this is (90
                // + 270) % 360 = 0; a front camera at 270 with a tilt of 90 gives (270 + 270) %
                // 360 = 180.
                int rotation = (info.orientation + tempOrientation) % 360;
                Log.e("TAG", "orientation: "+orientation);
                // The rotation is written into the camera parameters on each event while the
                // camera is open, so a JPEG taken later carries the current device rotation.
                if (mCamera!=null){
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setRotation(rotation);
                    mCamera.setParameters(parameters);
                }
                // Since orientation is now a multiple of 90, both 0 and 360 match this branch and
                // 270 matches the last one; 90 and 180 leave the controls unchanged, and the
                // isRotate checks keep each animation from restarting on every event.
                if(orientation > 350 || orientation < 10){   //0度
                    if (isRotate!=0){
                        viewRotate(0);
                    }
                } else if((orientation > 80 && orientation <100)) {    //90度

                } else if((orientation > 170 && orientation <190)) {    //180度

                } else if((orientation > 260 && orientation <280) && isRotate!=270) {   //270度
                    viewRotate(270);
                }
            }
        };
        // Enabled only when the device has a sensor that can report orientation.
        if(mOrientationListener.canDetectOrientation()){
            mOrientationListener.enable();
        }else{
            mOrientationListener.disable();
        }
    }

    /**
     * 旋转到指定角度
     */
    private void viewRotate(int rotate){
        // Recorded first so the listener's checks and the zero-length resets in the click handlers
        // see the new state.
        isRotate = rotate;
        // A device tilt of 270 turns the buttons 90 degrees clockwise over 300 ms, and
        // setFillAfter keeps them at the end angle; the delete button and speech toggle are turned
        // only while visible.
        if (rotate==270){
            RotateAnimation rotateAnimation = new RotateAnimation(0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            mAllOperation1View.startAnimation(rotateAnimation);
            mAllOperationView.startAnimation(rotateAnimation);
            if (mDeleteView.getVisibility()==View.VISIBLE){
                RotateAnimation rotateAnimation1 = new RotateAnimation(0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mDeleteView.startAnimation(rotateAnimation1);
            }
            if (mSpeechTechniqueLinear.getVisibility()==View.VISIBLE){
                RotateAnimation rotateAnimation1 = new RotateAnimation(0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
            }
            RotateAnimation rotateAnimation1 = new RotateAnimation(0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation1.setFillAfter(true);
            rotateAnimation1.setDuration(300);
            mCompleteTx.startAnimation(rotateAnimation1);
            // The title view is rotated through its own setDegrees and resized to the full
            // DynamicView width minus 30 dp, with a height from getUISize at 0.65.
            mAllTitleNameTx.setDegrees(90);
            DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(ContinuityCameraActivity.this)-Utils.dip2px(ContinuityCameraActivity.this,30),Utils.getUISize(ContinuityCameraActivity.this,0.65),mAllTitleNameTx);

        }else {
            // Returns every control from 90 degrees back to 0, again holding the end state.
            RotateAnimation rotateAnimation = new RotateAnimation(90.0f,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            mAllOperation1View.startAnimation(rotateAnimation);
            mAllOperationView.startAnimation(rotateAnimation);
            if (mDeleteView.getVisibility()==View.VISIBLE){
                RotateAnimation rotateAnimation1 = new RotateAnimation(90.0f,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mDeleteView.startAnimation(rotateAnimation1);
            }
            if (mSpeechTechniqueLinear.getVisibility()==View.VISIBLE){
                RotateAnimation rotateAnimation1 = new RotateAnimation(90.0f,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
            }
            RotateAnimation rotateAnimation1 = new RotateAnimation(90.0f,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation1.setFillAfter(true);
            rotateAnimation1.setDuration(300);
            mCompleteTx.startAnimation(rotateAnimation1);
            mAllTitleNameTx.setDegrees(0);
            // Restores the full width with a wrap-content height for the unrotated title.
            DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(ContinuityCameraActivity.this),ViewGroup.LayoutParams.WRAP_CONTENT,mAllTitleNameTx);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a camera feature only a toast is shown and nothing is opened.
        if (!checkCameraHardware(this)){
            ToastUtils.showShortCenterToast(this,"相机不支持");
            return;
        }else if(Build.VERSION.SDK_INT>22) {
            List<String> requestPermissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) requestPermissions.add(Manifest.permission.CAMERA);
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (requestPermissions.size() != 0)
                requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), 1000);
            else if (previewIv.getVisibility() == View.GONE) openCamera();
        }else {
            // Below API 23 permissions are granted at install time, so the camera opens even if a
            // photo is being viewed.
            openCamera();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume opens it
        // again.
        stopCamera();
    }

    private void initView(){
        mAllBackView = findViewById(R.id.all_back);
        mAllOperation1View = findViewById(R.id.all_operation1);
        mAllOperationView = findViewById(R.id.all_operation);
        mAllBackBtn = findViewById(R.id.all_back_btn);
        mAllOperation1Btn = findViewById(R.id.all_operation_btn1);
        mAllOperationBtn = findViewById(R.id.all_operation_btn);

        mSingleLinear = findViewById(R.id.single_linear);
        mAllTitleNameTx = findViewById(R.id.all_titlename);
        mPreviousView = findViewById(R.id.previous_view);
        mNextView = findViewById(R.id.next_view);
        mAllBackBtn.setOnClickListener(this);
        mAllOperation1Btn.setOnClickListener(this);
        mAllOperationBtn.setOnClickListener(this);
        mPreviousView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        mSpeechTechniqueLinear = findViewById(R.id.speech_technique_linear);
        mSpeechTechniqueLinear.setOnClickListener(this);
        mSpeechTechniqueView = findViewById(R.id.speech_technique_view);
        // Single mode hides the album switcher and the speech toggle.
        if (mTitle.size()==0){
            mSingleLinear.setVisibility(View.GONE);
            mSpeechTechniqueLinear.setVisibility(View.GONE);
        }

        mDeleteView = findViewById(R.id.delete_view);
        mDeleteView.setOnClickListener(this);
        mCompleteTx = findViewById(R.id.complete_tx);
        mCompleteTx.setOnClickListener(this);
        mCameralayout  = findViewById(R.id.camera_preview);
        tackPictureIv =  findViewById(R.id.iv_tack_picture);
        tackPictureIv.setOnClickListener(this);
        previewIv = findViewById(R.id.iv_image);
        picLinear = findViewById(R.id.lin_pic);

       //添加列表 放置图片
        recyclerPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContinuityCameraActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //横向排列
        recyclerPicture.setLayoutManager(linearLayoutManager);
        // The strip is visible from the start only when there are initial photos.
        if (gallPics.size()>0){
            picLinear.setVisibility(View.VISIBLE);
        }
        // The adapter is given gallPics itself, so every later change to that list is followed by
        // notifyDataSetChanged.
        mAdapter = new ContinuityCameraPicAdapter(ContinuityCameraActivity.this,gallPics);
        recyclerPicture.setAdapter(mAdapter);
        mAdapter.addItemClickListener(new ContinuityCameraPicAdapter.ConIPicItemClickListener() {
            @Override
            public void click(int position) {
                // Enters viewing mode for the tapped photo; picPosition tells the delete button
                // which entry to remove.
                picPosition = position;
                // Releasing the camera also sets cameraStatus false, so the next shutter tap takes
                // the branch that leaves viewing mode and reopens the camera.
                stopCamera();
                mCameralayout.removeAllViews();
                previewIv.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                // Starting a zero-length animation with setFillAfter false replaces the rotation
                // held on the speech toggle, at whichever angle matches isRotate, before it is
                // hidden.
                if (mSpeechTechniqueLinear.getVisibility()==View.VISIBLE){
                    if (isRotate == 270){
                        RotateAnimation rotateAnimation1 = new RotateAnimation(90.0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation1.setFillAfter(false);
                        rotateAnimation1.setDuration(0);
                        mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
                    }else {
                        RotateAnimation rotateAnimation1 = new RotateAnimation(0.0f,0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation1.setFillAfter(false);
                        rotateAnimation1.setDuration(0);
                        mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
                    }
                }
                mSpeechTechniqueLinear.setVisibility(View.GONE);
                mPreviousView.setVisibility(View.GONE);
                mNextView.setVisibility(View.GONE);
                try {
                    File file = new File(gallPics.get(position));
                    // A file that no longer exists shows the default image; any error, such as a
                    // stale index, is caught and printed.
                    DraweeUtils.showThumb(file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image),previewIv);
                    // The shutter icon changes to show that the next tap returns to the camera.
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_preview_camera_n));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void longClick(int position) {
                // A long press removes the photo at once, without confirmation.
                gallPics.remove(position);
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
                // Removing the last photo leaves viewing mode and returns to the live camera.
                if (gallPics.size()==0){
                    // In viewing mode the camera was already stopped by the click, and stopCamera
                    // does nothing when mCamera is null.
                    if (previewIv.getVisibility()==View.VISIBLE){
                        stopCamera();
                        mCameralayout.removeAllViews();
                    }
                    picLinear.setVisibility(View.GONE);
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);
                    if (mDeleteView.getVisibility()==View.VISIBLE){
                        if (isRotate == 270){
                            RotateAnimation rotateAnimation1 = new RotateAnimation(90.0f,90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation1.setFillAfter(false);
                            rotateAnimation1.setDuration(0);
                            mDeleteView.startAnimation(rotateAnimation1);
                        }else {
                            RotateAnimation rotateAnimation1 = new RotateAnimation(0.0f,0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation1.setFillAfter(false);
                            rotateAnimation1.setDuration(0);
                            mDeleteView.startAnimation(rotateAnimation1);
                        }
                    }
                    mDeleteView.setVisibility(View.GONE);
                    if (mTitle.size()!=0){
                        mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                    }
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                    // Reopens only when no camera is held, so a live preview is not opened twice.
                    if (mCamera == null){
                        openCamera();
                    }
                }else {
                    try {
                        // Shows the entry before the removed one: removing index 2 shows index 1,
                        // and removing index 0 shows the new first entry. The image is set even if
                        // previewIv is hidden.
                        File file = new File(gallPics.get(position==0?0:position-1));
                        DraweeUtils.showThumb(file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image),previewIv);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_back_btn:
                // The positive button, labelled cancel, only closes the dialog; the negative one
                // leaves through onBackPressed without setting a result.
                new AlertDialog(ContinuityCameraActivity.this).builder()
                        .setTitle("图片未保存，是否确认退出")
                        .setMsg("当前已拍摄照片，退出后照片将不被保存，可点击右下角的“完成”")
                        .setCancelable(false)
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).show();
                break;
            case R.id.all_operation_btn:
                // Leaves viewing mode first because switchCamera reopens the camera preview in any
                // case.
                if (previewIv.getVisibility()==View.VISIBLE){
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                }
                switchCamera();

                break;
            case R.id.all_operation_btn1:
                // Toggles on the stored mode string rather than on the camera's current
                // parameters.
                if (isOpenFlashMode.equals("torch")){ //打开的状态下  改成不开
                    setIsOpenFlashMode(false);
                }else { //未开启的状态下  改成开启
                    setIsOpenFlashMode(true);
                }
                break;
            case R.id.complete_tx:
                Intent data = new Intent();//new intent
                // Album mode stores a copy of the current album, then returns the whole list of
                // lists under "selector_results" with result code 5411, so the caller tells the
                // two result shapes apart by the code.
                if (mTitle.size()>0){
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i=0;i<gallPics.size();i++){
                        strings.add(gallPics.get(i));  //先进行复制，防止正好去切换了标签，用gallpics拿不到值
                    }
                    allGallPics.set(position,strings);     //把最后一个标签处未保存的一些图片存到aLLgallpics中方便传递
                    data.putExtra("selector_results", allGallPics);
                    setResult(5411, data);
                } else {
                    // Single mode returns gallPics under the same key with RESULT_OK.
                    data.putStringArrayListExtra("selector_results", gallPics);
                    setResult(RESULT_OK, data);
                }

                // finish also turns off the torch and releases the camera.
                finish();
                break;
            case R.id.delete_view: //删除对于的图片
                try{
                    // An index inside the list is removed as is; otherwise it steps back one, so
                    // with two photos and picPosition 2 the entry at index 1 is removed and
                    // picPosition becomes 1.
                    if (picPosition<=gallPics.size()-1){
                        gallPics.remove(picPosition);
                    }else {
                        picPosition = picPosition==0?0:picPosition-1;
                        gallPics.remove(picPosition);
                    }
                    mAdapter.notifyDataSetChanged();
                    mCompleteTx.setText("完成(" + gallPics.size() + ")");
                }catch (Exception e){
                    e.printStackTrace();
                }


                // An empty list returns the screen to camera mode and opens the camera.
                if (gallPics.size()==0){
                    if (previewIv.getVisibility()==View.VISIBLE){
                        stopCamera();
                        mCameralayout.removeAllViews();
                    }
                    picLinear.setVisibility(View.GONE);
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);
                    mDeleteView.setVisibility(View.GONE);
                    if (mTitle.size()!=0){
                        mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                    }
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                    openCamera();
                }else {
                    try {
                        // picPosition itself is not moved here: with [a, b, c] and picPosition 2,
                        // c is removed and b is shown, and a second delete takes the step-back
                        // branch and removes b.
                        File file = new File(gallPics.get(picPosition==0?0:picPosition-1));
                        DraweeUtils.showThumb(file.exists() ? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image),previewIv);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.iv_tack_picture:
                // The limit covers only new captures; with a maximum of 9 and 3 skipped paths, the
                // seventh shot is refused. The check runs before the mode check, so at the limit
                // this button does not leave viewing mode either.
                if(gallPics.size() >= imageSelectSum-pathSum) { //允许拍摄的照片总数，初始进入时，判断已选中的照片数 进行限制
                    ToastUtils.showShortToast(ContinuityCameraActivity.this, "您已共选择" + imageSelectSum + "张图片!");
                    return;
                }
                // False here means there is no live preview, either because a photo is being
                // viewed or because a capture is still being handled.
                if (!cameraStatus){ //相机关闭，去打开，同时清除查看图片状态
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);
                    mDeleteView.setVisibility(View.GONE);
                    if (mTitle.size()!=0){
                        mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                    }
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                    if (mCamera == null){
                        openCamera();
                    }
                }else { //打开状态
                    // Captures are refused while a photo is shown over the preview.
                    if (previewIv.getVisibility() == View.VISIBLE){
                        ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "处于查看图片模式");
                        return;
                    }
                    // Cleared before capturing so a second tap before onPictureTaken takes the
                    // other branch, which only resets the view while mCamera is still held.
                    cameraStatus = false;
                    CameraSave mSave = new CameraSave();
                    try{
                        // Shutter and raw callbacks come from CameraSave and the JPEG goes to
                        // onPictureTaken; if takePicture throws, a toast is shown and cameraStatus
                        // stays false.
                        mCamera.takePicture(mSave.shutter, mSave.raw, ContinuityCameraActivity.this);
                    }catch (Exception e){
                        ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "拍照失败，请尝试重新打开");
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.previous_view:   //滑到上一个标题
                onPrevious();
                break;
            case R.id.next_view:   //滑到下一个标题
                onNext();
                break;
            case R.id.speech_technique_linear:
                // The title and both album arrows are hidden or shown together, and the toggle
                // icon switches to match.
                if (mAllTitleNameTx.getVisibility()==View.VISIBLE){
                    mAllTitleNameTx.setVisibility(View.GONE);
                    mPreviousView.setVisibility(View.GONE);
                    mNextView.setVisibility(View.GONE);
                    mSpeechTechniqueView.setBackgroundResource(R.mipmap.icon_photo_hide_n);
                }else {
                    mAllTitleNameTx.setVisibility(View.VISIBLE);
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    mSpeechTechniqueView.setBackgroundResource(R.mipmap.icon_photo_display_n);
                }
                break;
        }
    }
    /**
     * Does nothing in single mode, where allGallPics is empty, or on the first album. Otherwise it
     * saves a copy of the current photos, loads the previous album into gallPics and updates the
     * title, strip and count; the camera state is not touched.
     */
    public void onPrevious(){  //切换上一个标签
        if (allGallPics.size()>0) {
            if (position>0){
                ArrayList<String> strings = new ArrayList<>();
                for (int i=0;i<gallPics.size();i++){
                    strings.add(gallPics.get(i));  //先进行复制，防止正好去切换了标签，用gallpics拿不到值
                }
                allGallPics.set(position, strings);     //把当前标签处未保存的一些图片存到aLLgallpics中
                position--;
                gallPics.clear();  //去除完成
                // A null album is loaded as empty.
                gallPics.addAll(allGallPics.get(position)==null? new ArrayList<String>(): allGallPics.get(position));
                mAllTitleNameTx.setText(mTitle.get(position));
                if (gallPics.size()==0){
                    picLinear.setVisibility(View.GONE);
                }else {
                    picLinear.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
            }
        }
    }

    public void onNext(){  //切换下一个标签
        if (allGallPics.size()>0) {
            // Stops at the last album: with three albums, position 2 does nothing.
            if (position<allGallPics.size()-1){
                ArrayList<String> strings = new ArrayList<>();
                for (int i=0;i<gallPics.size();i++){
                    strings.add(gallPics.get(i));
                }
                allGallPics.set(position, strings);     //把当前标签处未保存的一些图片存到aLLgallpics中
                position++;
                gallPics.clear();  //去除完成
                gallPics.addAll(allGallPics.get(position)==null? new ArrayList<String>(): allGallPics.get(position));
                mAllTitleNameTx.setText(mTitle.get(position));
                if (gallPics.size()==0){
                    picLinear.setVisibility(View.GONE);
                }else {
                    picLinear.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
            }
        }
    }

    /**
     * Records the mode before applying it, so the stored string changes even if the camera call
     * fails.
     */
    public void setIsOpenFlashMode(boolean flag){
        if (flag){
            isOpenFlashMode = "torch";
            enableFlash();  //启动闪光灯
        }else {
            isOpenFlashMode = "off";
            disableFlash(); //关闭闪光灯
        }
    }

    /**
     * 开启闪光灯
     */
    public void enableFlash() {
        try {
            //检测设备闪光灯支持情况
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors enableFlash, setting the flash mode to off.
     */
    public void disableFlash() {
        try {
            //检测设备闪光灯支持情况
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void  onPictureTaken(byte[] data, Camera camera){  //回调获取数据
        try{
            // The output stream stays open across both branches and is closed after the image is
            // written.
            File pictureFileDir =FileUtils.createTmpFile(ContinuityCameraActivity.this);
            FileOutputStream fos = new FileOutputStream(pictureFileDir.getAbsolutePath());
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(mCameraId, info);
            // Front camera shots are decoded, passed through MatrixUtils.turnCurrentLayer with -1
            // and 1, and saved at JPEG quality 100; this branch never adds a watermark, whatever
            // isWaterMark holds.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap newb = MatrixUtils.turnCurrentLayer(b, -1,1);
                if (b != null) {
                    try {
                        b.recycle();    // 回收原图，释放内存
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {    //压缩图片
                    // 将Bitmap对象写入本地路径中
                    newb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    newb.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                // Back camera shots with a watermark are rotated upright, scaled, drawn over and
                // recompressed; without one the bytes are written unchanged.
                if (isWaterMark!=0){  //判断拍照是否需要加水印

                    // The raw bytes are written to image.jpg on external storage because
                    // readPictureDegree reads the EXIF orientation from a path.
                    FileOutputStream fos2=null;
                    try {
                        fos2 = new FileOutputStream(Environment.getExternalStorageDirectory() + "/image.jpg");
                        fos2.write(data);
                        fos2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int degree = WaterMarkImagesSelectorActivity.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg");
                    Bitmap rotated = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(b, degree);
                    // Picks the largest divisor from 5 down to 2 that keeps the width above 650:
                    // 4000 px gives 800 with divisor 5, and 3000 gives 750 with divisor 4. For
                    // 1200, no divisor qualifies, so sum stays 1.1 and the width becomes 1090.
                    int zoom = 5;
                    double sum=1.1;
                    int screenWidth=0; //按宽判断
                    for (int i=zoom;i>1;i--){
                        try{
                            // A null rotated bitmap throws here; the preview is restarted and the
                            // method returns without adding a path.
                            screenWidth = rotated.getWidth()/i;
                        }catch (Exception e){
                            mCamera.startPreview();
                            cameraStatus =true;
                            picLinear.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (screenWidth>650){
                            sum = i;
                            break;
                        }
                    }
                    Bitmap b2=null;
                    b2 = WaterMarkUtils.zoomBitmap(rotated,(int) (rotated.getWidth()/sum),(int) (rotated.getHeight()/sum));

                    // Every watermark size and position below is a fraction of this width.
                    int width = b2.getWidth();
                    b.recycle();
                    if (!rotated.isRecycled()){
                        rotated.recycle();
                    }


                    long currentTime = System.currentTimeMillis();
                    // The formatted time is split on its space into a date part and a clock part.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate = new Date(currentTime);
                    String time = formatter.format(curDate);//	当前时间

                    String[] dateAttr = time.split(" ");

                    Bitmap brod ;
                    Bitmap newb;
                    Bitmap brodByMoni;

                    // Each of the three icons is decoded, scaled to a square 4.1% of the width (32
                    // px at 800), and drawn by createWaterMaskLeftBottom with 5 and a fraction of
                    // the width. The bitmaps from each step are recycled once the next result
                    // exists.
                    brod = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this,R.drawable.icon_location_address);
                    int wb = brod.getWidth();

                    if (Build.BRAND.contains("Le")){
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }else {
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }

                    // The final argument grows from 0.11 to 0.177 to 0.238 of the width, 88, 141
                    // and 190 px at 800, so the three icons sit at different heights.
                    Bitmap b1 = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this,b2,newb,5, (int) (0.11*width));
                    b2.recycle();
                    brod.recycle();
                    newb.recycle();

                    brod = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_pho_company);
                    wb = brod.getWidth();

                    if (Build.BRAND.contains("Le")){
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }else {
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }

                    brodByMoni = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this,b1,newb,5, (int) (0.177*width ));
                    b1.recycle();
                    brod.recycle();
                    newb.recycle();

                    brod = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_location_time);
                    wb = brod.getWidth();

                    if (Build.BRAND.contains("Le")){
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }else {
                        newb = Bitmap.createScaledBitmap(brod, (int) (width*0.041), (int) (width*0.041), true);
                    }

                    brodByMoni = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this,brodByMoni,newb,5, (int) (0.238*width));
                    b1.recycle();
                    brod.recycle();
                    newb.recycle();

                    // Joins the date, the weekday from WaterMarkUtils.getWeek and the clock time,
                    // separated by two spaces each.
                    String dateTime = dateAttr[0]+"  "+WaterMarkUtils.getWeek()+"  "+ dateAttr[1];

                    // Text lines use a size of 0.035 and an x of 0.073 of the width, 28 and 58 px
                    // at 800; the last argument differs per line, 0.246, 0.185 and 0.12, giving
                    // 196, 148 and 96 px.
                    b1 = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this,brodByMoni,
                            dateTime,
                            (int) (0.035*width),
                            Color.WHITE,
                            (int) (0.073*width), (int) (0.246*width));

                    brodByMoni.recycle();
                    brodByMoni = b1;

                    // The alternate company name is used whenever it is not empty; otherwise the
                    // base company name is drawn.
                    if (TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this,"permission_params_ex_companyname"))){
                        b1 = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this,brodByMoni,
                                SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this,"permission_params_companyname"),
                                (int) (0.035*width),
                                Color.WHITE,
                                (int) (0.073*width), (int) (0.185*width));
                    }else {
                        b1 = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this,brodByMoni,
                                SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this,"permission_params_ex_companyname"),
                                (int) (0.035*width),
                                Color.WHITE,
                                (int) (0.073*width), (int) (0.185*width));
                    }
                    brodByMoni = b1;


                    // The project name comes from a separate private preferences file and is drawn
                    // as an empty string when none is stored.
                    SharedPreferences sharedPreferences = getSharedPreferences("Cloudcubic_CameraProject", Context.MODE_PRIVATE); //获取数据
                    String projectName = sharedPreferences.getString("Camera_project", "");
                    b1 = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this,brodByMoni,
                            projectName,
                            (int) (0.035*width),
                            Color.WHITE,
                            (int) (0.073*width), (int) (0.12*width));
                    brodByMoni = b1;
                    // The location address is drawn by addWaterMark, which wraps it across lines
                    // to fit the image width.
                    b1 = addWaterMark(ContinuityCameraActivity.this, brodByMoni,
                            SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this,"permission_params_locationaddress"),
                            (int) (0.035*width),
                            (int) (0.105*width));


                    try {
                        // 将Bitmap对象写入本地路径中
                        b1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        b1.recycle();
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }else {
                    // Without a watermark the JPEG bytes are written as received.
                    fos.write(data);
                }
            }
            fos.close();
            // The orientation tag is rewritten only after the stream is closed, so the EXIF edit
            // works on the complete file.
            setPictureDegreeZero(pictureFileDir.getAbsolutePath());//将照片的旋转角度置为0

            // Asks the media scanner to index the new file so gallery apps can see it.
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(pictureFileDir));
            sendBroadcast(scanIntent);
            // The path is appended before the preview restarts; the restart is needed because the
            // platform stops the preview after takePicture, and cameraStatus true lets the shutter
            // capture again.
            gallPics.add(pictureFileDir.getAbsolutePath());
            mCamera.startPreview();
            cameraStatus =true;
            picLinear.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mCompleteTx.setText("完成(" + gallPics.size() + ")");

            System.gc();

        }catch (Exception e){
            // On any failure the preview and shutter state are restored and the strip is shown,
            // but no path is added for this shot.
            mCamera.startPreview();
            cameraStatus =true;
            picLinear.setVisibility(View.VISIBLE);
            Log.d(TAG, "File not found: " + e.getMessage());
        }
    }
    /**
     * @param  context
     * @param src
     *            原图bitmap
     * @param watermark
     *            水印文字
     * @param textSize
     *            水印文字大小
     * @param bottom
     *            水印距离底部
     * @return
     */
    private Bitmap addWaterMark(Context context, Bitmap src,
                                String watermark, int textSize,int bottom) {
        // Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy, which is what is
        // returned.
        src = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = src.getWidth();
        int h = src.getHeight();
        Canvas cv = new Canvas(src);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.DEV_KERN_TEXT_FLAG); // 设置画笔
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int left;
        if (Build.BRAND.contains("Le")){
            bottom = bottom/2;
            // Each ratio divides a metric by itself, so the factor is 1; a textSize of 28 gives 14
            // here and 28 in the other branch, and left becomes 22 or 45.
            float size = ( textSize / 2 * Math.min((float) metrics.widthPixels / metrics.widthPixels, (float) metrics.heightPixels/ (float) metrics.heightPixels));
            textPaint.setTextSize(Math.round(size));
            left = 22;
        }else {
            float size = ( textSize * Math.min((float) metrics.widthPixels / metrics.widthPixels, (float) metrics.heightPixels/ (float) metrics.heightPixels));
            textPaint.setTextSize(Math.round(size));
            left = 45;
        }


        textPaint.setColor(Color.WHITE);// 字体颜色
        textPaint.setShadowLayer(3f, 1, 1, context.getResources().getColor(android.R.color.background_dark));// 设置阴影

        // The text wraps at the image width less 50 dp.
        int textWidth = w - WaterMarkUtils.dp2px(context, 50);

        StaticLayout layout = new StaticLayout(watermark, textPaint,
                textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        cv.save();

        // Moves the origin to (left, h - bottom) and the layout draws downward from there; with h
        // 1000 and bottom 84 the text starts at y 916.
        cv.translate(Math.round(left* Math.min((float) metrics.widthPixels / metrics.widthPixels, (float) metrics.heightPixels/ (float) metrics.heightPixels)), h -  Math.round(bottom* Math.min((float) metrics.widthPixels / metrics.widthPixels, (float) metrics.heightPixels/ (float) metrics.heightPixels)));

        layout.draw(cv);

        cv.save(Canvas.ALL_SAVE_FLAG);// 保存

        return src;
    }

    /**
     * 设置图片的旋转角度为0
     *
     * @param absolutePath
     */
    private void setPictureDegreeZero(String absolutePath) {
        try {
            // Rewrites the orientation tag on the saved file; an IOException is only printed and
            // the file is left as written.
            ExifInterface exifInterface = new ExifInterface(absolutePath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,"no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.开启相机
     */
    public void openCamera(){
        // On any SDK above 8 this is the back camera id; it is used only for the display
        // orientation below, while the camera itself is opened from mCameraId.
        int cuNum = Build.VERSION.SDK_INT > 8 ? Camera.CameraInfo.CAMERA_FACING_BACK : 0;
        mCamera = getCameraInstance();// 获取相机实例
        //设置拍照的尺寸（默认尺寸小）
        if(mCamera != null){
            Camera.Parameters mParameters = mCamera.getParameters();
            // A preview size, chosen by aspect ratio, is used as the picture size when the camera
            // also supports it as a picture size.
            Point bestPreviewSize = getBestCameraResolution(mParameters);
            if (isSupportedPictureSize(mParameters, bestPreviewSize)){
                mParameters.setPictureSize(bestPreviewSize.x, bestPreviewSize.y);  //图片质量
            }
            // Flash is set to off on every open, whatever isOpenFlashMode holds.
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
            setCameraDisplayOrientation(cuNum, mCamera);
            mPreview = new CameraPreview(ContinuityCameraActivity.this, mCamera, this);// 创建预览画面
            mPreview.setAutoFocusCallback(mAutoFocusCallback);
            cameraStatus =true;
            // Clears the container so only one preview surface is ever attached.
            mCameralayout.removeAllViews();
            mCameralayout.addView(mPreview);// 将这个预览画面添加进去
        }
    }
    /**
     * Requires an exact width and height match among the supported picture sizes.
     */
    private boolean isSupportedPictureSize(Camera.Parameters parameters, Point size){
        for (Camera.Size s : parameters.getSupportedPictureSizes()){
            if (s.width == size.x && s.height == size.y){
                return true;
            }
        }
        return false;
    }

    private boolean checkCameraHardware(Context context) { // 检查这个手机是否有摄像头
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==1000){
            // Each granted permission opens the camera if it is not open yet. A single denial
            // finishes the activity, even if other permissions were granted.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShortToast(ContinuityCameraActivity.this, "没有相应权限");
                    finish();
                } else if (mCamera == null) {
                    openCamera();
                }
            }
        }
    }

    /**
     * Opens the camera selected by mCameraId and returns null instead of throwing when it cannot
     * be opened, for example when another app holds it.
     */
    public Camera getCameraInstance(){         // 安全打开相机
        Camera c = null;
        try {
            c = Camera.open(mCameraId); // 试图开启相机实例
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return c; // 返回这个相机实例（打开失败时为null）
    }

    /**
     * A successful focus is cancelled right away so that later focus requests start fresh.
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success){
                mCamera.cancelAutoFocus();
            }
        }
    };

    // 选取宽高比与屏幕最接近的预览尺寸
    private Point getBestCameraResolution(Camera.Parameters parameters){
        // Camera sizes are listed landscape, so height over width is compared with the portrait
        // screen's width over height. A 1080x1920 screen gives 0.5625, and a 1920x1080 size
        // matches it exactly; the first size always beats the starting diff of 100, and ties keep
        // the earlier size.
        float aspectRatio = (float) screenWidth / (float) screenHeight;
        float diff = 100.0f;
        Camera.Size bestSize = null;
        for (Camera.Size s : parameters.getSupportedPreviewSizes()){
            float newRatio = (float) s.height / (float) s.width;
            float newDiff = Math.abs(newRatio - aspectRatio);
            if (newDiff < diff){
                bestSize = s;
                diff = newDiff;
            }
        }
        return new Point(bestSize.width, bestSize.height);
    }

    //保持预览与当前方向一致
    public void setCameraDisplayOrientation(int cameraId, Camera camera){
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation){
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
        }
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        }
        else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);  //如果不设置，相机预览是横向的。
    }
    /**
     * Read by openCamera through getCameraInstance, by the orientation listener and by
     * onPictureTaken; switchCamera flips it between back and front.
     */
    private int  mCameraId =Camera.CameraInfo.CAMERA_FACING_BACK; //0 表示后置摄像头  1表示前置
    /**
     * Chooses the other facing from the current camera's info, then removes the old preview and
     * releases the camera before opening the new one, because the camera can only be opened again
     * once released.
     */
    public void  switchCamera(){
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(mCameraId, info);
        if (info.facing== Camera.CameraInfo.CAMERA_FACING_BACK){
            mCameraId=Camera.CameraInfo.CAMERA_FACING_FRONT;
        }else {
            mCameraId=Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        mCameralayout.removeView(mPreview);
        stopCamera();//停止原来摄像头camera的预览并释放摄像头
        openCamera(); //打开相应的Camera
    }
    /**
     * If creating the rotated copy runs out of memory, the input is returned unchanged; otherwise
     * the input is recycled unless createBitmap handed back the same object.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing when no camera is held, so onPause, finish and the click handlers can all call
     * it safely in any order.
     */
    private void stopCamera() {
        if (mCamera != null){
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            cameraStatus =false;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (isOpenFlashMode.equals("torch")){
            setIsOpenFlashMode(false);
        }
        stopCamera();
    }
}
