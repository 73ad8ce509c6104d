/*
 * Shows one cloud camera's live stream. onCreate builds a single screen record from the
 * "deviceName" and "sn" extras and passes it to a new PlayPresenter. The presenter fetches the
 * stream address in the background and calls back play, which sets the title and starts the video.
 * The video view is looked up right after super.onCreate, so the layout set in onCreateView must
 * already be in place by then.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.PlayScreen;

/**
 * Live video of a cloud camera (extras "sn", "deviceName").
 */
public class PlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        videoView = (VideoView) findViewById(R.id.play_video);
        // The media controller gives the user pause and seek controls over the stream.
        videoView.setMediaController(new MediaController(this));
        PlayScreen screen = new PlayScreen();
        screen.name = getIntent().getStringExtra("deviceName");
        screen.deviceCode = getIntent().getStringExtra("sn");
        // The group and child indexes are 0 because this screen holds just the one camera. The
        // request is asynchronous, so the video only starts later, in play.
        new PlayPresenter(this).switchPlay(0, 0, screen, screen.deviceCode);
    }

    /**
     * Plays the stream at the given address, titled with the screen's name.
     */
    public void play(String url, String name) {
        // Called from the presenter's Volley response listener, which Volley runs on the main
        // thread, so the views can be touched here.
        setTitleContent(name);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_play);
    }

    @Override
    protected String setTitleString() {
        return getIntent().getStringExtra("deviceName");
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
        // Playback is stopped before the base teardown, so the stream is released together with
        // the screen.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
