/*
 * Fetches a page of picture items over HTTP with Volley on a background thread and parses them
 * into PicsItems for the fragment's waterfall list. The caller passes a type code, the XListView,
 * the fragment's StaggeredAdapter and a Handler, then calls execute with the URL. A failed request
 * makes parseNewsJSON return null, and onPostExecute then only stops the list indicator and posts
 * 292. A list, even an empty one, is replaced or appended by type and posted as 291 with the list
 * in obj.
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
import com.mobile.cloudcubic.fragment.MapImageFragment;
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

public class DantuTaskFragment extends AsyncTask<String, Integer, List<PicsItems>> {
    private Context mContext;
    private Handler mHandler;
    /**
     * Type code: 1 and 2 replace adapter data, 3 and 4 append. 1 and 3 end the refresh indicator,
     * 2 and 4 end load-more, and other values leave the list as it is.
     */
    private int mType = 1;
    private MapImageFragment.StaggeredAdapter mDanAdapter;
    private XListView mListdan;

    public DantuTaskFragment(Context context, int type, XListView listView, MapImageFragment.StaggeredAdapter adapter, Handler handler) {
        this.mContext = context;
        this.mType = type;
        this.mDanAdapter = adapter;
        this.mListdan = listView;
        this.mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Uses only strings[0], so execute must be given a URL.
     */
    @Override
    protected List<PicsItems> doInBackground(String... strings) {
        List<PicsItems> news = null;
        try {
            news = parseNewsJSON(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return news;
    }

    @Override
    protected void onPostExecute(List<PicsItems> result) {
        // The null path leaves adapter data unchanged and sends an empty 292 message before
        // returning.
        if (result == null) {
            if (mType == 1 || mType == 3) {
                mListdan.stopRefresh();
            } else if (mType == 2 || mType == 4) {
                mListdan.stopLoadMore();
            }
            mHandler.sendEmptyMessage(292);
            return;
        }
        // Example: type 4 with 6 items stops load-more, appends the 6 items to the current data
        // and redraws.
        if (mType == 1) {
            mDanAdapter.setdatas(result);
            mDanAdapter.notifyDataSetChanged();
            mListdan.stopRefresh();
        } else if (mType == 2) {
            mListdan.stopLoadMore();
            mDanAdapter.setdatas(result);
            mDanAdapter.notifyDataSetChanged();
        } else if (mType == 3) {
            mDanAdapter.adddatas(result);
            mDanAdapter.notifyDataSetChanged();
            mListdan.stopRefresh();
        } else if (mType == 4) {
            mListdan.stopLoadMore();
            mDanAdapter.adddatas(result);
            mDanAdapter.notifyDataSetChanged();
        }
        // Only a non-null list reaches here, so the message carries 291 and the list.
        Message msg = mHandler.obtainMessage();
        if (result != null) {
            msg.what = 291;
            msg.obj = result;
        } else {
            msg.what = 292;
        }
        mHandler.sendMessage(msg);
    }

    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        List<PicsItems> staffs = new ArrayList<PicsItems>();
        String json = "";
        // Offline, json stays "" and fails JSON parsing, which yields an empty list rather than
        // null.
        if (Helper.checkConnection(mContext)) {
            // One queue per call, always stopped in finally so its threads end with this fetch.
            RequestQueue mQueue = Volley.newRequestQueue(MyApp.getContextObject());
            RequestFuture<String> future = RequestFuture.newFuture();
            String newurl = url;
            // Because the future is both the success and the error listener, a failed request is
            // rethrown from get() as an ExecutionException.
            StringRequest myReq = new StringRequest(newurl,
                    future, future) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));
                    return map;
                }
            };
            mQueue.add(myReq);
            try {
                // Blocks the worker thread up to 3000 seconds. Interrupt, error and timeout each
                // return null to the failure path.
                future.get(3000, TimeUnit.SECONDS);
                // Already complete, so this get returns without waiting.
                json = future.get();
                Log.e("------------>", "同步" + json);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return null;
            } finally {
                mQueue.stop();
            }
        }
        if (json != null) {
            JSONObject root = null;
            try {
                root = new JSONObject(json);
                JSONObject data = root.getJSONObject("data");
                JSONArray array = data.getJSONArray("items");
                PicsItems item = null;
                // A missing or non-integer "id" throws out of the loop, keeping only the items
                // parsed before it.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ob = array.getJSONObject(i);
                    item = new PicsItems();
                    item.setId(ob.getInt("id"));
                    // Absent and null keys both map to "" through isNull.
                    item.setTitle(ob.isNull("title") ? "" : ob.getString("title"));
                    item.setZhaiyao(ob.isNull("zhaiyao") ? "" : ob.getString("zhaiyao"));
                    // Removes "thumbN_" wherever it appears, so "p/thumbN_q.jpg" becomes
                    // "p/q.jpg".
                    item.setImg_url(ob.isNull("img_url") ? "" : ob.getString("img_url").replace("thumbN_", ""));
                    item.setAdd_time(ob.isNull("add_time") ? "" : ob.getString("add_time"));
                    item.setW(ob.isNull("w") ? "" : ob.getString("w"));
                    item.setH(ob.isNull("h") ? "" : ob.getString("h"));
                    staffs.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return staffs;
    }
}
