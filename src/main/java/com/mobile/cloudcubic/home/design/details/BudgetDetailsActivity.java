/*
 * Shows one budget record fetched from the server, with an image grid, a document grid and bottom
 * actions for edit, delete and submit or reverse review. onCreate reads the intent extras, wires
 * the views and adapters, builds the detail path and calls getData; the GET with flag 355 returns
 * to onSuccess, which hands the raw response to Bind to fill the views and refill the two lists
 * the adapters share. Delete (flag 732) and submit/reject (flag 20872) also come back through
 * onSuccess, which broadcasts "project_budget"; a successful submit/reject re-fetches, as does a
 * "BudgetDetails" EventBus string. isStatus comes from the intent and then from each response, and
 * any positive value blocks all three actions.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 描述：预算列表详情
 */

@SuppressLint({"HandlerLeak", "InflateParams"})
public class BudgetDetailsActivity extends BaseActivity implements View.OnClickListener {

    // Taken only from the intent (0 if the extra is missing) and sent with delete, submit and
    // reject; Bind never changes it.
    private int mProjectId;
    // mBudgetId starts as the intent "id" and is then overwritten by the server "id" in Bind,
    // which later actions use; mBudgetStatus picks between submit and reject.
    private int mBudgetId, mBudgetStatus;
    // Built once in onCreate from the intent id, so every refresh requests that record even after
    // Bind changes mBudgetId.
    private String url;
    // Gate for delete, edit and examine: any value above 0 shows a toast instead of acting; 0 when
    // the extra and the server field are missing.
    private int isStatus;

    private TextView mBudgetType, mBudgetTime;
    private TextView mName, mNameinfo;
    private TextView mContent;
    private TextView mImgCount, mFileCount;
    private RecyclerView img_grid, file_grid;
    // Both lists are handed to the adapters by reference, so Bind must clear and refill these same
    // objects in place; assigning new lists would leave the adapters showing the old ones.
    private ArrayList<FileProjectDynamic> setfile = new ArrayList<>();
    private ArrayList<FileProjectDynamic> setimage = new ArrayList<>();

    private DesignImgItemAdapter mFileAdapter;
    private DesignImgItemAdapter mImgAdapter;

    private TextView mExamineTx;
    private View mViewLine, mExamineView;
    private LinearLayout mExamineLinear, mDeleteLinear, mEditLinear;

    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将Activity放进队列中
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive strings; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mProjectId = getIntent().getIntExtra("projectId", 0);
        mBudgetId = getIntent().getIntExtra("id", 0);
        isStatus = getIntent().getIntExtra("isStatus", 0);
        
        mBudgetType = (TextView) findViewById(R.id.design_type);
        mBudgetTime = (TextView) findViewById(R.id.create_date);
        mName = (TextView) findViewById(R.id.budget_name);
        mNameinfo = (TextView) findViewById(R.id.measure_info);
        mContent = (TextView) findViewById(R.id.measure_content);
        img_grid = (RecyclerView) findViewById(R.id.budget_listview_img_rl);
        file_grid = (RecyclerView) findViewById(R.id.budget_listview_file_rl);
        mImgCount = (TextView) findViewById(R.id.img_count);
        mFileCount = (TextView) findViewById(R.id.file_count);

        mViewLine = findViewById(R.id.view1);
        mExamineView = findViewById(R.id.budget_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.budget_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.budget_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.budget_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mExamineTx = (TextView) findViewById(R.id.budget_examine_tx);

        // The id is appended as-is, so a missing extra requests id=0.
        url = "/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id=" + mBudgetId;

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down re-runs the detail request; the spinner is ended in onSuccess or
                // onFailure.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, so the refresh is ended at once.
                mScrollView.onRefreshComplete();
            }
        });
        /**
         * 图片展示
         */
        img_grid.setLayoutManager(new GridLayoutManager(BudgetDetailsActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mImgAdapter = new DesignImgItemAdapter(BudgetDetailsActivity.this, setimage);
        img_grid.setAdapter(mImgAdapter);

        file_grid.setLayoutManager(new GridLayoutManager(BudgetDetailsActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mFileAdapter = new DesignImgItemAdapter(BudgetDetailsActivity.this, setfile);
        file_grid.setAdapter(mFileAdapter);

        getData();
    }

    /**
     * 网络请求数据
     */
    private void getData() {
        // The loading dialog is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, BudgetDetailsActivity.this);

    }

    /**
     * EventBus数据回调处理
     *
     * @param value
     */
    public void onEventMainThread(String value) {

        // Only this exact string reloads; other strings posted on the bus are ignored.
        if (value.equals("BudgetDetails")) {
            getData();
        }
    }


    @Override
    public void onSuccess(String content, int flag) {
        // Done before the flag check because any of the three requests may be the one finishing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject tempJson = Utils.jsonIsTrue(content);
            if (tempJson.getIntValue("status") == 200) {
                // Bind parses the raw content again rather than reusing tempJson.
                Bind(content);
            } else {
                DialogBox.alertFins(this, tempJson.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject tempJson = Utils.jsonIsTrue(content);
            if (tempJson.getIntValue("status") == 200) {
                // 发送广播，通知预算列表更新
                BRConstants.sendBroadcastActivity(BudgetDetailsActivity.this, new String[]{"project_budget"}, true);
                ToastUtils.showShortCenterToast(BudgetDetailsActivity.this, tempJson.getString("msg"));
                // Reload so Bind sees the new status and switches the examine button between
                // submit and reverse review.
                getData();
            } else {
                DialogBox.alert(this, tempJson.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject tempJson = Utils.jsonIsTrue(content);
            if (tempJson.getIntValue("status") == 200) {
                // 发送广播，通知预算列表更新
                BRConstants.sendBroadcastActivity(BudgetDetailsActivity.this, new String[]{"project_budget"}, true);
                // No reload after delete; the message is shown through alertFins instead.
                DialogBox.alertFins(this, tempJson.getString("msg"));
            } else {
                DialogBox.alert(this, tempJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same handling for every flag: the dialog and spinner are cleared and the error passed
        // on.
        Config.setRequestFailure(BudgetDetailsActivity.this, error);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_budgetdetails_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "预算详情";
    }

    // Reads the "data" object; fastjson's getIntValue yields 0 for a missing key and getString
    // yields null, so absent fields show as 0 or "null" text.
    private void Bind(String content) {
        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(content).getString("data"));
        mBudgetId = jsonObject.getIntValue("id");
        // Refreshes the action gate from the server on every load.
        isStatus = jsonObject.getIntValue("infoStatus");
        mBudgetType.setText(jsonObject.getString("type"));
        mBudgetTime.setText(jsonObject.getString("createTime"));
        mName.setText(jsonObject.getString("receivableDeposit"));
        // Spaces pad the status text inside the badge background set further down.
        mNameinfo.setText(" " + jsonObject.getString("statusStr") + " ");
        // A missing, null or empty "remark" field hides the remark view.
        if (jsonObject.getString("remark") == null || jsonObject.getString("remark").equals("")) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(jsonObject.getString("remark"));
        }
        // Counts come from the server fields, not from the sizes of the lists built below.
        mImgCount.setText("图片  " + jsonObject.getIntValue("imageCount") + "张");
        mFileCount.setText("文档  " + jsonObject.getIntValue("docCount") + "个");
        JSONArray imgJsonArray = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("imageRows"));
        // The list is cleared only when "imageRows" parses to an array; otherwise earlier entries
        // stay and the adapter is still notified.
        if (imgJsonArray != null) {
            setimage.clear();
            for (int i = 0; i < imgJsonArray.size(); i++) {

                // Each element is turned back into text and parsed as an object; "path" becomes
                // url and "type" becomes fileType.
                JSONObject proJectObject = com.alibaba.fastjson.JSON.parseObject(imgJsonArray.get(i).toString());

                if (proJectObject != null) {
                    FileProjectDynamic bean = new FileProjectDynamic();
                    bean.id = proJectObject.getIntValue("id");
                    bean.url = proJectObject.getString("path");
                    bean.fileType = proJectObject.getIntValue("type");
                    setimage.add(bean);
                }
            }
        }
        mImgAdapter.notifyDataSetChanged();

        JSONArray docJsonArray = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("docRows"));
        // Same rule as the image list: cleared only when "docRows" is present.
        if (docJsonArray != null) {
            setfile.clear();
            for (int i = 0; i < docJsonArray.size(); i++) {

                JSONObject proJectObject = com.alibaba.fastjson.JSON.parseObject(docJsonArray.get(i).toString());

                if (proJectObject != null) {
                    FileProjectDynamic bean = new FileProjectDynamic();
                    bean.id = proJectObject.getIntValue("id");
                    bean.url = proJectObject.getString("path");
                    bean.fileType = proJectObject.getIntValue("type");
                    setfile.add(bean);
                }
            }
        }

        mFileAdapter.notifyDataSetChanged();

        // Status 0 styles for submit and shows all buttons; status 1 styles for reverse review and
        // hides edit and delete; any other value leaves the previous styling and buttons
        // untouched.
        mBudgetStatus = jsonObject.getIntValue("status");
        if (mBudgetStatus == 0) {
            mNameinfo.setBackgroundResource(R.drawable.munifamered);
            mExamineTx.setText("审核");
            mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
            mExamineTx.setTextColor(getResources().getColor(R.color.white));
            mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
            setBottomButton(1, 1, 1, 1);
        } else if (mBudgetStatus == 1) {
            mNameinfo.setBackgroundResource(R.drawable.munifameblue);
            mExamineTx.setText("反审核");
            mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
            mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
            mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
            setBottomButton(0, 0, 1, 1);
        }
    }

    // A flag of 1 shows the view and any other value hides it; mExamineLinear is set by both of
    // the last two flags, so reverseexaminebtn decides its final visibility.
    private void setBottomButton(int editbtn, int deletebtn, int examinebtn, int reverseexaminebtn) {
        if (editbtn == 1) {
            // The divider mViewLine follows the edit button.
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (deletebtn == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }

        if (examinebtn == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (reverseexaminebtn == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.budget_delete_linear:
                if (isStatus>0){
                    ToastUtils.showShortCenterToast(this,"当前项目预算书已提交审核！");
                    return;
                }
                // Not cancelable, so the user must choose; the negative button only closes the
                // dialog.
                new AlertDialog(BudgetDetailsActivity.this).builder()
                        .setMsg("确定删除该项预算？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Uses the id from the last Bind; the result comes back under flag
                                // 732.
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=delete&id=" + mBudgetId + "&projectid=" + mProjectId, 732,BudgetDetailsActivity.this);
                            }
                        })
                        .setNegativeButton("取消",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.budget_edit_linear:
                if (isStatus>0){
                    ToastUtils.showShortCenterToast(this,"当前项目预算书已提交审核！");
                    return;
                }
                // Passes the ids on so the edit screen works on the same record.
                intent = new Intent(BudgetDetailsActivity.this, EditBudgetActivity.class);
                intent.putExtra("projectId", mProjectId);
                intent.putExtra("id", mBudgetId);
                startActivity(intent);
                break;
            case R.id.budget_examine_linear:
                if (isStatus>0){
                    ToastUtils.showShortCenterToast(this,"当前项目预算书已提交审核！");
                    return;
                }
                // Status 0 sends action=submit, anything else action=reject; e.g. after Bind sets
                // status 1 a tap sends reject. Both share flag 20872 and so the same success
                // handling.
                setLoadingDiaLog(true);
                if (mBudgetStatus == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submit&id=" + mBudgetId + "&projectid=" + mProjectId, 20872, BudgetDetailsActivity.this);
                } else {
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=reject&id=" + mBudgetId + "&projectid=" + mProjectId, 20872, BudgetDetailsActivity.this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
