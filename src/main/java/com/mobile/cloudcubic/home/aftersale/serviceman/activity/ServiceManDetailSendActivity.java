/*
 * Shows the repair detail of one after-sale service entry, built in onCreate from fixed values:
 * the entry's text fields, a three-column picture grid, a reply list with one entry, a
 * PrincipalInfo list with two empty entries and an explanation list of five groups. Taps go to
 * onClick, which toggles the detail block, opens ServiceMaterialActivity with materialType 4 from
 * any of three views, or folds the service-info block and swaps its arrow icon. onCheckedChanged
 * keeps only one of two radio buttons checked and enlarges it. Pull-to-refresh ends at once
 * without loading data.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

/**
 *   售后维修详情
 */
public class ServiceManDetailSendActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the intent's "title" extra in onCreateView and shown by setTitleContent as the
     * last step of onCreate.
     */
    String title;
    PullToRefreshScrollView pullScrollview;
    TextView checkCustomerTv,checkMaterialTv,checkSupplierMaterialTv,nameTv,numberTv,classifyTv,statusTv,
    stateTv,submitTimeTv,projectTv,questionTv;
    RelativeLayout detailRela,pointRela,serviceInfoRela,openInfoRela;
    RecyclerView picRecyv,replyRecyv,principalRecyv,explainRecyv;
    ImageView openIv;
    LinearLayout checkApporveLine,checkMaterialLine;
    RadioButton companyMaintainRb, supplierMaintainRb;

    /**
     * One inner list per group; each group built in onCreate holds two ServiceExplainInfo items,
     * the first with an empty picture list and the second with three pictures.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();
    /**
     * Shared with principalAdapter, which is handed this same list object.
     */
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();

    ServicePrincipalAdapter principalAdapter;
    ServiceExplainAdapter explainAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_detail_send_activity);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        principalRecyv = (RecyclerView) findViewById(R.id.recyv_service_principal);
        companyMaintainRb = (RadioButton) findViewById(R.id.rb_company_maintain);
        supplierMaintainRb = (RadioButton) findViewById(R.id.rb_supplier_maintain);
        // Both buttons share one listener, onCheckedChanged, which unchecks the other button
        // whenever one becomes checked.
        companyMaintainRb.setOnCheckedChangeListener(this);
        supplierMaintainRb.setOnCheckedChangeListener(this);

        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        // Arrow icon that onClick swaps when the service-info block is folded or unfolded.
        openIv = (ImageView) findViewById(R.id.iv_open);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        serviceInfoRela = (RelativeLayout) findViewById(R.id.rela_service_info);
        openInfoRela = (RelativeLayout) findViewById(R.id.rela_open_info);
        checkApporveLine = (LinearLayout) findViewById(R.id.line_check_apporve);
        checkMaterialLine = (LinearLayout) findViewById(R.id.line_check_material);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));
        List<Replys> data= new ArrayList<>();
        // Runs once, so the reply list gets a single Replys entry.
        for(int i=0;i<1;i++){
            Replys info = new Replys();
            info.name = "张三";
            info.time = "2018-7-30 15:00";
            info.headUrl = "12345.jpg";
            info.evaluate = "非常好，完成的好";
            data.add(info);
        }
        replyRecyv.setAdapter(new ServiceReplyAdapter(this, data));

        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        checkMaterialTv= (TextView) findViewById(R.id.tv_check_material);
        checkSupplierMaterialTv= (TextView) findViewById(R.id.tv_check_supplier_material);
        statusTv = (TextView) findViewById(R.id.tv_status);

        pointRela.setOnClickListener(this);
        openInfoRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        // tv_check_material, tv_check_supplier_material and line_check_material all land in the
        // same onClick case and open the same material screen.
        checkMaterialTv.setOnClickListener(this);
        checkSupplierMaterialTv.setOnClickListener(this);
        checkApporveLine.setOnClickListener(this);
        checkMaterialLine.setOnClickListener(this);

        // Two default-constructed entries, so the list shows two rows holding whatever
        // PrincipalInfo starts with.
        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(this,principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(this));
        principalRecyv.setAdapter(principalAdapter);
        // Five groups are built; each inner loop runs once, giving two items per group and ten
        // ServiceExplainInfo objects in all.
        for(int i=0;i<5;i++){
            ArrayList<ServiceExplainInfo> explainSimple = new ArrayList<>();
            for(int j=0;j<1;j++){
                ServiceExplainInfo info = new ServiceExplainInfo();
                // Each item gets its own list object even when it stays empty, so picList is never
                // null for the items built here.
                ArrayList<String> pics = new ArrayList<>();
                info.picList = pics;
                info.title = "上门时间";
                info.content = "2018-8-8 16:00";
                explainSimple.add(info);
            }
            for(int j=0;j<1;j++){
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> pics = new ArrayList<>();
                pics.add("1235.jpg");
                pics.add("1235.jpg");
                pics.add("1235.jpg");
                info.picList = pics;
                info.title = "完工说明";
                info.content = "房屋漏水很严重，勘察状况和业主基本一致，现在需要一些抽水工具和乳胶漆";
                explainSimple.add(info);
            }
            explainInfoList.add(explainSimple);
        }

        explainRecyv = (RecyclerView) findViewById(R.id.recyv_explain);
        // Gets the nested list itself: five outer entries of two items each.
        explainAdapter = new ServiceExplainAdapter(this,explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(this));
        explainRecyv.setAdapter(explainAdapter);

        setTitleContent(title);

    }

    @Override
    protected String setTitleString() {
        return "维修详情";
    }

    @Override
    protected void onIntentClick(View p) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_point:
                // VISIBLE goes to GONE, and any other state goes to VISIBLE.
                if(detailRela.getVisibility()==View.VISIBLE){
                    detailRela.setVisibility(View.GONE);
                }else{
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            // Three entry points open one screen, each passing materialType 4, which
            // ServiceMaterialActivity forwards to its fragments.
            case R.id.tv_check_material:
            case R.id.tv_check_supplier_material:
            case R.id.line_check_material:
                Intent checkIntent = new Intent(this, ServiceMaterialActivity.class);
                checkIntent.putExtra("materialType",4);
                startActivity(checkIntent);
                break;
            case R.id.rela_open_info:
                // Folding the service info also hides detailRela, but unfolding does not show it
                // again, so after a fold and an unfold the detail block stays gone until
                // rela_point is tapped.
                if(serviceInfoRela.getVisibility()==View.VISIBLE){
                    serviceInfoRela.setVisibility(View.GONE);
                    // The icon follows the block: the expand icon while folded, the collapse icon
                    // while open.
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                    detailRela.setVisibility(View.GONE);
                }else{
                    serviceInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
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
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh at once; nothing is reloaded.
        refreshView.onRefreshComplete();
    }



    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two buttons exclusive by hand: checking one unchecks the other, sets the
        // unchecked one to size 15 with colour wuse40 and the checked one to size 19 with wuse44.
        // Example: tapping the supplier button checks it, so case rb_supplier_maintain unchecks
        // the company button, shrinks it to 15 and enlarges the supplier button to 19.
        int checkId=buttonView.getId();
        switch (checkId){
            case R.id.rb_company_maintain:
                if(isChecked){
                    // This setChecked(false) fires onCheckedChanged again for the other button
                    // with isChecked false, which that case's if skips, so the two calls do not
                    // bounce back and forth.
                    supplierMaintainRb.setChecked(false);
                    supplierMaintainRb.setTextSize(15);
                    supplierMaintainRb.setTextColor(getResources().getColor(R.color.wuse40));
                    companyMaintainRb.setTextSize(19);
                    companyMaintainRb.setTextColor(getResources().getColor(R.color.wuse44));
                }
                break;
            case R.id.rb_supplier_maintain:
                if(isChecked){
                    companyMaintainRb.setChecked(false);
                    companyMaintainRb.setTextSize(15);
                    companyMaintainRb.setTextColor(getResources().getColor(R.color.wuse40));
                    supplierMaintainRb.setTextSize(19);
                    supplierMaintainRb.setTextColor(getResources().getColor(R.color.wuse44));
                }
                break;
        }
    }
}
