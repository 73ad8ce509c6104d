/*
 * Lets the user pick one worker category from a server list and returns it through an "AddWork"
 * broadcast carrying "workertypeid" and "name". The list is fetched by POST to InsideEmployee.ashx
 * with action getworkertype and type 1, both on the query string and in the form map, and is
 * scoped by departmentId when it is positive. Bind turns the rows into Department objects for the
 * adapter, and onItemClick keeps at most one checked, mirrored in selectId/selectName. The
 * add-department dialog is still built, but its entry row is hidden in onCreate. After a
 * successful add, the list is reloaded from department.ashx and passes through the same Bind.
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
import com.mobile.cloudcubic.free.adapter.CheckMemberTypeAdapter;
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
 * 选择工人类别
 */
public class CheckMemberTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String mTitleName;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mAddDepartmentLinear;
    private ListViewScroll department_list;
    /**
     * Shared by reference with the adapter and refilled in place by Bind.
     */
    private List<Department> mDepartList = new ArrayList<>();
    /**
     * departmentId comes from the intent (0 when absent) and scopes the requests. selectId is the
     * checked category's id, with 0 meaning none is chosen.
     */
    private int departmentId, selectId = 0;
    private CheckMemberTypeAdapter mDepartAdapter;
    private FlexibleEditText mDepartmentName;
    private Dialog mDialog;
    private Button mSaveAdd;
    /**
     * Guards the add POST against double taps; it is cleared on add success and on any failure.
     */
    private boolean isAdd;        //是否正在添加公司部门
    /**
     * Category name sent with selectId, and reset to "" when the row is unchecked.
     */
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The default of 0 selects the unscoped request below.
        departmentId = getIntent().getIntExtra("departmentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        setOperationContent("选择");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-up is enabled by BOTH, but its handler only stops the spinner.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //上拉结束刷新,下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // A pull-down always sends departmentid, even when it is 0, while the first load
                // leaves it out in that case.
                Map<String, String> map = new HashMap<>();
                map.put("type", "1");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx" + "?action=getworkertype&" +
                        "type=1&"+
                        "departmentid=" + departmentId, 355, map, CheckMemberTypeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        mAddDepartmentLinear = (LinearLayout) findViewById(R.id.add_department_linear);
        // Hidden, so the add dialog cannot be opened from this screen through its row.
        mAddDepartmentLinear.setVisibility(View.GONE);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        // Passes its own empty-list text, telling the user the category has no subcategories.
        ScrollConstants.setListViewTextEmpty(department_list, this,"当前类别无子类别，请返回");
        mDepartAdapter = new CheckMemberTypeAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        // Must precede clicks, since the save-and-add branch reads mDepartmentName created here.
        builder();
        setLoadingDiaLog(true);
        // Example: departmentId 7 posts "?action=getworkertype&type=1&departmentid=7";
        // departmentId 0 posts "?action=getworkertype&type=1".
        if (departmentId > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx" + "?action=getworkertype&" +
                    "type=1&" +
                    "departmentid=" + departmentId, 355, map, this);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx" + "?action=getworkertype&" +
                    "type=1", 355, map, this);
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
            // The plain save button only dismisses the dialog.
            case R.id.save_btn:
                setDialog(false);
                break;
            case R.id.save_add_btn:
                // Only one add request may be pending at a time.
                if (!isAdd) {
                    isAdd = true;
                    setLoadingDiaLog(true);
                    Map map = new HashMap<>();
                    // The field text goes out as form value "name", with no empty check here.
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
        // Safe to call before builder has created the dialog.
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
        return "选择工人类别";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // 0 means nothing is checked or the check was toggled off, so a toast asks for a choice
        // instead of returning.
        if (selectId == 0) {
            ToastUtils.showShortToast(this, "请选择一个类别");
        } else {
            Intent intent = new Intent();
            intent.putExtra("workertypeid", selectId);
            intent.putExtra("name",selectName);
            // Only a receiver registered for "AddWork" receives the choice; the id travels as
            // "workertypeid", not "departmentId".
            intent.setAction("AddWork");
            sendBroadcast(intent);
            SysApplication.getInstance().removeActivity(CheckMemberTypeActivity.class);
        }
    }

    @Override
    public void onSuccess(String result, int mothead) {
        // For both request codes, the loading dialog and pull refresh end before the code is
        // checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (mothead == 355) {
            Bind(result);
        } else if (mothead == 20872) {
            isAdd = false;
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                // After a successful add, this requests department.ashx under code 355, so its
                // response is also fed through Bind, then the dialog closes and the server's "msg"
                // is shown.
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
        // Reset so a failed add can be retried.
        isAdd = false;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String json) {
        // Only status 200 rebuilds the list; otherwise "msg" is shown through alertFins.
        JSONObject job = Utils.jsonIsTrue(json);//判断数据能否用数据再向下执行
        if (job.getIntValue("status") == 200) {
            // Cleared before parsing, so a reload drops all checks on old rows.
            mDepartList.clear();
            // "data" is parsed again from its string form, and its "rows" array holds the
            // categories.
            JSONArray array = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));

            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject job2 = JSON.parseObject(array.get(i).toString());
                    if (job2 != null) {
                        Department department = new Department();
                        department.id = job2.getIntValue("id");
                        department.name = job2.getString("name");
                        // personCount becomes number, and getIntValue gives 0 when the field is
                        // missing.
                        department.number = job2.getIntValue("personCount");
                        department.checkId = 0;
                        mDepartList.add(department);
                    }
                }
            }
            // With no rows, the list view is hidden rather than notified.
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
        // Toggle: tapping the checked row clears the selection. Any other tap unchecks all rows,
        // then checks this one and copies its id and name into selectId/selectName.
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
        // Writes back the same object, then redraws so the check marks update.
        mDepartList.set(i,depart);
        mDepartAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the add dialog once, with back-key and outside-touch cancelling disabled.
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
        // This local is save_btn, while the field mSaveAdd is save_add_btn; both go to onClick.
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
