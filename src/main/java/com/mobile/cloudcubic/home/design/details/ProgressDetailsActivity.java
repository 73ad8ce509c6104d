/*
 * Shows one design-progress record of a project and lets the user act on it: start, finish,
 * request a delay, submit for approval, accept, follow up, edit or delete. onCreate binds the
 * views, wires three adapters to lists this class owns, and sends the detail request. Every reply
 * comes back to onSuccess, which branches on the handler code passed with the request. The detail
 * reply goes through ContractBind, which refills the header, the state-dependent buttons, the
 * image grid and the grouped lists. Begin, finish and submit share handler 357 and end by
 * reloading the detail, while image uploads chain 20840, then 20872, then 355.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressCustomContentAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressFollowUpAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计进度详情
 */
public class ProgressDetailsActivity extends BaseObjectActivity implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private int id;//设计记录ID
    private int projectId;//工程ID
    /**
     * Read from the detail reply and copied onto the grid's trailing add item, so the image
     * adapter gets the same value; it stays 0 until the first reply arrives.
     */
    private int isDwg;
    /**
     * Set by ContractBind and sent with the group-chat broadcast; it is null if the chat action
     * fires before the first detail reply has been bound.
     */
    private String projectName;
    private PullToRefreshScrollView mScrollView;
    /**
     * Detail request path, built once in onCreate from id. Every reload (initial load, pull-down,
     * EventBus, action replies, attachment reply) reuses it with handler code 355.
     */
    private String url;
    private ImageView mProgressLogo;//设计状态图标
    private TextView mProgressName;//设计名称
    private TextView mProgressStrat;//设计开始时间
    private TextView mProgressStop;//设计截止时间
    private TextView mProgressEstimate;//预计用时时间
    private TextView mProgressCountDown;//倒计时
    private TextView mProgressExplanin;//设计说明
    private TextView mProcedureNameTx;//关联流程节点名称
    private TextView findExtension;
    private RelativeLayout procedureRela;
    private RecyclerView mRecyclerGird;
    private ProgressImgItemAdapter mGridAdapter;
    /**
     * Backing list of the image grid adapter. ContractBind refills it with the server images and,
     * in states 0 to 2, appends one extra add-button item at the end, which the finish check in
     * onClick relies on.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private LinearLayout mDesignLinear;//开始或结束或审批容器布局
    private LinearLayout mFollowLinear;//跟进容器布局
    private LinearLayout mDelayapplyLinear;//申请延期容器布局
    private LinearLayout mCompleteLinear;//完成设计容器布局
    private View mDesignView;//开始或结束或审批底图布局
    private View mFollowView;//显示跟进底图布局
    private TextView mDesignTx;//开始设计或提交审批或验收设计标题
    private TextView mFollowTx;//跟进标题
    private View mLineView;//申请延期按钮和完成设计按钮之间的那条线
    /**
     * Workflow step from the last detail reply. It decides which buttons show, what the top-right
     * actions do, and which toast follows a 357 reply. Until the reload after an action lands, it
     * still holds the step from before that action.
     */
    private int currentState;
    /**
     * Progress status from the detail reply: 0 picks the not-started icon, 1 the in-progress icon
     * and countdown color, and any other value the completed icon.
     */
    private int status;
    private ListViewScroll gencenter_list;
    private ProgressFollowUpAdapter adapter;
    private LinearLayout mCustomContentLinear;
    private ListViewScroll mDesignCommunicationList;
    private ProgressCustomContentAdapter mCustomAdapter;
    /**
     * Backing list of the customer file adapter. It is cleared and refilled on each detail reply,
     * and its size decides whether the customer section is visible.
     */
    private ArrayList<DesignCustomContent> mCustomerFileList = new ArrayList<>();

    /**
     * Backing list of the follow-up adapter. Each detail reply gives it at most two groups,
     * acceptance first and follow-up second, each added only when its server count is non-zero.
     */
    private ArrayList<FollowUpDetails> mFollowList = new ArrayList<>();

    //提交审批流程
    private Button mChoiseProcessBtn;//选择提交流程确定按钮
    private Button determineBtn;//延期详情弹窗确定按钮
    private ListView companyList;//提交审批列表
    private GroupEditionAdapter editionAdapter;
    /**
     * Choices shown in the approval-flow dialog; setProcessData fills it and onItemClick keeps
     * exactly one entry checked.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Built by mProcessBuilder after the first non-empty flow list and then reused, so once it
     * exists the flow list is not fetched again.
     */
    private Dialog mProcessDialog;
    private LinearLayout mProcessDiabg;
    /**
     * Flow id sent with submitflow. It is set to the first listed flow when the list loads and
     * replaced by each tap in the list.
     */
    private int processId;
    private LinearLayout diabg;
    /**
     * Delay detail dialog, built on the first successful delay-status reply and then reshown as
     * is, so later taps show the same data without a new fetch.
     */
    private Dialog mDealy;
    /**
     * This and the next three text views belong to the delay dialog; Delaybuilder reassigns them
     * each time it builds a dialog.
     */
    private TextView delayNumber;
    private TextView mDelayInfo;
    private TextView createTime;
    private TextView beginTime;

    /**
     * 第一次进入页面时调用
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Subscribes to EventBus so onEventMainThread can trigger a reload; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Both ids default to 0 when the extra is absent. With id 0 the detail request still goes
        // out, but the delay and flow lookups in onClick are skipped by their id > 0 checks.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("cspId", 0);

        mProgressLogo = (ImageView) findViewById(R.id.progress_logo);
        mProgressName = (TextView) findViewById(R.id.progress_name);
        mProgressStrat = (TextView) findViewById(R.id.progress_start_time);
        mProgressStop = (TextView) findViewById(R.id.progress_stop_time);
        mProgressEstimate = (TextView) findViewById(R.id.estimate_time);
        mProgressCountDown = (TextView) findViewById(R.id.countdown_time);
        mProgressExplanin = (TextView) findViewById(R.id.explain_tx);
        mProcedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        findExtension = (TextView) findViewById(R.id.find_extension);
        findExtension.setOnClickListener(this);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        mDesignLinear = (LinearLayout) findViewById(R.id.design_linear);
        mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
        mDelayapplyLinear = (LinearLayout) findViewById(R.id.delayapply_linear);
        mCompleteLinear = (LinearLayout) findViewById(R.id.complete_linear);
        mDesignView = findViewById(R.id.design_view);
        mFollowView = findViewById(R.id.follow_view);
        mLineView = findViewById(R.id.line_view);
        mDesignTx = (TextView) findViewById(R.id.design_tx);
        mFollowTx = (TextView) findViewById(R.id.follow_tx);
        mCustomContentLinear = (LinearLayout) findViewById(R.id.custom_content_linear);
        mDesignCommunicationList = (ListViewScroll) findViewById(R.id.design_communication_list);
        // The custom content adapter and the follow-up adapter both get the record id along with
        // their list. The lists are later filled in place and the adapters only notified, never
        // given a new list.
        mCustomAdapter = new ProgressCustomContentAdapter(this, mCustomerFileList, id);
        mDesignCommunicationList.setAdapter(mCustomAdapter);

        mDesignLinear.setOnClickListener(this);
        mFollowLinear.setOnClickListener(this);
        mDelayapplyLinear.setOnClickListener(this);
        mCompleteLinear.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull is enabled in both directions, but only pull-down reloads; pull-up just closes the
        // refresh header.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ProgressFollowUpAdapter(this, mFollowList, id);
        gencenter_list.setAdapter(adapter);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        //禁止网格自身纵向滚动，以便在scrollView中全部显示
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            // Three spans per row: five server images plus the add item make six cells, which fill
            // two rows.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGridAdapter = new ProgressImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        // Shows the loading dialog before the first detail fetch; onSuccess and onFailure both
        // hide it whatever the handler code.
        setLoadingDiaLog(true);
        url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + id;
        // Handler code 355 routes the reply to ContractBind in onSuccess.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Reloads the detail when an EventBus post carries exactly the string ProgressDetails; any
     * other string is ignored. With this EventBus naming style, the call is delivered on the main
     * thread, so the reload can touch views.
     */
    public void onEventMainThread(String obj) {
        if (obj.equals("ProgressDetails")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    /**
     * 下拉加载
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same request as the initial load; onRefreshComplete in onSuccess or onFailure closes the
        // pull header afterwards.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * 上拉加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // This screen has no paging, so pull-up only ends the refresh animation at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int handlerCode) {
        // Both are reset first for every handler code, so a chained request below runs without the
        // loading dialog unless its branch shows it again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Image upload finished. The raw upload reply is posted as the path field to
        // additemattach, and the reply to that post comes back as 20872.
        if (handlerCode == 20840) {
            Map<String, String> mapdata = new HashMap<>();
            mapdata.put("path", result);
            // The id in the query string ties the new attachment to this design record.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&id=" + id
                    , 20872, mapdata, this);
        } else if (handlerCode == 355) {
            // Detail reply. A non-200 status shows the server message through DialogBox.alertFins
            // instead of binding anything.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ContractBind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (handlerCode == 732) {
            // Delete reply from the action sheet. On 200, the ProgressFragmentReceiver broadcast
            // goes out before the message is shown.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ProgressDetailsActivity.this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (handlerCode == 357) {
            // Shared reply for begin design, finish design and submit flow. currentState still
            // holds the step from before the action, because the reload below has not run yet. So
            // 0 gives the start toast, 1 the finish toast and 2 the submit toast.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ProgressDetailsActivity.this, new String[]{"ProgressFragmentReceiver"}, true);
                if (currentState == 0) {
                    ToastUtils.showShortCenterToast(ProgressDetailsActivity.this, R.mipmap.icon_prompt_one_nor, "开始设计");
                } else if (currentState == 1) {
                    ToastUtils.showShortCenterToast(ProgressDetailsActivity.this, R.mipmap.icon_prompt_one_nor, "完成设计成功");
                } else if (currentState == 2) {
                    ToastUtils.showShortCenterToast(ProgressDetailsActivity.this, R.mipmap.icon_prompt_one_nor, "提交审批成功");
                }
                // Reloads the detail so currentState and the buttons move to the next step; no
                // loading dialog is shown for this reload.
                _Volley().volleyRequest_GET(url, 355, this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (handlerCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Attachment saved: reloads the detail so the grid shows the new image, then toasts
            // the server message.
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (handlerCode == 4707) {
            // Delay status reply. It builds a fresh dialog, fills it from data and shows it.
            // mDealy then stays set, so later taps on the delay link reuse this dialog.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Delaybuilder();
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // A delayDateType of "0" puts a day unit after the day value; any other value puts
                // an hour unit. For example, day 3 with type "0" reads 延期3天.
                if (jsonObject1.getString("delayDateType").equals("0")) {
                    delayNumber.setText("延期" + jsonObject1.getIntValue("day") + "天");
                } else {
                    delayNumber.setText("延期" + jsonObject1.getIntValue("day") + "小时");
                }
                // Badge background by delay status: 0 uses munifamegray_linght; 1 uses
                // munifameyellow when statusStr is 已提交 and munifamered otherwise; 2, 3 and 4 use
                // the blue, green and orange munifame drawables. Any other value keeps the
                // layout's default background.
                int delayState = jsonObject1.getIntValue("status");
                mDelayInfo.setText(" " + jsonObject1.getString("statusStr") + " ");
                if (delayState == 0) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                } else if (delayState == 1) {
                    if (jsonObject1.getString("statusStr").equals("已提交")) {
                        mDelayInfo.setBackgroundResource(R.drawable.munifameyellow);
                    } else {
                        mDelayInfo.setBackgroundResource(R.drawable.munifamered);
                    }
                } else if (delayState == 2) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifameblue);
                } else if (delayState == 3) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifamegreen);
                } else if (delayState == 4) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifameorange);
                }
                // The first line shows planned start and completion, the second actual start and
                // completion, each pair joined by a tilde.
                createTime.setText("计划：" + jsonObject1.getString("plansToStart")
                        + "~" + jsonObject1.getString("plannedCompletion"));
                beginTime.setText("计划：" + jsonObject1.getString("actualStart")
                        + "~" + jsonObject1.getString("practicalCompletion"));
                mDealy.show();
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (handlerCode == 5682) {
            // Approval flow list reply. setProcessData builds and shows the choice dialog, or
            // shows a toast when the list is empty.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int handlerCode) {
        // Mirrors the start of onSuccess, so neither the loading dialog nor the pull header stays
        // up after an error; Config.setRequestFailure then handles the error object.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 第一次加载数据时activity布局
     **/
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_design_details_progressdetails_activity);
    }

    /**
     * 返回点击事件
     *
     * @param v
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 页面标题
     **/
    @Override
    protected String setTitleString() {
        return "设计进度详情";
    }

    /**
     * 右上角点击事件,设计进度编辑
     *
     * @param v
     */
    @Override
    protected void onIntentClick(View v) {
        // In state 0 this action carries the edit icon (see ContractBind) and opens an edit/delete
        // sheet. In every other state it carries the chat icon and sends the same group-chat
        // broadcast as onIntentClick1.
        if (currentState == 0) {
            new ActionSheetDialog(this).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(ProgressDetailsActivity.this, EditDesignProgressActivity.class);
                                    // CLEAR_TOP makes Android close any activities above an
                                    // existing edit screen in the task rather than stack them
                                    // under a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("cspId", id);
                                    startActivity(intent);
                                }
                            }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Delete request; its reply is handled under handler code 732 in
                            // onSuccess.
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=delete&id=" + id
                                    , 732, ProgressDetailsActivity.this);
                        }
                    }).show();
        } else {
            Intent intent2 = new Intent();
            // projectId goes out as a String extra here, unlike the int extras this class passes
            // to its other screens.
            intent2.putExtra("projectId", "" + projectId); //项目id
            intent2.putExtra("projectName", projectName); //项目名
            intent2.setAction("RongCloud.GroupIm");
            sendBroadcast(intent2);
        }
    }

    /**
     * 右上角点击事件,跳转群会话
     *
     * @param v
     */
    @Override
    protected void onIntentClick1(View v) {
        // ContractBind gives this action an icon only in state 0 and sets it to 0 otherwise; the
        // broadcast itself matches the one in onIntentClick.
        Intent intent2 = new Intent();
        intent2.putExtra("projectId", "" + projectId); //项目id
        intent2.putExtra("projectName", projectName); //项目名
        intent2.setAction("RongCloud.GroupIm");
        sendBroadcast(intent2);
    }

    //解析数据
    public void ContractBind(String result) {
        // Public method that re-checks status itself, so it works when given a raw reply string;
        // data arrives as a nested JSON string and is parsed again.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            isDwg = dataObject.getIntValue("isDwg");
            status = dataObject.getIntValue("status");
            currentState = dataObject.getIntValue("currentState");//0开始设计和编辑，1完成设计和申请延期，2提交审批，3查看跟进，4验收设计
            projectName = dataObject.getString("projectName");
            mProgressName.setText(dataObject.getString("name"));
            mProgressStrat.setText("开始：" + dataObject.getString("beginDate"));
            mProgressStop.setText("截止：" + dataObject.getString("endDate"));
            // predictDate and the unit text timeTypeStr are joined with no space, so 5 and 天 give
            // 5天.
            mProgressEstimate.setText(dataObject.getString("predictDate") + dataObject.getString("timeTypeStr"));
            mProgressCountDown.setText(dataObject.getString("countdown"));
            // A missing, null or empty "remark" hides the text.
            if (dataObject.getString("remark") == null || dataObject.getString("remark").equals("")) {
                mProgressExplanin.setVisibility(View.GONE);
            } else {
                mProgressExplanin.setVisibility(View.VISIBLE);
                mProgressExplanin.setText(dataObject.getString("remark"));
            }
            // Top-right icons: in state 0 icon 1 is chat and the main icon is edit; otherwise icon
            // 1 is set to 0 and the main icon is chat, which matches the branches in
            // onIntentClick.
            if (currentState == 0) {
                setOperationImage1(R.mipmap.icon_project_communication_nor);
                setOperationImage(R.mipmap.icon_design_progress_edit_nor);
            } else {
                setOperationImage1(0);
                setOperationImage(R.mipmap.icon_project_communication_nor);
            }
            // The countdown uses wuse38 only while status is 1, and wuse44 in every other case.
            if (status == 1) {//进行中
                mProgressCountDown.setTextColor(getResources().getColor(R.color.wuse38));
            } else {
                mProgressCountDown.setTextColor(getResources().getColor(R.color.wuse44));//超期或者已完成
            }
            if (status == 0) {//未开始
                mProgressLogo.setBackgroundResource(R.mipmap.icon_not_started_nor);
            } else if (status == 1) {//进行中
                mProgressLogo.setBackgroundResource(R.mipmap.icon_construction_nor);
            } else {//已完成
                mProgressLogo.setBackgroundResource(R.mipmap.icon_completed_dis);
            }
            // The divider is hidden first and shown again only in state 1, where the delay and
            // finish buttons sit side by side.
            mLineView.setVisibility(View.GONE);
            // Button panel by state: 0 shows start design; 1 shows finish and, when isDelay is 0,
            // apply for delay; 2 shows submit for approval with its icon view hidden; 4 shows
            // accept design. States 3 and 5 hide every action button and highlight the follow-up
            // button instead.
            if (currentState == 0) {
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mDesignView.setBackgroundResource(R.mipmap.icon_start_nor);
                mDesignTx.setText("开始设计");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 1) {
                mDesignLinear.setVisibility(View.GONE);
                if (dataObject.getIntValue("isDelay") == 0) {//0是未延期的，1已经延期
                    mDelayapplyLinear.setVisibility(View.VISIBLE);
                } else {
                    mDelayapplyLinear.setVisibility(View.GONE);
                }
                mCompleteLinear.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 2) {
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mDesignView.setVisibility(View.GONE);
                mDesignTx.setText("提交审批");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 3) {
                mDesignLinear.setVisibility(View.GONE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
                mFollowTx.setTextColor(getResources().getColor(R.color.white));
            } else if (currentState == 4) {
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse43));
                mDesignView.setBackgroundResource(R.mipmap.icon_acceptance_design_nor);
                mDesignTx.setText("验收设计");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 5) {
                mDesignLinear.setVisibility(View.GONE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
                mFollowTx.setTextColor(getResources().getColor(R.color.white));
            }
            // The view-delay link shows only when isExistsDelay is above zero.
            if (dataObject.getIntValue("isExistsDelay") > 0) {
                findExtension.setVisibility(View.VISIBLE);
            } else {
                findExtension.setVisibility(View.GONE);
            }

            // A positive myWorkFlowId shows the flow node row with nodeName; tapping that row
            // opens ChangeApprovalProcessActivity from onClick.
            if (dataObject.getIntValue("myWorkFlowId") > 0) {
                procedureRela.setVisibility(View.VISIBLE);
                mProcedureNameTx.setText(dataObject.getString("nodeName"));
            } else {
                procedureRela.setVisibility(View.GONE);
            }

            // Each server image keeps its id and path. The list is cleared only when a rows array
            // is present in the reply.
            JSONArray mJSONARRAYRows = JSON.parseArray(dataObject.getString("rows"));
            if (mJSONARRAYRows != null) {
                imageRows.clear();
                for (int i = 0; i < mJSONARRAYRows.size(); i++) {
                    JSONObject mJSONObject = mJSONARRAYRows.getJSONObject(i);
                    FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                    mDetailsItemChildRowsItem.id = mJSONObject.getIntValue("id");
                    mDetailsItemChildRowsItem.url = mJSONObject.getString("path");
                    imageRows.add(mDetailsItemChildRowsItem);
                }
            }
            // States 0, 1 and 2 still allow uploads, so a trailing item with fileType 1 is added.
            // With two server images in state 1, the grid holds three entries, the last one being
            // the add button.
            if (currentState == 0 || currentState == 1 || currentState == 2) {
                FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                mDetailsItemChildRowsItem.fileType = 1;//fileType：1显示添加按钮，0不显示添加按钮
                mDetailsItemChildRowsItem.isDwg = isDwg;
                mDetailsItemChildRowsItem.url = Utils.getHost();
                imageRows.add(mDetailsItemChildRowsItem);
            }
            mGridAdapter.notifyDataSetChanged();

            // Both grouped lists are emptied before rebinding. Acceptance is bound before
            // follow-up, so the acceptance group renders first.
            mFollowList.clear();
            ListAcceptanceBind(result);
            ListFollowBind(result);//跟进列表
            adapter.notifyDataSetChanged();
            mCustomerFileList.clear();
            ListCustomerBind(result);
            mCustomAdapter.notifyDataSetChanged();
            // The customer file section is hidden when no customerFileRow entry was bound.
            if (mCustomerFileList.size() == 0) {
                mCustomContentLinear.setVisibility(View.GONE);
            } else {
                mCustomContentLinear.setVisibility(View.VISIBLE);
            }
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    //业主文件列表
    private void ListCustomerBind(String result) {
        // Each customerFileRow entry becomes one DesignCustomContent whose markRows turn into
        // items with images; entries that parse to null are skipped.
        JSONObject jsonObjectData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray mJSONARRAYRows = JSON.parseArray(jsonObjectData.getString("customerFileRow"));
        if (mJSONARRAYRows != null) {
            for (int i = 0; i < mJSONARRAYRows.size(); i++) {
                JSONObject mJSONObject = JSON.parseObject(mJSONARRAYRows.get(i).toString());
                if (mJSONObject != null) {
                    DesignCustomContent mDetailsItemRows = new DesignCustomContent();
                    mDetailsItemRows.id = mJSONObject.getIntValue("id");
                    mDetailsItemRows.title = mJSONObject.getString("title");
                    mDetailsItemRows.state = mJSONObject.getIntValue("state");
                    mDetailsItemRows.count = mJSONObject.getIntValue("count");
                    JSONArray mJSONARRAYMarkRows = JSON.parseArray(mJSONObject.getString("markRows"));
                    mDetailsItemRows.markRows = new ArrayList<>();
                    if (mJSONARRAYMarkRows != null) {
                        for (int j = 0; j < mJSONARRAYMarkRows.size(); j++) {
                            JSONObject mJSONObjectMarkRows = JSON.parseObject(mJSONARRAYMarkRows.get(j).toString());
                            if (mJSONObjectMarkRows != null) {
                                FollowUpDeatilsItem mDetailsItemChildRows = new FollowUpDeatilsItem();
                                mDetailsItemChildRows.id = mJSONObjectMarkRows.getIntValue("id");
                                // The avatar is read from the key Avatars with a capital A here,
                                // while the follow-up and acceptance lists read avatars.
                                mDetailsItemChildRows.avatar = mJSONObjectMarkRows.getString("Avatars");
                                mDetailsItemChildRows.userName = mJSONObjectMarkRows.getString("userName");
                                // These items carry no status or replies, so state, stateStr and
                                // replyCount are fixed at 0 or empty.
                                mDetailsItemChildRows.state = 0;
                                mDetailsItemChildRows.stateStr = "";
                                mDetailsItemChildRows.createTime = mJSONObjectMarkRows.getString("createTime");
                                mDetailsItemChildRows.remark = mJSONObjectMarkRows.getString("remark");
                                mDetailsItemChildRows.replyCount = 0;
                                // Attachments come from attachRows and keep only the path, not the
                                // id.
                                JSONArray mJSONARRAYImageRows = JSON.parseArray(mJSONObjectMarkRows.getString("attachRows"));
                                mDetailsItemChildRows.imageRows = new ArrayList<>();
                                if (mJSONARRAYImageRows != null) {
                                    for (int k = 0; k < mJSONARRAYImageRows.size(); k++) {
                                        JSONObject mJSONObjectImageRows = JSON.parseObject(mJSONARRAYImageRows.get(k).toString());
                                        if (mJSONObjectImageRows != null) {
                                            FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                                            mDetailsItemChildRowsItem.url = mJSONObjectImageRows.getString("path");
                                            mDetailsItemChildRows.imageRows.add(mDetailsItemChildRowsItem);
                                        }
                                    }
                                }
                                mDetailsItemRows.markRows.add(mDetailsItemChildRows);
                            }
                        }
                    }
                    mCustomerFileList.add(mDetailsItemRows);
                }
            }
        }
    }

    //设计跟进列表
    private void ListFollowBind(String result) {
        // Builds the follow-up group only when markTotalCount is non-zero. count keeps the server
        // total even though at most three items are built.
        JSONObject jsonObjectData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (jsonObjectData.getIntValue("markTotalCount") != 0) {
            FollowUpDetails mDetailsItem = new FollowUpDetails();
            mDetailsItem.typeStr = "跟进";
            mDetailsItem.count = jsonObjectData.getIntValue("markTotalCount");
            mDetailsItem.chilRows = new ArrayList<>();
            JSONArray mJSONARRAYRows = JSON.parseArray(jsonObjectData.getString("markRows"));
            if (mJSONARRAYRows != null) {
                for (int i = 0; i < mJSONARRAYRows.size(); i++) {
                    // Only indices 0, 1 and 2 are read: with five markRows the loop breaks at i =
                    // 3. A null entry still uses up one of those three slots.
                    if (i > 2) {
                        break;
                    } else {
                        JSONObject mJSONObject = JSON.parseObject(mJSONARRAYRows.get(i).toString());
                        if (mJSONObject != null) {
                            FollowUpDeatilsItem mDetailsItemChildRows = new FollowUpDeatilsItem();
                            mDetailsItemChildRows.id = mJSONObject.getIntValue("id");
                            mDetailsItemChildRows.avatar = mJSONObject.getString("avatars");
                            mDetailsItemChildRows.userName = mJSONObject.getString("userName");
                            mDetailsItemChildRows.state = mJSONObject.getIntValue("status");
                            mDetailsItemChildRows.stateStr = mJSONObject.getString("statusStr");
                            mDetailsItemChildRows.createTime = mJSONObject.getString("createTime");
                            mDetailsItemChildRows.remark = mJSONObject.getString("mark");
                            mDetailsItemChildRows.replyCount = mJSONObject.getIntValue("replyCount");
                            // Item images keep both id and path, unlike the reply images below.
                            JSONArray mJSONARRAYImageRows = JSON.parseArray(mJSONObject.getString("imageRows"));
                            mDetailsItemChildRows.imageRows = new ArrayList<>();
                            if (mJSONARRAYImageRows != null) {
                                for (int j = 0; j < mJSONARRAYImageRows.size(); j++) {
                                    JSONObject mJSONObjectImageRows = JSON.parseObject(mJSONARRAYImageRows.get(j).toString());
                                    if (mJSONObjectImageRows != null) {
                                        FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                                        mDetailsItemChildRowsItem.id = mJSONObjectImageRows.getIntValue("id");
                                        mDetailsItemChildRowsItem.url = mJSONObjectImageRows.getString("path");
                                        mDetailsItemChildRows.imageRows.add(mDetailsItemChildRowsItem);
                                    }
                                }
                            }
                            // Replies from chilMarkRows are capped at two per item: the loop stops
                            // right after the second reply is added. Null entries are skipped and
                            // do not count toward the cap.
                            JSONArray mJSONARRAYChilMarkRows = JSON.parseArray(mJSONObject.getString("chilMarkRows"));
                            mDetailsItemChildRows.replyRows = new ArrayList<>();
                            if (mJSONARRAYChilMarkRows != null) {
                                for (int k = 0; k < mJSONARRAYChilMarkRows.size(); k++) {
                                    JSONObject mJSONObjectChilMarkRows = JSON.parseObject(mJSONARRAYChilMarkRows.get(k).toString());
                                    if (mJSONObjectChilMarkRows != null) {
                                        FollowUpDeatilsReplyItem mDetailsItemChildRowsItemItem = new FollowUpDeatilsReplyItem();
                                        mDetailsItemChildRowsItemItem.replyId = mJSONObjectChilMarkRows.getIntValue("id");
                                        mDetailsItemChildRowsItemItem.userName = mJSONObjectChilMarkRows.getString("userName");
                                        mDetailsItemChildRowsItemItem.replyUserName = mJSONObjectChilMarkRows.getString("replyUserName");
                                        mDetailsItemChildRowsItemItem.remark = mJSONObjectChilMarkRows.getString("mark");
                                        mDetailsItemChildRowsItemItem.imageRows = new ArrayList<>();
                                        JSONArray mJSONARRAYImageChilRows = JSON.parseArray(mJSONObjectChilMarkRows.getString("imageRows"));
                                        if (mJSONARRAYImageChilRows != null) {
                                            for (int l = 0; l < mJSONARRAYImageChilRows.size(); l++) {
                                                JSONObject mJSONObjectImageRows = JSON.parseObject(mJSONARRAYImageChilRows.get(l).toString());
                                                if (mJSONObjectImageRows != null) {
                                                    FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                                                    mDetailsItemChildRowsItem.url = mJSONObjectImageRows.getString("path");
                                                    mDetailsItemChildRowsItemItem.imageRows.add(mDetailsItemChildRowsItem);
                                                }
                                            }
                                        }
                                        mDetailsItemChildRows.replyRows.add(mDetailsItemChildRowsItemItem);
                                        if (mDetailsItemChildRows.replyRows.size() == 2) {
                                            break;
                                        }
                                    }
                                }
                            }
                            mDetailsItem.chilRows.add(mDetailsItemChildRows);
                        }
                    }
                }
            }
            mFollowList.add(mDetailsItem);
        }
    }

    //验收列表
    private void ListAcceptanceBind(String result) {
        // Builds the acceptance group, type 2, only when acceptanceCount is non-zero. Unlike
        // follow-ups, every acceptanceRows entry is kept.
        JSONObject jsonObjectData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (jsonObjectData.getIntValue("acceptanceCount") != 0) {
            FollowUpDetails mDetailsItem = new FollowUpDetails();
            mDetailsItem.type = 2;
            mDetailsItem.typeStr = "验收";
            mDetailsItem.count = jsonObjectData.getIntValue("acceptanceCount");
            mDetailsItem.chilRows = new ArrayList<>();
            JSONArray mJSONARRAYRows = JSON.parseArray(jsonObjectData.getString("acceptanceRows"));
            if (mJSONARRAYRows != null) {
                for (int i = 0; i < mJSONARRAYRows.size(); i++) {

                    JSONObject mJSONObject = JSON.parseObject(mJSONARRAYRows.get(i).toString());
                    if (mJSONObject != null) {
                        FollowUpDeatilsItem mDetailsItemChildRows = new FollowUpDeatilsItem();
                        mDetailsItemChildRows.id = mJSONObject.getIntValue("id");
                        mDetailsItemChildRows.avatar = mJSONObject.getString("avatars");
                        mDetailsItemChildRows.userName = mJSONObject.getString("userName");
                        mDetailsItemChildRows.state = mJSONObject.getIntValue("status");
                        mDetailsItemChildRows.stateStr = mJSONObject.getString("statusStr");
                        mDetailsItemChildRows.createTime = mJSONObject.getString("createTime");
                        mDetailsItemChildRows.remark = mJSONObject.getString("mark");
                        mDetailsItemChildRows.replyCount = mJSONObject.getIntValue("replyCount");
                        // Acceptance item images keep only the path.
                        JSONArray mJSONARRAYImageRows = JSON.parseArray(mJSONObject.getString("imageRows"));
                        mDetailsItemChildRows.imageRows = new ArrayList<>();
                        if (mJSONARRAYImageRows != null) {
                            for (int j = 0; j < mJSONARRAYImageRows.size(); j++) {
                                JSONObject mJSONObjectImageRows = JSON.parseObject(mJSONARRAYImageRows.get(j).toString());
                                if (mJSONObjectImageRows != null) {
                                    FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                                    mDetailsItemChildRowsItem.url = mJSONObjectImageRows.getString("path");
                                    mDetailsItemChildRows.imageRows.add(mDetailsItemChildRowsItem);
                                }
                            }
                        }
                        // Replies are capped at two per item, the same way as in ListFollowBind.
                        JSONArray mJSONARRAYChilMarkRows = JSON.parseArray(mJSONObject.getString("chilMarkRows"));
                        mDetailsItemChildRows.replyRows = new ArrayList<>();
                        if (mJSONARRAYChilMarkRows != null) {
                            for (int k = 0; k < mJSONARRAYChilMarkRows.size(); k++) {
                                JSONObject mJSONObjectChilMarkRows = JSON.parseObject(mJSONARRAYChilMarkRows.get(k).toString());
                                if (mJSONObjectChilMarkRows != null) {
                                    FollowUpDeatilsReplyItem mDetailsItemChildRowsItemItem = new FollowUpDeatilsReplyItem();
                                    mDetailsItemChildRowsItemItem.replyId = mJSONObjectChilMarkRows.getIntValue("id");
                                    mDetailsItemChildRowsItemItem.userName = mJSONObjectChilMarkRows.getString("userName");
                                    mDetailsItemChildRowsItemItem.replyUserName = mJSONObjectChilMarkRows.getString("replyUserName");
                                    mDetailsItemChildRowsItemItem.remark = mJSONObjectChilMarkRows.getString("mark");
                                    mDetailsItemChildRowsItemItem.imageRows = new ArrayList<>();
                                    JSONArray mJSONARRAYImageChilRows = JSON.parseArray(mJSONObjectChilMarkRows.getString("imageRows"));
                                    if (mJSONARRAYImageChilRows != null) {
                                        for (int l = 0; l < mJSONARRAYImageChilRows.size(); l++) {
                                            JSONObject mJSONObjectImageRows = JSON.parseObject(mJSONARRAYImageChilRows.get(l).toString());
                                            if (mJSONObjectImageRows != null) {
                                                FileProjectDynamic mDetailsItemChildRowsItem = new FileProjectDynamic();
                                                mDetailsItemChildRowsItem.url = mJSONObjectImageRows.getString("path");
                                                mDetailsItemChildRowsItemItem.imageRows.add(mDetailsItemChildRowsItem);
                                            }
                                        }
                                    }
                                    mDetailsItemChildRows.replyRows.add(mDetailsItemChildRowsItemItem);
                                    if (mDetailsItemChildRows.replyRows.size() == 2) {
                                        break;
                                    }
                                }
                            }
                        }
                        mDetailsItem.chilRows.add(mDetailsItemChildRows);
                    }
                }
            }
            mFollowList.add(mDetailsItem);
        }
    }

    /**
     * 各个控件点击事件
     **/
    @Override
    public void onClick(View view) {
        // Handles taps from the views wired in onCreate and from the flow dialog's confirm button,
        // which mProcessBuilder also routes here.
        switch (view.getId()) {
            case R.id.find_extension://查看延期申请按钮
                // Reuses the delay dialog once it is built, so the delay data shown comes from the
                // first fetch. The first tap fetches status with handler 4707 only when id is
                // positive.
                if (mDealy != null) {
                    mDealy.show();
                } else {
                    if (id > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=status" +
                                "&designschemeitem=" + id + "&projectid=" + projectId, 4707, ProgressDetailsActivity.this);
                    }
                }
                break;
            case R.id.procedure_rela://关联流程节点按钮
                // Type 3 here matches the type=3 sent with the flowlist request below.
                Intent intent = new Intent(ProgressDetailsActivity.this, ChangeApprovalProcessActivity.class);
                intent.putExtra("type", 3);//流程类型
                intent.putExtra("id", id);//设计方案项ID
                intent.putExtra("projectId", projectId);//项目ID
                startActivity(intent);
                break;
            case R.id.design_linear://开始设计或提交审批或验收设计按钮
                // Only states 0, 2 and 4 react to this button. In state 0, the begin request's
                // reply comes back as 357.
                if (currentState == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=begindesign&id=" + id
                            , 357, this);
                } else if (currentState == 2) {

                    // The flow dialog is built only after a non-empty flow list, so an empty list
                    // leaves it null and the next tap fetches the list again.
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else {
                        if (id > 0) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=3", 5682, this);
                        }
                    }
                } else if (currentState == 4) {
                    Intent mDesignIntent = new Intent(this, ProgressAcceptanceDesignActivity.class);
                    mDesignIntent.putExtra("id", id);
                    startActivity(mDesignIntent);
                }
                break;
            case R.id.complete_linear://完成设计按钮
                // A size of 1 means only the trailing add item is present, since state 1 always
                // appends it; finishing needs at least one uploaded image.
                if (imageRows.size() == 1) {
                    ToastUtils.showShortCenterToast(this, "请先上传设计方案图片，才能完成设计");
                    return;
                }
                setLoadingDiaLog(true);
                String mPath = "";
                // Joins the url of every entry in the grid list with commas, the first without a
                // leading comma: urls a, b and c give a,b,c.
                for (int i = 0; i < imageRows.size(); i++) {
                    if (mPath.equals("")) {
                        mPath = imageRows.get(i).url;
                    } else {
                        mPath = mPath + "," + imageRows.get(i).url;
                    }
                }
                Map<String, String> mapdata = new HashMap<>();
                mapdata.put("path", mPath);
                // The finish request shares handler 357 with begin and submit; the toast that
                // follows picks the finish text because currentState is still 1.
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=enddesign&id=" + id
                        , 357, mapdata, this);
                break;
            case R.id.follow_linear://跟进按钮
                Intent mIntentFollow = new Intent(this, ProgressAddFollowUpActivity.class);
                mIntentFollow.putExtra("typeId", 1);//1是设计面板进度，2是从设计流程来的
                mIntentFollow.putExtra("id", id);
                startActivity(mIntentFollow);
                break;
            case R.id.delayapply_linear://申请延期按钮
                Intent intent2 = new Intent(this, ProgressExtensionRequestActivity.class);
                intent2.putExtra("cspId", id);
                intent2.putExtra("projectId", projectId);
                startActivity(intent2);
                break;
            // R.id.determine_btn is the confirm button inflated in the flow dialog. The delay
            // dialog's button has its own listener that only dismisses it.
            case R.id.determine_btn://选择提交流程确定按钮
                setLoadingDiaLog(true);
                // Submits the chosen processId with handler 357. The dialog is dismissed, not
                // destroyed, so a later tap on the submit button shows it again.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=submitflow" +
                        "&itemid=" + id + "&projectid=" + projectId + "&flowid=" + processId, 357, this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Builds a new delay dialog each call and stores its text views in fields, which the 4707
     * branch of onSuccess fills right after.
     */
    private void Delaybuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_details_delay_dialog, null);
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        delayNumber = (TextView) view.findViewById(R.id.delay_number_tx);
        mDelayInfo = (TextView) view.findViewById(R.id.delay_info);
        createTime = (TextView) view.findViewById(R.id.create_time_tx);
        beginTime = (TextView) view.findViewById(R.id.begin_time_tx);
        determineBtn = (Button) view.findViewById(R.id.find_delay_btn);
        mDealy = new Dialog(this, R.style.AlertDialogStyle);
        mDealy.setContentView(view);
        // Back presses and outside taps are ignored, so the confirm button, whose listener
        // dismisses the dialog, is the way to close it.
        mDealy.setCancelable(false);
        mDealy.setCanceledOnTouchOutside(false);
        // The width is 85 percent of DynamicView.dynamicWidth, truncated to int: 1080 gives 918.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85)
                , LinearLayout.LayoutParams.WRAP_CONTENT));
        determineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDealy.dismiss();
            }
        });
    }

    /*选择提交流程布局和控件绑定*/
    private void mProcessBuilder() {
        // Builds the flow choice dialog over editionlist, so later changes to that list appear
        // after notifyDataSetChanged.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        // The list height comes from Utils.getUISize called with 0.5, and the width matches the
        // parent.
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        // Like the delay dialog, it ignores back presses and outside taps, so its confirm button
        // is the way out.
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85)
                , LinearLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);

        // Both the confirm button and list taps come back to this activity: onClick sends the
        // submission and onItemClick changes the selection.
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the flow choices from data.row and preselects the first one: rows with ids 7 and 9
     * set processId to 7 and check only the first entry.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject jsonObjectData = JSON.parseObject(jsonObject.getString("data"));
        JSONArray mJSONARRAYRows = JSON.parseArray(jsonObjectData.getString("row"));
        if (mJSONARRAYRows != null) {
            for (int i = 0; i < mJSONARRAYRows.size(); i++) {
                JSONObject mJSONObject = JSON.parseObject(mJSONARRAYRows.get(i).toString());
                GroupEdition item = new GroupEdition();
                if (i == 0) {
                    processId = mJSONObject.getIntValue("id");
                    item.ischeck = true;
                } else {
                    item.ischeck = false;
                }
                item.id = mJSONObject.getIntValue("id");
                item.company = mJSONObject.getString("name");
                editionlist.add(item);
            }
        }
        // With no flows, a toast appears and no dialog is built, which leaves mProcessDialog null.
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        // The dialog is built only here, after the list is filled, then notified and shown.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /*提交审批列表点击事件*/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        // Keeps a single selection: processId takes the tapped id, every entry is unchecked, and
        // only the tapped one is checked again.
        processId = editionlist.get(postion).id;
        for (int j = 0; j < editionlist.size(); j++) {
            GroupEdition item2 = editionlist.get(j);
            item2.ischeck = false;
            editionlist.set(j, item2);
        }
        GroupEdition item3 = editionlist.get(postion);
        item3.ischeck = true;
        editionlist.set(postion, item3);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * 上传图片回调来这里处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 732 here is an activity result code, separate from the network handler code
        // 732 used for delete in onSuccess. The picked paths in selector_results are uploaded with
        // handler 20840, which starts the attach chain in onSuccess.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mArrayList = data.getStringArrayListExtra("selector_results");
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mArrayList, 20840, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so EventBus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
