/*
 * Lets the user view and edit their profile, with an avatar and up to two business-card images.
 * onCreate loads the current profile (request 357), and Bind fills the form and the card grid.
 * Submitting runs a chain of callbacks through onSuccess: upload the avatar (20840), then upload
 * any new card images (291), then post every field through setloadpath (20872). The title field
 * acts as a mode flag. It tells the grid, the photo button and the submit chain whether the cards
 * are local picks or paths that came from the server.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.utils.Base64Coder;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 完善资料和用户资料
 */
@SuppressLint("HandlerLeak")
public class PerfectDataActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout updatetitle; // 设置头像
	private EditText pername_text;
	private RadioButton raButtononeSex;
	private RadioButton raButtontwoSex;
	private RadioGroup radio_groupSex;
	private SimpleDraweeView perfecttitle_pics;
	private EditText zhenname_ed;
	private EditText identcode_ed;
	private EditText numshen_ed;
	private EditText gongz_ed;
	private EditText address_ed;
	private EditText birthday_ed;
	private EditText city_ed;
	private EditText occupation_ed;
	private EditText happy_ed;
	private EditText introduces_ed;
	private RelativeLayout caput_rela;// 扫一扫
	private RelativeLayout card_rela;// 名片拍摄
	private ImageView pai_photo;// 拍照
	private GridView photo_grid_view;

	/**
	 * Bitmaps for the static uploadPics helper; onDestroy clears this list and then sets it to
	 * null.
	 */
	private List<Object> gallPics;

	private int photo_num;
	private ArrayList<PicsItems> thedatas;
	private static final int SCALE = 5;

	/**
	 * Request code used when picking card images from the selector; onActivityResult matches it.
	 */
	private final int UPPICS_CODE = 291;

	private Bitmap upbitmap;
	private Bitmap cardbitmap;
	/**
	 * Holds the raw response of the avatar upload and is sent as the avatars parameter when the
	 * profile is posted.
	 */
	private String loadBitmap = "";
	/**
	 * Mode flag compared by value throughout: "图片预览" means cardList holds local files the user
	 * picked, and "名片预览" means it holds paths loaded from the server.
	 */
	private String title = "图片预览"; // 标题
	/**
	 * Set to 0 when the submit chain starts; onSuccess for 20872 and onFailure for 20840, 291 or
	 * 20872 set it back to 1, so a second tap does nothing while the chain runs.
	 */
	private int type = 1; // 1是否可以点击提交 0为不可以
	/**
	 * Index of the last tapped grid item; the delete and preview callbacks in picFind read it
	 * later.
	 */
	private int posiPic;
	/**
	 * Sex value sent on submit; Bind sets it from the server and the radio listener then
	 * overwrites it with the checked button's label.
	 */
	private String sexList;
	/**
	 * Comes from the intent extra "n" and defaults to true when the extra is absent.
	 */
	private boolean needPerfectInfo;

	/**
	 * Local file paths returned by the selector; only the first is shown as the avatar, and the
	 * whole list is uploaded on submit.
	 */
	private ArrayList<String> portraitList;// 头像存放集合
	/**
	 * Card image paths: local files in the "图片预览" mode, server paths in the "名片预览" mode.
	 */
	private ArrayList<String> cardList;// 相册名片存放集合

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 添加到Activity栈中
		portraitList = new ArrayList<String>();
		cardList = new ArrayList<String>();
		gallPics = new ArrayList<Object>();
		needPerfectInfo = getIntent().getBooleanExtra("n", true);
		if (needPerfectInfo) {
			DialogBox.alert(this, "请完善个人资料");
		}
		init();
		// The business-card row is shown only when the app-wide cloudreg flag equals 1.
		if (Utils.cloudreg == 1) {
			card_rela.setVisibility(View.VISIBLE);
		} else {
			card_rela.setVisibility(View.GONE);
		}
		setOperationContent("提交");
		caput_rela.setOnClickListener(this);
		updatetitle.setOnClickListener(this);
		pai_photo.setOnClickListener(this);
		photo_grid_view.setOnItemClickListener(this);
		// Because checking a button fires this listener, the setChecked calls in Bind also rewrite
		// sexList as 男 or 女.
		radio_groupSex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (raButtononeSex.getId() == checkedId) {
							sexList = "男";
						}
						if (raButtontwoSex.getId() == checkedId) {
							sexList = "女";
						}
					}
				});

		// 获取用户信息
		setLoadingDiaLog(true);
		// The response comes back through onSuccess or onFailure with code 357, and Bind then
		// fills the form.
		_Volley().volleyRequest_GET(
				"/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357,
				this);
	}

	/**
	 * Must run before the listeners in onCreate are attached, since they use these fields.
	 */
	private void init() {
		updatetitle = (LinearLayout) findViewById(R.id.updatetitle_pics);
		pername_text = (EditText) findViewById(R.id.pername_text);
		radio_groupSex = (RadioGroup) findViewById(R.id.radio_groupsex);
		raButtononeSex = (RadioButton) findViewById(R.id.radio_anonysex);
		raButtontwoSex = (RadioButton) findViewById(R.id.radio_realsex);
		perfecttitle_pics = (SimpleDraweeView) findViewById(R.id.perfecttitle_pics);
		identcode_ed = (EditText) findViewById(R.id.identcode_ed);
		zhenname_ed = (EditText) findViewById(R.id.zhenname_ed);
		numshen_ed = (EditText) findViewById(R.id.numshen_ed);
		gongz_ed = (EditText) findViewById(R.id.gongz_ed);
		address_ed = (EditText) findViewById(R.id.address_ed);
		birthday_ed = (EditText) findViewById(R.id.birthday_ed);
		city_ed = (EditText) findViewById(R.id.city_ed);
		occupation_ed = (EditText) findViewById(R.id.occupation_ed);
		happy_ed = (EditText) findViewById(R.id.happy_ed);
		introduces_ed = (EditText) findViewById(R.id.introduces_ed);
		caput_rela = (RelativeLayout) findViewById(R.id.caput_rela);
		card_rela = (RelativeLayout) findViewById(R.id.card_rela);

		pai_photo = (ImageView) findViewById(R.id.pai_photo);
		photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_perfectdata_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// A tap is ignored while an earlier submit is still running (type 0).
		if (type == 1) {
			type = 0;
			setLoadingDiaLog(true);// 对话框

			if (portraitList.size() > 0) {
				setLoadingContent("上传头像中");
			}
			// The avatar upload always starts the chain, even when portraitList is empty; only the
			// loading text depends on whether there is something to upload.
			_Volley().volleyUpload(portraitList, 20840, this);
		}
	}

	/**
	 * Routes results by request code. With code 20840 the chain continues by uploading cards or
	 * posting the profile; with code 291 it posts the profile; with code 20872 it ends the chain
	 * and re-enables submit.
	 */
	@Override
	public void onSuccess(String json, int requestCode) {
		switch (requestCode) {
		case 357: // 请求用户信息
			setLoadingDiaLog(false);
			Bind(json);
			break;

		case 20840: // 上传头像
			loadBitmap = json;
			// In the local-card mode the picked files still need uploading, so the chain goes
			// through request 291 before posting.
			if (title.equals("图片预览")) {
				setLoadingContent("上传名片中");
				_Volley().volleyUpload(cardList, 291, this);
			} else if (title.equals("名片预览")) {
				String cardpath = "";
				for (int j = 0; j < cardList.size(); j++) {
					if (cardpath.equals("")) {
						cardpath = String.valueOf(cardList.get(j));
					} else {
						cardpath += "," + String.valueOf(cardList.get(j));
					}
				}
				setloadpath(cardpath);
			}
			break;

		// The card upload response is passed on unchanged as the businessCardUrl parameter.
		case 291: // 上传名片
			setloadpath(json);
			break;
		case 20872: // 提交数据
			setLoadingDiaLog(false);
			JSONObject jsStr7 = Utils.jsonIsTrue(json);
			// Both outcomes show the server message and re-enable submit; only the status decides
			// which text is shown.
			if (jsStr7.getIntValue("status") == 200) {
				DialogBox.alert(this, jsStr7.getString("msg"));
				type = 1;
			} else {
				DialogBox.alert(this, jsStr7.getString("msg"));
				type = 1;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the loading dialog for every request code; for 357 submit stays as it was, because no
	 * chain was running.
	 */
	@Override
	public void onFailure(Object json, int request) {
		setLoadingDiaLog(false);
		switch (request) {
		case 20840: // 上传头像
			type = 1;
			ToastUtils.showShortToast(PerfectDataActivity.this,
					"头像上传失败，请重试！");
			break;
		case 291: // 上传名片
			type = 1;
			ToastUtils
					.showShortToast(PerfectDataActivity.this, "名片上传失败，请重试！");
			break;
		case 20872: // 提交数据
			type = 1;
			ToastUtils.showShortToast(this, Config.RequestFailure);
			break;
		case 357: // 请求用户信息
			ToastUtils.showShortToast(this, Config.RequestFailure);
			break;

		default:
			break;
		}
	}

	/**
	 * In the local-card mode a tap offers delete or preview of that one image; in the server-card
	 * mode it opens the full viewer over all cards, starting at the tapped one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		posiPic = position;
		if (title.equals("图片预览")) {
			picFind();
		} else if (title.equals("名片预览")) {
			thedatas = new ArrayList<PicsItems>();
			for (int i = 0; i < cardList.size(); i++) {
				PicsItems mydatas = new PicsItems();
				// String.valueOf turns each stored path into the URL that the viewer receives.
				mydatas.setImg_url(String.valueOf(cardList.get(i)));
				thedatas.add(mydatas);
			}
			Intent intent = new Intent(this, PhotoViewActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("position", posiPic);
			bd.putString("title", title);
			intent.putExtra("data", bd);
			intent.putExtra("img_data", thedatas);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request 732 returns the avatar selection; the current portraitList is passed in so that
		// the selector starts with it already selected.
		case R.id.updatetitle_pics:
			// 选择头像
			Intent intent = new Intent(this, ImagesSelectorActivity.class);
			// 最大图片选择数量
			intent.putExtra("selector_max_image_number", 1);
			// 设置小的图片的大小
			intent.putExtra("selector_min_image_size", 100 * 1000);
			intent.putExtra("selector_show_camera", true);
			intent.putStringArrayListExtra(
					"selector_initial_selected_list", portraitList);
			startActivityForResult(intent, 732);
			break;
		case R.id.caput_rela:
			// 扫一扫
			Intent intent2 = new Intent(PerfectDataActivity.this,
					ShowCodeActivity.class);
			Bundle bd = new Bundle();
			// The scanner screen receives num 2 in its data bundle; what it does with the value is
			// decided there.
			bd.putInt("num", 2);
			intent2.putExtra("data", bd);
			startActivity(intent2);
			break;
		case R.id.pai_photo:
			// Once cards have come from the server, the photo button asks whether to clear them
			// instead of opening the selector.
			if (title.equals("名片预览")) {
				deleteFind();
			} else if (title.equals("图片预览")) {
				Intent intent3 = new Intent(this, ImagesSelectorActivity.class);
				// 最大图片选择数量
				intent3.putExtra("selector_max_image_number", 2);
				// 设置小的图片的大小
				intent3.putExtra("selector_min_image_size", 100 * 1000);

				intent3.putExtra("selector_show_camera", true);
				intent3.putStringArrayListExtra(
						"selector_initial_selected_list", portraitList);
				startActivityForResult(intent3, UPPICS_CODE);
			}
			break;

		default:
			break;
		}
	}

	
	/** 清空名片，重新选择 */
	private void deleteFind() {
		// Only the confirm item does anything; cancelling or tapping outside leaves the cards and
		// the mode unchanged.
		final ActionSheetDialog actionSheetDemo = new ActionSheetDialog(
				PerfectDataActivity.this)
				.builder()
				.setTitle("是否重新上传名片")
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Swaps in a fresh empty list rather than clearing the old one,
								// then rebinds the grid in local-file mode (1).
								cardList = new ArrayList<String>();
								GalleryAdapter selectGallery = new GalleryAdapter(
										PerfectDataActivity.this, cardList,
										R.layout.mine_cardbusiness_item, 1);
								photo_grid_view.setAdapter(selectGallery);
								// Going back to the local-card mode makes the next submit upload
								// cards again, and the photo button opens the selector again.
								title = "图片预览";
							}
						});
		actionSheetDemo.show();
	}

	/** 删除或预览选中图片 */
	@SuppressLint("NewApi")
	private void picFind() {
		// Works on cardList at index posiPic, which onItemClick set just before showing this
		// sheet.
		final ActionSheetDialog actionSheetDemo = new ActionSheetDialog(
				PerfectDataActivity.this)
				.builder()
				.setTitle("选择的照片")
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Removing shifts the later items down, so the grid is rebuilt
								// with a new adapter to match the list.
								cardList.remove(posiPic);
								try {
									GalleryAdapter selectGallery = new GalleryAdapter(
											PerfectDataActivity.this, cardList,
											R.layout.mine_cardbusiness_item, 1);
									photo_grid_view.setAdapter(selectGallery);
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						})
				.addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ArrayList<PicsItems> datas = new ArrayList<PicsItems>();

								PicsItems picsItems = new PicsItems();
								// Only the tapped image is passed, so the viewer opens at position
								// 0 of a one-item list.
								picsItems.setImg_url(cardList.get(posiPic));
								datas.add(picsItems);
								Intent intent = new Intent(
										PerfectDataActivity.this,
										PhotoViewActivity.class);
								Bundle bd = new Bundle();
								bd.putInt("position", 0);
								bd.putString("title", "预览");
								intent.putExtra("data", bd);
								intent.putExtra("img_data", datas);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						});
		actionSheetDemo.show();
	}

	// 绑定在控件上
	public void Bind(String json) {
		// Reads the profile fields when status is 200; otherwise it only shows the server message.
		// Card paths are appended to cardList, and a non-empty result switches the mode to server
		// cards.
		JSONObject jsStr7 = Utils.jsonIsTrue(json);
		String headinng = null, toptitlestr = null, real_namestr = null, address_str = null, opera_str = null, perfect_str = null, city_str = null, creftis_str = null, occupation_str = null, tonghao_str = null, achieve_str = null;
		if (jsStr7.getIntValue("status") == 200) {
			headinng = jsStr7.getString("Avatars"); // 头像
			toptitlestr = jsStr7.getString("BirthdayTime"); // 生日
			real_namestr = jsStr7.getString("RealName"); // 真实姓名
			address_str = jsStr7.getString("HomeAddress"); // 地址
			opera_str = jsStr7.getString("UidCard"); // 身份证号
			perfect_str = jsStr7.getString("signature"); // 个性签名
			creftis_str = jsStr7.getString("WorkUnit"); // 工作单位
			city_str = jsStr7.getString("city");
			occupation_str = jsStr7.getString("job");
			tonghao_str = jsStr7.getString("hobby");
			achieve_str = jsStr7.getString("introduce");
			String sex = jsStr7.getString("sex");
			String name = jsStr7.getString("nickname");// 昵称
			sexList = sex;
			// imgPath is a JSON array string whose objects each carry a path.
			JSONArray img_arr = JSON
					.parseArray(jsStr7.getString("imgPath"));
			if (img_arr != null && img_arr.size() > 0) {
				for (int i = 0; i < img_arr.size(); i++) {
					JSONObject job2 = JSON.parseObject(img_arr.get(i)
							.toString());
					if (job2 != null) {
						String path = job2.getString("path");
						// String.valueOf maps a null path to "null", so the empty-string test
						// cannot throw; the null test then rejects the entry.
						if (((String.valueOf(path).equals("")) == false)
								&& path != null) {
							cardList.add(path);
						}
					}
				}
			}

			showNetWork(Utils.getImageFileUrl(headinng), perfecttitle_pics);
			// The mode switches to server cards only when at least one path was added.
			if (cardList.size() > 0) {
				title = "名片预览";
			}
			// Mode 2 makes the adapter load each entry as a remote image instead of a local file.
			GalleryAdapter selectGalleryAPI = new GalleryAdapter(
					PerfectDataActivity.this, cardList,
					R.layout.mine_cardbusiness_item, 2);
			photo_grid_view.setAdapter(selectGalleryAPI);
			// The "" + prefix turns the value into text before it goes into the field.
			pername_text.setText("" + name);
			// Any value other than "男", including an empty or missing one, checks the second
			// button.
			if ("男".equals(sex)) {
				raButtononeSex.setChecked(true);
			} else {
				raButtontwoSex.setChecked(true);
			}

			identcode_ed.setText("" + perfect_str);
			zhenname_ed.setText("" + real_namestr);
			numshen_ed.setText("" + opera_str);
			gongz_ed.setText("" + creftis_str);
			address_ed.setText("" + address_str);
			birthday_ed.setText("" + toptitlestr);
			city_ed.setText("" + city_str);
			occupation_ed.setText("" + occupation_str);
			happy_ed.setText("" + tonghao_str);
			introduces_ed.setText("" + achieve_str);
		} else {
			DialogBox.alert(this, jsStr7.getString("msg"));
		}

	}

	/** 设置网络图片 */
	public static void showNetWork(String path, SimpleDraweeView resource) {
		// Builds a Fresco controller for the given URI; setAutoPlayAnimations makes animated
		// images play as soon as they load.
		resource.setController(Fresco.newDraweeControllerBuilder()
				.setUri(path).setAutoPlayAnimations(true).build());
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 732 returns the avatar pick, and UPPICS_CODE returns the card pick; any other
		// result code leaves both lists unchanged.
		if (732 == requestCode) {
			if (resultCode == RESULT_OK) {
				// Replaces the whole avatar list with the selector result instead of adding to it.
				portraitList = data.getStringArrayListExtra("selector_results");
				if (portraitList.size() > 0) {
					File file=new File(portraitList.get(0));
					// If the selected path no longer exists on disk, the default portrait drawable
					// is shown instead.
					Uri uri = file.exists()?Uri.fromFile(file):FileUtils.getUriByResId(R.drawable.userhead_portrait);
					DraweeUtils.showThumb(uri,perfecttitle_pics);
				}
			}
		} else if (UPPICS_CODE == requestCode) {
			if (resultCode == RESULT_OK) {
				// The new card selection replaces cardList but leaves title as it was, so its mode
				// follows whatever was set before.
				cardList = data.getStringArrayListExtra("selector_results");
				// An empty result replaces cardList and the grid is given an empty adapter.
				if (cardList.size() > 0) {
					GalleryAdapter selectGallery = new GalleryAdapter(
							PerfectDataActivity.this, cardList,
							R.layout.mine_cardbusiness_item, 1);
					photo_grid_view.setAdapter(selectGallery);
				} else {
					photo_grid_view.setAdapter(new GalleryAdapter(
							PerfectDataActivity.this, cardList,
							R.layout.mine_cardbusiness_item, 1));
				}
			}
		}
	}

	/**
	 * Last step of the submit chain: the argument becomes businessCardUrl, and the avatar upload
	 * result saved earlier in loadBitmap becomes avatars. The post returns with code 20872.
	 */
	public void setloadpath(String headinng) {
		setLoadingContent("数据提交中");
		String nickName = pername_text.getText().toString();
		String signature = identcode_ed.getText().toString();
		String realName = zhenname_ed.getText().toString();
		String uidCard = numshen_ed.getText().toString();
		String homeAddress = address_ed.getText().toString();
		String workUnit = gongz_ed.getText().toString();
		String birthdayTime = birthday_ed.getText().toString();
		String city = city_ed.getText().toString();
		String job = occupation_ed.getText().toString();
		String hobby = happy_ed.getText().toString();
		String introduce = introduces_ed.getText().toString();
		// Every value is read from the form at send time, so edits made during the uploads are
		// included.
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickName", nickName);
		params.put("sex", sexList);
		params.put("signature", signature);
		params.put("realName", realName);
		params.put("uidCard", uidCard);
		params.put("homeAddress", homeAddress);
		params.put("workUnit", workUnit);
		params.put("birthdayTime", birthdayTime);
		params.put("city", city);
		params.put("job", job);
		params.put("hobby", hobby);
		params.put("introduce", introduce);
		params.put("avatars", loadBitmap);
		params.put("businessCardUrl", headinng);

		_Volley().volleyStringRequest_POST(
				"/mobileHandle/users/UsersInfo.ashx?action=update", 20872,
				params, this);
	}

	// 相机获取图片展示
	private class GalleryAdapter extends BaseAdapter {
		/**
		 * 1 means entries are local file paths shown as thumbnails; 2 means entries are remote
		 * paths loaded through ImagerLoaderUtil. Any other value binds no image.
		 */
		private int num;
		private List<String> general;
		private int resourceId;
		private Context mContext;
		private LayoutInflater inflater;

		public GalleryAdapter(Context context, List<String> datas, int id, int j) {
			mContext = context;
			// Keeps the caller's list reference, so the adapter is replaced with a new one after
			// each change to the list.
			general = datas;
			resourceId = id;
			num = j;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			SimpleDraweeView gallery_item_img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();

				holder.gallery_item_img = (SimpleDraweeView) convertView
						.findViewById(R.id.gallery_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (num == 1) {
				// A missing local file shows default_image instead of an empty cell.
				File file = new File(String.valueOf(getItem(position)));
				Uri uri = file.exists() ? Uri.fromFile(file) : FileUtils
						.getUriByResId(R.drawable.default_image);
				DraweeUtils.showThumb(uri, holder.gallery_item_img);
			} else if (num == 2) {

				// The launcher icon is passed as the placeholder image for remote entries.
				ImagerLoaderUtil.getInstance(
						holder.gallery_item_img.getContext()).displayMyImage(
						String.valueOf(getItem(position)),
						holder.gallery_item_img, R.drawable.ic_launcher);
			}

			return convertView;
		}
	}

	/** 上传图片 */
	public static void uploadPics(List<Object> gallPics, final int requestCode,
			final HttpManagerIn manager) {
		// With an empty list no request is made, and the manager is still told of success with an
		// empty result through the main-thread handler.
		if (gallPics.size() > 0) {
			final HttpClient httpClient = new DefaultHttpClient();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			String picsBase64Str = "";
			for (int i = 0; i < gallPics.size(); i++) {
				// Each element must be a Bitmap, or the cast throws.
				Bitmap bit = (Bitmap) gallPics.get(i);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// JPEG at quality 50 keeps the posted form field smaller.
				bit.compress(Bitmap.CompressFormat.JPEG, 50, out);
				String base64Str = new String(Base64Coder.encodeLines(out
						.toByteArray()));

				// Images after the first are joined with the fixed separator literal, so three
				// images become img1 + sep + img2 + sep + img3.
				if (picsBase64Str != "") {
					// 数据分割标识
					picsBase64Str += "---------------------------7da2137580612"
							+ base64Str;
				} else {
					picsBase64Str = base64Str;
				}
			}
			final String uploadUrl = Utils.getHost()
					+ "/mobileHandle/common/UploadHandler.ashx";
			final HttpPost httppost = new HttpPost(uploadUrl);
			// All images travel in the single form field "file", URL-encoded as UTF-8.
			params.add(new BasicNameValuePair("file", picsBase64Str));
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
						"UTF-8");
				httppost.addHeader("Accept",
						"text/javascript, text/html, application/xml, text/xml");
				httppost.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
				httppost.addHeader("Accept-Encoding", "gzip,deflate,sdch");
				httppost.addHeader("Connection", "Keep-Alive");
				httppost.addHeader("Cache-Control", "no-cache");
				httppost.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				httppost.setEntity(entity);
				// execute blocks the calling thread until the response arrives; Android does not
				// allow network calls on the main thread, so this method has to be called off it.
				HttpResponse httpResponse = httpClient.execute(httppost);
				System.out.println(httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity();
				// Only a 200 status reaches the manager; other statuses and exceptions are just
				// printed, and no callback is posted.
				if (200 == httpResponse.getStatusLine().getStatusCode()) {
					final String result = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					// The result is handed to the main thread, so the manager's onSuccess can
					// update views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							manager.onSuccess(result, requestCode);
						}
					});
					System.out.println("上传成功");
				} else {
					System.out.println("上传失败");
				}
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					manager.onSuccess("", requestCode);
				}
			});
		}
	}

	/**
	 * Static and bound to the main looper, so uploadPics can post callbacks from any thread
	 * without an activity instance.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it was set and is not already recycled.
		if (upbitmap != null && !upbitmap.isRecycled()) {
			upbitmap.recycle();
		}
		if (cardbitmap != null && !cardbitmap.isRecycled()) {
			cardbitmap.recycle();
		}
		gallPics.clear();
		// uploadPics and later code must not use gallPics after this point.
		gallPics = null;
	}

	/**
	 * The title bar text shown by BaseActivity.
	 */
	@Override
	protected String setTitleString() {
		return "用户资料";
	}
}
