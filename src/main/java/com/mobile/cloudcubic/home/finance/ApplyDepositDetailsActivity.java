/*
 * Shows a deposit's details and lets the user submit a return or cancel-return request with a
 * reason. onCreate reads id, returnstate, stopstate and CompanyCode from the Intent's data bundle.
 * Only when stopstate is 2 does it pick one of three layouts and URLs by returnstate before
 * starting the detail GET. onSuccess sends that reply to ythBind for returnstate 2 and to Bind
 * otherwise, and sends the reason submission, tagged REQUEST_COMPLETE, to a dialog that leads back
 * to DepositActivity. Bind stores the companycode that the button handler later puts into the
 * submission URL, so a submission depends on the detail load having succeeded.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

public class ApplyDepositDetailsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Two request tags let the single onSuccess tell the detail load apart from the reason
	 * submission.
	 */
	private static final int REQUEST_ONE = 357;
	private static final int REQUEST_COMPLETE = 20872;

	private TextView jinum_text;
	private TextView esc_price_tx;
	
	private TextView type_tx;
	private TextView danw_tx;
	private TextView jinshr_tx;
	
	private TextView time_tx;
	private TextView shengy_price_tx;
	
	private TextView beizhu_tx;
	private Button cancel_stop;
	private Button update_stop;
	private RelativeLayout eschmoney_tela;
	private LinearLayout appbeizhu_oto;
	
	/**
	 * id is used only in the returnstate 2 URL, as rId.
	 */
	private int id;
	private String url;
	private int returnstate;
	private int stopstate;
	private ImageView zje_tt;
	
	private EditText depobeizhu_ed;
	/**
	 * comid comes from the Intent and feeds the exDetail URLs. companycode is instead filled from
	 * the server's reply in Bind and used for submissions.
	 */
	private String comid;
	
	private String companycode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle b = this.getIntent().getBundleExtra("data");
		id = b.getInt("id");
		returnstate  = b.getInt("returnstate");
		stopstate  = b.getInt("stopstate");
		comid = b.getString("CompanyCode");
		jinum_text = ((TextView) findViewById(R.id.jinum_text));
		zje_tt = ((ImageView) findViewById(R.id.zje_tt));
		depobeizhu_ed = ((EditText) findViewById(R.id.depobeizhu_ed));
		eschmoney_tela = ((RelativeLayout) findViewById(R.id.eschmoney_tela));
		appbeizhu_oto = ((LinearLayout) findViewById(R.id.appbeizhu_oto));
		
		// With stopstate 2, returnstate 2 shows the returned-money panel, 1 shows the note box
		// with the cancel button, and any other value shows the note box with the update button.
		if(stopstate == 2){
			if( returnstate == 2 ){
				eschmoney_tela.setVisibility(View.VISIBLE);
				appbeizhu_oto.setVisibility(View.GONE);
				zje_tt.setImageResource(R.drawable.yth);
				// These TextViews are looked up only in this branch, which is why onSuccess calls
				// ythBind only for returnstate 2.
				esc_price_tx = ((TextView) findViewById(R.id.esc_price_tx));
				type_tx = ((TextView) findViewById(R.id.type_tx));
				danw_tx = ((TextView) findViewById(R.id.danw_tx));
				jinshr_tx  = ((TextView) findViewById(R.id.jinshr_tx));
				
				time_tx = ((TextView) findViewById(R.id.time_tx));
				shengy_price_tx = ((TextView) findViewById(R.id.shengy_price_tx));
				
				beizhu_tx = ((TextView) findViewById(R.id.beizhu_tx));
				// This branch queries the reserve-gold handler by record id, while the other two
				// query the deposit handler by company code.
				url="/mobileHandle/projectreservegold/projectreservegold.ashx?rId="+ id + "&action=detailr";
			}else if(returnstate == 1 ){
				appbeizhu_oto.setVisibility(View.VISIBLE);
				eschmoney_tela.setVisibility(View.GONE);
				zje_tt.setImageResource(R.drawable.yzz);
				
				cancel_stop = ((Button) findViewById(R.id.cancel_stop));
				cancel_stop.setVisibility(View.VISIBLE);
				cancel_stop.setOnClickListener(this);
				url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode="+comid;
			}else{
				appbeizhu_oto.setVisibility(View.VISIBLE);
				eschmoney_tela.setVisibility(View.GONE);
				zje_tt.setImageResource(R.drawable.yzz);
				
				update_stop = ((Button) findViewById(R.id.update_stop));
				update_stop.setVisibility(View.VISIBLE);
				update_stop.setOnClickListener(this);
				url="/mobileHandle/financial/deposit.ashx?action=exDetail&companycode="+comid;
			}
		}
		setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, REQUEST_ONE, this);
	}
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
    	// The submission reply's msg is shown through DialogBox.alertIntent with an Intent for a
    	// fresh DepositActivity, after the existing one is removed from SysApplication's list.
    	if(requestCode == REQUEST_COMPLETE){
			JSONObject jSon = JSON.parseObject(result);
    		SysApplication.getInstance().removeActivity(DepositActivity.class);//销毁之前页面
    		DialogBox.alertIntent(ApplyDepositDetailsActivity.this, jSon.getString("msg"), new Intent(ApplyDepositDetailsActivity.this, DepositActivity.class));
    	}else if(requestCode == REQUEST_ONE){
			JSONObject object = JSON.parseObject(result);
			if(object.getIntValue("status") != 200){
				DialogBox.alert(this, object.getString("msg"));
			} else {
				// Mirrors the branch in onCreate, so the bind method matches the views that were
				// looked up there.
				if(stopstate == 2){
					if(returnstate == 2){
						ythBind(result);
					}else if(returnstate == 1){
						Bind(result);
					}else{
						Bind(result);
					}
				}
			}
		}
	}
	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_applydepositdetails_main);
	}
	// 返回按钮
	@Override
	protected void onBackClick(View view) {
		this.finish();
	}
	@Override
	protected void onIntentClick(View view) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_stop:
			// A reason is required. Uri.encode percent-encodes it, so spaces, ampersands and
			// non-ASCII characters stay inside the reason parameter.
			if(depobeizhu_ed.getText().length() > 0){
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exReturn&companycode="+companycode+"&reason="+Uri.encode(depobeizhu_ed.getText().toString()), REQUEST_COMPLETE, this);
			}else{
				DialogBox.alert(this, "请填写取消退还的理由");
			}
			break;
		case R.id.update_stop:
			if(depobeizhu_ed.getText().length() > 0){
				setLoadingDiaLog(true);
				// Sends the same exReturn request as the cancel button; only the empty-reason
				// prompt differs.
				_Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exReturn&companycode="+companycode+"&reason="+Uri.encode(depobeizhu_ed.getText().toString()), REQUEST_COMPLETE, this);
			}else{
				DialogBox.alert(this, "请填写退还押金的理由");
			}
			break;
		}
	}
	
	public void ythBind(String result){
		JSONObject obj = JSON.parseObject(result);
		if (obj.getIntValue("status") == 200) {
			JSONObject obj_data = JSON.parseObject(obj.getString("data"));
			int ID = obj_data.getIntValue("ID");
			String addtime = obj_data.getString("addtime");
			String title = obj_data.getString("title");
			String applyPrice = obj_data.getString("applyPrice");
			String realPrice = obj_data.getString("realPrice");
			String discountprice = obj_data.getString("discountprice");
			String remarks = obj_data.getString("remarks");
			String companyname = obj_data.getString("companyname");
			String propertyName = obj_data.getString("propertyName");
			String floorCode = obj_data.getString("floorCode");
			String roomCode = obj_data.getString("roomCode");
			String projectname = obj_data.getString("projectname");
			String payMentState = obj_data.getString("payMentState");
			// Rounds half up to 2 places before converting to double. For example, "12.345" becomes
			// 12.35 and "12.344" becomes 12.34, but "1.5" displays as "1.5" because double drops
			// trailing zeros. A null or non-numeric string throws here.
			double xs = new BigDecimal(realPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// applyPrice is shown as received, while the two prices below are rounded first.
			jinum_text.setText("￥ "+applyPrice);
			esc_price_tx.setText(""+xs);
			type_tx.setText(""+remarks);
			danw_tx.setText(""+companyname);
			jinshr_tx.setText(""+propertyName);
			time_tx.setText(""+addtime);
			// discountprice gets the same half-up rounding as realPrice and fills shengy_price_tx.
			double sy = new BigDecimal(discountprice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			shengy_price_tx.setText(""+sy);
			// remarks also fills type_tx above, so both fields show the same text.
			beizhu_tx.setText(""+remarks);
		}else {
			DialogBox.alert(this, obj.getString("msg"));
		}
	}
	public void Bind(String result){
		JSONObject obj = JSON.parseObject(result);
		if (obj.getIntValue("status") == 200) {
			JSONObject work = JSON.parseObject(obj.getString("data"));
			int ID = work.getIntValue("ID");
			// Kept in the field because onClick builds the exReturn URL from it.
			companycode = work.getString("companycode");
			String paidDeposit = work.getString("paidDeposit");
			
			String isSeparation = work.getString("isSeparation");
			
			String applystopstate = work.getString("applystopstate");
			String applyreturnstate = work.getString("applyreturnstate");
			String personnelName = work.getString("personnelName");

			// For example, a paidDeposit of "500" becomes 500.00 and then the double 500.0, shown
			// as ￥ 500.0.
			double xf = new BigDecimal(paidDeposit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			jinum_text.setText("￥ "+xf);
		}else {
			DialogBox.alert(this, obj.getString("msg"));
		}
	}

	@Override
	protected String setTitleString() {
		return "押金详情";
	}

}
