/*
 * Reuses the measurement form to edit a project's existing measurement. After super.onCreate has
 * read projectId and requested the type list, it requests the measurement under code 357. The base
 * onSuccess routes that reply to onDetails, which fills the form and stores measureId, and saveUrl
 * then posts to the edit action with that id.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * 编辑项目的测量：载入现有测量后以 edit 保存
 */
public class EditMeasureActivity extends CreatedMeasureActivity {
    private int measureId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which is where projectId is read from the intent.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + projectId, 357, this);
    }

    @Override
    protected String saveUrl() {
        // measureId is 0 until onDetails has run.
        return "/mobileHandle/designphase/measurementHandle.ashx?action=edit&id=" + measureId + "&projectid=" + projectId;
    }

    @Override
    protected void onDetails(JSONObject data) {
        // With no data the form stays empty and measureId stays 0.
        if (data == null) {
            return;
        }
        measureId = data.getIntValue("id");
        designTypeId = data.getIntValue("designTypeId");
        mMeasureDate.setText(data.getString("measurementDate"));
        mDesignType.setText(data.getString("designTypeName"));
        mRemark.setText(data.getString("remark"));
        ArrayList<String> pics = new ArrayList<String>();
        JSONArray attachRow = JSON.parseArray(data.getString("attachRow"));
        if (attachRow != null) {
            for (int i = 0; i < attachRow.size(); i++) {
                // Each attachment's stored path is turned into a displayable image URL before it
                // is shown in the grid.
                pics.add(Utils.getImageFileUrl(attachRow.getJSONObject(i).getString("path")));
            }
        }
        mSelectView.setResults(pics);
    }

    @Override
    protected String setTitleString() {
        return "编辑测量";
    }
}
