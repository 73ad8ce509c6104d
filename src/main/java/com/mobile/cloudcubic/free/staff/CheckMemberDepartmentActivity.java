/*
 * Lets the user pick one company department from a server list and hands the choice back through a
 * broadcast. onCreate loads the list (scoped by departmentId when it is positive), and a pull-down
 * reloads it. Bind rebuilds mDepartList, which the adapter shows. onItemClick keeps at most one
 * row checked and mirrors it in selectId/selectName, which onIntentClick sends out as an
 * "AddMember" broadcast. A dialog built once in builder lets the user add a department, after
 * which the list reloads. onSuccess tells responses apart by the code passed with each request:
 * 355 for the list, 20872 for the add.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.CheckMemberDepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择公司部门
 */
public class CheckMemberDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Comes from the intent's "name" extra and replaces the default title only when it is
     * non-empty.
     */
    private String mTitleName;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mAddDepartmentLinear;
    private ListViewScroll department_list;
    /**
     * This is the same list object given to the adapter, so Bind clears and refills it in place
     * instead of replacing the reference.
     */
    private List<Department> mDepartList = new ArrayList<>();
    /**
     * departmentId comes from the intent (0 when absent) and is sent with both list and add
     * requests. selectId holds the checked department's id, with 0 meaning nothing is chosen, and
     * onIntentClick refuses to return while it is 0.
     */
    private int departmentId, selectId = 0;
    private CheckMemberDepartmentAdapter mDepartAdapter;
    private FlexibleEditText mDepartmentName;
    private Dialog mDialog;
    private Button mSaveAdd;
    /**
     * Set before an add POST and cleared in onSuccess (code 20872) and in onFailure, so repeated
     * taps send one request at a time.
     */
    private boolean isAdd;        //是否正在添加公司部门
    /**
     * Name of the checked department, sent along with selectId; it is reset to "" when the row is
     * unchecked.
     */
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        departmentId = getIntent().getIntExtra("departmentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        setOperationContent("选择");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH also enables pull-up, but the pull-up handler below only ends the refresh and loads
        // nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //上拉结束刷新,下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The reload always appends departmentId, even when it is 0, unlike the first
                // load, which omits it in that case.
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx" + "?action=list&" +
                        "departmentId=" + departmentId, 355, CheckMemberDepartmentActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        mAddDepartmentLinear = (LinearLayout) findViewById(R.id.add_department_linear);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        ScrollConstants.setListViewTextEmpty(department_list, this);
        mDepartAdapter = new CheckMemberDepartmentAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        // Must run before any click handling, because setDialog and the save-and-add branch use
        // the mDialog and mDepartmentName it creates.
        builder();
        // Closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Example: departmentId 5 requests "?action=list&departmentId=5"; departmentId 0 requests
        // plain "?action=list".
        if (departmentId > 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx" + "?action=list&" +
                    "departmentId=" + departmentId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx" + "?action=list", 355, this);
        }
        //点击监听
        mAddDepartmentLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_department_linear:
                setDialog(true);
                break;
            case R.id.close_added_createcompany_dialog:
                setDialog(false);
                break;
            // The plain save button only closes the dialog; nothing is sent.
            case R.id.save_btn:
                setDialog(false);
                break;
            case R.id.save_add_btn:
                if (!isAdd) {
                    isAdd = true;
                    setLoadingDiaLog(true);
                    Map map = new HashMap<>();
                    // The field text is posted as form value "name"; no empty-text check is made
                    // here.
                    map.put("name", mDepartmentName.getText());
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx" + "?action=add&" +
                            "departmentid=" + departmentId, 20872, map, this);
                }
                break;

        }
    }

    /**
     * 操作Dialog
     * @param show
     */
    public void setDialog(boolean show) {
        // The null check covers calls made before builder has run.
        if (mDialog != null) {
            if (show) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_checkmemberdepartment_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择公司部门";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (selectId == 0) {
            ToastUtils.showShortToast(this, "请选择一个部门");
        } else {
            Intent intent = new Intent();
            intent.putExtra("departmentId", selectId);
            intent.putExtra("name",selectName);
            // The result leaves as a broadcast rather than an activity result, so only a receiver
            // registered for "AddMember" gets the "departmentId" and "name" extras.
            intent.setAction("AddMember");
            sendBroadcast(intent);
            SysApplication.getInstance().removeActivity(CheckMemberDepartmentActivity.class);
        }
    }

    @Override
    public void onSuccess(String result, int mothead) {
        // Whatever the request code, the loading dialog and any pull refresh are ended first.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (mothead == 355) {
            Bind(result);
        } else if (mothead == 20872) {
            isAdd = false;
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                // On a successful add, the list reloads with the same scope rule as onCreate, the
                // dialog closes and the server's "msg" is shown. On failure, the dialog stays open
                // and only the message is shown.
                if (departmentId > 0) {
                    _Volley().volleyRequest_GET("/newmobilehandle/department.ashx" + "?action=list&" +
                            "departmentId=" +departmentId, 355, this);
                } else {
                    _Volley().volleyRequest_GET("/newmobilehandle/department.ashx" + "?action=list", 355, this);
                }
                setDialog(false);
                DialogBox.alert(this, jb.getString("msg"));
            } else {
                DialogBox.alert(this, jb.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int mothead) {
        // Cleared so the user can retry an add after a request error.
        isAdd = false;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String json) {
        // Any status other than 200 shows "msg" through alertFins and leaves the list untouched.
        JSONObject job = Utils.jsonIsTrue(json);//判断数据能否用数据再向下执行
        if (job.getIntValue("status") == 200) {
            mDepartList.clear();
            // "data" is read as a string and parsed again, and its "rows" field holds the array of
            // departments.
            JSONArray array = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));

            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is re-parsed from its string form, and null results are
                    // skipped.
                    JSONObject job2 = JSON.parseObject(array.get(i).toString());
                    if (job2 != null) {
                        Department department = new Department();
                        department.id = job2.getIntValue("id");
                        department.name = job2.getString("name");
                        department.number = job2.getIntValue("personCount");
                        // Every rebuilt row starts unchecked.
                        department.checkId = 0;
                        mDepartList.add(department);
                    }
                }
            }
            // An empty result hides the list view; the adapter is notified only when there are
            // rows.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, job.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Department depart = mDepartList.get(i);
        // Tapping the checked row unchecks it and clears the selection. Tapping another row clears
        // every check first, so one row stays checked. Example: with A checked, tapping B gives
        // A.checkId 0, B.checkId 1 and selectId = B.id.
        if (depart.checkId == 1) {
            depart.checkId = 0;
            selectId = 0;
            selectName = "";
        } else {
            for (int j = 0; j < mDepartList.size(); j++) {
                mDepartList.get(j).checkId = 0;
            }
            depart.checkId = 1;
            selectId = depart.id;
            selectName = depart.name;
        }
        mDepartList.set(i,depart);
        mDepartAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so only the close image
     * or a button dismisses it.
     */
    private void builder() {
        //构建器
        LayoutInflater inflater = LayoutInflater.from(this);
        //参数1:布局 参数2:为弹出框设置的父控件
        View layout = inflater.inflate(R.layout.free_staff_checkmemberdepartment_dialog, null);
        ImageView close_added_createcompany_dialog = (ImageView) layout.findViewById(R.id.close_added_createcompany_dialog);
        mDepartmentName = (FlexibleEditText) layout.findViewById(R.id.department_name_edit);
        mDepartmentName.setEditBackGround(R.drawable.updatepwdbk);
        mDepartmentName.setEditPanding();
        mDepartmentName.setHint("请输入公司部门名称");
        // This local holds save_btn, while the field mSaveAdd holds save_add_btn; both buttons
        // route to onClick.
        Button mSaveAdd = (Button) layout.findViewById(R.id.save_btn);
        this.mSaveAdd = (Button) layout.findViewById(R.id.save_add_btn);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(layout);//设置自定义的dialog布局
        mDialog.setCancelable(false);//返回键不可取消Dialog
        mDialog.setCanceledOnTouchOutside(false);
        close_added_createcompany_dialog.setOnClickListener(this);
        mSaveAdd.setOnClickListener(this);
        this.mSaveAdd.setOnClickListener(this);
    }
}
