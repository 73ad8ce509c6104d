/*
 * Shows one application, fetched by id, and lets the current user act on it according to a role
 * taken from a separate user lookup. onCreate fires both the role request and the detail request.
 * When the roles arrive, control() sets permissiontype and the detail is fetched again.
 * fianFlowingBind then fills the text views and decides whether the action row is shown. A
 * bottom-sheet dialog opened from czte_text offers two actions whose meaning depends on
 * permissiontype: role 1 edits and saves the amount and remarks through onIntentClick, or submits,
 * while role 0 approves or rejects. Every reply comes back through onSuccess and is routed by
 * request code.
 */
package com.mobile.cloudcubic.home.finance;

import android.app.Dialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 申请详情
 */
public class ApplyDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView title_fang_tx, applymoney_text, applygs_text, projectname_text, applyzt_text, fukmoney_text, applybeiz_text;
    private TextView czte_text, circle_te, reamk_te;
    private RelativeLayout ping_lineai;
    private Dialog circleDialog;
    private Button circlequeding_esc; // 取消
    /**
     * Labels for the dialog's two action rows. control() overwrites them with the role-1 labels,
     * which diaLog has already read by then.
     */
    private String btntitledown = "驳回", btntitleup = "通过";
    private EditText updatemoney_text, updatebaib_text;
    private int id;
    /**
     * url is the detail request built in onCreate and reused for each refresh: after the role
     * lookup, after a submit and after an amount save.
     */
    private String url, num;
    /**
     * Role flags are read from request 357. permissiontype stays -1 until control() runs, and at
     * -1 neither role branch in the dialog, onIntentClick or fianFlowingBind does anything.
     */
    private int gongchengguanli = 0, jingliStatus = 0, permissiontype = -1, zongjingli = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity( this);
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getString("num");
        // This runs in parallel with request 355 and either may answer first. fianFlowingBind
        // reads permissiontype, so the detail is requested again once the roles arrive.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 357, this);
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        applymoney_text = (TextView) findViewById(R.id.applymoney_text);
        applygs_text = (TextView) findViewById(R.id.applygs_text);
        projectname_text = (TextView) findViewById(R.id.projectname_text);
        applyzt_text = (TextView) findViewById(R.id.applyzt_text);
        fukmoney_text = (TextView) findViewById(R.id.fukmoney_text);
        applybeiz_text = (TextView) findViewById(R.id.applybeiz_text);
        czte_text = (TextView) findViewById(R.id.czte_text);
        ping_lineai = (RelativeLayout) findViewById(R.id.cz_lineai);
        updatemoney_text = (EditText) findViewById(R.id.updatemoney_text);
        updatebaib_text = (EditText) findViewById(R.id.updatebaib_text);
        czte_text.setOnClickListener(this);
        // The dialog captures btntitleup and btntitledown right here; control() sets role 1's
        // titles on circle_te and reamk_te itself.
        diaLog();
        // rId is the id passed in the "data" bundle; the same id is used by every update and audit
        // request below.
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=detailr&rId=" + id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_applydetails_main);
    }

    @Override
    protected String setTitleString() {
        return "申请详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only role 1 saves here. The remarks and the amount go as two separate update requests,
        // one field each, with URL-encoded values. The views switch back to read mode at once,
        // without waiting for either reply; only the 20840 reply triggers a refresh.
        if (permissiontype == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=update&rId=" + id + "&strname=remarks&strvalue=" + Uri.encode(updatebaib_text.getText().toString()), 291, this);
            _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=update&rId=" + id + "&strname=applyPrice&strvalue=" + Uri.encode(updatemoney_text.getText().toString()), 20840, this);
            applymoney_text.setVisibility(View.VISIBLE);
            applybeiz_text.setVisibility(View.VISIBLE);
            updatemoney_text.setVisibility(View.GONE);
            updatebaib_text.setVisibility(View.GONE);
            ping_lineai.setVisibility(View.VISIBLE);
            czte_text.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.czte_text:
                circleDialog.show();
                break;
        }
    }

    /**
     * Builds the bottom sheet once, pinned to the bottom at full width. The same Dialog instance
     * is shown on each czte_text click, so label changes made later by control() carry over.
     */
    private void diaLog() {
        Resources rs = getResources();
        View circleView = LayoutInflater.from(this).inflate(R.layout.home_finance_applydetails_savepics, null);
        circle_te = (TextView) circleView.findViewById(R.id.circle_tee);
        reamk_te = (TextView) circleView.findViewById(R.id.reamk_tee);
        circlequeding_esc = (Button) circleView.findViewById(R.id.queding_escc);
        circle_te.setText(btntitleup);
        reamk_te.setText(btntitledown);
        circlequeding_esc.setText("返回");
        circle_te.setTextColor(rs.getColor(R.color.wuse6));
        reamk_te.setTextColor(rs.getColor(R.color.wuse6));
        circlequeding_esc.setTextColor(rs.getColor(R.color.wuse6));
        circle_te.setTextSize(16);
        reamk_te.setTextSize(16);
        circlequeding_esc.setTextSize(16);
        circleDialog = new Dialog(this, R.style.dialog);
        circleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        circleDialog.setContentView(circleView);
        final Window window = circleDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Role 1 only gets a loading label here; the real save happens in onIntentClick. Role 0
        // approves (isreject=0, payMentState=2). The switch to the editable fields runs for every
        // role, including -1.
        circle_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleDialog.dismiss();
                if (permissiontype == 1) {
                    setLoadingContent("保存");
                }
                if (permissiontype == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=audit&isreject=0&payMentState=2&rId=" + id, 732, ApplyDetailsActivity.this);
                }
                applymoney_text.setVisibility(View.GONE);
                applybeiz_text.setVisibility(View.GONE);
                updatemoney_text.setVisibility(View.VISIBLE);
                updatebaib_text.setVisibility(View.VISIBLE);
                czte_text.setVisibility(View.GONE);
            }
        });

        reamk_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 1 submits with payMentState=1; the sheet stays open until request 20872
                // succeeds. Role 0 rejects the application (isreject=1) and the sheet closes.
                if (permissiontype == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=audit&isreject=0&payMentState=1&rId=" + id, 20872, ApplyDetailsActivity.this);
                }
                if (permissiontype == 0) {
                    circleDialog.dismiss();
                    _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=audit&isreject=1&payMentState=2&rId=" + id, 732, ApplyDetailsActivity.this);
                }
            }
        });

        // The third button only closes the sheet and sends nothing.
        circlequeding_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleDialog.dismiss();
            }
        });
    }

    /**
     * 赋值
     */
    private void fianFlowingBind(String data) {
        // Parses the full response again, although onSuccess has already checked the status, and
        // reads the fields from the nested "data" object.
        JSONObject jObject = JSON.parseObject(data);
        if (jObject.getIntValue("status") == 200) {
            JSONObject value = JSON.parseObject(jObject.getString("data"));
            int ID = value.getIntValue("ID");
            String addtime = value.getString("addtime");
            String title= value.getString("title");
            String applyPrice = value.getString("applyPrice");
            String realPrice = value.getString("realPrice");
            String discountprice = value.getString("discountprice");
            String remarks = value.getString("remarks");
            String companyname = value.getString("companyname");
            String propertyName = value.getString("propertyName");
            String floorCode = value.getString("floorCode");
            String roomCode = value.getString("roomCode");
            String projectname = value.getString("projectname");
            String payMentState = value.getString("payMentState");
            // Concatenating with "" turns a missing field into the text "null" instead of
            // throwing.
            title_fang_tx.setText("" + title);
            applymoney_text.setText("￥" + applyPrice);
            applygs_text.setText("" + companyname);
            // Address parts are joined with no separator; for example, property "A", floor "3" and
            // room "301" display as "A3301".
            projectname_text.setText(propertyName + floorCode + roomCode);
            applyzt_text.setText("" + payMentState);
            // Only the exact suffix ".00000" is shortened; for example, "1200.00000" shows as
            // "￥1200.00", while "1200.5" is left unchanged.
            fukmoney_text.setText("￥" + realPrice.replace(".00000", ".00"));
            applybeiz_text.setText("" + remarks);
            // The edit fields are pre-filled with the current values, so saving without edits
            // sends the same amount and remarks back.
            updatemoney_text.setText(""+applyPrice);
            updatebaib_text.setText(""+remarks);
            // The if/else that follows always sets the visibility itself. In the end the row is
            // visible only when the state is 已提交 and the role is 0.
            if(payMentState.equals("已提交") && permissiontype == 1){
                ping_lineai.setVisibility(View.GONE);
            }

            if(payMentState.equals("已提交") && permissiontype == 0){
                ping_lineai.setVisibility(View.VISIBLE);
            }else{
                ping_lineai.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jObject.getString("msg"));
        }
    }

    /**
     * 对角色信息进行判断
     */

    private void control() {
        // The checks run in this order, so role 0 overrides role 1. Example: jingliStatus=1 and
        // zongjingli=1 give permissiontype 0, yet czte_text stays visible and the role-1 labels
        // are not applied to the dialog.
        if (jingliStatus == 1) {
            permissiontype = 1;
            btntitleup = "修改";
            btntitledown = "提交";
            czte_text.setVisibility(View.VISIBLE);
        }
        if (zongjingli == 1 || gongchengguanli == 1) {
            permissiontype = 0;

        }
        // The labels are copied into the dialog views because diaLog already ran in onCreate and
        // read the old field values.
        if (permissiontype == 1) {
            circle_te.setText(btntitleup);
            reamk_te.setText(btntitledown);
        }

    }

    @Override
    public void onSuccess(String response, int requestCode) {
        setLoadingDiaLog(false);
        // Request codes: 357 is the role lookup, 355 the detail, 732 the approval or rejection,
        // 20872 the submit, and 20840 the amount save. 291 has no branch, so the remarks update
        // result is ignored.
        if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(response);
            jingliStatus = object.getIntValue("jingliStatus");
            gongchengguanli = object.getIntValue("gongchengguanli"); // 工程管理
            zongjingli = object.getIntValue("zongjingli"); // 总经理
            control();
            _Volley().volleyRequest_GET(url, 355, this);
        } else if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(response);
            if (object.getIntValue("status") == 200) {
                fianFlowingBind(response);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 732) {
            // The server message is shown through alertFins whatever the status.
            JSONObject object = Utils.jsonIsTrue(response);
            if (object.getIntValue("status") == 200) {
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // Success is recognised by the message text 已经提交, not by the status. Any other message
            // is dropped without notice, and the sheet stays open.
            String jsonString = Utils.jsonIsTrue(response).getString("msg");
            if (jsonString.equals("已经提交")) {
                DialogBox.alert(this, "提交成功");
                _Volley().volleyRequest_GET(url, 355, this);
                circleDialog.dismiss();
            }
        } else if (requestCode == 20840) {
            JSONObject object = Utils.jsonIsTrue(response);
            // After a successful amount save the detail is fetched again, so the read-only views
            // show the stored value.
            if (object.getIntValue("status") == 200) {
                DialogBox.alert(this, "保存成功");
               _Volley().volleyRequest_GET(url, 355, this);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every request code fails the same way: the loading dialog is hidden and the error is
        // passed to Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
