/*
 * Holds two Camera callbacks, one for raw pictures and one for the shutter, as public fields that
 * can be passed to Camera.takePicture; each only logs a tag message, and the raw callback ignores
 * its image bytes.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraSave {

	private static final String TAG = "CameraSave";

	public CameraSave(){

	}

	public Camera.PictureCallback raw = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "raw");
		}
	};

	public Camera.ShutterCallback shutter = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			Log.i(TAG, "shutter");
		}
	};
}
