/*
 * Consultation detail screen. onCreateView inflates the layout and reads the "title" extra.
 * onCreate then binds the views, fills the text fields with fixed strings, builds a three-column
 * picture grid from three image names and a reply list of four identical Replys entries, and
 * finally applies the title. The pull-to-refresh scroll view accepts pulls from both ends, and
 * each pull ends the refresh at once. Taps open the repair-handling or reply screen, or show and
 * hide the detail block.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询详情
 */

public class ConsultDetailActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    PullToRefreshScrollView pullScrollview;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    RecyclerView picRecyv;
    RecyclerView replyRecyv;
    TextView toServiceTv;
    TextView replyTv;
    TextView checkCustomerTv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;

    TextView statusTv;

    /**
     * Set from the launching intent in onCreateView and used at the end of onCreate.
     */
    String title;

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_after_sale_serviceman_consult_detail_activity);
        // getStringExtra returns null when the launcher passed no "title" extra.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables pulls from the top and the bottom. Both refresh callbacks below must
        // call onRefreshComplete, or the refresh indicator stays in its refreshing state.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        toServiceTv = (TextView) findViewById(R.id.tv_to_service);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        statusTv = (TextView)findViewById(R.id.tv_status);
        nameTv = (TextView)findViewById(R.id.tv_name);
        numberTv = (TextView)findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView)findViewById(R.id.tv_state);
        submitTimeTv = (TextView)findViewById(R.id.tv_submit_time);
        projectTv = (TextView)findViewById(R.id.tv_project);
        questionTv = (TextView)findViewById(R.id.tv_question);


        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");


        // Four views share this activity as their click listener, and onClick picks the action by
        // view id.
        toServiceTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);

        // Three image names feed the picture grid; with three columns, they fill exactly one row.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("123.jpg");
        stringList.add("123.jpg");
        stringList.add("123.jpg");
        picRecyv= (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(this, stringList);
        picRecyv.setAdapter(pictureAdapter);

        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));
        List<Replys> replysList = new ArrayList<>();

        // Builds four Replys with the same name, content, rating text, time and avatar name, so
        // the reply list shows four identical rows.
        for (int i = 0; i < 4; i++) {
            Replys replys = new Replys();
            replys.name = "张三";
            replys.content = "这是一条回复";
            replys.evaluate="非常好，完成的非常好";
            replys.time = "2018-7-30 15:00";
            replys.headUrl = "12345.jpg";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter =new ServiceReplyAdapter(this, replysList);
        replyRecyv.setAdapter(replyAdapter);


        // Called after every view is bound, passing the title read from the intent in
        // onCreateView.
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
        // Nothing is loaded, so the refresh ends at once and the header returns to its idle state.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as a pull-down: the footer is reset right away.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_service:
                // Opens the repair-handling screen with no extras.
                startActivity(new Intent(this, ServiceDealActivity.class));
                break;
            case R.id.tv_reply:
                // Opens the reply screen with no extras.
                startActivity(new Intent(this, ServiceReplyActivity.class));
                break;
            case R.id.rela_point:
                // Toggles the detail block. VISIBLE becomes GONE, and any other state (GONE or
                // INVISIBLE) becomes VISIBLE. GONE also frees the block's space in the layout.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
