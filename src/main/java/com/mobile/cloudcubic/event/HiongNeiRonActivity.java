/*
 * Shows the detail page for one event. The event object passed in the launching Intent supplies
 * the id used in every request. onCreate wires the views, then initData sends a detail GET and a
 * comment GET. Both answers come back through onSuccess, which routes them by request code to Bind
 * (fields, like state, image, share text) or Bindcomment (comment list and count). Posting a
 * comment or tapping the like area sends a request whose success triggers a fresh comment or
 * detail GET, so the screen is redrawn from server data rather than patched locally.
 */
package com.mobile.cloudcubic.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.ActivityModel;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HiongNeiRonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * neide_leftdate shows the hobbyperson value from the detail response, and neide_centerdate
     * shows the number of comments loaded.
     */
    private TextView neide_leftdate, neide_centerdate;

    private TextView txt_remarks, txt_activitytime, txt_activitobj, txt_regulation, lehappy_tx;

    private Button submit_bt;

    private EditText rijtitle_ed;

    private ImageView hiondonbig_img;

    private ListViewScroll pinglun_list;

    private PullToRefreshScrollView mScrollView;

    /**
     * Rebuilt from scratch by each Bindcomment call, so repeated loads replace rows instead of
     * appending. It is null until the first comment response arrives.
     */
    private ArrayList<CommentModel> cmobj;

    /**
     * Event received from the launching Intent; its id goes into every request URL and picks the
     * target screen for the join button.
     */
    private EventModel am;

    private MunicationAdapter comadapter;

    private RelativeLayout lehappy_rela;

    private RelativeLayout shareneide_rela;

    /**
     * These four request codes tag each request, so the shared onSuccess and onFailure callbacks
     * can tell responses apart. Only their distinctness matters.
     */
    private final int COMMENT_CODE = 292;

    private final int LIST_CODE = 291;

    private final int MAKEGOOD_CODE = 294;

    private final int SUBMIT_CODE = 293;

    /**
     * title and content are filled by Bind and handed to the share dialog, so they stay null until
     * a detail response succeeds.
     */
    private String title;

    private String content;

    private Button btn_join;

    /**
     * Required by BaseActivity; this screen gives it no behavior.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the application singleton's activity list.
        SysApplication.getInstance().addActivity(this);
        am = (EventModel) getIntent().getSerializableExtra("ActivityModel");

        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_activitytime = (TextView) findViewById(R.id.txt_activitytime);
        submit_bt = (Button) findViewById(R.id.submit_bt);
        rijtitle_ed = (EditText) findViewById(R.id.rijtitle_ed);
        hiondonbig_img = (ImageView) findViewById(R.id.hiondonbig_img);
        txt_activitobj = (TextView) findViewById(R.id.txt_activitobj);
        txt_regulation = (TextView) findViewById(R.id.txt_regulation);
        neide_leftdate = (TextView) findViewById(R.id.neide_leftdate);
        neide_centerdate = (TextView) findViewById(R.id.neide_centerdate);
        lehappy_tx = (TextView) findViewById(R.id.lehappy_tx);
        lehappy_rela = (RelativeLayout) findViewById(R.id.lehappy_rela);
        shareneide_rela = (RelativeLayout) findViewById(R.id.shareneide_rela);
        pinglun_list = (ListViewScroll) findViewById(R.id.pinglun_list);
        btn_join = (Button) findViewById(R.id.btn_join);

        // The cast assumes the header image sits inside a LinearLayout. Its height is set to half
        // the screen width, so a 1080 px wide display gives a 540 px tall, 2:1 image area.
        LinearLayout.LayoutParams pams = (LinearLayout.LayoutParams) hiondonbig_img
                .getLayoutParams();
        pams.height = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.5f);
        hiondonbig_img.setLayoutParams(pams);

        // The adapter is created before any comments exist; Bindcomment later hands it the real
        // list through setdata.
        comadapter = new MunicationAdapter(this, cmobj, R.layout.event_hiong_munlist_item);
        pinglun_list.setAdapter(comadapter);

        submit_bt.setOnClickListener(this);
        btn_join.setOnClickListener(this);
        lehappy_rela.setOnClickListener(this);
        shareneide_rela.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        ScrollConstants.setListViewEmpty(pinglun_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to page in, so the refresh is ended at once to stop the
                // spinner.
                mScrollView.onRefreshComplete();
            }
        });
        rijtitle_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measuring with UNSPECIFIED gives the text's natural height, not the currently
                // fixed one. Anything above 200 px is capped to a 240 px box, and anything shorter
                // wraps its content. For example, text measuring 260 px gets 240, while 150 px
                // wraps.
                rijtitle_ed.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rijtitle_ed
                        .getLayoutParams();
                if (rijtitle_ed.getMeasuredHeight() > 200) {
                    linearParams.height = 240;
                    rijtitle_ed.setLayoutParams(linearParams);
                } else {
                    linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    rijtitle_ed.setLayoutParams(linearParams);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rijtitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // IME_NULL is the action reported for the Enter key, so Enter toggles the soft
                // keyboard. Returning true only for an Enter key event consumes that key.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        initData();

    }

    private void initData() {
        // The loading dialog opened here is closed by whichever callback arrives first in
        // onSuccess or onFailure.
        setLoadingDiaLog(true);
        if (am != null) {
            Log.d("amid", am.getid() + "");
            // The detail and comment requests run side by side. Their answers can arrive in either
            // order, and each is handled on its own by its request code.
            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=detail&activeId=" + am.getid(),
                    LIST_CODE, this);
            _Volley().volleyRequest_GET("/mobileHandle/users/comment.ashx?action=getComment&id=" + am.getid() + "&model=active", COMMENT_CODE,
                    this);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_hiodong_neirong_main);
    }

    @Override
    protected String setTitleString() {
        return "活动内容";
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // Every response, whatever its code, ends a pending pull-refresh and hides the loading
        // dialog.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (requestCode == LIST_CODE) {
            Bind(response);
        } else if (requestCode == COMMENT_CODE) {
            Bindcomment(response);
        } else if (requestCode == SUBMIT_CODE) {
            // Restores the default loading text that the submit path replaced before posting.
            setLoadingContent("数据加载中");
            JSONObject object = Utils.jsonIsTrue(response);
            // On status 200 the comment list is fetched again so the new comment appears. The
            // server's msg is shown in both branches.
            if (object.getIntValue("status") == 200) {
                _Volley().volleyRequest_GET("/mobileHandle/users/comment.ashx?action=getComment&id=" + am.getid() + "&model=active", COMMENT_CODE,
                        this);
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == MAKEGOOD_CODE) {
            JSONObject object = Utils.jsonIsTrue(response);
            // After a like request the detail is fetched again, so the returned isThump redraws
            // the like background. The message is shown without checking status.
            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=detail&activeId=" + am.getid(), LIST_CODE, this);
            DialogBox.alert(this, object.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Every failure is reported through Config.setRequestFailure. The submit branch also
        // restores the loading text, matching onSuccess.
        if (requestCode == LIST_CODE) {
            Config.setRequestFailure(this, error);
        } else if (requestCode == COMMENT_CODE) {
            Config.setRequestFailure(this, error);
        } else if (requestCode == SUBMIT_CODE) {
            setLoadingContent("数据加载中");
            Config.setRequestFailure(this, error);
        } else if (requestCode == MAKEGOOD_CODE) {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * Unwraps the response envelope with Utils.jsonIsTrue and proceeds only on status 200;
     * otherwise the server msg is shown. On success it copies the data object into an
     * ActivityModel and then fills the views from that model.
     */
    public void Bind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            ActivityModel activmodel = null;
            JSONObject activitobj = JSON.parseObject(json.getString("data"));
            if (activitobj != null) {
                activmodel = new ActivityModel();
                activmodel.setid(activitobj.getIntValue("id"));
                activmodel.setactiveobj(activitobj.getString("activeobj"));
                activmodel.setcreatetime(activitobj.getString("createtime"));
                activmodel.setendtime(activitobj.getString("endtime"));
                activmodel.sethobbyperson(activitobj.getString("hobbyperson"));
                activmodel.setimagePath(activitobj.getString("imagePath"));
                activmodel.setisend(activitobj.getIntValue("isend"));
                activmodel.setregulation(activitobj.getString("regulation"));
                activmodel.setremarks(activitobj.getString("remarks"));
                activmodel.setstarttime(activitobj.getString("starttime"));
                activmodel.settitle(activitobj.getString("title"));
                activmodel.settype(activitobj.getString("type"));
            }
            // isThump is read from the raw JSON rather than the model, and defaults to 0 when data
            // is missing.
            int isThump = activitobj != null ? activitobj.getIntValue("isThump") : 0;
            if (activmodel != null) {
                txt_remarks.setText(activmodel.getremarks());
                txt_activitytime.setText("活动时间：" + activmodel.getstarttime() + "~" + activmodel.getendtime());
                // The label prefix is five characters, so a span from index 5 to the end colors
                // only the value. For example, a value "A~B" makes the text eight characters long
                // and colors indices 5 to 8. Rebuilding from toString() starts from plain text.
                SpannableStringBuilder b = new SpannableStringBuilder(txt_activitytime
                        .getText().toString());
                b.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse22)), 5,
                        txt_activitytime.getText().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_activitytime.setText(b);

                txt_activitobj.setText("活动对象：" + activmodel.getactiveobj());
                SpannableStringBuilder ch = new SpannableStringBuilder(txt_activitobj
                        .getText().toString());
                ch.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse22)), 5,
                        txt_activitobj.getText().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_activitobj.setText(ch);

                // Html.fromHtml runs twice: the first pass turns escaped entities such as
                // &lt;p&gt; back into markup, and the second pass renders that markup as styled
                // text. A single pass would show the raw tags.
                txt_regulation.setText(Html.fromHtml(Html.fromHtml(activmodel.getregulation(), null, null).toString(), null, null));
                neide_leftdate.setText("" + activmodel.gethobbyperson());
                // 0 gives the plain outline background and 1 the blue one; any other value leaves
                // the background as it was.
                if (isThump == 0) {
                    lehappy_tx.setBackgroundResource(R.drawable.clickline);
                } else if (isThump == 1) {
                    lehappy_tx.setBackgroundResource(R.drawable.blueclickline);
                }
                // ic_launcher is passed as the default image for the header.
                ImagerLoaderUtil.getInstance(this).displayMyImage(activmodel.getimagePath(),
                        hiondonbig_img, R.drawable.ic_launcher);
                // Saved for the share dialog built in onClick.
                title = activmodel.gettitle();
                content = activmodel.getremarks();
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    /**
     * Runs the same status check as Bind, then turns each entry of data.rows into a CommentModel.
     * Each row is re-parsed from its own string form.
     */
    public void Bindcomment(String result) {

        cmobj = new ArrayList<CommentModel>();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray commentarry = data.getJSONArray("rows");
            if (commentarry != null) {
                for (int i = 0; i < commentarry.size(); i++) {
                    JSONObject comobj = JSON.parseObject(commentarry.get(i).toString());
                    CommentModel cmmodel = new CommentModel();
                    cmmodel.setid(comobj.getIntValue("id"));
                    cmmodel.setavatars(comobj.getString("avatars"));
                    cmmodel.setcommentContent(comobj.getString("commentContent"));
                    cmmodel.setcommentObjId(comobj.getIntValue("commentObjId"));
                    cmmodel.setcreateTime(comobj.getString("createTime"));
                    cmmodel.setmobile(comobj.getString("mobile"));
                    cmmodel.setnickName(comobj.getString("nickName"));
                    cmmodel.setrealName(comobj.getString("realName"));
                    cmmodel.setshowName(comobj.getString("showName"));
                    cmmodel.setcommentId(comobj.getIntValue("commentId"));
                    cmobj.add(cmmodel);
                }
                // The adapter and list height are updated only when at least one comment arrived.
                // The count label is still set whenever the rows array exists, so an empty array
                // shows 0.
                if (cmobj.size() > 0) {
                    comadapter.setdata(cmobj);
                    comadapter.notifyDataSetChanged();
                    // The list sits inside a scroll view, so its height is recomputed after new
                    // rows are bound.
                    ScrollConstants.setListViewHeightBasedOnChildren(pinglun_list);
                }
                neide_centerdate.setText("" + cmobj.size());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // intent and mBundle are shared scratch variables for all branches.
        Intent intent = null;
        Bundle mBundle = null;
        switch (v.getId()) {
            case R.id.btn_join:
                // The event id picks the screen: ids 18 and 11 open RedActivity, and 23 and 12
                // open LuckDrawActivity. Any other id does nothing. Each target gets a bundle
                // under "data" holding the id and a title; 12 also passes lottery and count URLs,
                // while 18 and 11 pass tip texts.
                switch (am.getid()) {
                    case 18:
                        intent = new Intent();
                        mBundle = new Bundle();
                        mBundle.putInt("id", am.getid());
                        mBundle.putString("title", "每日红包");
                        mBundle.putString("tipone", "每日12点整和18点整准时派发红包。春节期间，2月7号至2月13号奖励再翻10倍！");
                        intent.putExtra("data", mBundle);
                        intent.setClass(this, RedActivity.class);
                        startActivity(intent);
                        break;
                    case 23:
                        intent = new Intent();
                        mBundle = new Bundle();
                        mBundle.putInt("id", am.getid());
                        mBundle.putString("title", "每日抽奖");
                        intent.putExtra("data", mBundle);
                        intent.setClass(this, LuckDrawActivity.class);
                        startActivity(intent);
                        break;
                    case 12:
                        intent = new Intent();
                        mBundle = new Bundle();
                        mBundle.putInt("id", am.getid());
                        mBundle.putString("title", "活动抽奖");
                        mBundle.putString("lotteryurl", "/mobileHandle/active/active.ashx?action=lottery&&activeid=" + am.getid());
                        mBundle.putString("counturl", "/mobileHandle/active/active.ashx?action=GetLotteryCount&activeid=" + am.getid());
                        intent.putExtra("data", mBundle);
                        intent.setClass(this, LuckDrawActivity.class);
                        startActivity(intent);
                        break;
                    case 11:
                        intent = new Intent();
                        mBundle = new Bundle();
                        mBundle.putInt("id", am.getid());
                        mBundle.putString("title", "活动红包");
                        mBundle.putString("tipone", "凡新注册用户均能参与");
                        mBundle.putString("tiptwo", "红包总数总共10万，先到先得");
                        intent.putExtra("data", mBundle);
                        intent.setClass(this, RedActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;

            case R.id.lehappy_rela:
                // Liking requires a logged-in user. Otherwise Utils.loginError is set to 5 and the
                // login screen opens with no transition animation.
                if (Utils.isUser(HiongNeiRonActivity.this)) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=acxq&activeid=" + am.getid(), MAKEGOOD_CODE, this);
                } else {
                    Utils.loginError = 5;
                    intent = new Intent(this, DecorateLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.shareneide_rela:
                // The share dialog uses the title and content saved by the last successful Bind.
                new ShareUtils(HiongNeiRonActivity.this).builder().getShareDialog(title,
                        content).show();
                break;
            case R.id.submit_bt:
                // The login check comes first; returning here skips the empty-text check and the
                // request.
                if (!Utils.isUser(HiongNeiRonActivity.this)) {
                    Utils.loginError = 5;
                    intent = new Intent(this, DecorateLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Empty input only shows an alert. Non-empty input is sent as the "content" form
                // field, with the event id and model in the URL.
                if (rijtitle_ed.getText().length() > 0) {
                    setLoadingContent("评论提交中");
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("content", rijtitle_ed.getText() + "");

                    _Volley().volleyStringRequest_POST("/mobileHandle/users/comment.ashx?action=add&id=" + am.getid() + "&model=active&phoneType=ios",
                            SUBMIT_CODE, params, this);

                    // The input is cleared and the keyboard toggled right after the request is
                    // queued, before the server answers. The list refresh happens later in
                    // onSuccess.
                    rijtitle_ed.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    DialogBox.alert(this, "评论内容不能为空！");
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the header image through Utils.ImageViewRecycle once the activity is destroyed.
        Utils.ImageViewRecycle(new ImageView[]{hiondonbig_img});

    }
}
