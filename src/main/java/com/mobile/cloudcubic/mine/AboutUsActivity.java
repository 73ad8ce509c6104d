/*
 * Shows the about screen, which has a tinted account-number text, an image sized from the screen
 * width, and two tappable items. onCreate looks up the views, styles and sizes them, and routes
 * taps on the phone row and the number text to onClick. The phone row passes a fixed number and
 * its display form to the dial helper. The number text opens a one-item action sheet whose item
 * copies the account name to the clipboard through the static copy helper.
 */
package com.mobile.cloudcubic.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout phone_rela;// 电话
	private TextView wxcloudnumber_tx;// 微信号
	private ImageView about_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		phone_rela = (RelativeLayout) findViewById(R.id.phone_rela);
		wxcloudnumber_tx = (TextView) findViewById(R.id.wxcloudnumber_tx);
		about_img = (ImageView) findViewById(R.id.about_img);

		Resources res = getResources();
		SpannableStringBuilder builder = new SpannableStringBuilder(wxcloudnumber_tx.getText().toString());
		ForegroundColorSpan wuye = new ForegroundColorSpan(res.getColor(R.color.wuse6));
		// Colours from character index 6 to the end, so the first six characters keep their
		// default colour. The text must be at least six characters long, or setSpan throws.
		builder.setSpan(wuye, 6, wxcloudnumber_tx.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wxcloudnumber_tx.setText(builder);

		// Both sizes come from the screen width and are cut down to int. For example, a 1080-pixel
		// width gives 432 (0.4) and 356 (0.33 gives 356.4).
		DynamicView.dynamicSizeRela(
				(int) ((DynamicView.dynamicWidth(AboutUsActivity.this)) * 0.4),
				(int) ((DynamicView.dynamicWidth(AboutUsActivity.this)) * 0.33), about_img);

		wxcloudnumber_tx.setOnClickListener(this);
		phone_rela.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_aboutus_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "关于我们";
	}

	@Override
	protected void onIntentClick(View view) {}

	@Override
	public void onSuccess(String result, int requestCode) {}

	@Override
	public void onFailure(Object error, int requestCode) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_rela:
			DialPhoneConstants.getInstance().setDial(AboutUsActivity.this, "4000000000", "400-0000-000");
			break;
		case R.id.wxcloudnumber_tx:
			// The sheet is built not cancelable and ignores touches outside it. Its single item
			// copies the same account name that its label shows.
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("复制微信号:SampleAccount", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							copy("SampleAccount", AboutUsActivity.this);
						}
					}).show();
			break;
		default:
			break;
		}

	}

	/**
	 * Static, so any Context can use it. It calls the older
	 * android.content.ClipboardManager.setText, hence the deprecation suppression. The content is
	 * trimmed before it is copied, and a null content throws.
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}
}
