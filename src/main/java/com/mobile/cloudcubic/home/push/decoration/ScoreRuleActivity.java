/*
 * Shows one of two static explanation pages, chosen by the "num" int in the "data" bundle. A value
 * of 1 shows the scoring rules, and 2 shows the order-rate description. onCreateView sets the
 * layout from num. onCreate then sets the matching title, so num must already be read when
 * super.onCreate returns. Any other value sets no layout and no title. The request callbacks are
 * empty because this screen makes no requests.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

public class ScoreRuleActivity extends BaseActivity{

	private int num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		if(num==1){
			setTitleContent("评分规则");
		}else if(num==2){
			setTitleContent("成单率说明");
		}
		
	}
	
		
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		Bundle extras = getIntent().getBundleExtra("data");
		num = extras.getInt("num");
		if(num==1){
			setContentView(R.layout.home_push_decoration_scorerule_main);
		}else if(num==2){
			setContentView(R.layout.home_push_decoration_singleratedescription_main);
		}
	}

	@Override
	protected String setTitleString() {
		// Returns no title here; onCreate sets the title with setTitleContent instead.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
		
	}
	
	@Override
	public void onSuccess(String result, int flag) {
		
		
	}

	@Override
	public void onFailure(Object result, int type) {
		
		
	}
}
