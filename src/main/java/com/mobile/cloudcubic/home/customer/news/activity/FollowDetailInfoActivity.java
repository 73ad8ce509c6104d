/*
 * Shows one follow-up record and its replies, loaded from the trackingdetail endpoint using the id
 * and projectid passed in the Intent. onCreate builds the lists and adapters, binds them in
 * initViews, and then sends the first GET. onSuccess clears and refills those same list objects
 * and then notifies the adapters. The first response row fills the header views and sets replyId,
 * and every later row becomes a ReplyRows comment. Pulling down repeats the request, and the reply
 * button opens AddNewLogActivity with projectId and the current replyId.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.CommentInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class FollowDetailInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private final String TAG = FollowDetailInfoActivity.class.getSimpleName();

    private TextView nameTv,timeTv,commemtTv,nextTime;
    private CircleImageView headIV;
    private ImageView replyIv;
    private ListViewScroll commentLv;
    private RecyclerView recyvPicture;
    /**
     * Image paths of the first row only. The list is created once in onCreate and refilled on each
     * load, never reassigned.
     */
    private List<String> urls;
    private PictureAdapter pictureAdapter;
    private PullToRefreshScrollView pullScrollView;
    private CommentInfoAdapter commentInfoAdapter;
    /**
     * Reply rows, every response row after the first. Like urls, this list is created once and
     * refilled on each load.
     */
    private List<ReplyRows> commentContents;
    /**
     * Read from the Intent in onCreate with default 0 when the extra is absent; both go into the
     * query of every request.
     */
    private int id, projectId;
    /**
     * Id of the first response row; it stays 0 until a load succeeds, so a reply tapped before
     * then sends 0.
     */
    private int replyId = 0;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_follow_detail);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        projectId = getIntent().getIntExtra("projectid",0);
        urls = new ArrayList<>();
        commentContents = new ArrayList<>();
        // Adapters are built before initViews because initViews attaches them to the views.
        pictureAdapter = new PictureAdapter(this, urls, true);
        commentInfoAdapter = new CommentInfoAdapter(this, commentContents);
        initViews();

        setLoadingDiaLog(true);
        // onSuccess and onFailure do not check the request code, since this screen sends only this
        // one request.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=trackingdetail&id=" + id +"&projectid="+projectId, 0x2dc,this);

    }

    @Override
    protected void onIntentClick(View view) {

    }

    private void initViews() {

        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        commemtTv = (TextView) findViewById(R.id.tv_content);
        nextTime = (TextView) findViewById(R.id.tv_next_date);
        headIV = (CircleImageView) findViewById(R.id.iv_head);
        replyIv = (ImageView) findViewById(R.id.iv_reply);
        commentLv = (com.mobile.cloudcubic.widget.view.ListViewScroll) findViewById(R.id.commtent_lv);

        recyvPicture = (RecyclerView) findViewById(R.id.recyv_picture);

        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH allows pull-up as well; onPullUpToRefresh ends that gesture at once because there
        // is no paging.
        ScrollConstants.setScrollInit(pullScrollView, PullToRefreshBase.Mode.BOTH, false);
        pullScrollView.setOnRefreshListener(this);
        pullScrollView.scrollTo(0, 0);

        commentLv.setAdapter(commentInfoAdapter);
        // Pictures are laid out in a three-column grid.
        recyvPicture.setLayoutManager(new GridLayoutManager(this, 3));
        recyvPicture.addItemDecoration(new PicItemDecoration(0));
        recyvPicture.setAdapter(pictureAdapter);


        replyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(FollowDetailInfoActivity.this, AddNewLogActivity.class);
                bundle.putInt("id",projectId);
                // replyId is read at tap time, so it carries the id from the latest successful
                // load.
                bundle.putInt("replyId",replyId);
                bundle.putInt("num",2);
                // All three values travel inside one Bundle under the extra key data, not as
                // separate extras.
                intent.putExtra("data",bundle);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onSuccess(String result, int requestCode) {
        // Both indicators are dismissed first, so they end on a non-200 status as well as on
        // success.
        setLoadingDiaLog(false);
        pullScrollView.onRefreshComplete();

        JSONObject info = Utils.jsonIsTrue(result);
        if (info.getIntValue("status") == 200) {
            // Clearing before parsing makes a pull-to-refresh replace the old content instead of
            // appending to it.
            urls.clear();
            commentContents.clear();
            JSONObject data = info.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                if (i == 0){ // first row is the follow-up entry itself, the rest are replies
                    nameTv.setText(obj.getString("userName"));
                    timeTv.setText(obj.getString("createTime"));
                    commemtTv.setText(obj.getString("remark"));
                    replyId = obj.getIntValue("id");
                    ImagerLoaderUtil.getInstance(this).displayMyImage(obj.getString("avatars"),headIV, R.drawable.userhead_portrait);
                    // getString returns null for a missing field; a missing or empty value hides
                    // the date.
                    if (obj.getString("trackingTime") == null || obj.getString("trackingTime").equals("")){
                        nextTime.setVisibility(View.GONE);
                    }else {
                        nextTime.setText(obj.getString("trackingTime"));
                    }
                    // Each row is expected to carry a trackingLogImageRows array; its path values
                    // are added in array order.
                    JSONArray imgRows = obj.getJSONArray("trackingLogImageRows");
                    for(int j=0;j<imgRows.size();j++){
                        JSONObject imgObj = imgRows.getJSONObject(j);
                        urls.add(imgObj.getString("path"));
                    }
                }else {
                    ReplyRows com = new ReplyRows();
                    com.replyHead = obj.getString("avatars");
                    com.replyTime = obj.getString("createTime");
                    com.userName = obj.getString("userName");
                    com.replyUserName = obj.getString("replyUserName");
                    com.remark = obj.getString("remark");
                    // id gets projectId rather than the row's id; the row's own id goes to
                    // replyId.
                    com.id = projectId;
                    com.replyId = obj.getIntValue("id");
                    JSONArray imgRows = obj.getJSONArray("trackingLogImageRows");
                    for(int j=0;j<imgRows.size();j++){
                        JSONObject imgObj = imgRows.getJSONObject(j);
                        com.picList.add(imgObj.getString("path"));
                    }
                    commentContents.add(com);
                }
            }
            // Called once after the loop, so an empty rows array also refreshes the views.
            pictureAdapter.notifyDataSetChanged();
            commentInfoAdapter.notifyDataSetChanged();
        } else {
            // On a non-200 status the lists keep their previous content, and the server's msg is
            // shown in a dialog.
            DialogBox.alert(this, info.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Like onSuccess, this also ends the pull spinner.
        pullScrollView.onRefreshComplete();
        // Failure shows only a short toast; views and lists keep whatever the last successful load
        // put there.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Sends the same URL as onCreate, so the result goes through onSuccess, which rebuilds
        // both lists.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=trackingdetail&id=" + id +"&projectid="+projectId, 0x2dc,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up has nothing to load, so the indicator is dismissed right away.
        pullScrollView.onRefreshComplete();
    }
}
