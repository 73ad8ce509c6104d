/*
 * Lists the delay declarations of one project. The project id comes from the arguments set by
 * newInstance, and executeLoad, a pull-down and any "project_delay" broadcast each send the same
 * GET with request code 357. getDateList checks the response status, refills datas from data.rows,
 * records data.isFree and tells ProgressDelayAdapter to redraw. Tapping a row opens
 * ProgressDelayDeclarationActivity with that row's id, the project id and the last isFree value.
 * The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressDelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DesignDelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {
    private BroadCast broad;
    private ListViewScroll gencenter_list;// 列表
    private PullToRefreshScrollView mScrollView;// 刷新
    private ProgressDelayAdapter mAdapter;
    private List<DelayEntity> datas;
    /**
     * id is the project id from the arguments. isFree holds the value read from the last
     * successful response with data, and is 0 until one arrives.
     */
    private int id, isFree;

    @Override
    protected View onCreate(LayoutInflater inflater,
                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.home_design_details_fragment_designdelay_fragment,
                container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        broad = new BroadCast();
        // Registered before the list is set up so a "project_delay" broadcast can trigger a
        // reload; onDestroy unregisters it.
        getActivity().registerReceiver(broad, new IntentFilter("project_delay"));
        // Created before initView because initView builds the adapter with this list.
        datas = new ArrayList<DelayEntity>();
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Same fallback as in onCreate: Bundle.getInt gives 0 for a missing key, so the arguments
        // are read again before the request.
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(
                "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="
                        + id, 357, this);
    }

    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        gencenter_list = (ListViewScroll) view
                .findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,
                false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new ProgressDelayAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    // 下拉刷新接口
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(
                "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="
                        + id, 357, this);
    }

    // 上拉加载的接口
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The request has no paging parameter, so pulling up only ends the refresh.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Stopped first so the spinner ends even when getDateList returns early on a bad status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            getDateList(result);
        }
    }

    /**
     * 解析延期申报列表
     *
     * @param datas 接口返回的JSON
     */
    private void getDateList(String datas) {
        // The parameter datas is the raw JSON and hides the list field, so the list is reached as
        // this.datas below.
        JSONObject statusJson = Utils.jsonIsTrue(datas);
        int mStatus = statusJson.getIntValue("status");
        // On a non-200 status the server's msg is shown and the old rows stay.
        if (mStatus != 200) {
            DialogBox.alert(getActivity(), statusJson.getString("msg"));
            return;
        }
        // Cleared as soon as the status is 200, ahead of the data check.
        this.datas.clear();
        JSONObject resultDic = JSON.parseObject(datas);
        JSONObject data = JSON.parseObject(resultDic.getString("data"));
        if (data != null) {
            // Kept in a field so onItemClick can pass the latest value to the declaration screen.
            isFree = data.getIntValue("isFree");
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject dic = rows.getJSONObject(i);
                    // Null entries in rows are skipped, so the list can hold fewer items than
                    // rows.size().
                    if (dic != null) {
                        DelayEntity Bean = new DelayEntity();
                        Bean.id = dic.getIntValue("id");
                        // Server fields map to entity fields with other names: name to
                        // progressName, type to typeName, createTime to beginDate and
                        // delayDateTypeStr to dayType.
                        Bean.progressName = dic.getString("name");
                        Bean.typeName = dic.getString("type");
                        Bean.beginDate = dic.getString("createTime");
                        Bean.day = dic.getIntValue("day");
                        Bean.dayType = dic.getString("delayDateTypeStr");
                        Bean.status = dic.getIntValue("status");
                        Bean.statusStr = dic.getString("statusStr");
                        this.datas.add(Bean);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long rowId) {
        // The row id comes from datas at the tapped position, and id here is the project id field,
        // not the row id.
        Intent intent = new Intent(getActivity(), ProgressDelayDeclarationActivity.class);
        intent.putExtra("isFree", isFree);
        intent.putExtra("projectId", id);
        intent.putExtra("id", datas.get(position).id);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a ProgressDelayDeclarationActivity is already in the
        // task, the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static DesignDelayFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignDelayFragment fragment = new DesignDelayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every "project_delay" broadcast reloads the list; no extra is checked.
            if (intent.getAction().equals("project_delay")) {
                setLoadingDiaLog(true);
                // DesignDelayFragment.this makes the response reach the fragment's onSuccess with
                // code 357, because this here would be the receiver.
                _Volley().volleyRequest_GET(
                        "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="
                                + id, 357,
                        DesignDelayFragment.this);
            }
        }
    }
}
