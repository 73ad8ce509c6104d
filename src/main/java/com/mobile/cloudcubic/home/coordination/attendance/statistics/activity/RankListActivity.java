/*
 * Shows an attendance ranking split into a daily page and a monthly page of RankFragment in a
 * ViewPager, with three tabs choosing the ranking kind (flitertype 1 to 3). initViews reads the
 * launch extras, builds both fragments from the same flitertype and start date, and opens on the
 * monthly page when fliterDateType is 2. Tab clicks restyle the header and push the new kind to
 * both fragments, while the date pickers push a new date only to the page currently shown.
 * onPageSelected keeps fliterDateType, the radio buttons and the bottom indicators in step with
 * the visible page, and both pickers read that field when they report a date.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.RankFragment;
import com.mobile.cloudcubic.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RankListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView earlyTv;
    private TextView harwWorkingTv;
    private TextView lateTv;
    private View line1;
    private View line2;
    private FrameLayout dailyFrame;
    private FrameLayout monthFrame;
    private ViewPager rankVp;
    private List<Fragment> fragmentList;
    private AppFragmentAdapter statisticeAdapter;
    private RadioButton dailyRb;
    private RadioButton monthRb;
    private View clickViews;
    private View clickViewn;

    private int initType; //0第一个页面,1别的页面跳到排行榜
    private int fliterDateType = 1; //1日榜,2月榜
    private int flitertype = 1; //1早到榜,2工时榜,3晚退榜

    /**
     * Start date in yyyy-MM-dd form, used only to build the two fragments; its day part is not
     * zero padded.
     */
    private String timeStr;
    /**
     * Last date chosen for the daily page; it seeds the daily picker and is changed only by that
     * picker's callback.
     */
    private String oldDay;
    /**
     * Last date chosen for the monthly page; it is kept apart from oldDay so each picker reopens
     * on its own last choice.
     */
    private String oldMonth;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_rank_list);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onFailure(Object error, int flag) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        earlyTv = (TextView) findViewById(R.id.tv_early);
        harwWorkingTv = (TextView) findViewById(R.id.tv_hard_wroking);
        lateTv = (TextView) findViewById(R.id.tv_late);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Hidden from the start because the early tab, the default flitertype, shows line2 and
        // hides line1.
        line1.setVisibility(View.INVISIBLE);
        rankVp = (ViewPager) findViewById(R.id.vp_rank);
        dailyRb = (RadioButton) findViewById(R.id.rb_daily);
        monthRb = (RadioButton) findViewById(R.id.rb_month);
        dailyFrame = (FrameLayout) findViewById(R.id.frame_daily);
        monthFrame = (FrameLayout) findViewById(R.id.frame_month);
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);
        rankVp.addOnPageChangeListener(this);
        dailyRb.setOnClickListener(this);
        monthRb.setOnClickListener(this);
        dailyFrame.setOnClickListener(this);
        monthFrame.setOnClickListener(this);
        earlyTv.setOnClickListener(this);
        harwWorkingTv.setOnClickListener(this);
        lateTv.setOnClickListener(this);

        // With initType 1 the ranking kind, page and date come from the caller's extras; with any
        // other value the field defaults and today's date are used.
        initType = getIntent().getIntExtra("initType",0);
        Calendar c = Calendar.getInstance();
        if (initType == 1) {
            flitertype = getIntent().getIntExtra("flitertype",1);
            fliterDateType = getIntent().getIntExtra("fliterDateType",1);
            // Same styling as the tab clicks in onClick, applied once so the header matches the
            // passed flitertype; a value outside 1 to 3 leaves all three tabs in their old look.
            if(flitertype == 1){
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                clearBackGround();
                earlyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_left));
                earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            }else if(flitertype == 2){
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                harwWorkingTv.setBackgroundColor(getResources().getColor(R.color.white));
                harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            }else if(flitertype == 3){
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                lateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_right));
                lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            }
            Date date = null;
            try {
                // The caller must pass timeStr in yyyy-MM-dd form; on a parse failure only the
                // stack trace is printed.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("timeStr"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
        }
        // Calendar.MONTH counts from 0, so 1 is added: month index 2 becomes "3" and is padded to
        // "03", while the day is appended unpadded, so day 5 gives "...-03-5".
        String month = (c.get(Calendar.MONTH) + 1) + "";
        timeStr = c.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + c.get(Calendar.DAY_OF_MONTH);
        oldDay = timeStr;
        oldMonth = timeStr;
        // The daily button shows month/day and the monthly button year/month, for example
        // "日榜(03/5)".
        dailyRb.setText("日榜(" + (month.length() == 1 ? "0" + month : month) + "/" + c.get(Calendar.DAY_OF_MONTH) + ")");
        monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (month.length() == 1 ? "0" + month : month) + ")");

        // Page 0 is the daily list (date type 1) and page 1 the monthly list (date type 2);
        // onClick, the picker callbacks and onPageSelected all rely on this order.
        fragmentList = new ArrayList<>();
        fragmentList.add(RankFragment.newInstance(flitertype, 1, timeStr));
        fragmentList.add(RankFragment.newInstance(flitertype, 2, timeStr));
        statisticeAdapter = new AppFragmentAdapter(getSupportFragmentManager(), fragmentList);
        rankVp.setAdapter(statisticeAdapter);
        // Opens directly on the monthly page when the caller asked for it; otherwise the ViewPager
        // stays on page 0.
        if(fliterDateType == 2){
            rankVp.setCurrentItem(1);
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The date buttons and frames switch pages and open a picker; the three tab texts change
        // the ranking kind for both pages.
        switch (v.getId()) {
            case R.id.rb_daily:
            case R.id.frame_daily:
                // The page is switched before the picker opens so that the callback's
                // getCurrentItem() points at the daily fragment.
                rankVp.setCurrentItem(0);
                showDataTimeDialog();
                break;
            case R.id.rb_month:
            case R.id.frame_month:
                rankVp.setCurrentItem(1);
                // Sets the JVM default locale to the app's configured one before the picker and
                // the formatter are created.
                Locale.setDefault(getResources().getConfiguration().locale);
                final Calendar c = Calendar.getInstance();
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(oldMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
                DatePickerDialog mDialog = new DatePickerDialog(RankListActivity.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The parameters are year, zero-based month and day; all three are stored
                        // although only year and month appear in the label.
                        c.set(i, i1, i2);
                        String month = (c.get(Calendar.MONTH) + 1) + "";
                        monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (month.length() == 1 ? "0" + month : month) + ")");
                        // Only oldMonth is updated, so the daily picker still reopens on its own
                        // date.
                        oldMonth = DateFormat.format("yyyy-MM-dd", c).toString();
                        ((RankFragment)fragmentList.get(rankVp.getCurrentItem())).screenData(flitertype, fliterDateType, DateFormat.format("yyyy-MM-dd", c).toString());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mDialog.setTitle("选择时间");
                mDialog.show();
                // hide the day column so only year and month can be picked
                try {
                    // On versions below 11 the day spinner is child 2 of the picker's first child;
                    // above 14 it sits one level deeper; versions 11 to 14 keep the day column.
                    // Any layout mismatch is caught and only printed, so the dialog still opens,
                    // with its day column.
                    if (Utils.getSDKVersionNumber() < 11) {
                        ((ViewGroup) mDialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else if (Utils.getSDKVersionNumber() > 14) {
                        ((ViewGroup) ((ViewGroup) mDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_early:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                clearBackGround();
                earlyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_left));
                earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                // The kind is stored first and then sent to both pages without a date argument, so
                // the daily and monthly lists switch kind together.
                flitertype = 1;
                ((RankFragment)fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment)fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
            case R.id.tv_hard_wroking:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                harwWorkingTv.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_fillcolor));
                harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                flitertype = 2;
                ((RankFragment)fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment)fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
            case R.id.tv_late:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                lateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_right));
                lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                flitertype = 3;
                ((RankFragment)fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment)fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
        }
    }

    /**
     * Daily picker, opened on oldDay; the chosen date goes to the fragment on the current page
     * together with the current flitertype and fliterDateType.
     */
    private void showDataTimeDialog(){
        Locale.setDefault(getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(oldDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        DatePickerDialog mDialog = new DatePickerDialog(RankListActivity.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                c.set(i, i1, i2);
                String month = (c.get(Calendar.MONTH) + 1) + "";
                // Which label is rewritten depends on the radio checked when the date is set,
                // normally the daily one, since onClick shows page 0 before opening this dialog.
                if(dailyRb.isChecked()){
                    dailyRb.setText("日榜(" + (month.length() == 1 ? "0" + month : month) + "/" +c.get(Calendar.DAY_OF_MONTH)+")");
                }else{
                    monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (month.length() == 1 ? "0" + month : month) + ")");
                }
                oldDay = DateFormat.format("yyyy-MM-dd", c).toString();
                ((RankFragment)fragmentList.get(rankVp.getCurrentItem())).screenData(flitertype, fliterDateType, DateFormat.format("yyyy-MM-dd", c).toString());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setTitle("选择时间");
        mDialog.show();
    }

    /**
     * 重置为最原始的背景
     */
    private void clearBackGround() {
        // Clears all three tabs so that only the one styled afterwards looks selected.
        earlyTv.setBackgroundDrawable(null);
        harwWorkingTv.setBackgroundDrawable(null);
        lateTv.setBackgroundDrawable(null);
        earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to date type 1 and position 1 to date type 2, matching the fragment
        // order; only the indicator under the chosen button stays visible.
        switch (position){
            case 0:
                fliterDateType = 1;
                dailyRb.setChecked(true);
                monthRb.setChecked(false);
                clickViews.setVisibility(View.VISIBLE);
                clickViewn.setVisibility(View.INVISIBLE);
                break;
            case 1:
                fliterDateType = 2;
                dailyRb.setChecked(false);
                monthRb.setChecked(true);
                clickViews.setVisibility(View.INVISIBLE);
                clickViewn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
