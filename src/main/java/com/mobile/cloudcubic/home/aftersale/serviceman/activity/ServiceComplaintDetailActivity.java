/*
 * Complaint detail screen. The layout and the "title" extra are read in onCreateView. onCreate
 * binds the views, fills a three-column picture grid with three image names, sets the text fields
 * to fixed strings and then applies the title. Pull-to-refresh works from both ends and completes
 * at once. Tapping reply opens ComplaintDealManActivity, and tapping the point row shows or hides
 * the detail block.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;

/**
 * 投诉详情
 */

public class ServiceComplaintDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    PullToRefreshScrollView pullScrollview;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    RecyclerView picRecyv;
    TextView replyTv;
    TextView checkCustomerTv;

    TextView statusTv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView customerClassiftyTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;

    /**
     * Read from the intent in onCreateView and applied as the title at the end of onCreate.
     */
    String title;

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_complain_detail_activity);
        // getStringExtra returns null if the launcher sent no "title" extra.
        title=getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);

        pullScrollview=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Enables pulls in both directions; each callback below must call onRefreshComplete to
        // reset the indicator.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);

        statusTv = (TextView)findViewById(R.id.tv_status);
        nameTv = (TextView)findViewById(R.id.tv_name);
        numberTv = (TextView)findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        customerClassiftyTv = (TextView)findViewById(R.id.tv_customer_classify);
        submitTimeTv = (TextView)findViewById(R.id.tv_submit_time);
        projectTv = (TextView)findViewById(R.id.tv_project);
        questionTv = (TextView)findViewById(R.id.tv_question);

        // The three views share this activity as their listener, and onClick tells them apart by
        // view id.
        replyTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);

        // Three image names in a three-column grid give one full row.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("123.jpg");
        stringList.add("123.jpg");
        stringList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(this, stringList);
        picRecyv.setAdapter(pictureAdapter);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        customerClassiftyTv.setText("售中");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        // Applied only after all views are bound and filled.
        setTitleContent(title);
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
        return "详情";
    }

    @Override
    public void onSuccess(String str, int typeId) {

    }

    @Override
    public void onFailure(Object str, int typeId) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing is reloaded; the refresh completes immediately so the header does not stay
        // spinning.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets the footer right away, the same as a pull-down.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_reply:
                // Opens the complaint-handling screen; the intent carries no extras.
                startActivity(new Intent(this,ComplaintDealManActivity.class));
                break;
            case R.id.rela_point:
                // VISIBLE becomes GONE, and any other state becomes VISIBLE, so each tap flips the
                // detail block.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
