/*
 * Adapts an OkHttp client to Picasso's Downloader. load turns Picasso's network-policy bits into
 * an OkHttp cache-control header, runs the request synchronously and returns the body stream with
 * a cache-hit flag. shutdown closes the client's disk cache if it has one. Every load uses the one
 * client given to the constructor, so shutdown belongs after the last load.
 */
package com.mobile.cloudcubic.photo;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class ImageDownLoader implements Downloader {

	OkHttpClient client = null;
	
	public ImageDownLoader(OkHttpClient client){
		this.client = client;
	}
	
	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		
	      CacheControl cacheControl = null;
	      // A policy of 0 sends a plain request; offline-only mode adds FORCE_CACHE, so no network
	      // is used, and other policies add no-cache or no-store as they ask.
	      if (networkPolicy != 0) {
	        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
	          cacheControl = CacheControl.FORCE_CACHE;
	        } else {
	          CacheControl.Builder cacheBuilder = new CacheControl.Builder();
	          if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
	            cacheBuilder.noCache();
	          }
	          if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
	            cacheBuilder.noStore();
	          }
	          cacheControl = cacheBuilder.build();
	        }
	      }

	      Request.Builder builder = new Request.Builder().url(uri.toString());
	      if (cacheControl != null) {
	        builder.cacheControl(cacheControl);
	      }

	      okhttp3.Response response = client.newCall(builder.build()).execute();
	      int responseCode = response.code();
	      // Any status of 300 or more closes the body to release the connection and throws
	      // ResponseException with the code, so a 404 gives a message beginning "404 ".
	      if (responseCode >= 300) {
	        response.body().close();
	        throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
	            responseCode);
	      }

	      // A non-null cacheResponse means the cache took part in the answer, and that is reported
	      // as a cache hit.
	      boolean fromCache = response.cacheResponse() != null;

	      ResponseBody responseBody = response.body();
	      // The stream is left open for the caller to read and close; OkHttp gives -1 as the
	      // length when it is unknown.
	      return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
	}

	@Override
	public void shutdown() {
	      Cache cache = client.cache();
	      if (cache != null) {
	        // Close failures are swallowed, so shutdown never throws.
	        try {
	          cache.close();
	        } catch (IOException ignored) {
	        }
	      }
	}
}
