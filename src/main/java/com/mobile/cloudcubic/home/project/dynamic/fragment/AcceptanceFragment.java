/*
 * Shows a paged list of acceptance items for one project, with a bottom action bar whose buttons
 * depend on the status the server returns with the list. Every network call reports back to
 * onSuccess or onFailure with a request code: 357 for the list, 355 for a status change, 732 for
 * batch finish and 20872 for report generation. Successful 355 and 732 calls reload the list from
 * page one, and a broadcast with isRefresh set does the same. The project id comes from the
 * arguments set in newInstance, and the receiver registered in onCreate is released in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Target: 关注验收界面
 */
@SuppressLint("HandlerLeak")
public class AcceptanceFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;//滚动视图
    /**
     * Bottom bar views; onSuccess decides which of them are visible from the server status.
     */
    private LinearLayout mBottomLinear, mRejectLinear, mExamineLinear;//底部布局，驳回提交布局，审核完工布局
    private TextView mRejectTx, mToBeFinishedTx, mGeneratePresentationTx;//驳回，完工，提报告
    private View mBottomView, mRejectView;//底部布局线条，驳回提交按钮下面的线条
    private ListViewScroll gencenter_list;// 查询列表
    private AcceptanceAdapter mAdapter;//项目验收适配器
    private List<ProjectAcceptanceBean> datas = new ArrayList<>();//项目验收实体类
    /**
     * pageIndex holds the page last asked for; a pull-up raises it before the request and
     * onFailure lowers it again.
     */
    private int id, pageIndex = 1;//id--项目，最后一次请求页数
    /**
     * Server status taken from each list response; onClick reads it to choose which status value
     * or action to send.
     */
    private int status;//项目验收状态
    private String AllStatus;//验收模板状态
    /**
     * Set to "1" whenever a list response contains rows, and put back to "0" on destroy.
     */
    private String AllTemplate = "0";
    /**
     * Listens for the "project_acceptance" action; registered in onCreate.
     */
    private MyAcceptanceBroad broad;//广播

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        // Without arguments id stays 0 and every request is sent with a project id of 0.
        Bundle bundle=getArguments();
        if (bundle!=null){
            id=bundle.getInt("id");
        }
        broad = new MyAcceptanceBroad();
        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(broad,new IntentFilter("project_acceptance"));
        initView(view);
        return view;
    }
    /**
     * 初始化请求数据
     */
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Loads page pageIndex, which is 1 on first load, under code 357, the same call the pull
        // gestures make.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // datas is dropped here; onSuccess recreates it if a list response still arrives
        // afterwards.
        datas.clear();
        datas=null;
        // Pairs with the registration in onCreate; from here on the receiver stops getting refresh
        // broadcasts.
        getActivity().unregisterReceiver(broad);
        AllStatus = "0";
        AllTemplate = "0";
        gencenter_list.destroyDrawingCache();
        gencenter_list=null;
    }
    /**
     * 关注验收初始化控件
     */
    private void initView(View view) {
        mBottomLinear = (LinearLayout) view.findViewById(R.id.bottom_linear);//底部布局
        mBottomView = view.findViewById(R.id.bottom_view);//底部布局线条
        mRejectView = view.findViewById(R.id.topayfor_reject_view);//驳回提交线条
        mRejectLinear = (LinearLayout) view.findViewById(R.id.topayfor_reject_linear);//驳回提交布局
        mExamineLinear = (LinearLayout) view.findViewById(R.id.topayfor_examine_linear);//审核完工布局
        mRejectLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mRejectTx = (TextView) view.findViewById(R.id.topayfor_edit_tx);
        mToBeFinishedTx = (TextView) view.findViewById(R.id.to_be_finished_tx);//完工
        mGeneratePresentationTx = (TextView) view.findViewById(R.id.generate_presentation_tx);//生成报告
        mToBeFinishedTx.setOnClickListener(this);
        mGeneratePresentationTx.setOnClickListener(this);

        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        // Shows the empty-data hint while the list has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());//空数据提示
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down refresh and pull-up loading, which the two
        // OnRefreshListener2 callbacks below handle.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        /**
         * 项目验收适配器
         */
        mAdapter = new AcceptanceAdapter(getActivity(), datas);
        // The adapter holds the same datas list, so rows added or cleared later appear after
        // notifyDataSetChanged.
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    /**
     * 项目验收里跳转到具体模板子集页面
     * templateTypeId > 0 跳转到AcceptanceProjectChildActivity
     * 否则跳转到FollowUpDeatilsActivity
     */
    @SuppressWarnings("static-access")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id parameter here shadows the field, so this.id is used for the project id in both
        // branches.
        if (datas.get(position).templateTypeId > 0) {
            Intent intent = new Intent(getActivity(), AcceptanceProjectChildActivity.class);
            intent.putExtra("projectId", this.id);
            // The row id is passed as cspId here but as id in the other branch.
            intent.putExtra("cspId", datas.get(position).id);
            intent.putExtra("typeId", datas.get(position).templateTypeId);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FollowUpDeatilsActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", datas.get(position).id);
            intent.putExtra("type", 1);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * 驳回提交，完工，生成汇报
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 驳回/反审核
             */
            case R.id.topayfor_reject_linear:
                // Status 1, where the button reads reject, sends status=2; status 2, where it
                // reads reverse audit, sends status=4; other statuses send nothing.
                if (status == 1) {//status确定项目验收订单状态
                    setLoadingDiaLog(true);
                    // Each status request is answered under code 355, which reloads the list on
                    // success.
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=2", 355, this);
                } else if (status == 2) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=4", 355, this);
                }
                break;
            /**
             * 审核
             */
            case R.id.topayfor_examine_linear:
                // Audit sends status=3 only after the dialog is confirmed; cancel just closes it.
                new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要审核?").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=3", 355, AcceptanceFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            /**
             * 提交/完工
             */
            case R.id.to_be_finished_tx:
                // Status 0 submits at once with status=1; status 2 asks for confirmation first and
                // then calls batchfinish under code 732; other statuses do nothing.
                if (status == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=1", 355, this);
                } else if (status == 2) {
                    new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要完工?").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // A confirmed batch finish goes to a different handler path
                                    // and is answered under code 732.
                                    _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=batchfinish&projectid=" + id, 732, AcceptanceFragment.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.generate_presentation_tx:
                new AlertDialog(getActivity()).builder().setTitle("生成报告提醒")
                        .setMsg("报告生成后为PDF格式，将同步于ERP")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        setLoadingContent("正在生成中");
                        // The reply arrives under code 20872 and is shown as a dialog whatever its
                        // status.
                        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=acceptReport&isnew=1&projectId=" + id, 20872, AcceptanceFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

                break;
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes onSuccess clear the rows before adding the new ones.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, this);
    }
    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request; onFailure rolls it back if the page fails to load.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, this);
    }
    /**
     * 请求--处理网络请求成功回调的数据
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and pull indicator are closed for every request code before the
        // branches run.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode==357){//项目验收列表请求
            JSONObject jsonObject= Utils.jsonIsTrue(result);
            // A status of 200 counts as success in every branch here.
            if (jsonObject.getIntValue("status")==200){
                /**
                 * JSON解析
                 */
                if (datas==null){
                    datas=new ArrayList<>();
                }
                // Page 1 replaces the rows and later pages append: ten rows on page 1 and then ten
                // on page 2 leave twenty.
                if (pageIndex == 1){
                    datas.clear();
                }
                // The data field is parsed again from the raw result; if it is missing, nothing in
                // the view changes and the adapter is not notified.
                JSONObject data=JSON.parseObject(JSON.parseObject(result).getString("data"));
                if(data!=null){
                    AllStatus = data.getString("AllStatus");// 验收模板状态
                    status = data.getIntValue("status");// 后台状态
                    // The bar is shown with every button hidden first, so each response starts
                    // from the same state and only the matching buttons are then revealed.
                    mBottomView.setVisibility(View.VISIBLE);//底部布局
                    mBottomLinear.setVisibility(View.VISIBLE);
                    mToBeFinishedTx.setVisibility(View.GONE);//完工
                    mGeneratePresentationTx.setVisibility(View.GONE);//生成报告
                    mRejectLinear.setVisibility(View.GONE);//驳回
                    mExamineLinear.setVisibility(View.GONE);//审核
                    /**
                     * status == -1 隐藏底部布局
                     * status == 0 提交
                     * status == 1 驳回，审核
                     * status == 2 反审核，完工
                     * status == 4 生成报告
                     */
                    if (status == -1) {
                        mBottomView.setVisibility(View.GONE);
                        mBottomLinear.setVisibility(View.GONE);
                    } else if (status == 0) {
                        // The same text view acts as submit at status 0 and as finish at status 2;
                        // onClick tells them apart by status.
                        mToBeFinishedTx.setText("提交");
                        mToBeFinishedTx.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        mRejectTx.setText("驳回");
                        // The reject and reverse-audit states share one layout, so its text, icon
                        // and color are set each time.
                        mRejectView.setBackgroundResource(
                                R.mipmap.icon_overruled_nor);
                        mRejectTx.setTextColor(getResources().getColor(R.color.wuse37));
                        mRejectLinear.setVisibility(View.VISIBLE);
                        mExamineLinear.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        mToBeFinishedTx.setText("完工");
                        mToBeFinishedTx.setVisibility(View.VISIBLE);
                        mRejectLinear.setVisibility(View.VISIBLE);
                        mRejectTx.setText("反审核");
                        mRejectView.setBackgroundResource(
                                R.mipmap.icon_reverse_examine_nor);
                        mRejectTx.setTextColor(getResources().getColor(R.color.wuse48));
                    } else if (status == 4) {
                        // Any other status, such as 3, keeps the bar and its line visible with
                        // every button hidden.
                        mGeneratePresentationTx.setVisibility(View.VISIBLE);
                    }
                    // A missing row array adds nothing, but the adapter and the status-driven
                    // buttons are still refreshed.
                    JSONArray rows = JSON.parseArray(data.getString("row"));
                    if(rows!=null){
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject Objects = rows.getJSONObject(i);
                            ProjectAcceptanceBean ProjectAcceptanceBinds = new ProjectAcceptanceBean();
                            ProjectAcceptanceBinds.id = Objects.getIntValue("id");
                            ProjectAcceptanceBinds.name = Objects.getString("name");
                            ProjectAcceptanceBinds.markDate = Objects.getString("markDate");
                            ProjectAcceptanceBinds.yhCount = Objects.getIntValue("yhCount");
                            ProjectAcceptanceBinds.state = Objects.getIntValue("state");
                            ProjectAcceptanceBinds.stateStr = Objects.getString("stateStr");
                            ProjectAcceptanceBinds.newyhCount = Objects.getIntValue("newYhCount");
                            ProjectAcceptanceBinds.newstate = Objects.getIntValue("newState");
                            ProjectAcceptanceBinds.newstateStr = Objects.getString("newStateStr");
                            // templateTypeId decides in onItemClick which screen a tap opens.
                            ProjectAcceptanceBinds.templateTypeId = Objects.getIntValue("templateTypeId");
                            AllTemplate = "1";
                            datas.add(ProjectAcceptanceBinds);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mScrollView.onRefreshComplete();
                }
            }else{
                // A list status other than 200 leaves the existing rows untouched and shows the
                // server message.
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (requestCode==732){//一键完工
            JSONObject jsonObject= Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                setLoadingDiaLog(true);
                // After a successful finish or transition, the list is reloaded without paging;
                // pageIndex goes back to 1, so the list is replaced and a later pull-up asks for page 2.
                pageIndex = 1;
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, this);
                ToastUtils.showShortCenterToast(getActivity(),jsonObject.getString("msg"));
            }else{
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }else if (requestCode==20872){//项目验收生成报告
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                // Success and failure both show the server message in the same dialog.
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }else {
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }
        }else if (requestCode == 355) {//提交验收状态
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                setLoadingDiaLog(true);
                // As with batch finish, the list reloads from page 1 so the bar reflects the new
                // status.
                pageIndex = 1;
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, this);
                ToastUtils.showShortCenterToast(getActivity(),jsonObject.getString("msg"));
            }else{
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }
    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // The rollback covers a failed pull-up: moving from page 2 to 3 and failing returns to 2,
        // so the next pull-up asks for 3 again, and page 1 never drops below 1. It runs for every
        // request code, not only for list pages.
        if(pageIndex > 1){
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only the RequestFailure toast is shown; rows already loaded stay.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
    /**
     * 创建项目验收页面
     */
    public static AcceptanceFragment newInstance(int id){
        Bundle bundle=new Bundle();
        bundle.putInt("id",id);
        AcceptanceFragment mAcceFragment=new AcceptanceFragment();
        mAcceFragment.setArguments(bundle);
        return mAcceFragment;
    }
    /**
     * Reloads the list when a "project_acceptance" broadcast carries isRefresh=true; without that
     * extra it does nothing.
     */
    class MyAcceptanceBroad extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           boolean isRefresh= intent.getBooleanExtra("isRefresh",false);
            if (isRefresh){
                // Rows are cleared and shown empty at once, before the reload returns, and
                // pageIndex goes back to 1 so a later pull-up asks for page 2.
                datas.clear();
                mAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                pageIndex = 1;
                // This reload uses the unpaged request under code 357, like the reloads after a
                // status change.
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, AcceptanceFragment.this);
            }
        }
    }
}
