/*
 * Edits one form field's name and, when the field has options, its list of option names, then
 * returns them to the caller as an activity result. onCreate reads the field's type, position,
 * option flag, title, current name and option list from the launching intent, and seeds two blank
 * options for a new option field. FieldChildAdapter renders mList in childList, and both the add
 * button and the adapter's delete callback change mList. Before adding a row, the typed text is
 * copied from the rows back into mList so the refresh does not lose it. The confirm action reads
 * each row's EditText again to build the returned list.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.FieldChildAdapter;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

// 添加字段
public class AddFieldActivity extends BaseActivity implements View.OnClickListener {

	private EditText mRoleNameEdit;
	private FieldChildAdapter mAdapter = null;
	/**
	 * Option entries shown in childList; row i is assumed to match mList.get(i), and the copy-back
	 * loops depend on that.
	 */
	private ArrayList<FormField> mList;
	private ListViewScroll childList;
	private Button fieldchildBtn;
	private int typeId;
	private String mTitleName;
	private String mFiledName;
	private int positionId;
	/**
	 * 1 means the field carries options, and is also the value used when the extra is absent; any
	 * other value hides the option UI and returns no option list.
	 */
	private int isItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		typeId = getIntent().getIntExtra("typeId", 0);
		positionId = getIntent().getIntExtra("positionId", 0);
		isItem = getIntent().getIntExtra("isItem", 1);
		mTitleName = getIntent().getStringExtra("typeName");
		mFiledName = getIntent().getStringExtra("filedName");
		mList = (ArrayList<FormField>) getIntent().getSerializableExtra(
				"childName");
		// A missing "childName" extra leaves mList empty rather than null, so the size checks and
		// the adapter below can run.
		if(mList==null){
			mList = new ArrayList<FormField>();
		}
		setTitleContent(mTitleName);
		setOperationContent("确定");
		mRoleNameEdit = (EditText) findViewById(R.id.add_field_edit);
		if (mFiledName != null) {
			mRoleNameEdit.setText(mFiledName);
			Editable etable = mRoleNameEdit.getText();
			// Moves the cursor after the existing name so typing continues at its end.
			Selection.setSelection(etable, etable.length());
		}
		childList = (ListViewScroll) findViewById(R.id.child_list);
		fieldchildBtn = (Button) findViewById(R.id.add_fieldchild_btn);
		fieldchildBtn.setVisibility(View.GONE);
		if(isItem==1){	//带选项
			// A new option field starts with two empty rows, which matches the minimum of two that
			// the delete callback enforces.
			if(mList.size()==0){
				FormField childsTag = new FormField();
				childsTag.id = 0;
				childsTag.fieldName = "";
				mList.add(childsTag);
				
				FormField childsTag2 = new FormField();
				childsTag.id = 0;
				childsTag2.fieldName = "";
				mList.add(childsTag2);
			}
			fieldchildBtn.setVisibility(View.VISIBLE);
			fieldchildBtn.setOnClickListener(this);
		}
		mAdapter = new FieldChildAdapter(this, mList);
		mAdapter.setOprationListener(new FieldChildAdapter.OperationFieldChild() {

			@Override
			public void delete(int positionId) {
				// Deletion will not go below two options: with three rows, one delete leaves two,
				// and a further delete only shows the toast.
				if (mList.size() > 2) {
					mList.remove(positionId);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showShortToast(AddFieldActivity.this,"选项不能低于两项!");
				}
			}
		});
		childList.setAdapter(mAdapter);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.free_process_addfield_activity);
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	/** 确定按钮(字段名称.选项名称) */
	@Override
	protected void onIntentClick(View view) {
		// Only an empty name is rejected; a name of spaces passes.
		if (mRoleNameEdit.getText().length() == 0) {
			ToastUtils.showShortToast(this,"字段名称不能为空");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("fieldName", mRoleNameEdit.getText().toString());
		intent.putExtra("typeId", typeId);
		intent.putExtra("isItem", isItem);
		intent.putExtra("positionId", positionId);
		intent.putExtra("typeName", mTitleName);
		if(isItem==1){
			ArrayList<FormField> mChilds = new ArrayList<FormField>();
			// Rows are read only when the rendered row count equals mList.size(); if the counts
			// differ, no row is read and an empty option list is returned. Each returned option
			// keeps its id from mList and takes its text from the row's EditText.
			for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
				LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
				EditText editTx = (EditText) tempLinear.findViewById(R.id.field_name_tx);
				if (editTx.getText().length() == 0) {
					ToastUtils.showShortToast(this,"单位不能为空");
					return;
				}
				FormField childsTag = new FormField();
				childsTag.id = mList.get(i).id;
				childsTag.fieldName = editTx.getText().toString();
				mChilds.add(childsTag);
			}
			intent.putExtra("childName", mChilds);
		}
		// 1334 is the result code that carries this data back to the caller.
		this.setResult(1334, intent); // 数据回传
		this.finish();
	}

	/** 请求成功返回 */
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject mObject = null;
		// Shows the server's msg in a dialog whatever the status is.
		if (requestCode == 20872) {
			mObject = Utils.jsonIsTrue(result);
			if (mObject.getIntValue("status") == 200) {
				DialogBox.alert(this, mObject.getString("msg"));
			} else {
				DialogBox.alert(this, mObject.getString("msg"));
			}
		}
	}

	/** 联网失败返回 */
	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_fieldchild_btn:
			// Copies row text into mList before notifyDataSetChanged rebuilds the rows; otherwise
			// text typed since the last copy would be replaced by the older fieldName values.
			for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
				FormField childsTag = mList.get(i);
				LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
				EditText editTx = (EditText) tempLinear.findViewById(R.id.field_name_tx);
				childsTag.fieldName = editTx.getText().toString();
				mList.set(i, childsTag);
			}
			// A new option gets id 0 and an empty name.
			FormField childsTag = new FormField();
			childsTag.id = 0;
			childsTag.fieldName = "";
			mList.add(childsTag);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Hides the soft keyboard on teardown; peekDecorView can return null when the window has
        // no decor view, and that case is checked.
        closeKeyboard();
    }  
	private void closeKeyboard(){
	    View view = getWindow().peekDecorView();
	    if (view != null) {
	        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}
}
