/*
 * Switches the live view to a camera. It marks the given PlayScreen as the chosen one, then sends
 * a GET for the device's live info to the cloud camera API, with the session token as the
 * Authorization header. On success the "hls" field of the JSON answer and the chosen screen's name
 * go to PlayActivity.play. On failure the error goes to Config.setRequestFailureResponse. The
 * request queue is static: the first switch creates it, and every later presenter reuses it.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.PlayScreen;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.utils.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches the live screen: marks the chosen screen as playing, asks the cloud service for the
 * device's live stream and hands its address to the play screen.
 */
public class PlayPresenter {
    private static RequestQueue queue;   // one for every switch, as the app's other requests share one
    private PlayActivity activity;
    /**
     * The screen marked as chosen. Each switch clears the old one's isChoise before setting the
     * new one's, so at most one screen of this presenter is marked at a time.
     */
    private PlayScreen playing;

    public PlayPresenter(PlayActivity activity) {
        this.activity = activity;
    }

    public void switchPlay(int groupIndex, int childIndex, PlayScreen playScreen, String deviceCode) {
        if (playing != null) playing.isChoise = 0;
        playing = playScreen;
        playScreen.isChoise = 1;
        playScreen.groupIndex = groupIndex;
        playScreen.childIndex = childIndex;
        // The address is DEVICES, then the device code, then "/live". For device code "A1" the
        // path ends in "devices/A1/live".
        StringRequest request = new StringRequest(Request.Method.GET, ReiniotUtils.DEVICES + deviceCode + "/live",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The name is read from playing when the answer arrives, not from the
                        // screen this request was made for. If another switch happens first, the
                        // newer screen's name is shown.
                        activity.play(JSON.parseObject(response).getString("hls"), playing.name);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Config.setRequestFailureResponse(activity, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read each time Volley builds the headers, so a value stored after
                // the request was created is still sent.
                headers.put("Authorization", ReiniotUtils.token);
                return headers;
            }
        };
        // The application context is used so that the static queue keeps no reference to the
        // activity.
        if (queue == null) queue = Volley.newRequestQueue(activity.getApplicationContext());
        queue.add(request);
    }
}
