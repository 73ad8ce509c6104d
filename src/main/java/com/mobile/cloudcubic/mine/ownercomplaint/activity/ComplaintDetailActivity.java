/*
 * Shows one owner complaint, fetched by the id passed in the intent, and lets the owner act on it.
 * A GET handled under tag 732 fills the header fields, the reply list and the picture grid. The
 * status from that response decides whether the resolve and leave-message line or the evaluate
 * button is shown. Resolving (tag 20872, after a confirm dialog) and evaluating (tag 357, from a
 * bottom rating sheet) each post the Integer 732 on EventBus on success and schedule a reload.
 * Both adapters are bound once in initView to the lists that onSuccess refills.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ComplaintAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RatingView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业主详情
 */

public class ComplaintDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Complaint id from the "id" extra, or -1 when the extra is absent; it is sent as articleid in
     * every request this screen makes.
     */
    private int id; //投诉id
    /**
     * Filled from the detail response and passed to the leave-message screen; it stays 0 until the
     * first load succeeds.
     */
    private int projectId;

    private TextView orderNumberTv, describeTv, timeTv, projectTv, classifyTv, statusTv, textTv1, textTv2, evaluateTv;
    private RecyclerView pictureRecyv;
    private LinearLayout isOverLine;
    private ListViewScroll replyLv;

    /**
     * Backs replyAdapter: the comment replies in server order, then the owner's evaluation as the
     * last row when one exists.
     */
    private ArrayList<OrderReplyInfo> list = new ArrayList<>();
    private ComplaintAdapter replyAdapter;
    /**
     * Backs pictureAdapter; it is replaced only when a response carries a non-empty pathRows
     * array.
     */
    private ArrayList<String> picAllList = new ArrayList<>();
    private PictureAdapter pictureAdapter;

    /**
     * The pjstatus value from the last detail load; 1 means an evaluation already exists.
     */
    private int juadgeStatus;

    //评价对话框
    private AlertDialog juadgeDialog;
    private RatingView ratingView;
    private TextView submitTv, cancelJuadgeTv, resultTv;
    private EditText juadgeContentEt;
    /**
     * Stays -1 until a rating is picked in the sheet, and toJuadge refuses to submit while it is
     * -1; showJuadgeDialog resets it on every open.
     */
    private int ratingStatus = -1; //评价状态

    //取消并确认 dialog
    private View v, juadgeV;
    private TextView tv_check, tv_cancel, tv_text1, tv_text2, tv_text3;
    /**
     * Built on first use by showHintDialog and reused afterwards, so the tv_check and tv_cancel
     * clicks in onClick only happen once it exists.
     */
    private AlertDialog hintDialog;

    private PullToRefreshScrollView mScrollView;

    private boolean isSubmit;

    @Override
    protected void onCreateView(Bundle savedInstanceState) { setContentView(R.layout.ownercomplaint_detail); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy; while registered, any Integer posted on
        // the default bus reloads this screen through onEventMainThread.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id",-1);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The loading dialog opened here is closed in onSuccess or onFailure, whichever the request
     * ends in.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=gettsdetail&" +
                "articleid=" + id, 732, this);
    }

    /**
     * Also receives this activity's own post of 732 after a resolve or evaluation, so that reload
     * happens here as well as through the delayed Handler in onSuccess.
     */
    public void onEventMainThread(Integer code) {
        getData();
    }

    private void initView() {
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        orderNumberTv = (TextView) findViewById(R.id.tv_number);
        describeTv = (TextView) findViewById(R.id.tv_describe);
        timeTv = (TextView) findViewById(R.id.tv_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        statusTv = (TextView) findViewById(R.id.tv_status);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        isOverLine = (LinearLayout) findViewById(R.id.line_isOver);
        replyLv = (ListViewScroll) findViewById(R.id.lv_reply);
        textTv1 = (TextView) findViewById(R.id.tv_text1);
        textTv2 = (TextView) findViewById(R.id.tv_text2);
        evaluateTv = (TextView) findViewById(R.id.tv_evaluate);

        pictureAdapter = new PictureAdapter(ComplaintDetailActivity.this, picAllList);
        // Three pictures per row.
        pictureRecyv.setLayoutManager(new GridLayoutManager(ComplaintDetailActivity.this,3));
        pictureRecyv.setAdapter(pictureAdapter);

        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH ,false);
        mScrollView.setOnRefreshListener(this);

        textTv1.setOnClickListener(this);
        textTv2.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);

        replyAdapter = new ComplaintAdapter(ComplaintDetailActivity.this, list);
        replyLv.setAdapter(replyAdapter);

    }

    @Override
    public void onSuccess(String result, int tag) {

        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(result);
        // This status check runs before any tag branch, so a non-200 reply shows its msg and
        // leaves every field and list unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }

        if (tag == 732) {

            // Cleared first so repeated loads replace the replies rather than add to them.
            list.clear();
            com.alibaba.fastjson.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            projectId = jsonObject1.getIntValue("projectId");
            orderNumberTv.setText(jsonObject1.getString("ordercode"));
            projectTv.setText(jsonObject1.getString("projectName"));
            classifyTv.setText(jsonObject1.getString("categoryName"));
            timeTv.setText(jsonObject1.getString("addtime"));
            describeTv.setText(jsonObject1.getString("zhaiyao"));
            juadgeStatus = jsonObject1.getIntValue("pjstatus");
            int statusId = jsonObject1.getIntValue("status");
            statusTv.setText(jsonObject1.getString("strstatus"));

            // Status 0 shows the resolve and leave-message line and hides evaluate; status 1 hides
            // the line and shows evaluate. Any other value leaves the visibility from the previous
            // load.
            switch (statusId) {
                case 0:
                    isOverLine.setVisibility(View.VISIBLE);
                    evaluateTv.setVisibility(View.GONE);
                    statusTv.setTextColor(getResources().getColor(R.color.rankcolor));
                    break;
                case 1:
                    isOverLine.setVisibility(View.GONE);
                    evaluateTv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(getResources().getColor(R.color.buleSky));
                    break;
            }

            com.alibaba.fastjson.JSONArray array = jsonObject1.getJSONArray("comRows");
            if (null != array && array.size() > 0) {
                for (int i=0;i<array.size();i++) {
                    com.alibaba.fastjson.JSONObject j = array.getJSONObject(i);
                    OrderReplyInfo replyInfo = new OrderReplyInfo();
                    replyInfo.headUrl = j.getString("avatars");
                    replyInfo.name = j.getString("RealName");
                    replyInfo.content = j.getString("content");
                    replyInfo.time = j.getString("addtime");
                    // Each reply gets a list even when comentimg is missing or empty, so pisList
                    // is never null for these rows.
                    com.alibaba.fastjson.JSONArray picChild = j.getJSONArray("comentimg");
                    ArrayList<String> picReplyList = new ArrayList<>();
                    if (null != picChild && picChild.size() > 0) {
                        for (int k=0;k<picChild.size();k++) {
                            picReplyList.add(picChild.getJSONObject(k).getString("path"));
                        }
                    }
                    replyInfo.pisList = picReplyList;

                    list.add(replyInfo);
                }
            }

            // This runs after the status switch, so it wins: with status 1 and pjstatus 1, the
            // switch shows evaluate and this hides it again. The evaluation row takes its fields
            // from the top-level data object and is the only row given a score.
            if (juadgeStatus == 1) {
                evaluateTv.setVisibility(View.GONE);
                OrderReplyInfo replyInfo = new OrderReplyInfo();
                replyInfo.headUrl = jsonObject1.getString("avatars");
                replyInfo.name = jsonObject1.getString("userName");
                replyInfo.content = jsonObject1.getString("remarks");
                replyInfo.time = jsonObject1.getString("createTime");
                replyInfo.score = jsonObject1.getIntValue("score");
                list.add(replyInfo);
            }

            replyAdapter.notifyDataSetChanged();


            com.alibaba.fastjson.JSONArray jsonArrayPic = jsonObject1.getJSONArray("pathRows");
            // An empty or missing pathRows leaves the previously shown pictures in place.
            if (null != jsonArrayPic && jsonArrayPic.size() > 0) {
                picAllList.clear();
                for (int i=0;i<jsonArrayPic.size();i++) {
                    picAllList.add(jsonArrayPic.getJSONObject(i).getString("path"));
                }
                pictureAdapter.notifyDataSetChanged();
            }

        } else if (tag == 20872) {
            // The 732 post tells registered screens, including the complaint list and this one,
            // that the complaint changed; the delayed message then reloads this screen after 500
            // ms.
            EventBus.getDefault().post(732);
            ToastUtils.showShortToast(ComplaintDetailActivity.this,jsonObject.getString("msg"));
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getData();
                }
            }.sendEmptyMessageDelayed(1, 500);
        } else if (tag == 357) {
            // Same refresh path as a resolve, used after the evaluation POST succeeds.
            EventBus.getDefault().post(732);
            ToastUtils.showShortToast(ComplaintDetailActivity.this,jsonObject.getString("msg"));
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getData();
                }
            }.sendEmptyMessageDelayed(1,500);

        }

    }

    @Override
    public void onFailure(Object error, int tag) {
        // Only the loading dialog is closed; the displayed data, ratingStatus and any dialogs stay
        // as they were.
        setLoadingDiaLog(false);
        Config.setRequestFailure(ComplaintDetailActivity.this,error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    public void onClick(View view) {
        // The ids come from three layouts: the main screen (tv_text1, tv_text2, tv_evaluate), the
        // confirm dialog (tv_check, tv_cancel) and the rating sheet (tv_submit, tv_juadge_cancel).
        switch (view.getId()) {
            case R.id.tv_text1: //问题已解决
                showHintDialog();
                break;
            case R.id.tv_text2: //投诉留言
                Intent leaveIntent = new Intent(ComplaintDetailActivity.this, ComplaintLeaveMessageActivity.class);
                leaveIntent.putExtra("id", id);
                leaveIntent.putExtra("projectId", projectId);
                startActivity(leaveIntent);
                break;
            case R.id.tv_evaluate: //立即评价
                showJuadgeDialog();
                break;
            case R.id.tv_cancel: //取消确认
                hintDialog.dismiss();
                break;
            case R.id.tv_check: //投诉解决
                // The confirm dialog is dismissed before the request starts, so only the loading
                // dialog stays on screen.
                hintDialog.dismiss();
                overQuestion();
                break;
            case R.id.tv_submit: //提交评价
                toJuadge();
                break;
            case R.id.tv_juadge_cancel:
                juadgeDialog.dismiss();
                break;
        }
    }

    //投诉解决
    private void overQuestion() {
        setLoadingDiaLog(true);
        // Marks the complaint solved; the answer comes back to onSuccess under tag 20872.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=issolve&articleid=" + id, 20872, this);
    }

    //评价
    private void toJuadge() {
        // The sheet stays open on this path, so the owner can still pick a rating.
        if (ratingStatus == -1) {
            ToastUtils.showShortToast(ComplaintDetailActivity.this, "请选择评价分数!");
            return;
        }
        juadgeDialog.dismiss();
        setLoadingDiaLog(true);
        // Posted as form fields: fenshu is the 1 to 5 rating and remarks is whatever text was
        // typed, possibly empty.
        HashMap<String ,String> schedule = new HashMap<>();
        schedule.put("articleid", id + "");
        schedule.put("fenshu", ratingStatus +"");
        schedule.put("remarks",juadgeContentEt.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=appraise", 357, schedule, this);
    }


    //评价对话框
    private void showJuadgeDialog() {
        // A fresh sheet is inflated on every open, so the view fields below always point at the
        // dialog currently shown.
        juadgeV = LayoutInflater.from(ComplaintDetailActivity.this).inflate(R.layout.mine_workorder_detail_juadge_dialog, null);
        submitTv = (TextView) juadgeV.findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        ratingView = (RatingView) juadgeV.findViewById(R.id.ratingView);
        cancelJuadgeTv = (TextView) juadgeV.findViewById(R.id.tv_juadge_cancel);
        resultTv = (TextView) juadgeV.findViewById(R.id.tv_result);
        juadgeContentEt = (EditText) juadgeV.findViewById(R.id.et_juadge_content); //评价内容

        juadgeDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        juadgeDialog.setCanceledOnTouchOutside(true);
        cancelJuadgeTv.setOnClickListener(this);

        juadgeDialog.show(); //显示对话框
        // The layout is applied after show(), and the window's gravity and width are changed only
        // after that.
        juadgeDialog.setContentView(juadgeV); //加载布局

        Window window = juadgeDialog.getWindow();//获取当前dialog
        window.setGravity(Gravity.BOTTOM);//设置dialog显示位置

        WindowManager.LayoutParams layoutParams = window.getAttributes();//获取window布局信息从而修改它
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; //设置 宽 全屏
        window.setAttributes(layoutParams);//设置window布局信息，也就是修改当前dialog的布局
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//防止对话框无法弹出键盘
        // Clears any rating left from an earlier open so that a new choice is required.
        ratingStatus = -1;
        ratingView.setRatingListener(new RatingView.RatingChangeListener() {
            @Override
            public void select(float result) {
                // Rounds half up; for example 3.5 becomes 4 and 3.4 becomes 3. A level outside 1
                // to 5, such as 0, leaves the label empty.
                int level = (int) (result + 0.5);
                ratingStatus = level;
                String status = "";
                switch (level) {
                    case 1:
                        status = "差评";
                        break;
                    case 2:
                        status = "不好";
                        break;
                    case 3:
                        status = "一般";
                        break;
                    case 4:
                        status = "满意";
                        break;
                    case 5:
                        status = "非常好";
                        break;
                }
                resultTv.setText(status);
            }
        });
    }

    //取消 确认投诉对话框
    private void showHintDialog() {
        // Inflated and wired only once; the texts below are set again on every show.
        if (hintDialog == null) {
            hintDialog = new AlertDialog.Builder(ComplaintDetailActivity.this, R.style.DialogStyle).create();
            hintDialog.setCanceledOnTouchOutside(true);
            v = LayoutInflater.from(ComplaintDetailActivity.this).inflate(R.layout.mine_workorder_detail_dialog, null);
            tv_check = (TextView) v.findViewById(R.id.tv_check);
            tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
            tv_text1 = (TextView) v.findViewById(R.id.tv_text1);
            tv_text2 = (TextView) v.findViewById(R.id.tv_text2);
            tv_text3 = (TextView) v.findViewById(R.id.tv_text3);

            tv_check.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);

        }


        tv_text3.setText("确定问题已得到解决？");
        tv_cancel.setText("取消");
        tv_check.setText("确定");

        hintDialog.show();
        // As with the rating sheet, the content view is set after show().
        hintDialog.setContentView(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull gesture ends at once; the loading dialog opened by getData shows the reload
        // progress instead.
        refreshView.onRefreshComplete();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The detail has nothing to page, so pull-up only ends the gesture.
        refreshView.onRefreshComplete();
    }
}
