/*
 * Shows the detail screen of a completed complaint: it fills its text views and two lists with
 * fixed literal values in onCreate, then only reacts to taps and pull gestures. Two tappable rows
 * expand and collapse sections by flipping View visibility. onClick keeps the customer-info
 * section and its open/close icon in step. Pulls in either direction end at once, so the scroll
 * view does not stay in its refreshing state.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainClildAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;

public class CompleteComplaintInfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    RecyclerView picRecyv;
    RecyclerView resultRecyv;
    PullToRefreshScrollView pullScrollview;
    /**
     * customerInfoRela and detailRela are the two collapsible sections; openInfoRela and pointRela
     * are the rows whose clicks toggle them.
     */
    RelativeLayout customerInfoRela;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    RelativeLayout openInfoRela;
    /**
     * Icon inside openInfoRela whose drawable tracks whether customerInfoRela is shown.
     */
    ImageView openIv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_complete_info_complaint);
    }
    @Override
    protected String setTitleString() {
        return "完成投诉";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        pullScrollview = findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull-down and pull-up, which is why both OnRefreshListener2
        // callbacks are implemented below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        customerInfoRela = findViewById(R.id.rela_customer_info);
        detailRela = findViewById(R.id.rela_detail);
        pointRela = findViewById(R.id.rela_point);
        openInfoRela = findViewById(R.id.rela_open_info);
        openIv = findViewById(R.id.iv_open);
        nameTv = findViewById(R.id.tv_name);
        numberTv = findViewById(R.id.tv_number);
        classifyTv = findViewById(R.id.tv_classify);
        stateTv = findViewById(R.id.tv_state);
        submitTimeTv = findViewById(R.id.tv_submit_time);
        projectTv = findViewById(R.id.tv_project);
        questionTv = findViewById(R.id.tv_question);

        // Only these two rows get this activity as click listener, so onClick only ever sees their
        // two ids.
        openInfoRela.setOnClickListener(this);
        pointRela.setOnClickListener(this);

        ArrayList<String> picture = new ArrayList<>();
        picture.add("123.jpg");
        picture.add("123.jpg");
        picture.add("123.jpg");

        picRecyv = findViewById(R.id.recyv_picture);
        // Three columns, so the three entries added above fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this, picture));

        resultRecyv = findViewById(R.id.recyv_result);
        ArrayList<ServiceExplainInfo> serviceExplainInfos = new ArrayList<>();
        // The loop bound is 1, so the list ends up with a single entry.
        for (int i = 0; i < 1; i++) {
            ServiceExplainInfo info = new ServiceExplainInfo();
            info.title = "处理方案";
            info.content = "房屋漏水很严重房屋漏水很严重房屋漏水很严重房屋漏水很严重";
            serviceExplainInfos.add(info);
        }
        ServiceExplainClildAdapter adapter = new ServiceExplainClildAdapter(this,serviceExplainInfos);
        // A RecyclerView lays out no rows without a layout manager; the vertical
        // LinearLayoutManager stacks the entries.
        resultRecyv.setLayoutManager(new LinearLayoutManager(this));
        resultRecyv.setAdapter(adapter);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

    }
    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    public void onSuccess(String result, int requestCode) {

    }
    @Override
    public void onFailure(Object error, int requestCode) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_open_info:
                // The detail section is hidden on every tap of this row, whether customer info is
                // being opened or closed, so the two sections are not toggled open from here
                // together.
                detailRela.setVisibility(View.GONE);
                // Example: if customer info is VISIBLE it becomes GONE and the expand icon
                // appears; the next tap shows it again with the collapse icon. Any state other
                // than VISIBLE, including INVISIBLE, counts as closed and gets opened.
                if (customerInfoRela.getVisibility() == View.VISIBLE){
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case R.id.rela_point:
                // Plain toggle: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
                detailRela.setVisibility(detailRela.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Completing the refresh immediately clears the refreshing indicator; no data is reloaded.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as pull-down: the indicator is cleared straight away.
        refreshView.onRefreshComplete();
    }
}
