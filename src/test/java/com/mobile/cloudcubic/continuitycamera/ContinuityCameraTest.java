package com.mobile.cloudcubic.continuitycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import backend.Backend;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.scanup.CameraActivity2;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Continuous camera as a form's picture picker opens it (a new complaint, me tab): the host has no camera,
 * which the screen says; 完成 hands the chosen pictures back to the form. Then the site's photo camera
 * (CameraActivity2) on a phone that has one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuityCameraTest {
    private final Device device = new Device();

    @Test
    public void theCameraOpensFromAFormAndHandsBackToIt() {
        device.signIn();
        device.click("我的");
        device.click("my_owner_feekback_re");
        device.click("tv_submit");
        device.click("pai_photo");
        device.find("选择照片来源[0/9]");
        device.click("连续拍照");
        assertTrue(device.current() instanceof ContinuityCameraActivity);
        // The host declares no camera, so the screen says so, and 完成 with nothing taken still
        // returns to the form.
        assertEquals("相机不支持", Device.toast());
        device.click("完成(0)");
        assertTrue(device.current() instanceof ComplaintCreateActivity);
    }

    /** A camera that another app holds: opening it fails, as on a phone. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    private Activity sitesCamera() {
        device.signIn();
        // Without this feature and the camera info added next, the screen reports no camera, as
        // the test below shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return device.start(new Intent(device.current(), CameraActivity2.class).putExtra("module", "1").putExtra("id", "201"));
    }

    @Test
    public void backLeavesTheSitesCameraOnAPhoneWithoutACamera() {
        // No camera feature is declared here, unlike in sitesCamera, so the screen reports none
        // and back must still leave it.
        device.signIn();
        device.start(new Intent(device.current(), CameraActivity2.class).putExtra("module", "1").putExtra("id", "201"));
        assertEquals("相机不支持", Device.toast());
        device.back();
        assertFalse(device.current() instanceof CameraActivity2);
    }

    @Test
    public void aDeniedCameraClosesTheSitesCameraWithoutOpeningIt() {
        Activity camera = sitesCamera();
        // Request code 1000 with the camera denied and storage granted; that denial alone closes
        // the screen, and the empty preview shows no camera was attached.
        camera.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("没有相应权限", Device.toast());
        assertTrue(camera.isFinishing());
        assertEquals(0, ((ViewGroup) camera.findViewById(com.mobile.cloudcubic.R.id.camera_preview)).getChildCount());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraIsSaidAndTheSitesCameraStillTakesAlbumPhotos() {
        // Granted before the screen starts, so the failing open is reached without a permission
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sitesCamera();
        assertEquals("摄像头不可用", Device.toast());
        device.click("circle_iv");
        device.click("photo-red.png");
        device.click("完成");
        assertTrue(device.current() instanceof CameraActivity2);
        // Tapping the picked photo's row must not close the screen.
        device.row("recyv_picture", 0);
        assertFalse(device.current().isFinishing());
    }

    private void pick(String... photos) {
        device.click("circle_iv");
        for (String photo : photos) device.click(photo);
        device.click("完成");
    }

    @Test
    public void anUploadThatTheServerRefusesShowsItsMessageAndBackStillAsks() {
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=addprojectimage", "{\"status\":500,\"msg\":\"工地已关闭\"}");
        sitesCamera();
        pick("photo-red.png");
        device.click("提交");
        assertEquals("工地已关闭", Device.toast());
        device.back();
        device.find("您的附件上传未完成");
    }

    @Test
    public void continuingTheUploadFromTheExitQuestionLetsItRun() {
        Backend.answer("/mobileHandle/myproject/newconstructionschedule.ashx?action=addprojectimage", "{\"status\":200,\"msg\":\"上传成功\"}");
        Activity camera = sitesCamera();
        pick("photo-red.png");
        device.find("提交").performClick();
        // Closes the dialog that submit opened, so back reaches the activity itself and asks
        // whether to continue.
        device.dialog().cancel();
        camera.onBackPressed();
        device.find("继续上传").performClick();
        device.settle();
        assertEquals("上传成功", Device.toast());
    }

    @Test
    public void aPhotoUntickedInTheAlbumLeavesTheSitesUpload() {
        sitesCamera();
        pick("photo-red.png", "photo-blue.png");
        // Reopening the album and tapping the red photo again unticks it, leaving only the blue
        // one.
        pick("photo-red.png");
        assertEquals(1, ((RecyclerView) device.find("recyv_picture")).getAdapter().getItemCount());
    }

    /** The camera that the screen opened last. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Static so the test can reach it; each open overwrites it.
         */
        static Camera last;

        @Implementation
        protected static Camera open(int cameraId) {
            // Delegates to Robolectric's own open and keeps the camera it returns.
            return last = ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void theSitesCameraLetsTheCameraGoWhileOutOfSightAndTakesItBackOnReturn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sitesCamera();
        Camera first = HeldCamera.last;
        device.click("circle_iv");
        // Leaving for the album must release the camera.
        assertTrue(shadowOf(first).isReleased());
        device.click("完成");
        // Back from the album, a new camera must be opened and previewing.
        assertTrue(HeldCamera.last != first && shadowOf(HeldCamera.last).isPreviewing());
    }
}
