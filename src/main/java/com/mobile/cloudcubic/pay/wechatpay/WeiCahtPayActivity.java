/*
 * Starts a WeChat Pay payment from the client. It builds and signs a unified-order request from
 * the intent extras, posts it on a worker thread, and reads prepay_id from the XML reply. It then
 * signs a PayReq with that id and sends it to the WeChat app. The TreeMaps keep parameters sorted
 * by name, which sign relies on. A missing app, a missing prepay_id or a refused sendReq goes
 * through payError, which broadcasts and closes; a request handed to WeChat closes the screen
 * without a broadcast.
 */
package com.mobile.cloudcubic.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信支付：按订单号(OrderNumber)、金额(money，元)、标题(payTitle)向微信统一下单取得prepay_id，再调起微信支付；
 * 未安装微信或下单失败时广播 com.mobile.cloudcubic.pay_error
 */
public class WeiCahtPayActivity extends Activity {
	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	/**
	 * Read per instance from the project's SDK settings. appId and mchId go into both signed maps,
	 * while apiKey enters only the signatures.
	 */
	private final String appId = ProjectDisUtils.getSDKAppId("WxAppId");
	private final String mchId = ProjectDisUtils.getSDKAppId("MCH_ID");
	private final String apiKey = ProjectDisUtils.getSDKAppId("API_KEY");
	private IWXAPI api;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.registerApp(appId);
		if (!api.isWXAppInstalled()) {
			ToastUtils.showShortToast(this, "请先安装微信");
			payError();
			return;
		}
		// Sorted by key, so toXml and sign see the parameters in name order.
		final Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", appId);
		order.put("mch_id", mchId);
		// A random UUID without dashes gives a 32-character hex nonce.
		order.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
		order.put("body", getIntent().getStringExtra("payTitle"));
		order.put("attach", getIntent().getStringExtra("paymentType"));
		order.put("out_trade_no", getIntent().getStringExtra("OrderNumber"));
		// Converts yuan to fen: "12.34" becomes 1234. intValue drops digits beyond the second
		// decimal, so "0.015" becomes 1.
		order.put("total_fee", new BigDecimal(getIntent().getStringExtra("money")).movePointRight(2).intValue() + "");
		order.put("spbill_create_ip", "127.0.0.1");
		order.put("notify_url", "https://www.weixin.qq.com/wxpay/pay.php");
		order.put("trade_type", "APP");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null if posting throws, including on an HTTP error status, or if the reply
				// has no prepay_id.
				String prepayId = null;
				try {
					prepayId = getXmlValue(post(UNIFIED_ORDER_URL, toXml(order)), "prepay_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String id = prepayId;
				// Returns to the main thread before touching the activity.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (id == null) {
							payError();
						} else {
							sendPayReq(id);
						}
					}
				});
			}
		}).start();
	}

	private void sendPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = mchId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds, since the epoch.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The app-side signature covers exactly these six fields under lowercase names, which
		// differ from the PayReq field names.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		// A false return from sendReq is treated as failure and sends the error broadcast;
		// otherwise the screen just closes.
		if (!api.sendReq(req)) {
			payError();
			return;
		}
		finish();
	}

	private void payError() {
		sendBroadcast(new Intent("com.mobile.cloudcubic.pay_error"));
		finish();
	}

	// 参数按名称排序后拼接，加上商户密钥做MD5，大写
	private String sign(Map<String, String> params) {
		// For {appid=a, nonce_str=n}, the string hashed is "appid=a&nonce_str=n&key=" followed by
		// apiKey, and the 16-byte MD5 becomes 32 uppercase hex characters. An encoding or digest
		// error yields an empty signature.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(apiKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0 to 255 so %02X prints two digits; for
				// example, byte -1 prints FF.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue()).append("]]></")
					.append(entry.getKey()).append('>');
		}
		// The signature is taken over the same map, which does not contain sign itself, and is
		// appended last.
		sb.append("<sign>").append(sign(params)).append("</sign></xml>");
		return sb.toString();
	}

	private static String getXmlValue(String xml, String name) {
		// Matches the first element with that name, with or without a CDATA wrapper, non-greedily.
		// For example, <prepay_id><![CDATA[wx1]]></prepay_id> gives wx1, and no such element gives
		// null.
		Matcher matcher = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">").matcher(xml);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// getInputStream throws on an HTTP error status, and the caller then treats the order as
		// having no prepay_id.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return bos.toString("UTF-8");
	}
}
