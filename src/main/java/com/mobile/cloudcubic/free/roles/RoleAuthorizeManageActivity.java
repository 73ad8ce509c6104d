/*
 * Shows the company's roles in a grid as a management entry point. Tapping a role opens its
 * permission screen with the role's id, and tapping the trailing "添加角色" tile opens the add-role
 * screen. The list is loaded with request code 355 on create, on pull-down and when a
 * "RoleAuthorize" String arrives on the event bus; onSuccess routes the reply to Bind, which
 * rebuilds mRolelist. No selection is kept, so each reload simply replaces the list.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.free.adapter.RoleAuthorizeManageAdapter;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块： 角色授权管理
 */
public class RoleAuthorizeManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * Rebuilt by each successful Bind; its final entry is the id 0 placeholder tile.
     */
    private List<RoleEntity> mRolelist = new ArrayList<>();//角色列表
    private RoleAuthorizeManageAdapter mDepartAdapter;
    //选择角色
    private GridViewScroll roles_grid;
    /**
     * Made visible in onCreate; the layout set in onCreateView is the same one
     * CheckRoleAuthorizeActivity uses.
     */
    private LinearLayout mRolesRemarkLinear;//角色备注layout
    private TextView mCompanyNameTx;//公司名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        mScrollView = ((PullToRefreshScrollView) findViewById(R.id.pullScrollview));
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, RoleAuthorizeManageActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, so it just stops the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        mRolesRemarkLinear = (LinearLayout) findViewById(R.id.roles_remark_linear);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mRolesRemarkLinear.setVisibility(View.VISIBLE);

        roles_grid = (GridViewScroll) findViewById(R.id.roles_list);
        ScrollConstants.setGridViewEmpty(roles_grid, this);

        mDepartAdapter = new RoleAuthorizeManageAdapter(this, mRolelist);
        roles_grid.setAdapter(mDepartAdapter);
        roles_grid.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, this);
    }

    /**
     * Only the "RoleAuthorize" string reloads the list. The bus delivers it on the main thread
     * between register in onCreate and unregister in onDestroy.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("RoleAuthorize")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle saveInstanceState) {
        setContentView(R.layout.free_roles_checkroleauthorize_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "角色权限管理";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Clears the loading dialog and the pull-refresh state before looking at the code, so the
     * spinner stops for any reply.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            Bind(result);
        }
    }

    /**
     * On failure the list stays as it was, and Config.setRequestFailure reports the error.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * On status 200 it replaces mRolelist with data.rows and sets the company name. Any other
     * status shows msg in a dialog and keeps the old list. A null or empty rows array leaves only
     * the placeholder.
     */
    public void Bind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            mRolelist.clear();
            JSONObject jsonData = JSON.parseObject(obj.getString("data"));
            mCompanyNameTx.setText(jsonData.getString("companyName"));
            JSONArray jsonArray1 = JSON.parseArray(jsonData.getString("rows"));
            if (jsonArray1 != null && jsonArray1.size() > 0) {
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject json = JSON.parseObject(jsonArray1.get(i).toString());
                    if (json != null) {
                        RoleEntity entity = new RoleEntity();
                        entity.id = json.getIntValue("id");
                        entity.name = json.getString("name");
                        entity.authorizeCount = json.getIntValue("authorizeCount");
                        entity.colorR = json.getIntValue("r");
                        entity.colorG = json.getIntValue("g");
                        entity.colorB = json.getIntValue("b");
                        mRolelist.add(entity);
                    }
                }
            }
            // Added after the real roles so the add tile always sits at the end of the grid.
            RoleEntity entity1 = new RoleEntity();
            entity1.id = 0;
            entity1.name = "添加角色";
            mRolelist.add(entity1);
            mDepartAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(RoleAuthorizeManageActivity.this, obj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoleEntity entity = mRolelist.get(position);//添加角色
        // Id 0 identifies the placeholder; every other tile passes its own id as the roleId extra.
        if (entity.id == 0) {
            startActivity(new Intent(this, AddRolesActivity.class));
        } else {
            Intent intent = new Intent(this, RolePermissionsActivity.class);
            intent.putExtra("roleId", mRolelist.get(position).id);
            startActivity(intent);
        }
    }
}
