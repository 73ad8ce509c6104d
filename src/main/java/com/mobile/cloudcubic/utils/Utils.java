/*
 * Static helpers and process-wide state for the app. They resolve the server host from the stored,
 * encrypted login name, build request and image URLs, read and write small values in several
 * SharedPreferences files, and offer view, bitmap, file and date utilities. getHost fills in host
 * through sethost only while host still holds its default; sethost picks the host from
 * ProjectDisUtils.getAppPackType and then lets a saved domain override it. getImageFileUrl and
 * getVersionName build on that result. Most preference helpers try the given Activity first and,
 * if that throws, retry with the application context from MyApp. All fields are mutable statics
 * shared by every caller.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	public static boolean BTnooean = true;
	public static String host = "https://m.appdomain.example";
	public static String hostSuffix = ".appdomain.example";
	public static String FileHost = "https://f.appdomain.example";
	public static String versionname = "4.0.3";
	public static String access_token;
	public static String nick_name;
	public static String open_id;
	public static String cookies = "";
	public static boolean initBolean = false;
	public static String jp;
	public static int SIGN_QIANLI = 0;// 签立记录
	public static int MAIN_HION = 0;// 首页司南记录
	public static int MAIN_USER = 0;// 我的记录
	public static int MAIN_HOME = 0;// 首页项目记录
	public static int MAIN_NEWS = 0;// 消息记录
	public static int MAIN_DIARY = 0;// 绘日志
	public static int MAIN_IM = 0;// im
	public static int DECO_COMPANY = 0; // 装企记录
	public static int KNOW_LEDGE = 0; // 知识库记录
	public static int PROJECT_LEDGE = 0; // 项目台帐记录
	public static boolean Toupdate = false;
	public static int loginError = 0;// 1强制修改密码，2账号异常
	public static int pid = 0;// 用于选择项目，系统自动回到首页，主要用于项目里面的提示用
	public static int cloudreg = 0;
	public static int ISHOMEMODULAR = 0;// 首页模块管理
	public static int ISDISCIP = 0;// 跟进记录
	public static int ISHOUSERE = 0;// 设计条件
	public static String mIncluteDomain = "https://";// 包含地址域名
	public static boolean New_Im;// 静默消息，true表示可以显示
	public static int ISSEARCH = 0;// 搜索
	public static int TOTALCOUNT = 0;
	public static Bitmap bit;
	public static int result;
	public static RongIM.LocationProvider.LocationCallback mLastLocationCallback;
	/**
	 * df has no integer digit in its pattern, so 0.5 formats as ".50", while mPlanDf formats it as
	 * "0.50". Both give "1234.50" for 1234.5.
	 */
	public static DecimalFormat df = new DecimalFormat(".00");
	public static DecimalFormat mPlanDf = new DecimalFormat("0.00");

	/**
	 * 设置像素
	 *
	 * @param context
	 * @param width
	 * @return
	 */
	public static int getUISize(Activity context, double width) {
		// Scales the value returned by DynamicView.dynamicWidth by the given factor and truncates
		// toward zero.
		return (int) (DynamicView.dynamicWidth(context) * width);

	}

	/**
	 * This is a substring test, so a match anywhere in the string counts. getImageFileUrl applies
	 * the same test to decide whether a path is already absolute.
	 */
	public static boolean mIncluteDomainUrl(String url) {
		if (url.contains(mIncluteDomain) || url.contains("http://")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取域名
	 *
	 * @return
	 */
	public static String getHost() {
		// Only the default host triggers a lookup; once sethost has changed host, later calls
		// return it directly. If decryption throws, username keeps the raw stored string, so any
		// non-empty stored value still reaches sethost.
		if (host.equals("https://m.appdomain.example")) {
			SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences("cloudcubic",
					Activity.MODE_PRIVATE);
			String username = sharedPreferences.getString("username", "");
			try {
				username = AESEncryptor.decrypt("YOUR_AES_KEY", username);
			} catch (Exception e) {

			}

			if (sharedPreferences != null && !username.equals("")) {
				sethost(username);
			}
		}
		return host;
	}

	public static void sethost(String username) {

		if (username == "" && username == null || username.length() <= 0) {
			host = "https://m.appdomain.example";
		} else {

			if (ProjectDisUtils.getAppPackType() == 0) {
				host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 1) {
				host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 2) {
				host = "https://faso" + hostSuffix;
				FileHost = "https://faso" + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 3) {
				host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 4) {
				host = "https://scj" + hostSuffix;
				FileHost = "https://scj" + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 5) {
				host = "https://m" + hostSuffix;
				FileHost = "https://m" + hostSuffix;
			} else if (ProjectDisUtils.getAppPackType() == 6) {
				host = "https://m" + hostSuffix;
				FileHost = "https://m" + hostSuffix;
			}
		}
		// 已配置域名（ConfigurationDomain）时，每个请求都发往该域名
		SharedPreferences dio = MyApp.getContextObject().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
		// The override applies only when the isdio flag is set; if diomain is missing, host keeps
		// the value chosen above.
		if (dio.getBoolean("isdio", false)) host = dio.getString("diomain", host);
	}

	/**
	 * 在url后拼接版本号参数
	 *
	 * @param url
	 * @return
	 */
	public static String getVersionName(String url) {
		// A null or empty url gives "". Otherwise the parameter is joined with "&" when the url
		// already has a query and with "?" when it has none, so "a/b?x=1" becomes
		// "a/b?x=1&versionname=Android4.0.3". An empty versionname falls back to a fixed number.
		if (TextUtils.isEmpty(url)) {
			return "";
		} else if (url.contains("?")) {
			if (TextUtils.isEmpty(versionname))
				url = url + "&versionname=" + "Android" + "10086";
			else
				url = url + "&versionname=" + "Android" + versionname;
		} else {
			if (TextUtils.isEmpty(versionname))
				url = url + "?versionname=" + "Android" + "10086";
			else
				url = url + "?versionname=" + "Android" + versionname;
		}
		return url;
	}

	/**
	 * Returns true when a login name is stored. Otherwise it shows a toast, opens the login screen
	 * through ProjectDisUtils and disables the transition animation. Like getHost, it keeps the
	 * raw stored value when decryption throws.
	 */
	public static boolean setGoLogin(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);

		String username = sharedPreferences.getString("username", "");
		try {
			username = AESEncryptor.decrypt("YOUR_AES_KEY", username);
		} catch (Exception e) {

		}

		if (!username.equals(""))
			return true;
		else {
			ToastUtils.showShortCenterToast(activity, "请先登录");
			ProjectDisUtils.startIntentLogin(activity);
			activity.overridePendingTransition(0, 0);
			return false;
		}
	}

	/**
	 * Unlike the other readers, this returns "" when decryption throws instead of keeping the raw
	 * stored string.
	 */
	public static String getUsername(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
		String username = null;

		try {
			username = AESEncryptor.decrypt("YOUR_AES_KEY", sharedPreferences.getString("username", ""));
		} catch (Exception e) {

			return "";
		}
		return username;
	}

	/**
	 * Falls back to the application context when the Activity access throws, for example with a
	 * null Activity. The test matches setGoLogin but shows no UI.
	 */
	public static boolean isUser(Activity activity) {
		SharedPreferences sharedPreferences;
		try {
			sharedPreferences = activity.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
		} catch (Exception e) {
			sharedPreferences = MyApp.getContextObject().getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
		}

		String username = sharedPreferences.getString("username", "");

		try {
			username = AESEncryptor.decrypt("YOUR_AES_KEY", username);
		} catch (Exception e) {

		}
		if (!username.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * 当前域名与项目编码
	 *
	 * @param context
	 * @param code
	 * @return
	 */
	public static String getIpMobile(Activity context, String code) {
		// Reads a string under any caller-given key from the same "cloudcubic" file that holds the
		// encrypted user name. It returns "" for a missing key or on any exception. It is separate
		// from getIPMobile, which reads ints from another file.
		SharedPreferences sharedPreferences = null;
		try {
			sharedPreferences = context.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
			return sharedPreferences.getString(code, "");
		} catch (Exception e) {
		}
		return "";

	}

	/**
	 * Never returns a parsed failure as an exception. Null, empty or unparsable data yields a
	 * synthetic object with status 500 and an error message, so callers can always read "status".
	 */
	public static JSONObject jsonIsTrue(String data) {
		JSONObject json = null;
		if (data != null && !data.equals("")) {
			try {
				json = JSON.parseObject(data);
			} catch (Exception e) {
				json = new JSONObject();
				json.put("status", 500);
				json.put("msg", "服务器信息返回错误！");
			}
		} else {
			json = new JSONObject();
			json.put("status", 500);
			json.put("msg", "服务器信息返回错误！");
		}
		return json;
	}

	/**
	 * 是否是整数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		// No trimming is done, so " 5" is false, and values outside the int range such as
		// "3000000000" are false. A null argument makes parseInt throw NumberFormatException,
		// which also gives false.
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	public static Spanned isContentHtml(String name) {

		// Entities are unescaped before newlines become <br/>, so the added tags survive while
		// escaped tags become real markup. Removing "amp;" turns "&amp;" into "&", but it also
		// removes any literal "amp;" in the text.
		name = name.replace("&lt;", "<");
		name = name.replace("&gt;", ">");
		name = name.replace("amp;", "");
		name = name.replace("\n", "<br/>");
		return Html.fromHtml(name);
	}

	/**
	 * Only the exact empty string is replaced by the placeholder; whitespace is returned as is,
	 * and a null argument throws NullPointerException.
	 */
	public static String isContentNull(String name) {
		if (name.equals(""))
			return "暂无信息";
		return name;
	}

	/**
	 * 判断是否安装目标应用
	 *
	 * @param packageName
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐个取出，压入pName list中
		if (packageInfos != null) {
			// The lookup is an exact, case-sensitive match against the collected package names.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * Performs blocking network I/O, so it must run off the main thread, where Android throws
	 * NetworkOnMainThreadException. It returns null on an IOException or when the stream cannot be
	 * decoded.
	 */
	public static Bitmap getbitmap(String imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	/**
	 * Shows the message and returns false only for the exact empty string; a null text throws
	 * NullPointerException.
	 */
	public static Boolean emptyShowMsg(String text, Context context, String message) {
		if (text.equals("")) {
			ToastUtils.showShortToast(context, message);
			return false;
		}
		return true;
	}

	public static Bitmap readBitMap(Context context, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the decoded
		// size. The purgeable flags have no effect on newer Android releases.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is;
		if (context == null) {
			is = MyApp.getContextObject().getResources().openRawResource(id);
		} else
			is = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * A null photo yields FileHost alone, and absolute URLs pass through unchanged. A relative
	 * path is prefixed with FileHost when the current host is one of the default-domain m
	 * subdomains, and with the host itself otherwise. The getHost call in the condition runs first
	 * and may set FileHost through sethost before FileHost is read.
	 */
	public static String getImageFileUrl(String photo) {
		String url = "";
		if (photo == null) {
			return FileHost;
		}
		if (photo.contains(mIncluteDomain) || photo.contains("http://")) {
			url = photo;
		} else if (getHost().contains("https://m") && getHost().contains(".appdomain.example")) {
			url = FileHost + photo;
		} else {
			url = getHost() + photo;
		}
		return url;
	}

	/**
	 * 内容顶部下移状态栏的高度
	 * 
	 * @param activity
	 * @param view
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void initAfterSetContentView(Activity activity, View view) {
		if (activity != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				if (view != null) {
					// Pushes content below the status bar, but also resets the view's left, right
					// and bottom padding to 0.
					view.setPadding(0, Utils.getStatusBarHeight(activity), 0, 0);
				}
			}
		}
	}

	/**
	 * 获取状态栏的高度
	 *
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the system dimension by name and returns 0 when the resource is not found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 4.4在设置状态栏透明时获取
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight4_4(Context context) {

		// Below KitKat the status bar is not drawn over content, so no offset is needed.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
			return 0;

		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/************
	 * 读取持久化的文件
	 ***************/
	public static ArrayList<HomeModular> load(Context context, String FILE_NAME) {
		ArrayList<HomeModular> datas = null;
		if (context == null)
			return null;
		try {
			// The hand-built path mirrors the directory used by openFileInput, so the existence
			// check and the read refer to the same file. The file must hold a Java-serialized
			// ArrayList of HomeModular; a missing, unreadable or mismatched file always yields
			// null.
			if (fileIsExists("/data/data/" + context.getPackageName() + "/" + context.getFilesDir().getName()
					+ "/" + "cloudmodular" + FILE_NAME + ".txt")) {
				FileInputStream inputStream;
				try {
					inputStream = context.openFileInput("cloudmodular" + FILE_NAME + ".txt");
					ObjectInputStream o = new ObjectInputStream(inputStream);
					datas = (ArrayList<HomeModular>) o.readObject();
					inputStream.close();
					o.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				}

				return datas;
			} else
				return null;
		} catch (Exception e) {
			return null;
		}

	}

	/************
	 * 读取持久化的文件
	 ***************/
	public static ArrayList<HomeModular> loadee(Context context, String FILE_NAME) {
		ArrayList<HomeModular> datas = null;
		if (context == null)
			return null;
		try {
			// Same logic as load, but with the "cloudeemodular" prefix, so the two lists live in
			// separate files.
			if (fileIsExists("/data/data/" + context.getPackageName() + "/" + context.getFilesDir().getName()
					+ "/" + "cloudeemodular" + FILE_NAME + ".txt")) {
			FileInputStream inputStream;
			try {
				inputStream = context.openFileInput("cloudeemodular" + FILE_NAME + ".txt");
				ObjectInputStream o = new ObjectInputStream(inputStream);
				datas = (ArrayList<HomeModular>) o.readObject();
				inputStream.close();
				o.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}else
				return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 *字符串是否为空
	 * @param id
	 * @return
	 */
	public static Boolean isempty(String id) {
		// True for null or the exact empty string; whitespace counts as non-empty.
		boolean nulls = id == null;
		if (nulls || id.equals(""))
			return true;
		else
			return false;
	}

	public static RongIM.LocationProvider.LocationCallback getLastLocationCallback() {

		// A single callback is held; setting a new one replaces the old. The static reference
		// keeps the callback and whatever it captures alive until it is replaced.
		return mLastLocationCallback;
	}

	public static void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		mLastLocationCallback = callback;
	}

	/**
	 * 文件是否存在
	 * 
	 * @return
	 */
	public static boolean fileIsExists(String strFile) {
		// Any exception, including the NullPointerException from a null path, is reported as "does
		// not exist". Directories also count as existing.
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 获取文件的大小
	 * 
	 * @param strFile
	 * @return
	 */
	public static String getFileSize(String strFile) {

		GetFileSize getSize = new GetFileSize();
		// 上传的文件
		long l = 0;
		try {
			// A failed size lookup leaves l at 0, so a missing file is reported the same as an
			// empty one.
			l = getSize.getFileSizes(new File(strFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(strFile + "文件的大小为：" + getSize.FormentFileSize(l));
		return getSize.FormentFileSize(l);

	}

	public static long getFileSumSize(String strFile) {
		long l = 0;
		try {
			// Returns the raw value from getFileSizes, or 0 on failure.
			l = new GetFileSize().getFileSizes(new File(strFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 回收bitmap
	 */
	public static void BitmapRecycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * 回收ImageView
	 * 
	 * @param imageView
	 */
	public static void ImageViewRecycle(ImageView[] imageView) {
		if (imageView == null)
			return;
		Bitmap bitmap = null;
		for (int i = 0; i < imageView.length; i++) {
			if (imageView[i] == null)
				continue;
			// The cast assumes each view holds a BitmapDrawable or nothing; any other drawable
			// throws ClassCastException. The image is cleared before recycling so the view never
			// draws a recycled bitmap.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView[i].getDrawable();
			imageView[i].setImageResource(0);
			if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
				bitmap = bitmapDrawable.getBitmap();
				bitmap.recycle();
				bitmapDrawable.setCallback(null);
				bitmapDrawable = null;
				// An array slot is nulled only when its bitmap was recycled here.
				imageView[i] = null;
			}
		}
		// System.gc is only a request and does not guarantee a collection.
		System.gc();
	}

	/**
	 * dip转px
	 *
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context context, int dp) {
		// dp2px truncates the result, while dip2px rounds it. At density 1.5 with 3 dp, the raw
		// value is 4.5; dp2px returns 4 and dip2px returns 5.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * dp转px
	 *
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);

	}

	/**
	 * 设置光标到最后
	 * 
	 * @param editText
	 */
	public static void setEditCursorLast(EditText editText) {
		Editable text = editText.getText();
		// Places the cursor after the last character without selecting any text.
		Selection.setSelection(text, text.length());
	}

	/**
	 * 获取权限
	 * 
	 * @param activity
	 * @param key
	 * @return
	 */
	public static boolean getPermission(Activity activity, String key) {
		SharedPreferences sharedPreferences;
		int num;
		try {
			sharedPreferences = activity.getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE);
			// Only a stored 1 grants the permission; a missing key reads as 0 and gives false. A
			// non-int value under the key throws, the retry with the application context fails the
			// same way, and the result is false.
			num = sharedPreferences.getInt(key, 0);
			if (num == 1)
				return true;
			return false;
		} catch (Exception e) {
		}
		try {
			sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_Permission",
					Activity.MODE_PRIVATE);
			num = sharedPreferences.getInt(key, 0);
			if (num == 1)
				return true;
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 设置权限
	 * 
	 * @param activity
	 * @param key
	 * @param value
	 */
	public static void setPermission(Activity activity, String key, int value) {
		Editor editor;
		try {
			editor = activity.getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE).edit();
			editor.putInt(key, value);
			// commit writes synchronously, and any failure on both attempts is silently dropped.
			editor.commit();
		} catch (Exception e) {
			try {
				editor = MyApp.getContextObject().getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE)
						.edit();
				editor.putInt(key, value);
				editor.commit();
			} catch (Exception ee) {
			}
		}

	}

	/**
	 * 设置自定义名称
	 * 
	 * @param activity
	 * @param key
	 * @param value
	 */
	public static void setCustomName(Activity activity, String[] key, String[] value) {
		Editor editor;
		try {
			editor = activity.getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE).edit();
			// value must be at least as long as key. Otherwise the index error aborts before
			// commit, the retry fails the same way, and nothing is written.
			for (int i = 0; i < key.length; i++) {
				editor.putString(key[i], value[i]);
			}
			editor.commit();
		} catch (Exception e) {
			try {
				editor = MyApp.getContextObject().getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE)
						.edit();
				for (int i = 0; i < key.length; i++) {
					editor.putString(key[i], value[i]);
				}
				editor.commit();
			} catch (Exception ee) {
			}
		}

	}

	/**
	 * 获取自定义名称
	 * 
	 * @param activity
	 * @param key
	 * @return
	 */
	public static String getCustomName(Activity activity, String key) {
		SharedPreferences sharedPreferences;
		String value = "";
		try {
			sharedPreferences = activity.getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE);
			// Returns "" for a missing key.
			value = sharedPreferences.getString(key, "");
			return value;
		} catch (Exception e) {
		}
		try {
			sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_CustomName",
					Activity.MODE_PRIVATE);
			value = sharedPreferences.getString(key, "");
			return value;
		} catch (Exception ee) {
		}
		return value;
	}

	/**
	 * 设置区分值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setIPMobile(Activity context, String key, int value) {
		Editor editor;
		try {
			// Writes ints to "Cloudcubic_IPMobile", a different file from the "cloudcubic" one
			// read by getIpMobile.
			editor = context.getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE).edit();
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			try {
				editor = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE)
						.edit();
				editor.putInt(key, value);
				editor.commit();
			} catch (Exception ee) {
			}
		}

	}

	public static int getIPMobile(Activity activity, String key) {
		SharedPreferences sharedPreferences;
		int value = 0;
		try {
			sharedPreferences = activity.getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
			// Returns 0 for a missing key.
			value = sharedPreferences.getInt(key, 0);
			return value;
		} catch (Exception e) {
		}
		try {
			sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile",
					Activity.MODE_PRIVATE);
			value = sharedPreferences.getInt(key, 0);
			return value;
		} catch (Exception ee) {
		}
		return value;

	}
	public static void setChildProcess(Activity activity, String key, int value,String key1,String value1) {
		Editor editor;
		try {
			// The int and the string are written in one commit, so both land together.
			// getChildProcess reads back only the int.
			editor = activity.getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE).edit();
			editor.putInt(key, value);
			editor.putString(key1, value1);
			editor.commit();
		} catch (Exception e) {
			try {
				editor = MyApp.getContextObject().getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE)
						.edit();
				editor.putInt(key, value);
				editor.putString(key1, value1);
				editor.commit();
			} catch (Exception ee) {
			}
		}
	}

	public static int getChildProcess(Activity activity, String key) {
		SharedPreferences sharedPreferences;
		int value = 0;
		try {
			sharedPreferences = activity.getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE);
			// Returns 0 for a missing key.
			value = sharedPreferences.getInt(key, 0);
			return value;
		} catch (Exception e) {
		}
		try {
			sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_process",
					Activity.MODE_PRIVATE);
			value = sharedPreferences.getInt(key, 0);
			return value;
		} catch (Exception ee) {
		}
		return value;

	}

	public static boolean isWifi(Context c) {
		if (c == null)
			return false;
		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// True only when the active network is Wi-Fi; no active network gives false.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;

	}

	/**
	 * editText禁止输入空格和换行
	 * 
	 * @param et
	 */
	public static void setEditTextInputSpace(EditText et) {
		// setFilters replaces any filters already on the field, such as a length limit. The filter
		// drops an insertion only when the whole inserted text is exactly one space or one
		// newline, so pasted text containing spaces passes. Returning null keeps the input
		// unchanged.
		et.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.equals(" ") || source.toString().contentEquals("\n"))
					return "";
				return null;
			}
		} });

	}

	/**
	 * 判断日期one是否大于日期two
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	public static boolean isDateOneBigger(String one, String two) {

		// Both strings use minute precision. parse reads from the start of the string, so trailing
		// seconds are ignored. Unparsable input and equal times both return false.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		java.util.Date date1 = null;

		java.util.Date date2 = null;

		try {

			date1 = simpleDateFormat.parse(one);

			date2 = simpleDateFormat.parse(two);

		} catch (ParseException e) {

			e.printStackTrace();

			return false;

		}

		if (date1.getTime() > date2.getTime()) {

			return true;

		} else if (date1.getTime() < date2.getTime()) {

		}

		return false;

	}

	/**
	 * 获取系统SDK版本
	 *
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Returns Build.VERSION.SDK_INT as the running platform's API level.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}
}
