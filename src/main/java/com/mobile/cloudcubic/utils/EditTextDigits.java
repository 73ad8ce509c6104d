package com.mobile.cloudcubic.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框为小数：最多digits位小数，且没有多余的前导0
 */
public class EditTextDigits implements TextWatcher {
	private EditText editText;
	private int digits = 2;

	public EditTextDigits(EditText editText) {
		this.editText = editText;
	}

	public EditTextDigits setDigits(int digits) {
		this.digits = digits;
		return this;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().contains(".")) {
			if (s.length() - 1 - s.toString().indexOf(".") > digits) {
				s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
