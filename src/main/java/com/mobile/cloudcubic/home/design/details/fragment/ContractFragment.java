/*
 * Shows the contract list for one project. The project id comes from the fragment arguments set by
 * newInstance, and each load sends a GET to the contract list endpoint with request code 357.
 * onSuccess checks the status, refills the shared datas list from data.rows and tells
 * ContractAdapter to redraw, while onFailure only stops the spinner and refresh and shows a toast.
 * The same request is sent from executeLoad, from a pull-down and from a "design_contract"
 * broadcast that carries isRefresh true. Tapping the submit text opens a sheet of three contract
 * kinds to create, and tapping a row opens a details screen chosen by the row's type.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ContractAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;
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
 * 项目合同列表
 */
@SuppressLint("HandlerLeak")
public class ContractFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListViewScroll gencenter_list;// 列表
    private PullToRefreshScrollView mScrollView;// 刷新
    private ContractAdapter mAdapter;
    private int id;//项目ID
    private TextView mContractSubmitTx;
    /**
     * Registered in onCreate and unregistered in onDestroy; it reloads the list when a
     * "design_contract" broadcast asks for it.
     */
    private ContractBroadcast ContractBroad;
    /**
     * Host activity, kept from onCreate so the sheet item listeners can build intents when they
     * are clicked later.
     */
    private Activity mContext;
    /**
     * Created at declaration so initView can hand this same list to the adapter; onSuccess clears
     * and refills this instance, so the adapter sees the new rows without being rebuilt.
     */
    private List<ContractList> datas = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment, container, false);
        // Bundle.getInt returns 0 when the key is absent, so id stays 0 for a fragment not built
        // through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mContext = getActivity();
        ContractBroad = new ContractBroadcast();
        // Registered before any request goes out so a refresh broadcast from a create or details
        // screen reaches this list; the matching unregister is in onDestroy.
        getActivity().registerReceiver(ContractBroad, new IntentFilter("design_contract"));
        initView(view);//初始化界面
        return view;
    }

    @Override
    protected void executeLoad() {
        // An id of 0 means onCreate found no argument, so the arguments are read again before the
        // request. If the id is still 0 it is appended as is, giving projectId=0.
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        // Request code 357 is the value onSuccess switches on; any other code falls to the empty
        // default.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + id, 357, this);
    }

    public void onDestroy() {
        super.onDestroy();
        // After this, datas is null; onSuccess checks for that and creates a new list before
        // filling it.
        this.datas.clear();
        this.datas = null;
        getActivity().unregisterReceiver(ContractBroad);
        this.gencenter_list.destroyDrawingCache();
        this.gencenter_list = null;
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        mContractSubmitTx = (TextView) view.findViewById(R.id.contract_submit_tx);
        mContractSubmitTx.setOnClickListener(this);
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewTextEmpty(gencenter_list, getActivity(), "暂无项目合同\n请创建");
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The adapter is given datas itself, so onSuccess refills that list and calls
        // notifyDataSetChanged instead of setting a new adapter.
        mAdapter = new ContractAdapter(getActivity(), this.datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    //下拉刷新接口
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + id, 357, this);
    }

    //上拉加载的接口
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The list request has no paging parameter, so pulling up loads nothing and only ends the
        // refresh.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The spinner and the pull-to-refresh are stopped first, so they end even when the status
        // check below returns early.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                JSONObject statusJson = Utils.jsonIsTrue(result);
                int mStatus = statusJson.getIntValue("status");
                // A non-200 status shows the server's msg and leaves the current rows in place.
                if (mStatus != 200) {
                    DialogBox.alert(getActivity(), statusJson.getString("msg"));
                    return;
                }
                if (this.datas == null) {
                    this.datas = new ArrayList<ContractList>();
                }
                JSONObject resultDic = JSON.parseObject(result);
                // data is a nested object parsed again from its string form; when it is missing,
                // the rows and the adapter stay unchanged.
                JSONObject data = JSON.parseObject(resultDic.getString("data"));
                if (data != null) {
                    JSONArray rows = JSON.parseArray(data.getString("rows"));
                    // Cleared only once data is present, so a response whose data has no rows, for
                    // example data {}, leaves an empty list.
                    this.datas.clear();
                    if (rows != null) {
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject dic = rows.getJSONObject(i);
                            ContractList Bean = new ContractList();
                            // id and type are read later by onItemClick, where type 3 picks the
                            // other-contract details screen.
                            Bean.id = dic.getIntValue("id");
                            Bean.name = dic.getString("name");
                            Bean.type = dic.getIntValue("type");
                            Bean.status = dic.getIntValue("status");
                            Bean.statusStr = dic.getString("statusStr");
                            Bean.clientContractCode = dic.getString("clientContractCode");
                            Bean.price = dic.getString("price");
                            Bean.createTime = dic.getString("createTime");
                            // getIntValue yields 0 for an absent key, so a row without isDel,
                            // isEdit or isAudit gets 0 for that flag.
                            Bean.isDel = dic.getIntValue("isDel");
                            Bean.isEdit = dic.getIntValue("isEdit");
                            Bean.isAudit = dic.getIntValue("isAudit");
                            this.datas.add(Bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contract_submit_tx:
                // The sheet is built again on each tap, so every click shows a fresh dialog with
                // the three create options.
                final ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
                actionSheet.builder();
                actionSheet.setTitle("请选择创建项目合同的类型");
                actionSheet.setCancelable(true);
                actionSheet.setCanceledOnTouchOutside(true);
                actionSheet.addSheetItem("创建施工合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(mContext, CreatedContractActivity.class);
                        // Construction and design both open CreatedContractActivity and differ
                        // only by type, 1 or 2; only the construction option also sends
                        // projectAreaStr "0".
                        intent.putExtra("projectId", id);
                        intent.putExtra("projectAreaStr", "0");
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                actionSheet.addSheetItem("创建设计合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(mContext, CreatedContractActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
                actionSheet.addSheetItem("创建其它合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Other contracts use their own create screen and send no type.
                        Intent intent = new Intent(mContext, CreatedOtherContractActivity.class);
                        intent.putExtra("projectId", id);
                        startActivity(intent);
                    }
                });
                actionSheet.show();
                break;
        }
    }

    /**
     * 列表接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas.get(position).type == 3) {//type为3是其它类型合同,否则为施工设计类型
            Intent intent = new Intent(getActivity(), DesignOtherContractDetailsActivity.class);
            // this.id is the project id. The method parameter id hides the field and is the
            // adapter row id, which this method does not use.
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", datas.get(position).id);
            intent.putExtra("type", datas.get(position).type);
            startActivity(intent);
        } else {
            // Construction and design rows also send the row's price string as totalAmount; for
            // example, a type 1 row with price "5000" sends totalAmount "5000", which the type 3
            // branch does not send.
            Intent intent = new Intent(getActivity(), DesignContractDetailsActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", datas.get(position).id);
            intent.putExtra("type", datas.get(position).type);
            intent.putExtra("totalAmount", datas.get(position).price);
            startActivity(intent);
        }
    }

    /**
     * Stores the project id under "id", the key that onCreate and executeLoad read back.
     */
    public static ContractFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ContractFragment fragment = new ContractFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads only when the broadcast carries isRefresh true; a "design_contract" intent without
     * that extra is ignored because the default is false.
     */
    class ContractBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    // ContractFragment.this is passed because this here is the receiver, and the
                    // result has to reach the fragment's onSuccess with code 357.
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + id, 357, ContractFragment.this);
                }
            }
        }
    }
}
