/*
 * Activity base that shows the second top-bar action (all_operation1 and its button
 * all_operation_btn1) and sends each tap on that button to the subclass's onIntentClick1.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mobile.cloudcubic.R;

/**
 * 基础Activity，顶部操作栏带两个操作键（第二个调用 onIntentClick1），统一管理加载对话框
 */
public abstract class BaseObjectActivity extends BaseActivity {

	private Button operationBtn1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups run after super.onCreate, so the layout holding these ids must be set by
		// then, or findViewById returns null.
		operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
		findViewById(R.id.all_operation1).setVisibility(View.VISIBLE);
		operationBtn1.setVisibility(View.VISIBLE);
		operationBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onIntentClick1(v);
			}
		});
	}

	/**
	 * Usable only after onCreate; before it operationBtn1 is still null.
	 */
	protected void setOperationOneContent(String content) {
		operationBtn1.setText(content);
	}

	protected abstract void onIntentClick1(View v);
}
