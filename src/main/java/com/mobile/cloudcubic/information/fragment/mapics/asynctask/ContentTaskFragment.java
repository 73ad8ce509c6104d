/*
 * Fetches one page of picture items as JSON over HTTP on a background thread, turns them into
 * PicsItems that each carry the page's colour, style, location and space filter lists, then
 * updates the waterfall list on the UI thread. The caller builds the task with a type code, the
 * list, its adapter and a Handler, then calls execute with the URL as the first argument.
 * doInBackground calls parseNewsJSON, which calls getpt once per item. onPostExecute uses the type
 * code to replace or append adapter data and to stop the matching list indicator, then posts the
 * result to the Handler.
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

public class ContentTaskFragment extends AsyncTask<String, Integer, List<PicsItems>> {
    private Context mContext;
    private Handler mHandler;
    /**
     * Type code checked in onPostExecute: 1 and 2 replace the adapter data, 3 and 4 append to it;
     * 1 and 3 stop the pull-to-refresh indicator, 2 and 4 stop load-more. Any other value leaves
     * the list untouched, and the Handler is still notified.
     */
    private int mType = 1;
    private XListView mListView;
    private MapImageFragment.StaggeredAdapter mAdapter;

    public ContentTaskFragment(Context context, int type, XListView xListView, MapImageFragment.StaggeredAdapter adapter, Handler handler) {
        this.mContext = context;
        this.mType = type;
        this.mListView=xListView;
        this.mAdapter=adapter;
        this.mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Reads only strings[0], so execute must be given at least one URL. A null result comes only
     * from an IOException thrown by parseNewsJSON.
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
        // Example: type 3 with a 10-item result appends those 10 items, redraws, and ends the
        // refresh spinner.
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
        // A non-null result, even an empty one, is sent as the 1383 code with the list in obj.
        // Otherwise 308 is sent with no obj.
        Message msg = mHandler.obtainMessage();
        if (result != null) {
            msg.what = 1383;
            msg.obj = result;
        } else {
            msg.what = 308;
        }
        mHandler.sendMessage(msg);
    }

    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        List<PicsItems> staffs = new ArrayList<PicsItems>();
        String json = "";
        // When offline the request is skipped and json stays "". org.json rejects an empty string,
        // so the JSONException handler runs and an empty list is returned.
        if (Helper.checkConnection(mContext)) {
            // A new queue is built for each call and stopped in the finally block, so its worker
            // threads do not outlive this fetch.
            RequestQueue mQueue = Volley.newRequestQueue(MyApp.getContextObject());
            RequestFuture<String> future = RequestFuture.newFuture();
            String newurl = url;
            // The future serves as both the success and the error listener, so a network or HTTP
            // error comes back from get() as an ExecutionException.
            StringRequest myReq = new StringRequest(newurl, future, future) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));
                    return map;
                }
            };
            mQueue.add(myReq);
            try {
                // Blocks this background thread until the response arrives or the 3000-second
                // limit passes. Interrupt, error and timeout are only printed, which leaves json
                // as "".
                future.get(3000, TimeUnit.SECONDS);
                // The request has already completed at this point, so this untimed get returns the
                // stored body straight away.
                json = future.get();
                Log.e("------------>", "同步" + json);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } finally {
                mQueue.stop();
            }
        }
        if(json!=null) {
            JSONObject root =null;
            try {
                root = new JSONObject(json);
                JSONObject data = root.getJSONObject("data");
                JSONArray array = data.getJSONArray("items");
                PicsItems item = null;
                // A missing or non-integer "id" throws out of the loop. Items already added are
                // kept and the rest of the array is dropped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ob = array.getJSONObject(i);
                    item = new PicsItems();
                    item.setId(ob.getInt("id"));
                    // isNull is also true for a missing key, so absent and null text fields both
                    // become "".
                    item.setTitle(ob.isNull("title") ? "" : ob.getString("title"));
                    item.setZhaiyao(ob.isNull("zhaiyao") ? "" : ob.getString("zhaiyao"));
                    // Strips every "thumbN_" from the URL, so "a/thumbN_b.jpg" becomes "a/b.jpg".
                    item.setImg_url(ob.isNull("img_url") ? "" : ob.getString("img_url").replace("thumbN_", ""));
                    item.setAdd_time(ob.isNull("add_time") ? "" : ob.getString("add_time"));
                    item.setW(ob.isNull("w") ? "" : ob.getString("w"));
                    item.setH(ob.isNull("h") ? "" : ob.getString("h"));
                    // Builds a separate PictypeModel from the same root for each item. Every item
                    // therefore holds equal filter lists but not a shared instance.
                    PictypeModel pt=getpt(root);
                    item.setpictypeModel(pt);
                    staffs.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return staffs;
    }

    // Any parse error returns the model without any of the filter lists added.
    public PictypeModel getpt(JSONObject root){
        // The four filter arrays are read up front, so if any one is missing none of the add calls
        // run.
        PictypeModel pt=new PictypeModel();
        try {
            root.getJSONObject("data").getJSONArray("items");
            JSONArray color = root.getJSONObject("data").getJSONArray("color");
            JSONArray style = root.getJSONObject("data").getJSONArray("style");
            JSONArray local = root.getJSONObject("data").getJSONArray("local");
            JSONArray space = root.getJSONObject("data").getJSONArray("space");
            String[] stylex=new String[style.length()];
            String stylexName[]=new String[style.length()];
            String[] colorx=new String[color.length()];
            String colorxName[]=new String[color.length()];
            String[] localx=new String[local.length()];
            String localxName[]=new String[local.length()];
            String[] spacex=new String[space.length()];
            String spacexName[]=new String[space.length()];
            // Each id array is filled in step with its name array, so index i of one names index i
            // of the other.
            for(int i=0;i<color.length();i++){
                JSONObject ob = color.getJSONObject(i);
                colorx[i]=ob.getString("id");
                colorxName[i]=color.getJSONObject(i).getString("name");
            }
            for(int i=0;i<style.length();i++){
                stylex[i]=style.getJSONObject(i).getString("id");
                stylexName[i]=style.getJSONObject(i).getString("name");
            }
            for(int i=0;i<space.length();i++){
                spacex[i]=space.getJSONObject(i).getString("id");
                spacexName[i]=space.getJSONObject(i).getString("name");
            }
            for(int i=0;i<local.length();i++){
                localx[i]=local.getJSONObject(i).getString("id");
                localxName[i]=local.getJSONObject(i).getString("name");
            }
            // Reached only after all four loops finish without a parse error.
            pt.addstyles(stylex,stylexName);
            pt.addlocal(localx,localxName);
            pt.addcolors(colorx,colorxName);
            pt.addspace(spacex,spacexName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  pt;
    }
}
