/*
 * Picks the list screen for a search-result group type and starts it. Types 1 and 5 share one
 * screen, and types 4, 6 and 7 each have their own.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;

/**
 * 首页搜索"查看更多"：按结果分组的 type 打开对应模块的列表，并带入搜索内容（searchStr）
 */
public class HomeNewSearchIntentEntity {

    public static void goToIntent(Activity context, int type, String searchStr) {
        Intent intent;
        // Any other type, such as 2 or 3, returns quietly, so tapping "more" does nothing for
        // those groups.
        switch (type) {
            case 1://项目（客户）
            case 5://客户
                intent = new Intent(context, AllIWantDocumentaryListActivity.class);
                break;
            case 4://审批
                intent = new Intent(context, ApprovalActivity.class);
                break;
            case 6://工地
                intent = new Intent(context, MyConstructionSiteListActivity.class);
                break;
            case 7://设计
                intent = new Intent(context, DesignPhaseListActivity.class);
                break;
            default:
                return;
        }
        // Reached only after a screen was chosen. The search text goes in as the "searchStr"
        // extra.
        intent.putExtra("searchStr", searchStr);
        context.startActivity(intent);
    }
}
