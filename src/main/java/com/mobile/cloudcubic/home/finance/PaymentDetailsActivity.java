/*
 * Shows one finance record, either a payment flow entry or a payment notice, chosen by the num
 * value in the launching intent's "data" bundle. onCreate reads the ids, builds the matching GET
 * url and sends it with request code 355. onSuccess checks the status and passes the raw response
 * to Bind or noticeBind, using the same num. Both binders parse the response again, take header
 * fields from the data object and fill the date, handler and amount views from the items array.
 * They hide dele_linear when that array is empty. A failed request or a reply whose status is not
 * 200 ends the loading dialog and shows the error.
 */
package com.mobile.cloudcubic.home.finance;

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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 类描述：付款流水详情、付款通知详情
 */
public class PaymentDetailsActivity extends BaseActivity {

    /**
     * url is built once in onCreate from num; title is only handed to setOperationContent.
     */
    private String url, title;
    /**
     * dataid, pid and typeId go straight into the query string. num picks both the url in onCreate
     * and the binder in onSuccess, so the two always agree.
     */
    private int dataid, pid, typeId, num;
    private TextView title_fang_tx, hetitle_tx, name_title_tx, datetime_tx, brokerage_tx, money_tx, hetime_tx, project_tx,project_tttx;
    private LinearLayout dele_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launcher must supply a "data" bundle; getInt yields 0 for a missing key, so a
        // missing num matches neither branch below.
        Bundle myBun = this.getIntent().getBundleExtra("data");
        dataid = myBun.getInt("dataid");
        pid = myBun.getInt("pid");
        typeId = myBun.getInt("typeId");
        title= myBun.getString("title");
        num = myBun.getInt("num");//1 是付款流水 2是付款通知单

        title_fang_tx = findViewById(R.id.title_fang_tx);
        hetitle_tx = findViewById(R.id.hetitle_tx);
        name_title_tx = findViewById(R.id.name_title_tx);
        datetime_tx = findViewById(R.id.datetime_tx);
        project_tx = findViewById(R.id.project_tx);
        brokerage_tx = findViewById(R.id.brokerage_tx);
        money_tx = findViewById(R.id.money_tx);
        project_tttx = findViewById(R.id.project_tttx);
        hetime_tx = findViewById(R.id.hetime_tx);
        dele_linear = findViewById(R.id.dele_linear);

        setOperationContent(title);

        // The two record kinds use different handlers and parameter names. For a notice, dataid is
        // sent as SKQS and typeId as type, e.g. dataid 8, pid 3, typeId 2 gives
        // "SKQS=8&action=costDetail&pId=3&type=2".
        if (num == 1) {
            url = "/mobileHandle/financial/projectFinancialWater.ashx?action=waterPayDetail&dataId=" + dataid + "&pId=" + pid + "&typeId=" + typeId;
        } else if (num == 2) {
            url = "/mobileHandle/financial/paymentNotice.ashx?SKQS=" + dataid + "&action=costDetail&pId=" + pid + "&type=" + typeId;
        }
        // The dialog stays up until onSuccess or onFailure clears it.
        this.setLoadingDiaLog(true);
        this._Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(response);
        // Only status 200 reaches a binder; any other status shows the server's msg text instead.
        if (obj.getIntValue("status") == 200) {
            if (num == 1) {
                Bind(response);
            } else if (num == 2) {
                noticeBind(response);
            }
        } else {
            DialogBox.alert(PaymentDetailsActivity.this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_paymentdetailed_main);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * 绑定付款通知单数据
     *
     * @param result
     */
    public void noticeBind(String result) {
        // The whole response is parsed again and its status checked here too, so this method also
        // copes with a raw non-200 reply.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            // A missing items key gives a null array and leaves the item views as laid out; an
            // empty array hides dele_linear.
            JSONArray jsonArr = JSON.parseArray(jsonObj.getString("items"));
            if (jsonArr != null) {
                if (jsonArr.size() > 0) {
                    // Every item writes into the same four views, so with several items the last
                    // item's values are the ones left on screen.
                    for (int i = 0; i < jsonArr.size(); i++) {
                        JSONObject item = JSON.parseObject(jsonArr.get(i).toString());
                        if (item != null) {
                            int pId = item.getIntValue("pId"); // 项目Id
                            int Id = item.getIntValue("Id");
                            String SKQSName = item.getString("SKQSName");
                            String addmoney = item.getString("addmoney");
                            String addTitle = item.getString("addTitle");
                            String createBy = item.getString("createBy"); // 经办人
                            String createTimes = item.getString("createTime"); // 创建时间

                            datetime_tx.setText("" + createTimes);
                            project_tx.setText("" + addTitle);
                            brokerage_tx.setText("" + createBy);
                            // Strips an all-zero five-digit fraction: "1200.00000" shows as
                            // "￥1200", while "1200.50000" stays "￥1200.50000".
                            money_tx.setText("￥" + addmoney.replace(".00000", ""));

                        }
                    }
                } else dele_linear.setVisibility(View.GONE);

            }
            int hj = jsonObj.getIntValue("hj");
            int totalsize = jsonObj.getIntValue("totalsize"); // 总记录数
            int pageCount = jsonObj.getIntValue("pageCount"); // 总页数

            // pdata holds the notice header. Project name, floor code and room code are joined
            // with no separator, e.g. "Garden", "3" and "101" give "Garden3101".
            JSONObject pdata = JSON.parseObject(jsonObj.getString("pdata"));
            String SKQSName = pdata.getString("SKQSName");
            String username = pdata.getString("username"); // 经办人
            String createtime = pdata.getString("createtime"); // 创建时间
            String projectAddress = pdata.getString("projectAddress"); // 项目地址
            String projectName = pdata.getString("projectName"); // 项目名称
            String floorCode = pdata.getString("floorCode"); // 楼号
            String roomCode = pdata.getString("roomCode"); // 房间号
            title_fang_tx.setText(projectName + floorCode + roomCode);
            hetitle_tx.setText("" + SKQSName);
            name_title_tx.setText("经手人:" + username);
            hetime_tx.setText("制单日期:" + createtime);
            project_tttx.setText("工程项目");

        } else {
            DialogBox.alert(PaymentDetailsActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * 绑定付款流水数据
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            // In a flow reply, the header values sit directly on the data object rather than
            // inside items.
            String paytypename = jsonObj.getString("paytypename");
            String companyname = jsonObj.getString("companyname");
            String projectName = jsonObj.getString("projectName");
            JSONArray jsonArr = JSON.parseArray(jsonObj.getString("items"));
            if (jsonArr != null) {
                if (jsonArr.size() > 0) {
                    // As in noticeBind, each item overwrites the same views and the last one
                    // remains. realPrice is shown as received, with no ￥ prefix or trimming.
                    for (int i = 0; i < jsonArr.size(); i++) {
                        JSONObject item = JSON.parseObject(jsonArr.get(i).toString());
                        if (item != null) {
                            int ID = item.getIntValue("ID");
                            String createTime = item.getString("createTime");
                            String realPrice = item.getString("realPrice");
                            String companynames = item.getString("companyname");
                            String createBy = item.getString("createBy");

                            datetime_tx.setText("" + createTime);
                            brokerage_tx.setText("" + createBy);
                            money_tx.setText("" + realPrice);

                        }
                    }
                } else dele_linear.setVisibility(View.GONE);

            }
            int totalsize = jsonObj.getIntValue("totalsize"); // 总记录数
            int pageCount = jsonObj.getIntValue("pageCount"); // 总页数

            title_fang_tx.setText("" + projectName);
            hetitle_tx.setText("" + paytypename);
            name_title_tx.setText("" + companyname);
            name_title_tx.setTextColor(getResources().getColor(R.color.wuse4));
            // The payment type name is reused with 付款 appended, e.g. paytypename "转账" shows
            // "转账付款".
            project_tx.setText(paytypename + "付款");

        } else {
            DialogBox.alert(PaymentDetailsActivity.this, jsonObject.getString("msg"));
        }
    }

}
