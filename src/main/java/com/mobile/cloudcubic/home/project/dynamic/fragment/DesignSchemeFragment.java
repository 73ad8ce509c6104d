/*
 * Loads the design images of one project and shows them in a three-column grid, with a placeholder
 * image when there are none. The project id comes from the arguments bundle. executeLoad, a
 * pull-down and the "project_DesignScheme" broadcast each send the same GET with code 357, and
 * setContent rebuilds the list, the visibility and a new adapter from the reply. Tapping an image
 * passes every image path and the tapped position to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.design.GeneralGalleryAdapter;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:工程动态-->设计方案
 */
@SuppressLint("HandlerLeak")
public class DesignSchemeFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    /**
     * Order matters: the grid position of a tapped item is used as an index into this list when
     * the paths are handed to FileLoaderUtil.
     */
    private List<Sketch> setimage = new ArrayList<>();// 设计图数据
    private RecyclerView sketch_grid; //设计图grid
    private ImageView nocontentImg;
    private int id;
    /**
     * Kept so the item click handler can reach a Context without calling getActivity() at click
     * time.
     */
    private Context mContext;
    private BroadReceiver broad;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_disign_scheme_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }

        mContext = getActivity();

        initView(view);

        broad = new BroadReceiver();
        // Registered after initView, and paired with the unregister in onDestroy on the same
        // Activity.
        getActivity().registerReceiver(broad, new IntentFilter("project_DesignScheme"));

        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Request code 357 routes the reply to setContent in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + id,
                357, this);
    }

    private void initView(View view) {
        sketch_grid = (RecyclerView) view.findViewById(R.id.sketch_grid);
        // 无内容提示图的高度按屏幕比例设置
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        Utils.getUISize(getActivity(), 0.54)));
        //grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // With 3 columns, for example 7 images fill rows of 3, 3 and 1.
        sketch_grid.setLayoutManager(gridLayoutManager);
        sketch_grid.addItemDecoration(new SpacesItemDecoration(10));//添加间距

        // The cast assumes the grid's parent in the layout is a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) sketch_grid
                .getLayoutParams();
        layout_params.width = Utils.getUISize(getActivity(), 0.955);
        layout_params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        sketch_grid.setLayoutParams(layout_params);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Unlike the first load, no loading dialog is shown; only the pull animation shows
        // progress until onSuccess or onFailure ends it.
        setimage.clear();
        _Volley().volleyRequest_GET("/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + id,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up loads nothing; it only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs before the request code switch, so the dialog and animation end for any code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 357:
                setContent(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object arg0, int arg1) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 设置数据
     *
     * @param result 请求返回的内容
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Cleared again here because the broadcast reload does not clear first; without it
            // images would be added twice.
            setimage.clear();
            JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray = JSONArray.parseArray(data.getString("rows"));

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is turned back into text and parsed again; elements that parse
                    // to null are skipped, so the grid can hold fewer items than rows.
                    JSONObject json = JSONObject.parseObject(jsonArray.get(i).toString());
                    if (json != null) {
                        Sketch sketch = new Sketch();
                        sketch.id = json.getIntValue("id");
                        sketch.path = json.getString("path");
                        sketch.title = json.getString("title");
                        setimage.add(sketch);
                    }
                }
            }

            // Exactly one of the placeholder and the grid is visible: 0 images shows the
            // placeholder, 1 or more shows the grid.
            if (setimage.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                sketch_grid.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                sketch_grid.setVisibility(View.VISIBLE);
            }

            // Once the fragment is detached getActivity() returns null, so the adapter is not
            // rebuilt then; otherwise a new adapter replaces the old one on each load.
            if (getActivity() != null) {
                GeneralGalleryAdapter generalGalleryAdapter = new GeneralGalleryAdapter(getActivity(), setimage);
                sketch_grid.setAdapter(generalGalleryAdapter);
                generalGalleryAdapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Built at click time from the current setimage, so it reflects the latest
                        // load, not the list as it was when the adapter was made.
                        ArrayList<FileProjectDynamic> attachmentList = new ArrayList<>();
                        for (int i = 0; i < setimage.size(); i++) {
                            FileProjectDynamic projectDynamic = new FileProjectDynamic();
                            projectDynamic.url = setimage.get(i).path;
                            attachmentList.add(projectDynamic);
                        }
                        // Only each image's path is passed on; id and title are not used here.
                        FileLoaderUtil.getInstance(mContext).mFindFile(attachmentList, position, "效果图存图");//存图
                    }
                });
            }
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    /**
     * 获取实例对象
     */
    public static DesignSchemeFragment newInstance(int id) {
        // The id stored here is what onCreate reads back into the id field.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignSchemeFragment fragment = new DesignSchemeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads without clearing first; setContent clears on a 200 reply, so a failed reload
            // leaves the old images on screen.
            if (intent.getAction().equals("project_DesignScheme")) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/designschemeitem.ashx?action=list&pId="
                                + id, 357,
                        DesignSchemeFragment.this);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run while the fragment still has its Activity, because the receiver is registered
        // on that Activity.
        getActivity().unregisterReceiver(broad);
    }
}
