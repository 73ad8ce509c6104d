/*
 * Shows a vertical photo list. initView wires a RecyclerViewLayout to a MapStaggeredAdapter backed
 * by picsItemses, then onCreate hands that same list, the layout and a handler to a StaggeredTask
 * that requests the first page of photos from the host.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.adapter.MapStaggeredAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.StaggeredTask;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

import java.util.ArrayList;
import java.util.List;

public class StaggeredActivity extends AppCompatActivity {

    private RecyclerViewLayout swipeRefreshLayout;
    private MapStaggeredAdapter mAdapter;
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private int pageindex = 1;
    /**
     * The same list object is given to the adapter and to StaggeredTask.
     */
    private List<PicsItems> picsItemses = new ArrayList<PicsItems>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mation_map_staggered_fragment);
        initView();
        // initView runs first so the layout passed to the task has already been found; the URL
        // always asks for page_index 1.
        new StaggeredTask(this, picsItemses, swipeRefreshLayout, mHander).execute(new String[]{Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + 1});
    }

    private void initView() {
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(StaggeredActivity.this);//垂直
        swipeRefreshLayout.setItemTouchHelper();//item 触定监听
        mAdapter=new MapStaggeredAdapter(StaggeredActivity.this,picsItemses);
        swipeRefreshLayout.setAdapter(mAdapter);
    }
}
