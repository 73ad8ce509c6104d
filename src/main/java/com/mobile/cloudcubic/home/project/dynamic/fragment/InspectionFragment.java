/*
 * Shows a project's reward and penalty totals, each with its most recent amount, and opens the
 * matching record list when one is tapped. onCreate reads the project id from the "id" argument
 * set by newInstance, and initView binds the views, sets up pull-to-refresh and registers a
 * receiver for the "InspectionFragment" action. The same request under code 357 is sent by the
 * base-class executeLoad hook, by pull-down and by that receiver. onSuccess passes the reply to
 * setContent, which writes the four amounts.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.inspection.InspectionRecordsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * project:项目考核
 **/
@SuppressLint("HandlerLeak")
public class InspectionFragment extends SingleBaseFragment implements View.OnClickListener{

    private PullToRefreshScrollView mScrollView;
    private RelativeLayout prizeRela,penaltyRela;
    private TextView prizeMoney,prizeTx,penaltyMoney,penaltyTx;
    /**
     * Project id from the "id" argument; stays 0 when no arguments were set.
     */
    private int id;
    private MyBroadCast broadCast;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_inspection_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        initView(view);
        return view;
    }
    @Override
    protected void executeLoad() {
        // The loading dialog shown here is hidden in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id, 357, this);
    }

    private void initView(View v){
        prizeRela = v.findViewById(R.id.inspection_prize_rela);//奖励
        prizeMoney = v.findViewById(R.id.inspection_prize_money);//奖励金额
        prizeTx = v.findViewById(R.id.inspection_prize_tx);//最近一次奖励金额
        penaltyRela = v.findViewById(R.id.inspection_penalty_rela);//罚款
        penaltyMoney = v.findViewById(R.id.inspection_penalty_money);//罚款金额
        penaltyTx = v.findViewById(R.id.inspection_penalty_tx);//最近一次罚款金额
        mScrollView = v.findViewById(R.id.pulltorefreshscrollview_inspection);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id, 357, InspectionFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing to page, so pull-up only ends the gesture.
                mScrollView.onRefreshComplete();
            }
        });

        IntentFilter filter = new IntentFilter("InspectionFragment");//广播，用于刷新项目考核数据
        broadCast = new MyBroadCast();
        // Registered on the context here and unregistered in onDestroy, so the receiver lives as
        // long as the fragment.
        getContext().registerReceiver(broadCast,filter);

        prizeRela.setOnClickListener(this);
        penaltyRela.setOnClickListener(this);
    }

    private void setContent(String result){
        mScrollView.onRefreshComplete();
        JSONObject jsonThe = Utils.jsonIsTrue(result);
        // On a non-200 status only the message is shown, and the amounts keep their previous text.
        if (jsonThe.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonThe.getString("msg"));
        }else {
            JSONObject json = JSON.parseObject(jsonThe.getString("data"));
            if(json!=null){
                String totalAddAmount = json.getString("totalAddAmount");//总奖励金额
                String lastAddAmount = json.getString("lastAddAmount");//最近一次奖励
                String totalReduceAmount = json.getString("totalReduceAmount");//总罚款金额
                String lastReduceAmount = json.getString("lastReduceAmount");//最近一次罚款
                // A missing amount shows as 0.00; e.g. no lastAddAmount gives "最近一次奖励 0.00", while
                // 12.50 gives "最近一次奖励 12.50".
                prizeMoney.setText(totalAddAmount == null ? "0.00" : totalAddAmount);
                prizeTx.setText(lastAddAmount == null ? "最近一次奖励 0.00" : "最近一次奖励 " + lastAddAmount);
                penaltyMoney.setText(totalReduceAmount == null ? "0.00" : totalReduceAmount);
                penaltyTx.setText(lastReduceAmount == null ? "最近一次罚款 0.00" : "最近一次罚款 " + lastReduceAmount);
            }
        }
    }


    /**
     * Builds the fragment with the project id under the "id" key that onCreate reads.
     */
    public static InspectionFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        InspectionFragment fragment = new InspectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Both branches open InspectionRecordsActivity with the project id in a "data" bundle;
        // they differ only in index, 2 for rewards and 1 for penalties.
        switch (v.getId()){
            case R.id.inspection_prize_rela:
                Intent intent = new Intent(getActivity(), InspectionRecordsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                bundle.putInt("index",2);
                intent.putExtra("data",bundle);
                startActivity(intent);
                break;
            case R.id.inspection_penalty_rela:
                Intent intent2 = new Intent(getActivity(), InspectionRecordsActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id",id);
                bundle2.putInt("index",1);
                intent2.putExtra("data",bundle2);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull gesture on failure too, so the refresh indicator never stays stuck.
        mScrollView.onRefreshComplete();
        // A failure leaves the shown amounts as they are and only shows a short toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        getContext().unregisterReceiver(broadCast);
    }

    /**
     * 广播
     */
    class MyBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with isRefresh true reload, and unlike pull-down this path shows no
            // loading dialog.
            if(intent.getBooleanExtra("isRefresh",false)){
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id, 357, InspectionFragment.this);
            }
        }
    }
}
