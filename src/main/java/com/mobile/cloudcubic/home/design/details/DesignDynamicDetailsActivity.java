/*
 * Shows one dynamic record of a project: it loads the record's header, operation log and comment
 * list from the server and lets the user post a comment with optional pictures. Startup reads
 * projectId, cspId and module from the launching Intent, binds two adapters to lists that are
 * refilled in place, and issues the detail request. Every network reply comes back through
 * onSuccess or onFailure keyed by a request code: 357 for the detail load, 20840 for the picture
 * upload and 21 for the comment post. Posting a comment with pictures is a two-step chain (upload,
 * then post with the returned path), and a successful post reloads the page and notifies other
 * screens.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.OperationRecordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情
 */
public class DesignDynamicDetailsActivity extends BaseActivity implements View.OnClickListener, InputView.OnInputSendListenner {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView, mMsgListView;
    private Context context = this;
    private View expandView, progressView, arrowView;// 展开操作记录按钮、进度详情入口、箭头
    private OperationRecordAdapter mAdapter;
    private List<DynamicDetailsBean> datas;
    public TextView projectNameTv, projectDateTv, moduleNameTv, progressNameTv, nodeCountTv, attachmentCountTv, commentCountTv;// 项目名// 项目创建时间// 模块名// 进度计划名称// 节点计数// 附件数量// 评论数量
    private TextView operationRecordNumberTv, commentTv;
    private InputView inputView;
    private CommentMessageAdapter adapter;
    private List<RemarkBean> lists;
    private CircleImageView headView;
    private TextView nameTV;
    /**
     * Remark text kept from inputSendListenner so it is still available when the picture upload
     * finishes and uploadData is called from onSuccess.
     */
    private String content;
    /**
     * sumbittype is true when a picture upload may start; it goes false while an upload is in
     * flight and is reset on failure, on a non-200 reply, or after a successful post. isExpand is
     * true while the operation-record list is visible.
     */
    private boolean sumbittype = true, isExpand;
    /**
     * status holds the last loaded record status and stays 0 until the first detail load succeeds;
     * it is passed to the budget screen.
     */
    private int projectId, cspId, module, status = 0;
    /**
     * Recipients kept alongside content for the deferred post after a picture upload.
     */
    private List<String> person;//提交时发送人集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_designdynamicdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void init() {
        mScrollView = findViewById(R.id.pulltorefreshscrollview_dynamic_details);
        mListView = findViewById(R.id.listview_dynamic_details);
        mMsgListView = findViewById(R.id.message_listview_dynamic_details);
        expandView = findViewById(R.id.expand_dynamic_details_ll);
        progressView = findViewById(R.id.progress_describe_rl);
        projectNameTv = findViewById(R.id.project_name);
        projectDateTv = findViewById(R.id.project_date);
        moduleNameTv = findViewById(R.id.left_lay);
        progressNameTv = findViewById(R.id.progress_name);
        nodeCountTv = findViewById(R.id.node_count);
        attachmentCountTv = findViewById(R.id.attachmentCount);
        commentCountTv = findViewById(R.id.commentCount);
        operationRecordNumberTv = findViewById(R.id.operation_record_number);
        commentTv = findViewById(R.id.comment_list);
        arrowView = findViewById(R.id.arrows_view);
        inputView = findViewById(R.id.input_view);
        headView = findViewById(R.id.head_dynamic_details);
        nameTV = findViewById(R.id.name_project_dynamic);
        // Missing extras default to 0, which is then sent as-is in the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        module = getIntent().getIntExtra("module", 0);
        // The comment box is shown only when module is 1 or lower, including the default 0; for
        // module 0 a send still reaches uploadData, which finds no URL and shows a toast.
        if(module>1){
            inputView.setVisibility(View.GONE);
        }
        isExpand = true;
        inputView.setShowAddFriend(true, projectId);
        inputView.setCheckType(1);
        inputView.setSendListenner(this);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh indicator at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // The adapters keep references to these lists, so onSuccess must clear and refill the same
        // instances rather than replace them, or notifyDataSetChanged would show stale rows.
        datas = new ArrayList<>();
        mAdapter = new OperationRecordAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        lists = new ArrayList<>();
        adapter = new CommentMessageAdapter(context, lists);
        mMsgListView.setAdapter(adapter);
        mMsgListView.setFocusable(false);
        // The first load starts before the refresh listener is set; its reply still arrives
        // through onSuccess.
        getData();
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        expandView.setOnClickListener(this);
        progressView.setOnClickListener(this);
    }

    /**
     * 获取节点动态详情数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 routes the reply to the detail branch of onSuccess.
        String url = "/mobileHandle/designphase/designDynamic.ashx?action=dynamicdetail&projectId=" + projectId + "&id=" + cspId + "&module=" + module;
        _Volley().volleyRequest_GET(url, 357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_dynamic_details_ll://展开or收起
                // The arrow rotates 180 degrees around its centre over 200 ms, and setFillAfter
                // keeps it in the rotated pose after the animation ends; the first tap hides the
                // list because it starts visible.
                if (isExpand) {//展开时
                    RotateAnimation r = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    r.setFillAfter(true);
                    r.setDuration(200);
                    arrowView.startAnimation(r);
                    mListView.setVisibility(View.GONE);
                    isExpand = false;
                } else {//收起时
                    RotateAnimation r = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    r.setFillAfter(true);
                    r.setDuration(200);
                    arrowView.startAnimation(r);
                    mListView.setVisibility(View.VISIBLE);
                    isExpand = true;
                }
                break;
            case R.id.progress_describe_rl://进度计划详情
                // Modules 1 and 2 open the same progress screen with type 1; module 3 opens the
                // budget screen with the status from the last load; any other module value does
                // nothing.
                switch (module) {
                    case 1://设计进度 节点进度详情
                        Intent designIntent = new Intent();
                        designIntent.putExtra("projectId", projectId);
                        designIntent.putExtra("cspId", cspId);
                        designIntent.putExtra("type", 1);
                        designIntent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(designIntent);
                        break;
                    case 2://施工进度 节点进度详情
                        Intent semiIntent = new Intent();
                        semiIntent.putExtra("projectId", projectId);
                        semiIntent.putExtra("cspId", cspId);
                        semiIntent.putExtra("type", 1);
                        semiIntent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(semiIntent);
                        break;
                    case 3://预算动态详情
                        Intent budgetIntent = new Intent(context, BudgetDetailsActivity.class);
                        budgetIntent.putExtra("projectId", projectId);
                        budgetIntent.putExtra("isStatus", status);
                        budgetIntent.putExtra("id", cspId);
                        context.startActivity(budgetIntent);
                        break;
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is shown to the input view before normal dispatch, so it can react to taps
        // anywhere on the screen.
        inputView.TouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a hint to the runtime to collect garbage; the result itself is handed to the input
        // view for handling.
        Runtime.getRuntime().gc();
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are answered with inputView.keyDown's return value and are not passed
        // to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return inputView.keyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void inputSendListenner(String remark, List<String> persons, ArrayList<String> imgArray) {
        person = persons;
        content = remark;
        // Pictures are uploaded first only when no upload is pending; if sumbittype is already
        // false, or there are no pictures, the comment is posted straight away with an empty
        // picture path.
        if (sumbittype && imgArray.size() > 0) {
            sumbittype = false;
            //上传图片
            setOperationContent("上传图片中");
            setLoadingDiaLog(true);
            // The upload reply is routed by code 20840, and onSuccess passes the raw response
            // string on as the picture path.
            _Volley().volleyUpload(imgArray, 20840, this);
        } else {
            uploadData("", remark, persons);
        }
    }

    /**
     * 上传评论信息
     *
     * @param picPath 图片Path
     * @param remark  评论内容
     * @param persons 消息推送人员
     */
    private void uploadData(String picPath, String remark, List<String> persons) {
        setOperationContent("数据提交中");
        setLoadingDiaLog(true);
        StringBuilder msg = new StringBuilder();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from zero, so 1 is added; month and day are not zero-padded, so a
        // single-digit month or day appears as one digit in the yyyy-M-d style string.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        String time = year + "-" + month + "-" + date;
        // Joins recipients with commas and no trailing comma, e.g. ["a", "b", "c"] gives "a,b,c";
        // an empty list gives "" and a null list throws here.
        for (int i = 0; i < persons.size(); i++) {
            if (i < persons.size() - 1) {
                msg.append(persons.get(i)).append(",");
            } else {
                msg.append(persons.get(i));
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", remark);
        map.put("markDate", time + "");
        map.put("path", picPath + "");
        // Every occurrence of the substring "null" becomes "N", so a null entry (appended as the
        // text "null") is sent as "N"; both keys get the same joined string.
        map.put("replayUserId", msg.toString().replace("null", "N"));
        map.put("personstr", msg.toString().replace("null", "N"));
        String url = "";
        // Only modules 1 and 2 have a post endpoint; for any other module the URL stays empty and
        // the user gets a toast instead of a request.
        switch (module) {
            case 1:
                url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + cspId;
                break;
            case 2:
                url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark&projectId=" + projectId + "&id=" + cspId;
                break;
        }
        if (url.length() != 0) {
            _Volley().volleyStringRequest_POST(url, 21, map, this);
        } else {
            ToastUtils.showShortToast(context, "暂无该评论");
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // The loading dialog and the refresh indicator are stopped before branching, so every
        // successful reply clears them whatever its code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The upload reply is not checked for a status field; it goes straight into the post step
        // with the remark and recipients stored earlier.
        if (requestCode == 20840) {//评论信息 上传图片成功后
            uploadData(response, content, person);
            return;
        }
        JSONObject jsonPlan = Utils.jsonIsTrue(response);
        // A non-200 status from either the detail load or the post shows the server message and
        // re-enables picture upload.
        if (jsonPlan.getIntValue("status") != 200) {
            sumbittype = true;
            DialogBox.alert(context, jsonPlan.getString("msg"));
            return;
        }
        switch (requestCode) {
            case 357://获取节点动态详情
                // Both lists are emptied before parsing, so a pull-down reload replaces rows
                // instead of appending duplicates.
                datas.clear();
                lists.clear();
                JSONObject object = JSON.parseObject(response);
                // The payload sits as a JSON object under the "data" key of the top-level reply.
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                String projectName = jsonObject.getString("projectName");
                String clientName = jsonObject.getString("clientName");
                String clientMobile = jsonObject.getString("clientMobile");
                String createTime = jsonObject.getString("createTime");
                int m = jsonObject.getIntValue("module");
                String moduleName = jsonObject.getString("moduleName");
                // This local cspId shadows the field, so the id from the Intent is kept for later
                // requests.
                int cspId = jsonObject.getIntValue("cspId");
                String progressName = jsonObject.getString("name");
                String realName = jsonObject.getString("realName");
                String avatars = jsonObject.getString("avatars");
                // Stored in the field so the budget screen opened from onClick gets the latest
                // status.
                status = jsonObject.getIntValue("status");
                String statusStr = jsonObject.getString("statusStr");
                int nodeCount = jsonObject.getIntValue("nodeCount");
                int attachmentCount = jsonObject.getIntValue("attachmentCount");
                int commentCount = jsonObject.getIntValue("commentCount");
                int logCount = jsonObject.getIntValue("logCount");
                JSONArray logArray = JSON.parseArray(jsonObject.getString("logRow"));
                // A missing logRow parses to null and leaves the operation-record list empty.
                if (logArray != null && logArray.size() > 0) {
                    for (int i = 0; i < logArray.size(); i++) {
                        JSONObject jsonLog = logArray.getJSONObject(i);
                        DynamicDetailsBean bean = new DynamicDetailsBean();
                        bean.logTime = jsonLog.getString("logTime");
                        bean.logContent = jsonLog.getString("logContent");
                        datas.add(bean);
                    }
                }
                JSONArray remarkArray = JSON.parseArray(jsonObject.getString("rows"));
                // Each remark's createTime is filled from the same "time" value as its time field.
                if (remarkArray != null && remarkArray.size() > 0) {
                    for (int i = 0; i < remarkArray.size(); i++) {
                        JSONObject remarkObject = remarkArray.getJSONObject(i);
                        RemarkBean bean = new RemarkBean();
                        bean.id = remarkObject.getIntValue("id");
                        bean.avatars = remarkObject.getString("avatars");
                        bean.realName = remarkObject.getString("realName");
                        bean.time = remarkObject.getString("time");
                        bean.createTime = remarkObject.getString("time");
                        bean.memo = remarkObject.getString("memo");
                        bean.pics = new ArrayList<>();
                        JSONArray pictureArray = JSON.parseArray(remarkObject.getString("attaRows"));
                        // A remark whose attaRows is missing makes pictureArray null, and then
                        // no pictures are added.
                        for (int j = 0; pictureArray != null && j < pictureArray.size(); j++) {
                            String path = pictureArray.getJSONObject(j).getString("path");
                            PicsItems picsItems = new PicsItems();
                            // Picture paths are turned into full URLs through
                            // Utils.getImageFileUrl before being stored.
                            picsItems.setImg_url(Utils.getImageFileUrl(path));
                            bean.pics.add(picsItems);
                        }
                        lists.add(bean);
                    }
                }
                nameTV.setText(realName == null ? "" : realName);
                // The avatar URL is the host prefix plus the returned path, with the default
                // portrait shown when loading fails.
                ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + avatars, headView, R.drawable.userhead_portrait);
                projectNameTv.setText(projectName);
                projectDateTv.setText(createTime);
                moduleNameTv.setText(moduleName);
                progressNameTv.setText(progressName);
                nodeCountTv.setText(nodeCount + "");
                attachmentCountTv.setText(attachmentCount + "");
                commentCountTv.setText(commentCount + "");
                // Both counts come from the parsed array sizes rather than the server's count
                // fields; a missing array shows 0, e.g. three log rows show 操作记录3条.
                operationRecordNumberTv.setText(logArray == null ? "操作记录0条" : "操作记录" + logArray.size() + "条");
                commentTv.setText("评论\t" + (remarkArray == null ? 0 : remarkArray.size()));
                mScrollView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                break;
            case 21://评论信息 上传动态成功后
                // The page reloads after a successful post, so the new comment and counts appear
                // without a manual refresh.
                getData();
                sumbittype = true;
                ToastUtils.showShortToast(context, JSON.parseObject(response).getString("msg"));
                // An EventBus event with isRefresh true and data 0 tells subscribers to refresh.
                EventData data = new EventData();
                data.isRefresh = true;
                data.data = 0;
                EventBus.getDefault().post(data);
                //在此发送广播通知进度计划界面刷新动态数据
                Intent intent = new Intent();
                // One Intent is reused for four broadcasts: each setAction replaces the action and
                // the extra is rewritten with the same value, and each sendBroadcast is called
                // before the next action is set.
                intent.setAction("refreshProgressPlan");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                //发送广播 通知详情界面更新数据
                intent.setAction("SinglePlanOrNodeDetailsActivity");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                //发送广播 通知动态界面更新数据
                intent.setAction("refreshProjectDynamic");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                //发送广播 通知桌面动态界面更新数据
                intent.setAction("refreshDynamic");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                // The input view's picture area is cleared only after a successful post, so a
                // failed post leaves the chosen pictures in place.
                inputView.hideGraphic();
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Any failed request, including the detail load, re-enables picture upload and stops the
        // refresh indicator before the shared failure handling runs.
        sumbittype = true;
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
}
