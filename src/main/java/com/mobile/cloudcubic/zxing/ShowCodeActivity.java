/*
 * Shows the signed-in user's QR code and decodes QR codes picked from the gallery. onCreate
 * requests the user's info under tag 355, and onSuccess stores the avatar path and username, then
 * starts GetPictThread. That thread downloads and scales the avatar off the main thread and posts
 * message 291 (with avatar) or 294 (without) to mHandler, which encodes the code text and shows
 * it. The action sheet can save the image or switch between personal and external-link content by
 * flipping isFriends and rerunning the thread. A picked image is decoded on a worker thread that
 * posts 300 or 303, and an external-link result triggers a registration request under tag 20872.
 */
package com.mobile.cloudcubic.zxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.zxing.decoding.InactivityTimer;
import com.mobile.cloudcubic.zxing.decoding.RGBLuminanceSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * 
 * @Description 个人二维码
 */
public class ShowCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * GetPictThread scales every avatar to exactly this width and height.
	 */
	private static final int PORTRAIT_SIZE = 75;// 用户头像边长
	/**
	 * Both the encoder size and the centring maths in createQRCodeBitmapWithPortrait use this
	 * value, so the avatar stays centred only while the two agree.
	 */
	private static final int QRCODE_SIZE = 500; // 二维码边长

	private Bitmap portrait; // 用户头像
	private Bitmap bmtrait;// 生成的二维码图片
	private String pathAvatars;
	private String photo_path;

	private InactivityTimer inactivityTimer;
	private Bitmap scanBitmap;
	private ProgressDialog mProgress;
	private static final int REQUEST_CODE = 100;
	private static final int PARSE_BARCODE_SUC = 300;
	private static final int PARSE_BARCODE_FAIL = 303;

	/**
	 * A value of 1 encodes the external-link URL and 0 encodes the personal prefix. It is read
	 * from the intent and toggled from the action sheet.
	 */
	private int isFriends;// 是否是外联二维码
	private int num;
	/**
	 * Set to 1 when the screen opens in external mode, which limits the action sheet to the save
	 * item.
	 */
	private int isDialog = 0;// 是否需要隐藏功能按钮

	private Camera camera = null;// 闪光灯
	/**
	 * True while the torch is off and no camera is held.
	 */
	private boolean isOpen = true;

	private Camera.Parameters parameters = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 300:
				// onActivityResult creates mProgress before it starts the scan thread, so the
				// dialog exists when these messages arrive.
				mProgress.dismiss();
				onResultHandler((String) msg.obj, scanBitmap);
				break;
			case 303:
				mProgress.dismiss();
				Toast.makeText(ShowCodeActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 291:
				// Kept in the field so that onDestroy can recycle the scaled avatar.
				portrait = (Bitmap) msg.obj;
				try {
					// An empty username leaves nothing meaningful to encode, so an alert is shown
					// and no code is drawn.
					if (username.equals("")) {
						DialogBox.alert(ShowCodeActivity.this, "网络异常，请重新登录！");
						return;
					}
					if (isFriends == 1) {// 个人外联二维码
						// The URL form is the only one that onResultHandler accepts. The
						// "userNameMobile:" form is reported there as a wrong code.
						bmtrait = qr_code("http://www.app.example/q/"+ username, BarcodeFormat.QR_CODE);
					} else {// 个人二维码
						bmtrait = qr_code("userNameMobile:" + username, BarcodeFormat.QR_CODE);	
					}
					ImageView zxingImg = (ImageView) findViewById(R.id.img_only);
					// 控制图片的尺寸
					int height = DynamicView.dynamicWidth(ShowCodeActivity.this);
					ViewGroup.LayoutParams paParams = zxingImg
							.getLayoutParams();
					// Makes a square 95% of DynamicView.dynamicWidth. For example, 1080 gives
					// (int) 1026.0, which is 1026 px per side.
					paParams.height = paParams.width = (int) (height * 0.95);
					zxingImg.setLayoutParams(paParams);
					// The avatar is painted into bmtrait in place, before the image is set, and
					// only when the response gave an avatar path.
					if (!pathAvatars.equals("")) {
						createQRCodeBitmapWithPortrait(bmtrait, portrait);
					}
					zxingImg.setImageBitmap(bmtrait);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				break;
			// GetPictThread sends 294 when the avatar could not be loaded, so the same code is
			// shown without the centre image.
			case 294:
				try {
					if (username.equals("")) {
						DialogBox.alert(ShowCodeActivity.this, "网络异常，请重新登录！");
						return;
					}
					if (isFriends == 1) {// 个人外联二维码
						bmtrait = qr_code("http://www.app.example/q/"+ username, BarcodeFormat.QR_CODE);
					} else {// 个人二维码
						bmtrait = qr_code("userNameMobile:" + username, BarcodeFormat.QR_CODE);	
					}
					ImageView zxingImg = (ImageView) findViewById(R.id.img_only);
					// 控制图片的尺寸
					int height = DynamicView.dynamicWidth(ShowCodeActivity.this);
					ViewGroup.LayoutParams paParams = zxingImg
							.getLayoutParams();
					paParams.height = paParams.width = (int) (height * 0.95);
					zxingImg.setLayoutParams(paParams);
					zxingImg.setImageBitmap(bmtrait);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);
		isFriends = getIntent().getIntExtra("isFriends", 0);
		if (isFriends == 1) {
			isDialog = 1;
		}
		Bundle bundle = getIntent().getBundleExtra("data");
		// The caller must supply the "data" bundle. A num of 1 later makes the help button close
		// this screen.
		num = bundle.getInt("num");
		setOperationImage(R.mipmap.icon_all_xm);

		ImageView onecode = (ImageView) findViewById(R.id.onecode_id);
		ImageView help = (ImageView) findViewById(R.id.help_id);
		ImageView qrcode = (ImageView) findViewById(R.id.qrcode_id);
		qrcode.setOnClickListener(this);
		onecode.setOnClickListener(this);
		help.setOnClickListener(this);

		setLoadingDiaLog(true);
		// The loading dialog is cleared in onSuccess or onFailure, and tag 355 routes this
		// response.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 355, ShowCodeActivity.this);// 获取当前用户信息
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.zxing_showcode);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The sheet is rebuilt on each tap, and the save item is always the first entry.
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setTitle("请选择操作");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addSheetItem("保存二维码", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// Saving requires a stored username in the "cloudcubic" preferences.
						// Without one, an alert is shown and nothing is written.
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"cloudcubic", Context.MODE_PRIVATE);
						String mobile = mySharedPreferences.getString(
								"username", "");
						if (mobile.equals("")) {
							DialogBox.alert(ShowCodeActivity.this, "保存失败");
							return;
						}
						// The message appears only when the file was written; a failure shows its toast.
						if (saveImageToGallery(ShowCodeActivity.this, bmtrait)) {
							DialogBox.alert(ShowCodeActivity.this, "保存成功");
						}
					}
				});
		// In external mode opened from the intent, or when the stored permission value is 0, only
		// the save item is offered.
		if (isDialog == 1
				|| SharePreferencesUtils.getBasePreferencesInteger(this,
						"permission_params_nb") == 0) {
			dialog.show();
			return;
		}
		// The item names the other mode. Choosing it flips isFriends and regenerates the code from
		// the stored username and pathAvatars.
		if (isFriends == 0) {
			dialog.addSheetItem("外联二维码", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							setTitleContent("外联二维码");
							isFriends = 1;
							new GetPictThread().start();
						}
					});
		} else {
			dialog.addSheetItem("我的二维码", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							setTitleContent("我的二维码");
							isFriends = 0;
							new GetPictThread().start();
						}
					});
		}

		dialog.show();
	}

	// Volley请求成功回调
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		if (tag == 355) {// 当前用户信息
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Only status 200 starts generation. Any other status shows the server's msg.
			if (jsonObject.getIntValue("status") == 200) {
				pathAvatars = jsonObject.getString("Avatars");// 头像地址
				// Both fields are set before the thread starts, because the thread reads
				// pathAvatars and the handler reads username.
				username = jsonObject.getString("username");
				// 二维码
				new GetPictThread().start();
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (tag == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getInteger("status") == 200) {
				scanresult = 1;
				ToastUtils.showShortToast(ShowCodeActivity.this,
						jsonObject.getString("msg"));
			} else {
				ToastUtils.showShortToast(ShowCodeActivity.this,
						jsonObject.getString("msg"));
			}
		}
	}

	/**
	 * Becomes 1 after a registration succeeds. Nothing in this class reads it.
	 */
	public int scanresult = 0;

	// Volley请求失败回调
	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		// Any failed request just shows the generic failure toast. For tag 355, this means no code
		// is generated.
		ToastUtils.showShortToast(ShowCodeActivity.this, Config.RequestFailure);
	}

	/**
	 * 二维码上添加头像
	 * 
	 * @param bm
	 * @param portrait
	 */
	private void createQRCodeBitmapWithPortrait(Bitmap bm, Bitmap portrait) {
		// 头像压缩处理
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		portrait.compress(Bitmap.CompressFormat.JPEG, 50, out);
		Bitmap portraitBitmap = portrait;

		// 缩放
		int portraitWidth = portraitBitmap.getWidth();
		int portraitHeight = portraitBitmap.getHeight();
		// With a 75x75 avatar, scaledWidth is (int) 65.2, which is 65, and left is (500 - 65) / 2
		// = 217. The source rect takes the avatar's top-left 65x65 and draws it 1:1 into 217..282,
		// so the bottom and right edges are cropped rather than shrunk.
		int scaledWidth = (int) (portraitWidth / 1.15);
		int scaledHeight = (int) (portraitHeight / 1.15);
		int left = (QRCODE_SIZE - scaledWidth) / 2;
		int top = (QRCODE_SIZE - scaledHeight) / 2;
		Rect oldRect = new Rect(0, 0, scaledWidth, scaledHeight);
		Rect newRect = new Rect(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Drawing requires a mutable bitmap. qr_code creates one with Bitmap.createBitmap(w, h,
		// config), so the overlay modifies the displayed code directly.
		Canvas canvas = new Canvas(bm);
		canvas.drawBitmap(portraitBitmap, oldRect, newRect, null);
	}

	/**
	 * 按给定格式将字符串生成条码图片
	 * 
	 * @param str
	 * @param format
	 * @return
	 * @throws WriterException
	 */
	public Bitmap qr_code(String str, BarcodeFormat format)
			throws WriterException {
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		// The UTF-8 hint makes non-ASCII usernames encode as UTF-8 bytes.
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix dm = multiFormatWriter.encode(str, format, QRCODE_SIZE,
				QRCODE_SIZE, hst);
		int w = dm.getWidth();
		int h = dm.getHeight();
		// Holds one colour per pixel in row-major order at y * w + x. Set modules become opaque
		// black, and all others become opaque white.
		int[] RGB_Array = new int[w * h];
		// 下面这里按照二维码的算法，逐个生成二维码的图片，
		// 两个for循环是图片横列扫描的结果
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (dm.get(x, y))
					RGB_Array[y * w + x] = 0xff000000;
				else
					RGB_Array[y * w + x] = 0xffffffff;
			}
		}
		// 生成二维码图片的格式，使用ARGB_4444
		Bitmap map = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		map.setPixels(RGB_Array, 0, w, 0, 0, w, h);
		return map;
	}

	/**
	 * 保存图片到相册
	 * 
	 * @param context
	 * @param bitmap
	 */
	public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
		// Files go into a "photoic" folder at the external storage root. A failed mkdir is not
		// checked; opening the stream then throws and is handled by the catch below.
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"photoic");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// A millisecond timestamp name keeps each save from overwriting an earlier one.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			try {
				// Copies the image into the media store. A missing file is caught separately, so
				// the scan request below still runs.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Asks the media scanner to index the written file. The completion callback does
			// nothing.
			MediaScannerConnection.scanFile(context,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShortToast(context, "保存失败");
			return false;
		}
		return true;
	}

	/**
	 * The download runs on this thread, and results reach the UI only through mHandler messages,
	 * so views are touched only on the main thread.
	 */
	private final class GetPictThread extends Thread {
		// 获取二维码
		public void run() {
			try {
				// 获取合适的用户头像
				Bitmap rawPortraitBitmap = Utils
						.getbitmap(Utils.getImageFileUrl(pathAvatars));
				Bitmap portraitBitmap = rawPortraitBitmap;
				// 缩放到头像边长
				int portraitWidth = portraitBitmap.getWidth();
				int portraitHeight = portraitBitmap.getHeight();
				Matrix matrix = new Matrix();
				// The factors are independent. A 300x150 avatar gives 0.25 and 0.5, and both map
				// to 75x75, so the aspect ratio is not kept.
				float scaleW = ((float) PORTRAIT_SIZE) / portraitWidth;
				float scaleH = ((float) PORTRAIT_SIZE) / portraitHeight;
				matrix.setScale(scaleW, scaleH);
				Bitmap newPit = Bitmap.createBitmap(portraitBitmap, 0, 0,
						portraitWidth, portraitHeight, matrix, true);
				Message.obtain(mHandler, 291, newPit).sendToTarget();
			} catch (Exception e) {
				Log.e("PhotoViewActivity", e.toString());
				Message.obtain(mHandler, 294).sendToTarget();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled only if not already recycled, and a camera still held for the torch
		// is released.
		if (portrait != null && !portrait.isRecycled()) {
			portrait.recycle();
		}
		if (bmtrait != null && !bmtrait.isRecycled()) {
			bmtrait.recycle();
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrcode_id:// 选择二维码
			Intent innerIntent = new Intent();
			// Below API 19 the picker uses ACTION_GET_CONTENT, and otherwise ACTION_OPEN_DOCUMENT.
			// The pick returns to onActivityResult under REQUEST_CODE.
			if (Build.VERSION.SDK_INT < 19) {
				innerIntent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
			startActivityForResult(wrapperIntent, REQUEST_CODE);
			break;
		case R.id.onecode_id:
			// isOpen is true when the torch is off. The first tap opens the camera and turns the
			// torch on, and the second tap turns it off and releases the camera. If opening fails,
			// isOpen is restored, so the next tap tries to open the camera again.
			if (isOpen) {// 闪光灯
				isOpen = false;
				try {
					camera = Camera.open();
					parameters = camera.getParameters();
					parameters.setFlashMode("torch");
					camera.setParameters(parameters);
				} catch (Exception e) {
					isOpen = true;
					if (camera != null) {
						camera.release();
						camera = null;
					}
					DialogBox.alertFins(this, "请进入设置打开应用相机权限");
				}

			} else {
				// This branch uses the camera and parameters from the successful open in the
				// branch above.
				isOpen = true;
				parameters.setFlashMode("off");
				camera.setParameters(parameters);
				camera.release();
				camera = null;
			}
			break;
		case R.id.help_id:// 帮助
			// A num of 1 closes this screen. Any other value opens CaptuActivity with num 2 in a
			// "data" bundle, the same key that onCreate reads.
			if (num == 1) {
				finish();
				return;
			} else {
				Intent intent = new Intent(ShowCodeActivity.this,
						CaptuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 2);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Stays empty until the user-info response arrives, and the handler refuses to encode it while
	 * empty.
	 */
	private String username = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored, and nothing is scanned.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				// 获取选中图片的路径
				Cursor cursor = getContentResolver().query(data.getData(),
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);

				if (cursor.moveToFirst()) {
					photo_path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					if (photo_path == null) {
						photo_path = ZXingUtils.getPath(getApplicationContext(),
								data.getData());
					}
				}
				cursor.close();

				// The dialog cannot be cancelled and is dismissed only when the handler receives
				// 300 or 303.
				mProgress = new ProgressDialog(ShowCodeActivity.this);
				mProgress.setMessage("正在扫描...");
				mProgress.setCancelable(false);
				mProgress.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Decoding runs off the main thread. The decoded text or an error string
						// is sent as the message object.
						Result result = scanningImage(photo_path);
						if (result != null) {
							Message m = mHandler.obtainMessage();
							m.what = PARSE_BARCODE_SUC;
							m.obj = result.getText();
							mHandler.sendMessage(m);
						} else {
							Message m = mHandler.obtainMessage();
							m.what = PARSE_BARCODE_FAIL;
							m.obj = "图片格式有误";
							mHandler.sendMessage(m);
						}
					}
				}).start();
				break;

			default:
				break;
			}
		}
	}

	public void handleDecode(Result result, Bitmap barcode) {
		// Sends a decoder result through the same handling as a gallery scan.
		inactivityTimer.onActivity();
		onResultHandler(result.getText(), barcode);
	}

	/**
	 * 扫描二维码图片的方法
	 * 
	 * @param path
	 * @return
	 */
	protected Result scanningImage(String path) {
		// An empty or null path, for example when the picker returned nothing resolvable, or a
		// file that does not decode makes the scan fail, and the caller then shows the format
		// error toast.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// DecodeHintType 和EncodeHintType
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 先获取原大小
		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns no
		// pixels.
		scanBitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// Aims for about 200 px of height. For example, 1000 px gives 5, while anything under 200
		// px gives 0, which is raised to 1. The decoder may round the value down to a power of
		// two.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		if (scanBitmap == null) {
			return null;
		}

		// This attempt decodes through the rgb2YUV luminance and only logs the text. A miss is
		// caught and scanning continues with the QRCodeReader below.
		try {
			// 解析二维码
			MultiFormatReader multiFormatReader = new MultiFormatReader();
			PlanarYUVLuminanceSource luminanceSource = new PlanarYUVLuminanceSource(
					rgb2YUV(scanBitmap), scanBitmap.getWidth(),
					scanBitmap.getHeight(), 0, 0, scanBitmap.getWidth(),
					scanBitmap.getHeight(), false);

			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
					luminanceSource));
			Result result1 = multiFormatReader.decode(binaryBitmap);
			Log.i("123content", result1.getText());

		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		// The QRCodeReader result with the UTF-8 hint is the one returned. A not-found, checksum
		// or format error returns null, which the caller reports as 303.
		try {
			// 解析二维码
			QRCodeReader reader = new QRCodeReader();
			Result result = reader.decode(new BinaryBitmap(
					new HybridBinarizer(new RGBLuminanceSource(scanBitmap))),
					hints);
			return result;
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] rgb2YUV(Bitmap bitmap) {
		// 首先得到输入的bitmap的width和height
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算输入图片长宽的乘积
		int rect = width * height;
		int[] rgb = new int[rect];
		bitmap.getPixels(rgb, 0, width, 0, 0, width, height);
		// PlanarYUVLuminanceSource takes a width*height*3/2 buffer but reads only the first
		// width*height bytes as luminance. For example, 100x200 gives 20000 pixels in a 30000-byte
		// array whose tail stays zero.
		byte[] yuv = new byte[rect * 3 / 2];
		for (int i = 0; i < rect; i++) {
			int pixel = rgb[i] & 0x00ffffff;
			int r = pixel & 0xff;
			int g = (pixel >> 8) & 0xff;
			int b = (pixel >> 16) & 0xff;

			// 只填充亮度分量
			int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
			int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
			int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

			y = y < 16 ? 16 : (y > 255 ? 255 : y);

			yuv[i] = (byte) (y);
		}
		return yuv;
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param resultString
	 * @param bitmap
	 */
	private void onResultHandler(String resultString, Bitmap bitmap) {
		// An empty result is ignored and the screen stays open.
		if (TextUtils.isEmpty(resultString)) {
			return;
		}
		// Text that contains the external prefix anywhere has the prefix removed, and the
		// remainder is sent to skn. Either branch then closes the screen.
		if (resultString.indexOf("http://www.app.example/q/") >= 0) {// 外联二维码
			 skn(resultString.replace("http://www.app.example/q/", ""));
		} else {// 个人二维码
			ToastUtils.showShortToast(ShowCodeActivity.this, "错误的二维码");
		}
		finish();
	}

	// 通过外联二维码中的手机号注册关联
	private void skn(String userName) {
		// The username is appended to the query as parentMobile without encoding. The reply
		// arrives in onSuccess under tag 20872.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/project/register.ashx?parentMobile=" + userName + "", 20872,ShowCodeActivity.this);
	}

	@Override
	protected String setTitleString() {
		// This is the initial title. onIntentClick replaces it through setTitleContent when the
		// mode switches.
		return "我的二维码";
	}

}
