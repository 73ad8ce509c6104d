/*
 * Shows one customer's details in one of two modes, chosen by the caller's "num" extra. Mode 1 is
 * a customer record with three tabs: details, partner companies and an update form. Mode 2 is a
 * commission record with only the details block. onCreate picks the request URLs by mode and
 * starts the detail GET, and every reply comes back through onSuccess, which routes on the request
 * flag to Bind, commissionBind, accountBind or a dialog. onClick swaps visible views per tab,
 * refetches partners each time that tab opens, and posts the update form with isanonymity, which
 * is set first by Bind and then by the radio group.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.CustomerDetailsAdapter;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情页面(佣金，客户池通用)
 *
 */
public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both modes reuse these seven views; in mode 2 the status, layout and area views show
     * follow-up status, contract price and commission.
     */
    private TextView custname_text, custphone_text, custdanwei_text, custtime_text, custgenjin_text, custhuxing_text, custmianji_text;
    private String title;//标题
    private int id;//单据id
    /**
     * Mode from the caller: 1 shows a customer record with the tab bar, 2 a commission record;
     * onCreate, onSuccess, onClick and the call dialog all branch on it.
     */
    private int num;
    private Button culeft_btn, curight_btn, curupdate_btn, cust_genz, cust_update;
    private LinearLayout add_viewlinear, click_rela, privacy_linear;
    private FrameLayout img_rela;
    private TextView gentitle_tx4, gentitle_tx5, gentitle_tx6, gentitle_tx7, rigxian_tx;
    private ListViewScroll gencenter_list;
    private ViewPagerNer kanner;

    /**
     * URL of the main detail GET, chosen by num in onCreate.
     */
    private String url;
    private String[] mImageRes;
    /**
     * One-shot flag: Bind sets it to 1 when it first fills the image pager, so setImagesUrl runs
     * at most once per activity instance.
     */
    private int inxz = 0;
    /**
     * Bind fills contactMobile in mode 1 and commissionBind fills phone in mode 2; the call dialog
     * reads the one matching num.
     */
    private String phone, contactMobile;
    /**
     * Partner rows appended by accountBind; the partner tab replaces it with a new list before
     * each refetch so old rows are not kept.
     */
    private List<CustomerDetails> accountDe;
    private RadioButton raButtonone, raButtontwo;


    /**
     * Partner-list URL built in onCreate from iscloud; only set in mode 1.
     */
    private String cloudurl;
    /**
     * "1" for anonymous, "0" for real name; sent as a POST field by the update button.
     */
    private String isanonymity;
    private EditText yix_edit;
    private RadioGroup radio_group;
    /**
     * Only 1 and 0 are handled: 1 keeps the update tab and makes accountBind read intention and
     * anonymity per row; 0 hides the update tab and its divider and renames the right tab.
     */
    private int iscloud;

    /**
     * Double-submit guard: cleared when the update POST goes out, set back by onSuccess for flag
     * 20872 or by onFailure for any request.
     */
    private boolean sumbittype = true;//数据是否提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//管理Activity
        // Caller contract: a Bundle under "data" with title, id and num, plus iscloud in mode 1;
        // this activity uses the same key when it opens DocumentaryLogActivity.
        Bundle bundle = getIntent().getBundleExtra("data");
        this.title = bundle.getString("title");
        this.id = bundle.getInt("id");
        this.num = bundle.getInt("num");
        custname_text = (TextView) findViewById(R.id.custname_text);
        custphone_text = (TextView) findViewById(R.id.custphone_text);
        custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
        custtime_text = (TextView) findViewById(R.id.custtime_text);
        custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
        custhuxing_text = (TextView) findViewById(R.id.custhuxing_text);
        custmianji_text = (TextView) findViewById(R.id.custmianji_text);
        add_viewlinear = (LinearLayout) findViewById(R.id.add_viewlinear);
        cust_genz = (Button) findViewById(R.id.cust_genz);
        img_rela = (FrameLayout) findViewById(R.id.img_rela);
        setOperationContent(title);
        accountDe = new ArrayList<CustomerDetails>();
        // Only mode 1 looks up the tab, radio and update views, so onClick cases for those views
        // expect num 1.
        if (num == 1) {
            iscloud = bundle.getInt("iscloud");
            url = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id;
            culeft_btn = (Button) findViewById(R.id.culeft_btn);
            curight_btn = (Button) findViewById(R.id.curight_btn);
            curupdate_btn = (Button) findViewById(R.id.curupdate_btn);
            privacy_linear = (LinearLayout) findViewById(R.id.privacy_linear);
            radio_group = (RadioGroup) findViewById(R.id.radio_group);
            raButtonone = (RadioButton) findViewById(R.id.radio_anony);
            raButtontwo = (RadioButton) findViewById(R.id.radio_real);
            yix_edit = (EditText) findViewById(R.id.yix_edit);
            cust_update = (Button) findViewById(R.id.cust_update);
            rigxian_tx = (TextView) findViewById(R.id.rigxian_tx);
            culeft_btn.setOnClickListener(this);
            curight_btn.setOnClickListener(this);
            curupdate_btn.setOnClickListener(this);
            gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
            if (iscloud == 1) {
                // For example id 42 and iscloud 1 give
                // "...clientdetail.ashx?projectInfoId=42&tabIndex=1&iscloud=1".
                cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id + "&tabIndex=1&iscloud=" + iscloud;
            } else if (iscloud == 0) {
                cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id + "&tabIndex=1&action=detail";
                rigxian_tx.setVisibility(View.GONE);
                curight_btn.setText("合作单位");
                curupdate_btn.setVisibility(View.GONE);
            }

        } else if (num == 2) {
            // Mode 2 has a single view, so the tab bar is hidden and the details block is shown at
            // once.
            url = "/mobileHandle/project/commissiondetail.ashx?id=" + id;
            gentitle_tx4 = (TextView) findViewById(R.id.gentitle_tx4);
            gentitle_tx5 = (TextView) findViewById(R.id.gentitle_tx5);
            gentitle_tx6 = (TextView) findViewById(R.id.gentitle_tx6);
            gentitle_tx7 = (TextView) findViewById(R.id.gentitle_tx7);
            click_rela = (LinearLayout) findViewById(R.id.click_rela);
            click_rela.setVisibility(View.GONE);
            add_viewlinear.setVisibility(View.VISIBLE);
        }
        cust_genz.setOnClickListener(this);
        custphone_text.setOnClickListener(this);
        kanner = (ViewPagerNer) findViewById(R.id.kanner);
        // Sent last so every view the bind methods touch is already looked up; the reply arrives
        // in onSuccess with flag 357.
        getData(this, url);
    }


    @Override
    public void onSuccess(String result, int flag) {
        // Each request turns the loading dialog on, so every reply turns it off before routing.
        setLoadingDiaLog(false);
        // Flags match those passed to _Volley: 355 by getDatarows, 357 by getData and 20872 by the
        // update POST.
        if (flag == 355) {//客户合作单位
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                accountBind(result);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {//客户，佣金
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Flag 357 serves both modes, so num picks which parser reads the same reply
                // shape.
                if (num == 1) {
                    Bind(result, this);
                } else if (num == 2) {
                    commissionBind(result, this);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {//客户更新跟进
            // Re-enables the update button whether the server accepted the change or not.
            sumbittype = true;
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Reset on any failed request, so a failed update can be sent again.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout holding every view looked up in onCreate for both modes.
        setContentView(R.layout.home_customer_customerde_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {
        // The selected tab gets colour wuse6, background acust_left and 15sp text; the other two
        // get wuse4, acust_right and 13sp.
        Resources resource = getResources();
        switch (view.getId()) {

            // Partner tab: only the partner list stays visible.
            case R.id.curight_btn:
                curupdate_btn.setTextColor(resource.getColor(R.color.wuse4));
                curupdate_btn.setBackgroundResource(R.drawable.acust_right);
                culeft_btn.setTextColor(resource.getColor(R.color.wuse4));
                culeft_btn.setBackgroundResource(R.drawable.acust_right);
                curight_btn.setTextColor(resource.getColor(R.color.wuse6));
                curight_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(13);
                curupdate_btn.setTextSize(13);
                curight_btn.setTextSize(15);
                gencenter_list.setVisibility(View.VISIBLE);
                add_viewlinear.setVisibility(View.GONE);
                cust_genz.setVisibility(View.GONE);
                privacy_linear.setVisibility(View.GONE);
                cust_update.setVisibility(View.GONE);


                // A new list before the request keeps accountBind from adding the same rows twice
                // when the tab is opened again.
                accountDe = new ArrayList<CustomerDetails>();
                getDatarows(this, cloudurl);
                break;
            // Details tab: no request is made, because the details were bound from the startup
            // reply.
            case R.id.culeft_btn:
                culeft_btn.setTextColor(resource.getColor(R.color.wuse6));
                culeft_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(15);
                curight_btn.setTextSize(13);
                curight_btn.setTextColor(resource.getColor(R.color.wuse4));
                curight_btn.setBackgroundResource(R.drawable.acust_right);
                curupdate_btn.setTextSize(13);
                curupdate_btn.setTextColor(resource.getColor(R.color.wuse4));
                curupdate_btn.setBackgroundResource(R.drawable.acust_right);
                add_viewlinear.setVisibility(View.VISIBLE);
                cust_genz.setVisibility(View.VISIBLE);
                privacy_linear.setVisibility(View.GONE);
                cust_update.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.GONE);
                break;
            // Update tab: shows the anonymity radios and the submit button.
            case R.id.curupdate_btn:
                culeft_btn.setTextColor(resource.getColor(R.color.wuse4));
                culeft_btn.setBackgroundResource(R.drawable.acust_right);
                curight_btn.setTextColor(resource.getColor(R.color.wuse4));
                curight_btn.setBackgroundResource(R.drawable.acust_right);
                curupdate_btn.setTextColor(resource.getColor(R.color.wuse6));
                curupdate_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(13);
                curight_btn.setTextSize(13);
                curupdate_btn.setTextSize(15);
                add_viewlinear.setVisibility(View.GONE);
                cust_genz.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.GONE);
                privacy_linear.setVisibility(View.VISIBLE);
                cust_update.setVisibility(View.VISIBLE);
                // Both listeners are set again on every open; each setter replaces the previous
                // listener, so only one of each is active.
                cust_update.setOnClickListener(this);
                radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The first test always matches because raButtonone now holds the checked
                        // view, so the result is "1" unless the checked id is raButtontwo's, which
                        // overrides it to "0".
                        raButtonone = (RadioButton) radio_group.findViewById(checkedId);
                        if (raButtonone.getId() == checkedId) {
                            isanonymity = "1";
                        }
                        if (raButtontwo.getId() == checkedId) {
                            isanonymity = "0";
                        }
                    }
                });
                break;
            case R.id.cust_genz:
                // Opens the follow-up log for this record with num 1, using the same "data" bundle
                // key this activity reads.
                Intent intent = new Intent(this, DocumentaryLogActivity.class);
                Bundle bun = new Bundle();
                bun.putString("title", "客户跟踪");
                bun.putInt("id", id);
                bun.putInt("num", 1);
                intent.putExtra("data", bun);
                startActivity(intent);
                break;
            case R.id.custphone_text:
                // The dialog title is the number stored by the last bind; "呼叫" sends ACTION_CALL,
                // which dials directly and needs the CALL_PHONE permission.
                if (num == 1) {
                    new AlertDialog(this).builder().setTitle(contactMobile).setPositiveButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + contactMobile));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else if (num == 2) {
                    new AlertDialog(this).builder().setTitle(phone).setPositiveButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomerDetailsActivity.this.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.cust_update:
                // Ignores taps while an update is in flight.
                if (sumbittype) {
                    sumbittype = false;
                    // The intention text is sent as typed, empty or not.
                    String yix = yix_edit.getText().toString();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("joinintention", yix);
                    // This sends the value preset by Bind from server data, or the one last set by
                    // the radio listener if the selection was changed after the update tab opened.
                    map.put("isanonymity", isanonymity);
                    // The reply comes back to onSuccess with flag 20872.
                    _Volley().volleyStringRequest_POST("/mobileHandle/project/addclient.ashx?action=update&projectId=" + id + "&phoneType=ios", 20872, map, this);
                }
                break;
        }

    }

    /**
     * Fetches the partner rows with flag 355; the context argument is not used.
     */
    private void getDatarows(Context context, String cloudurl) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(cloudurl, 355, this);

    }

    /**
     * 客户详情
     *
     * @param context
     * @param url
     */
    private void getData(Context context, String url) {
        // Fetches the record with flag 357, read by Bind or commissionBind.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 357, this);
    }

    /**
     * 客户绑定
     *
     * @param result
     * @param context
     */
    public void Bind(String result, final Context context) {
        // Parses and checks status again after onSuccess has done so; only the "data" object is
        // read.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonobject1 = JSON.parseObject(jsonObject.getString("data"));
            int page = jsonobject1.getIntValue("page");
            int total = jsonobject1.getIntValue("total");
            int records = jsonobject1.getIntValue("records");

            String companyName = jsonobject1.getString("name");//客户姓名
            contactMobile = jsonobject1.getString("contactMobile");//电话
            String conpany = jsonobject1.getString("company");//单位
            String createtime = jsonobject1.getString("createtime");//时间
            String state = jsonobject1.getString("state");//跟进状态
            String countid = jsonobject1.getString("conpany");
            String area = jsonobject1.getString("area");//面积
            String jobintent = jsonobject1.getString("joinintention");//意向
            String anonymity = jsonobject1.getString("isanonymity");//匿名
            String housetype = jsonobject1.getString("housetype");//户型
            JSONArray JA = jsonobject1.getJSONArray("imagesrows");
            // With no "imagesrows" key the image frame keeps its layout visibility; an empty array
            // hides it.
            if (JA != null) {
                if (JA.size() > 0) {
                    img_rela.setVisibility(View.VISIBLE);
                    mImageRes = new String[JA.size()];
                    for (int f = 0; f < JA.size(); f++) {
                        // Each element is an object whose "path" value goes straight into the
                        // pager's URL array.
                        JSONObject jsface = JSON.parseObject(JA.get(f).toString());
                        String path = jsface.getString("path");
                        mImageRes[f] = path;
                    }
                    if (inxz == 0) {
                        inxz = 1;
                        kanner.setImagesUrl(mImageRes, null);
                    }
                } else {
                    img_rela.setVisibility(View.GONE);
                }
            }
            // In Java "" + null yields "null", so a missing key shows that text.
            custname_text.setText("" + companyName);
            custphone_text.setText("" + contactMobile);
            custdanwei_text.setText("" + conpany);
            custtime_text.setText("" + createtime);
            custgenjin_text.setText("" + state);
            custhuxing_text.setText("" + housetype);
            custmianji_text.setText("" + area);
            // "0" checks the real-name radio and sets isanonymity to "0"; any other value, such as
            // "1", checks the anonymous radio and sets "1". The radio listener is not registered
            // yet, so it does not fire here.
            if (anonymity.equals("0")) {
                if (num == 1) {
                    raButtontwo.setChecked(true);
                    isanonymity = "0";
                }
            } else {
                if (num == 1) {
                    raButtonone.setChecked(true);
                    isanonymity = "1";
                }
            }
            // Shows the details block, which is the default tab in mode 1.
            add_viewlinear.setVisibility(View.VISIBLE);

        }
    }

    public void commissionBind(String result, final Context context) {
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            // Values come from the "data" object; the local id is read but not used here.
            JSONObject obj = JSON.parseObject(json.getString("data"));
            int id = obj.getIntValue("id");
            String duanwei = obj.getString("companyname");//单位
            phone = obj.getString("phone");//电话
            String name = obj.getString("name");//姓名
            String date = obj.getString("date");//时间
            String genjin = obj.getString("status");//跟进
            String hetong = obj.getString("price");//合同金额
            String yongjin = obj.getString("commssion");//佣金
            String floorCodem = obj.getString("propertyName");//楼盘
            String buildingm = obj.getString("floorCode");//楼栋
            String room = obj.getString("roomCode");//房号   
            // Relabels the last four rows, so the time row shows the signing date and the layout
            // and area rows show money values.
            gentitle_tx4.setText("签单日期：");
            gentitle_tx5.setText("跟进状态：");
            gentitle_tx6.setText("合同造价：");
            gentitle_tx7.setText("代理佣金：");

            custname_text.setText("" + name);
            custphone_text.setText("" + phone);
            custdanwei_text.setText("" + duanwei);
            custtime_text.setText("" + date);
            Resources resource = getResources();

            custgenjin_text.setText("" + genjin);
            // Trims fixed zero suffixes: "12000.00000" becomes "12000" and "350.0000" becomes
            // "350"; a value such as "12000.50000" stays as it is.
            custhuxing_text.setText("" + hetong.replace(".00000", ""));
            custmianji_text.setText("" + yongjin.replace(".0000", ""));

            // Colours the status and both money values with wuse7.
            custgenjin_text.setTextColor(resource.getColor(R.color.wuse7));
            custhuxing_text.setTextColor(resource.getColor(R.color.wuse7));
            custmianji_text.setTextColor(resource.getColor(R.color.wuse7));
        }
    }

    /**
     * 合作单位
     *
     * @param result
     */
    private void accountBind(String result) {
        JSONObject jsonobject = JSON.parseObject(result);
        if (jsonobject.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonobject.getString("data"));
            // Each element of "rows" becomes one CustomerDetails, in server order.
            JSONArray jsonarray = JSON.parseArray(data.getString("rows"));
            if (jsonarray != null) {
                if (jsonarray.size() > 0) {
                    for (int i = 0; i < jsonarray.size(); i++) {
                        JSONObject optionsRow = JSON.parseObject(jsonarray
                                .get(i).toString());
                        if (optionsRow != null) {
                            // iscloud 1 also keeps each row's intention and anonymity; iscloud 0
                            // uses the four-field constructor.
                            if (iscloud == 1) {
                                accountDe.add(new CustomerDetails(optionsRow
                                        .getString("projectId"), optionsRow
                                        .getString("companyName"), optionsRow
                                        .getString("companyCode"), optionsRow
                                        .getString("companyAddress"), optionsRow
                                        .getString("joinintention"), optionsRow
                                        .getString("isanonymity")));
                            } else if (iscloud == 0) {
                                accountDe.add(new CustomerDetails(optionsRow
                                        .getString("projectId"), optionsRow
                                        .getString("companyName"), optionsRow
                                        .getString("companyCode"), optionsRow
                                        .getString("companyAddress")));
                            }
                        }
                    }
                }
            }
            // With no rows, an empty placeholder is shown instead of an adapter.
            if (accountDe.size() == 0) {
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            } else {
                // A new adapter over the current list is set on each successful load.
                gencenter_list.setAdapter(new CustomerDetailsAdapter(this, accountDe,
                        R.layout.home_customer_custdetails_item));

                gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                        // Reads the field at click time, so it uses the list from the latest load;
                        // position indexes it directly.
                        CustomerDetails customerdetails = accountDe.get(position);
                        Intent intent = new Intent(CustomerDetailsActivity.this, DocumentaryLogActivity.class);
                        Bundle bun = new Bundle();
                        bun.putString("title", "项目状态");
                        // Passes fixed id and num values with the row's projectId and companyCode
                        // (as "cloud") to the status log.
                        bun.putInt("id", 55);
                        bun.putInt("num", 4);
                        bun.putString("projectId", customerdetails.getProjectId());
                        bun.putString("cloud", customerdetails.getCompanyCode());
                        intent.putExtra("data", bun);
                        startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        // Returns null; onCreate passes the caller's title to setOperationContent instead.
        return null;
    }

}
