/*
 * Runs one Alipay payment with the order string from the intent, reports the outcome by broadcast,
 * then closes itself without an animation.
 */
package com.mobile.cloudcubic.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用服务器签好的订单信息(OrderInfo)调起支付，
 * 结果以广播通知发起页面：成功 com.mobile.cloudcubic.alipay_success，失败或取消 com.mobile.cloudcubic.alipay_error
 */
public class AliPayActivity extends Activity {
	/**
	 * Created on the main thread along with the activity, so work posted to it runs there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String orderInfo = getIntent().getStringExtra("OrderInfo");
		// payV2 blocks until the payment screen returns, so it runs on its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(AliPayActivity.this).payV2(orderInfo, true);
				// Only a resultStatus of "9000" counts as success; any other status, including a
				// missing one, sends the error broadcast.
				final boolean success = "9000".equals(result.get("resultStatus"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						sendBroadcast(new Intent(success ? "com.mobile.cloudcubic.alipay_success"
								: "com.mobile.cloudcubic.alipay_error"));
						finish();
						// Removes the closing animation.
						overridePendingTransition(0, 0);
					}
				});
			}
		}).start();
	}
}
