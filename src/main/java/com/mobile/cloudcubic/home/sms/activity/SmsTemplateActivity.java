/*
 * Manages SMS templates on two ViewPager pages, company templates (page 0) and the user's own
 * (page 1), each a TemplateEditFragment. The activity and its fragments talk over EventBus. It
 * receives the selected template ids as a String, the template counts, the chosen category and
 * SmsSelect events. It posts SmsSelect events whose tpye code marks the action: 0 on entering edit
 * mode, 1 on leaving it, 2 or 3 alternately from the back button while editing, and sticky 5 after
 * a successful delete. The canEdit flag ties together the delete button, the operation button, the
 * back button and paging.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.sms.adapter.TemplatePagerAdapter;
import com.mobile.cloudcubic.home.sms.bean.CustomViewPager;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.home.sms.fragment.TemplateEditFragment;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsTemplateActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView classifyTv, companyCountTv, mineCountTv, addTemplateTv, backTv, deleteTv;
    private RadioButton rb1, rb2;
    private List<Fragment> fragments = new ArrayList<>();
    private TemplatePagerAdapter templateAdapter;
    private CustomViewPager tempagerVp;
    private View shadowView, lineView;
    private RelativeLayout constAllRela;
    /**
     * True while in edit mode; it changes what the delete, back and operation buttons do.
     */
    private boolean canEdit;
    private int selectId;
    private String selectName;
    /**
     * The ids from the last String event; this is the value sent as "tempIds" when deleting, and
     * it stays null until such an event arrives.
     */
    private String tempIds;
    /**
     * Alternates on each back click in edit mode, so the posted tpye goes 2, 3, 2, … starting with
     * 2.
     */
    private boolean selectAll = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // The EventBus registration here is undone in onDestroy, so the onEventMainThread handlers
        // no longer get events once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        companyCountTv = (TextView) findViewById(R.id.tv_company_count);
        mineCountTv = (TextView) findViewById(R.id.tv_mine_count);
        addTemplateTv = (TextView) findViewById(R.id.tv_add_template);
        backTv = (TextView) findViewById(R.id.tv_back);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        rb1 = (RadioButton) findViewById(R.id.radio_button1);
        rb2 = (RadioButton) findViewById(R.id.radio_button2);
        tempagerVp = (CustomViewPager) findViewById(R.id.vp_template);
        shadowView = findViewById(R.id.shadow_view);
        lineView = findViewById(R.id.line_view);
        constAllRela = (RelativeLayout) findViewById(R.id.real_const_all);
        constAllRela.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        companyCountTv.setOnClickListener(this);
        mineCountTv.setOnClickListener(this);
        addTemplateTv.setOnClickListener(this);
        shadowView.setOnClickListener(this);

        // Page i gets typeId i + 1, so the company page has typeId 1 and the user's page has
        // typeId 2.
        for (int i = 0; i < 2; i++) {
            TemplateEditFragment editFragment = new TemplateEditFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", i);
            bundle.putInt("typeId", (i + 1));
            editFragment.setArguments(bundle);
            fragments.add(editFragment);
        }
        templateAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), fragments);
        tempagerVp.setAdapter(templateAdapter);
        tempagerVp.addOnPageChangeListener(this);
        // The delete button starts in its "Edit" (编辑) state; the same view becomes "Delete" (删除)
        // while canEdit is true.
        deleteTv.setText("编辑");
        deleteTv.setTextColor(getResources().getColor(R.color.buleSky));
    }

    @Override
    protected String setTitleString() {
        return "短信模板";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // setCurrentItem calls from onClick also reach here, so this repeats their radio and
        // colour changes. The delete/edit button shows only on the user's own page.
        switch (position) {
            case 0:
                deleteTv.setVisibility(View.GONE);
                companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(true);
                rb2.setChecked(false);
                // Clears the operation text, but this does not reset canEdit.
                setOperationContent("");
                break;
            case 1:
                deleteTv.setVisibility(View.VISIBLE);
                mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(false);
                rb2.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * EventBus sends any posted String here, so whatever String was posted last becomes the id
     * list for the next delete.
     */
    public void onEventMainThread(String ids) {
        tempIds = ids;
        Log.e("SmsTemplate", "onEventMainThread: " + ids);
    }

    /**
     * Puts the counts into the two page headers, for example "公司模板(3)" and "我的模板(7)".
     */
    public void onEventMainThread(TemplateCount count) {
        companyCountTv.setText("公司模板(" + count.companycount + ")");
        mineCountTv.setText("我的模板(" + count.mytempcount + ")");
    }

    /**
     * Keeps the chosen category's id and name, and shows the name in place of the "短信分类" label.
     */
    public void onEventMainThread(SmsType type) {
        selectId = type.id;
        selectName = type.name;
        classifyTv.setText(selectName);
    }

    /**
     * Any SmsSelect event, including the ones this activity posts itself, resets the category
     * label to its default text.
     */
    public void onEventMainThread(SmsSelect select) {
        classifyTv.setText("短信分类");
    }

    /**
     * Only the delete request is sent from here, so flag is not checked. On status 200 a sticky
     * tpye 5 event for the current page is posted; because it is sticky, subscribers that register
     * later still receive it. Edit mode stays on afterwards.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            SmsSelect select = new SmsSelect();
            select.tpye = 5;
            select.page = tempagerVp.getCurrentItem();
            EventBus.getDefault().postSticky(select);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
    }

    @Override
    protected void onBackClick(View v) {
        // In edit mode the back button does not close the screen; it posts tpye 2 or tpye 3 for
        // the current page and then flips selectAll.
        if (canEdit) {
            SmsSelect select = new SmsSelect();
            if(selectAll){
                select.tpye = 2;
            }else{
                select.tpye = 3;
            }
            select.page = tempagerVp.getCurrentItem();
            EventBus.getDefault().post(select);
            selectAll = !selectAll;
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Does nothing outside edit mode. In edit mode it undoes each change that tv_delete made
        // on entry, turns paging back on, and posts tpye 1 for the current page.
        if (canEdit) {
            canEdit = false;
            setBackImage(R.mipmap.icon_all_back);
            backTv.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            setOperationContent("");
            deleteTv.setText("编辑");
            deleteTv.setTextColor(getResources().getColor(R.color.buleSky));
            SmsSelect select = new SmsSelect();
            select.tpye = 1;
            select.page = tempagerVp.getCurrentItem();
            tempagerVp.canScroll = true;
            EventBus.getDefault().post(select);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_const_all:
                startActivity(new Intent(this, SmsClassifyActivity.class));
                break;
            case R.id.tv_company_count:
                // A click changes the page only when this page is not already checked; the other
                // radio button is unchecked either way.
                if (!rb1.isChecked()) {
                    rb1.setChecked(true);
                    companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(0);
                }
                rb2.setChecked(false);
                break;
            case R.id.tv_mine_count:
                if (!rb2.isChecked()) {
                    rb2.setChecked(true);
                    mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(1);
                }
                rb1.setChecked(false);
                break;
            case R.id.tv_add_template:
                Intent intent = new Intent(this, AddTemplateActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_delete:
                // The first click only enters edit mode. A click while already in edit mode sends
                // the delete request for tempIds, and onSuccess handles the result.
                if (canEdit) {
                    setLoadingDiaLog(true);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tempIds", tempIds);
                    _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=delesmstemplate",
                            732, hashMap, this);
                } else {
                    canEdit = true;
                    setOperationContent("完成");
                    setBackImage(0);
                    backTv.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    // Turning off canScroll holds the pager on the current page, so the posted
                    // tpye 0 and the ids collected later both refer to that page.
                    tempagerVp.canScroll = false;
                    SmsSelect select = new SmsSelect();
                    select.tpye = 0;
                    select.page = tempagerVp.getCurrentItem();
                    EventBus.getDefault().post(select);
                    deleteTv.setText("删除");
                    deleteTv.setTextColor(getResources().getColor(R.color.DynamicColor1));
                }
                break;
        }
    }

}
