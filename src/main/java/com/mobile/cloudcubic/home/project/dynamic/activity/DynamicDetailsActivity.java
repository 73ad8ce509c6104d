/*
 * Shows one project dynamic: its header, a collapsible operation-log list and a comment list, and
 * lets the user post a comment with optional images and mentioned people. getData requests the
 * detail with request code 357, and onSuccess refills both backing lists and the header views from
 * the response. Posting runs in two steps: inputSendListenner first uploads any images (code
 * 20840), then uploadData posts the comment (code 21) using the stored content and person fields.
 * A successful post reloads the detail and notifies other screens through EventBus and broadcasts.
 * The module extra decides whether input is shown, what the top-right button opens, and which
 * comment endpoint is used.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.OperationRecordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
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
 * 描述: 任务动态详情
 */

public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener, InputView.OnInputSendListenner, CommentMessageAdapter.FollowListens {
    /**
     * Kept as a field so listeners and adapters can use the activity as their Context.
     */
    private Context context = DynamicDetailsActivity.this;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    private List<DynamicDetailsBean> datas;
    private OperationRecordAdapter mAdapter;
    private View expandView;
    private View arrowView;

    /**
     * True while the operation-log list is visible; it starts true in init and is flipped by the
     * expand header.
     */
    private boolean isExpand;
    private int projectId;
    private int cspId;
    private TextView operationRecordNumberTv;
    private TextView commentTv;
    public TextView progressNameTv;
    public TextView projectNameTv;
    public TextView projectDateTv;
    public TextView moduleNameTv;
    public TextView nodeCountTv;
    public TextView attachmentCountTv;
    public TextView commentCountTv;
    private View progressView;
    private int module;
    private ListViewScroll mMsgListView;
    private CommentMessageAdapter adapter;
    private CircleImageView headView;//头像
    private TextView nameTV;
    private List<RemarkBean> lists;
    private InputView inputView;//录入源
    /**
     * Holds the text and mentioned ids across the asynchronous image upload, because onSuccess for
     * code 20840 calls uploadData with these fields rather than fresh arguments.
     */
    private String content;
    private List<String> person; //@人的id
    /**
     * Gates the image upload so a second send does not start another image upload while one is in
     * progress; it goes false when an upload starts and back to true on failure, on a non-200
     * status, or after a comment is posted.
     */
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks views up with findViewById, so the layout set in onCreateView must already be
        // in place when it runs.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(DynamicDetailsActivity.this);
        init();
    }

    private void init() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_dynamic_details);
        mListView = (ListViewScroll) findViewById(R.id.listview_dynamic_details);
        mMsgListView = (ListViewScroll) findViewById(R.id.message_listview_dynamic_details); //动态评论列表
        expandView = findViewById(R.id.expand_dynamic_details_ll);
        progressView = findViewById(R.id.progress_describe_rl);

        projectNameTv = (TextView) findViewById(R.id.project_name);
        projectDateTv = (TextView) findViewById(R.id.project_date);
        moduleNameTv = (TextView) findViewById(R.id.left_lay);
        progressNameTv = (TextView) findViewById(R.id.progress_name);
        nodeCountTv = (TextView) findViewById(R.id.node_count);
        attachmentCountTv = (TextView) findViewById(R.id.attachmentCount);
        commentCountTv = (TextView) findViewById(R.id.commentCount);
        operationRecordNumberTv = (TextView) findViewById(R.id.operation_record_number);
        commentTv = (TextView) findViewById(R.id.comment_list);  //评论文字
        arrowView = findViewById(R.id.arrows_view);  //操作记录

        inputView = (InputView) findViewById(R.id.input_view);
        headView = (CircleImageView) findViewById(R.id.head_dynamic_details);
        nameTV = (TextView) findViewById(R.id.name_project_dynamic);


        // Missing extras default to 0, and that value ends up in the request URLs and the comment
        // endpoints.
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        module = getIntent().getIntExtra("module", 0);
        // For module values above 1 the comment input is hidden and a top-right add button is
        // shown instead; onIntentClick decides what that button opens.
        if (module > 1) {
            inputView.setVisibility(View.GONE);
            setOperationImage(R.mipmap.icon_all_add);
        }

        isExpand = true;


        inputView.setShowAddFriend(true, projectId);

        inputView.setSendListenner(this);

        // Enables both pull directions; pull-up only ends the refresh, because there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        datas = new ArrayList<>();
        mAdapter = new OperationRecordAdapter(context, datas);
        mListView.setAdapter(mAdapter);


        lists = new ArrayList<>();
        adapter = new CommentMessageAdapter(context, lists);
        mMsgListView.setAdapter(adapter);
        // Keeps the nested comment list from taking focus.
        mMsgListView.setFocusable(false);

        adapter.setFollowListens(this);

        // The first load starts here, before the refresh listener is attached; a pull-down later
        // repeats the same request.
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

        projectNameTv.setOnClickListener(this);
        expandView.setOnClickListener(this);
        progressView.setOnClickListener(this);
        // Runs before every draw and sets the scroll view's margins again each time, so the bottom
        // margin follows the input view's measured height whenever that changes.
        inputView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // With input hidden (module above 1) only the 50dp top margin is kept; otherwise
                // the bottom margin equals the input view's height so the last comments are not
                // covered by it.
                if (module > 1) {
                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    param1.setMargins(0, ViewUtils.dip2px(DynamicDetailsActivity.this, 50), 0, 0);
                    mScrollView.setLayoutParams(param1);
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    param.setMargins(0, ViewUtils.dip2px(DynamicDetailsActivity.this, 50), 0, inputView.getMeasuredHeight()); //底部留出输入框的高度
                    mScrollView.setLayoutParams(param);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_dynamic_details);
    }

    @Override
    protected void onBackClick(View v) {
        DynamicDetailsActivity.this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //新增跟帖
        if (module == 2) {
            Intent intent = new Intent(context, AddedFollowUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", 1);
            intent.putExtra("id", cspId);
            startActivity(intent);
        } else if (module == 3) {
            Intent intent = new Intent(DynamicDetailsActivity.this, ImeCommentActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("id", projectId);
            extras.putInt("priid", cspId);
            intent.putExtra("data", extras);
            startActivity(intent);
        }

    }

    /**
     * 任务动态详情
     */
    private void getData() {
        // The loading dialog is dismissed in onSuccess or onFailure, and both also end the
        // pull-to-refresh state.
        setLoadingDiaLog(true);
        // Request code 357 sends the response to the detail-parsing branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=dynamicdetail&projectId="
                + projectId + "&cspId=" + cspId + "&module=" + module, 357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_dynamic_details_ll:
                // The arrow turns 0 to 180 degrees when collapsing and back when expanding;
                // setFillAfter keeps the final angle after the 200 ms animation, so the arrow
                // shows the current state.
                if (isExpand) {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    arrowView.startAnimation(animation);
                    mListView.setVisibility(View.GONE);
                    isExpand = false;
                } else {
                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    arrowView.startAnimation(animation);
                    mListView.setVisibility(View.VISIBLE);
                    isExpand = true;
                }
                break;
            case R.id.progress_describe_rl:
                // Only module 1 (node) and module 2 (follow-up) open a detail screen; other
                // modules ignore the tap.
                switch (module) {
                    case 1:
                        //节点
                        Intent intentNode = new Intent();
                        intentNode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentNode.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                        intentNode.putExtra("projectId", projectId);
                        intentNode.putExtra("cspId", cspId);
                        context.startActivity(intentNode);
                        break;
                    case 2:
                        //跟帖
                        Intent intentFollow = new Intent();
                        intentFollow.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 结束当前activity的上个activity（即跳转当前activity）（加所有activity）到该activity
                        intentFollow.putExtra("projectId", projectId);
                        intentFollow.putExtra("id", cspId);
                        intentFollow.setClass(context, FollowUpDeatilsActivity.class);
                        context.startActivity(intentFollow);
                        break;
                }
                break;
            case R.id.project_name:
                Intent projectIntent = new Intent(this, ProjectSummaryActivity.class);
                projectIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                projectIntent.putExtra("projectId", projectId);
                startActivity(projectIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the input view first, then to normal dispatch, so the input view
        // sees touches anywhere on the screen.
        inputView.TouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Asks for a garbage collection before passing the result on to the input view, which
        // handles results for requests it started.
        Runtime.getRuntime().gc();
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the input view's return value decides whether the event is consumed,
        // and super is not called; onBackClick handles the title-bar back button separately.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return inputView.keyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> imgList) {
        this.person = person;
        this.content = content;
        // Images are uploaded first only when no upload is in progress; the comment itself is
        // posted from onSuccess once the upload returns. Otherwise the comment is posted at once
        // with an empty photo list.
        if (sumbittype && imgList.size() > 0) {
            sumbittype = false;
            setOperationContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(imgList, 20840, this); //上传图片接口
        } else {
            uploadData("", content, person);
        }
    }

    /***
     * 上传评论内容
     */
    private void uploadData(String photoList, String msg, List<String> person) {
        // The dialog text is updated here because this step also runs right after the image
        // upload, which showed its own message.
        setOperationContent("数据提交中");
        setLoadingDiaLog(true);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; no zero padding is added, so a
        // single-digit month or day stays one digit.
        String markDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        String personidstr = "";
        // Joins the mentioned ids with commas and no trailing comma, e.g. ["5","9"] becomes "5,9";
        // an empty list gives an empty string.
        for (int i = 0; i < person.size(); i++) {
            if (i < (person.size() - 1)) {
                personidstr += person.get(i) + ",";
            } else {
                personidstr += person.get(i);
            }
        }

        Log.i("TAG", "上传的Id:" + personidstr);

        Map<String, String> data = new HashMap<>();
        data.put("mark", msg);
        data.put("markDate", markDate + "");
        data.put("photoList", photoList + "");
        data.put("replayUserId", personidstr);
        // The same joined ids are sent under both replayUserId and personstr.
        data.put("personstr", personidstr);
        String url = "";
        // Only modules 1 and 2 have a comment endpoint; any other value leaves url empty, and the
        // toast is shown instead of a request.
        switch (module) {
            case 1: //任务节点
                url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + cspId;
                break;
            case 2: //任务跟帖
                url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark&projectId=" + projectId + "&id=" + cspId;
                break;
            default:
                break;
        }
        if (url.length() != 0) {
            // Request code 21 sends the reply to the post-comment branch of onSuccess.
            _Volley().volleyStringRequest_POST(url, 21, data, this);
        } else {
            ToastUtils.showShortToast(context, "暂无该评论");
        }

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every successful response, whatever its request code, first dismisses the dialog and
        // ends any pull-to-refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The image-upload response is handed to uploadData as the photo list as-is, without going
        // through the status check below.
        if (requestCode == 20840) { //上传图片
            uploadData(result, content, person);
            return;
        }
        JSONObject optionJson = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and allows a new image upload, so a failed
        // post can be sent again.
        if (optionJson.getIntValue("status") != 200) {
            sumbittype = true;
            DialogBox.alert(context, optionJson.getString("msg"));
            return;
        }
        switch (requestCode) {
            case 21:  //上传评论
                // Reloads the detail so the new comment appears; that request's own response goes
                // through the 357 branch.
                getData();
                sumbittype = true;
                ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
                EventData data = new EventData();
                data.isRefresh = true;
                data.data = 0;
                // Other screens are told to refresh through an EventBus EventData with isRefresh
                // true and data 0, plus four broadcasts below.
                EventBus.getDefault().post(data);

                // One Intent is reused for all four broadcasts: only the action changes, and the
                // isRefresh extra stays true each time.
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("refreshProgressPlan");
                refreshIntent.putExtra("isRefresh", true);
                sendBroadcast(refreshIntent);

                refreshIntent.setAction("SinglePlanOrNodeDetailsActivity");
                refreshIntent.putExtra("isRefresh", true);
                sendBroadcast(refreshIntent);

                refreshIntent.setAction("refreshProjectDynamic");
                refreshIntent.putExtra("isRefresh", true);
                sendBroadcast(refreshIntent);

                refreshIntent.setAction("refreshDynamic");
                refreshIntent.putExtra("isRefresh", true);
                sendBroadcast(refreshIntent);
                // Closes the input's expanded panel once the comment has been posted.
                inputView.hideGraphic();
                break;
            case 357: //动态详情页数据
                // Both lists are cleared before parsing so a pull-down refresh replaces entries
                // instead of adding duplicates.
                datas.clear();
                lists.clear();

                JSONObject sysDataJson = JSON.parseObject(result);
                // The payload sits under "data" as its own JSON string and is parsed a second
                // time.
                JSONObject obj = JSON.parseObject(sysDataJson.getString("data"));

                String projectName = obj.getString("projectName"); //项目名称
                String clientName = obj.getString("clientName"); //客户名称
                String clientMobile = obj.getString("clientMobile"); //客户手机号
                String createTime = obj.getString("createTime"); //项目时间
                int moduleTyp = obj.getIntValue("module"); //1 节点
                String moduleName = obj.getString("moduleName");  //动态模块名称
                int cspIdTyp = obj.getIntValue("cspId");
                String name = obj.getString("name"); //动态内容

                String realName = obj.getString("realName");
                String avatars = obj.getString("avatars");//头像图片地址
                int status = obj.getIntValue("status");
                String statusStr = obj.getString("statusStr");

                int nodeCount = obj.getIntValue("nodeCount");  //节点
                int attachmentCount = obj.getIntValue("attachmentCount"); //附件
                int commentCount = obj.getIntValue("commentCount"); //评论
                int logCount = obj.getIntValue("logCount");

                // logRow and rows may be missing; JSON.parseArray then gives null, and the null
                // checks below leave the lists empty.
                JSONArray logRow = JSON.parseArray(obj.getString("logRow"));

                if (null != logRow && logRow.size() > 0) {
                    for (int i = 0; i < logRow.size(); i++) {
                        JSONObject itemJSONObject = logRow.getJSONObject(i);
                        DynamicDetailsBean item = new DynamicDetailsBean();
                        item.logTime = itemJSONObject.getString("logTime"); //时间
                        item.logContent = itemJSONObject.getString("logContent");
                        datas.add(item);
                    }
                }
                JSONArray rows = JSON.parseArray(obj.getString("rows"));

                if (null != rows && rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject itemJSONObject = rows.getJSONObject(i);
                        RemarkBean item = new RemarkBean();
                        item.id = itemJSONObject.getIntValue("id");
                        item.templateType = itemJSONObject.getIntValue("templateType");
                        item.avatars = itemJSONObject.getString("avatars"); //头像
                        item.realName = itemJSONObject.getString("realName"); //人名
                        item.time = itemJSONObject.getString("time");
                        // time and createTime are both filled from the row's "time" field.
                        item.createTime = itemJSONObject.getString("time"); //时间
                        item.memo = itemJSONObject.getString("memo");  //评论
                        item.pics = new ArrayList<PicsItems>();
                        // Each path in a comment row's attaRows is turned into a full image URL; a
                        // row without attaRows gets no pictures.
                        JSONArray attaRowsArray = JSON.parseArray(itemJSONObject.getString("attaRows"));
                        for (int j = 0; attaRowsArray != null && j < attaRowsArray.size(); j++) {
                            PicsItems picItems = new PicsItems();
                            String path = attaRowsArray.getJSONObject(j).getString("path");
                            picItems.setImg_url(Utils.getImageFileUrl(path));
                            item.pics.add(picItems);
                        }
                        lists.add(item);
                    }
                }

                // A missing realName shows as an empty name rather than the text "null".
                nameTV.setText(realName == null ? "" : realName);//姓名
                // The avatar path is relative, so the host is put in front of it; the default
                // portrait drawable is passed along with the URL.
                ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + avatars, headView, R.drawable.userhead_portrait);//头像
                projectNameTv.setText(projectName); //项目名称
                projectDateTv.setText(createTime);
                moduleNameTv.setText(moduleName); //动态名
                progressNameTv.setText(name); //动态详情
                nodeCountTv.setText(nodeCount + "");
                attachmentCountTv.setText(attachmentCount + "");
                commentCountTv.setText(commentCount + "");
                // The header count comes from the size of the parsed log array, not from logCount;
                // three log rows show "操作记录3条", and a missing array shows "0条".
                operationRecordNumberTv.setText("操作记录" + (logRow == null ? "0条" : logRow.size() + "条"));
                // The comment header shows the number of comment rows after a tab, or 0 when rows
                // is missing.
                commentTv.setText("评论\t" + (rows == null ? 0 : rows.size()));
                mScrollView.onRefreshComplete();

                // Both adapters hold the datas and lists instances created in init, so notifying
                // them after the in-place refill is enough to redraw.
                mAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, including an image upload or a comment post, resets sumbittype so
        // the user can send again.
        setLoadingDiaLog(false);
        sumbittype = true;
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
    }

    @Override
    public void onClickFollow(int position) {
        // Only comment rows with a templateType above 0 open the follow result screen, which gets
        // the dynamic's cspId and that row's id; other rows do nothing when tapped.
        if (lists.get(position).templateType > 0) {
            Intent intent = new Intent(context, FollowResultActivity.class);
            intent.putExtra("cspid", cspId);
            intent.putExtra("num", lists.get(position).id);
            startActivity(intent);
        }
    }
}
