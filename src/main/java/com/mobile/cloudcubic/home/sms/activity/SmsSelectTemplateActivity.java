/*
 * Lets the user pick an SMS template from two ViewPager pages, one fragment per template type, and
 * hands the choice to the send screen. It learns of counts, the chosen category and the chosen
 * template only through EventBus events handled in the onEventMainThread methods. Those handlers
 * update the header labels and the fields later packed into the intent. The two count labels and
 * the pager are kept in step: tapping a label switches the page, and onPageSelected recolors
 * labels and radio buttons whenever the page changes, including by swipe. Registration on the bus
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.sms.adapter.TemplateAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.home.sms.fragment.TemplateFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择短信模板界面
 */
public class SmsSelectTemplateActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager tempagerVp;
    private TemplateAdapter templateAdapter;
    private TextView classifyTv, companyCountTv, mineCountTv, checkTv;
    private RadioButton rb1, rb2;
    private RelativeLayout constAllRela;
    private String content = "";
    private List<TemplateFragment> fragments = new ArrayList<>();
    /**
     * smstmpId, smstmpName and content are set together by the SmsTemplate event and stay empty
     * strings until one arrives; tv_check sends whatever they hold.
     */
    private String smstmpId = "", smstmpName = "";
    /**
     * Category id and name from the last SmsType event; only the name is shown, in classifyTv.
     */
    private int selectId;
    private String selectName;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_select_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Registering after initView means the handlers below run only once the label views are
        // bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding on to, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        companyCountTv = (TextView) findViewById(R.id.tv_company_count);
        mineCountTv = (TextView) findViewById(R.id.tv_mine_count);
        checkTv = (TextView) findViewById(R.id.tv_check);
        rb1 = (RadioButton) findViewById(R.id.radio_button1);
        rb2 = (RadioButton) findViewById(R.id.radio_button2);
        tempagerVp = (ViewPager) findViewById(R.id.vp_template);
        constAllRela = (RelativeLayout) findViewById(R.id.real_const_all);
        constAllRela.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        companyCountTv.setOnClickListener(this);
        mineCountTv.setOnClickListener(this);
        // Builds exactly two fragments: position 0 gets type 1 and position 1 gets type 2, so page
        // index and type differ by one, and onPageSelected's cases 0 and 1 match these positions.
        for (int i = 0; i < 2; i++) {
            TemplateFragment templateFragment = new TemplateFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    bundle.putInt("type", 1);
                    break;
                case 1:
                    bundle.putInt("type", 2);
                    break;
            }
            templateFragment.setArguments(bundle);
            fragments.add(templateFragment);
        }
        templateAdapter = new TemplateAdapter(getSupportFragmentManager(), fragments);
        tempagerVp.setAdapter(templateAdapter);
        tempagerVp.addOnPageChangeListener(this);
    }

    /**
     * Rewrites both tab labels with the counts, e.g. companycount 5 gives 公司模板(5).
     */
    public void onEventMainThread(TemplateCount templateCount) {
        companyCountTv.setText("公司模板" + "(" + templateCount.companycount + ")");
        mineCountTv.setText("我的模板" + "(" + templateCount.mytempcount + ")");
    }
    /**
     * Stores the chosen category and shows its name in the header.
     */
    public void onEventMainThread(SmsType smsType) {
        selectId = smsType.id;
        selectName = smsType.name;
        classifyTv.setText(selectName);
    }
    /**
     * Replaces the pending selection each time; only the latest template reaches the send screen.
     */
    public void onEventMainThread(SmsTemplate smsTemplate) {
        smstmpId = smsTemplate.beanId;
        smstmpName = smsTemplate.name;
        content = smsTemplate.content;
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择短信模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    public void onSuccess(String t, int flag) {

    }

    @Override
    public void onFailure(Object error, int flag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.real_const_all:
                startActivity(new Intent(this, SmsClassifyActivity.class));
                break;
            case R.id.tv_company_count:
                // Recoloring and switching to page 0 happen only when the company tab is not
                // already active, while rb2 is cleared in either case. Switching the page also
                // fires onPageSelected, which applies the same colors again.
                if (!rb1.isChecked()) {
                    rb1.setChecked(true);
                    companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(0);
                }
                rb2.setChecked(false);
                break;
            case R.id.tv_mine_count:
                // Mirror of the company case, for page 1.
                if (!rb2.isChecked()) {
                    rb2.setChecked(true);
                    mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(1);
                }
                rb1.setChecked(false);
                break;
            case R.id.tv_check:
                // Passes the pending template to the send screen and finishes this one, so going
                // back from the send screen does not return here.
                Intent intent = new Intent(this,SmsSendActivity.class);
                intent.putExtra("smstmpId",smstmpId);
                intent.putExtra("smstmpName",smstmpName);
                intent.putExtra("content",content);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Runs for swipes and for setCurrentItem alike, keeping label colors and radio state in
        // step with the visible page; any index other than 0 or 1 is ignored.
        switch (i) {
            case 0:
                companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(true);
                rb2.setChecked(false);
                break;
            case 1:
                mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(false);
                rb2.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
