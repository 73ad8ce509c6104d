/*
 * Opens the camera once the preview surface exists and asks for one frame at a time. Each frame is
 * decoded on a worker thread; if no code is found the next single frame is requested, so at most
 * one decode runs at once. Decoded text is matched against prefixes in order and then opens
 * another screen and closes this one, sends a GET request whose reply closes it, or is shown in a
 * dialog. An InactivityTimer closes the screen after a quiet spell and is restarted on each
 * successful decode.
 */
package com.mobile.cloudcubic.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.enterprise.InvitedCompanyActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerCofirmResultActivity;
import com.mobile.cloudcubic.im.newchat.activity.UserInfoActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.decoding.InactivityTimer;

/**
 * 扫一扫：相机预览中识别二维码，按内容打开对应页面
 * （个人二维码、外联二维码、群二维码、业主确认码、后台扫码登录，其它内容直接显示）
 */
public class CaptuActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Text after this prefix is sent to the server as parentMobile.
	 */
	private static final String OUTWARD_LINK = "http://www.app.example/q/";
	private Camera camera;
	private InactivityTimer inactivityTimer;
	private MultiFormatReader reader = new MultiFormatReader();
	private Handler handler = new Handler();
	/**
	 * Set when a frame is handed to the worker and cleared in the runnable posted back through
	 * handler.
	 */
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		inactivityTimer = new InactivityTimer(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		setOperationContent("我的二维码");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// This rotates only the on-screen preview; frame bytes reach onPreviewFrame in sensor
			// orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			// A one-shot callback delivers a single frame and then unregisters, so frames arrive
			// only as fast as decoding asks for them.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure while opening or starting the camera, such as a denied permission, ends
			// here with a message, and camera may stay null.
			DialogBox.alertFins(this, "请进入设置打开应用相机权限");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, and the field is nulled, so a
			// decode that finishes later does not ask for another frame.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// 在后台线程识别一帧，未识别到时取下一帧
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Drops any frame delivered while a decode is still running.
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		// The preview size is read here, so the worker thread never touches the camera object.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				try {
					// The whole frame is used with no crop. PlanarYUVLuminanceSource reads the
					// first width × height bytes, the luminance plane of the preview buffer.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false);
					// reader is shared between frames. A frame without a code throws, leaving
					// result null, and reset in finally clears the reader's state either way.
					result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (Exception e) {
				} finally {
					reader.reset();
				}
				final Result decoded = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						if (decoded != null) {
							inactivityTimer.onActivity();
							onResultHandler(decoded.getText());
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CaptuActivity.this);
						}
					}
				});
			}
		}).start();
	}

	private void onResultHandler(String resultString) {
		// Prefixes are tested in order and the first match wins. replace removes every occurrence
		// of the prefix, not only the leading one.
		if (resultString.startsWith("userNameMobile:")) {// 个人二维码
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("mobile", resultString.replace("userNameMobile:", ""));
			startActivity(intent);
			finish();
		} else if (resultString.startsWith(OUTWARD_LINK)) {// 外联二维码，通过手机号注册关联
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/project/register.ashx?parentMobile="
					+ resultString.replace(OUTWARD_LINK, ""), 20872, this);
		} else if (resultString.startsWith(GroupCodeActivity.CODE_PREFIX)) {// 群二维码，申请加入群组
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=applybymyself&groupid="
					+ resultString.replace(GroupCodeActivity.CODE_PREFIX, ""), 20872, this);
		} else if (resultString.startsWith("CLOUDCUBIC_FREECompanyId:")) {// 公司二维码（CompanyCodeActivity），申请加入公司
			// Expected form: prefix, id, "&UserMobile:", mobile. For example,
			// "CLOUDCUBIC_FREECompanyId:12&UserMobile:555" gives id "12" and mobile "555". Without
			// the separator, mobile is "".
			String[] code = resultString.replace("CLOUDCUBIC_FREECompanyId:", "").split("&UserMobile:");
			Intent intent = new Intent(this, InvitedCompanyActivity.class);
			intent.putExtra("id", code[0]);
			intent.putExtra("mobile", code.length > 1 ? code[1] : "");
			startActivity(intent);
			finish();
		} else if (resultString.startsWith(OwnerCodeActivity.CODE_PREFIX)) {// 业主确认码
			Intent intent = new Intent(this, OwnerCofirmResultActivity.class);
			intent.putExtra("parameter", resultString.replace(OwnerCodeActivity.CODE_PREFIX, ""));
			startActivity(intent);
			finish();
		} else if (resultString.startsWith("http") && resultString.contains("uuid=")) {// 后台扫码登录
			Uri uri = Uri.parse(resultString);
			Intent intent = new Intent(this, ErpLoginActivity.class);
			intent.putExtra("uuid", uri.getQueryParameter("uuid"));
			intent.putExtra("loginHost", uri.getScheme() + "://" + uri.getAuthority());
			startActivity(intent);
			finish();
		} else {
			DialogBox.alertFins(this, resultString);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The reply's msg is shown as a toast, and the screen then closes.
		JSONObject object = Utils.jsonIsTrue(result);
		ToastUtils.showShortToast(this, object.getString("msg"));
		finish();
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending automatic finish before the activity goes away.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.zxing_captu_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	// 我的二维码
	@Override
	protected void onIntentClick(View v) {
		Intent intent = new Intent(this, ShowCodeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("num", 1);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	@Override
	protected String setTitleString() {
		return "扫一扫";
	}
}
