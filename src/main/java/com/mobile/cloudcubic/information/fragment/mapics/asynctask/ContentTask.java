/*
 * Loads one page of picture items on a background thread: it sends a Volley request with the saved
 * cookie header, blocks on its future, and parses data.items together with the filter menus into
 * PicsItems. On the UI thread, onPostExecute passes the list to the adapter's setdatas or adddatas
 * according to mType and ends the list's refresh or load-more state. It then always posts a
 * message to mHandler, so the handler must be non-null.
 */
package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.MapImageActivity;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于数据加载,实现下拉刷新后获取服务器数据,adpter数据更新,
 * 
 */
public class ContentTask extends AsyncTask<String, Integer, List<PicsItems>> {
	private Context mContext;
	/**
	 * The default of 1 is always overwritten by the constructor; onPostExecute acts on the values
	 * 1 to 4 only.
	 */
	private int mType = 1;
	private MapImageActivity.StaggeredAdapter mAdapter;
	private XListView mListView;
	private Handler mHandler;

	public ContentTask(Context context, int type, XListView listView,
			MapImageActivity.StaggeredAdapter adapter, Handler handler) {
		mContext = context;
		mType = type;
		mListView = listView;
		mAdapter = adapter;
		mHandler = handler;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected List<PicsItems> doInBackground(String... params) {
		try {
			// Only the first parameter is read, as the request URL; null comes back only when an
			// IOException is thrown.
			return parseNewsJSON(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(List<PicsItems> result) {
		// Types 1 and 2 call setdatas, and types 3 and 4 call adddatas; types 1 and 3 stop the
		// refresh, while 2 and 4 stop load-more first. Any other type skips the adapter but still
		// posts the message.
		if (mType == 1) {
			mAdapter.setdatas(result);
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		} else if (mType == 2) {
			mListView.stopLoadMore();
			mAdapter.setdatas(result);
			mAdapter.notifyDataSetChanged();
		} else if (mType == 3) {
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		} else if (mType == 4) {
			mListView.stopLoadMore();
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
		}
		// The handler receives what 1383 with the list as obj when a list exists, and what 308
		// with no obj when the result is null.
		Message message = mHandler.obtainMessage();
		if (result != null) {
			message.what = 1383;
			message.obj = result;
		} else {
			message.what = 308;
		}
		mHandler.sendMessage(message);
	}

	public List<PicsItems> parseNewsJSON(String url) throws IOException {
		// If there is no connection or the request fails, this stays empty. new JSONObject("")
		// then throws a JSONException that is caught below, so an empty list is returned rather
		// than null.
		String jsonString = "";

		List<PicsItems> jsonlist = new ArrayList<PicsItems>();
		if (Helper.checkConnection(mContext)) {
			// A new queue is built on the application context for each call and is stopped once
			// the response has been read.
			RequestQueue mQueue = Volley.newRequestQueue(MyApp
					.getContextObject());
			RequestFuture<String> future = RequestFuture.newFuture();
			// The future is both the success and the error listener, so its get blocks this
			// background thread until the request succeeds or fails.
			StringRequest stringRequest = new StringRequest(url, future, future) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					String cookies = HttpCilentManager.getInstance()
							.getSettingNote("cookies");

					HashMap<String, String> map = new HashMap<String, String>();

					// The value is taken from the settings entry "cookies" on every request, so it
					// reflects the latest stored session.
					map.put("Cookie", cookies);

					return map;
				}
			};
			mQueue.add(stringRequest);

			try {
				future.get(3000, TimeUnit.SECONDS);
				// The timed get has already waited for completion, so this second get just reads
				// the finished result.
				jsonString = future.get();

				Log.e("------------>", "同步" + jsonString);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			mQueue.stop();
		}

		if (jsonString != null) {
			try {
				JSONObject jsonroot = new JSONObject(jsonString);
				// Only status 200 is parsed; any other status leaves the list empty.
				if (jsonroot.getInt("status") == 200) {
					JSONObject jsonObject = jsonroot.getJSONObject("data");
					JSONArray jsonArray = jsonObject.getJSONArray("items");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject Object = jsonArray.getJSONObject(i);

						PicsItems mPicsItems = new PicsItems();
						mPicsItems.setId(Object.getInt("id"));
						mPicsItems
								.setTitle(Object.isNull("title") ? "" : Object
										.getString("title"));
						mPicsItems.setZhaiyao(Object.isNull("zhaiyao") ? ""
								: Object.getString("zhaiyao"));
						// The thumbN_ marker is removed wherever it occurs; for example,
						// "pics/thumbN_a.jpg" becomes "pics/a.jpg".
						mPicsItems.setImg_url(Object.isNull("img_url") ? ""
								: Object.getString("img_url").replace(
										"thumbN_", ""));
						mPicsItems.setAdd_time(Object.isNull("add_time") ? ""
								: Object.getString("add_time"));
						// Width and height are kept as strings, with "" when the field is JSON
						// null.
						mPicsItems.setW(Object.isNull("w") ? "" : Object
								.getString("w"));
						mPicsItems.setH(Object.isNull("h") ? "" : Object
								.getString("h"));
						// getpt is run again for every item on the same root, so each item gets
						// its own model with identical menus.
						mPicsItems.setpictypeModel(getpt(jsonroot));

						jsonlist.add(mPicsItems);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonlist;
	}

	// any parse error leaves the model without menus
	public PictypeModel getpt(JSONObject jsonroot) {
		// The color, style, local and space arrays are each read into parallel id and name arrays
		// by index; for example, a color entry {id:2,name:"red"} at index 0 gives colorid[0] "2"
		// and colorname[0] "red".
		PictypeModel model = new PictypeModel();

		try {
			JSONObject jsonObject = jsonroot.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("items");

			JSONArray colorArray = jsonroot.getJSONObject("data").getJSONArray(
					"color");
			JSONArray styleArray = jsonroot.getJSONObject("data").getJSONArray(
					"style");
			JSONArray localArray = jsonroot.getJSONObject("data").getJSONArray(
					"local");
			JSONArray spaceArray = jsonroot.getJSONObject("data").getJSONArray(
					"space");

			String[] stypesid = new String[styleArray.length()];
			String[] stypesname = new String[styleArray.length()];

			String[] colorid = new String[colorArray.length()];
			String[] colorname = new String[colorArray.length()];

			String[] localid = new String[localArray.length()];
			String[] localname = new String[localArray.length()];

			String[] spaceid = new String[spaceArray.length()];
			String[] spacename = new String[spaceArray.length()];

			for (int s = 0; s < colorArray.length(); s++) {
				JSONObject Object = colorArray.getJSONObject(s);
				colorid[s] = Object.getString("id");
				colorname[s] = colorArray.getJSONObject(s).getString(
						"name");
			}

			for (int h = 0; h < styleArray.length(); h++) {
				stypesid[h] = styleArray.getJSONObject(h).getString("id");
				stypesname[h] = styleArray.getJSONObject(h).getString(
						"name");
			}

			for (int j = 0; j < spaceArray.length(); j++) {
				spaceid[j] = spaceArray.getJSONObject(j).getString("id");
				spacename[j] = spaceArray.getJSONObject(j).getString(
						"name");
			}

			for (int k = 0; k < localArray.length(); k++) {
				localid[k] = localArray.getJSONObject(k).getString("id");
				localname[k] = localArray.getJSONObject(k).getString(
						"name");
			}

			// The four add calls run only after all four loops have finished, so the model is
			// filled in one step at the end.
			model.addstyles(stypesid, stypesname);
			model.addlocal(localid, localname);
			model.addcolors(colorid, colorname);
			model.addspace(spaceid, spacename);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

}
