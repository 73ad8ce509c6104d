/*
 * Shows pending member applications loaded from the InsideEmployee handler and lets the user agree
 * to or refuse each one. onCreate wires the pull-to-refresh view and the adapter's apply listener,
 * then requests the list under code 355. onSuccess routes each reply by its request code, and Bind
 * rebuilds mDepartList in place. A successful refusal (357) or agreement (732) reloads the list
 * from the server; an agreement also opens AddStaffDetailsActivity with the id the server returns.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MemberApplyListAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员申请列表
 */
public class MemberApplyListActivity extends BaseActivity {
    private ListViewScroll member_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * The same list instance is handed to the adapter, so Bind must clear and refill it rather
     * than assign a new list, or the adapter would keep drawing the old rows.
     */
    private List<DepartmentMember> mDepartList = new ArrayList<>();
    private MemberApplyListAdapter mDepartAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_memberapplylist_activity);
    }

    @Override
    protected String setTitleString() {
        return "成员申请列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH also enables pull-up, but the list request has no paging, so pull-up only ends
        // the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Pull-down reuses request code 355, so its reply goes through Bind exactly like
                // the first load.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, MemberApplyListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No request is sent on pull-up, so completing here stops the indicator, which
                // would otherwise keep spinning.
                mScrollView.onRefreshComplete();
            }
        });

        member_list = (ListViewScroll) findViewById(R.id.member_list);
        ScrollConstants.setListViewEmpty(member_list, this);

        mDepartAdapter = new MemberApplyListAdapter(MemberApplyListActivity.this, mDepartList);
        member_list.setAdapter(mDepartAdapter);
        mDepartAdapter.setApplyListener(new MemberApplyListAdapter.ApplyMember() {
            @Override
            public void refuse(int position) {
                setLoadingDiaLog(true);
                // position indexes mDepartList directly, which matches the adapter rows because
                // both share one list. Refuse sends action=agree with state=2 under code 357,
                // while agree below sends state=1 under code 732.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=agree&id=" + mDepartList.get(position).id + "&state=2", 357,
                        MemberApplyListActivity.this);
            }

            @Override
            public void agree(int position) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=agree&id=" + mDepartList.get(position).id + "&state=1", 732,
                        MemberApplyListActivity.this);
            }
        });

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both indicators are reset before the request code is checked, so every reply clears the
        // dialog and the pull state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            Bind(result);
        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The row is not removed locally; the whole list is fetched again and rebuilt by
                // Bind.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
                ToastUtils.showShortCenterToast(MemberApplyListActivity.this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(MemberApplyListActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
                // The reload is started before leaving, so the list is current when the user
                // returns; the id from the reply is passed on as memberId.
                Intent it = new Intent(this, AddStaffDetailsActivity.class);
                it.putExtra("memberId", jsonObject.getIntValue("id"));
                startActivity(it);
                ToastUtils.showShortCenterToast(MemberApplyListActivity.this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(MemberApplyListActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures also clear the dialog and the pull indicator, so a failed refresh does not
        // leave them showing.
        Config.setRequestFailure(MemberApplyListActivity.this, error);
    }

    /**
     * Bind runs only on status 200; any other status shows msg via DialogBox.alertFins and leaves
     * the current rows untouched. A missing or empty rows array leaves the list cleared.
     */
    public void Bind(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            mDepartList.clear();
            JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
            JSONArray arryJson = JSON.parseArray(dataJson.getString("rows"));
            if (arryJson != null && arryJson.size() > 0) {
                for (int i = 0; i < arryJson.size(); i++) {
                    // Each element is re-serialised and parsed as an object, and null items are
                    // skipped. userName maps to name and avatar maps to img.
                    JSONObject arryJsonItem = JSON.parseObject(arryJson.get(i).toString());
                    if (arryJsonItem != null) {
                        DepartmentMember departmentMember = new DepartmentMember();
                        departmentMember.id = arryJsonItem.getIntValue("id");
                        departmentMember.name = arryJsonItem.getString("userName");
                        departmentMember.img = arryJsonItem.getString("avatar");
                        departmentMember.mobile = arryJsonItem.getString("mobile");
                        departmentMember.state = arryJsonItem.getIntValue("state");
                        mDepartList.add(departmentMember);
                    }
                }
            }
            // The adapter is notified even when no rows arrived, so a cleared list is redrawn and
            // the empty view can show.
            mDepartAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(MemberApplyListActivity.this, jsonObject.getString("msg"));
        }
    }
}
