/*
 * Composes and sends a text message to the recipients held in the static allSelectList, which
 * other screens can edit and which this screen re-reads when onNewIntent arrives. The recipients
 * are sorted into three request parts. Selected groups become flag keys in customerParams,
 * selected customers with an id become the comma list in templates, and every other entry becomes
 * a "mobile|name" pair in teles. onCreateView reads the launch extras, and initView then shows
 * them, restores any saved draft and wires the text watcher and click handlers. Leaving with text
 * in the box offers to keep it as a draft in shared preferences.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发送短信页面
 */

public class SmsSendActivity extends BaseActivity implements View.OnClickListener {
    private EditText smsContentEt;//短信内容输入框
    private TextView smsLengthTv;//短信内容长度
    private TextView sendTv;//发送
    private TextView selectedTv;//收信人
    private TextView templatNameTv;//选择模板
    private TextView alreadySelectedTv;//已经选择收信人的个数
    private RelativeLayout selectTemplateRel;//选择模板前台
    private RelativeLayout addpersonnelRela;//添加人员前台
    private TextView needAttentionTv;//需要注意的
    private TextView surplusTv;
    private String getsmsmobiles;
    private String getsmsman;
    private String contentStr;

    /**
     * Remaining message balance passed in by the caller; it is 0 when the extra is absent, and it
     * is only displayed, never checked before sending.
     */
    private int smsSurplus;

    /**
     * Draft prompt, built on first use by showHintDialog and reused afterwards; its two buttons
     * are routed to onClick.
     */
    AlertDialog dialog;
    private String content = "";
    //收信人数组
    public static ArrayList<SmsCustomerBean> allSelectList = new ArrayList<>();
    private String templates;//模板信息
    /**
     * Request keys for the selected groups; each key is sent with the value "1".
     */
    private List<String> customerParams = new ArrayList<String>();//收信人数组中选中的项
    //选择模板返回参数
    private String smstmpId = "";
    private String smstmpName = "";
    /**
     * Recipients as comma-joined "mobile|name" pairs, for example "m1|A,m2|B".
     */
    private String teles; //手机号字符串
    private boolean overLength;//文本长度是否超过70个字符
    /**
     * A value of 1 means the caller supplies a template, recipients and text to prefill.
     */
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout is set here so that initView can find its views afterwards.
        setContentView(R.layout.home_sms_send);
        if (!getIntent().getBooleanExtra("isCustomer", false)) {//不是从客户列表进来的话，清空所有的收信人
            allSelectList.clear();
        }

        smsSurplus = getIntent().getIntExtra("smsSurplus", 0);
        //从其他地方过来
        type=getIntent().getIntExtra("type",0);
        // Prefill path: names arrive joined with "、" and numbers with ",", and the two are paired
        // by position.
        if (type==1){
            smstmpId =getIntent().getStringExtra("smstempid");
            smstmpName =getIntent().getStringExtra("smstempname");
            getsmsman=getIntent().getStringExtra("getsmsman");
            getsmsmobiles=getIntent().getStringExtra("getsmsmobiles");
            contentStr=getIntent().getStringExtra("contentStr");
            String getname[]=getsmsman.split("、");
            String mobile[]=getsmsmobiles.split(",");
            // Pairs are added only when both lists have the same length. For example, names "A、B"
            // with mobiles "1,2" add two entries, but "A、B" with "1" adds none, while initView
            // still shows the names.
            if (getname.length==mobile.length){
              for(int ht=0;ht<getname.length;ht++){
                  SmsCustomerBean smsCustomerBean=new SmsCustomerBean();
                  smsCustomerBean.name=getname[ht];
                  smsCustomerBean.mobile=mobile[ht];
                  allSelectList.add(smsCustomerBean);
              }
            }
            StringBuffer stringBuffer = new StringBuffer();
            customerParams.clear();
            // Each entry lands in exactly one bucket. A selected group (positive peopleType, id 0)
            // adds a key, a selected customer (positive peopleType, positive id) adds its id to
            // templates, and anything else, selected or not, becomes a "mobile|name" pair.
            for (int i = 0; i < allSelectList.size(); i++) {//按分组划分，客户的数组
                if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect
                        && allSelectList.get(i).id == 0) {//选中了分组
                    // peopleType values 1 to 5 map to the keys one, two, three, five and six; any
                    // other positive value adds nothing.
                    switch (allSelectList.get(i).peopleType) {
                        case 1:
                            customerParams.add("one");
                            break;
                        case 2:
                            customerParams.add("two");
                            break;
                        case 3:
                            customerParams.add("three");
                            break;
                        case 4:
                            customerParams.add("five");
                            break;
                        case 5:
                            customerParams.add("six");
                            break;
                    }
                } else if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect
                        && allSelectList.get(i).id > 0) {//客户的模板发送
                    // TextUtils.isEmpty treats the initial null as empty, so the first id starts
                    // the list without a leading comma; ids 7 then 9 give "7,9".
                    if (TextUtils.isEmpty(templates)) {
                        templates = allSelectList.get(i).id + "";
                    } else {
                        templates += "," + allSelectList.get(i).id;
                    }
                } else {
                    // An empty buffer marks the first pair, which therefore gets no leading comma.
                    if (stringBuffer.toString().equals("")) {
                        stringBuffer.append(allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    } else {
                        stringBuffer.append("," + allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    }
                }
            }
            teles = stringBuffer.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setBackImage(0);
        // initView reads fields set in onCreateView (balance, template name, recipient names,
        // content), so onCreateView must already have run.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the shared list keeps the next send screen from inheriting these recipients
        // unless it is launched with isCustomer.
        allSelectList.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent flagged isReceiver means the shared list was edited elsewhere, so all three
        // request parts are rebuilt from it; any other intent is treated as a template pick.
        if (intent.getBooleanExtra("isReceiver", false)) {//收信人有改变
            StringBuffer stringBuffer = new StringBuffer();
            customerParams.clear();
            // Reset first so that ids from an earlier pass are not appended a second time.
            templates = null;
            for (int i = 0; i < allSelectList.size(); i++) {
                if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect
                        && allSelectList.get(i).id == 0) {//选中了分组
                    switch (allSelectList.get(i).peopleType) {
                        case 1:
                            customerParams.add("one");
                            break;
                        case 2:
                            customerParams.add("two");
                            break;
                        case 3:
                            customerParams.add("three");
                            break;
                        case 4:
                            customerParams.add("five");
                            break;
                        case 5:
                            customerParams.add("six");
                            break;
                    }
                } else if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect
                        && allSelectList.get(i).id > 0) {//客户的模板发送
                    if (TextUtils.isEmpty(templates)) {
                        templates = allSelectList.get(i).id + "";
                    } else {
                        templates += "," + allSelectList.get(i).id;
                    }
                } else {
                    if (stringBuffer.toString().equals("")) {
                        stringBuffer.append(allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    } else {
                        stringBuffer.append("," + allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    }
                }
            }
            // The count covers every list entry, groups included, not only individual numbers.
            alreadySelectedTv.setText("已选择" + allSelectList.size() + "人");
            //拼接收信人姓名用于显示
            StringBuffer stringBuffer1 = new StringBuffer();
            for (int i = 0; i < allSelectList.size(); i++) {
                if (stringBuffer1.toString().equals("")) {
                    stringBuffer1.append(allSelectList.get(i).name);
                } else {
                    stringBuffer1.append("、" + allSelectList.get(i).name);
                }
            }
            selectedTv.setText(stringBuffer1.toString());
            teles = stringBuffer.toString();
            // Returning here keeps a recipient update from touching the template fields below.
            return;
        }
        // Template result: these overwrite the current id and name, and a missing extra leaves
        // them null.
        smstmpId = intent.getStringExtra("smstmpId");
        smstmpName = intent.getStringExtra("smstmpName");
        content = intent.getStringExtra("content");
        // The box is replaced only when the template carries content, and the cursor is moved to
        // its end.
        if (!TextUtils.isEmpty(content)) {
            smsContentEt.setText(content);
            smsContentEt.setSelection(content.length());
        }
        templatNameTv.setText(smstmpName);
    }

    private void initView() {
        selectTemplateRel = (RelativeLayout) findViewById(R.id.real_select_template);
        addpersonnelRela = (RelativeLayout) findViewById(R.id.rela_add_personnel);
        smsContentEt = (EditText) findViewById(R.id.et_sms_send_content);//短信内容输入框
        sendTv = (TextView) findViewById(R.id.tv_send);
        selectedTv = (TextView) findViewById(R.id.tv_selected);
        templatNameTv = (TextView) findViewById(R.id.tv_template_name);
        alreadySelectedTv = (TextView) findViewById(R.id.tv_already_select);
        smsLengthTv = (TextView) findViewById(R.id.tv_sms_length);
        needAttentionTv = (TextView) findViewById(R.id.tv_need_attention);
        surplusTv=(TextView) findViewById(R.id.tv_sms_surplus);
        surplusTv.setText("个人短信账户余额"+smsSurplus+"条");
        sendTv.setOnClickListener(this);
        selectTemplateRel.setOnClickListener(this);
        addpersonnelRela.setOnClickListener(this);
        needAttentionTv.setOnClickListener(this);
        smsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables Send and resets the counter. Otherwise Send is enabled and
                // the counter shows the length, switching color past 70 characters: 71 characters
                // shows "71" in the warning color.
                if (s.toString().length() > 0) {
                    sendTv.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
                    smsLengthTv.setText(s.length() + "");//短信长度显示
                    sendTv.setEnabled(true);
                    if (s.toString().length() > 70) {//超过70个字符样式改变
                        overLength = true;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.wuse49));
                    } else {
                        overLength = false;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.buleSky));
                    }
                } else {
                    sendTv.setEnabled(false);
                    sendTv.setTextColor(getResources().getColor(R.color.wuse9));
                    smsLengthTv.setText("0");
                    smsLengthTv.setTextColor(getResources().getColor(R.color.wuse40));
                }
            }
        });

        // A draft is restored only when the flag stored under the class name plus "isOpen" is
        // "true"; the text itself is stored under the bare class name.
        if (SharePreferencesUtils.getBasePreferencesStr(this, this.getClass().getName() + "isOpen").equals("true")) {
            smsContentEt.setText(SharePreferencesUtils.getBasePreferencesStr(this, this.getClass().getName()));
            smsContentEt.setSelection(smsContentEt.getText().toString().length());
        }
        //模板回显
        templatNameTv.setText(smstmpName);
        selectedTv.setText(getsmsman);
        //传入内容回显
        if (!TextUtils.isEmpty(contentStr)) {
            smsContentEt.setText(contentStr);
            smsContentEt.setSelection(contentStr.length());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //有内容时保存草稿
        if (isaHaveContent()) {
            SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + "isOpen", "true");
            SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName(), smsContentEt.getText().toString());
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message as an alert; 200 shows it through
        // alertFins.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    protected void onBackClick(View view) {
        // The toolbar back button follows the same draft prompt as the hardware back key.
        if (isaHaveContent()) {
            showHintDialog();
        } else {
            finish();
        }
    }

    /**
     * 判断输入框内是否有内容
     */
    private boolean isaHaveContent() {
        if (smsContentEt.getText() != null && !smsContentEt.getText().toString().equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_select_template://选择模板
                startActivity(new Intent(SmsSendActivity.this, SmsSelectTemplateActivity.class));
                break;
            case R.id.rela_add_personnel://添加人员
                startActivity(new Intent(SmsSendActivity.this, SmsAddPesonnalActivity.class));
                break;
            case R.id.tv_need_attention://需要注意
                startActivity(new Intent(SmsSendActivity.this, SmsRuleActivity.class));
                break;
            case R.id.tv_send://发送短信
                // Recipients are checked before content; either failure shows a toast and nothing
                // is sent.
                if (allSelectList.size() == 0) {
                    ToastUtils.showShortToast(SmsSendActivity.this, "请添加收信人！");
                    return;
                }
                if (smsContentEt.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(SmsSendActivity.this, "内容不能为空！");
                    return;
                }
                setLoadingDiaLog(true);
                HashMap<String, String> map = new HashMap<>();
                //收信人数组id
                map.put("teles", teles);
                map.put("templates", templates + "");//模板数组的id
                map.put("smstmpId", smstmpId);//短信模板id
                map.put("content", smsContentEt.getText().toString());//短信内容
                // Each selected group adds its own key with the value "1"; groups 1 and 4 add
                // one=1 and five=1.
                for (int i = 0; i < customerParams.size(); i++) {
                    map.put(customerParams.get(i), 1 + "");
                }
                // This activity is the listener, so the reply arrives in onSuccess or onFailure,
                // which both close the loading dialog.
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=addsend", 20872, map, this);

                break;
            //点击的是保存草稿提示框的取消按钮，取消对话框并取消文本保存状态
            case R.id.tv_cancel:
                dialog.dismiss();
                // Declining clears only the flag, so initView will not restore the old text next
                // time, although the stored text itself stays.
                SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + "isOpen", "false");
                finish();
                break;
            //点击的是保存草稿提示框的确认按钮，保存状态，并保存文本内容
            case R.id.tv_check:
                // Both the flag and the current text are written before the screen closes, so
                // initView restores this text next time.
                SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + "isOpen", "true");
                SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName(), smsContentEt.getText().toString());
                dialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //提醒用户是否保存草稿
        if (isaHaveContent()) {
            showHintDialog();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 弹出是否保存草稿的对话框
     */
    private void showHintDialog() {
        // The dialog is built once. show() is called before setContentView because AlertDialog
        // installs its own layout when first shown, which would replace a view set earlier.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            View view = LayoutInflater.from(this).inflate(R.layout.sms_save_draft_dialog, null);//弹出保存的布局
            TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);//取消点击事件
            TextView checkTv = (TextView) view.findViewById(R.id.tv_check);//确认点击事件
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(view);
        } else {
            dialog.show();
        }
    }

    @Override
    protected String setTitleString() {//标题
        return "发短信";
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
