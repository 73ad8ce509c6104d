/*
 * A compound input row: it inflates a layout holding a background container, an EditText, a delete
 * icon and a check icon, and forwards most setters to the inner EditText. A text watcher shows the
 * delete icon while the text is non-empty and hides it when empty. A focus listener hides the icon
 * on focus loss and, on focus gain, shows it only if there is text. Tapping the delete icon clears
 * the text unless setDeleteContent(true) was called.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

public class FlexibleEditText extends LinearLayout implements
		android.view.View.OnClickListener {
	private EditText mInputEdit;
	private Context mContext;
	private RelativeLayout mBackGroundRela;
	private ImageView mDeleteView, mCheckView;
	private boolean isDeleteContent;

	public FlexibleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public FlexibleEditText(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated views as children of this LinearLayout,
		// which the findViewById calls below depend on.
		inflate(this.mContext, R.layout.all_flexible_edittext_view, this);
		mBackGroundRela = (RelativeLayout) findViewById(R.id.back_ground_rela);
		mInputEdit = (EditText) findViewById(R.id.input_content);
		// mWatcher is a field initializer, and those run before the constructor body, so it is
		// already non-null when init() registers it here.
		mInputEdit.addTextChangedListener(mWatcher);
		mDeleteView = (ImageView) findViewById(R.id.delete_img);
		mDeleteView.setImageBitmap(Utils.readBitMap(mContext,
				R.mipmap.icon_delete_key_nor));
		mCheckView = (ImageView) findViewById(R.id.check_img);
		mDeleteView.setOnClickListener(this);

		mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gain alone does not show the icon; setDeleteHide also requires text to be
				// present.
				setDeleteHide(hasFocus);
			}
		});
	}

	/*
	 * 
	 * 设置输入类型
	 */
	public void setInputType(int type) {
		// Codes: 1 phone keypad; 2 number keypad with an 11-character cap; 3 number keypad only; 4
		// a 5-character cap with the input type left as is; 5 number keypad with a 12-character
		// cap; any other value does nothing. setFilters replaces every filter, but code 1 or 3
		// leaves earlier filters in place, so calling 2 and then 3 keeps the 11-character cap.
		if (type == 1) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (type == 2) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			mInputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });

		} else if (type == 3) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == 4) {
			mInputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					5) });
		} else if (type == 5) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			mInputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });

		}
	}

	public void setDeleteHide(boolean isShow) {
		if (isShow == false) {
			mDeleteView.setVisibility(View.GONE);
		} else {
			// With empty text the visibility is left unchanged rather than forced to GONE.
			if (mInputEdit.getText().length() > 0) {
				mDeleteView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setHint(String hint) {
		mInputEdit.setHint(hint);
	}

	public void setText(String text) {
		mInputEdit.setText(text);
	}

	public void setFocusableEdit(boolean isFocus) {
		mInputEdit.setFocusable(isFocus);
		// Touch focus follows isFocus, and focus is requested only when the field is focusable.
		mInputEdit.setFocusableInTouchMode(isFocus);
		if (isFocus) {
			mInputEdit.requestFocus();
		}

	}

	public String getText() {
		return mInputEdit.getText().toString();
	}

	public EditText getEditText() {
		return mInputEdit;
	}

	public void setImage(int res) {
		mCheckView.setImageBitmap(Utils.readBitMap(mContext, res));
		mCheckView.setVisibility(View.VISIBLE);
	}

	public void setEditBackGround(int res) {
		mBackGroundRela.setBackgroundResource(res);
	}

	public void setEditPanding() {
		// These values are raw pixels, not dp, so the inset looks smaller on denser screens.
		mInputEdit.setPadding(15, 15, 15, 15);
	}

	public void setDeleteContent(boolean isDeleteContent) {
		this.isDeleteContent = isDeleteContent;
	}

	@Override
	public void onClick(View v) {
		// The flag defaults to false, so the icon clears the text unless the caller sets it to
		// true.
		if (!isDeleteContent) {
			mInputEdit.setText("");
		}
	}

	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Also fires for setText(), so text set in code toggles the icon even when the field
			// has no focus.
			if (s.length() > 0) {
				mDeleteView.setVisibility(View.VISIBLE);
			} else {
				mDeleteView.setVisibility(View.GONE);
			}
		}
	};
}
