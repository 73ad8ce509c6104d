/*
 * Collects a bank card number, its confirmation and the issuing bank, then submits them to the
 * server as query parameters of a GET request. On creation it requests the user's real name under
 * request code 355 and shows it in bankaname_text. onSuccess tells replies apart by request code:
 * 355 is the name lookup and 20872 is the add-card submission. A text watcher on the card field
 * fills in the bank name from the number, while onClick checks the inputs before anything is sent.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.utils.BankUtil;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class AddBankaActivity extends BaseActivity implements View.OnClickListener {

	private EditText bankahao_ed;//卡号
	private EditText bankakai_ed;//开户行
	private EditText quebankahao_ed;//确认银行卡号
	private TextView bankaname_text;
	private Button update_tijiao;//确认
	/**
	 * Empty until the watcher's first lookup. Once it is set, later edits to the card number do
	 * not look the bank up again, so the first detected name stays.
	 */
	private String bankname = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		update_tijiao = (Button)findViewById(R.id.update_tijiao);
		bankahao_ed = (EditText)findViewById(R.id.bankahao_ed);
		bankakai_ed = (EditText)findViewById(R.id.bankakai_ed);
		quebankahao_ed = (EditText)findViewById(R.id.quebankahao_ed);
		bankaname_text = (TextView)findViewById(R.id.bankaname_text);
		
		update_tijiao.setOnClickListener(this);

		setLoadingDiaLog(true);
		// 355 marks this real-name lookup in onSuccess. The loading dialog opened above is closed
		// in onSuccess or onFailure.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getrealname", 355, this);
		
		bankahao_ed.addTextChangedListener(textWatcher);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_addbanka_main);

	}

	@Override
	protected void onBackClick(View view) {
		finish();

	}

	@Override
	protected String setTitleString() {
		
		return "账户信息";
	}

	@Override
	protected void onIntentClick(View view) {
		

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 355) {
			// For 355, only status 200 shows the name; any other status shows the server's msg in
			// an alert.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				bankaname_text.setText(jsonObject.getString("realname"));
			} else {
				DialogBox.alertFins(AddBankaActivity.this, jsonObject.getString("msg"));
			}

		}else if(requestCode == 20872){
			// The add-card reply only surfaces its msg, whatever its status.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			DialogBox.alertFins(AddBankaActivity.this, jsonObject.getString("msg"));		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_tijiao:

				// Only the card number and its confirmation must be filled; the bank name field
				// may be left empty.
				if (bankahao_ed.getText().toString().length() != 0
						&& quebankahao_ed.getText().toString().length() != 0) {
					// Validity is checked before the two entries are compared, so an invalid
					// number stops here even when both entries match.
					if (!BankUtil.checkBankCard(bankahao_ed.getText().toString())){
						DialogBox.alert(AddBankaActivity.this, "银行卡校验失败！请输入正确的银行卡卡号！");
						return;
					}			
					if (quebankahao_ed.getText().toString().equals(bankahao_ed.getText().toString())) {
						
						setLoadingDiaLog(true);
						setLoadingContent("正在添加中");
						// The values are appended to the query as typed, with no encoding step in
						// this code.
						_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=addbank"
								+ "&BankCardID=" + bankahao_ed.getText().toString() + "&BankName="
								+ bankakai_ed.getText().toString(), 20872, this);
					} else {
						Toast.makeText(AddBankaActivity.this, "", Toast.LENGTH_SHORT).show();
						DialogBox.alert(AddBankaActivity.this, "两次输入的银行卡号不一致！");
					}
					
				} else {
					DialogBox.alert(AddBankaActivity.this, "卡号不能为空！");
				

		}

		}

	}
	/**
	 * Watches only the card-number field; the before and on change callbacks do nothing.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			//银行卡号
			if (s.length() > 16) {
				if(bankname.equals("")){
				// Reads the field itself rather than s; both hold the same text for this listener.
				bankname = BankUtil.getNameOfBank(bankahao_ed.getText().toString());
				bankakai_ed.setText(bankname);
				}
			
			}
		}
	};
}
