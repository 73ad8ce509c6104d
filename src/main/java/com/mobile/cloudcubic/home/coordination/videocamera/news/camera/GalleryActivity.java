/*
 * Requests the snapshot list for the id, serial number and time range taken from the extras, and
 * shows it in a four-column grid. The reply's rows are flattened into one list, where a date
 * String starts each day and Snapshot objects follow it. The adapter holds this same list, so
 * filling it and calling notifyDataSetChanged is what updates the grid.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.GalleryAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Snapshot;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots taken by the cameras of a device or project (extras "id", "sn", "start_time",
 * "end_time"), under a header for each day.
 */
public class GalleryActivity extends BaseActivity {
    /**
     * Holds String date headers and Snapshot items mixed together in display order; the adapter
     * was given this same list.
     */
    private List<Object> objects = new ArrayList<>();
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gallery_recyv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GalleryAdapter(objects);
        recyclerView.setAdapter(adapter);
        // A missing serial number is sent as an empty value.
        String sn = getIntent().getStringExtra("sn");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=snapshotlist&id=" + getIntent().getIntExtra("id", 0)
                + "&sn=" + (sn == null ? "" : sn) + "&start_time=" + getIntent().getStringExtra("start_time")
                + "&end_time=" + getIntent().getStringExtra("end_time"), 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the grid stays as it was.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONArray rows = JSON.parseObject(json.getString("data")).getJSONArray("rows");
        String lastDate = null;
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String date = row.getString("date");
            // A header is added only when the date differs from the previous row's, so rows must
            // arrive grouped by date. Dates A, A, B give A, snap, snap, B, snap. A row with no
            // date adds no header and joins the previous day.
            if (date != null && !date.equals(lastDate)) {
                objects.add(date);
                lastDate = date;
            }
            Snapshot snapshot = new Snapshot();
            snapshot.setSmall(row.getString("small"));
            snapshot.setOriginal(row.getString("original"));
            objects.add(snapshot);
        }
        // Rows are only ever appended, never cleared, before the grid is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_gallery);
    }

    @Override
    protected String setTitleString() {
        return "抓拍图库";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
