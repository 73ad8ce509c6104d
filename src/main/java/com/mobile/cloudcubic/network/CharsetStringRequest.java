/*
 * Volley string request whose reply body is always decoded as UTF-8, whatever charset the response
 * headers name, while the cache entry is still built from those headers.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

/**
 * 以UTF-8解析返回内容的StringRequest（不依赖返回头的编码）
 */
public class CharsetStringRequest extends StringRequest {

	public CharsetStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsed = new String(response.data, "UTF-8");
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// A decoding failure becomes a ParseError, which Volley hands to the error listener
			// instead of the success listener.
			return Response.error(new ParseError(e));
		}
	}
}
