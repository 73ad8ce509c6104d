/*
 * Shows the detail screen of one after-sale service entry. onCreate looks up the views, fills the
 * text fields and a three-column picture grid with fixed values, and sets the title from the
 * "title" extra read in onCreateView. Taps go to onClick, which opens ServiceDealActivity, opens
 * ServiceMaterialActivity with materialType 4, or shows and hides the detail block.
 * Pull-to-refresh is set up for both directions, but each refresh is ended at once without loading
 * anything.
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
 *   售后客服详情
 */
public class ServiceManDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Filled from the intent in onCreateView and shown by setTitleContent as the last step of
     * onCreate; it is null if the starting intent carried no "title" extra.
     */
    String title;
    PullToRefreshScrollView pullScrollview;
    TextView assignTv,checkCustomerTv,checktMaterialTv,nameTv,numberTv,classifyTv,stateTv,submitTimeTv,projectTv,questionTv,statusTv;
    RelativeLayout detailRela,pointRela;
    RecyclerView picRecyv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_detail_activity);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The lookups below rely on the layout set in onCreateView being in place once
        // super.onCreate has returned.
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH lets the view be pulled from the top and from the bottom, which calls
        // onPullDownToRefresh and onPullUpToRefresh respectively.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        assignTv = (TextView) findViewById(R.id.tv_assign);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        checktMaterialTv = (TextView) findViewById(R.id.tv_check_material);
        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        // All four views report to this activity's onClick, whose switch has cases for tv_assign,
        // rela_point and tv_check_material.
        assignTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checktMaterialTv.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three columns, so the three entries of picList fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
        setTitleContent(title);

    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onIntentClick(View p) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_assign:
                Intent assignIntent = new Intent(this,ServiceDealActivity.class);
                startActivity(assignIntent);
                break;
            case R.id.rela_point:
                // Toggles the detail block: VISIBLE becomes GONE, while GONE or INVISIBLE both
                // become VISIBLE, so a block that starts visible or gone is back in its first
                // state after two taps.
                if(detailRela.getVisibility()==View.VISIBLE){
                    detailRela.setVisibility(View.GONE);
                }else{
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_check_material:
                Intent checkIntent = new Intent(this, ServiceMaterialActivity.class);
                // ServiceMaterialActivity reads this as its "materialType" extra and passes it on
                // to every MaterialFragment it builds.
                checkIntent.putExtra("materialType",4);
                startActivity(checkIntent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
    }

    @Override
    public void onFailure(Object error, int tag) {
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh animation right away so the pulled header springs back; no data is
        // reloaded.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }




    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
