/*
 * Lets the user pick one role from a grid of the company's roles, then either return it to the
 * caller or go on to edit its permissions. The list is fetched with request code 355 on create, on
 * pull-down and on a "CheckRoleAuthorize" bus event. onSuccess hands the reply to Bind, which
 * rebuilds mRolelist and re-marks the chosen role. onItemClick keeps roleId and roleName in step
 * with the one checked row, and both exits refuse to proceed while roleId is 0.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.free.adapter.RoleAuthorizeAdapter;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块： 角色授权
 */
public class CheckRoleAuthorizeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * After each successful Bind, the last entry is the id 0 "添加角色" placeholder that opens the
     * add-role screen.
     */
    private List<RoleEntity> mRolelist = new ArrayList<>();//角色列表
    private RoleAuthorizeAdapter mDepartAdapter;
    //选择角色
    private GridViewScroll roles_grid;

    private TextView mCompanyNameTx;//公司名称
    /**
     * Chosen role, where 0 means none; it is kept across list reloads so Bind can re-check the
     * same row.
     */
    private int roleId;//角色分类id
    private String roleName;//角色分类名称
    /**
     * Next-step button; it stays hidden until the first successful Bind, so it cannot be pressed
     * before any role is shown.
     */
    private Button mAddFrameBtn;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        setOperationContent("选择");
        mScrollView = ((PullToRefreshScrollView) findViewById(R.id.pullScrollview));
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, CheckRoleAuthorizeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the refresh animation because the list has no further pages.
                mScrollView.onRefreshComplete();
            }
        });

        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button) findViewById(R.id.add_assignrole_btn);
        mAddFrameBtn.setText("下一步并继续修改权限");
        mAddFrameBtn.setOnClickListener(this);
        mAddFrameBtn.setVisibility(View.GONE);

        roles_grid = (GridViewScroll) findViewById(R.id.roles_list);
        ScrollConstants.setGridViewEmpty(roles_grid, this);

        mDepartAdapter = new RoleAuthorizeAdapter(this, mRolelist);
        roles_grid.setAdapter(mDepartAdapter);
        roles_grid.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, this);
    }

    /**
     * The event bus delivers String posts here on the main thread while the activity is
     * registered; only "CheckRoleAuthorize" reloads the list.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("CheckRoleAuthorize")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so the bus stops delivering to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the next-step button, the only view given this listener: it opens the permission
     * editor for the chosen role with isUpdate 1, or only shows a toast when no role is chosen.
     */
    @Override
    public void onClick(View v) {
        if (roleId == 0) {
            ToastUtils.showShortToast(this, "请选择一个角色");
            return;
        }
        Intent intent = new Intent(CheckRoleAuthorizeActivity.this, AssignRolePermissionsActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("isUpdate", 1);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "选择角色授权";
    }

    @Override
    protected void onCreateView(Bundle saveInstanceState) {
        setContentView(R.layout.free_roles_checkroleauthorize_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Title-bar "选择" action: it returns the chosen role to the caller under result code 598 with
     * extras roleId and rolename, then closes.
     */
    @Override
    protected void onIntentClick(View view) {
        if (roleId == 0) {
            ToastUtils.showShortToast(this, "请选择一个角色");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("roleId", roleId);
        intent.putExtra("rolename", roleName);
        setResult(598, intent);
        finish();
    }

    /**
     * Both outcomes clear the loading dialog and the pull-refresh state first, so a failed request
     * never leaves the spinner running.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * On status 200 it clears and refills mRolelist from data.rows, then shows the company name
     * and the next-step button. Any other status shows the reply's msg and leaves the current list
     * untouched. A null or empty rows array still leaves the placeholder entry.
     */
    public void Bind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            mRolelist.clear();
            JSONObject jsonData = JSON.parseObject(obj.getString("data"));
            mAddFrameBtn.setVisibility(View.VISIBLE);
            mCompanyNameTx.setText(jsonData.getString("companyName"));
            JSONArray jsonArray1 = JSON.parseArray(jsonData.getString("rows"));
            if (jsonArray1 != null && jsonArray1.size() > 0) {
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject json = JSON.parseObject(jsonArray1.get(i).toString());
                    if (json != null) {
                        RoleEntity entity = new RoleEntity();
                        entity.id = json.getIntValue("id");
                        entity.name = json.getString("name");
                        entity.authorizeCount = json.getIntValue("authorizeCount");//=0时，点击弹出：该角色暂未分配权限
                        entity.colorR = json.getIntValue("r");
                        entity.colorG = json.getIntValue("g");
                        entity.colorB = json.getIntValue("b");
                        // Restores the check mark after a reload: with roleId 7 chosen, the
                        // refreshed row with id 7 gets checkId 1 again.
                        if (entity.id == roleId) {
                            entity.checkId = 1;
                        }
                        mRolelist.add(entity);
                    }
                }
            }
            // Appended after the real roles; its id 0 is how onItemClick recognises it.
            RoleEntity entity1 = new RoleEntity();
            entity1.id = 0;
            entity1.name = "添加角色";
            mRolelist.add(entity1);
            mDepartAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(CheckRoleAuthorizeActivity.this, obj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoleEntity entity = mRolelist.get(position);//添加角色
        // Id 0 marks the add-role placeholder, which opens AddRolesActivity instead of being
        // selectable.
        if (entity.id == 0) {
            startActivity(new Intent(this, AddRolesActivity.class));
            return;
        }
        RoleEntity entity2 = mRolelist.get(position);
        // Tapping the checked role deselects it and resets roleId to 0. Tapping another role
        // clears every check first, so at most one row is marked. For example, tapping role 5
        // twice leaves roleId at 0.
        if (entity2.checkId == 1) {
            entity2.checkId = 0;
            roleId = 0;
            roleName = "";
        } else {
            for (int i = 0; i < mRolelist.size(); i++) {
                RoleEntity entity1 = mRolelist.get(i);
                entity1.checkId = 0;
            }
            entity2.checkId = 1;
            roleId = mRolelist.get(position).id;
            roleName = mRolelist.get(position).name;
        }
        mRolelist.set(position, entity2);
        mDepartAdapter.notifyDataSetChanged();
        // Shown on any tap of a role with no permissions, whether that tap selected or deselected
        // it.
        if (entity2.authorizeCount <= 0) {
            ToastUtils.showShortToast(this, "该角色暂未分配权限");
        }
    }
}
