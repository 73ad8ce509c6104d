/*
 * Full-screen pager for a list of picture items passed in the intent; the "title" extra picks a
 * mode that changes what each page shows and what the top-right operation does. onCreate reads the
 * extras, then builds PhotoAdapter, which creates a zoomable view per page and stores it in
 * mImageViews. onPageSelected loads the full-size image for pages that already exist. The
 * operation either asks the server to change the collect state (request 355, then 357 to re-read
 * it) or starts GetPictThread, which downloads the bitmap off the main thread and posts it to
 * handler for saving to the gallery.
 */
package com.mobile.cloudcubic.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PhotoViewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener{

	private ViewPager mViewPager;
	private TextView name_txt, posi_txt, size_txt;
	private RelativeLayout mPhotoTopRela,proress_bar;
	private NoNumberRoundProgressBar mProgressCircle;
	private TranslateAnimation mShowAction, mHiddenAction;

	/**
	 * Index of the page on screen, set from the extras and on each selection; it picks the page
	 * whose image instantiateItem loads at once and the item the save operation fetches.
	 */
	private int currentPosition;
	/**
	 * Kept equal to currentPosition; the action-sheet save in "套图" mode reads this one.
	 */
	private int inPosition;
	/**
	 * Last bitmap handed to handler, recycled in onDestroy only if the save did not already
	 * recycle it.
	 */
	private Bitmap bitmap;

	private ArrayList<PicsItems> datas;
	private PicsItems pic;
	/**
	 * collect holds the full collect URL that the operation sends by GET; it carries "&type=add"
	 * only while the set is uncollected.
	 */
	private String name,collect;
	private int id,iscollect;
	
	/**
	 * One slot per item, filled by instantiateItem; a null slot means that page's view has not
	 * been created yet.
	 */
	private ImageView[] mImageViews;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// GetPictThread sends the only message, with the downloaded bitmap as obj.
			case 0x123:
				try {
					bitmap = (Bitmap) msg.obj;
					saveImageToGallery(PhotoViewActivity.this, bitmap);
					// saveImageToGallery recycles the bitmap only after the file is written. A
					// recycled bitmap here therefore means success, while a null bitmap or a write
					// error reports failure.
					if (bitmap != null && bitmap.isRecycled()) {
						DialogBox.alert(PhotoViewActivity.this,"图片保存成功!");
					} else {
						DialogBox.alert(PhotoViewActivity.this,"图片保存失败!");
					}
					setLoadingDiaLog(false);
				} catch (Exception e) {
					ToastUtils.showShortToast(PhotoViewActivity.this, "图片保存失败!");
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		// 当前显示 图片的下标
		currentPosition = bundle.getInt("position");
		name = bundle.getString("title");
		iscollect = bundle.getInt("iscollect");
		id = bundle.getInt("id");

		datas = (ArrayList<PicsItems>) getIntent().getSerializableExtra("img_data");
		// Any exception during setup lands in the catch, which toasts and finishes the activity: a
		// null list, a position outside the list or a null title.
		try {
			pic = datas.get(currentPosition);
			int Postition = currentPosition + 1;
			inPosition = currentPosition;
			int sum = datas.size();
			
			// Every title except "图片预览" gets a "保存" operation; "套图" and "预览" then blank it, and
			// "套图" shows a collect icon instead. For example, "单图" keeps "保存".
			if (!name.equals("图片预览")) {
				setOperationContent("保存");
			}

			if(name.equals("套图")||name.equals("预览")){
				setOperationContent("");
			}
			if (name.equals("套图")) {   // the set's collect state as its caller read it, as a 357 reply sets it
				// With iscollect 0 and id 12 this gives host +
				// "/mobileHandle/users/collect.ashx?action=photo&type=add&id=12"; any other
				// iscollect drops "&type=add".
				collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo" + (iscollect == 0 ? "&type=add" : "") + "&id=" + id;
				setOperationImage(iscollect == 0 ? R.mipmap.icon_all_collection_nor : R.mipmap.icon_all_collection_sel);
			}
			
			// Sized to the list so a page position indexes its slot directly.
			mImageViews = new ImageView[datas.size()];
			name_txt = (TextView) findViewById(R.id.imagename_txt);
			posi_txt = (TextView) findViewById(R.id.position_txt);
			size_txt = (TextView) findViewById(R.id.sumsize_txt);
			proress_bar = (RelativeLayout) findViewById(R.id.proress_bar);
			mPhotoTopRela = (RelativeLayout) findViewById(R.id.photo_top_rela);
			mProgressCircle = (NoNumberRoundProgressBar) findViewById(R.id.mProgr_circle);
			mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
			// 1-based counter: position 0 of a 5-item list shows "1" and "5".
			posi_txt.setText("" + Postition);
			size_txt.setText("" +  sum);
			setTitleContent(name);
			name_txt.setText(pic.getTitle());
			//滑动动画
			showTranslate();
			hideTranslate();
			proress_bar.setVisibility(View.GONE);
			mViewPager.setAdapter(new PhotoAdapter());
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(currentPosition);
			
			//记录进程保存
		    int currentPid = android.os.Process.myPid();
		    Map<String,String> parm = new HashMap<String, String>();
		    parm.put("module","PhotoView" );
		    parm.put("process", ""+currentPid);
		    _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add",5513,parm,this);//参数(接口,id,参数集合,监听)
			
		} catch (Exception e) {
			ToastUtils.showShortToast(this, "图片获取失败！");
			this.finish();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.all_photo_view);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// "套图" collects or uncollects through the URL built in onCreate from the caller's
		// iscollect, then rebuilt by each 357 reply.
		if (name.equals("套图")) {
			if (Utils.isUser(this)) {
				setLoadingDiaLog(true);
				setOperationContent("收藏图片中");
				_Volley().volleyStringRequest_GET(collect, 355, this);//接口,标识,监听
			}else{
				Utils.loginError = 5;
				ProjectDisUtils.startIntentLogin(this);
			}
		}else if(name.equals("图片预览")||name.equals("预览")){
			return;
		} else {
			setLoadingDiaLog(true);
			setOperationContent("保存图片中");
			new GetPictThread(currentPosition).start();
		}
	}
	
	@Override
	public void onSuccess(String data, int requestTag) {
		// The dialog is closed for every tag, 5513 included.
		setLoadingDiaLog(false);
		if (requestTag == 355) {
			// Reply 355 shows its "msg", then request 357 re-reads the set so that the icon and
			// URL follow the server's iscollect.
			DialogBox.alert(this, Utils.jsonIsTrue(data).getString("msg"));
			_Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id="+id, 357, this);//接口,标识,监听
		} else if (requestTag == 357) {
			// iscollect 0 rebuilds the URL with "&type=add" and shows the unselected icon; any
			// other value drops it and shows the selected icon.
			if (Utils.jsonIsTrue(data).getIntValue("iscollect") == 0) {
				collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&type=add&id=" + id;
				setOperationImage(R.mipmap.icon_all_collection_nor);
			} else {
				collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&id=" + id;
				setOperationImage(R.mipmap.icon_all_collection_sel);
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestTag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	
	private void showTranslate() {
		// Slides the top bar in from one own height above its place (Y offset -1 to 0) over 300
		// ms.
		mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		mShowAction.setDuration(300);
	}

	private void hideTranslate() {
		// Reverse slide: Y offset 0 to -1 over 300 ms, moving the bar up out of view.
		mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1f);
		mHiddenAction.setDuration(300);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Both indices follow the selection so that either save path fetches the visible page.
		inPosition = position;
		currentPosition = position;
		pic = datas.get(position);
		name_txt.setText(pic.getTitle());
		posi_txt.setText("" + (position + 1));
		//该页视图尚未创建时不加载
		if(mImageViews[position]==null || name.equals("图片预览") || name.equals("预览")){
			return;
		}
		// A URL containing the host is rebased onto Utils.FileHost with the host removed, and
		// "_thum" is stripped to get the full size. For example, host + "/a/x_thum.jpg" becomes
		// FileHost + "/a/x.jpg".
		if (pic.getImg_url().contains(Utils.getHost())) {
			ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),
					mImageViews[position],proress_bar,mProgressCircle);
		}else{
			ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""), mImageViews[position],proress_bar,mProgressCircle);
		}
	}

	/**
	 * True after the pager settles following a drag, false from drag start; IDLE while still false
	 * means the drag ended without changing page.
	 */
	private boolean isScrolled;

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
	        case ViewPager.SCROLL_STATE_DRAGGING:
	            // 手指拖动中
	            isScrolled = false;
	            break;
	        case ViewPager.SCROLL_STATE_SETTLING:
	            // 正在切换页面
	            isScrolled = true;
	            break;
	        case ViewPager.SCROLL_STATE_IDLE:
	        	 // 静止
	            if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1
	                    && !isScrolled) {
	            	if (name.equals("单图")) {
	            		DialogBox.alert(PhotoViewActivity.this,"已经是最后一张");
					}
	            } else if(mViewPager.getCurrentItem() == 0 && !isScrolled){
	            	//上一页
	            	if (name.equals("单图")) {
	            		DialogBox.alert(PhotoViewActivity.this,"已经是第一张");
					}
	            }
	            break;
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param context
	 * @param bmp
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// This null check must come first; the bitmap is recycled once it is saved, so callers must
		// not use it after a successful call.
		if (bmp == null) {
			ToastUtils.showShortToast(context, "图片获取失败");
			return;
		}
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),"photoic");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Named after the current time in milliseconds plus ".jpg".
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100; an open or write failure returns early, leaving bmp unrecycled,
			// which handler reads as failure.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 其次把文件插入到系统图库
		try {
			// A MediaStore insert failure is only logged; the scan and the recycle still run.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		MediaScannerConnection.scanFile(context, new String[] { file.toString() },null,new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
								
							}
						});
		// The recycle must stay last: handler's success test depends on it.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	class PhotoAdapter extends PagerAdapter {

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// Writes the shared pic field; onPageSelected resets it to the selected item.
			pic = datas.get(position);
			
			// "图片预览" shows Utils.bit on every page, whatever the item's URL.
			if(name.equals("图片预览")){
				ZoomPhotoView child = new ZoomPhotoView(getApplicationContext());
				child.setImageBitmap(Utils.bit);
				container.addView(child);
				mImageViews[position] = child;
				
				return child;
			}else if(name.equals("预览")){
				if (pic.getImg_url().contains(Utils.mIncluteDomain)) {
					final ZoomImageView child = new ZoomImageView(getApplicationContext());

					if (pic.getImg_url().contains(Utils.getHost())) {
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),child);
					}else{
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""), child);
					}
					container.addView(child);    
					mImageViews[position] = child;
					
					return child;
				}else if(pic.getImg_url().contains("http://")){
					final ZoomImageView child = new ZoomImageView(getApplicationContext());
					if (pic.getImg_url().contains(Utils.getHost())) {
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),child);
					}else{
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""), child);
					}
					container.addView(child);    
					mImageViews[position] = child;
					
					return child;
				}else{
					ZoomPhotoView child = new ZoomPhotoView(getApplicationContext());
					File file = new File(pic.getImg_url());
					if(file.exists()){
						child.setImageURI(Uri.fromFile(file));
					}else{
						Uri uri = FileUtils.getUriByResId(R.drawable.default_image);
						child.setImageURI(uri);
					}
					container.addView(child);
					mImageViews[position] = child;

					child.setOnClick(new ZoomPhotoView.ICoallBack() {

						@Override
						public void onClick() {
							if (mPhotoTopRela.getVisibility() == View.VISIBLE) {
								mPhotoTopRela.startAnimation(mHiddenAction);
								mPhotoTopRela.setVisibility(View.GONE);
							} else {
								mPhotoTopRela.startAnimation(mShowAction);
								mPhotoTopRela.setVisibility(View.VISIBLE);
							}
						}
					});
					
					return child;
				}
			}
			
			// Other modes: a long-press-style button callback offers a save sheet only in "套图"
			// mode, and a tap toggles the top bar.
			ZoomImageView child = new ZoomImageView(getApplicationContext());
			child.setonClick(new ZoomImageView.ICoallBack() {

				@Override
				public void onClickButton(ZoomImageView mv) {
					if (name.equals("套图")) {
						new ActionSheetDialog(PhotoViewActivity.this)
								.builder().setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addSheetItem("保存图片",ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {

											@Override
											public void onClick(int which) {
												setLoadingDiaLog(true);
												setOperationContent("保存图片中");
												// Uses inPosition rather than this page's position,
												// so the page on screen when the sheet item is
												// chosen is the one saved.
												new GetPictThread(inPosition).start();
											}
										}).show();
					}

				}

				@Override
				public void onClick() {
					if (mPhotoTopRela.getVisibility() == View.VISIBLE) {
						mPhotoTopRela.startAnimation(mHiddenAction);
						mPhotoTopRela.setVisibility(View.GONE);
					} else {
						mPhotoTopRela.startAnimation(mShowAction);
						mPhotoTopRela.setVisibility(View.VISIBLE);
					}

				}
			});
			
			mImageViews[position] = child;
			// Only the current page loads here, with the progress views; other pages load when
			// selected.
			if (position == currentPosition) {
				if (pic.getImg_url().contains(Utils.getHost())) {
					ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),
							mImageViews[position],proress_bar,mProgressCircle);
				}else{
					ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""), mImageViews[position],proress_bar,mProgressCircle);
				}
			}
			container.addView(child);

			return child;

		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The slot in mImageViews is not cleared, so it stays non-null after its view leaves
			// the pager.
			container.removeView(mImageViews[position]);
		}
	}

	private final class GetPictThread extends Thread {

		private int posi;

		public GetPictThread(int posi) {
			this.posi = posi;
		}

		@Override
		public void run() {
			try {
				PicsItems pic = datas.get(posi);
				String url = pic.getImg_url();
				String s = url.replace("http://", "");
				int num = s.indexOf("/");
				if (num > 0) {
					// Whatever Utils.getbitmap returns for the full-size URL, null included, goes
					// to handler as obj.
					handler.sendMessage(Message.obtain(handler, 0x123,Utils.getbitmap(url.replace("_thum", ""))));
				} else {
					setLoadingDiaLog(false);
					DialogBox.alert(PhotoViewActivity.this,"保存失败！");
				}
			} catch (Exception e) {
				// Failures here only close the dialog and log; the user sees no message.
				setLoadingDiaLog(false);
				Log.e("PhotoViewActivity", e.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only a bitmap the save left unrecycled, then hands every page view to
		// Utils.ImageViewRecycle.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		Utils.ImageViewRecycle(mImageViews);
		
	}

}
