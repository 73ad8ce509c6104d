/*
 * Shows a project's design sketches as a three-column image grid, loaded from the server for the
 * project id passed in the launching intent. onCreate sets up the views, the image fetcher and
 * pull-to-refresh, then requests the list. The reply arrives in onSuccess, which hands valid
 * replies to Bind. Bind rebuilds the sketch list and a new GeneralGalleryAdapter on every load,
 * switches between the grid and an empty-state image, and makes a tap open all sketch paths
 * through FileLoaderUtil starting at the tapped one. Pulling down repeats the request; pulling up
 * only ends the refresh animation.
 */
package com.mobile.cloudcubic.home.project.design;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

//效果图
@SuppressLint({"HandlerLeak", "InflateParams"})
public class DesignSketchActivity extends BaseActivity {

    private ImageFetcher mImageFetcher;
    private RecyclerView sketch_grid;
    private List<Sketch> setimage;
    private PullToRefreshScrollView mScrollView;
    private int ProjectId;//项目ID
    private String url;
    private ImageView nocontentImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a bundle extra named data holding an int id. Without
        // that bundle, getBundleExtra returns null and this line throws.
        ProjectId = getIntent().getBundleExtra("data").getInt("id");
        // These lookups need the layout that onCreateView sets to be in place already.
        sketch_grid = (RecyclerView) findViewById(R.id.sketch_grid);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(DesignSketchActivity.this, 0.54));
        nocontentImg.setLayoutParams(layout);
        sketch_grid.setLayoutManager(new GridLayoutManager(this, 3));
        sketch_grid.addItemDecoration(new SpacesItemDecoration(10));
        LinearLayout.LayoutParams mTitleLayout = (LinearLayout.LayoutParams) sketch_grid.getLayoutParams();
        // The grid takes 95.5% of the width DynamicView reports. Each cell image in
        // GeneralGalleryAdapter is 30.5% of that width, so three cells fill 91.5% of it inside the
        // grid.
        mTitleLayout.width = (int) (DynamicView.dynamicWidth(DesignSketchActivity.this) * 0.955);
        mTitleLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        sketch_grid.setLayoutParams(mTitleLayout);

        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);
        // The project id is fixed into the query once here, so every refresh re-requests the same
        // project.
        url = "/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + ProjectId;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // 上拉和下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            // 上拉只结束刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    // 获取效果图数据
    private void getData(String download) {
        setLoadingDiaLog(true);
        // 355 is the request id that onSuccess switches on to recognise this reply.
        _Volley().volleyRequest_GET(download, 355, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog and refresh indicator are cleared on both success and failure, so
        // every finished request ends the pull.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (id) {
            case 355:
                JSONObject json = Utils.jsonIsTrue(result);
                // Only a status of 200 gets bound. Any other status shows the server's msg and
                // leaves the current grid as it was.
                if (json.getIntValue("status") == 200) {
                    Bind(result);
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_design_designsketch_main);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "效果图";
    }

    //数据绑定
    public void Bind(String json) {
        // The rows are expected under data.rows; a missing rows array gives an empty list and the
        // empty-state image.
        //设置绑定数据
        setimage = new ArrayList<>();
        JSONObject getAll = JSON.parseObject(json);
        json = getAll.getString("data");
        JSONObject setData = JSON.parseObject(json);
        json = setData.getString("rows");
        JSONArray setAll = JSON.parseArray(json);
        // Each row is turned back into a string and parsed again as an object. Rows that parse to
        // null are skipped, and only id, path and title are kept.
        if (setAll != null) {
            for (int i = 0; i < setAll.size(); i++) {
                Object setTemp = setAll.get(i);
                JSONObject obj = JSON.parseObject(setTemp.toString());
                if (obj != null) {
                    Sketch sketch = new Sketch();
                    sketch.id = obj.getIntValue("id");
                    sketch.path = obj.getString("path");
                    sketch.title = obj.getString("title");
                    setimage.add(sketch);
                }
            }
        }
        // An empty result hides the grid and shows the placeholder. For example, zero rows after a
        // refresh replaces a previously filled grid with the image.
        if (setimage.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            sketch_grid.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            sketch_grid.setVisibility(View.VISIBLE);
        }
        GeneralGalleryAdapter gallerAdapter = new GeneralGalleryAdapter(this, setimage);
        sketch_grid.setAdapter(gallerAdapter);
        gallerAdapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets every sketch's path in list order, so the tapped position
                // indexes the same item. With five sketches and a tap on the third, it receives
                // five URLs and position 2.
                ArrayList<FileProjectDynamic> dataList = new ArrayList<>();
                FileProjectDynamic item;
                for (int j = 0; j < setimage.size(); j++) {
                    item = new FileProjectDynamic();
                    item.url = setimage.get(j).path;
                    dataList.add(item);
                }
                FileLoaderUtil.getInstance(DesignSketchActivity.this).mFindFile(dataList, position, "效果图存图");
            }
        });
    }
}
