/*
 * Shows the details of one referral contact. onCreate reads "title" and "id" from the launching
 * "data" bundle, binds the layout's views and sends one GET request to the client source detail
 * handler. onSuccess fills the views from the reply's "data" object and stores source and
 * contactMobile in fields. The click handler later uses those fields to place a call or to open
 * the recommendation history list. Both fields stay null until a status-200 reply has been parsed,
 * so taps made before then use null values.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;

/**
 * Description :外联行政
 * */
@SuppressLint("HandlerLeak")
public class OutreachClerkActivity extends BaseActivity implements View.OnClickListener{
    private String url;
    private TextView businessname_tx;
    private TextView realname_text;
    private CircleImageView headportrait_img;
    private TextView outrphone_text;
    private TextView workdanwei_text;
    private TextView workaddress_text;
    private TextView pushtime_text;
    private TextView cinum_text;
    private TextView custbeizhu_text;
    private LinearLayout beizhu_linear;
    /**
     * source and contactMobile are set only by onSuccess; title comes from the launching bundle
     * and is used just once, in onCreate.
     */
    private String source,contactMobile,title;
    /**
     * Project id from the launching bundle; it is appended to the detail URL and forwarded as
     * "projectid" to the history list.
     */
    private int id;
    private LinearLayout cisum_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching Intent must carry a Bundle under the key "data"; if it does not,
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        title=bundle.getString("title");
        id=bundle.getInt("id");
        businessname_tx = (TextView) findViewById(R.id.businessname_tx);
        realname_text = (TextView) findViewById(R.id.realname_text);
        headportrait_img = (CircleImageView) findViewById(R.id.headportrait_img);
        outrphone_text = (TextView) findViewById(R.id.outrphone_text);
        workdanwei_text = (TextView) findViewById(R.id.workdanwei_text);
        workaddress_text = (TextView) findViewById(R.id.workaddress_text);
        pushtime_text = (TextView) findViewById(R.id.pushtime_text);
        cinum_text = (TextView) findViewById(R.id.cinum_text);
        custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);
        beizhu_linear=(LinearLayout) findViewById(R.id.beizhu_linear);
        cisum_linear=(LinearLayout) findViewById(R.id.cisum_linear);
        setOperationContent(title);
        // For example, id 42 gives
        // "/mobileHandle/client/myclientdetail.ashx?action=clientSourceDetail&projectid=42".
        url = "/mobileHandle/client/myclientdetail.ashx?action=clientSourceDetail&projectid="+id;
        setLoadingDiaLog(true);
        // The request code 355 comes back as the type argument to onSuccess and onFailure; this
        // screen sends only this one request, so it ignores the type.
        _Volley().volleyRequest_GET(url, 355,this);
        // The listeners are attached right after the request is sent, but what they do depends on
        // fields that only the reply fills in.
        outrphone_text.setOnClickListener(this);
        cisum_linear.setOnClickListener(this);
    }

    // 服务器返回成功数据
    @Override
    public void onSuccess(String response,int type) {
        setLoadingDiaLog(false);
        JSONObject dataObj= Utils.jsonIsTrue(response);
        // Only status 200 fills the views; any other status shows the server's "msg" in an alert
        // and leaves the layout's default texts in place.
        if(dataObj.getIntValue("status")==200){
            JSONObject json = JSON.parseObject(dataObj.getString("data"));
            source=json.getString("source");
            // The keys cross over: "RealName" goes to realname_text, and "nickname" goes to
            // businessname_tx.
            String nickname=json.getString("RealName");
            String remark=json.getString("nickname");
            String headportrait=json.getString("Avatars");
            contactMobile=json.getString("username");
            String workdan=json.getString("WorkUnit");
            String address=json.getString("homeAddress");
            json.getString("companycode");
            String beizhu=json.getString("introduce");
            String pusttime=json.getString("pushTime");
            // getIntValue gives 0 when "pushCount" is missing, so the count then reads "0".
            int cisum=json.getIntValue("pushCount");
            ImagerLoaderUtil.getInstance(OutreachClerkActivity.this).displayMyImage(headportrait,headportrait_img);
            // Prefixing "" turns a missing string into the literal text "null" instead of
            // throwing.
            businessname_tx.setText(""+remark);
            realname_text.setText("" + nickname);
            outrphone_text.setText("" + contactMobile);
            workdanwei_text.setText(""+workdan);
            workaddress_text.setText(""+address);
            pushtime_text.setText(""+pusttime);
            cinum_text.setText(""+cisum);
            // When "introduce" is absent or empty, the whole remark row is hidden rather than
            // shown blank.
            if(beizhu==null||beizhu.equals("")){
                beizhu_linear.setVisibility(View.GONE);
            }else{
                custbeizhu_text.setText(""+beizhu);
            }
        }else{
            DialogBox.alert(this,dataObj.getString("msg"));
        }
    }

    // 服务器返回失败数据
    @Override
    public void onFailure(Object failure, int type) {
        setLoadingDiaLog(false);
        // Error reporting is handed to Config.setRequestFailure together with the failure object.
        Config.setRequestFailure(this,failure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_outreachclerk_main);
    }

    // 标题栏返回
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outrphone_text://拨打电话

                // The dialog title shows the number. "呼叫" fires ACTION_CALL, which starts the call
                // directly and needs the CALL_PHONE permission.
                new AlertDialog(this).builder().setTitle(contactMobile)
                        .setPositiveButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactMobile)));
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;

            case R.id.cisum_linear:
                // Opens the recommendation history with three tab labels (closed deals, open
                // deals, all), plus this contact's source and projectid, packed under "data" in
                // the same way this screen receives its own arguments.
                Intent intent1 = new Intent(OutreachClerkActivity.this, AllModularListActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "历史推荐");
                bundle1.putString("left", "成交项目");
                bundle1.putString("center", "未成交项目");
                bundle1.putString("right", "所有");
                bundle1.putString("source",source);
                bundle1.putInt("projectid",id);
                intent1.putExtra("data", bundle1);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }
}
