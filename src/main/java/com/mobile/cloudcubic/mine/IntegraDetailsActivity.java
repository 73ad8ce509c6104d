/*
 * Shows one entry from either the wallet history or the points history, chosen by the title passed
 * in the launch bundle. onCreate uses that title to pick the type query parameter and to decide
 * whether the remarks row is visible, then requests the szdetail action for the given id and
 * genre. Bind renders the reply, writing amount, balance, time and type into fixed TextViews.
 * Amounts are rounded to two decimals only in wallet mode.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

public class IntegraDetailsActivity extends BaseActivity {
    private TextView typename_tx;
    private TextView details_text;
    private TextView integrea_text;
    private TextView type_text;
    private TextView timedate_text;
    private TextView remarks_text;
    private LinearLayout remark_linear;

    private String url;
    /**
     * Query suffix chosen from title in onCreate; it stays null when the title matches neither
     * known value.
     */
    private String type;
    private String title;
    private String genre;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(IntegraDetailsActivity.this);
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        genre = bundle.getString("genre");
        title = bundle.getString("title");
        url = "/mobileHandle/financial/myyunbi.ashx?action=szdetail&detailId=";

        // The title also acts as a mode switch and is compared again in Bind, so it has to be
        // exactly one of the two strings checked here; wallet entries have no remarks, so that row
        // is hidden.
        if (title.equals("钱包明细")) {
            type = "&type=yunbi";
            remark_linear = (LinearLayout) findViewById(R.id.remark_linear);
            remark_linear.setVisibility(View.GONE);
        } else if (title.equals("积分明细")) {
            type = "&type=record";
        }

        typename_tx = (TextView) findViewById(R.id.typename_tx);
        integrea_text = (TextView) findViewById(R.id.integrea_text);
        timedate_text = (TextView) findViewById(R.id.timedate_text);
        type_text = (TextView) findViewById(R.id.type_text);
        details_text = (TextView) findViewById(R.id.details_text);
        remarks_text = (TextView) findViewById(R.id.remarks_text);

        // The title comes from the bundle rather than from setTitleString, which returns null.
        setTitleContent(title);

        // Example: id 12, genre "1" in wallet mode gives
        // ...szdetail&detailId=12&genre=1&type=yunbi; if title matched neither branch, type is
        // null and the text null is appended.
        url = url + id + "&genre=" + genre + type;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_integreade_main);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String data, int action) {
        setLoadingDiaLog(false);
        Bind(data);
    }

    @Override
    public void onFailure(Object data, int action) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }

    /**
     * Expects {status, msg, data:{items:[...]}}; every item writes into the same TextViews, so
     * when several items arrive the last non-null one is what stays visible.
     */
    public void Bind(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject Row = JSON.parseObject(jsonObject.getString("data"));
            JSONArray items = Row.getJSONArray("items");
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject itemslist = JSON.parseObject(items.get(i).toString());
                    if (itemslist != null) {
                        String money = itemslist.getString("money");
                        // This local type is the item's type label from the reply; it shadows the
                        // type field that holds the query suffix.
                        String type = itemslist.getString("type");
                        String createtime = itemslist.getString("createtime");
                        String balance = itemslist.getString("balance");
                        String remarks = itemslist.getString("remarks");

                        if (title.equals("钱包明细")) {
                            typename_tx.setText("云币");
                            // money must be a numeric string, because new BigDecimal throws on
                            // null or non-numeric input. Rounding is half-up to two places, so
                            // 12.345 becomes 12.35 and 12.344 becomes 12.34.
                            BigDecimal b = new BigDecimal(money);
                            // Converting to double drops trailing zeros, so "3.50" is shown as 3.5.
                            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            integrea_text.setText(f1 + "");// 金额

                            BigDecimal blances = new BigDecimal(balance);
                            double balances = blances.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            details_text.setText(balances + "");// 余额
                        } else if (title.equals("积分明细")) {
                            typename_tx.setText("积分");
                            // Points values are shown as received; appending an empty string turns
                            // a null field into the text null.
                            remarks_text.setText(remarks + "");
                            integrea_text.setText(money + "");

                            details_text.setText(balance + "");// 余额
                        }
                        // Time and type are set in both modes, after the mode-specific fields.
                        timedate_text.setText(createtime + "");// 时间
                        type_text.setText(type + "");// 类型
                    }
                }
            }
        } else DialogBox.alert(this, jsonObject.getString("msg"));
    }
}
