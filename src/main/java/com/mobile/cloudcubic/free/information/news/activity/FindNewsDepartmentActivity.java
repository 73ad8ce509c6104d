package com.mobile.cloudcubic.free.information.news.activity;

import android.os.Bundle;

/**
 * 选择可见范围人员的下一级 (分公司或部门): 与上一级相同的页面, 按 companyid / departId 加载
 */
public class FindNewsDepartmentActivity extends FindNewsSelectPeopleActivity {

    @Override
    protected void onCreateView(Bundle bundle) {
        // 上一级以 "moudle" 传入信息类型, 本页面按 "typeId" 读取
        getIntent().putExtra("typeId", getIntent().getIntExtra("moudle", 0));
        super.onCreateView(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent(getIntent().getStringExtra("titleName"));
    }
}
