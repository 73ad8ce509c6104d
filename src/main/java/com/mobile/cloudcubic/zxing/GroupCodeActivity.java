/*
 * Reads a portrait and a group id from the intent and hides the portrait view when there is none.
 * It then draws a QR bitmap of getCodePrefix() followed by the id, sized to 80% of the dynamic
 * width. Subclasses change the prefix and title to reuse the screen for other codes. CaptuActivity
 * tests scanned text against these same public constants to route it.
 */
package com.mobile.cloudcubic.zxing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 群二维码：显示群头像和含群id的二维码，扫一扫识别后申请加入该群
 */
public class GroupCodeActivity extends BaseActivity {
	/**
	 * Public so that the scanner matches exactly the string this screen encodes.
	 */
	public static final String CODE_PREFIX = "groupId:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		String portrait = getIntent().getStringExtra("portrait");
		ImageView portraitImg = (ImageView) findViewById(R.id.portrait_img);
		if (TextUtils.isEmpty(portrait)) {
			portraitImg.setVisibility(View.GONE);
		} else {
			ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(portrait), portraitImg);
		}
		// A missing "mGroupId" extra is concatenated as the text "null". An encoding failure is
		// only logged, and the image stays empty.
		try {
			((ImageView) findViewById(R.id.img_only)).setImageBitmap(ZXingUtils.createQRCode(
					getCodePrefix() + getIntent().getStringExtra("mGroupId"), (int) (DynamicView.dynamicWidth(this) * 0.8)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A static CODE_PREFIX cannot be overridden, so subclasses change the encoded prefix through
	 * this method.
	 */
	protected String getCodePrefix() {
		return CODE_PREFIX;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.zxing_group_code_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "群二维码";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
	}

	@Override
	public void onFailure(Object error, int requestCode) {
	}
}
