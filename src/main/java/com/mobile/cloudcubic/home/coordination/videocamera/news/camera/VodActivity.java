/*
 * Lists a camera's recorded pieces and plays the one the user taps. fastjson turns the "snippets"
 * extra into Snippet objects, and each one gets a time label in the same order. The labels go into
 * a ListView, so row p always stands for snippets[p]. A tap points the VideoView straight at the
 * device's "vod" address for that piece's start and end. The session token is passed as a request
 * header of the media request.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recordings of a cloud camera (extras "sn", "start", "end" and "snippets", the recorded pieces
 * as JSON): the pieces are listed by time and a tapped one is played.
 */
public class VodActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private VideoView videoView;
    /**
     * Kept in the same order as the list rows, because onItemClick maps a row position straight to
     * an index here.
     */
    private List<Snippet> snippets;
    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        sn = getIntent().getStringExtra("sn");
        snippets = JSON.parseArray(getIntent().getStringExtra("snippets"), Snippet.class);
        List<String> times = new ArrayList<>();
        for (Snippet snippet : snippets) {
            // Start and end are seconds. Multiplying by 1000L gives milliseconds as a long. With
            // int arithmetic, a value such as 1,600,000,000 s × 1000 would overflow. The end shows
            // only the time of day, giving labels like "yyyy-MM-dd HH:mm:ss - HH:mm:ss" in the
            // device's default time zone.
            times.add(DateFormat.format("yyyy-MM-dd HH:mm:ss", snippet.getStart() * 1000L) + " - "
                    + DateFormat.format("HH:mm:ss", snippet.getEnd() * 1000L));
        }
        videoView = (VideoView) findViewById(R.id.play_video);
        videoView.setMediaController(new MediaController(this));
        ListView listView = (ListView) findViewById(R.id.snippet_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, times));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's position indexes snippets directly, since both lists were built in the
        // same order.
        Snippet snippet = snippets.get(position);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", ReiniotUtils.token);
        // For a piece with start 100 and end 160, the address ends in "/vod?start=100&end=160".
        // The two-argument setVideoURI sends the Authorization header with the media request
        // itself.
        videoView.setVideoURI(Uri.parse(ReiniotUtils.DEVICES + sn + "/vod?start=" + snippet.getStart() + "&end=" + snippet.getEnd()), headers);
        videoView.start();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_vod);
    }

    @Override
    protected String setTitleString() {
        return "录像回放";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown, so the player is released together with
        // the screen.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
