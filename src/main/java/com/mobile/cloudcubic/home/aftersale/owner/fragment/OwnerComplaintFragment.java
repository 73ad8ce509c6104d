/*
 * Builds a detail screen for an after-sale complaint from values set in code. onCreate reads the
 * serviceType argument, inflates the layout and calls initView. initView fills the text fields, a
 * three-column picture grid, a reply list, a principal list and a nested list of execution notes,
 * then hides the supplier line when the type is 1. Two radio buttons are kept exclusive by
 * onCheckedChanged, which also restyles them. Pull-to-refresh in both directions ends at once, and
 * loadData and the network callbacks are empty.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceMaterialActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

public class OwnerComplaintFragment extends LazyFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, CompoundButton.OnCheckedChangeListener {

    PullToRefreshScrollView pullScrollview;
    RadioButton companyMaintainRb,
            supplierMaintainRb;
    TextView nameTv, numberTv, classifyTv, stateTv, submitTimeTv, projectTv, questionTv, statusTv ,checkSupplierMaterialTv;
    RelativeLayout serviceInfoRela;
    RecyclerView picRecyv, replyRecyv, principalRecyv;//图片、回复、执行人

    //执行说明
    RecyclerView explainRecyv;
    ServiceExplainAdapter explainAdapter;
    /**
     * Nested list handed to ServiceExplainAdapter: each inner list is one group of rows, and
     * initView appends five groups of two rows each.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();

    /**
     * Set from the serviceType argument in onCreate; it stays 0 if that read fails, and only the
     * value 1 changes the layout.
     */
    int type;

    ServicePrincipalAdapter principalAdapter;

    /**
     * Backs ServicePrincipalAdapter; initView adds two empty PrincipalInfo objects, so the list
     * shows two rows.
     */
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();

    LinearLayout supplierLine;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is null when no bundle was set, and calling getInt on it throws; the
        // catch then leaves type at 0 and the view is still built.
        try {
            type = getArguments().getInt("serviceType");
        }catch (Exception e){
            e.printStackTrace();
        }

        View view = inflater.inflate(
                R.layout.home_after_sale_serviceman_owner_complaint_fragment, null);
        // initView has to run before the view is returned, because it binds every field, listener
        // and adapter on this view.
        initView(view);
        return view;
    }

    private void initView(View view) {
        pullScrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.pullScrollview);
        // Both pull directions route to this fragment's onPullDownToRefresh and onPullUpToRefresh,
        // which close the refresh at once.
        pullScrollview.setOnRefreshListener(this);
        supplierLine = view.findViewById(R.id.line_supplier);
        // ScrollView 初始化
        ScrollConstants.setScrollInit(pullScrollview,
                PullToRefreshBase.Mode.BOTH, true);

        principalRecyv = view.findViewById(R.id.recyv_service_principal);

        companyMaintainRb = view.findViewById(R.id.rb_company_maintain);
        supplierMaintainRb = view.findViewById(R.id.rb_supplier_maintain);

        // Each radio button reports to onCheckedChanged, which unchecks the other whenever one
        // becomes checked.
        companyMaintainRb.setOnCheckedChangeListener(this);
        supplierMaintainRb.setOnCheckedChangeListener(this);

        nameTv = view.findViewById(R.id.tv_name);
        numberTv = view.findViewById(R.id.tv_number);
        classifyTv = view.findViewById(R.id.tv_classify);
        stateTv = view.findViewById(R.id.tv_state);
        submitTimeTv = view.findViewById(R.id.tv_submit_time);
        projectTv = view.findViewById(R.id.tv_project);
        questionTv = view.findViewById(R.id.tv_question);


        serviceInfoRela = view.findViewById(R.id.rela_service_info);

        //示例文字
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        picRecyv = view.findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        //图片列表
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        picRecyv.setLayoutManager(layoutManager);
        PictureAdapter adapter = new PictureAdapter(getActivity(), picList);
        picRecyv.setAdapter(adapter);

        replyRecyv = view.findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<Replys> replyList = new ArrayList<>();

        // The loop body runs once, so the reply list holds a single reply.
        for (int i = 0; i < 1; i++) {
            Replys reply = new Replys();
            reply.name = "张三";
            reply.time = "2018-7-30 15:00";
            reply.headUrl = "12345.jpg";
            reply.evaluate = "这是内容内容";
            replyList.add(reply);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(getActivity(), replyList);
        replyRecyv.setAdapter(replyAdapter);

        // The supplier-material link is the only view whose clicks onClick handles.
        checkSupplierMaterialTv = view.findViewById(R.id.tv_check_supplier_material);
        statusTv = view.findViewById(R.id.tv_status);

        checkSupplierMaterialTv.setOnClickListener(this);

        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(getActivity(), principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        principalRecyv.setAdapter(principalAdapter);

        // Each of the five groups gets a visit-time row with an empty picture list and a
        // completion row carrying three picture names.
        for (int i = 0; i < 5; i++) {
            ArrayList<ServiceExplainInfo> infoList = new ArrayList<>();

            for (int j = 0; j < 1; j++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                info.picList = new ArrayList<>();
                info.title = "上门时间";
                info.content = "2018-8-8 16:00";
                infoList.add(info);
            }
            for (int j = 0; j < 1; j++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> picList1 = new ArrayList<>();
                picList1.add("1235.jpg");
                picList1.add("1235.jpg");
                picList1.add("1235.jpg");
                info.picList = picList1;
                info.title = "完工说明";
                info.content = "房屋漏水很严重，勘察状况和业主基本一致，现在需要一些抽水工具和乳胶漆";
                infoList.add(info);
            }
            explainInfoList.add(infoList);
        }


        explainRecyv = view.findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(getActivity(), explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        explainRecyv.setAdapter(explainAdapter);

        // The supplier line is hidden only when type is 1; any other value, 6 included, leaves its
        // visibility as the layout sets it.
        if (type != 6){
            if (type == 1){
                supplierLine.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_supplier_material:
                // materialType 4 is passed to ServiceMaterialActivity as an extra for that screen
                // to read.
                Intent intent = new Intent(getActivity(), ServiceMaterialActivity.class);
                intent.putExtra("materialType", 4);

                startActivity(intent);

                break;
        }
    }

    /**
     * Empty, because initView already fills every list when the view is created.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onFailure(Object errorInfo, int requestCode) {

    }

    @Override
    public void onSuccess(String successInfo, int requestCode) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // Ends the refresh right away, so the pull header closes without reloading anything.
        pullToRefreshBase.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // Same as the pull-down case: the refresh closes at once with no load.
        pullToRefreshBase.onRefreshComplete();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking one button unchecks the other, sets it to text size 15 with color wuse40, and
        // sets the checked one to 19 with wuse44. The setChecked(false) call fires this method
        // again with b false, and that call changes nothing, so styles change only for the button
        // that became checked.
        switch (compoundButton.getId()) {
            case R.id.rb_company_maintain:
                if (b) {
                    supplierMaintainRb.setChecked(false);
                    supplierMaintainRb.setTextSize(15);
                    supplierMaintainRb.setTextColor(getResources().getColor(R.color.wuse40));

                    companyMaintainRb.setTextSize(19);
                    companyMaintainRb.setTextColor(getResources().getColor(R.color.wuse44));
                }
                break;
            case R.id.rb_supplier_maintain:
                if (b) {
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
