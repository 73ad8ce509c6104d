/*
 * Runs a red packet grab screen. It fits the background, result panel and close button to the
 * screen size, and reads the time from a web server's Date header to count down to the next round.
 * It sends a grab request when the user taps the grab button. getdata looks up the time on a
 * background task and reports through ICallBack; its result starts a TimeCount, whose onFinish
 * sets downfinish. A grab response in onSuccess shows a win or no-win panel, and if the countdown
 * had finished it calls getdata again for the next round. sumbittype blocks a second grab until
 * onSuccess or onFailure clears it.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.util.Calendar;

/**
 * 抽奖中
 */

public class RedActivity extends BaseActivity implements View.OnClickListener {
    private Button immediately_btn, my_prize, my_record;
    private ImageView redprize_img;
    private LinearLayout redpack_linear;
	private LinearLayout redchou_linear;
    /**
     * Current countdown. It is replaced each time getdata succeeds and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Request code for grab requests; onSuccess and onFailure do not check it.
     */
    private final int RED_CODE = 0x123;
    private TextView time_red;
    /**
     * Activity id, 18 when no bundle is passed. In onClick, 18 selects the daily red packet
     * endpoints and any other value uses the activity endpoint with this id.
     */
    private int redtype = 18;
    private TextView tipone;
    /**
     * Set by TimeCount.onFinish. The next grab response clears it and restarts the countdown.
     */
    private Boolean downfinish = false;
    private Boolean ispush = false;
    private TextView bigprizenum_tx, smallprizenum_tx;
    private RelativeLayout prizetips_rela;
    private Button reimmediately_btn;
    /**
     * True while no grab request is in flight. It is set false when a grab is sent and back to
     * true in onSuccess or onFailure, so repeated taps send a single request.
     */
    private Boolean sumbittype = true;
	/**
	 * tiptwo is only checked for null in onTick: when it is non-null, each tick shows a fixed
	 * total text instead of the remaining time.
	 */
	private String tiptwo,titletext;

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views of a finished activity.
        // time is still null if getdata never succeeded.
        if (time != null) {
            time.cancel();
        }
        Utils.ImageViewRecycle(new ImageView[]{redprize_img});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");
		// Without a bundle, redtype stays 18 and the tip view and title are not set here.
		if (null != bundle) {
			redtype = bundle.getInt("id");
			titletext=bundle.getString("title");
			tipone = (TextView) findViewById(R.id.tipone);
			tipone.setText(bundle.getString("tipone"));
			tiptwo=bundle.getString("tipone");
			setTitleContent(titletext);
		}
        my_prize = (Button) findViewById(R.id.my_prize);
        my_record = (Button) findViewById(R.id.my_record);
        immediately_btn = (Button) findViewById(R.id.immediately_btn);
        time_red = (TextView) findViewById(R.id.time_red);
        redpack_linear = (LinearLayout) findViewById(R.id.event_red_linear);
		redchou_linear=(LinearLayout)findViewById(R.id.redchou_linear);
        prizetips_rela = (RelativeLayout) findViewById(R.id.prizetips_rela);
        redprize_img = (ImageView) findViewById(R.id.redprize_img);
        bigprizenum_tx = (TextView) findViewById(R.id.bigprizenum_tx);
        smallprizenum_tx = (TextView) findViewById(R.id.smallprizenum_tx);
        reimmediately_btn = (Button) findViewById(R.id.reimmediately_btn);
        reimmediately_btn.setOnClickListener(this);
        WindowManager winManage = getWindowManager();
        // Raw display size in pixels. Every margin and size below is a fraction of these two
        // values.
        int displayWidth = winManage.getDefaultDisplay().getWidth();
        int displayHeight = winManage.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams redpackParams = (RelativeLayout.LayoutParams) redpack_linear.getLayoutParams();
        redpackParams.width = displayWidth;
        redpackParams.height = displayHeight;
        redpack_linear.setLayoutParams(redpackParams);
        redpack_linear.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.drawable.redpacket)));
        setLoadingDiaLog(true);

		//抢红包动态边距
		float d1=(float)0.540*displayHeight;
		// Places the grab area 54% of the screen height from the top, rounded by adding 0.5 before
		// truncating. On a 1920 px high screen, 1036.8 + 0.5 truncates to 1037.
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(0,(int)(d1+0.5f),0,0);
		redchou_linear.setLayoutParams(linearParams);

		//中奖信息动态边距
		float d2=(float)0.285*displayHeight;
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		// The large amount text sits 28.5% of the height from the top; on 1920 px, 547.2 becomes
		// 547.
		textParams.setMargins(0,(int)(d2+0.5f),0,0);
		bigprizenum_tx.setLayoutParams(textParams);

		//中奖金额动态边距
		DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.483), Utils.getUISize(this, 0.9), 0, 0, smallprizenum_tx);
		//中奖金额动态宽高
		DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.29), LinearLayout.LayoutParams.WRAP_CONTENT, smallprizenum_tx);

		//按钮动态边距
		float d3=(float)0.640*displayHeight;
		float d4=(float)0.300*displayWidth;
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Offsets the close button 30% of the width from the left and 64% of the height from the
        // top. On 1080 x 1920 this gives 324 and 1228.8 → 1229.
        btnParams.setMargins((int)(d4+0.5f),(int)(d3+0.5f), 0, 0);
        reimmediately_btn.setLayoutParams(btnParams);

		//按钮动态宽高
		float t1=(float)0.410*displayWidth;
		float t2=(float)0.120*displayWidth;
		// Reads back the params set just above, so the width and height are added to the same
		// object and the margins are kept. Both sizes come from the width: at 1080 px, 442.8 → 443
		// wide and 129.6 → 130 high.
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)reimmediately_btn.getLayoutParams();
		buttonParams.width =((int)(t1+0.5f));
		buttonParams.height = ((int)(t2+0.5f));
		reimmediately_btn.setLayoutParams(buttonParams);


		// The countdown can only start once the server time is known, so the loading dialog opened
		// above stays up until getdata answers either way.
		getdata(new ICallBack() {
            @Override
            public void onSuccess(String data) {
                // Seconds are turned into milliseconds with int arithmetic. getdata never returns
                // more than 64800 seconds, so the product fits in an int.
                time = new TimeCount(Integer.valueOf(data) * 1000, 1000);
                time.start();
                setLoadingDiaLog(false);
            }

            @Override
            public void onFailed(String data) {
                setLoadingDiaLog(false);
            }
        });

        setOperationContent("规则");
        my_prize.setOnClickListener(this);
        my_record.setOnClickListener(this);
        immediately_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.immediately_btn:
                // A user who is not logged in gets loginError 5 and is sent to the login screen
                // instead of grabbing.
                if (Utils.isUser(this)) {
                    // Ignores taps while a grab request is still pending.
                    if (sumbittype) {
                        sumbittype = false;
                        setLoadingDiaLog(true);
                        if (redtype == 18) {
                            _Volley().volleyRequest_GET("/mobileHandle/active/everyredpack.ashx?action=rush", RED_CODE, this);
                        } else{
                            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=rush&activeId=" + redtype, RED_CODE, this);
                        }
                    }
                } else {
                    Utils.loginError = 5;
                    intent = new Intent(this, DecorateLoginActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.my_prize:
                if (Utils.isUser(this)) {
                    intent = new Intent(this, PrizeActivity.class);
                    this.startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    intent = new Intent(this, DecorateLoginActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.my_record:
                intent = new Intent();
                Bundle bundle = new Bundle();
                // Only ids 18 and 11 put a url. For any other id the bundle is sent without one.
                if(redtype==18) {
                    bundle.putString("url", "/mobileHandle/active/everyredpack.ashx?action=record");
                }else if(redtype==11){
                    bundle.putString("url","/mobileHandle/active/myprize.ashx?action=activeRedpackPrize&activeId="+redtype);
                }
                intent.putExtra("data", bundle);
                intent.setClass(this, RecordActivity.class);
                this.startActivity(intent);
                break;
            case R.id.reimmediately_btn:
                // Closing the result panel only hides it; the next grab result makes it visible
                // again.
                prizetips_rela.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_dailyred_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // The first grab response after the countdown finished fetches the time again and starts
        // the next countdown. downfinish is cleared first so that later responses do not start
        // more timers.
        if (downfinish) {
            downfinish = false;
            getdata(new ICallBack() {
                @Override
                public void onSuccess(String data) {
                    time = new TimeCount(Integer.valueOf(data) * 1000, 1000);
                    time.start();
                }

                @Override
                public void onFailed(String data) {

                }
            });
        }
        JSONObject json = Utils.jsonIsTrue(result);
        // Status is compared as a string here. A money value of "0" means no prize and shows the
        // red2 image without amounts; anything else shows red1 and writes the amount to both text
        // views.
        if (json.getString("status").equals("200")) {
            String money = json.getString("money");
            if (money.equals("0")) {
                prizetips_rela.setVisibility(View.VISIBLE);
                redprize_img.setImageBitmap(Utils.readBitMap(this, R.drawable.red2));
                bigprizenum_tx.setVisibility(View.GONE);
                smallprizenum_tx.setVisibility(View.GONE);
            } else {
                prizetips_rela.setVisibility(View.VISIBLE);
                redprize_img.setImageBitmap(Utils.readBitMap(this, R.drawable.red1));
                bigprizenum_tx.setVisibility(View.VISIBLE);
                smallprizenum_tx.setVisibility(View.VISIBLE);
                bigprizenum_tx.setText(money + "");
                smallprizenum_tx.setText(money + "");

            }
        } else {
            // A status other than 200 shows the server's msg in a dialog and leaves the result
            // panel unchanged.
            DialogBox.alertUser(this, "每日红包", json.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        // Re-enables grabbing but leaves the countdown and downfinish as they are, so a later
        // successful grab still restarts the timer.
        setLoadingDiaLog(false);
        sumbittype = true;
    }

    /**
     * 根据服务器时间计算距离下一轮抢红包的秒数
     */
    public void getdata(final ICallBack call) {
        // The network call runs in doInBackground, off the main thread. onPostExecute then runs
        // the callbacks on the main thread, where they start the timer and hide the dialog.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            int thetime = 0;

            @Override

            protected String doInBackground(Void... params) {
                try {
                    // Only the HTTP Date response header is used, so the time comes from the
                    // server rather than the device clock. The Calendar reads it in the device's
                    // default time zone.
                    URL url = new URL("http://m.server.example/");// 取得资源对象
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect(); // 发出连接
                    long ld = uc.getDate(); // 取得网站日期时间
                    Date date = new Date(ld);
                    Calendar insertTime = Calendar.getInstance();
                    insertTime.setTime(date);
                    int hour = insertTime.get(Calendar.HOUR_OF_DAY);
                    int minute = insertTime.get(Calendar.MINUTE);
                    int second = insertTime.get(Calendar.SECOND);
                    // Works out the seconds until the next round. From 12:00 the target is 18:00,
                    // before 12:00 it is 12:00, and from 18:00 it is 12:00 the next day, since
                    // 64800 s is 18 h. For example, 14:30:15 gives 21600 - 9015 = 12585, and
                    // 20:00:00 gives 64800 - 7200 = 57600, which is 16 hours.
                    if ((hour > 12 && hour < 18) || (hour == 12)) {
                        thetime = 21600 - (((hour - 12) * 60 + minute) * 60 + second);
                    } else if ((hour > 0 && hour < 12) || hour == 0) {
                        thetime = 43200 - (((hour + 0) * 60 + minute) * 60 + second);
                    } else if ((hour > 18 && hour < 24) || hour == 18) {
                        thetime = 64800 - (((hour - 18) * 60 + minute) * 60 + second);
                    }
                    // During the first minute after 12:00 or 18:00 the wait is forced to 0, so the
                    // countdown ends at once.
                    if ((hour == 12 && minute == 0) || (minute == 0 && hour == 18)) {
                        thetime = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed connection returns null, which onPostExecute turns into onFailed.
                    return null;
                }
                return String.valueOf(thetime);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    call.onFailed(null);
                    return;
                }
                call.onSuccess(result);
            }
        };
        task.execute();
    }

    @Override
    protected String setTitleString() {
        return "每日红包";
    }

    //接口回调
    public interface ICallBack {

        /**
         * Receives the number of seconds to wait as a decimal string.
         */
        void onSuccess(String data);

        /**
         * Called with null when the server time could not be read.
         */
        void onFailed(String data);
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Takes the total time and the tick interval in milliseconds. Both callers pass seconds ×
         * 1000 with a 1000 ms tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Marks the round as open; downfinish makes the next grab response restart the
            // countdown.
            time_red.setText("抢红包已经开始，快抢红包吧！");
            time_red.setClickable(true);
            downfinish = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            time_red.setClickable(false);
            if (tiptwo != null) {
                time_red.setText("红包总数总共10万");
            } else {
                // Splits the remaining seconds into hours, minutes within the hour and seconds
                // within the minute. For 12585000 ms, that is 12585 s, giving 3 h, 209 - 180 = 29
                // min and 12585 - 12540 = 45 s.
                time_red.setText("距离抢红包的时间:" + millisUntilFinished / 1000 / 60 / 60 + "时" + (millisUntilFinished / 1000 / 60 - millisUntilFinished / 1000 / 60 / 60 * 60) + "分" + ((millisUntilFinished / 1000) - millisUntilFinished / 1000 / 60 * 60) + "秒");
            }
        }
    }

}
