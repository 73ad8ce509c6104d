/*
 * Sends the app's HTTP calls through one shared Volley queue and uploads picture files, reporting
 * each outcome to an HttpManagerIn callback together with the caller's integer code, which is also
 * the request tag that stopCancel matches. Cookies move in a loop: the Set-Cookie headers of
 * selected responses go into the in-memory Utils.cookies and into two private preference files,
 * and getSettingNote joins the stored values back into the Cookie header of later requests.
 * GETCODE_GET keeps its cookie only in Utils.cookies. SUBMITGETCODE_POST and SUBMITCODE_GET append
 * that value to their Cookie header, so they carry it only after GETCODE_GET has run in the same
 * process. Uploads take one of two paths chosen from stored preferences: compressed images joined
 * into one string and posted with OkHttp, or raw bytes sent to Qiniu after a token request; both
 * report back through instance fields and a shared Handler.
 */
package com.mobile.cloudcubic.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.BitmapAndStringAndFileUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Every request method builds its request, tags it with code and adds it to sRequestQueue; the
 * listeners forward the body or the VolleyError to the callback unchanged.
 */
public class HttpCilentManager {
	/**
	 * Lazily created by getInstance; the constructor stays public, so other instances can also be
	 * made.
	 */
	private static HttpCilentManager mInstance= null;
	/**
	 * Static and shared by all instances; each constructor call replaces it with a fresh queue,
	 * and requests already added stay on the old queue, beyond the reach of a later stopCancel.
	 */
	private static RequestQueue sRequestQueue;
	
	public HttpCilentManager(){
		// Volley builds its cache and network stack from this context, so MyApp's context must
		// already exist when the first instance is made.
		sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
	}
	
	//3.取消接口请求(根据Tag来取消)
	public void stopCancel(int tag){
		// The int is boxed to an Integer and Volley matches tags with equals, so this cancels
		// queued or running requests tagged with the same code, including the Qiniu token request,
		// which is tagged 0.
		sRequestQueue.cancelAll(tag);
	}
	
	/**
	 * 4.获取HttpCilentManager实例
	 * @return 返回实例
	 */
	public static HttpCilentManager getInstance()
	{
		// The outer check skips the lock once the instance exists; the inner check, made under the
		// lock, stops two threads that both saw null from each building an instance.
		if(mInstance==null)
		{
			synchronized (HttpCilentManager.class) 
			{
				if(mInstance==null)
				{
					mInstance=new HttpCilentManager();
				}
			}
		}
		return mInstance;
	}
	
	//5.volley网络请求(GET)
	public void volleyRequest_GET(final String url,final int code,final HttpManagerIn call){
		// The URL is Utils.getHost() followed by the getVersionName result; methods without the
		// host prefix use the getVersionName result as the whole URL.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				// Volley's default delivery calls this listener on the main thread.
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the stored cookie string followed by the in-memory Utils.cookies, so a
                // cookie captured earlier in this process goes out even if it was never persisted.
                headers.put("Cookie", getSettingNote("cookies")+";"+Utils.cookies);
                return headers;
            }
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
		        try {
		        	String cookies=response.headers.get("Set-Cookie");
		            if(cookies!=null){
		            	Utils.cookies=cookies;
		            	// saveIncidentalSettingNote ignores empty values, so an empty header
		            	// leaves the earlier stored value in place.
		            	saveIncidentalSettingNote("cookies_incidental", cookies);
		            }
		            Log.i("cookies", cookies+"\n");
		            parsed = new String(response.data, "UTF-8");
		            Log.i("px", parsed);
		        } catch (Throwable e) {
		            // Any throwable here, including a preferences error, becomes a ParseError that
		            // Volley hands to the error listener, so the caller sees onFailure.
		            return Response.error(new ParseError(e));
		        }
		        // parseCacheHeaders builds the cache entry from the response headers, so Volley's
		        // cache follows the server's caching headers.
		        return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// 10 second timeout and zero retries: a slow or failed request fails once and is not sent
		// again.
		stringRequest_GET.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	public void volleyStringRequest_GET(final String url,final int code,final HttpManagerIn call){
		// Like volleyRequest_GET, but without the host prefix, with only the stored cookies in the
		// header, and with StringRequest's own parsing, so Set-Cookie headers are not captured.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_GET.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	//微信
	public void volleyWxChat_GET(final String url,final int code,final HttpManagerIn call){
		// CharsetStringRequest takes the place of StringRequest; the headers, timeout, retry count
		// and tag follow volleyStringRequest_GET.
		CharsetStringRequest stringRequest_GET=new CharsetStringRequest(StringRequest.Method.GET,Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_GET.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	
	// 表单参数的值按字符串提交
	private static Map<String, String> toStringParams(Map<String, ?> params) {
		// Each value becomes text through String.valueOf, so {id=5, note=null} becomes {id="5",
		// note="null"}; a null params map throws NullPointerException in the loop.
		Map<String, String> stringParams = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			stringParams.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return stringParams;
	}
	
	//6.volley加载(带翻页 GET)
	public void volleyStringRequest_GET_PAGE(final String url,final int pageindex,final int pagesize,final int code,final HttpManagerIn call){
		// Paging values are appended with '&', so pageindex 2 and pagesize 20 add
		// "&pageIndex=2&pageSize=20" to the URL; no retry policy is set, so Volley's default
		// timeout and retry apply.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getHost()+Utils.getVersionName(url)+"&pageIndex="+pageindex+"&pageSize="+pagesize,
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	
	public void volleyRequest_GET_PAGE(final String url,final int pageIndex,final int pageSize,final int code,final HttpManagerIn call) {
		// Like volleyStringRequest_GET_PAGE, but the URL has no host prefix.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getVersionName(url)+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	
	//7.volley加载(带翻页 POST)
	public void volleyStringRequest_POST_PAGE(final String url,final int pageindex,final int pagesize,final int code,final Map<String, ?> params,final HttpManagerIn call){
		// POST variant of the paged request: paging travels in the query string, while params,
		// converted by toStringParams, go in the form body.
		StringRequest stringRequest_POST=new StringRequest(StringRequest.Method.POST,Utils.getHost()+Utils.getVersionName(url)+"&pageIndex="+pageindex+"&pageSize="+pagesize,
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}) {
			// Volley calls getParams when it encodes the body at send time, so the map is read
			// then; changes the caller makes before the request is sent are included.
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return toStringParams(params);
			};

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
		      HashMap<String, String> headers = new HashMap<String, String>();
		      headers.put("Cookie", getSettingNote("cookies"));
		      return headers;
		   }
			};
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);
	}
	
	public void volleyRequest_POST_PAGE(final String url,final int pageIndex,final int pageSize,final int code,final Map<String, String> params,final HttpManagerIn call) {
		// Paged POST without the host prefix; params are already strings, and the caller's map is
		// returned directly, with no toStringParams conversion.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.POST,Utils.getVersionName(url)+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
		      HashMap<String, String> headers = new HashMap<String, String>();
		      headers.put("Cookie", getSettingNote("cookies"));
		      return headers;
		   }
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	//8.volley网络请求(POST)
	public void volleyStringRequest_POST(final String url,final int code,final Map<String, ?> params,final HttpManagerIn call){
		// Host-prefixed POST; params of any type are turned into strings by toStringParams when
		// the body is built.
		StringRequest stringRequest_POST=new StringRequest(StringRequest.Method.POST,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "POST_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "POST_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return toStringParams(params);
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		// 20 seconds and no retries, so a POST that times out is reported as a failure and not
		// submitted again.
		stringRequest_POST.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);
	}
	
	public void volleyRequest_POST(final String url,final int code,final Map<String, String> params,final HttpManagerIn call){
		// Same as volleyStringRequest_POST, but the URL has no host prefix and params must already
		// be strings.
		StringRequest stringRequest_POST=new StringRequest(StringRequest.Method.POST,Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "POST_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "POST_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_POST.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);
	}
	
	public void mRequest_POST(final String url,final int code,final Map<String, String> params,final HttpManagerIn call){
		// Identical to volleyRequest_POST except that no retry policy is set, so Volley's default
		// timeout and retry apply.
		StringRequest stringRequest_POST=new StringRequest(StringRequest.Method.POST,Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "POST_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "POST_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);
	}
	
	//9.网络请求(GET) JsonObject
	public void volleyJsonObjectRequest_GET(final String url,final int code,final HttpManagerIn call){
		// GET with no request body that expects a JSON object; the parsed object is turned back
		// into a string for the callback, and a body that is not a JSON object arrives as
		// onFailure with a ParseError.
		JsonObjectRequest jsonObjectRequest_GET=new JsonObjectRequest(JsonObjectRequest.Method.GET,Utils.getHost()+Utils.getVersionName(url), null,
		  new Response.Listener<JSONObject>() {
		      @Override
		      public void onResponse(final JSONObject response) {
		    	  Log.i("### onResponse", "GET_JsonObjectRequest:"+response.toString());
		    	  call.onSuccess(response.toString(), code);
		      }
		  }, new Response.ErrorListener() {
		      @Override
		      public void onErrorResponse(VolleyError error) {
		    	  Log.e("### onErrorResponse", "GET_JsonObjectRequest:"+error.toString());
		    	  call.onFailure(error, code);
		      }
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};
		jsonObjectRequest_GET.setTag(code);
		sRequestQueue.add(jsonObjectRequest_GET);
	}
	
	//11.登陆
	public void Login_GET(final String url,final int code,final Map<String, String> params,final HttpManagerIn call){
		// Uses POST, with params in the form body, and sends both the stored cookies and
		// Utils.cookies.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.POST,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				// Only the response length is logged here, while the other methods log whole
				// bodies.
				Log.i("### onResponse", "GET_StringRequest:"+response.length());
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+";"+Utils.cookies);
                return headers;
            }
			
			// Stores a returned Set-Cookie as the main "cookies" entry, which getSettingNote puts
			// first in every later Cookie header, and also in Utils.cookies for the current
			// process.
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
		        try {
		        	String cookies=response.headers.get("Set-Cookie");
		            if(cookies!=null){
		            	Utils.cookies=cookies;
		            	saveSettingNote("cookies",cookies);
		            }
		            // Logs whether a cookie arrived, not its value.
		            Log.i("cookies", (cookies!=null)+"\n");
		            parsed = new String(response.data, "UTF-8");
		            Log.i("px", parsed.length()+"");
		        } catch (Throwable e) {
		            return Response.error(new ParseError(e));
		        }
		        return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
	}
	
	
	/**保存cookie记录*/
	public void saveSettingNote(String key,String value){
		// TextUtils.isEmpty is true for both null and "", so neither overwrites a stored cookie.
		if(!TextUtils.isEmpty(value)){
			SharedPreferences spf = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic",Context.MODE_PRIVATE);
			Editor editor = spf.edit();
			editor.putString(key, value);
			// commit writes synchronously; in this class it is called from parseNetworkResponse,
			// which runs on Volley's network thread and not on the main thread.
			editor.commit();
		}
	}
	
	/**保存cookie记录  并且缓存模式*/
	public void saveIncidentalSettingNote(String key,String value){
		if(!TextUtils.isEmpty(value)){
			// A separate preference file holds cookies captured as side effects of other calls,
			// under the keys cookies_incidental and cookies_incidental1.
			SharedPreferences spf = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental",Context.MODE_PRIVATE);
			Editor editor = spf.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
    /**获得保存的信息*/
    public String getSettingNote(String key){
    	// Missing entries read as "", and the three values are joined with ';' even when empty, so
    	// a stored "A=1" with no incidental values yields "A=1;;".
    	SharedPreferences spf = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic",Context.MODE_PRIVATE);
    	String msg =spf.getString(key, "");
    	//Login cookie
    	SharedPreferences spf2 = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental",Context.MODE_PRIVATE);
    	String incidental1 =spf2.getString("cookies_incidental", "");
    	String incidental2 =spf2.getString("cookies_incidental1", "");
    	// The key argument selects only the first value; both incidental keys are always read and
    	// appended.
    	return msg+";"+incidental1+";"+incidental2;
    }
    //12.获取验证码 GET
    public void GETCODE_GET(final String url,final int code,final HttpManagerIn call) {
    	// Sends only the stored cookies, but captures any Set-Cookie into Utils.cookies alone, not
    	// into preferences, so the value lasts only while the process lives; SUBMITGETCODE_POST
    	// and SUBMITCODE_GET append it to their headers.
    	StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
		        try {
		        	String cookies=response.headers.get("Set-Cookie");
		            if(cookies!=null){
		            	Utils.cookies=cookies;
		            }
		            Log.i("cookies", cookies+"\n");
		            parsed = new String(response.data, "UTF-8");
		            Log.i("px", parsed);
		        } catch (Throwable e) {
		            return Response.error(new ParseError(e));
		        }
		        return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
    }
    //13.设置区块 GET
    public void volleySetCompany_GET(final String url,final int code,final Map<String, String> params,final HttpManagerIn call) {
		// Uses POST with params in the body; its parseNetworkResponse merges the returned cookie
		// into the stored string instead of replacing it.
		StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.POST,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
		        try {
		        	String cookies=response.headers.get("Set-Cookie");
		           // Only when a Set-Cookie arrives: the full string from getSettingNote,
		           // including both incidental values, is split on ';' and scanned piece by piece.
		           if(cookies!=null){
		        	   //将2个 BRANCHOFFICEINFO COMPANYCODE部分替换掉就行
		        	    String[]  c=getSettingNote("cookies").split(";");
		        	    // A piece containing BRANCHOFFICEINFO is replaced by the first ';'-piece
		        	    // of the header, and a piece containing COMPANYCODE by the second, each
		        	    // only if that header piece is longer than two characters once the name is
		        	    // removed.
		        	    for (int i = 0; i < c.length; i++) {
		        	    	if(c[i].contains("BRANCHOFFICEINFO")){
		        	    		String[] temp=cookies.split(";");
		        	    		// Example: stored piece "BRANCHOFFICEINFO=7" and header
		        	    		// "BRANCHOFFICEINFO=12; COMPANYCODE=ab"; temp[0] without the name
		        	    		// is "=12", length 3, so the piece becomes "BRANCHOFFICEINFO=12",
		        	    		// while "=1" would be length 2 and keep the old piece.
		        	    		if(temp.length>0 && temp[0].replace("BRANCHOFFICEINFO", "").length()>2)
		        	    			c[i]=temp[0];
		        	    	}
		        	    	if(c[i].contains("COMPANYCODE")){
		        	    		String[] temp=cookies.split(";");
		        	    		// temp[1] keeps the space after the ';', so the header above
		        	    		// stores " COMPANYCODE=ab" with a leading space, and the length
		        	    		// test counts that space (" =ab" is 4).
		        	    		if(temp.length>1 && temp[1].replace("COMPANYCODE", "").length()>2)
		        	    			c[i]=temp[1];
		        	    	}
		        		}
		        	    // Pieces are rejoined with a ';' after each, so the saved string ends in
		        	    // ';'; split dropped trailing empty pieces, and empty pieces in the middle
		        	    // come back as ";;".
		        	    String tempCookie="";
		        	    for (String s : c) {
		        	    	tempCookie+=s+";";
						}
		            	// The merged string, which now also holds the incidental values, replaces
		            	// the main "cookies" entry, and the raw header goes to
		            	// cookies_incidental1, which getSettingNote appends last.
		            	saveSettingNote("cookies",tempCookie);
		            	saveIncidentalSettingNote("cookies_incidental1", cookies);
		            }
		            parsed = new String(response.data, "UTF-8");
		        } catch (Throwable e) {
		            return Response.error(new ParseError(e));
		        }
		        return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
    }
    
    //14.获取手机验证码 POST
    public void SUBMITGETCODE_POST(final String url,final int code,final Map<String, String> params,final HttpManagerIn call) {
    	// POST whose Cookie header adds Utils.cookies, so the cookie captured by GETCODE_GET
    	// earlier in this process is sent back to the server.
    	StringRequest stringRequest_POST=new StringRequest(StringRequest.Method.POST,Utils.getHost()+Utils.getVersionName(url),
		new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "POST_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "POST_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return params;
			};
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+";"+Utils.cookies);
                return headers;
            }
		};
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);
    }
    //15.验证手机验证码 GET
    public void SUBMITCODE_GET(final String url,final int code,final HttpManagerIn call) {
    	// GET that also appends Utils.cookies, with a 10 second timeout and no retries.
    	StringRequest stringRequest_GET=new StringRequest(StringRequest.Method.GET,Utils.getHost()+Utils.getVersionName(url),
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.i("### onResponse", "GET_StringRequest:"+response);
				call.onSuccess(response, code);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+";" 
                +Utils.cookies);
                return headers;
            }
		};
		stringRequest_GET.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_GET.setTag(code);
		sRequestQueue.add(stringRequest_GET);
    }
    
	/**
	 * These fields hold the values from the most recent volleyUpload call; the upload callbacks
	 * read them when they fire, not when their own upload started.
	 */
	private int codeWhat;//上传回调code 用于区分是哪个界面调用的
	private HttpManagerIn call;
	/**
	 * Kept so that Async.onPostExecute can still use the type after image_key_value has been
	 * cleared.
	 */
	private String uploadPicType="";//上传类型
	 /**进行文件上传*/
    public void volleyUpload(List<String> list,int code,final HttpManagerIn call){
    	// An empty list reports success with an empty string at once, makes no network call, and
    	// leaves the fields and image_key_value untouched.
    	if(list.size()==0){
			call.onSuccess("", code);
			return;
		}
    	this.call=call;
    	this.codeWhat=code;
    	String picType="";
		try {
			// noCompressUpload set to 1 forces the Qiniu path; otherwise image_key_value chooses
			// the type and is cleared at once, so each stored value applies to one upload only.
			if(MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata",Context.MODE_PRIVATE).getInt("noCompressUpload", 0)==1)
			{
				picType="shenpi";
			}else
			{
				SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
				picType=sharedPreferences.getString("image_key_value", "");
				Editor editor=sharedPreferences.edit();
				editor.putString("image_key_value", "");
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.uploadPicType=picType;
		// Only "shenpi" and "qiandao" go to Qiniu as byte arrays; any other value, including "",
		// goes through compression and the multipart POST.
		if(picType.equals("shenpi") || picType.equals("qiandao")){
			new mQiNiuAsync().execute(list);
		}else{
			new Async().execute(list);
		}
		
    }
    
    /**
     * doInBackground runs off the main thread; onPostExecute runs on the main thread and starts
     * the OkHttp call, whose results come back through uploadHandler.
     */
    class Async extends AsyncTask<List<String>,Integer,String>{
		@Override
		protected String doInBackground(List<String>... params) {//上传前图片压缩
			String twoString="";
			// Each path is compressed to a string, and '+' becomes "%2B" so it survives form
			// decoding; pieces are joined with a fixed separator and empty later pieces are
			// skipped, so paths giving "A", "", "B" produce "A" + separator + "B".
			for (int i = 0; i < params[0].size(); i++) {
				String oneString=BitmapAndStringAndFileUtils.compressPics(params[0].get(i));
				//最后格式要拼接好 分界符之类的
				if(twoString==""){
					twoString=oneString.replace("+", "%2B");
				}else{
					if(!oneString.equals("")){
						twoString+="---------------------------7da2137580612"+oneString.replace("+", "%2B");
					}
				}
			}
			return twoString;
		}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			/********** 多文件上传 *****************/  
			String picType="";
			try {
				// The type is worked out again: noCompressUpload still wins; otherwise the
				// uploadPicType saved by volleyUpload is used and image_key_value is cleared once
				// more.
				if(MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata",Context.MODE_PRIVATE).getInt("noCompressUpload", 0)==1)
				{
					picType="shenpi";
				}else
				{
					SharedPreferences sharedPreferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
					picType=uploadPicType;
					Editor editor=sharedPreferences.edit();
					editor.putString("image_key_value", "");
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new client for each upload, with a 60 second connect timeout and an 80 second read
			// timeout.
			OkHttpClient client = new OkHttpClient.Builder()
			        .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
			        .readTimeout(80, TimeUnit.SECONDS)//设置读取超时时间
			        .build();
			
			// The whole joined string is sent as a single "file" part of type image/jpg with no
			// file name, next to an "m" part carrying the upload type.
			RequestBody requestBody = new MultipartBody.Builder()
			        .setType(MultipartBody.FORM)
			        .addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), result))
			        .addFormDataPart("m", picType)
			        .build();
			// Every 'm' in the Utils.getHost() string is replaced by 'f', and the handler path is
			// appended.
			Request request = new Request.Builder()
			        .url(Utils.getHost().replace("m","f")+"/mobileHandle/common/UploadHandler.ashx")
			        .post(requestBody)
			        .build();
			Call call = client.newCall(request);
			// OkHttp calls back on its own worker thread, so each result is posted to
			// uploadHandler before the callback sees it.
			call.enqueue(new Callback() {
			    @Override
			    public void onFailure(Call call, final IOException e) {
			    	uploadHandler.post(new Runnable() {
						@Override
						public void run() {
							HttpCilentManager.this.call.onFailure(e, codeWhat);
						}
					});
			    }
			    @Override
			    public void onResponse(Call call, okhttp3.Response response) throws IOException {
			        try {
						// The body is read before the status is checked; only status 200 passes it
						// on, and any other status reports the string "500" as the failure object.
						String str=response.body().string();
						if (response.code() == 200) {
							uploadHandler.post(new Runnable() {
								@Override
								public void run() {
									HttpCilentManager.this.call.onSuccess(str, codeWhat);
								}
							});
				        } else {
				        	uploadHandler.post(new Runnable() {
								@Override
								public void run() {
									HttpCilentManager.this.call.onFailure(new String("500"), codeWhat);
								}
							});
				        }
					} catch (final IOException e) {
						e.printStackTrace();
						uploadHandler.post(new Runnable() {
							@Override
							public void run() {
								HttpCilentManager.this.call.onFailure(new String("500"), codeWhat);
							}
						});
					}
			    }
			});
		}
    }
    //打卡签到审批 图片不压缩
    class mQiNiuAsync extends AsyncTask<List<String>,Integer,List<byte[]>>
    {
		/**
		 * Turns each path into a byte array off the main thread, one entry per path, in input
		 * order.
		 */
		@Override
		protected List<byte[]> doInBackground(List<String>... params) {
			List<byte[]> bytes= new ArrayList<byte[]>();
			for (int i = 0; i < params[0].size(); i++) {
				byte[] picBytes=BitmapAndStringAndFileUtils.qiNiuCompressPics(params[0].get(i));
				bytes.add(picBytes);
			}
			return bytes;
		}
		@Override
		protected void onPostExecute(final List<byte[]> bytes) {
			// First fetches an upload token from the app server, tagged with code 0, so
			// stopCancel(0) also cancels this step; the images are sent only after the token
			// arrives.
			super.onPostExecute(bytes);
			volleyStringRequest_GET("http://z1.appserver.example/getuploadtoken", 0, new HttpManagerIn() {

				@Override
				public void onSuccess(final String s, int code) {
					com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(s);
					// A status of 500 in the token reply reports failure and uploads nothing.
					if(jsonObject.getIntValue("status")==500){
						uploadHandler.post(new Runnable() {
							@Override
							public void run() {
								HttpCilentManager.this.call.onFailure(new String("500"), codeWhat);
							}
						});
						return;
					}
					// Single-element arrays serve as mutable holders, because the anonymous
					// callbacks may capture only effectively final locals: loadpath[0] collects
					// the public URLs, loadpath[1] becomes "fail" if any upload fails, and done[0]
					// counts finished uploads.
					String[] loadpath={"",""};
					// total is read before bytes.clear(), so clearing the list does not change the
					// count that finish waits for; the list is non-empty here because volleyUpload
					// returns early on an empty list.
					final int total=bytes.size();
					final int[] done={0};
					// Runs once, from the completion that brings done[0] up to total: a single
					// failed image turns the whole batch into a "500" failure; otherwise the
					// caller receives every URL.
					final Runnable finish=new Runnable() {
						@Override
						public void run() {
							try {
								if(loadpath[1].equals("fail")){
									//上传失败
									uploadHandler.post(new Runnable() {
										@Override
										public void run() {
											//提示上传失败
											HttpCilentManager.this.call.onFailure(new String("500"), codeWhat);
										}
									});	
								}else{
									// Dropping the last character removes the trailing comma: two
									// images build "u1,u2," and the caller receives "u1,u2".
									uploadHandler.post(new Runnable() {
										@Override
										public void run() {
											//返回以","隔开的上传路径
											HttpCilentManager.this.call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1), codeWhat);
										}
									});	
								}
							} catch (final Exception e) {
								e.printStackTrace();
								// If building the result throws, the same comma-separated list is
								// still reported as success.
								uploadHandler.post(new Runnable() {
									@Override
									public void run() {
										//返回以","隔开的上传路径
										HttpCilentManager.this.call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1), codeWhat);
									}
								});	
							}
						}
					};
					for (int i = 0; i < bytes.size(); i++) {
						// Each image gets a random UUID name ending in .jpg, used both as the
						// Qiniu key and as the end of its public URL; URLs are added before the
						// upload starts, so their order follows the input order whatever order the
						// uploads finish in.
						String str =  UUID.randomUUID().toString()+".jpg";
						loadpath[0]+="https://f.appserver.example/"+str+",";
						// Built once and kept in MyApp.config, so later uploads in the process
						// reuse the same settings.
						if(MyApp.config == null)
						{
							MyApp.config = new Configuration.Builder()
				    		                   .chunkSize(512 * 1024)        // 分片上传时，每片的大小
				    		                   .putThreshhold(1024 * 1024)   // 启用分片上传阀值
				    		                   .connectTimeout(10) 			 // 链接超时(秒)
				    		                   .useHttps(true)               // 是否使用https上传域名
				    		                   .responseTimeout(60) 		 // 服务器响应超时(秒)
				    		                   .zone(FixedZone.zone0)
				    		                   .build();
						}
						
						// A new UploadManager for each image, all sharing the same configuration
						// and the "uptoken" value from the token reply.
						UploadManager uploadManager = new UploadManager(MyApp.config);
						uploadManager.put(bytes.get(i), str, jsonObject.getString("uptoken"),
							    new UpCompletionHandler() {
							        @Override
							        public void complete(String key, ResponseInfo info, JSONObject res) {
							            //res包含hash、key等信息，具体字段取决于上传策略的设置
							            if(info.isOK()) {
							                Log.i("qiniu", "Upload Success");
							            } else {
							            	//上传失败
							            	if(loadpath.length==2)
							            		loadpath[1]="fail";
							                Log.i("qiniu", "Upload Fail");
							            }
							            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
							            // Every completion, success or failure, counts toward
							            // done[0], so finish runs after the last upload however
							            // many failed.
							            done[0]++;
							            if(done[0]==total)
							            	finish.run();
							        }
							    } ,null);
					}
					// Clears only the list; each byte array has already been handed to put.
					bytes.clear();
				}
				@Override
				public void onFailure(final Object e, int code) {
					// A failed token request passes its error on as the upload failure, reported
					// with the upload's code rather than 0.
					uploadHandler.post(new Runnable() {
						@Override
						public void run() {
							HttpCilentManager.this.call.onFailure(e, codeWhat);
						}
					});
				}
				
			});
		}
    }
    
    /**
     * Bound to the looper of the thread that creates the instance, so every upload callback runs
     * on that thread; the creating thread must have a looper, because a null looper makes the
     * Handler constructor throw.
     */
    private Handler uploadHandler=new Handler(Looper.myLooper());//用于多线程上传之后的回调
	
	// 多图片上传
	public void volleyUploadFile(List<String> list,final int code,final HttpManagerIn call){
		// Wraps each path in a File; the paths are not checked for existence here.
		List<File> file = new ArrayList<File>();
		for (int i = 0; i < list.size(); i++) {
			file.add(new File(list.get(i)));
		}

		// The files go to MultipartRequest under the part name "file", at the same upload handler
		// URL that the compressed path uses.
		MultipartRequest stringRequest_POST=new  MultipartRequest(Utils.getHost().replace("m","f")+"/mobileHandle/common/UploadHandler.ashx",
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String s) {
				Log.i("### onResponse", "GET_StringRequest:"+s);
				call.onSuccess(s, code);
				System.gc();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				Log.e("### onErrorResponse", "GET_StringRequest:"+error.toString());
				call.onFailure(error, code);
			}
		},"file",file) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
		};

		file.clear();

		// 60 second timeout and no retries, so a failed multi-file upload is reported once and not
		// sent again.
		stringRequest_POST.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest_POST.setTag(code);
		sRequestQueue.add(stringRequest_POST);

	}
}
