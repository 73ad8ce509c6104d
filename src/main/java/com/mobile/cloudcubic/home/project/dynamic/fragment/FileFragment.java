/*
 * Shows a project's files grouped by time, each group holding separate picture and document lists,
 * inside a pull-to-refresh scroll view. onCreate reads the project id from the "id" argument that
 * newInstance sets, and initView wires the list and its adapter. The first request comes from the
 * base-class executeLoad hook and pull-down sends the same one, while pull-up loads nothing and
 * only ends the gesture. Both use request code 357, and onSuccess hands the reply to setContent,
 * which rebuilds mList in full from data.newRows and switches between the list and the placeholder
 * image.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileArrayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * project:项目文件
 */
@SuppressLint("HandlerLeak")
public class FileFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2{

    private RecyclerView gencenter_list;
    /**
     * Shared with the adapter; setContent rebuilds it from scratch on each reply, so there is no
     * paging.
     */
    private List<ProjectPicFile> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private FileArrayAdapter adapter;
    private ArrayList<PicsItems> thedatas = new ArrayList<>();
    /**
     * Project id from the "id" argument; stays 0 when no arguments were set.
     */
    private int id;
    private ImageView mNocontentImg;//缺省图

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        initView(view);
        return view;
    }

    private void initView(View v){
        gencenter_list = v.findViewById(R.id.gencenter_list);
        mNocontentImg = v.findViewById(R.id.nocontent_img);
        mNocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));//根据比例设置缺省图高度
        mScrollView = v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        if (mList == null)
            mList = new ArrayList<>();
        adapter = new FileArrayAdapter(getActivity(), mList);
        adapter.setIsLayoutType(false);
        gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        gencenter_list.setAdapter(adapter);
    }
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Same request as pull-down; the loading dialog shown here is hidden in onSuccess or
        // onFailure.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=filelist&projectId=" + id, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=filelist&projectId=" + id, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The whole file list comes in one reply, so pull-up just ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mList is released here; initView and setContent recreate it when it is null.
        mList.clear();
        mList = null;
    }

    private void setContent(String data) {
        JSONObject jsonThe = Utils.jsonIsTrue(data);
        // A non-200 status shows the server message and leaves the current list untouched.
        if (jsonThe.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonThe.getString("msg"));
            return;
        }
        if (mList == null)
            mList = new ArrayList<>();
        // Clearing before parsing makes each reply replace the list; e.g. 2 groups in newRows give
        // exactly 2 entries whatever was shown before.
        mList.clear();
        thedatas.clear();
        JSONObject json = JSON.parseObject(jsonThe.getString("data"));
        if (json != null){
            JSONArray array = json.getJSONArray("newRows");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is turned back into text and parsed again, and elements that
                    // parse to null are skipped rather than added.
                    JSONObject rowJson = JSON.parseObject(array.get(i).toString());
                    if (rowJson != null) {
                        ProjectPicFile file = new ProjectPicFile();
                        file.time = rowJson.getString("time");
                        file.picList = new ArrayList<>();
                        // A missing picList or docList leaves that list empty rather than null, so
                        // every group carries both lists.
                        JSONArray picArray = rowJson.getJSONArray("picList");
                        if (picArray != null) {
                            for (int j = 0; j < picArray.size(); j++) {
                                JSONObject itemJson = JSON.parseObject(picArray.get(j).toString());
                                if (itemJson != null) {
                                    ProjectFile pFile = new ProjectFile();
                                    pFile.id = itemJson.getIntValue("id");
                                    pFile.fileName = itemJson.getString("fileName");
                                    pFile.fileType = itemJson.getIntValue("fileType");
                                    pFile.fileSize = itemJson.getString("size");
                                    pFile.filePath = itemJson.getString("url");
                                    file.picList.add(pFile);
                                }
                            }
                        }
                        file.docList = new ArrayList<>();
                        JSONArray docArray = rowJson.getJSONArray("docList");
                        if (docArray != null) {
                            for (int l = 0; l < docArray.size(); l++) {
                                JSONObject itemJson = JSON.parseObject(docArray.get(l).toString());
                                if (itemJson != null) {
                                    ProjectFile pFile = new ProjectFile();
                                    pFile.id = itemJson.getIntValue("id");
                                    pFile.fileName = itemJson.getString("fileName");
                                    pFile.fileType = itemJson.getIntValue("fileType");
                                    pFile.fileSize = itemJson.getString("size");
                                    pFile.filePath = itemJson.getString("url");
                                    file.docList.add(pFile);
                                }
                            }
                        }
                        mList.add(file);
                    }
                }
            }
            // The placeholder switch runs only when data exists; when data is missing the views
            // keep their previous state.
            if (mList.size() > 0) {
                gencenter_list.setVisibility(View.VISIBLE);
                mNocontentImg.setVisibility(View.GONE);
            }else {
                gencenter_list.setVisibility(View.GONE);
                mNocontentImg.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply ends the pull gesture before parsing, whichever pull started it.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        switch (requestCode) {
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failure keeps the current list and only shows a short toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Builds the fragment with the project id under the "id" key that onCreate reads.
     */
    public static FileFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
