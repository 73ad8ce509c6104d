/*
 * Lets the user abandon ("转弃单") either one project, when the bundle id is nonzero, or the
 * customers passed in through the ids, requestUrl and custList extras, when id is 0. onCreate
 * fires a reasons request (code 355) and, for a single project, an approval-flow check (code 357);
 * onSuccess routes each reply by that code. Ticking a reason row writes a flag into goodids, and
 * the competitor and flow pickers report back through onActivityResult. onClick validates this
 * shared state and posts with code 20872, while competeLean blocks repeat posts until onFailure
 * clears it.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.batch.SelectBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转弃单
 * */
@SuppressLint("HandlerLeak")
public class DisposableActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Project id from the "data" bundle; 0 selects the add-mode endpoints (requestUrl plus ids),
     * and any other value selects the myclientdetail endpoints and the approval-flow check.
     */
    private int id;
    private TextView project_address, cust_phone_tx, cust_name_tx, mCompeteNameTx;
    /**
     * Both competitor fields start empty, and submit is refused while competeId and competeName
     * are both empty.
     */
    private String competeId = "", ids;
    private boolean competeLean = true;
    private String competeName = "";
    private TextView checkProcess;
    private LinearLayout checkProcessRela,mFindCustomerLinear;
    /**
     * processId 0 means no flow is chosen, and a positive value is appended as flowId to the
     * submit URL; num picks how the bundle is read in onCreate.
     */
    private int processId, num;
    //流程是否必选 1是 0否 默认不必选
    private int isChonseFlow;
    //流程总数
    private int workFlowCount;
    //验证流程信息
    private String msgStr, requestUrl;
    private TextView selectCustomerTx;
    /**
     * Replaced in onCreate by the custList extra, then reset to an empty list when requestUrl is
     * empty.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SysApplication.getInstance().addActivity(this);
        // The "data" bundle is read with no null check, so every caller must pass it.
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        requestUrl=getIntent().getStringExtra("requestUrl");
        ids=getIntent().getStringExtra("ids");
        // If requestUrl is non-empty but custList is absent, mList is null here and mList.size()
        // below fails, so add-mode callers must send both.
        mList= (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // An empty requestUrl means a single project, so any passed list is dropped and the header
        // reads zero customers.
        if (TextUtils.isEmpty(requestUrl)){
            requestUrl="";
            mList=new ArrayList<>();
        }

        if(TextUtils.isEmpty(ids)){
            ids="";
        }
        project_address = (TextView) findViewById(R.id.project_address);//地址
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);//联系方式
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);//客户姓名
        mFindCustomerLinear= (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx= (TextView) findViewById(R.id.select_customer_tx);
        // For example, three passed customers give "已选3个客户".
        selectCustomerTx.setText("已选"+mList.size()+"个客户");
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);//选择审批流程
        mCompeteNameTx = (TextView) findViewById(R.id.compete_name_tx);//竞争对手
        reason_linear = (LinearLayout) findViewById(R.id.reason_linear);
        choise_linear = (LinearLayout) findViewById(R.id.choise_linear);
        submit_titx = (Button) findViewById(R.id.submit_titx);//提交
        reason_ed = (EditText) findViewById(R.id.reason_ed);//备注
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        submit_titx.setOnClickListener(this);
        choise_linear.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);
        reaSon = new ArrayList<String>();
        // With num 1 only the id is read; any other num also presets the competitor from the
        // bundle and shows its name.
        if (num == 1) {
            Bundle bundle1 = bundle;
            id = bundle1.getInt("id");
        } else {
            id = bundle.getInt("id");
            competeId = bundle.getString("competeId");
            competeName = bundle.getString("competeName");
            mCompeteNameTx.setText(competeName);
        }
        // With id 0 only the reasons are fetched, so isChonseFlow stays 0 and no flow is required;
        // otherwise both requests run, and their replies are handled independently in any order.
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=giveupremark", 355, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=giveupremark&projectid=" + id, 355, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=9&projectid=" + id, 357, this);
        }

    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_customer_disposable_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View backImage) {
        finish();
    }

    /**
     * Caches the two row views in the convertView tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView cohetitle_tx;
        CheckBox push_check;

        public ViewHolder(TextView cohetitle_tx, CheckBox push_check) {
            this.cohetitle_tx = cohetitle_tx;
            this.push_check = push_check;
        }
    }

    /**
     * Shows the reason strings, one checkbox per row, and keeps goodids in step with the boxes.
     */
    private class DispAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> items;
        private LayoutInflater inflater;
        private int resourceId;

        public DispAdapter(Context context, List<String> mlist, int item) {
            mContext = context;
            items = mlist;
            resourceId = item;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The check listener is set again on every call, so a recycled box always writes to the
         * slot of the row it now shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBox push_check;
            TextView cohetitle_tx;
            ViewHolder viewholder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.disp_tx);
                push_check = (CheckBox) convertView.findViewById(R.id.disp_check);
                viewholder = new ViewHolder(cohetitle_tx, push_check);       //实例化viewholder
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
                cohetitle_tx = viewholder.cohetitle_tx;
                push_check = viewholder.push_check;
            }
            // 勾选理由后隐藏手填理由输入区
            push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // position indexes goodids directly, which has ten slots for the ten
                        // reasons loaded in onSuccess.
                        goodids[position] = "1";
                    } else {
                        if (goodids != null)
                            goodids[position] = "0";
                    }
                    // Joins the flags with commas in list order, the same format that is sent on
                    // submit.
                    String id1 = "";
                    for (int i = 0; i < goodids.length; i++) {
                        if (id1.equals("")) {
                            id1 = goodids[i];
                        } else {
                            id1 += "," + goodids[i];
                        }
                    }

                    // For example, ticking the third row gives "0,0,1,0,0,0,0,0,0,0", which
                    // contains a 1, so the manual input is hidden; clearing it returns to all
                    // zeros and shows the input again.
                    if (id1.indexOf("1") != -1) {
                        reason_linear.setVisibility(View.GONE);
                    } else {
                        reason_linear.setVisibility(View.VISIBLE);
                    }

                }
            });
            cohetitle_tx.setText(getItem(position) + "");
            return convertView;
        }
    }

    /**
     * Ten "0"/"1" flags, one per reason row, joined as renounceReasonID on submit.
     */
    private String[] goodids = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
    private EditText reason_ed;
    private LinearLayout reason_linear;
    private LinearLayout choise_linear;
    private Button submit_titx;
    private List<String> reaSon;
    private ListViewScroll gencenter_list;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_titx:
                // Flow is required but none is configured (count 0), so the server's msgStr from
                // the 357 reply is shown instead.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(DisposableActivity.this, msgStr);
                    return;
                }
                // Flow is required but processId is still 0, either because the server preset none
                // or because nothing was picked.
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(DisposableActivity.this, "请选择一项审批流程");
                    return;
                }
                String remark = reason_ed.getText().toString();
                //初始化
                String reason = "";
                // Builds the same comma list as the adapter, such as "0,0,0,0,0,0,0,0,0,0" when
                // nothing is ticked.
                for (int i = 0; i < goodids.length; i++) {
                    if (reason.equals("")) {
                        reason = goodids[i];
                    } else {
                        reason += "," + goodids[i];
                    }
                }
                // Checks run in order, competitor first and then reasons; a typed remark alone
                // satisfies the reason check even with no box ticked.
                if (competeId.equals("") && competeName.equals("")) {
                    DialogBox.alert(DisposableActivity.this, "请选择竞争对手");
                    return;
                } else if (reason.equals("0,0,0,0,0,0,0,0,0,0") && remark.equals("")) {
                    DialogBox.alert(DisposableActivity.this, "请选择或填写弃单理由");
                    return;
                } else {
                    // competeLean guards against double submits; it is cleared before posting and
                    // set back in onFailure, so a failed post can be retried.
                    if (competeLean == true) {
                        competeLean = false;
                        // Every post carries the competitor, the remark and the joined flags, all
                        // under the server's field names.
                        Map<String, String> mMap = new HashMap<String, String>();
                        mMap.put("competitorID", competeId);
                        mMap.put("competitorName", competeName);
                        mMap.put("remarks", remark);
                        mMap.put("renounceReasonID", reason);
                        // Add mode posts to the caller's requestUrl with the ids; because flowId
                        // is joined with "&", requestUrl must already carry a query string, so
                        // processId 12 appends "&flowId=12".
                        if (id == 0) {//添加转弃单
                            mMap.put("ids", ids);
                            if (processId > 0) {
                                _Volley().volleyStringRequest_POST(requestUrl + "&flowId=" + processId, 20872, mMap, this);
                            } else {
                                _Volley().volleyStringRequest_POST(requestUrl, 20872, mMap, this);
                            }
                        } else {//跟进转弃单
                            // Single-project mode builds the URL itself with projectid and
                            // action=qidan, adding flowId only when a flow is set.
                            if (processId > 0) {
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=qidan&flowId=" + processId, 20872, mMap, this);
                            } else {
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=qidan", 20872, mMap, this);
                            }
                        }
                    }
                }
                break;
            case R.id.choise_linear:
                // Opens the competitor picker with request 4645; only result 4648 is read back,
                // and type 1 is passed when in add mode.
                Intent intCompete = new Intent(DisposableActivity.this, CompeteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                if (!TextUtils.isEmpty(requestUrl)){
                    intCompete.putExtra("type",1);
                }
                intCompete.putExtra("competeId", competeId);
                intCompete.putExtra("data", bundle);
                startActivityForResult(intCompete, 4645);
                break;
            case R.id.check_process_rela:
                // Opens the flow picker with request 291 and type 10; only result 293 updates
                // processId.
                Intent mIntent = new Intent(DisposableActivity.this, CheckProcessActivity.class);
                mIntent.putExtra("projectId", id);
                mIntent.putExtra("type", 10);//转弃单流程type = 10
                startActivityForResult(mIntent, 291);
                break;
            case R.id.find_customer_linear://选择客户
                // Started without a result request, so the selection made there does not come back
                // to this screen.
                startActivity(new Intent(DisposableActivity.this,SelectBatchCustomerListActivity.class).putExtra("custList",mList));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String vlsuesson, int index) {
        if (index == 355) {
            JSONObject objson = Utils.jsonIsTrue(vlsuesson);
            if (objson.getIntValue("status") == 200) {
                // An empty ids means a single project: the header comes from the top-level fields
                // and the reasons from renounceReasonNStr keys. Otherwise the reasons come from
                // the data object's renounceReasonN keys and the header from the first passed
                // customer.
                if (TextUtils.isEmpty(ids)) {
                    String name = objson.getString("clientName");
                    String phone = objson.getString("clientMobile");
                    String addr = objson.getString("propertyName");
                    cust_name_tx.setText(name);
                    cust_phone_tx.setText(phone);
                    project_address.setText(addr);
                    reaSon.clear();
                    // Exactly ten reasons are added, matching the ten slots of goodids.
                    for (int i = 1; i <= 10; i++) {
                        reaSon.add(objson.getString("renounceReason" + i + "Str"));
                    }
                }else{
                    // Shown only in this branch, so the customer-list row appears only when ids
                    // were passed.
                    mFindCustomerLinear.setVisibility(View.VISIBLE);
                    JSONObject dataJson=JSON.parseObject(objson.getString("data"));
                    // With an empty mList, get(0) throws and is caught, leaving the header fields
                    // blank.
                    try {
                        cust_name_tx.setText(mList.get(0).customerName);
                        cust_phone_tx.setText(mList.get(0).customerMobile);
                        project_address.setText(mList.get(0).projectName);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    reaSon.clear();
                    for (int i = 1; i <= 10; i++) {
                        reaSon.add(dataJson.getString("renounceReason" + i));
                    }
                }
                // A fresh adapter is attached on each 355 success; goodids is not reset here.
                gencenter_list.setAdapter(new DispAdapter(DisposableActivity.this, reaSon, R.layout.home_customer_disposable_item));
            } else if (objson.getIntValue("status") == 500) {
                DialogBox.alertFins(DisposableActivity.this, objson.getString("msg"));
            }
        } else if (index == 20872) {//提交弃单
            JSONObject jsObject = Utils.jsonIsTrue(vlsuesson);
            // After a 20872 reply with either status, competeLean stays false, so later submit
            // taps post nothing; only onFailure turns it back on.
            if (jsObject.getIntValue("status") == 200) {
                // Sends a broadcast with action "com.cloudcubic.mobile.data" before the server
                // message is shown.
                BRConstants.sendBroadcastActivity(DisposableActivity.this, new String[]{"com.cloudcubic.mobile.data"});
                DialogBox.alertFins(DisposableActivity.this, jsObject.getString("msg"));
            } else if (jsObject.getIntValue("status") == 500) {
                DialogBox.alertFins(DisposableActivity.this, jsObject.getString("msg"));
            }
        } else if (index == 357) {
            JSONObject objson = Utils.jsonIsTrue(vlsuesson);
            if (objson.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(objson.getString("data"));
                // These three values feed the two flow checks in onClick.
                workFlowCount = dataObj.getIntValue("workFlowCount");
                msgStr = dataObj.getString("msgStr");
                // isEnable 1 makes a flow required and shows its picker row; any other value hides
                // it.
                isChonseFlow = dataObj.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Presets the chosen flow from workFlowId, so a server default passes the
                // required-flow check without opening the picker.
                processId = dataObj.getIntValue("workFlowId");
                checkProcess.setText(dataObj.getString("workFlowName"));
            } else if (objson.getIntValue("status") == 500) {
                DialogBox.alert(DisposableActivity.this, objson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object vlsuesson, int vlstype) {
        // Every failure hides the loading dialog, but only a submit failure (20872) re-enables
        // posting.
        setLoadingDiaLog(false);
        if (vlstype == 20872) {
            competeLean = true;
        }
        Config.setRequestFailure(DisposableActivity.this, vlsuesson);
    }

    @Override
    protected String setTitleString() {//设置标题
        return "转弃单";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, relying on the picker to always return an intent with
        // this result code.
        if (requestCode == 291 && resultCode == 293) {//审批流程
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 4645 && resultCode == 4648) {
            // Replaces both competitor fields, which clears the empty-competitor block in onClick.
            competeId = data.getStringExtra("competeId");
            competeName = data.getStringExtra("competeName");
            mCompeteNameTx.setText(competeName);
        }
    }
}
