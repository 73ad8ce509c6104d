/*
 * Screen that shows the remaining lottery count and draws once per tap. onCreate fixes both
 * endpoints and asks for the count when a user is logged in; each response lands in onSuccess or
 * onFailure, told apart by request code. A draw shows the server's message and then fetches the
 * count again, and sumbittype blocks a second draw until the first returns or fails.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 抽奖：显示剩余抽奖次数，点“立即抽奖”向活动的抽奖接口请求一次并弹出结果。
 * "data" 中可带 id、title、lotteryurl、counturl；不带时用活动 id（默认 23，每日抽奖）拼出活动接口。
 * 右上角“我的奖品”打开中奖记录。
 */
public class LuckDrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell count and lottery responses apart in onSuccess; the two must differ.
     */
    private final int COUNT_CODE = 0x123;
    private final int LOTTERY_CODE = 0x124;
    private int activeId = 23;
    private String lotteryUrl;
    private String countUrl;
    private TextView countTx;
    private Button lotteryBtn;
    /** 请求未返回前不重复抽奖 */
    private boolean sumbittype = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_luckdraw_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // Keeps 23 when the bundle has no id; the id only affects the endpoints that the
            // bundle does not supply.
            activeId = bundle.getInt("id", activeId);
            lotteryUrl = bundle.getString("lotteryurl");
            countUrl = bundle.getString("counturl");
            if (bundle.getString("title") != null) {
                setTitleContent(bundle.getString("title"));
            }
        }
        // Endpoints given in the bundle take priority, and only missing ones are built from
        // activeId, so id 30 gives a count URL ending in activeid=30.
        if (lotteryUrl == null) {
            lotteryUrl = "/mobileHandle/active/active.ashx?action=lottery&&activeid=" + activeId;
        }
        if (countUrl == null) {
            countUrl = "/mobileHandle/active/active.ashx?action=GetLotteryCount&activeid=" + activeId;
        }
        countTx = (TextView) findViewById(R.id.lottery_count_tx);
        lotteryBtn = (Button) findViewById(R.id.lottery_btn);
        lotteryBtn.setOnClickListener(this);
        setOperationContent("我的奖品");
        // Guests see no count, because nothing is requested until they log in.
        if (Utils.isUser(this)) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(countUrl, COUNT_CODE, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isUser(this)) {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        } else if (sumbittype) {
            // Cleared before sending, so taps before the reply do nothing; the lottery branch of
            // onSuccess and onFailure set it back.
            sumbittype = false;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(lotteryUrl, LOTTERY_CODE, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (code == COUNT_CODE) {
            if (json.getIntValue("status") == 200) {
                countTx.setText("剩余抽奖次数：" + json.getString("data"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == LOTTERY_CODE) {
            // The message is shown whatever the status, and the count is then fetched again so it
            // reflects the draw.
            sumbittype = true;
            DialogBox.alert(this, json.getString("msg"));
            _Volley().volleyRequest_GET(countUrl, COUNT_CODE, this);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Reset after any failure, whether of the count or the draw, so the button works again.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Prizes are shown only to logged-in users; guests are sent to the login screen.
        if (Utils.isUser(this)) {
            startActivity(new Intent(this, PrizeActivity.class));
        } else {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        }
    }

    @Override
    protected String setTitleString() {
        return "抽奖";
    }
}
