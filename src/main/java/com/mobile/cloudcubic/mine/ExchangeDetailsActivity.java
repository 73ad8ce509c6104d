/*
 * Shows the detail form for redeeming a prize in one of three modes chosen by the num extra: 1
 * trades points for a physical item with a quantity stepper and a delivery address, 2 claims a
 * turntable prize with an address only, and 3 trades for traffic to a mobile number with a
 * quantity stepper. onCreate reads the extras, shows the matching sections and wires the buttons
 * through initOne, initTwo or initThree. onClick then drives the stepper, the SMS code request (id
 * 357) and the submit request (id 355). Both requests answer in onSuccess or onFailure, which
 * reopen the tycode and tysubmit guards that onClick closed. After a code is sent, the handler
 * counts time down once a second and re-enables the code button at zero.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen serves all three modes; num fixes the mode for the activity's lifetime, and both
 * onCreate and the submit branch of onClick switch on it.
 */
@SuppressLint("HandlerLeak")
public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener {
    // 按钮
    private Button reduce_btn, plus_btn, code_btn, submit_btn;

    // 文本
    private TextView quantity_txt, fraction_txt, frac_txt, name_prizes;

    // 计数
    private int index_num = 1;

    // 验证码
    private EditText numphone;

    // 接收方
    private EditText name_shou_text, phone_shou_text, details_address;

    // 传输过来的积分值与兑换的积分值
    private int jifen, money, num, sum;

    // 时间控制
    private int time;

    /**
     * Click guards: tycode is closed while an SMS code request or its countdown is running,
     * tysubmit while a submit request is in flight; both start true so the first click goes
     * through.
     */
    private boolean tycode = true, tysubmit = true;

    // 如果num为3，则取到
    private String prizesname;

    // 账户充值
    private EditText phoneliang_text;

    /**
     * Layout sections toggled per mode: the quantity row is shown for modes 1 and 3, the packet
     * row only for mode 3, and the address row is hidden in mode 3.
     */
    private LinearLayout number_linear, address_linear, packet_linear;

    // 接收传进来的id
    private int prizesid;

    /**
     * Drives the code button countdown: each what=1 message shows the remaining seconds and posts
     * the next one a second later until time reaches zero.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // At zero the button text and background are restored and tycode reopens; this
                    // is the only place a code request answered with status 200 or 500 releases
                    // the guard.
                    if (time == 0) {
                        code_btn.setText("获得验证码");
                        code_btn.setBackgroundResource(R.drawable.munifameblue);
                        // 代表可以点击了
                        tycode = true;
                    } else {
                        // Decrement before display: starting from 180, the first tick shows 179,
                        // the chain shows 0 after 180 ticks, and one more tick resets the button,
                        // about 181 seconds in all.
                        time--;
                        code_btn.setText("获取验证码(" + time + ")");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Expects a "data" bundle in the launching intent holding num and prizesid, plus jifen and
     * money for modes 1 and 3 and prizesname for mode 3; a num outside 1 to 3 runs no init method,
     * so no button gets a listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle extras = getIntent().getBundleExtra("data");
        num = extras.getInt("num");
        if (num == 1 || num == 3) {
            jifen = extras.getInt("jifen");
            money = extras.getInt("money");
            // sum is the running total cost and starts at one unit, matching index_num's start of
            // 1; e.g. money 30 gives sum 30, while jifen is the ceiling the stepper compares
            // against.
            sum = money;
        }
        if (num == 3) {
            prizesname = extras.getString("prizesname");
        }
        prizesid = extras.getInt("prizesid");
        number_linear = (LinearLayout) findViewById(R.id.number_linear);
        address_linear = (LinearLayout) findViewById(R.id.address_linear);
        packet_linear = (LinearLayout) findViewById(R.id.packet_linear);
        if (num == 1) {// 实物兑换
            initOne();
        } else if (num == 2) {// 转盘兑换
            initTwo();
        } else if (num == 3) {// 流量兑换
            initThree();
        }

    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_exchangedetails_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "兑换详情";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Dispatches on the request id given when the call was made: 355 is any of the three submits,
     * 357 the SMS code request; the loading dialog is closed first for both.
     */
    @Override
    public void onSuccess(String t, int id) {
        setLoadingDiaLog(false);
        switch (id) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(t);
                int status = jsonObject.getIntValue("status");
                // On success the prize list activity is closed through SysApplication and
                // alertFins shows the server message; tysubmit stays false, so this screen takes
                // no second submission.
                if (status == 200) {
                    // 关闭奖品页面
                    SysApplication.getInstance().removeActivity(
                            PrizesActivity.class);
                    String msgText = jsonObject.getString("msg");
                    DialogBox.alertFins(this, msgText);
                } else {
                    // A rejected submit reopens tysubmit so the user can correct the input and try
                    // again.
                    tysubmit = true;
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                }
                break;
            case 357:
                JSONObject secondObj = Utils.jsonIsTrue(t);
                int secondStatus = secondObj.getIntValue("status");
                if (secondStatus == 200) {
                    // Status 200 starts a fresh 180-second countdown with a grey button; tycode
                    // stays false until the handler reaches zero.
                    time = 180;
                    code_btn.setText("获取验证码(" + time + ")");
                    code_btn.setBackgroundResource(R.drawable.famegray);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    String string = secondObj.getString("msg");
                    DialogBox.alert(ExchangeDetailsActivity.this, string);
                } else if (secondStatus == 500) {
                    // Status 500 carries a seconds value that the countdown starts from in place
                    // of 180, and no dialog is shown.
                    time = secondObj.getIntValue("seconds");
                    code_btn.setText("获取验证码(" + time + ")");
                    code_btn.setBackgroundResource(R.drawable.famegray);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // Any other status releases the guard at once so the button can be pressed
                    // again.
                    tycode = true;
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        switch (id) {
            case 355:
                tysubmit = true;
                break;
            default:
                tycode = true;
                break;
        }
        setLoadingDiaLog(false);
        Config.setRequestFailure(ExchangeDetailsActivity.this, error);

    }

    /**
     * Mode 1 setup: wires the stepper, code and submit buttons and the address fields, and shows
     * the quantity row with the starting count and total.
     */
    private void initOne() {
        reduce_btn = (Button) findViewById(R.id.reduce_btn);
        plus_btn = (Button) findViewById(R.id.plus_btn);
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        quantity_txt = (TextView) findViewById(R.id.quantity_txt);
        fraction_txt = (TextView) findViewById(R.id.fraction_txt);
        frac_txt = (TextView) findViewById(R.id.frac_txt);
        numphone = (EditText) findViewById(R.id.numphone);
        name_shou_text = (EditText) findViewById(R.id.name_shou_text);
        phone_shou_text = (EditText) findViewById(R.id.phone_shou_text);
        details_address = (EditText) findViewById(R.id.details_address);

        number_linear.setVisibility(View.VISIBLE);

        quantity_txt.setText(index_num + "");

        // The plus button turns blue only when the balance exceeds one unit's cost; e.g. jifen 100
        // and money 30 makes it blue, jifen 30 leaves the layout's default.
        if (jifen > sum)
            plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);

        fraction_txt.setText(sum + "积分");

        reduce_btn.setOnClickListener(this);
        plus_btn.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Mode 2 setup: no stepper is wired, so reduce_btn, plus_btn and quantity_txt stay null and
     * index_num stays 1; the mode 2 submit reads none of them.
     */
    private void initTwo() {
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        numphone = (EditText) findViewById(R.id.numphone);
        name_shou_text = (EditText) findViewById(R.id.name_shou_text);
        phone_shou_text = (EditText) findViewById(R.id.phone_shou_text);
        details_address = (EditText) findViewById(R.id.details_address);

        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Mode 3 setup: like mode 1 but with the recharge number field in place of the address fields,
     * and the total labelled as traffic.
     */
    private void initThree() {
        reduce_btn = (Button) findViewById(R.id.reduce_btn);
        plus_btn = (Button) findViewById(R.id.plus_btn);
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        quantity_txt = (TextView) findViewById(R.id.quantity_txt);
        fraction_txt = (TextView) findViewById(R.id.fraction_txt);
        name_prizes = (TextView) findViewById(R.id.name_prizes);
        frac_txt = (TextView) findViewById(R.id.frac_txt);
        numphone = (EditText) findViewById(R.id.numphone);
        phoneliang_text = (EditText) findViewById(R.id.phoneliang_text);

        number_linear.setVisibility(View.VISIBLE);
        packet_linear.setVisibility(View.VISIBLE);
        // Hiding the address row matches the mode 3 submit, which reads phoneliang_text and never
        // the address fields.
        address_linear.setVisibility(View.GONE);

        quantity_txt.setText(index_num + "");
        if (jifen > sum) {
            plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
        }
        fraction_txt.setText(sum + "流量");
        name_prizes.setText(prizesname + "");

        reduce_btn.setOnClickListener(this);
        plus_btn.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reduce: lowers the count and total by one unit but never below a count of 1, greys
            // itself at 1, and turns plus blue if the balance again exceeds the total.
            case R.id.reduce_btn:
                if (index_num != 1) {
                    index_num--;
                    sum -= money;
                    frac_txt.setVisibility(View.GONE);
                    reduce_btn
                            .setBackgroundResource(R.drawable.ex_duijian_blue);
                }
                if (index_num == 1) {
                    reduce_btn.setBackgroundResource(R.drawable.ex_duijian);
                }
                if (jifen > sum) {
                    plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
                }
                quantity_txt.setText(index_num + "");
                fraction_txt.setText(sum + "积分");
                break;
            // Plus: steps up only while the new total stays strictly below jifen; e.g. jifen 100,
            // money 30 goes 30 to 60 to 90, then 120 is not below 100, so the count stops at 3.
            case R.id.plus_btn:
                if (jifen > sum) {
                    if (sum + money < jifen) {
                        index_num++;
                        sum += money;
                        // After a step, the button greys when one more unit would pass jifen; with
                        // money 30 and jifen 100 it stays blue at 60 and greys at 90.
                        if (jifen < sum + money) {
                            plus_btn.setBackgroundResource(R.drawable.ex_duijia);
                        } else {
                            frac_txt.setVisibility(View.GONE);
                            plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
                        }
                    } else {
                        plus_btn.setBackgroundResource(R.drawable.ex_duijia);
                    }

                    // Whenever the balance exceeded the total before the click, reduce is made
                    // blue; the count and total are redisplayed in every case.
                    reduce_btn.setBackgroundResource(R.drawable.ex_duijian_blue);
                }

                quantity_txt.setText(index_num + "");
                fraction_txt.setText(sum + "积分");
                break;
            // Sends the SMS code request only when tycode is open and closes it at once, so
            // repeated taps during the request or the countdown are ignored.
            case R.id.code_btn:
                if (tycode) {
                    tycode = false;
                    setLoadingDiaLog(true);
                    setLoadingContent("发送短信中");
                    _Volley().GETCODE_GET(
                            "/mobileHandle/users/exchange.ashx?action=getsendmsg",
                            357, this);
                }
                break;
            case R.id.submit_btn:
                // Each mode validates in the same order: empty verification code first, then its
                // own required fields, then the tysubmit guard, and only a pass through all three
                // sends the request.
                if (num == 1) {// 实物兑换
                    String numberphone = numphone.getText().toString();
                    String shouname = name_shou_text.getText().toString();
                    String shouphone = phone_shou_text.getText().toString();
                    String detailaddress = details_address.getText().toString();
                    String examplary = quantity_txt.getText().toString();
                    // The parameter map is filled before validation; exchangenumber is the
                    // quantity text, which mirrors index_num.
                    Map map = new HashMap<String, String>();
                    map.put("prizesid", prizesid + "");
                    map.put("applyusername", shouname);
                    map.put("applyuseraddress", detailaddress);
                    map.put("applyusermobile", shouphone);
                    map.put("exchangenumber", examplary);
                    map.put("mobilecode", numberphone);

                    if (numberphone.length() == 0) {
                        DialogBox.alert(ExchangeDetailsActivity.this, "验证码不能为空！");
                    } else {
                        if (shouname.length() == 0 || shouphone.length() == 0
                                || detailaddress.length() == 0) {
                            DialogBox.alert(ExchangeDetailsActivity.this,
                                    "请填写正确的信息！");
                        } else {
                            // tysubmit is closed before sending and reopened only by a rejected or
                            // failed response, which blocks double submission.
                            if (tysubmit) {
                                tysubmit = false;
                                setLoadingDiaLog(true);
                                setLoadingContent("数据提交中");
                                _Volley().SUBMITGETCODE_POST(
                                        "/mobileHandle/users/exchange.ashx?action=exchange",
                                        355, map, this);
                            }
                        }
                    }
                } else if (num == 2) {// 转盘兑换
                    String numberphone = numphone.getText().toString();
                    String shouname = name_shou_text.getText().toString();
                    String shouphone = phone_shou_text.getText().toString();
                    String detailaddress = details_address.getText().toString();
                    // Mode 2 sends no exchangenumber, since it has no stepper, and posts to
                    // action=apply in place of action=exchange.
                    Map map = new HashMap<String, String>();
                    map.put("prizesid", prizesid + "");
                    map.put("applyusername", shouname);
                    map.put("applyuseraddress", detailaddress);
                    map.put("applyusermobile", shouphone);
                    map.put("mobilecode", numberphone);

                    if (numberphone.length() == 0) {
                        DialogBox.alert(ExchangeDetailsActivity.this, "验证码不能为空！");
                    } else {
                        if (shouname.length() == 0 || shouphone.length() == 0
                                || detailaddress.length() == 0) {
                            DialogBox.alert(ExchangeDetailsActivity.this,
                                    "请填写正确的信息！");
                        } else {
                            if (tysubmit) {
                                tysubmit = false;
                                setLoadingDiaLog(true);
                                setLoadingContent("数据提交中");
                                _Volley().SUBMITGETCODE_POST(
                                        "/mobileHandle/users/exchange.ashx?action=apply",
                                        355, map, this);
                            }
                        }
                    }
                } else if (num == 3) {// 流量兑换
                    String numberphone = numphone.getText().toString();
                    String phoneliang = phoneliang_text.getText().toString();
                    String examplary = quantity_txt.getText().toString();
                    Map map = new HashMap<String, String>();
                    map.put("prizesid", prizesid + "");
                    // In mode 3 applyusermobile comes from the recharge number field, and that
                    // field is the only one required besides the code.
                    map.put("applyusermobile", phoneliang);
                    map.put("exchangenumber", examplary);
                    map.put("mobilecode", numberphone);
                    if (numberphone.length() == 0) {
                        DialogBox.alert(ExchangeDetailsActivity.this, "验证码不能为空！");
                    } else {
                        if (phoneliang.length() == 0) {
                            DialogBox.alert(ExchangeDetailsActivity.this,
                                    "请填写正确的信息！");
                        } else {
                            if (tysubmit) {
                                tysubmit = false;
                                setLoadingDiaLog(true);
                                setLoadingContent("数据提交中");
                                // Same exchange action as mode 1 with classify=1 added; the reply
                                // still arrives under id 355.
                                _Volley().SUBMITGETCODE_POST(
                                        "/mobileHandle/users/exchange.ashx"
                                                + "?action=exchange&classify=1",
                                        355, map, this);
                            }
                        }
                    }
                }
                break;
        }
    }

}
