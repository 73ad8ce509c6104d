/*
 * Draws a camera's live preview on a SurfaceView and keeps it focused. The preview starts when the
 * surface is created and restarts each time the surface changes. After a restart, one autofocus
 * pass runs; if it succeeds, doAutoFocus focuses again and then switches to continuous-picture
 * focus, except on one device model, which stays in auto mode. A touch-down triggers another
 * autofocus once a callback has been set with setAutoFocusCallback. The camera passed in must
 * already be open, and stopping the preview or releasing the camera is up to the caller, since
 * surfaceDestroyed does nothing.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera.Parameters parameters;
    private Camera mCamera;
    private Camera.AutoFocusCallback mAutoFocusCallback;

    @SuppressWarnings("deprecation")
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mHolder = getHolder();
        mCamera = camera;
        mHolder.addCallback(this);
        // Push buffers are ignored on newer Android versions but needed for camera preview on old
        // ones.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /** A preview whose caller takes the pictures itself (with the given callback). */
    public CameraPreview(Context context, Camera camera, Camera.PictureCallback callback) {
        this(context, camera);
    }

    /** Focuses again, with this callback, whenever the preview is touched. */
    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        mAutoFocusCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed, so one touch starts one focus pass. Without a callback,
        // every event goes to the default handling. autoFocus throws if the camera is not
        // previewing, and that is caught here.
        if (mAutoFocusCallback != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // With no surface yet, there is nothing to attach the preview to.
        if (mHolder.getSurface() == null) {
            return;
        }

        try {
            // Stops the preview so it can be restarted on the resized surface; a failure here is
            // only logged, so the restart still runs.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            // This first pass leads into doAutoFocus only on success; a failed focus leaves the
            // focus mode unchanged.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                        doAutoFocus();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a second focus pass in FOCUS_MODE_AUTO and, once it succeeds, cancels it and sets the
     * focus mode for later shots. The parameters field is read again from the camera before each
     * change.
     */
    private void doAutoFocus() {
        try {
            parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(parameters);
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                        // One device model keeps FOCUS_MODE_AUTO; all others move to
                        // FOCUS_MODE_CONTINUOUS_PICTURE.
                        if (Build.MODEL.equals("KORIDY H30")) {// koridy设备用自动对焦
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);
                        } else {
                            parameters = camera.getParameters();
                            parameters
                                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            camera.setParameters(parameters);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
