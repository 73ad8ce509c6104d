/*
 * Shows a package's regions as a row of tabs over a non-swiping pager, with one MarkingFragment
 * per region, and a bottom bar whose buttons depend on the stage status. The GET with flag 357
 * fills toplist through BindList, which rebuilds the pages and then the tabs from that list, so
 * both stay in the same order. Bottom-bar clicks POST a new status with flag 20872; on success a
 * GET with flag 732 refreshes only the status and buttons. An EventBus string "Area_Marking"
 * reloads everything, and tab taps, pager selection and the sliding tab line share currentIndex
 * and offset.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.owner.AreaMaterialActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.meal.MarkingFragment;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ViewPagerTouch;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐标配
 */
@SuppressLint("HandlerLeak")
public class MealMarkingActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private Context context = this;
    /**
     * Tab底部线
     */
    private ImageView mTabLineIv;
    /**
     * viewpager选项卡
     */
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;

    private TextView projectNameTv;
    /**
     * viewpager
     */
    private ViewPagerTouch mPager;
    /**
     * FrangmentList
     */
    private List<Fragment> mFragmentList;
    /**
     * fragmtn_adapter
     */
    private AppFragmentAdapter mFragmentAdapter;

    /**
     * projectId and stageId come from the launching Intent, default to 0, and go into every
     * request URL and into each page's arguments.
     */
    private int projectId;
    private int stageId;
    /**
     * 必需，每行显示个数
     */
    private int index = 5;
    private int initIndex = 0;
    /**
     * 屏幕分辩率宽度
     */
    private int screenWidth;
    /**
     * 选项卡当前
     */
    private int currentIndex;
    /**
     * scrollView位移
     */
    private int offset = 0;
    /**
     * scrollView宽度
     */
    private int scrollViewWidth = 0;

    /**
     * Regions from the latest 357 response, with duplicate ids dropped; position i is tab i and
     * pager page i, and currentIndex indexes it.
     */
    private List<MealMarking> toplist = new ArrayList<>();


    private LinearLayout mEditLinear,mExamineLinear;
    private TextView mEditTx,mExamineTx,mSubmitTx;
    private View mEditView,mExamineView;
    private TextView mCreatedTx;
    //0没提交 1审核 2通过
    private int mMealStatus;
    private Button mZxingScanCode;

    /**
     * 0 adds a loading label in onCreate and lets setBottomButton show the created and scan
     * buttons while the submit button is shown.
     */
    private int isPackageIn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so the reload event only reaches a live
        // activity.
        EventBus.getDefault().register(this);

        stageId = getIntent().getIntExtra("stageId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        isPackageIn = getIntent().getIntExtra("isPackageIn", 0);

        if(isPackageIn==0){
            setLoadingDiaLog("套餐外材料");
        }
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_mealmarking_activity);
    }

    private void initView() {
        mZxingScanCode = (Button) findViewById(R.id.zxing_scan_code);
        mZxingScanCode.setOnClickListener(this);

        mEditView = findViewById(R.id.topayfor_edit_view);
        mExamineView = findViewById(R.id.topayfor_examine_view);
        mCreatedTx = (TextView) findViewById(R.id.topayfor_created_tx);
        mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
        mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mCreatedTx.setOnClickListener(this);

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPagerTouch) findViewById(R.id.approval_tab_viewpage);
        mPager.setSlide(false);
        projectNameTv = (TextView) findViewById(R.id.project_name);
        setLoadingDiaLog(true);
        // Flag 357 routes the answer to BindList; if this first load fails, onFailure closes the
        // activity.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage="+stageId+"&projectId="+projectId,357,this);
    }
    /**
     * Only the string "Area_Marking" reloads; it shows the loading dialog and repeats the initial
     * 357 request, so tabs and pages are rebuilt from the new region list.
     */
    public void onEventMainThread(String str) {
        if (str.equals("Area_Marking")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage="+stageId+"&projectId="+projectId,357,this);
        }
    }

    /**
     * Every tab TextView gets this same id, so the tvId case in onClick matches any tab and the
     * tag supplies its index; being a final field with a constant value lets it serve as a case
     * label.
     */
    @IdRes
    final int tvId = 100000003;

    private void initFragement(int fragmentCount) {
        // The pages of an earlier load are removed first; the adapter would otherwise show them
        // again at their old positions, a removed region's page among them.
        if (mFragmentList != null && mPager != null) {
            mPager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragmentList.size(); i++) {
                transaction.remove(mFragmentList.get(i));
            }
            transaction.commitNowAllowingStateLoss();
        }
        // Page i gets toplist.get(i).id and index i, so fragmentCount must not exceed
        // toplist.size(); BindList passes exactly that size.
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < fragmentCount; i++) {
            MarkingFragment fragment = new MarkingFragment();
            Bundle args = new Bundle();
            args.putInt("projectId", projectId);
            args.putInt("id", toplist.get(i).id);
            args.putInt("stage", stageId);
            args.putInt("isPackageIn", isPackageIn);
            args.putInt("index",i);
            fragment.setArguments(args);
            mFragmentList.add(fragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);

        if (mPager == null) {
            ToastUtils.showShortCenterToast(this,"套餐标配程序异常，请重试");
            finish();
            return;
        }else {
            try {
                mPager.setAdapter(mFragmentAdapter);

                // Setting the limit to the page count keeps every region page alive while
                // switching tabs; with zero regions ViewPager raises a limit below 1 to 1.
                mPager.setOffscreenPageLimit(fragmentCount);

                // The activity's own onPageScrolled and onPageSelected then move the tab line and
                // tab colours.
                mPager.setOnPageChangeListener(this);
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this,"套餐标配程序异常，请重新打开");
                finish();
            }
        }
    }

    /**
     * Dropping the support library's saved fragment state means a recreated activity does not
     * restore old pages; they are rebuilt once the 357 response arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState!=null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * The pager reference and page list are cleared so that late callbacks see null and the guards
     * in initFragement and onActivityResult skip their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPager = null;
        if(mFragmentList!=null){
            mFragmentList.clear();
            mFragmentList = null;
        }
        System.gc();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * The header action opens AreaMaterialActivity only while the stage is unsubmitted (status 0);
     * setBottomButton shows its icon only in that state too.
     */
    @Override
    protected void onIntentClick(View v) {
        if (mMealStatus == 0) {
            Intent intent = new Intent(this, AreaMaterialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId",projectId);
            intent.putExtra("stageId", stageId);
            startActivity(intent);
        }
    }
    protected String setTitleString() {
        return "套餐标配";
    }

    /**
     * The loading dialog is closed first for every flag.
     */
    @Override
    public void onSuccess(String data, int flag) {
        setLoadingDiaLog(false);
        switch (flag) {
            case 357:
                BindList(data);
                break;
            // 20872 answers every status POST from onClick; on 200 it asks for the new status with
            // flag 732, broadcasts "OwnerSelection" and shows the server message, otherwise it
            // shows the message in an alert.
            case 20872:
                JSONObject json = Utils.jsonIsTrue(data);
                if (json.getIntValue("status") == 200) {
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage=" + stageId + "&projectId=" + projectId, 732, this);
                    BRConstants.sendBroadcastActivity(this,new String[]{"OwnerSelection"});
                    ToastUtils.showShortCenterToast(this, json.getString("msg"));
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
                break;
            // Repeats BindList's status branch without touching tabs or pages, so changes to the
            // button rules must be made in both places.
            case 732:
                JSONObject json2 = Utils.jsonIsTrue(data);
                if (json2.getIntValue("status") == 200) {
                    mMealStatus = json2.getJSONObject("data").getIntValue("status");
                    if (mMealStatus == 0) {
                        setBottomButton(1,0,0,0);
                    }else if (mMealStatus == 1) {
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(0,1,1,1);
                    }else if (mMealStatus == 2) {
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        setBottomButton(0,0,0,1);
                    }
                }
                break;
        }
    }

    /**
     * Only a failed region load closes the screen; failed status POSTs or refreshes leave it open
     * after the failure handling.
     */
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
        switch (flag) {
            case 357:
                this.finish();
                break;
        }
    }


    /**
     * Moves the tab line under the current tab as the page slides; the line's width is screenWidth
     * / index, set in initTabLineWidth.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // Sliding forward from the current tab: with screenWidth 1080 and index 5,
                // currentIndex 2 and positionOffset 0.5 give 2*216 + 0.5*216 = 540.
                layoutParams.leftMargin = (int) (i * (screenWidth / index) + positionOffset * (screenWidth * 1.0 / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // Sliding back toward the previous tab: currentIndex 2, position 1, positionOffset
                // 0.25 give 2*216 - 0.75*216 = 270; the first term uses integer division, so with
                // width 1082 it stays 216.
                layoutParams.leftMargin = (int) (i * (screenWidth / index) - (1 - positionOffset) * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(layoutParams);

    }

    /**
     * Scrolls the tab strip just enough to show the chosen tab, recolours the tabs and stores the
     * new currentIndex.
     */
    @Override
    public void onPageSelected(int position) {

        //获取可视区域宽度
        scrollViewWidth = horizonScroll.getWidth();
        TextView view = (TextView) horizonLinear.getChildAt(position);
        // offset mirrors the strip's scroll amount: with a visible width of 1080, offset 0 and
        // 216-pixel tabs, choosing tab 5 (right edge 1296) scrolls by 216 and sets offset to 216.
        if (scrollViewWidth + offset < view.getRight()) {

            horizonScroll.smoothScrollBy(view.getRight() - (scrollViewWidth + offset), 0);
            offset += view.getRight() - (scrollViewWidth + offset);
        }
        // Choosing a tab left of the visible area scrolls back, for example tab 0 with offset 216
        // scrolls by -216 and sets offset to 0.
        if (offset > view.getLeft()) {
            horizonScroll.smoothScrollBy(view.getLeft() - offset, 0);
            offset += view.getLeft() - offset;
        }

        //textview初始化
        resetTextView();
        //tabtxt选中
        TextView selText = (TextView) horizonLinear.getChildAt(position);
        selText.setTextColor(getResources().getColor(R.color.wuse37));
        // onPageScrolled reads this value to place the tab line, so it changes only once the page
        // has been selected.
        currentIndex = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Must run after the strip has been emptied and toplist filled; it adds one tab per region,
     * each screenWidth / index wide, so with index 5 five tabs fill the screen and more tabs
     * scroll.
     */
    private void initTabLineWidth(int fragmentCount) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        layoutParams.width = screenWidth / index;
        layoutParams.leftMargin = 0;
        mTabLineIv.setLayoutParams(layoutParams);
        for (int i = 0; i < fragmentCount; i++) {
            TextView textView = new TextView(this);
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i).regionname);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            // The tag holds the tab's position, which the tvId case in onClick passes to the
            // pager.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);

        }
    }

    /**
     * Gives every tab the unselected colour so that onPageSelected can then mark only the chosen
     * one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }

    }

    /**
     * Parses the region list and stage status; on a non-200 status the message dialog is shown
     * through alertFins instead and nothing is rebuilt.
     */
    private void BindList(String data) {

        JSONObject json = Utils.jsonIsTrue(data);
        if (json.getIntValue("status") == 200) {

            // The tab strip is rebuilt from toplist on every load, so old tabs are removed first.
            // toplist is emptied as well, so only regions in this response remain.
            horizonLinear.removeAllViews();
            toplist.clear();
            // Besides rows, data carries packagename for the header and status for the bottom bar.
            JSONObject _json = json.getJSONObject("data");

            projectNameTv.setText(_json.getString("packagename"));

            JSONArray array = JSON.parseArray(_json.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is parsed again from its string form; a null result is skipped
                    // and adds no tab.
                    JSONObject _array = JSON.parseObject(array.get(i).toString());
                    if (_array != null) {
                        MealMarking model = new MealMarking();
                        model.id = _array.getIntValue("id");
                        model.stage = _array.getIntValue("stage");
                        model.region = _array.getString("region");
                        model.regionname = _array.getString("regionname");
                        boolean IsOption = false;
                        // Regions whose id is already listed are skipped, so a repeated id adds
                        // no duplicate tabs or pages.
                        for (int j = 0; j < toplist.size(); j++) {
                            if (toplist.get(j).id == model.id) {
                                IsOption = true;
                                break;
                            }
                        }
                        if (!IsOption) {
                            toplist.add(model);
                        }
                    }
                }
            }

            // Same three-way status branch as flag 732 in onSuccess: 0 shows submit, 1 shows
            // reject, review and reverse-review slots, and 2 shows only the reverse-review slot.
            mMealStatus = _json.getIntValue("status");
            if (mMealStatus == 0) {
                setBottomButton(1,0,0,0);
            }else if (mMealStatus == 1) {
                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTx.setText("审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(0,1,1,1);
            }else if (mMealStatus == 2) {
                mExamineTx.setText("反审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                setBottomButton(0,0,0,1);
            }
            // Tab selection and scroll tracking restart at the first tab, matching the first tab
            // that initTabLineWidth colours as selected.
            currentIndex = 0;
            offset = 0;
            horizonScroll.scrollTo(0, 0);
            // Pages are built before tabs; both read toplist, so page i and tab i always describe
            // the same region.
            initFragement(toplist.size());
            initTabLineWidth(toplist.size());
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }

    }


    /**
     *
     * @param submit 是否显示提交
     * @param examine 是否显示审核
     * @param edit 是否显示编辑
     * @param review （反审核）是否显示
     */
    private void setBottomButton(int submit,int examine,int edit,int review){
        // The header add icon, which opens AreaMaterialActivity through onIntentClick, appears
        // only for status 0.
        if (mMealStatus == 0) {
            setOperationImage(R.mipmap.icon_all_add);
        }else {
            setOperationImage(0);
        }
        if(submit==1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else{
            mSubmitTx.setVisibility(View.GONE);
        }
        if(examine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
        if(edit==1){
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
        }
        // mExamineLinear is set twice and this later assignment decides its final visibility, so
        // status 1 (0,1,1,1) and status 2 (0,0,0,1) both show it.
        if(review==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }

        // The created and scan buttons appear only when isPackageIn is 0 and submit is shown,
        // which in practice means status 0.
        if(isPackageIn==0&&submit==1){
            mCreatedTx.setVisibility(View.VISIBLE);
            mZxingScanCode.setVisibility(View.VISIBLE);
        }else{
            mCreatedTx.setVisibility(View.GONE);
            mZxingScanCode.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to the page of the current tab; the bounds check covers a
        // list that is empty or shorter than currentIndex after a reload.
        if (mFragmentAdapter != null && mFragmentList != null && currentIndex < mFragmentList.size()) {
            Fragment item = mFragmentAdapter.getItem(currentIndex);
            item.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * All status actions POST to the same submitstage URL with flag 20872 and differ only in the
     * status value sent.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.topayfor_submit_tx:
                final Map<String, String> map = new HashMap<>();
                // Submit sends status 1.
                map.put("status","1");

                setLoadingDiaLog(true);
               _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId,20872,map,this);
                break;
            case R.id.topayfor_examine_linear:
                // The examine slot reads as reverse review in status 2 and sends 4; otherwise it
                // sends 2.
                if (mMealStatus == 2) {
                    final Map<String, String> mapExamine = new HashMap<>();
                    mapExamine.put("status","4");

                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId,20872,mapExamine,this);
                }else {
                    final Map<String, String> mapExamine = new HashMap<>();
                    mapExamine.put("status","2");

                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId,20872,mapExamine,this);
                }
                break;
            // The edit slot, labelled for rejection in status 1, sends 3.
            case R.id.topayfor_edit_linear:
                final Map<String, String> mapEdit = new HashMap<>();
                mapEdit.put("status","3");

                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId,20872,mapEdit,this);
                break;
            // Scanning and record creation are refused with a toast once the status is above 0,
            // and need at least one region so that toplist.get(currentIndex) exists.
            case R.id.zxing_scan_code:
                if (mMealStatus > 0) {
                    ToastUtils.showShortCenterToast(this, "阶段已提交！");
                }else {
                    if (toplist.size() > 0) {
                        intent = new Intent(context, CaptuActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 3);
                        intent.putExtra("data", bundle);

                        // The current tab's region id and position are passed so the next screen
                        // works on the region now shown.
                        intent.putExtra("id", toplist.get(currentIndex).id);
                        intent.putExtra("setmealtype", 0);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("typeNumber", currentIndex);
                        intent.putExtra("ChoiceType", 1);
                        startActivity(intent);

                    }
                }

                break;
            case R.id.topayfor_created_tx:
                if (mMealStatus > 0) {
                    ToastUtils.showShortCenterToast(this, "阶段已提交！");
                }else {
                    if (toplist.size() > 0) {
                        intent = new Intent(context, OwnerRecordActivity.class);
                        intent.putExtra("status", 1);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("chonseRegionId", toplist.get(currentIndex).id);
                        intent.putExtra("typeNumber", currentIndex);
                        intent.putExtra("ChoiceType", 1);
                        startActivity(intent);
                    }
                }


                break;
            case tvId:
                try {
                    // Selecting the page also runs onPageSelected, which scrolls and recolours the
                    // tabs; the tag is always an Integer set in initTabLineWidth.
                    mPager.setCurrentItem((Integer) v.getTag());
                } catch (Exception e) {
                }
                break;
        }
    }
}
