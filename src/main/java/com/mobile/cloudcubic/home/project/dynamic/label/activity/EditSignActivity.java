/*
 * Lists a project's labels page by page from a URL handed in by the caller. The user can tick
 * labels and delete them, or open a single label in a reused dialog to change its title and its
 * usable flag. The tick state lives in selectId, which is shared with EditSignAdapter. The row
 * data lives in signInfoList, which is shared with that adapter too. Edit and delete requests both
 * reply under flag 0x5188; on success the list reloads from page 1 and "SelectSign" is posted on
 * EventBus, which makes SelectSignActivity reload its own list.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.EditSignAdapter;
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

/**标签编辑(删除标签方式)
 */
public class EditSignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private PullToRefreshScrollView mScrollView;
    private TextView titleTv, checkTv;
    private ListViewScroll signLv;
    private EditSignAdapter editSignAdapter;
    private Switch applySwitch;
    private LinearLayout createSignLine;

    private int projectId;
    private String mDataUrl = "";
    private int pageIndex = 1;
    /**
     * This same instance is handed to EditSignAdapter at construction and read by the delete
     * action in onClick, so it holds whatever ids the adapter records as selected.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Shared with the adapter by reference: cleared only when page 1 arrives and appended to for
     * later pages; currentPosition indexes into it.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();

    private TextView offTv;
    private ImageView closeIv;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private EditText mLableNameEdit;//标签名称输入框
    private View dialogView;
    private Switch mUsableSw;
    /**
     * 1 or 0, mirrored from the dialog switch through onCheckedChanged and written into the edit
     * request's query string.
     */
    private int isAllUsable;
    /**
     * Set by the adapter's editSign callback before the dialog opens; the dialog reads the label's
     * isAllUsable through it, and the save action reads the label's id through it.
     */
    private int currentPosition;//当前编辑的标签

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Text for the header's operation button; tapping it reaches onIntentClick, which selects
        // every row.
        setOperationContent("全选");

        projectId = getIntent().getIntExtra("projectId", 0);
        // No default is supplied, so this is null if the caller omits the extra; every list
        // request reuses it.
        mDataUrl = getIntent().getStringExtra("mDataUrl");

        initViews();

        setLoadingDiaLog(true);
        // First page of the list; flag 0x163 routes the reply to the list branch of onSuccess.
        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, this);
    }

    private void initViews() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to page 1 so that onSuccess clears the old rows instead of appending to
                // them.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, EditSignActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; onFailure steps it back if this page fails.
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, EditSignActivity.this);
            }
        });

        signLv = (ListViewScroll) findViewById(R.id.lv_sign);
        ScrollConstants.setListViewEmpty(signLv, this);

        applySwitch = (Switch) findViewById(R.id.switch_apply);
        createSignLine = (LinearLayout) findViewById(R.id.line_create_sign);

        titleTv = (TextView) findViewById(R.id.tv_title);
        checkTv = (TextView) findViewById(R.id.tv_check);

        titleTv.setTextColor(getResources().getColor(R.color.wuse40));
        titleTv.setText("只可删除自定义添加的标签");

        checkTv.setText("删除");
        checkTv.setTextColor(getResources().getColor(R.color.buleSky));
        checkTv.setBackgroundColor(getResources().getColor(R.color.background_all));
        checkTv.setOnClickListener(this);

        // The layout is shared with SelectSignActivity; this screen only edits and deletes, so its
        // apply switch and create row are hidden.
        applySwitch.setVisibility(View.GONE);
        createSignLine.setVisibility(View.GONE);

        // The adapter gets the same list objects, so filling signInfoList and then calling
        // notifyDataSetChanged is enough to redraw.
        editSignAdapter = new EditSignAdapter(this, signInfoList, selectId);
        signLv.setAdapter(editSignAdapter);
        editSignAdapter.setEditSignListener(new EditSignAdapter.EditSignListener() {
            @Override
            public void editSign(int position, String content) {
                // Stored before the dialog is built, because showEditSignDialog and the later save
                // both read signInfoList.get(currentPosition).
                currentPosition = position;
                showEditSignDialog(content);
            }
        });

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        editSignAdapter.selectAll();
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends the pull animation for every reply, whatever its flag or status.
        mScrollView.onRefreshComplete();
        if (flag == 0x163) {
            JSONObject jobJect = Utils.jsonIsTrue(result);
            if (jobJect.getIntValue("status") == 200) {
                // Page 1 replaces the contents and later pages append; for example, a page 2 reply
                // with 3 rows adds 3 entries after the existing ones.
                if (pageIndex == 1) {
                    signInfoList.clear();
                }
                JSONObject dataJson = JSON.parseObject(jobJect.getString("data"));
                // If "rows" is absent, dataArray is null and nothing is added, but the adapter is
                // still notified, so an empty page 1 shows an empty list.
                JSONArray dataArray = JSON.parseArray(dataJson.getString("rows"));
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject contentJson = JSON.parseObject(dataArray.get(i).toString());
                        if (contentJson != null) {
                            SignInfo signInfo = new SignInfo();
                            signInfo.id = contentJson.getString("id");
                            signInfo.name = contentJson.getString("title");
                            // Every row gets the same fixed category text; the server's reply does
                            // not supply one.
                            signInfo.signName = "通用标签";
                            signInfo.isAllUsable = contentJson.getIntValue("isAllUsable");
                            // An isChonse of 0 leaves the row unticked; any other value, such as 1
                            // or 2, ticks it.
                            if (contentJson.getIntValue("isChonse") == 0) {
                                signInfo.isCheck = false;
                            } else {
                                signInfo.isCheck = true;
                            }
                            signInfoList.add(signInfo);
                        }
                    }
                }
                editSignAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
            }
        } else if (flag == 0x5188) {
            JSONObject jobJect = Utils.jsonIsTrue(result);
            if (jobJect.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
                try {
                    // Waits 800 ms on the callback's thread after the toast is queued and before
                    // the reload starts.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reloads from page 1 so the edited title or the removed labels show up.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 0x163, this);
                // This string matches the check in SelectSignActivity.onEventMainThread, which
                // reloads that screen's list.
                EventBus.getDefault().post("SelectSign");
            } else {
                ToastUtils.showShortCenterToast(this, jobJect.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list request for a page beyond 1 steps back: pageIndex 3 failing becomes
        // 2, so the next pull-up asks for page 3 again.
        if (flag == 0x163 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(EditSignActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing clears the inputs and dismisses the dialog without sending anything.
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
                // The label id comes from the row at currentPosition and goes in the query string
                // with projectId and isAllUsable; the title travels in the POST body.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=editlabel&projectId=" + projectId + "&isAllUsable=" + isAllUsable + "&id=" + signInfoList.get(currentPosition).id, 0x5188, map, EditSignActivity.this);
                // The URL string already holds isAllUsable, so resetting the switch (which sets
                // the field back to 0 via onCheckedChanged) does not change this request.
                mLableNameEdit.setText("");
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;
            case R.id.tv_check:
                // With nothing ticked, no request is sent.
                if (selectId.size() == 0) {
                    ToastUtils.showShortCenterToast(EditSignActivity.this, "请先选择标签");
                    return;
                }
                setLoadingDiaLog(true);
                String labelStr = "";
                // Joins the ids with commas, e.g. ["5","9","12"] gives "5,9,12".
                for (int i = 0; i < selectId.size(); i++) {
                    if (labelStr.equals("")) {
                        labelStr = selectId.get(i);
                    } else {
                        labelStr += ("," + selectId.get(i));
                    }
                }
                Map<String, String> deleteMap = new HashMap<>();
                deleteMap.put("labelIdStr", labelStr);
                //删除标签
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletelabel", 0x5188, deleteMap, this);
                break;

            default:
                break;
        }
    }

    /**
     * In this activity only the dialog switch is given this listener, so the flag simply follows
     * that switch: checked gives 1, unchecked gives 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isAllUsable = 1;
        } else {
            isAllUsable = 0;
        }
    }

    //编辑标签
    private void showEditSignDialog(String content) {
        // The dialog and its views are built on the first call only; later calls reuse them and
        // just refill them.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            dialogView = LayoutInflater.from(this).inflate(R.layout.edit_sign_dialog, null);

            offTv = (TextView) dialogView.findViewById(R.id.tv_off);
            closeIv = (ImageView) dialogView.findViewById(R.id.iv_close);
            mLableNameEdit = (EditText) dialogView.findViewById(R.id.et_sign_name);
            mUsableSw = (Switch) dialogView.findViewById(R.id.usable_sw);
            mUsableSw.setOnCheckedChangeListener(this);

            closeIv.setOnClickListener(this);
            offTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        // 每次打开都填入当前编辑标签的内容
        mLableNameEdit.setText(content);
        Utils.setEditCursorLast(mLableNameEdit);
        // setChecked calls onCheckedChanged whenever the state changes, which keeps isAllUsable
        // equal to the label's own flag while the dialog is open.
        if (signInfoList.get(currentPosition).isAllUsable == 0) {
            mUsableSw.setChecked(false);
        } else {
            mUsableSw.setChecked(true);
        }
        alertDialog.show();
        // The view is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        alertDialog.setContentView(dialogView);
        // Clearing this flag lets the soft keyboard appear for the EditText inside the custom
        // view.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


}
