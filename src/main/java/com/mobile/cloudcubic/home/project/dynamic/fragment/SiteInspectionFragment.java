/*
 * Shows a project's on-site inspection reward and penalty summary as a list that is always loaded
 * whole with request 357. executeLoad, a pull-down, and a broadcast carrying isRefresh=true all
 * send the same request. setContent rebuilds the shared mList from the reply and sets whether the
 * add button is shown. Tapping a row opens that category's record list. The add button offers four
 * categories, each mapped to a numeric add type.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SiteInspectionAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardAndPunishmentListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场巡检赏罚
 */
@SuppressLint("HandlerLeak")
public class SiteInspectionFragment extends SingleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Project id from the arguments bundle; 0 if none was given. It is used in every request and
     * passed to each screen opened from here.
     */
    private int id;
    private ListViewScroll gencenter_list;
    /**
     * Shared with SiteInspectionAdapter; setContent rewrites it in place and then notifies the
     * adapter.
     */
    private List<SiteInspection> mList = new ArrayList<>();
    private SiteInspectionAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private MyBroadCast broadCast;
    /**
     * Shown only when the reply's isAdd is 1.
     */
    private TextView addInspectionTx;
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_siteinspection_fragment, container, false);
        //传递参数
        Bundle bundle = getArguments();
        if(bundle!= null){
            id = bundle.getInt("id");
        }
        initView(view);
        return view;
    }
    /**
     * 加载数据
     */
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId="+id,357,this);
    }

    private void initView(View view) {
        addInspectionTx = view.findViewById(R.id.add_inspection_tx);
        addInspectionTx.setOnClickListener(this);
        gencenter_list = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_inspection);
        adapter = new SiteInspectionAdapter(getActivity(),mList);
        gencenter_list.setAdapter(adapter);
        //初始化
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Pull-down repeats the full list request. Pull-up only ends the refresh animation,
        // because the reply already contains every row.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId="+id,357,SiteInspectionFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Listens for the "SiteInspectionFragment" action so other screens can ask for a reload
        // through a broadcast.
        IntentFilter filter = new IntentFilter("SiteInspectionFragment");
        broadCast = new MyBroadCast();
        getContext().registerReceiver(broadCast,filter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        Intent intent = new Intent(getActivity(),RewardAndPunishmentListActivity.class);
        intent.putExtra("projectId",id);
        intent.putExtra("objtype",mList.get(position).type);
        intent.putExtra("title",mList.get(position).str);
        startActivity(intent);
    }
    /**
     * Ends the refresh again and stops with an alert when the status is not 200; then the list and
     * the add-button visibility are replaced from data.
     */
    private void setContent(String result){
        mScrollView.onRefreshComplete();
        JSONObject jb = Utils.jsonIsTrue(result);
        if(jb.getIntValue("status") != 200){
            DialogBox.alert(getActivity(),jb.getString("msg"));
            return;
        }
        // "data" is read as a string and parsed again into an object before isAdd and rows are
        // read.
        JSONObject jo = JSON.parseObject(jb.getString("data"));
        int isAdd = jo.getIntValue("isAdd");
        if(isAdd == 1){
            addInspectionTx.setVisibility(View.VISIBLE);
        }else{
            addInspectionTx.setVisibility(View.GONE);
        }
        // Cleared on every success, because each reply carries the full list rather than one page.
        mList.clear();
        JSONArray ja = JSON.parseArray(jo.getString("rows"));
        if (null != ja) {
            for (int i = 0; i < ja.size(); i++) {
                JSONObject json = JSON.parseObject(ja.get(i).toString());
                if (null != json) {
                    SiteInspection inspection = new SiteInspection();
                    inspection.type = json.getIntValue("type");
                    inspection.str = json.getString("str");
                    inspection.reward = json.getString("reward");
                    inspection.fine = json.getString("fine");
                    inspection.last = json.getString("last");
                    mList.add(inspection);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 实例化页面
     * @param id 项目id
     * @return
     */
    public static SiteInspectionFragment newInstance (int id) {
        Bundle args = new Bundle();
        args.putInt( "id" , id);
        SiteInspectionFragment fragment = new SiteInspectionFragment();
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.add_inspection_tx:
                String[] data = new String[]{"承包方赏罚","供应商赏罚","工人赏罚","内部赏罚"};
                // Parallel to data by position. For example, the third item "工人赏罚" opens the add
                // screen with addType 5, and the fourth opens it with 2.
                Integer[] integers = new Integer[]{1,4,5,2};
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setTitle("请选择赏罚类别");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i=0;i<data.length;i++){
                    final int finalI = i;
                    dialog.addSheetItem(data[i], ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int index) {
                                    // Uses the captured loop index finalI, not the callback's
                                    // index, to choose the title and addType.
                                    startActivity(new Intent(getActivity(), AddOnSiteInspectionActivity.class)
                                            .putExtra("projectId",id).putExtra("title",data[finalI]).putExtra("addType",integers[finalI]));
                                }
                            });
                }
                dialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode){
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(),Config.RequestFailure);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the context returned by getContext(), matching the registration in
        // initView.
        getContext().unregisterReceiver(broadCast);
    }

    class MyBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the isRefresh extra is true, without showing the loading dialog.
            if (intent.getBooleanExtra("isRefresh",false) ){
                _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId="+id,357,SiteInspectionFragment.this);
            }

        }
    }

}
