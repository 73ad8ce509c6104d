/*
 * Loads one page of waterfall picture items in the background and merges them into a list the
 * caller owns. The calling side supplies that list, a refresh view and a Handler. onPreExecute
 * turns the refresh spinner on. doInBackground makes a blocking Volley request for the URL and
 * parses the JSON reply into PicsItems; each item also gets a PictypeModel built from the filter
 * arrays in the same reply. Back on the UI thread, onPostExecute appends the items to the shared
 * list, ends the refresh and tells the handler with message code 291.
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
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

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
 * description：瀑布流组件异步加载
 */
public class StaggeredTask extends AsyncTask<String, Integer, List<PicsItems>> {

    /**
     * The constructor replaces this with the caller's list, so appends in onPostExecute change the
     * caller's data directly.
     */
    private List<PicsItems> picsItemses = new ArrayList<PicsItems>();
    private RecyclerViewLayout swipeRefreshLayout;
    private Context mContext;
    private Handler handler;

    public StaggeredTask(Context context, List<PicsItems> picsItems, RecyclerViewLayout refreshView, Handler handlers) {
        this.mContext = context;
        this.picsItemses = picsItems;
        this.swipeRefreshLayout = refreshView;
        this.handler = handlers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts, so the spinner shows for the whole
        // request.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected List<PicsItems> doInBackground(String... params) {
        try {
            // Only the first argument is used, as the request URL.
            return parseNewsJSON(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<PicsItems> newes) {
        super.onPostExecute(newes);
        // Items are appended in the order they arrived, after any the list already holds.
        for (int i = 0; i < newes.size(); i++) {
            picsItemses.add(newes.get(i));
        }
        swipeRefreshLayout.onStaggRefreshFinish();
        Message message = new Message();
        message.what = 291;
        // handleMessage is called directly, so the handler's code runs right away on this thread
        // instead of being queued.
        handler.handleMessage(message);
    }

    /**
     * 解析waterfall列表数据方法
     *
     * @throws IOException
     */
    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        List<PicsItems> waterfall = new ArrayList<PicsItems>();
        // Stays empty when there is no connection or the request fails. new JSONObject("") then
        // throws a JSONException, which is caught, so an empty list comes back instead of null.
        String result = "";
        if (Helper.checkConnection(mContext)) {
            // A new queue is made for each call and stopped in the finally block, so no worker
            // threads outlive this request.
            RequestQueue mRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
            RequestFuture<String> future = RequestFuture.newFuture();
            // The future is both the success and the error listener, so an error response shows up
            // as an ExecutionException from get.
            StringRequest stringRequest = new StringRequest(url, future, future) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HttpCilentManager httpCilentManager = HttpCilentManager.getInstance();
                    HashMap<String, String> params = new HashMap<>();
                    // Sends the stored cookie setting with the request so the server sees the same
                    // session.
                    params.put("Cookie", httpCilentManager.getSettingNote("cookies"));
                    return params;
                }
            };
            mRequestQueue.add(stringRequest);
            try {
                // The first get blocks with a timeout. Once it returns, the second get hands back
                // the same completed result without waiting.
                future.get(3000, TimeUnit.SECONDS);
                result = future.get();
                Log.e("------------>", "同步" + result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } finally {
                mRequestQueue.stop();
            }
        }
        // 先解析JSON对象，再根据JSON对象取得列表

        try {
            if (result != null) {
                JSONObject object = new JSONObject(result);
                JSONArray array;
                // Items are read only when status is 200; any other status leaves the list empty.
                if (object.getInt("status") == 200) {
                    array = object.getJSONObject("data").getJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subJSON = array.getJSONObject(i);

                        // 每一次循环都创建一个新的对象
                        PicsItems water = new PicsItems();
                        water.setId(subJSON.getInt("id"));
                        water.setTitle(subJSON.isNull("title") ? "" : subJSON.getString("title"));
                        water.setZhaiyao(subJSON.isNull("zhaiyao") ? "" : subJSON.getString("zhaiyao"));
                        // Removes every "thumbN_" from the URL, so "a/thumbN_b.jpg" becomes
                        // "a/b.jpg".
                        water.setImg_url(subJSON.isNull("img_url") ? "" : subJSON.getString("img_url").replace("thumbN_", ""));
                        water.setAdd_time(subJSON.isNull("add_time") ? "" : subJSON.getString("add_time"));
                        water.setW(subJSON.isNull("w") ? "" : subJSON.getString("w"));
                        water.setH(subJSON.isNull("h") ? "" : subJSON.getString("h"));
                        // A fresh model is parsed from the whole reply for every item, so all
                        // items in one page carry equal category data.
                        water.setpictypeModel(getpt(object));

                        waterfall.add(water); // 将对象添加进列表中
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return waterfall;
    }

    /**
     * Reads the color, style, local and space arrays under data into parallel id and name arrays,
     * then stores each pair in a new PictypeModel.
     */
    public PictypeModel getpt(JSONObject object) {
        PictypeModel pictypeModel = new PictypeModel();
        JSONArray arraycolor, arraystyle, arraylocal, arrayspace;
        try {
            arraycolor = object.getJSONObject("data").getJSONArray("color");
            arraystyle = object.getJSONObject("data").getJSONArray("style");
            arraylocal = object.getJSONObject("data").getJSONArray("local");
            arrayspace = object.getJSONObject("data").getJSONArray("space");

            String[] stylesid, stylesname, localid, localname, colorsid, colorsname, spaceid, spacename;

            // Each array pair is sized to its JSON array, so three style entries give stylesid and
            // stylesname length 3, with index i holding one entry's id and name.
            stylesid = new String[arraystyle.length()];
            stylesname = new String[arraystyle.length()];
            colorsid = new String[arraycolor.length()];
            colorsname = new String[arraycolor.length()];
            localid = new String[arraylocal.length()];
            localname = new String[arraylocal.length()];
            spaceid = new String[arrayspace.length()];
            spacename = new String[arrayspace.length()];

            // 任一项解析失败时直接返回，不再填充分类
            for (int i = 0; i < arraycolor.length(); i++) {
                JSONObject jsonmodel = arraycolor.getJSONObject(i);
                colorsid[i] = jsonmodel.getString("id");
                colorsname[i] = arraycolor.getJSONObject(i).getString("name");
            }
            for (int i = 0; i < arraystyle.length(); i++) {
                stylesid[i] = arraystyle.getJSONObject(i).getString("id");
                stylesname[i] = arraystyle.getJSONObject(i).getString("name");
            }
            for (int i = 0; i < arrayspace.length(); i++) {
                spaceid[i] = arrayspace.getJSONObject(i).getString("id");
                spacename[i] = arrayspace.getJSONObject(i).getString("name");
            }
            for (int i = 0; i < arraylocal.length(); i++) {
                localid[i] = arraylocal.getJSONObject(i).getString("id");
                localname[i] = arraylocal.getJSONObject(i).getString("name");
            }
            pictypeModel.addstyles(stylesid, stylesname);
            pictypeModel.addlocal(localid, localname);
            pictypeModel.addcolors(colorsid, colorsname);
            pictypeModel.addspace(spaceid, spacename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pictypeModel;
    }
}
