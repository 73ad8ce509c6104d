/*
 * Volley POST that uploads a list of files as one multipart/form-data body, with every file under
 * the same form field name. The whole body, file contents included, is read into memory once in
 * the constructor. getBody returns those bytes on each call, and getBodyContentType announces the
 * same boundary that separates the parts. Replies are decoded as UTF-8 and passed to the listener.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 多文件上传（multipart/form-data），每个文件作为同名的表单项；请求体在创建时生成
 */
public class MultipartRequest extends Request<String> {
	/**
	 * Separates the parts; it must stay identical in buildBody and in getBodyContentType.
	 */
	private static final String BOUNDARY = "---------------------------7da2137580612";
	private final Response.Listener<String> mListener;
	private final byte[] mBody;

	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String filePartName, List<File> files) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mBody = buildBody(filePartName, files);
	}

	/**
	 * Each file is written as a boundary line, its disposition and type headers, a blank line, its
	 * raw bytes and a CRLF, and the closing boundary with a trailing -- ends the body. An empty
	 * list gives a body that holds only the closing boundary. If any step throws, the error is
	 * printed and the bytes written up to that point are returned.
	 */
	private static byte[] buildBody(String filePartName, List<File> files) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (File file : files) {
				bos.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
				bos.write(("Content-Disposition: form-data; name=\"" + filePartName + "\"; filename=\"" + file.getName()
						+ "\"\r\n").getBytes("UTF-8"));
				bos.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				in.close();
				bos.write("\r\n".getBytes("UTF-8"));
			}
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		return mBody;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on the main thread with the decoded reply.
		mListener.onResponse(response);
	}
}
