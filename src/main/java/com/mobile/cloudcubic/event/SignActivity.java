/*
 * Shows a monthly sign-in calendar and lets a logged-in user sign in for today. onCreate sizes the
 * grid, title and background from the screen height and requests the sign list. onSuccess routes
 * each response by request code: list responses go to Bind, which fills the monthly count, the
 * month label and a calendar adapter with one Calendar per signed day. A sign-in response shows
 * the server message and then requests the list again, so the calendar picks up the new sign-in.
 * Users who are not logged in are sent to the login screen instead.
 */
package com.mobile.cloudcubic.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.CalendarGridViewAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 签到页面
 */
@SuppressLint("SimpleDateFormat")
public class SignActivity extends BaseActivity {
    /**
     * Request codes that let onSuccess and onFailure tell the list request apart from the sign-in
     * request.
     */
    private final int LIST_CODE = 291, SIGN_CODE = 292;
    private Button qiandao_btn;
    private CalendarGridViewAdapter calendarAdapter;
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calToday = Calendar.getInstance();
    private static int m_dispHeight;
    private int iMonthViewCurrentMonth;// 当前的视图月
    /**
     * Kept in a field so onDestroy can recycle its bitmap and detach its callback.
     */
    private BitmapDrawable backgroundDrawable = null;
    private GridView day_gView;
    private TextView moyue_text, num_text;
    private RelativeLayout titleLayout, absolute_layout;
    ArrayList<Date> titles;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundDrawable.getBitmap().recycle();
        backgroundDrawable.setCallback(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must run first, since the grid and the sign-in button used below are looked up here.
        initView();
        WindowManager windowManager = getWindowManager();
        m_dispHeight = windowManager.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams day_Layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 22% of screen height, rounded to the nearest pixel: with 1920 pixels,
        // 1920*0.22+0.5 = 422.9, which casts to 422.
        day_Layoutparams.setMargins(0, (int) (m_dispHeight * 0.22F + 0.5F), 0, 0);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With 1920 pixels, the title margin is 1920/5+25 = 409.
        titleLayoutParams.setMargins(0, m_dispHeight / 5 + 25, 0, 0);
        day_gView.setLayoutParams(day_Layoutparams);
        titleLayout = (RelativeLayout) findViewById(R.id.title_qian);
        titleLayout.setLayoutParams(titleLayoutParams);
        // The list is requested as soon as the activity is created, and the answer arrives in
        // onSuccess with LIST_CODE.
        _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);
        qiandao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isUser(SignActivity.this)) {
                    // 签到
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Signs in for the device's current date formatted as year-month-day; the
                    // answer arrives with SIGN_CODE.
                    _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signIn&signDate=" + sdf.format(new Date()), SIGN_CODE, SignActivity.this);
                } else {
                    // When no user is logged in, no request is sent: loginError is set to 5 and
                    // the login screen opens.
                    Utils.loginError = 5;
                    startActivity(new Intent(SignActivity.this, DecorateLoginActivity.class));
                }
            }
        });
        absolute_layout = (RelativeLayout) findViewById(R.id.event_sign_solute_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) absolute_layout.getLayoutParams();
        lp.width = windowManager.getDefaultDisplay().getWidth();
        // Height is screen height minus 7% of it, rounded: 1920*0.07+0.5 = 134.9 casts to 134,
        // giving 1786.
        lp.height = m_dispHeight - (int) (m_dispHeight * 0.07F + 0.5F);
        absolute_layout.setLayoutParams(lp);
        backgroundDrawable = new BitmapDrawable(Utils.readBitMap(this, R.drawable.qdbg));
        absolute_layout.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * A new adapter is created for each list response, so every reload redraws the whole grid from
     * the new list.
     */
    private void initAdapter(ArrayList<Calendar> list) {
        calendarAdapter = new CalendarGridViewAdapter(this, list);
        day_gView.setAdapter(calendarAdapter);
    }

    private void initView() {
        day_gView = (GridView) findViewById(R.id.day_grid);
        moyue_text = (TextView) findViewById(R.id.moyue_text);
        num_text = (TextView) findViewById(R.id.num_text);
        qiandao_btn = (Button) findViewById(R.id.qiandao_btn);
    }

    /**
     * Opens the ranking or rules screen depending on the view id; other ids are ignored.
     */
    public void clickBtnn(View v) {
        switch (v.getId()) {
            case R.id.sort_btn://===========打开签到排名
                startActivity(new Intent(this, RankingActivity.class));
                break;
            case R.id.rule_btn://===========打开签到规则
                startActivity(new Intent(this, TextActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_sign_main);
    }

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String json, int code) {
        if (code == LIST_CODE) {
            Bind(json);
        } else if (code == SIGN_CODE) {
            // The server message is alerted whatever the result, then the list is reloaded so the
            // calendar and count refresh.
            JSONObject jb = Utils.jsonIsTrue(json);
            DialogBox.alert(SignActivity.this, jb.getString("msg"));
            _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Both request codes are reported the same way.
        if (code == LIST_CODE) {
            Config.setRequestFailure(this, error);
        } else if (code == SIGN_CODE) {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * Only status 200 fills the page; any other status shows the server's msg in an alert.
     * yearMonth is split on "-", giving the year in part 0 and the month in part 1.
     */
    public void Bind(String json) {
        JSONObject jb = Utils.jsonIsTrue(json);
        SignModel signModel = new SignModel();
        if (jb.getIntValue("status") == 200) {
            JSONObject jsonob = JSON.parseObject(jb.getString("data"));
            signModel.setlxsignDayNum(jsonob.getString("signDayNum"));
            String date = new String(jsonob.getString("yearMonth"));
            if (date != null) {
                String[] dateson = date.split("-");
                signModel.setyear(dateson[0]);
                signModel.setMonth(dateson[1]);
            }

            JSONArray rows = jsonob.getJSONArray("rows");

            ArrayList<String> data = new ArrayList<String>();

            // A null or empty rows array leaves the list empty, so the grid receives an empty
            // list.
            if (rows != null && rows.size() > 0) {

                for (int i = 0; i < rows.size(); i++) {
                    JSONObject sonob = JSON.parseObject(rows.get(i).toString());
                    if (sonob != null) {
                        data.add(sonob.getString("signData"));
                    }
                }

            }
            signModel.setrows(data);
            num_text.setText("当月累计签到" + signModel.getsignDayNum() + "天");
            Calendar temp;
            ArrayList<Calendar> date_01 = new ArrayList<Calendar>();
            // 获取当月签到时间

            if (signModel.getrows() != null) {
                for (int i = 0; i < signModel.getrows().size(); i++) {
                    temp = Calendar.getInstance();
                    Date time = new Date();

                    // Each signData value is parsed as a day of month and set on a Date for now.
                    // The Calendar therefore keeps the device's current year, month and time, with
                    // only the day replaced; "7" gives the 7th of the current month. A non-numeric
                    // value throws NumberFormatException.
                    time.setDate(Integer.valueOf(signModel.getrows().get(i)));
                    Log.d("mydata", time.getDay() + "");
                    temp.setTime(time);
                    date_01.add(temp);
                }
            }
            if (date_01 != null) {
                initAdapter(date_01);
            }
            // The label uses the month from the server's yearMonth, not the month of the Calendars
            // built above.
            moyue_text.setText(signModel.getMonth() + "月");
        } else {
            DialogBox.alert(SignActivity.this, jb.getString("msg"));
        }
    }
}
