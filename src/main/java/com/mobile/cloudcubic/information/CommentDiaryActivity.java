/*
 * Shows one diary entry and its comments, and lets a logged-in user add a comment. Header texts
 * come from the intent's "data" bundle, while the content and images come from the serialized
 * "item". Comments load with a GET tagged 355 on every onResume and on pull-down; Bindcomment
 * rebuilds cmobj and resizes the list. Posting a comment sends request 20872, and on status 200
 * the comments are reloaded. onSuccess treats every id other than 20872 as comment data. Tapping a
 * grid image opens PhotoViewActivity with thedatas and the tapped position.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 日记评论
 */
@SuppressLint("HandlerLeak")
public class CommentDiaryActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;//有拉动效果的滚动条
    private TextView comproject_text, comrenovation_text, comtv_time,
            comtv_diary_zhaiyaoa;//项目标题控件，装修标题控件（上一个页面传递过来的），时间，日记摘要
    private EditText comrijtitle_ed;//评论文本输入框
    private ListViewScroll compinglun_list;//评论列表
    private GridViewScroll com_gridview;//日记图片

    private DiaryItemEntity item;//listView中传递过来的item
    private MunicationAdapter comadapter;//评论显示的adapter
    private Button comsubmit_bt;//评论提交的按钮

    private ArrayList<CommentModel> cmobj;//评论数据
    /**
     * Only filled when the item has images; it holds the same objects as the grid adapter's list
     * and is what the photo viewer receives.
     */
    private ArrayList<PicsItems> thedatas;    // 图片数据

    /**
     * Read from the bundle and passed to initcommontData, whose URL uses only the diary id.
     */
    private int id;//上一个页面listView中传递过来的id
    /**
     * Equals item.getdiaryid(); used to reload comments after a post succeeds.
     */
    private int itemid;//listView中传递过来的diaryid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollView_comment);
        // Both pull directions are enabled, but only pull-down loads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);    //初始化正在加载的显示内容
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initcommontData(id, item.getdiaryid());
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to page in, so it only clears the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        comsubmit_bt = (Button) findViewById(R.id.comsubmit_bt);
        comproject_text = (TextView) findViewById(R.id.comproject_text);
        comrenovation_text = (TextView) findViewById(R.id.comrenovation_text);
        comtv_time = (TextView) findViewById(R.id.comtv_time);
        comrijtitle_ed = (EditText) findViewById(R.id.comrijtitle_ed);
        comtv_diary_zhaiyaoa = (TextView) findViewById(R.id.comtv_diary_zhaiyaoa);
        compinglun_list = (ListViewScroll) findViewById(R.id.compinglun_list);
        comsubmit_bt.setOnClickListener(this);

        // The "data" bundle and the "item" extra must both be present; every later setup step
        // reads from them.
        Bundle bundle = getIntent().getBundleExtra("data");
        String projectName = bundle.getString("projectName");
        String companyname = bundle.getString("companyname");
        String addTime = bundle.getString("addTime");
        id = bundle.getInt("id");
        cmobj = new ArrayList<>();
        com_gridview = (GridViewScroll) findViewById(R.id.comdiary_gridview);
        item = (DiaryItemEntity) getIntent().getSerializableExtra("item");
        comproject_text.setText(projectName);
        comrenovation_text.setText(companyname);
        comtv_time.setText(addTime);
        // The escaped diary content is turned back into markup before Html.fromHtml renders it.
        // Removing "amp;" turns "&amp;" into "&", so an entity escaped twice, such as "&amp;lt;",
        // becomes "&lt;".
        comtv_diary_zhaiyaoa.setText(Html.fromHtml(item.getdiaryContent()
                .replace("&lt;", "<").replace("&gt;", ">")
                .replace("amp;", "")));
        comadapter = new MunicationAdapter(this, cmobj, R.layout.mation_comment_diary_munlist_item);
        compinglun_list.setAdapter(comadapter);

        itemid = item.getdiaryid();

        int imgUrlSize;
        // The size is cached in the condition; a null or empty image list hides the grid.
        if (item.getImageUrls() != null && (imgUrlSize = item.getImageUrls().size()) != 0) {

            ArrayList<PicsItems> items = new ArrayList<>();
            thedatas = new ArrayList<>();

            for (int i = 0; i < imgUrlSize; i++) {
                PicsItems item_pic = new PicsItems();
                // Each raw URL goes through Utils.getImageFileUrl. Every picture takes the entry's
                // type name and add time as its title and time.
                item_pic.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(i)));
                item_pic.setTitle(item.gettypeName());
                item_pic.setAdd_time(item.getaddtime());
                items.add(item_pic);
                thedatas.add(item_pic);
            }
            com_gridview.setAdapter(new NoScrollGridAdapter(this, items, 1));
        } else {
            com_gridview.setVisibility(View.GONE);
        }
        com_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For example, three images give the title "项目日记", and a single image gives "单图".
                String title = thedatas.size() > 1 ? "项目日记" : "单图";
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position); // 传入位置
                bundle.putString("title", title); // 标题
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", thedatas);
                intent.setClass(CommentDiaryActivity.this,
                        PhotoViewActivity.class);
                startActivity(intent);
            }
        });

        comrijtitle_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入框超过一定高度后固定高度
                comrijtitle_ed.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The field is measured with unspecified bounds to get its natural height. A
                // height of 260 is capped at 240, while 150 stays wrap_content, so long comments
                // scroll inside the field.
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) comrijtitle_ed.getLayoutParams();
                int height = comrijtitle_ed.getMeasuredHeight();
                if (height > 200) {
                    para.height = 240;
                    comrijtitle_ed.setLayoutParams(para);
                } else {
                    para.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    comrijtitle_ed.setLayoutParams(para);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        comrijtitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL is the action reported for the Enter key; it hides the soft keyboard.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Returning true for an Enter key event marks it as handled; other actions fall
                // through.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comments are reloaded each time the screen returns, for example after the login screen
        // closes.
        initcommontData(id, item.getdiaryid());
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_diarycomment_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "评论";
    }

    @Override
    public void onSuccess(String json, int id) {
        // Both callbacks end the loading dialog and the pull indicator, whichever request
        // finished.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id == 20872) {
            // A non-200 reply shows the server's msg and skips the reload.
            if (Utils.jsonIsTrue(json).getIntValue("status") != 200) {
                DialogBox.alert(this, Utils.jsonIsTrue(json).getString("msg"));
                return;
            }
            DialogBox.alert(this, "评论成功！");
            initcommontData(this.id, itemid);
            // This resize runs before the reload answers; Bindcomment resizes again once the rows
            // arrive.
            ScrollConstants.setListViewHeightBasedOnChildren(compinglun_list);
        } else {
            // Any other id, in practice 355 from initcommontData, is parsed as the comment list.
            Bindcomment(json);
        }

    }

    @Override
    public void onFailure(Object json, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, json);
    }

    /**
     * 获取日记评论信息
     */
    private void initcommontData(int id, int diaryid) {
        // The id parameter is not used; the diary id and model=diary select the comments.
        _Volley().volleyRequest_GET(
                "/mobileHandle/users/comment.ashx?action=getComment&id="
                        + diaryid + "&model=diary", 355, this);
    }

    /**
     * 绑定日记评论
     *
     * @param response ：服务器返回的json串
     */
    public void Bindcomment(String response) {
        // Cleared first so each load replaces the earlier comments instead of appending to them.
        if (cmobj != null)
            cmobj.clear();
        JSONObject aa = Utils.jsonIsTrue(response);
        int status = aa.getIntValue("status");
        if (status == 200) {
            String data = aa.getString("data");
            // The "data" field is itself parsed as a JSON object whose "rows" array holds the
            // comments.
            JSONObject jsonObject = JSON.parseObject(data);
            JSONArray ja = jsonObject.getJSONArray("rows");
            if (ja != null) {

                for (int i = 0; i < ja.size(); i++) {
                    // Each row is re-parsed into an object; getIntValue yields 0 when an integer
                    // field is absent.
                    String inf = ja.get(i).toString();
                    JSONObject jj = JSON.parseObject(inf);
                    CommentModel comm = new CommentModel();
                    comm.setid(jj.getIntValue("id"));
                    comm.setavatars(jj.getString("avatars"));
                    comm.setcommentContent(jj.getString("commentContent"));
                    comm.setcommentObjId(jj.getIntValue("commentObjId"));
                    comm.setcreateTime(jj.getString("createTime"));
                    comm.setmobile(jj.getString("mobile"));
                    comm.setnickName(jj.getString("nickName"));
                    comm.setrealName(jj.getString("realName"));
                    comm.setshowName(jj.getString("showName"));
                    comm.setcommentId(jj.getIntValue("commentId"));
                    cmobj.add(comm);
                }
                // The list is resized after the adapter is notified so its height reflects the new
                // rows.
                comadapter.setdata(cmobj);
                comadapter.notifyDataSetChanged();
                ScrollConstants.setListViewHeightBasedOnChildren(compinglun_list);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comsubmit_bt:
                // Guests are sent to the login screen with Utils.loginError set to 5, and nothing
                // is posted.
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    startActivity(new Intent(this, DecorateLoginActivity.class));
                    return;
                }
                // Only a completely empty field is rejected; whitespace-only text is posted.
                if (comrijtitle_ed.getText().toString().equals("")) {
                    DialogBox.alert(CommentDiaryActivity.this, "评论内容不能为空！");
                    return;
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("content", "" + comrijtitle_ed.getText().toString());
                    _Volley().volleyStringRequest_POST("/mobileHandle/users/comment.ashx?action=add&id=" + item.getdiaryid() + "&model=diary&phoneType=ios",
                            20872, map, this);
                    // The field is cleared and the keyboard toggled as soon as the request is
                    // queued, before the server replies.
                    comrijtitle_ed.setText("");
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

}
