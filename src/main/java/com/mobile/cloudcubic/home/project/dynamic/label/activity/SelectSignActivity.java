/*
 * Lists the labels for a project and node (projectId, cspId) page by page, lets the user tick
 * some, and creates new labels through a dialog. When type is 1, the ticked ids and names go back
 * to the caller as an activity result. Otherwise they are POSTed as the node's chosen labels,
 * "lable" is posted on EventBus 800 ms later, and the screen closes. selectId and selectName start
 * from the intent's extras and are shared with SignAdapter. The screen is registered on EventBus
 * for its whole life, so when EditSignActivity posts "SelectSign" after an edit or delete, this
 * list reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.SignAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**选择标签，type 为 1 时将所选标签直接返回给调用页面
 */
public class SelectSignActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll signLv;
    private SignAdapter signAdapter;
    private Switch applySwitch;
    private LinearLayout createSignLine;
    private TextView checkTv;

    /**
     * Both default to 0; both go into the list URL, and cspId is also sent with the choose
     * request.
     */
    private int projectId, cspId;
    private String mDataUrl = "";
    private int pageIndex = 1;
    /**
     * Parallel lists of ticked ids and names: filled from the intent, updated in onSuccess and
     * handed to SignAdapter by reference.
     */
    private ArrayList<String> selectId = null, selectName = null;
    private List<SignInfo> signInfoList = new ArrayList<>();
    /**
     * Bound to the creating thread's looper; it delays the "lable" post so that the post still
     * fires after finish().
     */
    private Handler handler = new Handler(Looper.myLooper());

    private RelativeLayout mLableChildRela;
    /**
     * 1 means the selection is returned to the caller instead of being sent to the server; any
     * other value, including the default 0, uses the server path.
     */
    private int type;

    private TextView offTv;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private EditText mLableNameEdit;//标签名称输入框
    private View dialogView;
    private Switch mUsableSw;
    /**
     * 1 or 0 from applySwitch, sent as isUsableNode with the choose request.
     */
    private int isUsableNode;
    /**
     * 1 or 0 from the dialog switch, sent with the create request.
     */
    private int isAllUsable;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        type = getIntent().getIntExtra("type", 0);
        // The intent gives null when the extra is absent; the empty list that replaces it lets the
        // size, contains and add calls further down run without a null check.
        selectId = getIntent().getStringArrayListExtra("selectId");
        if (selectId == null) {
            selectId = new ArrayList<>();
        }
        selectName = getIntent().getStringArrayListExtra("selectName");
        if (selectName == null) {
            selectName = new ArrayList<>();
        }
        //注册事件
        EventBus.getDefault().register(this);

        // The operation button reads "edit"; onIntentClick opens EditSignActivity.
        setOperationContent("编辑");
        initViews();

        // EditSignActivity receives this same URL, so both screens list the same labels.
        mDataUrl = "/mobileHandle/myproject/newconstructionschedule.ashx?action=labellist&projectId=" + projectId + "&cspId=" + cspId;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, this);
    }

    private void initViews() {
        mLableChildRela = (RelativeLayout) findViewById(R.id.lable_child_rela);
        // In return-to-caller mode this row is hidden.
        if (type == 1) {
            mLableChildRela.setVisibility(View.GONE);
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, SelectSignActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, SelectSignActivity.this);
            }
        });

        signLv = (ListViewScroll) findViewById(R.id.lv_sign);
        ScrollConstants.setListViewEmpty(signLv, this);

        applySwitch = (Switch) findViewById(R.id.switch_apply);
        createSignLine = (LinearLayout) findViewById(R.id.line_create_sign);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);

        // applySwitch and the dialog switch share one listener; onCheckedChanged tells them apart
        // by view id.
        applySwitch.setOnCheckedChangeListener(this);
        createSignLine.setOnClickListener(this);

        // The adapter receives the same selection lists that onClick later reads.
        signAdapter = new SignAdapter(this, signInfoList, selectId, selectName);
        signLv.setAdapter(signAdapter);
    }


    /**
     * Called by EventBus on the main thread for posted strings; only "SelectSign" triggers a
     * reload, and any other string is ignored.
     */
    public void onEventMainThread(String result) {
        if (result.equals("SelectSign")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, SelectSignActivity.this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(this, EditSignActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("mDataUrl", mDataUrl);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "选择标签";
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 0x163) {
            JSONObject jobJect = Utils.jsonIsTrue(result);
            if (jobJect.getIntValue("status") == 200) {
                if (pageIndex == 1) {
                    signInfoList.clear();
                }
                JSONObject dataJson = JSON.parseObject(jobJect.getString("data"));
                JSONArray dataArray = JSON.parseArray(dataJson.getString("rows"));
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject contentJson = JSON.parseObject(dataArray.get(i).toString());
                        if (contentJson != null) {
                            SignInfo signInfo = new SignInfo();
                            signInfo.id = contentJson.getString("id");
                            signInfo.name = contentJson.getString("title");
                            signInfo.signName = "通用标签";
                            signInfo.isAllUsable = contentJson.getIntValue("isAllUsable");
                            // In return-to-caller mode, only the ids passed in decide the tick,
                            // and isChonse is ignored: with selectId ["3","7"], the row with id
                            // "7" is ticked.
                            if (type == 1) {
                                signInfo.isCheck = false;
                                for (int j = 0; j < selectId.size(); j++) {
                                    if (signInfo.id.equals(selectId.get(j))) {
                                        signInfo.isCheck = true;
                                        break;
                                    }
                                }
                            } else {
                                // Otherwise the server's isChonse decides. A ticked row's id and
                                // name are removed and then added again, so reloads do not
                                // duplicate them: selectId ["4"] with row 4 stays ["4"].
                                if (contentJson.getIntValue("isChonse") == 0) {
                                    signInfo.isCheck = false;
                                } else {
                                    signInfo.isCheck = true;
                                    if (selectId.contains(signInfo.id)) {
                                        selectId.remove(signInfo.id);
                                        selectName.remove(signInfo.name);
                                    }
                                    selectId.add(signInfo.id);
                                    selectName.add(signInfo.name);
                                }
                            }
                            signInfoList.add(signInfo);

                        }
                    }
                }
                signAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
            }
        } else if (flag == 0x5188) {
            JSONObject jobJect = Utils.jsonIsTrue(result);
            if (jobJect.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
                try {
                    // Same 800 ms pause on the callback's thread before the list reloads.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reloads from page 1 so the new label appears; this path does not post on
                // EventBus.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, this);
            } else {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
            }
        }
        // 标签选择
        else if (flag == 0x2dc) {
            JSONObject jobJect = Utils.jsonIsTrue(result);
            if (jobJect.getIntValue("status") == 200) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("lable");
                    }
                }, 800);
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jobJect.getString("msg"));
                finish();
            } else {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Steps back a failed page beyond 1, so the next pull-up retries the same page number.
        if (flag == 0x163 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(SelectSignActivity.this, error);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog switch sets isAllUsable; any other switch (only applySwitch here) sets
        // isUsableNode.
        if (buttonView.getId() == R.id.usable_sw) {
            if (isChecked) {
                isAllUsable = 1;
            } else {
                isAllUsable = 0;
            }
        } else {
            if (isChecked) {
                isUsableNode = 1;
            } else {
                isUsableNode = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_create_sign:
                // Opens the create dialog; it is built on the first tap and reused on later taps.
                showEditSignDialog();
                break;
            case R.id.iv_close:
                mLableNameEdit.setText("");
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;
            case R.id.tv_off:
                //保存标签，刷新数据
                if (TextUtils.isEmpty(mLableNameEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "标签名字不能为空");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("title", mLableNameEdit.getText().toString());
                // Creates the label: projectId and isAllUsable go in the query string and the
                // title in the body; the reply arrives under 0x5188.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addlabel&projectId=" + projectId + "&isAllUsable=" + isAllUsable, 0x5188, map, SelectSignActivity.this);
                // The URL already holds isAllUsable, so resetting the switch afterwards, which
                // sets the field to 0, does not affect this request.
                mLableNameEdit.setText("");
                alertDialog.dismiss();
                mUsableSw.setChecked(false);
                break;
            case R.id.tv_check:
                // Both modes need at least one ticked label.
                if (selectId.size() == 0) {
                    ToastUtils.showShortCenterToast(SelectSignActivity.this, "请先选择标签");
                    return;
                }
                // Returns the two lists with result code 0x236, with no server call.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("labelId", selectId);
                    intent.putExtra("labelName", selectName);
                    setResult(0x236, intent);
                    finish();
                } else {
                    setLoadingDiaLog(true);
                    String labelStr = "";
                    // Comma-joins the ids, e.g. ["2","8"] gives "2,8".
                    for (int i = 0; i < selectId.size(); i++) {
                        if (labelStr.equals("")) {
                            labelStr = selectId.get(i);
                        } else {
                            labelStr += ("," + selectId.get(i));
                        }
                    }
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("labelIdStr", labelStr);
                    // Sends the chosen ids for this node with isUsableNode; the reply arrives
                    // under 0x2dc.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=chonselabel&projectId=" + projectId + "&isUsableNode=" + isUsableNode + "&cspId=" + cspId, 0x2dc, map1, SelectSignActivity.this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The name field is not prefilled; save and close clear it, but dismissing by touching outside
     * keeps the typed text for the next open.
     */
    private void showEditSignDialog() {
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            dialogView = LayoutInflater.from(this).inflate(R.layout.edit_sign_dialog, null);

            ((TextView) dialogView.findViewById(R.id.lable_title_tx)).setText("新增标签");
            ((ImageView) dialogView.findViewById(R.id.iv_close)).setOnClickListener(this);

            mLableNameEdit = (EditText) dialogView.findViewById(R.id.et_sign_name);
            mUsableSw = (Switch) dialogView.findViewById(R.id.usable_sw);
            mUsableSw.setOnCheckedChangeListener(this);
            offTv = (TextView) dialogView.findViewById(R.id.tv_off);
            offTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // Set after show() for the same reason as in EditSignActivity: the dialog's own layout is
        // installed on the first show.
        alertDialog.setContentView(dialogView);
        // Lets the soft keyboard open for the name field.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

}
