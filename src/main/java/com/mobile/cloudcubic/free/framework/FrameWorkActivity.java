/*
 * Shows a company and its branch offices as a tree. onCreate reads companyId and typeId from the
 * intent and requests the company structure. onSuccess flattens each returned company row and its
 * chilCompanyList branches into FrameWork nodes, each carrying its own id and parentId. The flat
 * list is then handed to ChoiseCompanyTreeAdapter.
 */
package com.mobile.cloudcubic.free.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.home.adapter.ChoiseCompanyTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司架构: 以树形显示公司及其下级分公司
 */
public class FrameWorkActivity extends BaseActivity {
    private ListView mTree;
    private List<FrameWork> mDatas = new ArrayList<FrameWork>();
    /**
     * Both default to 0 when the caller passes no extra; typeId is sent as groupid.
     */
    private int typeId, companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        mTree = (ListView) findViewById(R.id.framework_tree);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companystructure&companyid=" + companyId
                + "&groupid=" + typeId, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a status other than 200, the tree keeps its current content and the message is shown.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Cleared only after a good status, so each load replaces the nodes rather than appending
        // to them.
        mDatas.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Each company node is added first, followed by its branches. For example, a
                // company with two branches gives three nodes in that order. Company rows take
                // their label from companyName, and branch rows take theirs from branchOfficeName.
                mDatas.add(frameWork(row.getIntValue("id"), row.getIntValue("parentId"), row.getString("companyName"), row.getString("companyCode")));
                JSONArray children = JSON.parseArray(row.getString("chilCompanyList"));
                // A missing chilCompanyList leaves only the company node.
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        JSONObject child = children.getJSONObject(j);
                        mDatas.add(frameWork(child.getIntValue("id"), child.getIntValue("parentId"),
                                child.getString("branchOfficeName"), child.getString("companyCode")));
                    }
                }
            }
        }
        try {
            // Any exception while building the tree adapter is printed and leaves the list without
            // a new adapter.
            mTree.setAdapter(new ChoiseCompanyTreeAdapter<FrameWork>(mTree, this, mDatas, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one node whose MemberInfo repeats the id and holds the label and company code. Its
     * other MemberInfo fields keep their defaults of null or 0.
     */
    private FrameWork frameWork(int id, int pId, String name, String companyCode) {
        FrameWork frameWork = new FrameWork();
        frameWork.setId(id);
        frameWork.setpId(pId);
        MemberInfo info = new MemberInfo();
        info.id = id;
        info.name = name;
        info.companyCode = companyCode;
        frameWork.setInfo(info);
        return frameWork;
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "公司架构";
    }
}
